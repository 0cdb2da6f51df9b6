/*
 * Codec that passes in-memory compress and decompress through to StringUtils.compress and
 * StringUtils.decompress, returning their results unchanged.
 */
package fr.pcsoft.wdjava.crypto;

import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.io.File;

class RcCodec extends DataCodec
{

	@Override
	public byte[] compress( byte[] pDatas ) throws Exception
	{
		return StringUtils.compress( pDatas );
	}

	@Override
	public byte[] decompress( byte[] pDatas ) throws Exception
	{
		return StringUtils.decompress( pDatas );
	}

	@Override
	public void compressFile( File pSourceFichier, File pDestFichier ) throws Exception
	{
	}

	@Override
	public void decompressFile( File pSourceFichier, File pDestFichier ) throws Exception
	{
	}

}
