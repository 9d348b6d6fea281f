/*
 * A list screen for choosing one of the labels held in Settings. loadItems puts a text item read
 * from a bundled binary resource at the top, adds one entry per label glyph array with ids
 * starting at 1, and scrolls to the stored cityIndex. Confirming compares the selected id with
 * Settings.cityIndex: an unchanged choice returns to returnScreen, while a changed one is saved
 * and, if the main menu has not been shown, opens a DateTimeScreen over a snapshot of this screen.
 * That follow-up screen gets this object as its ActionListener, whose doAction quits the
 * application.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

import sama.framework.app.ActionListener;
import sama.framework.app.Application;
import sama.framework.app.BaseScreen;
import sama.framework.app.DateTimeScreen;

/**
* Screen listing the labels from the settings for choosing the selected type.
*/
public final class CalendarScreen extends LabelledItem implements ActionListener {
    
    /**
     * Glyph codes for the title, passed to the superclass constructor.
     */
    private static short[] labelCodes = {
        169, 67, 156, 136, 168, 167, 
        -2, 119, 58, 130
    };

    /**
    * The screen to return to when the screen is closed.
    */
    private BaseScreen returnScreen;
    
    public CalendarScreen(BaseScreen returnScreen) {
        super(labelCodes, null, (byte) 0);
        this.returnScreen = returnScreen;
    }

    /**
     * Cancel gets id 1 and OK gets id 2, matching the cases in onCommand; the same OK entry object
     * is also passed to setOptions.
     */
    protected final void createCommands() {
        short[] cancelLabel = {
            165, 168, 129, 79, 118, 158
        };
        
        short[] okLabel = {
            169, 67, 156, 136, 168, 167
        };
        
        leftCommand = new MenuEntry(1, cancelLabel);
        addCommand(leftCommand, 0);
        
        MenuEntry okCommand = new MenuEntry(2, okLabel);
        addCommand(okCommand, 1);
        setOptions(okCommand);
    }

    /**
     * Label entries get ids i + 1, so the entry for labelGlyphs[0] has id 1, and onCommand stores
     * the selected id as cityIndex.
     */
    protected final void loadItems(PagedItemList holder) {
        Settings settings = Settings.getInstance();
        setHeaderVisible(true);
        // Added through this screen's own addItem rather than through holder, with id 0 so it
        // cannot clash with the label ids.
        addItem(new ListItem2(0, readCalendarData().toString()));
        
        for (int i = 0; i < settings.labelGlyphs.length; ++i)
            holder.addItem(new ListItem2(i + 1, settings.labelGlyphs[i]));
        
        holder.coverOnTop = false;
        // scrollDown(false) runs cityIndex times with coverOnTop off, which is how the stored
        // choice is placed before coverOnTop is set back.
        for (int i = 0; i < settings.cityIndex; ++i)
            holder.scrollDown(false); 
        holder.coverOnTop = true;
    }
    
    public final void onCommand(MenuEntry menuItem) {
        switch (menuItem.getId()) {
            case 1:
                canvas.setScreen(returnScreen);
                return;
                
            case 2: 
                // When Store.activated is set, MainScreen.launch takes over and the selection is
                // neither compared nor saved.
                if (Store.activated) {
                    MainScreen.launch(this);
                    return;
                }

                Settings settings = Settings.getInstance();
                boolean changed = false;
                // Compares against the selected entry's id, which for a label entry is its label
                // index plus one.
                if (settings.cityIndex != list.getSelectedItem().id)
                    changed = true;
                    
                if (changed) {
                    settings.cityIndex = (byte) list.getSelectedItem().id;
                    settings.save();

                    if (! MainMenuScreen2.menuShown) {
                        // Without a display there is no cached image, so paintTo and the
                        // DateTimeScreen are handed null.
                        Image image = (display == null) ? null : display.getCachedImage();
                        paintTo(image);

                        short[] label = {
                            149, 58, 158, -2, 169, 99, 70, 168, 
                            77, -2, 157, 94, 48, 48, 130, 169, 
                            159, -2, 75, 106, 90, 168, -2, 165, 
                            130, 67, 168, 71, 60, -2, 131, 169,
                            -2, 71, 148, 134, 135, 169, -2, 169, 
                            149, 130, 169, -2, 67, 70, 168, 49, 
                            48, 134, 23
                        };
                        // This screen fills both of the next two argument positions; in its
                        // ActionListener role its doAction quits the application.
                        DateTimeScreen form = new DateTimeScreen(image, this, this, false, label, null, 110, null);
                        canvas.setScreen(form.getContent());
                        return;
                    } 
                } 
                // Reached when nothing changed or when the main menu has already been shown.
                canvas.setScreen(returnScreen);
                break;
        }
    }

    /**
    * Reads the description text from <code>pt.bin</code>, after skipping
    * the daily records in front of it.
    */
    private StringBuffer readCalendarData() {
        // Stays null, and is returned as null, when an IOException is caught below.
        StringBuffer desc = null;
        
        InputStream f = getClass().getResourceAsStream("/cal/pt.bin");
        DataInputStream dis = new DataInputStream(f);
    	try {
            // 1. read up to 365 records; stop at the first one that fails
            DailyTimes rec;
            // Each record is six ClockTime values of two bytes each, 12 bytes in all, so a full
            // run skips 365 × 12 = 4380 bytes; the records are built only to move past them and
            // are not kept.
            for (int i = 0; i < 365; ++i) {
                // Any exception, such as the end of the stream partway through a record, ends the
                // loop; bytes already read for that record stay consumed.
                try {
                    rec = new DailyTimes();
                    rec.fajr = new ClockTime(dis.readByte(), dis.readByte());
                    rec.sunrise = new ClockTime(dis.readByte(), dis.readByte());
                    rec.zohr = new ClockTime(dis.readByte(), dis.readByte());
                    rec.sunset = new ClockTime(dis.readByte(), dis.readByte());
                    rec.maghrib = new ClockTime(dis.readByte(), dis.readByte());
                    rec.midnight = new ClockTime(dis.readByte(), dis.readByte());
                    
                    if (rec.midnight.hour == 24)
                        rec.midnight.hour = 0;
                } catch (Exception e) { break; }
            }
        
			// 2. read descriptions
            int len = dis.readByte();
            StringBuffer text = new StringBuffer(len);
			// Each character is two unsigned bytes, high byte first: bytes 1 and 2 give (1 << 8) +
			// 2 = 258.
			for (int i = 0; i < len; i++)
				text.append((char)((dis.readUnsignedByte() << 8) + dis.readUnsignedByte()));
            desc = text;

            f.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return desc;
    }
    
    /**
     * Called through the ActionListener role set up in onCommand; it ends the application whatever
     * the source.
     */
    public final void doAction(Object source) {
        Application.quitApp();
    }

}
