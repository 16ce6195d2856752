/*
 * Provides the sixteen uppercase hexadecimal digits as a shared character array.
 */
package app.common2;

public abstract class AmountFragment {
    public static final char[] HEX_CHARS;

    static {
        char[] array = "0123456789ABCDEF".toCharArray();
        HEX_CHARS = array;
    }
}
