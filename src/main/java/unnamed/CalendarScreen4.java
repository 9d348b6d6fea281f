/*
 * Shows a boxed screen with text loaded from a resource for the date parsed from frameStyle, plus
 * one back command. createContent reads a resource only when IslamicEventCalendar reports events
 * for frameStyle. It encodes the text with ArabicFont2 and hands the glyphs to a ScrollList.
 * Command id 1 returns to the screen given at construction.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import sama.framework.app.BaseScreen;

public final class CalendarScreen4 extends BoxedItem {

    private final BaseScreen returnScreen;
    private static short[] titleGlyphs = {
        169, 99, 70, 168, 77, -2, 71, 132, 59, 164, 50
    };

    public CalendarScreen4(final BaseScreen returnScreen, final PersianDate date) {
        super(CalendarScreen4.titleGlyphs, date);
        this.returnScreen = returnScreen;
    }

    protected final void createContent() {
        final Rect bounds = super.getContentRect();
        final PersianDate lunarDate = JalaliCalendar.parseDate(this.frameStyle);
        // Stays empty when there are no events, the resource is missing or reading fails, so the
        // list is still built, just with no text.
        short[] array = new short[0];
        if (IslamicEventCalendar.getInstance().hasEvents(this.frameStyle)) {
            DataInputStream dataInputStream = null;
            try {
                // The path takes the parsed day and then the month, so day 5 of month 9 gives
                // /cal/a5_9.c.
                final InputStream resourceAsStream = this.getClass()
                        .getResourceAsStream("/cal/a" + lunarDate.day + "_"
                                + lunarDate.month + ".c");
                if (resourceAsStream != null) {
                    dataInputStream = new DataInputStream(resourceAsStream);
                    array = ArabicFont2.getInstance().encodeBuffer(ListEntry.
                            readString(dataInputStream));
                    resourceAsStream.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        // Without a display a fixed color and no overlay image are used; with one, CalendarForm's
        // text color and the display's overlay image.
        this.scrollList = new ScrollList(this.getGraphics(), bounds, array,
                ArabicFont2.getInstance(),
                (super.display == null) ? 14803425 : CalendarForm.textColor,
                true,
                (super.display == null) ? null : super.display.overlayImage);
    }

    protected final void createCommands() {
        final short[] backLabel = {
            165, 168, 129, 79, 118, 158
        };
        super.leftCommand =  new MenuEntry(1, backLabel);
        this.addCommand(super.leftCommand, (byte) 0);
    }

    public final void onCommand(final MenuEntry entry) {
        switch (entry.getId()) {
        case 1: {
            super.canvas.setScreen(this.returnScreen);
            break;
        }
        }
    }
}
