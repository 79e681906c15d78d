// Stand-in in stubs/ for the support library's ImageViewCompat: hands on to the ImageView.
package android.support.v4.widget;

import android.content.res.ColorStateList;
import android.widget.ImageView;

public class ImageViewCompat {

    public static void setImageTintList(ImageView view, ColorStateList tint) {
        // Needs API 21, whereas the real ImageViewCompat also tints on older versions.
        view.setImageTintList(tint);
    }
}
