package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Glyph layout over a sprite strip: glyph code c occupies columns indices[c] to indices[c+1], and
 * text is laid out right to left, so x moves leftward as glyphs are drawn.
 */
public abstract class TextLayout
        extends ListRenderer {
    protected boolean shapingEnabled = false;
    protected short shapeCharA;
    protected short shapeCharB;
    protected short shapeCharC;
    protected short shapeCharD;
    protected short shapeCharE;
    protected int shapeBaseIndex;

    public TextLayout(int paramInt) {
        super(paramInt);
    }

    public TextLayout() {
    }

    /**
     * Draws one glyph whose right edge is at cx and returns its width; color -1 means no
     * background fill. Codes -3 and -4 are zero-width, -2 is a 2-pixel gap, and any exception
     * yields width 0.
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
            // Width comes from adjacent strip offsets, e.g. indices[5]=40 and indices[6]=47 give 7
            // pixels, so indices needs one entry past the last code.
            int w = this.indices[(ch + 1)] - this.indices[ch];
            if (color != -1) {
                g.setColor(color);
                g.fillRect(cx - w, y, w, this.height);
            }
            g.drawRegion(this.sprite, this.indices[ch], 0, w, this.height, 0, cx - w, y, 20);

            return w;
        } catch (Exception localException) {
        }
        return 0;
    }

    /**
     * Same as drawChar without a background, but the region is drawn with transform 5 and the
     * py/rightX arguments swapped into the x/y slots, so glyphs end up rotated.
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
                    5, py, rightX - gw, 20);
            return gw;
        } catch (Exception ignore) {
        }
        return 0;
    }

    /**
     * Returns the total width; drawing starts at x plus that width, so the run ends at x.
     */
    public final int measureWidth(Graphics g, int ty, int x, short[] cod) {
        int fi = findIndex(cod);
        drawBorder(g, ty, x + fi, cod);
        return fi;
    }

    /**
     * Starts at x plus half the width, so the run is centred on x.
     */
    public final int drawCentered(Graphics g, int ty, int x, short[] cod) {
        int fi = findIndex(cod);
        drawBorder(g, ty, x + fi / 2, cod);
        return fi;
    }

    public final int drawLine(Graphics g, int ty, int x, short[] cod) {
        return drawCentered(g, ty, x, cod);
    }

    /**
     * Draws codes leftward from x and returns the width used. Codes above 200 are overlay marks
     * drawn over the previous glyph without advancing x; a -5 pair encloses plain characters for
     * the small font, and an unclosed -5 runs off the end of the array.
     */
    public final int drawBorder(Graphics g, int ty, int x, short[] at) {
        int tx = x;
        for (int i = 0; i < at.length; i++) {
            short ch;
            if ((ch = at[i]) == -5) {
                // codes between two -5 markers are plain characters drawn with the small font
                i++;
                int j = i;
                SmallFontFactory font = SmallFontFactory.forFont(this.colorType);
                StringBuffer sb = new StringBuffer();
                while (at[j] != -5) {
                    sb.append((char) at[j++]);
                }
                x -= font.drawShaped(g, ty, x, font.shapeText(sb));

                // Moves i onto the closing -5 so the loop's i++ resumes after it.
                for (; at[i] != -5; i++) ;
            } else if (ch == -2) {
                x -= 2;
            } else if (ch > 200) {
                short ima = (short) (ch - 200);
                drawChar(g, ty, x + getCharWidth(ima), ima, -1);
            } else {
                int newC;
                // A shapeCharA or shapeCharB followed by C, D or E, possibly with one overlay mark
                // in between, is drawn as a single combined glyph. The look-ahead reads at[i+1] or
                // at[i+2], so a pair at the end of the array throws.
                if ((this.shapingEnabled) && ((ch == this.shapeCharA) || (ch == this.shapeCharB))) {

                    boolean shaped = true;

                    if ((newC = at[(i + 1)]) > 200) {
                        if (((newC = at[(i + 2)]) != this.shapeCharC) &&
                                (newC != this.shapeCharD) &&
                                (newC != this.shapeCharE)) {
                            shaped = false;
                        }

                    } else if ((newC != this.shapeCharC) &&
                            (newC != this.shapeCharD) &&
                            (newC != this.shapeCharE)) {
                        shaped = false;
                    }


                    if (!shaped) {
                        x -= drawChar(g, ty, x, ch, -1);
                    } else {
                        // Combined glyph offset from shapeBaseIndex: even values for A and odd for
                        // B, with D, E, C giving 0/1, 2/3, 4/5.
                        int newRep = 0;
                        if (ch == this.shapeCharA) {
                            if (newC == this.shapeCharD) {
                                newRep = 0;
                            } else if (newC == this.shapeCharE) {
                                newRep = 2;
                            } else if (newC == this.shapeCharC) {
                                newRep = 4;
                            }

                        } else if (newC == this.shapeCharD) {
                            newRep = 1;
                        } else if (newC == this.shapeCharE) {
                            newRep = 3;
                        } else if (newC == this.shapeCharC) {
                            newRep = 5;
                        }


                        int charW = drawChar(g, ty, x,
                                (short) (this.shapeBaseIndex + newRep), -1);
                        // An overlay mark between the pair is centred on the combined glyph, and
                        // both following codes are consumed.
                        if (at[(i + 1)] > 200) {
                            short ima = (short) (at[(i + 1)] - 200);
                            drawChar(g, ty, x + getCharWidth(ima) - charW / 2, ima, -1);
                            i += 2;
                        } else {
                            i++;
                        }
                        x -= charW;
                    }
                } else {
                    x -= drawChar(g, ty, x, ch, -1);
                }
            }
        }
        return tx - x;
    }

    /**
     * Like drawBorder, but reads from data and gives each glyph a background colour from
     * markRanges; overlay marks reset the range to -1. It always returns 0.
     */
    public final int drawItems(Graphics g, int ty, int x, AmountFormatter data, int start, int end, Vector breaks) {
        int[] ranges = new int[2];
        for (int i = start; i < end; i++) {

            short ch;
            if ((ch = data.readAt(i)) > 200) {
                ranges[0] = -1;
                ranges[1] = -1;
            } else {
                markRanges(ranges, breaks, i);
            }
            // Skips forward to the closing -5; drawEmbeddedText then reads backwards from it.
            if (ch == -5) {
                for (;
                     data.readAt(++i) != -5; ) ;
                x -= drawEmbeddedText(g, ty, x, data, i);
            } else if ((ch != -3) && (ch != -4)) {
                int newC;
                if (ch > 200) {
                    short ima = (short) (ch - 200);
                    drawChar(g, ty, x + getCharWidth(ima), ima, ranges[0]);
                } else if ((this.shapingEnabled) && ((ch == this.shapeCharA) || (ch == this.shapeCharB))) {

                    boolean shaped = true;

                    if ((newC = data.readAt(i + 1)) > 200) {
                        if (((newC = data.readAt(i + 2)) != this.shapeCharC) &&
                                (newC != this.shapeCharD) &&
                                (newC != this.shapeCharE)) {
                            shaped = false;
                        }

                    } else if ((newC != this.shapeCharC) &&
                            (newC != this.shapeCharD) &&
                            (newC != this.shapeCharE)) {
                        shaped = false;
                    }


                    if (!shaped) {
                        x -= drawChar(g, ty, x, ch, ranges[0]);
                    } else {
                        int newRep = 0;
                        if (ch == this.shapeCharA) {
                            if (newC == this.shapeCharD) {
                                newRep = 0;
                            } else if (newC == this.shapeCharE) {
                                newRep = 2;
                            } else if (newC == this.shapeCharC) {
                                newRep = 4;
                            }

                        } else if (newC == this.shapeCharD) {
                            newRep = 1;
                        } else if (newC == this.shapeCharE) {
                            newRep = 3;
                        } else if (newC == this.shapeCharC) {
                            newRep = 5;
                        }


                        int charW = drawChar(g, ty, x,
                                (short) (this.shapeBaseIndex + newRep), ranges[0]);
                        if (data.readAt(i + 1) > 200) {
                            short ima = (short) (data.readAt(i + 1) - 200);
                            drawChar(g, ty, x + getCharWidth(ima) - charW / 2, ima, ranges[0]);
                            i += 2;
                        } else {
                            i++;
                        }
                        x -= charW;
                    }
                } else {
                    x -= drawChar(g, ty, x, ch, ranges[0]);
                }
            }
        }
        return 0;
    }

    /**
     * Variant of drawBorder for AmountFormatter data without backgrounds, using drawGlyphNoBg;
     * returns the width consumed.
     */
    public final int drawEntry(Graphics g, int ty, int x, AmountFormatter data, int start, int end) {
        int tx = x;


        for (int i = start; i < end; i++) {
            short ch;
            if ((ch = data.readAt(i)) == -5) {
                for (;
                     data.readAt(++i) != -5; ) ;
                x -= drawEmbeddedText(g, ty, x, data, i);
            } else if ((ch != -3) && (ch != -4)) {
                int newC;

                if (ch == -2) {
                    x -= 2;
                } else if (ch > 200) {
                    short ima = (short) (ch - 200);
                    drawGlyphNoBg(g, ty, x + getCharWidth(ima), ima);
                } else if ((this.shapingEnabled) && ((ch == this.shapeCharA) || (ch == this.shapeCharB))) {

                    boolean shaped = true;

                    if ((newC = data.readAt(i + 1)) > 200) {
                        if (((newC = data.readAt(i + 2)) != this.shapeCharC) &&
                                (newC != this.shapeCharD) &&
                                (newC != this.shapeCharE)) {
                            shaped = false;
                        }

                    } else if ((newC != this.shapeCharC) &&
                            (newC != this.shapeCharD) &&
                            (newC != this.shapeCharE)) {
                        shaped = false;
                    }


                    if (!shaped) {
                        x -= drawGlyphNoBg(g, ty, x, ch);
                    } else {
                        int newRep = 0;
                        if (ch == this.shapeCharA) {
                            if (newC == this.shapeCharD) {
                                newRep = 0;
                            } else if (newC == this.shapeCharE) {
                                newRep = 2;
                            } else if (newC == this.shapeCharC) {
                                newRep = 4;
                            }

                        } else if (newC == this.shapeCharD) {
                            newRep = 1;
                        } else if (newC == this.shapeCharE) {
                            newRep = 3;
                        } else if (newC == this.shapeCharC) {
                            newRep = 5;
                        }

                        int charW = drawGlyphNoBg(g, ty, x,
                                (short) (this.shapeBaseIndex + newRep));
                        if (data.readAt(i + 1) > 200) {
                            short ima = (short) (data.readAt(i + 1) - 200);
                            drawGlyphNoBg(g, ty, x + getCharWidth(ima) - charW / 2, ima);
                            i += 2;
                        } else {
                            i++;
                        }
                        x -= charW;
                    }
                } else {
                    x -= drawGlyphNoBg(g, ty, x, ch);
                }
            }
        }
        return tx - x;
    }


    // i points at the closing -5 marker; the text is collected backwards up to the opening one
    private int drawEmbeddedText(Graphics g, int ty, int x, AmountFormatter data, int i) {
        int j = i - 1;
        SmallFontFactory font = SmallFontFactory.forFont(this.colorType);
        StringBuffer sb = new StringBuffer();

        while (data.readAt(j) != -5) {
            sb.insert(0, (char) data.readAt(j--));
        }

        // Drawn 2 pixels lower than the surrounding glyphs.
        return font.drawShaped(g, ty + 2, x, font.shapeText(sb));
    }

    /**
     * Measures the width drawBorder would use. Overlay marks add nothing, and an exception stops
     * the count at the width reached so far.
     */
    public final int findIndex(short[] cod) {
        int l = 0;

        try {
            for (int i = 0; i < cod.length; i++) {
                short c;
                if ((c = cod[i]) == -5) {
                    i++;
                    int j = i;
                    SmallFontFactory font = SmallFontFactory.forFont(this.colorType);
                    StringBuffer sb = new StringBuffer();
                    while (cod[j] != -5) {
                        sb.append((char) cod[j++]);
                    }
                    l += font.measureShaped(font.shapeText(sb));

                    for (; cod[i] != -5; i++) ;
                } else if (c == -2) {
                    l += 2;
                } else if ((c <= 200) && (c != -3) && (c != -4)) {
                    l += this.indices[(c + 1)] - this.indices[c];
                }
            }
        } catch (Exception localException) {
        }
        return l;
    }

    /**
     * Width of one code: -2 is 2, codes above 200 and -3/-4 are 0; other codes index the strip and
     * can throw if out of range.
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
     * Width of data[start,end) where embedded small-font text is measured per character;
     * exceptions return the partial total.
     */
    public final int layoutItem(AmountFormatter data, int start, int end) {
        int layoutLength = 0;
        SmallFontFactory fontFactory = SmallFontFactory.getInstance();

        try {
            for (int i = start; i < end; i++) {
                short c;
                if ((c = data.readAt(i)) == -5) {

                    short ch;
                    for (ch = data.readAt(++i);
                         ch != -5; ch = data.readAt(i)) {
                        layoutLength += fontFactory.charWidth((char) ch);
                        i++;
                    }
                } else if ((c <= 200) && (c != -3) && (c != -4)) {


                    if (c == -2) {
                        layoutLength += 2;
                    } else {
                        layoutLength += this.indices[(c + 1)] - this.indices[c];
                    }
                }
            }
        } catch (Exception localException) {
        }

        return layoutLength;
    }

    public short[] encode(String input) {
        return encodeBuffer(new StringBuffer(input));
    }

    public abstract short[] encodeString(String paramString);

    public abstract short[] encodeBuffer(StringBuffer paramStringBuffer);

    public final String transformText(String in) {

        // The first replacement applies only in screenMode 0; the second always applies.
        if (DataProvider.screenMode == 0) {
            in = in.replace('\u06cc', '\u064a');
        }
        in = in.replace('\u06a9', '\u0643');


        return in;
    }
}
