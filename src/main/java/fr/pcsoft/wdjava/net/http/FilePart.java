package fr.pcsoft.wdjava.net.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Classe définissant une donnée au format "File" pour une partie d'une requête au format "Multipart"
 */

 class FilePart
    extends MimeContent
{

	/**
	 * Fichier physique associé à la donnée
     */
	private final File file;
	/**
	 * Nom séparé du fichier à transmettre
     */
	private final String fileName;
	/**
	 * Nom du jeu de caractères associé à la donnée
     */
	private final String charsetName;


	/**
	 * Multipart propriétaire de cette partie.
     */
	final MultipartEntity owner;
	/**
	 * Constructeur permettant de créer une nouvelle donnée associée au fichier spécifié.
	 * @param multipart Multipart auquel appartient la donnée
	 * @param _file Fichier à associer à la donnée
	 * @param _mimeType  Type MIME de la donnée
     */
	public FilePart(MultipartEntity multipart, File _file, String _mimeType)
	{
		this(multipart, _file, _mimeType,null);
	}
	/**
	 * Constructeur permettant de créer une nouvelle donnée associée au fichier spécifié.
	 * @param multipart Multipart auquel appartient la donnée
	 * @param _file Fichier à associer à la donnée
	 * @param _mimeType Type MIME de la donnée
	 * @param charsetName Nom du jeu de caractères associé à la donnée
     */
	public FilePart(MultipartEntity multipart, File _file, String _mimeType, String charsetName)
	{
		this(multipart, _file, null,_mimeType, charsetName);
	}
	/**
	 * Constructeur permettant de créer une nouvelle donnée associée au fichier spécifié.
	 * @param multipart Multipart auquel appartient la donnée
	 * @param _file Fichier à associer à la donnée
	 * @param _fileName Nom de fichier séparé
	 * @param _mimeType Type MIME de la donnée
	 * @param charsetName Nom du jeu de caractères associé à la donnée
     */
	public FilePart(MultipartEntity multipart, File _file, String _fileName, String _mimeType, String charsetName)
	{
		super(_mimeType);
		this.owner = multipart;
		if (_file == null)
		{
			throw new IllegalArgumentException(s[1]);
		}
		file = _file;
		if (_fileName != null)
		{
			this.fileName = _fileName;
		}
		else
		{
			this.fileName = _file.getName();
		}

		this.charsetName = charsetName;
	}

	@Override
	public String getMimeType()
	{
		return ( s[0] );
	}

	@Override
	public long getContentLength()
	{
		return file.length();
	}

	@Override
	public String getFileName()
	{
		return ( fileName );
	}

	@Override
	public String getCharsetName()
	{
		return ( charsetName );
	}

	@Override
	public void writeTo(OutputStream outputstream)
		throws IOException
	{
		if (outputstream == null) {
			throw new IllegalArgumentException(s[2]);
		}
		InputStream inputstream = new FileInputStream(file);
		try {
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
		} finally {
			inputstream.close();
		}
		return;

	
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
				default: j = 121; break;
				case 0: j = 68; break;
				case 1: j = 13; break;
				case 2: j = 114; break;
				case 3: j = 16; break;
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
			chars[ 0 ] ^= 121;
		}
		return chars;
	}
}
