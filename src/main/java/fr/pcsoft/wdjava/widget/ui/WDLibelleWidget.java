/*
 * Shows a label inside a widget window. Instead of using a TextView, text, colour and font changes
 * are written as calls into the RemoteViews owned by the parent WDFenetreWidget. getRemoteViews
 * and getClasseWidgetProvider cast parentWindow to WDFenetreWidget, so the label must sit in such
 * a window, and that window must be opened before any setter that uses getRemoteViews runs. Font,
 * alignment, ellipsis, animation, position and size properties are reported as unsupported through
 * WidgetUtils.
 */
package fr.pcsoft.wdjava.widget.ui;

import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.libelle.AbstractLabel;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.widget.WidgetUtils;

public class WDLibelleWidget extends AbstractLabel implements IWDChampWidget {
   /**
    * Decoded once at class load and passed to RemoteViews.setInt as the method name for the
    * background colour in both background setters.
    */
   private static final String backgroundMethodName = decodeChars(stringToChars(""));

   @Override
   protected void appliquerTransparent() {
      // A text colour of 0 is fully transparent as ARGB, which hides the text without clearing it.
      this.getRemoteViews().setTextColor(this.getViewId(), 0);
   }

   @Override
   protected void appliquerCouleur(int couleur) {
      // The text colour goes through ColorUtils.toColor, while the background uses
      // ColorUtils.toBackgroundColor.
      this.getRemoteViews().setTextColor(this.getViewId(), fr.pcsoft.wdjava.ui.utils.ColorUtils.toColor(couleur));
   }

   @Override
   protected void appliquerCouleurFond(int couleur) {
      this.getRemoteViews().setInt(this.getViewId(), backgroundMethodName, fr.pcsoft.wdjava.ui.utils.ColorUtils.toBackgroundColor(couleur));
   }

   @Override
   public String getTexteAffiche() {
      // Returns libelleText, the same field setLibelle sends to the widget, so the reported text
      // matches what was pushed.
      return this.libelleText;
   }

   @Override
   protected void appliquerCouleurFondTransparent() {
      // Sends 0 through the same setInt method as appliquerCouleurFond, giving a fully transparent
      // background.
      this.getRemoteViews().setInt(this.getViewId(), backgroundMethodName, 0);
   }

   /**
    * Each font, alignment, ellipsis and animation property only reports through
    * WidgetUtils.unsupportedProperty; the getters then return null.
    */
   @Override
   public WDChaine getPoliceNom() {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_POLICENOM, this);
      return null;
   }

   @Override
   public WDBooleen getPoliceGras() {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_POLICEGRAS, this);
      return null;
   }

   @Override
   public void setPoliceGras(boolean value) {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_POLICEGRAS, this);
   }

   @Override
   public WDEntier4 getPoliceTaille() {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_POLICETAILLE, this);
      return null;
   }

   @Override
   public void setPoliceTaille(int value) {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_POLICETAILLE, this);
   }

   @Override
   public WDBooleen getPoliceItalique() {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_POLICEITALIQUE, this);
      return null;
   }

   @Override
   public void setPoliceItalique(boolean value) {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_POLICEITALIQUE, this);
   }

   @Override
   public WDBooleen getPoliceSoulignee() {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_POLICESOULIGNEE, this);
      return null;
   }

   @Override
   public void setPoliceSoulignee(boolean value) {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_POLICESOULIGNEE, this);
   }

   @Override
   public WDBooleen getPoliceBarree() {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_POLICEBARREE, this);
      return null;
   }

   @Override
   public void setPoliceBarree(boolean value) {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_POLICEBARREE, this);
   }

   @Override
   public void setPoliceNom(String nom) {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_POLICENOM, this);
   }

   @Override
   public WDEntier4 getCadrageVertical() {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_CADRAGEVERTICAL, this);
      return null;
   }

   @Override
   public void setCadrageVertical(int value) {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_CADRAGEVERTICAL, this);
   }

   @Override
   public WDEntier4 getCadrageHorizontal() {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_CADRAGEHORIZONTAL, this);
      return null;
   }

   @Override
   public void setCadrageHorizontal(int value) {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_CADRAGEHORIZONTAL, this);
   }

   @Override
   public WDEntier4 getEllipse() {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_ELLIPSE, this);
      return null;
   }

   @Override
   public void setEllipse(int value) {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_ELLIPSE, this);
   }

   @Override
   public WDBooleen getAnimation() {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_ANIMATION, this);
      return null;
   }

   @Override
   public void setAnimation(boolean value) {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_ANIMATION, this);
   }

   @Override
   public WDBooleen getAnimationInitiale() {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_ANIMATIONINITIALE, this);
      return null;
   }

   @Override
   public void setAnimationInitiale(boolean value) {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_ANIMATIONINITIALE, this);
   }

   /**
    * Size, state and position properties are handled the same way: report, and for getters return
    * null.
    */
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
   public WDEntier4 getLargeurMin() {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_LARGEURMIN, this);
      return null;
   }

   @Override
   public void setLargeurMin(int value) {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_LARGEURMIN, this);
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
   public WDEntier4 getYInitial() {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_YINITIAL, this);
      return null;
   }

   @Override
   public void setYInitial(int value) {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_YINITIAL, this);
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
   public WDEntier4 getLargeurMax() {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_LARGEURMAX, this);
      return null;
   }

   @Override
   public void setLargeurMax(int value) {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_LARGEURMAX, this);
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
   public WDEntier4 getY() {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_Y, this);
      return null;
   }

   @Override
   public void setY(int value) {
      WidgetUtils.unsupportedProperty(EWDPropriete.PROP_Y, this);
   }

   @Override
   public void setLibelle(String libelle) {
      // The parent setter runs first and the widget receives libelleText rather than the raw
      // argument, so whatever AbstractLabel stores is what gets displayed.
      super.setLibelle(libelle);
      this.getRemoteViews().setTextViewText(this.getViewId(), this.libelleText);
   }

   @Override
   public RemoteViews getRemoteViews() {
      // The label keeps no RemoteViews of its own. The cast throws ClassCastException if the
      // parent is another window type, and the result is null until the parent's ouvre has run.
      return ((WDFenetreWidget)this.parentWindow).getRemoteViews();
   }

   protected void setStyleLibelle(int couleur, int couleurFond, FontImpl police, int param4, int param5, int param6, int param7) {
      // Colour and background go through setCouleur and setCouleurFond, then the font writes
      // itself into the RemoteViews for this view id. The last four int arguments are not used,
      // and police must not be null.
      this.setCouleur(couleur);
      this.setCouleurFond(couleurFond);
      police.applyToRemoteViews(this.getRemoteViews(), this.getViewId());
   }

   @Override
   public final TextView getCompLibelle() {
      // No real TextView exists for a widget label, so the shared placeholder is returned, and the
      // container and main view getters return the same object.
      return WidgetUtils.EMPTY_VIEW;
   }

   @Override
   public View getCompConteneur() {
      return this.getCompLibelle();
   }

   @Override
   public View getCompPrincipal() {
      return this.getCompLibelle();
   }

   @Override
   public Class getClasseWidgetProvider() {
      // Delegates to the parent window, with the same cast requirement as getRemoteViews.
      return ((WDFenetreWidget)this.parentWindow).getClasseWidgetProvider();
   }

   @Override
   public int getViewId() {
      // Always 0; setLibelle, the colour setters and the font step all target this id.
      return 0;
   }

   // XOR-decodes an obfuscated string with a 5-byte key
   private static String decodeChars(char[] chars) {
      int length = chars.length;
      char current;
      int key;

      // The loop's update clause writes each XORed char back into the input array, changing it in
      // place before the interned String is built.
      for (int index = 0; length > index; chars[index++] = (char)(current ^ key)) {
         current = chars[index];
         int position = index % 5;
         if (position != 0) {
            if (position != 1) {
               if (position != 2) {
                  if (position != 3) {
                     key = 10;
                  } else {
                     key = 53;
                  }
               } else {
                  key = 77;
               }
            } else {
               key = 25;
            }
         } else {
            key = 102;
         }
      }

      return new String(chars).intern();
   }

   private static char[] stringToChars(String text) {
      char[] chars = text.toCharArray();
      // Only a one-char input has its char XORed before decoding; inputs of any other length pass
      // through as the plain char array.
      if (chars.length == 1) {
         int first = chars[0];
         chars[0] = (char)(10 ^ first);
      }

      return chars;
   }
}
