/*
 * Sends orientation sensor readings to a script callback, filtered by an axis mask and a change
 * threshold. SensorController configures it with the setters and then calls updateRegistration,
 * which registers with the SensorManager while a callback is set and unregisters once it is
 * cleared. onSensorChanged fills one integer per callback parameter, up to three. It fires only
 * when a selected axis has moved more than the threshold since the last reading it delivered.
 */
package fr.pcsoft.wdjava.device;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.types.WDEntier4;

final class OrientationListener implements SensorEventListener {
	private int sensorDelay = SensorManager.SENSOR_DELAY_GAME;
	/**
	 * Bits 1, 2 and 4 select axes 0, 1 and 2; 7 selects all three.
	 */
	private int axisMask = 7;
	private int threshold = 0;
	private boolean registered = false;
	private WDCallback callback = null;
	/**
	 * Starting at Float.MAX_VALUE makes the first difference exceed any int threshold, so the
	 * first event on a selected axis always fires.
	 */
	private final float[] lastValues = new float[]{
		Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE
	};

	/**
	 * Methode appelée par les SensorEventListener
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() != Sensor.TYPE_ORIENTATION) {
			return;
		}
	  	if (callback != null){
			int iParamCount = callback.getParameterCount();
			// Sized by the callback's parameter count, so a one-parameter callback gets only axis
			// 0, and slots past the third stay null.
			WDEntier4[] params = new WDEntier4[iParamCount];
			boolean isOrientation = false;
			if((axisMask & 1) == 1) {
				if (iParamCount >= 1) {
					params[0] = (WDEntier4) WDCallback.fromInt((int) event.values[0]);
				}
				if(Math.abs(lastValues[0] - event.values[0]) > threshold) isOrientation = true;
			}else{
				if (iParamCount >= 1) {
					params[0] = (WDEntier4) WDCallback.fromInt(0);
				}
			}

			if((axisMask & 2) == 2) {
				if (iParamCount >= 2) {
					params[1] = (WDEntier4) WDCallback.fromInt((int) event.values[1]);
				}
				if(Math.abs(lastValues[1] - event.values[1]) > threshold) isOrientation = true;
			}else if (iParamCount >= 2) {
				params[1] = (WDEntier4) WDCallback.fromInt(0);
			}

			if((axisMask & 4) == 4) {
				if (iParamCount >= 3) {
					params[2] = (WDEntier4) WDCallback.fromInt((int) event.values[2]);
				}
				if(Math.abs(lastValues[2] - event.values[2]) > threshold) isOrientation = true;
			}else if (iParamCount >= 3) {
				params[2] = (WDEntier4) WDCallback.fromInt(0);
			}
			// Example: with threshold 5 and a last value of 100 on axis 0, a reading of 104 does
			// not fire, while 106 fires and becomes the new reference. All three references are
			// updated, masked axes included.
			if (isOrientation) {
				callback.execute(params);
				lastValues[0] = event.values[0];
				lastValues[1] = event.values[1];
				lastValues[2] = event.values[2];
			}
	   	}
	}
	public void setCallback(WDCallback callback2) {
		this.callback = callback2;
	}
	public void setAxisMask(int iAxes) {
		this.axisMask = iAxes;
	}

	/**
	 * Methode appelée par les SensorEventListener
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * Donne le delay associé au listener<br>
	 * @param sensorDelay 
	 */
	public void setSensorDelay(int sensorDelay) {
		// Precision 2 maps to FASTEST, 3 to GAME and any other value to NORMAL; the delay is
		// applied only when updateRegistration registers.
		switch (sensorDelay) {
			case 2:
				this.sensorDelay = SensorManager.SENSOR_DELAY_FASTEST;
				break;
			case 3:
				this.sensorDelay = SensorManager.SENSOR_DELAY_GAME;
				break;
			default:
				this.sensorDelay = SensorManager.SENSOR_DELAY_NORMAL;
		}
	}
	/**
	 * Arrête l'écoute des capteurs<br>
	 * @throws SensorException 
	 */
	public void unregister() throws SensorException {
		// Throws SensorException through SensorController when no orientation sensor exists. The
		// callback is reset and cleared so that a later updateRegistration does not register
		// again.
		final SensorManager manager = SensorController.getOrientationSensorManager();
		if (manager != null) {
			Sensor service = manager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
			manager.unregisterListener(this, service);
			registered = false;
			if (callback != null) {
				callback.reset();
				callback = null;
			}
		}
	}
	/**
	 * Demande l'enregistrement ou l'arrêt de l'écoute<br>
	 * @param manager 
	 */
	@SuppressWarnings("deprecation")
	public void updateRegistration(SensorManager manager) {
		// Registration follows the callback: registered with no callback means unregister, and
		// unregistered with a callback means register at the current delay.
		if(registered){
			if (callback == null) {
				Sensor service = manager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
				manager.unregisterListener(OrientationListener.this,service);
				registered = false;
			}
		}else if (callback != null) {
			Sensor service = manager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
			manager.registerListener(this,service,sensorDelay);
			registered = true;
		}
	}
	public final boolean isRegistered() {
		return registered;
	}

	public void setThreshold(int iThreshold) {
	    this.threshold = iThreshold;
	}
}
