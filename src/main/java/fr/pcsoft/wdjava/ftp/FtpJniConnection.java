/*
 * Implements FtpProtocol by forwarding each operation to WDJNIHelper with a numeric function code,
 * and in most cases with the session handle stored by connect. connect reports an error when not
 * running on Android, then stores the handle returned by openHandle. close releases the handle and
 * sets it back to 0. uploadFile and writeBlock never reach native code and raise the first message
 * instead. The callback variants turn a CallbackSource into a flag through
 * WDCallback.findCallbackFlag.
 */
package fr.pcsoft.wdjava.ftp;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.exception.ExecutionListener;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

/**
 * FTP access through native calls; every call targets native module 10.
 */
public class FtpJniConnection implements FtpProtocol
{
	/**
	 * Index 0 is raised by uploadFile and writeBlock; index 1 is raised by connect when not
	 * running on Android.
	 */
	private static final String[]	errorMessages	=
													{ decode(toKeyChars("")),
			decode(toKeyChars("")) };
	/**
	 * Set by connect from openHandle, and put back to 0 by close.
	 */
	private int						handle			= 0;
	
	@Override
	public void dispose()
	{}
	
	@Override
	public void makeDirectory(String directory) throws WDJNIException
	{
		WDJNIHelper.getBooleanForText(10, 12,handle,directory);
	}
	
	@Override
	public String readRecord(String buffer, int longueur) throws WDJNIException
	{
		return WDJNIHelper.getStringForTextAndInt(10,7,handle,buffer,longueur);
	}
	
	public void connect(String serveur, String user, String motdepasse, int port, int mode, int pasv, String timeoutAccept, String timeoutConnect) throws WDJNIException
	{
		// The platform check runs first, then the session is opened with every parameter passed
		// through unchanged.
		if (DeviceUtils.getPlatform() != Platform.ANDROID) WDErreurManager.raiseError(MessageFormatter.formatMessage(errorMessages[1], new String[]
		{ }));
		handle = WDJNIHelper.openHandle(10,4,serveur,user,motdepasse,port, mode, pasv, timeoutAccept, timeoutConnect);
	}
	
	@Override
	public void uploadFile(String file, WDObjet size) throws WDJNIException
	{
		WDErreurManager.raiseError(MessageFormatter.formatMessage(errorMessages[0], new String[]
		{ }));
	}
	
	@Override
	public String readLine(String buffer, int size, boolean times) throws WDJNIException
	{
		// times picks native function 413, otherwise 5. getReply uses the same pair with a reply
		// code in place of the handle.
		return WDJNIHelper.getStringForTextAndInt(10,times?413:5,handle,buffer,size);
	}
	
	@Override
	public long getFileSize(String file) throws WDJNIException
	{
		return WDJNIHelper.getLongForText(10,13,handle,file);
	}
	
	@Override
	public void deleteFile(String file) throws WDJNIException
	{
		WDJNIHelper.getBooleanForText(10,11,handle,file);
	}
	
	@Override
	public void setMode(String mode) throws WDJNIException
	{
		WDJNIHelper.getBooleanForText(10,9,handle,mode);
	}
	
	@Override
	public void close() throws WDJNIException
	{
		WDJNIHelper.callWithHandle(10,6,handle);
		// Reached only when the native call returns, so if it throws the handle keeps its value.
		handle = 0;
	}
	
	@Override
	public boolean isOpen()
	{
		return handle >= 0;
	}
	
	@Override
	public void writeBlock(String file, WDObjet startFrom, WDObjet size, int option, byte[] data) throws WDJNIException
	{
		WDErreurManager.raiseError(MessageFormatter.formatMessage(errorMessages[0], new String[]
		{ }));
	}
	
	@Override
	public void changeDirectory(String directory) throws WDJNIException
	{
		WDJNIHelper.callWithText(10,10,handle,directory);
	}
	
	@Override
	public void writeFile(String file, String text, CallbackSource callback, int delete) throws WDJNIException
	{
		// Without a callback the plain two-text call is used. With one, the callback becomes a
		// flag and delete is passed along. appendFile does the same with function 1.
		if (callback == null) WDJNIHelper.callWithTexts(10,2,handle,file,text); else
			WDJNIHelper.callWithTextsAndCallback(10,2,handle,file,text,WDCallback.findCallbackFlag(callback,-1,true),delete);
	}
	
	@Override
	public String getStatus() throws WDJNIException
	{
		return WDJNIHelper.getStringForInt(10,10,handle);
	}
	
	@Override
	public String getCurrentPath() throws WDJNIException
	{
		// Called without the session handle, like getCurrentDirectory, getBytesTransferred,
		// getLine and getReply.
		return WDJNIHelper.getString(10,3);
	}
	
	@Override
	public String resolvePath(String path) throws WDJNIException
	{
		return WDJNIHelper.getStringForText(10,3, handle, path);
	}
	
	@Override
	public String getReply(int code, boolean multi) throws WDJNIException
	{
		return WDJNIHelper.getStringForInt(10,multi?413:5,code);
	}
	
	@Override
	public int downloadFile(String file, CallbackSource callback, int delete, WDObjet offset) throws WDJNIException
	{
		// A non-null offset selects the variant that also passes the offset object; both variants
		// return the native int result.
		return offset != null ? WDJNIHelper.getIntWithCallbackAndObjet(10,0,handle,file,WDCallback.findCallbackFlag(callback,-1,true),delete,offset) : WDJNIHelper.getIntWithCallback(10,0,handle,file,WDCallback.findCallbackFlag(callback,-1,true),delete);
	}
	
	@Override
	public void appendFile(String file, String text, CallbackSource callback, int delete) throws WDJNIException
	{
		if (callback == null) WDJNIHelper.callWithTexts(10,1,handle,file,text); else
			WDJNIHelper.callWithTextsAndCallback(10,1,handle,file,text,WDCallback.findCallbackFlag(callback,-1,true),delete);
	}
	
	@Override
	public String getCurrentDirectory() throws WDJNIException
	{
		return WDJNIHelper.getString(10,60);
	}
	
	@Override
	public boolean checkFile(String path) throws ExecutionListener
	{
		return WDJNIHelper.getBooleanForText(10, 414, handle, path);
	}

	@Override
	public long getBytesTransferred() throws WDJNIException
	{
		return WDJNIHelper.getLong(10,13);
	}
	
	@Override
	public String getLine(int format) throws WDJNIException
	{
		return WDJNIHelper.getStringForInt(10,7,format);
	}
	
	@Override
	public void putFile(String file, String option) throws WDJNIException
	{
		WDJNIHelper.callWithTexts(10,8,handle,file,option);
	}

	/**
	 * XORs each character with one of five keys, cycled by position modulo 5, and returns the
	 * interned string.
	 */
	private static String decode(char[] ca)
	{
		for (int i = 0, cl = ca.length; cl > i; i++)
		    ca[i] ^= i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 58 : 49 : 118
		        : 101
		            : 7;
		return new String(ca).intern();
	}

	private static char[] toKeyChars(String key)
	{
		char[] ca = key.toCharArray();
		if (ca.length == 1)
		    ca[0] ^= 58;
		return ca;
	}
}
