/*
 * Accelerometer listener that forwards readings to a WDCallback only when at least one selected
 * axis has moved by more than a threshold since the last reported reading. The setters store the
 * callback, delay, axis mask and threshold. updateRegistration then registers or unregisters with
 * the given SensorManager to match whether a callback is set, and stopListening detaches and
 * resets the callback. The listening flag mirrors the registration state.
 */
package fr.pcsoft.wdjava.device;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDReel;

final class MotionSensorListener implements SensorEventListener {
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	private boolean listening = false;
	private WDCallback callback = null;
	/**
	 * Rate used only at registration; a change has no effect until the listener is registered
	 * again.
	 */
	private int sensorDelay = SensorManager.SENSOR_DELAY_GAME;
	/**
	 * Bit 1 selects values[2], bit 2 selects values[1] and bit 4 selects values[0]; the default 7
	 * selects all three.
	 */
	private int axisMask = 7;
	/**
	 * Reference reading for change detection; entries of -1 mean nothing has been reported yet.
	 */
	private float[] lastValues = new float[]{-1,-1,-1};

	private double threshold = 0;

	/**
	 * Call after setCallback. With a callback set and not listening, it registers; without a
	 * callback while listening, it unregisters. While already listening with a callback, it only
	 * resets the reference reading, so the next event is compared afresh.
	 */
	public void updateRegistration(SensorManager pAccelerometreMgr)
	{
		if(listening)
		{
			if(callback == null)
			{
				pAccelerometreMgr.unregisterListener(this, pAccelerometreMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
				listening = false;
			}
			else
			{
				lastValues = new float[]{-1,-1,-1};
			}
		}
		else
		{
			if(callback!=null)
			{
				pAccelerometreMgr.registerListener(this, pAccelerometreMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), sensorDelay);
				listening = true;
			}
		}
	}

	public void setCallback(WDCallback _pCallback)
	{
		callback = _pCallback;
	}

	public void stopListening() throws SensorException
	{
		// When no accelerometer manager is available, this does nothing at all and keeps the
		// callback.
		final SensorManager pAccelerometreMgr = SensorController.getAccelerometerSensorManager();
		if(pAccelerometreMgr!=null)
		{
			pAccelerometreMgr.unregisterListener(this, pAccelerometreMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
			listening = false;
			if(callback!=null)
			{
				callback.reset();
				callback=null;
			}
		}
	}

	public void setSensorDelay(int _sensorDelay)
	{
		// Maps 2 to fastest, 3 to game and any other value to normal.
		switch(_sensorDelay)
		{
			case 2:
				sensorDelay = SensorManager.SENSOR_DELAY_FASTEST;
				break;
			case 3:
				sensorDelay = SensorManager.SENSOR_DELAY_GAME;
				break;
			default:
				sensorDelay = SensorManager.SENSOR_DELAY_NORMAL;
				break;
		}
	}

	public final boolean isListening()
	{
		return listening;
	}

	public void setAxisMask(int _iAxisMask)
	{
		axisMask = _iAxisMask;
	}

	public void setThreshold(double threshold) {
		this.threshold = threshold;
	}

	@Override
	public void onSensorChanged(SensorEvent _pEvent) {
		boolean bDynamic = false;
		if(_pEvent.sensor.getType()==Sensor.TYPE_ACCELEROMETER && callback!=null)
		{
			// The array length follows the callback's parameter count, so extra axes are dropped
			// and missing ones stay null.
			final int nParametre = callback.getParameterCount();
			WDObjet[] param = new WDReel[nParametre];
			if((axisMask&1)==1)
			{
				if(nParametre >= 1)
				{
					// The first parameter takes values[2], matching bit 1 of the mask. Axes left
					// out of the mask are sent as 0.0 when the callback has room for them.
					param[0] = WDCallback.toReel(_pEvent.values[2]);
				}
				// The deviation is checked even when the callback takes fewer parameters. For
				// example, with threshold 0.5, a last value of 9.8 and a new value of 10.4, the
				// difference is 0.6 and triggers a report.
				if(Math.abs(lastValues[2]-_pEvent.values[2])>threshold)
					bDynamic = true;
			}
			else if(nParametre >= 1)
			{
				param[0] = WDCallback.toReel(0.0);
			}

			if((axisMask&2)==2)
			{
				if(nParametre >= 2)
				{
					param[1] = WDCallback.toReel(_pEvent.values[1]);
				}
				if(Math.abs(lastValues[1]-_pEvent.values[1])>threshold)
					bDynamic = true;
			}
			else if(nParametre >= 2)
			{
				param[1] = WDCallback.toReel(0.0);
			}

			if((axisMask&4)==4)
			{
				if(nParametre >= 3)
				{
					param[2] = WDCallback.toReel(_pEvent.values[0]);
				}
				if(Math.abs(lastValues[0]-_pEvent.values[0])>threshold)
					bDynamic = true;
			}
			else if(nParametre >= 3)
			{
				param[2] = WDCallback.toReel(0.0);
			}
			// The reference values change only after a report, so a slow drift builds up until it
			// exceeds the threshold. All three values are copied, including those of axes left out
			// of the mask.
			if(bDynamic)
			{
				callback.execute(param);
				lastValues[0] = _pEvent.values[0];
				lastValues[1] = _pEvent.values[1];
				lastValues[2] = _pEvent.values[2];
			}
		}
	}

	MotionSensorListener() {

	}
}
