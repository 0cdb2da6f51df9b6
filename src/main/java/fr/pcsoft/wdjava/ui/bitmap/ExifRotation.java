/*
 * Reads an image's EXIF orientation from a path, a byte array or a stream, and reorients a bitmap
 * for a given orientation value. Bytes and streams are copied to a temporary file and read back
 * through rotationFromPath. That temporary file is deleted in a finally block. Every read failure
 * is logged and reported as 0, which applyOrientation handles like ORIENTATION_UNDEFINED by
 * leaving the bitmap untouched.
 */
package fr.pcsoft.wdjava.ui.bitmap;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import fr.pcsoft.wdjava.core.resources2.ResourceCache;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.ui.utils.TextDrawer;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ExifRotation {

   /**
    * Used by index: [0] as the log tag, [1] as the temp-file argument, [2] and [4] as accepted
    * image formats, [3] as the EXIF attribute name.
    */
   private static final String[] lookupKeys = new String[]{decodeString(toCharBuffer("")),//[0]
         decodeString(toCharBuffer("")),//[1]
         decodeString(toCharBuffer("")),//[2]
         decodeString(toCharBuffer("")),//[3]
         decodeString(toCharBuffer(""))//[4]
   };

   /**
    * Values not listed, including NORMAL and UNDEFINED, return the same bitmap instance. The two
    * EXIF values that combine a flip with a quarter turn go through mirrorAndRotate.
    */
   public static final Bitmap applyOrientation(Bitmap pBitmap, int pOrientation) {
      Bitmap lBitmap = pBitmap;
      switch (pOrientation) {
         case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
            lBitmap = TextDrawer.mirrorHorizontally(pBitmap);
            break;

         case ExifInterface.ORIENTATION_ROTATE_180:
            lBitmap = TextDrawer.rotateBitmap(pBitmap, 180.0, 0, 0, 0);
            break;

         case ExifInterface.ORIENTATION_FLIP_VERTICAL:
            lBitmap = TextDrawer.mirrorVertically(pBitmap);
            break;

         case ExifInterface.ORIENTATION_TRANSPOSE:
            lBitmap = TextDrawer.mirrorAndRotate(pBitmap, 1, 270.0);
            break;

         case ExifInterface.ORIENTATION_ROTATE_90:
            lBitmap = TextDrawer.rotateBitmap(pBitmap, 90.0, 0, 0, 0);
            break;

         case ExifInterface.ORIENTATION_TRANSVERSE:
            lBitmap = TextDrawer.mirrorAndRotate(pBitmap, 1, 90.0);
            break;

         case ExifInterface.ORIENTATION_ROTATE_270:
            lBitmap = TextDrawer.rotateBitmap(pBitmap, 270.0, 0, 0, 0);
            break;

         case ExifInterface.ORIENTATION_NORMAL:
         case ExifInterface.ORIENTATION_UNDEFINED:
         default:
            break;
      }
      return lBitmap;
   }

   /**
    * The finally block deletes the temporary copy whether the read succeeds or throws; an
    * IOException still propagates to the caller.
    */
   private static final int rotationFromStream(final InputStream pInputStream)
         throws IOException {
      int lOrientation = 0;
      File lTmpFile = null;
      try {
         lTmpFile = FileManager.createTempFile("", lookupKeys[1], (File) null);
         StreamUtils.copyToFile(pInputStream, lTmpFile);
         lOrientation = rotationFromPath(lTmpFile.getPath());
      } finally {
         if (lTmpFile != null && lTmpFile.exists()) {
            lTmpFile.delete();
         }
      }
      return lOrientation;
   }


   /**
    * An IOException from the copy or the read is logged and turned into 0.
    */
   public static final int rotationFromBytes(byte[] pBuffer) {
      InputStream stream = null;
      int lOrientation = 0;
      try {
         stream = new BufferedInputStream(new ByteArrayInputStream(pBuffer));
         lOrientation = rotationFromStream(stream);
      } catch (IOException e) {
         DebugAssertLog.logError(lookupKeys[0], e);
         lOrientation = 0;
      }
      return lOrientation;
   }

   /**
    * When ResourceCache returns a stream, it is read through rotationFromStream. Otherwise EXIF is
    * read from the file only when the detected format matches one of two accepted strings; any
    * other format, or a null format, yields 0.
    */
   public static final int rotationFromPath(final String pPath) {
      int lOrientation = 0;
      InputStream stream = null;
      try {
         stream = ResourceCache.openFileStream(pPath);
         if (stream != null) {
            stream = new BufferedInputStream(stream);
            lOrientation = rotationFromStream(stream);
         } else {
            final String lMime = TextDrawer.getImageFormat(pPath, 1);
            if (lMime != null
                  && (lMime.equalsIgnoreCase(lookupKeys[2]) || lMime.equalsIgnoreCase(lookupKeys[4]))) {
               final ExifInterface lExif = new ExifInterface(FileManager.getFile(pPath).getPath());
               // The default 0 is returned when the attribute is absent.
               lOrientation = lExif.getAttributeInt(lookupKeys[3], 0);
            } else {
               lOrientation = 0;
            }
         }
      } catch (IOException e) {
         DebugAssertLog.logError(lookupKeys[0], e);
         lOrientation = 0;
      }
      return lOrientation;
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
               c ^= 'U';
               break;
            case 1:
               c ^= 'Y';
               break;
            case 2:
               c ^= 'u';
               break;
            case 3:
               c ^= 0x11;
               break;
            default:
               c ^= '*';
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
         lChars[0] = (char) (lChars[0] ^ '*');
      }
      return lChars;
   }
}
