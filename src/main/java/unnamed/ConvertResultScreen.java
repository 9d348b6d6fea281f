/*
 * Shows a form for converting a date between calendar kinds, then shows the converted date on a
 * result screen. buildScene turns off CalendarConstants.soundEnabled and builds a date field and
 * two pickers that share option arrays. onCommand reads the date and both picker indices, chooses
 * a conversion path, then paints the current frame behind a DateTimeScreen that shows the result.
 * Back restores the sound flag and returns to the screen given to the constructor.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.BaseScreen;
import sama.framework.app.DateTimeScreen;

public final class ConvertResultScreen extends FrameItem {
    private static short[] titleCodes = {
            157, 164, 134, 49, 76, -2,
            157, 168, 131, 49, 138
    };

    /**
     * Back returns to this screen; the result screen gets this form as its previous screen
     * instead.
     */
    private final BaseScreen returnScreen;
    private ValuePicker typeToggle;
    private ValuePicker dayToggle;
    private MarkerItem dateField;
    /**
     * Static, so one saved value is shared by every instance; buildScene sets it each time the
     * scene is built, and only Back writes it back.
     */
    private static boolean savedSoundFlag;

    public ConvertResultScreen(BaseScreen returnScreen) {
        super(titleCodes, null, (byte) 0);
        this.returnScreen = returnScreen;
    }

    protected final void buildScene(BaseListView scene) {
        // The current sound setting is recorded before sound is switched off, so Back can restore
        // it.
        savedSoundFlag = CalendarConstants.soundEnabled;
        CalendarConstants.soundEnabled = false;

        Image backdrop = this.display == null ? null : this.display.overlayImage;

        // These arrays are shared by reference between both pickers, so one option has different
        // indices: firstCommonOption is index 0 in both, while secondCommonOption is index 1 in
        // typeOptions and index 2 in dayOptions; the switch in onCommand depends on this mapping.
        short[] firstCommonOption = {119, 70, 122, 50};
        short[] dayOnlyOption = {87, 70, 130, 51};
        short[] secondCommonOption = {71, 48, 74, 168, 135, 51};

        Vector dayOptions;
        (dayOptions = new Vector()).addElement(firstCommonOption);
        dayOptions.addElement(dayOnlyOption);
        dayOptions.addElement(secondCommonOption);

        Vector typeOptions;
        (typeOptions = new Vector()).addElement(firstCommonOption);
        typeOptions.addElement(secondCommonOption);

        short[] typeTitle = {157, 164, 134, 49, 76, -2, 169, 129, 32};
        this.typeToggle = new ValuePicker(scene, "/frm/i_ty.png", typeTitle, typeOptions, 0, backdrop);

        short[] dateTitle = {157, 168, 131, 49, 138, 32};
        this.dateField = new MarkerItem(scene, "/frm/i_da.png", dateTitle, null, backdrop);

        short[] dayTitle = {157, 164, 134, 49, 76, -2, 165, 60, 32};
        // Unlike the type picker, which starts at index 0, this picker starts at index 1
        // (dayOnlyOption).
        this.dayToggle = new ValuePicker(scene, "/frm/i_ty.png", dayTitle, dayOptions, 1, backdrop);

        // Rows show in the order they are added, so the date field comes first even though it is
        // created second.
        scene.add(this.dateField);
        scene.add(this.typeToggle);
        scene.add(this.dayToggle);
    }

    protected final void createCommands() {
        short[] convertLabel = {157, 164, 134, 49, 76};
        short[] backLabel = {165, 168, 129, 79, 118, 158};
        this.addCommand(new MenuEntry(0, backLabel), 0);
        this.addCommand(new MenuEntry(1, convertLabel), 1);
        this.setOptions(new MenuEntry(1, convertLabel));
    }

    public final void onCommand(MenuEntry command) {
        switch (command.getId()) {
            case 0: // Back
                CalendarConstants.soundEnabled = savedSoundFlag;
                canvas.setScreen(this.returnScreen);
                break;
            case 1: { // Convert
                PersianDate date = this.dateField.getDate();
                PersianDate resultDate = null;

                // When both pickers point at the same shared option (type 0 with day 0, or type 1
                // with day 2), the date is returned unchanged. Type 1 with day 1 chains two steps:
                // convertForward, then JalaliCalendar.parseDate on its result.
                switch (typeToggle.getSelectedIndex()) {
                    case 0:
                        switch (dayToggle.getSelectedIndex()) {
                            case 0:
                                resultDate = date;
                                break;
                            case 1:
                                resultDate = JalaliCalendar.parseDate(date);
                                break;
                            case 2:
                                resultDate = CalendarConstants.convertBackward(date);
                        }
                        break;
                    case 1:
                        switch (dayToggle.getSelectedIndex()) {
                            case 0:
                                resultDate = CalendarConstants.convertForward(date);
                                break;
                            case 1:
                                resultDate = JalaliCalendar.parseDate(CalendarConstants.convertForward(date));
                                break;
                            case 2:
                                resultDate = date;
                        }
                }

                // The screen is painted into the display's cached image so the result can be drawn
                // over it; without a display the backdrop stays null.
                Image screenshot = null;
                if (display != null) {
                    screenshot = display.getCachedImage();
                    paintTo(screenshot);
                }

                ListRenderer font = ArabicFont2.getInstance();
                // Screens wider than 300 pixels switch to ArabicFontRenderer for the encoded
                // message text.
                if (canvasWidth > 300) {
                    font = ArabicFontRenderer.getInstance();
                }

                // The message is a fixed label line followed by resultDate.toString(), encoded by
                // the chosen font; this form is passed as the previous screen.
                canvas.setScreen(
                        new DateTimeScreen(
                                screenshot,
                                this,
                                null,
                                false,
                                font.encode("تاریخ تبدیل شده:\n" + resultDate.toString()),
                                null,
                                110,
                                null).getContent());
            }
        }
    }
}
