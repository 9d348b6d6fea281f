/*
 * Lists CalendarConstants.optionLabels as items and offers two commands: id 0 returns to the
 * parent screen, any other id opens a ReviewScreen for the stored index and the selected item's
 * text.
 */
package unnamed;

import sama.framework.app.BaseScreen;

public final class OptionScreen extends LabelledItem
{
    private final int index;
    private final BaseScreen parent;

    public OptionScreen(final BaseScreen parent, final int index)
    {
        super(new short[]
        {
                169, 67, 156, 136, 168, 167, -2, 71, 168, 61
        }, null, (byte) 0);
        this.index = index;
        this.parent = parent;
    }

    protected final void createCommands()
    {
        addCommand(new MenuEntry(0, DataProvider.instance.readSamples(13)), 0);
        addCommand(new MenuEntry(1, DataProvider.instance.readSamples(1)), 1);
    }

    public final void onCommand(final MenuEntry cmd)
    {
        if (cmd.getId() == 0) {
            canvas.setScreen(parent);
        } else {
            canvas.setScreen(new ReviewScreen(this, index, list.getSelectedItem().text));
        }
    }

    protected final void loadItems(final PagedItemList list)
    {
        // Item ids are one more than the label position, so label 0 gets id 1.
        for (int i = 0; i < CalendarConstants.optionLabels.length; ++i) {
            addItem(new ListItem2(i + 1, CalendarConstants.optionLabels[i]));
        }
    }
}
