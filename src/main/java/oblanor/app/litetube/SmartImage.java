/*
 * Something that can produce a Bitmap when given an Android Context.
 */
package oblanor.app.litetube;

import android.content.Context;
import android.graphics.Bitmap;

public interface SmartImage {
    public Bitmap getBitmap(Context context);
}
