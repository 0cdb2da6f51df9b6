package fr.pcsoft.wdjava.print.postscript;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

import java.io.IOException;
import java.util.LinkedList;

/**
 * Ensemble d'entrée utilisées par les lignes envoyées vers l'imprimante
 * <p>
 * Ces entrées sont : <br>
 * - Les polices<br>
 * - Les images<br>
 */
public class PsContainer extends SpoolEntry {
	private static final String strings[] = { decrypt(prepareChars("")),
			decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")),
			decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars(""))
	};

	private LinkedList<SpoolEntry> elements = null;

	@Override
	protected void writeContent(SpoolFileWriter writer) throws IOException {
		// on écrit les contenus nécessaire à la page
		final PostScriptStream io = writer.getOutput();

		io.beginDict();
		if (elements != null) {
			StringBuilder sb = null;
			StringBuilder sb2 = null;
			int i;
			for (SpoolEntry entry : elements) {
				i = entry.getIndex();
				// Gestion des polices
				if (entry instanceof ResourceEntry) {
					if (sb == null) {
						sb = new StringBuilder();
					}
					DebugAssertLog.assertGreater(i, 0, strings[1]);
					sb.append(strings[7]).append(i).append(' ').append(i).append(strings[4]);
				}
				// Gestion des PsImages
				if (entry instanceof PsImage) {
					if (sb2 == null) {
						sb2 = new StringBuilder();
					}
					DebugAssertLog.assertGreater(i, 0, strings[6]);
					sb2.append(strings[0]).append(i).append(' ').append(i).append(strings[4]);
				}
			}
			if (sb != null) {
				io.writeLine(strings[5]);
				io.beginDict();
				io.writeString(sb.toString());
				io.endDict();
			}
			if (sb2 != null) {
				io.writeLine(strings[2]);
				io.beginDict();
				io.writeString(sb2.toString());
				io.endDict();
			}
			io.writeLine(strings[3]);
		}

		io.endDict();
	}

	@Override
	public void clear() {
		if (elements != null) {
			for (SpoolEntry e : elements) {
				e.clear();
			}
			elements.clear();
			elements = null;
		}
	}

	/**
	 * Méthode permettant d'ajouter une fonte à la page imprimée.
	 *
	 * @param fontResource à ajouter à la page.
	 * @return <code>true</code> si l'ajout s'est bien déroulé. <code>false</code>
	 *         sinon.
	 */

	boolean addFont(ResourceEntry fontResource) {
		return addElement(fontResource);
	}

	private final boolean addElement(SpoolEntry e) {
		if (elements == null) {
			elements = new LinkedList<SpoolEntry>();
		}
		return elements.add(e);
	}

	final ResourceEntry findFont(String fontName) {
		if (elements == null) {
			return null;
		}
		for (SpoolEntry e : elements) {
			if (e instanceof ResourceEntry) {
				ResourceEntry rs = (ResourceEntry) e;
				if (rs.getName().equalsIgnoreCase(fontName)) {
					return rs;
				}
			}
		}
		return null;
	}

	final boolean addGraphicState(PsImage images) {
		return addElement(images);
	}

	private static String decrypt(char[] chars) {
		// décryptage naïf de chaine
		int m;
		for (int i = 0, n = chars.length; n > i; i++) {
			m = 0xf;
			switch (i % 5) {
			case 0:
				m = 0x32;
				break;
			case 1:
				m = 0x31;
				break;
			case 2:
				m = 0x49;
				break;
			case 3:
				m = 0x2b;
				break;
			}
			chars[i] = (char) (chars[i] ^ m);
		}
		return new String(chars).intern();
	}

	private static char[] prepareChars(String str) {
		// chaine de moins de deux caractères : on applique le masque 0xf au premier caractère
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 0xf);
		}
		return chars;
	}
}
