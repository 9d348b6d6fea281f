/*
 * Lets the user view or set the number of days in each of the twelve months of one Hijri year.
 * buildScene makes one three-choice picker per month, preset from the record. onCommand reads the
 * pickers back, so it relies on the scene having been built. Saving adds a new record for
 * hijriYear when none was passed; otherwise it overwrites the passed record's lengths and updates
 * it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.BaseScreen;

/**
 * Month lengths of one Hijri year (29, 30, or 0 for not yet known), one picker per month. With
 * editing on, save writes them to IslamicCalendarData.
 */
public final class DailyCalendarScreen extends FrameItem {

    private static short[] title = {169, 115, 74, 168, 143, -2, 135, 123, 156, 50};
    /**
     * Maps a picker index to a month length: index 0 gives 0 (not yet known), 1 gives 29, and 2
     * gives 30.
     */
    private static final int[] LENGTHS = {0, 29, 30};

    private final BaseScreen parent;
    private MonthLengthRecord record;
    private final int hijriYear;
    private final boolean editable;
    private ValuePicker[] pickers;

    public DailyCalendarScreen(BaseScreen parent, MonthLengthRecord record, int hijriYear, boolean editable) {
        super(title, null, (byte) 0);
        this.parent = parent;
        this.record = record;
        this.hijriYear = hijriYear;
        this.editable = editable;
    }

    protected final void buildScene(BaseListView scene) {
        Image icon = display == null ? null : display.backgroundImage;
        TextLayout font = ArabicFont2.getInstance();
        Vector options = new Vector();
        options.addElement(font.encode("-"));
        options.addElement(font.encode("29"));
        options.addElement(font.encode("30"));
        pickers = new ValuePicker[12];
        for (int month = 0; month < 12; month++) {
            int days = record == null || record.monthDays == null ? 0 : record.monthDays[month];
            // This is the inverse of LENGTHS. Any stored value other than 29 or 30, such as 0,
            // shows as "-" and is saved back as 0.
            int selected = days == 29 ? 1 : (days == 30 ? 2 : 0);
            pickers[month] = new ValuePicker(scene, null, CalendarConstants.hijriMonthGlyphs[month], options, selected, icon);
            scene.add(pickers[month]);
        }
    }

    protected final void createCommands() {
        short[] back = {165, 168, 129, 79, 118, 158};
        leftCommand = new MenuEntry(1, back);
        addCommand(leftCommand, 0);
        if (editable) {
            short[] save = {157, 168, 49, 48, 134};
            addCommand(new MenuEntry(2, save), 1);
        }
    }

    public final void onCommand(MenuEntry entry) {
        if (entry.getId() == 2 && editable) {
            int[] lengths = new int[12];
            for (int month = 0; month < 12; month++) {
                lengths[month] = LENGTHS[pickers[month].getSelectedIndex()];
            }
            IslamicCalendarData data = IslamicCalendarData.getInstance();
            if (record == null) {
                record = new MonthLengthRecord(-1, hijriYear, lengths);
                data.add(record);
            } else {
                record.monthDays = lengths;
                data.update(record);
            }
        }
        // Every command, Back or Save, ends by returning to the parent screen when there is one.
        if (parent != null) {
            canvas.setScreen(parent);
        }
    }
}
