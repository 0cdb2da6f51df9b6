/*
 * Keyed codec: compress deflates the bytes through CompressionUtils and then encrypts them with an
 * ARCFOUR (RC4) cipher keyed by the key's bytes in the app charset; decompress decrypts and then
 * inflates. The file variants stream the same two stages, with the deflater outside the cipher
 * when writing and the inflater outside it when reading, so decompressFile reads back what
 * compressFile wrote.
 */
package fr.pcsoft.wdjava.crypto;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.utils.CompressionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

/**
 * Codec à clé (mode MODE_KEYED de CipherUtil) : les données sont compactées (zlib) puis chiffrées par un flot RC4
 * dérivé de la clé ; le décodage fait l'inverse.
 */
class KeyCipher
		extends DataCodec
{
	private static final String ALGORITHM = "ARCFOUR";

	private final byte[] key;

	KeyCipher(String key)
	{
		this.key = DataConverter.stringToBytesAppCharset(key);
	}

	/**
	 * A new Cipher per operation restarts the RC4 keystream from the key. A cipher that had
	 * already been used would continue from a later point of the stream, and decryption would not
	 * match.
	 */
	private Cipher createCipher(int mode) throws Exception
	{
		final Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(mode, new SecretKeySpec(key, ALGORITHM));
		return cipher;
	}

	@Override
	public byte[] compress(byte[] pDatas) throws Exception
	{
		return createCipher(Cipher.ENCRYPT_MODE).doFinal(CompressionUtils.compress(pDatas));
	}

	@Override
	public byte[] decompress(byte[] pDatas) throws Exception
	{
		return CompressionUtils.decompress(createCipher(Cipher.DECRYPT_MODE).doFinal(pDatas));
	}

	@Override
	public void compressFile(File pSourceFichier, File pDestFichier) throws Exception
	{
		// Closing the deflater first finishes its stream, then closes the cipher stream and the
		// file beneath it.
		try (InputStream in = new FileInputStream(pSourceFichier);
				OutputStream out = new DeflaterOutputStream(new CipherOutputStream(new FileOutputStream(pDestFichier), createCipher(Cipher.ENCRYPT_MODE))))
		{
			copy(in, out);
		}
	}

	@Override
	public void decompressFile(File pSourceFichier, File pDestFichier) throws Exception
	{
		try (InputStream in = new InflaterInputStream(new CipherInputStream(new FileInputStream(pSourceFichier), createCipher(Cipher.DECRYPT_MODE)));
				OutputStream out = new FileOutputStream(pDestFichier))
		{
			copy(in, out);
		}
	}

	private static void copy(InputStream in, OutputStream out) throws Exception
	{
		final byte[] buf = new byte[4096];
		int read;
		while ((read = in.read(buf)) >= 0)
		{
			out.write(buf, 0, read);
		}
	}
}
