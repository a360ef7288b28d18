package d.h.b.c.d.n;

import android.util.Log;

/**
 * Stand-in for the mobile ads SDK's internal logger (not served here), under the name its callers
 * use: I3 logs an error with its cause.
 */
public final class m {

    public static void I3(String message, Throwable cause) {
        Log.e("Ads", message, cause);
    }
}
