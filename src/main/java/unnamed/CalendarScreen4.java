package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import sama.framework.app.BaseScreen;

public final class CalendarScreen4 extends BoxedItem {

    private final BaseScreen listener;
    private static short[] ids = {
        169, 99, 70, 168, 77, -2, 71, 132, 59, 164, 50
    };

    public CalendarScreen4(final BaseScreen listener, final CalendarDate s) {
        super(CalendarScreen4.ids, s);
        this.listener = listener;
    }

    /**
     * Shows the text resource for the date's day and month, or an empty list when there are no
     * events or no such resource.
     */
    @Override
    protected final void build() {
        final Rect bounds = super.getBounds();
        final CalendarDate parseDate = JalaliCalendar.parseDate(this.frameStyle);
        short[] array = new short[0];
        if (IslamicEventCalendar.getInstance().hasEvents(parseDate)) {
            DataInputStream dataInputStream = null;
            try {
                final InputStream resourceAsStream = this.getClass()
                        .getResourceAsStream("/cal/a" + parseDate.day + "_"
                                + parseDate.month + ".c");
                // A missing resource leaves the list empty instead of failing.
                if (resourceAsStream != null) {
                    dataInputStream = new DataInputStream(resourceAsStream);
                    array = ArabicFont2.getInstance().encodeBuffer(StateIO.
                            readText(dataInputStream));
                    resourceAsStream.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        this.list = new ScrollList(this.getHost(), bounds, array,
                ArabicFont2.getInstance(),
                (super.owner == null) ? 14803425 : CalendarForm.calendarType,
                true,
                (super.owner == null) ? null : super.owner.backgroundImage);
    }

    @Override
    protected final void initCommands() {
        final short[] se = {
            165, 168, 129, 79, 118, 158
        };
        super.backCommand =  new MenuEntry(1, se);
        this.addCommand(super.backCommand, (byte) 0);
    }

    public final void handleCommand(final MenuEntry MenuEntry) {
        switch (MenuEntry.getId()) {
        case 1: {
            super.navigator.openScreen(this.listener);
            break;
        }
        }
    }
}
