/*
 * Lets the user type a year and adds it as a new BudgetYear unless BudgetYearList already holds
 * it. buildScene places one text field prefilled with the current Persian calendar year. onCommand
 * reads the field back: for a year that already exists it shows a dialog over a snapshot of this
 * screen; otherwise it stores the year, refreshes the parent ReportScreen's list and returns
 * there.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class AmountEntryScreen extends FrameItem {

    private ImageFooterItem yearField;
    private ReportScreen parent;
    private final int inputMode;
    private final boolean showExtra;

    public AmountEntryScreen(final ReportScreen parent, final int year,
	    final boolean showExtra) {
	super(new short[] { 123, 168, 77, -2, 165, 64, 135, 149, 60 }, null,
		(byte) 0);
	this.parent = parent;
	this.inputMode = 0;
	// the second command is always offered
	this.showExtra = true;
    }

    protected final void buildScene(final BaseListView view) {
	// The cached display image, when there is one, becomes the field's background.
	final Image bgImage = display == null ? null : display.getCachedImage();
	final StringBuffer text = new StringBuffer(String
		.valueOf(PersianCalendar.today().year));
	yearField = new ImageFooterItem(view, null, new short[] { 123, 168,
		77, }, text, bgImage, false);
	view.add(yearField);
    }

    protected final void createCommands() {

	final short[] backLabel = new short[] { 169, 67, 114, 130, 169, 93 };
	final short[] actionLabel = new short[] { 157, 168, 49, 48, 134 };
	leftCommand = new MenuEntry(1, backLabel);
	addCommand(leftCommand, 0);
	if (showExtra)
	    addCommand(new MenuEntry(2, actionLabel), 1);
    }

    /**
     * Command 1 returns to the parent without storing anything.
     */
    public final void onCommand(final MenuEntry cmd) {
	switch (cmd.getId()) {
	case 1:
	    canvas.setScreen(parent);
	    break;
	case 2:
	    final BudgetYearList budgetYears = BudgetYearList.getInstance();
	    // Text that is not a positive whole number, an empty field included, reads as 0 and
	    // changes nothing.
	    final int year = yearField.getIntValue();
	    if (year <= 0)
		break;
	    // For a year already in the list, this screen is first painted into the cached image so
	    // the dialog can show it behind itself.
	    if (budgetYears.hasYearWithId(year)) {
		final Image bgImage = display == null ? null : display
			.getCachedImage();
		paintTo(bgImage);
		final short[] dialogText = new short[] { 123, 168, 77, -2,
			165, 64, 135, 149, 60, -2, -2, 71, 64, 131, 135, -2,
			67, 102, 130, -2, 153, 164, 158, -2, 119, 134, 61, -2,
			169, 123, 158 };
		canvas.setScreen(new sama.framework.app.DateTimeScreen(bgImage,
			this, null, true, dialogText, null, 110, null).getContent());
	    } else {
		// The new record is given -1 as its first argument, and the parent list is refreshed
		// before switching so that it shows the added year.
		scene.pause();
		budgetYears.add(new BudgetYear(-1, year));
		parent.refreshList();
		canvas.setScreen(parent);
	    }
	    break;
	}
    }
}
