/*
 * Stores and reads the persisted values of UI components in the Android SharedPreferences file
 * named after the main project's APK name. Each entry key is a lowercase, normalized node path
 * joined to a tag by the key separator. saveValue writes the value together with the component's
 * quid and checksum, and loadValue returns a stored value only when both still match the
 * component. Free-form keys go through splitKey, so writeValue, readValue and removeValue build
 * identical entry keys, and every write is committed synchronously.
 */
package fr.pcsoft.wdjava.persistence;

import android.content.SharedPreferences;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.PersistentField;

import java.util.StringTokenizer;

public class SharedPreferencesPersistence extends PersistenceBase {
	// La chaine permettant de séparer les éléments de la clé
	private static final String KEY_SEPARATOR = "";
	// Les chaines encodées
	private static final String CHECK_SUM_KEY = decodeToString(toXorChars(""));
	private static final String QUID_KEY = decodeToString(toXorChars(""));
	private static final String DEFAULT_VALUE = decodeToString(toXorChars(""));
	private static final String PERSISTENCE_ID = decodeToString(toXorChars(""));
	/**
	 * The order of this array matters: index 2 is the reserved tag for default values and index 3
	 * is stripped from keys in splitKey.
	 */
	private static final String[] ENCODED_STRINGS = {
			CHECK_SUM_KEY,
			QUID_KEY,
			DEFAULT_VALUE,
			PERSISTENCE_ID
	};

	public SharedPreferencesPersistence(final String nomFichier) {

	}

	@Override
	public int getPersistenceType() {
		return 0;
	}

	@Override
	public WDEntier4 getPersistenceId(final PersistentField _composant) {
		return null;
	}

	@Override
	public WDEntier4[] getWindowIds(final WDFenetre _fenetre) {
		return null;
	}

	@Override
	public WDEntier4[] getColumnIds(final ElementUi _tablerEdition) {
		return null;
	}

	@Override
	public WDEntier4[] getAllIds() {
		return null;
	}

	/**
	 * Retourne la chaîne utilisée pour séparer les clés.
	 */
	@Override public String getKeySeparator() {
		return KEY_SEPARATOR;
	}

	@Override
	public void saveWindowLayout(final String _id,
			final String _nomFenetre,
			final String _proprieteFenetre,
			final String _nomControlePopup,
			final String _cheminNoeud,
			final String _mutliEcran,
			final String _posCoinPlaceCalendrier,
			final String _quid,
			final boolean _miseAJour) {
		// Ne rien faire 
	}

	@Override
	public void saveNodeGroup(final String _id,
			final String _nomNode,
			final String _nomGroupe,
			final String _cheminNoeud,
			final String _quid) {
		// Ne rien faire
	}

	@Override
	public void saveFieldOptions(final String _id,
			final String _options,
			boolean _resultat,
			boolean _valeur,
			boolean _valeurPass,
			boolean _miseAJour) {
		// Ne rien faire
	}

	@Override
	public void writeValue(final String _clef, final String _valeur) {
		// The key is normalized by splitKey and rebuilt as path plus separator plus tag, giving
		// the same entry key that readValue and removeValue use; when no preferences are available
		// the call does nothing.
		final String[] _tcsCle = splitKey(_clef);
		final SharedPreferences _prefs = getPreferences();
		if (_prefs != null) {
			final SharedPreferences.Editor _editeur = _prefs.edit();
			_editeur.putString(_tcsCle[0] + getKeySeparator() + _tcsCle[1], _valeur);
			_editeur.commit();
		}
	}

	@Override
	public void saveValue(final PersistentField _composant,
			final String _tag,
			String _valeur) {
		// The cached node name is reused unless it is empty or was cached for another persistence
		// type; buildNodeName also stores the name it builds on the component.
		String _cheminNoeud = _composant.getNomNoeudPersistance();
		if (_cheminNoeud.equals("") || _composant.getTypeSupportPersistance() != getPersistenceType()) {
			_cheminNoeud = buildNodeName((ElementUi) _composant);
			_composant.setNomNoeudPersistance(_cheminNoeud, getPersistenceType());
		}
		// A null value is stored as an empty string, so loadValue can tell a saved-but-empty value
		// apart from an absent one (null).
		if (_valeur == null) {
			_valeur = "";
		}
		final SharedPreferences _prefs = getPreferences();
		if (_prefs != null) {
			final SharedPreferences.Editor _editeur = _prefs.edit();
			_editeur.putString(_cheminNoeud + getKeySeparator() + _tag, _valeur);
			// The quid and checksum are saved beside every value so that loadValue can reject
			// entries whose stored identity no longer matches the component.
			_editeur.putLong(_cheminNoeud + getKeySeparator() + QUID_KEY, _composant.getQuid());
			_editeur.putString(_cheminNoeud + getKeySeparator() + CHECK_SUM_KEY, _composant.getChecksum());
			_editeur.commit();
		}
	}

	@Override
	public String loadValue(final PersistentField _composant, final String _tag) {
		String _valeur = null;

		// Unlike saveValue, the node name is always rebuilt here, which also refreshes the name
		// cached on the component.
		final String _cheminNoeud = buildNodeName((ElementUi) _composant);
		final SharedPreferences _prefs = getPreferences();
		if (_prefs != null) {
			// A missing quid reads as 0 and a missing checksum as empty, so the identity check
			// fails for an absent record unless the component itself has quid 0 and an empty
			// checksum.
			final long _quid = _prefs.getLong(_cheminNoeud + getKeySeparator() + QUID_KEY, 0l);
			final String _checksum = _prefs.getString(_cheminNoeud + getKeySeparator() + CHECK_SUM_KEY, "");
			if (_quid == _composant.getQuid() && _checksum.equals(_composant.getChecksum())) {
				_valeur = _prefs.getString(_cheminNoeud + getKeySeparator() + _tag, null);
			}
		}
		return _valeur;
	}

	@Override
	public String readValue(final String _cle) {
		String _valeur = null;
		final String[] _tcsCle = splitKey(_cle);
		final SharedPreferences _prefs = getPreferences();
		if (_prefs != null) {
			_valeur = _prefs.getString(_tcsCle[0] + getKeySeparator() + _tcsCle[1], null);
		}
		return _valeur;
	}

	@Override
	public void saveDefaultValue(final PersistentField _composant, final String _valeur) {
		// Default values are ordinary tagged values under a reserved tag, so they are read back
		// under the same quid and checksum check.
		saveValue(_composant, ENCODED_STRINGS[2], _valeur);
	}

	@Override
	public String getStoredDefaultValue(final PersistentField _composant) {
		return loadValue(_composant, ENCODED_STRINGS[2]);
	}

	@Override
	public String buildNodeName(final ElementUi _composant) {
		// Windows use their name, columns delegate to buildColumnNodeName, and fields combine the
		// parent window name, the parent path, the separator and their own name; any other element
		// kind yields an empty node name.
		final StringBuffer _buffer = new StringBuffer("");
		if (_composant.isFenetre()) {
			_buffer.append(_composant.getName());
		} else if (_composant.isColonne()) {
			_buffer.append(buildColumnNodeName(_composant));
		} else if (_composant.isChamp()) {
			_buffer.append(_composant.getFenetreMere().getNomFenetre());
			_buffer.append(buildParentNodeName("", (PersistentField) _composant, KEY_SEPARATOR));
			_buffer.append(KEY_SEPARATOR);
			_buffer.append(_composant.getName());
		}
		final String _nomNoeud = StringUtils.normalize(_buffer.toString()).toLowerCase();
		_composant.setNomNoeudPersistance(_nomNoeud, getPersistenceType());
		return _nomNoeud;
	}

	@Override
	public String[] splitKey(final String _cle) {
		// A null key is treated as empty, which makes both returned parts empty.
		String _phrase = (_cle == null ? "" : _cle);
		// replaceAll treats the reserved string as a regular expression, not as literal text.
		_phrase = _phrase.replaceAll(ENCODED_STRINGS[3], "");

		final StringTokenizer _decoupeur = new StringTokenizer(_phrase, KEY_SEPARATOR);
		final StringBuffer _chemin = new StringBuffer("");
		String _tag = "";
		String _unElement;
		while (_decoupeur.hasMoreElements()) {
			_unElement = _decoupeur.nextToken();
			// countTokens() reaching 0 marks the last token, which becomes the tag; for tokens A,
			// B, C the path is A, separator, B and the tag is C, while a single token gives an
			// empty path.
			if (_decoupeur.countTokens() == 0) {
				_tag = _unElement;
			} else {
				if (_chemin.length() > 0) {
					_chemin.append(KEY_SEPARATOR);
				}
				_chemin.append(_unElement);
			}
		}
		return new String[]{
				StringUtils.normalize(_chemin.toString()).toLowerCase(),
				StringUtils.normalize(_tag.toString()).toLowerCase()
		};
	}

	@Override
	public boolean clearAll() {
		boolean _valeur = false;
		final SharedPreferences _prefs = getPreferences();
		if (_prefs != null) {
			final SharedPreferences.Editor _editeur = _prefs.edit();
			_editeur.clear();
			_editeur.commit();
			_valeur = true;
		}
		return _valeur;
	}

	@Override
	public boolean removeValue(String _cle) {
		final String[] _tcsCle = splitKey(_cle);
		final SharedPreferences _prefs = getPreferences();
		boolean _valeur = false;
		if (_prefs != null) {
			final SharedPreferences.Editor _editeur = _prefs.edit();
			_cle = _tcsCle[0] + getKeySeparator() + _tcsCle[1];
			// The edit is committed only when the key existed, so the result is true only when an
			// entry was actually removed.
			if (_prefs.contains(_cle)) {
				_editeur.remove(_cle);
				_valeur = true;
			}
			if (_valeur) {
				_editeur.commit();
			}
		}
		return _valeur;
	}

	/**
	 * This can return null, which is why every caller checks the result before editing.
	 */
	private final SharedPreferences getPreferences() {
		return AppManager
				.getInstance()
				.getPreferences(AppManager
						.getInstance()
						.getMainProject()
						.getNomAPK());
	}

	/**
	 * Each char is XORed in place with one of five constants chosen by its index mod 5, so the
	 * passed array is changed before being turned into an interned string.
	 */
	private static String decodeToString(char[] cs) {
		int n = 10;
		for (int i = 0, length = cs.length; length > i; i++) {
			switch (i % 5) {
				case 0:
					n = 68;
					break;
				case 1:
					n = 89;
					break;
				case 2:
					n = 106;
					break;
				case 3:
					n = 99;
					break;
				default:
					n = 10;
					break;
			}
			cs[i] ^= n;
		}
		return new String(cs).intern();
	}

	/**
	 * Only a one-char array is XORed here, with 10, so a single char is transformed twice once
	 * decodeToString runs; longer strings pass through unchanged.
	 */
	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			int n = 10;
			chars[0] ^= n;
		}
		return chars;
	}
}
