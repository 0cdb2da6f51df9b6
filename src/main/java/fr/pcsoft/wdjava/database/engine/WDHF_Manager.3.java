package fr.pcsoft.wdjava.database.engine;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIExceptionErrWL;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * These are static entry points over the current thread's context. Each one resets the context,
 * resolves the connection or data source, then calls the engine handle. On failure they return an
 * empty string, false, 0 or null after the error has been reported.
 */
public class WDHF_Manager implements Cursor2
{
	public static final String requestText(WDObjet _obj,String _str1,String _str2,String _str3,int _mode)
	{
		WDHF_Contexte theContext=WDHF_Contexte.getCurrentContext();
		theContext.reset();
		WDHF_Connexion theCx=getConnection(theContext,_obj,true);
		WDHF handle=theContext.getWdhf();
		try
		{
			String s=handle.requestText(theCx.getHandle(),_str1,_str2,_str3,_mode);
			// an empty result may hide an engine error
			if(StringUtils.isNullOrEmpty(s))
			{
				checkAssignErr(handle);
			}
			return s;
		}
		catch(WDJNIException e)
		{
			handleError(e,handle);
			return "";
		}
	}
	public static final WDHF_Connexion findConnection(String _name)
	{
		WDHF_Connexion theCx=WDHF_Contexte.getCurrentContext().getConnectionByName(_name);
		if(theCx!=null)
		{
			return theCx;
		}
		// An unknown name raises an error and returns null.
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(lookupStrings[1],_name));
		return null;
	}
	public static final int getFieldInfo(WDObjet _obj,WDObjet _rub,int _info)
	{
		WDHF_Contexte theContext=WDHF_Contexte.getCurrentContext();
		theContext.reset();
		// A null item is passed on as a null field, so the data source receives no field.
		WDObjet _field=_rub!=null?resolveRubrique(theContext,_rub,false):_rub;
		return getDataSource(theContext,_obj,true).getFieldInfo((FieldDef)_field,_info);
	}
	public static final boolean isInProgress()
	{
		WDHF_Contexte theContext=WDHF_Contexte.getCurrentContext();
		// The engine is queried only if it already exists, so this check never creates it. If the
		// engine reports an error, the context's own flag decides the result.
		if(theContext.isWdhfCreated())
		{
			WDHF handle=theContext.getWdhf();
			try
			{
				if(handle.isInProgress())
				{
					return true;
				}
			}
			catch(WDJNIException e)
			{
				handleError(e,handle);
			}
		}
		return theContext.isInProgress();
	}
	public static final boolean sendCommand(WDObjet _obj,String _str1,String _str2,String _str3,String _str4,String _str5)
	{
		WDHF_Contexte theContext=WDHF_Contexte.getCurrentContext();
		theContext.reset();
		WDHF_Connexion theCx=getConnection(theContext,_obj,true);
		WDHF handle=theContext.getWdhf();
		try
		{
			boolean _return=handle.sendCommand(theCx.getHandle(),_str1,_str2,_str3,_str4,_str5);
			if(!_return)
			{
				checkAssignErr(handle);
			}
			return _return;
		}
		catch(WDJNIException e)
		{
			handleError(e,handle);
			return false;
		}
	}
	public static final boolean setConnectionOption(WDObjet _obj,String _option,String _value)
	{
		WDHF_Contexte theContext=WDHF_Contexte.getCurrentContext();
		theContext.reset();
		boolean _return=true;
		WDHF_Connexion theCx;
		if(_value!=null)
		{
			theCx=getConnection(theContext,_obj,true);
		}
		else
		{
			// A null value means the connection is looked up by name without raising an error, so
			// theCx may be null here.
			theCx=theContext.getConnectionByName(_obj.getString());
		}
		WDHF handle=theContext.getWdhf();
		try
		{
			if(_value!=null)
			{
				_return=handle.setConnectionOption(theCx.getHandle(),_option,_value);
			}
			else if(theCx!=null)
			{
				_return=handle.setConnectionOption(theCx.getHandle(),_option,"");
			}
			else
			{
				// no known connection: the option is given by connection name
				handle.setOptionByName(_obj.getString(),_option);
			}
			if(!_return)
			{
				checkAssignErr(handle);
			}
			return _return;
		}
		catch(WDJNIException e)
		{
			handleError(e,handle);
			return false;
		}
	}
	public static final String getRecordText(WDObjet _obj,long _record)
	{
		WDHF_Contexte theContext=WDHF_Contexte.getCurrentContext();
		theContext.reset();
		return getDataSource(theContext,_obj,true).getRecordText(_record);
	}
	public static final boolean applyToConnection(WDObjet _obj,String _param)
	{
		WDHF_Contexte theContext=WDHF_Contexte.getCurrentContext();
		theContext.reset();
		WDHF_Connexion theCx=getConnection(theContext,_obj,true);
		WDHF handle=theContext.getWdhf();
		try
		{
			boolean _return=handle.applyToConnection(theCx.getHandle(),_param);
			if(!_return)
			{
				checkAssignErr(handle);
			}
			return _return;
		}
		catch(WDJNIException e)
		{
			handleError(e,handle);
			return false;
		}
	}
	public static final int getConnectionInfo(WDObjet _obj,int _info)
	{
		WDHF_Contexte theContext=WDHF_Contexte.getCurrentContext();
		theContext.reset();
		WDHF_Connexion theCx=getConnection(theContext,_obj,true);
		WDHF handle=theContext.getWdhf();
		try
		{
			return handle.getConnectionInfo(theCx.getHandle(),_info);
		}
		catch(WDJNIException e)
		{
			handleError(e,handle);
			return 0;
		}
	}
	/**
	 * A WDHF_Exception with a handle is reported through the engine's own error state. Any other
	 * exception, or a missing handle, is raised directly: WL errors keep their code and message,
	 * and the rest get a generic prefix plus the exception text.
	 */
	public static final void handleError(WDJNIException e,WDHF handle)
	{
		if(!(e instanceof WDHF_Exception)||handle==null)
		{
			if(e instanceof WDJNIExceptionErrWL)
			{
				WDErreurManager.raiseErrorCode(e.getErrorCode(),new String[]{e.getMessage()});
				return;
			}
			WDErreurManager.raiseError(MessageFormatter.getFormattedString(lookupStrings[22],new String[0])+"\n"+e.getMessage());
			return;
		}
		checkAssignErr(handle);
	}
	public static final int executeWithGauge(WDObjet _obj,String _str1,String _str2,boolean _flag,String _str3,WDObjet _jg)
	{
		WDHF_Contexte theContext=WDHF_Contexte.getCurrentContext();
		theContext.reset();
		WDHF_Connexion theCx=getConnection(theContext,_obj,true);
		WDHF handle=theContext.getWdhf();
		try
		{
			// A gauge wrapper is built only when a gauge object is supplied. A result of 0 is
			// treated as a failure.
			int _return=handle.executeWithGauge(theCx.getHandle(),_str1,_str2,_flag,_str3,_jg!=null?WDJaugeJNI.create(_jg):null);
			if(_return==0)
			{
				checkAssignErr(handle);
			}
			return _return;
		}
		catch(WDJNIException e)
		{
			handleError(e,handle);
			return 0;
		}
	}
	public static final boolean runOnConnection(WDObjet _obj,String _param)
	{
		WDHF_Contexte theContext=WDHF_Contexte.getCurrentContext();
		theContext.reset();
		WDHF_Connexion theCx=getConnection(theContext,_obj,true);
		WDHF handle=theContext.getWdhf();
		try
		{
			boolean _return=handle.runOnConnection(theCx.getHandle(),_param);
			if(!_return)
			{
				checkAssignErr(handle);
			}
			return _return;
		}
		catch(WDJNIException e)
		{
			handleError(e,handle);
			return false;
		}
	}
	public static FieldDef findFieldDef(WDHF_Contexte theContext,String _name)
	{
		DataBaseDef theDb=theContext.getDatabaseDef();
		String dbName;
		if(theDb!=null)
		{
			dbName=theDb.getName();
			FieldDef theField=theDb.getFieldDef(_name);
			if(theField!=null)
			{
				return theField;
			}
		}
		else
		{
			dbName="";
		}
		// When no database definition exists, the message names an empty database. The method
		// returns null once the error has been raised.
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(lookupStrings[10],_name,dbName));
		return null;
	}
	public static final String getConnectionText(WDObjet _obj)
	{
		WDHF_Contexte theContext=WDHF_Contexte.getCurrentContext();
		theContext.reset();
		WDHF_Connexion theCx=getConnection(theContext,_obj,true);
		WDHF handle=theContext.getWdhf();
		try
		{
			String s=handle.getConnectionText(theCx.getHandle());
			// an empty result may hide an engine error
			if(StringUtils.isNullOrEmpty(s))
			{
				checkAssignErr(handle);
			}
			return s;
		}
		catch(WDJNIException e)
		{
			handleError(e,handle);
			return "";
		}
	}
	public static final boolean readWithTimeout(WDObjet _obj,WDObjet _rub,long timeout,int _mode)
	{
		WDHF_Contexte theContext=WDHF_Contexte.getCurrentContext();
		theContext.reset();
		// The timeout must be strictly positive. Zero and negative values raise an error.
		if(timeout<=0L)
		{
			WDErreurManager.raiseError(MessageFormatter.getFormattedString(lookupStrings[23],new String[0]));
		}
		return getDataSource(theContext,_obj,true).readWithTimeout(resolveRubrique(theContext,_rub,true),true,true,timeout,_mode);
	}
	public static final boolean saveToFile(WDObjet _obj,String _path)
	{
		if(_path==null||_path.equals(""))
		{
			WDErreurManager.raiseError(MessageFormatter.getFormattedString(lookupStrings[29],new String[0]));
		}
		File file=FileManager.getFile(_path);
		// the target must not be a directory and its parent directory must exist
		if((file.exists()&&file.isDirectory())||!file.getAbsoluteFile().getParentFile().exists())
		{
			WDErreurManager.raiseError(MessageFormatter.getFormattedString(lookupStrings[28],_path));
		}
		// Only binary memos and strings can be saved. Other types return false once the path has
		// passed its checks.
		if(!_obj.isMemoBinaire()&&!_obj.isChaine())
		{
			return false;
		}
		FileOutputStream stream=null;
		ByteArrayInputStream input=null;
		try
		{
			if(!file.exists())
			{
				file.createNewFile();
			}
			// Binary memo data is written as is. Only when there is no binary content is the
			// string form converted to bytes.
			byte[] data=_obj.getDonneeBinaire();
			if(data==null)
			{
				data=DataConverter.toBytes(_obj.toString());
			}
			// An existing file is overwritten from the start, not appended to.
			stream=new FileOutputStream(file);
			input=new ByteArrayInputStream(data);
			// Data is copied in 4096-byte chunks. For example, 10000 bytes are written as 4096,
			// 4096 and then 1808.
			byte[] buffer=new byte[4096];
			int read;
			while((read=input.read(buffer,0,4096))!=-1)
			{
				stream.write(buffer,0,read);
			}
		}
		catch(IOException e)
		{
			DebugAssertLog.logError(lookupStrings[30]+_path+".",e);
			return false;
		}
		finally
		{
			// errors while closing are ignored
			if(stream!=null)
			{
				try
				{
					stream.close();
				}
				catch(IOException e)
				{
				}
			}
			if(input!=null)
			{
				try
				{
					input.close();
				}
				catch(IOException e)
				{
				}
			}
		}
		return true;
	}
	public static final boolean setConnectionValue(WDObjet _obj,String _param,WDObjet _value)
	{
		WDHF_Contexte theContext=WDHF_Contexte.getCurrentContext();
		theContext.reset();
		WDHF_Connexion theCx=getConnection(theContext,_obj,true);
		WDHF handle=theContext.getWdhf();
		try
		{
			boolean _return=handle.setConnectionValue(theCx.getHandle(),_param,_value);
			if(!_return)
			{
				checkAssignErr(handle);
			}
			return _return;
		}
		catch(WDJNIException e)
		{
			handleError(e,handle);
			return false;
		}
	}
	public static final boolean describeConnection(WDObjet _obj,String _user,String _password,String _source,String _database,String _provider,int _mode,String _extendedInfo,
			int _options)
	{
		WDHF_Contexte theContext=WDHF_Contexte.getCurrentContext();
		theContext.reset();
		WDHF_Connexion theCx=_obj.checkType(WDHF_Connexion.class);
		if(theCx==null)
		{
			theCx=new WDHF_Connexion(_obj.getString(),_provider);
		}
		else
		{
			theCx.setProvider(_provider);
		}
		theCx.setUser(_user);
		theCx.setPassword(_password);
		theCx.setSource(_source);
		theCx.setDatabase(_database);
		theCx.setExtendedInfo(_extendedInfo);
		theCx.setDescribed(true);
		// Only the lookupStrings[0] and lookupStrings[3] access types reach the engine. Every
		// other provider is recorded without an engine call. After an unsupported provider raises
		// its error, the connection is still added and true is still returned.
		if(!_provider.equalsIgnoreCase(lookupStrings[0])&&!_provider.equalsIgnoreCase(lookupStrings[3]))
		{
			// other access types are only recorded, depending on the platform
			if(DeviceUtils.getPlatform()!=Platform.ANDROID&&_provider.toLowerCase().startsWith(lookupStrings[6].toLowerCase()))
			{
				theContext.addConnection(theCx);
				return true;
			}
			if(DeviceUtils.getPlatform()==Platform.ANDROID)
			{
				if(_provider.equalsIgnoreCase(lookupStrings[5]))
				{
					theContext.addConnection(theCx);
					return true;
				}
				if(_provider.equalsIgnoreCase(lookupStrings[7]))
				{
					theContext.addConnection(theCx);
					return true;
				}
			}
			WDErreurManager.raiseError(MessageFormatter.getFormattedString(lookupStrings[4],new String[0]));
			theContext.addConnection(theCx);
			return true;
		}
		// True is returned even if the engine refuses the description. The failure surfaces only
		// through checkAssignErr or handleError, and the connection is added in either case.
		WDHF handle=theContext.getWdhf();
		try
		{
			if(!handle.describeConnection(theCx.getName(),_user,_password,_source,_database,_provider,_mode,_extendedInfo,_options))
			{
				checkAssignErr(handle);
			}
		}
		catch(WDJNIException e)
		{
			handleError(e,handle);
		}
		theContext.addConnection(theCx);
		return true;
	}
	public static final WDObjet callWithParameters(WDObjet _obj,String _name,WDObjet[] _params)
	{
		WDHF_Contexte theContext=WDHF_Contexte.getCurrentContext();
		theContext.reset();
		WDHF_Connexion theCx=getConnection(theContext,_obj,true);
		WDHF handle=theContext.getWdhf();
		try
		{
			WDObjet _return=handle.callWithParameters(theCx.getHandle(),_name,_params);
			// A null result is the only signal that the engine call failed.
			if(_return==null)
			{
				checkAssignErr(handle);
			}
			return _return;
		}
		catch(WDJNIException e)
		{
			handleError(e,handle);
			return null;
		}
	}
}
