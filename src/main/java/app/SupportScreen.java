/*
 * Shows a scrolling support page and, on its menu command, opens a confirmation dialog that leads
 * to an SMS describing the device, after which it moves to the next page. createContent shows a
 * pre-encoded text array in a ScrollList. createCommands registers one label both as a command and
 * as the options entry. onCommand captures this screen as the dialog backdrop and builds a
 * DateTimeScreen that is handed this screen as its ActionListener. doAction composes the message
 * body from fixed text, the device platform, the canvas size and a memory flag, sends it with
 * SmsSender, and then switches to SplashPage.nextPage().
 */
package app;

import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.ActionListener;
import sama.framework.app.DateTimeScreen;

import unnamed.ArabicFont2;
import unnamed.BoxedItem;
import unnamed.CalendarForm;
import unnamed.MenuEntry;
import unnamed.Rect;
import unnamed.ScrollList;
import unnamed.SmsSender;

public final class SupportScreen extends BoxedItem implements ActionListener
{
    public SupportScreen()
    {
        // Both base-class arguments are null, so, unlike the help page, no encoded title is
        // passed.
        super(null, null);
    }

    //-------------------------------------------------------------------------
    // Content
    //-------------------------------------------------------------------------

    protected final void createContent()
    {
        // Prepare
        Rect rectangle = this.getContentRect();

        // The page text is already in the font's encoded form, so it goes to the ScrollList as it
        // stands, with no encode call.
        short[] text = {165, 168, -2, 99, 130, 113, -2, 123, 74, 168, 73, -2, 65, -2, 157, 118, 82, 130, -2, 169, 129, -2,
                141, 122, 68, -2, 157, 64, 149, 60, -2, 119, 70, 168, -4, 165, 168, -2, 137, 130, 53, 134, 169, 131, 55,
                -2, 67, 122, 136, 60, -2, 83, 168, 71, 76, -2, 169, 53, 68, -2, 67, 130, 73, -2, 169, 91, 128, 169, 131,
                -2, 19, 165, 168, -2, 87, 52, 70, 158, -2, 33, 33, 38, 36, -2, 157, 64, 71, 168, 69, 20, -2, 169, 129,
                -2, 123, 168, 53, 158, -2, 119, 130, 83, 158, -2, 19, -5, 119, 119, 119, 46, 115, 97, 109, 97, 116, 111,
                111, 115, 46, 105, 114, -5, 20, -2, 71, 54, -2, 157, 64, 169, 67, 52, 134, -2, 169, 129, -2, 169, 71,
                82, 168, 67, 168, 159, -2, 129, 53, 130, -2, 169, 123, 156, 90, 168, 135, 61, -2, 67, 70, 168, 53, 52,
                134, 32, -4, 34, 30, -2, 157, 86, 64, 53, 72, -2, 71, 168, 135, 169, 73, -2, 169, 75, 98, 70, 130, -2,
                19, 165, 134, 65, 69, -2, 71, 140, 134, 65, 135, 53, 158, 20, -4, 35, 30, -2, 71, 134, 53, 130, 53, 158,
                -2, 71, 168, 75, 54, -4, 36, 30, -2, 71, 134, 53, 130, 53, 158, -2, 165, 64, 135, 149, 60, -2, 28, -2,
                53, 168, 131, 169, 67, 60, -4, 37, 30, -2, 71, 134, 53, 130, 53, 158, -2, 141, 122, 168, 165, 58, 168,
                55, -2, 165, 168, 67, 82, 54, -4, 38, 30, -2, 71, 134, 53, 130, 53, 158, -2, 59, 128, 53, 66, 60, -2,
                59, 168, 55, -2, 135, 131, -2, 115, 92, -4, 39, 30, -2, 71, 134, 53, 130, 53, 158, -2, 145, 84, -2, 59,
                168, -4, 40, 30, -2, 71, 134, 53, 130, 53, 158, -2, 123, 130, 131, 123, 52, 134, -2, 145, 84, -2, 59,
                168, -4, 41, 30, -2, 169, 67, 156, 136, 168, 167, -2, 87, 168, 75, 166, -2, 19, 157, 72, 20, -4, 42, 30,
                -2, 71, 134, 53, 130, 53, 158, -2, 83, 168, 131, 59, 168, 55, -2, 135, 131, -2, 135, 131, 123, 158, -4,
                33, 34, 30, -2, 67, 70, 168, 53, 120, -2, 65, 111, 98, 52, 158, -2, 175, 167, -2, 65, -2, 59, 64, 169,
                -4, 34, 34, 30, -2, 169, 65, 87, 168, 159, -2, 119, 130, 99, 54, -2, 71, 130, 169, 83, 128, -2, 169,
                123, 156, 168, 67, 58, 168, -4, 35, 34, 30, -2, 161, 136, 120, -2, 169, 133, 169, 69, -4, 36, 34, 30,
                -2, 133, 83, 130, -2, 119, 70, 168, 131, -4, 37, 34, 30, -2, 87, 164, 74, 60, -2, 67, 70, 168, -4, 38,
                34, 30, -2, 71, 134, 53, 130, 53, 158, -2, 67, 70, 168, 129, -2, 87, 110, 168, -4, 39, 34, 30, -2, 71,
                134, 53, 130, 53, 158, -2, 131, 65, 129, 61, -2, 87, 110, 168, -4, 40, 34, 30, -2, 59, 70, 78, 168, 73,
                -2, 123, 168, 129, 55, -2, 165, 52, 68, -2, 131, 169, 53, 168, 67, 60, -2, 65, -2, 71, 64, 165, 168, 53,
                76, -4, 41, 34, 30, -2, 169, 71, 82, 168, 69, -2, 161, 118, 156, 52, 164, 168, 69, -2, 79, 52, 130, 55,
                -2, 169, 129, -2, 169, 107, 74, 168, 99, 168, 159, -4, 42, 34, 30, -2, 161, 118, 156, 52, 164, 168, 67,
                54, -2, 169, 129, -2, 79, 64, 119, 54, -2, 59, 168, 55, -2, 165, 168, -2, 131, 129, 65, 75, 64, 119, 68,
                -2, 165, 168, 75, 168, -4, 33, 35, 30, -2, 23, 23, 23, -4, -4, 71, 66, 156, 102, 130, -2, 67, 102, 130,
                169, 159, -2, 65, -2, 161, 52, 118, 66, 58, 168, 135, 169, 159, -2, 119, 70, 168, -2, 149, 58, 158, -2,
                165, 58, 164, 64, 135, -2, 83, 52, 90, 52, 158, -2, 65, -2, 169, 131, 157, 86, 168, 43, -2, 71, 140,
                114, 64, 75, 168, 157, 70, 168, 69, -2, 59, 122, 156, 52, 72, 23};

        // Same choice as the help page: a fixed colour and no background image when there is no
        // main screen.
        this.scrollList = new ScrollList(this.getGraphics(),
                                         rectangle,
                                         text,
                                         ArabicFont2.getInstance(),
                                         this.display == null ? 14803425 : CalendarForm.textColor,
                                         true,
                                         this.display == null ? null : this.display.overlayImage);
    }
    
    //-------------------------------------------------------------------------
    // Menu
    //-------------------------------------------------------------------------

    protected final void createCommands()
    {
        // This one array serves as the label for both menu entries below.
        short[] label = { 157, 168, 49, 48, 134 };
        // Id 1 at position 1. onCommand ignores the id, so the choice of id has no effect on what
        // it does.
        this.addCommand(new MenuEntry(1, label), 1);

        // A second entry with the same id and label becomes the options entry, so either route
        // reaches onCommand and opens the same dialog.
        this.setOptions(new MenuEntry(1, label));
    }

    //-------------------------------------------------------------------------
    // Command
    //-------------------------------------------------------------------------

    public final void onCommand(final MenuEntry menu)
    {
        // The menu id is not checked, so every entry opens the dialog. A snapshot of this screen
        // becomes the backdrop for the dialog, or null when there is no main screen.
        Image image = this.display == null ? null : this.display.getCachedImage();
        // The current screen is painted into the cached image so the dialog can draw over a
        // snapshot of this page.
        this.paintTo(image);

        // labels
        short[] labels = { 99, 110, 64, 49, 158 };

        // prepare the dialog text
        short[] confirmText = {149, 58, 158, -2, 169, 107, 74, 168, 101, -2, 169, 129, -2, 175, 137, 130, 49, 68, -2, 67, 122,
                136, 60, -2, 65, -2, 49, 168, -2, 157, 94, 48, 48, 130, 169, 159, -2, 169, 141, 156, 70, 168, 75, 50,
                -2, 79, 128, 49, 66, 60, -2, 99, 110, 64, 49, 158, -2, 131, 169, -2, 169, 67, 156, 136, 168, 167, -2,
                67, 70, 168, 49, 48, 134, 23};
        // This screen is handed to the dialog as its ActionListener. The dialog height is 120
        // without a main screen and 140 with one.
        DateTimeScreen form = new DateTimeScreen(image, this, this, false, confirmText, null, this.display == null ? 120 : 140, labels);

        // The dialog's content, rather than the DateTimeScreen object itself, becomes the current
        // screen.
        canvas.setScreen(form.getContent());
    }

    //-------------------------------------------------------------------------
    // ActionListener
    //-------------------------------------------------------------------------

    public final void doAction(final Object object)
    {
        // initialize
        String sms = "negar-90-free\n";
        // microedition.platform is the standard MIDP property that names the device. If it is
        // missing, string concatenation writes the text "null" on that line instead of failing.
        String phone = System.getProperty("microedition.platform");

        // prepare the sms body
        sms += phone + "\n";
        // The canvas width and height each go on their own line after the platform line, giving a
        // body of the fixed first line, the platform, the width and the height.
        sms += canvas.getWidth() + "\n";
        sms += canvas.getHeight() + "\n";
        // The last line is 0 when Application.hasLowMemory is set and 1 otherwise, with no
        // trailing newline. For example, a 240 by 320 canvas without low memory produces a body
        // ending in 240, 320 and 1 on separate lines.
        sms += (Application.hasLowMemory ? 0 : 1);

        // send the sms
        
        new SmsSender(sms, "+980000000000", null, null);
        
        // move on to the next page
        canvas.setScreen(SplashPage.nextPage());
    }
}
