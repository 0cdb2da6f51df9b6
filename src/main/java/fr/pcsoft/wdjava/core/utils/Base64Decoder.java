/*
 * Decodes base64 text, given as bytes, into raw bytes by reading the input in 512-byte chunks and
 * mapping each character to its 6-bit value with base64ValueOf. The values are gathered in groups
 * of four, which decodeFirstByte, decodeSecondByte and decodeThirdByte turn into up to three
 * bytes, and a padding value ends decoding at once. Input that stops partway through a group
 * raises an IOException.
 */
package fr.pcsoft.wdjava.core.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

class Base64Decoder
{
   private final static char PAD_CHAR = '=';
   private final static String ERROR_MESSAGE = Base64Decoder.decodeString(prepareChars(""));

   public static byte[] decodeBase64(final byte[] base64) throws IOException
   {
      final ByteArrayInputStream bais = new ByteArrayInputStream(base64);
      final ByteArrayOutputStream baos = new ByteArrayOutputStream();
      try
      {
         byte[] input = new byte[512];
         byte[] output = new byte[4];
         // Kept across reads, so a group of four may span two 512-byte chunks.
         int outpos = 0;

         while(true)
         {
            int rc = bais.read(input);
            if(rc <= 0)
            {
               break;
            }

            for(int i = 0;i < rc;)
            {
               while((outpos < 4) && (i < rc))
               {
                  // Characters outside the alphabet, such as line breaks, and bytes of 0x80 and
                  // above, which are negative after sign extension, map to -1 and are skipped.
                  final int b = base64ValueOf(input[i++]);
                  if(b >= 0)
                  {
                     output[outpos++] = (byte) b;
                  }
               }
               // Incomplete group: continue with the next read
               if(outpos < 4)
               {
                  break;
               }
               // 65 is the value base64ValueOf gives for the padding character
               if(output[2] == 65)
               {
                  // Padding in the third slot leaves one byte, and anything after it is ignored;
                  // e.g. "TQ==" gives 19, 16, 65, 65 and yields the single byte 77, 'M'.
                  baos.write(decodeFirstByte(output,0));
                  return baos.toByteArray();
               }
               else
               {
                  // Padding only in the fourth slot yields two bytes and also ends decoding.
                  if(output[3] == 65)
                  {
                     baos.write(decodeFirstByte(output,0));
                     baos.write(decodeSecondByte(output,0));
                     return baos.toByteArray();
                  }
                  else
                  {
                     baos.write(decodeFirstByte(output,0));
                     baos.write(decodeSecondByte(output,0));
                     baos.write(decodeThirdByte(output,0));
                     // Reset after every full group, so it is non-zero at the end only when the
                     // input ran out mid-group.
                     outpos = 0;
                  }
               }
            }
         }
         // Empty input returns an empty array, while leftover values, e.g. from "TWF", raise the
         // error.
         if(0 == outpos)
         {
            baos.flush();
            return baos.toByteArray();
         }
         else
         {
            throw new IOException(ERROR_MESSAGE);
         }
      }
      finally
      {
         bais.close();
         baos.close();
      }
   }

   /**
    * For "TWFu", whose values are 19, 22, 5 and 46: first (19<<2)|(22>>>4)=77, second
    * ((22&15)<<4)|((5&0x3C)>>>2)=97, third ((5&3)<<6)|46=110, giving "Man".
    */
   private final static int decodeFirstByte(final byte[] out,final int outpos)
   {
      return (((out[outpos] & 0x3F) << 2) | ((out[outpos + 1] & 0x30) >>> 4));
   }

   private final static int decodeSecondByte(final byte[] out,final int outpos)
   {
      return (((out[outpos + 1] & 0x0F) << 4) | ((out[outpos + 2] & 0x3C) >>> 2));
   }

   private final static int decodeThirdByte(final byte[] out,final int outpos)
   {
      return (((out[outpos + 2] & 0x03) << 6) | (out[outpos + 3] & 0x3F));
   }

   /**
    * Returns 0-25 for A-Z, 26-51 for a-z, 52-61 for digits, 62 and 63 for '+' and '/', 65 for '='
    * and -1 for anything else; 65 lies outside 0-63, so padding cannot be mistaken for data.
    */
   static final int base64ValueOf(final int c)
   {
      if((c >= 'A') && (c <= 'Z'))
      {
         return c - 'A';
      }
      else
      {
         if((c >= 'a') && (c <= 'z'))
         {
            return c - 'a' + 26;
         }
         else
         {
            if((c >= '0') && (c <= '9'))
            {
               return c - '0' + 52;
            }
            else
            {
               switch(c)
               {
                  case '+':
                     return 62;
                  case '/':
                     return 63;
                  case PAD_CHAR:
                     return 65;
               }
            }
         }
      }
      return -1;
   }

   // XOR-decodes an obfuscated constant
   private final static String decodeString(final char[] rgc)
   {
      final int dwLength = rgc.length;
      for(int pos = 0;dwLength > pos;pos++)
      {
         rgc[pos] ^= ((pos % 5) == 0 ? 96 : ((pos % 5) == 1 ? 7 : ((pos % 5) == 2 ? 104 : ((pos % 5) == 3 ? 104 : 113))));
      }
      return (new String(rgc)).intern();
   }

   private final static char[] prepareChars(String s)
   {
      final char[] rgc = s.toCharArray();
   if(rgc.length == 1){
      rgc[0] ^= 0x71;
   }
      return rgc;
   }

}
