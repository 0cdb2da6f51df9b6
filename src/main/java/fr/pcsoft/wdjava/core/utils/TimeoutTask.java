/*
 * Runnable that BackgroundTask.scheduleTimeout posts with the task's delay; when it runs, it fails
 * its owner through failWith with a CoreException of code 100000 built from MESSAGE_KEY, unless
 * the owner has already finished.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.exception.CoreException;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;

class TimeoutTask implements Runnable
{
   private final static String MESSAGE_KEY = decodeString(prepareChars(""));
   
   final BackgroundTask owner;
   
   TimeoutTask(BackgroundTask owner)
   {
      this.owner = owner;
   }
   
   @Override
   public void run()
   {
      // A task that ended before the delay is left alone, so a late timeout cannot replace its
      // result or error.
      if(!owner.isFinished())
      {
         owner.failWith(new CoreException(MessageFormatter.getFormattedString(MESSAGE_KEY, new String[0]), 100000));
      }
   }

   // XOR-decodes an obfuscated constant
   private static String decodeString(final char[] rgc)
   {
      final int dwLength = rgc.length;
      for(int pos = 0;dwLength > pos;pos++)
      {
         rgc[pos] ^= ((pos % 5) == 0 ? 1 : ((pos % 5) == 1 ? 46 : ((pos % 5) == 2 ? 94 : ((pos % 5) == 3 ? 1 : 23))));
      }
      return (new String(rgc)).intern();
   }

   private final static char[] prepareChars(String s)
   {
      final char[] rgc = s.toCharArray();
   if(rgc.length == 1){
      rgc[0] ^= 0x17;
   }
      return rgc;
   }

}
