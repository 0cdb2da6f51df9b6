package fr.pcsoft.wdjava.geo;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

final class LocationTracker
  implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
  /**
   * Ce flag permet de savoir si le google play service est en train de traiter la tentative de cnx avec le device
   */
  private boolean resolving = false;
  
  /**
   * Contient le client du google play service
   */
  private GoogleApiClient client = null;
  
  /**
   * @see fr.pcsoft.wdjava.geo.TrackerHost
   */
  private TrackerHost host = null;
  
  /**
   * Gestion des timeout
   */
  private Runnable timeoutTask = new ScheduledFixTask( this );
  
  /**
   * Contrsteur de l'outil pour prendre une position de suivi
   * @param pListener Callback déclenché à la fin de la prise de position
   */
  LocationTracker( TrackerHost pListener )
  {
    WDGeoTracking.logDebug( strings[ 0 ], new String[ 0 ]);
    host = pListener;
    // On vérifie que le Google play service soit présent et à jour sur le device
    int heResult = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable( pListener.getContext() );
    if( heResult == ConnectionResult.SUCCESS )
    {
      WDGeoTracking.logDebug( strings[ 1 ], new String[ 0 ]);
      // Creation de l'objet client pour utiliser le géolocalisation de Google.
      client = new GoogleApiClient.Builder( pListener.getContext() )
	      .addConnectionCallbacks( this )
	      .addOnConnectionFailedListener( this )
	      .addApi( LocationServices.API )
	      .build();
      if( !client.isConnected() || !client.isConnecting() )
      {
        WDGeoTracking.logDebug( strings[ 2 ], new String[ 0 ]);
        client.connect();
      }
    }
    else
      handleError( heResult );
  }
  
  /* (non-Javadoc)
   * @see com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks#onConnected(android.os.Bundle)
   */
  @Override
  public void onConnected( Bundle bundle )
  {
    WDGeoTracking.logDebug( strings[ 6 ], new String[ 0 ]);
    resolving = false;
    AppManager heAppManager = AppManager.getInstance();
    SharedPreferences prefs = heAppManager.getAppPreferences();
    SharedPreferences.Editor heAppPreferencesEditor = prefs.edit();
    // On enlève le dernier message d'erreur enregistré
    heAppPreferencesEditor.remove( strings[ 4 ] );
    // Enregistrement de la date de la première détection si nécessaire
    if( prefs.getLong( strings[ 8 ], 0 ) == 0 )
      heAppPreferencesEditor.putLong( strings[ 8 ], System.currentTimeMillis() );
    heAppPreferencesEditor.commit();

    if( WDGeoTracking.dispatchStatus( true, "" ) )
    {
	    // On remonte la dernière position connue du Google play service
    	Location lastLocation = LocationServices.FusedLocationApi.getLastLocation( client );
	    if( lastLocation != null )
	    	onLocationChanged( lastLocation );
    }
    // on déclenche un timeout de 2 minutes et on design la fonction pour remonter le timeout
    UiThreadDispatcher.getMainHandler().postDelayed( timeoutTask, 2 * 60 * 1000 );
    // On construit une requête de mesure unique de 1 seconde
    LocationRequest heRequest = new LocationRequest();
    heRequest.setInterval( 1000 );
    heRequest.setFastestInterval( 1000 );
    heRequest.setNumUpdates( 1 );
    heRequest.setPriority( LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY );
    WDGeoTracking.logDebug( strings[ 7 ], new String[ 0 ]);
    // On lance la requête de mesure unique en associant le client et en associant la callback
    LocationServices.FusedLocationApi.requestLocationUpdates( client, heRequest, this);
    
  }
  
  /* (non-Javadoc)
   * @see com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks#onConnectionSuspended(int)
   */
  @Override
  public void onConnectionSuspended( int i )
  {
  }
  
  /* (non-Javadoc)
   * @see com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener#onConnectionFailed(com.google.android.gms.common.ConnectionResult)
   */
  @Override
  public void onConnectionFailed( ConnectionResult pResult )
  {
    WDGeoTracking.logDebug( strings[ 19 ], new String[ 0 ]);
    // Garde fou contre un double traitement de l'échec de connexion
    if( !resolving )
    {
      resolving = true;
      // Si une résolution est possible et qu'une activité est disponible, on la propose à l'utilisateur
      final int hiError = pResult.getErrorCode();
      Activity heActivity = ActivityProvider.getCurrentActivity();
      if( pResult.hasResolution() && heActivity != null )
      {
        // Ici on enregistre un gestionaire pour traiter le retour de l'utilisateur
        ConnectionReceiver hoReceiver = new ConnectionReceiver( this, hiError, heActivity );
        heActivity.registerReceiver( hoReceiver, new IntentFilter( strings[ 20 ] ) );
        try
        {
           pResult.startResolutionForResult( heActivity, ACTIVITY_CODE );
        }
        catch( IntentSender.SendIntentException e )
        {
          // en cas d'échec on relance la connexion
          heActivity.unregisterReceiver( hoReceiver );
          client.connect();
        }
      }
      else
        handleError( hiError );
    }
  }  
  
  /* (non-Javadoc)
   * @see com.google.android.gms.location.LocationListener#onLocationChanged(android.location.Location)
   */
  @Override
  public void onLocationChanged( Location pLocation )
  {
    if( pLocation != null )
    {
      WDGeoTracking.logDebug( strings[ 18 ], new String[ 0 ]);
      AppManager heAppManager = AppManager.getInstance();
      // Enlève le timeout puisqu'on a une position
      UiThreadDispatcher.getMainHandler().removeCallbacks( timeoutTask );
      SharedPreferences prefs = heAppManager.getAppPreferences();
      if( prefs.getBoolean( strings[ 14 ], false ) )
      {
        // Calcul de la vitesse pour ajuster le temps avant la prochaine localisation
        float dLatitude = prefs.getFloat( strings[ 16 ], Float.MIN_VALUE );
        float dLongitude = prefs.getFloat( strings[ 15 ], Float.MIN_VALUE );
        long dCurrentTime = prefs.getLong( strings[ 12 ], 0 );
        long dNewTime = System.currentTimeMillis();
        // On enregistre les nouvelles coordonnées
        SharedPreferences.Editor e = prefs.edit();
        e.remove( strings[ 4 ] );
        e.putFloat( strings[ 16 ], ( float )pLocation.getLatitude() );
        e.putFloat( strings[ 15 ], ( float )pLocation.getLongitude() );
        e.putLong( strings[ 12 ], dNewTime );
        e.commit();
        float nInterval = MIN_INTERVAL;
        try
        {
          if( heAppManager.isApplicationReady() )
          	WDGeoTracking.dispatchPosition( pLocation );
          else
          {
            if( !heAppManager.isStartupPending() )
            {
              // Dans le cas ou aucune commande n'est en cours on prend au sérieux la demande de localisation
              WDGeoTracking.logDebug( strings[ 11 ], new String[ 0 ]);
              Context heContext = heAppManager.getContext();
              heContext.registerReceiver( new LocationReceiver( this, pLocation ), new IntentFilter( strings[ 10 ] ) );
              // On lance le traitement du cod de localisation
              heAppManager.handlePendingIntent( 4, PendingIntent.getBroadcast( heContext, 0, new Intent( strings[ 10 ] ), 0 ) );
            }
          }
        }
        finally
        {
          if( dLatitude != Float.MIN_VALUE && dLongitude != Float.MIN_VALUE && dCurrentTime > 0 )
          {
            float[] heResult = new float[1];
            Location.distanceBetween( dLatitude, dLongitude, pLocation.getLatitude(), pLocation.getLongitude(), heResult );
            // Transformation des m/s en km/h
            float dDiff = heResult[0] / ( ( ( dNewTime - dCurrentTime ) / 1000.0f ) ) * 3.6f;
            if( dDiff <= 1 )
              nInterval = MAX_INTERVAL;
            else if( dDiff <= 5 )
              nInterval = HIGH_INTERVAL;
            else if( dDiff <= 20 )
              nInterval = MED_INTERVAL;
          }
          // On déclenche l'alarme prochaine
          WDGeoTracking.logDebug( strings[ 13 ], new String[] { String.valueOf( nInterval ) } );
          WDGeoTracking.scheduleNextFix( nInterval );
        }
      }
      // On déclenche l'évènement localisé.
      notifyHost();
    }
    else
    	WDGeoTracking.logDebug( strings[ 17 ], new String[ 0 ]);
  }  
  
  /**
   * Fonction utilisée pour déclencher l'évènement de localisation lors du lancement du listener. 
   */
  private void notifyHost()
  {
    // on enlève le pending
    WDGeoTracking.logDebug( strings[ 9 ], new String[ 0 ]);
    // on déclenche la callback
    if( host != null )
      host.onFinished();
  }  
  
  /**
   * Fonction appelé si le google play service ne valide pas le client.
   * @param pError Code de l'erreur retournée par le google play service
   */
  private void handleError( int pError )
  {
    // On sauve un debug de l'erreur
    WDGeoTracking.logDebug( strings[ 5 ], new String[] { String.valueOf( pError ) } );
    resolving = false;
    // On sauve un message d'erreur
    String strError = GoogleApiAvailability.getInstance().getErrorString( pError );
    SharedPreferences.Editor heAppPreferencesEditor = AppManager.getInstance().getAppPreferences().edit();
	heAppPreferencesEditor.putString( strings[ 4 ], strError );
	heAppPreferencesEditor.commit();
	// On déclenche l'évènement erreur
	try
	{
	  WDGeoTracking.dispatchStatus( false, strError );
	}
	finally
	{
      // On déclenche l'alarme prochaine
	  WDGeoTracking.scheduleNextFix( MAX_INTERVAL_ERROR );
      notifyHost();
	}
  }  
  
  /**
   * Désactive l'obj et si besoin le service associé
   */
  void stopTracking()
  {
    WDGeoTracking.logDebug( strings[ 3 ], new String[ 0 ]);
    if( client != null && client.isConnected() )
    {
    	LocationServices.FusedLocationApi.removeLocationUpdates( client, this );
    	client.disconnect();
    }
  }  
  
  //-----------------------------------------------------------------------------------//
  //                            Accès pour les classes associées                       //
  //-----------------------------------------------------------------------------------//
  static void triggerNotifyHost( LocationTracker pTracker )
  {
    pTracker.notifyHost();
  }
  
  static boolean setResolving( LocationTracker pTracker, boolean pResolving )
  {
    pTracker.resolving = pResolving;
    return pResolving;
  }
  
  static GoogleApiClient getClient( LocationTracker pTracker )
  {
    return pTracker.client;
  }
  
  static void triggerHandleError( LocationTracker pTracker, int pError )
  {
    pTracker.handleError( pError );
  }
  
  //-----------------------------------------------------------------------------------//
  //                            Constantes                                             //
  //-----------------------------------------------------------------------------------//
  // Code retour pour gérer l'intent
  private static final int    ACTIVITY_CODE                       = 0x1004;
  // intervalle minimale entre le refresh de la localisation
  private static final float  MIN_INTERVAL                        = 0.5f;
  // intervalle maximum entre le refresh de la localisation
  private static final float  MAX_INTERVAL                        = 10;
  // intervalle pour la vitesse inferieur a 5km/h
  private static final float  HIGH_INTERVAL                       = 5;
  // intervalle pour la vitesse inferieur a 20km/h
  private static final float  MED_INTERVAL                        = 1;
  private static final float  MAX_INTERVAL_ERROR                  = 15;
  
  
  //-----------------------------------------------------------------------------------//
  //                            Code de Obfu                                           //
  //-----------------------------------------------------------------------------------//
  private final static String[] strings = new String[]
                                                     {
  	/*  0 */ decode( toChars( "" ) ),
  	/*  1 */ decode( toChars( "" ) ),
  	/*  2 */ decode( toChars( "" ) ),
  	/*  3 */ decode( toChars( "" ) ),
  	/*  4 */ decode( toChars( "" ) ),
  	/*  5 */ decode( toChars( "" ) ),
  	/*  6 */ decode( toChars( "" ) ),
  	/*  7 */ decode( toChars( "" ) ),
  	/*  8 */ decode( toChars( "" ) ),
  	/*  9 */ decode( toChars( "" ) ),
  	/* 10 */ decode( toChars( "" ) ),
  	/* 11 */ decode( toChars( "" ) ),
  	/* 12 */ decode( toChars( "" ) ),
  	/* 13 */ decode( toChars( "" ) ),
  	/* 14 */ decode( toChars( "" ) ),
  	/* 15 */ decode( toChars( "" ) ),
  	/* 16 */ decode( toChars( "" ) ),
  	/* 17 */ decode( toChars( "" ) ),
  	/* 18 */ decode( toChars( "" ) ),
  	/* 19 */ decode( toChars( "" ) ),
  	/* 20 */ decode( toChars( "" ) )
                                                     };
  
  private static char[] toChars( String obfTerm )
  {
  	char xor = ( char ) 0x48;
  	char [] chars = obfTerm.toCharArray();
  	if( chars.length == 1 )
  	{
  		chars[ 0 ] = ( char ) ( chars[ 0 ] ^ xor );
  	}
  	return chars;
  }
  
  private static String decode( char[] pTableau )
  {
  	int hiLongueurTableau = pTableau.length;
  	char xor = ( char ) 0x48;
  	for( int i=0;hiLongueurTableau>i;++i )
  	{
  		switch( i % 5 ) {
  			case 0:
  				xor = 100;
  				break;
  			case 1:
  				xor = 48;
  				break;
  			case 2:
  				xor = 55;
  				break;
  			case 3:
  				xor = 52;
  				break;
  			case 4:
  				xor = 72;
  				break;
  		}
  		pTableau[ i ] = ( char ) ( pTableau[ i ] ^ xor );
  	}
  	return new String( pTableau ).intern();
  }
}
