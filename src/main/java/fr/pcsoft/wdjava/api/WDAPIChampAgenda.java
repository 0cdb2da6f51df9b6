/*
 * Exposes scheduler-control operations as static entry points. Each one resolves its first
 * argument to a WDChampAgenda through getAgenda, then works on the control, its model or its view.
 * Every full overload opens a WDContexte named from encodedStrings and closes it in a finally
 * block, so the context is released on normal return, on a reported error and on an exception. The
 * shorter overloads only fill in default arguments and forward to a full one. Indexes are
 * one-based for callers and are converted with DataConverter on the way to and from the control.
 * Where a RappelException is caught, it is reported against the open context and a neutral value
 * is returned.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exceptions.ObjetInvalideException;
import fr.pcsoft.wdjava.core.exceptions.TypeIncompatibleException;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.core.types.NumericValue;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.rdv.RappelException;
import fr.pcsoft.wdjava.rdv.WDRendezVousAllocator;
import fr.pcsoft.wdjava.rdv.WDRendezVous;
import fr.pcsoft.wdjava.ui.champs.time.scheduler.WDChampAgenda;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;
import fr.pcsoft.wdjava.ui.utils.ObjetResolver;

import java.util.LinkedList;

public final class WDAPIChampAgenda {
  public static final WDEntier4 agendaAjouteRendezVous (WDObjet pWDParam0,String pWDParam1,WDObjet pWDParam2) {
    // Passes no third date argument and no final string, so the five-argument overload builds the
    // WDRendezVous with nulls in those places.
    return agendaAjouteRendezVous(pWDParam0,pWDParam1,pWDParam2,null,null);
  }

  public static final WDObjet agendaVersiCalendar (WDObjet pWDParam0,WDObjet pWDParam1,WDObjet pWDParam2) {
    // Every context in this class is opened with the indicator value 12; only the name taken from
    // encodedStrings differs per entry point.
    WDContexte contexte=ContexteGestionnaire.ouvrirAvecIndicateurs(encodedStrings[14],12);
    try {
      WDDateHeure wDParamDateDeb;
      WDDateHeure wDParamDateFin;
      WDChampAgenda champAgenda=getAgenda(pWDParam0,1);
      String ch = null;
      // A missing bound is passed to toICalendar as null rather than converted, so the one- and
      // two-argument overloads reach this point with one or both bounds left open.
      if(pWDParam1!=null)
        wDParamDateDeb = DataConverter.getDateTimeValue(pWDParam1,true,true);
      else
        wDParamDateDeb = null;
      if(pWDParam2!=null)
        wDParamDateFin = DataConverter.getDateTimeValue(pWDParam2,true,true);
      else
        wDParamDateFin = null;
      ch = champAgenda.toICalendar(null,wDParamDateDeb,wDParamDateFin);
      WDObjet wdret=new WDChaineA(ch,encodedStrings[15]);
      return wdret;
    }
    catch(RappelException e) {
      WDErreurManager.signalerErreurContexte(contexte,e.getMessage(),e.getDetails());
      // When the export fails, the error goes to the open context and an empty WDChaine is
      // returned in place of the calendar text.
      return new WDChaine();
    }
    finally {
      contexte.fermer();
    }
  }

  public static final void agendaSelectMoins (WDObjet pWDParam0,int pWDParam1) {
    WDContexte contexte=ContexteGestionnaire.ouvrirAvecIndicateurs(encodedStrings[5],12);
    try {
      WDChampAgenda champAgenda=getAgenda(pWDParam0,1);
      // The caller's one-based index is converted before reaching the control; the one-argument
      // overload passes -1 through this same conversion.
      champAgenda.deselectionnerRDV(DataConverter.toZeroBased(pWDParam1));
    }
    catch(RappelException e) {
      WDErreurManager.signalerErreurContexte(contexte,e.getMessage(),e.getDetails());
    }
    finally {
      contexte.fermer();
    }
  }

  public static final WDEntier4 agendaAjouteRendezVous (WDObjet pWDParam0,WDObjet pWDParam1) {
    WDContexte contexte=ContexteGestionnaire.ouvrirAvecIndicateurs(encodedStrings[0],12);
    try {
      WDRendezVous rdv = null;
      WDEntier4 wDParamEnt4=null;
      WDChampAgenda champAgenda=getAgenda(pWDParam0,1);
      // checkType yields null when the argument is not a WDRendezVous, and in that case -1 is
      // returned without touching the control.
      WDRendezVous v=pWDParam1.checkType(WDRendezVous.class);
      if(v==null)
        return new WDEntier4(-1);
      rdv=v;
      // The control's zero-based position of the new appointment is returned one-based, so
      // position 0 comes back as 1.
      wDParamEnt4=new WDEntier4(DataConverter.toOneBased(champAgenda.ajouterRendezVous(rdv)));
      WDObjet wdret=wDParamEnt4;
      return (WDEntier4)wdret;
    }
    finally {
      contexte.fermer();
    }
  }

  public static final void agendaSelectMoins (WDObjet pWDParam0) {
    agendaSelectMoins(pWDParam0,-1);
  }

  public static final void agendaSelectPlus (WDObjet pWDParam0,int pWDParam1) {
    WDContexte contexte=ContexteGestionnaire.ouvrirAvecIndicateurs(encodedStrings[16],12);
    try {
      WDChampAgenda champAgenda=getAgenda(pWDParam0,1);
      champAgenda.selectionnerRDV(DataConverter.toZeroBased(pWDParam1));
    }
    catch(RappelException e) {
      WDErreurManager.signalerErreurContexte(contexte,e.getMessage(),e.getDetails());
    }
    finally {
      contexte.fermer();
    }
  }

  public static final void agendaChangeMode (WDObjet pWDParam0,int pWDParam1,int pWDParam2) {
    WDContexte contexte=ContexteGestionnaire.ouvrirAvecIndicateurs(encodedStrings[11],12);
    try {
      WDChampAgenda champAgenda=getAgenda(pWDParam0,1);
      // Both values are forwarded unchanged; the two-argument overload supplies 7 for the second
      // one.
      champAgenda.setPeriodeAffichee(pWDParam1,pWDParam2);
    }
    finally {
      contexte.fermer();
    }
  }

  public static final WDObjet agendaListeRendezVous (WDObjet pWDParam0,WDObjet pWDParam1) {
    // Only a numeric argument equal to 0 takes the selected-appointment path. Any other value,
    // including other numbers, is forwarded to the three-argument overload as the start date, with
    // no end date.
    NumericValue valeurNumerique=pWDParam1.checkType(NumericValue.class);
    if(valeurNumerique!=null) {
      // 0 lists only the currently selected appointment
      if(valeurNumerique.getInt()==0) {
        // This branch uses the same context name, entry 2, as the three-argument overload, so both
        // report under one name.
        WDContexte contexte=ContexteGestionnaire.ouvrirAvecIndicateurs(encodedStrings[2],12);
        try {
          WDChampAgenda champAgenda=getAgenda(pWDParam0,1);
          WDRendezVous c = null;
          LinkedList list = new LinkedList();
          c=champAgenda.getRendezVousSelectionne();
          // With nothing selected the list stays empty, so callers get an empty array rather than
          // null.
          if(c!=null)
            list.add(c);
          WDTableauSimple wdret=new WDTableauSimple(list,new WDRendezVousAllocator());
          return wdret;
        }
        finally {
          contexte.fermer();
        }
      }
    }
    return agendaListeRendezVous(pWDParam0,pWDParam1,null);
  }

  public static final WDObjet agendaPlageSelectionnee (WDObjet pWDParam0,int pWDParam1) {
    WDContexte contexte=ContexteGestionnaire.ouvrirAvecIndicateurs(encodedStrings[8],12);
    try {
      WDChampAgenda champAgenda=getAgenda(pWDParam0,1);
      // A value of 0 returns the start-date property and 2 returns the end-date property. Any
      // other value, for example 1, reports an error formatted with that number and falls through
      // to return null once the context is closed.
      if(pWDParam1==0)
        return champAgenda.getProp(EWDPropriete.PROP_DATEDEBUT);
      else if(pWDParam1==2)
        return champAgenda.getProp(EWDPropriete.PROP_DATEFIN);
      else
        WDErreurManager.signalerErreur(MessageFormatter.format(encodedStrings[7],String.valueOf(pWDParam1)));
    }
    finally {
      contexte.fermer();
    }
    return null;
  }

  public static final WDObjet agendaInfoXY (WDObjet pWDParam0,int pWDParam1,int pWDParam2,int pWDParam3) {
    WDContexte contexte=ContexteGestionnaire.ouvrirAvecIndicateurs(encodedStrings[19],12);
    try {
      WDChampAgenda champAgenda=getAgenda(pWDParam0,1);
      // The X and Y values are converted from the control's display unit to pixels before the
      // lookup; the first int is passed unchanged.
      return champAgenda.getInfoXY(pWDParam1,DimensionUtils.toPixelsInt(pWDParam2,champAgenda.getDisplayUnit()),DimensionUtils.toPixelsInt(pWDParam3,champAgenda.getDisplayUnit()));
    }
    finally {
      contexte.fermer();
    }
  }

  public static final void agendaSupprimeRendezVous (WDObjet pWDParam0,int pWDParam1) {
    WDContexte contexte=ContexteGestionnaire.ouvrirAvecIndicateurs(encodedStrings[6],12);
    try {
      WDChampAgenda champAgenda=getAgenda(pWDParam0,1);
      // The one-based index is converted as in selection; the one-argument overload passes -1.
      champAgenda.supprimerRendezVous(DataConverter.toZeroBased(pWDParam1));
    }
    catch(RappelException e) {
      WDErreurManager.signalerErreurContexte(contexte,e.getMessage(),e.getDetails());
    }
    finally {
      contexte.fermer();
    }
  }

  public static final void agendaHeureOuvrable (WDObjet pWDParam0,String pWDParam1,String pWDParam2,String pWDParam3,String pWDParam4,int pWDParam5) {
    WDContexte contexte=ContexteGestionnaire.ouvrirAvecIndicateurs(encodedStrings[18],12);
    try {
      WDChampAgenda champAgenda=getAgenda(pWDParam0,1);
      // With a non-empty pWDParam3, setSlot receives pWDParam1, pWDParam4, pWDParam2 and pWDParam3
      // in that order. Otherwise it receives only pWDParam1 and pWDParam2, followed by two nulls.
      // The int argument goes first, and the shorter overloads pass 0 for it.
      if(!StringUtils.isEmpty(pWDParam3))
        champAgenda.getModel().setSlot(pWDParam5,null,pWDParam1,pWDParam4,pWDParam2,pWDParam3);
      else
        champAgenda.getModel().setSlot(pWDParam5,null,pWDParam1,pWDParam2,null,null);
    }
    finally {
      contexte.fermer();
    }
  }

  public static final void agendaHeureOuvrable (WDObjet pWDParam0,String pWDParam1,String pWDParam2,String pWDParam3,String pWDParam4) {
    agendaHeureOuvrable(pWDParam0,pWDParam1,pWDParam2,pWDParam3,pWDParam4,0);
  }

  public static final void agendaAffichePeriodePrecedente (WDObjet pWDParam0) {
    WDContexte contexte=ContexteGestionnaire.ouvrirAvecIndicateurs(encodedStrings[10],12);
    try {
      WDChampAgenda champAgenda=getAgenda(pWDParam0,1);
      // Period navigation goes through the view object rather than the control itself.
      champAgenda.getView().afficherPeriodePrecedente();
    }
    finally {
      contexte.fermer();
    }
  }

  public static final void agendaAffichePeriodeSuivante (WDObjet pWDParam0) {
    WDContexte contexte=ContexteGestionnaire.ouvrirAvecIndicateurs(encodedStrings[3],12);
    try {
      WDChampAgenda champAgenda=getAgenda(pWDParam0,1);
      champAgenda.getView().afficherPeriodeSuivante();
    }
    finally {
      contexte.fermer();
    }
  }

  public static final void agendaHeureAffichee (WDObjet pWDParam0,String pWDParam1,String pWDParam2) {
    WDContexte contexte=ContexteGestionnaire.ouvrirAvecIndicateurs(encodedStrings[1],12);
    try {
      WDChampAgenda champAgenda=getAgenda(pWDParam0,1);
      // Both strings reach the control unparsed, and any format checking happens there.
      champAgenda.setPlageHoraireVisible(pWDParam1,pWDParam2);
    }
    finally {
      contexte.fermer();
    }
  }

  public static final void agendaSupprimeRendezVous (WDObjet pWDParam0) {
    agendaSupprimeRendezVous(pWDParam0,-1);
  }

  public static final void iCalendarVersAgenda (WDObjet pWDParam0,WDObjet pWDParam1) {
    WDContexte contexte=ContexteGestionnaire.ouvrirAvecIndicateurs(encodedStrings[9],12);
    try {
      WDChampAgenda champAgenda=getAgenda(pWDParam0,1);
      // The source is read with getDonneeBinaire, so the import receives the argument's binary
      // content rather than its text value.
      champAgenda.fromICalendar(null,pWDParam1.getDonneeBinaire());
    }
    catch(RappelException e) {
      WDErreurManager.signalerErreurContexte(contexte,e.getMessage(),e.getDetails());
    }
    finally {
      contexte.fermer();
    }
  }

  public static final void agendaSupprimeTout (WDObjet pWDParam0) {
    WDContexte contexte=ContexteGestionnaire.ouvrirAvecIndicateurs(encodedStrings[4],12);
    try {
      WDChampAgenda champAgenda=getAgenda(pWDParam0,1);
      champAgenda.supprimerTout();
    }
    finally {
      contexte.fermer();
    }
  }

  public static final WDObjet agendaPosition (WDObjet pWDParam0,WDObjet pWDParam1) {
    WDContexte contexte=ContexteGestionnaire.ouvrirAvecIndicateurs(encodedStrings[17],12);
    try {
      WDChampAgenda champAgenda=getAgenda(pWDParam0,1);
      // A numeric argument queries getPosition with that value. Any other argument is read as a
      // date without time, set as the first displayed day, and then position 0 is read back, so
      // that form both moves the display and reports the new position. The one-argument overload
      // passes WDEntier4(0) and so takes the numeric branch.
      if (pWDParam1.checkType(NumericValue.class) != null) {
        WDChaine wDParamChaine = null;
        wDParamChaine = new WDChaine(champAgenda.getPosition(pWDParam1.getInt()));
        return wDParamChaine;
      }
      else {
        champAgenda.setPremierJourAffiche(DataConverter.getDateValue(pWDParam1,false,false));
        WDChaine wDParamChaine = null;
        wDParamChaine = new WDChaine(champAgenda.getPosition(0));
        return wDParamChaine;
      }
    }
    finally {
      contexte.fermer();
    }
  }

  public static final WDObjet agendaPosition (WDObjet pWDParam0) {
    return agendaPosition(pWDParam0,new WDEntier4(0));
  }

  public static final WDObjet agendaListeRendezVous (WDObjet pWDParam0,WDObjet pWDParam1,WDObjet pWDParam2) {
    WDContexte contexte=ContexteGestionnaire.ouvrirAvecIndicateurs(encodedStrings[2],12);
    try {
      WDDateHeure wDParamDateDeb;
      WDDateHeure wDParamDateFin;
      WDChampAgenda champAgenda=getAgenda(pWDParam0,1);
      if(pWDParam1!=null)
        wDParamDateDeb = DataConverter.getDateTimeValue(pWDParam1,true,true);
      else
        wDParamDateDeb = null;
      if(pWDParam2!=null)
        wDParamDateFin = DataConverter.getDateTimeValue(pWDParam2,true,true);
      else
        wDParamDateFin = null;
      // Wrapping with a WDRendezVousAllocator, as in the selected-only branch, gives both listing
      // paths the same array element type.
      WDTableauSimple wdret=new WDTableauSimple(champAgenda.listerRendezVous(null,wDParamDateDeb,wDParamDateFin),new WDRendezVousAllocator());
      return wdret;
    }
    finally {
      contexte.fermer();
    }
  }

  // Reports an error on parameter pNumParam and returns null when the object is not a scheduler control
  private static final WDChampAgenda getAgenda (WDObjet pWDObjet,int pNumParam) {
    try{
      // On either exception the reported pair is a message formatted with the parameter number
      // plus the exception's own text; for a type mismatch that text is taken with
      // getMessagePourLangue(1033).
      return ObjetResolver.getUiObjectOfType(pWDObjet,WDChampAgenda.class);
    }
    catch(ObjetInvalideException e) {
      WDErreurManager.signalerErreurs(new String[]{MessageFormatter.format(encodedStrings[12],String.valueOf(pNumParam)),e.getMessage()});
    }
    catch(TypeIncompatibleException e) {
      WDErreurManager.signalerErreurs(new String[]{MessageFormatter.format(encodedStrings[12],String.valueOf(pNumParam)),e.getMessagePourLangue(1033)});
    }
    return null;
  }

  public static final void agendaHeureOuvrable (WDObjet pWDParam0,String pWDParam1,String pWDParam2) {
    // Supplies null for the last two strings, so the empty-third-string branch is taken, with 0 as
    // the int argument.
    agendaHeureOuvrable(pWDParam0,pWDParam1,pWDParam2,null,null,0);
  }

  public static final WDObjet agendaVersiCalendar (WDObjet pWDParam0) {
    return agendaVersiCalendar(pWDParam0,null,null);
  }

  public static final void agendaChangeMode (WDObjet pWDParam0,int pWDParam1) {
    // Supplies 7 as the second value passed to setPeriodeAffichee.
    agendaChangeMode(pWDParam0,pWDParam1,7);
  }

  public static final WDEntier4 agendaMode (WDObjet pWDParam0) {
    WDContexte contexte=ContexteGestionnaire.ouvrirAvecIndicateurs(encodedStrings[13],12);
    try {
      WDChampAgenda champAgenda=getAgenda(pWDParam0,1);
      return new WDEntier4(champAgenda.getPeriodeAffichee());
    }
    finally {
      contexte.fermer();
    }
  }

  public static final void agendaHeureOuvrable (WDObjet pWDParam0,String pWDParam1,String pWDParam2,String pWDParam3) {
    agendaHeureOuvrable(pWDParam0,pWDParam1,pWDParam2,null,null,0);
  }

  public static final WDObjet agendaListeRendezVous (WDObjet pWDParam0) {
    return agendaListeRendezVous(pWDParam0,null,null);
  }

  public static final WDObjet agendaPlageSelectionnee (WDObjet pWDParam0) {
    // Defaults to 0, which returns the start of the selected range.
    return agendaPlageSelectionnee(pWDParam0,0);
  }

  public static final WDEntier4 agendaAjouteRendezVous (WDObjet pWDParam0,String pWDParam1,WDObjet pWDParam2,WDObjet pWDParam3) {
    return agendaAjouteRendezVous(pWDParam0,pWDParam1,pWDParam2,pWDParam3,null);
  }

  public static final WDObjet agendaVersiCalendar (WDObjet pWDParam0,WDObjet pWDParam1) {
    return agendaVersiCalendar(pWDParam0,pWDParam1,null);
  }

  public static final WDEntier4 agendaAjouteRendezVous (WDObjet pWDParam0,String pWDParam1,WDObjet pWDParam2,WDObjet pWDParam3,String pWDParam4) {
    // Builds the appointment with an empty string as its second constructor argument, then relies
    // on the two-argument overload to add it and return the one-based index.
    return agendaAjouteRendezVous(pWDParam0,new WDRendezVous(pWDParam1,"",pWDParam2,pWDParam3,pWDParam4));
  }

  /**
   * The table is built during class initialisation, before any entry point can run. Entries 7 and
   * 12 serve as message formats, entry 15 as the WDChaineA argument, and the others as context
   * names.
   */
  private static final String[] encodedStrings={decodeString(prepareChars("")),decodeString(prepareChars("")),decodeString(prepareChars("")),decodeString(prepareChars("")),decodeString(prepareChars("")),decodeString(prepareChars("")),decodeString(prepareChars("")),decodeString(prepareChars("")),decodeString(prepareChars("")),decodeString(prepareChars("")),decodeString(prepareChars("")),decodeString(prepareChars("")),decodeString(prepareChars("")),decodeString(prepareChars("")),decodeString(prepareChars("")),decodeString(prepareChars("")),decodeString(prepareChars("")),decodeString(prepareChars("")),decodeString(prepareChars("")),decodeString(prepareChars("")),};

  // Undoes the XOR encoding of the string table, with a key cycling over five values
  private static String decodeString(char[] pChars) {
    int length=pChars.length;
    for(int i=0;length>i;i++) {
      char c=pChars[i];
      switch(i%5){
        case 0:c^=65;break;
        case 1:c^=70;break;
        case 2:c^=4;break;
        case 3:c^=41;break;
        default:c^=92;break;
      }
      pChars[i]=c;
    }
    // Interning makes equal decoded entries share one String instance.
    return new String(pChars).intern();
  }
  /**
   * A one-character input gets an extra XOR with 92 before decodeString runs; inputs of any other
   * length pass through unchanged.
   */
  private static char[] prepareChars(String pChars) {
    char[] chars=pChars.toCharArray();
    if (chars.length == 1) {
      chars[0]^=92;
    }
    return chars;
  }

}
