package fr.pcsoft.wdjava.facebook;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.activite.WDActivite;

import java.util.LinkedList;
import java.util.List;

final class SessionManager {

	private static final String[] encodedStrings = {
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
	};

	private CallbackManager callbackManager;
	private LoginManager loginManager;

	private static SessionManager instance = null;

	private LoginCallback pendingLogin = null;

	public synchronized final boolean login( final LoginOptions _options ) throws WDFBException{
		if (pendingLogin != null) {
			throw new WDFBException(MessageFormatter.getFormattedString(encodedStrings[1]));
		}

		if (StringUtils.isNullOrEmpty(_options.appId)) {
			throw new WDFBException(MessageFormatter.getFormattedString(encodedStrings[2]));
		}

		if( isValidToken(null) ){
			final AccessToken prevToken = AccessToken.getCurrentAccessToken();
			boolean doLogout = false;
			if( prevToken.getApplicationId()!=null && !prevToken.getApplicationId().equals(_options.appId) ){
				doLogout = true;
			} else {
				if( !_options.hasAllPermissions(prevToken) ){
					doLogout = true;
				} else {
					return true;
				}
			}

			if( doLogout ){
				// le token disponible ne correspond pas aux options du programmeur
				loginManager.logOut();
			}
		}

		Activity activity = ActivityProvider.getCurrentActivity();
		ActivityResultForwarder ear = new ActivityResultForwarder(this);
		
		if(!(activity instanceof WDActivite) || activity.isFinishing()){
			return false;
		}
		((WDActivite)activity).getGestionnaireEcouteurs().ajouterEcouteurActivite(ear);
		FacebookSdk.setApplicationId(_options.appId);
		pendingLogin = new LoginCallback(activity, _options);
		LoginResult result;
		try {
			try {
				loginManager.registerCallback(callbackManager, pendingLogin);
				pendingLogin.execute2();
				
			} catch (Exception _e) {
				if (_e instanceof WDFBException) {
					throw ((WDFBException) _e);
				}
				
				WDErreurManager.signalerException(_e);
			}
		} finally {
			result = pendingLogin.getResult();
			pendingLogin = null;
			
			((WDActivite)activity).getGestionnaireEcouteurs().supprimerEcouteurActivite(ear);
		}
		return result != null;
	}

	/**
	 * Permet de savoir si le jeton d'accès à l'api est valide, c'est à dire non vide, non périmé, et si l'application
	 * est celle indiquée.
	 * @param _appId Identifiant d'application à contrôler. Il peut être nul si on ne souhaite pas le tester.
	 */
	public boolean isValidToken( String _appId ) {
		final AccessToken token = AccessToken.getCurrentAccessToken();
		if( token==null || token.isExpired() ){
			return false;
		} else if( _appId==null || _appId.equals(token.getApplicationId())) {
			return true;
		}
		return false;
	}

	/**
	 * Indique si l'utilisateur est correctement authentifié auprès de Facebook.
	 * @return Permet d'avoir un retour sous forme d'entier sur le status de l'utilisateur de l'application.
	 */
	public final int getLoginState( LoginOptions _options ) {
		// Contrôle la session
		final AccessToken token = AccessToken.getCurrentAccessToken();
		if( token==null || !token.getApplicationId().equals(_options.appId) || token.isExpired() ){
			return 2;
		} else {
			return _options.hasAllPermissions(token) ? 1 : 3;
		}
	}

	/**
	 * Indique si un jeton valide existe pour l'application des options.
	 */
	public final boolean isLoggedIn( LoginOptions _options ) {
		return isValidToken(_options.appId);
	}

	/**
	 * Indique si la session est valide : jeton de l'application non expiré et toutes les permissions accordées.
	 */
	public final boolean isSessionValid( LoginOptions _options ) {
		return getLoginState(_options) == 1;
	}

	/**
	 * Déconnecte l'utilisateur de la session actuelle.
	 */
	public final synchronized void logout( LoginOptions _options ){
		final AccessToken token = AccessToken.getCurrentAccessToken();
		if( token!=null && token.getApplicationId().equals(_options.appId) ){
			loginManager.logOut();
		}
	}

	private SessionManager() {
		// initialise l'Api Facebook si nécessaire
		if( !FacebookSdk.isInitialized() ) {
			FacebookSdk.sdkInitialize(AppManager.getInstance().getContext());
		}
		
		loginManager = LoginManager.getInstance();
		callbackManager = CallbackManager.Factory.create();
	}

	// accès pour les autres classes du paquetage
	static void doLoginWithPublishPermissions( SessionManager _manager, Activity _activity, List<String> _input ){
		_manager.loginWithPublishPermissions(_activity, _input);
	}

	public final static SessionManager getInstance() {
		if( instance==null ) {
			instance = new SessionManager();
		}
		return instance;
	}

	static void doLoginWithReadPermissions( SessionManager _manager, Activity _activity, List<String> _input ){
		_manager.loginWithReadPermissions(_activity, _input);
	}

	private final void loginWithReadPermissions( Activity _activity, List<String> _input ){
		if( _input==null || _input.isEmpty() ){
			if( _input==null ){
				_input = new LinkedList<String>();
			}
			// ajoute la permission par défaut
			_input.add(encodedStrings[0]);
		}

		loginManager.logInWithReadPermissions(_activity, _input);
	}

	private final void loginWithPublishPermissions( Activity _activity, List<String> _input ){
		loginManager.logInWithPublishPermissions(_activity, _input);
	}

	static CallbackManager getCallbackManager( SessionManager _manager ){
		return _manager.callbackManager;
	}

	// décode une chaîne masquée par un XOR sur une clé de cinq caractères
	private static String decode(char[] cs) {
		int length = cs.length;
		for (int i = 0; length > i; i++) {
			char ch = cs[i];
			int k = i % 5;
			cs[i] = (char) (ch ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 73 : 95 : 76 : 35 : 32));
		}
		return new String(cs).intern();
	}

	private static char[] toChars(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 0x49;
		}
		return cs;
	}
}
