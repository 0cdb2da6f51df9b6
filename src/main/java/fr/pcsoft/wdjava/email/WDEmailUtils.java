/*
 * Provides static e-mail helpers. sendMailIntent builds an Android intent that opens a mail
 * application to compose a message. Every other method forwards its arguments to native code
 * through WDJNIHelper, using a fixed pair of integers to select the native routine. Wrappers that
 * take a session object first resolve it with checkType, trying one or more classes in a fixed
 * order. Most of them fall back to the object's string value when no class matches. In many
 * wrappers a null WDEmail removes its identifier from the argument list. The text constants live
 * in a static array that the class initializer fills once, before any method runs.
 */
package fr.pcsoft.wdjava.email;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.CoreException;
import fr.pcsoft.wdjava.core.poo.JniObject;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.WDAppUtils;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.jauge.JaugeProgress;

import java.io.File;
import java.util.ArrayList;

/**
 * Utilitaires propres a la gestion du courrier electronique.
 */
public class WDEmailUtils {
	/**
	 * Modes acceptes par {@link #setMailState(WDObjet, WDEmail, String, int)} et {@link #setEmailProperty(WDObjet, WDEmail, String, int)}.
	 */
	public static final int MODE_ONE = 1;
	public static final int MODE_TWO = 2;
	public static final int MODE_THREE = 3;
	public static final int MODE_FOUR = 4;
	
	
	/*
	* Tableau des constantes textes de la classe, stockees chiffrees.
	*/
	private static final String[] strings;
	
	/**
	 * sendAction is the intent action tried first when more than one attachment is present; see
	 * sendMailIntent.
	 */
	private static final String contentKey, sendAction;
	
	static {
		// Each constant comes from decode, which XORs the characters of toCharArray's result in
		// place. The initializer runs once when the class loads, so every constant is ready before
		// any static method reads it.
		contentKey = decode(toCharArray(""));
		sendAction = decode(toCharArray(""));
		
		// There are twelve slots, indexed 0 to 11 by the methods below, and each index has a fixed
		// role. For example, slot 9 is parsed as the intent data URI and slot 11 is the
		// single-message action in sendMailIntent.
		String[] str = new String[12];
		str[0] = decode(toCharArray(""));
		str[1] = decode(toCharArray(""));
		str[2] = decode(toCharArray(""));
		str[3] = decode(toCharArray(""));
		str[4] = decode(toCharArray(""));
		str[5] = decode(toCharArray(""));
		str[6] = decode(toCharArray(""));
		str[7] = decode(toCharArray(""));
		str[8] = decode(toCharArray(""));
		str[9] = decode(toCharArray(""));
		str[10] = decode(toCharArray(""));
		str[11] = decode(toCharArray(""));
		// The field is assigned only after every slot is filled, so the final field never holds a
		// partly built array.
		strings = str;
	}
	
	/**
	 * Builds a mail intent and starts it through ActivityProvider. With arguments, they are read
	 * by position: _when[0] is the only recipient, _when[1] goes under the same key as the
	 * subject, and _when[2] under the same key as the message. Missing or null entries count as
	 * empty, and empty values are not put. Without arguments, the content comes from
	 * WDVariableEmail's recipients, subject, message and attachments. A CoreException is thrown
	 * when no activity can handle the single-message action.
	 */
	public final static void sendMailIntent(String... _when) throws CoreException {
		Intent intent=new Intent();
		// The data is set before either branch, so resolveActivity below matches against this URI
		// as well as the action.
		intent.setData(Uri.parse(strings[9]));
		if(_when!=null && _when.length>0) {
			intent.setAction(strings[11]);
			// The recipient extra is always an array, even for one address. A null first entry
			// gives a one-element array holding an empty string.
			intent.putExtra(strings[8], new String[]{_when[0]!=null?_when[0]:""});
			
			// Example: _when = {a, null} gives an empty text here, so no subject extra is put. A
			// length of 1 gives the same result.
			String text=(_when.length>1 && _when[1]!=null)?_when[1]:"";
			if(!text.equals("")) {
				intent.putExtra(strings[3], text);
			}
			text=(_when.length>2 && _when[2]!=null)?_when[2]:"";
			if(!text.equals("")) {
				intent.putExtra(strings[7], text);
			}
		}
		else {
			boolean multiAttachment=(WDVariableEmail.getNbAttache().getInt()>1);
			// Multi-attachment mode needs two things: more than one attachment, and an installed
			// activity for sendAction with type strings[6]. The && short-circuits, so action and
			// type are set here only when there are several attachments.
			boolean multiIntent=(multiAttachment && (intent.setAction(sendAction).setType(strings[6]).resolveActivity(AppManager.getInstance().getPackageMgr())!=null));
			// Otherwise the intent switches to the single-message action. If nothing resolves it,
			// the exception ends the method before any extra is added and before startActivity.
			if(!multiIntent) {
				intent.setAction(strings[11]);
				if(intent.resolveActivity(AppManager.getInstance().getPackageMgr())==null) {
					throw new CoreException(MessageFormatter.getFormattedString(strings[4]));
				}
			}
			
			// WDVariableEmail lists are 1-based, so get(i) for i from 1 to n is stored at i-1. A
			// count of 0 leaves the extra unset.
			int n=WDVariableEmail.getNbDestinataire().getInt();
			if(n>0) {
				String[] dest=new String[n];
				for(int i=1;i<=n;i++) {
					dest[i-1]=WDVariableEmail.getDestinataire().get(i).getString();
				}
				intent.putExtra(strings[8], dest);
			}
			n=WDVariableEmail.getNbCc().getInt();
			if(n>0) {
				String[] dest=new String[n];
				for(int i=1;i<=n;i++) {
					dest[i-1]=WDVariableEmail.getCc().get(i).getString();
				}
				intent.putExtra(strings[5], dest);
			}
			// The Cci and Bcc lists are merged into one array under strings[10]. Cci entries fill
			// 0 to n1-1 and Bcc entries follow. Example: n1=2 and n2=1 give dest[0] and dest[1]
			// from Cci and dest[2] from Bcc.
			int n1=WDVariableEmail.getNbCci().getInt();
			int n2=WDVariableEmail.getNbBcc().getInt();
			n=n1+n2;
			if(n>0) {
				String[] dest=new String[n];
				for(int i=1;i<=n1;i++) {
					dest[i-1]=WDVariableEmail.getCci().get(i).getString();
				}
				for(int i=1;i<=n2;i++) {
					dest[i+n1-1]=WDVariableEmail.getBcc().get(i).getString();
				}
				intent.putExtra(strings[10], dest);
			}
			
			String text=WDVariableEmail.getSujet().getString();
			if(!text.equals("")) {
				intent.putExtra(strings[3], text);
			}
			
			text=WDVariableEmail.getMessage().getString();
			if(!text.equals("")) {
				intent.putExtra(strings[7], text);
			}
			
			// Collects every attached URI so that read access can be granted below. It stays empty
			// when no listed file exists.
			ArrayList<Uri> attachments=new ArrayList<Uri>();
			if(multiIntent) {
				String path;
				int nb=WDVariableEmail.getNbAttache().getInt();
				// Each non-empty path that exists on disk becomes a URI through
				// WDAppUtils.getFileUri. Missing files are skipped without error, so the list can
				// be shorter than nb.
				for(int i=1;i<=nb;i++) {
					 path=WDVariableEmail.getAttache().get(i).getString();
					 if(!path.equals("")) {
						 File filePath=FileManager.getFile(path);
						 if(filePath.exists()) {
							 attachments.add(WDAppUtils.getFileUri(filePath));
						 }
					 }
				}
				// If no file was found, the list extra is not put at all.
				if(attachments.size()>0) {
					intent.putParcelableArrayListExtra(strings[2], attachments);
				}
			}
			else if(WDVariableEmail.getNbAttache().getInt()>0) {
				// Single-intent mode sends only the first attachment (index 1). This also happens
				// when several files were listed but no activity resolved the multi-attachment
				// intent.
				String path=WDVariableEmail.getAttache().get(1).getString();
				if(!path.equals("")) {
					File filePath=FileManager.getFile(path);
					if(filePath.exists()) {
						Uri uri=WDAppUtils.getFileUri(filePath);
						intent.putExtra(strings[2], uri);
						attachments.add(uri);
					}
				}
			}
			if(!attachments.isEmpty()) {
				// Les applications capables de traiter l'intent recoivent le droit de lire les pieces jointes
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				Context ctx=AppManager.getInstance().getContext();
				// Besides the flag, each package whose activity matches the finished intent under
				// MATCH_DEFAULT_ONLY gets an explicit read grant for every attached URI. The
				// grants are made before startActivity, and the query uses the fully built intent,
				// so its action, data and type all take part in the match.
				for(ResolveInfo rsi:ctx.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
					String pk=rsi.activityInfo.packageName;
					for(Uri uri:attachments) {
						ctx.grantUriPermission(pk, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
					}
				}
			}
		}
		// Both branches reach this call. Only the no-argument branch can stop earlier, when no
		// activity resolves.
		ActivityProvider.startActivity(intent, null);
	}

	/**
	 * Returns the native result unchanged; _nMode is passed through without any check.
	 */
	public final static int getServerInfo(String _sServer, int _nMode) throws WDJNIException {
		return WDJNIHelper.callInt(10, 318, _sServer, _nMode);
	}
	
	/**
	 * With a null e-mail the identifier is left out, so the native routine gets three arguments
	 * instead of four.
	 */
	public final static void setEmailHeader(WDEmail _eEmail, String _sName, String _sValue, int _nIndex) throws WDJNIException {
		if(_eEmail!=null) {
			WDJNIHelper.callVoid(10, 163, _eEmail.getIdentifiantJNI(), _sName, _sValue, _nIndex);
		}
		else {
			WDJNIHelper.callVoid(10, 163, _sName, _sValue, _nIndex);
		}
	}

	/**
	 * IMAP is tried before POP3. When neither matches, the session's string value is sent in place
	 * of an identifier.
	 */
	public final static long[] getMailIds(WDObjet _oSession, int _nMode) throws WDJNIException {
		JniObject o = _oSession.checkType(WDEmailSessionIMAP.class);
		if(o==null) {
			o = _oSession.checkType(WDEmailSessionPOP3.class);
		}
		long[] rc;
		if(o!=null) {
			rc = WDJNIHelper.callLongArray(10, 319, o.getIdentifiantJNI(), _nMode);
		}
		else {
			rc = WDJNIHelper.callLongArray(10, 319, _oSession.getString(), _nMode);
		}
		return rc;
	}

	public final static int getLastError() throws WDJNIException {
		return WDJNIHelper.callInt(10, 125);
	}
	
	/**
	 * Takes an error number, such as the value from getLastError, and returns the native text for
	 * it.
	 */
	public final static String getLastErrorMessage(int _nError) throws WDJNIException {
		return WDJNIHelper.callString(10, 23, _nError);
	}

	/**
	 * The credentials and server settings are passed to native in this order, and the boolean is
	 * the native result.
	 */
	public final static boolean loginServer(String _sUserName, String _sPassword, String _sServer, int _nPort, int _nTimeOut) throws WDJNIException {
		return WDJNIHelper.callBoolean(10, 69, _sUserName, _sPassword, _sServer, _nPort, _nTimeOut);
	}

	/**
	 * IMAP, POP3 and SMTP are checked in that order, and all three call the same routine with the
	 * matched object's identifier. An object that matches none of them is sent as its string
	 * value.
	 */
	public final static int getSessionStatus(WDObjet _oSession) throws WDJNIException {
		int rc;
		WDEmailSessionIMAP imap = _oSession.checkType(WDEmailSessionIMAP.class);
		if(imap!=null) {
			rc = WDJNIHelper.callInt(10, 24, imap.getIdentifiantJNI());
		}
		else {
			WDEmailSessionPOP3 pop = _oSession.checkType(WDEmailSessionPOP3.class);
			if(pop!=null) {
				rc = WDJNIHelper.callInt(10, 24, pop.getIdentifiantJNI());
			}
			else {
				WDEmailSessionSMTP smtp = _oSession.checkType(WDEmailSessionSMTP.class);
				if(smtp!=null) {
					rc = WDJNIHelper.callInt(10, 24, smtp.getIdentifiantJNI());
				}
				else {
					rc = WDJNIHelper.callInt(10, 24, _oSession.getString());
				}
			}
		}
		return rc;
	}

	/**
	 * The attachment name is resolved to a path through FileManager before it goes to native.
	 * _eEmail must not be null, because its identifier is read in every case.
	 */
	public final static int getAttachmentSize(WDEmail _eEmail, String attachment) throws WDJNIException {
		return WDJNIHelper.callInt(10, 354, _eEmail.getIdentifiantJNI(), FileManager.getFile(attachment).getPath());
	}

	/**
	 * A null session removes the session identifier. _nEmailId is dereferenced in both branches,
	 * so it must not be null.
	 */
	public final static boolean hasMailTag(WDEmailSessionIMAP _nSession, WDEmail _nEmailId, String tag) throws WDJNIException {
		boolean rc;
		if(_nSession!=null) {
			rc = WDJNIHelper.callBoolean(10, 396, _nSession.getIdentifiantJNI(), _nEmailId.getIdentifiantJNI(), tag);
		}
		else {					
			rc = WDJNIHelper.callBoolean(10, 396, _nEmailId.getIdentifiantJNI(), tag);
		}
		return rc;
	}
	
	public final static boolean connectServer(String _sUserName, String _sPassword, String _sServer, int _nPort,
			int _nTimeOut) throws WDJNIException
	{
		return WDJNIHelper.callBoolean(10, 376, _sUserName, _sPassword, _sServer, _nPort, _nTimeOut);
	}
	
	public final static boolean sendMessage(String _sFromName, String _sFrom, String _sTo, int _nPort, boolean _bIsSSL,
			int _nTimeout) throws WDJNIException
	{
		return WDJNIHelper.callBoolean(10, 70, _sFromName, _sFrom, _sTo, _nPort, _bIsSSL, _nTimeout);
	}

	/**
	 * With a null e-mail the native call receives no argument besides the routine selectors.
	 */
	public final static boolean isEmailValid(WDEmail _eEmail) throws WDJNIException {
		boolean rc;
		if(_eEmail!=null) {
			rc = WDJNIHelper.callBoolean(10, 314, _eEmail.getIdentifiantJNI());
		}
		else {
			rc = WDJNIHelper.callBoolean(10, 314);
		}
		return rc;
	}

	/**
	 * Maps _nMode to a native routine code (MODE_ONE to 74, MODE_TWO to 75, MODE_THREE to 73,
	 * MODE_FOUR to 72), then dispatches on the session type. Example: _nMode = 9 triggers the
	 * assertion and then uses 74.
	 */
	public final static boolean setMailState(WDObjet _oSession, WDEmail _eEmail, String sServer, int _nMode) throws WDJNIException {
		int code;
		switch(_nMode) {
			default:
				// Mode inconnu : signale puis se comporte comme MODE_ONE
				DebugAssertLog.alwaysFail(strings[0]);
			case MODE_ONE:
				code=74;
				break;
			case MODE_TWO:
				code=75;
				break;
			case MODE_THREE:
				code=73;
				break;
			case MODE_FOUR:
				code=72;
				break;
		}
		boolean rc=false;
		WDEmailSessionIMAP imap = _oSession.checkType(WDEmailSessionIMAP.class);
		// Only IMAP calls also pass sServer; the POP3 and string-session calls leave it out.
		if(imap!=null) {
			if(_eEmail!=null) {
				rc = WDJNIHelper.callBoolean(10, code, imap.getIdentifiantJNI(), _eEmail.getIdentifiantJNI(), sServer);
			}
			else {
				rc = WDJNIHelper.callBoolean(10, code, imap.getIdentifiantJNI(), sServer);
			}
		}
		else {
			WDEmailSessionPOP3 pop = _oSession.checkType(WDEmailSessionPOP3.class);
			if(pop!=null) {
				if(_eEmail!=null) {
					rc = WDJNIHelper.callBoolean(10, code, pop.getIdentifiantJNI(), _eEmail.getIdentifiantJNI());
				}
				else {
					rc = WDJNIHelper.callBoolean(10, code, pop.getIdentifiantJNI());
				}
			}
			else if(_eEmail!=null){
				rc = WDJNIHelper.callBoolean(10, code, _oSession.getString(), _eEmail.getIdentifiantJNI());
			}
			else {
				rc = WDJNIHelper.callBoolean(10, code, _oSession.getString());
			}
		}
		return rc;
	}
	
	/**
	 * Only IMAP is recognized here, so any other session, POP3 included, is passed as its string
	 * value. A null e-mail removes its identifier, and the port, header and value always follow in
	 * that order.
	 */
	public final static boolean addRecipient(WDObjet _oSession, WDEmail _nEmailId, int _nPort, String _sHeader, String _sValue) throws WDJNIException {
		boolean rc;
		WDEmailSessionIMAP imap = _oSession.checkType(WDEmailSessionIMAP.class);
		if(imap!=null) {
			if(_nEmailId!=null) {
				rc = WDJNIHelper.callBoolean(10, 249,
						imap.getIdentifiantJNI(),
						_nEmailId.getIdentifiantJNI(),
						_nPort,
						_sHeader,
						_sValue);
			}
			else {
				rc = WDJNIHelper.callBoolean(10, 249,
						imap.getIdentifiantJNI(),
						_nPort,
						_sHeader,
						_sValue);
			}
		}
		else if(_nEmailId!=null) {
			rc = WDJNIHelper.callBoolean(10, 249,
					_oSession.getString(),
					_nEmailId.getIdentifiantJNI(),
					_nPort,
					_sHeader,
					_sValue);
		}
		else {
			rc = WDJNIHelper.callBoolean(10, 249,
					_oSession.getString(),
					_nPort,
					_sHeader,
					_sValue);
		}
		return rc;
	}

	public final static String getSessionName(WDObjet _oSession) throws WDJNIException {
		String rc;
		WDEmailSessionIMAP imap = _oSession.checkType(WDEmailSessionIMAP.class);
		if(imap!=null) {
			rc = WDJNIHelper.callString(10, 248, imap.getIdentifiantJNI());
		}
		else {
			rc = WDJNIHelper.callString(10, 248, _oSession.getString());
		}
		return rc;
	}
	
	/**
	 * The e-mail identifier comes first when present, followed by the port.
	 */
	public final static boolean checkRecipient(WDEmail _eEmail, int _ePort) throws WDJNIException {
		boolean rc;
		if(_eEmail==null) {
			rc = WDJNIHelper.callBoolean(10, 313, _ePort);
		}
		else {
			rc = WDJNIHelper.callBoolean(10, 313, _eEmail.getIdentifiantJNI(), _ePort);
		}
		return rc;
	}

	/**
	 * A JaugeProgress is wrapped by WDJaugeJNI.create and passed as an object. Any other source is
	 * turned into a flag by WDCallback.findCallbackFlag with -1 and true. Either way, the native
	 * routine receives the value in the same argument slot, followed by _nId.
	 */
	public final static void setGaugeListener(CallbackSource _cbProc, int _nId) throws WDJNIException {
		if(_cbProc instanceof JaugeProgress) {
			WDJNIHelper.callVoid(10, 128, WDJaugeJNI.create((WDObjet)_cbProc), _nId);
		}
		else {
			WDJNIHelper.callVoid(10, 128, 
					WDCallback.findCallbackFlag(_cbProc, -1, true),
					_nId);
		}
	}

	/**
	 * IMAP sessions are sent by identifier, and every other object is sent as its string value.
	 */
	public final static boolean hasHeader(WDObjet _oSession, String _sEmail) throws WDJNIException {
		boolean rc;
		WDEmailSessionIMAP imap = _oSession.checkType(WDEmailSessionIMAP.class);
		if(imap!=null) {
			rc = WDJNIHelper.callBoolean(10, 247, imap.getIdentifiantJNI(), _sEmail);
		}
		else {
			rc = WDJNIHelper.callBoolean(10, 247, _oSession.getString(), _sEmail);
		}
		return rc;
	}

	/**
	 * Uses the same IMAP-or-string dispatch as hasHeader, with the field number passed last.
	 */
	public final static String getEmailField(WDObjet _oSession, int _nField) throws WDJNIException {
		String rc;
		WDEmailSessionIMAP imap = _oSession.checkType(WDEmailSessionIMAP.class);
		if(imap!=null) {
			rc = WDJNIHelper.callString(10, 244, imap.getIdentifiantJNI(), _nField);
		}
		else {
			rc = WDJNIHelper.callString(10, 244, _oSession.getString(), _nField);
		}
		return rc;
	}

	/**
	 * A null e-mail calls the same native routine with no identifier.
	 */
	public final static void releaseEmail(WDEmail _eEmail) throws WDJNIException {
		if(_eEmail!=null) {
			WDJNIHelper.callVoid(10, 146, _eEmail.getIdentifiantJNI());
		}
		else {
			WDJNIHelper.callVoid(10, 146);
		}
	}
	
	/**
	 * Uses the same dispatch as setMailState, but the modes map in ascending order: MODE_ONE gives
	 * 16, up to MODE_FOUR, which gives 19. Unknown modes use 16 after the assertion.
	 */
	public final static boolean setEmailProperty(WDObjet _oSession, WDEmail _eEmail, String sServer, int _nMode) throws WDJNIException {
		int code;
		switch(_nMode) {
			default:
				// Mode inconnu : signale puis se comporte comme MODE_ONE
				DebugAssertLog.alwaysFail(strings[0]);
			case MODE_ONE:
				code=16;
				break;
			case MODE_TWO:
				code=17;
				break;
			case MODE_THREE:
				code=18;
				break;
			case MODE_FOUR:
				code=19;
				break;
		}
		boolean rc=false;
		WDEmailSessionIMAP imap = _oSession.checkType(WDEmailSessionIMAP.class);
		if(imap!=null) {
			if(_eEmail!=null) {
				rc = WDJNIHelper.callBoolean(10, code, imap.getIdentifiantJNI(), _eEmail.getIdentifiantJNI(), sServer);
			}
			else {
				rc = WDJNIHelper.callBoolean(10, code, imap.getIdentifiantJNI(), sServer);
			}
		}
		else {
			WDEmailSessionPOP3 pop = _oSession.checkType(WDEmailSessionPOP3.class);
			if(pop!=null) {
				if(_eEmail!=null) {
					rc = WDJNIHelper.callBoolean(10, code, pop.getIdentifiantJNI(), _eEmail.getIdentifiantJNI());
				}
				else {
					rc = WDJNIHelper.callBoolean(10, code, pop.getIdentifiantJNI());
				}
			}
			else if(_eEmail!=null){
				rc = WDJNIHelper.callBoolean(10, code, _oSession.getString(), _eEmail.getIdentifiantJNI());
			}
			else {
				rc = WDJNIHelper.callBoolean(10, code, _oSession.getString());
			}
		}
		return rc;
	}

	/**
	 * _nAttributeId is always the last argument, whichever combination of session and e-mail is
	 * chosen.
	 */
	public final static boolean hasEmailAttribute(WDObjet _oSession, WDEmail _eEmail, int _nAttributeId) throws WDJNIException {
		boolean rc=false;
		WDEmailSessionIMAP imap = _oSession.checkType(WDEmailSessionIMAP.class);
		if(imap!=null) {
			if(_eEmail!=null) {
				rc = WDJNIHelper.callBoolean(10, 71, imap.getIdentifiantJNI(), _eEmail.getIdentifiantJNI(), _nAttributeId);
			}
			else {
				rc = WDJNIHelper.callBoolean(10, 71, imap.getIdentifiantJNI(), _nAttributeId);
			}
		}
		else {
			WDEmailSessionPOP3 pop = _oSession.checkType(WDEmailSessionPOP3.class);
			if(pop!=null) {
				if(_eEmail!=null) {
					rc = WDJNIHelper.callBoolean(10, 71, pop.getIdentifiantJNI(), _eEmail.getIdentifiantJNI(), _nAttributeId);
				}
				else {
					rc = WDJNIHelper.callBoolean(10, 71, pop.getIdentifiantJNI(), _nAttributeId);
				}
			}
			else if(_eEmail!=null){
				rc = WDJNIHelper.callBoolean(10, 71, _oSession.getString(), _eEmail.getIdentifiantJNI(), _nAttributeId);
			}
			else {
				rc = WDJNIHelper.callBoolean(10, 71, _oSession.getString(), _nAttributeId);
			}
		}
		return rc;
	}

	/**
	 * Only SMTP sessions are matched here; IMAP and POP3 objects fall to the string branch.
	 */
	public final static boolean hasEmailAt(WDObjet _oSession, WDEmail _eEmail, int _ePosition) throws WDJNIException {
		boolean rc=false;
		WDEmailSessionSMTP smtp=_oSession.checkType(WDEmailSessionSMTP.class);
		if(smtp!=null) {
			if(_eEmail!=null) {
				rc = WDJNIHelper.callBoolean(10, 14, smtp.getIdentifiantJNI(), _eEmail.getIdentifiantJNI(), _ePosition);
			}
			else {
				rc = WDJNIHelper.callBoolean(10, 14, smtp.getIdentifiantJNI(), _ePosition);
			}
		}
		else {
			if(_eEmail!=null) {
				rc = WDJNIHelper.callBoolean(10, 14, _oSession.getString(), _eEmail.getIdentifiantJNI(), _ePosition);
			}
			else {
				rc = WDJNIHelper.callBoolean(10, 14, _oSession.getString(), _ePosition);
			}
		}
		return rc;
	}

	/**
	 * When the session is IMAP or POP3, _eEmail may be a WDEmail, sent by identifier, or any other
	 * object, read with getInt. For other sessions, _eEmail is always read with getInt, without
	 * checking its type.
	 */
	public final static boolean isEmailInFolder(WDObjet _oSession, WDObjet _eEmail) throws WDJNIException {
		boolean rc;
		JniObject o = _oSession.checkType(WDEmailSessionIMAP.class);
		if(o==null) {
			o = _oSession.checkType(WDEmailSessionPOP3.class);
		}
		if(o!=null) {
			if(_eEmail!=null) {
				WDEmail wd = _eEmail.checkType(WDEmail.class);
				if(wd!=null) {
					rc = WDJNIHelper.callBoolean(10, 27, o.getIdentifiantJNI(), wd.getIdentifiantJNI());
				}
				else {
					rc = WDJNIHelper.callBoolean(10, 27, o.getIdentifiantJNI(), _eEmail.getInt());
				}
			}
			else {
				rc = WDJNIHelper.callBoolean(10, 27, o.getIdentifiantJNI());
			}
		}
		else if(_eEmail!=null){
			rc = WDJNIHelper.callBoolean(10, 27, _oSession.getString(), _eEmail.getInt());
		}
		else {
			rc = WDJNIHelper.callBoolean(10, 27, _oSession.getString());
		}
		return rc;
	}

	public final static boolean isValidAddress(String address, String charSet) throws WDJNIException {
		return WDJNIHelper.callBoolean(10, 76, address, charSet);
	}

	/**
	 * A folder id of 0 or below is left out. Example: _nFolderId = 3 sends (id, 3), while
	 * _nFolderId = 0 sends only (id).
	 */
	public final static int getEmailCount(WDObjet _oSession, int _nFolderId) throws WDJNIException {
		JniObject o = _oSession.checkType(WDEmailSessionIMAP.class);
		if(o==null) {
			o = _oSession.checkType(WDEmailSessionPOP3.class);
		}
		int rc;
		if(o!=null) {
			if(_nFolderId>0) {
				rc = WDJNIHelper.callInt(10, 25, o.getIdentifiantJNI(), _nFolderId);
			}
			else {
				rc = WDJNIHelper.callInt(10, 25, o.getIdentifiantJNI());
			}
		}
		else {
			if(_nFolderId>0) {
				rc = WDJNIHelper.callInt(10, 25, _oSession.getString(), _nFolderId);
			}
			else {
				rc = WDJNIHelper.callInt(10, 25, _oSession.getString());
			}
		}
		return rc;
	}

	/**
	 * A null session sends just the e-mail identifier and the label. _nEmailId must not be null in
	 * either case.
	 */
	public final static boolean setMailLabel(WDEmailSessionIMAP _nSession, WDEmail _nEmailId, int _nLabel) throws WDJNIException {
		if(_nSession==null) {
			return WDJNIHelper.callBoolean(10, 343, _nEmailId.getIdentifiantJNI(), _nLabel);
		}
		return WDJNIHelper.callBoolean(10, 343, _nSession.getIdentifiantJNI(), _nEmailId.getIdentifiantJNI(), _nLabel);
	}
	
	/**
	 * Here the first argument is matched as a WDEmailAttache rather than as a session. The file
	 * name is resolved to a path in both branches.
	 */
	public final static boolean attachFile(WDObjet _oSession, String file) throws WDJNIException {
		WDEmailAttache attache = _oSession.checkType(WDEmailAttache.class);
		boolean rc;
		if(attache!=null) {
			rc = WDJNIHelper.callBoolean(10, 26, attache.getIdentifiantJNI(), FileManager.getFile(file).getPath());
		}
		else {
			rc = WDJNIHelper.callBoolean(10, 26, _oSession.getString(), FileManager.getFile(file).getPath());
		}
		return rc;
	}
	
	/**
	 * _nSession is dereferenced, so it must not be null.
	 */
	public final static boolean isSessionOpen(WDEmailSessionIMAP _nSession) throws WDJNIException {
		return WDJNIHelper.callBoolean(10, 425, _nSession.getIdentifiantJNI());
	}
	
	public final static boolean openSession(String _sUserName, String _sPassword, String _sServer, String _sFolder, int _nPort, int _nTimeOut) throws WDJNIException {
		return WDJNIHelper.callBoolean(10, 21, _sUserName, _sPassword, _sServer, _sFolder, _nPort, _nTimeOut);
	}

	/**
	 * Uses the same IMAP, POP3, SMTP order as getSessionStatus, and unmatched objects are sent as
	 * their string value.
	 */
	public final static void disconnect(WDObjet _oSession) throws WDJNIException {
		WDEmailSessionIMAP imap = _oSession.checkType(WDEmailSessionIMAP.class);
		if(imap!=null) {
			WDJNIHelper.callVoid(10, 22, imap.getIdentifiantJNI());
		}
		else {
			WDEmailSessionPOP3 pop=_oSession.checkType(WDEmailSessionPOP3.class);
			if(pop!=null) {
				WDJNIHelper.callVoid(10, 22, pop.getIdentifiantJNI());
			}
			else {
				WDEmailSessionSMTP smtp=_oSession.checkType(WDEmailSessionSMTP.class);
				if(smtp!=null) {
					WDJNIHelper.callVoid(10, 22, smtp.getIdentifiantJNI());
				}
				else {
					WDJNIHelper.callVoid(10, 22, _oSession.getString());
				}
			}
		}
	}

	/**
	 * Uses the same order as disconnect, but an unrecognized object is never sent to native.
	 * Instead, an error naming the current function is reported through WDErreurManager and the
	 * method returns false.
	 */
	public final static boolean isConnected(WDObjet _oSession) throws WDJNIException {
		boolean rc;
		WDEmailSessionIMAP imap = _oSession.checkType(WDEmailSessionIMAP.class);
		if(imap!=null) {
			rc = WDJNIHelper.callBoolean(10, 21, imap.getIdentifiantJNI());
		}
		else {
			WDEmailSessionPOP3 pop=_oSession.checkType(WDEmailSessionPOP3.class);
			if(pop!=null) {
				rc = WDJNIHelper.callBoolean(10, 21, pop.getIdentifiantJNI());
			}
			else {
				WDEmailSessionSMTP smtp=_oSession.checkType(WDEmailSessionSMTP.class);
				if(smtp!=null) {
					rc = WDJNIHelper.callBoolean(10, 21, smtp.getIdentifiantJNI());
				}
				else {
					WDErreurManager.reportError(MessageFormatter.getFormattedString(strings[1], WDAppelContexte.getContexte().getFunctionName()));
					rc=false;
				}
			}
		}
		return rc;
	}

	public final static boolean existsFolder(WDObjet _oSession, String _sFolderName) throws WDJNIException {
		boolean rc;
		WDEmailSessionIMAP imap = _oSession.checkType(WDEmailSessionIMAP.class);
		if(imap!=null) {
			rc = WDJNIHelper.callBoolean(10, 245, imap.getIdentifiantJNI(), _sFolderName);
		}
		else {
			rc = WDJNIHelper.callBoolean(10, 245, _oSession.getString(), _sFolderName);
		}
		return rc;
	}
	
	/**
	 * If the session is neither IMAP nor POP3 and an e-mail is given, the call is rejected with an
	 * error report and false. Without an e-mail, the string value is still sent along with the
	 * folder id.
	 */
	public final static boolean moveEmail(WDObjet _oSession, WDEmail _nEmailId, int _nFolderId) throws WDJNIException {
		boolean rc;
		JniObject o = _oSession.checkType(WDEmailSessionIMAP.class);
		if(o==null) {
			o = _oSession.checkType(WDEmailSessionPOP3.class);
		}

		if(o!=null) {
			if(_nEmailId!=null) {
				rc = WDJNIHelper.callBoolean(10, 15, o.getIdentifiantJNI(), _nEmailId.getIdentifiantJNI(), _nFolderId);
			}
			else {
				rc = WDJNIHelper.callBoolean(10, 15, o.getIdentifiantJNI(), _nFolderId);
			}
		}
		else if(_nEmailId!=null){
			WDErreurManager.reportError(MessageFormatter.getFormattedString(strings[1], WDAppelContexte.getContexte().getFunctionName()));
			rc=false;
		}
		else {
			rc = WDJNIHelper.callBoolean(10, 15, _oSession.getString(), _nFolderId);
		}
		return rc;
	}
	
	/**
	 * _nStatus is a string here despite its prefix; it is sent unchanged after the session.
	 */
	public final static boolean hasFlag(WDObjet _oSession, String _nStatus) throws WDJNIException {
		boolean rc;
		WDEmailSessionIMAP imap = _oSession.checkType(WDEmailSessionIMAP.class);
		if(imap!=null) {
			rc = WDJNIHelper.callBoolean(10, 246, imap.getIdentifiantJNI(), _nStatus);
		}
		else {
			rc = WDJNIHelper.callBoolean(10, 246, _oSession.getString(), _nStatus);
		}
		return rc;
	}
	
	/**
	 * Passes the integer identifier directly to native, with no session lookup.
	 */
	public final static void releaseHandle(int _nIdentifier) throws WDJNIException {
		WDJNIHelper.callVoid(10, 126, _nIdentifier);
	}
	
	/**
	 * Both arguments are dereferenced, so neither may be null. The second argument is a WDEmail
	 * whose identifier is sent.
	 */
	public final static String[] getMailIdentifiers(WDEmailSessionIMAP _nSession, WDEmail _nFolderId) throws WDJNIException {
		return WDJNIHelper.callStringArray(10, 421, _nSession.getIdentifiantJNI(), _nFolderId.getIdentifiantJNI());
	}
	
	/**
	 * Dechiffre une chaine par XOR avec une cle cyclique de 5 valeurs.
	 */
	private static String decode(char[] origin) {
		// Position i uses key index i%5. The array is overwritten in place, so the caller's char
		// array holds the decoded text afterwards.
		for(int i=0,n=origin.length;n>i;i++) {
			char c=origin[i];
			switch(i%5) {
			case 1:
				c=(char)(c^94);
				break;
			case 2:
				c=(char)(c^36);
				break;
			case 3:
				c=(char)(c^89);
				break;
			case 0:
				c=(char)(c^18);
				break;
			default:
				c=(char)(c^72);
				break;
			}
			origin[i]=c;
		}
		// The result is interned, so equal decoded constants share one String instance.
		return new String(origin).intern();
	}
	
	/**
	 * A one-character input has that character XORed with 72 before decode. Since decode then XORs
	 * position 0 with 18, such a character is XORed with both values in turn. Longer or empty
	 * inputs pass through unchanged.
	 */
	private static char[] toCharArray(String s) {
		char[] a=s.toCharArray();
		if(a.length==1) {
			a[0]=(char)(a[0]^72);
		}
		return a;
	}
	
}
