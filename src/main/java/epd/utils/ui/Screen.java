/*
 * Converts density-independent pixels to whole pixels by the screen density, rounding to the
 * nearest; dip2px is the same conversion.
 */
package epd.utils.ui;

import android.content.Context;

public class Screen {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds: 3 dp at density 2.75 gives 8.25 + 0.5 = 8.75, cast to
        // 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dip) {
        return dp2px(context, dip);
    }
}
