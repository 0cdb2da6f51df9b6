/*
 * Static helpers for Uri values. pickUri builds a picking intent from a list of types and runs it
 * through PickUriTask, either with a callback or by blocking. getUriInfo answers name, size and
 * type queries for two schemes. saveUri starts a StreamSaveTask, which in turn uses getUriInfo and
 * openStream2. openStream2 picks a typed asset descriptor, a plain resolver stream or a URL
 * stream, depending on the scheme, the reported type and virtual-document status.
 */
package fr.pcsoft.wdjava.uri;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.file.FileMimeUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

public class UriHelper {

	/**
	 * Mode codes for getUriInfo; StreamSaveTask passes 1 directly for the name.
	 */
	private final static int MODE_NAME		= 1;
	private final static int MODE_SIZE		= 2;
	private final static int MODE_TYPE		= 3;
	private final static int MODE_STREAM_TYPES	= 4;

	/**
	 * Type tokens that pickUri keeps as given instead of treating them as extensions.
	 */
	private static final String FIXED_VALUE_0	= decodeChars(toCharArray(""));
	private static final String FIXED_VALUE_1	= decodeChars(toCharArray(""));
	private static final String FIXED_VALUE_2	= decodeChars(toCharArray(""));

	private final static String[] STRINGS = {
		/* 0 */ decodeChars(toCharArray("")),
		/* 1 */ decodeChars(toCharArray("")),
		/* 2 */ decodeChars(toCharArray("")),
		/* 3 */ decodeChars(toCharArray("")),
		/* 4 */ decodeChars(toCharArray("")),
		/* 5 */ decodeChars(toCharArray("")),
		/* 6 */ decodeChars(toCharArray("")),
		/* 7 */ decodeChars(toCharArray("")),
		/* 8 */ decodeChars(toCharArray("")),
		/* 9 */ decodeChars(toCharArray("")),
		/* 10 */ decodeChars(toCharArray("")),
		/* 11 */ decodeChars(toCharArray("")),
		/* 12 */ decodeChars(toCharArray("")),
		/* 13 */ decodeChars(toCharArray(""))
	};

	/**
	 * Returns null when a callback is given, because the Uri arrives through it; otherwise blocks.
	 * A UriError from the task is rethrown, other exceptions go to
	 * WDErreurManager.handleException, and getResult is returned.
	 */
	public static Uri pickUri(WDCallback pCallback,String pType) throws UriError {

		Intent intent = new Intent(STRINGS[12]);
		List<String> oTypes = new LinkedList<String>();
		if(!StringUtils.isEmpty(pType)) {
			for(final String type : StringUtils.split(pType)) {
				// Reserved values are kept as they are; a bare extension is converted to a MIME type
				String typeMime = type;
				// A slash after the first character marks a MIME type: "image/png" is kept, while
				// "pdf" goes through FileMimeUtils. Tokens that map to nothing are dropped.
				if(!type.equals(FIXED_VALUE_0) && !type.equals(FIXED_VALUE_1) && !type.equals(FIXED_VALUE_2) && type.indexOf('/') <= 0) {
					typeMime = FileMimeUtils.getMimeType(type);
				}
				if(!StringUtils.isEmpty(typeMime)) {
					oTypes.add(typeMime);
				}
			}
		}
		// No types sets STRINGS[6]; one type is set directly; several set STRINGS[6] and put the
		// whole array as an extra.
		if(oTypes.isEmpty()) {
			intent.setType(STRINGS[6]);
		} else if(oTypes.size()==1) {
			intent.setType(oTypes.get(0));
		} else {
			intent.setType(STRINGS[6]);
			final String[] mTypes = oTypes.toArray(new String[oTypes.size()]);
			intent.putExtra(STRINGS[11],mTypes);
		}

		BackgroundTask<Uri> task = new PickUriTask(intent);
		if(pCallback!=null) {
			task.startWithCallback(pCallback);
		} else {
			try {
				task.executeAndWait();
			} catch(final Exception ex) {
				if(ex instanceof UriError) {
					throw (UriError) ex;
				} else {
					WDErreurManager.handleException(ex);
				}
			}
			return task.getResult();
		}
		return null;
	}

	/**
	 * Schemes are compared ignoring case. A null or unmatched scheme, or an unknown mode, raises
	 * UriError.
	 */
	public static String getUriInfo(Uri pUri,int pMode) throws UriError {
		final String scheme = pUri.getScheme();
		if(scheme!=null && scheme.equalsIgnoreCase(STRINGS[7])) {
			switch(pMode) {
				case MODE_NAME :
				case MODE_SIZE :
					Cursor cursor = null;
					try {
						// Name and size come from one query row with two columns; finally closes
						// the cursor on every path, including the returns inside try.
						cursor = AppManager.getInstance().getResolver().query(pUri,new String[]{STRINGS[2],STRINGS[9]},null,null,null);
						if(cursor!=null && cursor.moveToFirst()) {
							if(pMode==MODE_NAME) {
								final String name = cursor.getString(0);
								// An empty name is returned as is; otherwise it goes through
								// FileManager.getFileInfo with code 4.
								return StringUtils.isEmpty(name)? name:FileManager.getFileInfo(name, 4);
							}
							// A null size column yields STRINGS[5] instead of failing.
							return cursor.isNull(1)?STRINGS[5]:cursor.getString(1);
						}
					} finally {
						if(cursor!=null){cursor.close();}
					}
					// Reached only when the query gives no cursor or no row; the error carries the
					// mode.
					throw new UriEmptyInfoError(MessageFormatter.format(STRINGS[3]),pMode);
				case MODE_TYPE :
				case MODE_STREAM_TYPES :
					final ContentResolver resolver = AppManager.getInstance().getResolver();
					if(pMode==MODE_STREAM_TYPES) {
						final String[] oTypes = resolver.getStreamTypes(pUri,STRINGS[6]);
						if(oTypes==null){return "";}
						final StringBuilder sToReturn = new StringBuilder();
						for(String type : oTypes) {
							// Entries are joined with STRINGS[1], each as type, tab, extension
							// (empty when unknown), for example "t1\te1", the separator, then
							// "t2\te2".
							if(sToReturn.length()>0) {sToReturn.append(STRINGS[1]);}
							final String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
							sToReturn.append(type)
										.append("\t")
										.append(ext==null?"":ext);
						}
						return sToReturn.toString();
					} else {
						final String type = resolver.getType(pUri);
						if(!StringUtils.isEmpty(type)) {
							final String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
							return type+"\t"+(ext==null?"":ext);
						}
						return "";
					}
				default :
					throw new UriError(MessageFormatter.format(STRINGS[10]));
			}
		}
		if(scheme!=null && scheme.equalsIgnoreCase(STRINGS[8])) {
			final String path = pUri.getPath();
			switch(pMode) {
				case MODE_NAME :
					return FileManager.getFileInfo(path,4);
				case MODE_SIZE :
					final File file = FileManager.toFile(path);
					return file.exists()?String.valueOf(file.length()):STRINGS[5];
				case MODE_TYPE:
				case MODE_STREAM_TYPES :
					final String ext = FileManager.getFileInfo(path,8);
					// Both type modes return one entry built from the path's extension, with its
					// first character dropped before the lookup; no extension gives "".
					return StringUtils.isEmpty(ext)?"":MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.substring(1))+"\t"+ext;
				default :
					throw new UriError(MessageFormatter.format(STRINGS[10]));
			}
		}
		throw new UriError(MessageFormatter.format(STRINGS[4]));
	}

	public static void saveUri(Uri pUri,String pDestination,CallbackSource pSource,String pMimeType) {
		// Text from the first tab on is cut off, so a "type\textension" value from getUriInfo can
		// be passed back directly.
		final int i = pMimeType!=null?pMimeType.indexOf("\t"):-1;
		final String mimeType = i>=0?pMimeType.substring(0,i):pMimeType;
		final WDCallback callback = WDCallback.findCallbackChecked(pSource,-1,1);
		new StreamSaveTask(callback).execute(pUri,pDestination,mimeType);
	}

	private static boolean isVirtualDocument(Uri pUri,ContentResolver pResolver) {
		// Before Nougat, and for Uris that are not documents, the answer is always false.
		if(!DeviceUtils.isAtLeastVersion(AndroidVersion.NOUGAT)){return false;}

		if(!DocumentsContract.isDocumentUri(AppManager.getInstance().getContext(), pUri)) {
			return false;
		}
		boolean isVirtual = false;
		Cursor cursor = null;
		try {
			cursor = pResolver.query(pUri,new String[]{
					STRINGS[0]
			},null,null,null);
			if(cursor==null|| !cursor.moveToFirst()) {
				return false;
			}
			final int flags = cursor.getInt(0);
			// The first column holds integer flags; only the virtual-document bit is tested.
			isVirtual = (flags & DocumentsContract.Document.FLAG_VIRTUAL_DOCUMENT) != 0;
		} finally {
			if(cursor!=null){cursor.close();}
		}
		return isVirtual;
	}

	static InputStream openStream2(Uri pUri,String pMimeType) throws UriError {
		try {
			final ContentResolver resolver = AppManager.getInstance().getResolver();
			if(pUri.getScheme()!=null && pUri.getScheme().equalsIgnoreCase(STRINGS[7])) {
				final String type			= resolver.getType(pUri);
				// A null reported type counts as different from the requested one.
				final boolean differentType	= type==null||!type.equalsIgnoreCase(pMimeType);
				final boolean virtualDocument	= UriHelper.isVirtualDocument(pUri,resolver);
				// Virtual documents, and content whose reported type differs, open through a typed
				// asset descriptor for pMimeType; the rest use the plain resolver stream.
				if(virtualDocument||differentType) {
					final AssetFileDescriptor fileDescriptor = resolver.openTypedAssetFileDescriptor(pUri,pMimeType,null);
					return fileDescriptor.createInputStream();
				} else {
					return resolver.openInputStream(pUri);
				}
			} else {
				// Network URLs open through java.net.URL; anything else goes to the resolver.
				if(URLUtil.isNetworkUrl(pUri.toString())) {
					return new URL(pUri.toString()).openStream();
				} else {
					return resolver.openInputStream(pUri);
				}
			}
		} catch(final IOException e) {
			// Only IOException is wrapped in UriError; other exceptions propagate.
			throw new UriError(MessageFormatter.format(STRINGS[13],e.getMessage()));
		}
	}


	// Decodes an obfuscated string literal
	private static String decodeChars(final char[] pChars) {
		final int sze = pChars.length;
		for(int i=0;sze>i;i++) {
			pChars[i] = (char)(pChars[i]^ (new char[]{118,'(','!','/',0x78}[i%5]));
		}
		return new String(pChars).intern();
	}

	private static char[] toCharArray(String pStr) {
		final char[] chars = pStr.toCharArray();
		if(chars.length==1) {
			chars[0] = (char)(chars[0]^0x78);
		}
		return chars;
	}
}
