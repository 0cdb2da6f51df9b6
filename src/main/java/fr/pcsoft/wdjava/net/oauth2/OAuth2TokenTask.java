/*
 * AsyncTask that waits on a registry connection for an incoming request whose first line carries
 * the OAuth answer as a query string, turns that answer into a token, and hands the outcome to the
 * OAuth activity. doInBackground accepts one client, writes a reply page back and calls
 * parseResponse. parseResponse checks the echoed timestamp and then returns a token, exchanges an
 * authorization code over HTTP, or in code-only mode throws the code inside an
 * OAuth2ServerException. Errors are kept in lastError, and both onPostExecute and onCancelled call
 * deliverResult, which sets the activity result and finishes it.
 */
package fr.pcsoft.wdjava.net.oauth2;

import android.content.Intent;
import android.os.AsyncTask;

import fr.pcsoft.wdjava.connection.ConnectionRegistry;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.net.NetUtils;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Thread de récupération du Token.
 */
class OAuth2TokenTask extends AsyncTask<WDOAuth2Manager.OAuth2Parameters, Void, WDOAuth2Manager.OAuth2Token> {
	/**
	 * Table built once at class load; entries are used by index as query keys, HTTP settings,
	 * extra keys, message ids and the registry connection name.
	 */
	private static final String[] strings = new String[]{decode(prepareChars("")),
			decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
			decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
			decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
			decode(prepareChars("")), decode(prepareChars("")),
			decode(prepareChars("")),
			decode(prepareChars("")),
			decode(prepareChars("")), decode(prepareChars(""))};
	/**
	 * Held weakly so a pending task does not keep the activity alive; deliverResult does nothing
	 * once the reference is cleared.
	 */
	private WeakReference<WDOAuth2Manager.OAuthActivity> activityRef;
	/**
	 * Set on the background thread and read in deliverResult, which AsyncTask runs after
	 * doInBackground returns; null means nothing was caught.
	 */
	private Exception lastError = null;
	private boolean authorizationCodeOnly;

	private WDOAuth2Manager.OAuth2Token parseResponse(WDOAuth2Manager.OAuth2Parameters parameters, byte[] pbyResponse) throws OAuth2ResponseException {
		if (pbyResponse == null || pbyResponse.length == 0) {
			throw new OAuth2ResponseException("");
		} else {
			String response = new String(pbyResponse, StandardCharsets.UTF_8);
			String content = response;
			// Content is cut at the first match of a table marker in the case-normalized text; a
			// match at index 0 is ignored, so the whole response is kept.
			int ipos = StringUtils.normalizeCase(response).indexOf(OAuth2TokenTask.strings[10]);
			if (ipos > 0) {
				content = response.substring(0, ipos);
			}
			// The query is whatever follows the first '?', or failing that the first '#', with
			// everything from its last space removed; for example 'GET /cb?a=1&b=2 HTTP/1.1'
			// yields 'a=1&b=2'.
			String querystring = null;
			ipos = content.indexOf('?');
			if (ipos >= 0) {
				querystring = content.substring(ipos + 1);
			} else {
				ipos = content.indexOf('#');
				if (ipos >= 0) {
					querystring = content.substring(ipos + 1);
				}
			}
			ipos = querystring != null ? querystring.lastIndexOf(' ') : -1;
			if (ipos >= 0) {
				querystring = querystring.substring(0, ipos);
			}
			if (StringUtils.isEmpty(querystring)) {
				throw new OAuth2ResponseException("");
			} else {
				Map<String, String> queryMap = new HashMap<String, String>();
				NetUtils.parseQuery(querystring, queryMap);
				// A non-empty error entry wins over everything else and becomes the exception
				// message.
				String value = queryMap.get(OAuth2TokenTask.strings[8]);
				if (!StringUtils.isEmpty(value)) {
					throw new OAuth2ResponseException(value);
				} else {
					value = queryMap.get(OAuth2TokenTask.strings[1]);
					// The echoed entry must equal the parameters' timestamp written as a decimal
					// string; a missing or different value is rejected with a formatted message.
					if (!StringUtils.isEmpty(value) && value.equals(String.valueOf(parameters.getTimestamp()))) {
						value = queryMap.get(OAuth2TokenTask.strings[7]);
						// In code-only mode the code is not exchanged: it leaves through an
						// OAuth2ServerException, which deliverResult turns into a successful
						// result.
						if (authorizationCodeOnly) {
							if (StringUtils.isEmpty(value)) {
								throw new OAuth2ResponseException("");
							}

							throw new OAuth2ServerException(value);
						} else {
							// A token given directly in the query is used as is, with a default
							// type from the table when none is given.
							String token = queryMap.get(OAuth2TokenTask.strings[2]);
							if (!StringUtils.isEmpty(token)) {
								value = queryMap.get(OAuth2TokenTask.strings[6]);
								if (StringUtils.isEmpty(value)) {
									value = OAuth2TokenTask.strings[5];
								}

								return new WDOAuth2Manager.OAuth2Token(parameters, token, value, pbyResponse);
							} else if (StringUtils.isEmpty(value)) {
								throw new OAuth2ResponseException("");
							} else {
								// échange du code reçu contre le token
								HttpURLConnection conn = null;
								OutputStreamWriter writer = null;
								try {
									// The part of the built URL before its first '?' is the
									// endpoint, and the part after it is written as the request
									// body with the content type from the table.
									String codeurl = parameters.buildTokenUrl(value);
									ipos = codeurl.indexOf('?');
									conn = (HttpURLConnection) (new URL(codeurl.substring(0, ipos))).openConnection();
									conn.setRequestMethod(OAuth2TokenTask.strings[3]);
									conn.setRequestProperty(OAuth2TokenTask.strings[4], OAuth2TokenTask.strings[0]);
									writer = new OutputStreamWriter(conn.getOutputStream());
									writer.write(codeurl.substring(ipos + 1));
									writer.flush();
									// Any status other than 200 raises with the error stream text;
									// on 200 the whole body goes to the OAuth2Token constructor.
									if (conn.getResponseCode() != 200) {
										throw new OAuth2ResponseException(StreamUtils.readString(conn.getErrorStream(), (Charset) null));
									}
									WDOAuth2Manager.OAuth2Token accessToken = new WDOAuth2Manager.OAuth2Token(parameters, StreamUtils.readAll(conn.getInputStream()));
									return accessToken;
								} catch (IOException e) {
									throw new OAuth2ResponseException(e.getMessage());
								} finally {
									if (conn != null) {
										conn.disconnect();
									}

									StreamUtils.close(writer);
								}
							}
						}
					} else {
						String msg = MessageFormatter.formatMessage(OAuth2TokenTask.strings[9], new String[0]);
						throw new OAuth2ResponseException(msg);
					}
				}
			}
		}
	}

	private void deliverResult(WDOAuth2Manager.OAuth2Token token) {
		// Nothing is delivered if the activity was collected or is already finishing.
		WDOAuth2Manager.OAuthActivity activity = activityRef.get();
		if (activity != null && !activity.isFinishing()) {
			// Code-only success reports RESULT_OK (-1) with the code in an extra. Other errors
			// report RESULT_CANCELED (0) with their message, a token reports RESULT_OK, and no
			// token with no error reports RESULT_CANCELED.
			if (lastError != null && authorizationCodeOnly && lastError instanceof OAuth2ServerException) {
				Intent intent = new Intent();
				intent.putExtra(OAuth2TokenTask.strings[13], ((OAuth2ServerException) lastError).getErrorMessage());
				activity.setResult(-1, intent);
			} else {
				Intent intent = new Intent();
				int resultCode = -1;
				if (lastError != null) {
					intent.putExtra(OAuth2TokenTask.strings[12], lastError.getMessage());
					resultCode = 0;
				} else if (token != null) {
					intent.putExtra(OAuth2TokenTask.strings[11], token);
				} else {
					resultCode = 0;
				}

				activity.setResult(resultCode, intent);
			}

			AppManager.getInstance().startWindowActivity((WDFenetre) null, new WDObjet[0]);
			activity.finish();
		}
	}

	@Override
	protected void onCancelled(WDOAuth2Manager.OAuth2Token oAuth2Token) {
		this.deliverResult(oAuth2Token);
	}

	OAuth2TokenTask(WDOAuth2Manager.OAuthActivity activity, boolean codeAuth) {
		this.activityRef = new WeakReference<WDOAuth2Manager.OAuthActivity>(activity);
		authorizationCodeOnly = codeAuth;
	}

	@Override
	protected WDOAuth2Manager.OAuth2Token doInBackground(WDOAuth2Manager.OAuth2Parameters... params) {
		// Polls until a client connects: each pass checks that the registry name exists and waits
		// on it with a limit of 100. The continue jumps to the isCancelled test, so cancelling
		// stops the wait.
		do {
			// attente de la connexion entrante
			try {
				if (!ConnectionRegistry.exists(OAuth2TokenTask.strings[14]) || !ConnectionRegistry.waitForClient(OAuth2TokenTask.strings[14], 100)) {
					continue;
				}
			} catch (Exception var11) {
				this.lastError = var11;
				return null;
			}

			String connectionCode = null;

			try {
				WDOAuth2Manager.OAuth2Token result;
				try {
					byte[] bResponse = null;
					connectionCode = ConnectionRegistry.accept(OAuth2TokenTask.strings[14]);
					// Reads at most 4096 bytes with 1000 as the read limit, so only the start of
					// the request is examined.
					bResponse = ConnectionRegistry.read(connectionCode, false, 1000, 4096);
					// The reply page is written before parsing, so the client gets an answer
					// whether or not the response is valid.
					String errorMsg = StringUtils.format(OAuth2TokenTask.strings[15], new String[]{MessageFormatter.formatText(OAuth2TokenTask.strings[16], new String[0]), MessageFormatter.formatText(OAuth2TokenTask.strings[17], new String[0])});
					ConnectionRegistry.write(connectionCode, errorMsg.getBytes(StandardCharsets.UTF_8));
					result = this.parseResponse(params[0], bResponse);
				} finally {
					// The accepted connection is closed even if reading, writing or parsing
					// throws.
					if (!StringUtils.isEmpty(connectionCode)) {
						ConnectionRegistry.close(connectionCode);
					}
				}

				return result;
			} catch (Exception var8) {
				this.lastError = var8;
			}

			// At most one client is handled: once a connection was accepted the method returns,
			// with null and lastError set on failure.
			return null;
		} while (!this.isCancelled());

		return null;
	}

	@Override
	protected void onPostExecute(WDOAuth2Manager.OAuth2Token result) {
		this.deliverResult(result);
	}

	/**
	 * Same scheme as the authorization task with its own five keys: each char is XORed by position
	 * modulo 5 and the result interned.
	 */
	private static String decode(char[] apcStringBuffer) {
		int iLen = apcStringBuffer.length;

		for (int iIndex = 0; iLen > iIndex; ++iIndex) {
			char current = apcStringBuffer[iIndex];
			byte key;
			switch (iIndex % 5) {
				case 0:
					key = 20;
					break;
				case 1:
					key = 61;
					break;
				case 2:
					key = 84;
					break;
				case 3:
					key = 118;
					break;
				default:
					key = 29;
			}

			apcStringBuffer[iIndex] = (char) (current ^ key);
		}

		return (new String(apcStringBuffer)).intern();
	}

	/**
	 * A one-char literal gets an extra XOR with the fifth key before decode.
	 */
	private static char[] prepareChars(String value) {
		char[] cArr = value.toCharArray();
		if (cArr.length == 1) {
			cArr[0] = (char) ((int) cArr[0] ^ 29);
		}

		return cArr;
	}
}
