package fr.pcsoft.wdjava.geo;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.dialogue.DialogProvider;

import java.io.IOException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddressGeocoder {

	private final static String[] STRINGS = new String[24];

	private static final String SETTING_KEY;

	static {
		SETTING_KEY = prepareKey(prepareKey(""));
		STRINGS[0] = prepareKey(prepareKey(""));
		STRINGS[1] = prepareKey(prepareKey(""));
		STRINGS[2] = prepareKey(prepareKey(""));
		STRINGS[3] = prepareKey(prepareKey(""));
		STRINGS[4] = prepareKey(prepareKey(""));
		STRINGS[5] = prepareKey(prepareKey(""));
		STRINGS[6] = prepareKey(prepareKey(""));
		STRINGS[7] = prepareKey(prepareKey(""));
		STRINGS[8] = prepareKey(prepareKey(""));
		STRINGS[9] = prepareKey(prepareKey(""));
		STRINGS[10] = prepareKey(prepareKey(""));
		STRINGS[11] = prepareKey(prepareKey(""));
		STRINGS[12] = prepareKey(prepareKey(""));
		STRINGS[13] = prepareKey(prepareKey(""));
		STRINGS[14] = prepareKey(prepareKey(""));
		STRINGS[15] = prepareKey(prepareKey(""));
		STRINGS[16] = prepareKey(prepareKey(""));
		STRINGS[17] = prepareKey(prepareKey(""));
		STRINGS[18] = prepareKey(prepareKey(""));
		STRINGS[19] = prepareKey(prepareKey(""));
		STRINGS[20] = prepareKey(prepareKey(""));
		STRINGS[21] = prepareKey(prepareKey(""));
		STRINGS[22] = prepareKey(prepareKey(""));
		STRINGS[23] = prepareKey(prepareKey(""));
	}
	
	/**
	 * Définit le mode d'affichage standard pour la carte.
	 */
	public final static int MODE_STANDARD  = 1;
	/**
	 * Définit le mode d'affichage satellite pour la carte.
	 */
	public final static int MODE_SATELLITE = 2;
	/**
	 * Définit le niveau d'agrandissement maximum autorisé pour la carte.
	 */
	public final static int MAX_ZOOM       = 23;
	
	// Clef par défaut à utiliser
	private static String defaultKey = null;

	public static void geocode(String _strAdresse, int _nbMaxAdresses, CallbackSource _callback) {
		// Regarde le cas le plus simple, une callback non nulle ...
		WDCallback _cb = null;
		if (_callback != null &&  !StringUtils.isNullOrEmpty(_callback.toString())) {
			_cb = WDCallback.findCallbackFlag(_callback,-1,true);
		}
		// On prépare l'objet gérant la requête asynchrone
		GeocodeRequest _requete = new GeocodeRequest(_strAdresse,_nbMaxAdresses);
		// on démarre la recherche
		_requete.startWithCallback(_cb);
	}
	
	public final static void showMap(WDGeoPosition _position, int _nZoomLevel, int _nMapType) throws GeoException {
		_nZoomLevel = Math.max(1, Math.min(MAX_ZOOM,_nZoomLevel));
		String _strUri = "";
		// Suivant le mode d'affichage ...
		switch (_nMapType) {
			case MODE_STANDARD :
				// Carte en mode standard
				_strUri = StringUtils.format(
						STRINGS[22],
						new String[]{String.valueOf(_position.getLocation().getLatitude()),
						String.valueOf(_position.getLocation().getLongitude()),String.valueOf(_nZoomLevel)});
				break;
			case MODE_SATELLITE :
				// Carte en mode satellite
				_strUri = StringUtils.format(
						STRINGS[20],
						new String[]{String.valueOf(_position.getLocation().getLatitude()),
						String.valueOf(_position.getLocation().getLongitude()),String.valueOf(_nZoomLevel)});
				break;
			default :
				WDErreurManager.report(MessageFormatter.getFormattedString(STRINGS[21], new String[0]));
				break;
		}
		// On lance l'affichage de la carte
		try {
			ActivityProvider.startIntent(new Intent(STRINGS[3], Uri.parse( _strUri )),null);
		} catch(ActivityNotFoundException anfe) {
			WDErreurManager.report(MessageFormatter.getFormattedString(STRINGS[5], new String[0]));
		}
	}

	public final static void showRoute(WDGeoPosition _geoDepart, WDGeoPosition _geoDestination) throws GeoException {
		try {
			// On construit l'URI de l'itinéraire.
			String _strUri = StringUtils.format(
					STRINGS[23],
					new String[]{
							String.valueOf(_geoDepart.getLocation().getLatitude()),
							String.valueOf(_geoDepart.getLocation().getLongitude()),
							String.valueOf(_geoDestination.getLocation().getLatitude()),
							String.valueOf(_geoDestination.getLocation().getLongitude())
					});
			// On prépare l'intent d'affichage
			Intent _intent = new Intent(STRINGS[3], Uri.parse( _strUri ));
			// On indique la classe à utiliser
			_intent.setComponent(new ComponentName(STRINGS[4], STRINGS[2]));
			// Et on lance l'activité via l'intent correspondant
			ActivityProvider.startIntent(_intent,null);
		} catch(ActivityNotFoundException anfe) {
			WDErreurManager.report(MessageFormatter.getFormattedString(STRINGS[5], new String[0]));
		}
	}

	public final static void showPlace(WDGeoPosition _geoManual, String _strPlace)  throws GeoException {
		try {
			// On construit l'URI de l'emplacement du lieu.
			String _strUri = StringUtils.format(STRINGS[6],
					new String[]{
							String.valueOf(_geoManual.getLocation().getLatitude()),
							String.valueOf(_geoManual.getLocation().getLongitude()),
							_strPlace
					});
			// On prépare l'intent d'affichage
			Intent _intent = new Intent(STRINGS[3], Uri.parse( _strUri ));
			// On indique la classe à utiliser
			_intent.setComponent(new ComponentName(STRINGS[4], STRINGS[2]));
			// Et on lance l'activité via l'intent correspondant
			ActivityProvider.startIntent(_intent,null);
		} catch(ActivityNotFoundException anfe) {
			WDErreurManager.report(MessageFormatter.getFormattedString(STRINGS[5], new String[0]));
		}
	}

	/**
	 * @return l'adresse géocodée choisie.
	 * @throws GeoException
	 */
	public final static Address geocodeFirst(String _strAdresse) throws GeoException {
		List<Address> _vAdresses = AddressGeocoder.queryAddresses(_strAdresse, 10);
		if (_vAdresses == null || _vAdresses.isEmpty()) {
			throw new GeoException(MessageFormatter.getFormattedString(STRINGS[0], new String[0]));
		}
		
		Address _adr = null;
		if (_vAdresses.size() > 1) {
			// Si on dispose de plusieurs adresses, alors on propose la liste à l'utilisateur
			String _strLibelles[] = new String[_vAdresses.size()];
			int _nCpt = 0;
			for(Address _adresse : _vAdresses) {
				_strLibelles[_nCpt++] = AddressGeocoder.formatAddress(_adresse);
			}
			// On demande à l'utilisateur de sélectionner l'adresse correcte
			int _nChoix = DialogProvider.getInstance().countLabels(_strLibelles);
			if (_nChoix < 0) {
				throw new GeoException(MessageFormatter.getFormattedString(STRINGS[1], new String[0]));
			}
			// On récupère l'adresse choisie par l'utilisateur
			_adr = _vAdresses.get(_nChoix);
		} else {
			_adr = _vAdresses.get(0);
		}
		return( _adr );
	}

	/**
	 * @return la liste des adresses géocodées trouvées.
	 * @throws GeoException
	 */
	public final static List<Address> geocodeList(String _strAdresse, int _nbMaxAdresses) throws GeoException {
		List<Address> _vAdresses = AddressGeocoder.queryAddresses(_strAdresse, _nbMaxAdresses);
		if (_vAdresses == null || _vAdresses.isEmpty()) {
			throw new GeoException(MessageFormatter.getFormattedString(STRINGS[0], new String[0]));
		}
		return( _vAdresses );
	}

	/**
	 * @return la liste des adresses géocodées trouvées.
	 * @throws GeoException
	 */
	private final static List<Address> queryAddresses(String _strAdresse, int _nbMaxAdresses) throws GeoException {
		try {

			// On contrôle la présence du service de géocodage
			if (DeviceUtils.getSdkVersion() >= AndroidVersion.GINGERBREAD.getNumero()) {
				try {
					Method mtd = Geocoder.class.getMethod(STRINGS[15]);
					Boolean _bPresent = (Boolean)mtd.invoke(null);
					// si le service de géocodage n'est pas présent ...
					if (!_bPresent.booleanValue()) {
						throw new GeoException(MessageFormatter.getFormattedString(STRINGS[14], new String[0]));
					}
				} catch(GeoException e) {
					throw e;
				} catch(Exception e) {
					DebugAssertLog.logError(STRINGS[13],e);
				}
			}

			Geocoder _geocoder = new Geocoder(AppManager.getInstance().getContext());
			Pattern _regex = Pattern.compile(STRINGS[9]);
			Matcher _m = _regex.matcher(_strAdresse.trim());
			List<Address> _vAdresses;
			if (_m.matches() && _m.groupCount() == 2) {
				double _nLatitude  = DataConverter.toDouble(_m.group(1));
				double _nLongitude = DataConverter.toDouble(_m.group(2));
				_vAdresses = _geocoder.getFromLocation(_nLatitude, _nLongitude, _nbMaxAdresses);
			} else {
				// On demande la liste des adresses correspondantes ...
				_vAdresses = _geocoder.getFromLocationName(_strAdresse,Math.max(1,_nbMaxAdresses));
			}
			return( _vAdresses );			
		} catch(IOException e) {
			int _nIndex = e.getMessage().indexOf(STRINGS[11]);
			if (_nIndex >= 0 || e.getMessage().indexOf(STRINGS[8]) >= 0) {
				throw new GeoException(MessageFormatter.getFormattedString(STRINGS[10], new String[0]));
			}
			throw new GeoException(MessageFormatter.getFormattedString(STRINGS[12], new String[0]),e.getMessage());
		} 
	}

	private final static String formatAddress(Address _adresse) {
		StringBuilder _sbAdresse = new StringBuilder();
		for(int _i=0,_nbMax=_adresse.getMaxAddressLineIndex();_i<=_nbMax;_i++) {
			if (_i > 0) {
				_sbAdresse.append(STRINGS[7]);
			}
			_sbAdresse.append(_adresse.getAddressLine(_i));
		}
		String _strPays = _adresse.getCountryName();
		// Si on a un pays ...
		if (_strPays != null) {
			// On regarde si ca à déjà été ajouté à notre libellé 
			if (!_sbAdresse.toString().endsWith(_strPays)) {
				// Si on a déjà des éléments, alors on ajoute le séparateur
				if (_sbAdresse.length() > 0) {
					_sbAdresse.append(STRINGS[7]);
				}
				// On ajoute le pays ...
				_sbAdresse.append(_strPays);
			}
		}
		return( _sbAdresse.toString() );
	}

	public final static String formatDms(double _nDegre) {
		int _nEntier = (int)_nDegre;
		// On transforme la valeur des minutes
		double _nMinutes = Math.abs(_nDegre - _nEntier);
		// On ramène les degrés sur un tour complet
		_nEntier %= 360;
		int _nSecondes = 0;
		int _nMinute   = 0;
		if (_nMinutes != 0) {
			_nMinutes*=60;
			_nMinute = (int)_nMinutes;
			_nSecondes =(int)((_nMinutes - _nMinute)*60 + 0.5);
			// On corrige les valeurs si on atteint les 60 secondes ...
			if (_nSecondes >= 60) {
				_nMinute++;
				_nSecondes-=60;
			}
			// Si on a 60 minutes, alors on passe au degré suivant
			if (_nMinute >= 60) {
				_nEntier+=(_nEntier>0)?1:-1; 
				_nMinute-=60;
			}
			
		}
		if (_nEntier < 0) {
			_nEntier = -_nEntier;
		}
		return String.format(STRINGS[16],
				_nDegre<0?"":"",
						_nEntier,
						_nMinute,
						_nSecondes);
	}

	public final static double toDecimalDegrees(String _strDms) throws GeoException {
		double _nReel = 0;
		if (!StringUtils.isNullOrEmpty(_strDms)) {
			double _nSigne = 1;

			if (_strDms.charAt(0) == '-') {
				_nSigne = -1;
				_strDms = _strDms.substring(1);
			}

			double _vpos[];
			try {
				_vpos = parseDms(_strDms);
			} catch (ParseException e) {
				throw new GeoException(e.getMessage());
			}
			_nReel += (((int) _vpos[0]) % 360);
			_nReel += _vpos[1] / 60;
			_nReel += _vpos[2] / 3600;
			_nReel *= _nSigne;
		}
		return (_nReel);
	}

	/**
	 * Définit la clef par défaut à utiliser.
	 *
	 * @param strDefaultKey
	 */
	public static void setDefaultKey(String strDefaultKey) {
		defaultKey = strDefaultKey;
	}

	/** Langue (code ISO 639) des adresses renvoyées par le géocodage : celle de l'appareil. */
	public static String getLanguage() {
		return java.util.Locale.getDefault().getLanguage();
	}

	/** CarteLicenceGgl : la clef des services cartographiques (synonyme de {@link #setDefaultKey(String)}). */
	public static void setLicence(String strLicence) {
		setDefaultKey(strLicence);
	}

	/**
	 * Récupère la clef par défaut à utiliser.
	 *
	 * @return la clef à utiliser (définie via la méthode {@link #setDefaultKey(String)} ou obtenue via les méta-données de l'application).
	 */
	public static String getDefaultKey() {
		if (!StringUtils.isNullOrEmpty(defaultKey)) {
			return defaultKey;
		} else {
			final String sDefaultKey = AppManager.getInstance().getMetaDataString(SETTING_KEY);
			return !StringUtils.isNullOrEmpty(sDefaultKey) ? sDefaultKey : "";
		}
	}

	/**
	 * Parse une chaîne de latitude / longitude.
	 *
	 * @return les degrés, minutes et secondes lus.
	 * @throws ParseException
	 */
	private final static double[] parseDms(String _strDms) throws ParseException {
		double vres[] = new double[3];
		int[] pos = new int[3];
		for (int i = 0; i < 3; i++) {
			pos[i] = -1;
		}
		String strDms = _strDms;
		int len = strDms.length();
		// On recherche la position du symbole '°'
		pos[0] = strDms.indexOf('°');
		// On recherche la position de la marque des secondes (caractère doublé)
		char _vcar[] = {};
		for(int _i=0;pos[2] == -1 && _i < _vcar.length;_i++) {
			pos[2] = strDms.indexOf(_vcar[_i] + "" + _vcar[_i]);
		}
		// On recherche la position du symbole '"'
		if (pos[2] == -1) {
			pos[2] = strDms.indexOf('"');
		}
		// On recherche la position de la marque des minutes
		int i = 0;
		while (pos[1] == -1 || pos[1] == pos[2]) {
			if (i < _vcar.length) {
				pos[1] = strDms.indexOf(_vcar[i]);
				i++;
			} else {
				break;
			}
		}
		// si on a la même position pour les minutes et pour les secondes, alors on annule la position des minutes.
		if (pos[1] == pos[2]) {
			pos[1] = -1;
		}
		// Si la marque des degrés se trouve après celle des minutes ou des secondes,
		// alors on annule la position des degrés (car ca ne vient pas de là)
		if (pos[1] != -1 && pos[0] > pos[1] || (pos[2] != -1 && pos[0] > pos[2])) {
			pos[0] = -1;
		}
		i = -1;
		for (int j = 0; j < 3; j++) {
			vres[j] = 0;
			if (pos[j] == 0) {
				continue;
			}
			int p = pos[j];
			if (p > i) {
				i++;
				if (i < len) {
					String value = strDms.substring(i);
					// On teste que l'on ait bien des données correct ...
					if (j < 2) {
						vres[j] += DataConverter.toInt(value);
					} else {
						vres[j] += DataConverter.toDouble(value);
					}
					
					if (vres[j] < 0) {
						// Si on une valeur négative pour une donnée, alors on déclenche le parse
						throw new ParseException(MessageFormatter.getFormattedString(STRINGS[19], new String[0]),0);
					} else if (j == 1 && vres[1] >= 60) {
						// Si on un un nombre de minutes supérieur à 60, alors on déclenche le parse
						throw new ParseException(MessageFormatter.getFormattedString(STRINGS[18], new String[0]),0);
					} else if (j == 2 && vres[2] >= 60) {
						// Si on un un nombre de secondes supérieur à 60, alors on déclenche le parse
						throw new ParseException(MessageFormatter.getFormattedString(STRINGS[17], new String[0]),0);
					}
				}
				i = pos[j];
			}
		}
		// Si on n'a pas de données, on déclenche une erreur
		if (i == -1) {
			throw new ParseException(MessageFormatter.getFormattedString(STRINGS[19], new String[0]),0);
		}
		return( vres );
	}

	private final static char[] prepareKey( String _key ) {
		final char[] buf = _key.toCharArray();
		int nbCar = buf.length;
		if( nbCar == 1) {
			buf[0]^=0x67;
		}
		return buf;
	}

	private final static String prepareKey( char buffer[] ) {
		int car;
		for( int t1 = 0, t2 = buffer.length;t2 > t1;t1++ ) {
			car = buffer[t1];
			switch (t1 % (5)) {
				case 0 :
					car^=0x1e;
					break;
				case 1 :
					car^=0x11;
					break;
				case 2 :
					car^=0x40;
					break;
				case 3 :
					car^=0x33;
					break;
				default :
					car^=(103);
			}
			buffer[t1] = (char) car;
		}
		return new String( buffer ).intern();
	}
}
