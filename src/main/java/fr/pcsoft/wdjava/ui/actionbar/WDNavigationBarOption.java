/*
 * One option of a navigation bar, holding a label, an icon name and an internal window name.
 * Before attach binds the option to a bar and a MenuItem, label and icon changes are only stored.
 * After attach, setLibelle retitles the item and setImage reloads the icon through the bar's
 * action bar. The label and image properties go from setProp through setPropString to those
 * setters, and every other property is passed up to ElementUi. Reading or writing the option's
 * value raises an error.
 */
package fr.pcsoft.wdjava.ui.actionbar;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.Application;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.ElementUi;

public class WDNavigationBarOption extends ElementUi {
   // Chaînes masquées, décodées au chargement de la classe
   private static final String[] STRINGS = {decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars(""))};

   private String label = "",
            icon = null,
            internalWindowName = null;
   private WDNavigationBar navigationBar = null;
   /**
    * Set by attach; its item id is the option's index in the bar.
    */
   private MenuItem menuItem = null;

   public final int getIndex() {
      // Gives -1 before attach and after release, because menuItem is null then.
      return menuItem != null ? menuItem.getItemId() : -1;
   }

   @Override
   public void release() {
      super.release();
      // The chained assignment sets all three strings to null.
      internalWindowName = label = icon = null;
      navigationBar = null;
      menuItem = null;
   }

   @Override
   public void setImage(String _sImage) {
      icon = _sImage;
      // The icon is shown at once only if the option is attached; otherwise attach applies it
      // later.
      applyIcon();
   }

   @Override
   protected void setPropString(EWDPropriete _propriete, String _sValue) {
      switch (_propriete) {
         case PROP_LIBELLE:
            setLibelle(_sValue);
            break;
         case PROP_IMAGEOPTION:
            setImage(_sValue);
            break;
         default:
            super.setPropString(_propriete, _sValue);
      }
   }

   private void applyIcon() {
      if (navigationBar != null && menuItem != null) {
         Drawable d = navigationBar.getActionBar().getIconDrawable(icon);
         menuItem.setIcon(d);
      }
   }

   @Override
   public void setProp(EWDPropriete _propriete, WDObjet _oValue) {
      switch (_propriete) {
         case PROP_LIBELLE:
         case PROP_IMAGEOPTION:
            // Both properties are turned into strings, so setProp and setPropString end in the
            // same setters.
            setPropString(_propriete, _oValue.getString());
            break;
         default:
            super.setProp(_propriete, _oValue);
            break;
      }
   }

   @Override
   public String getName() {
      return "";
   }

   /**
    * Stores both values without touching any menu item. addOption later reads the label as the
    * item title, and attach applies the icon.
    */
   protected void setLibelleEtImage(String _sLibelle, String _sImage) {
      label = _sLibelle;
      icon = _sImage;
   }

   @Override
   public boolean isEvaluable() {
      return false;
   }

   final void attach(WDNavigationBar _navigationBar, MenuItem _menuItem) {
      // The assertion only reports a repeated attach; the fields below are still overwritten.
      DebugAssertLog.assertNull(menuItem, STRINGS[6]); // On tente une seule fois l'attachement d'une option à un item de menu
      navigationBar = _navigationBar;
      menuItem = _menuItem;
      // The title already came from getLabel when addOption created the item, so attach only has
      // to apply the icon.
      applyIcon();
   }

   @Override
   public void setLibelle(String _sLibelle) {
      label = _sLibelle;
      // Before attach, the label is only stored.
      if (menuItem != null)
         menuItem.setTitle(label);
   }

   @Override
   public String getNomType() {
      return MessageFormatter.getFormattedMessage(STRINGS[2], new String[0]);
   }

   @Override
   public WDObjet getValeur() {
      // The option has no value of its own (isEvaluable is false), so reading it raises an error
      // and returns null.
      WDErreurManager.raiseError(new String[]{
            MessageFormatter.getFormattedString(STRINGS[1], this.getNomType()),
            MessageFormatter.getFormattedString(STRINGS[0], this.getNomType())
      });
      return null;
   }

   protected void setFenetreInterne(String _sNomFenetreAAfficher) {
      internalWindowName = _sNomFenetreAAfficher;
   }

   public final String getLabel() {
      return label;
   }

   @Override
   public WDObjet getProp(EWDPropriete _propriete) {
      switch (_propriete) {
         case PROP_LIBELLE:
            return new WDChaine(getLabel());
         case PROP_IMAGEOPTION:
            return new WDChaine(getIcon());
         default:
            return super.getProp(_propriete);
      }
   }

   @Override
   public void setValeur(WDObjet _value) {
      // Assigning a value is rejected in the same way, with a message built from the name and the
      // type name.
      WDErreurManager.raiseError(new String[]{
            MessageFormatter.getFormattedString(STRINGS[5], this.getNomType()),
            MessageFormatter.getFormattedString(STRINGS[3], this.getName(), this.getNomType()) + " "
                  + MessageFormatter.getFormattedString(STRINGS[4], new String[0])
      });
   }

   public final String getIcon() {
      return icon;
   }

   @Override
   public Application getElementProjet() {
      // Gives null before attach and after release.
      return navigationBar != null ? navigationBar.getElementProjet() : null;
   }

   public final String getFIName() {
      // The internal window name is only stored by setFenetreInterne and returned here.
      return internalWindowName;
   }

   /**
    * Works like the bar's decode with its own keys; the fall-through gives positions 2 and 3 the
    * same key.
    */
   private static String decode(char[] _chars) {
      for (int i = 0; i < _chars.length; i++) {
         // Clé XOR selon la position du caractère
         int nKey;
         switch (i % 5) {
            case 0:
               nKey = 114;
               break;
            case 1:
               nKey = 117;
               break;
            case 2:
            case 3:
               nKey = 14;
               break;
            default:
               nKey = 16;
               break;
         }
         _chars[i] = (char) (_chars[i] ^ nKey);
      }
      return new String(_chars).intern();
   }

   private static char[] toChars(String _s) {
      char[] chars = _s.toCharArray();
      if (chars.length == 1) {
         // Only input of exactly one character gets this extra XOR before decode runs.
         chars[0] ^= 0x10;
      }
      return chars;
   }

}
