/*
 * Keeps a process-wide table of FTP sessions and exposes static operations addressed by an integer
 * handle. openSession picks a plain FtpClient or a JNI-backed FtpJniConnection from the server
 * prefix, connects it and stores it with addSession, whose slot index becomes the handle. Each
 * handle-based call goes through getSession, which rejects bad handles, then delegates to one
 * FtpProtocol method. getFileSize also records its session as currentSession, which the
 * handle-free getters read, so those return fallbacks until getFileSize has run.
 */
package fr.pcsoft.wdjava.ftp;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.exception.ExecutionListener;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class FtpManager
{
   /**
    * Filled once in the static block. Index 2 is formatted into the invalid-handle exception and
    * index 1 is the text logged on a close failure. Indexes 0, 3 and 4 are returned when no
    * current session exists.
    */
   private static final String[] strings;
   
   public static final String protocolName;
   
   public static final String ftpPrefix;
   
   public static final String sftpPrefix;
   
   public static final String ftpsPrefix;
   
   /**
    * Slot table indexed by handle, where a null entry is a freed slot that addSession reuses. It
    * stays null until the first session is added.
    */
   private static ArrayList < FtpProtocol > sessions = null;
   
   /**
    * Set only by getFileSize, and cleared only when closeSession closes that same session.
    */
   private static FtpProtocol currentSession = null;
   
   static
   {
      String[] decoded = new String[ 5 ];
      protocolName = decodeChars( toCharsOf( "" ) );
      ftpPrefix = decodeChars( toCharsOf( "" ) );
      sftpPrefix = decodeChars( toCharsOf( "" ) );
      ftpsPrefix = decodeChars( toCharsOf( "" ) );
      decoded[ 0 ] = decodeChars( toCharsOf( "" ) );
      decoded[ 1 ] = decodeChars( toCharsOf( "" ) );
      decoded[ 2 ] = decodeChars( toCharsOf( "" ) );
      decoded[ 3 ] = decodeChars( toCharsOf( "" ) );
      decoded[ 4 ] = decodeChars( toCharsOf( "" ) );
      strings = decoded;
      // Registers an FtpExitHook with the application manager once, when the class is initialized.
      AppManager.getInstance().addListener( new FtpExitHook() );
   }
   
   /**
    * A missing table, an index outside 0..size-1, a freed slot and a session whose isOpen is false
    * all raise FtpException2 with the same message, so callers never get null.
    */
   private static final synchronized FtpProtocol getSession( int index )
         throws FtpException2
   {
      if( ( ( sessions == null ) || ( index < 0 ) || ( index >= sessions.size() ) ) )
      {
         throw new FtpException2( MessageFormatter.format( strings[ 2 ],
               new String[ 0 ] ) );
      }
      
      FtpProtocol cs = ( sessions.get( index ) );
      if( ( ( cs == null ) || ( !cs.isOpen() ) ) )
      {
         throw new FtpException2( MessageFormatter.format( strings[ 2 ],
               new String[ 0 ] ) );
      }
      return cs;
   }
   
   /**
    * Disposes the session and nulls its slot rather than removing it, so the handles of later
    * sessions do not shift. Out-of-range or already freed handles are ignored.
    */
   private static final synchronized void removeSession( int index )
   {
      if( sessions != null && index >= 0 && index < sessions.size() )
      {
         FtpProtocol cs = sessions.get( index );
         if( cs != null )
         {
            cs.dispose();
            sessions.set( index, null );
         }
      }
   }
   
   /**
    * Gives the lowest null slot, or else a new slot at the end. For example, with slots [A, null,
    * C] the new session gets handle 1, and with [A, B] it gets 2.
    */
   private static synchronized int addSession( FtpProtocol session )
   {
      if( sessions == null )
      {
         sessions = new ArrayList < FtpProtocol >();
         sessions.add( session );
         return 0;
      }
      else
      {
         
         for( int i = 0, size = sessions.size(); i < size; i++ )
         {
            if( sessions.get( i ) == null )
            {
               // Session libre trouvée.
               sessions.set( i, session );
               return i;
            }
         }
         
         sessions.add( session );
         
         return ( sessions.size() - 1 );
      }
   }
   
   /**
    * A port of -1 selects a default. After lower-casing, a server starting with none of ftpPrefix,
    * ftpsPrefix or sftpPrefix goes to FtpClient. Any of these prefixes routes to the JNI
    * connection, which also receives mode, immediate, certfile and pincode.
    */
   public static int openSession( String server, String login,
         String password, int port, int mode, int immediate, String certfile,
         String pincode ) throws ExecutionListener
   {
      int result = 0;
      boolean isFtps = server.toLowerCase().startsWith( ftpsPrefix );
      boolean isSftp = server.toLowerCase().startsWith( sftpPrefix );
      FtpProtocol session = null;
      
      if( !server.toLowerCase().startsWith( ftpPrefix ) && !isFtps && !isSftp )
      {
         // serveur FTP
         FtpClient client = new FtpClient( mode > 0, immediate );
         // FtpClient gets mode only as a flag (mode > 0), and its default port is 21.
         if( port == -1 )
         {
            port = 21;
         }
         client.connect( server, login, password, port );
         session = client;
      }
      else
      {
         // connexion via JNI
         WDJNIHelper.init( true );
         session = new FtpJniConnection();
         // ftpsPrefix is tested first and gives 990. sftpPrefix gives 22, and the plain prefix
         // gives 21.
         if( port == -1 )
         {
            if( isFtps )
            {
               port = 990;
            }
            else
            {
               port = isSftp ? 22 : 21;
            }
         }
         FtpJniConnection tempSession = (FtpJniConnection)session;
         tempSession.connect( server, login, password, port, mode, immediate,
               certfile, pincode );
      }
      // The session is registered only after connect returns, so a failed connection throws
      // without taking a handle.
      result = addSession( session );
      return result;
   }
   
   /**
    * An invalid handle throws from getSession before anything is closed. Otherwise the session is
    * closed and unlinked from currentSession so the getters fall back to defaults, then
    * removeSession disposes it and frees the slot.
    */
   public static final void closeSession( int handle ) throws ExecutionListener
   {
      FtpProtocol fs = getSession( handle );
      fs.close();
      if( fs == currentSession )
      {
         currentSession = null;
      }
      removeSession( handle );
   }
   
   /**
    * Logs each failing close so the rest are still closed. Slots are neither disposed nor cleared,
    * so the sessions stay in the table.
    */
   static void closeAllSessions()
   {
      if( sessions != null )
      {
         for( Iterator < FtpProtocol > it = sessions.iterator(); it.hasNext(); )
         {
            FtpProtocol cs = it.next();
            if( cs != null )
            {
               try
               {
                  cs.close();
               }
               catch( Exception exception )
               {
                  DebugAssertLog.logError( strings[ 1 ], exception );
               }
            }
         }
      }
   }
   
   /**
    * Returns the current path of the session set by getFileSize, or an empty string when there is
    * none.
    */
   public final static String getCursorAttribute() throws ExecutionListener
   {
      String last = "";
      if( currentSession != null )
      {
         last = currentSession.getCurrentPath();
      }
      return last;
   }
   
   public static final void changeDirectory( int handle, String path )
         throws ExecutionListener
   {
      getSession( handle ).changeDirectory( path );
   }
   
   /**
    * Returns line index of currentSession through getLine, or strings[4] when getFileSize has not
    * set a session.
    */
   public final static String getTimeAtCursor( final int index )
         throws ExecutionListener
   {
      String line = null;
      if( currentSession != null )
      {
         line = currentSession.getLine( index );
      }
      else
      {
         line = strings[ 4 ];
      }
      return line;
   }
   
   /**
    * Only passes mode to the session's setMode.
    */
   public final static void removeDirectory( int handle, String mode ) throws ExecutionListener
   {
      getSession( handle ).setMode( mode );
   }
   
   /**
    * Returns the int result of downloadFile, with callback, position and progressBar passed
    * through unchanged.
    */
   public static final int listFiles( final int handle, final String path,
         CallbackSource callback, final int position, final WDObjet progressBar )
         throws ExecutionListener
   {
      return getSession( handle ).downloadFile( path, callback, position,
            progressBar );
   }
   
   /**
    * Reads through readLine with atBlank set to true, while getDate makes the same call with
    * false.
    */
   public static final String getDateTime( final int handle, final String path,
         final int size ) throws ExecutionListener
   {
      FtpProtocol protocol = getSession( handle );
      return protocol.readLine( path, size, true );
   }
   
   public final static void upload( final int handle, final String host,
         final String path, CallbackSource callback, final int position )
         throws ExecutionListener
   {
      // Delegates to appendFile.
      getSession( handle ).appendFile( host, path, callback, position );
   }
   
   /**
    * handle is not resolved through getSession. It goes straight to getReply on currentSession
    * with true, and strings[0] is returned when there is no current session.
    */
   public final static String getDateTimeAtCursor( int handle )
         throws ExecutionListener
   {
      String out = strings[ 0 ];
      if( currentSession != null )
      {
         out = currentSession.getReply( handle, true );
      }
      return out;
   }
   
   public static final String getTime( final int handle, final String path,
         final int size ) throws ExecutionListener
   {
      // Delegates to readRecord.
      return getSession( handle ).readRecord( path, size );
   }
   
   /**
    * Works like getDateTimeAtCursor, but getReply gets false and the fallback is strings[3].
    */
   public static final String getDateAtCursor( final int handle )
         throws ExecutionListener
   {
      String last = strings[ 3 ];
      if( currentSession != null )
      {
         last = currentSession.getReply( handle, false );
      }
      return last;
   }
   
   public static final String getAttribute( final int handle, final String path )
         throws ExecutionListener
   {
      // Returns the session's resolvePath result.
      return getSession( handle ).resolvePath( path );
   }
   
   public static final boolean fileExists( final int handle, final String file )
         throws ExecutionListener
   {
      // Returns the session's checkFile result.
      return getSession( handle ).checkFile( file );
   }
   
   public static final void download( final int handle, final String host,
         final String path, CallbackSource 
         callback, final int position ) throws ExecutionListener
   {
      // Delegates to writeFile.
      getSession( handle ).writeFile( host, path, callback, position );
   }
   
   /**
    * Besides returning the size, this makes the session currentSession for the handle-free
    * getters. The assignment comes first, so it sticks even if getFileSize throws.
    */
   public static final long getFileSize( final int handle, final String path )
         throws ExecutionListener
   {
      currentSession = getSession( handle );
      return currentSession.getFileSize( path );
   }
   
   /**
    * Returns the current directory of currentSession, or an empty string when there is none.
    */
   public static final String getCursorFileName()
         throws ExecutionListener
   {
      String last = "";
      if( currentSession != null )
      {
         last = currentSession.getCurrentDirectory();
      }
      return last;
   }
   
   /**
    * Returns the session's getStatus result.
    */
   public static final String getCurrentDirectory( final int handle )
         throws ExecutionListener
   {
      return getSession( handle ).getStatus();
   }
   
   public static final void renameFile( final int handle, final String host,
         final String path ) throws ExecutionListener
   {
      // Delegates to putFile with host and path.
      getSession( handle ).putFile( host, path );
   }
   
   public static final void sendCommand( final int handle, final String path,
         final WDObjet from, final WDObjet to, final int flags,
         final byte[] buffer ) throws ExecutionListener
   {
      // Passes every argument unchanged to writeBlock.
      getSession( handle ).writeBlock( path, from, to, flags, buffer );
   }
   
   /**
    * Returns the bytes transferred on currentSession, or 0 when there is none.
    */
   public static final long getCursorFileSize()
         throws ExecutionListener
   {
      long last = 0L;
      if( currentSession != null )
      {
         last = currentSession.getBytesTransferred();
      }
      return last;
   }
   
   /**
    * Comme readLine, mais avec le dernier paramètre de lecture à false.
    */
   public static final String getDate( final int handle,
         final String path, final int size ) throws ExecutionListener
   {
      FtpProtocol protocol = getSession( handle );
      return protocol.readLine( path, size, false );
   }
   
   public static final void deleteFile( final int handle, String name )
         throws ExecutionListener
   {
      // Delegates to the session's deleteFile.
      getSession( handle ).deleteFile( name );
   }
   
   public static final void createDirectory( final int handle, String name )
         throws ExecutionListener
   {
      // Delegates to makeDirectory.
      getSession( handle ).makeDirectory( name );
   }
   
   public static final void executeCommand( final int handle, final String path,
         final WDObjet from ) throws ExecutionListener
   {
      // Delegates to uploadFile.
      getSession( handle ).uploadFile( path, from );
   }
   
   /**
    * Copies the string into an array, and XORs a one-character input with 3 before decodeChars
    * runs.
    */
   private static char[] toCharsOf( final String s )
   {
      char ch[] = s.toCharArray();
      if( ch.length == 1 )
      {
         ch[ 0 ] ^= 3;
      }
      return ch;
   }
   
   /**
    * XORs each char in place with a key chosen by its position modulo 5, overwriting the array,
    * and returns the interned string.
    */
   private static String decodeChars( char[] enc )
   {
      char mask = 0;
      final int len = enc.length;
      for( int i = 0; len > i; i++ )
      {
         mask = enc[ i ];
         switch( i % 5 )
         {
            case 0 :
               mask ^= '?';// 63
               break;
            case 1 :
               mask ^= '\022';// 18
               break;
            case 2 :
               mask ^= 'f';// 102
               break;
            case 3 :
               mask ^= '[';// 91
               break;
            default :
               mask ^= 3;
               break;
         }
         enc[ i ] = mask;
         
      }
      return new String( enc ).intern();
   }
}
