package fr.pcsoft.wdjava.net.http;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Classe définissant une donnée au format "byte[]" pour une partie d'une requête au format "Multipart"
 */
public class ByteArrayPart
    extends MimeContent
{

	/**
	 * Tableau de bytes associé à la donnée
     */
	private final byte[] bytes;
	/**
	 * Nom de fichier associé à la donnée (Peut être null)
     */
	private final String fileName;

	/**
	 * Constructeur permettant de créer une nouvelle donnée avec les données spécifiées
	 * @param owner Multipart auquel appartient la partie
	 * @param bytes Tableau de bytes à associer à la donnée
	 * @param name Nom de fichier à associer à la donnée (Peut être null)
     */
	public ByteArrayPart(MultipartEntity owner, byte[] bytes, String name)
	{
		this(owner, bytes, s[0],name);
	}
	/**
	 * Constructeur permettant de créer une nouvelle donnée avec les données spécifiées
	 * @param multipart Multipart auquel appartient la partie
	 * @param bytes Tableau de bytes associé à la donnée
	 * @param mimeType Type MIME de la donnée
	 * @param name Nom de fichier à associer à la donnée
     */
	public ByteArrayPart(MultipartEntity multipart, byte[] bytes, String mimeType, String name)
	{
		super(mimeType);
		this.owner = multipart;
		if (bytes == null)
		{
			throw new IllegalArgumentException(s[2]);
		}
		this.bytes = bytes;
		this.fileName = name;

	}

	/**
	 * Multipart propriétaire de cette partie.
     */
	final MultipartEntity owner;

	@Override
	public String getMimeType()
	{
		return ( s[1] );
	}

	@Override
	public long getContentLength()
	{
		return bytes.length;
	}

	@Override
	public String getFileName()
	{
		return ( fileName );
	}

	@Override
	public void writeTo(OutputStream outputstream)
		throws IOException
	{
		outputstream.write(bytes);
	}

	@Override
	public String getCharsetName()
	{
		return null;
	}

	private static final String s[] = {decrypt(toKeyChars("")), decrypt(toKeyChars("")), decrypt(toKeyChars(""))};

	private static String decrypt(char chs[])
	{
		for( int i = 0, l = chs.length; l > i; i++ )
		{
			char ch = chs[ i ];
			int j;
			switch( i % 5 )
			{
				default: j = 84; break;
				case 0: j = 107; break;
				case 1: j = 20; break;
				case 2: j = 88; break;
				case 3: j = 70; break;
			}
			chs[ i ] = (char)( ch ^ j );
		}
		return new String( chs ).intern();
	}

	private static char[] toKeyChars(String s)
	{
		char chars[] = s.toCharArray();
		if( chars.length == 1 )
		{
			chars[ 0 ] ^= 84;
		}
		return chars;
	}
}
