package com.welnomex.common.util;

/**
 * String helpers shared by the web and EJB code.
 */
public class StringUtil
{
    /**
     * Replaces every occurrence of <code>from</code> in <code>s</code> by <code>to</code>.
     * @return the new string, or null when s is null
     */
    public static String replace(String s, String from, String to)
    {
        if (s == null || from == null || from.length() == 0)
            return s;

        StringBuffer sb = new StringBuffer();
        int start = 0;
        int i;
        while ((i = s.indexOf(from, start)) >= 0)
        {
            sb.append(s, start, i).append(to);
            start = i + from.length();
        }
        return sb.append(s.substring(start)).toString();
    }

    /** True when the text has the form name@domain.tld, with no blanks. */
    public static boolean hasValidEmailForm(String email)
    {
        return email != null && email.matches("[^@\\s]+@[^@\\s.]+(\\.[^@\\s.]+)+");
    }

    /** True when the text holds only letters, digits, '.' and '-'. */
    public static boolean hasNoSpecialCharacters(String s)
    {
        return s != null && s.matches("[\\p{L}\\p{N}.-]*");
    }

    /** A short text of an exception, for a message parameter. */
    public static String getExceptionSubstring(Throwable e)
    {
        return String.valueOf(e);
    }
}
