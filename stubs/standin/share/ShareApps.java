/*
 * Stand-in for the share apps (Facebook, Line, WeChat, WhatsApp): a share goes through when its
 * image can be read (every bitmap given, or the picture file at the path), and fails when not.
 */
package standin.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

public class ShareApps {

    /** Shares the images (bitmaps, or else the file at imagePath) with the app; true on success. */
    public static boolean share(String app, String title, String content, Bitmap[] bitmaps, String imagePath) {
        boolean readable;
        if (bitmaps != null) {
            readable = bitmaps.length > 0;
            for (Bitmap bitmap : bitmaps) {
                readable &= bitmap != null && !bitmap.isRecycled();
            }
        } else {
            readable = imagePath != null && BitmapFactory.decodeFile(imagePath) != null;
        }
        Log.i("Share", app + " [" + title + "|" + content + "]: " + (readable ? "shared" : "image unreadable"));
        return readable;
    }
}
