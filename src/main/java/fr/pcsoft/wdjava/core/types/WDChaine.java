/*
 * Represents a string whose value lives in one of two fields: text in value or raw bytes in bytes.
 * The other field stays null until getString or getDonneeBinaire converts with getEncoding and
 * caches the result. Every setter writes one field and clears the other, which keeps the pair
 * consistent. setValeur(WDObjet) passes bytes across without decoding when it can, and assignBytes
 * decodes at once only when the charsets differ. Subclasses vary the encoding, the type code and,
 * through createFromBytes and createFromString, the class of derived values; static helpers
 * compare byte arrays as unsigned sequences.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Chaîne WLanguage (Unicode par défaut ; {@link WDChaineA} pour l'ANSI). La valeur est tenue soit comme texte ({@link #value}), soit comme octets ({@link #bytes},
 * lus avec {@link #getEncoding()}) quand elle vient d'un buffer ; la forme manquante est calculée à la demande.
 */
public class WDChaine extends ModifCallback {

	/**
	 * null marks the form that has not been computed yet; setters write one form and null the
	 * other.
	 */
	protected String value = "";
	protected byte[] bytes = null;

	public WDChaine() {
	}

	public WDChaine(WDObjet valeur) {
		this();
		setValeur(valeur);
	}

	public WDChaine(double val) {
		this.value = DataConverter.reelVersChaine(val);
	}

	public WDChaine(int val) {
		this.value = String.valueOf(val);
	}

	public WDChaine(long val) {
		this.value = String.valueOf(val);
	}

	public WDChaine(String val) {
		this.value = val == null ? "" : val;
	}

	public WDChaine(char val) {
		this.value = String.valueOf(val);
	}

	public WDChaine(boolean val) {
		this.value = val ? "1" : "0";
	}

	public WDChaine(byte[] val) {
		// The array is kept without copying; null becomes empty bytes.
		this.value = null;
		this.bytes = val == null ? new byte[0] : val;
	}

	public WDChaine(InputStream input) {
		this.value = null;
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final byte[] tampon = new byte[4096];
		try {
			int n;
			// The loop ends when read returns -1 at end of stream, or 0; each pass appends only
			// the n bytes actually read.
			while ((n = input.read(tampon)) > 0) {
				out.write(tampon, 0, n);
			}
		} catch (IOException e) {
			WDErreurManager.declencherErreur(e.getMessage());
		}
		this.bytes = out.toByteArray();
	}

	/** Jeu de caractères des octets de la chaîne (UTF-8 par défaut). */
	public String getEncoding() {
		return "UTF-8";
	}

	protected WDChaine createFromBytes(byte[] bytes) {
		return new WDChaine(bytes);
	}

	protected WDChaine createFromString(String str) {
		return new WDChaine(str);
	}

	@Override
	public int getTypeVar() {
		return 16;
	}

	/** Type d'une chaîne dans les échanges avec le moteur natif. */
	public static int getJNIType() {
		return getDefaultTypeVar();
	}

	public static int getTypeCode() {
		return getDefaultTypeVar();
	}

	/** Type WLanguage d'une chaîne sans précision (Unicode). */
	public static int getDefaultTypeVar() {
		return 16;
	}

	/** Vrai pour une chaîne Unicode (faux pour une chaîne ANSI ou un buffer). */
	@Override
	public boolean isUnicode() {
		// Decided by runtime class, so subclasses of WDChaineA or WDBuffer also report false.
		return !(this instanceof WDChaineA) && !(this instanceof WDBuffer);
	}

	@Override
	public boolean isChaine() {
		return true;
	}

	@Override
	public boolean isNumerique() {
		return false;
	}

	@Override
	public boolean isBooleen() {
		return false;
	}

	@Override
	public boolean isReel() {
		return false;
	}

	@Override
	public WDObjet getValeur() {
		return this;
	}

	@Override
	public String getString() {
		if (this.value == null) {
			// Decoded once and cached; later calls reuse it until a setter clears value.
			this.value = DataConverter.bytesToString(this.bytes, getEncoding());
		}
		return this.value;
	}

	@Override
	public byte[] getDonneeBinaire() {
		if (this.bytes == null) {
			this.bytes = DataConverter.stringToBytes(this.value, getEncoding());
		}
		return this.bytes;
	}

	@Override
	public long getLong() {
		// The cast truncates toward zero, so a string read as 12.7 gives 12 and -12.7 gives -12.
		return (long) DataConverter.chaineVersReel(getString());
	}

	@Override
	public double getDouble() {
		return DataConverter.chaineVersReel(getString());
	}

	@Override
	public boolean getBoolean() {
		return DataConverter.chaineVersBooleen(getString());
	}

	@Override
	public Object getObject() {
		return getString();
	}

	/** Remplace la valeur par des octets lus avec l'encodage donné. */
	protected void assignBytes(byte[] bytes, String encoding) {
		// Bytes in a charset other than ours are decoded at once and kept as text, so getString
		// never reads them with the wrong charset. A null encoding, or the same name (compared
		// ignoring case, with empty read as UTF-8), keeps the bytes as they are.
		if (encoding != null && !jeu(encoding).equalsIgnoreCase(jeu(getEncoding()))) {
			this.value = DataConverter.bytesToString(bytes, encoding);
			this.bytes = null;
			return;
		}
		this.bytes = bytes;
		this.value = null;
	}

	/** Jeu de caractères effectif (vide : UTF-8, comme pour la lecture des octets). */
	private static String jeu(String encoding) {
		return StringUtils.isEmpty(encoding) ? "UTF-8" : encoding;
	}

	@Override
	public void setValeur(String val) {
		this.value = val == null ? "" : val;
		this.bytes = null;
	}

	@Override
	public void setValeur(int val) {
		setValeur(String.valueOf(val));
	}

	@Override
	public void setValeur(long val) {
		setValeur(String.valueOf(val));
	}

	@Override
	public void setValeur(double val) {
		setValeur(DataConverter.reelVersChaine(val));
	}

	@Override
	public void setValeur(boolean val) {
		setValeur(val ? "1" : "0");
	}

	@Override
	public void setValeur(byte[] val) {
		assignBytes(val, null);
	}

	@Override
	public void setValeur(WDObjet val) {
		if (val == null) {
			setValeur("");
			return;
		}
		final WDObjet source = val.getValeur();
		// A source holding only bytes hands over its array, shared and not copied, with its own
		// encoding. A buffer whose text is already cached reaches the next branch and still passes
		// bytes. Every other value goes through its text.
		if (source instanceof WDChaine && ((WDChaine) source).value == null) {
			final WDChaine ch = (WDChaine) source;
			assignBytes(ch.bytes, ch.getEncoding());
		} else if (source instanceof WDBuffer) {
			assignBytes(source.getDonneeBinaire(), null);
		} else {
			setValeur(val.getString());
		}
	}

	@Override
	public void razVariable() {
		setValeur("");
	}

	@Override
	public void release() {
		this.value = "";
		this.bytes = null;
	}

	@Override
	public WDObjet getClone() {
		final WDChaine copie = (WDChaine) super.getClone();
		// Only the byte array needs copying; a String cannot change.
		if (this.bytes != null) {
			copie.bytes = this.bytes.clone();
		}
		return copie;
	}

	/** Caractère d'indice 1..n (chaine[i]). */
	@Override
	public WDObjet get(int indice) {
		final String s = getString();
		if (indice < 1 || indice > s.length()) {
			WDErreurManager.declencherErreur(StringUtils.formater("Indice %1 hors de la chaîne (taille %2).",
					String.valueOf(indice), String.valueOf(s.length())));
		}
		// Indexed from 1 over UTF-16 chars, so "abc" at 2 gives "b". The result is built by
		// createFromString, so a subclass returns its own kind.
		return createFromString(s.substring(indice - 1, indice));
	}

	@Override
	public long getNbElementTotal() {
		return getString().length();
	}

	@Override
	public int getSizeOf() {
		// Counts bytes in getEncoding, so "é" has a getNbElementTotal of 1 but a getSizeOf of 2 in
		// UTF-8.
		return getDonneeBinaire().length;
	}

	@Override
	public boolean isVide() {
		return getString().length() == 0;
	}

	@Override
	public String getNomType() {
		return "Chaîne";
	}

	/** Compare deux suites d'octets (octets non signés, puis longueur). */
	public static int compare(byte[] a, byte[] b, boolean inutilise) {
		final int n = Math.min(a.length, b.length);
		for (int i = 0; i < n; i++) {
			// Masking with 0xFF compares bytes as unsigned, so 0x80 sorts after 0x7F. When one
			// array is a prefix of the other, the shorter one is smaller: {1,2} against {1,2,3}
			// gives -1.
			final int d = (a[i] & 0xFF) - (b[i] & 0xFF);
			if (d != 0) {
				return d;
			}
		}
		return a.length - b.length;
	}

	public static int compareBinary(byte[] a, byte[] b, boolean inutilise) {
		return compare(a, b, inutilise);
	}

	public static int compareBuffers(byte[] a, byte[] b, boolean inutilise) {
		return compare(a, b, inutilise);
	}

	/** Type WLanguage des chaînes créées par défaut. */
	public static int getTypeChaine() {
		return getDefaultTypeVar();
	}

	/** Codage des octets de la chaîne. */
	public String getCodage() {
		return getEncoding();
	}
}
