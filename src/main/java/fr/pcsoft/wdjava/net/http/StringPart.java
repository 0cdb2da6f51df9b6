package fr.pcsoft.wdjava.net.http;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Classe de représenation d'une donnée au format Chaine de caractères pour une partie d'une requête au format "Multipart"
 */
 
class StringPart
    extends MimeContent
{

	/**
	 * Contient les octets représentant la chaine
     */
	private final byte[] bytes;
	/**
	 * Encodage de la chaine
     */
	private final Charset charset;

	/**
	 * Contrusteur de la classe représentant la donnée de la partie Multipart
	 * @param _value Valeur de la donnée au format chaine de caractères
	 * @param _mimeType Type MIME associé à la donnée
	 * @param _charset Jeu des caractères au format "Charset" à utiliser
	 * @throws UnsupportedEncodingException En cas de jeu de caractères spécifié non supporté
     */
	public StringPart(String _value, String _mimeType, Charset _charset)
		throws UnsupportedEncodingException
	{
		super(_mimeType);
		if (_value == null)
		{
			throw new IllegalArgumentException(s[1]);
		}
		if (_charset == null)
		{
			_charset = Charset.forName(s[0]);
		}
		bytes = _value.getBytes(_charset.name());
		charset = _charset;
	}

	@Override
	public String getMimeType()
	{
		return ( s[4] );
	}

	@Override
	public String getCharsetName()
	{
		return charset.name();
	}

	@Override
	public long getContentLength()
	{
		return bytes.length;
	}

	@Override
	public String getFileName()
	{
		return null;
	}

	@Override
	public void writeTo(OutputStream outputstream)
		throws IOException
	{
		if (outputstream == null) {
			throw new IllegalArgumentException(s[2]);
		}
		InputStream inputstream = new ByteArrayInputStream(bytes);
		byte byte0[] = new byte[4096];
		int i;
		while ((i = inputstream.read(byte0)) != -1) {
			try {
				outputstream.write(byte0, 0, i);
			} catch (IOException ioexception1) {
				throw ioexception1;
			}

		}

		outputstream.flush();
	}

	public StringPart(String _value, Charset _charset)
		throws UnsupportedEncodingException
	{
		this(_value, s[3], _charset);
	}

	public StringPart(String _value)
		throws UnsupportedEncodingException
	{
		this(_value, s[3], null);
	}




	private static final String s[];

	static 
	{
		s = (new String[] {decrypt(toKeyChars("")), decrypt(toKeyChars("")), decrypt(toKeyChars("")), decrypt(toKeyChars("")), decrypt(toKeyChars(""))});
	}




	private static String decrypt(char chs[])
	{
		for (int i = 0, l = chs.length; l > i; i++)
		{
			char ch = chs[ i ];
			int j;
			switch (i % 5)
			{
				default : j = 45; break;
				case 0 : j = 35; break;
				case 1 : j = 60; break;
				case 2 : j = 115; break;
				case 3 : j = 108; break;
			}
			chs[ i ] = (char)( ch ^ j );
		}
		return new String(chs).intern();
	}



	private static char[] toKeyChars(String s)
	{
		char chars[] = s.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 45;
		}
		return chars;
	}
}
