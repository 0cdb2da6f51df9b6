package fr.pcsoft.wdjava.picker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.PermissionException;
import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.utils.TextDrawer;
import fr.pcsoft.wdjava.media.MediaException;
import fr.pcsoft.wdjava.file.SizedEntry;
import fr.pcsoft.wdjava.file.FileManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Gestion de la sélection d'une ressource média (photo ou vidéo dans le cas
 * général) via un sélecteur d'application.
 */
public class MediaPicker {
	/**
	 * Flag pour indiquer que l'on veut choisir toutes les ressources, quelqu'elles soient.
	 */
	public static final int	FLAG_ALL	= Integer.MIN_VALUE;
	/**
	 * Flag pour indiquer que l'on veut choisir une image.
	 */
	public static final int	FLAG_IMAGE	= 1;
	/**
	 * Flag pour indiquer que l'on veut choisir une vidéo.
	 */
	public static final int	FLAG_VIDEO	= 2;
	private static final String[] keys = {decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")),
			decode(toChars(""))};
	static void startChooser(int nType, BroadcastReceiver receiver) throws MediaException {
		boolean _pick_video = (nType & FLAG_VIDEO)!=0;
		
		final Intent intent = new Intent(keys[2]);
		intent.setType(_pick_video?keys[0]:keys[3]);
		// Vérification qu'il y a bien une application pour gérer ce filtre d'intent !
		List<ResolveInfo> list = AppManager.getInstance().getPackageMgr().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (list==null || list.isEmpty()) {
			throw new MediaException(MessageFormatter.formatErrorMessage(keys[1], new String[0]));
		}
		Activity activity = ActivityProvider.getCurrentActivity();
		IntentFilter filter = new IntentFilter(keys[5]);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			activity.registerReceiver(receiver, filter);
		}
		String title = AppManager.getInstance().getChooserTitle();
		if (title==null) {
			title = MessageFormatter.formatMessage(_pick_video?keys[6]:keys[4], new String[0]);
		}
		activity.startActivityForResult(Intent.createChooser(intent, title), 4104);
	}
	private static final String copyToCache(Uri uri) throws IOException, SizedEntry {
		BufferedInputStream input = null;
		try {
			input = new BufferedInputStream(AppManager.getInstance().getResolver().openInputStream(uri),8192);
			File file = FileManager.createTempFile(generateFileName(), "", null);
			StreamUtils.copyToFile(input, file);
			return file.getPath();
		} finally {
			if (input!=null) {
				try {
					input.close();
				} catch (IOException e) {
					// RAS
				} finally {
					input = null;
				}
			}
		}
	}
	private static final String copyToFile(Uri uri,String path) throws IOException, SizedEntry {
		BufferedInputStream input = null;
		try {
			input = new BufferedInputStream(AppManager.getInstance().getResolver().openInputStream(uri), 8192);
			File file = null;
			if (!StringUtils.isEmpty(path)) {
				// Intégration de la ressource dans le répertoire d'origine.
				file = FileManager.getFile(FileManager.normalizePath(FileManager.extractPathPart(path, 12)));
				FileManager.createFile(file.getPath(), false);
			} else {
				// Détermination de l'extension du nom du fichier qui sera créé.
				input.mark(Integer.MAX_VALUE);
				String ext = TextDrawer.detectExtension(input, 1);
				if (StringUtils.isEmpty(ext)) {
					throw new IOException(MessageFormatter.formatErrorMessage(keys[13], new String[0]));
				}
				input.reset();
				
				// Copie du fichier avec le nom qui contient l'extension obtenue
				file = FileManager.createFile(generateFileNameWithExtension(ext), false);
			}
			// Créé le fichier avec le contenu de la ressource image ou vidéo
			// d'origine
			StreamUtils.copyToFile(input, file);

			return file.getPath();
		} finally {
			if (input!=null) {
				try {
					input.close();
				} catch (IOException e) {
					// RAS
				} finally {
					input = null;
				}
			}
		}
	}
	/**
	 * Méthode permettant d'ouvrir un sélecteur pour choisir une photo ou une
	 * vidéo (une seule ressource) et transmettre le résultat à un callback.
	 * <p>
	 * Le résultat correspond au chemin complet de la ressource.
	 * 
	 * @param nType
	 *            peut prendre en valeur 1 pour un choix de prioritaire pour une
	 *            photo, 2 pour une vidéo et -2147483648 alors pour choisir
	 *            toutes les ressources.
	 * @param source
	 *            la source du callback transmis pour la prise de photo-vidéo.
	 * @throws MediaException
	 *             une exception est déclanchée en cas d'erreur
	 */
	public static final void pickMedia(int nType, CallbackSource source) throws MediaException {
		WDCallback callback = WDCallback.findCallbackFlag(source, -1, true);
		if (DeviceUtils.isAtLeastVersion(AndroidVersion.MARSHMALLOW)) {
			// Demande des permissions nécessaires à partir d'Android 6
			try {
				AppManager.getInstance().requestPermissions(new String[]{keys[16],keys[15]});
			} catch (PermissionException e) {
				throw new MediaException(e.getMessage(), 101794);
			}
		}
		ChooserResultReceiver receiver = new ChooserResultReceiver(nType, callback);
		try {
			startChooser(nType, receiver);
		} catch (MediaException e) {
			throw new MediaException(MessageFormatter.formatErrorMessage(keys[14], new String[0]), e.getMessage());
		}
	}
	/**
	 * Permet de récupérer le chemin d'accès à une ressource multimédia
	 * d'un certain type: photo ou vidéo.
	 * 
	 * @param nType	peut être égal à {@link #FLAG_IMAGE} ou {@link #FLAG_VIDEO}.
	 * @return	le chemin d'accès à la ressource.
	 * @throws MediaException	une exception est déclenchée en cas d'erreur.
	 */
	public static final String pickMediaPath(int nType) throws MediaException {
		if (DeviceUtils.isAtLeastVersion(AndroidVersion.MARSHMALLOW)) {
			// Demande des permissions nécessaires à partir d'Android 6
			try {
				AppManager.getInstance().requestPermissions(new String[]{keys[16],keys[15]});
			} catch (PermissionException e) {
				throw new MediaException(e.getMessage(), 101794);
			}
		}
		BackgroundTask task = new MediaPickTask(nType);
		try {
			task.executeAndWait();
		} catch (Exception e) {
			throw new MediaException(MessageFormatter.formatErrorMessage(keys[14], new String[0]), e.getMessage());
		}
		return task.getResult().toString();
	}
	/**
	 * Méthode interne permettant d'obtenir le chemin réel d'une ressource
	 * photo ou vidéo suivant son type (S'il est possible).
	 * 
	 * @param uri
	 *            URI donnée par l'application de sélection.
	 * @param nType
	 *            le type de la ressource à rechercher (image ou vidéo)
	 * @return le chemin complet de la ressource ou null si rien n'a été trouvé.
	 */
	private static final String resolveMediaPath(Uri uri, int nType) {
		String[] projs = { nType==FLAG_VIDEO?keys[11]:keys[11] };
		String path = null,fileName = null;
		Cursor cursor = null;
		
		try {
			AppManager app = AppManager.getInstance();
			// Obtention du nom du fichier de la ressource d'origine.
			cursor = app.getResolver().query(uri, null, null, null, null);
			if (cursor.moveToFirst()) {
				String data = cursor.getString(0);

				// Extraction du nom du fichier de la ressource retournée
				int nSlachIndex = data!=null?data.lastIndexOf(""):-1;
				if (nSlachIndex>=0) {
					fileName = data.substring(nSlachIndex + 1);
				}
			}
			if (cursor!=null && !cursor.isClosed()) {
				cursor.close();
			}
			// Obtention du chemin de la ressource dans le contenant de données
			// multimédia
			if (!StringUtils.isEmpty(fileName)) {
				// Recherche via le nom du fichier dans le contenant externe, par type de média
				Uri baseUri = nType==FLAG_VIDEO?MediaStore.Video.Media.EXTERNAL_CONTENT_URI:MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				cursor = app.getResolver().query(baseUri, projs, keys[12], new String[] { fileName }, null);
				if (cursor.moveToFirst()) {
					path = cursor.getString(cursor.getColumnIndex(projs[0]));
				}
				if (cursor!=null && !cursor.isClosed()) {
					cursor.close();
				}
				if (path==null) {
					// Recherche via le nom du fichier dans le contenant interne, par type de média
					baseUri = nType==FLAG_VIDEO?MediaStore.Video.Media.INTERNAL_CONTENT_URI:MediaStore.Images.Media.INTERNAL_CONTENT_URI;
					cursor = app.getResolver().query(baseUri, projs, keys[12], new String[] { fileName }, null);
					if (cursor.moveToFirst()) {
						path = cursor.getString(cursor.getColumnIndex(projs[0]));
					}
					if (cursor!=null && !cursor.isClosed()) {
						cursor.close();
					}
				}
			}
			if (path==null) {
				// Recherche dans l'URI d'origine en dernier recours.
				cursor = app.getResolver().query(uri, projs, null, null, null);
				if (cursor!=null && cursor.moveToFirst()) {
					path = cursor.getString(cursor.getColumnIndex(keys[11]));
				}
				if (cursor!=null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		} finally {
			if (cursor!=null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return path;
	}
	/**
	 * Méthode interne permettant de gérer le résultat de la sélection d'une
	 * ressource média. Un résultat sur la sélection de photo seule ou de vidéo
	 * seule.
	 * 
	 * @param data
	 *            intent contenant les données de réponse du sélecteur.
	 * @param nType
	 *            le type de ressources à gérer (image ou vidéo).
	 * @return le chemin de la ressource si cela a fonctionné, une chaîne vide sinon.
	 * @throws SizedEntry
	 *             l'exception est renvoyée au code WDL pour être gérée.
	 * @throws IOException
	 *             l'exception est renvoyée au code WDL pour être gérée.
	 */
	static String getPickedPath(Intent data, int nType) throws SizedEntry, IOException {
		String path = "";
		
		if (data.getIntExtra(keys[10], Activity.RESULT_CANCELED) == Activity.RESULT_OK) {
			Uri uri = (Uri)data.getParcelableExtra(keys[9]);
			if ((nType & FLAG_VIDEO)!=0) {
				// Vidéo
				path = resolveMediaPath(uri, FLAG_VIDEO);
				if (StringUtils.isEmpty(path)) {
					// Rapatriement de la vidéo sélectionnée dans un
					// fichier temporaire dans le cache de l'application.
					path = copyToCache(uri);
				}
			} else {
				// Photo
				String photoPath = resolveMediaPath(uri, FLAG_IMAGE);
				path = copyToFile(uri,photoPath);
			}
		}
		return path;
	}
	/**
	 * Permet de générer un nom unique pour un fichier en cache.
	 */
	protected static final String generateFileName() {
		return StringUtils.format(keys[8], new String[]{String.valueOf(System.currentTimeMillis())});
	}
	/**
	 * Permet de générer un nom unique pour un fichier avec extension dans le
	 * cache.
	 */
	protected static final String generateFileNameWithExtension(String ext) {
		return StringUtils.format(keys[7], new String[]{String.valueOf(System.currentTimeMillis()), ext.toLowerCase()});
	}
	private static String decode(char[] chars){
		int length = chars.length;
		for (int i = 0; length > i; ++i) {
			int value = chars[i];
			int position = i % 5;
			int key = (position != 0?(position != 1?(position != 2?(position != 3?102:38):107):102):23);
			chars[i] = (char)(value ^ key);
		}
		return new String(chars).intern();
	}
	private static char[] toChars(String text){
		char[] result = text.toCharArray();
		if (result.length == 1) {
			result[0] ^= 102;
		}
		return result;
	}
}
