/*
 * Keeps a sequence of short values with a cursor, position, that stays between 0 and length and
 * moves one value at a time. The cursor can also jump over runs of the marker values -2, -3 and -4
 * and over sections bounded by -5. Values come from data, or from blocks of 512 when flat is
 * false. Two static helpers split a string on delimiter characters and write a long with its
 * digits grouped in threes.
 */
package unnamed;

import java.util.Vector;

public class AmountFormatter {

	public AmountFormatter() {
	}

    // content split into blocks of 512 values, used when the content is not flat
    private Vector blocks;

	public int length;

	public int position;

	public short[] data;

    public AmountFormatter(short[] data) {
        this.blocks = new Vector();
        this.flat = true;
        this.data = data;
        this.length = data.length;
    }

    /**
     * Returns the value at position and moves past it; at the end it logs and returns 0 without
     * moving. In block mode, index 1000 reads block 1, slot 1000 - 512 = 488.
     */
    private short readNext() {
        if (position == length) {
            DebugLog.log("(error)Content->readNext:" + position);
            return 0;
        }
        short value;
        if (flat) {
            value = data[position];
        } else {
            value = ((short[])blocks.elementAt(position / 512))[position - ((position / 512) << 9)];
        }
        ++position;
        return value;
    }

    /**
     * Steps back first and then reads, so the cursor ends on the value returned; at 0 it logs and
     * returns 0.
     */
    private short readPrevious() {
        if (position == 0) {
            DebugLog.log("(error)Content->readNext:" + position);
            return 0;
        }
        --position;
        if (flat) {
            return data[position];
        }
        return ((short[])blocks.elementAt(position / 512))[position - ((position / 512) << 9)];
    }

    public final boolean isAtEnd() {
        if (position == length) {
            return true;
        }
        return false;
    }

    public final boolean isAtStart() {
        if (position == 0) {
            return true;
        }
        return false;
    }

    /**
     * Skips any run of markers at the cursor, then reads forward to the next -2, -3 or -4 and
     * stops just past it. If that marker starts a run of -2 not ended by -4, the cursor returns to
     * just past the first -2. For -2, 7 it ends before 7; for -2, -2, -4 it ends after -4.
     */
    public final void skipToMarker() {
        short value = 0;
        do {
            if (!isAtEnd()) {
                value = readNext();
            }
            // -5 opens a section that is skipped up to the next -5
            if (value == -5) {
                while (!isAtEnd() && readNext() != -5)
                    ;
            }
        } while (!isAtEnd() && (value == -3 || value == -2 || value == -4));
        for (;
          !isAtEnd() && value != -3 && value != -2 && value != -4;
        value = readNext()) {
        }
        boolean hasOne = false;
        int markerStart = position;
        while (!isAtEnd() && value == -2) {
            value = readNext();
            hasOne = true;
        }
        if (hasOne && value != -4) {
            position = markerStart;
        }
    }

    /**
     * Steps back over any run of markers, then keeps stepping back until it reads the previous -2,
     * -3 or -4, leaving the cursor on that marker, or at 0.
     */
    public final void skipBackToMarker() {
        short value;
		do {
            if (!isAtStart()) {
                DebugLog.log("prev:" + position);
            }
            value = readPrevious();
        } while (!isAtStart() && (value == -3 || value == -2 || value == -4));
        for (;
          !isAtStart() && value != -3 && value != -2 && value != -4;
        value = readPrevious()) {
        }
    }

    /**
     * Reads an absolute index without moving the cursor; an out-of-range index or other exception
     * is printed and gives -2.
     */
    public final short readAt(int index) {
        try{
            if (flat) {
                return data[index];
            }
            return ((short[])blocks.elementAt(index / 512))[index - ((index / 512) << 9)];
        }catch(Exception exception){
            System.out.println( "read position error: " +index);
            exception.printStackTrace();
        }
        return -2;
    }


	// true when all content is held in data, false when it is held in blocks
	private boolean flat;

	/**
	 * Every character of delimiters separates tokens and runs of them give no empty tokens, so
	 * split("a,,b", ",") is {"a", "b"}; an empty source gives an empty array.
	 */
	public static String[] split(String source, String delimiters)
	{
		StringBuffer currentToken = new StringBuffer();

		Vector tokens = new Vector();

		char chars[] = source.toCharArray();

		for (int i = 0; i < chars.length; i++)
		{
			if (delimiters.indexOf(chars[i]) != -1)
			{
				if (currentToken.length() > 0)
				{
					tokens.addElement(currentToken.toString());
					currentToken.setLength(0);
				}
			}
			else
			{
				currentToken.append(chars[i]);
			}
		}

		if (currentToken.length() > 0)
		{
			tokens.addElement(currentToken.toString());
		}

		String result[] = new String[tokens.size()];

		for (int i = 0; i < result.length; i++)
		{
			result[i] = (String) tokens.elementAt(i);
		}

		return result;
	}

	/**
	 * Groups the absolute value and puts a space and a minus sign after the digits for negatives,
	 * so -1234567 gives 567, separator, 234, separator, 1, then " -".
	 */
	public static String formatNumber(long number)
	{
		int sign;

		if (number >= 0)
		{
			sign = 1;
		}
		else
		{
			sign = -1;
		}

		StringBuffer buf = new StringBuffer(groupDigits(String.valueOf(sign
				* number)));

		if (sign == -1)
		{
			buf = buf.append(' ');
			buf = buf.append('-');
		}

		return buf.toString();
	}

	// groups of three digits, lowest group first, separated by an Arabic comma
	private static String groupDigits(String value)
	{
		// Recurses on all but the last three digits, so "1234" gives "234", the separator and "1".
		if (value.length() > 3)
		{
			return  value.substring(value.length() - 3) + ' '+'\u060c'+' '
				+ groupDigits(value.substring(0, value.length() - 3));
		}

		return value;
	}
}
