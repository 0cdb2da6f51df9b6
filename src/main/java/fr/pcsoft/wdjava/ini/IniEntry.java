package fr.pcsoft.wdjava.ini;

import fr.pcsoft.wdjava.Constants;

/**
 * Classe regroupant les informations liées à une entrée pour un fichier INI
 */
class IniEntry {
	private static final char SEPARATOR = '=';
	
	private static final String DELIMITERS = decode(toChars(""));

	private String key;

	private String value;

	/**
	 * Constructeur de la classe qui a pour effet d'enregistrer les données propres à une entrée donnée
	 * @param key
	 * @param value
	 */
	public IniEntry(String key, String value) {
		this.key = isValidKey(key) ? key : Constants.EMPTY;
		this.value = value;
		setValue(value);
	}
	

	public String getValue() {
		return value;
	}

	/**
	 * @param texte String
	 * @return boolean
	 */
	public boolean setValue(String texte) {
		if (texte == null){
			value = texte;			
		}else{
			// Retire de la valeur tous les caractères délimiteurs
			java.util.StringTokenizer t = new java.util.StringTokenizer(texte.trim(), DELIMITERS);
			StringBuffer result = new StringBuffer();
			while (t.hasMoreTokens()) {
				result.append(t.nextToken());
			}
			value = result.toString();
		}

		return true;
	}

	/**
	 * @return String
	 */
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append(key.trim());
		result.append(" = ");
		result.append(value.trim());
		return result.toString();
	}

	/**
	 * @return String
	 */
	public String getKey() {
		return key;
	}

	public void clear() {
		key = null;
		value = null;
	}

	/**
	 * @param clef String
	 * @return boolean
	 */
	private static boolean isValidKey(String clef) {
		if (clef.trim().equals(Constants.EMPTY)) {
			return false;
		} else {
			return clef.indexOf(SEPARATOR)<0;
		}
	}
	
	private static String decode(char[] values){
		for (int i = 0, l = values.length; l>i; i++) {
			values[i] = (char)(values[i]^(new int[]{54,60,14,7,0xB}[i%5]));
		}
				
		return new String(values).intern();
	}
	private static char[] toChars(String value){
		char[] result = value.toCharArray();
		if (result.length==1){
			result[0]=(char)(result[0]^0xB);
		}
		return result;
	}
}
