/*
 * Static canvas helpers. drawProgressBar paints directly on AppCanvas's graphics and flushes at
 * once. tileBackground and drawBackground fill an image or the whole screen with rows of the
 * /gfx/blr.bin pattern through ImageTiler. The load methods return null instead of throwing when
 * an image can't be built. progressColor is shared, mutable state that is read on every progress
 * draw.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppCanvas;
import sama.framework.app.RecordStorage;

/**
 * Utility for loading images, tiling the background and drawing a progress bar.
*/
public final class ImageLoader
{
    public static int progressColor = 0x63C66F;
    private static int hiddenCounter = 0;

    /**
     * A total of zero makes the fill-width division throw ArithmeticException.
     */
    public static void drawProgressBar(int current, int total)
    {
        Graphics g = AppCanvas.getCanvasGraphics();
        // current is treated as a zero-based index and becomes a count. For example, index 4 of
        // total 10 on a 240-pixel screen fills 5 * 220 / 10 = 110 of the 220 pixels.
        current++;
        int barWidth = AppCanvas.getScreenWidth() - 20;

        // Draw background
        g.setColor(0xFFFFFF);
        g.fillRect(10, 10, barWidth, 5);

        // Draw progress
        g.setColor(progressColor);
        g.fillRect(10, 10, current * barWidth / total, 5);

        // Draw border
        g.setColor(0);
        g.drawRect(10, 10, barWidth, 5);

        AppCanvas.flushCanvas();
    }

    public static void drawImageClipped(Graphics g, Image img, Rect clip)
    {
        int oldClipX = g.getClipX();
        int oldClipY = g.getClipY();
        int oldClipW = g.getClipWidth();
        int oldClipH = g.getClipHeight();
        // The clip is one pixel wider and taller than the rectangle, so the column at clip.x +
        // clip.width and the row at clip.y + clip.height are also drawn.
        g.setClip(clip.x, clip.y, clip.width + 1, clip.height + 1);
        g.drawImage(img, clip.x, clip.y, Graphics.TOP | Graphics.LEFT);
        // Restoring the saved clip keeps the caller's clipping unchanged after the draw.
        g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
    }

    public static void tileBackground(Image target)
    {
        Image pattern = loadImage("/gfx/blr.bin");
        Graphics g = target.getGraphics();
        int patternHeight = pattern.getHeight();
        // The extra row covers any remainder when the height isn't a multiple of the pattern
        // height. For example, height 100 with pattern 30 gives 100 / 30 + 1 = 4 rows, the last
        // starting at y = 90.
        int rows = target.getHeight() / patternHeight + 1;

        for (int row = 0; row < rows; row++)
        {
            int y = row * patternHeight;
            ImageTiler.drawHorizontalTiled(g, y, 0, target.getWidth(), pattern, 0, 0);
        }

        // Requests a collection once the pattern image, held only in a local, is no longer needed.
        System.gc();
    }

    public static void drawBackground()
    {
        Image pattern = loadImage("/gfx/blr.bin");
        Graphics g = AppCanvas.getCanvasGraphics();
        int patternHeight = pattern.getHeight();
        int rows = AppCanvas.getScreenHeight() / patternHeight + 1;

        for (int row = 0; row < rows; row++)
        {
            int y = row * patternHeight;
            ImageTiler.drawHorizontalTiled(g, y, 0, AppCanvas.getScreenWidth(), pattern, 0, 0);
        }

        System.gc();
    }

    /**
     * Returns null and prints the path if the image can't be created, so callers must handle null.
     */
    public static Image loadImage(String path)
    {
        Image img = null;
        try
        {
            img = Image.createImage(path);
        }
        catch (IOException e)
        {
            System.err.println("Error loading image: " + path);
        }
        return img;
    }

    /**
     * Catches any Exception, including ones from building the ResourceStream, and returns null.
     */
    public static Image loadImageStream(String path)
    {
        Image img = null;
        try
        {
            ResourceStream stream = new ResourceStream(path);
            img = Image.createImage(stream);
        }
        catch (Exception e)
        {
            System.err.println("Error loading image: " + path);
        }
        return img;
    }

    public static Image loadLocalizedImage(String path)
    {
        // The path is first resolved through RecordStorage.getStorePath and then loaded like any
        // other image.
        path = RecordStorage.getStorePath(path);
        return loadImage(path);
    }

    /**
     * Draws a triangle
     * */
    public static void drawTriangleLeft(Graphics g, int x, int y, int size, int color)
    {
        // With s = 5 this draws ten rows, from y - 5 to y + 4, all ending at x. Row i reaches left
        // to x - i, so the shape is one pixel wide at the top and bottom rows and five wide at y -
        // 1 and y, pointing left.
        g.setColor(color);

        int s = 5;              //Triangle size
        for (int i = 0; i < s; i++)
        {
            //Upper and lower half of the triangle
            g.drawLine(x - i, y - s + i, x, y - s + i);
            g.drawLine(x - i, y + s - i - 1, x, y + s - i - 1);
        }
    }

    /**
     * Draws a triangle
     * */
    public static void drawTriangleRight(Graphics g, int x, int y, int size, int color)
    {
        // The mirror of drawTriangleLeft: each row starts at x - 5 and reaches right to x - 5 + i.
        // The widest rows, at y - 1 and y, end at x - 1, so the tip points right.
        g.setColor(color);

        int s = 5;              //Triangle size
        for (int i = 0; i < s; i++)
        {
            //Upper and lower half of the triangle
            g.drawLine(x - s, y - s + i, x - s + i, y - s + i);
            g.drawLine(x - s, y + s - i - 1, x - s + i, y + s - i - 1);
        }
    }
}
