/*
 * Checks the image helpers against real resources and pixel buffers. Loaders return null for a
 * missing path. Packed files are read through ResourceStream and still decode. ImageTiler's
 * three-slice scaling and tiling are read back pixel by pixel. ClipManager narrows a Graphics clip
 * and then restores it. Screens are opened in every theme while System.err is captured, and any
 * failed image load fails the test. Settings.themeId and System.err are changed only inside a try
 * whose finally block restores them.
 */
package unnamed;

import sama.framework.app.Host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import sama.framework.app.BaseScreen;


/** Image loading, tiling and the placeholder images. */
public class ImagesTest {

    @BeforeClass
    public static void boot() throws Exception {
        Host.start();
    }

    @Test
    public void aMissingPathGivesNullNotAThrow() {
        assertNull(ImageLoader.loadImage("/gfx/none.bin"));
        assertNull(ImageLoader.loadImageStream("/a/ba/none.bin"));
        assertNull(ImageLoader.loadLocalizedImage("/gfx/none.bin"));
        // a failed load is not cached, so asking again fails the same way
        for (int i = 0; i < 2; i++) {
            assertNull(IconCache.loadIcon("none"));
            assertNull(IconCache.loadImage("/frm/none.png", true));
        }
        // The same call with a name that exists returns an image.
        assertNotNull(IconCache.loadIcon("actionbar"));
    }

    @Test
    public void packedImagesSkipTheirSixteenByteHeader() throws Exception {
        ResourceStream in = new ResourceStream("/a/ba/b0.bin");
        // The stream's first two bytes are 0x89 and 'P', and loadImageStream still decodes the
        // same path.
        assertEquals(0x89, in.read());
        assertEquals('P', in.read());
        in.close();
        assertNotNull(ImageLoader.loadImageStream("/a/ba/b0.bin"));
        assertNotNull(ImageLoader.loadImageStream("/b/ba/b16.bin"));
    }

    private static int[] row(Image img) {
        int[] rgb = new int[img.getWidth()];
        // A scan length equal to the width with a height of 1 reads only row 0.
        img.getRGB(rgb, 0, img.getWidth(), 0, 0, img.getWidth(), 1);
        return rgb;
    }

    /** A 1-px-high source: 5 px left cap (colour 1), 20 px centre (2..21), 5 px right cap (99). */
    private static Image source() {
        int[] px = new int[30];
        for (int i = 0; i < 30; i++) {
            // Pixels 0 to 4 are 1, pixels 5 to 24 are 2 to 21 (i - 3), and pixels 25 to 29 are 99,
            // all opaque.
            px[i] = 0xFF000000 | (i < 5 ? 1 : i >= 25 ? 99 : i - 3);
        }
        return Image.createRGBImage(px, 30, 1, true);
    }

    @Test
    public void threeSliceScalingKeepsTheCapsAndTilesTheCentre() {
        // At 72 px the centre span is 62: copies start at 5, 25 and 45, and the last copy covers
        // 47 to 66, so out[25] is 2 and out[66] is 21.
        int[] out = row(ImageTiler.scaleHorizontal(72, source(), 5, 5));
        assertEquals(72, out.length);
        assertEquals(1, out[0] & 0xFFFFFF);
        assertEquals(1, out[4] & 0xFFFFFF);
        assertEquals(2, out[5] & 0xFFFFFF);
        assertEquals(2, out[25] & 0xFFFFFF);
        // the last centre copy is placed flush against the right cap
        assertEquals(21, out[66] & 0xFFFFFF);
        assertEquals(99, out[67] & 0xFFFFFF);
        assertEquals(99, out[71] & 0xFFFFFF);
        // scaled below the centre's size: the caps stay, with the centre's last 10 px between them
        int[] col = new int[20];
        // The same pixels laid out as a 1x30 column, so the vertical path is checked with the same
        // numbers.
        ImageTiler.scaleVertical(20, Image.createRGBImage(row(source()), 1, 30, true), 5, 5).getRGB(col, 0, 1, 0, 0, 1, 20);
        int[][] both = {row(ImageTiler.scaleHorizontal(20, source(), 5, 5)), col};
        for (int k = 0; k < 2; k++) {
            assertEquals(1, both[k][4] & 0xFFFFFF);
            // At 20 px the centre span is 10 and holds the source's values 12 to 21, so index 5 is
            // 12 and index 15 is already the right cap.
            assertEquals(12, both[k][5] & 0xFFFFFF);
            assertEquals(99, both[k][15] & 0xFFFFFF);
        }

        // drawn tiling, with no centre piece left over (a zero-wide region) and with one
        for (int span = 50; span <= 57; span += 7) {
            Image dst = Image.createImage(span, 1);
            ImageTiler.drawHorizontalTiled(dst.getGraphics(), 0, 0, span, source(), 5, 5);
            int[] d = row(dst);
            assertEquals(1, d[4] & 0xFFFFFF);
            assertEquals(2, d[5] & 0xFFFFFF);
            assertEquals(21, d[44] & 0xFFFFFF);
            assertEquals(99, d[span - 2] & 0xFFFFFF);
        }
        // the blur tile behind message boxes
        ImageLoader.tileBackground(Image.createImage(100, 130));
    }

    @Test
    public void theClipIsNarrowedAndRestored() {
        Graphics g = Image.createImage(100, 100).getGraphics();
        ClipManager clip = new ClipManager(g);
        // The full 100x100 clip meets (50, 60, 100, 100) in x 50 to 100 and y 60 to 100, a height
        // of 40, and true means the overlap is not empty.
        assertTrue(clip.intersectClip(50, 60, 100, 100));
        assertEquals(50, g.getClipX());
        assertEquals(40, g.getClipHeight());
        clip.restoreClip();
        assertEquals(0, g.getClipY());
        assertEquals(100, g.getClipHeight());
        // no overlap: nothing to draw, and the clip stays as it was
        assertFalse(clip.intersectClip(200, 0, 10, 10));
        assertEquals(100, g.getClipWidth());
    }

    /** CalendarForm's header text comes from one of /cal/1.h to /cal/26.h, picked at random. */
    @Test
    public void theDayTextIsReadFromTheCalendarFiles() throws Exception {
        for (int i = 0; i < 60; i++) {
            // Sixty calls with sleeps of 1 to 3 ms, and every result must carry both its current
            // and previous text.
            TextState day = DataManager.getInstance().loadRandomCalendar();
            assertNotNull(day.current);
            assertNotNull(day.previous);
            Thread.sleep(1 + i % 3);
        }
    }

    private static void show(BaseScreen screen) {
        Host.show(screen);
    }

    /** Opening screens in every colour theme finds every image they ask ImageLoader for. */
    @Test
    public void screensFindEveryImageTheyLoadInEveryTheme() {
        Settings settings = Settings.getInstance();
        int theme = settings.themeId;
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // An autoflushing stream sends each "Error loading image" line into the buffer as it is
        // printed.
        System.setErr(new PrintStream(log, true));
        try {
            BaseScreen home = MainMenu2.getInstance();
            // Seventeen themes, 0 to 16, with dates from 1404/01/01 up to 1404/05/17 at t = 16.
            for (int t = 0; t <= 16; t++) {
                settings.themeId = (byte) t;
                new MainScreen();
                PersianDate day = new PersianDate(1404, 1 + t % 12, 1 + t);
                show(new CalendarScreen2(day));
                show(new CalendarForm(home, day));
            }
            show(home);
            show(new QiblaScreen(home, 0));
            show(new QiblaScreen(home, 1));
            show(new WeatherScreen());
            show(new ClockScreen(home, new PersianDate(1404, 7, 7)));
        } finally {
            // Restoring in finally leaves System.err and the theme as they were even when a screen
            // throws.
            System.setErr(err);
            settings.themeId = (byte) theme;
            new MainScreen();
        }
        String missing = "";
        // Only lines with the loader's error prefix are kept, and comparing them with "" prints
        // each one when the test fails.
        String[] lines = log.toString().split("\n");
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].startsWith("Error loading image")) {
                missing += lines[i] + "\n";
            }
        }
        assertEquals("", missing);
    }
}
