/*
 * Base for image loading tasks built on ResultTask. Subclasses implement call to produce the
 * drawable and getKey to identify it, passing policy to BitmapLoader as decode options.
 */
package fr.pcsoft.wdjava.ui.bitmap;

import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.ResultTask;

/**
 * Class abstraite des tâches de chargement d'image
 */
public abstract class ImageLoadTask extends ResultTask<Drawable> {
   private static final String TAG = decodeChars(stringToChars(""));
   /**
    * The subclass constructors shown replace this default with their own options; it must be
    * non-null when prepare runs.
    */
   protected DecodeOptions policy = BitmapLoader.createOptions();

   public final Drawable load() {
      Drawable ret;
      try {
         // Runs the task on the calling thread and returns its result; any exception is logged and
         // the method returns null.
         run();
         ret = getResult();
      } catch(Exception e) {
         DebugAssertLog.logError(TAG,e);
         ret = null;
      }
      return ret;
   }

   @Override
   protected void prepare() {
      // Decoding is switched to mutable bitmaps before the base preparation runs.
      policy.setMutable(true);
      super.prepare();
   }

   public abstract String getKey();

   public ImageLoadTask() {
      super();
   }

   private static String decodeChars(char[] cs) {
      int length = cs.length;
      for(int i = 0; length>i; i++) {
         char c = cs[i];
         int i1 = i%5;
         cs[i] = (char)(c^(i1!=0?i1!=1?i1!=2?i1!=3?99:4:106:122:87));
      }
      return new String(cs).intern();
   }

   private static char[] stringToChars(String string) {
      char[] cs = string.toCharArray();
      if(cs.length==1) {
         cs[0] = (char)(cs[0]^99);
      }
      return cs;
   }
}
