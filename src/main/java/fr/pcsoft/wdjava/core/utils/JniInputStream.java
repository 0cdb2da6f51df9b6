package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream reading from a native stream handle
 */
public final class JniInputStream extends InputStream {
	private long handle = 0;

	/**
	 * Constructeur
	 * @param handle Handle to the associated native stream
	 */
	public JniInputStream(long handle)
	{
		this.handle = handle;
	}

    /*
     * (non-Javadoc)
     * @see java.io.InputStream#read(byte[], int, int)
     */
	@Override
	public int read(byte[] buffer, int offset, int count) throws IOException
	{
		try {
			int cnt = WDJNIHelper.readStream(handle,buffer,offset,count);
			return cnt == 0 ? -1 : cnt;
		} catch (WDJNIException e) {
			throw new IOException(e.getMessage());
		}
	}

    /*
     * (non-Javadoc)
     * @see java.io.InputStream#read()
     */
	@Override
	public int read() throws IOException {
		byte[] oneByte = new byte[1];
		try {
			return read(oneByte, 0, 1) != -1 ? oneByte[0] & 0xff : -1;
		}
		catch (IOException e) {
			throw e;
		}
	}

}
