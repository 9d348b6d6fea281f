/*
 * Walks the user through the questions one level at a time, showing each as scrolling text with
 * three answer commands plus exit or back. Each answer is stored in answers at the current level
 * and moves level forward, while back moves it down; either change rebuilds both content and
 * commands. After the last answer the device details and all answers are joined into one message,
 * handed to SmsSender, and the parent screen is shown again.
 */
package unnamed;

import sama.framework.app.Application;
import sama.framework.app.BaseScreen;

public final class SurveyScreen extends BoxedItem
{
    /**
     * Index of the question on screen, from 0 to questions.length - 1.
     */
    private int level = 0;
    private MenuEntry backItem;
    private MenuEntry option3;
    private MenuEntry option2;
    private MenuEntry option1;
    /**
     * One slot per question, 0 until answered and then 1, 2 or 3; answering again after going back
     * overwrites the slot.
     */
    private byte[] answers = new byte[10];
    private final BaseScreen parent;

    /**
     * One entry per level; answers has a slot for each entry, indexed by level.
     */
    private static String[] questions =
    {
            "1- \u0646\u0638\u0631 \u0634\u0645\u0627 \u0646\u0633\u0628\u062a \u0628\u0647 \u0628\u062e\u0634 \u0645\u0627\u0644\u06cc \u0627\u06cc\u0646 \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u0686\u06cc\u0633\u062a\u061f\n1) \u062f\u0631 \u062d\u062f \u0646\u06cc\u0627\u0632\u0647\u0627\u06cc \u0634\u062e\u0635\u06cc \u0642\u0627\u0628\u0644 \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0627\u0633\u062a.\n2) \u0642\u0627\u0628\u0644 \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0646\u06cc\u0633\u062a.\n3) \u0628\u0647\u062a\u0631 \u0627\u0633\u062a \u062a\u06a9\u0645\u06cc\u0644 \u0634\u0648\u062f.",
            "2- \u0622\u06cc\u0627 \u0627\u0645\u06a9\u0627\u0646\u0627\u062a \u0645\u0630\u0647\u0628\u06cc \u0645\u0646\u062f\u0631\u062c \u062f\u0631 \u0627\u06cc\u0646 \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u06a9\u0627\u0641\u06cc \u0647\u0633\u062a\u0646\u062f\u061f\n1) \u0628\u0644\u0647\n2) \u062e\u06cc\u0631\n3) \u0645\u0646 \u0627\u0632 \u0627\u06cc\u0646 \u0627\u0645\u06a9\u0627\u0646 \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0646\u0645\u06cc \u06a9\u0646\u0645",
            "3- \u0622\u06cc\u0627 \u0686\u06cc\u0646\u0634 \u0645\u0646\u0648\u0647\u0627 \u062f\u0631 \u0627\u06cc\u0646 \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u0645\u0646\u0627\u0633\u0628 \u0647\u0633\u062a\u0646\u062f\u061f\n1) \u0628\u0644\u0647\n2) \u0628\u0647\u062a\u0631 \u0627\u0633\u062a \u0686\u06cc\u0646\u0634 \u0622\u0646 \u0628\u0647\u062a\u0631 \u0634\u0648\u062f.\n3) \u0633\u0628\u06a9 \u0645\u0646\u0648 \u0628\u0647\u062a\u0631 \u0627\u0633\u062a \u0639\u0648\u0636 \u0634\u0648\u062f.",
            "4- \u0646\u0638\u0631 \u0634\u0645\u0627 \u062f\u0631 \u0645\u0648\u0631\u062f \u06af\u0631\u0627\u0641\u06cc\u06a9 \u0628\u0631\u0646\u0627\u0645\u0647 \u0686\u06cc\u0633\u062a\u061f\n1) \u0639\u0627\u0644\u06cc\n2) \u062e\u0648\u0628\n3) \u0636\u0639\u06cc\u0641",
            "5- \u0646\u0638\u0631 \u0634\u0645\u0627 \u062f\u0631 \u0645\u0648\u0631\u062f \u0631\u0627\u062d\u062a\u06cc \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0627\u0632 \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u0686\u06cc\u0633\u062a\u061f\n1) \u0628\u0633\u06cc\u0627\u0631 \u0631\u0627\u062d\u062a \u0627\u0633\u062a\n2) \u0631\u0627\u062d\u062a \u0627\u0633\u062a\n3) \u0645\u0646\u0627\u0633\u0628 \u0646\u06cc\u0633\u062a",
            "6- \u0628\u0647 \u0646\u0638\u0631 \u0634\u0645\u0627 \u0645\u0646\u0627\u0633\u0628 \u062a\u0631\u06cc\u0646 \u0631\u0648\u0634 \u0641\u0631\u0648\u0634 \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u0646\u06af\u0627\u0631 \u0686\u06cc\u0633\u062a\u061f\n1) \u0641\u0631\u0648\u0634 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a\u06cc\n2) \u0641\u0631\u0648\u0634 \u067e\u0633\u062a\u06cc\n3) \u0639\u0631\u0636\u0647 \u062f\u0631 \u0641\u0631\u0648\u0634\u06af\u0627\u0647\u0647\u0627",
            "7- \u0627\u0631\u0632\u06cc\u0627\u0628\u06cc \u0634\u0645\u0627 \u0646\u0633\u0628\u062a \u0628\u0647 \u0645\u062f\u06cc\u0631\u06cc\u062a \u06a9\u0627\u0631\u0647\u0627\u06cc \u0634\u062e\u0635\u06cc \u0648 \u0645\u0627\u0644\u06cc \u06af\u0646\u062c\u0627\u0646\u062f\u0647 \u0634\u062f\u0647 \u062f\u0631 \u0627\u06cc\u0646 \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u0686\u0633\u06cc\u062a\u061f\n1) \u062e\u06cc\u0644\u06cc \u062e\u0648\u0628\n2) \u062e\u0648\u0628\n3) \u0636\u0639\u06cc\u0641",
            "8- \u0622\u06cc\u0627 \u062a\u06a9\u0645\u06cc\u0644 \u062a\u0631 \u06a9\u0631\u062f\u0646 \u0628\u062e\u0634 \u0645\u0627\u0644\u06cc \u0631\u0627 \u067e\u06cc\u0634\u0646\u0647\u0627\u062f \u0645\u06cc \u062f\u0647\u06cc\u062f\u061f\n1) \u0628\u0644\u0647\n2) \u062e\u06cc\u0631\n3) \u0645\u0646 \u0627\u0632 \u0627\u06cc\u0646 \u0627\u0645\u06a9\u0627\u0646 \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0646\u0645\u06cc \u06a9\u0646\u0645",
            "9- \u062f\u0631 \u06a9\u0644 \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u0646\u06af\u0627\u0631 \u0631\u0627 \u0686\u06af\u0648\u0646\u0647 \u0627\u0631\u0632\u06cc\u0627\u0628\u06cc \u0645\u06cc \u06a9\u0646\u06cc\u062f\u061f\n1) \u0628\u0633\u06cc\u0627\u0631 \u062e\u0648\u0628\n2) \u062e\u0648\u0628\n3) \u0636\u0639\u06cc\u0641",
            "10) \u062f\u0631 \u0635\u0648\u0631\u062a\u06cc\u06a9\u0647 \u0646\u0633\u062e\u0647 \u062c\u062f\u06cc\u062f\u06cc \u0627\u0632 \u0627\u06cc\u0646 \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u062a\u0648\u0644\u06cc\u062f \u0634\u0648\u062f \u0622\u06cc\u0627 \u062a\u0645\u0627\u06cc\u0644\u06cc \u0646\u0633\u0628\u062a \u0628\u0647 \u062e\u0631\u06cc\u062f \u0622\u0646 \u062f\u0627\u0631\u06cc\u062f\u061f\n1) \u0628\u0644\u0647\n2) \u062e\u06cc\u0631\n3) \u0628\u0633\u062a\u06af\u06cc \u0628\u0647 \u0627\u0645\u06a9\u0627\u0646\u0627\u062a \u062c\u062f\u06cc\u062f \u0622\u0646 \u062f\u0627\u0631\u062f."
    };

    public SurveyScreen(final BaseScreen parent)
    {
        super(new short[]
        {
                67, 102, 130, 123, 66, 148, 54
        }, null);
        this.parent = parent;
    }

    @Override
    protected final void createContent()
    {
        // Content always comes from the current level, so the view changes only when level changes
        // and scrollList is rebuilt.
        StringBuffer buf = new StringBuffer(questions[level]);
        // Without a display a fixed colour is used and no background image.
        int textColor = display == null ? 14803425 : CalendarForm.textColor;
        ListRenderer font = ArabicFont2.getInstance();
        // Screens wider than 300 px use ArabicFontRenderer in place of ArabicFont2.
        if (canvasWidth > 300) {
            font = ArabicFontRenderer.getInstance();
        }
        short[] glyphs = font.encodeBuffer(buf);
        // The overlay image is passed only when a display exists, matching the fixed colour chosen
        // above.
        scrollList = new ScrollList(getGraphics(), getContentRect(), glyphs, font, textColor, true, display == null ? null : display.overlayImage);
    }

    @Override
    protected final void createCommands()
    {
        // Earlier entries are removed first, since this runs again at every level and would
        // otherwise stack duplicate commands.
        clearMenu();
        short[] opt1 = {
                79, 128, 49, 66, 60, -2, 34
        };
        short[] opt2 = {
                79, 128, 49, 66, 60, -2, 35
        };
        short[] opt3 = {
                79, 128, 49, 66, 60, -2, 36
        };
        short[] backText = {
                87, 164, 74, 50
        };
        short[] exitText = {
                165, 168, 129, 79, 118, 158
        };
        short[] infoText = {
                79, 128, 49, 66, 60, -3, 59, 168
        };
        // The ids 1 to 3 and 6, 7 match the cases in onCommand. Both must change together.
        option1 = new MenuEntry(1, opt1);
        option2 = new MenuEntry(2, opt2);
        option3 = new MenuEntry(3, opt3);
        backItem = new MenuEntry(6, backText);
        leftCommand = new MenuEntry(7, exitText);
        // Id 0 falls to the default case in onCommand, so choosing it changes nothing there.
        rightCommand = new MenuEntry(0, infoText);
        addCommand(rightCommand, 1);
        // The first question offers exit to the parent and later ones offer back, so case 6 never
        // takes level below 0.
        if (level == 0) {
            addCommand(leftCommand, 0);
        } else {
            addCommand(backItem, 0);
        }
        addCommand(option1, 1);
        addCommand(option2, 1);
        addCommand(option3, 1);
    }

    @Override
    public final void onCommand(MenuEntry item)
    {
        switch (item.getId()) {
        case 1:
            // Each option stores its number for the current question, then submitSurvey either
            // shows the next question or sends.
            answers[level] = 1;
            submitSurvey();
            return;
        case 2:
            answers[level] = 2;
            submitSurvey();
            return;
        case 3:
            answers[level] = 3;
            submitSurvey();
            return;
        case 6:
            --level;
            // Setting scrollList to null makes layoutContent build the view again for the new level.
            scrollList = null;
            createCommands();
            layoutContent();
            refresh();
            break;
        case 7:
            canvas.setScreen(parent);
            return;
        default:
            break;
        }
    }

    private void submitSurvey()
    {
        // Moves on until the last question; answering the final entry takes the else branch.
        if (level < questions.length - 1) {
            ++level;
            scrollList = null;
            createCommands();
            layoutContent();
            refresh();
        } else {
            StringBuffer buf = new StringBuffer();
            // Each byte is appended as a decimal number; every slot holds 1 to 3 here, because a
            // level is reached only by answering the one before, so this yields exactly ten digits
            // such as 1321231123.
            for (int i = 0; i < answers.length; ++i) {
                buf.append(answers[i]);
            }
            // Message lines in order: platform property, screen width, screen height, 0 on low
            // memory or 1 otherwise, then the version text followed directly by the answer digits
            // with no separator.
            String message = System.getProperty("microedition.platform");
            Settings settings = Settings.getInstance();
            message += "\n";
            message += Application.appViewer.getWidth() + "\n";
            message += Application.appViewer.getHeight() + "\n";
            // The conditional is evaluated first and its int is appended as the text 0 or 1.
            message += Application.hasLowMemory ? 0 : 1;
            message += "\n";
            message += settings.version;
            message += buf;
            // send the device data and the answers by SMS
            new SmsSender(message, "+10000000000", null, null);
            // The parent is shown right after SmsSender is constructed; this method does not wait
            // on any result from it.
            canvas.setScreen(parent);
        }
    }
}
