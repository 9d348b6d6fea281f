/*
 * A menu screen listing five entries, each an IndicatorList with an icon path, a glyph label and
 * this screen as its listener. An entry chosen from the list, or through any command other than id
 * 0, opens the screen that navigate maps to that entry's id. That screen gets this one as its
 * parent and the entry's label as its title. Command 0 returns to the owner screen.
 */
package unnamed;

import sama.framework.app.ActionListener;

public final class MenuScreen2
        extends FrameItem
        implements ActionListener {
/* Private Instance Variables ***********************************************/

    private final HomeMenuScreen owner;

    public MenuScreen2(HomeMenuScreen owner, short[] title) {
        super(title, null,
                (byte) 0);
        this.owner = owner;
    }
/* FrameItem Implementation **************************************************/

    protected final void buildScene(BaseListView list) {
        short[] label;

        label = new short[]{0x47, 0x42, 0xa4, 0x64, -2, 0x47, 0xa8, 0x4b, 0x36};
        // Entries are identified by the first IndicatorList argument, not by their position: this
        // first entry has id 3 and opens SummaryScreen.
        list.add(new IndicatorList(3, "/frm/i_mm.png", label, this));

        // cost group
        label = new short[]{0x4F, 0x82, 0x41, 0x3D, -2, 0x3B, 0x80, 0x35, 0x42, 0x3C};
        list.add(new IndicatorList(0, "/frm/i_costgroup.png", label, this));

        // income group
        label = new short[]{0x4F, 0x82, 0x41, 0x3D, -2, 0x87, 0x83, 0xAF, 0x47, 0x86};
        list.add(new IndicatorList(1, "/frm/i_incomegroup.png", label, this));

        // payee
        label = new short[]{0x6b, 0x82, 0x5d, -2, 0x8D, 0x7A, 0xA8, 0xA7};
        list.add(new IndicatorList(2, "/frm/i_payee.png", label, this));

        // bank
        label = new short[]{0xa5, 0xa8, 0x43, 0x54};
        list.add(new IndicatorList(4, "/frm/i_bank.png", label, this));
    }
/* CommandListener Implementation *******************************************/

    protected final void createCommands() {
        // onCommand tests these command ids 0 and 1. Their texts come from
        // DataProvider.readSamples.
        addCommand(new MenuEntry(0, DataProvider.instance.readSamples(13)), 0);
        addCommand(new MenuEntry(1, DataProvider.instance.readSamples(1)), 1);
    }

    public final void onCommand(MenuEntry command) {
        if (command.getId() == 0) { //Back
            canvas.setScreen(owner);
        } else {
            navigate();
        }
    }

    private void navigate() {
        Bounds item = scene.getSelectedItem();
        // Unknown ids do nothing, so a new entry in buildScene also needs a case here.
        switch (item.id) {
            case 0:
                canvas.setScreen(new TreeViewScreen(MenuScreen2.this, item.labelGlyphs));
                break;
            case 1:
                canvas.setScreen(new LedgerScreen(MenuScreen2.this, item.labelGlyphs));
                break;
            case 2:
                canvas.setScreen(new ItemListScreen(MenuScreen2.this, item.labelGlyphs));
                break;
            case 3:
                canvas.setScreen(new SummaryScreen(MenuScreen2.this, item.labelGlyphs));
                break;
            case 4:
                canvas.setScreen(new EventListScreen(MenuScreen2.this, item.labelGlyphs));
                break;
            default:
                break;
        }
    }
/* ListBox Listener *********************************************************/

    public final void doAction(Object param) {
        // The argument is ignored: the scene's selected item decides the target, as it does for
        // the command.
        navigate();
    }
}
