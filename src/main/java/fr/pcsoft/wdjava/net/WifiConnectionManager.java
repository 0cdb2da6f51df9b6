/*
 * Manages the device's Wi-Fi through Android's WifiManager, with every operation exposed as a
 * static method and every error raised as a WifiException. It reads the current connection into a
 * separator-joined string chosen by a bit mask, and it lists, adds, removes and connects to saved
 * networks. Security types are kept as strings from encodedStrings; configureSecurity and applyKey
 * write them into a WifiConfiguration, and getSecurityTypeOf and getSecurityType read them back.
 * Shared static state links the calls: setCallback owns eventReceiver and eventCallback, scan
 * clears scanReceiver when it ends, and connect sets pendingConnect, which revertScanMode or
 * restoreConnection later act on by enabling every saved network again.
 */
package fr.pcsoft.wdjava.net;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.PermissionException;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Holds no instance state: all fields are static, so every caller shares one event receiver, one
 * callback and one pending-connection flag.
 */
public class WifiConnectionManager
{
   /**
    * Upper bound for the priority that connect assigns; when the next priority would pass it,
    * reassignPriorities renumbers all saved networks from 1 so values stay bounded.
    */
   private static final int MAX_PRIORITY      = 99999;
   
   /**
    * Built once at class load by decodeChars(toXorChars(...)); methods look entries up by index as
    * the field separator (0), message texts for MessageFormatter, security-type names (7 to 11,
    * 16), the service name (14) and the broadcast action (13), so reordering entries changes all
    * of these.
    */
   private static final String[] encodedStrings  = { decodeChars( toXorChars("") ), decodeChars( toXorChars("") ), decodeChars( toXorChars("") ), decodeChars( toXorChars("") ), decodeChars( toXorChars("") ),
                                                     decodeChars( toXorChars("") ), decodeChars( toXorChars("") ), decodeChars( toXorChars("") ), decodeChars( toXorChars("") ), decodeChars( toXorChars("") ),
                                                     decodeChars( toXorChars("") ), decodeChars( toXorChars("") ), decodeChars( toXorChars("") ), decodeChars( toXorChars("") ), decodeChars( toXorChars("") ),
                                                     decodeChars( toXorChars("") ), decodeChars( toXorChars("") ), decodeChars( toXorChars("") ), decodeChars( toXorChars("") ), decodeChars( toXorChars("") ),
                                                     decodeChars( toXorChars("") ), decodeChars( toXorChars("") ), decodeChars( toXorChars("") ), decodeChars( toXorChars("") ) };
   
   /**
    * Package-private, unlike eventReceiver; set by setCallback and reset to null by
    * unregisterEventReceiver.
    */
   static WDCallback              eventCallback             = null;
   /**
    * Non-null only while registered with the application context; setCallback checks it so that at
    * most one receiver is registered through this class.
    */
   private static BroadcastReceiver    eventReceiver             = null;
   
   /**
    * Package-private; this class only unregisters and clears it, and scan does so in its finally
    * block whether or not the scan task succeeds.
    */
   static BroadcastReceiver    scanReceiver              = null;
   
   /**
    * Set true by connect just before the enableNetwork call that disables other networks;
    * revertScanMode clears it after re-enabling them, while restoreConnection reads it without
    * clearing it.
    */
   private static boolean              pendingConnect            = false;
   
   static
   {
      // Runs once when the class loads, so the listener is registered before any static method can
      // run.
      AppManager.getInstance().addListener( new AppEventListener() );
   }
   
   /**
    * Linear search of the saved networks by id, returning the first match; a null list from
    * getConfiguredNetworks gives null, the same result as an unknown id, so connect and
    * removeNetwork report both as a missing network.
    */
   @SuppressWarnings( "deprecation" )
   private static final WifiConfiguration findNetworkById( WifiManager pManager, int pNetworkId )
   {
      List<WifiConfiguration> netConfigs = pManager.getConfiguredNetworks();
      if( netConfigs != null )
      {
         WifiConfiguration config;
         for( Iterator< WifiConfiguration > iterator = netConfigs.iterator() ; iterator.hasNext(); )
         {
            config = iterator.next();
            if( config.networkId == pNetworkId )
            {
               return config;
            }
         }
      }
      return null;
   }
   
   /**
    * Builds the requested fields in a fixed order, SSID, BSSID, IP, MAC, link speed, saved network
    * id, for mask bits 1, 2, 4, 8, 0x10 and 0x20; for example mask 5 gives the SSID, the
    * separator, then the dotted IPv4 address. Throws when the supplicant is not connected,
    * connecting or obtaining an address.
    */
   @SuppressWarnings( "deprecation" )
   public static String getConnectionDetails( int pInfoMask )
      throws WifiException
   {
     
      // On Oreo MR1 and later, permissions are requested first; a refusal is rethrown as
      // WifiException code 690010 before WifiManager is touched.
      if( DeviceUtils.isAtLeastVersion( AndroidVersion.OREO_MR1 ) )
      {
         try
         {
            AppManager.getInstance().requestPermissionsIfNeeded( false );
         }
         catch( PermissionException pe )
         {
            throw new WifiException( 690010, pe.getMessage() );
         }
      }
      
      
      WifiInfo conInfo;
      WifiManager manager;
      NetworkInfo.DetailedState detState;
      
      manager = getWifiManager();
      
      conInfo = manager.getConnectionInfo();
      
      // Defaulting to DISCONNECTED means a null connection info always reaches the throw below, so
      // the later conInfo calls never see null.
      detState = NetworkInfo.DetailedState.DISCONNECTED;
      
      if( conInfo != null )
      {
         detState = WifiInfo.getDetailedStateOf( conInfo.getSupplicantState() );
      }
      
      // A link still in progress (CONNECTING or OBTAINING_IPADDR) is accepted, so fields such as
      // the IP address can be read before the connection completes.
      if( detState != NetworkInfo.DetailedState.CONNECTED )
      {
         if( detState != NetworkInfo.DetailedState.CONNECTING
            && detState != NetworkInfo.DetailedState.OBTAINING_IPADDR )
         {
            throw new WifiException( MessageFormatter.format( encodedStrings[ 21 ] ) );
         }
      }
      
      StringBuffer sb;
      
      sb = new StringBuffer();
      
      if( ( pInfoMask & 1 ) == 1 )
      {
         sb.append( stripQuotes( conInfo.getSSID() ) );
      }
      
      if( ( pInfoMask & 2 ) == 2 )
      {
         // The separator is added only after non-empty content, so a field that comes out empty
         // also drops the separator before the next one; with mask 3 and a null SSID, the result
         // starts directly with the BSSID.
         if( sb.length() > 0 )
         {
            sb.append( encodedStrings[ 0 ] );
         }
         sb.append( conInfo.getBSSID() );
      }
      
      if( ( pInfoMask & 4 ) == 4 )
      {
         if( sb.length() > 0 )
         {
            sb.append( encodedStrings[ 0 ] );
         }
         sb.append( Formatter.formatIpAddress( conInfo.getIpAddress() ) );
      }
      
      if( ( pInfoMask & 8 ) == 8 )
      {
         if( sb.length() > 0 )
         {
            sb.append( encodedStrings[ 0 ] );
         }
         sb.append( conInfo.getMacAddress() );
      }
      
      if( ( pInfoMask & 0x10 ) == 0x10 )
      {
         if( sb.length() > 0 )
         {
            sb.append( encodedStrings[ 0 ] );
         }
         sb.append( conInfo.getLinkSpeed() );
      }
      
      if( ( pInfoMask & 0x20 ) == 0x20 )
      {
         if( sb.length() > 0 )
         {
            sb.append( encodedStrings[ 0 ] );
         }
         // Passing a null security type matches on SSID and BSSID only; when no saved
         // configuration matches, an empty field is appended rather than an id.
         WifiConfiguration netConfig = findNetwork( manager, conInfo.getSSID(), conInfo.getBSSID(), null );
         sb.append( netConfig != null ? String.valueOf( netConfig.networkId ) : "" );
      }
      
      return sb.toString();
   }
   
   /**
    * Connects to the saved network whose id is pRefNetwork: optionally stores a new key, raises
    * its priority above all others, enables and saves it, then enables it exclusively and
    * reassociates. Each failing WifiManager call ends in a WifiException.
    */
   public final static void connect( String pRefNetwork, String pNetworkCode )
      throws WifiException
   {
      WifiManager manager;
      
      manager = getWifiManager();
      
      // Wi-Fi must already be on; nothing is changed when it is off.
      if( !manager.isWifiEnabled() )
      {
         throw new WifiException( MessageFormatter.format( encodedStrings[ 1 ] ) );
      }
      
      int netId;
      
      netId = DataConverter.parseInt( pRefNetwork );
      
      WifiConfiguration netConfig = findNetworkById( manager, netId );
      
      if( netConfig == null )
      {
         throw new WifiException( MessageFormatter.format( encodedStrings[ 5 ], pRefNetwork ) );
      }
      
      // An empty or null code leaves the stored key untouched; applyKey receives a null type and
      // so derives it from the configuration's own flags.
      if( pNetworkCode != null && !pNetworkCode.equals( "" ) )
      {
         applyKey( netConfig, null, pNetworkCode );
         
         // updateNetwork reports failure as -1, and the method stops before any priority change.
         if( manager.updateNetwork( netConfig ) == -1 )
         {
            throw new WifiException( MessageFormatter.format( encodedStrings[ 23 ] ) );
         }
      }
      
      // On va réordonner les priorités des réseaux...
      int pendingNetId;
      // Kept so the failure paths below can put the in-memory priority back on netConfig.
      int previousPriority = netConfig.priority;
      
      pendingNetId = netConfig.networkId;
      
      WifiConfiguration highestPrioNetwork = getHighestPriorityNetwork( manager );
      
      // Example: if another network holds priority 7, this one gets 8; if this network is already
      // the highest with a non-zero priority, no update is made and its current id is used.
      if( ( highestPrioNetwork != null && highestPrioNetwork != netConfig )
         || netConfig.priority == 0 )
      {
         // Il faut finalement redéfinir la priorité du réseau à utiliser...
         int newPrio = ( highestPrioNetwork != null ? highestPrioNetwork.priority : 0 ) + 1;
         // After reassignPriorities, the configurations fetched earlier are out of date, so the
         // network is looked up again and gets the returned value, the count of saved networks, as
         // its priority; with 3 networks that is 3.
         if( newPrio > MAX_PRIORITY )
         {
            newPrio = reassignPriorities( manager );
            
            // On recherche à nouveau le réseau par son SSID et son BSSID
            netConfig = findNetwork( manager, netConfig.SSID, netConfig.BSSID, null );
            if( netConfig == null )
            {
               throw new WifiException( MessageFormatter.format( encodedStrings[ 23 ] ) );
            }
         }
         netConfig.priority = newPrio;
         // The id returned by updateNetwork, not the earlier one, is what enableNetwork uses next.
         pendingNetId = manager.updateNetwork( netConfig );
         if( pendingNetId == -1 )
         {
            throw new WifiException( MessageFormatter.format( encodedStrings[ 23 ] ) );
         }
      }
      
      // Passing false enables this network without disabling the others, so the saved state is
      // consistent before saving.
      if( !manager.enableNetwork( pendingNetId, false ) )
      {
         netConfig.priority = previousPriority;
         throw new WifiException( MessageFormatter.format( encodedStrings[ 23 ] ) );
      }
      
      if( !manager.saveConfiguration() )
      {
         netConfig.priority = previousPriority;
         throw new WifiException( MessageFormatter.format( encodedStrings[ 23 ] ) );
      }
      
      // On recherche à nouveau le réseau par son SSID et son BSSID
      netConfig = findNetwork( manager, netConfig.SSID, netConfig.BSSID, null );
      if( netConfig != null )
      {
         pendingNetId = netConfig.networkId;
      }
      else
      {
         throw new WifiException( MessageFormatter.format( encodedStrings[ 23 ] ) );
      }
      
      // Set before the exclusive enable, so revertScanMode or restoreConnection re-enables the
      // other networks even if the calls below fail.
      pendingConnect = true;
      // Passing true disables every other saved network, which leaves this one as the only one the
      // device can join.
      if( !manager.enableNetwork( pendingNetId, true ) )
      {
         throw new WifiException( MessageFormatter.format( encodedStrings[ 23 ] ) );
      }
     
      // Forces the device to drop its current link and associate again under the new settings.
      if( !manager.reassociate() )
      {
         throw new WifiException( MessageFormatter.format( encodedStrings[ 23 ] ) );
      }
   }
  
   /**
    * Returns one row per saved network, id, tab, SSID without quotes, tab, security type, with
    * rows joined by the separator at index 0, in the order PriorityComparator gives.
    */
   public final static String listNetworks()
      throws WifiException
   {
      @SuppressWarnings( "deprecation" )
      WifiManager manager;
      Iterator<WifiConfiguration> it;
      WifiConfiguration netConfig;
      List<WifiConfiguration> netConfigs;
      StringBuffer sb;
      
      manager = getWifiManager();
      
      if( !manager.isWifiEnabled() )
      {
         throw new WifiException( MessageFormatter.format( encodedStrings[ 1 ] ) );
      }
      
      sb = new StringBuffer();
      
      netConfigs = manager.getConfiguredNetworks();
      // On trie les réseaux...
      Collections.sort( netConfigs, new PriorityComparator() );
      
      it = netConfigs.iterator();
      while( it.hasNext() )
      {
         if( sb.length() > 0 )
         {
            sb.append( encodedStrings[ 0 ] );
         }
         netConfig = it.next();
         sb.append( netConfig.networkId )
            .append( "\t" )
            .append( stripQuotes( netConfig.SSID ) )
            .append( "\t" )
            .append( getSecurityTypeOf( netConfig ) );
      }
      
      return sb.toString();
   }
   
   /**
    * Returns the first saved network whose SSID equals the quoted pSSID ignoring case, whose BSSID
    * passes the test below, and whose security type equals pMangedSecurity when one is given.
    * addNetwork uses it to avoid duplicates, connect to find a network again after saving.
    */
   @SuppressWarnings( "deprecation" )
   final static WifiConfiguration findNetwork( WifiManager pManager, String pSSID, String pBSSID, String pMangedSecurity )
   {
      List<WifiConfiguration> netConfigs;
      WifiConfiguration netConfig;
      
      netConfigs = pManager.getConfiguredNetworks();
      for( Iterator<WifiConfiguration> iterator = netConfigs.iterator() ; iterator.hasNext(); )
      {
         netConfig = iterator.next();
         if( netConfig.SSID != null && netConfig.SSID.equalsIgnoreCase( addQuotes( pSSID ) ) )
         {
            // S'il y a un BSSID positionné sur le réseau testé et si un BSSID est demandé,
            // on compare le BSSID du réseau avec une valeur particulière ou avec le BSSID demandé...
            if( netConfig.BSSID == null || pBSSID == null
               || ( netConfig.BSSID.equalsIgnoreCase( encodedStrings[12] ) || netConfig.BSSID.equalsIgnoreCase( pBSSID ) ) )
            {
               // On vérifie également l'éventuel mode de sécurité...
               if( pMangedSecurity == null
                  || getSecurityTypeOf( netConfig ).equalsIgnoreCase( pMangedSecurity ) )
               {
                  return netConfig;
               }
            }
         }
      }
      return null;
   }
   
   /**
    * Clears all five capability sets first so no flag from a previous type remains, then sets the
    * flags for pSecurityType; an unknown type throws with the entry at index 22. The PSK types (9
    * and 7) throw when no key is given.
    */
   @SuppressWarnings( "deprecation" )
   private final static void configureSecurity( WifiConfiguration pNetConfig, String pSecurityType, String pNetworkKey )
      throws WifiException
   {
      boolean hasKey = pNetworkKey != null && !pNetworkKey.equals( "" );
      
      int keyLength;
      boolean isHex;
      
      pNetConfig.allowedAuthAlgorithms.clear();
      pNetConfig.allowedGroupCiphers.clear();
      pNetConfig.allowedKeyManagement.clear();
      pNetConfig.allowedPairwiseCiphers.clear();
      pNetConfig.allowedProtocols.clear();
      
      if( pSecurityType.equals( encodedStrings[ 9 ] ) || pSecurityType.equals( encodedStrings[ 7 ] ) )
      {
         pNetConfig.allowedKeyManagement.set( WifiConfiguration.KeyMgmt.WPA_PSK );
         pNetConfig.allowedPairwiseCiphers.set( WifiConfiguration.PairwiseCipher.TKIP );
         pNetConfig.allowedPairwiseCiphers.set( WifiConfiguration.PairwiseCipher.CCMP );
         
         pNetConfig.allowedGroupCiphers.set( WifiConfiguration.GroupCipher.TKIP );
         pNetConfig.allowedGroupCiphers.set( WifiConfiguration.GroupCipher.CCMP );
         
         pNetConfig.allowedProtocols.set( pSecurityType.equals( encodedStrings[ 7 ] ) ? WifiConfiguration.Protocol.RSN : WifiConfiguration.Protocol.WPA );
         
         if( !hasKey )
         {
            throw new WifiException( MessageFormatter.format( encodedStrings[ 6 ] ) );
         }
      }
      else if( pSecurityType.equals( encodedStrings[ 10 ] ) )
      {
         if( hasKey )
         {
            keyLength = pNetworkKey.length();
            isHex = StringUtils.isHexString( pNetworkKey );
            if( isHex )
            {
               // A hex key of 10, 26 or 58 digits is stored raw; any other length, or a non-hex
               // key, is quoted. Example: "0123456789" is stored as is, "abcde" is quoted.
               if( keyLength != 10 && keyLength != 26 && keyLength != 58 )
               {
                  isHex = false;
               }
            }
            
            pNetConfig.wepKeys[ 0 ] = ( isHex ? pNetworkKey : addQuotes( pNetworkKey ) );
         }
         
         pNetConfig.wepTxKeyIndex = 0;
         pNetConfig.allowedKeyManagement.set( WifiConfiguration.KeyMgmt.NONE );
         pNetConfig.allowedGroupCiphers.set( WifiConfiguration.GroupCipher.WEP40 );
         pNetConfig.allowedGroupCiphers.set( WifiConfiguration.GroupCipher.WEP104 );
         pNetConfig.allowedAuthAlgorithms.set( WifiConfiguration.AuthAlgorithm.OPEN );
         pNetConfig.allowedAuthAlgorithms.set( WifiConfiguration.AuthAlgorithm.SHARED );
      }
      else
      {
         if( pSecurityType.equals( encodedStrings[ 8 ] )
            || pSecurityType.equals( encodedStrings[ 11 ] ) )
         {
            if( hasKey )
            {
               pNetConfig.preSharedKey = addQuotes( pNetworkKey );
            }
            pNetConfig.allowedKeyManagement.set( pSecurityType.equals( encodedStrings[ 8 ] ) ? WifiConfiguration.KeyMgmt.WPA_EAP : WifiConfiguration.KeyMgmt.IEEE8021X );
            pNetConfig.allowedGroupCiphers.set( WifiConfiguration.GroupCipher.TKIP );
            pNetConfig.allowedGroupCiphers.set( WifiConfiguration.GroupCipher.CCMP );
         }
         else if( pSecurityType.equals( encodedStrings[ 16 ] ) )
         {
            pNetConfig.allowedKeyManagement.set( WifiConfiguration.KeyMgmt.NONE );
         }
         else
         {
            // Type de sécurité non traité...
            throw new WifiException( MessageFormatter.format( encodedStrings[ 22 ], pSecurityType ) );
         }
      }
      
      // Runs after the flags are set; applyKey is given the type explicitly and stores the key in
      // the field that type uses.
      if( hasKey )
      {
         applyKey( pNetConfig, pSecurityType, pNetworkKey );
      }
   }
   
   /**
    * Unregisters both receivers, then, after an unfinished connect, enables every saved network
    * again; any exception, including a missing WifiManager, is ignored so the cleanup always
    * completes. pendingConnect is not cleared here.
    */
   final static void restoreConnection()
   {
      unregisterEventReceiver();
      unregisterScanReceiver();
      if( pendingConnect )
      {
         try
         {
            disableAllNetworks( getWifiManager() );
         }
         catch( Exception pe )
         {
            // On ne signale...
         }
      }
   }
   
   /**
    * Matches substrings of the upper-cased capabilities string in a fixed order, and the first
    * match wins: index 10 first, then index 9, refined to 8 when 8, 18, 19 or 20 also appears,
    * else 7 when 7 appears, then index 11, and otherwise the type at index 16.
    */
   static final String getSecurityType( ScanResult pNetDesc )
   {
      String securityType = pNetDesc.capabilities.toUpperCase();
      
      if( securityType.contains( encodedStrings[ 10 ] ) )
      {
         return encodedStrings[ 10 ];
      }
      
      if( securityType.contains( encodedStrings[ 9 ] ) )
      {
         if( securityType.contains( encodedStrings[ 8 ] )
            || securityType.contains( encodedStrings[ 18 ] )
            || securityType.contains( encodedStrings[ 19 ] )
            || securityType.contains( encodedStrings[ 20 ] ) )
         {
            return encodedStrings[ 8 ];
         }
         
         if( securityType.contains( encodedStrings[ 7 ] ) )
         {
            return encodedStrings[ 7 ];
         }
         
         return encodedStrings[ 9 ];
      }
      
      if( securityType.contains( encodedStrings[ 11 ] ) )
      {
         return encodedStrings[ 11 ];
      }
      
      return encodedStrings[ 16 ];
   }
   
   /**
    * Every public operation gets its manager here, so a missing system service surfaces as a
    * WifiException before any other work.
    */
   final static WifiManager getWifiManager()
      throws WifiException
   {
      WifiManager result;
      
      result = (WifiManager)AppManager.getInstance().getSystemServiceOf( encodedStrings[ 14 ] );
      
      if( result == null )
      {
         throw new WifiException( MessageFormatter.format( encodedStrings[ 15 ] ) );
      }
      
      return result;
   }
   
   /**
    * Stores pNetworkKey in the field matching the type, deriving the type from the configuration
    * when none is given. For the PSK types a key of 8 to 64 characters is required, and only a
    * 64-digit hex key is stored raw: a 12-character passphrase is quoted, a 7-character one
    * throws. Other types store nothing.
    */
   @SuppressWarnings( "deprecation" )
   private final static void applyKey( WifiConfiguration pNetConfig, String pSecurityType, String pNetworkKey )
      throws WifiException
   {
      int keyLength;
      boolean isHex;
      if( pSecurityType == null || pSecurityType.equals( "" ) )
      {
         pSecurityType = getSecurityTypeOf( pNetConfig );
      }
      if( pSecurityType.equals( encodedStrings[ 9 ] ) || pSecurityType.equals( encodedStrings[ 7 ] ) )
      {
         keyLength = pNetworkKey.length();
         if( keyLength < 8 || keyLength > 64 )
         {
            throw new WifiException( MessageFormatter.format( encodedStrings[ 6 ] ) );
         }
         
         isHex = StringUtils.isHexString( pNetworkKey );
         if( isHex && keyLength != 64 )
         {
            isHex = false;
         }
         
         pNetConfig.preSharedKey = ( isHex ? pNetworkKey : addQuotes( pNetworkKey ) );
      }
      else if( pSecurityType.equals( encodedStrings[ 10 ] ) )
      {
         keyLength = pNetworkKey.length();
         isHex = StringUtils.isHexString( pNetworkKey );
         if( isHex )
         {
            if( keyLength != 10 && keyLength != 26 && keyLength != 58 )
            {
               isHex = false;
            }
         }
         
         pNetConfig.wepKeys[ 0 ] = ( isHex ? pNetworkKey : addQuotes( pNetworkKey ) );
      }
      else if( pSecurityType.equals( encodedStrings[ 8 ] ) || pSecurityType.equals( encodedStrings[ 11 ] ) )
      {
         pNetConfig.preSharedKey = addQuotes( pNetworkKey );
      }
   }
   
   public final static void setCallback( CallbackSource pCallbackName )
      throws WifiException
   {
      // An empty callback name turns events off: the receiver is unregistered and the callback
      // cleared.
      if( pCallbackName.toString().equals( "" ) )
      {
         unregisterEventReceiver();
         return;
      }
      
      // A later call replaces the callback but reuses the receiver already registered, listening
      // for the single action at index 13.
      eventCallback = WDCallback.findCallbackFlag( pCallbackName, -1, true );
      if( eventReceiver == null )
      {
         IntentFilter intentFilter = new IntentFilter();
         intentFilter.addAction( encodedStrings[ 13 ] );
         eventReceiver = new WifiStateReceiver();
         AppManager.getInstance().getContext().registerReceiver( eventReceiver, intentFilter );
      }
   }
   
   /**
    * Runs a WifiScanTask on the manager and returns its text result, or an empty string when it
    * has none. Permissions are requested first on Marshmallow and later, and Wi-Fi must be on.
    */
   @SuppressWarnings( "deprecation" )
   public final static String scan( int pTimeout )
      throws WifiException
   {
      
      if( DeviceUtils.isAtLeastVersion( AndroidVersion.MARSHMALLOW ) )
      {
         try
         {
            AppManager.getInstance().requestPermissionsIfNeeded( false );
         }
         catch( PermissionException pe )
         {
            throw new WifiException( 690010, pe.getMessage() );
         }
      }
      
      WifiManager manager;
      
      manager = getWifiManager();
      
      if( !manager.isWifiEnabled() )
      {
         throw new WifiException( MessageFormatter.format( encodedStrings[ 1 ] ) );
      }
      
      BackgroundTask scannerTask = new WifiScanTask( manager );
      
      try
      {
         scannerTask.setPriority( 3 );
         // Le timeout est multiplié par 10
         scannerTask.setTimeout( Math.max( 0, pTimeout * 10 ) );
         scannerTask.start();
      }
      catch( Exception pe )
      {
         // Any failure while starting the task is wrapped with the message at index 3 plus the
         // original message; the finally block still unregisters the scan receiver.
         throw new WifiException( MessageFormatter.format( encodedStrings[ 3 ] ), pe.getMessage() );
      }
      finally
      {
         unregisterScanReceiver();
      }
      
      StringBuffer result;
      
      result = (StringBuffer)scannerTask.getResult();
      
      return( result != null ? result.toString() : "" );
   }
   
   /**
    * Returns the network with the largest priority; on a tie the first one in list order is kept,
    * and an empty list gives null.
    */
   @SuppressWarnings( "deprecation" )
   private final static WifiConfiguration getHighestPriorityNetwork( WifiManager pManager )
   {
      List<WifiConfiguration> nets;
      WifiConfiguration result;
      
      nets = pManager.getConfiguredNetworks();
      result = null;
      for( WifiConfiguration net : nets )
      {
         if( result == null || net.priority > result.priority )
         {
            result = net;
         }
      }
      return result;
   }
   
   /**
    * Reads the type back from the capability flags; a configuration built by configureSecurity
    * gives back its own type, for example index 7 sets WPA_PSK with RSN and is found by the RSN
    * check. Flags matching no rule log a debug failure and fall back to the type at index 16.
    */
   @SuppressWarnings( "deprecation" )
   private final static String getSecurityTypeOf( WifiConfiguration pConfig )
   {
      // With no key management, WEP40 or WEP104 group ciphers without CCMP or TKIP, or SHARED
      // authentication, mean the type at index 10; otherwise the network counts as the type at
      // index 16.
      if( pConfig.allowedKeyManagement.get( WifiConfiguration.KeyMgmt.NONE ) )
      {
         if( !pConfig.allowedGroupCiphers.get( WifiConfiguration.GroupCipher.CCMP )
            && !pConfig.allowedGroupCiphers.get( WifiConfiguration.GroupCipher.TKIP )
            && ( pConfig.allowedGroupCiphers.get( WifiConfiguration.GroupCipher.WEP40 )
               || pConfig.allowedGroupCiphers.get( WifiConfiguration.GroupCipher.WEP104 ) ) )
         {
            return encodedStrings[ 10 ];
         }
         
         if( pConfig.allowedAuthAlgorithms.get( WifiConfiguration.AuthAlgorithm.SHARED ) )
         {
            return encodedStrings[ 10 ];
         }
         
         return encodedStrings[ 16 ];
      }
      
      if( pConfig.allowedKeyManagement.get( WifiConfiguration.KeyMgmt.WPA_EAP ) )
      {
         return encodedStrings[ 8 ];
      }
      
      if( pConfig.allowedKeyManagement.get( WifiConfiguration.KeyMgmt.IEEE8021X ) )
      {
         return encodedStrings[ 11 ];
      }
      
      if( pConfig.allowedProtocols.get( WifiConfiguration.Protocol.RSN ) )
      {
         return encodedStrings[ 7 ];
      }
      
      if( pConfig.allowedProtocols.get( WifiConfiguration.Protocol.WPA ) )
      {
         return encodedStrings[ 9 ];
      }
      
      DebugAssertLog.failMessage( encodedStrings[ 17 ] );
      
      return encodedStrings[ 16 ];
   }
   
   /**
    * setWifiEnabled is called only when the adapter is neither in nor moving toward the requested
    * state, so repeated calls do nothing. The state is read right after, so a transitional value
    * such as 2 (enabling) can be returned.
    */
   @SuppressWarnings( "deprecation" )
   public final static int setWifiState( boolean pTurnOn )
      throws WifiException
   {
      WifiManager manager;
      
      manager = getWifiManager();
      
      int currentWifiState = manager.getWifiState();
      
      if( pTurnOn )
      {
         if( currentWifiState != WifiManager.WIFI_STATE_ENABLED
            && currentWifiState != WifiManager.WIFI_STATE_ENABLING )
         {
            manager.setWifiEnabled( true );
         }
      }
      
      if( !pTurnOn )
      {
         if( currentWifiState != WifiManager.WIFI_STATE_DISABLED
            && currentWifiState != WifiManager.WIFI_STATE_DISABLING )
         {
            manager.setWifiEnabled( false );
         }
      }
      
      return convertState( manager.getWifiState() );
   }
   
  
   /**
    * Checks that the id exists first, so an unknown reference gets the message at index 5; a
    * failed removal skips saveConfiguration and raises the message at index 4.
    */
   @SuppressWarnings( "deprecation" )
   public final static void removeNetwork( String pRefNetwork )
      throws WifiException
   {
      WifiManager manager;
      boolean removed;
      
      manager = getWifiManager();
      
      int netId = DataConverter.parseInt( pRefNetwork );
      
      if( findNetworkById( manager, netId ) == null )
      {
         throw new WifiException( MessageFormatter.format( encodedStrings[ 5 ], pRefNetwork ) );
      }
      
      removed = manager.removeNetwork( netId );
      if( !removed || !manager.saveConfiguration() )
      {
         throw new WifiException( MessageFormatter.format( encodedStrings[ 4 ] ) );
      }
   }
   
   /**
    * Returns the id of an existing network matching SSID, BSSID and security without changing its
    * key; otherwise creates a configuration, adds it and returns the id from addNetwork. With
    * pForceSave, the configuration is saved and must still be found afterwards.
    */
   @SuppressWarnings( "deprecation" )
   public final static int addNetwork( String pSSID, String pBSSID, String pMangedSecurity, String pNetworkKey, boolean pForceSave )
      throws WifiException
   {
      WifiManager manager;
      
      manager = getWifiManager();
      
      // An empty BSSID becomes null so findNetwork ignores the BSSID and the new configuration is
      // not tied to one access point.
      if( pBSSID.equals( "" ) )
      {
         pBSSID = null;
      }
      
      if( !manager.isWifiEnabled() )
      {
         throw new WifiException( MessageFormatter.format( encodedStrings[ 1 ] ) );
      }
      
      WifiConfiguration netConfig = findNetwork( manager, pSSID, pBSSID, pMangedSecurity );
      if( netConfig != null )
      {
         // Le réseau est déjà défini, du coup on renvoie son identifiant...
         return netConfig.networkId;
      }
      
      netConfig = new WifiConfiguration();
      netConfig.SSID = addQuotes( pSSID );
      netConfig.BSSID = pBSSID;
      netConfig.hiddenSSID = true;
      
      // Can throw for an unknown type or a missing or invalid key, in which case nothing has been
      // added.
      configureSecurity( netConfig, pMangedSecurity, pNetworkKey );
      
      int networkId = manager.addNetwork( netConfig );
      
      if( networkId >= 0 )
      {
         if( pForceSave )
         {
            // On enregistre la configuration et on vérifie que le réseau est bien présent...
            manager.saveConfiguration();
            
            netConfig = findNetwork( manager, pSSID, pBSSID, pMangedSecurity );
            if( netConfig == null )
            {
               throw new WifiException( MessageFormatter.format( encodedStrings[ 2 ] ) );
            }
         }
      }
      else
      {
         throw new WifiException( MessageFormatter.format( encodedStrings[ 2 ] ) );
      }
      return networkId;
   }
   
   /**
    * Calls enableNetwork with false for every saved network, which makes all of them eligible
    * again without disabling any; used to undo the exclusive enable made by connect.
    */
   @SuppressWarnings( "deprecation" )
   private final static void disableAllNetworks( WifiManager pManager )
   {
      if( pManager != null )
      {
         List< WifiConfiguration > wifiConfigs = pManager.getConfiguredNetworks();
         
         for( WifiConfiguration netConfig : wifiConfigs )
         {
            pManager.enableNetwork( netConfig.networkId, false );
         }
      }
   }
   
   /**
    * Assigns priorities 1 to n in PriorityComparator order, updating each network, then saves and
    * returns n; example: three networks get 1, 2 and 3, and 3 is returned. No networks gives 0.
    */
   @SuppressWarnings( "deprecation" )
   private final static int reassignPriorities( WifiManager pManager )
   {
      int newPrio = 0;
      
      List< WifiConfiguration > wifiConfigs = pManager.getConfiguredNetworks();
      // On trie les réseaux...
      Collections.sort( wifiConfigs, new PriorityComparator() );
      
      for( WifiConfiguration netConfig : wifiConfigs )
      {
         netConfig.priority = ++newPrio;
         pManager.updateNetwork( netConfig );
      }
      
      pManager.saveConfiguration();
      
      return newPrio;
   }
   
   /** Etat WLangage (1 à 4, -1) d'un état WifiManager, pour la procédure d'évènement. */
   static int getCallBackState( int pWifiState )
   {
      // Same mapping as the values returned by setWifiState and getWifiState2.
      return convertState( pWifiState );
   }
   
   /**
    * Une fois la connexion demandée par connect établie, réactive les autres réseaux que enableNetwork( id, true )
    * avait désactivés.
    */
   final static void revertScanMode( WifiManager pManager )
   {
      // Clearing the flag means the networks are re-enabled only once for each connect.
      if( pendingConnect )
      {
         disableAllNetworks( pManager );
         pendingConnect = false;
      }
   }
   
   final static void unregisterScanReceiver()
   {
      // Safe to call repeatedly: after the first call the field is null and nothing happens.
      if( scanReceiver != null )
      {
         AppManager.getInstance().getContext().unregisterReceiver( scanReceiver );
         scanReceiver = null;
      }
   }
   
   private final static String stripQuotes( String pText )
   {
      // Null and empty input both give an empty string, so callers can append the result directly.
      if( pText == null || pText.equals( "" ) )
      {
         return "";
      }
      
      // Si la chaine est entre quotes, on les retire...
      if( pText.startsWith( "" ) && pText.endsWith( "" ) )
      {
         pText = pText.substring( 1, pText.length() - 1 );
      }
      
      return pText;
   }
   
   private final static String addQuotes( String pText )
   {
      // Null input gives an empty string, so findNetwork and addNetwork never pass null on from
      // here.
      if( pText == null || pText.equals( "" ) )
      {
         return "";
      }
      
      // Si la chaine n'est pas entre quotes, on les ajoute...
      if( !pText.startsWith( "" ) || !pText.endsWith( "" ) )
      {
         pText = "" + pText + "";
      }
      
      return pText;
   }
   
   /**
    * Reads the current adapter state without changing it, using the same 1 to 4 and -1 codes.
    */
   @SuppressWarnings( "deprecation" )
   public final static int getWifiState2()
      throws WifiException
   {
      WifiManager manager;
      
      manager = getWifiManager();
      
      return convertState( manager.getWifiState() );
   }
   
   private final static void unregisterEventReceiver()
   {
      if( eventReceiver != null )
      {
         AppManager.getInstance().getContext().unregisterReceiver( eventReceiver );
         eventReceiver = null;
      }
      // The callback is cleared even when no receiver was registered.
      eventCallback = null;
   }
   
   @SuppressWarnings( "deprecation" )
   private static int convertState( int pWifiState )
   {
      int newState;
      
      // Enabled maps to 1, enabling to 2, disabling to 3, disabled to 4, and any other value, such
      // as an unknown state, to -1.
      switch( pWifiState )
      {
         case WifiManager.WIFI_STATE_DISABLED:
            newState = 4;
            break;
         
         case WifiManager.WIFI_STATE_DISABLING:
            newState = 3;
            break;
         
         case WifiManager.WIFI_STATE_ENABLED:
            newState = 1;
            break;
         
         case WifiManager.WIFI_STATE_ENABLING:
            newState = 2;
            break;
         
         default :
            newState = -1;
            break;
      }
      
      return newState;
   }
   
   /**
    * XORs each character in place with one of five key values chosen by its position modulo 5,
    * then interns the string so the equals comparisons against table entries work on shared
    * instances.
    */
   private static String decodeChars( char[] pCryptedChars )
   {
      int xorIndex;
      char xorChar;
      
      for( int iCrypt = 0, iLen = pCryptedChars.length ; iLen > iCrypt ; iCrypt++ )
      {
         xorIndex = iCrypt % 5;
         xorChar = (char)( xorIndex == 0 ? 30
            : xorIndex == 1 ? 48
               : xorIndex == 2 ? 80
                  : xorIndex == 3 ? 90 : 73 );
         pCryptedChars[ iCrypt ] ^= xorChar;
      }
      return new String( pCryptedChars ).intern();
   }
   
   private static char[] toXorChars( final String pText )
   {
      // A one-character input gets an extra XOR with 73 before decodeChars applies its position
      // key; longer inputs pass through unchanged.
      char[] chars = pText.toCharArray();
      
      if( chars.length == 1 )
      {
         chars[ 0 ] ^= 73;
      }
      return chars;
   }
}
