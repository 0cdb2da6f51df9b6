/*
 * Runs a window as a home-screen widget. Instead of a live view tree, ouvre builds a RemoteViews
 * from the layout given by getWidgetLayoutId, and display changes are routed into it. ouvre must
 * run first, because estOuverte, getRemoteViews, afficherErreur and the colour setters all depend
 * on the RemoteViews it creates. Opening passes through the base window's open, the lifecycle
 * steps and a code call, with an open check before each later stage; a pending WidgetUtils error
 * shows the error label instead. Position, size, image, menu and title-bar features are either
 * no-ops or reported as unsupported, and ferme passes close errors upward by throwing.
 */
package fr.pcsoft.wdjava.widget.ui;

import android.view.View;
import android.widget.RemoteViews;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.erreur.report.ErrorReport;
import fr.pcsoft.wdjava.core.erreur.report.ErrorReportBuilder;
import fr.pcsoft.wdjava.core.exceptions.WindowClosedException;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.fenetre.AbstractWindow;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowOpenParameters;
import fr.pcsoft.wdjava.widget.WidgetUtils;

public abstract class WDFenetreWidget extends AbstractWindow implements IWDChampWidget {
   /**
    * Two strings decoded once at class load. Entry 0 is passed to RemoteViews.setInt as the name
    * of the method that receives the background colour. Entry 1 is the message pattern for the
    * error label in afficherErreur.
    */
   private static final String[] viewMethodNames = {decodeChars(stringToChars("")), decodeChars(stringToChars(""))};
   /**
    * Assigned only in ouvre and null until then. Its presence is what estOuverte reports, and
    * labels of this window write into it through getRemoteViews.
    */
   private RemoteViews remoteViews = null;

   @Override
   protected void appliquerTitreFenetre(String titre) {
   }

   @Override
   protected void appliquerCouleurFond(int couleur) {
      // Needs ouvre to have run, because getRemoteViews returns null before that. The colour is
      // converted with ColorUtils.toBackgroundColor and recorded as a setInt call on the view
      // given by getViewId.
      this.getRemoteViews().setInt(this.getViewId(), viewMethodNames[0], fr.pcsoft.wdjava.ui.utils.ColorUtils.toBackgroundColor(couleur));
   }

   @Override
   protected void appliquerCouleur(int couleur) {
   }

   @Override
   protected void applyState(int etat) {
   }

   @Override
   public boolean isHardwareAccelerated() {
      return false;
   }

   @Override
   public void afficherPremierPlan() {
   }

   /**
    * Called from executerTraitement for code 1140; it does nothing here, and a subclass can
    * override it to react to that code.
    */
   protected void trtMiseAJourWidget() {
   }

   @Override
   public void iconise() {
   }

   @Override
   public void installerChamp(fr.pcsoft.wdjava.ui.champs.FieldContainer champ) {
   }

   @Override
   protected WDObjet executerTraitement(int traitement) {
      // Code 1140 is handled locally and returns null; every other code goes on to AbstractWindow.
      switch (traitement) {
         // widget update request
         case 1140:
            this.trtMiseAJourWidget();
            return null;
         default:
            return super.executerTraitement(traitement);
      }
   }

   @Override
   protected void appliquerCouleurFondTransparent() {
      // Same setInt call as appliquerCouleurFond, but with 0, which as an ARGB value is fully
      // transparent.
      this.getRemoteViews().setInt(this.getViewId(), viewMethodNames[0], 0);
   }

   @Override
   public boolean isAvecBarreDeTitre() {
      return false;
   }

   @Override
   public void maximise() {
   }

   @Override
   public void restaure() {
   }

   @Override
   protected void appliquerTransparent() {
   }

   @Override
   public fr.pcsoft.wdjava.ui.menu.OptionMenu chercherOptionMenu(String nom) {
      return null;
   }

   @Override
   public boolean isChampFocusable() {
      return false;
   }

   @Override
   public void setNightMode(boolean nightMode) {
   }

   @Override
   public Object getSupport() {
      // The RemoteViews serves as the window's support object, so this returns null before ouvre.
      return this.remoteViews;
   }

   @Override
   public ChampControl getPremierChamp() {
      return null;
   }

   @Override
   public void setBloqueTouchEvent(boolean bloque) {
   }

   @Override
   public View getCompConteneur() {
      // Both view getters return the shared WidgetUtils.EMPTY_VIEW because the widget has no live
      // views, so callers get a placeholder rather than null.
      return WidgetUtils.EMPTY_VIEW;
   }

   @Override
   public View getCompPrincipal() {
      return WidgetUtils.EMPTY_VIEW;
   }

   @Override
   public boolean isMaximisee() {
      return false;
   }

   @Override
   public boolean isIgnoreModeNuit() {
      return false;
   }

   @Override
   public RemoteViews getRemoteViews() {
      return this.remoteViews;
   }

   @Override
   public void ouvre(WindowOpenParameters parametres) {
      // Creating the RemoteViews first makes estOuverte return true for the rest of the opening
      // and gives afficherErreur a target to write into.
      this.remoteViews = new RemoteViews(AppManager.getInstance().getContext().getPackageName(), this.getWidgetLayoutId());
      // 8 is View.GONE and 0 is View.VISIBLE, so the gauge is hidden and the window layout shown
      // before anything else runs.
      this.remoteViews.setViewVisibility(this.getJaugeId(), 8);
      this.remoteViews.setViewVisibility(this.getFenetreLayoutId(), 0);
      // When WidgetUtils already holds an error, the window is not opened at all; the error is
      // wrapped in a timestamped report and shown on the error label.
      if (WidgetUtils.hasError()) {
         this.afficherErreur(new ErrorReportBuilder().setTime(System.currentTimeMillis()).setError(WidgetUtils.getError()).build());
      } else {
         super.ouvre(parametres);
         this.onCreateWindow();
         // Each estOuverte check guards the next stage in case an earlier one changed the window's
         // state, so later steps run only while the window still counts as open.
         if (this.estOuverte()) {
            super.created = true;

            // A WDException from init, load or start closes the window with that exception. When
            // the close succeeds, ferme rethrows it, so ouvre ends there.
            try {
               this.lifecycle.init();
               this.lifecycle.load();
               this.lifecycle.start();
            } catch (WDException exception) {
               this.ferme(false, false, exception);
            }

            if (this.estOuverte()) {
               this.restaurerValeur();
               this.ouvertureFenetre();
               try {
                  // The code call gets the same close-and-rethrow handling as the lifecycle steps.
                  this.appelPCode(14);
               } catch (WDException exception) {
                  this.ferme(false, false, exception);
               }

               this.initialized = true;
               // runAutoProc runs only if the window is still open after every earlier stage.
               if (this.estOuverte()) {
                  this.runAutoProc();
               }
            }
         }
      }
   }

   @Override
   public boolean ferme(boolean isInBackground, boolean isModifyValidation, WDException error) {
      // The current window is read before super.ferme because the later comparison needs the value
      // from before the close.
      fr.pcsoft.wdjava.core.context.WDContexte contexte = WDAppelContexte.getContexte();
      fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre fenetreCourante = contexte.getCurrentWindow();
      // When the base close succeeds, the widget is marked inactive and AppManager is told. Then a
      // given error is rethrown, a background close of the current window throws
      // WindowClosedException, and otherwise true is returned. A refused close returns false and
      // throws nothing.
      if (super.ferme(isInBackground, isModifyValidation, error)) {
         this.active = false;
         AppManager.getInstance().onWindowClosed(error);
         if (error != null) {
            throw error;
         } else {
            if (isInBackground && fenetreCourante == this) {
               throw new WindowClosedException(this);
            } else {
               return true;
            }
         }
      } else {
         return false;
      }
   }

   @Override
   public boolean estOuverte() {
      // Open means only that ouvre has created the RemoteViews.
      return this.remoteViews != null;
   }

   @Override
   public String getNomGabarit() {
      return "";
   }

   /**
    * Image, geometry, state, background image, right-click and context-menu properties do not
    * apply to a widget. Each setter only reports through WidgetUtils.unsupportedProperty, and each
    * getter reports and then returns null, so callers must handle null.
    */
   @Override
   public void setImage(String image) {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_IMAGE, this);
   }

   @Override
   public WDChaine getImage() {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_IMAGE, this);
      return null;
   }

   @Override
   public WDEntier4 getLargeurInitiale() {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_LARGEURINITIALE, this);
      return null;
   }

   @Override
   public void setLargeurInitiale(int value) {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_LARGEURINITIALE, this);
   }

   @Override
   public WDEntier4 getLargeur() {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_LARGEUR, this);
      return null;
   }

   @Override
   public void setLargeur(int value) {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_LARGEUR, this);
   }

   @Override
   public WDEntier4 getEtatInitial() {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_ETATINITIAL, this);
      return null;
   }

   @Override
   public void setEtatInitial(int value) {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_ETATINITIAL, this);
   }

   @Override
   public WDEntier4 getY() {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_Y, this);
      return null;
   }

   @Override
   public void setY(int value) {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_Y, this);
   }

   @Override
   public WDEntier4 getHauteurMax() {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_HAUTEURMAX, this);
      return null;
   }

   @Override
   public void setHauteurMax(int value) {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_HAUTEURMAX, this);
   }

   @Override
   public WDEntier4 getHauteur() {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_HAUTEUR, this);
      return null;
   }

   @Override
   public void setHauteur(int value) {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_HAUTEUR, this);
   }

   @Override
   public WDEntier4 getXInitial() {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_XINITIAL, this);
      return null;
   }

   @Override
   public void setXInitial(int value) {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_XINITIAL, this);
   }

   @Override
   public WDEntier4 getLargeurMax() {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_LARGEURMAX, this);
      return null;
   }

   @Override
   public void setLargeurMax(int value) {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_LARGEURMAX, this);
   }

   @Override
   public WDEntier4 getHauteurInitiale() {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_HAUTEURINITIALE, this);
      return null;
   }

   @Override
   public void setHauteurInitiale(int value) {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_HAUTEURINITIALE, this);
   }

   @Override
   public WDEntier4 getEtat() {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_ETAT, this);
      return null;
   }

   @Override
   public void setEtat(int value) {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_ETAT, this);
   }

   @Override
   public WDEntier4 getHauteurMin() {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_HAUTEURMIN, this);
      return null;
   }

   @Override
   public void setHauteurMin(int value) {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_HAUTEURMIN, this);
   }

   @Override
   public WDEntier4 getX() {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_X, this);
      return null;
   }

   @Override
   public void setX(int value) {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_X, this);
   }

   @Override
   public WDChaine getImageFond() {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_IMAGEFOND, this);
      return null;
   }

   @Override
   public void setImageFond(String image) {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_IMAGEFOND, this);
   }

   @Override
   public WDChaine getClicDroit() {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_CLICDROIT, this);
      return null;
   }

   @Override
   public void setClicDroit(String clicDroit) {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_CLICDROIT, this);
   }

   @Override
   public WDEntier4 getLargeurMin() {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_LARGEURMIN, this);
      return null;
   }

   @Override
   public void setLargeurMin(int value) {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_LARGEURMIN, this);
   }

   @Override
   public WDChaine getMenuContextuel() {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_MENUCONTEXTUEL, this);
      return null;
   }

   @Override
   public void setMenuContextuel(WDObjet menu) {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_MENUCONTEXTUEL, this);
   }

   @Override
   public WDEntier4 getYInitial() {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_YINITIAL, this);
      return null;
   }

   @Override
   public void setYInitial(int value) {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_YINITIAL, this);
   }

   /**
    * Subclasses supply the resource ids. The widget layout is inflated by ouvre, the window layout
    * and gauge have their visibility switched, and the error label receives the error text.
    */
   protected abstract int getFenetreLayoutId();

   protected abstract int getJaugeId();

   protected abstract int getLibErreurId();

   protected abstract int getWidgetLayoutId();

   /**
    * Needs the RemoteViews from ouvre. It hides the window layout, fills the error label from
    * viewMethodNames[1] formatted with no arguments, and shows the label. A click on the label
    * fires an intent built from the report message and the widget provider class, and
    * WidgetUtils.updateWidget then pushes the changes.
    */
   public final void afficherErreur(ErrorReport erreur) {
      RemoteViews views = this.getRemoteViews();
      views.setViewVisibility(this.getFenetreLayoutId(), 8);
      views.setTextViewText(
         this.getLibErreurId(),
         MessageFormatter.format(
            viewMethodNames[1], new String[0]
         )
      );
      views.setViewVisibility(this.getLibErreurId(), 0);
      views.setOnClickPendingIntent(this.getLibErreurId(), WidgetUtils.createErrorIntent(erreur.getMessage(), this.getClasseWidgetProvider()));
      WidgetUtils.updateWidget(this, false);
   }

   /**
    * Gauge, screenshot and GFI calls are no-ops or return false or null, since a widget window has
    * none of these.
    */
   @Override
   public void masquerJauge() {
   }

   @Override
   public void afficherJauge(String message, int valeur, int maximum) {
   }

   @Override
   public void changerCouleurJauge(int couleur) {
   }

   @Override
   public android.widget.ProgressBar getProgressBar() {
      return null;
   }

   @Override
   public boolean captureEcran() {
      return false;
   }

   @Override
   public boolean getGFI() {
      return false;
   }

   @Override
   public void setGFI(boolean gfi) {
      return;
   }

   @Override
   public void activerGFI() {
   }

   @Override
   public void desactiverGFI() {
   }

   @Override
   public int getViewId() {
      // Always 0; appliquerCouleurFond and appliquerCouleurFondTransparent pass this id to setInt.
      return 0;
   }

   // XOR-decodes an obfuscated string with a 5-byte key
   private static String decodeChars(char[] chars) {
      int length = chars.length;
      char current;
      int key;

      // The loop's update clause writes each XORed char back into the same array, so the input
      // array is changed in place. Interning the result lets equal strings share one instance.
      for (int index = 0; length > index; chars[index++] = (char)(current ^ key)) {
         current = chars[index];
         int position = index % 5;
         if (position != 0) {
            if (position != 1) {
               if (position != 2) {
                  if (position != 3) {
                     key = 7;
                  } else {
                     key = 122;
                  }
               } else {
                  key = 83;
               }
            } else {
               key = 99;
            }
         } else {
            key = 108;
         }
      }

      return new String(chars).intern();
   }

   private static char[] stringToChars(String text) {
      char[] chars = text.toCharArray();
      // Only a one-char input has its char XORed before decoding; inputs of any other length are
      // returned as the plain char array.
      if (chars.length == 1) {
         int first = chars[0];
         chars[0] = (char)(7 ^ first);
      }

      return chars;
   }
}
