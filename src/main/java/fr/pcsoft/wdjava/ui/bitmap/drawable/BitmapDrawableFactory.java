/*
 * Turns a bitmap into a Drawable; the nine-patch and scaled factories implement it.
 */
package fr.pcsoft.wdjava.ui.bitmap.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface BitmapDrawableFactory {
    Drawable createDrawable(Bitmap bitmap);
}
