/*
 * Encrypts and decrypts byte buffers and files with a javax.crypto cipher whose name is decoded
 * once at class load. Every call turns the key text into bytes with the application charset. The
 * buffer methods must be used as a pair: compress passes the ciphertext through
 * StringUtils.encodeBytes, and decompress reverses that with StringUtils.decode before decrypting.
 * The file methods stream 1024-byte chunks through a cipher stream and skip that text encoding.
 */
package fr.pcsoft.wdjava.crypto;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

class AesCipher
		extends DataCodec
{
	/**
	 * The same decoded name serves as both the key algorithm and the cipher transformation.
	 */
	private static final String algorithmName=decodeChars(prepareChars(""));
	private final String		key;

	AesCipher(String key)
	{
		// A 20-character key keeps its first 16 characters, and shorter keys are kept whole, so
		// the byte length depends on the charset. A null key throws here.
		this.key=key.length()>16?key.substring(0,16):key;
	}

	@Override
	public byte[] compress(byte[] buffer) throws Exception
	{
		byte[] buf=null;
		SecretKeySpec skeySpec=new SecretKeySpec(DataConverter.stringToBytesAppCharset(key),algorithmName);
		Cipher cipher=Cipher.getInstance(algorithmName);
		cipher.init(Cipher.ENCRYPT_MODE,skeySpec);
		buf=cipher.doFinal(buffer);
		return StringUtils.encodeBytes(buf);
	}

	@Override
	public byte[] decompress(byte[] buffer) throws Exception
	{
		byte[] buf=null;
		SecretKeySpec skeySpec=new SecretKeySpec(DataConverter.stringToBytesAppCharset(key),algorithmName);
		// The text decoding comes first because it undoes the last step of compress.
		buf=StringUtils.decode(buffer);
		Cipher cipher=Cipher.getInstance(algorithmName);
		cipher.init(Cipher.DECRYPT_MODE,skeySpec);
		buf=cipher.doFinal(buf);
		return buf;
	}

	@Override
	public void decompressFile(File src, File dst) throws Exception
	{
		SecretKeySpec skeySpec=new SecretKeySpec(DataConverter.stringToBytesAppCharset(key),algorithmName);
		Cipher cipher=Cipher.getInstance(algorithmName);
		cipher.init(Cipher.DECRYPT_MODE,skeySpec);
		InputStream fis=null;
		OutputStream fos=null;
		try
		{
			fis=new CipherInputStream(new FileInputStream(src),cipher);
			fos=new FileOutputStream(dst);
			byte buf[]=new byte[1024];
			int read;
			// The read returns -1 only at end of stream, which ends the loop.
			while ((read=fis.read(buf))>=0)
			{
				fos.write(buf,0,read);
			}
		}
		catch(IOException e)
		{
			throw e;
		}
		finally
		{
			if (fis!=null)
			{
				fis.close();
			}
			if (fos!=null)
			{
				fos.close();
			}
		}
	}

	@Override
	public void compressFile(File src, File dst) throws Exception
	{
		SecretKeySpec skeySpec=new SecretKeySpec(DataConverter.stringToBytesAppCharset(key),algorithmName);
		Cipher cipher=Cipher.getInstance(algorithmName);
		cipher.init(Cipher.ENCRYPT_MODE,skeySpec);
		InputStream fis=null;
		OutputStream fos=null;
		try
		{
			fis=new FileInputStream(src);
			fos=new CipherOutputStream(new FileOutputStream(dst),cipher);
			byte buf[]=new byte[1024];
			int read;
			while ((read=fis.read(buf))>=0)
			{
				fos.write(buf,0,read);
			}
		}
		catch(IOException e)
		{
			throw e;
		}
		finally
		{
			if (fis!=null)
			{
				fis.close();
			}
			// Closing the CipherOutputStream finishes the cipher and writes the final block, so
			// without it the output file is incomplete.
			if (fos!=null)
			{
				fos.close();
			}
		}
	}

	/**
	 * Only a one-character string is XORed with 13 here; other strings pass through unchanged.
	 */
	private static char[] prepareChars(String str)
	{
		char[] chars=str.toCharArray();
		if (chars.length==1)
		{
			chars[0]=(char)(((int)chars[0])^(int)13);
		}
		return chars;
	}

	// Méthode pour décoder un tableau de caractères
	private static String decodeChars(char[] chars)
	{
		int charLen=chars.length;
		for(int i=0;charLen>i;i++)
		{
			// The XOR value repeats every five positions, so index 7 uses 7%5=2, which selects 72.
			chars[i]=(char)(chars[i]^((i%5)==0?(int)97:(i%5)==1?(int)66:(i%5)==2?(int)72:(i%5)==3?(int)125:(int)13));
		}
		return new String(chars).intern();
	}
}
