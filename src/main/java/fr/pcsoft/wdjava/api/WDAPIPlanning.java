/*
 * Exposes static entry points that drive a planning control. Each one opens a context with a
 * message entry and the shared context type, then resolves the control from its first argument
 * through getPlanning. It then delegates to the control, its view or its model, and closes the
 * context in a finally block. Overloads with fewer arguments fill the rest with null or zero and
 * call the fullest variant. Indexes are one-based for the caller and zero-based for the control,
 * and DataConverter converts them in both directions. Several operations catch RappelException,
 * report it with its details against the open context, and return a fallback such as -1, false or
 * an empty string.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exceptions.ObjetInvalideException;
import fr.pcsoft.wdjava.core.exceptions.TypeIncompatibleException;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.core.types.NumericValue;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.rdv.RappelException;
import fr.pcsoft.wdjava.rdv.WDRendezVousAllocator;
import fr.pcsoft.wdjava.rdv.WDRendezVous;
import fr.pcsoft.wdjava.ui.champs.time.scheduler.WDChampPlanning;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;
import fr.pcsoft.wdjava.ui.utils.ObjetResolver;

import java.util.LinkedList;

public class WDAPIPlanning
{
  /**
   * Passed with every ouvrirAvecIndicateurs call in this class, so every context opened here
   * carries the same type value.
   */
  private static final int contextType = 12;

  /**
   * Each entry is decoded once, when the class loads. Methods pick entries by fixed index, either
   * as the name of the context they open or as a pattern for MessageFormatter when building an
   * error.
   */
  private static final String[] messages = { decrypt(toCharArray("")),
        decrypt(toCharArray("")), decrypt(toCharArray("")),
        decrypt(toCharArray("")), decrypt(toCharArray("")),
        decrypt(toCharArray("")),
        decrypt(toCharArray("")), decrypt(toCharArray("")),
        decrypt(toCharArray("")),
        decrypt(toCharArray("")),
        decrypt(toCharArray("")),
        decrypt(toCharArray("")),
        decrypt(toCharArray("")),
        decrypt(toCharArray("")), decrypt(toCharArray("")),
        decrypt(toCharArray("")),
        decrypt(toCharArray("")),
        decrypt(toCharArray("")), decrypt(toCharArray("")),
        decrypt(toCharArray("")),
        decrypt(toCharArray("")),
        decrypt(toCharArray("")),
        decrypt(toCharArray("")), decrypt(toCharArray("")) };

  // Decodes an obfuscated string (XOR with a key cycling every 5 characters)
  @SuppressWarnings("all")
  private static String decrypt(char[] message) {
    final int msl = message.length;
    for (int i = 0; i < msl; i++) {
      char c= message[i];
      // Positions 1 and 2 fall through to the same key, so a five-character cycle uses only four
      // distinct keys. The array passed in is overwritten in place.
      switch(i % 5) {
        case 0:
          c ^= 19;
          break;
        case 1:
        case 2:
          c ^= 97;
          break;
        case 3:
          c ^= 68;
          break;
        default:
          c ^= 121;
          break;
      }
      message[i] = c;
    }
    // Interning makes equal decoded texts share a single String instance.
    return new String(message).intern();
  }

  @SuppressWarnings("all")
  private static char[] toCharArray(String s) {
    char[] carray = s.toCharArray();
    // Only a one-character input gets this extra XOR. Any other length is returned as the raw
    // character array.
    if( carray.length == 1 ) {
      carray[0] ^= 121;
    }
    return carray;
  }

  public static final void planningAffichePeriodePrecedente( WDObjet pThis )
  {
    WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs( messages[9], contextType );
    try
    {
      // Paging is delegated to the control's view. The finally block closes the context whether
      // the call returns or throws.
      getPlanning(pThis, 1).getView().afficherPeriodePrecedente();
    }
    finally
    {
      contexte.fermer();
    }
  }

  public static final void planningAffichePeriodeSuivante( WDObjet pThis )
  {
    WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs( messages[22], contextType );
    try
    {
      getPlanning(pThis, 1).getView().afficherPeriodeSuivante();
    }
    finally
    {
      contexte.fermer();
    }
  }

  public static final WDEntier4 planningAjouteRendezVous( WDObjet pThis, WDObjet pRendezVous )
  {
    WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs( messages[17], contextType );
    try
    {
      WDChampPlanning planning = getPlanning(pThis, 1);

      // An argument that is not an appointment gives -1 without reporting any error.
      WDRendezVous rdv = pRendezVous.checkType(WDRendezVous.class);
      if( rdv == null )
      {
        return new WDEntier4( -1 );
      }

      // The control returns a zero-based insertion index, which is shifted to one-based for the
      // caller. For example, index 0 is returned as 1.
      return new WDEntier4(DataConverter.toOneBased( planning.ajouterRendezVous( rdv ) ));
    }
    finally
    {
      contexte.fermer();
    }
  }

  public static final WDEntier4 planningAjouteRendezVous( WDObjet pThis, String pDescription, String pCategorie, WDObjet pDebut )
  {
    // Fills the missing end and resource with null.
    return planningAjouteRendezVous( pThis, pDescription, pCategorie, pDebut, null, null );
  }

  public static final WDEntier4 planningAjouteRendezVous( WDObjet pThis, String pDescription, String pCategorie, WDObjet pDebut, WDObjet pFin )
  {
    return planningAjouteRendezVous( pThis, pDescription, pCategorie, pDebut, pFin, null );
  }

  public static final WDEntier4 planningAjouteRendezVous( WDObjet pThis, String pDescription, String pTexte, WDObjet pDebut, WDObjet pFin, String pRessource )
  {
    WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs( messages[17], contextType );
    try
    {
      // The second string parameter becomes the constructor's first argument, and the first string
      // parameter becomes its second. The object overload opens its own context with the same
      // message, so two contexts are nested here and each is closed by its own finally.
      return planningAjouteRendezVous( pThis, new WDRendezVous(  pTexte, pDescription, pDebut, pFin, pRessource ) );
    }
    finally
    {
      contexte.fermer();
    }
  }

  public static final WDEntier4 planningAjouteRessource( WDObjet pThis, String pRessource )
  {
    return planningAjouteRessource( pThis, pRessource, null );
  }

  public static final WDEntier4 planningAjouteRessource( WDObjet pThis, String pRessource, String pTexte )
  {
    WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs( messages[11], contextType );
    try
    {
      WDChampPlanning planning = getPlanning(pThis, 1);

      // The resource's zero-based position is returned one-based. If RappelException is thrown, it
      // is reported, the finally closes the context, and execution falls through to return -1.
      return new WDEntier4(DataConverter.toOneBased( planning.ajouterRessource( pRessource, pTexte ) ));
    }
    catch( RappelException e )
    {
      WDErreurManager.signalerErreurDetaillee( contexte, e.getMessage(), e.getDetails() );
    }
    finally
    {
      contexte.fermer();
    }
    return new WDEntier4( -1 );
  }

  public static final WDObjet planningInfoXY( WDObjet pThis, int pX, int pY, int pIndex )
  {
    WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs( messages[8], contextType );
    try
    {
      WDChampPlanning planning = getPlanning(pThis, 1);

      // pY and pIndex are converted to pixels using the control's display unit before the lookup.
      // pX is passed on as given.
      return planning.getInfoXY( pX, DimensionUtils.toPixelsInt( pY, planning.getDisplayUnit() ), DimensionUtils.toPixelsInt( pIndex, planning.getDisplayUnit() ) );
    }
    finally
    {
      contexte.fermer();
    }
  }

  public static final WDObjet planningListeRendezVous( WDObjet pThis )
  {
    return planningListeRendezVous( pThis, null, null, null );
  }

  public static final WDObjet planningListeRendezVous( WDObjet pThis, WDObjet pFiltre )
  {
    // A numeric filter equal to 0 selects only the currently selected appointment. Any other
    // value, numeric or not, is turned into its string form and used as a text filter with no date
    // bounds. For example, 0 gives the selection and "abc" filters by text.
    NumericValue val = pFiltre.checkType(NumericValue.class);
    if( val != null && val.getInt() == 0 )
    {
      WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs( messages[10], contextType );
      try
      {
        WDChampPlanning planning = getPlanning(pThis, 1);
        // The result holds zero or one element: it is empty when nothing is selected.
        LinkedList<WDRendezVous> liste = new LinkedList<WDRendezVous>();
        WDRendezVous rdv = planning.getRendezVousSelectionne();
        if( rdv != null )
        {
          liste.add( rdv );
        }
        return new WDTableauSimple( liste, new WDRendezVousAllocator() );
      }
      finally
      {
        contexte.fermer();
      }
    }
    return planningListeRendezVous( pThis, pFiltre.getString(), null, null );
  }

  public static final WDObjet planningListeRendezVous( WDObjet pThis, String pFiltre, WDObjet pDebut )
  {
    return planningListeRendezVous( pThis, pFiltre, pDebut, null );
  }

  public static final WDObjet planningListeRendezVous( WDObjet pThis, String pFiltre, WDObjet pDebut, WDObjet pFin )
  {
    WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs( messages[10], contextType );
    try
    {
      WDChampPlanning planning = getPlanning(pThis, 1);

      // Each non-null bound is converted to a date-time value, and a null bound is passed on as
      // null. The list returned by the control is wrapped in an array whose elements are handled
      // by WDRendezVousAllocator.
      return new WDTableauSimple(
            planning.listerRendezVous( pFiltre, pDebut != null ? DataConverter.getDateTimeValue(pDebut, true, true) : null,
                  pFin != null ? DataConverter.getDateTimeValue(pFin, true, true) : null ), new WDRendezVousAllocator() );
    }
    finally
    {
      contexte.fermer();
    }
  }

  public static final WDObjet planningVersiCalendar( WDObjet pThis, String pNom )
  {
    return planningVersiCalendar( pThis, pNom, null, null );
  }

  public static final WDObjet planningVersiCalendar( WDObjet pThis, String pNom, WDObjet pDebut )
  {
    return planningVersiCalendar( pThis, pNom, pDebut, null );
  }

  public static final WDObjet planningVersiCalendar( WDObjet pThis, String pFiltre, WDObjet pDebut, WDObjet pFin )
  {
    WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs( messages[3], contextType );
    try
    {
      WDChampPlanning planning = getPlanning(pThis, 1);

      // The calendar text is returned as a WDChaineA built with messages[4] as its second
      // argument. On RappelException the error is reported and an empty WDChaine is returned
      // instead.
      return new WDChaineA(
            planning.toICalendar( pFiltre, pDebut != null ? DataConverter.getDateTimeValue(pDebut, true, true) : null,
                  pFin != null ? DataConverter.getDateTimeValue(pFin, true, true) : null ), messages[4] );
    }
    catch( RappelException e )
    {
      WDErreurManager.signalerErreurDetaillee( contexte, e.getMessage(), e.getDetails() );
    }
    finally
    {
      contexte.fermer();
    }
    return new WDChaine();
  }

  public static final WDObjet planningPlageSelectionnee( WDObjet pThis )
  {
    // Defaults to 0, which reads the start of the selected range.
    return planningPlageSelectionnee( pThis, 0 );
  }

  public static final WDObjet planningPlageSelectionnee( WDObjet pThis, int pValeur )
  {
    WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs( messages[1], contextType );
    try
    {
      WDChampPlanning planning = getPlanning(pThis, 1);
      // Only 0 and 2 are accepted: 0 returns the start-date property and 2 the end-date property.
      // Any other value, for example 1, reports an error whose message embeds the value, then
      // returns null once the context is closed.
      if( pValeur == 0 )
      {
        return planning.getProp( EWDPropriete.PROP_DATEDEBUT );
      }
      if( pValeur == 2 )
      {
        return planning.getProp( EWDPropriete.PROP_DATEFIN );
      }
      WDErreurManager.signalerErreur( MessageFormatter.formater( messages[2], String.valueOf( pValeur ) ) );
    }
    finally
    {
      contexte.fermer();
    }
    return null;
  }

  public static final WDObjet planningPositionDateHeure( WDObjet pThis )
  {
    // Passes a numeric 0, so this overload only reads position 0 and never moves the view.
    return planningPositionDateHeure( pThis, new WDEntier4( 0 ) );
  }

  public static final WDObjet planningPositionDateHeure( WDObjet pThis, WDObjet pPosition )
  {
    WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs( messages[19], contextType );
    try
    {
      WDChampPlanning planning = getPlanning(pThis, 1);

      // A numeric argument is read-only: its value is passed to getPosition and the resulting text
      // is returned. Any other argument is taken as a date. It becomes the first displayed day,
      // and the text of position 0 is then returned.
      if( pPosition.checkType(NumericValue.class) != null )
      {
        return new WDChaine( planning.getPosition( pPosition.getInt() ) );
      }
      planning.setPremierJourAffiche( DataConverter.getDateValue( pPosition, false, false ) );
      return new WDChaine( planning.getPosition( 0 ) );
    }
    finally
    {
      contexte.fermer();
    }
  }

  public static final void planningPositionRessource( WDObjet pThis, String pValeur )
  {
    WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs( messages[7], contextType );
    try
    {
      WDChampPlanning planning = getPlanning(pThis, 1);

      // Sets which resource is shown first. A RappelException from the control, for example for a
      // resource it rejects, is reported rather than propagated.
      planning.setPremiereRessourceVisible( pValeur );
    }
    catch( RappelException e )
    {
      WDErreurManager.signalerErreurDetaillee( contexte, e.getMessage(), e.getDetails() );
    }
    finally
    {
      contexte.fermer();
    }
  }

  public static final WDChaine planningPositionRessource( WDObjet pThis )
  {
    WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs( messages[7], contextType );
    try
    {
      WDChampPlanning planning = getPlanning(pThis, 1);
      // Read counterpart of the setter above; it returns the name of the first visible resource.
      return new WDChaine( planning.getNomPremiereRessourceVisible() );
    }
    finally
    {
      contexte.fermer();
    }
  }

  public static final void planningSelectMoins( WDObjet pThis )
  {
    // Passes -1 as the index; it goes through the same one-based to zero-based conversion as an
    // explicit value.
    planningSelectMoins( pThis, -1 );
  }

  public static final void planningSelectMoins( WDObjet pThis, int pValeur )
  {
    WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs( messages[18], contextType );
    try
    {
      WDChampPlanning planning = getPlanning(pThis, 1);

      // toZeroBased shifts the caller's one-based index down by one. For example, 3 becomes 2
      // before the appointment is deselected.
      planning.deselectionnerRDV( DataConverter.toZeroBased( pValeur ) );
    }
    catch( RappelException e )
    {
      WDErreurManager.signalerErreurDetaillee( contexte, e.getMessage(), e.getDetails() );
    }
    finally
    {
      contexte.fermer();
    }
  }

  public static final void planningSelectPlus( WDObjet pThis, int pValeur )
  {
    WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs( messages[6], contextType );
    try
    {
      WDChampPlanning planning = getPlanning(pThis, 1);

      // Uses the same conversion as planningSelectMoins, so passing 1 selects the control's
      // appointment 0.
      planning.selectionnerRDV( DataConverter.toZeroBased( pValeur ) );
    }
    catch( RappelException e )
    {
      WDErreurManager.signalerErreurDetaillee( contexte, e.getMessage(), e.getDetails() );
    }
    finally
    {
      contexte.fermer();
    }
  }

  public static final WDBooleen planningSupprimeRessource( WDObjet pThis, String pValeur )
  {
    WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs( messages[20], contextType );
    try
    {
      WDChampPlanning planning = getPlanning(pThis, 1);

      // Success is reported as true only when no RappelException was thrown. After an exception
      // the error is reported and false is returned.
      planning.supprimerRessource( pValeur );
      return new WDBooleen( true );
    }
    catch( RappelException e )
    {
      WDErreurManager.signalerErreurDetaillee( contexte, e.getMessage(), e.getDetails() );
    }
    finally
    {
      contexte.fermer();
    }
    return new WDBooleen( false );
  }

  public static final void planningSupprimeRendezVous( WDObjet pThis )
  {
    // Passes -1, which is converted to zero-based like any explicit index.
    planningSupprimeRendezVous( pThis, -1 );
  }

  public static final void planningSupprimeRendezVous( WDObjet pThis, int pValeur )
  {
    WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs( messages[16], contextType );
    try
    {
      WDChampPlanning planning = getPlanning(pThis, 1);

      // A RappelException from the control is reported against the context instead of propagating.
      planning.supprimerRendezVous( DataConverter.toZeroBased( pValeur ) );
    }
    catch( RappelException e )
    {
      WDErreurManager.signalerErreurDetaillee( contexte, e.getMessage(), e.getDetails() );
    }
    finally
    {
      contexte.fermer();
    }
  }

  public static final void planningSupprimeTout( WDObjet pThis )
  {
    WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs( messages[0], contextType );
    try
    {
      WDChampPlanning planning = getPlanning(pThis, 1);
      // Unlike most operations here, nothing is caught, so any exception from supprimerTout
      // reaches the caller after the context is closed.
      planning.supprimerTout();
    }
    finally
    {
      contexte.fermer();
    }
  }

  public static final void planningChangeMode( WDObjet pThis, int pMode )
  {
    // The time unit defaults to 0.
    planningChangeMode( pThis, pMode, 0 );
  }

  public static final void planningChangeMode( WDObjet pThis, int pMode, int pUniteTemps )
  {
    WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs( messages[14], contextType );
    try
    {
      WDChampPlanning planning = getPlanning(pThis, 1);
      // The mode and time unit are passed unchanged to the control, which applies them together.
      planning.setPeriodeAffichee( pMode, pUniteTemps );
    }
    finally
    {

      contexte.fermer();
    }
  }

  public static final WDEntier4 planningMode( WDObjet pThis)
  {
    WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs( messages[23], contextType );
    try
    {
      WDChampPlanning planning = getPlanning(pThis, 1);

      // Returns the display period as stored by the control, with no index conversion.
      return new WDEntier4( planning.getPeriodeAffichee() );
    }
    finally
    {

      contexte.fermer();
    }
  }

  public static final void planningHeureOuvrable( WDObjet pThis, String pHeureDebut, String pHeureFin )
  {
    // Fills both pause times with null and passes 0 as the final argument to the fullest overload.
    planningHeureOuvrable( pThis, pHeureDebut, pHeureFin, null, null, 0 );
  }

  public static final void planningHeureOuvrable( WDObjet pThis, String pHeureDebut, String pHeureFin, String pHeureDebutPause )
  {
    planningHeureOuvrable( pThis, pHeureDebut, pHeureFin, null, null, 0 );
  }

  public static final void planningHeureOuvrable( WDObjet pThis, String pHeureDebut, String pHeureFin, String pHeureDebutPause, String pHeureFinPause )
  {
    planningHeureOuvrable( pThis, pHeureDebut, pHeureFin, pHeureDebutPause, pHeureFinPause, 0 );
  }

  public static final void planningHeureOuvrable( WDObjet pThis, String pHeureDebut, String pHeureFin, String pHeureDebutPause, String pHeureFinPause,
                                                 int pValeur )
  {
    WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs( messages[21], contextType );
    try
    {
      WDChampPlanning planning = getPlanning(pThis, 1);
      // Whether a pause applies is decided from pHeureDebutPause alone. When it is non-empty, the
      // slot receives the start, pause end, end and pause start, in that order. Otherwise only the
      // start and end are set. Both calls pass null as the second argument of setSlot.
      if( !StringUtils.isEmpty( pHeureDebutPause ) )
      {
        planning.getModel().setSlot( pValeur, null, pHeureDebut, pHeureFinPause, pHeureFin, pHeureDebutPause );
      }
      else
      {
        planning.getModel().setSlot( pValeur, null, pHeureDebut, pHeureFin, null, null );
      }
    }
    finally
    {

      contexte.fermer();
    }
  }

  public static final void planningHeureOuvrableRessource( WDObjet pThis, String pHeureDebut, String pHeureFin, String pHeureDebutPause,
                                                           String pHeureFinPause, String pRessource )
  {
    // Forwards all arguments and adds 0 as the final value.
    planningHeureOuvrableRessource( pThis, pHeureDebut, pHeureFin, pHeureDebutPause, pHeureFinPause, pRessource, 0 );
  }

  public static final void planningHeureOuvrableRessource( WDObjet pThis, String pHeureDebut, String pHeureFin, String pHeureDebutPause )
  {
    planningHeureOuvrableRessource( pThis, pHeureDebut, pHeureFin, pHeureDebutPause, null, null, 0 );
  }

  public static final void planningHeureOuvrableRessource( WDObjet pThis, String pHeureDebut, String pHeureFin, String pHeureDebutPause, String pHeureFinPause,
                                                           String pRessource, int pValeur )
  {
    WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs( messages[5], contextType );
    try
    {
      WDChampPlanning planning = getPlanning(pThis, 1);
      // Here the test is on pHeureFinPause. When it is non-empty, the slot receives the start,
      // end, resource, pause start and pause end. Otherwise it receives the start, end and
      // pHeureDebutPause, followed by two nulls.
      if( !StringUtils.isEmpty( pHeureFinPause ) )
      {
        planning.getModel().setSlot( pValeur, pHeureDebut, pHeureFin, pRessource, pHeureDebutPause, pHeureFinPause );
      }
      else
      {
        planning.getModel().setSlot( pValeur, pHeureDebut, pHeureFin, pHeureDebutPause, null, null );
      }
    }
    finally
    {

      contexte.fermer();
    }
  }

  public static final void planningHeureOuvrableRessource( WDObjet pThis, String pHeureDebut, String pHeureFin, String pHeureDebutPause, String pHeureFinPause )
  {
    planningHeureOuvrableRessource( pThis, pHeureDebut, pHeureFin, pHeureDebutPause, null, null, 0 );
  }

  public static final void planningHeureAffichee( WDObjet pThis, String pDebut, String pFin )
  {
    WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs( messages[12], contextType );
    try
    {
      WDChampPlanning planning = getPlanning(pThis, 1);

      // Sets the visible hour range from the two strings as given. The getter below returns that
      // range as a string.
      planning.setPlageHoraireVisible( pDebut, pFin );
    }
    finally
    {
      contexte.fermer();
    }
  }

  public static final WDObjet planningHeureAffichee( WDObjet pThis )
  {
    WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs( messages[12], contextType );
    try
    {
      WDChampPlanning planning = getPlanning(pThis, 1);

      return new WDChaine( planning.getPlageHoraireVisible() );
    }
    finally
    {
      contexte.fermer();
    }
  }

  // Resolves the planning control; reports an error naming the parameter position and returns null on failure
  private static final WDChampPlanning getPlanning( WDObjet pThis, int pPosition )
  {
    WDChampPlanning planning = null;
    try
    {
      // Every caller here passes 1 as the position. For an incompatible type, the report pairs the
      // formatted position message with getMessage. For an invalid object, it uses
      // getMessageErreur instead. In both cases planning keeps its initial null.
      planning = ObjetResolver.getUiObjectOfType( pThis, WDChampPlanning.class );
    }
    catch( TypeIncompatibleException e )
    {
      WDErreurManager.signalerErreurs( new String[] {
            MessageFormatter.formater( messages[15], String.valueOf( pPosition ) ), e.getMessage() } );
    }
    catch( ObjetInvalideException e )
    {
      WDErreurManager.signalerErreurs( new String[] {
            MessageFormatter.formater( messages[15], String.valueOf( pPosition ) ), e.getMessageErreur() } );
    }
    return planning;
  }

  public static final void iCalendarVersPlanning( WDObjet pThis, String pContenuCalendrier, WDObjet pNomFichierTraitement )
  {
    WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs( messages[13], contextType );
    try
    {
      WDChampPlanning planning = getPlanning(pThis, 1);

      // The third argument is passed to the control as its binary data, together with the calendar
      // text. A RappelException during the import is reported against the context.
      planning.fromICalendar( pContenuCalendrier, pNomFichierTraitement.getDonneeBinaire() );
    }
    catch( RappelException e )
    {
      WDErreurManager.signalerErreurDetaillee( contexte, e.getMessage(), e.getDetails() );
    }
    finally
    {
      contexte.fermer();
    }
  }
}
