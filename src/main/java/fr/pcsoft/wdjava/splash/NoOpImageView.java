/*
 * BackgroundImage puts its background bitmap in this view. Its visibility stays fixed and it keeps
 * the first drawable it receives, so calls from other code that try to hide it or swap its image
 * leave it unchanged. This keeps fitBackground's visibility and generation-id checks passing for
 * the view it created. Only setImageDrawable can give it content, because setImageBitmap,
 * setImageResource and setImageURI are empty.
 */
package fr.pcsoft.wdjava.splash;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * ImageView toujours visible, dont l'image ne peut être définie qu'une fois et dont les autres réglages sont ignorés.
 */

final class NoOpImageView extends ImageView
{
    NoOpImageView(Context context)
    {
        super(context);
    }

    @Override
    public void setAlpha(float alpha)
    {
    }

    @Override
    public void setVisibility(int visibility)
    {
        // The argument is ignored, so GONE or INVISIBLE leaves the view shown.
        super.setVisibility(VISIBLE);
    }

    @Override
    public void setImageAlpha(int alpha)
    {
    }

    @Override
    public void setImageBitmap(Bitmap bm)
    {
    }

    @Override
    public void setImageDrawable(Drawable drawable)
    {
        // Passing null while empty leaves it empty, so a later call can still set the image.
        Drawable d = getDrawable();
        if (d == null)
        {
            super.setImageDrawable(drawable);
        }
    }

    @Override
    public void setImageLevel(int level)
    {
    }

    @Override
    public void setImageMatrix(Matrix matrix)
    {
    }

    @Override
    public void setImageResource(int resId)
    {
    }

    @Override
    public void setImageState(int[] state, boolean merge)
    {
    }

    @Override
    public void setImageTintList(ColorStateList tint)
    {
    }

    @Override
    public void setImageTintMode(PorterDuff.Mode tintMode)
    {
    }

    @Override
    public void setImageURI(Uri uri)
    {
    }
}
