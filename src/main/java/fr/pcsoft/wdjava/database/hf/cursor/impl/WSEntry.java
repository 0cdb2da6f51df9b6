package fr.pcsoft.wdjava.database.hf.cursor.impl;

/**
 * Description d'une balise déclarant un fichier dans le SQL.
 */
final class WSEntry {
	static final String			TYPE_ONE;
	static final String			TYPE_TWO;
	static final String			TYPE_THREE;
	static final String			TYPE_FOUR;
	static final String			DEFAULT_TYPE;
	String						value		= "";
	int							start		= 0;
	int							length		= 0;
	String						type		= DEFAULT_TYPE;
	static {
		TYPE_ONE = decode(toKeyBytes(""));
		TYPE_TWO = decode(toKeyBytes(""));
		TYPE_THREE = decode(toKeyBytes(""));
		TYPE_FOUR = decode(toKeyBytes(""));
		DEFAULT_TYPE = decode(toKeyBytes(""));
	}
	
	private WSEntry() {
	}
	
	WSEntry( final ConstructorMarker marker ) {
		this();
	}
	
	/**
	 * Décoder une chaine avec une clé;
	 * @param pChaine
	 *            chaine à décoder
	 * @return chaine décodée
	 */
	private static String decode( final char[] pChaine ) {
		final byte[] keys = { 95, 67, 75, 117, 121 };
		byte key;
		final int count = pChaine.length;
		for( int i = 0; count > i; ++i ) {
			key = keys[i % keys.length];
			pChaine[i] = (char)( pChaine[i] ^ key );
		}
		return new String( pChaine ).intern();
	}
	
	/**
	 * Convertir une chaine en tableau de caractères ; une chaine d'un seul caractère a ce caractère masqué.
	 * @param pChaineBase64
	 *            chaine à convertir.
	 * @return tableau de caractères correspondant
	 */
	private static char[] toKeyBytes( final String pChaineBase64 ) {
		final char[] decoded = pChaineBase64.toCharArray();
		if( decoded.length == 1 ) {
			decoded[0] ^= 121;
		}
		return decoded;
	}
}
