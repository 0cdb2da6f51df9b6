/*
 * Half-transparent snapshot of a view, shown in its own window while an item is dragged. The
 * constructor captures the view, show adds the window at a screen position, moveTo repositions it,
 * and release recycles the bitmap and removes the window. show creates layoutParams, and moveTo,
 * getLayoutX and getLayoutY read it, so those three calls must come after show and before
 * clearLayoutParams.
 */
package fr.pcsoft.wdjava.ui.gesture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.imagecache.RenderCacheListener;

/**
 * Classe affichant un aperçu de l'élément courant d'une grille en cours de déplacement.
 */
final class DragPreview extends ImageView {
   private static final String[] strings = {decodeChars(stringToChars("")),
         decodeChars(stringToChars(""))};
   private LayoutParams layoutParams = null;

   private Bitmap captureBitmap(final View originalView) {
      Bitmap returnedBitmap = null;
      // A RenderCacheListener view is drawn straight into a new ARGB_8888 bitmap of its size; a
      // zero width or height leaves the result null.
      if(originalView instanceof RenderCacheListener) {
         int w = originalView.getWidth();
         int h = originalView.getHeight();
         if(w>0&&h>0) {
            // Create the bitmap
            returnedBitmap = Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);
            // Draw the view on the bitmap
            originalView.draw(new Canvas(returnedBitmap));
         }
      } else{
         // Create a new bitmap from the cache View
         boolean cleaning = originalView.isDrawingCacheEnabled();
         // Other views go through the drawing cache: it is enabled for the capture, any stale
         // cache is destroyed so a fresh one is built, and the cache is copied so the snapshot
         // outlives it.
         originalView.setDrawingCacheEnabled(true);
         try {
            originalView.destroyDrawingCache();
            returnedBitmap = Bitmap.createBitmap(originalView.getDrawingCache());
         } finally {
            // The view's previous drawing-cache setting is restored even if the copy throws.
            originalView.setDrawingCacheEnabled(cleaning);
         }
      }
      return returnedBitmap;
   }

   public final void release() {
      final Drawable actualDrawable = getDrawable();
      if(actualDrawable!=null&&(actualDrawable instanceof BitmapDrawable)) {
         // The drawable is unhooked from this view before its bitmap is recycled, so no later draw
         // uses the recycled pixels.
         actualDrawable.setCallback(null);
         unscheduleDrawable(actualDrawable);
         Bitmap bitmap = ((BitmapDrawable)actualDrawable).getBitmap();
         if(bitmap!=null) {
            bitmap.recycle();
         }
      }
      // The window is removed only when show actually added this view.
      if (getParent()!=null) {
         WindowManager wm = getWindowManager();
         if(wm!=null) {
            wm.removeView(this);
         }
      }
   }

   DragPreview(final View view) {
      super(view.getContext());
      Bitmap viewBitmap = captureBitmap(view);
      DebugAssertLog.assertNotNull(viewBitmap,strings[0]);
      if (viewBitmap!=null) {
         setImageBitmap(viewBitmap);
      }
      // A value of 128 out of 255 gives half opacity; setImageAlpha is used from Jelly Bean on,
      // setAlpha(int) before that.
      if (DeviceUtils.isAtLeastVersion(AndroidVersion.JELLY_BEAN)) {
         setImageAlpha(128);
      } else {
         setAlpha(128);
      }
   }

   public final void moveTo(final int x,final int y) {
      layoutParams.x = x;
      layoutParams.y = y;
      WindowManager wm = getWindowManager();
      if(wm!=null) {
         wm.updateViewLayout(this,layoutParams);
      }
   }

   public final void show(final int x,final int y) {
      // When the preview is already shown, a repeat call keeps the current window and position.
      if(getParent()!=null) {
         return;
      }

      layoutParams = new LayoutParams();
      layoutParams.gravity = Gravity.TOP|Gravity.LEFT;
      layoutParams.x = x;
      layoutParams.height = LayoutParams.WRAP_CONTENT;
      layoutParams.width = LayoutParams.WRAP_CONTENT;
      layoutParams.format = PixelFormat.TRANSLUCENT;
      layoutParams.windowAnimations = 0;
      layoutParams.y = y;
      // The preview takes no touches or focus, so touch events go to the windows beneath it, and
      // it keeps the screen on while shown.
      layoutParams.flags = LayoutParams.FLAG_LAYOUT_IN_SCREEN|LayoutParams.FLAG_KEEP_SCREEN_ON|LayoutParams.FLAG_NOT_TOUCHABLE|LayoutParams.FLAG_NOT_FOCUSABLE;

      setLayoutParams(layoutParams);
      WindowManager wm = getWindowManager();
      if(wm!=null) {
         wm.addView(this,layoutParams);
      }
   }

   private WindowManager getWindowManager() {
      // The service is looked up on the current activity at each call; show and moveTo skip the
      // window update when it is null.
      return (WindowManager)ActivityProvider.getCurrentActivity().getSystemService(strings[1]);
   }

   public final int getLayoutY() {
      return layoutParams.y;
   }

   public final void clearLayoutParams() {
      layoutParams = null;
   }

   public final int getLayoutX() {
      return layoutParams.x;
   }

   private static String decodeChars(char[] cs) {
      int length = cs.length;
      for(int i = 0; length>i; i++) {
         char c = cs[i];
         int i1 = i%5;
         cs[i] = (char)(c^(i1!=0?i1!=1?i1!=2?i1!=3?18:107:25:124:32));
      }
      return new String(cs).intern();
   }

   private static char[] stringToChars(String string) {
      char[] cs = string.toCharArray();
      if(cs.length==1) {
         cs[0] = (char)(cs[0]^18);
      }
      return cs;
   }
}
