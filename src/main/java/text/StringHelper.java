package text;

/** String helpers of the Kotlin standard library under the names Java callers use. */
public final class StringHelper {
    private StringHelper() {
    }

    /** Every occurrence of oldValue (taken literally, not as a pattern) replaced by newValue. */
    public static String replace(String str, String oldValue, String newValue) {
        return kotlin.text.StringsKt.replace(str, oldValue, newValue, false);
    }
}
