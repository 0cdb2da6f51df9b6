/*
 * Manages Bluetooth Low Energy for the runtime through one shared instance: it scans for
 * peripherals, opens and drops GATT connections, and reads or writes characteristics and
 * descriptors. A scan passes each found device to a scan callback. It runs until that callback
 * returns false or until a ScanTimeoutTask, posted on the main handler, calls stopScan. Reads and
 * writes first pass checkDeviceReady, which needs the device in gattConnections and no unfinished
 * DeviceOperation for it in the shared operations list. They then run a DeviceOperation and return
 * its result. The callbacks held in single fields (scan, RSSI, connection state) are reset
 * whenever they are replaced.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.PermissionException;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.platform.compat.HardwareAccelerationManager;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@SuppressWarnings("deprecation")
public class BluetoothLeConnectionManager extends BluetoothAdapterManager implements BluetoothAdapter.LeScanCallback {

	/**
	 * Texts and names used by this class, looked up by fixed index; every index from 0 to 22 is
	 * read somewhere in the class.
	 */
	private final static String[]	messages;

	static {
		// Each entry is decoded once at class load in this order, so moving an assignment changes
		// what every messages[i] lookup gets; the byte index never goes past 23.
		byte	index=0;		
		messages = new String[23];

		messages[index++] = decode(toChars(""));
		messages[index++] = decode(toChars(""));
		messages[index++] = decode(toChars(""));
		messages[index++] = decode(toChars(""));
		messages[index++] = decode(toChars(""));
		messages[index++] = decode(toChars(""));
		messages[index++] = decode(toChars(""));
		messages[index++] = decode(toChars(""));
		messages[index++] = decode(toChars(""));
		messages[index++] = decode(toChars(""));
		messages[index++] = decode(toChars(""));
		messages[index++] = decode(toChars(""));
		messages[index++] = decode(toChars(""));
		messages[index++] = decode(toChars(""));
		messages[index++] = decode(toChars(""));
		messages[index++] = decode(toChars(""));
		messages[index++] = decode(toChars(""));
		messages[index++] = decode(toChars(""));
		messages[index++] = decode(toChars(""));
		messages[index++] = decode(toChars(""));
		messages[index++] = decode(toChars(""));
		messages[index++] = decode(toChars(""));
		messages[index++] = decode(toChars(""));
		
	}

	/**
	 * Code de lecture d'une caractéristique ou d'un descripteur.
	 */
	private static final int TYPE_READ = 1;
	/**
	 * Code d'écriture d'une caractéristique ou d'un descripteur.
	 */
	private static final int TYPE_WRITE = 2;
	/**
	 * Identifiant indiquant qu'il faut envoyer les notifications.
	 */
	public final static String CLIENT_CONFIG_UUID = decode(toChars(""));
	/**
	 * Created on the first getInstance call and never set back to null in this class.
	 */
	private static BluetoothLeConnectionManager instance = null;

	/**
	 * Adaptateur de connexion Bluetooth Low Energy.
	 */
	private BluetoothAdapter	bluetoothAdapter;
	/**
	 * Etat du scan
	 */
	private boolean				scanning = false;
	/**
	 * Callback de scan
	 */
	private WDCallback			scanCallback = null;
	/**
	 * Callback de notification RSSI.
	 */
	WDCallback					rssiCallback = null;
	
	/**
	 * Tâche de fin du scan.
	 */
	private Runnable			scanTimeoutTask = null;
	
	/**
	 * Gestionnaire des callbacks GATT.
	 */
	GattEventHandler 			gattCallback = null;
	
	/**
	 * Ensemble des opérations GATT en cours d'exécution ou en attente d'exécution.
	 */
	List<DeviceOperation>		operations = new LinkedList<DeviceOperation>();
	
	/**
	 * Ensemble des connexions établies. 
	 */
	Map<BluetoothDevice, BluetoothGatt>	gattConnections;
	/**
	 * Connect callback per device, created on the first connect; a later connect to the same
	 * device replaces the stored callback.
	 */
	Map<BluetoothDevice, WDCallback>	connectCallbacks;
	
	/**
	 * Notification callbacks keyed by the device address followed by the characteristic UUID,
	 * created on the first enabled notification.
	 */
	Map<String, WDCallback>				notificationCallbacks;

	/**
	 * Builds the GATT event handler with a reference to this manager and an empty connection map;
	 * connectCallbacks and notificationCallbacks stay null until first needed.
	 */
	private BluetoothLeConnectionManager() {
		super();
		gattCallback = new GattEventHandler(this);
		gattConnections = new HashMap<BluetoothDevice, BluetoothGatt>();
	}

	/**
	 * Creates the manager on the first call and returns that same object on every later call.
	 */
	public final static BluetoothLeConnectionManager getInstance() {
		if (instance == null)
			instance = new BluetoothLeConnectionManager();
		return instance;
	}
	
	/**
	 * Callback de résultat du scan Bluetooth.
	 */
	@Override
	public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
		// Called by the adapter for each advertisement received during a scan started with this
		// object; the raw scan record is ignored and only the device and signal strength go on.
		notifyScanResult(device, rssi);
	}

	/**
	 * Accepts either a WDBTLEPeripherique or any value whose string form is a MAC address in the
	 * upper-case, colon-separated form that BluetoothAdapter.checkBluetoothAddress accepts.
	 */
	public final void connect(WDObjet wdAdresseMAC,final CallbackSource source)throws BluetoothIntValue {
		BluetoothDevice device = null;

		WDBTLEPeripherique peripheriqueBLE = wdAdresseMAC.checkType(WDBTLEPeripherique.class);
		if (peripheriqueBLE != null) {
			device = peripheriqueBLE.getDevice();
		} else {
			final String adresseMAC = wdAdresseMAC.getString();
			// An invalid address string is reported with messages[8] before any device lookup is
			// tried.
			if (!BluetoothAdapter.checkBluetoothAddress(adresseMAC))
				WDErreurManager.raiseError(MessageFormatter.format(messages[8], new String[0]));
			device = getEnabledAdapter(false).getRemoteDevice(adresseMAC);
		}
		if (device == null)
			WDErreurManager.raiseError(MessageFormatter.format(messages[7], new String[0]));
		
		// The callback is stored before connectGatt so that it is in place before any connection
		// event for this device can be delivered.
		final WDCallback callback = WDCallback.findCallbackFlag(source, -1, true);
		if (connectCallbacks == null)
			connectCallbacks = new HashMap<BluetoothDevice, WDCallback>();
		synchronized (connectCallbacks) {
			connectCallbacks.put(device, callback);
		}
		
		// autoConnect is true, so the stack connects whenever the device becomes reachable instead
		// of failing at once; the returned BluetoothGatt is not kept here.
		device.connectGatt(AppManager.getInstance().getContext(), true, gattCallback);
	}

	/**
	 * Does nothing unless the device is in gattConnections; otherwise it fails the device's
	 * pending connect operations, releases its connect callback and disconnects it.
	 */
	public final void disconnect(final WDBTLEPeripherique peripheriqueBLE) {
		BluetoothDevice device = peripheriqueBLE.getDevice();
		if (device != null && isConnected(device)) {
			// Annule les actions d'élaboration de connexion ...
			synchronized (operations) {
				if (operations != null && !operations.isEmpty()) {
					for (final DeviceOperation op : operations) {
						if (op instanceof ConnectOperation
								&& !op.isFinished() && op.getDevice().equals(device)){
							// Pending connects for this device are failed with messages[5], so
							// whatever waits on them gets an error instead of a later success.
							op.failWith(new BluetoothIntValue(MessageFormatter.format(messages[5], new String[0])));
						}
					}
				}
			}
			// Libère les autres callbacks ...
			if (connectCallbacks != null) {
				synchronized (connectCallbacks) {
					final WDCallback callback = connectCallbacks.remove(device);
					if (callback != null)
						callback.reset();
				}
			}
			// Déconnecte le périphérique !
			final BluetoothGatt gatt = getGatt(device);
			if (gatt != null) {
				// The entry is removed before gatt.disconnect, so isConnected reports false at
				// once and checkDeviceReady refuses new reads or writes.
				gattConnections.remove(device);
				gatt.disconnect();
			}
		}
	}
	
	/**
	 * Acts only while the device is not in gattConnections: it then runs a ConnectOperation set to
	 * operation type 2 with the requested MTU; for a connected device the call returns without
	 * doing anything.
	 */
	public final void requestMtu(final WDBTLEPeripherique peripheriqueBLE,int mtu) throws BluetoothIntValue {
			final BluetoothDevice device = peripheriqueBLE.getDevice();
			if (device == null)
				WDErreurManager.raiseError(MessageFormatter.format(messages[7], new String[0]));
			if (!isConnected(device)){
				// Refuse la demande si une connexion est déjà en cours d'élaboration pour ce périphérique ...
				synchronized (operations) {
					if (operations != null && !operations.isEmpty()) {
						for (final DeviceOperation op : operations) {
							if (op instanceof ConnectOperation
									&& !op.isFinished()) {
								if (op.getDevice().equals(device)){
									// A request made while a connect for the same device is still
									// unfinished is refused with messages[20], which keeps one
									// connect operation per device.
									throw new BluetoothIntValue(MessageFormatter.format(messages[20], new String[0]));
								}
							}
						}
					}
				}
				final ConnectOperation nouvelleNotif = new ConnectOperation(this,device);
				try {
					nouvelleNotif.setOperationType(2);
					nouvelleNotif.setMtu(mtu);
					nouvelleNotif.execute();
				} catch(final Exception e){
					// A BluetoothIntValue passes through unchanged; any other exception becomes
					// one whose text is messages[21], then messages[19], then the exception's
					// message.
					if (e instanceof BluetoothIntValue) throw (BluetoothIntValue) e;
					throw new BluetoothIntValue(MessageFormatter.format(messages[21], new String[0])+messages[19]+e.getMessage());
				}
			}
	}
	
	/**
	 * Synchronized with stopScan so that the scanning flag, scanCallback and scanTimeoutTask
	 * change together.
	 */
	public final synchronized void startScan(int seconds,final CallbackSource source) throws BluetoothIntValue {
		if (DeviceUtils.isAtLeastVersion(AndroidVersion.MARSHMALLOW)){
			try {
				// On Marshmallow and later, a refused permission ends the call with a
				// BluetoothIntValue carrying code 690010 and the permission message.
				AppManager.getInstance().requestPermissionsIfNeeded(true);
			} catch (PermissionException e1) {
				throw new BluetoothIntValue(690010,e1.getMessage());
			}
			// When the app targets SDK 23 or higher, the scan is refused with messages[6] unless
			// HardwareAccelerationManager reports that it is enabled.
			if (AppManager.getInstance().getApplicationInfo2(false).targetSdkVersion >= 23){
				HardwareAccelerationManager lAccelerationMgr = HardwareAccelerationManager.getInstance();
				if (!lAccelerationMgr.isEnabled())
					throw new BluetoothIntValue(MessageFormatter.format(messages[6], new String[0])); 
       	    }
		}
		// The duration is at least one second, so 0 or a negative value gives a timeout posted
		// 1000 ms later.
		if (seconds < 1)
			seconds = 1;
		// Restarting stops the running scan first, which also cancels its timeout task and resets
		// its callback.
		if (scanning)
			stopScan();
		if (scanCallback != null)
			scanCallback.reset();
		scanCallback = WDCallback.findCallbackForSource(source, -1);
		getEnabledAdapter(true).startLeScan(this);
		scanning = true;
		scanTimeoutTask = new ScanTimeoutTask(this);
		// When the delay runs out, ScanTimeoutTask calls stopScan on the main thread; with seconds
		// = 5 it fires after 5000 ms.
		UiThreadDispatcher.getMainHandler().postDelayed(scanTimeoutTask, seconds*1000);
	}

	/**
	 * Returns at once when no scan is active, so the timeout and the scan callback can both call
	 * it without a second effect.
	 */
	public final synchronized void stopScan() {
		if (!scanning)
			return;
		// Removing the posted task keeps an old timeout from stopping a scan that was started
		// later.
		if (scanTimeoutTask != null){
			UiThreadDispatcher.getMainHandler().removeCallbacks(scanTimeoutTask);
			scanTimeoutTask = null;
		}
		// Uses the adapter cached by getAdapter; when none is cached, stopLeScan is skipped but
		// the flag and the callback are still cleared.
		DebugAssertLog.assertNotNull(bluetoothAdapter, messages[22]);
		if(bluetoothAdapter!=null) {
			bluetoothAdapter.stopLeScan(this);
		}
		scanning = false;
		if (scanCallback != null) {
			scanCallback.reset();
			scanCallback = null;
		}
	}

	/**
	 * Transmet l'état courant à la procédure indiquée (-1 si l'état n'a pas pu être obtenu).
	 */
	public final void notifyAdapterState(final CallbackSource source) {
		int state = -1;
		try {
			state = getCurrentState();
		} catch (BluetoothIntValue e) {
			// L'état reste à -1.
		}
		// The state is wrapped in a WDEntier4 as the single argument of the procedure found for
		// source.
		WDCallback.executeForSource(source, 1, 2, new WDObjet[]{new WDEntier4(state)});
	}

	/**
	 * Remplace la callback de notification RSSI en libérant la précédente.
	 */
	public final void setRssiCallback(final CallbackSource source) {
		final WDCallback callback = rssiCallback;
		if (callback != null)
			callback.reset();
		rssiCallback = WDCallback.findCallbackForSource(source, -1);
	}

	/**
	 * The key joins the device address and the characteristic UUID, so the same characteristic on
	 * two devices gets two separate callbacks.
	 */
	public final void setNotification(final WDBTLECaracteristique wdCaracteristique,final boolean enabled,final CallbackSource source) throws BluetoothIntValue {
		final BluetoothGattCharacteristic characteristic = wdCaracteristique.getCharacteristic();
		final BluetoothDevice device = wdCaracteristique.getDevice();
		if (device == null)
			WDErreurManager.raiseError(MessageFormatter.format(messages[0], new String[0]));
		// Reads gattConnections directly instead of calling checkDeviceReady, so notifications can
		// change while another operation on the device is unfinished.
		final BluetoothGatt gatt = gattConnections.get(device);
		if (gatt != null) {
			final String id = device.getAddress()+characteristic.getUuid();
			if (enabled) {
				final WDCallback callback = WDCallback.findCallbackForSource(source, -1);
				if (notificationCallbacks == null)
					notificationCallbacks = new HashMap<String, WDCallback>();
				// A new callback under the same key replaces the stored one.
				notificationCallbacks.put(id,callback);
				gatt.setCharacteristicNotification(characteristic, true);
				
				// Permet d'indiquer qu'il faut permettre l'envoi des notifications à l'appareil
				final BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(CLIENT_CONFIG_UUID));
				if (descriptor != null) {
					// On demande l'activation de la réception des notifications si nécessaire ...
					descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
					// This descriptor write goes straight to the BluetoothGatt, is not tracked in
					// operations, and its boolean result is not checked.
					gatt.writeDescriptor(descriptor);
				}
			} else {
				if (notificationCallbacks != null){
					final WDCallback callback = notificationCallbacks.remove(id);
					if (callback != null)
						callback.reset();
				}

				// Disabling stops local delivery only; the client configuration descriptor keeps
				// the value written when notifications were enabled.
				gatt.setCharacteristicNotification(characteristic, false);
			}
		} else {
			// A device with no entry in gattConnections is refused with messages[2], the same text
			// that checkDeviceReady uses.
			throw new BluetoothIntValue(MessageFormatter.format(messages[2], new String[0]));
		}
	}
	
	/**
	 * The value is set on the characteristic object before the operation is built, so the
	 * TYPE_WRITE operation sends it; being synchronized on this manager, only one such call
	 * prepares an operation at a time.
	 */
	public final synchronized byte[] writeCharacteristic(final WDBTLECaracteristique wdCaracteristique,final byte[] value) throws BluetoothIntValue {
		final BluetoothDevice device = wdCaracteristique.getDevice();
		// Fails with messages[2] for a device that is not connected, and with messages[1] while
		// any unfinished operation exists for it.
		checkDeviceReady(device);
		
		final BluetoothGattCharacteristic characteristic = wdCaracteristique.getCharacteristic();
		characteristic.setValue(value);
		
		final CharacteristicOperation operation = new CharacteristicOperation(this,device, characteristic, TYPE_WRITE);
		try{
			operation.execute();
		} catch(final Exception e){
			if (e instanceof BluetoothIntValue) throw (BluetoothIntValue) e;
			throw new BluetoothIntValue(e.getMessage());
		}
		// The result is read from the operation right after execute returns.
		return operation.getResult();
	}

	/**
	 * Follows the same path as writeCharacteristic but for a descriptor, and returns nothing to
	 * the caller.
	 */
	public final synchronized void writeDescriptor(final WDBTLEDescripteur wdDescripteur,final byte[] value) throws BluetoothIntValue {
		final BluetoothDevice device = wdDescripteur.getDevice();
		checkDeviceReady(device);
		
		final BluetoothGattDescriptor descripteur = wdDescripteur.getDescriptor();
		descripteur.setValue(value);
		
		final DescriptorOperation operation = new DescriptorOperation(this,device, descripteur, TYPE_WRITE);
		try{
			operation.execute();
		} catch(final Exception e){
			if (e instanceof BluetoothIntValue) throw (BluetoothIntValue) e;
			throw new BluetoothIntValue(e.getMessage());
		}
	}

	/**
	 * Runs a TYPE_READ CharacteristicOperation after the same readiness check as the writes, then
	 * returns the bytes the operation holds.
	 */
	public final synchronized byte[] readCharacteristic(final WDBTLECaracteristique wdCaracteristique) throws BluetoothIntValue {
		final BluetoothDevice device = wdCaracteristique.getDevice();
		checkDeviceReady(device);

		final CharacteristicOperation operation = new CharacteristicOperation(this,device, wdCaracteristique.getCharacteristic(), TYPE_READ);
		try{
			operation.execute();
		} catch(final Exception e){
			if (e instanceof BluetoothIntValue) throw (BluetoothIntValue) e;
			throw new BluetoothIntValue(e.getMessage());
		}

		byte[] lByte = operation.getResult();
    	return lByte;
	}

	/**
	 * Descriptor version of readCharacteristic, with the same checks and the same error wrapping.
	 */
	public final synchronized byte[] readDescriptor(final WDBTLEDescripteur wdDescripteur) throws BluetoothIntValue {
		final BluetoothDevice device = wdDescripteur.getDevice();
		checkDeviceReady(device);

		final DescriptorOperation operation = new DescriptorOperation(this,device, wdDescripteur.getDescriptor(), TYPE_READ);
		try{
			operation.execute();
		} catch(final Exception e){
			if (e instanceof BluetoothIntValue) throw (BluetoothIntValue) e;
			throw new BluetoothIntValue(e.getMessage());
		}

		byte[] lByte = operation.getResult();
		return lByte;
	}

	@Override
	public void onRelease() {
		super.onRelease();
		// Every operation in the list, finished or not, is failed with messages[5]; every
		// BluetoothGatt still in gattConnections is then closed, and both collections keep their
		// entries.
		synchronized (operations) {
			// Annule les opérations GATT en cours ou en attente ...
			for (DeviceOperation op : operations)
				op.failWith(new BluetoothIntValue(MessageFormatter.format(messages[5], new String[0])));
		}
		if (gattConnections != null && !gattConnections.isEmpty()) {
			for (BluetoothGatt gatt : gattConnections.values())
				gatt.close();
		}
	}

	// Fonctions BTLE* (WDAPIBluetoothLE)
	// ----------------

	/** Procédure prévenue des connexions et déconnexions de tous les périphériques (BTLEEtatConnexion). */
	WDCallback connectionStateCallback = null;

	/**
	 * This method and the BTLE* functions below it only forward to the methods above, so they keep
	 * those methods' checks and errors.
	 */
	public final byte[] lireValeurCaracteristique(final WDBTLECaracteristique c) throws BluetoothIntValue {
		return readCharacteristic(c);
	}

	public final void ecrireValeurCaracteristique(final WDBTLECaracteristique c, final byte[] valeur) throws BluetoothIntValue {
		writeCharacteristic(c, valeur);
	}

	public final void changementValeur(final WDBTLECaracteristique c, final boolean actif, final CallbackSource source) throws BluetoothIntValue {
		setNotification(c, actif, source);
	}

	public final void deconnecter(final WDBTLEPeripherique p) {
		disconnect(p);
	}

	public final void connecter(final WDObjet peripherique, final CallbackSource source) throws BluetoothIntValue {
		connect(peripherique, source);
	}

	/** Connexion synchrone : échoue si le périphérique n'est pas connecté (services découverts) dans le délai (ms). */
	public final void connecterAvecDelai(final WDBTLEPeripherique p, final int delai) throws BluetoothIntValue {
		final BluetoothDevice device = p.getDevice();
		if (device == null)
			WDErreurManager.raiseError(MessageFormatter.format(messages[7], new String[0]));
		// A device already in gattConnections returns at once, without a new operation.
		if (isConnected(device))
			return;
		// No connect callback is registered here, unlike connecter, so the caller learns the
		// outcome only from execute returning or throwing.
		final ConnectOperation op = new ConnectOperation(this, device);
		op.setDelay(delai);
		op.setFlags(fr.pcsoft.wdjava.core.utils.BackgroundTask.FLAG_FAIL_ON_TIMEOUT);
		try {
			op.execute();
		} catch (final Exception e) {
			if (e instanceof BluetoothIntValue) throw (BluetoothIntValue) e;
			throw new BluetoothIntValue(e.getMessage());
		}
	}

	/** BTLEEtat avec procédure : la procédure est prévenue des changements d'état de l'adaptateur. */
	public final void etat(final CallbackSource source) throws BluetoothIntValue {
		// Calls the inherited one-argument connect, not the two-argument GATT connect of this
		// class.
		connect(source);
	}

	public final int getEtat() throws BluetoothIntValue {
		// Unlike initialiser, errors from getCurrentState reach the caller instead of becoming -1.
		return getCurrentState();
	}

	public final void initialiser(final CallbackSource source) {
		notifyAdapterState(source);
	}

	/**
	 * Resets the previous connection-state procedure before installing the one found for source.
	 */
	public final void etatConnexion(final CallbackSource source) {
		final WDCallback ancien = connectionStateCallback;
		if (ancien != null)
			ancien.reset();
		connectionStateCallback = WDCallback.findCallbackForSource(source, -1);
	}

	/**
	 * A CallbackSource goes through the lookup above; any other value is taken as a procedure name
	 * and looked up with findCallbackFlag.
	 */
	public final void etatConnexion(final WDObjet procedure) {
		if (procedure instanceof CallbackSource) {
			etatConnexion((CallbackSource) procedure);
		} else {
			final WDCallback ancien = connectionStateCallback;
			if (ancien != null)
				ancien.reset();
			connectionStateCallback = WDCallback.findCallbackFlag(procedure.getString(), -1, true);
		}
	}

	/**
	 * Gives 1 or 2 from the system Bluetooth manager, which can differ from isConnected, since
	 * that one checks the local map.
	 */
	public final int getEtatConnexion(final WDBTLEPeripherique p) {
		return getConnectionState(p);
	}

	public final void ecrireValeurDescripteur(final WDBTLEDescripteur d, final byte[] valeur) throws BluetoothIntValue {
		writeDescriptor(d, valeur);
	}

	public final byte[] lireValeurDescripteur(final WDBTLEDescripteur d) throws BluetoothIntValue {
		return readDescriptor(d);
	}

	/**
	 * Scans for the given number of seconds, with a minimum of one, and reports each device to the
	 * procedure.
	 */
	public final void listePeripheriques(final int secondes, final CallbackSource source) throws BluetoothIntValue {
		startScan(secondes, source);
	}

	// Utility methods
	// ----------------

	private final void notifyScanResult(final BluetoothDevice device,final int nRssi) {
		// Each found device is passed as a new WDBTLEPeripherique along with its RSSI; a procedure
		// that returns false stops the scan, while no return value or true keeps it running.
		if (scanCallback != null) {
			WDObjet result = scanCallback.execute(2,
					new WDObjet[]{new WDBTLEPeripherique(device),new WDEntier4(nRssi)});
			if (result != null && !result.isVoid()){
				if (!result.getBoolean()){
					stopScan();
				}
			}
		}
	}

	/**
	 * Maps a GATT status code to a message; for example 6 gives messages[16], and a code with no
	 * case, such as 0, gives an empty string.
	 */
	final String getErrorText(final int errorCode) {
		switch (errorCode) {
		case 2:
			return messages[11];
		case 5:
			return messages[10];
		case BluetoothGatt.GATT_WRITE_NOT_PERMITTED: // 3
			return messages[18];
		case 13:
			return messages[13];
		case BluetoothGatt.GATT_CONNECTION_CONGESTED:
			return messages[15];
		case BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED:		// 6
			return messages[16];
		case BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION:
			return messages[14];
		case 7:
			return messages[12];
		case 257: // 0x0101
			return messages[17];
		}
		return "";
	}

	/**
	 * True only when gattConnections holds a BluetoothGatt for the device; the system connection
	 * state is not consulted.
	 */
	public final boolean isConnected(final BluetoothDevice device) {
		return gattConnections != null && (gattConnections.get(device) != null);
	}

	public final int getConnectionState(final WDBTLEPeripherique peripheriqueBLE) {
		final BluetoothDevice device = peripheriqueBLE.getDevice();
		// A peripheral without a device is reported as 2, the same value as a disconnected one.
		if (device == null)
			return 2;
		// The system service named by messages[9] is cast to BluetoothManager; if that service is
		// missing, the result is 2.
		BluetoothManager bluetoothManager = (BluetoothManager) AppManager.getInstance().getSystemServiceOf(messages[9]);
		if (bluetoothManager != null) {
			if (bluetoothManager.getConnectionState(device, BluetoothGatt.GATT) == BluetoothGatt.STATE_CONNECTED)
				return 1;
		}
		return 2;
	}

	/**
	 * Permet de vérifier que l'appareil transmis en argument est capable d'accueillir et exécuter une
	 * opération GATT.
	 * Si ça n'est pas le cas, une erreur est générée. 
	 * @param device Appareil Bluetooth à vérifier.
	 * @throws BluetoothIntValue si l'appareil n'est pas conforme à l'exécution ou la réception d'une opération.
	 */
	private final void checkDeviceReady(BluetoothDevice device)throws BluetoothIntValue {
		if (device == null)
			WDErreurManager.raiseError(MessageFormatter.format(messages[0], new String[0]));
					
		// Allows one GATT operation per device at a time: any unfinished operation for this
		// device, whatever its type, makes the call fail with messages[1].
		if (gattConnections.get(device) != null){
			synchronized (operations) {
				if (operations != null && !operations.isEmpty()) {
					for (DeviceOperation op : operations) {
						if (!op.isFinished()){
							if (op.getDevice().equals(device)){
								throw new BluetoothIntValue(MessageFormatter.format(messages[1], new String[0]));							
							}
						}
					}
				}
			}
		} else {
			throw new BluetoothIntValue(MessageFormatter.format(messages[2], new String[0]));
		}

	}

	/**
	 * Returns null both when the map is missing and when the device has no connection.
	 */
	BluetoothGatt getGatt(final BluetoothDevice device) {
		return gattConnections != null?gattConnections.get(device):null;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected BluetoothAdapter getAdapter() throws BluetoothIntValue {
		// The first adapter obtained is cached in bluetoothAdapter, which stopScan also reads; the
		// feature named by messages[3] is checked only on that first fetch, and a missing feature
		// raises messages[4].
		if (bluetoothAdapter == null) {
			bluetoothAdapter = super.getAdapter();
			if (bluetoothAdapter != null
					&& !AppManager.getInstance().getPackageMgr().hasSystemFeature(messages[3])) {
				throw new BluetoothIntValue(MessageFormatter.format(messages[4], new String[0]));// L'API BLE non disponible sur cette machine ...
			}
		}
		return bluetoothAdapter;
	}

	/**
	 * Décode une chaîne masquée par un XOR cyclique sur 5 caractères.
	 */
	private static String decode(char[] chars) {
		// The array is changed in place, and the result is interned so that equal decoded texts
		// share one String instance.
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 95;
				break;
			case 1:
				key = 111;
				break;
			case 2:
				key = 109;
				break;
			case 3:
				key = 12;
				break;
			default:
				key = 100;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * A one-character input gets an extra XOR with 0x64 before decode; empty or longer inputs pass
	 * through unchanged.
	 */
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x64;
		return chars;
	}

}
