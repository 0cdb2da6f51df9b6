/*
 * Keeps at most one listener each for the accelerometer, motion and orientation sensors in static
 * fields, and starts or stops them from script calls. Each set...Listener method treats an empty
 * callback text as a stop request. It then skips creating or configuring the listener, passes a
 * null callback, lets updateRegistration unregister, and drops the listener once it is no longer
 * registered. runOrientationTask instead reads the orientation once through a SensorTask and
 * afterwards unregisters activeListener if it is set. A static initializer adds ShutdownHook so
 * that all sensors are stopped when the application is released.
 */
package fr.pcsoft.wdjava.device;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;

public class SensorController
{
   /**
    * Messages decoded at class load: index 2 is the system service name, 1 and 3 are the
    * missing-sensor messages, and 0 is the task failure message.
    */
   private static final String strings[] = {decode(stringToChars("")),decode(stringToChars("")),decode(stringToChars("")),decode(stringToChars(""))};
	// Definition des différents listener
	private static AccelerometerListener accelerometerListener = null;
	private static OrientationListener orientationListener = null;
	private static MotionSensorListener gravityListener = null;

	// Démarre ou arrête l'écoute de l'accéléromètre
	public static final void setAccelerometerListener(CallbackSource callback, int axes, int precision, int sensitivity, boolean abGravity) throws SensorException
	{
		// Fetched first, so a device without an accelerometer throws SensorException before any
		// listener state changes.
		SensorManager manager = getAccelerometerSensorManager();

		// Empty callback text means stop; a non-empty one creates the listener if needed and
		// reapplies all settings.
		final boolean bResetCallback = callback.toString().equals("");
		WDCallback callbackExec = null;
		if(!bResetCallback)
		{
			if(accelerometerListener == null)
			{
				accelerometerListener = new AccelerometerListener();
			}
			accelerometerListener.setSensorDelay(precision);
			accelerometerListener.setThreshold(sensitivity);
			accelerometerListener.setAxisMask(axes);
			callbackExec = WDCallback.findCallbackFlag(callback,-1,true);
		}
		// On a stop request with no existing listener, nothing happens.
		if(accelerometerListener != null)
		{
			// abGravity picks replaceCallback over setCallback to install the callback.
			if(abGravity)
			{
				accelerometerListener.replaceCallback(callbackExec);
			}
			else
			{
				accelerometerListener.setCallback(callbackExec);
			}
			accelerometerListener.updateRegistration(manager);
			// An unregistered listener is discarded, so the next start builds a fresh one.
			if(!accelerometerListener.isRegistered())
			{
				accelerometerListener = null;
			}
		}
	}

	// Arrêt de tous les écouteurs
	public static final void stopAllSensors() throws SensorException  {
		// Each listener is stopped and then cleared; if an unregister throws, the listeners after
		// it are not stopped.
		if (accelerometerListener != null) {
			accelerometerListener.unregister();
			accelerometerListener = null;
		}
		if (gravityListener != null) {
			gravityListener.stopListening();
			gravityListener = null;
		}
		if (orientationListener != null) {
			orientationListener.unregister();
			orientationListener = null;
		}
	}

	// Démarre ou arrête l'écoute des mouvements via l'accéléromètre
	public static final void setMotionListener(CallbackSource callback, int iAxes, int iPrecision, double dThresold) throws SensorException {
		SensorManager manager = getAccelerometerSensorManager();
		final boolean bResetCallback = callback.toString().equals("");
		WDCallback callbackExec = null;
		if (!bResetCallback) {
			if (gravityListener == null) {
				gravityListener = new MotionSensorListener();
			}
			gravityListener.setAxisMask(iAxes);
			gravityListener.setSensorDelay(iPrecision);
			gravityListener.setThreshold(dThresold);
			callbackExec = WDCallback.findCallbackFlag(callback,-1,true);
		}
		// Same start/stop pattern as the accelerometer, using isListening to decide whether to
		// drop the listener.
		if (gravityListener != null){
			gravityListener.setCallback(callbackExec);
			gravityListener.updateRegistration(manager);
			if(!gravityListener.isListening()){
				gravityListener = null;
			}
		}
	}

	// Démarre ou arrête l'écoute du capteur d'orientation
	public static final void setOrientationListener(CallbackSource callback, int iAxes, int iPrecision, int iThreshold) throws SensorException {
		SensorManager manager = getOrientationSensorManager();
		final boolean bResetCallback = callback.toString().equals("");
		WDCallback callbackExec = null;
		if (!bResetCallback) {
			if (orientationListener == null) {
				orientationListener = new OrientationListener();
			}
			orientationListener.setAxisMask(iAxes);
			orientationListener.setSensorDelay(iPrecision);
			orientationListener.setThreshold(iThreshold);
			callbackExec = WDCallback.findCallbackFlag(callback,-1,true);
		}
		if (orientationListener != null) {
			orientationListener.setCallback(callbackExec);
			orientationListener.updateRegistration(manager);
			if (!orientationListener.isRegistered()) {
				orientationListener = null;
			}
		}
	}

	// Récupération des services système liés aux capteurs
	static SensorManager getAccelerometerSensorManager() throws SensorException  {
		// strings[2] names the sensor system service; a device with no default accelerometer gets
		// a SensorException.
		SensorManager manager = (SensorManager) AppManager.getInstance().getSystemServiceOf(strings[2]);
		if (manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
			throw new SensorException(MessageFormatter.getFormattedString(strings[3], new String[0]));

		}
		return manager;
	}

	// Récupération des services système liés aux capteurs
	static SensorManager getOrientationSensorManager() throws SensorException  {
		// Same lookup, but it checks for an orientation sensor and uses message 1.
		SensorManager manager = (SensorManager) AppManager.getInstance().getSystemServiceOf(strings[2]);
		if (manager.getDefaultSensor(Sensor.TYPE_ORIENTATION) == null) {
			throw new SensorException(MessageFormatter.getFormattedString(strings[1], new String[0]));
		}
		return manager;
	}


	/**
	 * Set outside this class during runOrientationTask; runOrientationTask unregisters and clears
	 * it.
	 */
	static SensorEventListener activeListener = null;

	// Lecture de l'orientation via une tâche dédiée, 0 si aucun résultat
	public static final int runOrientationTask(int dwDuration) throws SensorException  {
		// Checked before the task is built, so a missing sensor throws before anything runs.
		SensorManager manager = getOrientationSensorManager();
		int nResult = 0;
		BackgroundTask task = new SensorTask(dwDuration,manager);
		try{
			// Any exception from the task is rethrown as SensorException with its message. The
			// finally block unregisters activeListener whether or not the task failed.
			task.execute2();
		}catch (Exception e) {
			throw new SensorException(MessageFormatter.getFormattedString(strings[0], new String[0]), e.getMessage());
		}finally {
			if (activeListener != null) {
				manager.unregisterListener(activeListener, manager.getDefaultSensor(Sensor.TYPE_ORIENTATION));
				activeListener = null;
			}
		}
		// A null result gives 0; otherwise it is cast to int, so a result of 42 returns 42.
		Object task_result = task.getResult();
		if(task_result != null){
			nResult = (int)task_result;
		}
		return nResult;
	}

	/**
	 * Entry point that ShutdownHook calls on release.
	 */
	static final void stopSensorsSafely() throws SensorException{
		stopAllSensors();
	}
	static {
		// Runs once when the class is first initialized, so the hook exists only after some
		// SensorController member has been used.
		AppManager.getInstance().addListener(new ShutdownHook());
	}
	/**
	 * Same XOR-by-index-modulo-5 scheme as the other classes, with its own keys.
	 */
	private static String decode(char chars[]) {
		int key;
		for (int i = 0, length = chars.length; length > i;i++){
			char current = chars[i];
			switch(i%5){
				case 3: key = 125; break;
				case 2: key = 83; break;
				case 1: key = 106; break;
				case 0: key = 5; break;
				default: key = 3;
			}
			chars[i] = (char)(current ^ key);
			
		}
		return new String(chars).intern();
	}

	/**
	 * A one-char input is XORed with 3 before decode.
	 */
	private static char[] stringToChars(String toChar) {
		char[] chars = toChar.toCharArray();
		if (chars.length == 1){
			chars[0] = (char)(chars[0] ^ 3);
		}
		return chars;
	}
	
	
}
