package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import sama.framework.app.Application;
import sama.framework.app.BaseScreen;

/**
 * Full-screen native editor for a form field, opened by a tap on the field. Mode 0 edits text,
 * 1 a number, 2 a date. OK puts the edited text back into the field; both commands return to the
 * canvas.
 */
public final class TextInputScreen extends TextBox implements CommandListener {

    private final BaseScreen back;
    private final TextField field;
    private final int mode;

    public TextInputScreen(BaseScreen back, TextField field, int mode) {
        // The size limit is at least 100, or the current text length if that is longer, so the
        // field's text fits.
        super(null, initialText(field, mode), Math.max(100, field.getText().length()),
                mode == 1 ? javax.microedition.lcdui.TextField.NUMERIC : javax.microedition.lcdui.TextField.ANY);
        this.back = back;
        this.field = field;
        this.mode = mode;

        this.setCommandListener(this);
        addCommand(new Command("Cancel", Command.BACK, 1));
        addCommand(new Command("Ok", Command.OK, 2));
    }

    /** A date field starts with its date as yyyy/mm/dd; other fields with their text. */
    private static String initialText(TextField field, int mode) {
        if (mode == 2 && field instanceof JalaliDatePicker) {
            // A mode 2 field that is not a JalaliDatePicker falls through to its plain text.
            return ((JalaliDatePicker) field).getDate().toString();
        }
        String text = field.getText().toString();
        if (mode == 1) {
            // A numeric box accepts digits (and a leading minus) only.
            StringBuffer digits = new StringBuffer();
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                // A minus is kept only in first place. For example, "-12a3" gives "-123", "1-2"
                // gives "12" and "1,250" gives "1250".
                if (c >= '0' && c <= '9' || c == '-' && digits.length() == 0) {
                    digits.append(c);
                }
            }
            text = digits.toString();
        }
        return text;
    }

    public final void commandAction(final Command command, final Displayable d) {
        if (command.getCommandType() == Command.OK) {
            StringBuffer text = new StringBuffer(this.getString());
            // A numeric TextInputBox takes the text through replaceText. Every other field goes
            // through setText.
            if (this.mode == 1 && this.field instanceof TextInputBox) {
                ((TextInputBox) this.field).replaceText(text);
            } else {
                try {
                    this.field.setText(text);
                } catch (RuntimeException e) {
                    // A date that does not parse leaves the field as it was.
                    e.printStackTrace();
                }
            }
            // Only OK marks the back screen finished. Cancel leaves it as it was.
            this.back.markFinished();
        }
        // Both commands return to the canvas by this call.
        Application.showSamaForm();
    }
}
