/*
 * Opens a Socket to server and port on its own thread and stores it in the first slot of an array
 * shared with the creating thread. That thread can read the slot once this one finishes. If the
 * connection fails, the slot is left untouched.
 */
package fr.pcsoft.wdjava.ftp;

import java.io.IOException;
import java.net.Socket;

class FtpSocketThread extends Thread
{
	final FtpClient client;
	/**
	 * A single-slot array; only index 0 is written.
	 */
	final Socket[] socketHolder;
	final String server;
	final int port;
	
	@Override
	public void run()
	{
		try
		{
			this.socketHolder[0] = new Socket(server, port);
		}
		catch(IOException localIOException)
		{
			// On failure the socket slot stays empty
		}
	}
	
	FtpSocketThread(FtpClient client, Socket[] socketHolder, String server, int port)
	{
		this.client = client;
		this.socketHolder = socketHolder;
		this.server = server;
		this.port = port;
	}
}
