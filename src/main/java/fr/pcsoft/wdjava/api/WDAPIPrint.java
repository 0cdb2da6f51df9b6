/*
 * Exposes printing commands to the runtime as static methods. Each method opens a named context
 * taken from CONTEXT_NAMES, forwards its arguments to the PrintManager singleton (or to
 * PrintHelper), wraps the raw result in a runtime value such as WDBooleen, WDReel, WDEntier4 or
 * WDChaine, and closes the context in a finally block. An ExecutionListener thrown by the print
 * layer goes to WDErreurManager.handleException, and the method returns a fallback value read from
 * that exception. A PrintException is either reported against the open context with its message
 * and detail, or passed to handleException. Overloads with fewer arguments fill in default values
 * and delegate to the overload with the most arguments. CONTEXT_NAMES is filled once, in the
 * static initializer, before any method can run.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.WDObjetFactory;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.ExecutionListener;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.print.PrintException;
import fr.pcsoft.wdjava.print.PrintHelper;
import fr.pcsoft.wdjava.print.PrintManager;
import fr.pcsoft.wdjava.ui.dessin.peintre.CapStyle;

public class WDAPIPrint {
   /**
    * Context names, indexed by fixed constants. A getter and its setter share one slot, as
    * iPosY/iPosX at 4 and 8, both iConfigure at 7, both iHauteurPage at 14 and both iParametre at
    * 21. Each of the 38 slots is used by at least one method, so changing the array size or an
    * index means checking every caller.
    */
   private static final String[] CONTEXT_NAMES;

   /**
    * Returns true when PrintHelper.openCloudPrint returns normally, and false after reporting a
    * PrintException. Any other exception still propagates, but only after the finally block has
    * closed the context.
    */
   public static final WDBooleen gglImprimeDocument(String sParam) {
      // Unlike the other methods here, this one and iImprimePDF open their context through
      // ouvrirAvecIndicateurs, each with its own indicator value.
      WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(CONTEXT_NAMES[35], 32);

      WDBooleen retour = null;

      try {
         PrintHelper.openCloudPrint(sParam);
         retour = new WDBooleen(true);
      } catch (PrintException e) {
         WDErreurManager.reportError(contexte, e.getMessage(), e.getDetail());
         retour = new WDBooleen(false);
      } finally {
         // Closing in finally keeps the context open/close calls balanced on every path, including
         // exceptions that are not caught here.
         contexte.fermer();
      }

      return retour;
   }

   /**
    * Returns true once PrintHelper.printObject completes. On an ExecutionListener, the returned
    * boolean is the exception's isFatal flag rather than a fixed false.
    */
   public static final WDBooleen iImprimePDF(WDObjet wdoObjPDF) {
      WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(CONTEXT_NAMES[15], 8);

      WDBooleen retour = null;
      try {
         PrintHelper.printObject(wdoObjPDF);
         retour = new WDBooleen(true);
      } catch (ExecutionListener e) {
         WDErreurManager.handleException(e);
         retour = new WDBooleen(e.isFatal());
      } finally {
         contexte.fermer();
      }
      return retour;
   }

   public static WDReel iHauteurTexte(String pszChaine) {
      WDContexte oContexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[9]);
      try {
         // The width is given as -1.0 and both alignments as -1, so PrintManager measures the
         // string with no zone width. iHauteurZone makes the same call with a real width.
         return new WDReel(PrintManager.getInstance().getTextHeight(pszChaine, -1.0, null, 0, -1, -1));
      } catch (ExecutionListener e) {
         WDErreurManager.handleException(e);
         // On failure the caller gets the numeric value carried by the exception, after the error
         // has been handled.
         return new WDReel(e.getValue());
      } finally {
         oContexte.fermer();
      }
   }

   public static WDReel iLargeurTexte(String pszChaine) {
      WDContexte oContexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[37]);
      try {
         // Measures with the current print settings. On failure the exception's value is returned,
         // as for the height.
         return new WDReel(PrintManager.getInstance().getTextWidth(pszChaine));
      } catch (ExecutionListener e) {
         WDErreurManager.handleException(e);
         return new WDReel(e.getValue());
      } finally {
         oContexte.fermer();
      }
   }

   public static WDObjet iPosX() {
      WDContexte oContexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[8]);
      try {
         // getPosition(false) reads the horizontal position; iPosY passes true for the vertical
         // one.
         return new WDReel(PrintManager.getInstance().getPosition(false));
      } catch (ExecutionListener e) {
         WDErreurManager.handleException(e);
         return new WDReel(e.getValue());
      } finally {
         oContexte.fermer();
      }
   }

   public static WDChaine iPolice(int eAttributPolice) {
      // Asks for the real font attribute by default (bReel = true).
      return iPolice(eAttributPolice, true);
   }

   public static WDChaine iPolice(int eAttributPolice, boolean bReel) {
      WDContexte contexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[6]);
      try {
         return new WDChaine(PrintManager.getInstance().getFont(eAttributPolice, bReel));
      } catch (PrintException e) {
         WDErreurManager.reportError(contexte, e.getMessage(), e.getDetail());
         // A PrintException yields an empty string after the error is reported, so callers cannot
         // tell a failure from an empty attribute by the result alone.
         return new WDChaine("");
      } finally {
         contexte.fermer();
      }
   }

   public static WDObjet iPosY() {
      WDContexte contexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[4]);
      try {
         // The read succeeds as a WDReel. On failure this method returns a WDChaine holding the
         // exception label, while iPosX returns a WDReel, so callers of iPosY/iPosV may get either
         // type.
         return new WDReel(PrintManager.getInstance().getPosition(true));
      } catch (ExecutionListener e) {
         WDErreurManager.handleException(e);
         return new WDChaine(e.getLabel());
      } finally {
         contexte.fermer();
      }
   }

   public static WDObjet iImpressionAbandonnee() {
      WDContexte contexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[11]);
      try {
         // Reports whether the current print job was cancelled. On failure the result is the
         // exception's fatal flag.
         return new WDBooleen(PrintManager.getInstance().isCancelled());
      } catch (ExecutionListener e) {
         WDErreurManager.handleException(e);
         return new WDBooleen(e.isFatal());
      } finally {
         contexte.fermer();
      }
   }

   public static WDBooleen iConfigure() {
      WDContexte oContexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[7]);
      try {
         // Runs printer configuration without naming a driver. A PrintException is reported and
         // turned into false.
         return new WDBooleen(PrintManager.getInstance().configure());
      } catch (PrintException e) {
         WDErreurManager.reportError(oContexte, e.getMessage(), e.getDetail());
         return new WDBooleen(false);
      } finally {
         oContexte.fermer();
      }
   }

   public static WDBooleen iConfigure(String sNomPilote, boolean bProprietesSansAffichage) {
      return iConfigure(sNomPilote);
   }

   public static WDBooleen iConfigure(String sNomPilote) {
      WDContexte oContexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[7]);
      try {
         // Configures the named printer driver. The result is PrintManager's boolean, or false
         // after a PrintException is reported.
         return new WDBooleen(PrintManager.getInstance().configurePrinter(sNomPilote));
      } catch (PrintException e) {
         WDErreurManager.reportError(oContexte, e.getMessage(), e.getDetail());
         return new WDBooleen(false);
      } finally {
         oContexte.fermer();
      }
   }

   public static void iSautePage() {
      WDContexte contexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[16]);
      try {
         // Starts a new page. Errors are handled and not returned, since the method is void.
         PrintManager.getInstance().newPage();
      } catch (ExecutionListener e) {
         WDErreurManager.handleException(e);
      } finally {
         contexte.fermer();
      }
   }

   public static void iSauteLigne() {
      // Skips a single line by default.
      iSauteLigne(1);
   }

   public static void iSauteLigne(int nNombreLignes) {
      WDContexte oContexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[17]);
      try {
         // The line count is passed through unchanged. Checking zero or negative counts is left to
         // PrintManager.skipLines.
         PrintManager.getInstance().skipLines(nNombreLignes);
      } catch (ExecutionListener e) {
         WDErreurManager.handleException(e);
      } finally {
         oContexte.fermer();
      }
   }

   public static void iRaz() {
      WDContexte oContexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[10]);
      try {
         // Resets the print state held by the PrintManager singleton, so this affects every later
         // call in this class.
         PrintManager.getInstance().reset();
      } catch (ExecutionListener e) {
         WDErreurManager.handleException(e);
      } finally {
         oContexte.fermer();
      }
   }

   public static void iFinImprime() {
      WDContexte oContexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[12]);
      try {
         // Ends the current print job. Errors are handled by the manager and are not visible to
         // the caller.
         PrintManager.getInstance().endPrint();
      } catch (ExecutionListener e) {
         WDErreurManager.handleException(e);
      } finally {
         oContexte.fermer();
      }
   }

   public static WDEntier4 iNumPage() {
      WDContexte oContexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[33]);
      try {
         // On failure, the page number returned is the exception's index value.
         return new WDEntier4(PrintManager.getInstance().getPageNumber());
      } catch (ExecutionListener e) {
         WDErreurManager.handleException(e);
         return new WDEntier4(e.getIndex());
      } finally {
         oContexte.fermer();
      }
   }

   public static void iMarge(double rHaut, double rGauche, double rBas, double rDroite) {
      WDContexte oContexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[36]);
      try {
         // setMargins takes the margins in the order bottom, top, right, left. For example,
         // iMarge(1, 2, 3, 4) reaches it as setMargins(3, 1, 4, 2).
         PrintManager.getInstance().setMargins(rBas, rHaut, rDroite, rGauche);
      } catch (ExecutionListener e) {
         WDErreurManager.handleException(e);
      } finally {
         oContexte.fermer();
      }
   }

   public static WDObjet iLigne(double rYIni, double rXFin, double rXIni, double rYFin) {
      // Defaults: colour -1, thickness 1.0, last value 0.
      return iLigne(rYIni, rXFin, rXIni, rYFin, -1, 1.0F, 0);
   }

   public static WDObjet iLigne(double rYIni, double rXFin, double rXIni, double rYFin, int eCouleurRGB, double rEpaisseur) {
      // The colour goes into the fifth parameter and the thickness into the sixth of the full
      // overload, with 0 for the seventh.
      return iLigne(rYIni, rXFin, rXIni, rYFin, eCouleurRGB, rEpaisseur, 0);
   }

   /**
    * Full line overload. drawLine receives the caller's first, third, second and fourth
    * coordinates, so iLigne(10, 20, 30, 40) arrives as 10, 30, 20, 40, the same positional mapping
    * iTrait uses. The sixth argument goes into drawLine's thickness slot, the seventh next, and
    * the fifth last.
    */
   public static WDObjet iLigne(double rYIni, double rXFin, double rXIni, double rYFin, int nCoulLigne, double yFin, int xCoulFond) {
      WDContexte oContexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[22]);
      try {
         // A rounded cap is what distinguishes this from iTrait, which draws with CapStyle.BUTT.
         final boolean v = PrintManager.getInstance().drawLine(rYIni, rXIni, rXFin, rYFin, yFin, xCoulFond, nCoulLigne, CapStyle.ROUNDED);
         return new WDBooleen(v);
      } catch (ExecutionListener e) {
         WDErreurManager.handleException(e);

         // The boolean result on failure is the exception's fatal flag.
         return new WDBooleen(e.isFatal());
      } finally {
         oContexte.fermer();
      }
   }

   public static WDReel iHauteurZone(String pszChaine, double rLargeurZone) {
      // Defaults: style 0 and both alignments -1.
      return iHauteurZone(pszChaine, rLargeurZone, 0, -1, -1);
   }

   public static WDReel iHauteurZone(String pszChaine, double rLargeurZone, int nStyleAffichage) {
      return iHauteurZone(pszChaine, rLargeurZone, nStyleAffichage, -1, -1);
   }

   public static WDReel iHauteurZone(String pszChaine, double rLargeurZone, int nStyleAffichage, int nModeAlignement) {
      return iHauteurZone(pszChaine, rLargeurZone, nStyleAffichage, nModeAlignement, -1);
   }

   public static WDReel iHauteurZone(String pszChaine, double rLargeurZone, int nStyleAffichage, int nModeAlignement, int nModeAlignementVertical) {
      WDContexte oContexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[18]);
      try {
         // Same measurement as iHauteurTexte, but the text is wrapped to rLargeurZone with the
         // given horizontal and vertical alignments. The fourth argument to getTextHeight is fixed
         // at 0.
         return new WDReel(PrintManager.getInstance().getTextHeight(pszChaine, rLargeurZone, null, 0, nModeAlignement, nModeAlignementVertical));
      } catch (ExecutionListener e) {
         WDErreurManager.handleException(e);
         return new WDReel(e.getValue());
      } finally {
         oContexte.fermer();
      }

   }

   public static WDReel iHauteurPage() {
      WDContexte oContexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[14]);
      try {
         // Page height as a real. The int overload returns an integer instead.
         return new WDReel(PrintManager.getInstance().getPageHeight());
      } catch (ExecutionListener e) {
         WDErreurManager.handleException(e);
         return new WDReel(e.getValue());
      } finally {
         oContexte.fermer();
      }
   }

   public static WDObjet iHauteurPage(int n) {
      WDContexte oContexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[14]);
      try {
         // The integer argument is forwarded to getPageHeightAsInteger. On failure the exception's
         // index is returned, not its value.
         return new WDEntier4(PrintManager.getInstance().getPageHeightAsInteger(n));
      } catch (ExecutionListener e) {
         WDErreurManager.handleException(e);
         return new WDEntier4(e.getIndex());
      } finally {
         oContexte.fermer();
      }
   }

   public static WDReel iLargeurPage() {
      WDContexte oContexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[19]);
      try {
         // Page width. The exception's value is used as the fallback.
         return new WDReel(PrintManager.getInstance().getPageWidth());
      } catch (ExecutionListener e) {
         WDErreurManager.handleException(e);
         return new WDReel(e.getValue());
      } finally {
         oContexte.fermer();
      }
   }

   public static WDReel iHauteurImage(String pszNomImage) {
      WDContexte oContexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[30]);
      try {
         // Looks up the image by name in PrintManager and returns its height. The width has its
         // own context slot.
         return new WDReel(PrintManager.getInstance().getImageHeight(pszNomImage));
      } catch (ExecutionListener e) {
         WDErreurManager.handleException(e);
         return new WDReel(e.getValue());
      } finally {
         oContexte.fermer();
      }
   }

   public static WDReel iLargeurImage(String pszNomImage) {
      WDContexte oContexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[31]);
      try {
         // Image width. The error path mirrors iHauteurImage.
         return new WDReel(PrintManager.getInstance().getImageWidth(pszNomImage));
      } catch (ExecutionListener e) {
         WDErreurManager.handleException(e);
         return new WDReel(e.getValue());
      } finally {
         oContexte.fermer();
      }
   }

   public static void iCreePolice(int iLogfont, int param, int iSens, String pszPhraseATester) {
      // Fills the last two values with 0. Because of the full overload's parameter order,
      // iCreePolice(1, 12, 3, "X") reaches createFont(1, "X", 12, 3, 0, 0).
      iCreePolice(iLogfont, param, iSens, pszPhraseATester, 0, 0);
   }

   public static void iCreePolice(int iLogfont, int param, int iSens, String pszPhraseATester, int nJeuDeCar) {
      // Same as the four-argument form, but the fifth value is supplied and the sixth is 0.
      iCreePolice(iLogfont, param, iSens, pszPhraseATester, nJeuDeCar, 0);
   }

   public static void iCreePolice(int styleJnum, int tailleLpstr, int couleurFond, String nomPolice, int iSens, int largeur) {
      WDContexte contexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[27]);
      try {
         // Arguments are reordered for createFont: first, fourth, second, third, sixth, fifth by
         // position. A PrintException is reported and no value is returned.
         PrintManager.getInstance().createFont(styleJnum, nomPolice, tailleLpstr, couleurFond, largeur, iSens);
      } catch (PrintException e) {
         WDErreurManager.reportError(contexte, e.getMessage(), e.getDetail());
      } finally {
         contexte.fermer();
      }
   }

   public static WDObjet iLigne(double rYIni, double rXFin, double rXIni, double rYFin, int eCouleurRGB) {
      // Uses the given colour with thickness 1.0 and 0 in the last slot.
      return iLigne(rYIni, rXFin, rXIni, rYFin, eCouleurRGB, 1.0F, 0);
   }

   public static void iMagentaTransparent() {
      // With no argument, magenta transparency is turned on.
      iMagentaTransparent(true);
   }

   public static void iMagentaTransparent(boolean bMagentaTransparent) {
      WDContexte contexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[29]);
      try {
         // This flag is stored on the PrintManager singleton and applies to later printing until
         // changed.
         PrintManager.getInstance().setMagentaTransparent(bMagentaTransparent);
      } catch (ExecutionListener e) {
         WDErreurManager.handleException(e);
      } finally {
         contexte.fermer();
      }
   }

   public static WDObjet iPosV() {
      // iPosV and iPosH are aliases that delegate to the iPosY and iPosX families with the same
      // arguments.
      return iPosY();
   }

   public static WDObjet iPosV(double rOrdonnee) {
      return iPosY(rOrdonnee);
   }

   public static WDObjet iPosH() {
      return iPosX();
   }

   public static WDObjet iPosH(double rAbscisse) {
      return iPosX(rAbscisse);
   }

   public static WDObjet iPosV(double rOrdonnee, boolean bRelatif) {
      return iPosY(rOrdonnee, bRelatif);
   }

   public static WDObjet iPosH(double rAbscisse, boolean bRelatif) {
      return iPosX(rAbscisse, bRelatif);
   }

   public static WDObjet iPosY(double rOrdonnee) {
      // The position is relative by default.
      return iPosY(rOrdonnee, true);
   }

   public static WDObjet iPosX(double rAbscisse) {
      // Horizontal setter, relative by default, like the vertical one.
      return iPosX(rAbscisse, true);
   }

   public static WDObjet iPosY(double rOrdonnee, boolean bRelatif) {
      WDContexte oContexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[4]);
      try {
         // Passing true selects the vertical axis. setPosition's result is returned as a string,
         // and on failure the exception label is returned instead.
         return new WDChaine(PrintManager.getInstance().setPosition(rOrdonnee, true, bRelatif));
      } catch (ExecutionListener e) {
         WDErreurManager.handleException(e);
         return new WDChaine(e.getLabel());
      } finally {
         oContexte.fermer();
      }
   }

   public static WDObjet iPosX(double rAbscisse, boolean bRelatif) {
      WDContexte oContexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[8]);
      try {
         // Passing false selects the horizontal axis. Otherwise this is the same as the vertical
         // setter.
         return new WDChaine(PrintManager.getInstance().setPosition(rAbscisse, false, bRelatif));
      } catch (ExecutionListener e) {
         WDErreurManager.handleException(e);
         return new WDChaine(e.getLabel());
      } finally {
         oContexte.fermer();
      }
   }

   public static WDObjet iTraitV(double rYIni, double rXFin, double rXIni) {
      // Defaults: 0 for the fourth value and -1 for the fifth.
      return iTraitV(rYIni, rXFin, rXIni, 0, -1);
   }

   public static WDObjet iTraitV(double rYIni, double rXFin, double rXIni, int eCouleurRGB) {
      // The given colour goes into the fourth slot of the full overload, with -1 in the fifth.
      return iTraitV(rYIni, rXFin, rXIni, eCouleurRGB, -1);
   }

   public static WDObjet iTraitV(double rYIni, double rXFin, double rXIni, int nCoulFond, int eCouleurRGB) {
      WDContexte oContexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[34]);
      try {
         // All five values reach drawVerticalLine in the order received. The returned boolean is
         // wrapped as the result.
         boolean v = PrintManager.getInstance().drawVerticalLine(rYIni, rXFin, rXIni, nCoulFond, eCouleurRGB);
         return new WDBooleen(v);
      } catch (ExecutionListener e) {
         WDErreurManager.handleException(e);
         return new WDBooleen(e.isFatal());
      } finally {
         oContexte.fermer();
      }
   }

   public static WDObjet iTraitV(double rYIni, double rXFin) {
      // The third coordinate defaults to 1, so iTraitV(10, 20) reaches drawVerticalLine(10, 20, 1,
      // 0, -1).
      return iTraitV(rYIni, rXFin, 1, 0, -1);
   }

   public static WDObjet iTraitH(double rXIni, double rYIni) {
      // The third coordinate defaults to 1.0, as in the two-argument iTraitV.
      return iTraitH(rXIni, rYIni, 1.0, 0, -1);
   }

   public static WDObjet iTraitH(double rXIni, double rYIni, double rXFin) {
      // Defaults: colour 0 and background -1.
      return iTraitH(rXIni, rYIni, rXFin, 0, -1);
   }

   public static WDObjet iTraitH(double rXIni, double rYIni, double rXFin, int eCouleurRGB) {
      return iTraitH(rXIni, rYIni, rXFin, eCouleurRGB, -1);
   }

   public static WDObjet iTraitH(double rXIni, double rYIni, double rXFin, int eCouleurRGB, int nCoulFond) {
      WDContexte oContexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[0]);
      try {
         // Arguments are passed to drawHorizontalLine in the order received. On failure the
         // exception's fatal flag is returned.
         boolean v = PrintManager.getInstance().drawHorizontalLine(rXIni, rYIni, rXFin, eCouleurRGB, nCoulFond);
         return new WDBooleen(v);
      } catch (ExecutionListener e) {
         WDErreurManager.handleException(e);
         return new WDBooleen(e.isFatal());
      } finally {
         oContexte.fermer();
      }
   }

   public static WDObjet iTrait(double rXIni, double rYIni, double rXFin, double rYFin) {
      // Defaults: thickness 1.0, then 0 and -1 for the two colour slots.
      return iTrait(rXIni, rYIni, rXFin, rYFin, 1.0F, 0, -1);
   }

   public static WDObjet iTrait(double rXIni, double rYIni, double rXFin, double rYFin, double rEpaisseur) {
      return iTrait(rXIni, rYIni, rXFin, rYFin, rEpaisseur, 0, -1);
   }

   public static WDObjet iTrait(double rXIni, double rYIni, double rXFin, double rYFin, double rEpaisseur, int eCouleurRGB) {
      // The colour given here fills the sixth slot of the full overload, with -1 in the seventh.
      return iTrait(rXIni, rYIni, rXFin, rYFin, rEpaisseur, eCouleurRGB, -1);
   }

   public static WDObjet iTrait(double rXIni, double rYIni, double rXFin, double rYFin, double rEpaisseur, int nCoulFond, int eCouleurRGB) {
      WDContexte oContexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[13]);
      try {
         // drawLine receives first, third, second and fourth coordinates, so iTrait(1, 2, 3, 4)
         // passes 1, 3, 2, 4, followed by the thickness and the two colour slots with a flat
         // (BUTT) cap.
         boolean v = PrintManager.getInstance().drawLine(rXIni, rXFin, rYIni, rYFin, rEpaisseur, nCoulFond, eCouleurRGB, CapStyle.BUTT);
         return new WDBooleen(v);
      } catch (ExecutionListener e) {
         WDErreurManager.handleException(e);
         return new WDBooleen(e.isFatal());
      } finally {
         oContexte.fermer();
      }
   }

   public static void iCadre(double rXIni, double rYIni, double rXFin, double rYFin) {
      // Defaults: thickness 1.0, type 0, first colour 0, second colour -1, style 0 and a last
      // value of 15. Every shorter overload below fills the same defaults.
      iCadre(rXIni, rYIni, rXFin, rYFin, 1.0F, 0, 0, -1, 0, 15);
   }

   public static void iCadre(double rXIni, double rYIni, double rXFin, double rYFin, double rEpaisseur) {
      iCadre(rXIni, rYIni, rXFin, rYFin, rEpaisseur, 0, 0, -1, 0, 15);
   }

   public static void iCadre(double rXIni, double rYIni, double rXFin, double rYFin, double rEpaisseur, int eTypeCadre) {
      iCadre(rXIni, rYIni, rXFin, rYFin, rEpaisseur, eTypeCadre, 0, -1, 0, 15);
   }

   public static void iCadre(double rXIni, double rYIni, double rXFin, double rYFin, double rEpaisseur, int eTypeCadre, int eCouleurRGB) {
      iCadre(rXIni, rYIni, rXFin, rYFin, rEpaisseur, eTypeCadre, eCouleurRGB, -1, 0, 15);
   }

   public static void iCadre(double rXIni, double rYIni, double rXFin, double rYFin, double rEpaisseur, int eTypeCadre, int eCouleurRGB, int eCouleurRGB2) {
      iCadre(rXIni, rYIni, rXFin, rYFin, rEpaisseur, eTypeCadre, eCouleurRGB, eCouleurRGB2, 0, 15);
   }

   public static void iCadre(double rXIni, double rYIni, double rXFin, double rYFin, double rEpaisseur, int eTypeCadre, int eCouleurRGB, int eCouleurRGB2, int eStylePerso) {
      iCadre(rXIni, rYIni, rXFin, rYFin, rEpaisseur, eTypeCadre, eCouleurRGB, eCouleurRGB2, eStylePerso, 15);
   }

   /**
    * Full frame overload. It shares drawFrame with iCadreArrondi.
    */
   public static void iCadre(double rXIni, double rYIni, double rXFin, double rYFin, double rEpaisseur, int eTypeCadre, int eCouleurRGB, int eCouleurRGB2, int eStylePerso, int eTypeCadreSurcharge) {
      WDContexte oContexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[28]);
      try {
         PrintManager.getInstance()
            .drawFrame(rXIni, rYIni, rXFin, rYFin, rEpaisseur, eTypeCadre, eCouleurRGB, eCouleurRGB2, eStylePerso, eTypeCadreSurcharge, -1.0F, -1.0F);
      } catch (ExecutionListener e) {
         WDErreurManager.handleException(e);
      } finally {
         oContexte.fermer();
      }
   }

   public static void iCadreArrondi(double rXIni, double rYIni, double rXFin, double rYFin, double rAngleX, double rAngleY) {
      // Defaults match iCadre (thickness 1.0, type 0, colours 0 and -1), but the style defaults to
      // 0 and there is no override argument.
      iCadreArrondi(rXIni, rYIni, rXFin, rYFin, rAngleX, rAngleY, 1.0F, 0, 0, -1);
   }

   public static void iCadreArrondi(double rXIni, double rYIni, double rXFin, double rYFin, double rAngleX, double rAngleY, double rEpaisseur) {
      iCadreArrondi(rXIni, rYIni, rXFin, rYFin, rAngleX, rAngleY, rEpaisseur, 0, 0, -1);
   }

   public static void iCadreArrondi(double rXIni, double rYIni, double rXFin, double rYFin, double rAngleX, double rAngleY, double rEpaisseur, int eTypeCadre) {
      iCadreArrondi(rXIni, rYIni, rXFin, rYFin, rAngleX, rAngleY, rEpaisseur, eTypeCadre, 0, -1);
   }

   public static void iCadreArrondi(double rXIni, double rYIni, double rXFin, double rYFin, double rAngleX, double rAngleY, double rEpaisseur, int eTypeCadre, int eCouleurRGB) {
      iCadreArrondi(rXIni, rYIni, rXFin, rYFin, rAngleX, rAngleY, rEpaisseur, eTypeCadre, eCouleurRGB, -1);
   }

   public static void iCadreArrondi(double rXIni, double rYIni, double rXFin, double rYFin, double rAngleX, double rAngleY, double rEpaisseur, int eTypeCadre, int eCouleurRGB, int eCouleurRGB2) {
      iCadreArrondi(rXIni, rYIni, rXFin, rYFin, rAngleX, rAngleY, rEpaisseur, eTypeCadre, eCouleurRGB, eCouleurRGB2, 0);
   }

   public static void iCadreArrondi(double rXIni, double rYIni, double rXFin, double rYFin, double rAngleX, double rAngleY, double rEpaisseur, int eTypeCadre, int eCouleurRGB, int eCouleurRGB2, int eStylePerso) {
      WDContexte oContexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[32]);
      try {
         PrintManager.getInstance()
            .drawFrame(rXIni, rYIni, rXFin, rYFin, rEpaisseur, eTypeCadre, eCouleurRGB, eCouleurRGB2, eStylePerso, 0, rAngleX, rAngleY);
      } catch (ExecutionListener e) {
         WDErreurManager.handleException(e);
      } finally {
         oContexte.fermer();
      }
   }

   public static void iEllipse(double rX, double rY, double rRayonX, double rRayonY) {
      // Defaults: thickness 1.0, type 0, background type 0, first colour -1, second colour 0.
      iEllipse(rX, rY, rRayonX, rRayonY, 1.0F, 0, 0, -1, 0);
   }

   public static void iEllipse(double rX, double rY, double rRayonX, double rRayonY, double rEpaisseur) {
      iEllipse(rX, rY, rRayonX, rRayonY, rEpaisseur, 0, 0, -1, 0);
   }

   public static void iEllipse(double rX, double rY, double rRayonX, double rRayonY, double rEpaisseur, int eTypeCadre) {
      iEllipse(rX, rY, rRayonX, rRayonY, rEpaisseur, eTypeCadre, 0, -1, 0);
   }

   public static void iEllipse(double rX, double rY, double rRayonX, double rRayonY, double rEpaisseur, int eTypeCadre, int eTypeFond) {
      iEllipse(rX, rY, rRayonX, rRayonY, rEpaisseur, eTypeCadre, eTypeFond, -1, 0);
   }

   public static void iEllipse(double rX, double rY, double rRayonX, double rRayonY, double rEpaisseur, int eTypeCadre, int eTypeFond, int eCouleurRGB) {
      iEllipse(rX, rY, rRayonX, rRayonY, rEpaisseur, eTypeCadre, eTypeFond, eCouleurRGB, 0);
   }

   public static void iEllipse(double rX, double rY, double rRayonX, double rRayonY, double rEpaisseur, int eTypeCadre, int eTypeFond, int eCouleurRGB, int eCouleurRGB2) {
      WDContexte oContexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[1]);
      try {
         // All nine values reach drawEllipse in the order received. Errors are handled and nothing
         // is returned.
         PrintManager.getInstance()
            .drawEllipse(rX, rY, rRayonX, rRayonY, rEpaisseur, eTypeCadre, eTypeFond, eCouleurRGB, eCouleurRGB2);
      } catch (ExecutionListener e) {
         WDErreurManager.handleException(e);
      } finally {
         oContexte.fermer();
      }
   }

   public static WDObjet iImprimeZone(String pszChaine, double rLargeurZone, double rHauteur, double rXIni, double rEpaisseur) {
      // Defaults: justification 4, with -1 for both the second justification and the end position,
      // which the full overload then replaces.
      return iImprimeZone(pszChaine, rLargeurZone, rHauteur, rXIni, rEpaisseur, 4, -1, -1);
   }

   public static WDObjet iImprimeZone(String pszChaine, double rLargeurZone, double rHauteur, double rXIni, double rEpaisseur, int eJustif) {
      return iImprimeZone(pszChaine, rLargeurZone, rHauteur, rXIni, rEpaisseur, eJustif, -1, -1);
   }

   public static WDObjet iImprimeZone(String pszChaine, double rLargeurZone, double rHauteur, double rXIni, double rEpaisseur, int eJustif, int eJustif2) {
      return iImprimeZone(pszChaine, rLargeurZone, rHauteur, rXIni, rEpaisseur, eJustif, eJustif2, -1);
   }

   public static WDObjet iImprimeZone(String pszChaine, double rLargeurZone, double rHauteur, double rXIni, double rEpaisseur, int eJustif, int eJustif2, int nPos1) {
      WDContexte oContexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[23]);
      try {
         // A negative second justification becomes 1, and a negative end position becomes the
         // string length. So "Total" with defaults prints up to position 5, with 6 as a fixed
         // extra argument. When nPos1 is negative, pszChaine must not be null, because its length
         // is read before printZone runs.
         return new WDEntier4(PrintManager.getInstance().printZone(pszChaine, rLargeurZone, rHauteur, rXIni, rEpaisseur, eJustif, 6, eJustif2 < 0 ? 1 : eJustif2, nPos1 < 0 ? pszChaine.length() : nPos1));
      } catch (ExecutionListener e) {
         WDErreurManager.handleException(e);
         // The returned integer is printZone's result, or the exception's index on failure.
         return new WDEntier4(e.getIndex());
      } finally {
         oContexte.fermer();
      }
   }

   public static WDObjet iImprime() {
      // Prints with an empty file name and the print dialog shown.
      return iImprime("", true);
   }

   public static WDObjet iImprime(String pszNomFichier) {
      return iImprime(pszNomFichier, true);
   }

   public static WDObjet iImprime(String pszNomFichier, boolean afficherBoiteDialogue) {
      WDContexte oContexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[25]);
      try {
         // The mode value is 5 with the dialog and 7 without, because 2 is added when the dialog
         // is suppressed. The second argument true separates this call from iImprimeMot.
         return new WDBooleen(PrintManager.getInstance().print(pszNomFichier, true, 5 + (afficherBoiteDialogue ? 0 : 2)));
      } catch (ExecutionListener e) {
         WDErreurManager.handleException(e);
         return new WDBooleen(e.isFatal());
      } finally {
         oContexte.fermer();
      }
   }

   public static WDBooleen iImprimeMot(String pszStringVDM) {
      return iImprimeMot(pszStringVDM, true);
   }

   public static WDBooleen iImprimeMot(String pszStringVDM, boolean bAfficherBoiteDialogImpression) {
      WDContexte contexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[26]);
      try {
         // The same print call with false as the second argument. The mode here is 1 with the
         // dialog or 3 without.
         return new WDBooleen(PrintManager.getInstance().print(pszStringVDM, false, 1 + (bAfficherBoiteDialogImpression ? 0 : 2)));
      } catch (ExecutionListener e) {
         WDErreurManager.handleException(e);
         return new WDBooleen(e.isFatal());
      } finally {
         contexte.fermer();
      }
   }

   public static void iImprimeImage(WDObjet wdImage, double rX, double rY) {
      // Size 0.0 for width and height, and -1 for the size mode. PrintManager decides what a zero
      // size means.
      iImprimeImage(wdImage, rX, rY, 0.0F, 0.0F, -1);
   }

   public static void iImprimeImage(WDObjet wdImage, double rX, double rY, int nImageSize) {
      iImprimeImage(wdImage, rX, rY, 0.0F, 0.0F, nImageSize);
   }

   public static void iImprimeImage(WDObjet imgChp, double rX, double rY, double rtWidth, double rtHeight) {
      iImprimeImage(imgChp, rX, rY, rtWidth, rtHeight, -1);
   }

   public static void iImprimeImage(WDObjet imgChp, double rL, double rY, double rtWidth, double rtHeight, int nImageSize) {
      WDContexte oContexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[2]);
      try {
         // Passing null instead of an array means no zoom or offset values.
         PrintManager.getInstance().printImage(imgChp, rL, rY, rtWidth, rtHeight, nImageSize, null);
      } catch (ExecutionListener e) {
         WDErreurManager.handleException(e);
      } finally {
         oContexte.fermer();
      }
   }

   public static void iImprimeImage(WDObjet imgChp, double rX, double rY, double rtWidth, double rtHeight, double x, double rZoomY, double rX1, double rY1) {
      iImprimeImage(imgChp, rX, rY, rtWidth, rtHeight, x, rZoomY, rX1, rY1, -1);
   }

   public static void iImprimeImage(WDObjet imgChp, double rX, double rY, double rtWidth, double rtHeight, double x, double rZoomY, double rX1, double rY1, int nImageSize) {
      WDContexte oContexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[2]);
      try {
         // The four extra values are packed into one array in the order received, so printImage
         // sees them as element 0 to 3.
         PrintManager.getInstance().printImage(imgChp, rX, rY, rtWidth, rtHeight, nImageSize, new double[]{x, rZoomY, rX1, rY1});
      } catch (ExecutionListener e) {
         WDErreurManager.handleException(e);
      } finally {
         oContexte.fermer();
      }

   }

   public static WDObjet iDestination(int eDestination) {
      // No printer name is given with the destination.
      return iDestination(eDestination, "");
   }

   public static WDObjet iDestination(int eDestinationImpr, String sNomImpr) {
      WDContexte oContexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[20]);
      try {
         PrintManager.getInstance().setDestination(eDestinationImpr, sNomImpr);
         // Success always returns 1. A PrintException is passed to handleException and its index
         // is returned instead.
         return new WDEntier4(1);
      } catch (PrintException e) {
         WDErreurManager.handleException(e);
         return new WDEntier4(e.getIndex());
      } finally {
         oContexte.fermer();
      }
   }

   public static WDChaine iDernierFichier() {
      // Uses destination type 0 by default.
      return iDernierFichier(0);
   }

   public static WDChaine iDernierFichier(int eTypeDestination) {
      WDContexte oContexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[24]);
      try {
         // There is no catch block, so any exception from getLastFile propagates to the caller
         // once the context is closed.
         return new WDChaine(PrintManager.getInstance().getLastFile());
      } finally {
         oContexte.fermer();
      }
   }

   public static void iFenetreAbandon(boolean bContinuer) {
      // Title and message default to null, and PrintManager receives them as null.
      iFenetreAbandon(bContinuer, null, null);
   }

   public static void iFenetreAbandon(boolean bContinuer, String sTitre) {
      iFenetreAbandon(bContinuer, sTitre, null);
   }

   public static void iFenetreAbandon(boolean bContinuer, String sTitre, String sMessage) {
      WDContexte oContexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[5]);
      try {
         // Stores the cancel-window settings on the singleton. As with iDernierFichier, exceptions
         // are not caught here.
         PrintManager.getInstance().setCancelWindow(bContinuer, sTitre, sMessage);
      } finally {
         oContexte.fermer();
      }
   }

   public static WDObjet iParametre(int eParametre) {
      WDContexte oContexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[21]);
      try {
         // Returns PrintManager's WDObjet unwrapped, so its runtime type depends on the parameter.
         // On failure the exception label is returned as a string.
         return PrintManager.getInstance().getParameter(eParametre);
      } catch (ExecutionListener e) {
         WDErreurManager.handleException(e);
         return new WDChaine(e.getLabel());
      } finally {
         oContexte.fermer();
      }
   }

   public static WDBooleen iParametre(int eParametre, WDObjet wPro) {
      WDContexte oContexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[21]);
      try {
         // Setter form sharing the getter's context slot. The result is setParameter's boolean, or
         // the exception's fatal flag.
         return new WDBooleen(PrintManager.getInstance().setParameter(eParametre, wPro));
      } catch (ExecutionListener e) {
         WDErreurManager.handleException(e);
         return new WDBooleen(e.isFatal());
      } finally {
         oContexte.fermer();
      }
   }

   public static WDChaine iInfoImprimante() {
      // Line mode is on by default.
      return iInfoImprimante(true, 0);
   }

   public static WDChaine iInfoImprimante(boolean bModeLigne) {
      return iInfoImprimante(bModeLigne, 0);
   }

   public static WDChaine iInfoImprimante(boolean bModeLigne, int nNumImprimante) {
      WDContexte contexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[3]);
      try {
         // The flag is inverted before it reaches getPrinterInfo, so line mode true passes false.
         // A PrintException is reported and yields a new WDChaine built with no argument.
         return new WDChaine(PrintManager.getInstance().getPrinterInfo(!bModeLigne));
      } catch (PrintException e) {
         WDErreurManager.reportError(contexte, e.getMessage(), e.getDetail());
         return new WDChaine();
      } finally {
         contexte.fermer();
      }
   }

   public static WDChaine iListeImprimante() {
      // Opens no context and has no error handling, unlike the other methods. The default printer
      // name is wrapped through WDObjetFactory.
      return WDObjetFactory.createChaine(PrintHelper.getDefaultPrinterName());
   }

   static {
      // Each slot is built by passing a literal through toXorChars and then decodeString. The
      // array is published to CONTEXT_NAMES only after all 38 entries are set.
      String[] strings = new String[38];
      strings[0] = decodeString(toXorChars(""));
      strings[1] = decodeString(toXorChars(""));
      strings[2] = decodeString(toXorChars(""));
      strings[3] = decodeString(toXorChars(""));
      strings[4] = decodeString(toXorChars(""));
      strings[5] = decodeString(toXorChars(""));
      strings[6] = decodeString(toXorChars(""));
      strings[7] = decodeString(toXorChars(""));
      strings[8] = decodeString(toXorChars(""));
      strings[9] = decodeString(toXorChars(""));
      strings[10] = decodeString(toXorChars(""));
      strings[11] = decodeString(toXorChars(""));
      strings[12] = decodeString(toXorChars(""));
      strings[13] = decodeString(toXorChars(""));
      strings[14] = decodeString(toXorChars(""));
      strings[15] = decodeString(toXorChars(""));
      strings[16] = decodeString(toXorChars(""));
      strings[17] = decodeString(toXorChars(""));
      strings[18] = decodeString(toXorChars(""));
      strings[19] = decodeString(toXorChars(""));
      strings[20] = decodeString(toXorChars(""));
      strings[21] = decodeString(toXorChars(""));
      strings[22] = decodeString(toXorChars(""));
      strings[23] = decodeString(toXorChars(""));
      strings[24] = decodeString(toXorChars(""));
      strings[25] = decodeString(toXorChars(""));
      strings[26] = decodeString(toXorChars(""));
      strings[27] = decodeString(toXorChars(""));
      strings[28] = decodeString(toXorChars(""));
      strings[29] = decodeString(toXorChars(""));
      strings[30] = decodeString(toXorChars(""));
      strings[31] = decodeString(toXorChars(""));
      strings[32] = decodeString(toXorChars(""));
      strings[33] = decodeString(toXorChars(""));
      strings[34] = decodeString(toXorChars(""));
      strings[35] = decodeString(toXorChars(""));
      strings[36] = decodeString(toXorChars(""));
      strings[37] = decodeString(toXorChars(""));
      CONTEXT_NAMES = strings;
   }

   // Decodes in place with a XOR key that cycles over five values
   private static String decodeString(char[] cArray) {
      // decoded is the same array as cArray, not a copy, so the caller's array is modified. For
      // example, the character at position 7 uses key 7 % 5 = 2, which is 85.
      char[] decoded = cArray;
      int n = decoded.length;
      for (int i = 0; n > i; ++i) {
         char c = decoded[i];
         switch (i % 5) {
            case 0:
               decoded[i] = (char)(c ^ 50);
               break;
            case 1:
               decoded[i] = (char)(c ^ 97);
               break;
            case 2:
               decoded[i] = (char)(c ^ 85);
               break;
            case 3:
               decoded[i] = (char)(c ^ 51);
               break;
            default:
               decoded[i] = (char)(c ^ 102);
         }
      }

      // Interning makes equal context names share one String instance.
      return new String(cArray).intern();
   }

   /**
    * Converts the literal to a char array for decodeString. Only an input of exactly one character
    * is changed here.
    */
   private static char[] toXorChars(String pszChaine) {
      char[] cArray = pszChaine.toCharArray();
      if (cArray.length == 1) {
         // This one character is XORed with 102 here and again with 50 at position 0 of
         // decodeString, so its overall key is 102 ^ 50 = 84.
         cArray[0] = (char)(cArray[0] ^ 102);
      }

      return cArray;
   }
}
