/*
 * Converts a string of Arabic-script text into an array of short glyph codes for a bitmap font
 * described by a lookup string (shaperTable) and a table holding four forms per character
 * (charData). shapeText can first normalize a copy of the text, then walks it once. It picks each
 * letter's form from two things: whether the letter starts a joined sequence and whether it joins
 * the next character. Runs of characters whose table index lies in a given range are written in
 * reverse order, and text between '^' marks is passed through as raw character codes.
 * shapeMixedText wraps Latin words in '^' marks and then calls shapeText with a fixed range.
 */
package unnamed;

public final class ArabicTextShaper {
    /**
     * After a letter listed here is shaped, atWordStart is reset, so the letter that follows takes
     * the form used at the start of a word.
     */
    private static String nonJoiningChars = "\u0627دذرزژوآؤأإ";
    /**
     * Characters treated as combining marks; 'a' to 'f' are the codes that normalization gives to
     * a shadda combined with a vowel mark.
     */
    private static String tashkeelChars = "\u0651\u0652\u064e\u064f\u0650\u064bٌٍabcdef";
    /**
     * Characters between two of these marks are copied as raw codes, without shaping.
     */
    private static char escapeChar = '^';

    public static short[] shapeText(final String shaperTable, final short[] charData, final int reverseFrom, final int reverseTo, final StringBuffer bfr) {
        return shapeText(shaperTable, charData, reverseFrom, reverseTo, bfr, true);
    }

    /**
     * Returns one code per character of the possibly normalized text: -2 for a space or a failed
     * lookup, -4 for a line break, -5 for each escape mark, the raw char value inside an escape
     * run, and otherwise a charData entry. A null buffer gives null. With normalize set, the work
     * is done on a new buffer, so the caller's buffer is left unchanged.
     */
    public static short[] shapeText(final String shaperTable, final short[] charData, final int reverseFrom, final int reverseTo, StringBuffer bfr, final boolean normalize) {
        // Table positions of '/', the Arabic comma and ':'; these may continue a reversed run even
        // though their own index lies outside the range.
        final short slashIndex = (short)shaperTable.indexOf("/");
        final short commaIndex = (short)shaperTable.indexOf("\u060c");
        final short colonIndex = (short)shaperTable.indexOf(":");
        if (bfr == null) {
            return null;
        }
        if (normalize) {
            final int count = bfr.length();
            StringBuffer bfr2 = new StringBuffer();
            for (int i = 0; i < count; ++i) {
                final char ch = bfr.charAt(i);
                // A U+0652 directly before a U+0621 is dropped, leaving only the U+0621; the i <
                // count - 1 guard keeps charAt(i + 1) inside the buffer.
                if (i < count - 1 && ch == '\u0652' && bfr.charAt(i + 1) == '\u0621') {
                    bfr2.append('\u0621');
                    ++i;
                }
                else if (i < count - 1 && ch == '\u0651') {
                    // shadda followed by a vowel mark becomes one combined code 'a'..'f'
                    int code = 0;
                    final char nextChar;
                    // For example U+0651 U+064E becomes 'a' (97) and U+0651 U+064C becomes 'f'
                    // (102). A U+0651 before any other character is copied alone, and the next
                    // character is handled on the following pass.
                    if ((nextChar = bfr.charAt(i + 1)) == '\u064e') {
                        code = 97;
                    }
                    else if (nextChar == '\u0650') {
                        code = 98;
                    }
                    else if (nextChar == '\u064f') {
                        code = 99;
                    }
                    else if (nextChar == '\u064b') {
                        code = 100;
                    }
                    else if (nextChar == '\u064d') {
                        code = 101;
                    }
                    else if (nextChar == '\u064c') {
                        code = 102;
                    }
                    else {
                        bfr2.append(ch);
                        continue;
                    }
                    ++i;
                    bfr2.append((char)code);
                }
                else {
                    bfr2.append(ch);
                }
            }
            bfr = bfr2;
            // Pairs are applied in order. The two-character line breaks must come first, or "\r\n"
            // would turn into "\r\r" instead of a single "\r". Each pair is replaced until none
            // remains, so a replacement must never contain its own source string or the loop would
            // not end.
            final String[] from = { "\n\r", "\r\n", "\n", "\u200c", "\u200f", "\u06a9", "\u0640", ",", "\u0649" };
            final String[] to = { "\r", "\r", "\r", " ", " ", "\u0643", "", "\u060c", "\u06cc" };
            for (int j = 0; j < from.length; ++j) {
                int k;
                while ((k = bfr.toString().indexOf(from[j])) >= 0) {
                    bfr.delete(k, k + from[j].length());
                    bfr.insert(k, to[j]);
                }
            }
        }
        final int length = bfr.length();
        final short[] glyphs = new short[length];
        // atWordStart tells whether the next letter begins a joined sequence; spaces, line breaks,
        // reversed runs and non-joining letters set it.
        boolean atWordStart = true;
        boolean inEscape = false;
        char current = ' ';
        for (int l = 0; l < length; ++l) {
            try {
                current = bfr.charAt(l);
                // This is -1 when the character is not in the table. With reverseFrom above zero,
                // such a character takes the joining branch, its charData index goes negative, and
                // the catch block writes -2.
                final short tableIndex = (short)shaperTable.indexOf(current);
                if (current == ArabicTextShaper.escapeChar) {
                    // the escape character toggles a run that is passed through unshaped
                    inEscape = !inEscape;
                    glyphs[l] = -5;
                }
                else if (inEscape) {
                    glyphs[l] = (short)current;
                }
                else if (current == ' ') {
                    glyphs[l] = -2;
                    atWordStart = true;
                }
                else if (current == '\r') {
                    glyphs[l] = -4;
                    atWordStart = true;
                }
                else {
                    // Each table character owns four consecutive charData entries: +0 starts a
                    // sequence and joins the next, +1 joins on both sides, +2 ends a sequence, +3
                    // stands alone. Index 5, for instance, uses entries 20 to 23.
                    final int formBase = tableIndex << 2;
                    // Table indices between reverseFrom and reverseTo are written in reverse order;
                    // for example "12" becomes glyphs for '2','1'.
                    if (tableIndex >= reverseFrom && tableIndex <= reverseTo) {
                        // a run of characters in this range is written in reverse order
                        int runLength = 0;
                        // The run grows while characters stay in range or are one of the three
                        // separators; runLength is at least one because the current character is
                        // in range.
                        while (l + runLength < length) {
                            final short runIndex = (short)shaperTable.indexOf(bfr.charAt(l + runLength));
                            if ((runIndex < reverseFrom || runIndex > reverseTo) && runIndex != slashIndex && runIndex != commaIndex && runIndex != colonIndex) {
                                break;
                            }
                            ++runLength;
                        }
                        // The run is copied in reverse using the standalone form: with runLength
                        // 3, glyphs[l] gets the character at l + 2 and glyphs[l + 2] the one at l.
                        for (int offset = 0; offset < runLength; ++offset) {
                            glyphs[l + offset] = charData[(shaperTable.indexOf(bfr.charAt(l + runLength - offset - 1)) << 2) + 3];
                        }
                        // This moves to the run's last character, so the loop's ++l resumes just
                        // after the run.
                        l += runLength - 1;
                        atWordStart = true;
                    }
                    else if (tableIndex < reverseFrom) {
                        // The letter joins when the next character exists, is not a space or line
                        // break, and is either a letter below the range or a mark. If it is a
                        // mark, the character after it must also exist, not be a space or line
                        // break, and be indexed no higher than reverseTo or be another mark. So a
                        // letter followed by a mark and then a space takes an end or standalone
                        // form.
                        if (l != length - 1 && bfr.charAt(l + 1) != ' ' && bfr.charAt(l + 1) != '\r'
                                && (shaperTable.indexOf(bfr.charAt(l + 1)) < reverseFrom || tashkeelChars.indexOf(bfr.charAt(l + 1)) != -1)
                                && (l != length - 2 && (l >= length - 2 || bfr.charAt(l + 2) != ' '
                                && bfr.charAt(l + 2) != '\r' && (shaperTable.indexOf(bfr.charAt(l + 2)) <= reverseTo
                                || tashkeelChars.indexOf(bfr.charAt(l + 2)) != -1)) || tashkeelChars.indexOf(bfr.charAt(l + 1)) < 0)) {
                            if (atWordStart) {
                                glyphs[l] = charData[formBase];
                            }
                            else {
                                glyphs[l] = charData[formBase + 1];
                            }
                            atWordStart = false;
                        }
                        else if (atWordStart) {
                            glyphs[l] = charData[formBase + 3];
                        }
                        else {
                            glyphs[l] = charData[formBase + 2];
                        }
                        // Letters in nonJoiningChars do not connect to what follows, so the next
                        // letter is shaped as a word start.
                        int m = 0;
                        while (m < ArabicTextShaper.nonJoiningChars.length()) {
                            if (current == ArabicTextShaper.nonJoiningChars.charAt(m)) {
                                atWordStart = true;
                                break;
                            }
                            ++m;
                        }
                    }
                    else {
                        // Characters indexed above reverseTo use the standalone form, and marks
                        // get 200 added. A result below 200 resets the word start; a mark whose
                        // charData entry is not negative leaves the joining of the letters around
                        // it intact.
                        glyphs[l] = (short)((tashkeelChars.indexOf(current) >= 0) ? (charData[formBase + 3] + 200) : charData[formBase + 3]);
                        if (glyphs[l] < 200) {
                            atWordStart = true;
                        }
                    }
                }
            }
            catch (Exception ex) {
                // A failed lookup is shown as a space; the logged ascii value keeps only the low
                // byte, so U+0627 is logged as 39.
                glyphs[l] = -2;
                DebugLog.log("error for:" + bfr);
                DebugLog.log("error at: " + l);
                DebugLog.log("error char: " + current);
                DebugLog.log("error ascii: " + (byte)current);
            }
        }
        return glyphs;
    }

    /**
     * Expects a non-null buffer; returns shapeText's result for the rewritten text, with
     * normalization on and the reverse range fixed at 39 to 49.
     */
    public static short[] shapeMixedText(final String shaperTable, final short[] charData, final int reverseFrom, final int reverseTo, final StringBuffer bfr) {
        final int length = bfr.length();
        final StringBuffer stringBuffer = new StringBuffer();
        boolean inLatin = false;
        for (int i = 0; i < length; ++i) {
            char ch;
            // A Latin letter opens an escaped run that takes every following character up to a
            // space, line break or period, so "x2y." becomes "^x2y^.". The terminator itself is
            // appended by the check below.
            if ((((ch = bfr.charAt(i)) >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')) && !inLatin && ch != ' ') {
                // wrap a Latin word in escape characters
                inLatin = true;
                stringBuffer.append('^');
                stringBuffer.append(ch);
                ++i;
                while (i < length) {
                    if ((ch = bfr.charAt(i)) == ' ' || ch == '\n' || ch == '.') {
                        stringBuffer.append('^');
                        inLatin = false;
                        break;
                    }
                    stringBuffer.append(ch);
                    ++i;
                }
            }
            // Appends the current character or the run's terminator; when a run reached the end of
            // the text, i equals length and nothing is added.
            if (i < length) {
                stringBuffer.append(ch);
            }
        }
        if (inLatin) {
            stringBuffer.append('^');
        }
        int pos;
        // Merges neighbouring Latin words: "ab cd" is first written "^ab^ ^cd^" and then becomes
        // "^ab cd^", keeping the space inside one pass-through run.
        while ((pos = stringBuffer.toString().indexOf("^ ^")) >= 0) {
            stringBuffer.delete(pos, pos + "^ ^".length());
            stringBuffer.insert(pos, ' ');
        }
        return shapeText(shaperTable, charData, 39, 49, stringBuffer);
    }
}
