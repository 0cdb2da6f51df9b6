/*
 * Static bridge from MQTT session operations to native code through WDJNIHelper. Each method
 * passes the session's JNI identifier, plus its own arguments, with the same first code and an
 * operation-specific second code. WDJNIException from the native side propagates to the caller.
 */
package fr.pcsoft.wdjava.net.mqtt;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

public class MqttNative
{

	public static boolean unsubscribe(WDMQTTSession connection,String topic) throws WDJNIException
	{
		return WDJNIHelper.callBooleanWithString(10,455,connection.getIdentifiantJNI(),topic);
	}
	public static boolean subscribe(WDMQTTSession connection,String topic,int qos,CallbackSource p_addr) throws WDJNIException
	{
		// Without a CallbackSource the plain native variant is used; with one, the callback
		// variant is used, with the source resolved through WDCallback.findCallbackFlag.
		if(p_addr==null)
		{
			return WDJNIHelper.callBooleanWithStringInt(10,454,connection.getIdentifiantJNI(),topic,qos);
		}
		else
		{
			return WDJNIHelper.callBooleanWithStringIntCallback(10,454,connection.getIdentifiantJNI(),topic,qos,WDCallback.findCallbackFlag(p_addr,-1,true));
		}
	}
	
	public static int publish(WDMQTTSession connection,String topic,byte[] data,boolean base64,int qos,CallbackSource p_addr) throws WDJNIException
	{
		if(p_addr==null)
		{
			// The topic, payload bytes, base64 flag and qos are passed unchanged; publish follows
			// the same callback rule as subscribe and returns the native int result.
			return WDJNIHelper.callIntWithStringBytes(10,453,connection.getIdentifiantJNI(),topic,data,base64,qos);
		}
		else
		{
			return WDJNIHelper.callIntWithStringBytesCallback(10,453,connection.getIdentifiantJNI(),topic,data,base64,qos,WDCallback.findCallbackFlag(p_addr,-1,true));
		}
	}
	
	public static boolean connect(WDMQTTSession connection) throws WDJNIException
	{
		return WDJNIHelper.callBoolean(10,451,connection.getIdentifiantJNI());
	}
	public static boolean isConnected(WDMQTTSession connection) throws WDJNIException
	{
		return WDJNIHelper.callBoolean(10,456,connection.getIdentifiantJNI());
	}
	public static void disconnect(WDMQTTSession session) throws WDJNIException
	{
		WDJNIHelper.callVoid(10,452,session.getIdentifiantJNI());
	}
	
}
