/*
 * Shows one page of a PDF document at a time as a drawable. The open methods check the "%PDF"
 * header, open a read-only ParcelFileDescriptor and build a PdfRenderer. Byte and stream sources
 * are first copied into a temporary file in the app cache folder. renderPage opens the requested
 * page, rasterises it into a new ARGB_8888 bitmap, closes the page and invalidates; draw stretches
 * that bitmap over the bounds. One static lock serialises renderer creation and page rendering
 * across all instances, and release closes the renderer and recycles the bitmap.
 */
package fr.pcsoft.wdjava.ui.bitmap.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import fr.pcsoft.wdjava.core.resources2.ResourceCache;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PdfPageDrawable
      extends Drawable {

   /**
    * Both are passed to createTempFile in openStream.
    */
   private static final String[] lookupKeys = new String[]{decodeString(toCharBuffer("")),//[0]
         decodeString(toCharBuffer(""))};//[1]
   private static final Object pdfLock = new Object();
   private Paint paint;
   private PdfRenderer renderer;
   /**
    * -1 until a page is rendered; renderPage compares against it to skip re-rendering the current
    * page.
    */
   private int pageIndex = -1;
   private Bitmap pageBitmap = null;

   /**
    * Returns null when the first four bytes are not "%PDF", or when an IOException occurs, which
    * is logged. The header stream is closed in the finally block before the descriptor is opened.
    */
   public static PdfPageDrawable openFile(final String pPath) {
      PdfPageDrawable lDrawable = null;
      try {
         File lFile = null;
         lFile = FileManager.getFile(pPath);
         FileInputStream lStream = null;
         try {
            final byte[] lByteBuffer = new byte[4];
            lStream = new FileInputStream(lFile);
            // Seul un en-tête complet qui n'est pas "%PDF" fait refuser le fichier
            if (lStream.read(lByteBuffer) == 4) {
               if (!(lByteBuffer[0] == '%'//
                     && lByteBuffer[1] == 'P'//
                     && lByteBuffer[2] == 'D' //
                     && lByteBuffer[3] == 'F')) {
                  return null;
               }
            }
         } finally {
            StreamUtils.closeQuietly(lStream);
         }
         // PdfRenderer takes ownership of this descriptor and closes it when the renderer is
         // closed.
         ParcelFileDescriptor lParcelFileDescriptor = ParcelFileDescriptor.open(lFile, ParcelFileDescriptor.MODE_READ_ONLY);
         if (lParcelFileDescriptor != null) {
            lDrawable = new PdfPageDrawable(lParcelFileDescriptor);
         }
      } catch (IOException e) {
         DebugAssertLog.logException(e);
      }
      return lDrawable;
   }

   private PdfPageDrawable(ParcelFileDescriptor pParcelFileDescriptor)
         throws IOException {
      synchronized (pdfLock) {
         renderer = new PdfRenderer(pParcelFileDescriptor);
      }
   }

   public final int getPageCount() {
      return renderer.getPageCount();
   }

   /**
    * Retourne l'index (base 0) de la page en cours de "render" (-1 signifie qu'aucune page n'a été calculée).
    *
    * @return L'index de la page en cours de rendu.
    */
   public final int getPageIndex() {
      return pageIndex;
   }

   /**
    * Retourne le bitmap la page en cours de "render" (null signifie qu'aucune page n'a été calculée).
    *
    * @return Le bitmap associé à la page en cours de rendu.
    */
   public final Bitmap getPageBitmap() {
      return pageBitmap;
   }

   /**
    * Calcule la page du document demandée.
    *
    * @param pPageIndex Index de la page à rendre.
    * @param pRecycled  true pour recycler le bitmap de la page précédente.
    * @return true si la page a été rendu, false sinon (index invalide ou page déjà rendu).
    */
   public final boolean renderPage(final int pPageIndex, boolean pRecycled) {
      // Returns false for an index outside 0 to count-1, or equal to the current page, and leaves
      // the current bitmap in place. With pRecycled false, the old bitmap is dropped without being
      // recycled, so a reference obtained from getPageBitmap stays usable.
      if (pPageIndex >= 0 && pPageIndex < getPageCount() && pageIndex != pPageIndex) {
         if (null != pageBitmap && pRecycled) {
            pageBitmap.recycle();
         }
         pageBitmap = null;
         // PdfRenderer allows only one open page at a time, so opening, rendering and closing run
         // under the shared lock, and the page is closed before the lock is released.
         synchronized (pdfLock) {
            PdfRenderer.Page lPage = renderer.openPage(pPageIndex);
            if (lPage != null) {
               pageBitmap = Bitmap.createBitmap(DimensionUtils.toPixelsInt(lPage.getWidth(), 3)//
                     , DimensionUtils.toPixelsInt(lPage.getHeight(), 3)//
                     , Bitmap.Config.ARGB_8888//
               );
               lPage.render(pageBitmap//
                     , null, null//
                     , PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
               lPage.close();
               pageIndex = pPageIndex;
               invalidateSelf();
               return true;
            }
         }
      }
      return false;
   }

   //region Release
   public final void release() {
      paint = null;
      if (renderer != null) {
         renderer.close();
         renderer = null;
      }
      if (null != pageBitmap) {
         pageBitmap.recycle();
         pageBitmap = null;
      }
   }
   //endregion

   //region Open
   public static PdfPageDrawable openStream(final InputStream pPath) {
      PdfPageDrawable drawable = null;
      try {
         File lTempFile = FileManager.createTempFile(lookupKeys[1], lookupKeys[0], AppManager.getInstance().getCacheFolder());
         if (null != lTempFile && lTempFile.exists()) {
            StreamUtils.copyToFile(pPath, lTempFile);
            drawable = PdfPageDrawable.openFile(lTempFile.getPath());
         }
      } catch (IOException e) {
         DebugAssertLog.logException(e);
      }
      return drawable;
   }

   public static PdfPageDrawable openBytes(final byte[] pData) {
      return PdfPageDrawable.openStream(new ByteArrayInputStream(pData));
   }

   /**
    * An IOException from opening the raw resource is logged and null is returned.
    */
   public static PdfPageDrawable openResource(final int pResId) {
      PdfPageDrawable drawable = null;
      try {
         drawable = PdfPageDrawable.openStream(ResourceCache.openRawStream(pResId));
      } catch (IOException e) {
         DebugAssertLog.logException(e);
      }
      return drawable;
   }
   //endregion

   private Paint getPaint() {
      if (null == paint) {
         paint = new Paint();
      }
      return paint;
   }

   @Override
   public void draw(final Canvas pCanvas) {
      // Nothing is drawn before the first successful renderPage.
      if (null == pageBitmap) return;
      pCanvas.drawBitmap(pageBitmap, null, getBounds(), getPaint());
   }

   @Override
   public void setAlpha(final int pAlpha) {
      Paint lPaint = getPaint();
      // Invalidates only when the alpha actually changes.
      if (pAlpha != lPaint.getAlpha()) {
         lPaint.setAlpha(pAlpha);
         invalidateSelf();
      }
   }

   @Override
   public void setColorFilter(final ColorFilter pColorFilter) {
      getPaint().setColorFilter(pColorFilter);
      invalidateSelf();
   }

   @Override
   public int getOpacity() {
      // TRANSLUCENT when there is no page bitmap, the bitmap has alpha, or the paint is partly
      // transparent; OPAQUE otherwise.
      return (null == pageBitmap || pageBitmap.hasAlpha() || (null != paint && paint.getAlpha() < 255))
            ? PixelFormat.TRANSLUCENT
            : PixelFormat.OPAQUE;
   }

   /**
    * XORs each character in place with one of five fixed characters picked by its index modulo 5,
    * and returns the interned string.
    */
   private static String decodeString(char[] pChars) {
      final int lNb = pChars.length;
      char c;
      for (int i = 0; lNb > i; i++) {
         c = pChars[i];
         switch (i % 5) {
            case 0:
               c ^= '[';
               break;
            case 2:
               c ^= '\f';
               break;
            case 3:
               c ^= 0x1f;
               break;
            case 1:
               c ^= 'T';
               break;
            default:
               c ^= 'r';
               break;
         }
         pChars[i] = c;
      }
      return new String(pChars).intern();
   }

   /**
    * Only a one-character input is changed here, using the key that decodeString uses at index 4.
    */
   private static char[] toCharBuffer(String pString) {
      char[] lChars = pString.toCharArray();
      if (lChars.length == 1) {
         lChars[0] = (char) (lChars[0] ^ 'r');
      }
      return lChars;
   }
}
