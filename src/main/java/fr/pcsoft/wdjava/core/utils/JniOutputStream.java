package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Output stream writing to a native stream handle
 */
public final class JniOutputStream extends OutputStream {
	private long handle;

	/**
	 * Constructor
	 * @param handle Handle to the associated native stream
	 */
	public JniOutputStream(long handle)
	{
		super();
		this.handle = handle;
	}

    /*
     * (non-Javadoc)
     * @see java.io.OutputStream#write(int)
     */
	@Override
	public void write(int oneByte) throws IOException {
		write(new byte[] {(byte)oneByte}, 0, 1);
	}

    /*
     * (non-Javadoc)
     * @see java.io.OutputStream#write(byte[], int, int)
     */
	@Override
	public void write(byte[] buffer, int offset, int count) throws IOException
	{
		try {
			WDJNIHelper.writeStream(handle,buffer,offset,count);
		} catch (WDJNIException e) {
			throw new IOException(e.getMessage());
		}
	}

}
