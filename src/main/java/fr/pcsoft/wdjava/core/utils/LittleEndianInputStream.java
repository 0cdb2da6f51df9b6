/*
 * Reads little-endian numbers, booleans and zero-terminated strings from an in-memory byte array,
 * after skipping its first eight bytes. Multi-byte reads first fill the shared scratch buffer
 * through readFully, then build the value with the first byte as least significant. readDouble
 * reinterprets the bits returned by readLong. Every read advances one shared stream position, so
 * callers must read fields in the order they appear in the data.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.DataConverter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;

/**
 * Reads little-endian values from a byte array.
 */
public final class LittleEndianInputStream extends FilterInputStream {
   /**
    * Scratch space sized for the largest value, a long; readInt uses only its first four bytes.
    */
   private byte[] buffer = new byte[ 8 ];

   public LittleEndianInputStream(byte[] a) throws IOException {
      super( new ByteArrayInputStream( a ) );
      // The first 8 bytes of the data are not read.
      skip( 8 );
   }

   public int readInt() throws IOException {
      readFully( buffer, 0, 4 );

      // Example: bytes 01 02 00 00 give 1 + (2 << 8) = 513; the 0xff masks stop negative bytes
      // from sign-extending.
      return ( buffer[ 0 ] & 0xff ) + ( ( buffer[ 1 ] & 0xff ) << 8 ) + ( ( buffer[ 2 ] & 0xff ) << 16 ) + ( ( buffer[ 3 ] & 0xff ) << 24 );
   }

   public final long readLong() throws IOException {
      readFully( buffer, 0, 8 );

      // The masks use 0xffL so shifts of 32 or more happen in long arithmetic rather than wrapping
      // as an int shift would.
      return ( buffer[ 0 ] & 0xff ) + ( ( buffer[ 1 ] & 0xffL ) << 8 ) + ( ( buffer[ 2 ] & 0xffL ) << 16 ) + ( ( buffer[ 3 ] & 0xffL ) << 24 ) + ( ( buffer[ 4 ] & 0xffL ) << 32 ) + ( ( buffer[ 5 ] & 0xffL ) << 40 ) + ( ( buffer[ 6 ] & 0xffL ) << 48 ) + ( ( buffer[ 7 ] & 0xffL ) << 56 );
   }

   public final double readDouble() throws IOException {
      return Double.longBitsToDouble( readLong() );
   }

   public byte readByte() throws IOException {
      int value = this.in.read();
      if ( value < 0 ) {
         throw new EOFException();
      } else {
         return (byte)value;
      }
   }

   public void readFully(byte[] buf, int offset, int length) throws IOException {
      if ( length < 0 ) {
         throw new IndexOutOfBoundsException();
      } else {
         // A single read may return fewer bytes than requested, so it repeats until the range is
         // filled; reaching the end first throws EOFException.
         while ( offset < length ) {
            int bytesRead;
            if ( ( bytesRead = this.in.read( buf, offset, length - offset ) ) < 0 ) {
               throw new EOFException();
            }

            offset += bytesRead;
         }
      }
   }

   public int skipFully(int count) throws IOException {
      int skipped;
      int step;
      for ( skipped = 0; skipped < count; skipped += step ) {
         // Stops early when skip makes no progress, so the result can be less than count near the
         // end of the data.
         if ( ( step = (int)this.in.skip( count - skipped ) ) <= 0 ) {
            break;
         }
      }

      return skipped;
   }

   public final boolean readBoolean() throws IOException {
      int value = this.in.read();
      if ( value < 0 ) {
         throw new EOFException();
      } else {
         return value != 0;
      }
   }

   private static final String decodeKey = xorDecode( toXorChars( "" ) );

   /**
    * Reads bytes up to a zero byte or the end of the stream and converts them to a string.
    */
   public final String readString() throws IOException {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();

      int value;
      // Both a zero terminator and end of stream (-1) stop the loop, and neither is written to the
      // output.
      while ( ( value = read() ) > 0 ) {
         stream.write( (byte)value );
      }

      return DataConverter.bytesToString( stream.toByteArray(), decodeKey );
   }

   private static String xorDecode(char[] chars) {
      int length = chars.length;

      for ( int index = 0; length > index; ++index ) {
         char current = chars[ index ];
         // Each character is XORed with one of five values, chosen by its index modulo 5.
         switch ( index % 5 ) {
            case 0:
               current = (char)( current ^ 94 );
               break;
            case 1:
               current = (char)( current ^ 78 );
               break;
            case 2:
               current = (char)( current ^ 25 );
               break;
            case 3:
               current = (char)( current ^ 63 );
               break;
            case 4:
               current = (char)( current ^ 127 );
         }

         chars[ index ] = current;
      }

      return ( new String( chars ) ).intern();
   }

   private static char[] toXorChars(String text) {
      char[] chars = text.toCharArray();
      if ( chars.length == 1 ) {
         chars[0] = (char)( chars[0] ^ 127 );
      }

      return chars;
   }
}
