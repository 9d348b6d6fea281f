/*
 * Tests that a reminder set to notify by phone is written as an event in the phone's PIM event
 * list, matched by its subject in the SUMMARY field. The form is driven with ReminderFormTest's
 * helpers: newForm, type, field, cmd and screen. After creating, editing twice and deleting, each
 * step waits for the expected count of events with the old and new subjects. The wait only polls,
 * and the assertEquals that follows does the checking.
 */
package unnamed;

import sama.framework.app.Host;
import static org.junit.Assert.*;
import static unnamed.ReminderFormTest.*;

import java.util.Enumeration;

import javax.microedition.pim.Event;
import javax.microedition.pim.EventList;
import javax.microedition.pim.PIM;

import org.junit.BeforeClass;
import org.junit.Test;

import sama.framework.app.AppCanvas;

/** "Notify by phone": the reminder goes into the phone's calendar and leaves it with the reminder. */
public class PhoneCalendarTest {

    @BeforeClass
    public static void boot() throws Exception {
        Host.start();
    }

    static int events(String subject) throws Exception {
        // The list is opened read-only and closed on each call. Every event whose summary matches
        // exactly is counted, so duplicates raise the count.
        EventList l = (EventList) PIM.getInstance().openPIMList(PIM.EVENT_LIST, PIM.READ_ONLY);
        int n = 0;
        for (Enumeration e = l.items(); e.hasMoreElements();) {
            if (subject.equals(((Event) e.nextElement()).getString(Event.SUMMARY, 0))) n++;
        }
        l.close();
        return n;
    }

    static void waitFor(String subject, int n) throws Exception {
        // The wait gives up silently after about three seconds of 50 ms sleeps.
        for (int i = 0; i < 60 && events(subject) != n; i++) Thread.sleep(50);
    }

    @Test
    public void aReminderNotifiedByPhoneIsInThePhoneCalendarUntilItIsDeleted() throws Exception {
        PersianDate day = new PersianDate(1396, 2, 3);
        ActivationScreen form = newForm(day, 0);
        // The subject typed into the first text field becomes the phone event's summary.
        type((TextField) field(form, Icons.class, 0), "8080");
        ((LabelItem) field(form, LabelItem.class, 0)).onKeyPressed(-3, false); // alarm on
        for (char c : "0610".toCharArray()) ((InfoPanel) field(form, IndicatorPanel.class, 0)).onKeyPressed(c, false);
        ((LabelItem) field(form, LabelItem.class, 1)).onKeyPressed(-3, false); // notify by phone
        // Command 2 saves the form. The event count is then polled for exactly one event with the
        // subject.
        form.onCommand(cmd(2));
        waitFor("8080", 1);
        assertEquals(1, events("8080"));

        // editing works on a copy that keeps the id; the phone's event follows the new subject
        ItemEditScreen2 list = new ItemEditScreen2(screen(), day);
        Host.show(list);
        // The id is read before editing so the test can check that the edit replaced the stored
        // item and did not add one.
        int id = ((Reminder) Store.getInstance().findItems(day).elementAt(0)).id;
        list.onCommand(cmd(4));
        form = (ActivationScreen) screen();
        type((TextField) field(form, Icons.class, 0), "80802");
        form.onCommand(cmd(2));
        assertSame(list, screen());
        Reminder edited = (Reminder) Store.getInstance().findItems(day).elementAt(0);
        assertEquals(1, Store.getInstance().findItems(day).size());
        assertEquals(id, edited.id);
        assertEquals("80802", edited.subject);
        waitFor("8080", 0);
        waitFor("80802", 1);
        assertEquals(0, events("8080"));
        assertEquals(1, events("80802"));
        // a second edit from the same list replaces the edited one
        list.onCommand(cmd(4));
        form = (ActivationScreen) screen();
        type((TextField) field(form, Icons.class, 0), "80803");
        form.onCommand(cmd(2));
        waitFor("80802", 0);
        waitFor("80803", 1);
        assertEquals(0, events("80802"));
        assertEquals(1, events("80803"));

        // Command 3 asks to delete and key -7 confirms. Both the store and the phone event list
        // must then be empty.
        list.onCommand(cmd(3));
        AppCanvas.instance.keyPressed(-7);
        assertEquals(0, Store.getInstance().findItems(day).size());
        waitFor("80803", 0);
        assertEquals(0, events("80803"));
    }
}
