/*
 * Abstract base for reaching the Bluetooth adapter: it looks up the adapter, maps adapter states
 * to integer codes, switches Bluetooth on or off, and can keep a broadcast receiver that reports
 * state changes. stateReceiver and stateCallback are shared state: connect installs the receiver
 * once and replaces the callback on each call, and releaseStateListener clears both. Failures are
 * thrown as BluetoothIntValue. The constructor registers the object as an application listener,
 * and onRelease tears the receiver down.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.ApplicationListener;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.version.AndroidVersion;

/**
 * Accès à l'adaptateur bluetooth.
 */
abstract class BluetoothAdapterManager extends ApplicationListener
{
	/**
	 * By use: STR[0] is the message when no adapter exists, STR[1] the system service name, STR[2]
	 * the action listened for, STR[3] the log text on release failure, and STR[4] the message when
	 * the adapter is disabled.
	 */
	private static final String[] STR = { decode( toChars( "" ) ) , decode( toChars( "" ) ) , decode( toChars( "" ) ) , decode( toChars( "" ) ) , decode( toChars( "" ) ) };
	/*+[ Variables ]++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++*/
	/**
	 * Receiver de récuperation du statut du bluetooth.
	 */
	private BroadcastReceiver stateReceiver = null;
	
	/**
	 * Callback associé au récuperateur de statut.
	 */
	WDCallback stateCallback = null;
	/*+[ Constructeur(s) ]++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++*/
	protected BluetoothAdapterManager()
	{
		// Registering in the constructor is what makes the onRelease override below reachable
		// through AppManager.
		AppManager.getInstance().addListener( this );
	}
	/*+[ Methodes privees ]+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++*/

	// Décodage des chaînes constantes
	private static String decode( char[] pChars )
	{
		int length = pChars.length;
		// Same scheme as the other decoders, with keys 73, 42, 101, 79, 13 cycling by position
		// modulo 5.
		for( int i = 0; length > i; i++ )
		{
			int key;
			switch( i % 5 )
			{
				case 0: key = 73; break;
				case 1: key = 42; break;
				case 2: key = 101; break;
				case 3: key = 79; break;
				default: key = 13;
			}
			pChars[i] = (char)( pChars[i] ^ key );
		}
		return new String( pChars ).intern();
	}
	
	private static char[] toChars( String pValue )
	{
		char[] chars = pValue.toCharArray();
		if( chars.length == 1 )
		{
			chars[0] ^= 0x0d;
		}
		return chars;
	}
	
	/**
	 * Maps ON→1, TURNING_ON→2, TURNING_OFF→3 and OFF→4; any other adapter value gives -1.
	 */
	int toWDState( int pAdapterState )
	{
		int mState;
		
		switch( pAdapterState )
		{
			case BluetoothAdapter.STATE_OFF :
				mState = 4;
				break;
			case BluetoothAdapter.STATE_ON :
				mState = 1;
				break;
			case BluetoothAdapter.STATE_TURNING_OFF :
				mState = 3;
				break;
			case BluetoothAdapter.STATE_TURNING_ON :
				mState = 2;
				break;
			default :
				mState = -1;
		}
		
		return mState;	
	}
	/*+[ Methodes protegees ]+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++*/

	protected BluetoothAdapter getAdapter() throws BluetoothIntValue 
	{
		final BluetoothAdapter mAdapter;
		
		// On Jelly Bean MR2 and later the adapter comes from the BluetoothManager system service;
		// a missing manager yields a null adapter.
		if( DeviceUtils.isAtLeastVersion( AndroidVersion.JELLY_BEAN_MR2 ) )
		{
			BluetoothManager mBluetoothManager = (BluetoothManager)AppManager.getInstance().getSystemServiceOf( STR[1] );
			mAdapter = mBluetoothManager != null ? mBluetoothManager.getAdapter() : null;
		}
		else
		{
			// Désormais à partir d'API18, il faut récuperer le manager d'abord
			mAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		
		// A missing adapter is turned into an exception, so callers of getAdapter never receive
		// null.
		if( mAdapter == null )
		{
			throw new BluetoothIntValue( MessageFormatter.format( STR[0] ) );
		}
		
		return mAdapter;
	}
	
	protected final BluetoothAdapter getEnabledAdapter( boolean pEnabled ) throws BluetoothIntValue 
	{
		BluetoothAdapter mAdapter = getAdapter();
		
		// Vérification du status du service bluetooth
		if( pEnabled && !mAdapter.isEnabled() )
		{
			throw new BluetoothIntValue( MessageFormatter.format( STR[4] ) );
		}
		
		return mAdapter;
	}

	private final void releaseStateListener()
	{
		// The receiver is unregistered only if one exists, and nulling it lets the next connect
		// register a fresh one; the callback is cleared in every case.
		if( stateReceiver != null )
		{
			AppManager.getInstance().unregisterReceiver(  stateReceiver );
			stateReceiver = null;
		}
		
		stateCallback = null;
	}
	/*+[ Methodes publiques ]+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++*/
	
	public final int connect( CallbackSource pCallbackString ) throws BluetoothIntValue 
	{
		// The adapter state is read before the listener changes and returned as the raw adapter
		// value, not mapped by toWDState as getCurrentState does.
		int mState = getEnabledAdapter( false ).getState();
		
		String mCallbackString = pCallbackString.toString(); 
		// An empty callback string means stop listening.
		if( mCallbackString.equals( "" ) )
		{
			releaseStateListener();
		}
		else
		{
			// The callback is replaced on every call, but the receiver is created only once, so
			// repeated connects never register it twice.
			stateCallback = WDCallback.findCallbackForSource( pCallbackString , -1 );
			
			if( stateReceiver == null )
			{
				IntentFilter mFilter = new IntentFilter();
				mFilter.addAction( STR[2] );
				
				stateReceiver = new CallbackBroadcastReceiver( this );
				AppManager.getInstance().registerReceiver( stateReceiver , mFilter , false );
			}
		}
		
		return mState;
	}

	/** BTEtat (synonyme de getCurrentState). */
	public final int getState() throws BluetoothIntValue
	{
		return getCurrentState();
	}

	/** BTEtat avec procédure : la procédure est prévenue des changements d'état. */
	public final int registerStateCallback( CallbackSource pCallback ) throws BluetoothIntValue
	{
		// Returns whatever connect returns, which is the raw adapter state.
		return connect( pCallback );
	}

	/** BTActive. */
	public final int setEnabled( boolean pEnabled ) throws BluetoothIntValue
	{
		return setAdapterEnabled( pEnabled );
	}

	public final int getCurrentState() throws BluetoothIntValue 
	{
		return toWDState( getEnabledAdapter( false ).getState() );
	}
	
	@Override
	public void onRelease()
	{
		try
		{
			releaseStateListener();
		}
		catch( Exception e )
		{
			// A failure while releasing is logged and not rethrown.
			DebugAssertLog.logError( STR[3] , e);
		}
	}

	public final int setAdapterEnabled( boolean pEnabled ) throws BluetoothIntValue 
	{
		BluetoothAdapter mAdapter = getEnabledAdapter( false );
		
		// Vérification du status du service bluetooth
		int mState = mAdapter.getState();
		// Each state change is requested only when the adapter is not already in or moving to the
		// wanted state, so repeated calls do not re-request it.
		if( pEnabled && mState != BluetoothAdapter.STATE_ON && mState != BluetoothAdapter.STATE_TURNING_ON  )
		{
			// On active le bluetooth 
			mAdapter.enable();
		}
		else if( !pEnabled && mState != BluetoothAdapter.STATE_OFF && mState != BluetoothAdapter.STATE_TURNING_OFF )
		{
			// On desactive le bluetooth
			mAdapter.disable();
		}
		
		// Renvoi du status de l'adapter
		return toWDState( mAdapter.getState() );
	}

}
