/*
 * Listens for TCP clients on a non-blocking server channel watched by a Selector; the constructor
 * binds the channel to the given address and port and registers it for accept events. isConnected
 * waits on the selector and keeps the first accepted client as this object's own socket, which
 * then backs the stream getters, getPort and getAddress2. When that client is found closed,
 * isConnected drops the socket and streams so a later call can accept again. Separately, isReady
 * polls without blocking and getServerConnection turns a pending accept into a separate
 * SocketConnection.
 */
package fr.pcsoft.wdjava.connection;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.util.Iterator;
import java.util.Set;

public class PlainConnection extends Connection2
{
   private ServerSocket serverSocket = null;
   private Selector selector = null;
   private Socket socket = null;
   /**
    * Milliseconds used both as the selector wait in isConnected and as SO_TIMEOUT on the accepted
    * socket; zero waits without limit in both places.
    */
   private int timeout = 0;

   /* (non-Javadoc)
    * @see fr.pcsoft.wdjava.connection.Connection2#getOutputStream()
    */
   @Override
   public OutputStream getOutputStream() throws IOException
   {
      if (outputStream == null && socket != null)
      {
         outputStream = socket.getOutputStream();
      }
      return outputStream;
   }

   /* (non-Javadoc)
    * @see fr.pcsoft.wdjava.connection.Connection2#getInputStream()
    */
   @Override
   public InputStream getInputStream() throws IOException
   {
      if (inputStream == null && socket != null)
      {
         inputStream = socket.getInputStream();
      }
      return inputStream;
   }

   /* (non-Javadoc)
    * @see fr.pcsoft.wdjava.connection.Connection2#isConnected()
    */
   @Override
   public boolean isConnected() throws IOException
   {
      if (socket == null)
      {
         if (selector != null && serverSocket != null)
         {
            // A positive timeout bounds the wait. select() with no argument blocks until the
            // channel has a pending client or the selector is woken.
            if (timeout > 0)
            {
               selector.select(timeout);
            }
            else
            {
               selector.select();
            }
            final Set<?> keys = selector.selectedKeys();
            if (keys != null && keys.size() > 0)
            {
               Iterator<?> iterator = keys.iterator();
               SelectionKey key;
               while (iterator.hasNext())
               {
                  key = (SelectionKey) iterator.next();
                  // The selector never clears its selected-key set, so removing the key here stops
                  // a stale key from reporting the same client on the next call.
                  iterator.remove();
                  if (key.isAcceptable())
                  {
                     socket = serverSocket.accept();
                     // The accepted socket takes the current timeout. For example, 5000 makes
                     // reads on it fail after five seconds without data.
                     socket.setSoTimeout(timeout);
                  }
               }
            }
         }
      }
      else
      {
         // A socket that was closed locally or never connected is torn down along with both cached
         // streams, so the next isConnected call goes back to accepting.
         if (socket.isClosed() || !socket.isConnected())
         {
            if (inputStream != null)
            {
               inputStream.close();
               inputStream = null;
            }
            if (outputStream != null)
            {
               outputStream.close();
               outputStream = null;
            }
            socket.close();
            socket = null;
            return false;
         }
      }
      return socket != null;
   }

   /* (non-Javadoc)
    * @see fr.pcsoft.wdjava.connection.Connection2#isReady()
    */
   @Override
   public boolean isReady() throws IOException
   {
      if (selector != null && serverSocket != null)
      {
         // selectNow never blocks. Keys are left in the selected set, so a following
         // getServerConnection can consume the same pending accept.
         selector.selectNow();
         final Set<?> keys = selector.selectedKeys();
         if (keys != null && keys.size() > 0)
         {
            final Iterator<?> iterator = keys.iterator();
            while (iterator.hasNext())
            {
               SelectionKey key = (SelectionKey) iterator.next();
               if (key.isAcceptable())
               {
                  return true;
               }
            }
         }
      }
      else
      {
         // Without a listening channel there is nothing to wait for, so the connection counts as
         // ready.
         return true;
      }
      return false;
   }

   /* (non-Javadoc)
    * @see fr.pcsoft.wdjava.connection.Connection2#reset()
    */
   @Override
   public void reset()
   {
      // Drops the references without closing them; call close first if the sockets and selector
      // must be released.
      super.reset();
      serverSocket = null;
      selector = null;
      socket = null;
   }

   /* (non-Javadoc)
    * @see fr.pcsoft.wdjava.connection.Connection2#isReadable(int)
    */
   @Override
   public boolean isReadable(int readTimeout) throws IOException
   {
      // Only the server channel is registered, and only for accept events, so this waits up to
      // readTimeout ms for a pending client rather than for incoming data. A readTimeout of 0
      // blocks without limit.
      return selector != null && selector.select(readTimeout) > 0;
   }

   /* (non-Javadoc)
    * @see fr.pcsoft.wdjava.connection.Connection2#getPort()
    */
   @Override
   public int getPort()
   {
      // Returns -1 until a client has been accepted.
      return socket != null ? socket.getPort() : -1;
   }

   /* (non-Javadoc)
    * @see fr.pcsoft.wdjava.connection.Connection2#getAddress2()
    */
   @Override
   public String getAddress2()
   {
      return socket != null ? socket.getInetAddress().getHostAddress() : "";
   }

   /* (non-Javadoc)
    * @see fr.pcsoft.wdjava.connection.Connection2#close()
    */
   @Override
   public synchronized void close() throws IOException
   {
      super.close();
      if (serverSocket != null)
      {
         // The channel is closed before its socket. Exceptions from either propagate before the
         // selector and client socket are reached.
         if (serverSocket.getChannel() != null)
         {
            serverSocket.getChannel().close();
         }
         serverSocket.close();
      }
      try
      {
         if (selector != null)
         {
            selector.close();
         }
      }
      catch (NullPointerException e)
      {
         // Logged against the class message key instead of being thrown, so the accepted socket
         // below still gets closed.
         DebugAssertLog.logError(messageKey,e);
      }
      if (socket != null)
      {
         socket.close();
      }
   }

   /* (non-Javadoc)
    * @see fr.pcsoft.wdjava.connection.Connection2#getServerConnection()
    */
   @Override
   public SocketConnection getServerConnection() throws IOException
   {
      if (selector != null && serverSocket != null)
      {
         // Reads the keys left by an earlier select in isReady or isConnected without selecting
         // again. Called on its own it returns null, and keys that isConnected already removed are
         // not seen here.
         final Set<?> keys = selector.selectedKeys();
         if (keys != null && keys.size() > 0)
         {

            final Iterator<?> iterator = keys.iterator();
            SelectionKey key;
            while (iterator.hasNext())
            {
               key = (SelectionKey) iterator.next();
               iterator.remove();

               if (key.isAcceptable())
               {
                  final Socket client = serverSocket.accept();
                  if (client != null)
                  {
                     // The client becomes an independent connection that copies this object's mode
                     // and delimiter; this object's own socket field is left untouched.
                     SocketConnection connection = new SocketConnection(client);
                     connection.setMode(mode);
                     connection.setDelimiter(delimiter);
                     return connection;
                  }
               }
            }
         }
      }
      else
      {
         return null;
      }
      return null;
   }

   /* (non-Javadoc)
    * @see fr.pcsoft.wdjava.connection.Connection2#setTimeout(int)
    */
   @Override
   public void setTimeout(int newTimeout) throws SocketException
   {
      this.timeout = newTimeout;
      if (socket != null)
      {
         // Applies at once to an accepted client; otherwise the stored value is applied when
         // isConnected accepts one.
         socket.setSoTimeout(newTimeout);
      }
   }

   //Constructeur
   public PlainConnection(int port,String address) throws IOException
   {
      final ServerSocketChannel channel = ServerSocketChannel.open();
      // The channel must be in non-blocking mode before it can be registered with a selector.
      channel.configureBlocking(false);

      final InetSocketAddress addr = new InetSocketAddress(InetAddress.getByName(address),port);

      serverSocket = channel.socket();
      // Address reuse follows the registry-wide reuseConnections flag and has to be set before
      // bind to take effect.
      serverSocket.setReuseAddress(ConnectionRegistry.reuseConnections);
      serverSocket.bind(addr);

      selector = Selector.open();
      channel.register(selector, SelectionKey.OP_ACCEPT);

   }

   /**
    * Resolved once at class load and used when logging a failure to close the selector.
    */
   private static final String messageKey = decrypt(stringToChars(""));; //$NON-NLS-1$

   // XOR decoding of an obfuscated string with a five-value key
   private static String decrypt(final char[] strKey)
   {
      int length = strKey.length;
      for (int i = 0;length>i;i++)
      {
         final char c = strKey[i];
         final int rem = i % 5;
         strKey[i] = (char)(c^(rem==0?0x6f:rem==1?0x50:rem==2?0x67:rem==3?0x31:0x3a));
      }
      return new String(strKey).intern();
   }
   
   /**
    * A one-character input gets an extra XOR with 0x3a before decrypt runs.
    */
   private static char[] stringToChars(final String str)
   {
      final char[] chars = str.toCharArray();
      if (chars.length==1)
      {
         chars[0] ^= 0x3a;
      }
      return chars;
   }
   
}
