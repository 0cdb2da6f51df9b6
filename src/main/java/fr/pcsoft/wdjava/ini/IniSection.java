package fr.pcsoft.wdjava.ini;

import fr.pcsoft.wdjava.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Classe regroupant les informations propres à une section d'un fichier INI
 */
public class IniSection {
	// Limite de lecture permise
	private static final int READ_AHEAD_LIMIT = 1024;

	// Définition des caractères de gestion d'un fichier INI
	// Le caractère de début de section
	public static final char SECTION_START = '[';

	// Le caractère de commentaire
	private static final char COMMENT_CHAR = ';';

	// Le caractère de fin de section
	public static final char SECTION_END = ']';

	// Le caractère de séparation entre la valeur et la clé
	private static final char KEY_VALUE_SEPARATOR = '=';
	
	private static final String KEY_LIST_SEPARATOR = decode(toChars(""));

	// Liste des délimiteurs qui ne sont pas autorisés dans le nom
	private static final char[] SECTION_DELIMITERS = { SECTION_START, SECTION_END };

	// Le nom de la section
	private String name;

	// Liste des entrées dans cette section
	private Map entries; // IniEntry

	/**
	 * @param key String
	 * @return String
	 */
	public String getValue(String key) {
		key = IniFile.normalizeName(key);

		if (hasKey(key)) {
			return getEntry(key).getValue();
		} else {
			return null;
		}
	}

	/**
	 * @return String
	 */
	String toHeaderLine() {
		return SECTION_START + name.trim() + SECTION_END;
	}

	public void clear() {
		name = null;

		if (entries != null) {
			Collection values = entries.values();
			Iterator it = values.iterator();

			while (it.hasNext()) {
				IniEntry entry = (IniEntry)it.next();

				if (entry != null) {
					entry.clear();
				}
			}
			entries.clear();
			entries = null;
		}

	}

	/**
	 * @param nom String
	 * @return boolean
	 */
	private static boolean isValidName(String nom) {
		if (nom.trim().equals("")) {
			return false;
		} else {
			for (int i = 0; i < SECTION_DELIMITERS.length; i++) {
				int index = nom.indexOf(SECTION_DELIMITERS[i]);

				if (index >= 0) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * @param reader BufferedReader
	 * @throws IOException
	 */
	public void load(BufferedReader reader) throws IOException {
		while (reader.ready()) {
			// Lecture d'une ligne
			reader.mark(READ_AHEAD_LIMIT);

			String ligne = reader.readLine();

			if (ligne == null){
				break;
			}
			ligne = ligne.trim();

			// Si l'on trouve une nouvelle section on arrête le chargement
			if (ligne.length() > 0 && ligne.charAt(0) == SECTION_START) {
				// On se repositionne à la ligne de la section
				reader.reset();

				break;
			}

			// Si la ligne n'est pas vide
			//    si le premier caractère n'est pas celui de commentaire
			if (!ligne.equals(Constants.EMPTY) && ligne.charAt(0) != COMMENT_CHAR) {
				// Recherche de la position du séparateur
				int index = -1;
				int nbCaractere = ligne.length();

				for (int i = 0; i < nbCaractere && index < 0; i++) {
					char car = ligne.charAt(i);

					if (car == KEY_VALUE_SEPARATOR) {
						index = i;
					}
				}

				// Si la ligne commence par =
				if (index == 0) {
					// On passe à la ligne suivante
					continue;
				}
				
				// Si le séparateur n'a pas été trouvé alors c'est une chaine seule
				if (index < 0) {
					setValue(ligne,Constants.EMPTY);
				}else{
					// Extraction de la clef
					String clef = ligne.substring(0, index);
	
					// Extraction de la valeur
					String valeur = ligne.substring(index + 1);
					setValue(clef, valeur);
				}
			}
		}
	}

	/**
	 * @return String
	 */
	public String toText() {
		StringBuffer buffer = new StringBuffer(Constants.EMPTY);
		Iterator it = entries.values().iterator();

		while (it.hasNext()) {
			IniEntry entry = (IniEntry)it.next();

			buffer.append(entry.getKey().trim());
			buffer.append(KEY_LIST_SEPARATOR);
		}

		return buffer.toString();
	}

	/**
	 * @param writer PrintWriter
	 * @throws IOException
	 */
	public void write(PrintWriter writer) throws IOException {
		Iterator it = entries.values().iterator();

		while (it.hasNext()) {
			writer.println(((IniEntry)it.next()).toString());
		}

		if (writer.checkError()) {
			throw new IOException();
		}
	}

	/**
	 * @param clef String
	 * @param valeur String
	 * @return boolean
	 */
	public boolean setValue(String clef, String valeur) {
		String clefTmp = IniFile.normalizeName(clef);

		if (hasKey(clefTmp)) {
			return getEntry(clefTmp).setValue(valeur);
		}
		
		// Si elle n'existe pas on la rajoute
		IniEntry entry = new IniEntry(clef, valeur);
		// Rajout de la clef
		entries.put(clefTmp, entry);
		return true;
	}

	/**
	 * @param name String
	 * @return boolean
	 */
	public boolean hasKey(String name) {
		return entries.containsKey(IniFile.normalizeName(name));
	}

	/**
	 * @param nom String
	 */
	public IniSection(String nom) {
		this.name = isValidName(nom) ? nom : Constants.EMPTY;
		entries = new HashMap();
	}

	/**
	 * @param clef String
	 * @return boolean
	 */
	public boolean removeKey(String clef) {
		String clefTmp = IniFile.normalizeName(clef);

		if (hasKey(clefTmp)) {
			entries.remove(clefTmp);

			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return String
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param clef String
	 * @return IniEntry
	 */
	private IniEntry getEntry(String clef) {
		return (IniEntry)entries.get(clef);
	}
	
	private static String decode(char[] values){
		for (int i = 0, l = values.length; l>i; i++) {
			values[i] = (char)(values[i]^(new int[]{126,59,105,120,77}[i%5]));
		}
				
		return new String(values).intern();
	}
	private static char[] toChars(String value){
		char[] result = value.toCharArray();
		if (result.length==1){
			result[0]=(char)(result[0]^77);
		}
		return result;
	}	
}
