package epd.floating.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the floating button off the display cutout (notch or hole) of the activity's window.
 */
public class DisplayCutoutHelper {

    private static final List<Rect> cutoutRects = new ArrayList<>();
    /**
     * The caller's visible frame; the caller refreshes the same object, so its centre stays
     * current for deciding which way to move.
     */
    private static Rect visibleFrame;

    /**
     * Reads the window's cutouts; true when there is one.
     */
    public static boolean init(Activity act, Rect frame) {
        visibleFrame = frame;
        cutoutRects.clear();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        WindowInsets insets = act.getWindow().getDecorView().getRootWindowInsets();
        if (insets == null) {
            return false;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        if (cutout == null) {
            return false;
        }
        cutoutRects.addAll(cutout.getBoundingRects());
        return !cutoutRects.isEmpty();
    }

    /**
     * The offset {dx, dy} that moves the rect off the first cutout it overlaps, or null when it
     * overlaps none. A cutout on a side (taller than wide) pushes the rect sideways towards the
     * frame's centre, one at the top or bottom pushes it up or down.
     */
    public static int[] outCutoutRect(Activity act, Rect rect) {
        for (Rect cutout : cutoutRects) {
            if (!Rect.intersects(cutout, rect)) {
                continue;
            }
            if (cutout.height() > cutout.width()) {
                if (cutout.centerX() < visibleFrame.centerX()) {
                    return new int[]{cutout.right - rect.left, 0};
                }
                return new int[]{cutout.left - rect.right, 0};
            }
            if (cutout.centerY() < visibleFrame.centerY()) {
                return new int[]{0, cutout.bottom - rect.top};
            }
            return new int[]{0, cutout.top - rect.bottom};
        }
        return null;
    }
}
