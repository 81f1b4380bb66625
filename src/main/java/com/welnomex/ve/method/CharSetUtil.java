package com.welnomex.ve.method;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The rows of a hex dump of bytes, which the hex pop-up pages (PopHexPage) and shows as EBCDIC or
 * as ASCII text.
 */
public class CharSetUtil
{
    /** The EBCDIC code page of z/OS. */
    public static final String EBCDIC = "Cp1047";

    /**
     * The rows of the bytes, 16 a row, each a String[] of its offset (8 hex digits), its bytes in
     * hex (4 words of 8 digits), and its bytes as EBCDIC text and as ASCII text; none for null.
     */
    public static ArrayList getHexDataRowsFromBytes(byte[] data)
    {
        ArrayList rows = new ArrayList();
        for (int i = 0; data != null && i < data.length; i += 16)
        {
            int length = Math.min(16, data.length - i);
            StringBuffer hex = new StringBuffer();
            for (int j = 0; j < length; j++)
                hex.append(j > 0 && j % 4 == 0 ? " " : "").append(Integer.toHexString(0x100 | data[i + j] & 0xff).substring(1));
            rows.add(new String[] { Long.toHexString(0x100000000L + i).substring(1).toUpperCase(Locale.ENGLISH),
                hex.toString().toUpperCase(Locale.ENGLISH), text(data, i, length, EBCDIC), text(data, i, length, "US-ASCII") });
        }
        return rows;
    }

    /** Bytes as the characters of a character set, a dot for each that is not printable. */
    public static String text(byte[] data, int offset, int length, String charSet)
    {
        char[] chars = new String(data, offset, length, Charset.forName(charSet)).toCharArray();
        for (int i = 0; i < chars.length; i++)
            if (Character.isISOControl(chars[i]) || chars[i] == '\uFFFD')
                chars[i] = '.';
        return new String(chars);
    }
}
