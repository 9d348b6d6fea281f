/*
 * Shows a scrolling page of help text that describes the program's seven menus, and returns to the
 * screen it was opened from. The constructor passes an encoded title to the base class and stores
 * the owner. createContent encodes the text with a font chosen by canvas width and wraps it in a
 * ScrollList, with colour and background depending on whether a main screen is present.
 * createCommands adds a single entry with id 1, and onCommand with that id makes the owner the
 * current screen again.
 */
package app;

import sama.framework.app.BaseScreen;

import unnamed.ArabicFont2;
import unnamed.ArabicFontRenderer;
import unnamed.BoxedItem;
import unnamed.CalendarForm;
import unnamed.ListRenderer;
import unnamed.MenuEntry;
import unnamed.Rect;
import unnamed.ScrollList;

public final class HelpScreen extends BoxedItem
{
    /**
     * The title is already an encoded short array rather than a String. It is static because the
     * constructor's super call cannot read instance fields before the object is set up.
     */
    private static short[] encodedTitle = { 131, 169, 59, 66, 70, 168 };

    /**
     * Kept only so the menu command can reattach it. A null owner would go straight to
     * setScreen.
     */
    private final BaseScreen owner;

    public HelpScreen(BaseScreen owner)
    {
        // The base class receives the title first; the owner field can only be assigned after this
        // call returns.
        super(encodedTitle, null);
        this.owner = owner;
    }

    //-------------------------------------------------------------------------
    // Content
    //-------------------------------------------------------------------------

    protected final void createContent()
    {
        // Prepare
        Rect rectangle = this.getContentRect();

        // Unlike the support page's pre-encoded arrays, this is a plain String, so it goes through
        // font.encode before the ScrollList gets it.
        String text = "معرفی منوهای برنامه:\n" +
                      "1- تقویم: در این قسمت یک تقویم کامل به شما نشان داده می شود که در کنار آن ابزارهای زیادی قرار گرفته اند. از جمله این ابزارها نمایش یادآوری ها، ثبت یادآوری ها، نمایش مناسبت، نمایش اعمال مربوط به هر روز، نمایش اوقات شرعی و ... می باشند.\n" +
                      "2- مدیریت مالی: در این قسمت شما می توانید برای انواع حسابهای بانکی و یا حساب اشخاص و یا حسابهای دخل و خرج خود، یک سرفصل جدید ایجاد نموده و انواع رفت و آمدهای مالی را در آنها مشخص نمایید. همچنین در این قسمت شما می توانید برای چک های دریافتی و یا پرداختی خود، انواع یادآوری ها را درج نمایید.\n" +
                      "3- آب و هوا: در این قسمت شما می توانید با استفاده از گزینه به روز رسانی، آب و هوای شهر انتخابی خود را تا چهار روز آینده مشاهده نمایید.\n" +
                      "4- قبله نما: در صورتیکه بخواهید قبله را به صورت دقیق مشخص نمایید می توانید از این گزینه استفاده نمایید. لازم به ذکر است در صورتیکه از شاخص خورشید برای جهت یابی استفاده می نمایید، فقط به هنگام اذان ظهر دقیق جهت را نشان می دهد و در سایر زمانها به دلیل خطاهای جغرافیایی، جهت نشان داده شده دقیق نخواهد بود.\n" +
                      "5- امکانات: در این قسمت یک سری امکانات مفید از جمله ادعیه منتخب، ذکر شمار، مدیریت روزه های قضا و مدیریت نمازهای قضا وجود دارد.\n" +
                      "6- تنظیمات: در این قسمت یک سری گزینه جهت تنظیمات مختلفی که در برنامه وجود دارد قرار گرفته که شما می توانید با تغییر مقادیر آنها، نحوه عملکرد نرم افزار را تغییر دهید.\n" +
                      "7- خروج: در صورتیکه بخواهید از برنامه خارج شوید باید از این گزینه استفاده نمایید. بعد از انتخاب این امکان، دو گزینه به شما ارائه می گردد که باید یکی از آنها را انتخاب نمایید. یکی پنهان سازی است و دیگری خروج کامل. در صورتیکه تنظیم پخش اذان را انجام داده و یا یک یادآوری ثبت کرده باشید که بخواهید در زمان مشخص فعال شوند باید از گزینه پنهان سازی استفاده کنید و در غیر اینصورت می توانید از خروج کامل استفاده کنید.";

        // wide screens use the larger font
        ListRenderer font = ArabicFont2.getInstance();
        // The test is strictly greater than 300: a 320 pixel canvas switches to
        // ArabicFontRenderer, while a 300 or 240 pixel canvas keeps ArabicFont2.
        if (this.canvasWidth > 300) font = ArabicFontRenderer.getInstance();

        // With no main screen, the text is the fixed light grey 14803425 with no background image.
        // With one, it follows CalendarForm.textColor over the main screen's overlay.
        this.scrollList = new ScrollList(this.getGraphics(),
                                         rectangle,
                                         font.encode(text),
                                         font,
                                         this.display == null ? 14803425 : CalendarForm.textColor,
                                         true,
                                         this.display == null ? null : this.display.overlayImage);
    }
    
    //-------------------------------------------------------------------------
    // Menu
    //-------------------------------------------------------------------------

    protected final void createCommands()
    {
        // The label is already in encoded form, so it goes to MenuEntry without an encode call.
        short[] label = { 165, 168, 129, 79, 118, 158 };
        // Stored in this.leftCommand as well as being added at position 0.
        this.leftCommand = new MenuEntry(1, label);
        // Position 0 places this entry first; the support page adds its entry at position 1.
        this.addCommand(this.leftCommand, 0);
    }

    //-------------------------------------------------------------------------
    // Command
    //-------------------------------------------------------------------------

    public final void onCommand(final MenuEntry menu)
    {
        // Only id 1 is handled, so any other id leaves the screen unchanged.
        switch (menu.getId())
        {
            case 1:
                // Control returns to the screen passed to the constructor; this page keeps no
                // other link back.
                canvas.setScreen(this.owner);
                break;
        }
    }
}
