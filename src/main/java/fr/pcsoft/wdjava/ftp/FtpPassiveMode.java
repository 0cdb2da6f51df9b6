/*
 * Turns one Unix-style listing line (isUnixStyle returns true) into an FtpFileEntry. The
 * permission field gives the type and hidden flags, a column test finds the size, three fields
 * make the date, and the remaining fields give the name when dir is null. A line that is too short
 * or whose date does not parse yields null. Each instance owns its SimpleDateFormat, which release
 * sets to null, but the Calendar is static, shared by all instances and replaced on each
 * time-of-day parse.
 */
package fr.pcsoft.wdjava.ftp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FtpPassiveMode implements FtpDataMode
{
   
   private static final String[] strings = new String[ 3 ];
   
   private static final String linkArrow;
   
   static
   {
      linkArrow = decodeChars( toCharsOf( "" ) );
      strings[ 0 ] = decodeChars( toCharsOf( "" ) );
      strings[ 1 ] = decodeChars( toCharsOf( "" ) );
      strings[ 2 ] = decodeChars( toCharsOf( "" ) );
   }
   
   /**
    * This is the smallest count that fits the highest index the date can read: when the size
    * shifts to fields[4], the date uses fields[5] to fields[7].
    */
   private static final int minFieldCount = 8;
   
   private static final char linkChar = 'l';
   
   private static final char dirChar = 'd';
   
   private static final char[] typeChars = new char[] { '-', 'p' };
   
   private static Calendar calendar = null;
   
   static
   {
      calendar = Calendar.getInstance();
   }
   
   private SimpleDateFormat dateFormat = new SimpleDateFormat( strings[ 0 ],
         Locale.US );
   
   @Override
   public FtpFileEntry parseLine( String dir, String line )
   {
      FtpFileEntry file = new FtpFileEntry( dir );
      String[] fields = line.split( strings[ 2 ] );
      if( fields.length >= minFieldCount )
      {
         String temp = fields[ 0 ];
         char chr = temp.charAt( 0 );
         
         boolean isLink = false;
         file.setDirectory( chr == dirChar );
         isLink = ( chr == linkChar );
         
         // An entry is hidden when the permission text is longer than 3 characters, its second
         // character is 'r' and its third is not 'w', as in "dr--r--r--".
         if( temp.length() > 3 )
         {
            chr = temp.charAt( 2 );
            if( ( ( chr != 'w' ) && temp.charAt( 1 ) == 'r' ) )
            {
               file.setHidden( true );
            }
         }
         
         // la taille est dans l'une des deux colonnes suivantes
         int i = 2;
         // Example fields: -rw-r--r--, 1, user, group, 512, Jan, 3, 10:00, a.txt. fields[1] starts
         // with a digit, so size is first fields[3] ("group"). fields[4] starts with a digit, so
         // size becomes "512" and i moves to 5.
         if( !Character.isDigit( fields[ 1 ].charAt( 0 ) ) )
         {
            i = 1;
         }
         String size = fields[ ++i ];
         String next = fields[ ++i ];
         if( Character.isDigit( next.charAt( 0 ) )
               || !Character.isDigit( size.charAt( 0 ) ) )
         {
            i++;
            size = next;
         }
         file.setSize( size );
         StringBuffer sb = new StringBuffer( fields[ i++ ] );
         sb.append( '-' );
         sb.append( fields[ i++ ] );
         sb.append( '-' );
         temp = fields[ i++ ];
         // The name starts after the three date fields, which is fields[8] in the example.
         int nameStart = i;
         // A third date field without ':' is taken as complete and followed by strings[1]. A field
         // with ':' gets the current year inserted, for example "Jan-3-<year> 10:00".
         if( temp.indexOf( ':' ) < 0 )
         {
            sb.append( temp );
            sb.append( " " );
            sb.append( strings[ 1 ] );
            try
            {
               file.setDate( dateFormat.parse( sb.toString() ) );
            }
            catch( ParseException e )
            {
               return null;
            }
         }
         else
         {
            calendar = Calendar.getInstance();
            sb.append( calendar.get( Calendar.YEAR ) );
            sb.append( " " );
            sb.append( temp );
            try
            {
               Date d = dateFormat.parse( sb.toString() );
               // A time-only date later than now is moved back one year. For example, an entry
               // stamped in December and read in January does not land in the future.
               if( d.after( calendar.getTime() ) )
               {
                  // date dans le futur : ramenée à l'année précédente
                  Calendar previousYear = ( Calendar ) calendar.clone();
                  previousYear.setTime( d );
                  previousYear.add( Calendar.YEAR, -1 );
                  d = previousYear.getTime();
               }
               file.setDate( d );
            }
            catch( ParseException e )
            {
               return null;
            }
         }
         if( dir == null )
         {
            // recherche du nom de fichier...
            temp = "";
            // Remaining fields are rejoined with single spaces, so the original separators between
            // them are not kept.
            for( ; i < fields.length; i++ )
            {
               if( i > nameStart )
               {
                  temp += " ";
               }
               temp += fields[ i ];
            }
            if( temp.length() > 0 )
            {
               // pour un lien, la fin du nom est retirée
               if( isLink )
               {
                  // When linkArrow is absent, the whole text is kept.
                  int iChar = temp.indexOf( linkArrow );
                  if( iChar >= 0 )
                  {
                     temp = temp.substring( 0, iChar );
                  }
               }
               file.setName( temp );
            }
         }
         
         return file;
      }
      return null;
   }
   
   /**
    * Returns true when the first character is 'd', 'l', '-' or 'p'. An empty string makes charAt
    * throw StringIndexOutOfBoundsException.
    */
   public static boolean isEntryType( String s )
   {
      char chr = ( s.charAt( 0 ) );
      if( ( ( chr == dirChar ) || ( chr == linkChar ) ) )
      {
         return true;
      }
      for( int i = 0; i < typeChars.length; i++ )
      {
         if( ( chr == typeChars[ i ] ) )
         {
            return true;
         }
      }
      return false;
   }

   @Override
   public void release()
   {
      dateFormat=null;
      
   }

   @Override
   public boolean isUnixStyle()
   {
      return true;
   }	
   /**
    * Copies the string into an array, and XORs a one-character input with 125 before decodeChars
    * runs.
    */
   private static char[] toCharsOf(final String s)
   {
      char ch[]=s.toCharArray();
      if (ch.length==1)
      {
         ch[0]^=125;
      }
      return ch;
   }

   /**
    * XORs each char in place with a key chosen by its position modulo 5, overwriting the array,
    * and returns the interned string.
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
            mask^='\034';//28
         break;
         case 1:
            mask^='j';//106
         break;
         case 2:
            mask^='c';//99
         break;
         case 3:
            mask^='#';//35
         break;
         default:
            mask^='}';//125
         break;
         }
         enc[i]=mask;

      }
      return new String(enc).intern();
   }
}
