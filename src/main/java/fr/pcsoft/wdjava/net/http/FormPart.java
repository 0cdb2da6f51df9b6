package fr.pcsoft.wdjava.net.http;

/**
 * Class représentant une partie de la requête au format "Multipart".
 * Cette classe sert principalement à spécifier le nom de la donnée et à gérer les headers spécifiques
 * de la partie concernée.
 */
class FormPart
{

	/**
	 * Liste des headers MIME de la partie
     */
	private final MimeHeaders headers;
	/**
	 * Nom de la partie
     */
	private final String _csName;
	/**
	 * Donnée de la partie
     */
	private final ContentSource _datas;

	/**
	 * Constructeur permettant de générer une nouvelle partie avec les donnée spécifiées
	 * @param _csName Nom de la partie
	 * @param _datas Donnée propre à la partie
     */
	public FormPart(String _csName, ContentSource _datas) 
	{
		if (_csName == null) {
			throw new IllegalArgumentException(s[0]);
		}
		if (_datas == null) {
			try {
				throw new IllegalArgumentException(s[1]);
			} catch (IllegalArgumentException illegalargumentexception) {
				throw illegalargumentexception;
			}
		}
		this._csName = _csName;
		this._datas = _datas;
		headers = new MimeHeaders();
		addContentDispositionHeader(_datas);
		addContentTypeHeader(_datas);
		addTransferEncodingHeader(_datas);
	}

	/**
	 * Ajout du Header indiquant le type de données de la partie MIME
	 * @param _cs
     */
	protected void addContentTypeHeader(ContentSource _cs) 
	{
		StringBuilder sbValue = new StringBuilder();
		try {
			sbValue.append(_cs.getValue());
			if ((_cs.getCharsetName() != null)) {
				sbValue.append(s[5]);
				sbValue.append(_cs.getCharsetName());
			}
		} catch (IllegalArgumentException illegalargumentexception) {
			throw illegalargumentexception;
		}
		addHeader(s[4], sbValue.toString());
	}

	/**
	 * Ajout du Header propre au type d'encodage de la donnée de la marge MIME
	 * @param _cs Donnée propre à la partie MIME
     */
	protected void addTransferEncodingHeader(ContentSource _cs) 
	{
		addHeader(s[2], _cs.getMimeType());
	}


	/**
	 * Ajout du Header indiquant les informations de la donnée MIME
	 * @param _cs
     */
	protected void addContentDispositionHeader(ContentSource _cs) 
	{
		StringBuilder sbValue = new StringBuilder();
		try {
			sbValue.append(s[6]);
			sbValue.append(getName());
			sbValue.append("");
			if ((_cs.getFileName() != null)) {
				sbValue.append(s[8]);
				sbValue.append(_cs.getFileName());
				sbValue.append("");
			}
		} catch (IllegalArgumentException illegalargumentexception) {
			throw illegalargumentexception;
		}
		addHeader(s[7], sbValue.toString());
	}

	/**
	 * Permet d'ajouter un header à la marge MIME avec les informations spécifiées
	 * @param n Nom du header à ajouter
	 * @param v Valeur à associer au header de nom spécifié
     */
	public void addHeader(String n, String v) 
	{
		if (n == null) {
			try {
				throw new IllegalArgumentException(s[3]);
			} catch (IllegalArgumentException illegalargumentexception) {
				throw illegalargumentexception;
			}
		}
		headers.add(new FormField(n, v));
	}

	/**
	 * Permet de récupérer la donnée de la partie
	 * @return Donnée de la partie
     */
	public ContentSource getBody() 
	{
		return _datas;
	}

	/**
	 * Renvoie le nom de la partie
	 * @return Nom de la partie
     */
	public String getName() 
	{
		return _csName;
	}

	/**
	 * Renvoie la liste des headers MIME de la partie
	 * @return Liste des headers MIME de la partie
     */
	public MimeHeaders getHeaders() 
	{
		return headers;
	}

	private static final String s[];
	
	static 
	{
		s = (new String[] {decrypt(toKeyChars("")), decrypt(toKeyChars("")), decrypt(toKeyChars("")), decrypt(toKeyChars("")), decrypt(toKeyChars("")), decrypt(toKeyChars("")), decrypt(toKeyChars("")), decrypt(toKeyChars("")), decrypt(toKeyChars(""))});
	}




	private static String decrypt(char chs[])
	{
		for (int i = 0, l = chs.length; l > i; i++)
		{
			char ch = chs[ i ];
			int j;
			switch (i % 5)
			{
				default : j = 126; break;
				case 0 : j = 82; break;
				case 1 : j = 115; break;
				case 2 : j = 21; break;
				case 3 : j = 106; break;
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
			chars[0] ^= 126;
		}
		return chars;
	}


}
