/*
 * A list row that, when highlighted is set, draws a line under its caption after the inherited
 * ListItem2 drawing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Application;
import sama.framework.app.RecordStorage;

public final class UnderlinedItem extends ListItem2 {

    public boolean highlighted = false;

    /**
     * Only id and data reach ListItem2; value and hint are not used, and the caption passed up is
     * null.
     */
    public UnderlinedItem(int id, String value, short[] data, String hint) {
        super(id, null, data, null);
    }

    public final void draw(Graphics g, int top, int midY, int minY, int bottomY,
            int labelDiv, int imageX, int imageY, int selectorX) {
        super.draw(g, top, midY, minY, bottomY, labelDiv, imageX, imageY, selectorX);
        // Leaves room for an icon, 20 pixels per mode step.
        int indent = hasIcon ? 20 * RecordStorage.mode : 0;
        if (highlighted) {
            g.setColor(0xFFFFFF);
            int baseWidth = ArabicFont2.getInstance().getTextWidth(caption);
            int xStart = midY - margin - indent;
            int width = baseWidth - labelDiv;
            int xEnd = minY;
            xStart -= 4;
            // On low-memory devices the line is grey and starts 10 pixels further right.
            if (Application.hasLowMemory) {
                g.setColor(0xE1E1E1);
                xStart += 10;
            }
            // The line runs leftward from xStart by width but never past minY; for example midY
            // 200, margin 5 and no icon give xStart 191, and an 80-pixel caption with labelDiv 0
            // ends at max(111, minY).
            int rightEdge = Math.max(xStart - width, xEnd);
            int yPos = bottomY + 10;
            g.drawLine(xStart, yPos, rightEdge, yPos);
        }
    }
}
