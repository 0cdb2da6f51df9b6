/*
 * Exchanges UDP datagrams through a single socket bound in the constructor to the given local
 * address and port. sendFrame sends one packet to an explicit address and port. receive waits for
 * one packet, returns its bytes and records the sender, so getAddress2 and getPort report where
 * the last packet came from. Stream access, plain send, mode changes, readiness checks and server
 * connections are not offered: the streams are null and the other calls report an error.
 */
package fr.pcsoft.wdjava.connection;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketException;

public class SecureConnection extends Connection2
{
   /**
    * Upper bound in bytes (65000) for an outgoing frame, and the size of the receive buffer.
    */
   private static final int MAX_PACKET_SIZE = 0xFDE8;
   /**
    * Message keys resolved once at class load: index 0 for a missing socket, 1 for an oversized
    * frame, 2 for plain send, and 3 for the other unsupported calls.
    */
   private static final String[] messageKeys = {
      decrypt(stringToChars("")), //$NON-NLS-1$
      decrypt(stringToChars("")), //$NON-NLS-1$
      decrypt(stringToChars("")), //$NON-NLS-1$
      decrypt(stringToChars("")) //$NON-NLS-1$
   };
   private DatagramSocket socket = null;
   /**
    * Sender of the last received datagram. It is empty until receive succeeds, and empty again
    * after close.
    */
   private String remoteAddress = ""; //$NON-NLS-1$
   private int remotePort = 0;

   /* (non-Javadoc)
    * @see fr.pcsoft.wdjava.connection.Connection2#reset()
    */
   @Override
   public void reset()
   {
      super.reset();
      socket = null;
      remoteAddress = null;
   }

   /* (non-Javadoc)
    * @see fr.pcsoft.wdjava.connection.Connection2#setMode(int)
    */
   @Override
   public void setMode(int newMode)
   {
      WDErreurManager.reportError(MessageFormatter.getFormattedString(messageKeys[3], new String[0]));
   }

   /* (non-Javadoc)
    * @see fr.pcsoft.wdjava.connection.Connection2#send(byte[])
    */
   @Override
   public void send(byte[] data) throws IOException
   {
      WDErreurManager.reportError(MessageFormatter.getFormattedString(messageKeys[2], new String[0]));
   }

   /* (non-Javadoc)
    * @see fr.pcsoft.wdjava.connection.Connection2#sendFrame(byte[], java.lang.String, int)
    */
   @Override
   public void sendFrame(byte[] data, String address, int port) throws IOException
   {
      if (!isConnected())
      {
         throw new SocketException(MessageFormatter.getFormattedString(messageKeys[0], new String[0]));
      }
      // A 65000-byte payload passes and a 65001-byte one fails; this check runs before the address
      // is resolved.
      if (data.length > MAX_PACKET_SIZE)
      {
         throw new SocketException(MessageFormatter.getFormattedString(messageKeys[1], new String[0]));
      }

      // The host name is resolved on every call, and an unknown host throws before anything is
      // sent.
      DatagramPacket datagram = new DatagramPacket(data, data.length, InetAddress.getByName(address), port);
      socket.send(datagram);
   }

   /* (non-Javadoc)
    * @see fr.pcsoft.wdjava.connection.Connection2#receive(int, int)
    */
   @Override
   public byte[] receive(int receiveTimeout, int expected) throws IOException
   {
      // Applies receiveTimeout as SO_TIMEOUT for this call only; 0 waits without limit. An expired
      // wait throws SocketTimeoutException out of socket.receive.
      setTimeout(receiveTimeout);
      try
      {
         if (!isConnected())
         {
            throw new SocketException(MessageFormatter.getFormattedString(messageKeys[0], new String[0]));
         }

         byte[] buffer = new byte[MAX_PACKET_SIZE];
         DatagramPacket datagram = new DatagramPacket(buffer, buffer.length);
         socket.receive(datagram);
         int len = datagram.getLength();
         // Trims the result to the packet length. A 12-byte datagram yields a fresh 12-byte array,
         // while one filling all 65000 bytes returns the receive buffer itself.
         if (len < buffer.length)
         {
            buffer = new byte[len];
            System.arraycopy(datagram.getData(), 0, buffer, 0, len);
         }
         else
         {
            buffer = datagram.getData();
         }

         // The sender is recorded only after a packet arrives, so a timeout leaves the previous
         // sender in place.
         remoteAddress = datagram.getAddress().getHostAddress();
         remotePort = datagram.getPort();

         return buffer;
      }
      finally
      {
         // Restores blocking receives after a timed call, even when an exception was thrown.
         if (receiveTimeout > 0)
         {
            setTimeout(0);
         }
      }
   }

   /* (non-Javadoc)
    * @see fr.pcsoft.wdjava.connection.Connection2#getPort()
    */
   @Override
   public int getPort()
   {
      return remotePort;
   }

   /* (non-Javadoc)
    * @see fr.pcsoft.wdjava.connection.Connection2#getAddress2()
    */
   @Override
   public String getAddress2()
   {
      return remoteAddress;
   }

   /* (non-Javadoc)
    * @see fr.pcsoft.wdjava.connection.Connection2#setTimeout(int)
    */
   @Override
   public void setTimeout(int newTimeout) throws SocketException
   {
      // Before a socket exists the value is ignored rather than stored.
      if (socket != null)
      {
         socket.setSoTimeout(newTimeout);
      }
   }

   /* (non-Javadoc)
    * @see fr.pcsoft.wdjava.connection.Connection2#getOutputStream()
    */
   @Override
   public OutputStream getOutputStream() throws SocketException
   {
      return null;
   }

   /* (non-Javadoc)
    * @see fr.pcsoft.wdjava.connection.Connection2#getInputStream()
    */
   @Override
   public InputStream getInputStream() throws SocketException
   {
      return null;
   }

   /* (non-Javadoc)
    * @see fr.pcsoft.wdjava.connection.Connection2#isReadable(int)
    */
   @Override
   public boolean isReadable(int readTimeout) throws IOException
   {
      WDErreurManager.reportError(MessageFormatter.getFormattedString(messageKeys[3], new String[0]));
      return false;
   }

   /* (non-Javadoc)
    * @see fr.pcsoft.wdjava.connection.Connection2#isReady()
    */
   @Override
   public boolean isReady() throws IOException
   {
      WDErreurManager.reportError(MessageFormatter.getFormattedString(messageKeys[3], new String[0]));
      return false;
   }

   /* (non-Javadoc)
    * @see fr.pcsoft.wdjava.connection.Connection2#isConnected()
    */
   @Override
   public boolean isConnected() throws IOException 
   {
      // Checks only that the socket reference is set, not whether the socket is still open.
      return socket != null;
   }

   /* (non-Javadoc)
    * @see fr.pcsoft.wdjava.connection.Connection2#close()
    */
   @Override
   public synchronized void close() throws IOException
   {
      super.close();
      if (socket != null)
      {
         socket.close();
      }
      // Clears the last-sender details, so getAddress2 and getPort no longer report the old peer.
      remoteAddress = "";//$NON-NLS-1$
      remotePort = 0;
   }

   /* (non-Javadoc)
    * @see fr.pcsoft.wdjava.connection.Connection2#getServerConnection()
    */
   @Override
   public SocketConnection getServerConnection() throws IOException
   {
      WDErreurManager.reportError(MessageFormatter.getFormattedString(messageKeys[3], new String[0]));
      return null;
   }

   //Constructeur
   public SecureConnection(int port, String address) throws IOException
   {
      InetSocketAddress socketAddress = new InetSocketAddress(address, port);
      // With the registry-wide reuse flag set, a MulticastSocket is bound instead, since its
      // constructor turns on address reuse before binding; otherwise a plain DatagramSocket is
      // used.
      if (ConnectionRegistry.reuseConnections)
      {
         socket = new MulticastSocket(socketAddress);
      }
      else
      {
         socket = new DatagramSocket(socketAddress);
      }
   }

   // XOR decoding of an obfuscated string with a five-value key
   private static String decrypt(final char[] strKey)
   {
      int length = strKey.length;
      for (int i = 0;length>i;i++)
      {
         final char c = strKey[i];
         final int rem = i % 5;
         strKey[i] = (char)(c^(rem==0?0x05:rem==1?0x0d:rem==2?0x73:rem==3?0x26:0x2d));
      }
      return new String(strKey).intern();
   }
   
   /**
    * A one-character input gets an extra XOR with 0x2d before decrypt runs.
    */
   private static char[] stringToChars(final String str)
   {
      final char[] chars = str.toCharArray();
      if (chars.length==1)
      {
         chars[0] ^= 0x2d;
      }
      return chars;
   }
   
}
