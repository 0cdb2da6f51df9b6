/*
 * Copies the content behind a Uri off the main thread, either into memory or into a file, and
 * reports through a callback. doInBackground takes the Uri, an optional destination and an
 * optional MIME type. It settles on a type the resolver can stream, opens the stream with
 * UriHelper.openStream2, and returns the bytes or the written file's absolute path. Any exception
 * is kept in failure, and an empty value of the matching kind is returned. onPostExecute runs on
 * the UI thread, reports the kept error, then calls the callback.
 */
package fr.pcsoft.wdjava.uri;

import android.net.Uri;
import android.os.AsyncTask;
import android.webkit.MimeTypeMap;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FileManager;

import java.io.File;
import java.io.InputStream;

final class StreamSaveTask extends AsyncTask<Object,Void,Object> {

	final WDCallback	callback;
	private String		mimeType	= STRINGS[3];
	/**
	 * Written on the worker thread and read in onPostExecute; AsyncTask orders the two.
	 */
	private Throwable	failure	= null;


	StreamSaveTask(WDCallback pCallback) {
		super();
		callback = pCallback;
	}

	@Override
	protected Object doInBackground(Object... params) {
		final Uri uri =  (Uri) params[0];
		final String destFile = params[1]!=null?params[1].toString():null;
		// This overwrites the field's initial value; a null third parameter leaves mimeType null.
		mimeType = params[2]!=null?params[2].toString():null;
		try {
			final String[] types = AppManager.getInstance().getResolver().getStreamTypes(uri,STRINGS[3]);
			// A requested type must match a listed stream type, ignoring case, and takes the
			// listed spelling; with no request, the first listed type is used. If nothing is
			// listed, the request passes on unchanged.
			if(types!=null && types.length>0) {
				if(!StringUtils.isEmpty(mimeType)) {
					int i = 0;
					boolean trouve = false;
					for(i=0;i<types.length;i++) {
						if(types[i].equalsIgnoreCase(mimeType)) {
							mimeType = types[i];
							trouve = true;
							break;
						}
					}
					if(!trouve) {
						throw new UriError(MessageFormatter.format(STRINGS[1],mimeType));
					}
				} else {
					mimeType = types[0];
				}
			}
			final InputStream source = UriHelper.openStream2(uri,mimeType);
			// An empty or null destination returns the content as a byte array.
			if(StringUtils.isEmpty(destFile)) {
				return StreamUtils.readBytes(source);
			}
			File file = FileManager.toFile(destFile);
			// For a directory, the name is the last path segment of the Uri's display name. An
			// empty, "." or ".." name falls back to STRINGS[2] plus the current milliseconds. The
			// MIME type's extension is appended when known.
			if(file.isDirectory()) {
				String fileName = UriHelper.getUriInfo(uri,1);
				if(!StringUtils.isEmpty(fileName)) {
					fileName = new File(fileName).getName();
				}
				if(StringUtils.isEmpty(fileName) || fileName.equals(".") || fileName.equals("..")) {
					fileName = STRINGS[2]+System.currentTimeMillis();
				}
				final String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
				fileName = StringUtils.isEmpty(ext)?fileName:fileName+""+ext;
				file = FileManager.prepareFile(new File(file.getPath(),fileName));
			}
			File returnFile = FileManager.resolveFile(file.getAbsolutePath(),false);
			StreamUtils.copyToFile(source,returnFile);
			return returnFile.getAbsolutePath();
		} catch(final Exception e) {
			failure = e;
			// The empty value matches the requested mode, so onPostExecute still takes the same
			// callback branch.
			return StringUtils.isEmpty(destFile)?new byte[0]:"";
		}
	}

	@Override
	protected void onPostExecute(Object source) {
		if(failure!=null) {
			WDErreurManager.traiterErreur(WDAppelContexte.getContexte(),MessageFormatter.format(STRINGS[0]),failure.getMessage());
		}
		// A stored failure marks the call unsuccessful even though an empty result object is
		// present.
		final boolean isOk = source!=null&&failure==null;
		if(source instanceof byte[]) {
			String mimeInfo = "";
			if(isOk) {
				final String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
				// mimeInfo has the same type, tab, extension layout that UriHelper.getUriInfo
				// returns for types; it stays empty on failure.
				mimeInfo = mimeType+"\t"+""+(ext==null?"":ext);
			}
			callback.execute(2,new WDObjet[]{WDCallback.fromBoolean(isOk),WDCallback.fromBytes((byte[]) source),WDCallback.fromString(mimeInfo)});
		} else {
			final String data = source!=null?source.toString():"";
			callback.execute(2,new WDObjet[]{WDCallback.fromBoolean(isOk),WDCallback.fromString(data)});
		}
	}

	private final static String[] STRINGS = {
		/* 0 */ decodeChars(toCharArray("")),
		/* 1 */ decodeChars(toCharArray("")),
		/* 2 */ decodeChars(toCharArray("")),
		/* 3 */ decodeChars(toCharArray(""))
	};



	// Decodes an obfuscated string literal
	private static String decodeChars(final char[] pChars) {
		final int sze = pChars.length;
		for(int i=0;sze>i;i++) {
			pChars[i] = (char)(pChars[i]^ (new char[]{'q','J','z',14,16}[i%5]));
		}
		return new String(pChars).intern();
	}

	private static char[] toCharArray(String pStr) {
		final char[] chars = pStr.toCharArray();
		if(chars.length==1) {
			chars[0] = (char)(chars[0]^16);
		}
		return chars;
	}
}
