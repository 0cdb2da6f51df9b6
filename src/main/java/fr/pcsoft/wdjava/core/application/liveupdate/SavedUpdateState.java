/*
 * Persists one pending update record, made of a timestamp, a file name and a forced flag, as a
 * JSON object under a single key of the application's SharedPreferences. save overwrites any
 * earlier record and clear removes it. load rebuilds the record, or returns null when nothing is
 * stored or the stored text cannot be parsed.
 */
package fr.pcsoft.wdjava.core.application.liveupdate;

import android.content.SharedPreferences;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

class SavedUpdateState
{
	private static final String 		storageKey   = decrypt(toChars(""))
			,flagKey 		   = decrypt(toChars(""))
			,timeKey           = decrypt(toChars(""))
			,nameKey            = decrypt(toChars(""));

	private static final String[]	strings = new String[]{
			/*0*/	decrypt(toChars("")),
			/*1*/	decrypt(toChars("")),
		};


	// Décode une chaîne masquée par un XOR cyclique sur cinq clés
	private static String decrypt(char[] arrayOfChar)
	{
		int i = arrayOfChar.length;
		for (int j = 0; i > j; j++)
		{
			char c = arrayOfChar[j];
			switch (j % 5)
			{
				case 0:
					c = (char)(c ^ 0x29);
					break;
				case 1:
					c = (char)(c ^ 0x71);
					break;
				case 2:
					c = (char)(c ^ 0x48);
					break;
				case 3:
					c = (char)(c ^ 0x28);
					break;
				case 4:
					c = (char)(c ^ 0x20);
					break;
			}
			arrayOfChar[j] = c;
		}
		return new String(arrayOfChar).intern();
	}

	// Un caractère seul reçoit un masque supplémentaire
	private static char[] toChars(String s)
	{
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 0x20;
		}
		return cs;
	}

	private long timestamp;
	private String fileName;
	private boolean forced;

	public SavedUpdateState(long timestamp, String fileName, boolean forced) {
		this.timestamp = timestamp;
		this.fileName = fileName;
		this.forced = forced;
	}

	/**
	 * Each of the three keys must be present with the right type; otherwise the JSONException
	 * reaches load, which logs it and returns null.
	 */
	private SavedUpdateState(String json) throws JSONException {
		JSONObject object = new JSONObject(json);

		this.timestamp = object.getLong(timeKey);
		this.fileName = object.getString(nameKey);
		this.forced = object.getBoolean(flagKey);
	}

	/**
	 * On a JSON error the method logs it and writes nothing, so the previously stored record
	 * stays. apply writes to disk in the background, but a load right after already sees the new
	 * value.
	 */
	public final void save() {
		String json;
		try {
			JSONStringer writer = new JSONStringer();
			writer.object();

			writer.key(timeKey);
			writer.value(this.timestamp);

			writer.key(nameKey);
			writer.value(this.fileName);

			writer.key(flagKey);
			writer.value(forced);

			writer.endObject();

			json = writer.toString();
		} catch (JSONException e) {
			DebugAssertLog.logError(strings[0], e);
			return;
		}

		SharedPreferences.Editor editor = AppManager.getInstance().getAppPreferences().edit();
		editor.putString(storageKey, json);
		editor.apply();
	}

	/**
	 * Only the record's key is removed; other preferences are left as they are.
	 */
	public final void clear() {
		SharedPreferences.Editor editor = AppManager.getInstance().getAppPreferences().edit();
		editor.remove(storageKey);
		editor.apply();
	}

	public static SavedUpdateState load() {
	
		// A missing key falls back to the empty default, which the emptiness check turns into a
		// null result.
		String json = AppManager.getInstance().getAppPreferences().getString(storageKey, "");
		if( !StringUtils.isEmpty(json)) {
			try {
				return new SavedUpdateState(json);
			} catch (JSONException e) {
				DebugAssertLog.logError(strings[1], e);
			}
		}
		return null;
	}
}
