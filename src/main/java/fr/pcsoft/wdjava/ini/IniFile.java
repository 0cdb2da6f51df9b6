package fr.pcsoft.wdjava.ini;

import fr.pcsoft.wdjava.Constants;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueHolder;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.file.SizedEntry;
import fr.pcsoft.wdjava.file.TextEncoding;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Iterator;

/**
 * Gestion des fichiers INI
 */
public class IniFile {
	
	private static final String SECTION_LIST_SEPARATOR = decode(toChars(""));

	private java.util.LinkedHashMap sections = new java.util.LinkedHashMap(); // IniSection

	/**
	 * @param fichier File
	 * @throws IOException
	 */
	public void load(File fichier) throws IOException {
		BufferedReader lecteur = null;

		try {
			String sectionCourante = null;
			// Ouverture du flux
			ValueHolder<TextEncoding> codageTmp = new ValueHolder<TextEncoding>();
			InputStream in;
			try {
				in = StreamUtils.openInputStream(fichier, codageTmp);
			} catch (SizedEntry e) {
				throw new IOException(e.getMessage());
			}
			TextEncoding codage = codageTmp.getValue();
			if (codage!=null) {
				lecteur = new BufferedReader(new InputStreamReader(in, codage.getLabel()));
			} else {
				lecteur = new BufferedReader(new InputStreamReader(in));
			}

			while (lecteur.ready()) {
				// Lecture d'une ligne
				String ligne = lecteur.readLine().trim();

				// Traitement de la ligne du ini
				if (ligne.length() > 0 && ligne.charAt(0) == IniSection.SECTION_START) {
					int indexFin = ligne.indexOf(IniSection.SECTION_END);

					if (indexFin >= 0) {
						sectionCourante = ligne.substring(1, indexFin);
						addSection(sectionCourante);
					}
				}

				// Rajout de l'information
				if (sectionCourante != null) {
					IniSection section = getSection(sectionCourante);

					// Rajout du reste après l'en-tête de section dans la section
					section.load(lecteur);
				}
			}
		} finally {
			// Fermeture du flux
			if (lecteur != null) {
				lecteur.close();
			}
		}
	}

	/**
	 * @param section String
	 * @param cle String
	 * @param defaut String
	 * @param chemin String
	 * @return String
	 */
	public static String readValue(final String section, final String cle, final String defaut, final String chemin) {
		if (chemin == null || cle == null){
			return defaut;
		}
		final File fichier = FileManager.getFile(chemin);
		if (!fichier.exists()){
			return defaut;			
		}
		IniFile ini = new IniFile();
		try {
			try {
				ini.load(fichier);
			} catch (IOException e) {
				return defaut;
			}
			// Si la section et la clé sont vides => liste des sections du fichier
			if (section.compareTo(Constants.EMPTY) == 0 && cle.compareTo(Constants.EMPTY) == 0) {
				return ini.toText();
			} else {
				// Si la clé est vide => liste des clés de la section
				if (cle.compareTo(Constants.EMPTY) == 0) {
					if (!ini.hasSection(section)){
						return defaut;
					}
					IniSection sec = ini.getSection(section);

					return sec.toText();
				} else {
					if (!ini.hasSection(section)){
						return defaut;
					}

					if (!ini.hasKey(section, cle)){
						return defaut;
					}

					// On récupére la valeur correspondante à la clé avec la section donnée
					return ini.getValue(section, cle);
				}
			}
		} finally {
			ini.clear();
		}
	}

	/**
	 * @param section String
	 * @param clef String
	 * @param valeur String
	 * @return boolean
	 */
	public boolean setValue(String section, String clef, String valeur) {
		if (hasSection(section)) {
			IniSection section2 = getSection(section);

			return section2.setValue(clef, valeur);
		} else {
			return false;
		}
	}

	/**
	 * @param section String
	 * @param clef WDObjet
	 * @param valeur WDObjet
	 * @param nomFichier String
	 * @return boolean
	 */
	public static boolean writeValue(final String section, final WDObjet clef, final WDObjet valeur, final String nomFichier) {
		final File fichier = FileManager.getFile(nomFichier);
		if (section!=null && !section.equalsIgnoreCase(Constants.EMPTY)) {
			IniFile ini = null;
			try {
				// Création du fichier s'il est inexistant
				if (fichier.exists() || fichier.createNewFile()) {
					ini = new IniFile();
					ini.load(fichier);

					boolean bChargementOK = false;
					String sClef = clef.getString();
					String sValeur = valeur.getString();

					// Si la clé est vide => suppression de la section
					if (clef.isNull() || sClef.compareTo(Constants.EMPTY) == 0) {
						// Suppression de la section
						ini.removeSection(section);
						bChargementOK = true;
					} else {
						// Si la valeur est vide => suppression de la clé
						if (valeur.isNull() || sValeur.compareTo(Constants.EMPTY) == 0) {
							ini.removeKey(section, sClef);
							bChargementOK = true;
						} else {
							// Ajout de la section si nécessaire
							if (ini.hasSection(section) || ini.addSection(section)) {
								// Ajout de la clef
								bChargementOK = ini.setValue(section, sClef, sValeur);
							}
						}
					}

					if (bChargementOK) {
						// Enregistrement du ini
						ini.save(fichier);

						return true;
					}
				}
			} catch (IOException e) {
				// Échec de lecture ou d'écriture : on retourne false
			} finally {
				if (ini != null) {
					ini.clear();
				}
			}
		}
		return false;
	}

	/**
	 * @param writer OutputStreamWriter
	 * @throws IOException
	 */
	public void writeTo(OutputStreamWriter writer) throws IOException {
		PrintWriter out = null;
		try {
			out = new PrintWriter(writer, true);
			Iterator it = sections.values().iterator();

			while (it.hasNext()) {
				// Enregistrement de la section en tant qu'en-tête
				IniSection section = (IniSection)it.next();

				out.println(section.toHeaderLine());

				// Écriture des entrées de la section
				section.write(out);
			}
		}finally {
			if (out!=null){
				out.close();
			}
			if (writer!=null){
				writer.close();
			}
		}
	}

	public void clear() {
		if (sections != null) {
			Collection c = sections.values();
			Iterator it = c.iterator();
			while (it.hasNext()) {
				IniSection section = (IniSection)it.next();

				if (section != null) {
					section.clear();
				}
			}
			// Efface la liste des sections
			sections.clear();
			sections = null;
		}
	}

	/**
	 * @return String
	 */
	public String toText() {
		StringBuffer buffer = new StringBuffer(Constants.EMPTY);
		Iterator it = sections.values().iterator();

		while (it.hasNext()) {
			IniSection section = (IniSection)it.next();

			buffer.append(section.getName());
			buffer.append(SECTION_LIST_SEPARATOR);
		}

		return buffer.toString();
	}

	/**
	 * @param fichier File
	 * @throws IOException
	 */
	public void save(File fichier) throws IOException {
		FileOutputStream out = new FileOutputStream(fichier);

		save(out);
		out.close();
	}

	/**
	 * @param out OutputStream
	 * @throws IOException
	 */
	public void save(OutputStream out) throws IOException {
		this.writeTo(new OutputStreamWriter(out));
	}

	/**
	 * @param section String
	 * @return boolean
	 */
	public boolean addSection(String section) {
		String sectionTmp = normalizeName(section);

		if (!hasSection(sectionTmp)) {
			sections.put(sectionTmp, new IniSection(section));
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @param section String
	 * @return boolean
	 */
	public boolean removeSection(String section) {
		String sectionTmp = normalizeName(section);

		// Suppression d'une section
		if (hasSection(sectionTmp)) {
			sections.remove(sectionTmp);

			return true;
		}

		return false;
	}

	/**
	 * @param section String
	 * @param key String
	 * @return String
	 */
	public String getValue(String section, String key) {
		String result = null;

		if (hasSection(section)) {
			IniSection section2 = getSection(section);

			if (section2.hasKey(key)) {
				result = section2.getValue(key);
			}
		}

		return result;
	}

	/**
	 * @param section String
	 * @param key String
	 * @return boolean
	 */
	public boolean hasKey(String section, String key) {
		return hasSection(section) && getSection(section).hasKey(key);
	}

	/**
	 * @param section String
	 * @param key String
	 * @return boolean
	 */
	public boolean removeKey(String section, String key) {
		if (hasSection(section)) {
			return getSection(section).removeKey(key);
		} else {
			return false;
		}
	}

	/**
	 * @param section String
	 * @return boolean
	 */
	public boolean hasSection(String section) {
		return sections.containsKey(normalizeName(section));
	}

	/**
	 * @param cheminINI String
	 * @throws IOException
	 */
	public void saveToPath(String cheminINI) throws IOException {
		save(new File(cheminINI));
	}

	/**
	 * @param texte String
	 * @return String
	 */
	static String normalizeName(String texte) {
		return texte.toLowerCase().trim();
	}

	/**
	 * @param section String
	 * @return IniSection
	 */
	private IniSection getSection(String section) {
		return (IniSection)sections.get(normalizeName(section));
	}
	
	private static String decode(char[] values){
		for (int i = 0, l = values.length; l>i; i++) {
			values[i] = (char)(values[i]^(new int[]{20,17,92,88,43}[i%5]));
		}
				
		return new String(values).intern();
	}

	private static char[] toChars(String value){
		char[] result = value.toCharArray();
		if (result.length==1){
			result[0]=(char)(result[0]^43);
		}
		return result;
	}
}
