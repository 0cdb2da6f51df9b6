/*
 * Runs an OAuth2 sign-in on Android and holds its inputs and results. authorize reserves a port
 * through ConnectionRegistry and, when no code was given, stores a value built from that port as
 * the parameters' code, then runs an authorization task either synchronously or through a
 * callback. requestToken trades a stored refresh token for a new token over HTTP. OAuth2Parameters
 * builds the authorization, token and refresh URLs from its fields. OAuth2Token fills its fields
 * from a JSON response body, and both types are Parcelable so they can travel in Intents.
 * OAuthActivity shows a waiting screen, opens the authorization URL and starts a token task.
 */
package fr.pcsoft.wdjava.net.oauth2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.pcsoft.wdjava.connection.ConnectionRegistry;
import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.exception.ExecutionListener;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.net.NetUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class has only static entry points and nested types. authorize and requestToken are both
 * static synchronized, so they share the class lock and only one call of either runs at a time.
 */
public class WDOAuth2Manager {
	private static final String urlKey;
	private static final String dataKey;
	private static final String scopeKey;
	private static final String[] strings;
	private static final String zoneKey;
	public static final String publicKey;
	private static final String widthKey;
	private static final String clientKey;
	private static final String tokenKey;
	private static final String hostKey;
	private static final String bodyKey;
	private static final String offsetKey;
	private static final String rootKey;
	private static final String grantKey;
	private static final String valueKey;
	private static final String axisKey;
	private static final String pathKey;
	private static final String errorKey;
	private static final String lockKey;
	private static final String nameKey;
	private static final String coKey;
	private static final String indexKey;
	private static final String labelKey;
	private static final String jsonKey;
	private static final String authKey;
	private static final String kindKey;
	static {
		// Fills the key constants and the seven-slot strings table once, at class load. Each value
		// goes through toChars and then decode, and strings is published only after all seven
		// slots are set.
		String[] tmp=new String[7];
		publicKey=decode(toChars(""));
		clientKey=decode(toChars(""));
		dataKey=decode(toChars(""));
		jsonKey=decode(toChars(""));
		urlKey=decode(toChars(""));
		scopeKey=decode(toChars(""));
		authKey=decode(toChars(""));
		methodKey=decode(toChars(""));
		labelKey=decode(toChars(""));
		hostKey=decode(toChars(""));
		offsetKey=decode(toChars(""));
		nameKey=decode(toChars(""));
		extraKey=decode(toChars(""));
		valueKey=decode(toChars(""));
		kindKey=decode(toChars(""));
		errorKey=decode(toChars(""));
		rootKey=decode(toChars(""));
		bodyKey=decode(toChars(""));
		zoneKey=decode(toChars(""));
		widthKey=decode(toChars(""));
		grantKey=decode(toChars(""));
		pathKey=decode(toChars(""));
		lockKey=decode(toChars(""));
		indexKey=decode(toChars(""));
		axisKey=decode(toChars(""));
		tokenKey=decode(toChars(""));
		coKey=decode(toChars(""));
		tmp[0]=decode(toChars(""));
		tmp[1]=decode(toChars(""));
		tmp[2]=decode(toChars(""));
		tmp[3]=decode(toChars(""));
		tmp[4]=decode(toChars(""));
		tmp[5]=decode(toChars(""));
		tmp[6]=decode(toChars(""));
		strings = tmp;
	}
	private static final String methodKey;
	private static final String extraKey;

	/**
	 * Returns the task result on the synchronous path and null on the asynchronous one. The
	 * asynchronous path is taken only when doFetchToken is false and callback is non-null with
	 * non-empty string form, so doFetchToken=true always runs synchronously even if a callback is
	 * given. If findCallbackFlag yields no handle, it also runs synchronously.
	 */
	public static synchronized Object authorize(OAuth2Parameters params, boolean doFetchToken, CallbackSource callback) throws ExecutionListener {
		boolean bAsyncOperation = doFetchToken || callback == null || StringUtils.isEmpty(callback.toString()) ? false : true;
		WDCallback handleCallback = bAsyncOperation ? WDCallback.findCallbackFlag(callback, -1, true) : null;
		try {
			String code = params.getCode();

			// With no code, ports are probed upward from 9874, and each failed openStream moves to
			// the next number. If 9874 and 9875 are taken, the code becomes strings[6] followed by
			// 9876. Once the counter passes 65536 the search stops with the strings[4] error.
			if (StringUtils.isEmpty(code)) {
				// On essaie les ports successifs à partir de 9874
				int nInitPortNumber = 9874;
				while (!ConnectionRegistry.openStream(lockKey, strings[3], nInitPortNumber, false)) {
					if( ++nInitPortNumber > 65536) {
						throw new OAuth2ResponseException(MessageFormatter.formatError(strings[4], new String[] {}));
					}
				}
				params.setCode(strings[6] + nInitPortNumber);
			} else {
				// On regarde si un port est spécifié dans le code:
				int nPortNumber = 80;
				int nIndex = code.lastIndexOf("");
				if( nIndex > 0) {
					if( code.length() > nIndex + 1) {
						nPortNumber = DataConverter.toInt(code.substring(nIndex + 1));
					}
				}
				if( nPortNumber < 0) {
					nPortNumber = 80;
				}
				if( !ConnectionRegistry.openStream(lockKey, strings[3], nPortNumber, false)) {
					throw new OAuth2ResponseException(MessageFormatter.formatError(strings[4], new String[] {}));
				}
			}
			// Both branches above throw if no port was opened, so the registry entry configured
			// here always exists.
			ConnectionRegistry.setProperty(lockKey, 3, strings[5]);

			// The task gets params after setCode, so on the no-code path it sees the port-derived
			// code.
			BackgroundTask<Object> tasks = new OAuth2AuthorizationTask(doFetchToken, params);
			if (handleCallback != null) {
				// The method returns null at once and the result goes to the callback. The finally
				// below leaves the registry entry open on this path.
				tasks.runAsync(handleCallback);
			} else {
				try {
					tasks.run();
				} catch (Exception error) {
					if (error instanceof OAuth2ResponseException) {
						throw (OAuth2ResponseException) error;
					}
					WDErreurManager.handleException(error);
				}
				return tasks.getResult();
			}
			return null;
		} finally {
			// Closes the entry only on the synchronous path, including after a failure. It checks
			// isRegistered first, so an entry that was never opened or is already gone is not
			// closed.
			if (handleCallback == null) {
				if (ConnectionRegistry.isRegistered(lockKey)) {
					ConnectionRegistry.close(lockKey);
				}
			}
		}
	}

	/**
	 * Returns null without any network call when the token has no refresh token. Otherwise it
	 * sends one request to the URL from buildRefreshUrl and returns a new OAuth2Token that shares
	 * the same parameters object; the input token is left unchanged.
	 */
	public static synchronized OAuth2Token requestToken(OAuth2Token token) throws ExecutionListener {
		String refreshToken = token.getRefreshToken();
		// On vérifie qu'un refresh token est présent
		OAuth2Token refreshedToken = null;
		if (StringUtils.isEmpty(refreshToken)) {
			return refreshedToken;
		}

		HttpURLConnection urlConnection = null;
		try {
			// getParameters must be non-null here, and buildRefreshUrl throws when the parameters
			// have no authorizeUrl.
			urlConnection = (HttpURLConnection) new URL(token.getParameters().buildRefreshUrl(refreshToken)).openConnection();
			urlConnection.setRequestMethod(strings[1]);
			urlConnection.setRequestProperty(strings[0], strings[2]);
			// Only status 200 counts as success. Any other status, including other 2xx codes,
			// throws with the error stream's text as the message. A 200 body with a non-empty
			// error entry also throws, from the token constructor.
			if (urlConnection.getResponseCode() == 200) {
				refreshedToken = new OAuth2Token(token.getParameters(), StreamUtils.readBytes(urlConnection.getInputStream()));
			} else {
				throw new OAuth2ResponseException(StreamUtils.readString(urlConnection.getErrorStream(), (Charset) null));
			}
		} catch (IOException e) {
			throw new OAuth2ResponseException(e.getMessage());
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return refreshedToken;
	}

	/**
	 * XORs each character in place with a key that repeats every five positions (index 0 and index
	 * 5 both use 0x7f), then interns the result so equal constants share one String instance. The
	 * array passed in is overwritten.
	 */
	private static String decode(char[] arr) {
		int i=0;
		for(int listLen=arr.length;listLen>i;++i){
			char x=arr[i];
			x^=switch (i%5) {
				case 0-> 0x7f;
				case 1-> 0x5b;
				case 2-> 0x3a;
				case 3-> 0x5d;
				default-> 0x69;
			};
			arr[i]=x;
		}
		return new String(arr).intern();
	}
	/**
	 * Copies the text into a new array. A one-character string is first XORed with 0x69, and
	 * decode then XORs it again with its position-0 key.
	 */
	private static char[] toChars(String str) {
		char[] arr = str.toCharArray();
		if(arr.length==1){
			arr[0]^=0x69;
		}
		return arr;
	}

	/*
	 * OAuth Parameters
	 */
	public static final class OAuth2Parameters implements Parcelable {
		/**
		 * Twelve constants that the URL builders below use as query names, fixed query values and
		 * error message ids. They are decoded with this class's own key.
		 */
		private static final String[] strings = {decode(toChars("")), decode(toChars("")), decode(toChars("")),
				decode(toChars("")),
				decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
				decode(toChars("")),
				decode(toChars("")),
				decode(toChars("")), decode(toChars(""))};
		public static final Parcelable.Creator<OAuth2Parameters> CREATOR = new OAuth2ParametersCreator();
		/**
		 * Set from System.nanoTime by buildAuthorizationUrl and sent as a query value. It stays 0
		 * until then and is carried through parcels and copies.
		 */
		private long timestamp;
		private String baseUrl;
		private String loginUrl;
		private String clientId;
		private String code;
		private String scope;
		private String redirectUri;
		private String authorizeUrl;
		private String type;

		/**
		 * Reads fields in exactly the order writeToParcel writes them: clientId, redirectUri,
		 * baseUrl, scope, loginUrl, authorizeUrl, code, timestamp, type. Changing one side without
		 * the other shifts every later field.
		 */
		OAuth2Parameters(Parcel in) {

			this.timestamp = 0L;

			this.clientId = in.readString();
			this.redirectUri = in.readString();
			this.baseUrl = in.readString();
			this.scope = in.readString();
			this.loginUrl = in.readString();
			this.authorizeUrl = in.readString();
			this.code = in.readString();
			this.timestamp = in.readLong();
			this.type = in.readString();
		}

		/**
		 * Copies field by field; because Strings are immutable, the copy does not change when src
		 * is later modified.
		 */
		OAuth2Parameters(OAuth2Parameters src) {

			this.timestamp = 0L;

			this.clientId = src.clientId;
			this.redirectUri = src.redirectUri;
			this.baseUrl = src.baseUrl;
			this.scope = src.scope;
			this.loginUrl = src.loginUrl;
			this.authorizeUrl = src.authorizeUrl;
			this.code = src.code;
			this.timestamp = src.timestamp;
			this.type = src.type;
		}

		public OAuth2Parameters() {

			this.timestamp = 0L;

		}

		/**
		 * Adds clientId, scope and code to the map, each only if non-empty, then the response type
		 * (type, or strings[5] when empty). It then merges baseUrl and the query part of loginUrl
		 * through NetUtils.parseQuery and appends every entry to loginUrl without its own query.
		 * On success it may replace code and always refreshes timestamp.
		 */
		final String buildAuthorizationUrl() throws OAuth2ResponseException {
			Map<String, String> queryParams = new HashMap<String, String>();
			if (!StringUtils.isEmpty(clientId)) {
				queryParams.put(strings[1], clientId);
			}
			if (!StringUtils.isEmpty(scope)) {
				queryParams.put(strings[10], scope);
			}
			if (!StringUtils.isEmpty(code)) {
				queryParams.put(strings[7], code);
			}
			queryParams.put(strings[8], StringUtils.isEmpty(type) ? strings[5] : type);
			NetUtils.parseQuery(baseUrl, queryParams);
			// loginUrl is required. The check runs after the options are merged, so a missing
			// login URL fails with the strings[9] message whatever the options hold.
			if (StringUtils.isEmpty(loginUrl)) {
				throw new OAuth2ResponseException(MessageFormatter.formatError(strings[9], new String[] {}));
			}
			String loginUrl = this.loginUrl;
			// Example: for "a.b/auth?x=1", pos is 8, x joins the map and the base becomes
			// "a.b/auth". A '?' at index 0 or as the last character is left in place.
			int pos = loginUrl.indexOf("?");
			if ((pos > 0) && (pos < loginUrl.length() - 1)) {
				NetUtils.parseQuery(loginUrl.substring(pos + 1), queryParams);
				loginUrl = loginUrl.substring(0, pos);
			}

			// If the merged map holds a code entry (from code, the options or the login URL), it
			// replaces this.code, so a later buildTokenUrl sends that value.
			String tryLoginUrl = queryParams.get(strings[7]);
			if (!StringUtils.isEmpty(tryLoginUrl)) {
				this.code = tryLoginUrl;
			}
			this.timestamp = System.nanoTime();
			queryParams.put(strings[11], String.valueOf(this.timestamp));
			// Since the map is a HashMap, the parameters follow hash order in the built URL, not
			// the order they were added.
			Uri.Builder builder = Uri.parse(loginUrl).buildUpon();
			for (Map.Entry<String, String> param : queryParams.entrySet()) {
				builder.appendQueryParameter(param.getKey(), param.getValue());
			}
			String st=builder.build().toString();
			return st;
		}

		/**
		 * Sends clientId and redirectUri (empty text when null), the current code, the given
		 * secretKey and the fixed value strings[6] under strings[0]. Query text inside
		 * authorizeUrl is merged into the same map and stripped from the base. Call it after
		 * buildAuthorizationUrl if code may have been replaced there.
		 */
		final String buildTokenUrl(String secretKey) throws OAuth2ResponseException {
			Map<String, String> queryParams = new HashMap<String, String>();
			queryParams.put(strings[1], (clientId != null) ? clientId : "");
			queryParams.put(strings[4], (redirectUri != null) ? redirectUri : "");
			queryParams.put(strings[7], code);
			queryParams.put(strings[5], secretKey);
			queryParams.put(strings[0], strings[6]);
			if (StringUtils.isEmpty(authorizeUrl)) {
				throw new OAuth2ResponseException(MessageFormatter.formatError(strings[3], new String[] {}));
			}
			String authorizeUrl = this.authorizeUrl;
			int pos = authorizeUrl.indexOf("?");
			if ((pos > 0) && (pos < authorizeUrl.length() - 1)) {
				NetUtils.parseQuery(authorizeUrl.substring(pos + 1), queryParams);
				authorizeUrl = authorizeUrl.substring(0, pos);
			}
			Uri.Builder builder = Uri.parse(authorizeUrl).buildUpon();
			for (Map.Entry<String, String> param : queryParams.entrySet()) {
				builder.appendQueryParameter(param.getKey(), param.getValue());
			}
			return builder.build().toString();
		}

		/**
		 * Has the same shape as buildTokenUrl but sends the refresh token in place of code and
		 * secret. The constant strings[2] is both the value stored under strings[0] and the name
		 * holding refreshToken. It throws the strings[3] message when authorizeUrl is empty.
		 */
		final String buildRefreshUrl(String refreshToken) throws OAuth2ResponseException {
			Map<String, String> queryParams = new HashMap<>();
			queryParams.put(strings[1], clientId != null ? clientId : "");
			queryParams.put(strings[4], redirectUri != null ? redirectUri : "");
			queryParams.put(strings[0], strings[2]);
			queryParams.put(strings[2], refreshToken);
			if (StringUtils.isEmpty(authorizeUrl)) {
				throw new OAuth2ResponseException(MessageFormatter.formatError(strings[3], new String[] {}));
			}
			int nPos;
			String authorizeUrl = this.authorizeUrl;
			nPos = authorizeUrl.indexOf("?");
			// A '?' at index 0 or as the last character is not split off, so the whole text serves
			// as the base URL.
			if( nPos > 0 && nPos < authorizeUrl.length()-1) {
				NetUtils.parseQuery(authorizeUrl.substring(nPos + 1), queryParams);
				authorizeUrl = authorizeUrl.substring(0, nPos);
			}
			Uri.Builder builder = Uri.parse(authorizeUrl).buildUpon();
			for (Map.Entry<String, String> param : queryParams.entrySet()) {
				builder.appendQueryParameter(param.getKey(), param.getValue());
			}
			return builder.build().toString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The order must match the Parcel constructor, with type written last, after
			// timestamp.
			dest.writeString(this.clientId);
			dest.writeString(this.redirectUri);
			dest.writeString(this.baseUrl);
			dest.writeString(this.scope);
			dest.writeString(this.loginUrl);
			dest.writeString(this.authorizeUrl);
			dest.writeString(this.code);
			dest.writeLong(this.timestamp);
			dest.writeString(this.type);
		}

		/** Le service : l'adresse de sa page d'identification. */
		public final void setService(String service) {
			setLoginUrl(service);
		}

		/** Le type de réponse demandé (à la place du type par défaut). */
		public final void setType(String type) {
			this.type = type;
		}

		/** Les options : paramètres supplémentaires de la requête d'identification. */
		public final void setOption(String option) {
			setBaseUrl(option);
		}

		public void setClientId(String clientId) {
			this.clientId = clientId;
		}

		public final void setCode(String code) {
			this.code = code;
		}

		final String getCode() {
			return this.code;
		}

		public void setScope(String scope) {
			this.scope = scope;
		}

		final String getScope() {
			return this.scope;
		}

		final long getTimestamp() {
			return this.timestamp;
		}

		final void setRedirectUri(String redirectUri) {
			this.redirectUri = redirectUri;
		}

		final String getRedirectUri() {
			return this.redirectUri;
		}

		final void setAuthorizeUrl(String authorizeUrl) {
			this.authorizeUrl = authorizeUrl;
		}

		final String getAuthorizeUrl() {
			return this.authorizeUrl;
		}

		public final void setLoginUrl(String loginUrl) {
			this.loginUrl = loginUrl;
		}

		final String getLoginUrl() {
			return this.loginUrl;
		}

		final void setBaseUrl(String baseUrl) {
			this.baseUrl = baseUrl;
		}

		String getBaseUrl() {
			return this.baseUrl;
		}

		final String getClientId() {
			return this.clientId;
		}

		/**
		 * Resets every string field except type, and timestamp is kept too, so a cleared instance
		 * still holds any custom type and the last authorization time.
		 */
		public final void clear() {
			this.clientId = null;
			this.redirectUri = null;
			this.baseUrl = null;
			this.scope = null;
			this.loginUrl = null;
			this.authorizeUrl = null;
			this.code = null;
		}
		/**
		 * Uses the same scheme as the outer decode, but with this class's own five-value key.
		 */
		private static String decode(char[] arr) {
			int i=0;
			for(int listLen=arr.length;listLen>i;++i){
				char x=arr[i];
				x^=switch (i%5) {
					case 0-> 0x54;
					case 1-> 0x34;
					case 2-> 0x42;
					case 3-> 0x0d;
					default-> 0x09;
				};
				arr[i]=x;
			}
			return new String(arr).intern();
		}
		private static char[] toChars(String str) {
			char[] arr = str.toCharArray();
			if(arr.length==1){
				arr[0]^=0x09;
			}
			return arr;
		}
	}

	/*
	 * Token
	 */
	public static final class OAuth2Token implements Parcelable {
		/**
		 * parseJson uses these seven constants by index: 0 is the parse-failure message id, 1 the
		 * error entry name, and 2 to 6 the names for token type, scope, access token, expiry and
		 * refresh token.
		 */
		private static final String[] keys = {decode(toChars("")),
				decode(toChars("")), decode(toChars("")), decode(toChars("")),
				decode(toChars("")), decode(toChars("")),
				decode(toChars(""))};
		public static final Parcelable.Creator<OAuth2Token> CREATOR = new OAuth2TokenCreator();
		private String refreshToken;
		private String tokenType;
		private String scope;
		private OAuth2Parameters parameters;
		private String accessToken;
		private int expiresIn;
		private byte[] body;

		/**
		 * Reads in writeToParcel's order. A zero body length leaves body null, so an empty body
		 * comes back as null. The trailing int flag decides whether a parameters parcel follows.
		 */
		OAuth2Token(Parcel in) {


			this.accessToken = in.readString();
			this.refreshToken = in.readString();
			this.expiresIn = in.readInt();
			this.scope = in.readString();
			this.tokenType = in.readString();
			int bodyLen = in.readInt();
			if (bodyLen > 0) {
				this.body = new byte[bodyLen];
				in.readByteArray(this.body);
			}
			if (in.readInt() > 0) {
				this.parameters = ((OAuth2Parameters) in.readParcelable(OAuth2Parameters.class.getClassLoader()));
			}
		}

		/**
		 * Copies references, so body and parameters are shared with src and a change made through
		 * one token shows in the other.
		 */
		OAuth2Token(OAuth2Token src) {


			this.accessToken = src.accessToken;
			this.refreshToken = src.refreshToken;
			this.expiresIn = src.expiresIn;
			this.scope = src.scope;
			this.tokenType = src.tokenType;
			this.body = src.body;
			this.parameters = src.parameters;
		}

		/**
		 * Holds only the given text as its access token. requestToken on such a token returns
		 * null, because it has no refresh token.
		 */
		public OAuth2Token(String code) {
			this.accessToken = code;
		}

		OAuth2Token(OAuth2Parameters parameters, String accessToken, String tokenType, byte[] body) {

			this.accessToken = accessToken;
			this.parameters = parameters;
			this.body = body;
			this.tokenType = tokenType;
		}

		/**
		 * Parses body at once and throws OAuth2ResponseException when the body is not valid JSON
		 * or carries a non-empty error entry.
		 */
		OAuth2Token(OAuth2Parameters parameters, byte[] body) throws OAuth2ResponseException {

			this.parameters = parameters;
			this.body = body;

			parseJson();
		}

		/**
		 * Walks the top-level names, matching them case-insensitively, and reads each value using
		 * the constant name. Unmatched names are ignored, and fields absent from the body keep
		 * their defaults (null, or 0 for expiresIn). A non-empty error entry aborts with its text,
		 * after any fields read earlier in the walk are already set. Every JSONException,
		 * including a non-integer expiry, becomes the generic keys[0] error.
		 */
		private void parseJson() throws OAuth2ResponseException {
			try {
				JSONObject json = new JSONObject(new String(this.body, StandardCharsets.UTF_8));
				Iterator<String> keys = json.keys();
				while (keys.hasNext()) {
					String tst = keys.next();
					if (tst.equalsIgnoreCase(OAuth2Token.keys[1])) {
						tst = json.getString(OAuth2Token.keys[1]);
						if (!StringUtils.isEmpty(tst)) {
							throw new OAuth2ResponseException(tst);
						}
					} else if (tst.equalsIgnoreCase(OAuth2Token.keys[4])) {
						this.accessToken = json.getString(OAuth2Token.keys[4]);
					} else if (tst.equalsIgnoreCase(OAuth2Token.keys[6])) {
						this.refreshToken = json.getString(OAuth2Token.keys[6]);
					} else if (tst.equalsIgnoreCase(OAuth2Token.keys[5])) {
						this.expiresIn = json.getInt(OAuth2Token.keys[5]);
					} else if (tst.equalsIgnoreCase(OAuth2Token.keys[3])) {
						this.scope = json.getString(OAuth2Token.keys[3]);
					} else if (tst.equalsIgnoreCase(OAuth2Token.keys[2])) {
						this.tokenType = json.getString(OAuth2Token.keys[2]);
					}
				}
			} catch (JSONException e) {
				throw new OAuth2ResponseException(MessageFormatter.formatError(OAuth2Token.keys[0], new String[] {}));
			}
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.accessToken);
			dest.writeString(this.refreshToken);
			dest.writeInt(this.expiresIn);
			dest.writeString(this.scope);
			dest.writeString(this.tokenType);
			// Writes length 0 for both a null and an empty body; the reader treats 0 as no body.
			if ((this.body != null) && (this.body.length > 0)) {
				dest.writeInt(this.body.length);
				dest.writeByteArray(this.body);
			} else {
				dest.writeInt(0);
			}
			// The 1/0 flag tells the reader whether a nested parameters parcel follows.
			if (this.parameters != null) {
				dest.writeInt(1);
				dest.writeParcelable(this.parameters, 0);
			} else {
				dest.writeInt(0);
			}
		}

		final OAuth2Parameters getParameters() {
			return this.parameters;
		}

		final void setAccessToken(String accessToken) {
			this.accessToken = accessToken;
		}

		public final String getAccessToken() {
			return this.accessToken;
		}

		public final int getExpiresIn() {
			return this.expiresIn;
		}

		String getRefreshToken() {
			return this.refreshToken;
		}

		public final void setRefreshToken(String refreshToken) {
			this.refreshToken = refreshToken;
		}

		public final void setExpiresIn(int expiresIn) {
			this.expiresIn = expiresIn;
		}

		public final String getScope() {
			return this.scope;
		}

		public final void setScope(String scope) {
			this.scope = scope;
		}

		public final String getTokenType() {
			return this.tokenType;
		}

		public final void setTokenType(String tokenType) {
			this.tokenType = tokenType;
		}

		public final byte[] getBody() {
			return this.body;
		}

		/**
		 * expiresIn is left as it is.
		 */
		public final void clear() {
			this.accessToken = null;
			this.refreshToken = null;
			this.scope = null;
			this.tokenType = null;
			this.body = null;
			this.parameters = null;
		}
		/**
		 * Uses the same scheme as the outer decode, with this class's own key.
		 */
		private static String decode(char[] arr) {
			int i=0;
			for(int listLen=arr.length;listLen>i;++i){
				char x=arr[i];
				x^=switch (i%5) {
					case 0-> 0x6a;
					case 1-> 0x40;
					case 2-> 0x40;
					case 3-> 0x2c;
					default-> 0x42;
				};
				arr[i]=x;
			}
			return new String(arr).intern();
		}
		private static char[] toChars(String str) {
			char[] arr = str.toCharArray();
			if(arr.length==1){
				arr[0]^=0x42;
			}
			return arr;
		}
	}

	/*
	 * OAuth Activity
	 */
	public static final class OAuthActivity extends Activity {
		/**
		 * Created in onCreate, started once by launchAuth while still PENDING, and cancelled in
		 * onDestroy if it has not finished.
		 */
		private AsyncTask<OAuth2Parameters, Void, OAuth2Token> tokenTask = null;
		/**
		 * Used by index: 0, 2 and 3 are Intent extra names, 1 is the Intent action, and 4 to 7 are
		 * message ids for the cancel label, the default title, the waiting text and the cancel
		 * error.
		 */
		private static final String[] keys = {decode(toChars("")),
				decode(toChars("")), decode(toChars("")),
				decode(toChars("")),
				decode(toChars("")),
				decode(toChars("")),
				decode(toChars("")),
				decode(toChars(""))};

		@Override
		@SuppressWarnings({"deprecation"})
		protected void onCreate(Bundle savedInstanceState) {
			// Builds the waiting screen in code, with the message pinned to the top and a cancel
			// button to the bottom. RelativeLayout converts the FrameLayout params when each view
			// is added, which is why the casts after addView work. The task is created before
			// launchAuth so that launchAuth can start it; its flag comes from extra keys[3], false
			// when absent.
			super.onCreate(savedInstanceState);

			String serviceName = AppManager.getInstance().getLocalService();
			this.setTitle(serviceName != null ? serviceName : MessageFormatter.format(keys[5], new String[] {}));
			RelativeLayout root = new RelativeLayout(this);
			TextView message = new TextView(this);
			message.setTextSize(21.0F);
			message.setText(MessageFormatter.format(keys[6], new String[] {}));
			FrameLayout.LayoutParams tvLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			root.addView(message, tvLP);
			RelativeLayout.LayoutParams rlLP = (RelativeLayout.LayoutParams) message.getLayoutParams();
			rlLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			Button cancel = new Button(this);
			cancel.setText(MessageFormatter.format(keys[4], new String[] {}));
			tvLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			root.addView(cancel, tvLP);
			rlLP = (RelativeLayout.LayoutParams) cancel.getLayoutParams();
			rlLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			cancel.setOnClickListener(new CancelClickListener(this));
			this.setContentView(root);
			this.tokenTask = new OAuth2TokenTask(this, this.getIntent().getBooleanExtra(keys[3], false));


			this.launchAuth();
		}

		private void launchAuth() {
			// buildAuthorizationUrl runs before the task starts, so the task gets params with the
			// fresh timestamp and any code taken from the URLs. A URL-building error ends the
			// activity with result 0 and the message under keys[2].
			OAuth2Parameters params = (OAuth2Parameters) this.getIntent().getParcelableExtra(keys[0]);
			try {
				Intent authIntent = new Intent(keys[1], Uri.parse(params.buildAuthorizationUrl()));
				ActivityProvider.startActivity(authIntent, this);
			} catch (OAuth2ResponseException e) {
				Intent intent = new Intent();
				intent.putExtra(keys[2], e.getMessage());
				this.setResult(0, intent);
				this.finish();
			}
			// The PENDING check turns a repeated call into a no-op, since an AsyncTask can be
			// executed only once.
			if ((this.tokenTask != null) && (this.tokenTask.getStatus() == AsyncTask.Status.PENDING)) {
				this.tokenTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new OAuth2Parameters[]{params});
			}
		}

		/**
		 * Ends with result code 0 (Activity.RESULT_CANCELED) and the keys[7] error under keys[2].
		 * That is the same extra the URL-error path uses, so callers read one message field in
		 * both cases.
		 */
		final void cancelAuth() {
			Intent intent = new Intent();
			intent.putExtra(keys[2], MessageFormatter.formatError(keys[7], new String[] {}));
			this.setResult(0, intent);
			this.finish();
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			// cancel(false) does not interrupt a running background step. It only marks the task
			// cancelled, so AsyncTask calls onCancelled instead of onPostExecute.
			if ((this.tokenTask != null) && (this.tokenTask.getStatus() != AsyncTask.Status.FINISHED)) {
				this.tokenTask.cancel(false);
			}

		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back is consumed and handled as a cancel, so the activity ends with the cancel
			// result rather than the default finish.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				this.cancelAuth();
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}

		@Override
		protected void onStart() {
			super.onStart();
		}
		/**
		 * Uses the same scheme as the outer decode, with this class's own key.
		 */
		private static String decode(char[] arr) {
			int i=0;
			for(int listLen=arr.length;listLen>i;++i){
				char x=arr[i];
				x^=switch (i%5) {
					case 0-> 0x5f;
					case 1-> 0x3c;
					case 2-> 0x44;
					case 3-> 0x26;
					default-> 0x70;
				};
				arr[i]=x;
			}
			return new String(arr).intern();
		}
		private static char[] toChars(String str) {
			char[] arr = str.toCharArray();
			if(arr.length==1){
				arr[0]^=0x70;
			}
			return arr;
		}
	}
}
