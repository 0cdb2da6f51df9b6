package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exceptions.ObjetInvalideException;
import fr.pcsoft.wdjava.core.exceptions.TypeIncompatibleException;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.geo.AddressGeocoder;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.geo.map.AbstractStyledMapElement;
import fr.pcsoft.wdjava.geo.map.WDCarteImage;
import fr.pcsoft.wdjava.geo.map.WDMarqueur;
import fr.pcsoft.wdjava.ui.champs.carte.WDChampCarteV2;
import fr.pcsoft.wdjava.ui.utils.ObjetResolver;

/**
 * Gestion des champs carte.
 */
public class WDAPICarte
{
  private static final int moduleId = 13;

  private static final String[] encodedStrings = {
        decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars(""))
      , decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars(""))
      , decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars(""))
      , decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars(""))
      , decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars(""))
      , decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars(""))
  };

  /**
   * Change le style de la carte pour son {@code /id}.
   *
   * @param inChamp
   *          Champ (ou son {@code /id}).
   * @param inIdStyle
   *          {@code /id} du style.
   */
  public static WDObjet carteChangeStyle( WDObjet inChamp, int inIdStyle )
  {
    return carteChangeStyle( inChamp, inIdStyle, "" );
  }

  /**
   * Change le style de la carte.
   *
   * @param inChamp
   *          Champ (ou son {@code /id}).
   * @param inStyle
   *          Style.
   * @param inLibelle
   *          Libellé.
   */
  public static WDObjet carteChangeStyle( WDObjet inChamp, int inStyle, String inLibelle )
  {
    WDObjet wdretour = null;

    WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs( encodedStrings[5],
                                                                     moduleId );
    try
    {
      WDChampCarteV2 champ = getMapField( inChamp, 1 );
      champ.setMapStyleConfig( inStyle, inLibelle );
      wdretour = new WDBooleen( true );
    }
    catch( GeoException e )
    {
      WDErreurManager.signalerErreurContexte( context, e.getMessage(), e.getDetails() );
      wdretour = new WDBooleen( false );
    }
    finally
    {
      context.fermer();
    }

    return wdretour;
  }

  /**
   * Retourne les informations sur la position passée en paramètre.
   *
   * @param inChamp
   *          Champ (ou son {@code /id}).
   * @param inPosition
   *          Position sur la carte.
   * @return Informations sur la position.
   */
  public static WDChaine carteInfoPosition( WDObjet inChamp, WDObjet inPosition )
  {
    WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs( encodedStrings[22],
                                                                     moduleId );
    try
    {
      WDChampCarteV2 champ = getMapField( inChamp, 1 );
      WDGeoPosition geoPos = getPosition( inPosition, 2 );
      return new WDChaine( champ.getInfoPosition( geoPos ) );
    }
    finally
    {
      context.fermer();
    }
  }

  /**
   * Recherche les coordonnées correspondant à une position sur la carte définie par ses coordonnées X et Y.
   *
   * @param inChamp
   *          Champ (ou son {@code /id}).
   * @param inX
   *          Abscisse sur la carte.
   * @param inY
   *          Ordonnée sur la carte.
   * @return Position sur la carte.
   */
  public static WDGeoPosition carteInfoXY( WDObjet inChamp, int inX, int inY )
  {
    WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs( encodedStrings[23],
                                                                     moduleId );
    try
    {
      WDChampCarteV2 champ = getMapField( inChamp, 1 );
      return champ.getInfoXY( inX, inY );
    }
    finally
    {
      context.fermer();
    }
  }

  /**
   * Supprime tous les éléments de la carte.
   *
   * @param inChamp
   *          Champ (ou son {@code /id}).
   */
  public static void carteSupprimeTout( WDObjet inChamp )
  {
    WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs( encodedStrings[24],
                                                                     moduleId );
    try
    {
      WDChampCarteV2 champ = getMapField( inChamp, 1 );
      champ.supprimerTout();
    }
    finally
    {
      context.fermer();
    }
  }

  /**
   * Supprime tous les éléments de la carte.
   */
  public static void carteSupprimeTout()
  {
    carteSupprimeTout( null );
  }

  /**
   * Définit la licence Google.
   *
   * @param inLicence
   *          Licence Google.
   */
  public static void carteLicenceGgl( String inLicence )
  {
    AddressGeocoder.setLicence( inLicence );
  }

  /**
   * Ajoute une image sur la carte.
   *
   * @param inChamp
   *          Champ (ou son {@code /id}).
   * @param inImage
   *          Image à ajouter.
   */
  public static WDObjet carteAjouteImage( WDObjet inChamp, WDObjet inImage )
  {
    WDObjet wdretour = null;

    WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs( encodedStrings[8],
                                                                     moduleId );
    try
    {
      WDChampCarteV2 champ = getMapField( inChamp, 1 );
      champ.addMapObject( getImage( inImage, 2 ) );
      wdretour = new WDBooleen( true );
    }
    catch( GeoException e )
    {
      WDErreurManager.signalerErreurContexte( context, e.getMessage(), e.getDetails() );
      wdretour = new WDBooleen( false );
    }
    finally
    {
      context.fermer();
    }
    return wdretour;
  }

  /**
   * Ajoute une forme sur la carte.
   *
   * @param inChamp
   *          Champ (ou son {@code /id}).
   * @param inForme
   *          Forme à ajouter.
   */
  public static WDObjet carteAjouteForme( WDObjet inChamp, WDObjet inForme )
  {
    WDObjet wdretour = null;

    WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs( encodedStrings[18],
                                                                     moduleId );
    try
    {
      WDChampCarteV2 champ = getMapField( inChamp, 1 );
      champ.addMapObject( getShape( inForme, 2 ) );
      wdretour = new WDBooleen( true );
    }
    catch( GeoException e )
    {
      WDErreurManager.signalerErreurContexte( context, e.getMessage(), e.getDetails() );
      wdretour = new WDBooleen( false );
    }
    finally
    {
      context.fermer();
    }
    return wdretour;
  }

  /**
   * Ajoute un marqueur sur la carte.
   *
   * @param inChamp
   *          Champ (ou son {@code /id}).
   * @param inObject
   *          Position ou marqueur.
   */
  public static WDBooleen carteAjouteMarqueur( WDObjet inChamp, WDObjet inObject )
  {
    WDBooleen wdretour = null;

    WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs( encodedStrings[0],
                                                                     moduleId );
    try
    {
      WDChampCarteV2 champ = getMapField( inChamp, 1 );
      WDGeoPosition pos = inObject.checkType( WDGeoPosition.class );
      if( pos != null )
      {
        champ.addMarker( pos );
      }
      else
      {
        champ.addMarker( getMarker( inObject, 2 ) );
      }
      wdretour = new WDBooleen( true );
    }
    catch( GeoException e )
    {
      WDErreurManager.signalerErreurContexte( context, e.getMessage(), e.getDetails() );
      wdretour = new WDBooleen( false );
    }
    finally
    {
      context.fermer();
    }
    return wdretour;
  }

  /**
   * Ajoute un marqueur sur la carte.
   *
   * @param inChamp
   *          Champ (ou son {@code /id}).
   * @param inLatitude
   *          Latitude.
   * @param inLongitude
   *          Longitude.
   */
  public static WDBooleen carteAjouteMarqueur( WDObjet inChamp, double inLatitude, double inLongitude )
  {
    WDBooleen wdretour = null;

    WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs( encodedStrings[0],
                                                                     moduleId );
    try
    {
      WDChampCarteV2 champ = getMapField( inChamp, 1 );
      champ.addMarker( inLatitude, inLongitude );
      wdretour = new WDBooleen( true );
    }
    catch( GeoException e )
    {
      WDErreurManager.signalerErreurContexte( context, e.getMessage(), e.getDetails() );
      wdretour = new WDBooleen( false );
    }
    finally
    {
      context.fermer();
    }
    return wdretour;
  }

  /**
   * Modifie une image sur la carte.
   *
   * @param inChamp
   *          Champ (ou son {@code /id}).
   * @param inImage
   *          Image à modifier.
   */
  public static WDObjet carteModifieImage( WDObjet inChamp, WDObjet inImage )
  {
    WDObjet wdretour = null;

    WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs( encodedStrings[13],
                                                                     moduleId );
    try
    {
      WDChampCarteV2 champ = getMapField( inChamp, 1 );
      champ.modifyMapObject( getImage( inImage, 2 ) );
      wdretour = new WDBooleen( true );
    }
    catch( GeoException e )
    {
      WDErreurManager.signalerErreurContexte( context, e.getMessage(), e.getDetails() );
      wdretour = new WDBooleen( false );
    }
    finally
    {
      context.fermer();
    }
    return wdretour;
  }

  /**
   * Modifie une forme sur la carte.
   *
   * @param inChamp
   *          Champ (ou son {@code /id}).
   * @param inForme
   *          Forme à modifier.
   */
  public static WDObjet carteModifieForme( WDObjet inChamp, WDObjet inForme )
  {
    WDObjet wdretour = null;

    WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs( encodedStrings[14],
                                                                     moduleId );
    try
    {
      WDChampCarteV2 champ = getMapField( inChamp, 1 );
      champ.modifyMapObject( getShape( inForme, 2 ) );
      wdretour = new WDBooleen( true );
    }
    catch( GeoException e )
    {
      WDErreurManager.signalerErreurContexte( context, e.getMessage(), e.getDetails() );
      wdretour = new WDBooleen( false );
    }
    finally
    {
      context.fermer();
    }
    return wdretour;
  }

  /**
   * Modifie un marqueur sur la carte.
   *
   * @param inChamp
   *          Champ (ou son {@code /id}).
   * @param inMarqueur
   *          Marqueur à modifier.
   */
  public static WDBooleen carteModifieMarqueur( WDObjet inChamp, WDObjet inMarqueur )
  {
    WDBooleen wdretour = null;

    WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs( encodedStrings[6],
                                                                     moduleId );
    try
    {
      WDChampCarteV2 champ = getMapField( inChamp, 1 );
      champ.modifyMapObject( getMarker( inMarqueur, 2 ) );
      wdretour = new WDBooleen( true );
    }
    catch( GeoException e )
    {
      WDErreurManager.signalerErreurContexte( context, e.getMessage(), e.getDetails() );
      wdretour = new WDBooleen( false );
    }
    finally
    {
      context.fermer();
    }
    return wdretour;
  }

  /**
   * Supprime tous les marqueurs de la carte.
   */
  public static WDBooleen carteSupprimeMarqueur()
  {
    return carteSupprimeMarqueur( null, null );
  }

  /**
   * Supprime tous les marqueurs de la carte.
   *
   * @param inChamp
   *          Champ (ou son {@code /id}).
   */
  public static WDBooleen carteSupprimeMarqueur( WDObjet inChamp )
  {
    return carteSupprimeMarqueur( inChamp, null );
  }

  /**
   * Supprime un marqueur de la carte à partir de son identifiant.
   *
   * @param inChamp
   *          Champ (ou son {@code /id}).
   * @param inId
   *          Identifiant du marqueur.
   */
  public static WDBooleen carteSupprimeMarqueur( WDObjet inChamp, WDObjet inId )
  {
    WDBooleen wdretour = null;

    WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs( encodedStrings[27],
                                                                     moduleId );
    try
    {
      WDChampCarteV2 champ = getMapField( inChamp, 1 );
      if( inId == null )
      {
        champ.removeAllMarkers();
      }
      else
      {
        champ.removeMarker( inId );
      }
      wdretour = new WDBooleen( true );
    }
    catch( GeoException e )
    {
      WDErreurManager.signalerErreurContexte( context, e.getMessage(), e.getDetails() );
      wdretour = new WDBooleen( false );
    }
    finally
    {
      context.fermer();
    }
    return wdretour;
  }

  /**
   * Supprime toutes les formes de la carte.
   *
   * @param inChamp
   *          Champ (ou son {@code /id}).
   */
  public static WDObjet carteSupprimeForme( WDObjet inChamp )
  {
    return carteSupprimeForme( inChamp, null );
  }

  /**
   * Supprime une forme de la carte à partir de son identifiant.
   *
   * @param inChamp
   *          Champ (ou son {@code /id}).
   * @param inId
   *          Identifiant de la forme.
   */
  public static WDObjet carteSupprimeForme( WDObjet inChamp, WDObjet inId )
  {
    WDObjet wdretour = null;

    WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs( encodedStrings[26],
                                                                     moduleId );
    try
    {
      WDChampCarteV2 champ = getMapField( inChamp, 1 );
      if( inId != null )
      {
        champ.removeShape( inId );
      }
      else
      {
        champ.removeAllShapes();
      }
      wdretour = new WDBooleen( true );
    }
    catch( GeoException e )
    {
      WDErreurManager.signalerErreurContexte( context, e.getMessage(), e.getDetails() );
      wdretour = new WDBooleen( false );
    }
    finally
    {
      context.fermer();
    }
    return wdretour;
  }

  /**
   * Supprime toutes les images de la carte.
   *
   * @param inChamp
   *          Champ (ou son {@code /id}).
   */
  public static WDObjet carteSupprimeImage( WDObjet inChamp )
  {
    return carteSupprimeImage( inChamp, null );
  }

  /**
   * Supprime une image de la carte à partir de son identifiant.
   *
   * @param inChamp
   *          Champ (ou son {@code /id}).
   * @param inId
   *          Identifiant de l'image.
   */
  public static WDObjet carteSupprimeImage( WDObjet inChamp, WDObjet inId )
  {
    WDObjet wdretour = null;

    WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs( encodedStrings[33],
                                                                     moduleId );
    try
    {
      WDChampCarteV2 champ = getMapField( inChamp, 1 );
      if( inId != null )
      {
        champ.removeImage( inId );
      }
      else
      {
        champ.removeAllImages();
      }
      wdretour = new WDBooleen( true );
    }
    catch( GeoException e )
    {
      WDErreurManager.signalerErreurContexte( context, e.getMessage(), e.getDetails() );
      wdretour = new WDBooleen( false );
    }
    finally
    {
      context.fermer();
    }
    return wdretour;
  }

  /**
   * Arrête le suivi du déplacement sur la carte.
   *
   * @param inChamp
   *          Champ (ou son {@code /id}).
   */
  public static void carteFinDeplacement( WDObjet inChamp )
  {
    WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs( encodedStrings[34],
                                                                     moduleId );
    try
    {
      WDChampCarteV2 champ = getMapField( inChamp, 1 );
      champ.stopperSuiviDeplacement();
    }
    finally
    {
      context.fermer();
    }
  }

  /**
   * Arrête le suivi du déplacement sur la carte.
   */
  public static void carteFinDéplacement()
  {
    carteFinDeplacement( null );
  }

  /**
   * Récupère une image de la carte.
   *
   * @param inChamp
   *          Champ (ou son {@code /id}).
   * @param inCallback
   *          Callback.
   */
  public static final void carteRecupereImage( WDObjet inChamp, CallbackSource inCallback )
  {
    WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs( encodedStrings[21],
                                                                     moduleId );
    try
    {
      WDChampCarteV2 champ = getMapField( inChamp, 1 );
      champ.snapshot( inCallback );
    }
    finally
    {
      context.fermer();
    }
  }

  /**
   * Retourne la position actuelle de la carte.
   *
   * @param inChamp
   *          Champ (ou son {@code /id}).
   */
  public static WDGeoPosition carteRecuperePosition( WDObjet inChamp )
  {
    WDGeoPosition wdretour = null;

    WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs( encodedStrings[9],
                                                                     moduleId );
    try
    {
      WDChampCarteV2 champ = getMapField( inChamp, 1 );
      wdretour = champ.getPositionCentrale();
    }
    finally
    {
      context.fermer();
    }
    return wdretour;
  }

  /**
   * Retourne la position actuelle de la carte.
   */
  public static WDGeoPosition carteRecuperePosition()
  {
    return carteRecuperePosition( null );
  }

  /**
   * Retourne le style affiché sur la carte.
   *
   * @param inChamp
   *          Champ (ou son {@code /id}).
   */
  public static WDObjet carteRecupereStyle( WDObjet inChamp )
  {
    WDObjet wdretour = null;

    WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs( encodedStrings[17],
                                                                     moduleId );
    try
    {
      WDChampCarteV2 champ = getMapField( inChamp, 1 );
      wdretour = new WDEntier4( champ.getCurrentMapStyle() );
    }
    finally
    {
      context.fermer();
    }
    return wdretour;
  }

  /**
   * Affiche la popup d'un marqueur.
   *
   * @param inChamp
   *          Champ (ou son {@code /id}).
   * @param inMarqueur
   *          Marqueur.
   */
  public static WDObjet carteAffichePopup( WDObjet inChamp, WDObjet inMarqueur )
  {
    WDObjet wdretour = null;
    WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs( encodedStrings[28],
                                                                     moduleId );
    try
    {
      WDChampCarteV2 champ = getMapField( inChamp, 1 );
      champ.showMarkerPopup( getMarker( inMarqueur, 2 ) );
      wdretour = new WDBooleen( true );
    }
    catch( GeoException e )
    {
      WDErreurManager.signalerErreurContexte( context, e.getMessage(), e.getDetails() );
      wdretour = new WDBooleen( false );
    }
    finally
    {
      context.fermer();
    }
    return wdretour;
  }

  /**
   * Ferme la popup d'un marqueur.
   *
   * @param inChamp
   *          Champ (ou son {@code /id}).
   * @param inMarqueur
   *          Marqueur.
   */
  public static WDObjet carteFermePopup( WDObjet inChamp, WDObjet inMarqueur )
  {
    WDObjet wdretour = null;
    WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs( encodedStrings[16],
                                                                     moduleId );
    try
    {
      WDChampCarteV2 champ = getMapField( inChamp, 1 );
      champ.hideMarkerPopup( getMarker( inMarqueur, 2 ) );
      wdretour = new WDBooleen( true );
    }
    catch( GeoException e )
    {
      WDErreurManager.signalerErreurContexte( context, e.getMessage(), e.getDetails() );
      wdretour = new WDBooleen( false );
    }
    finally
    {
      context.fermer();
    }
    return wdretour;
  }

  /**
   * Indique si la popup d'un marqueur est affichée.
   *
   * @param inChamp
   *          Champ (ou son {@code /id}).
   * @param inMarqueur
   *          Marqueur.
   */
  public static WDObjet cartePopupAffichee( WDObjet inChamp, WDObjet inMarqueur )
  {
    WDObjet wdretour = null;
    WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs( encodedStrings[7],
                                                                     moduleId );
    try
    {
      WDChampCarteV2 champ = getMapField( inChamp, 1 );
      wdretour = new WDBooleen( champ.isMarkerPopupShown( getMarker( inMarqueur, 2 ) ) );
    }
    finally
    {
      context.fermer();
    }
    return wdretour;
  }

  /**
   * Affiche une position sur la carte.
   *
   * @param inChamp
   *          Champ (ou son {@code /id}).
   * @param inPosition
   *          Position à afficher.
   */
  public static WDBooleen carteAffichePosition( WDObjet inChamp, WDObjet inPosition )
  {
    return carteAffichePosition( inChamp, inPosition, null );
  }

  /**
   * Affiche une position sur la carte.
   *
   * @param inChamp
   *          Champ (ou son {@code /id}).
   * @param inPosition
   *          Position à afficher.
   * @param inCallback
   *          Callback.
   */
  public static WDBooleen carteAffichePosition( WDObjet inChamp, WDObjet inPosition, CallbackSource inCallback )
  {
    WDBooleen wdretour = null;
    WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs( encodedStrings[1],
                                                                     moduleId );
    try
    {
      WDChampCarteV2 champ = getMapField( inChamp, 1 );
      champ.moveTo( inPosition, true, inCallback );
      wdretour = new WDBooleen( true );
    }
    catch( GeoException e )
    {
      WDErreurManager.signalerErreurContexte( context, e.getMessage(), e.getDetails() );
      wdretour = new WDBooleen( false );
    }
    finally
    {
      context.fermer();
    }
    return wdretour;
  }

  /**
   * Définit la zone à afficher à partir de deux positions.
   *
   * @param inChamp
   *          Champ (ou son {@code /id}).
   * @param inPt1
   *          Première position.
   * @param inPt2
   *          Seconde position.
   * @param inFit
   *          Booléen précisant si on ajuste la carte pour que les positions soient bien insérées.
   * @param inCallback
   *          Callback.
   */
  public static WDBooleen carteAfficheZone( WDObjet inChamp, WDObjet inPt1, WDObjet inPt2, boolean inFit,
                                            CallbackSource inCallback )
  {
    WDBooleen wdretour = null;
    WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs( encodedStrings[20],
                                                                     moduleId );
    try
    {
      WDChampCarteV2 champ = getMapField( inChamp, 1 );
      champ.moveTo( getPosition( inPt1, 2 ), getPosition( inPt2, 3 ), inFit, inCallback );
      wdretour = new WDBooleen( true );
    }
    catch( GeoException e )
    {
      WDErreurManager.signalerErreurContexte( context, e.getMessage(), e.getDetails() );
      wdretour = new WDBooleen( false );
    }
    finally
    {
      context.fermer();
    }
    return wdretour;
  }

  /**
   * Définit la zone à afficher à partir de deux positions.
   *
   * @param inChamp
   *          Champ (ou son {@code /id}).
   * @param inPt1
   *          Première position.
   * @param inPt2
   *          Seconde position.
   * @param inFit
   *          Booléen précisant si on ajuste la carte pour que les positions soient bien insérées.
   */
  public static WDBooleen carteAfficheZone( WDObjet inChamp, WDObjet inPt1, WDObjet inPt2, boolean inFit )
  {
    return carteAfficheZone( inChamp, inPt1, inPt2, inFit, null );
  }

  /**
   * Définit la zone à afficher à partir de deux positions.
   *
   * @param inChamp
   *          Champ (ou son {@code /id}).
   * @param inPt1
   *          Première position.
   * @param inPt2
   *          Seconde position.
   */
  public static WDBooleen carteAfficheZone( WDObjet inChamp, WDObjet inPt1, WDObjet inPt2 )
  {
    return carteAfficheZone( inChamp, inPt1, inPt2, true, null );
  }

  /**
   * Ajoute un itinéraire sur la carte.
   *
   * @param inSrcChamp
   *          Champ (ou son {@code /id}).
   * @param inSrcDepart
   *          Départ de l'itinéraire.
   */
  public static WDChaine carteAjouteItineraire( WDObjet inSrcChamp, WDObjet inSrcDepart )
  {
    return carteAjouteItineraire( inSrcChamp, inSrcDepart, 4, -1, -1, -1 );
  }

  /**
   * Ajoute un itinéraire sur la carte.
   *
   * @param inSrcChamp
   *          Champ (ou son {@code /id}).
   * @param inSrcDepart
   *          Départ de l'itinéraire.
   * @param inSrcArrivee
   *          Arrivée de l'itinéraire
   */
  public static WDChaine carteAjouteItineraire( WDObjet inSrcChamp, WDObjet inSrcDepart, int inSrcArrivee )
  {
    return carteAjouteItineraire( inSrcChamp, inSrcDepart, inSrcArrivee, -1, -1, -1 );
  }

  /**
   * Ajoute un itinéraire sur la carte.
   *
   * @param inSrcChamp
   *          Champ (ou son {@code /id}).
   * @param inSrcDepart
   *          Départ de l'itinéraire.
   * @param inSrcArrivee
   *          Arrivée de l'itinéraire
   * @param inTransport
   *          Moyen de transport de l'itinéraire.
   */
  public static WDChaine carteAjouteItineraire( WDObjet inSrcChamp, WDObjet inSrcDepart, int inSrcArrivee,
                                                int inTransport )
  {
    return carteAjouteItineraire( inSrcChamp, inSrcDepart, inSrcArrivee, inTransport, -1, -1 );
  }

  /**
   * Ajoute un itinéraire sur la carte.
   *
   * @param inSrcChamp
   *          Champ (ou son {@code /id}).
   * @param inSrcDepart
   *          Départ de l'itinéraire.
   * @param inSrcArrivee
   *          Arrivée de l'itinéraire
   * @param inTransport
   *          Moyen de transport de l'itinéraire.
   * @param inCouleurTrace
   *          Couleur de l'itinéraire.
   */
  public static WDChaine carteAjouteItineraire( WDObjet inSrcChamp, WDObjet inSrcDepart, int inSrcArrivee,
                                                int inTransport, int inCouleurTrace )
  {
    return carteAjouteItineraire( inSrcChamp, inSrcDepart, inSrcArrivee, inTransport, inCouleurTrace, -1 );
  }

  /**
   * Ajoute un itinéraire sur la carte.
   *
   * @param inSrcChamp
   *          Champ (ou son {@code /id}).
   * @param inSrcDepart
   *          Départ de l'itinéraire.
   * @param inSrcArrivee
   *          Arrivée de l'itinéraire
   * @param inTransport
   *          Moyen de transport de l'itinéraire.
   * @param inCouleurTrace
   *          Couleur de l'itinéraire.
   * @param inEpaisseur
   *          Epaisseur de l'itinéraire.
   */
  public static WDChaine carteAjouteItineraire( WDObjet inSrcChamp, WDObjet inSrcDepart, int inSrcArrivee,
                                                int inTransport, int inCouleurTrace, int inEpaisseur )
  {
    WDChaine wdretour = null;
    WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs( encodedStrings[30],
                                                                     moduleId );
    try
    {
      WDChampCarteV2 champ = getMapField( inSrcChamp, 1 );
      wdretour = new WDChaine( champ.ajouterItineraire( inSrcDepart, inSrcArrivee, inTransport, inCouleurTrace, inEpaisseur ) );
    }
    catch( GeoException e )
    {
      WDErreurManager.signalerErreurContexte( context, e.getMessage(), e.getDetails() );
      wdretour = new WDChaine();
    }
    finally
    {
      context.fermer();
    }
    return wdretour;
  }

  /**
   * Supprime un itinéraire de la carte.
   *
   * @param inSrcChamp
   *          Champ (ou son {@code /id}).
   * @param inSrcUuid
   *          Identifiant de l'itinéraire.
   */
  public static WDBooleen carteSupprimeItineraire( WDObjet inSrcChamp, String inSrcUuid )
  {
    WDBooleen wdretour = null;
    WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs( encodedStrings[21],
                                                                     moduleId );
    try
    {
      WDChampCarteV2 champ = getMapField( inSrcChamp, 1 );
      champ.supprimerItineraire( inSrcUuid );
      wdretour = new WDBooleen( true );
    }
    catch( GeoException e )
    {
      WDErreurManager.signalerErreurContexte( context, e.getMessage(), e.getDetails() );
      wdretour = new WDBooleen( false );
    }
    finally
    {
      context.fermer();
    }
    return wdretour;
  }

  /**
   * Définit la zone dans laquelle l'utilisateur peut naviguer.
   *
   * @param inSrcChamp
   *          Champ (ou son {@code /id}).
   * @param inSrcPtSW
   *          Position du point extrême Sud-Ouest (coin inférieur gauche).
   * @param inSrcPtNE
   *          Position du point extrême Nord-Est (coin supérieur droit).
   */
  public static WDBooleen carteLimiteZone( WDObjet inSrcChamp, WDObjet inSrcPtSW, WDObjet inSrcPtNE )
  {
    WDBooleen wdretour = null;
    WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs( encodedStrings[15],
                                                                     moduleId );
    try
    {
      WDChampCarteV2 champ = getMapField( inSrcChamp, 1 );
      champ.setBounds( getPosition( inSrcPtSW, 2 ), getPosition( inSrcPtNE, 3 ) );
      wdretour = new WDBooleen( true );
    }
    catch( GeoException e )
    {
      WDErreurManager.signalerErreurContexte( context, e.getMessage(), e.getDetails() );
      wdretour = new WDBooleen( false );
    }
    finally
    {
      context.fermer();
    }
    return wdretour;
  }

  /**
   * Supprime la zone de navigation qui avait été définie sur la carte via la fonction carteLimiteZone.
   *
   * @param inSrcChamp
   *          Champ (ou son {@code /id}).
   */
  public static WDBooleen carteLimiteZone( WDObjet inSrcChamp )
  {
    WDBooleen wdretour = null;
    WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs( encodedStrings[15],
                                                                     moduleId );
    try
    {
      WDChampCarteV2 champ = getMapField( inSrcChamp, 1 );
      champ.clearBounds();
      wdretour = new WDBooleen( true );
    }
    catch( GeoException e )
    {
      WDErreurManager.signalerErreurContexte( context, e.getMessage(), e.getDetails() );
      wdretour = new WDBooleen( false );
    }
    finally
    {
      context.fermer();
    }
    return wdretour;
  }

  /**
   * Suit le déplacement sur la carte.
   *
   * @param inSrcChamp
   *          Champ (ou son {@code /id}).
   * @param inSrcAnimer
   *          doit on suivre le déplacement avec animation.
   */
  public static WDBooleen carteSuitDeplacement( WDObjet inSrcChamp, boolean inSrcAnimer )
  {
    return carteSuitDeplacement( inSrcChamp, inSrcAnimer, null );
  }

  /**
   * Suit le déplacement sur la carte.
   *
   * @param inSrcChamp
   *          Champ (ou son {@code /id}).
   */
  public static WDBooleen carteSuitDeplacement( WDObjet inSrcChamp )
  {
    return carteSuitDeplacement( inSrcChamp, false, null );
  }

  /**
   * Suit le déplacement sur la carte.
   *
   * @param inSrcChamp
   *          Champ (ou son {@code /id}).
   * @param inSrcAnimer
   *          doit on suivre le déplacement avec animation.
   * @param inCallback
   *          Callback.
   */
  public static WDBooleen carteSuitDeplacement( WDObjet inSrcChamp, boolean inSrcAnimer, CallbackSource inCallback )
  {
    WDBooleen wdretour = null;
    WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs( encodedStrings[19],
                                                                     moduleId );
    try
    {
      WDChampCarteV2 champ = getMapField( inSrcChamp, 1 );
      champ.suivreDeplacement( inSrcAnimer, inCallback );
      wdretour = new WDBooleen( true );
    }
    catch( GeoException e )
    {
      WDErreurManager.signalerException( context, e );
      wdretour = new WDBooleen( e.getValeurRetour() );
    }
    finally
    {
      context.fermer();
    }
    return wdretour;
  }

  /**
   * Récupère le champ carte désigné par l'objet.
   *
   * @param inObjet
   *          Champ (ou son {@code /id}).
   * @param index
   *          Numéro du paramètre concerné.
   * @return Champ carte correspondant, ou null.
   */
  protected static final WDChampCarteV2 getMapField( WDObjet inObjet, int index )
  {
    try
    {
      return ObjetResolver.getUiObjectOfType( inObjet, WDChampCarteV2.class );
    }
    catch( ObjetInvalideException e )
    {
      WDErreurManager.signalerErreur( new String[] { MessageFormatter.formater( encodedStrings[2], String.valueOf( index ) ),
                                                     e.getMessage() } );
    }
    catch( TypeIncompatibleException e )
    {
      WDErreurManager.signalerErreur( new String[] { MessageFormatter.formater( encodedStrings[2], String.valueOf( index ) ),
                                                     e.getMessageErreur( 1025 ) } );
    }
    return null;
  }

  /**
   * Converti un objet en position géographique.
   *
   * @param inObject
   *          Objet à convertir.
   * @param index
   *          Numéro du paramètre concerné.
   * @return Position géographique, ou null.
   */
  private static final WDGeoPosition getPosition( WDObjet inObject, int index )
  {
    WDGeoPosition pos = null;
    if( inObject != null )
    {
      pos = inObject.checkType( WDGeoPosition.class );
    }
    if( pos == null )
    {
      WDErreurManager.signalerErreur( new String[] {
                                        MessageFormatter.formater( encodedStrings[2], String.valueOf( index ) ),
                                        MessageFormatter.formater( encodedStrings[3],
                                                                   inObject != null ? inObject.getNomType() : "",
                                                                   MessageFormatter.getMessage( encodedStrings[4], new String[0] ) ) } );
    }

    return pos;
  }

  private static final WDMarqueur getMarker( WDObjet inObject, int index )
  {
    WDMarqueur marqueur = null;
    if( inObject != null )
    {
      marqueur = inObject.checkType( WDMarqueur.class );
    }
    if( marqueur == null )
    {
      WDErreurManager.signalerErreur( new String[] {
                                        MessageFormatter.formater( encodedStrings[2], String.valueOf( index ) ),
                                        MessageFormatter.formater( encodedStrings[3],
                                                                   inObject != null ? inObject.getNomType() : "",
                                                                   MessageFormatter.getMessage( encodedStrings[29], new String[0] ) ) } );
    }

    return marqueur;
  }

  private static WDCarteImage getImage( WDObjet inObject, int index )
  {
    WDCarteImage image = null;
    if( inObject != null )
    {
      image = inObject.checkType( WDCarteImage.class );
    }

    if( image == null )
    {
      WDErreurManager.signalerErreur( new String[] {
                                        MessageFormatter.formater( encodedStrings[12], String.valueOf( index ) ),
                                        MessageFormatter.formater( encodedStrings[11],
                                                                   inObject != null ? inObject.getNomType() : "",
                                                                   MessageFormatter.getMessage( encodedStrings[25], new String[0] ) ) } );
    }

    return image;
  }

  private static final AbstractStyledMapElement getShape( WDObjet inObject, int index )
  {
    AbstractStyledMapElement shape = null;
    if( inObject != null )
    {
      shape = inObject.checkType( AbstractStyledMapElement.class );
    }

    if( shape == null )
    {
      WDErreurManager.signalerErreur( new String[] {
                                        MessageFormatter.formater( encodedStrings[12], String.valueOf( index ) ),
                                        MessageFormatter.formater( encodedStrings[11],
                                                                   inObject != null ? inObject.getNomType() : "",
                                                                   MessageFormatter.getMessage( encodedStrings[10], new String[0] ) ) } );
    }
    return shape;
  }

  /**
   * Retourne toujours une chaîne vide.
   *
   * @param inNiveau
   *          Niveau de licence souhaité.
   */
  public static final WDChaine gglRecupereLicence( int inNiveau )
  {
    WDContexte context = ContexteGestionnaire.ouvrir( encodedStrings[31] );
    try
    {
      switch( inNiveau )
      {
        case 1:
          return new WDChaine();
      }
    }
    catch( Exception e )
    {
      DebugAssertLog.logError( encodedStrings[32], e );
    }
    finally
    {
      context.fermer();
    }

    return new WDChaine();
  }

  // Décode une chaîne masquée par un XOR avec une clé tournante de 5 valeurs.
  private static String decodeString( char[] str )
  {
    int l = str.length;
    for( int i1 = 0; l > i1; i1++ )
    {
      char c1 = str[i1];
      int k;
      switch( i1 % 5 )
      {
        case 0:
          k = 69;
          break;
        case 1:
          k = 112;
          break;
        case 2:
          k = 98;
          break;
        case 3:
          k = 75;
          break;
        default:
          k = 121;
      }
      str[i1] = (char)( c1 ^ k );
    }

    return new String( str ).intern();
  }

  private static char[] prepareChars( String arg )
  {
    char[] ret = arg.toCharArray();
    if( ret.length != 1 )
    {
      return ret;
    }
    ret[0] = (char)( ret[0] ^ 0x79 );
    return ret;
  }

}
