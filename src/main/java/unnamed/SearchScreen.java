/*
 * A form with a query field and start and end date fields. The search command walks each day from
 * the start date onward for the counted span, asks HolidayCalendar for that day's text, and
 * collects the days whose text contains the query. Each match becomes a ListItem2 carrying its
 * date, and the collected list is shown in a SearchResultScreen that is given this form to return
 * to. The back command returns to backScreen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.BaseScreen;

/**
* Form to search the day descriptions between two dates.
*/
public final class SearchScreen extends FrameItem {

    private static short[] titleCodes = {
        149, 122, 156, 148, 64, 51, -2, 71, 
        66, 168, 123, 164, 158, -2
    };

    /**
    * The screen to return back to when the form is cancelled.
    */
    private final BaseScreen backScreen;

    /**
    * 'Query' input field.
    */
    private Icons queryField;
    
    /**
    * 'Start Date' input field.
    */
    private MarkerItem startDateField;

    /**
    * 'End Date' input field.
    */
    private MarkerItem endDateField;

    public SearchScreen(BaseScreen backScreen) {
        super(titleCodes, null, (byte) 0);
        this.backScreen = backScreen;
    }
    
    /**
     * The same background image, or null without a display, is given to all three fields.
     */
    protected final void buildScene(BaseListView view) {
        Image background = (display == null) ? null : display.backgroundImage;
        short[] queryLabel = {
            99, 66, 64, 169, 69, 32
        };
        
        queryField = new Icons(view, "/frm/i_su.png", queryLabel, null, background);
        view.add(queryField);
        
        short[] startDateLabel = {
            169, 129, -2, 157, 168, 131, 49, 138, 32
        };
        startDateField = new MarkerItem(view, "/frm/i_da.png", startDateLabel, null, background);
        view.add(startDateField);
        
        short[] endDateLabel = {
            157, 168, -2, 157, 168, 131, 49, 138, 32
        };
        endDateField = new MarkerItem(view, "/frm/i_da.png", endDateLabel, null, background);
        view.add(endDateField);
    }

    protected final void createCommands() {
        short[] backCommandCodes = {
            165, 168, 129, 79, 118, 158
        };
        
        short[] searchCommandCodes = {
            149, 122, 156, 148, 64, 23, 23, 23 
        };
        
        addCommand(new MenuEntry(0, backCommandCodes), 0);
        addCommand(new MenuEntry(1, searchCommandCodes), 1);

        // A second entry with id 1, so the options choice runs the same search as the command
        // added above.
        setOptions(new MenuEntry(1, searchCommandCodes));
    }
    
    public final void onCommand(MenuEntry command) {
        switch (command.getId()) {
            case 0:
                canvas.setScreen(backScreen);
                return;
                
            case 1:
                {
                    String query = queryField.getText().toString();
                    
                    int diff = PersianCalendar.daysBetween(endDateField.getDate(), startDateField.getDate()); 
                    
                    final Vector searchResults = new Vector();
                    PersianDate current = new PersianDate(startDateField.getDate());
                    // The loop runs diff + 1 times, so both ends of the span are scanned; a
                    // negative diff runs it zero times and yields an empty list.
                    for (int dayCounter = 0; dayCounter <= diff; ++dayCounter) {
                        // The progress bar is skipped when diff is 0, the single-day case.
                        if (diff > 0)
                        ImageLoader.drawProgressBar(dayCounter, diff);
                        
                        StringBuffer desc = HolidayCalendar.getInstance().getDisplayText(current);
                        if (desc.length() > 0 && desc.toString().indexOf(query) >= 0) {
                            // Long texts are cut to 40 characters and given a " ..." suffix, so a
                            // 100-character match is shown as 44 characters.
                            if (desc.length() > 40) {
                                desc.setLength(40);
                                desc.append(" ...");
                            }
                            // The item id carries the year, and month and day are set on the item
                            // separately, so the whole date travels with each result.
                            ListItem2 item = new ListItem2(current.year, "(" + current.toString() + ") " + desc);
                            item.month = current.month;
                            item.day = current.day;
                            searchResults.addElement(item);
                        }
                        // The day field is bumped first, and advanceDay then receives that bumped
                        // date on the same object.
                        ++current.day;
                        PersianCalendar.advanceDay(current);
                    }
                    
                    canvas.setScreen(new SearchResultScreen(this, searchResults));
                }
                break;
        }
    }
    
}
