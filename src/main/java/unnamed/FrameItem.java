/*
 * Base for scene screens whose header is drawn by MainScreen.drawHeader with a stored frame style;
 * the three-argument constructor keeps the given frame, while the two-argument one leaves the
 * style null.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class FrameItem extends SceneScreen {
    protected PersianDate frameStyle;

    public FrameItem(short[] header, PersianDate frame, byte frameStyle) {
        super(header, (byte) 0);


        this.frameStyle = frame;
    }

    public FrameItem(short[] header, PersianDate frame) {
        super(header, (byte) 0);


        this.frameStyle = null;
    }

    protected void paintHeader(Graphics g) {
        MainScreen.drawHeader(g, this.lowMemory, this.titleText, this.frameStyle);
    }
}
