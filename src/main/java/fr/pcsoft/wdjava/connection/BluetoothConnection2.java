/*
 * Serves one incoming Bluetooth client as a Connection2. The constructor opens a listening server
 * socket through the BluetoothManager singleton, and isConnected accepts a single client into the
 * socket field. Only after that accept do the stream getters and getAddress2 work; before it, both
 * streams are null and the address is empty. Readiness polling, readability checks and per-client
 * server connections are not handled: those calls report an error and return false or null. close
 * releases the listening socket and the accepted socket together.
 */
package fr.pcsoft.wdjava.connection;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothException;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;

public class BluetoothConnection2 extends Connection2
{
   private BluetoothServerSocket serverSocket = null;
   private BluetoothSocket socket = null;
   /**
    * Accept wait in milliseconds, where zero or negative means wait without limit. Only
    * isConnected reads it, so a change made after a client is accepted has no effect.
    */
   private int timeout = 0;

   
   //Constructeur
   public BluetoothConnection2(final String serviceName, final String serviceUUID) throws BluetoothException, IOException
   {
      this.serverSocket = BluetoothManager.getInstance().createServerSocket(serviceName, serviceUUID);
   }

   
   /* (non-Javadoc)
    * @see fr.pcsoft.wdjava.connection.Connection2#getOutputStream()
    */
   @Override
   public OutputStream getOutputStream() throws IOException
   {
      // Created lazily from the accepted socket and cached in the inherited field, so later calls
      // return the same stream. It stays null while no client has been accepted.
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
      // Same lazy caching as the output stream, tied to the same accepted socket.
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
      if (socket == null && serverSocket != null)
      {
         // The first call blocks until a client connects or the timeout expires; -1 asks Android
         // to wait indefinitely. Once a socket is held, later calls return true without accepting
         // again.
         socket = serverSocket.accept(timeout > 0 ? timeout : -1);
      }
      return socket != null;
   }

   /* (non-Javadoc)
    * @see fr.pcsoft.wdjava.connection.Connection2#isReady()
    */
   @Override
   public synchronized boolean isReady() throws IOException
   {
      WDErreurManager.reportError(MessageFormatter.getFormattedString(messageKey, new String[0]));
      return false;
   }

   /* (non-Javadoc)
    * @see fr.pcsoft.wdjava.connection.Connection2#isReadable(int)
    */
   @Override
   public synchronized boolean isReadable(int readTimeout) throws IOException
   {
      WDErreurManager.reportError(MessageFormatter.getFormattedString(messageKey, new String[0]));
      return false;
   }

   /* (non-Javadoc)
    * @see fr.pcsoft.wdjava.connection.Connection2#getPort()
    */
   @Override
   public int getPort()
   {
      return 0;
   }

   /* (non-Javadoc)
    * @see fr.pcsoft.wdjava.connection.Connection2#getAddress2()
    */
   @Override
   public String getAddress2()
   {
      // Hardware address of the connected device, or an empty string before a client is accepted.
      return socket != null ? socket.getRemoteDevice().getAddress() : ""; //$NON-NLS-1$
   }

   /* (non-Javadoc)
    * @see fr.pcsoft.wdjava.connection.Connection2#close()
    */
   @Override
   public synchronized void close() throws IOException
   {
      super.close();
      // Each socket closes in its own try block, so a failure on the listening socket does not
      // leave the client socket open.
      if (serverSocket != null)
      {
         try
         {
            serverSocket.close();
         }
         catch (IOException e)
         {
         }
      }
      if (socket != null)
      {
         try
         {
            socket.close();
         }
         catch (IOException e)
         {
         }
      }
   }

   /* (non-Javadoc)
    * @see fr.pcsoft.wdjava.connection.Connection2#getServerConnection()
    */
   @Override
   public synchronized SocketConnection getServerConnection() throws IOException
   {
      WDErreurManager.reportError(MessageFormatter.getFormattedString(messageKey, new String[0]));
      return null;
   }

   /* (non-Javadoc)
    * @see fr.pcsoft.wdjava.connection.Connection2#setTimeout(int)
    */
   @Override
   public void setTimeout(int newTimeout) throws SocketException
   {
      this.timeout = newTimeout;
   }

   /**
    * Resolved once when the class loads and used for every error reported by the unsupported
    * operations.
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
         strKey[i] = (char)(c^(rem==0?0x6d:rem==1?0x53:rem==2?0x21:rem==3?0x49:0x05));
      }
      return new String(strKey).intern();
   }
   
   /**
    * A one-character input gets an extra XOR with 0x05 here, before decrypt applies its
    * position-based value.
    */
   private static char[] stringToChars(final String str)
   {
      final char[] chars = str.toCharArray();
      if (chars.length==1)
      {
         chars[0] ^= 0x05;
      }
      return chars;
   }


}
