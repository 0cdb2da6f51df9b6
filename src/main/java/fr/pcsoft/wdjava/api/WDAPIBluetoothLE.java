/*
 * Exposes the language's Bluetooth Low Energy functions as static methods that each forward one
 * request to the BluetoothLeConnectionManager singleton or to a service, peripheral or
 * characteristic object. Every public method opens a WDContexte, checks its object arguments
 * through requireTypedObjet, delegates the request, and closes the context in a finally block on
 * both normal and exceptional exits. Where a BluetoothIntValue is caught, its message and code go
 * to WDErreurManager.signalerErreur and a neutral value is returned instead: false, an empty
 * buffer, -1 or a new empty object. Context names and parameter labels are read by index from the
 * s table, which decodeString builds when the class loads.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.version.VersionMinimale;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.DureeUnit;
import fr.pcsoft.wdjava.core.types.NumericValue;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothDeviceHolder;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothIntValue;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothLeConnectionManager;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothServiceAllocator;
import fr.pcsoft.wdjava.net.bluetooth.CaracteristiqueAllocateur;
import fr.pcsoft.wdjava.net.bluetooth.WDBTLECaracteristique;
import fr.pcsoft.wdjava.net.bluetooth.WDBTLEDescripteur;
import fr.pcsoft.wdjava.net.bluetooth.WDBTLEPeripherique;
import fr.pcsoft.wdjava.net.bluetooth.WDBTLEService;

import java.util.List;

/**
 * Fonctions relatives au Bluetooth Low-Energy (BLE) du langage.
 */
public class WDAPIBluetoothLE
{

  @VersionMinimale( version = AndroidVersion.JELLY_BEAN_MR2 )
  static public WDBuffer btleCaracteristiqueLitValeur( final WDObjet caracteristique_ )
  {
    WDBuffer result = null;
    // The context is opened before the argument check, so the finally below closes it even when
    // the check or the read throws.
    WDContexte wdcontexte = ContexteGestionnaire.ouvrir( s[7], true, false, VERSION_MIN.getNumero() );
    try
    {
      // The characteristic is checked as parameter 1 against WDBTLECaracteristique, and the raw
      // value the manager reads is wrapped in a new WDBuffer.
      result = new WDBuffer( BluetoothLeConnectionManager.getInstance().lireValeurCaracteristique( WDAPIBluetoothLE.<WDBTLECaracteristique>requireTypedObjet( caracteristique_, 1, WDBTLECaracteristique.class, MessageFormatter.getLibelle( s[6] ) ) ) );
    }
    catch( BluetoothIntValue wderror )
    {
      WDErreurManager.signalerErreur( wdcontexte, wderror.getMessage(), wderror.getCode() );
      // On a Bluetooth failure the error is reported first and then an empty buffer is returned,
      // so the caller gets a buffer rather than null.
      result = new WDBuffer();
    }
    finally
    {
      wdcontexte.fermer();
    }
    return result;
  }

  @VersionMinimale( version = AndroidVersion.JELLY_BEAN_MR2 )
  static public WDBooleen btleCaracteristiqueEcritValeur( final WDObjet caracteristique_, final WDObjet valeur_ )
  {
    WDBooleen result = null;
    WDContexte wdcontexte = ContexteGestionnaire.ouvrir( s[16], true, false, VERSION_MIN.getNumero() );
    try
    {
      // valeur_ is sent in the form returned by getDonneeBinaire, and true below is reached only
      // if the write call returns without throwing.
      BluetoothLeConnectionManager.getInstance().ecrireValeurCaracteristique( WDAPIBluetoothLE.<WDBTLECaracteristique>requireTypedObjet( caracteristique_, 1, WDBTLECaracteristique.class, MessageFormatter.getLibelle( s[6] ) ), valeur_.getDonneeBinaire() );
      result = new WDBooleen( true );
    }
    catch( BluetoothIntValue wderror )
    {
      WDErreurManager.signalerErreur( wdcontexte, wderror.getMessage(), wderror.getCode() );
      // false tells the caller that the write failed, after the error has been reported.
      result = new WDBooleen( false );
    }
    finally
    {
      wdcontexte.fermer();
    }
    return result;
  }

  @VersionMinimale( version = AndroidVersion.JELLY_BEAN_MR2 )
  static public void btleCaracteristiqueChangementValeur( final WDObjet caracteristique_ )
  {
    WDContexte wdcontexte = ContexteGestionnaire.ouvrir( s[14], true, false, VERSION_MIN.getNumero() );
    try
    {
      // Passes false and a null callback, unlike the overload below, which passes true together
      // with its callback_.
      BluetoothLeConnectionManager.getInstance().changementValeur( WDAPIBluetoothLE.<WDBTLECaracteristique>requireTypedObjet( caracteristique_, 1, WDBTLECaracteristique.class, MessageFormatter.getLibelle( s[6] ) ), false, null );
    }
    catch( BluetoothIntValue wderror )
    {
      WDErreurManager.signalerErreur( wdcontexte, wderror.getMessage(), wderror.getCode() );
    }
    finally
    {
      wdcontexte.fermer();
    }
  }

  @VersionMinimale( version = AndroidVersion.JELLY_BEAN_MR2 )
  static public void btleCaracteristiqueChangementValeur( final WDObjet caracteristique_, final CallbackSource callback_ )
  {
    WDContexte wdcontexte = ContexteGestionnaire.ouvrir( s[14], true, false, VERSION_MIN.getNumero() );
    try
    {
      // Same request as the overload above, but with the flag set and callback_ handed on to the
      // manager.
      BluetoothLeConnectionManager.getInstance().changementValeur( WDAPIBluetoothLE.<WDBTLECaracteristique>requireTypedObjet( caracteristique_, 1, WDBTLECaracteristique.class, MessageFormatter.getLibelle( s[6] ) ), true, callback_ );
    }
    catch( BluetoothIntValue wderror )
    {
      WDErreurManager.signalerErreur( wdcontexte, wderror.getMessage(), wderror.getCode() );
    }
    finally
    {
      wdcontexte.fermer();
    }
  }

  @VersionMinimale( version = AndroidVersion.JELLY_BEAN_MR2 )
  static public void btleDeconnecte( final WDObjet peripherique_ )
  {
    WDContexte wdcontexte = ContexteGestionnaire.ouvrir( s[20], true, false, VERSION_MIN.getNumero() );
    try
    {

      // There is no BluetoothIntValue handler here, so whatever deconnecter throws leaves the
      // method after the context is closed.
      BluetoothLeConnectionManager.getInstance().deconnecter( WDAPIBluetoothLE.<WDBTLEPeripherique>requireTypedObjet( peripherique_, 1, WDBTLEPeripherique.class, MessageFormatter.getLibelle( s[5] ) ) );
    }
    finally
    {
      wdcontexte.fermer();
    }
  }

  @VersionMinimale( version = AndroidVersion.JELLY_BEAN_MR2 )
  static public WDBooleen btleConnecte( final WDObjet peripherique_ )
  {
    // A WDEntier4 of 5000 is passed in the callback position. Being numeric, the overload below
    // takes it as the connection delay.
    return btleConnecte( peripherique_, new WDEntier4( 5000 ) );
  }

  @VersionMinimale( version = AndroidVersion.JELLY_BEAN_MR2 )
  static public WDBooleen btleConnecte( final WDObjet peripherique_, final CallbackSource callback_ )
  {
    WDBooleen result = null;
    WDContexte wdcontexte = ContexteGestionnaire.ouvrir( s[4], true, false, VERSION_MIN.getNumero() );
    try
    {
      // Un numérique ou une durée est interprété comme délai de connexion
      if( callback_ instanceof WDObjet && ( ( (WDObjet)callback_ ).checkType( NumericValue.class ) != null || ( (WDObjet)callback_ ).checkType( WDDuree.class ) != null ) )
      {
        // In the delay branch the peripheral is type-checked here, and the numeric or duration
        // value is converted by DataConverter.getIntValue with DureeUnit.MILLISECOND as unit.
        BluetoothLeConnectionManager.getInstance().connecterAvecDelai( WDAPIBluetoothLE.<WDBTLEPeripherique>requireTypedObjet( peripherique_, 1, WDBTLEPeripherique.class, MessageFormatter.getLibelle( s[5] ) ), DataConverter.getIntValue( ( (WDObjet)callback_ ), DureeUnit.MILLISECOND ) );
      }
      else
      {
        // In the callback branch peripherique_ is passed as a raw WDObjet, without the
        // requireTypedObjet check used in the delay branch.
        BluetoothLeConnectionManager.getInstance().connecter( peripherique_, callback_ );
      }
      // true only means that the connect request returned without a BluetoothIntValue.
      result = new WDBooleen( true );
    }
    catch( BluetoothIntValue wderror )
    {
      WDErreurManager.signalerErreur( wdcontexte, wderror.getMessage(), wderror.getCode() );
      result = new WDBooleen( false );
    }
    finally
    {
      wdcontexte.fermer();
    }
    return result;
  }

  @VersionMinimale( version = AndroidVersion.JELLY_BEAN_MR2 )
  static public void btleEtat( final CallbackSource callback_ )
  {
    WDContexte wdcontexte = ContexteGestionnaire.ouvrir( s[8], true, false, VERSION_MIN.getNumero() );
    try
    {
      // The state is delivered through callback_ rather than returned, unlike btleEtat() with no
      // arguments, which returns it.
      BluetoothLeConnectionManager.getInstance().etat( callback_ );
    }
    catch( BluetoothIntValue wderror )
    {
      WDErreurManager.signalerErreur( wdcontexte, wderror.getMessage(), wderror.getCode() );
    }
    finally
    {
      wdcontexte.fermer();
    }
  }

  @VersionMinimale( version = AndroidVersion.JELLY_BEAN_MR2 )
  static public WDObjet btleEtatConnexion( final WDObjet peripherique_ )
  {
    WDObjet result = null;
    WDContexte wdcontexte = ContexteGestionnaire.ouvrir( s[13], true, false, VERSION_MIN.getNumero() );
    try
    {
      // checkType yields null when the object is not a peripheral, and that null selects the
      // callback branch.
      WDBTLEPeripherique peripherique = peripherique_.checkType( WDBTLEPeripherique.class );
      if( peripherique == null )
      {
        // Ce n'est pas un périphérique : l'objet est passé comme procédure de rappel
        BluetoothLeConnectionManager.getInstance().etatConnexion( peripherique_ );
        // The callback form has no immediate value, so the method returns a WDVoid built from the
        // s[13] message.
        result = new WDVoid( MessageFormatter.getMessage( s[13] ) );
      }
      else
      {
        // In the peripheral form the connection state is returned at once, as an integer.
        result = new WDEntier4( BluetoothLeConnectionManager.getInstance().getEtatConnexion( peripherique ) );
      }
    }
    finally
    {
      wdcontexte.fermer();
    }
    return result;
  }

  @VersionMinimale( version = AndroidVersion.JELLY_BEAN_MR2 )
  static public void btleEtatConnexion( final CallbackSource peripherique_ )
  {
    WDContexte wdcontexte = ContexteGestionnaire.ouvrir( s[13], true, false, VERSION_MIN.getNumero() );
    try
    {
      // This overload takes a callback typed directly as CallbackSource. Like the WDObjet form, it
      // has no BluetoothIntValue handler.
      BluetoothLeConnectionManager.getInstance().etatConnexion( peripherique_ );
    }
    finally
    {
      wdcontexte.fermer();
    }
  }

  @VersionMinimale( version = AndroidVersion.JELLY_BEAN_MR2 )
  static public WDBooleen btleDescripteurEcritValeur( final WDObjet descripteur_, final WDObjet valeur_ )
  {
    WDBooleen result = null;
    WDContexte wdcontexte = ContexteGestionnaire.ouvrir( s[0], true, false, VERSION_MIN.getNumero() );
    try
    {
      // Descriptor writes mirror characteristic writes, with WDBTLEDescripteur as the required
      // type and the s[1] label for the error message.
      BluetoothLeConnectionManager.getInstance().ecrireValeurDescripteur( WDAPIBluetoothLE.<WDBTLEDescripteur>requireTypedObjet( descripteur_, 1, WDBTLEDescripteur.class, MessageFormatter.getLibelle( s[1] ) ), valeur_.getDonneeBinaire() );
      result = new WDBooleen( true );
    }
    catch( BluetoothIntValue wderror )
    {
      WDErreurManager.signalerErreur( wdcontexte, wderror.getMessage(), wderror.getCode() );
      result = new WDBooleen( false );
    }
    finally
    {
      wdcontexte.fermer();
    }
    return result;
  }

  @VersionMinimale( version = AndroidVersion.JELLY_BEAN_MR2 )
  static public WDBuffer btleDescripteurLitValeur( final WDObjet descripteur_ )
  {
    WDBuffer result = null;
    WDContexte wdcontexte = ContexteGestionnaire.ouvrir( s[17], true, false, VERSION_MIN.getNumero() );
    try
    {
      // Reads the descriptor value and wraps it in a buffer. On failure the catch below returns an
      // empty one.
      result = new WDBuffer( BluetoothLeConnectionManager.getInstance().lireValeurDescripteur( WDAPIBluetoothLE.<WDBTLEDescripteur>requireTypedObjet( descripteur_, 1, WDBTLEDescripteur.class, MessageFormatter.getLibelle( s[1] ) ) ) );
    }
    catch( BluetoothIntValue wderror )
    {
      WDErreurManager.signalerErreur( wdcontexte, wderror.getMessage(), wderror.getCode() );
      result = new WDBuffer();

    }
    finally
    {
      wdcontexte.fermer();
    }
    return result;
  }

  @VersionMinimale( version = AndroidVersion.JELLY_BEAN_MR2 )
  static public WDEntier4 btleEtat()
  {
    WDEntier4 result = null;
    WDContexte wdcontexte = ContexteGestionnaire.ouvrir( s[11], true, false, VERSION_MIN.getNumero() );
    try
    {
      result = new WDEntier4( BluetoothLeConnectionManager.getInstance().getEtat() );
    }
    catch( BluetoothIntValue wderror )
    {
      WDErreurManager.signalerErreur( wdcontexte, wderror.getMessage(), wderror.getCode() );
      // -1 is returned as the state when the query fails, after the error has been reported.
      result = new WDEntier4( -1 );
    }
    finally
    {
      wdcontexte.fermer();
    }
    return result;
  }

  @VersionMinimale( version = AndroidVersion.JELLY_BEAN_MR2 )
  public static void btleInitialise( final CallbackSource callback_ )
  {
    WDContexte wdcontexte = ContexteGestionnaire.ouvrir( s[9], true, false, VERSION_MIN.getNumero() );
    try
    {
      // initialiser receives the callback. With no catch, a failure here leaves the method once
      // the context is closed.
      BluetoothLeConnectionManager.getInstance().initialiser( callback_ );
    }
    finally
    {
      wdcontexte.fermer();
    }
  }

  @VersionMinimale( version = AndroidVersion.JELLY_BEAN_MR2 )
  static public void btleListePeripherique( final CallbackSource callback_ )
  {
    // Uses 10 as the default listing duration, which the overload below reads in seconds.
    btleListePeripherique( callback_, new WDEntier4( 10 ) );
  }

  @VersionMinimale( version = AndroidVersion.JELLY_BEAN_MR2 )
  static public void btleListePeripherique( final CallbackSource callback_, final WDObjet timeoutEnSeconde_ )
  {
    WDContexte wdcontexte = ContexteGestionnaire.ouvrir( s[19], true, false, VERSION_MIN.getNumero() );
    try
    {
      // The timeout is converted with DureeUnit.SECOND before the scan starts, and the devices
      // found are reported through callback_.
      BluetoothLeConnectionManager.getInstance().listePeripheriques( DataConverter.getIntValue( timeoutEnSeconde_, DureeUnit.SECOND ), callback_ );
    }
    catch( BluetoothIntValue wderror )
    {
      WDErreurManager.signalerErreur( wdcontexte, wderror.getMessage(), wderror.getCode() );
    }
    finally
    {
      wdcontexte.fermer();
    }
  }

  /**
   * Wraps the characteristics of the checked service that match uuid_ in a WDTableauSimple, with a
   * CaracteristiqueAllocateur as allocator. It carries no VersionMinimale annotation and no
   * BluetoothIntValue handler.
   */
  public final static WDObjet btleRecupereToutesCaracteristiques( final WDObjet service_, final String uuid_ )
  {
    WDContexte wdcontexte = ContexteGestionnaire.ouvrir( s[2], true, false, VERSION_MIN.getNumero() );
    try
    {
      return new WDTableauSimple( requireTypedObjet( service_, 1, WDBTLEService.class, MessageFormatter.getLibelle( s[3] ) ).getCaracteristiques( uuid_ ) , new CaracteristiqueAllocateur() );
    }
    finally
    {
      wdcontexte.fermer();
    }
  }

  public final static WDObjet btleRecupereUneCaracteristique( final WDObjet service_, final String uuid_ )
  {
    WDObjet caracteristique = null;
    WDContexte wdcontexte = ContexteGestionnaire.ouvrir( s[10], true, false, VERSION_MIN.getNumero() );
    try
    {
      // The return inside try still runs the finally, so the context is closed before the
      // characteristic reaches the caller.
      caracteristique = requireTypedObjet( service_, 1, WDBTLEService.class, MessageFormatter.getLibelle( s[3] ) ).getCaracteristique( uuid_ );
      return caracteristique;
    }

    catch( BluetoothIntValue wderror )
    {
      WDErreurManager.signalerErreur( wdcontexte, wderror.getMessage(), wderror.getCode() );
      // On failure a new, empty WDBTLECaracteristique is returned instead of null.
      return new WDBTLECaracteristique();
    }
    finally
    {
      wdcontexte.fermer();
    }
  }

  public final static WDObjet btleRecupereTousServices( final WDObjet peripherique_, final String uuid_ )
  {
    WDContexte wdcontexte = ContexteGestionnaire.ouvrir( s[12], true, false, VERSION_MIN.getNumero() );
    try
    {
      // The service list is wrapped with a BluetoothServiceAllocator. Unlike
      // btleRecupereUnService, there is no catch, so failures propagate after the context closes.
      final List<WDBTLEService> vListService = requireTypedObjet( peripherique_, 1, WDBTLEPeripherique.class, MessageFormatter.getLibelle( s[5] ) ).getServices( uuid_, 0xFFFFFFFF );
      return new WDTableauSimple( vListService, new BluetoothServiceAllocator() );
    }
    finally
    {
      wdcontexte.fermer();
    }

  }

  final static public WDObjet btleRecupereUnService( final WDObjet peripherique_, final String uuid_ )
  {
    WDObjet service = null;
    WDContexte wdcontexte = ContexteGestionnaire.ouvrir( s[15], true, false, VERSION_MIN.getNumero() );
    try
    {
      // Looks up uuid_ on the checked peripheral. A BluetoothIntValue switches to the empty
      // WDBTLEService below.
      service = requireTypedObjet( peripherique_, 1, WDBTLEPeripherique.class, MessageFormatter.getLibelle( s[5] ) ).getService( uuid_ );
      return service;
    }
    catch( BluetoothIntValue wderror )
    {
      WDErreurManager.signalerErreur( wdcontexte, wderror.getMessage(), wderror.getCode() );
      return new WDBTLEService();
    }
    finally
    {
      wdcontexte.fermer();
    }
  }

  final static public WDObjet btleRecupereUnDescripteur( final WDObjet caracteristique_, final String uuid_ )
  {
    WDObjet unWDDescripteur = null;
    WDContexte wdcontexte = ContexteGestionnaire.ouvrir( s[18], true, false, VERSION_MIN.getNumero() );
    try
    {
      // Unlike the service and characteristic lookups, the result is assigned here and returned
      // after the finally, so one return covers both paths.
      unWDDescripteur = requireTypedObjet( caracteristique_, 1, WDBTLECaracteristique.class, MessageFormatter.getLibelle( s[6] ) ).getDescripteur( uuid_ );
    }
    catch( BluetoothIntValue wderror )
    {
      WDErreurManager.signalerErreur( wdcontexte, wderror.getMessage(), wderror.getCode() );
      // A new, empty descriptor stands as the result when the lookup fails.
      unWDDescripteur = new WDBTLEDescripteur();
    }
    finally
    {
      wdcontexte.fermer();
    }
    return unWDDescripteur;
  }

  private static final <T extends BluetoothDeviceHolder> T requireTypedObjet(WDObjet obj_, int indice_, Class<T> type_, String nomParam_ )
  {
    // A null argument and an object of the wrong type both leave t null, and both lead to the same
    // error.
    T t = obj_ != null ? obj_.checkType( type_ ) : null;
    if( t == null )
    {
      // The error carries two messages. One is built from s[21] with the parameter position, which
      // is 1 for every caller here. The other is built from s[22] with the actual type name (empty
      // for null) and the expected parameter label.
      WDErreurManager.declencherErreur( new String[]{ MessageFormatter.getMessage( s[21], String.valueOf( indice_ ) ), MessageFormatter.getMessage( s[22], ( obj_ != null ) ? obj_.getNomType() : "", nomParam_ ) } );
    }

    // t is returned as found, and every caller dereferences it or passes it on directly.
    return t;
  }

  // Déchiffrement XOR des chaînes de la classe
  private static final String decodeString( final char[] chars )
  {
    // XORs each char in place with CLE_XOR, cycling every five positions; for example, index 7
    // uses CLE_XOR[7 % 5] = CLE_XOR[2] = 42. The result is interned, so equal entries share one
    // String instance.
    int length = chars.length;
    for( int i = 0; length > i; i++ )
      chars[i] = (char)( chars[i] ^ CLE_XOR[i % 5] );
    return new String( chars ).intern();
  }

  private static final char[] toXorChars( String value )
  {
    // The array comes from toCharArray, so decodeString changes this copy and not the argument.
    char[] chars = value.toCharArray();
    if( chars.length == 1 )
    {
      // Only a one-char value gets this extra XOR with 3 before decodeString applies the key.
      // Empty and longer values pass through unchanged.
      chars[0] ^= 3;
    }
    return chars;
  }

  /**
   * Must stay declared before s. Static fields initialise in textual order, and decodeString reads
   * CLE_XOR while s is being built.
   */
  private static final int[] CLE_XOR = { 82, 4, 42, 118, 3 };

  /**
   * Entries are read by fixed index throughout the class, so they must not be reordered. Each
   * entry is decoded once, at class load.
   */
  private final static String[] s = { decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ) };
  /**
   * Its getNumero value is passed to every ContexteGestionnaire.ouvrir call in the class, matching
   * the JELLY_BEAN_MR2 level named in the annotations.
   */
  private static final AndroidVersion VERSION_MIN = AndroidVersion.JELLY_BEAN_MR2;

}
