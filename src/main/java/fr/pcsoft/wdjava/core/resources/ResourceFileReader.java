/*
 * Adds little-endian integer reads to a random-access file, alongside the inherited big-endian
 * readInt; MessageFormatter uses both when walking a resource file's header and descriptor table.
 */
package fr.pcsoft.wdjava.core.resources;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

final class ResourceFileReader extends RandomAccessFile {
	/**
	 * Scratch space reused by both readers; each call overwrites it.
	 */
	private byte[] buffer = new byte[8];

	public final int readLittleEndianInt() throws IOException {
		readFully( buffer, 0, 4 );
		// Bytes 01 00 10 00 give 0x00100001; the top byte is left unmasked so its sign carries
		// into the result.
		return ( ( (int) buffer[3] ) << 24 ) + ( ( ( (int) buffer[2] ) & 0xFF ) << 16 ) + ( ( ( (int) buffer[1] ) & 0xFF ) << 8 ) + ( ( (int) buffer[0] ) & 0xFF );
	}

	public final long readLittleEndianLong() throws IOException {
		readFully( buffer, 0, 8 );
		return ( ( (long) buffer[7] ) << 56 ) + ( ( ( (long) buffer[6] ) & 0xFF ) << 48 ) + ( ( ( (long) buffer[5] ) & 0xFF ) << 40 ) + ( ( ( (long) buffer[4] ) & 0xFF ) << 32 ) + ( ( ( (long) buffer[3] ) & 0xFF ) << 24 ) + ( ( ( (long) buffer[2] ) & 0xFF ) << 16 ) + ( ( ( (long) buffer[1] ) & 0xFF ) << 8 ) + ( ( (long) buffer[0] ) & 0xFF );
	}

	/**
	 * Constructeur.
	 * <p>
	 * 
	 * @param file
	 * @param mode
	 * @throws FileNotFoundException
	 */
	public ResourceFileReader( File file, String mode ) throws FileNotFoundException {
		super( file, mode );
	}
}
