package fr.pcsoft.wdjava.core.resources2;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.webkit.URLUtil;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.exception.SourceException;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.KeyedListMap;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.WDAppUtils;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.platform.compat.HardwareAccelerationManager;
import fr.pcsoft.wdjava.ui.font.AssetTypeface;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

/**
 * Gestion des ressources integrees a l'application.<br>
 * 
 */
public class ResourceCache {
	public static final String qualifier5;
	/**Prefixe remplace par le repertoire des bases de donnees*/
	private static final String databaseDirectoryPrefix;
	/**Separateur du qualificatif dans un nom de ressource*/
	public static final String qualifierSeparator;
	public static final String qualifier8;
	public static final String qualifier7;
	public static final String qualifier6;
	/**Prefixe remplace par le repertoire de stockage*/
	private static final String storageDirectoryPrefix;
	public static final String qualifier4;
	/**Prefixe remplace par le repertoire des donnees*/
	private static final String dataDirectoryPrefix;
	/**Prefixe remplace par le repertoire configure*/
	private static final String customDirectoryPrefix;
	public static final String qualifier3;
	public static final String qualifier2;
	public static final String qualifier9;
	/**Prefixe retire des noms de ressource avant la recherche*/
	public static final String resourceNamePrefix;
	public static final String qualifier10;
	public static final String qualifier1;
	private static final String[] stringTable;
	private static final HashMap<String, Integer> registeredNames;
	private static KeyedListMap<String, AssetTypeface> fontCache;
	
	static {
		String as[] = new String[22];
		qualifier5 = decodeChars(toCharArray(""));
		databaseDirectoryPrefix = decodeChars(toCharArray(""));
		qualifierSeparator = decodeChars(toCharArray(""));
		qualifier8 = decodeChars(toCharArray(""));
		qualifier7 = decodeChars(toCharArray(""));
		qualifier6 = decodeChars(toCharArray(""));
		storageDirectoryPrefix = decodeChars(toCharArray(""));
		qualifier4 = decodeChars(toCharArray(""));
		dataDirectoryPrefix = decodeChars(toCharArray(""));
		customDirectoryPrefix = decodeChars(toCharArray(""));
		qualifier3 = decodeChars(toCharArray(""));
		qualifier2 = decodeChars(toCharArray(""));
		qualifier9 = decodeChars(toCharArray(""));
		resourceNamePrefix = decodeChars(toCharArray(""));
		qualifier10 = decodeChars(toCharArray(""));
		qualifier1 = decodeChars(toCharArray(""));
		as[0] = decodeChars(toCharArray(""));
		as[1] = decodeChars(toCharArray(""));
		as[2] = decodeChars(toCharArray(""));
		as[3] = decodeChars(toCharArray(""));
		as[4] = decodeChars(toCharArray(""));
		as[5] = decodeChars(toCharArray(""));
		as[6] = decodeChars(toCharArray(""));
		as[7] = decodeChars(toCharArray(""));
		as[8] = decodeChars(toCharArray(""));
		as[9] = decodeChars(toCharArray(""));
		as[10] = decodeChars(toCharArray(""));
		as[11] = decodeChars(toCharArray(""));
		as[12] = decodeChars(toCharArray(""));
		as[13] = decodeChars(toCharArray(""));
		as[14] = decodeChars(toCharArray(""));
		as[15] = decodeChars(toCharArray(""));
		as[16] = decodeChars(toCharArray(""));
		as[17] = decodeChars(toCharArray(""));
		as[18] = decodeChars(toCharArray(""));
		as[19] = decodeChars(toCharArray(""));
		as[20] = decodeChars(toCharArray(""));
		as[21] = decodeChars(toCharArray(""));
		stringTable = as;
		registeredNames = new HashMap<String, Integer>();
		fontCache = null;
	}

	private static int lookupIdentifier(String paramString1, String paramString2) {
		AppManager localWDApplication = AppManager.getInstance();
		Resources localResources = localWDApplication.getResources();
		String adb = localWDApplication.getPackageName();
		int i = localResources.getIdentifier(paramString1, paramString2, adb);
		int j = 0;
		// Non trouve : nouvelle recherche avec le nom complet
		if (i == j)
			i = localResources.getIdentifier(StringUtils.format(stringTable[1], new String[]{adb, paramString2, paramString1}), null, null);
		return i;
	}
	/**
	 * Trouve la ressource correspondante dans le cache.<br>
	 * 
	 * @param paramString le nom de la ressource a chercher
	 * @return <code>-1</code> si la ressource n'existe pas
	 *         l'ID de la ressource si elle existe
	 */
	public final static int findResourceId(String paramString) {
		String str = null;
		if (registeredNames == null)
			return -1;
		if (paramString.startsWith(resourceNamePrefix))
			str = paramString.substring(resourceNamePrefix.length());
		else
			str = paramString;
		str = StringUtils.normalize(str);

		int j = str.indexOf(qualifierSeparator);
		if (j > 0) {
			int k = str.indexOf('.', j);
			if (k > 0) {
				StringBuilder buffer = new StringBuilder(str);
				String str2 = buffer.substring(j, k);
				if (isIgnoredQualifier(str2)) {
					buffer.delete(j, k);
					str = buffer.toString();
				}
			}
		}
		Integer t = registeredNames.get(str);

		// Recherche sur le seul nom de fichier si le nom ne contient pas de chemin
		if (t == null && str.indexOf('/') == -1 && str.indexOf('\\') == -1)
		{
			Iterator<String> iterator = registeredNames.keySet().iterator();
			do
			{
				if(!iterator.hasNext())
					break;
				String key = iterator.next();
				if(FileManager.getFilePart(key, 12).equalsIgnoreCase(str))
				{
					Integer val = registeredNames.get(key);
					if(val != null)
					{
						t = val;
						break;
					}
				}
			} while(true);
		}
		return t == null ? -1 : t;
	}
	
	public final static String getRegisteredNames() {
		StringBuilder localStringBuilder = new StringBuilder();
		for (String str : registeredNames.keySet()) {
			if ((!isFileName(str))) {
				continue;
			}
			if (localStringBuilder.length() > 0)
				localStringBuilder.append(stringTable[5]);
			localStringBuilder.append(str);
		}
		return localStringBuilder.toString();
	}
	
	/** Identifiant d'un style des ressources de l'application (animation d'une popup...) ; 0 s'il n'existe pas. */
	public final static int getFontId(String nomStyle) {
		return lookupIdentifier(nomStyle, "style");
	}

	public final static int getIdOfType21(String paramString) {
		return lookupIdentifier(paramString, stringTable[21]);
	}
	private static final boolean isFileName(String paramString) {
		return (paramString.indexOf('/') < 0) && (paramString.indexOf('\\') < 0);
	}
	
	/**
	 * Determine si le qualificatif fait partie de ceux retires des noms de
	 * ressources.
	 * 
	 * @param qualifier
	 *            le qualificatif a analyser
	 * @return true si le qualificatif est reconnu, false sinon
	 */
	private static boolean isIgnoredQualifier(String qualifier) {
		qualifier = qualifier.toLowerCase();
		if (qualifier.equals(qualifier1) || qualifier.equals(qualifier2)
				|| qualifier.equals(qualifier3)
				|| qualifier.equals(qualifier4)
				|| qualifier.equals(qualifier5)
				|| qualifier.equals(qualifier6)
				|| qualifier.equals(qualifier7)
				|| qualifier.equals(qualifier8)
				|| qualifier.equals(qualifier9)
				|| qualifier.equals(qualifier10))
			return true;
		return false;
	}
	
	public final static int getIdOfType3(String str) {
		return lookupIdentifier(str, stringTable[3]);

	}
	
	public final static Drawable getDrawable2(String paramString) {
		int i = getDrawableId(paramString);
		DebugAssertLog.checkValues(i, 0L, stringTable[15] + paramString);
		if (i > 0)
			return AppManager.getInstance().getResources().getDrawable(i);
		return null;
	}
	
	public static final int getDrawableId(String paramString) {
		return lookupIdentifier(paramString, stringTable[20]);
	}
	
	/**
	 * Charge le stream d'un fichier ressource.<br>
	 * <br>
	 * 
	 * @param nomDuFichier
	 *            le nom du fichier
	 * @param paramBoolean
	 *            si false, un suffixe est ajoute au nom avant la recherche
	 * @return le stream du fichier, <code>null</code> si pas trouve / existe pas
	 */
	public static InputStream openResourceStream(String nomDuFichier,
			boolean paramBoolean) {
		if (StringUtils.isNullOrEmpty(nomDuFichier)) {
			return null;
		}
		nomDuFichier = DataConverter.resolvePath(nomDuFichier, null);
		if (!paramBoolean)
			nomDuFichier = nomDuFichier + stringTable[4];
		AppManager app = AppManager.getInstance();
		Resources res = app.getResources();
		int i = res.getIdentifier(nomDuFichier, stringTable[3],
				app.getPackageName());
		if (i > 0)
			return res.openRawResource(i);
		else
			return null;

	}
	
	public final static int getIdOfType2(String nomDuRaw) {
		return lookupIdentifier(nomDuRaw, stringTable[2]);
	}
	
	/**
	 * Load a given raw resource id.<br>
	 * 
	 * @param resId
	 *            raw resource id
	 * @return related inputstream
	 * @throws IOException
	 */
	public static InputStream openRawStream(int resId) throws IOException {
		if (resId < 0)
			throw new IOException(stringTable[17]);

		try {
			return AppManager.getInstance().getResources()
					.openRawResource(resId);
		} catch (Exception e) {
			throw new IOException(stringTable[18] + resId + "");
		}
	}
	
	public final static int getIdOfType16(String couleur) {
		return lookupIdentifier(couleur, stringTable[16]);
	}
	
	public final static int getIdOfType8(String paramString) {
		return lookupIdentifier(paramString, stringTable[8]);
	}
	
	public final static void registerFont(String key, String paramString2,
			int i) {
		if (fontCache == null) {
			fontCache = new KeyedListMap<String, AssetTypeface>();
		}
		fontCache.put(StringUtils.normalize(key), new AssetTypeface(key, paramString2,
				i));
	}
	
	public final static AssetTypeface findFont(String name, int kind,
			boolean paramBoolean) {
		AssetTypeface t = null;
		if (fontCache != null) {
			List<AssetTypeface> typedata;
			name = StringUtils.normalize(name);
			typedata = fontCache.get(name);
			if (typedata != null) {
				Iterator<AssetTypeface> st = typedata.iterator();
				while (st.hasNext()) {
					AssetTypeface localJh = st.next();
					if (!(localJh.isBold()) || (paramBoolean)) {
						Typeface fontData = localJh
								.getTypeface();
						if (fontData == null)
							st.remove();
						else {
							if (t == null)
								t = localJh;
							int j = fontData.getStyle();
							if (j == kind)
								return localJh;
							else if (j == 0)
								t = localJh;
						}
					}
				}
			}
		}
		return t;
	}
	
	public final static int getIdOfType7(String paramString) {
		return lookupIdentifier(paramString, stringTable[7]);
	}
	
	public final static int getIdOfType14(String paramString) {
		return lookupIdentifier(paramString, stringTable[14]);
	}
	
	/**
	 * Open the stream of a registered file resource.<br>
	 * 
	 * @param name
	 *            name of the registered resource
	 * @return the wanted input stream, <code>null</code> if not found
	 */
	public final static InputStream openFileStream(String name) {
		int id = findResourceId(name);
		if (id >= 0) {
			try {
				return AppManager.getInstance().getResources()
						.openRawResource(id);
			} catch (Exception e) {
				DebugAssertLog.logError(stringTable[19] + name, e);
				return null;
			}
		}
		return null;
	}
	
	/**
	 * Obtention de l'URI de la ressource
	 * 
	 * @param paRessourceName
	 *            : le nom de la ressource (String)
	 * 
	 * @return L'URI de la ressource sinon null
	 */
	public static final Uri toUri(String paRessourceName) {
		// Recherche de la ressource normale
		int i = findResourceId(paRessourceName);
		if (i > 0) {
			Resources ressource = AppManager.getInstance().getResources();
			return new Uri.Builder().scheme(stringTable[10])
					.authority(ressource.getResourcePackageName(i))
					.appendPath(ressource.getResourceTypeName(i))
					.appendPath(ressource.getResourceEntryName(i)).build();
		}

		// La ressource n'a pas ete trouvee, on essaye par un autre biais
		if (URLUtil.isNetworkUrl(paRessourceName)
				|| paRessourceName.indexOf(stringTable[9]) > 0) {
			return Uri.parse(paRessourceName);
		}

		File localFile = FileManager.getFile(paRessourceName);
		if (localFile.exists()) {
			return WDAppUtils.getFileUri(localFile);
		}
		return null;

	}
	
	/*
	 * Files manipulation
	 */

	/**
	 * Copie un fichier a partir de son nom de ressource dans un nouveau fichier
	 * dont le nom est donne.<br>
	 * 
	 * @param ressource
	 *            le nom de la ressource
	 * @param fileName
	 *            le nom du fichier
	 * @param overwrite
	 *            true pour ecraser le fichier si existe deja, false sinon.
	 * @throws FileException en cas d'erreur de copie du fichier
	 * 
	 */
	public final static void copyToFile(String ressource, String fileName,
			boolean overwrite) throws FileException {
		int id = findResourceId(ressource);
		if (id != -1) {
			if (fileName.equals(""))
				fileName = ressource;
			else if (fileName.indexOf('#') >= 0) {
				for (int i = 0; i < 4; i++) {
					String prefixe = null;
					switch (i) {
					case 2:
						prefixe = storageDirectoryPrefix;
						break;
					case 3:
						prefixe = customDirectoryPrefix;
						break;
					case 0:
						prefixe = dataDirectoryPrefix;
						break;
					case 1:
						prefixe = databaseDirectoryPrefix;
						break;
					}
					if (fileName.startsWith(prefixe)) {
						File dataDirectory;
						switch (i) {
						case 3:
							String fname;
							try {
								fname = HardwareAccelerationManager.getInstance().getNativeLibraryDir();
							} catch (SourceException e) {
								fname = null;
							}
							if (StringUtils.isNullOrEmpty(fname))
								dataDirectory = new File(AppManager.getInstance()
										.getDataDir(), stringTable[11]);
							else
								dataDirectory = new File(fname);
							break;
						case 2:
							dataDirectory = DeviceUtils.getStorageDirectory();
							break;
						case 1:
							dataDirectory = AppManager.getInstance()
									.getDatabaseDirectory();
							break;
						default:
							dataDirectory = AppManager.getInstance()
									.getDataDirectory();
						}
						String str;
						if (dataDirectory != null)
							str = FileManager.normalizePath(dataDirectory.getPath());
						else
							str = "";
						fileName = StringUtils.replace(fileName, prefixe, str);
						break;
					}
				}
			}
			InputStream rid = null;
			BufferedOutputStream fichierDest = null;

			try {
				File nomF = FileManager.getFile(fileName);
				if (nomF.exists()) {
					if (nomF.isDirectory()) {
						nomF = new File(nomF, FileManager.getFilePart(ressource, 12));
					} else {
						if (!overwrite)
							return;
					}
				}
				File parr = nomF.getParentFile();
				if (parr != null && !parr.exists())
					parr.mkdirs();
				nomF.createNewFile();
				rid = openRawStream(id);
				rid = new BufferedInputStream(rid);
				fichierDest = new BufferedOutputStream(new FileOutputStream(nomF));
				byte[] octets = new byte[4096];
				int nLus;
				while ((nLus = rid.read(octets)) > 0) {
					fichierDest.write(octets, 0, nLus);
				}
				fichierDest.flush();
			} catch (IOException e) {
				throw new FileException(MessageFormatter.getMessage(stringTable[12], ressource), e.getMessage());
			} catch (Resources.NotFoundException e) {
				throw new FileException(MessageFormatter.getMessage(stringTable[12], ressource), MessageFormatter.getMessage(stringTable[13]));
			} finally {
				if (fichierDest != null) {
					try {
						fichierDest.close();
					} catch (IOException e) {
					}
				}
				if (rid != null) {
					try {
						rid.close();
					} catch (IOException e) {
					}
				}
			}
		} else {
			throw new FileException(MessageFormatter.getMessage(stringTable[12], ressource), MessageFormatter.getMessage(stringTable[13]));
		}
	}
	/**
	 * Copie les fichiers fonction d'un motif dans un nouveau fichier dont le
	 * nom est donne.<br>
	 * 
	 * @param paMotif
	 *            le nom de la ressource ou un motif avec '*' ou '?'
	 * @param paNomFichier
	 *            le nom du fichier ou du repertoire de destination
	 * @return le nombre de fichiers ressources copies
	 * @throws FileException
	 * 
	 */
	public final static int copyMatching(String paMotif, String paNomFichier) throws FileException {
		Pattern reg = null;
		int count = 0;
		boolean isValid;
		boolean filter = paMotif.indexOf('*') >= 0 || paMotif.indexOf('?') >= 0;
		if (filter) {
			isValid = paMotif.equals("");
			if (!isValid) {
				paMotif = StringUtils.wildcardToRegex(paMotif, true);
				reg = Pattern.compile(paMotif, Pattern.CASE_INSENSITIVE
						| Pattern.DOTALL);
			}
		} else
			isValid = false;

		if (filter) {
			File tFile = FileManager.getFile(paNomFichier);
			if (tFile.exists() && !tFile.isDirectory()) {
				throw new FileException(MessageFormatter.getMessage(stringTable[0], paNomFichier));
			}

			if (!tFile.exists() && !tFile.mkdirs()) {
				throw new FileException(MessageFormatter.getMessage(stringTable[0], paNomFichier));
			}

			Iterator<String> iterator = registeredNames.keySet().iterator();
			do {
				if (!iterator.hasNext())
					break;
				String key = iterator.next();
				if (isFileName(key)) {
					if (isValid) {
						copyToFile(key, paNomFichier, true);
						count++;
					} else if ((reg != null) && reg.matcher(key).matches()) {
						copyToFile(key, paNomFichier, true);
						count++;
					}
				}
			} while (true);
		} else {
			copyToFile(paMotif, paNomFichier, true);
			count = 1;
		}

		return count;
	}
	public final static void register(String key, int value, String value2) {
		registeredNames.put(StringUtils.normalize(key), new Integer(value));
		if (StringUtils.isNullOrEmpty(value2))
			return;

		try {
			copyToFile(key, value2, StringUtils.isNullOrEmpty(value2));
		} catch (FileException e1) {
			DebugAssertLog.logError(stringTable[6] + key, e1);
		}

	}
	
	/**
	 * @param resId
	 *            l'identifiant de la ressource a parcourir
	 * @return le crc32 du contenu de la ressource, 0 en cas d'erreur
	 */
	public static final long getResourceCrc(int resId) {
		InputStream inputStream = null;
		final CRC32 crc32 = new CRC32();
		try {
			inputStream = AppManager.getInstance().getResources()
					.openRawResource(resId);
			if (inputStream != null) {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = inputStream.read(buffer)) >= 0) {
					crc32.update(buffer, 0, n);
				}
			} else {
				return 0L;
			}
		} catch (IOException e) {
			return 0L;
		} finally {
			StreamUtils.closeQuietly(inputStream);
		}
		return crc32.getValue();
	}

	private static String decodeChars(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int key;
			switch (i % 5) {
			case 0:
				key = 89;
				break;
			case 1:
				key = 126;
				break;
			case 2:
				key = 69;
				break;
			case 3:
				key = 118;
				break;
			default:
				key = 1;
			}
			chars[i] = (char) (c ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] toCharArray(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 1;
		}
		return chars;
	}
}
