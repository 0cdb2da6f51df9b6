/*
 * Presents a Material BottomNavigationView as a bar element that belongs to a WDActionBar. Options
 * are added up to five, and each one becomes a menu item whose id and order equal its position in
 * the list, so an item id, a list index and the zero-based value are the same number. Selections
 * made on the view are passed to the action bar with a flag that says whether the tap should be
 * suppressed. selectOption sets that flag around a selection made from code. getValeur and
 * setValeur convert between the one-based external value and that zero-based index.
 */
package fr.pcsoft.wdjava.ui.actionbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.BaseElement;

import java.util.ArrayList;
import java.util.List;

public class WDNavigationBar extends BaseElement implements BottomNavigationView.OnNavigationItemSelectedListener, BottomNavigationView.OnNavigationItemReselectedListener {

   // Chaînes masquées, décodées au chargement de la classe
   private static final String[] STRINGS = {decode(toChars("")), decode(toChars(""))};

   private BottomNavigationView bottomNav;
   private WDActionBar actionBar;
   private List<WDNavigationBarOption> options;
   /**
    * True while selectOption is running with _nExecuteTap false; onNavigationItemSelected reads it
    * and passes it on to the action bar.
    */
   private boolean suppressSelection = false;


   public WDNavigationBar(Context _context, WDActionBar _parent) {
      bottomNav = new BottomNavigationView(_context);
      bottomNav.setOnNavigationItemSelectedListener(this);
      bottomNav.setOnNavigationItemReselectedListener(this);
      bottomNav.setLabelVisibilityMode(BottomNavigationView.LABEL_VISIBILITY_LABELED);
      actionBar = _parent;
      // The capacity of 5 matches the limit that addOption enforces.
      options = new ArrayList<WDNavigationBarOption>(5);
      applyBackgroundColor(actionBar.getBackgroundColor());
   }

   @Override
   public void setValeur(WDObjet _value) {
      // The external value is one-based. For example, value 3 selects index 2 without running the
      // tap, and an out-of-range result is ignored by selectOption.
      selectOption(DataConverter.toZeroBased(_value.getInt()), false);
   }

   final void applyColors(ColorStateList _textColors, boolean _iconColors) {
      bottomNav.setItemTextColor(_textColors);
      // Passing null as the icon tint list lets the icons keep their own colours instead of taking
      // the text colours.
      bottomNav.setItemIconTintList(_iconColors ? _textColors : null);
   }

   @Override
   protected void applyState(int _nState) {
      /* On ne fait rien - Non applicable */
   }

   @Override
   public String getNomType() {
      return MessageFormatter.getFormattedMessage(STRINGS[0], new String[0]);
   }

   @Override
   public boolean isEvaluable() {
      return true;
   }

   @Override
   protected boolean isGroupable() {
      return false;
   }

   final WDActionBar getActionBar() {
      return actionBar;
   }

   public final int getOptionCount() {
      return options.size();
   }

   final void addOption(WDNavigationBarOption _option) {
      int nCount = getOptionCount();
      // La barre accepte au plus 5 options
      DebugAssertLog.assertLess(nCount, 5L, STRINGS[1]);
      if (nCount < 5) {
         // The item id and the order both take the list index, for example 2 for the third option.
         // This lets getOptionAt map a MenuItem id straight back to its option.
         int nIndex = options.size();
         options.add(_option);
         _option.attach(this, bottomNav.getMenu().add(Menu.NONE, nIndex, nIndex, _option.getLabel()));
      }
   }

   @Override
   public void release() {
      super.release();
      bottomNav = null;
      actionBar = null;

      // The null check makes a second release skip the list, which was already cleared and
      // dropped.
      if (options != null) {
         for (WDNavigationBarOption o : options) {
            o.release();
         }
         options.clear();
         options = null;
      }
   }

   public final WDNavigationBarOption getOptionAt(int nIndex) {
      // Returns null instead of throwing for a negative or too-large index, which covers item ids
      // that match no option.
      return nIndex < 0 || nIndex >= getOptionCount() ? null : options.get(nIndex);
   }

   /**
    * Sélectionne une option de la barre, éventuellement sans déclencher le TAP.
    *
    * @param _nIndex       (<b>E</b>) - Index (base 0) de l'option à sélectionner
    * @param _nExecuteTap  (<b>E</b>) - Lance le TAP (true) ou non (false).
    */
   public final void selectOption(int _nIndex, boolean _nExecuteTap) {
      if (_nIndex >= 0 && _nIndex < getOptionCount()) {
         // The previous flag is saved and restored in finally, so a nested call, or an exception
         // thrown by setSelectedItemId, leaves the outer value intact.
         boolean bSuppressSelectEvent = suppressSelection;
         suppressSelection = !_nExecuteTap;
         try {
            // BottomNavigationView calls onNavigationItemSelected from within this call, and that
            // is why the flag has to be set before it and restored after it.
            bottomNav.setSelectedItemId(_nIndex);
         } finally {
            suppressSelection = bSuppressSelectEvent;
         }
      }
   }

   void applyBackgroundColor(int _nColor) {
      // A colour of -2 leaves the current background unchanged; any other value, 0 included, is
      // applied.
      if (_nColor != -2) {
         bottomNav.setBackgroundColor(_nColor);
      }
   }

   @Override
   public boolean onNavigationItemSelected(MenuItem item) {
      // The item id is the list index that addOption gave the item.
      WDNavigationBarOption o = getOptionAt(item.getItemId());
      if (o != null) {
         actionBar.onNavigationOptionSelected(o, suppressSelection);
         // Returning true lets the view mark the item as selected; returning false for an unknown
         // id keeps the previous selection.
         return true;
      }
      return false;
   }

   @Override
   public void onNavigationItemReselected(MenuItem item) {
      // On ne fait rien
   }

   final View getBottomNavigationView() {
      return bottomNav;
   }

   @Override
   public WDObjet getValeur() {
      // The zero-based item id becomes the external value, so id 0 is returned as 1.
      return new WDEntier4(DataConverter.toOneBased(getSelectedOptionIndex()));
   }

   public final int getSelectedOptionIndex() {
      return bottomNav.getSelectedItemId();
   }

   /**
    * Rewrites the array in place by XOR-ing each character with a key chosen from its position
    * modulo 5, then returns the interned string.
    */
   private static String decode(char[] _chars) {
      for (int i = 0; i < _chars.length; i++) {
         // Clé XOR selon la position du caractère
         int nKey;
         switch (i % 5) {
            case 0:
               nKey = 13;
               break;
            case 1:
               nKey = 5;
               break;
            case 2:
               nKey = 72;
               break;
            case 3:
               nKey = 43;
               break;
            default:
               nKey = 28;
               break;
         }
         _chars[i] = (char) (_chars[i] ^ nKey);
      }
      return new String(_chars).intern();
   }

   private static char[] toChars(String _s) {
      char[] chars = _s.toCharArray();
      // Only input of exactly one character gets this extra XOR before decode runs.
      if (chars.length == 1) {
         chars[0] ^= 0x1c;
      }
      return chars;
   }
}
