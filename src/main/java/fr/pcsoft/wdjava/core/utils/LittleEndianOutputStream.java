/*
 * Writes ints, longs, doubles, booleans, byte arrays and UTF-8 strings to the wrapped stream with
 * the least significant byte first. The constructors write a header straight away: an optional
 * length int followed by a type int. Byte arrays and strings are preceded by lengths and may be
 * cut to a maximum size, and their boolean result tells whether the whole value was written.
 */
package fr.pcsoft.wdjava.core.utils;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class LittleEndianOutputStream extends FilterOutputStream implements DataSink
{
   /**
    * Scratch buffer reused by writeLong so the eight bytes go out in a single write call.
    */
   private byte m_doubleBuffer[] = new byte[8];


   public LittleEndianOutputStream(OutputStream os,int dwType) throws IOException
   {
      this(os,-1,dwType);
   }

   public LittleEndianOutputStream(OutputStream os,int dwLength,int dwType) throws IOException
   {
      super(os);
      // A negative length leaves out the length field; otherwise the value written is length + 8,
      // e.g. 100 becomes 108, bytes 6C 00 00 00.
      if(dwLength >= 0)
      {
         writeInt(dwLength + 8);
      }
      writeInt(dwType);
   }

   @Override
   public final void writeByte(int b) throws IOException
   {
      this.out.write(b);
   }

   @Override
   public final void writeInt(final int iValue) throws IOException
   {
      // E.g. 0x12345678 is written as the bytes 78 56 34 12.
      this.out.write(iValue & 0xFF);
      this.out.write((iValue >>> 8) & 0xFF);
      this.out.write((iValue >>> 16) & 0xFF);
      this.out.write((iValue >>> 24) & 0xFF);
   }

   @Override
   public final void writeLong(long lValue) throws IOException
   {
      m_doubleBuffer[0] = (byte) (lValue);
      m_doubleBuffer[1] = (byte) (lValue >>> 8);
      m_doubleBuffer[2] = (byte) (lValue >>> 16);
      m_doubleBuffer[3] = (byte) (lValue >>> 24);
      m_doubleBuffer[4] = (byte) (lValue >>> 32);
      m_doubleBuffer[5] = (byte) (lValue >>> 40);
      m_doubleBuffer[6] = (byte) (lValue >>> 48);
      m_doubleBuffer[7] = (byte) (lValue >>> 56);
      this.out.write(m_doubleBuffer,0,8);
   }

   @Override
   public final void writeDouble(final double dValue) throws IOException
   {
      // Writes the IEEE 754 bit pattern, low byte first like any long.
      writeLong(Double.doubleToLongBits(dValue));
   }

   @Override
   public boolean writeBytes(final byte[] data,final int iTailleMax) throws IOException
   {
      // The full length comes first, then the length actually written
      writeInt(data.length);
      // A maximum of 0 or less means no limit; e.g. 10 bytes with a maximum of 4 write 10, then 4,
      // then the first 4 bytes, and return false.
      if((iTailleMax > 0) && (data.length > iTailleMax))
      {
         writeInt(iTailleMax);
         this.out.write(data,0,iTailleMax);
         return false;
      }
      writeInt(data.length);
      this.out.write(data);
      return true;
   }

   @Override
   public final void writeBoolean(boolean b) throws IOException
   {
      writeByte(b ? 1 : 0);
   }

   @Override
   public final boolean writeString(final String s,final int iTailleMax) throws IOException
   {
      boolean result = true;
      final byte[] tmp = s.getBytes(StandardCharsets.UTF_8);
      int iLength = tmp.length;
      // The limit counts UTF-8 bytes, not characters, and only the written length precedes the
      // bytes, unlike writeBytes, which writes two lengths.
      if((iTailleMax > 0) && (iLength > iTailleMax))
      {
         iLength = iTailleMax;
         result = false;
      }
      writeInt(iLength);
      if(iLength == tmp.length)
      {
         write(tmp);
      }
      else
      {
         byte[] tmp2 = new byte[iLength];
         System.arraycopy(tmp,0,tmp2,0,iLength);
         write(tmp2);
      }
      return result;
   }
}
