/*
 * Turns one line of a listing that is not Unix-style (isUnixStyle returns false) into an
 * FtpFileEntry for callers of FtpDataMode. parseLine splits the line, reads a date from the first
 * two fields and a directory marker or size from the third, and takes the name from the text after
 * the third field when dir is null. Each instance owns its SimpleDateFormat, and release sets it
 * to null, so parseLine must not be called after release.
 */
package fr.pcsoft.wdjava.ftp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class FtpActiveMode implements FtpDataMode
{
   
   private static final String strings[] = new String[ 2 ];
   
   private static final String dirMarker;
   
   static
   {
      dirMarker = decodeChars( toCharsOf( "" ) );
      strings[ 0 ] = decodeChars( toCharsOf( "" ) );
      strings[ 1 ] = decodeChars( toCharsOf( "" ) );
   }
   
   /**
    * A line with fewer fields yields null. fields[3] is never read, but at least one field must
    * follow the size or marker.
    */
   private static final int minFieldCount = 4;
   
   private SimpleDateFormat dateFormat = new SimpleDateFormat( strings[ 0 ],
         Locale.US );
   
   @Override
   public FtpFileEntry parseLine( String dir, String line )
   {
      FtpFileEntry file = new FtpFileEntry( dir );
      String[] fields = line.split( strings[ 1 ] );
      int pos, i;
      
      if( fields.length >= minFieldCount )
      {
         try
         {
            // A date that does not parse leaves the entry without a date instead of rejecting the
            // line.
            file.setDate( dateFormat.parse( fields[ 0 ] + " " + fields[ 1 ] ) );
         }
         catch( ParseException e )
         {
            // date non reconnue : ignorée
         }
         // A third field equal to dirMarker, ignoring case, marks a directory. Any other value is
         // stored as the size text.
         if( fields[ 2 ].equalsIgnoreCase( dirMarker ) )
         {
            file.setDirectory( true );
         }
         else
         {
            file.setSize( fields[ 2 ] );
         }
         // Each of the first three fields is searched for from where the previous one ended, so
         // the name is the trimmed rest of the line with its inner spacing kept. If one is not
         // found, the name is empty. When dir is not null, no name is set.
         if( dir == null )
         {
            // recherche du nom de fichier...
            for( i = 0, pos = 0; ( i < 3 ); i++ )
            {
               pos = line.indexOf( fields[ i ], pos );
               if( pos < 0 )
               {
                  break;
               }
               pos += fields[ i ].length();
            }
            file.setName( ( i == 3 ) ? ( line.substring( pos ).trim() ) : ( "" ) );
         }
         
         return file;
      }
      return null;
   }
   
   @Override
   public void release()
   {
      dateFormat = null;
   }
   
   @Override
   public boolean isUnixStyle()
   {
      return false;
   }	
   private static char[] toCharsOf(final String s)
   {
      char ch[]=s.toCharArray();
      if (ch.length==1)
      {
         ch[0]^=41;
      }
      return ch;
   }

   /**
    * XORs each char in place with a key chosen by its position modulo 5, and returns the interned
    * string.
    */
   private static String decodeChars(char[] enc)
   {
      char mask=0;
      final int len=enc.length;
      for (int i=0;len>i;i++)
      {
         mask=enc[i];
         switch(i%5)
         {
         case 0:
            mask^='m';//109
         break;
         case 1:
            mask^='V';//86
         break;
         case 2:
            mask^='\035';//29
         break;
         case 3:
            mask^='0';//48
         break;
         default:
            mask^=')';//41
         break;
         }
         enc[i]=mask;

      }
      return new String(enc).intern();
   }
}
