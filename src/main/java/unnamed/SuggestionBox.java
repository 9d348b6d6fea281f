/*
 * A text box of up to 50 characters for a user suggestion. Cancel returns to the main form. Ok
 * sends the text, prefixed with "p:", as an SMS to a fixed number through SmsSender, then returns
 * to the main form.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import sama.framework.app.Application;

public final class SuggestionBox extends TextBox implements CommandListener {

    public SuggestionBox() {
        // Starts empty, accepts any input and allows at most 50 characters.
        super("Suggestion", "", 50, TextField.ANY);

        // Command listener is required if using commands
        this.setCommandListener(this);

        // adding cancel, ok commands
        addCommand(new Command("Cancel", Command.BACK, 1));
        addCommand(new Command("Ok", Command.OK, 2));
    }

    public final void commandAction(final Command command, final Displayable d) {
        switch (command.getCommandType()) {
            case Command.BACK:
                Application.showSamaForm();
                break;
            case Command.OK:
                // The text is sent as typed, even when it is empty.
                final String suggestionbox = "p:" + this.getString();

                new SmsSender(suggestionbox,"+15550100000",null,null);
                Application.showSamaForm();
                break;
            default:
                break;
        }
    }
}
