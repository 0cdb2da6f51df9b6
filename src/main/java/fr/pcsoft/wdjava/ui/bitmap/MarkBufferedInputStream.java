/*
 * Buffered stream whose mark limit is never below 128*1024 = 131072 bytes; for example, mark(1024)
 * keeps reset valid for 131072 bytes read.
 */
package fr.pcsoft.wdjava.ui.bitmap;

import java.io.BufferedInputStream;
import java.io.InputStream;

final class MarkBufferedInputStream extends BufferedInputStream {
   private static final int DEFAULT_MARK_SIZE = 128*1024;

   @Override
   public synchronized void mark(int limit) {
      super.mark(Math.max(limit,DEFAULT_MARK_SIZE));
   }

   MarkBufferedInputStream(InputStream in) {
      super(in);
   }
}
