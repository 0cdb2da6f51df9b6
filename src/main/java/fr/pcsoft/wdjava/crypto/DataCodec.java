/*
 * Contract for codecs that compress and decompress either byte arrays in memory or a source file
 * into a destination file.
 */
package fr.pcsoft.wdjava.crypto;

import java.io.File;

abstract class DataCodec
{

	public abstract byte[] compress( byte[] pDatas ) throws Exception;
	public abstract byte[] decompress( byte[] pDatas ) throws Exception;

	public abstract void compressFile( File pSourceFichier, File pDestFichier ) throws Exception;
	public abstract void decompressFile( File pSourceFichier, File pDestFichier ) throws Exception;

}
