/*
 * Lists ten reminder kinds, each with an icon and label from Reminder's tables. Choosing one
 * builds a reminder with Reminder.create for the form date and opens ActivationScreen. The back
 * command and ActivationScreen both return to the ItemEditScreen2 that opened this list.
 */
package unnamed;

public final class TopicListScreen extends LabelledItem {

    private ItemEditScreen2 backTarget;
    private static short[] titleGlyphs = {67, 64, 101, -2, 49, 168, 135, 175, 65, 131, 51, 32};

    public TopicListScreen(ItemEditScreen2 backTarget, PersianDate date) {
        super(titleGlyphs, date, (byte) 0);
        this.backTarget = backTarget;
    }

    protected void createCommands() {
        short[] backKey = {165, 168, 129, 79, 118, 158};
        short[] nextKey = {169, 67, 156, 136, 168, 167};
        // Id 1 goes back and id 2 opens the selected kind, which is also the options entry.
        leftCommand = new MenuEntry(1, backKey);
        addCommand(leftCommand, 0);
        MenuEntry nextCommand = new MenuEntry(2, nextKey);
        addCommand(nextCommand, 1);
        setOptions(nextCommand);
    }

    /**
     * Row ids are table indexes, and id 9 is placed sixth, so the visible order differs from the
     * index order. Each icon path is "/i/" plus the code plus ".bin".
     */
    protected void loadItems(PagedItemList list) {
        setSelectable(true);
        addItem(new ListItem2(0, new StringBuffer().append("/i/").append(Reminder.ICON_CODES[0]).append(".bin").toString(), Reminder.LABEL_DATA[0], null));
        addItem(new ListItem2(1, new StringBuffer().append("/i/").append(Reminder.ICON_CODES[1]).append(".bin").toString(), Reminder.LABEL_DATA[1], null));
        addItem(new ListItem2(2, new StringBuffer().append("/i/").append(Reminder.ICON_CODES[2]).append(".bin").toString(), Reminder.LABEL_DATA[2], null));
        addItem(new ListItem2(3, new StringBuffer().append("/i/").append(Reminder.ICON_CODES[3]).append(".bin").toString(), Reminder.LABEL_DATA[3], null));
        addItem(new ListItem2(4, new StringBuffer().append("/i/").append(Reminder.ICON_CODES[4]).append(".bin").toString(), Reminder.LABEL_DATA[4], null));
        addItem(new ListItem2(9, new StringBuffer().append("/i/").append(Reminder.ICON_CODES[9]).append(".bin").toString(), Reminder.LABEL_DATA[9], null));
        addItem(new ListItem2(5, new StringBuffer().append("/i/").append(Reminder.ICON_CODES[5]).append(".bin").toString(), Reminder.LABEL_DATA[5], null));
        addItem(new ListItem2(6, new StringBuffer().append("/i/").append(Reminder.ICON_CODES[6]).append(".bin").toString(), Reminder.LABEL_DATA[6], null));
        addItem(new ListItem2(7, new StringBuffer().append("/i/").append(Reminder.ICON_CODES[7]).append(".bin").toString(), Reminder.LABEL_DATA[7], null));
        addItem(new ListItem2(8, new StringBuffer().append("/i/").append(Reminder.ICON_CODES[8]).append(".bin").toString(), Reminder.LABEL_DATA[8], null));
    }

    public void onCommand(MenuEntry entry) {
        switch (entry.getId()) {
            case 1: {
                onPause();
                canvas.setScreen(backTarget);
                return;
            }
            case 2: {
                onPause();
                // The id is narrowed to a byte. That is enough for ids 0 to 9, and the same byte
                // goes to both ActivationScreen and Reminder.create.
                byte itemIndex = (byte) list.getSelectedItem().id;
                // ActivationScreen gets the back target rather than this screen, so leaving it
                // skips this list.
                canvas.setScreen(new ActivationScreen(backTarget, itemIndex, formDate, Reminder.create(itemIndex, formDate), false, true));
                return;
            }
        }
    }
}
