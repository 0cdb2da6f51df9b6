/*
 * Keeps a static map from connection ids to open Connection2 objects, so callers can work on
 * sockets by name. The open methods check the id and port, build a plain, secure or server
 * connection and register it, and every other public method first looks its id up through
 * getConnection. I/O failures are wrapped in ConnectionException with a message template from
 * messages, while bad arguments and unknown ids are reported through WDErreurManager.signalError.
 * All static synchronized methods share the class lock that guards the map.
 */
package fr.pcsoft.wdjava.connection;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class ConnectionRegistry
{
	/**
	 * Message templates for MessageFormatter, chosen by index in the methods below; each entry is
	 * built once at class load through prepareChars and then decodeStrings.
	 */
	private static final String[] messages = {
			decodeStrings(prepareChars("")),
			decodeStrings(prepareChars("")),
			decodeStrings(prepareChars("")),
			decodeStrings(prepareChars("")),
			decodeStrings(prepareChars("")),
			decodeStrings(prepareChars("")),
			decodeStrings(prepareChars("")),
			decodeStrings(prepareChars("")),
			decodeStrings(prepareChars("")),
			decodeStrings(prepareChars("")),
			decodeStrings(prepareChars("")),
			decodeStrings(prepareChars("")),
			decodeStrings(prepareChars("")),
			decodeStrings(prepareChars("")) };
	
	/**
	 * Created lazily by the first register call, so every reader must accept null as meaning that
	 * nothing is registered yet.
	 */
	private static HashMap<String, Connection2> connections = null;
	
	public static boolean reuseConnections = true;
	public static boolean debugMode = true;
	
	static
	{
		// Registers a ShutdownHandler with the application manager as soon as the class is loaded.
		AppManager.getInstance().addListener(new ShutdownHandler());
	}
	
	public final static void close(final String conid) throws ConnectionException
	{
		Connection2 connection = getConnection(conid, true);
		try
		{
			// The connection is closed before it is unregistered, so if close throws an
			// IOException the id stays in the map.
			connection.close();
			unregister(conid);
		}
		catch(IOException e)
		{
			throw new ConnectionException(MessageFormatter.format(messages[7], conid), e.getMessage());
		}
	}
	
	public final static boolean poll(final String conid, final int timeout) throws ConnectionException
	{
		Connection2 connection = getConnection(conid, true);
		try
		{
			// Negative timeouts are clamped, so a timeout of -5 is passed on as 0.
			return connection.isReadable(Math.max(0, timeout));
		}
		catch(IOException e)
		{
			throw new ConnectionException(MessageFormatter.format(messages[7], conid), e.getMessage());
		}
	}
	
	public final static boolean isReady(final String conid) throws ConnectionException
	{
		Connection2 connection = getConnection(conid, true);
		try
		{
			return connection.isReady();
		}
		catch(IOException e)
		{
			throw new ConnectionException(MessageFormatter.format(messages[7], conid), e.getMessage());
		}
	}
	
	public final static String createHandle(final String conid) throws ConnectionException
	{
		String result = null;
		Connection2 connection = getConnection(conid, true);
		try
		{
			// Only a connection that yields a server-side SocketConnection can produce a handle;
			// otherwise an error is signalled.
			final SocketConnection con = connection.getServerConnection();
			if(con == null)
				throw new ConnectionException(MessageFormatter.format(messages[13], conid));
			// The accepted connection gets a random 16-character id, which is registered and
			// returned so later calls can address it like any named connection.
			result = StringUtils.randomString(16);
			register(result, con);
		}
		catch(IOException e)
		{
			throw new ConnectionException(MessageFormatter.format(messages[7], conid), e.getMessage());
		}
		return result;
	}
	
	public final static void write(final String conid, byte[] bytes) throws ConnectionException
	{
		Connection2 connection = getConnection(conid, true);
		try
		{
			connection.send(bytes);
		}
		catch(IOException e)
		{
			throw new ConnectionException(MessageFormatter.format(messages[8]), e.getMessage());
		}
	}
	
	public final static byte[] read(final String conid, final boolean blocking, final int timeout, final int maxsize) throws ConnectionException
	{
		// A blocking read passes 0 as the timeout; otherwise the absolute value is used, so -300
		// and 300 both give 300.
		final int to = blocking ? 0 : Math.abs(timeout);
		Connection2 connection = getConnection(conid, true);
		byte[] bytes = null;
		try
		{
			bytes = connection.receive(to, maxsize);
		}
		catch(SocketTimeoutException e)
		{
		}
		catch(IOException e)
		{
			throw new ConnectionException(MessageFormatter.format(messages[11]), e.getMessage());
		}
		return bytes;
	}
	
	public final static void writeBytes(final String conid, byte[] bytes, String envelope, int readmode) throws ConnectionException
	{
		Connection2 connection = getConnection(conid, true);
		try
		{
			// Unlike write, this sends the bytes through sendFrame together with the envelope and
			// the read mode.
			connection.sendFrame(bytes, envelope, readmode);
		}
		catch(IOException e)
		{
			throw new ConnectionException(MessageFormatter.format(messages[8], conid), e.getMessage());
		}
	}
	
	public final static String readProperty(final String conid, final int type)
	{
		Connection2 connection = getConnection(conid, true);
		// The lookup and the property read run under the connection's own monitor, the same lock
		// setProperty takes.
		synchronized(connection)
		{
			int port = -1;
			String result = "";
			switch(type)
			{
				// Type 1 gives the address and type 2 the port; a negative port leaves the result
				// empty, and any other type is signalled as an error and gives "".
				case 1:
					result = connection.getAddress2();
					break;
				case 2:
					port = connection.getPort();
					if(port >= 0)
						result = String.valueOf(port);
					break;
				default:
					WDErreurManager.signalError(MessageFormatter.format(messages[0]));
			}
			return result;
		}
	}
	
	public final static void setProperty(final String conid, int type, String string)
	{
		Connection2 connection = getConnection(conid, true);
		// Accepted types run from 0 to 3.
		if(type < 0 || type > 3)
			WDErreurManager.signalError(MessageFormatter.format(messages[1]));
		synchronized(connection)
		{
			// Mode and delimiter are set together under the connection's lock, so readProperty
			// never sees the change half done.
			connection.setMode(type);
			connection.setDelimiter(string);
		}
	}
	
	/**
	 * Held under the class lock, the isRegistered check and the register call cannot interleave
	 * with other synchronized registry methods.
	 */
	public final static synchronized boolean openStream(String conid, String remote, int port, boolean ssl) throws ConnectionException
	{
		Connection2 connection = null;
		if(conid == null || conid.equals(""))
			WDErreurManager.signalError(MessageFormatter.format(messages[5]));
		// Ports outside 1 to 65535 are signalled, for example 0 or 70000.
		if(port < 1 || port > 65535)
			WDErreurManager.signalError(MessageFormatter.format(messages[3], String.valueOf(port)));
		if(isRegistered(conid))
			WDErreurManager.signalError(MessageFormatter.format(messages[2], conid));
		try
		{
			// The ssl flag chooses between SecureConnection and PlainConnection; both take the
			// port first and then the remote host.
			connection = ssl ? new SecureConnection(port, remote) : new PlainConnection(port, remote);
			register(conid, connection);
		}
		catch(IOException e)
		{
			String msg = MessageFormatter.format(messages[6], conid);
			// An unknown host adds a second line naming the port and host to the general
			// open-failure message.
			if(e instanceof UnknownHostException)
				msg += "\n" + MessageFormatter.format(messages[4], String.valueOf(port), remote);
			throw new ConnectionException(msg, e.getMessage());
		}
		return true;
	}
	
	public final static boolean openSocket(String conid, int port, final String srvhost, int mode) throws ConnectionException
	{
		if(conid == null || conid.equals(""))
			WDErreurManager.signalError(MessageFormatter.format(messages[5]));
		if(port < 1 || port > 65535)
			WDErreurManager.signalError(MessageFormatter.format(messages[3], String.valueOf(port)));
		if(isRegistered(conid))
			WDErreurManager.signalError(MessageFormatter.format(messages[2], conid));
		try
		{
			register(conid, new SocketConnection(port, srvhost, mode));
		}
		catch(IOException e)
		{
			// An unknown host and any other I/O failure are reported with two different messages.
			String msg = e instanceof UnknownHostException ? MessageFormatter.format(messages[10]) : MessageFormatter.format(messages[9]);
			throw new ConnectionException(msg, e.getMessage());
		}
		return true;
	}
	
	public final static synchronized void register(final String conid, final Connection2 connection)
	{
		if(connections == null)
			connections = new HashMap<String, Connection2>();
		// HashMap.put replaces any connection already stored under the same id without closing it.
		connections.put(conid, connection);
	}
	
	public final static synchronized void unregister(final String conid)
	{
		if(connections != null)
		{
			final Connection2 connection = connections.remove(conid);
			// Only a connection that was actually removed is reset; an unknown id does nothing.
			if(connection != null)
				connection.reset();
		}
	}
	
	private final static synchronized Connection2 getConnection(final String conid, final boolean mustexist)
	{
		if(connections != null)
		{
			Connection2 connection = connections.get(conid);
			if(connection != null)
				return connection;
		}
		// With mustexist set, a missing id is signalled; the method then returns null.
		if(mustexist)
			WDErreurManager.signalError(MessageFormatter.format(messages[12], conid));
		return null;
	}
	
	/** Synonyme de isRegistered. */
	public final static boolean exists(String conid)
	{
		return isRegistered(conid);
	}
	
	/** Attend (timeout en ms) qu'un client se présente sur la socket serveur conid (synonyme de poll). */
	public final static boolean waitForClient(final String conid, final int timeout) throws ConnectionException
	{
		return poll(conid, timeout);
	}
	
	/** Accepte le client en attente sur la socket serveur conid : rend l'identifiant de sa connexion (synonyme de createHandle). */
	public final static String accept(final String conid) throws ConnectionException
	{
		return createHandle(conid);
	}
	
	public final static synchronized boolean isRegistered(String conid)
	{
		// A map that was never created counts as empty.
		return connections == null ? false : connections.containsKey(conid);
	}
	
	final static synchronized void closeAll()
	{
		if(connections != null)
		{
			// Each connection is closed and its exceptions are ignored, so one failure does not
			// stop the rest; the entries themselves stay in the map.
			Collection<Connection2> connections2 = connections.values();
			Iterator<Connection2> iterator = connections2.iterator();
			while(iterator.hasNext())
			{
				Connection2 connection = iterator.next();
				try
				{
					connection.close();
				}
				catch(Exception e)
				{
				}
			}
		}
	}

	/*
	 * Décodage des chaînes de caractères
	 */
	private static String decodeStrings(char[] cs) {
		int len = cs.length;
		// Each char is XORed in place with one of five key chars picked by its index modulo 5, so
		// index 5 reuses the key of index 0; the decoded string is interned.
		for(int i = 0; len > i ; i++) {
			char key;
			switch( i % 5 ) {
			case 0:
				key = 'k';
				break;
			case 1:
				key = '2';
				break;
			case 2:
				key = 'z';
				break;
			case 3:
				key = 0x0010;
				break;
			default:
				key = '7';
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
	private static char[] prepareChars(String str) {
		char[] chars = str.toCharArray();
		// A one-char input gets an extra XOR with 55 before decoding, while longer or empty inputs
		// are returned unchanged.
		if( chars.length == 1 )
			chars[0] = (char)(chars[0] ^ 55);
		return chars;
	}
}
