/*
 * Turns WLanguage paths into File objects and handles files with them: reading, writing, creating,
 * deleting, measuring size, splitting paths into parts and encoding URLs. Every entry point first
 * goes through normalizePath, then getFile, which anchors relative paths in the application's data
 * directory. The many one-line aliases all delegate to getFile, extractPart or appendSeparator, so
 * behaviour changes belong in those three. Nothing here holds state; the base directories are read
 * from AppManager on each call.
 */
package fr.pcsoft.wdjava.file;

import fr.pcsoft.wdjava.core.Callback;
import fr.pcsoft.wdjava.core.ValueHolder;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.utils.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Chemins et fichiers : un chemin relatif désigne un fichier du répertoire des données de l'application ; les
 * séparateurs '\' des chemins WLanguage sont lus comme '/'. Parties d'un chemin (fExtraitChemin) : 1 disque,
 * 2 répertoire, 4 nom, 8 extension (combinables).
 */
public final class FileManager {

	/**
	 * Bit flags for extractPart, combined with '|' or by adding them. extractPart never reads
	 * PARTIE_DISQUE, so setting that bit adds nothing to its result.
	 */
	public static final int PARTIE_DISQUE = 1;
	public static final int PARTIE_REPERTOIRE = 2;
	public static final int PARTIE_NOM = 4;
	public static final int PARTIE_EXTENSION = 8;

	private FileManager() {
	}

	/** Chemin avec des '/' et sans séparateurs doublés. */
	public static String normalizePath(String chemin) {
		// A null path becomes an empty string, which getFile then resolves to the data directory
		// itself.
		if (chemin == null) {
			return "";
		}
		String s = chemin.replace('\\', '/');
		while (s.contains("//") && !s.matches("^[a-zA-Z]+://.*")) {
			s = s.replace("//", "/");
		}
		return s;
	}

	/** Répertoire des fichiers relatifs (données de l'application). */
	private static File getRepertoireDonnees() {
		final AppManager app = AppManager.getInstance();
		final File rep = app == null ? null : app.getDataDirectory();
		// Falls back to java.io.tmpdir when AppManager or its data directory is missing, so
		// relative paths always resolve somewhere.
		return rep != null ? rep : new File(System.getProperty("java.io.tmpdir"));
	}

	/** Fichier désigné par le chemin (relatif : dans le répertoire des données). */
	public static File getFile(String chemin) {
		final String s = normalizePath(chemin);
		final File f = new File(s);
		// Only paths that File considers absolute, such as "/sdcard/x", are kept as they are.
		// "docs/a.txt" becomes a file under the data directory.
		return f.isAbsolute() ? f : new File(getRepertoireDonnees(), s);
	}

	/**
	 * @param bCreerRepertoire vrai pour créer le répertoire du fichier s'il n'existe pas
	 */
	public static File getFile(String chemin, boolean bCreerRepertoire) {
		final File f = getFile(chemin);
		if (bCreerRepertoire) {
			prepareFile(f);
		}
		return f;
	}

	public static File resolveFile(String chemin) {
		return getFile(chemin);
	}

	public static File resolveFile(String chemin, boolean bCreerRepertoire) {
		return getFile(chemin, bCreerRepertoire);
	}

	public static File getFichier(String chemin) {
		return getFile(chemin);
	}

	/** Fichier d'un objet (File tel quel, sinon son texte comme chemin). */
	public static File toFile(Object fichier) {
		// Any non-File value is turned into text with String.valueOf, so a null argument becomes
		// the relative path "null".
		return fichier instanceof File ? (File) fichier : getFile(String.valueOf(fichier));
	}

	public static String toPath(String chemin) {
		return getFile(chemin).getPath();
	}

	public static String resolvePath(String chemin) {
		return getFile(chemin).getPath();
	}

	/** Crée le répertoire parent du fichier si besoin. */
	public static File prepareFile(File fichier) {
		// mkdirs creates every missing level; its failure is not reported, so a later open of the
		// file is where such an error shows up.
		final File parent = fichier.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		return fichier;
	}

	/**
	 * Parties d'un chemin.
	 *
	 * @param parties combinaison de PARTIE_* (ex. 12 : nom et extension)
	 */
	public static String extractPart(String chemin, int parties) {
		// Splits on the last separator and then on the last dot of the file name. For
		// "docs\\rapport.final.txt" this gives repertoire "docs/", nom "rapport.final" and
		// extension ".txt"; the extension keeps its dot.
		final String s = normalizePath(chemin);
		final int sep = s.lastIndexOf('/');
		final String repertoire = sep >= 0 ? s.substring(0, sep + 1) : "";
		final String fichier = s.substring(sep + 1);
		// A name with no dot has an empty extension. ".bashrc" has an empty name and the extension
		// ".bashrc".
		final int point = fichier.lastIndexOf('.');
		final String nom = point >= 0 ? fichier.substring(0, point) : fichier;
		final String extension = point >= 0 ? fichier.substring(point) : "";
		final StringBuilder sb = new StringBuilder();
		// Parts are always appended in the order directory, name, extension, whatever the bit
		// order. With 12 the example above yields "rapport.final.txt", and with 2 it yields
		// "docs/".
		if ((parties & PARTIE_REPERTOIRE) != 0) {
			sb.append(repertoire);
		}
		if ((parties & PARTIE_NOM) != 0) {
			sb.append(nom);
		}
		if ((parties & PARTIE_EXTENSION) != 0) {
			sb.append(extension);
		}
		return sb.toString();
	}

	public static String extractPathPart(String chemin, int parties) {
		return extractPart(chemin, parties);
	}

	public static String getFilePart(String chemin, int parties) {
		return extractPart(chemin, parties);
	}

	public static String getPathPart(String chemin, int parties) {
		return extractPart(chemin, parties);
	}

	public static String getFileInfo(String chemin, int parties) {
		return extractPart(chemin, parties);
	}

	public static String convertPath(String chemin, int parties) {
		return extractPart(chemin, parties);
	}

	/** Répertoire d'un chemin (sans séparateur final). */
	public static String getDirectory(String chemin) {
		// For "a/b/c.txt" extractPart gives "a/b/", and the trailing slash is then removed to give
		// "a/b". A path with no separator gives "".
		return decompleteRepertoire(extractPart(chemin, PARTIE_REPERTOIRE));
	}

	/** Chemin terminé par un séparateur. */
	public static String appendSeparator(String chemin) {
		final String s = normalizePath(chemin);
		// An empty or null path becomes "/", since normalizePath turns null into "".
		return s.endsWith("/") ? s : s + "/";
	}

	public static String withTrailingSeparator(String chemin) {
		return appendSeparator(chemin);
	}

	public static String completeRepertoire(String chemin) {
		return appendSeparator(chemin);
	}

	/** Chemin sans séparateur final. */
	public static String decompleteRepertoire(String chemin) {
		String s = normalizePath(chemin);
		// Stops at length 1 so that the root "/" is kept rather than emptied. "a/b//" is first
		// normalized to "a/b/", then trimmed to "a/b".
		while (s.length() > 1 && s.endsWith("/")) {
			s = s.substring(0, s.length() - 1);
		}
		return s;
	}

	/** Préfixe d'URL d'un chemin : l'URL telle quelle si elle a un schéma, "file://" + chemin sinon. */
	public static String toUrlPrefix(String url) {
		// Any text starting with a letter followed by letters, digits, '+', '.' or '-' and then a
		// colon counts as already having a scheme, for example "https:..." or "content:...".
		if (url != null && url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*")) {
			return url;
		}
		return "file://" + getFile(url).getAbsolutePath();
	}

	/** Crée un fichier temporaire (dans le répertoire donné ou le cache de l'application). */
	public static File createTempFile(String prefixe, String suffixe, File repertoire) throws IOException {
		String p = prefixe == null ? "" : prefixe;
		// File.createTempFile rejects prefixes shorter than three characters, so "a" is padded to
		// "a__" and null becomes "___".
		while (p.length() < 3) {
			p = p + "_";
		}
		File rep = repertoire;
		if (rep == null) {
			final AppManager app = AppManager.getInstance();
			rep = app == null ? null : app.getCacheFolder();
		}
		// An empty suffix is passed as null, which makes File.createTempFile use ".tmp". A null
		// directory, when no cache folder is known, means the system temporary directory.
		return File.createTempFile(p, suffixe == null || suffixe.isEmpty() ? null : suffixe, rep);
	}

	/**
	 * Crée le fichier (et son répertoire).
	 *
	 * @param bGarder vrai pour garder un fichier existant, faux pour le vider
	 */
	public static File createFile(String chemin, boolean bGarder) throws IOException {
		final File f = prepareFile(getFile(chemin));
		// Opening a FileOutputStream creates the file or truncates it to zero length; with bGarder
		// true an existing file is left as it is.
		if (!bGarder || !f.exists()) {
			new FileOutputStream(f).close();
		}
		return f;
	}

	public static boolean createDirectory(String chemin) throws SizedEntry {
		final File f = getFile(chemin);
		// Returns true when the directory already exists, so calling it twice is not an error.
		return f.isDirectory() || f.mkdirs();
	}

	/**
	 * Supprime un fichier ou un répertoire.
	 *
	 * @param options 1 : récursif pour un répertoire
	 */
	public static boolean delete(String chemin, int options) {
		return supprimer(getFile(chemin), (options & 1) != 0);
	}

	private static boolean supprimer(File f, boolean recursif) {
		// Children are deleted before their parent because File.delete fails on a non-empty
		// directory. Without the recursive flag, a non-empty directory is kept and false is
		// returned.
		if (recursif && f.isDirectory()) {
			final File[] enfants = f.listFiles();
			if (enfants != null) {
				for (File e : enfants) {
					supprimer(e, true);
				}
			}
		}
		// Only the result for the top entry is returned; failures on children are not reported,
		// except that they leave the parent non-empty.
		return f.delete();
	}

	/** Taille d'un fichier ou des fichiers d'un répertoire. */
	public static long getTotalSize(String chemin, boolean recursif, boolean bRepertoiresSeuls) throws SizedEntry {
		// Only the recursive flag is passed on to the size walk.
		return taille(getFile(chemin), recursif);
	}

	private static long taille(File f, boolean recursif) {
		// For a plain file, or a path that does not exist, this is File.length, which is 0 for a
		// missing file.
		if (!f.isDirectory()) {
			return f.length();
		}
		long total = 0;
		final File[] enfants = f.listFiles();
		if (enfants != null) {
			for (File e : enfants) {
				// Without the recursive flag only the files directly inside are summed;
				// subdirectories add nothing. With it, every level is walked.
				if (!e.isDirectory() || recursif) {
					total += taille(e, recursif);
				}
			}
		}
		return total;
	}

	/** Contenu d'un fichier ; le rappel reçoit l'encodage lu dans sa marque (BOM), s'il y en a un. */
	public static byte[] readBytes(String chemin, Callback<TextEncoding> encodage) throws SizedEntry {
		// StreamUtils.openInput is given the callback so that it can report the encoding read from
		// the byte order mark while it opens the stream.
		final InputStream in = StreamUtils.openInput(chemin, encodage);
		try {
			return StreamUtils.readAllBytes(in);
		} catch (IOException e) {
			// Read errors are rethrown as SizedEntry, carrying the path and the I/O message; the
			// finally block still closes the stream.
			throw new SizedEntry(chemin, e.getMessage());
		} finally {
			StreamUtils.closeQuietly(in);
		}
	}

	public static byte[] readFile(String chemin, Callback<TextEncoding> encodage) throws SizedEntry {
		return readBytes(chemin, encodage);
	}

	/** Encodage indiqué par la marque d'ordre d'octets du fichier (null sans marque). */
	public static TextEncoding getEncoding(File fichier) throws IOException {
		// The stream is opened only so that openInput fills the holder from the byte order mark;
		// nothing is read from it before closing. The SizedEntry from opening is turned into an
		// IOException to match this method's signature.
		final ValueHolder<TextEncoding> res = new ValueHolder<TextEncoding>();
		final InputStream in;
		try {
			in = StreamUtils.openInput(fichier, res);
		} catch (SizedEntry e) {
			throw new IOException(e.getMessage(), e);
		}
		StreamUtils.closeQuietly(in);
		return res.get();
	}

	public static TextEncoding detectEncoding(File fichier) throws IOException {
		return getEncoding(fichier);
	}

	/** Écrit un texte dans un fichier (ajout à la fin ou remplacement). */
	public static void writeText(String texte, String chemin, String encodage, boolean bAjout) throws IOException {
		final OutputStream out = new FileOutputStream(prepareFile(getFile(chemin)), bAjout);
		try {
			// An empty or null encoding means UTF-8. An unknown encoding name makes getBytes throw
			// UnsupportedEncodingException, an IOException, and the finally block still closes the
			// stream.
			out.write(texte.getBytes(encodage == null || encodage.isEmpty() ? "UTF-8" : encodage));
		} finally {
			out.close();
		}
	}

	public static String decodeUrl(String texte, String encodage) {
		try {
			// Malformed escapes such as "%zz" raise IllegalArgumentException; in that case, as
			// with an unknown encoding, the text is returned undecoded.
			return URLDecoder.decode(texte, encodage == null || encodage.isEmpty() ? "UTF-8" : encodage);
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return texte;
		}
	}

	/**
	 * Encode un texte pour une URL.
	 *
	 * @param bComplet vrai pour encoder aussi les séparateurs d'URL (/ : ? & =)
	 */
	public static String encodeUrl(String texte, String encodage, boolean bComplet) {
		String s;
		try {
			// URLEncoder turns spaces into '+', which is rewritten as "%20". A literal '+' in the
			// input has already become "%2B", so it is not affected. "a b/c" becomes "a%20b%2Fc".
			s = URLEncoder.encode(texte, encodage == null || encodage.isEmpty() ? "UTF-8" : encodage).replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			return texte;
		}
		if (!bComplet) {
			// In partial mode the separators are restored after full encoding, so "a b/c" ends as
			// "a%20b/c". Only these five upper-case escapes are turned back.
			s = s.replace("%2F", "/").replace("%3A", ":").replace("%3F", "?").replace("%26", "&").replace("%3D", "=");
		}
		return s;
	}
}
