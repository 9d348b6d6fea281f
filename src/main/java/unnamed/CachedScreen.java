/*
 * Shows a text in a scrolling list over a background that is composed once and kept in an Image.
 * createContent picks a text layout, encodes the text and, when a display exists, builds a
 * backdrop from the overlay and the cached background for the ScrollList. paint takes one of four
 * paths chosen by the lowMemory, hasOwnBuffer, visible and finished flags, and the single command
 * goes back to the parent screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.BaseScreen;
import sama.framework.app.RecordStorage;

// Shows a text in a scroll list over a cached background
public final class CachedScreen extends BoxedItem {
    private final BaseScreen parent;
    private final StringBuffer text;
    private Image cachedImage;

    public CachedScreen(BaseScreen parent, short[] content, StringBuffer text) {
        super(content, null);
        this.parent = parent;
        this.text = text;
    }

    // Builds the scroll list for the text
    protected final void createContent() {
        // Without a display the layout is ArabicFont2; with one, RecordStorage.mode 2 picks
        // ArabicFont and any other mode ArabicFontRenderer.
        TextLayout layout;
        if (display == null) {
            layout = ArabicFont2.getInstance();
        } else if (RecordStorage.mode == 2) {
            layout = ArabicFont.getInstance();
        } else {
            layout = ArabicFontRenderer.getInstance();
        }
        short[] codes = layout.encodeBuffer(this.text);
        Image tabImage = null;
        // drawCachedBackground reads display fields, so the backdrop is built only when display
        // exists; otherwise ScrollList gets a null image.
        if (display != null) {
            tabImage = Image.createImage(this.canvasWidth, viewHeight);
            Graphics g = tabImage.getGraphics();
            g.drawImage(display.overlayImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            this.drawCachedBackground(g);
        }
        // Without a display the text uses this fixed color; with one it is 0.
        int textColor = display == null ? 14803425 : 0;
        scrollList = new ScrollList(this.getGraphics(), this.getContentRect(), codes, layout, textColor, true, tabImage);
    }

    // Content rect shrunk for the text area
    protected final Rect getContentRect() {
        Rect r = new Rect(super.getContentRect());
        r.deflate(5);
        // Below 240 pixels wide the rectangle starts 5 higher and grows 10 taller; the extra 3 off
        // the width applies at every size.
        if (this.canvasWidth < 240) {
            r.y -= 5;
            r.height += 10;
        }
        r.width -= 3;
        return r;
    }

    public final void paint() {
        // Low memory: everything goes straight to the screen over a solid fill, and visible is
        // cleared.
        if (lowMemory) {
            Graphics g = this.getGraphics();
            g.setColor(backgroundColor);
            g.fillRect(0, 0, this.canvasWidth, viewHeight);
            paintHeader(g);
            super.paintContent(g);
            if (menu != null) menu.repaint();
            visible = false;
        } else if (!hasOwnBuffer) {
            Graphics g = this.getGraphics();
            this.drawCachedBackground(g);
            paintHeader(g);
            super.paintContent(g);
            if (menu != null) {
                menu.paint(g);
            }
        } else if (!visible && !finished) {
            Graphics g = this.getGraphics();
            g.drawImage(bufferImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        } else {
            visible = false;
            Graphics g = bufferImage.getGraphics();
            g.drawRegion(display.overlayImage, 0, 0, this.canvasWidth, viewHeight, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
            paintHeader(g);
            if (menu != null) {
                menu.paint(g);
            }
            super.paintContent(g);
            if (finished) {
                Graphics screenG = this.getGraphics();
                screenG.drawImage(bufferImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                finished = false;
            }
        }
    }

    protected final void paintContent(Graphics g) {
        super.paintContent(g);
    }

    // Draws the background, building and caching it on first use
    private void drawCachedBackground(Graphics g) {
        Image img;
        if (this.cachedImage != null) {
            img = this.cachedImage;
        } else {
            // Built once at canvasWidth by viewHeight; later calls reuse it.
            this.cachedImage = Image.createImage(this.canvasWidth, viewHeight);
            Graphics bufG = this.cachedImage.getGraphics();
            bufG.drawImage(display.overlayImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            int pad = display.headerHeight;
            // pad + h equals screenHeight minus the bar height plus 3; e.g. screenHeight 320, bar
            // 30 and header 40 give h 253, so 40 and 293 go to drawVerticalTiled.
            int h = this.screenHeight - ActionBar.getBarHeight() - pad + 3;
            Image tile = ImageLoader.loadImage("/gfx/do/f.bin");
            // The tile is scaled to canvasWidth minus 2, e.g. 238 on a 240 wide canvas.
            Image scaledTile = ImageTiler.scaleHorizontal(this.canvasWidth - 3 - 3 + 4, tile, 10, 10);
            ImageTiler.drawVerticalTiled(bufG, 3, pad, pad + h, scaledTile, 10, 10);
            // Small screens use the shadow image with an s suffix.
            String suffix = display.smallScreen ? "s" : "";
            Image shadow = ImageLoader.loadImage("/gfx/do/sh" + suffix + ".bin");
            bufG.drawImage(shadow, 3, pad, Graphics.TOP | Graphics.LEFT);
            img = this.cachedImage;
        }
        if (img == null) return;
        g.drawImage(img, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    protected final void createCommands() {
        short[] labelCodes = {165, 168, 129, 79, 118, 158};
        this.addCommand(new MenuEntry(0, labelCodes), 0);
    }

    // Shows the stored screen
    public final void onCommand(MenuEntry item) {
        // The only command, added in createCommands, leads back to the screen passed to the
        // constructor.
        canvas.setScreen(this.parent);
    }
}
