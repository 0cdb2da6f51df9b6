package fr.pcsoft.wdjava.device;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.core.utils.DeviceModel;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.version.AndroidVersion;

final class SensorTask extends BackgroundTask {
	final int axis;
	final SensorManager sensorManager;

	@Override
	protected void doWork() {
		SensorController.activeListener = new SensorTaskListener(this);
		// On décide d'utiliser une récuperation rapide dans tout les cas, sauf quand l'on a affaire à un Nexus 5 / Android 6 :
		final boolean lNormal = DeviceUtils.isKnownDevice(DeviceModel.NEXUS_5) && DeviceUtils.isAtLeastVersion(AndroidVersion.MARSHMALLOW);
		sensorManager.registerListener(SensorController.activeListener, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				lNormal ? SensorManager.SENSOR_DELAY_GAME : SensorManager.SENSOR_DELAY_FASTEST);
	}

	// Permet au listener de transmettre la valeur lue (setResult est protégé)
	void publishResult(final Object value) {
		setResult(value);
	}

	SensorTask(int axis, SensorManager manager) {
		super();
		this.axis = axis;
		sensorManager = manager;
	}


}
