/*
 * Publishes one orientation axis for a SensorTask: axis 1, 2 or 4 selects value 0, 1 or 2,
 * truncated to Integer, then dispatches the task.
 */
package fr.pcsoft.wdjava.device;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class SensorTaskListener implements SensorEventListener {
	final SensorTask owner;

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (owner.isFinished()) {
			return;
		}
		// Any other axis value publishes nothing, yet dispatch() still runs.
		switch (owner.axis) {
			case 1:
				owner.publishResult(new Integer((int) event.values[0]));
				break;
			case 2:
				owner.publishResult(new Integer((int) event.values[1]));
				break;
			case 4:
				owner.publishResult(new Integer((int) event.values[2]));
				break;
		}
		owner.dispatch();
	}

	SensorTaskListener(SensorTask task) {
		owner = task;
	}

}
