package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StreamUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * Utility class for reading configuration properties.
 */
public class ConfigProperties {
	public static final String settingLowerX = decryptString(toDecodeBuffer(""));
	public static final String settingLowerF2 = decryptString(toDecodeBuffer(""));
	public static final String settingLowerH = decryptString(toDecodeBuffer(""));
	public static final String settingLowerN = decryptString(toDecodeBuffer(""));
	public static final String settingUpperJ = decryptString(toDecodeBuffer(""));
	public static final String settingLowerA = decryptString(toDecodeBuffer(""));
	public static final String settingLowerJ = decryptString(toDecodeBuffer(""));
	public static final String settingLowerZ = decryptString(toDecodeBuffer(""));
	public static final String settingUpperL = decryptString(toDecodeBuffer(""));
	public static final String settingUpperA = decryptString(toDecodeBuffer(""));
	public static final String settingLowerL = decryptString(toDecodeBuffer(""));
	public static final String settingUpperR = decryptString(toDecodeBuffer(""));
	public static final String settingLowerS = decryptString(toDecodeBuffer(""));
	public static final String settingUpperC = decryptString(toDecodeBuffer(""));
	public static final String settingLowerB2 = decryptString(toDecodeBuffer(""));
	public static final String settingLowerT = decryptString(toDecodeBuffer(""));
	public static final String settingUpperD = decryptString(toDecodeBuffer(""));
	public static final String settingUpperB = decryptString(toDecodeBuffer(""));
	public static final String settingLowerR = decryptString(toDecodeBuffer(""));
	public static final String settingLowerW = decryptString(toDecodeBuffer(""));
	public static final String settingLowerE = decryptString(toDecodeBuffer(""));
	public static final String settingUpperI = decryptString(toDecodeBuffer(""));
	public static final String settingLowerO = decryptString(toDecodeBuffer(""));
	public static final String settingUpperH = decryptString(toDecodeBuffer(""));
	public static final String settingLowerV = decryptString(toDecodeBuffer(""));
	public static final String settingUpperO = decryptString(toDecodeBuffer(""));
	public static final String settingUpperM = decryptString(toDecodeBuffer(""));
	public static final String settingLowerP = decryptString(toDecodeBuffer(""));
	public static final String settingUpperG = decryptString(toDecodeBuffer(""));
	public static final String settingUpperE = decryptString(toDecodeBuffer(""));
	public static final String settingLowerC = decryptString(toDecodeBuffer(""));
	public static final String settingLowerU = decryptString(toDecodeBuffer(""));
	public static final String settingLowerI = decryptString(toDecodeBuffer(""));
	public static final String settingLowerK = decryptString(toDecodeBuffer(""));
	public static final String settingLowerM = decryptString(toDecodeBuffer(""));
	public static final String settingUpperK = decryptString(toDecodeBuffer(""));
	public static final String settingUpperN = decryptString(toDecodeBuffer(""));
	public static final String settingLowerD = decryptString(toDecodeBuffer(""));
	public static final String settingLowerQ = decryptString(toDecodeBuffer(""));
	public static final String settingUpperQ = decryptString(toDecodeBuffer(""));
	public static final String settingUpperF = decryptString(toDecodeBuffer(""));
	public static final String settingLowerY = decryptString(toDecodeBuffer(""));
	public static final String settingLowerG = decryptString(toDecodeBuffer(""));
	private static final String[] settingNames = {decryptString(toDecodeBuffer("")), decryptString(toDecodeBuffer("")), decryptString(toDecodeBuffer("")), decryptString(toDecodeBuffer("")), decryptString(toDecodeBuffer("")), decryptString(toDecodeBuffer("")), decryptString(toDecodeBuffer("")), decryptString(toDecodeBuffer("")), decryptString(toDecodeBuffer("")), decryptString(toDecodeBuffer("")), decryptString(toDecodeBuffer("")), decryptString(toDecodeBuffer("")), decryptString(toDecodeBuffer(""))};

	/**
	 * Loaded properties files.
	 * <p>
	 * This cache allows for a single file read operation per configuration.
	 * </p>
	 */
	private static HashMap<AppOption, Properties> propertiesCache = new HashMap<AppOption, Properties>();

	/**
	 * Loads the properties file corresponding
	 * to the specified configuration.
	 * <p>
	 * If the file has already been loaded previously,
	 * the cached version in memory is returned instead of
	 * reading it again.
	 * </p>
	 *
	 * @param pConfig Configuration for which the properties
	 *                file must be loaded. This value also allows
	 *                building the file name.
	 * @return Set of JVM properties if the
	 * configuration corresponds to {@link AppOption#SYSTEM};
	 *         set of properties contained in the file if it exists;
	 *         otherwise an empty set of properties.
	 */
	private static final Properties loadProperties(AppOption pConfig) {
		if (pConfig == AppOption.SYSTEM) {
			return System.getProperties();
		}

		Properties _mProps = propertiesCache.get(pConfig);
		if (null == _mProps) {
			// Let's look for the file to load.
			InputStream _ins = null;
			try {
				_mProps = new Properties();
				String _mPlatform;
				if (DeviceUtils.getPlatform() == Platform.ANDROID) {
					_mPlatform = settingNames[0];
				} else {
					_mPlatform = settingNames[3];
				}
				_ins = ConfigProperties.class.getClassLoader().getResourceAsStream(settingNames[2] + _mPlatform + "" + pConfig.getFileName());
				if (_ins != null) {
					_mProps.load(_ins);
					// We add this list to the cache
					// to avoid reloading it.
					propertiesCache.put(pConfig, _mProps);

				}
			} catch (IOException e) {
				DebugAssertLog.logError(settingNames[1], e);
			} finally {
				StreamUtils.close((Closeable) _ins);
			}
		}

		return _mProps;
	}

	/**
	 * Retrieves the boolean value of a property defined in the file.
	 *
	 * @param pConfig     Configuration of the properties to read.
	 * @param pPropName   Name of the property to retrieve.
	 * @param pDefaultVal Default value to use if the property is not defined or not recognized.
	 * @return Boolean value of the property if it is defined;
	 *         otherwise, the <code>pDefaultVal</code> value.
	 */
	public static boolean getBoolean(AppOption pConfig, String pPropName, boolean pDefaultVal) {
		final Properties _mCFP = loadProperties(pConfig);
		if (_mCFP != null) {
			final String _mValue = _mCFP.getProperty(pPropName);
			if (_mValue != null) {
				final String _file = _mValue.toLowerCase();
				if (_file.equals("") || _file.equals(settingNames[9]) || _file.equals("") || _file.equals(settingNames[11]) || _file.equals(settingNames[5]) || _file.equals(settingNames[7])) {
					return true;
				} else if (_file.equals("") || _file.equals(settingNames[8]) || _file.equals(settingNames[6]) || _file.equals(settingNames[10]) || _file.equals(settingNames[4])) {
					return false;
				}
			}
		}
		return pDefaultVal;
	}

	/**
	 * Retrieves the integer value of a property defined in the file.
	 *
	 * @param pConfig     Configuration of the properties to read.
	 * @param pPropName   Name of the property to retrieve.
	 * @param pDefaultVal Default value to use if the property is not defined.
	 * @return Integer value of the property if it is defined;
	 *         0 if it is not a valid integer;
	 *         otherwise, the <code>pDefaultVal</code> value.
	 */
	public static int getInt(AppOption pConfig, String pPropName, int pDefaultVal) {
		final Properties _mCFP = loadProperties(pConfig);
		if (_mCFP != null) {
			final String _mValue = _mCFP.getProperty(pPropName);
			if (_mValue != null) {
				try {
					return Integer.parseInt(_mValue);
				} catch (NumberFormatException e) {
					DebugAssertLog.logError(settingNames[12], e);
					return 0;
				}
			}
		}
		// If the property is not defined, we use the default value.
		return pDefaultVal;
	}

	/**
	 * Retrieves the value of a property defined in the file as a string.
	 *
	 * @param pConfig      Configuration of the properties to read.
	 * @param pPropName    Name of the property to retrieve.
	 * @param pDefaultVal Default value to use if the property is not defined.
	 * @return String value of the property if it is defined;
	 *         otherwise, the <code>pDefaultVal</code> value.
	 */
	public static String getString(AppOption pConfig, String pPropName, String pDefaultVal) {
		final Properties _mCFP = loadProperties(pConfig);
		if (_mCFP != null) {
			final String _mValue = _mCFP.getProperty(pPropName);
			if (_mValue != null) {
				return _mValue;
			}
		}
		// If the property is not defined, we use the default value.
		return pDefaultVal;
	}

	/**
	 * Decrypts a string from its encrypted character array.
	 * <p>
	 * This method is typically used for reconstructing internal framework string
	 * identifiers and messages at runtime.
	 * </p>
	 *
	 * @param pData Encrypted character array containing the string to decrypt.
	 * @return The decrypted string as an interned {@link String} instance.
	 */
	private static String decryptString(char[] pData) {
		final int _size = pData.length;
		for (int _i = 0; _size > _i; ++_i) {
			char _c = pData[_i];
			final int _k;
			final int i5 = _i % 5;
			if (i5 == 0) {
				_k = 120;
			} else if (i5 == 1) {
				_k = 29;
			} else if (i5 == 2) {
				_k = 28;
			} else if (i5 == 3) {
				_k = 18;
			} else {
				_k = 3;
			}
			pData[_i] = (char) (_c ^ _k);
		}
		return new String(pData).intern();
	}

	/**
	 * Converts an encoded string into a character array suitable for decryption.
	 *
	 * <p>
	 * This method is used in combination with
	 * {@link #decryptString(char[])} to decrypt
	 * internal framework identifiers and string constants at runtime.
	 * </p>
	 *
	 * <p>
	 * If the input string contains less than two characters,
	 * the first character of the result is XOR-masked with {@code 3}.
	 * </p>
	 *
	 * @param pData Encoded string value.
	 * @return Character array ready for decryption.
	 */
	private static char[] toDecodeBuffer(String pData) {
		char[] _buffer = pData.toCharArray();
		if (_buffer.length == 1) {
			_buffer[0] = (char) (_buffer[0] ^ 3);
		}
		return _buffer;
	}
}
