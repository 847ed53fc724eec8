package dalvobex.editor.rudra.Sticker.utils;

public class CommonUtils {
    private static final int KEY_PREVENT_TS = -20000;
    private static String TAG = "CommonUtils";
    private static long lastClickTime = 0;
    private static int lastClickViewId;

    // ASCII characters count as half a unit, all others as one; the sum is rounded
    public static long calculateLength(CharSequence sequence) {
        double len = 0.0;
        for (int i = 0; i < sequence.length(); ++i) {
            char tmp = sequence.charAt(i);
            // NUL and 0x7f fail this check and count as one full unit.
            if (tmp > 0x00 && tmp < 0x7f) {
                len += 0.5;
            } else {
                len += 1.0;
            }
        }
        // Rounds half up: "abc" sums to 1.5 and returns 2.
        return Math.round(len);
    }

}
