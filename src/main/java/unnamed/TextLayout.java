/*
 * Draws text encoded as arrays of short glyph codes with a bitmap font, right to left from a given
 * right edge. A code up to 200 is the sprite slice between indices[c] and indices[c+1]. A code
 * above 200 is an overlay mark (code minus 200) drawn without advancing, -2 is a 2-pixel gap, -3
 * and -4 draw nothing, and codes between two -5 markers are plain text handed to SmallFontFactory.
 * With shapingEnabled, shapeCharA or shapeCharB followed by C, D or E becomes one of six combined
 * glyphs from shapeBaseIndex. drawRightAligned is the core; the other draw methods reuse its rules
 * for other anchors or for AmountFormatter data.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class TextLayout
        extends ListRenderer {
    /**
     * Off by default; a subclass must set it and the shapeChar fields before combined glyphs are
     * drawn.
     */
    protected boolean shapingEnabled = false;
    protected short shapeCharA;
    protected short shapeCharB;
    protected short shapeCharC;
    protected short shapeCharD;
    protected short shapeCharE;
    /**
     * Combined glyphs occupy six consecutive codes from here: offsets 0, 2 and 4 pair shapeCharA
     * with D, E and C, and 1, 3 and 5 pair shapeCharB with them.
     */
    protected int shapeBaseIndex;

    public TextLayout(int colorType) {
        super(colorType);
    }

    public TextLayout() {
    }

    /**
     * Draws a glyph whose right edge is at cx and returns its width; a color other than -1 first
     * fills the glyph box as background. Any exception, such as a code outside indices, makes it
     * return 0.
     */
    public final int drawChar(Graphics g, int y, int cx, short ch, int color) {
        try {
            if (ch == -2) {
                int w = getCharWidth(ch);
                if (color != -1) {
                    g.setColor(color);
                    g.fillRect(cx - w, y, w, this.height);
                }
                return w;
            }
            if ((ch == -3) || (ch == -4)) {
                return 0;
            }
            // Example: indices[5] = 30 and indices[6] = 37 give code 5 a width of 7, drawn from cx
            // - 7.
            int w = this.indices[(ch + 1)] - this.indices[ch];
            if (color != -1) {
                g.setColor(color);
                g.fillRect(cx - w, y, w, this.height);
            }
            g.drawRegion(this.sprite, this.indices[ch], 0, w, this.height, 0, cx - w, y, Graphics.TOP | Graphics.LEFT);

            return w;
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Draws without background, using drawRegion transform 5 (Sprite.TRANS_ROT90 in MIDP): py
     * becomes the destination x and rightX - gw the destination y, so a run of glyphs advances
     * along the vertical axis. Returns the width, or 0 for -3, -4 or on any exception.
     */
    private int drawGlyphNoBg(Graphics g, int py, int rightX, short code) {
        try {
            if (code == -2) {
                return getCharWidth(code);
            }
            if ((code == -3) || (code == -4)) {
                return 0;
            }
            int gw = this.indices[(code + 1)] - this.indices[code];
            g.drawRegion(this.sprite, this.indices[code], 0, gw, this.height,
                    5, py, rightX - gw, Graphics.TOP | Graphics.LEFT);
            return gw;
        } catch (Exception ignore) {
        }
        return 0;
    }

    /**
     * Makes the text start at x by passing x + width as the right edge; returns the width.
     */
    public final int drawLeftAligned(Graphics g, int y, int x, short[] glyphs) {
        int width = getTextWidth(glyphs);
        drawRightAligned(g, y, x + width, glyphs);
        return width;
    }

    /**
     * Centres the text on x by putting its right edge half the width to the right.
     */
    public final int drawCentered(Graphics g, int y, int x, short[] glyphs) {
        int width = getTextWidth(glyphs);
        drawRightAligned(g, y, x + width / 2, glyphs);
        return width;
    }

    public final int drawLine(Graphics g, int y, int x, short[] glyphs) {
        return drawCentered(g, y, x, glyphs);
    }

    /**
     * x is the right edge; each glyph ends at the current x, which then moves left by the glyph's
     * width, so tx - x is the width drawn. Example: widths 7 and 5 from x = 100 draw at 93..100
     * and 88..93 and return 12.
     */
    public final int drawRightAligned(Graphics g, int y, int x, short[] glyphs) {
        int tx = x;
        for (int i = 0; i < glyphs.length; i++) {
            short ch;
            if ((ch = glyphs[i]) == -5) {
                // codes between two -5 markers are plain characters drawn with the small font
                i++;
                // j copies the run while i is advanced separately to the closing -5, which the
                // for-loop increment then skips; a missing closing marker throws, since nothing
                // here catches it.
                int j = i;
                SmallFontFactory font = SmallFontFactory.forFont(this.colorType);
                StringBuffer sb = new StringBuffer();
                while (glyphs[j] != -5) {
                    sb.append((char) glyphs[j++]);
                }
                x -= font.drawShaped(g, y, x, font.shapeText(sb));

                for (; glyphs[i] != -5; i++) ;
            } else if (ch == -2) {
                x -= 2;
            } else if (ch > 200) {
                // The mark's right edge is x plus its own width, so it starts at x, the left edge
                // of the glyph drawn before it, and x does not move.
                short mark = (short) (ch - 200);
                drawChar(g, y, x + getCharWidth(mark), mark, -1);
            } else {
                int next;
                // A shapeCharA or shapeCharB followed by C, D or E, possibly with one overlay mark
                // in between, is drawn as a single combined glyph. The look-ahead reads glyphs[i+1]
                // or glyphs[i+2], so a pair at the end of the array throws.
                if ((this.shapingEnabled) && ((ch == this.shapeCharA) || (ch == this.shapeCharB))) {

                    boolean shaped = true;

                    if ((next = glyphs[(i + 1)]) > 200) {
                        if (((next = glyphs[(i + 2)]) != this.shapeCharC) &&
                                (next != this.shapeCharD) &&
                                (next != this.shapeCharE)) {
                            shaped = false;
                        }

                    } else if ((next != this.shapeCharC) &&
                            (next != this.shapeCharD) &&
                            (next != this.shapeCharE)) {
                        shaped = false;
                    }


                    if (!shaped) {
                        x -= drawChar(g, y, x, ch, -1);
                    } else {
                        // Example: shapeCharB followed by shapeCharE draws code shapeBaseIndex +
                        // 3.
                        int ligature = 0;
                        if (ch == this.shapeCharA) {
                            if (next == this.shapeCharD) {
                                ligature = 0;
                            } else if (next == this.shapeCharE) {
                                ligature = 2;
                            } else if (next == this.shapeCharC) {
                                ligature = 4;
                            }

                        } else if (next == this.shapeCharD) {
                            ligature = 1;
                        } else if (next == this.shapeCharE) {
                            ligature = 3;
                        } else if (next == this.shapeCharC) {
                            ligature = 5;
                        }


                        int charW = drawChar(g, y, x,
                                (short) (this.shapeBaseIndex + ligature), -1);
                        // A mark between the pair is drawn starting at the middle of the combined
                        // glyph, and i skips both the mark and the partner; otherwise i skips only
                        // the partner.
                        if (glyphs[(i + 1)] > 200) {
                            short mark = (short) (glyphs[(i + 1)] - 200);
                            drawChar(g, y, x + getCharWidth(mark) - charW / 2, mark, -1);
                            i += 2;
                        } else {
                            i++;
                        }
                        x -= charW;
                    }
                } else {
                    x -= drawChar(g, y, x, ch, -1);
                }
            }
        }
        return tx - x;
    }

    /**
     * Like drawRightAligned, but reads from data and gives each glyph a background colour from
     * markRanges; overlay marks reset the range to -1. It always returns 0.
     */
    public final int drawItems(Graphics g, int y, int x, AmountFormatter data, int start, int end, Vector breaks) {
        // ranges[0] is the background colour handed to drawChar for the current index; markRanges
        // fills it from breaks.
        int[] ranges = new int[2];
        for (int i = start; i < end; i++) {

            short ch;
            if ((ch = data.readAt(i)) > 200) {
                ranges[0] = -1;
                ranges[1] = -1;
            } else {
                markRanges(ranges, breaks, i);
            }
            // i is moved to the closing -5 before drawEmbeddedText, which reads back from there;
            // the loop increment then steps past it.
            if (ch == -5) {
                for (;
                     data.readAt(++i) != -5; ) ;
                x -= drawEmbeddedText(g, y, x, data, i);
            } else if ((ch != -3) && (ch != -4)) {
                int next;
                if (ch > 200) {
                    short mark = (short) (ch - 200);
                    drawChar(g, y, x + getCharWidth(mark), mark, ranges[0]);
                } else if ((this.shapingEnabled) && ((ch == this.shapeCharA) || (ch == this.shapeCharB))) {

                    boolean shaped = true;

                    if ((next = data.readAt(i + 1)) > 200) {
                        if (((next = data.readAt(i + 2)) != this.shapeCharC) &&
                                (next != this.shapeCharD) &&
                                (next != this.shapeCharE)) {
                            shaped = false;
                        }

                    } else if ((next != this.shapeCharC) &&
                            (next != this.shapeCharD) &&
                            (next != this.shapeCharE)) {
                        shaped = false;
                    }


                    if (!shaped) {
                        x -= drawChar(g, y, x, ch, ranges[0]);
                    } else {
                        int ligature = 0;
                        if (ch == this.shapeCharA) {
                            if (next == this.shapeCharD) {
                                ligature = 0;
                            } else if (next == this.shapeCharE) {
                                ligature = 2;
                            } else if (next == this.shapeCharC) {
                                ligature = 4;
                            }

                        } else if (next == this.shapeCharD) {
                            ligature = 1;
                        } else if (next == this.shapeCharE) {
                            ligature = 3;
                        } else if (next == this.shapeCharC) {
                            ligature = 5;
                        }


                        int charW = drawChar(g, y, x,
                                (short) (this.shapeBaseIndex + ligature), ranges[0]);
                        if (data.readAt(i + 1) > 200) {
                            short mark = (short) (data.readAt(i + 1) - 200);
                            drawChar(g, y, x + getCharWidth(mark) - charW / 2, mark, ranges[0]);
                            i += 2;
                        } else {
                            i++;
                        }
                        x -= charW;
                    }
                } else {
                    x -= drawChar(g, y, x, ch, ranges[0]);
                }
            }
        }
        return 0;
    }

    /**
     * Variant of drawRightAligned for AmountFormatter data without backgrounds, using
     * drawGlyphNoBg; returns the width consumed.
     */
    public final int drawEntry(Graphics g, int y, int x, AmountFormatter data, int start, int end) {
        int tx = x;


        for (int i = start; i < end; i++) {
            short ch;
            if ((ch = data.readAt(i)) == -5) {
                for (;
                     data.readAt(++i) != -5; ) ;
                x -= drawEmbeddedText(g, y, x, data, i);
            } else if ((ch != -3) && (ch != -4)) {
                int next;

                if (ch == -2) {
                    x -= 2;
                } else if (ch > 200) {
                    short mark = (short) (ch - 200);
                    // Marks follow the same right-edge rule as in drawRightAligned, without
                    // background.
                    drawGlyphNoBg(g, y, x + getCharWidth(mark), mark);
                } else if ((this.shapingEnabled) && ((ch == this.shapeCharA) || (ch == this.shapeCharB))) {

                    boolean shaped = true;

                    if ((next = data.readAt(i + 1)) > 200) {
                        if (((next = data.readAt(i + 2)) != this.shapeCharC) &&
                                (next != this.shapeCharD) &&
                                (next != this.shapeCharE)) {
                            shaped = false;
                        }

                    } else if ((next != this.shapeCharC) &&
                            (next != this.shapeCharD) &&
                            (next != this.shapeCharE)) {
                        shaped = false;
                    }


                    if (!shaped) {
                        x -= drawGlyphNoBg(g, y, x, ch);
                    } else {
                        int ligature = 0;
                        if (ch == this.shapeCharA) {
                            if (next == this.shapeCharD) {
                                ligature = 0;
                            } else if (next == this.shapeCharE) {
                                ligature = 2;
                            } else if (next == this.shapeCharC) {
                                ligature = 4;
                            }

                        } else if (next == this.shapeCharD) {
                            ligature = 1;
                        } else if (next == this.shapeCharE) {
                            ligature = 3;
                        } else if (next == this.shapeCharC) {
                            ligature = 5;
                        }

                        int charW = drawGlyphNoBg(g, y, x,
                                (short) (this.shapeBaseIndex + ligature));
                        if (data.readAt(i + 1) > 200) {
                            short mark = (short) (data.readAt(i + 1) - 200);
                            drawGlyphNoBg(g, y, x + getCharWidth(mark) - charW / 2, mark);
                            i += 2;
                        } else {
                            i++;
                        }
                        x -= charW;
                    }
                } else {
                    x -= drawGlyphNoBg(g, y, x, ch);
                }
            }
        }
        return tx - x;
    }


    // i points at the closing -5 marker; the text is collected backwards up to the opening one
    private int drawEmbeddedText(Graphics g, int y, int x, AmountFormatter data, int i) {
        int j = i - 1;
        SmallFontFactory font = SmallFontFactory.forFont(this.colorType);
        StringBuffer sb = new StringBuffer();

        while (data.readAt(j) != -5) {
            // Inserting at the front restores the original order while walking backwards.
            sb.insert(0, (char) data.readAt(j--));
        }

        // The run is drawn 2 pixels below y; callers subtract the returned width from x.
        return font.drawShaped(g, y + 2, x, font.shapeText(sb));
    }

    /**
     * Measures the width drawRightAligned would use. Overlay marks add nothing, and an exception
     * stops the count at the width reached so far.
     */
    public final int getTextWidth(short[] glyphs) {
        int l = 0;

        try {
            for (int i = 0; i < glyphs.length; i++) {
                short c;
                if ((c = glyphs[i]) == -5) {
                    i++;
                    int j = i;
                    SmallFontFactory font = SmallFontFactory.forFont(this.colorType);
                    StringBuffer sb = new StringBuffer();
                    while (glyphs[j] != -5) {
                        sb.append((char) glyphs[j++]);
                    }
                    l += font.measureShaped(font.shapeText(sb));

                    for (; glyphs[i] != -5; i++) ;
                } else if (c == -2) {
                    l += 2;
                } else if ((c <= 200) && (c != -3) && (c != -4)) {
                    l += this.indices[(c + 1)] - this.indices[c];
                }
            }
        } catch (Exception e) {
        }
        return l;
    }

    /**
     * Returns 2 for the gap code, 0 for marks, -3 and -4, and the slice width otherwise; there is
     * no catch, so -5 or a code outside indices throws.
     */
    public final int getCharWidth(short ch) {
        int len;
        if (ch == -2) {
            len = 2;
        } else if ((ch <= 200) && (ch != -3) && (ch != -4)) {
            len = this.indices[(ch + 1)] - this.indices[ch];
        } else {
            len = 0;
        }
        return len;
    }

    /**
     * Sums widths over data from start up to end: plain text between -5 markers uses
     * SmallFontFactory.getInstance().charWidth per character, without shaping, and bitmap codes
     * use the slice width. An exception stops the sum at the width reached so far.
     */
    public final int layoutItem(AmountFormatter data, int start, int end) {
        int layoutLength = 0;
        SmallFontFactory fontFactory = SmallFontFactory.getInstance();

        try {
            for (int i = start; i < end; i++) {
                short c;
                if ((c = data.readAt(i)) == -5) {

                    short ch;
                    // The inner loop leaves i on the closing -5, which the outer increment skips.
                    for (ch = data.readAt(++i);
                         ch != -5; ch = data.readAt(i)) {
                        layoutLength += fontFactory.charWidth((char) ch);
                        i++;
                    }
                } else if ((c <= 200) && (c != -3) && (c != -4)) {


                    // -2 is caught here before the indices lookup, so it counts as 2 pixels.
                    if (c == -2) {
                        layoutLength += 2;
                    } else {
                        layoutLength += this.indices[(c + 1)] - this.indices[c];
                    }
                }
            }
        } catch (Exception e) {
        }

        return layoutLength;
    }

    /**
     * Wraps the string in a StringBuffer and uses the subclass's encodeBuffer.
     */
    public short[] encode(String input) {
        return encodeBuffer(new StringBuffer(input));
    }

    public abstract short[] encodeString(String text);

    public abstract short[] encodeBuffer(StringBuffer text);

    /**
     * Normalises Persian letters: U+06CC (Farsi yeh) becomes U+064A (Arabic yeh) only when
     * DataProvider.screenMode is 0, and U+06A9 (keheh) always becomes U+0643 (kaf).
     */
    public final String transformText(String in) {

        if (DataProvider.screenMode == 0) {
            in = in.replace('\u06cc', '\u064a');
        }
        in = in.replace('\u06a9', '\u0643');


        return in;
    }
}
