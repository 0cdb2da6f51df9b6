/*
 * Gives the app one shared object for Bluetooth work: RFCOMM server and client sockets,
 * discoverable mode, scanning for nearby devices, and named connections kept in
 * ConnectionRegistry. discoverDevices fills the shared devices set and returns a listing whose row
 * numbers are the indexes getDeviceInfo accepts, so getDeviceInfo depends on a discovery having
 * run first. createServerSocket and connectSocket pass their UUID text through resolveUuid before
 * parsing it. Long operations run as BackgroundTask objects, and stopDiscovery,
 * unregisterScanReceiver and onRelease release the broadcast receivers and the device set
 * afterwards. Error texts come from the STRINGS table through MessageFormatter.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;

import fr.pcsoft.wdjava.connection.BluetoothCallbackConnection;
import fr.pcsoft.wdjava.connection.BluetoothConnection;
import fr.pcsoft.wdjava.connection.ConnectionRegistry;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.PermissionException;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class BluetoothManager extends BluetoothAdapterManager
{
  /**
   * Built once at class load by passing each entry through prepare and then decode, and only ever
   * read by fixed index: error texts, the pairs compared and substituted in resolveUuid, the row
   * separator in discoverDevices and the method name looked up by reflection in connectSocket.
   */
  private final static String[] STRINGS = new String[] {
      decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
      decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
      decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
      decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
      decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
      decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
      decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
      decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
      decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
      decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
      decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
      decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
      decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")) };
	
	/**
	 * Created lazily by getInstance and kept for the life of the class.
	 */
	private static BluetoothManager instance = null;
	/**
	 * Result of the last discoverDevices call, read by getDeviceInfo by position; it stays null
	 * until the first discovery and is set back to null by onRelease.
	 */
	Set<BluetoothDevice> devices;
  /**
   * Released by stopDiscovery through AppManager; a non-null value is what tells stopDiscovery
   * that a discovery still needs cancelling.
   */
  BroadcastReceiver stateReceiver = null;
  /**
   * Released through the current activity, not through AppManager, so it must be unregistered on
   * the object that registered it.
   */
  BroadcastReceiver scanReceiver = null;
	
	/**
	 * The first call creates the instance and every later call returns that same object.
	 */
	public static final BluetoothManager getInstance()
	{
		if(instance == null)
		{
			instance = new BluetoothManager();
		}
		return instance;	
	}

	/**
	 * The adapter is fetched before the UUID is parsed, so a disabled adapter is reported before a
	 * malformed UUID.
	 */
	public final BluetoothServerSocket createServerSocket(String uuidstring_in,String serviceName_in) throws BluetoothIntValue, IOException
	{
		BluetoothAdapter localBluetoothAdapter = getEnabledAdapter(true);
		UUID service_uuid = null; 
		try
		{
			// Text matching a table entry is replaced before parsing; any other text is parsed as
			// given.
			String comp = resolveUuid(uuidstring_in);
			
			service_uuid = UUID.fromString(comp);				
		}
		catch(IllegalArgumentException e)
		{
			// The bad input is put into the message and the parser's own message is kept as the
			// detail, so the caller sees both.
			throw new BluetoothIntValue(MessageFormatter.getFormattedString(STRINGS[8],uuidstring_in), e.getMessage());
		}
		
		return localBluetoothAdapter.listenUsingRfcommWithServiceRecord(serviceName_in,service_uuid);
	}
	/**
	 * Compares the input, ignoring case, with one table entry after another and returns the paired
	 * entry on the first match; text that matches nothing comes back unchanged. A null input
	 * throws NullPointerException at the first comparison, because equalsIgnoreCase is called on
	 * it.
	 */
	private static final String resolveUuid(String uuid)
	{
		String comp = uuid;
		
		if(uuid.equalsIgnoreCase(STRINGS[21]))
		{
			comp = STRINGS[24];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[39]))
		{
			comp = STRINGS[52];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[45]))
		{
			comp = STRINGS[105];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[26]))
		{
			comp = STRINGS[114];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[75]))
		{
			comp = STRINGS[100];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[73]))
		{
			comp = STRINGS[28];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[78]))
		{
			comp = STRINGS[74];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[76]))
		{
			comp = STRINGS[67];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[36]))
		{
			comp = STRINGS[44];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[112]))
		{
			comp = STRINGS[15];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[93]))
		{
			comp = STRINGS[99];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[41]))
		{
			comp = STRINGS[16];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[25]))
		{
			comp = STRINGS[68];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[59]))
		{
			comp = STRINGS[42];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[66]))
		{
			comp = STRINGS[57];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[33]))
		{
			comp = STRINGS[58];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[91]))
		{
			comp = STRINGS[22];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[23]))
		{
			comp = STRINGS[104];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[81]))
		{
			comp = STRINGS[29];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[84]))
		{
			comp = STRINGS[108];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[18]))
		{
			comp = STRINGS[47];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[62]))
		{
			comp = STRINGS[50];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[46]))
		{
			comp = STRINGS[34];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[77]))
		{
			comp = STRINGS[97];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[110]))
		{
			comp = STRINGS[95];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[54]))
		{
			comp = STRINGS[64];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[94]))
		{
			comp = STRINGS[30];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[102]))
		{
			comp = STRINGS[101];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[96]))
		{
			comp = STRINGS[19];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[92]))
		{
			comp = STRINGS[83];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[38]))
		{
			comp = STRINGS[106];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[85]))
		{
			comp = STRINGS[65];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[89]))
		{
			comp = STRINGS[20];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[69]))
		{
			comp = STRINGS[27];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[98]))
		{
			comp = STRINGS[13];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[71]))
		{
			comp = STRINGS[11];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[17]))
		{
			comp = STRINGS[40];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[86]))
		{
			comp = STRINGS[60];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[53]))
		{
			comp = STRINGS[109];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[31]))
		{
			comp = STRINGS[72];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[80]))
		{
			comp = STRINGS[55];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[14]))
		{
			comp = STRINGS[79];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[43]))
		{
			comp = STRINGS[61];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[32]))
		{
			comp = STRINGS[56];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[87]))
		{
			comp = STRINGS[82];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[35]))
		{
			comp = STRINGS[107];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[88]))
		{
			comp = STRINGS[37];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[70]))
		{
			comp = STRINGS[103];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[49]))
		{
			comp = STRINGS[63];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[12]))
		{
			comp = STRINGS[51];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[113]))
		{
			comp = STRINGS[48];
		}
		else if(uuid.equalsIgnoreCase(STRINGS[111]))
		{
			comp = STRINGS[90];
		}				
		
		// The first matching branch wins, so if two entries compare equal only the earlier pair is
		// ever used.
		return comp;
	}
	/**
	 * Returns true at once when the adapter is already in the requested state, without showing any
	 * request. Only turning discoverability on is supported; asking to turn it off while it is on
	 * throws.
	 */
	public final boolean setDiscoverable(boolean discoverable_in, int iDuration_in) throws BluetoothIntValue
	{
  	boolean retour = false;
		// Vérification de l'activation de l'adaptateur.
		
		if(isDiscoverable() == discoverable_in)
		{
			return true;
		}
		else if(discoverable_in)
		{
			// The accepted range is 1 to 300 inclusive, so 0 and 301 both throw before any request
			// is made.
			if(iDuration_in < 1 || iDuration_in > 300)
			{
				throw new BluetoothIntValue(MessageFormatter.getFormattedString(STRINGS[3]));
			}
			
			// On retire le receiver éventuellement resté enregistré.
			unregisterScanReceiver();

			final Activity activity = ActivityProvider.getCurrentActivity();
			
      BackgroundTask makeDiscoverable = new DiscoverableRequest(this, iDuration_in, activity);
			
      try
      {
      	// Blocks the caller until the background request finishes.
      	makeDiscoverable.executeAndWait();
      }
      catch(Exception e)
      {
      	throw new BluetoothIntValue(MessageFormatter.getFormattedString(STRINGS[2]), e.getMessage());
      }
      finally
      {
        // Runs on success and on failure, so no receiver stays registered after this method
        // returns.
        unregisterScanReceiver();
      }
			
      Integer res = (Integer)makeDiscoverable.getResult();
			// A missing result or RESULT_CANCELED gives false; any other result code counts as
			// accepted.
			retour = res != null && res != Activity.RESULT_CANCELED;
		}
		else
		{
			throw new BluetoothIntValue(MessageFormatter.getFormattedString(STRINGS[4]));
		}
  	
		return retour;		
	}
  /**
   * iRow_in is the zero-based row number printed by discoverDevices, and both walk the same set,
   * so the numbers agree as long as the set has not changed in between. iCode_in picks the field:
   * 0 address, 1 name, 6 type name, 64 bond state. An unknown code or a row past the end gives an
   * empty string.
   */
  public String getDeviceInfo(int iRow_in, int iCode_in)
  {
		// On parcourt la liste des périphériques découverts.
    int compteur = 0;
    BluetoothDevice device = null;
    // devices must already have been filled by discoverDevices; the loop cannot run over a null
    // set.
    for (BluetoothDevice d : devices)
    {
      if(compteur++ == iRow_in)
      {
      	device = d;
      }
    }  	

    String retour = "";
    if(device != null)
      switch(iCode_in)
    {
      case 1 :
      	// The platform can report no name for a device, so null becomes an empty string.
      	retour = device.getName();
        if(retour==null)
        {
        	retour = "";
        }
        break;
      case 0 :
        retour = device.getAddress();
        break;
      case 6 :
        retour = getDeviceTypeName(device);
        break;
      case 64 :
        retour = device.getBondState() == BluetoothDevice.BOND_BONDED ? "" : "";
        break;
    }
    return retour;
  }
  /**
   * Does nothing unless a state receiver is registered, so it can be called again safely after a
   * first call has cleared it.
   */
  final void stopDiscovery()
  {
  	if(stateReceiver != null)
  	{
	  	try
	  	{
	      // A failure to get the adapter is ignored so that the receiver below is still
	      // unregistered.
	      getEnabledAdapter(false).cancelDiscovery();
	  	}
			catch(BluetoothIntValue e)
	  	{}
	    AppManager.getInstance().unregisterReceiver(stateReceiver);
	    // Cleared so a second call does not try to unregister the same receiver again.
	    stateReceiver = null;
  	}
  }
	/**
	 * Registers a named server-side connection. The name must be non-empty and not yet present in
	 * ConnectionRegistry; any exception raised while building or registering the connection is
	 * turned into a BluetoothIntValue carrying that exception's message.
	 */
	public boolean registerService(String serviceName_in, String uuidstring_in, String sDescription_in, int iMaxQueueLength_in) throws BluetoothIntValue
  {
  	Exception error;
  	  	
		if(serviceName_in == null || serviceName_in.equals(""))
		{
			WDErreurManager.signalError(MessageFormatter.getFormattedString(STRINGS[7]));
		}
		
		if( ConnectionRegistry.isRegistered(serviceName_in))
		{
			WDErreurManager.signalError(MessageFormatter.getFormattedString(STRINGS[5],serviceName_in));
		}
		
		try
		{
			ConnectionRegistry.register(serviceName_in,  new BluetoothConnection(sDescription_in, uuidstring_in, iMaxQueueLength_in));
			
			// Returning here skips the throw below, which is reached only when the try block
			// failed and set error.
			return true;
		}
		catch(Exception e)
		{
			error = e;
		}
	
		throw new BluetoothIntValue(MessageFormatter.getFormattedString(STRINGS[6]), error.getMessage());
  }
	/** SocketCréeBluetooth : socket serveur nommé, sur le service d'UUID donné. */
	public final boolean creerSocket(String nomSocket, String uuid, String description) throws BluetoothIntValue
	{
		return registerService(nomSocket, uuid, description, 0);
	}

	/** SocketConnecteBluetooth : socket client nommé, connecté au service d'UUID donné du périphérique d'adresse donnée. */
	public final boolean connecterSocket(String nomSocket, String adresse, String uuid, int delai) throws BluetoothIntValue
	{
		if(nomSocket == null || nomSocket.equals(""))
		{
			WDErreurManager.signalError(MessageFormatter.getFormattedString(STRINGS[7]));
		}
		if(ConnectionRegistry.isRegistered(nomSocket))
		{
			WDErreurManager.signalError(MessageFormatter.getFormattedString(STRINGS[5], nomSocket));
		}
		try
		{
			ConnectionRegistry.register(nomSocket, new BluetoothConnection(adresse, uuid, delai));
			return true;
		}
		catch(IOException e)
		{
			throw new BluetoothIntValue(MessageFormatter.getFormattedString(STRINGS[6]), e.getMessage());
		}
	}

	/**
	 * Both the connectable and the connectable-and-discoverable scan modes count as connectable; a
	 * device that is discoverable is therefore also connectable.
	 */
	public final boolean isConnectable() throws BluetoothIntValue
	{
  	// Vérification de l'activation de l'adaptateur.
  	int mode = getEnabledAdapter(true).getScanMode();
  	return mode == BluetoothAdapter.SCAN_MODE_CONNECTABLE ||
  	       mode == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE;
	}  
	/**
	 * Only the connectable-and-discoverable scan mode counts; setDiscoverable relies on this to
	 * decide whether any request is needed.
	 */
	public final boolean isDiscoverable() throws BluetoothIntValue 
	{
	  return getEnabledAdapter(true).getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE;	
	}
	
	/**
	 * Synchronized so that two threads cannot both pass the duplicate-name check and register the
	 * same name. Errors use message 116, which also names the service.
	 */
	public final synchronized boolean registerCallback(String serviceName_in, String uuidstring_in, String callback_in) throws BluetoothIntValue
	{
		Exception error;
  	  	
		if(serviceName_in == null || serviceName_in.equals(""))
		{
			WDErreurManager.signalError(MessageFormatter.getFormattedString(STRINGS[7]));
		}
		
		if( ConnectionRegistry.isRegistered(serviceName_in))
		{
			WDErreurManager.signalError(MessageFormatter.getFormattedString(STRINGS[5],serviceName_in));
		}
		
		try
		{
			ConnectionRegistry.register(serviceName_in,  new BluetoothCallbackConnection(uuidstring_in, callback_in));
			
			return true;
		}
		catch(Exception e)
		{
			error = e;
		}
	
		throw new BluetoothIntValue(MessageFormatter.getFormattedString(STRINGS[116], serviceName_in), error.getMessage());		
	}
	
	/**
	 * Validates the address, resolves and parses the UUID, then connects; the call blocks until
	 * the connection succeeds or fails.
	 */
	public final BluetoothSocket connectSocket(String address_in, String uuidstring_in ) throws BluetoothIntValue, IOException
	{
  	// Vérification de l'activation de l'adaptateur.
		BluetoothAdapter localBluetoothAdapter = getEnabledAdapter(true);

		if(!BluetoothAdapter.checkBluetoothAddress(address_in))
		{
			throw new BluetoothIntValue(MessageFormatter.getFormattedString(STRINGS[10]));
		}
		
		// On demarre la connexion.
		BluetoothDevice device = localBluetoothAdapter.getRemoteDevice(address_in.toUpperCase());
		UUID service_uuid;
		try {
			String comp = resolveUuid(uuidstring_in);
			service_uuid = UUID.fromString(comp);
		} 
		catch(IllegalArgumentException e)
		{
			throw new BluetoothIntValue(MessageFormatter.getFormattedString(STRINGS[8],uuidstring_in), e.getMessage());
		} 
		BluetoothSocket socket = device.createRfcommSocketToServiceRecord(service_uuid);
		
		try
		{
	    socket.connect(); // bloquant !
		} 		
		catch(IOException e)
		{
			try
			{
				// Nouvel essai via une méthode obtenue par réflexion, sur le canal 1.
		    socket = (BluetoothSocket) device.getClass().getMethod(STRINGS[9],int.class).invoke(device, 1);
		    socket.connect();
		  }
			catch(Exception re)
			{
				// Any failure of the retry, including a missing method, rethrows the first
				// IOException, so the caller sees why the standard connection failed.
				throw e;
			}
		}
		
		return socket;
	}
	/**
	 * Synchronized because it clears and refills the shared devices set. iTypeFiltre_in is a bit
	 * mask: with bit 64 set, paired devices are added; any value other than exactly 64 also starts
	 * a scan. For example, 64 lists paired devices only, 65 lists paired devices plus scan
	 * results, and 1 lists scan results only. alsoPaired_in does not choose which devices appear;
	 * it only adds extra columns to each row.
	 */
	public final synchronized String discoverDevices(boolean alsoPaired_in, int iTypeFiltre_in, int timeout_in) throws BluetoothIntValue
	{
		if (DeviceUtils.isAtLeastVersion(AndroidVersion.MARSHMALLOW))
		{
			try
			{
				AppManager.getInstance().requestPermissionsIfNeeded(false);
			}
			catch(PermissionException e)
			{
				// A refused permission is reported with error code 690010 and the permission
				// exception's message.
				throw new BluetoothIntValue(690010,e.getMessage());
			}
		}
  	BluetoothAdapter localBluetoothAdapter	= getEnabledAdapter(true);
		
  	// Création de la liste d'échange avec l'activité Bluetooth
  	if(devices == null)
  	{
  		devices = new HashSet<BluetoothDevice>();
  	}
  	else
  	{
  		// The set is reused and emptied, so rows from an earlier call never mix into this result.
  		devices.clear();
  	}
  	
  	// On inclut les éléments appairés.
  	if((iTypeFiltre_in & 64) == 64)
  	{
	  	Set<BluetoothDevice> bondedDevices = localBluetoothAdapter.getBondedDevices();
	  	// Adding to a set means a paired device later found again by the scan still appears only
	  	// once.
	  	devices.addAll(bondedDevices);
  	}
  	
  	// On ne fait la recherche que si autre chose que peripherique est demandé.
  	if( iTypeFiltre_in != 64)
  	{
    	BackgroundTask scanDevice = new DiscoveryStarter(this, iTypeFiltre_in, localBluetoothAdapter);
    	
      try
      {
      	scanDevice.setFlags(1);
      	// The timeout is in seconds and a negative value is clamped to 0; for example 5 becomes
      	// 5000 and -3 becomes 0.
      	scanDevice.setDelay(Math.max(0, timeout_in * 1000));
      	scanDevice.executeAndWait();
      }
      catch(Exception e)
      {
      	throw new BluetoothIntValue(MessageFormatter.getFormattedString(STRINGS[1]), e.getMessage());
      }
      finally
      {
      	// Discovery is stopped whether the scan ended normally or threw.
      	stopDiscovery();
      }
  	}
  	
  	// Récupération des résultats de détection pour l'alimentation de la sortie
		StringBuffer sResultat = new StringBuffer();
    int compteur = 0; 
    for (BluetoothDevice d : devices)
    {
    	// The first row always writes its index, so the buffer is non-empty from then on and the
    	// separator goes before every later row, never before the first.
    	if(sResultat.length() > 0)
    	{
    		sResultat.append(STRINGS[0]);
    	}
    	
      // Each row starts with its zero-based position in the set, which is the row number
      // getDeviceInfo expects; for example two devices give rows 0 and 1 joined by the separator.
      sResultat.append(compteur++);
    	sResultat.append("\t");
      sResultat.append(d.getAddress());
      
      String name = d.getName();
      sResultat.append("\t");
      
      if(name==null)
      {
      	name = "";
      }
      sResultat.append(name);

      // Adds six more tab-separated fields after address and name: type name, two zeros, bond
      // state and two empty fields, so every row has either three fields or nine.
      if(alsoPaired_in)
      {
        sResultat.append("\t");
        sResultat.append(getDeviceTypeName(d));
        sResultat.append("\t");
        sResultat.append(0);
        sResultat.append("\t");
        sResultat.append(0);
        sResultat.append("\t");
        sResultat.append(d.getBondState() == BluetoothDevice.BOND_BONDED ? "" : "");
        sResultat.append("\t");
        sResultat.append("");
        sResultat.append("\t");
        sResultat.append("");
      }
    }
  	
    return sResultat.toString();
	}
	/**
	 * Stops any discovery, drops the scan receiver and discards the device list; any exception is
	 * logged and not passed to the caller. After this, getDeviceInfo needs a new discovery before
	 * it can be used.
	 */
	@Override
	public void onRelease()
  {
  	// The base class is released first, before this class's own cleanup runs.
  	super.onRelease();
  	
  	try
  	{
    	stopDiscovery();
    	
    	unregisterScanReceiver();
    	
    	if(devices != null)
    	{
    		devices.clear();
    		devices = null;
    	}
  	}
  	catch(Exception e)
  	{
  		DebugAssertLog.logError(STRINGS[115], e);
  	}
  }
	
	// Se débarrasse du receiver enregistré sur l'activité courante.
	private final void unregisterScanReceiver()
	{
		// Only unregisters when a receiver is held, and clears the field so repeated calls do
		// nothing.
		if(scanReceiver != null)
		{
			ActivityProvider.getCurrentActivity().unregisterReceiver(scanReceiver);
			scanReceiver = null;
		}
	}
  /**
   * Sorts the device class code into families (computer, phone, audio/video, wearable, toy,
   * health), each handled by one branch; a device without class information and any code not
   * listed both end with an empty string.
   */
  private static final String getDeviceTypeName(BluetoothDevice d)
  {
		// Interprétation du type de périphérique.
  	BluetoothClass classedevice = d.getBluetoothClass();
  	if(classedevice == null)
  	{
  		return "";
  	}
  	
    switch(classedevice.getDeviceClass())
    {
      case BluetoothClass.Device.COMPUTER_UNCATEGORIZED:
      case BluetoothClass.Device.COMPUTER_DESKTOP:
      case BluetoothClass.Device.COMPUTER_SERVER:
      case BluetoothClass.Device.COMPUTER_LAPTOP:
      case BluetoothClass.Device.COMPUTER_HANDHELD_PC_PDA:
      case BluetoothClass.Device.COMPUTER_PALM_SIZE_PC_PDA:
      case BluetoothClass.Device.COMPUTER_WEARABLE:
      	break;

      case BluetoothClass.Device.PHONE_UNCATEGORIZED:
      case BluetoothClass.Device.PHONE_CELLULAR:
      case BluetoothClass.Device.PHONE_CORDLESS:
      case BluetoothClass.Device.PHONE_SMART:
      case BluetoothClass.Device.PHONE_MODEM_OR_GATEWAY:
      case BluetoothClass.Device.PHONE_ISDN:
      	return "";

      case BluetoothClass.Device.AUDIO_VIDEO_UNCATEGORIZED:
      case BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET:
      case BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE:
      case BluetoothClass.Device.AUDIO_VIDEO_MICROPHONE:
      case BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER:
      case BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES:
      case BluetoothClass.Device.AUDIO_VIDEO_PORTABLE_AUDIO:
      case BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO:
      case BluetoothClass.Device.AUDIO_VIDEO_SET_TOP_BOX:
      case BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO:
      case BluetoothClass.Device.AUDIO_VIDEO_VCR:
      case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CAMERA:
      case BluetoothClass.Device.AUDIO_VIDEO_CAMCORDER:
      case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_MONITOR:
      case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_DISPLAY_AND_LOUDSPEAKER:
      case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CONFERENCING:
      case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_GAMING_TOY:
      	return "";

      case BluetoothClass.Device.WEARABLE_UNCATEGORIZED:
      case BluetoothClass.Device.WEARABLE_WRIST_WATCH:
      case BluetoothClass.Device.WEARABLE_PAGER:
      case BluetoothClass.Device.WEARABLE_JACKET:
      case BluetoothClass.Device.WEARABLE_HELMET:
      case BluetoothClass.Device.WEARABLE_GLASSES:
      	return "";

      case BluetoothClass.Device.TOY_UNCATEGORIZED:
      case BluetoothClass.Device.TOY_ROBOT:
      case BluetoothClass.Device.TOY_VEHICLE:
      case BluetoothClass.Device.TOY_DOLL_ACTION_FIGURE:
      case BluetoothClass.Device.TOY_CONTROLLER:
      case BluetoothClass.Device.TOY_GAME:
      	return "";

      case BluetoothClass.Device.HEALTH_UNCATEGORIZED:
      case BluetoothClass.Device.HEALTH_BLOOD_PRESSURE:
      case BluetoothClass.Device.HEALTH_THERMOMETER:
      case BluetoothClass.Device.HEALTH_WEIGHING:
      case BluetoothClass.Device.HEALTH_GLUCOSE:
      case BluetoothClass.Device.HEALTH_PULSE_OXIMETER:
      case BluetoothClass.Device.HEALTH_PULSE_RATE:
      case BluetoothClass.Device.HEALTH_DATA_DISPLAY:
      	return "";

      default:
      	return "";      	
    }
    return "";
  }

  // Décodage des chaînes par XOR sur une clé tournante de 5 caractères.
  private static String decode(char[] cs)
  {
    // Each character is XORed with one of five key values chosen by its position modulo 5; for
    // example the characters at positions 2 and 7 both use 63.
    int length = cs.length;
    for (int i1 = 0; length > i1; i1++)
    {
      char c = cs[i1];
      int i2 = i1 % 5;
      cs[i1] = (char) (c ^ (i2 != 0 ? i2 != 1 ? i2 != 2 ? i2 != 3 ? 116 : 106 : 63 : 79 : 96));
    }
    // intern returns the pooled copy, so equal table entries share one String instance.
    return new String(cs).intern();
  }

  /**
   * A one-character array is XORed with 0x74 before decode runs; arrays of any other length are
   * returned unchanged.
   */
  private static char[] prepare(String s1)
  {
    char[] cs = s1.toCharArray();
    if (cs.length == 1)
    {
      cs[0] ^= 0x74;
    }
    return cs;
  }
}
