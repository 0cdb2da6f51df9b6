package fr.pcsoft.wdjava.core.application.liveupdate;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.file.FileManager;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateInfo
{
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
					c = (char)(c ^ 0x43);
					break;
				case 1:
					c = (char)(c ^ 0x2B);
					break;
				case 2:
					c = (char)(c ^ 0x4F);
					break;
				case 3:
					c = (char)(c ^ 0x34);
					break;
				case 4:
					c = (char)(c ^ 0x4E);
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
			cs[0] ^= 0x4e;
		}
		return cs;
	}


	private static final String logTag = decrypt(toChars("")),
				checksumKey = decrypt(toChars("")),
				remoteVersionKey = decrypt(toChars("")),
				infoPath = decrypt(toChars("")),
				localVersionKey = decrypt(toChars(""));

	static long serial = 0;

	/**
	 * La base URL pour trouver les mises à jour
	 */
	private String baseUrl = null;
	/**
	 * Le numéro de version local
	 */
	private VersionNumber localVersion = null;
	/**
	 * Le numéro de version disponible
	 */
	private VersionNumber remoteVersion = null;
	/**
	 * Le checksum, qui sert de nom au package à télécharger
	 */
	private String checksum = null;

	public static UpdateInfo fetch(String url) throws LiveUpdateException
	{
		UpdateInfo info = new UpdateInfo();
		try
		{
			URL target = new URL(FileManager.toUrlPrefix(url) + infoPath);
			JSONObject json = new JSONObject(StreamUtils.readString(target.openStream(),
					StandardCharsets.UTF_8));

			info.localVersion = VersionNumber.parse(json.getString(localVersionKey));
			info.remoteVersion = VersionNumber.parse(json.getString(remoteVersionKey));
			info.checksum = json.getString(checksumKey);

			DebugAssertLog.assertNotSame(info.localVersion,info.remoteVersion,logTag);

			info.baseUrl = url;

		} catch (MalformedURLException e) {
			throw new LiveUpdateException(3,url);
		} catch (IOException|JSONException e) {
			throw new LiveUpdateException(4,e.getMessage());
		}
		return info;
	}

	private UpdateInfo() {

	}

	/**
	 * Retourne la valeur correspondant à {@link #remoteVersion}.
	 * 
	 * @return la valeur correspondant à {@link #remoteVersion}
	 */
	public final VersionNumber getRemoteVersion() {
		return remoteVersion;
	}

	/**
	 * Retourne la valeur correspondant à {@link #baseUrl}.
	 * 
	 * @return la valeur correspondant à {@link #baseUrl}
	 */
	public final String getBaseUrl() {
		return baseUrl;
	}

	/**
	 * Retourne la valeur correspondant à {@link #checksum}.
	 * 
	 * @return la valeur correspondant à {@link #checksum}
	 */
	public final String getChecksum() {
		return checksum;
	}

	/**
	 * Retourne la valeur correspondant à {@link #localVersion}.
	 * 
	 * @return la valeur correspondant à {@link #localVersion}
	 */
	public final VersionNumber getLocalVersion() {
		return localVersion;
	}

}
