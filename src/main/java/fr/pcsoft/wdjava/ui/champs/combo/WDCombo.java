/*
 * Builds a dropdown selection field on a ComboSpinner and wires a ComboPopupAdapter as its popup
 * listener. After initialisation it reaches the Spinner's internal ListPopupWindow through
 * reflection. This lets it set the list selector colour and, on each touch down, cap the dropdown
 * height to a whole number of items that fit on screen. Three properties routed through
 * ComboPropertyOrdinalMap go to a lazily created ComboStyleHandler or are refused. The border and
 * button styles are kept in package fields that the spinner reads while drawing, and release
 * clears them together with the popup, paint and validator.
 */
package fr.pcsoft.wdjava.ui.champs.combo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.bitmap.BitmapLoader;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.cadre.DrawableCadre;
import fr.pcsoft.wdjava.ui.champs.AbstractListChamp;
import fr.pcsoft.wdjava.ui.champs.ChampDisplay;
import fr.pcsoft.wdjava.ui.champs.ItemRenderer;
import fr.pcsoft.wdjava.ui.champs.NamedItem;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.theme.ThemeHelper;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.lang.reflect.Field;

/**
 * Cette classe permet de créer une zone de saisie déroulante.<br />
 * <br />
 * Cette classe permet de créer une zone de saisie avec une liste de valeur possible, déroulante, utilisant une ListBox.<br />
 * En effet, la combo et la ListBox sont basées sur le même conteneur.
 */
public class WDCombo extends AbstractListChamp
    implements ComboListControl {
  private static final int            DEFAULT_FLAG      = 0;
  /**
   * Text built at class load and used by index: 0 is formatted by getNomType, 1 is the message
   * raised when property case 2 is set, 2 is the log tag, and 3 is the Spinner field name looked
   * up in terminerInitialisation.
   */
  private static final String[]       STRINGS           = new String[]{decodeChars(toKeyChars("")),
                                                                       decodeChars(toKeyChars("")),
                                                                       decodeChars(toKeyChars("")),
                                                                       decodeChars(toKeyChars(""))};
  /**
   * ComboSpinner subtracts this pixel width from the right edge to place the button and centres
   * the arrow inside it.
   */
  public static final int             BUTTON_WIDTH      = DimensionUtils.toPixelsInt(22.0F, 2);      //Mettre en dur la largeur du bouton
  static final int                    ARROW_SIZE        = DimensionUtils.DP_7;                              //Dimension dp

  /**
   * Set by appliquerCadreInterne for non-drawable frames and read by ComboSpinner.dispatchDraw;
   * buttonFrame and arrowColor come from setStyleBouton.
   */
  Border                        borderFrame       = null;
  Border                        buttonFrame       = null;
  int                           arrowColor        = Color.BLACK;

  /**
   * Stays null if the reflective lookup fails and after release; setupSelector and onTouch then
   * skip their popup work.
   */
  private ListPopupWindow       popupWindow       = null;
  Paint                         arrowPaint        = null;
  private ChampDisplay validator   = null;


  public WDCombo() {
    super();
    styleFlags.setFlag(3);
  }

  @Override
  public void terminerInitialisation() {
    super.terminerInitialisation();
    try {
      // Récupération de la popupWindow associée au spinner (à l'insu du plein gré de Google)
      Field f = Spinner.class.getDeclaredField(STRINGS[3]);
      f.setAccessible(true);
      popupWindow = (ListPopupWindow) f.get(mainView);
    }
    catch (Exception e) {
      DebugAssertLog.logError(WDCombo.STRINGS[2], e);
    }
    setupSelector();
  }

  @Override
  public boolean setTailleChamp(int w, int h, int globalDisplaySize) {
    boolean success = super.setTailleChamp(w, h, globalDisplaySize);
    // The offset depends on the view's height, so it is applied only when the superclass accepted
    // the new size.
    if (success && DeviceUtils.isAtLeastVersion(AndroidVersion.JELLY_BEAN) && isMaterialDesign()) {
      // décalage du listprompt sous le champ edit
      ((Spinner) mainView).setDropDownVerticalOffset(ViewUtils.getEffectiveHeight(mainView));
    }
    return success;
  }

  @Override
  public void setLibelle(String libelle) {
    super.setLibelle(libelle);
    String trimmed = libelle.trim();
    String prompt = trimmed.endsWith("") ? trimmed.substring(0, trimmed.length() - 1) : trimmed;
    ((Spinner) mainView).setPrompt(prompt);
  }

  @Override
  public WDObjet getProp(final EWDPropriete prop) {
    // The ordinal map reduces the property to a case: 1 reads the validator's text, 2 always reads
    // false, 3 reads the mandatory flag, and any other property goes to the superclass.
    switch (ComboPropertyOrdinalMap.ordinalMap[prop.ordinal()]) {
      case 1:
        return new WDChaine(getInputValidator().getTextValue(false));
      case 2:
        return new WDBooleen(false);
      case 3:
        return new WDBooleen(getInputValidator().isMandatory());
      default:
        return super.getProp(prop);
    }

  }

  @Override
  protected void setupSelector() {
    // Uses the colour held in attribute 3 of the selection style; nothing happens until both it
    // and the popup exist, which is why onStyleChange calls this again.
    ApplicationContext ctx = (ApplicationContext) selectionStyle.getAttribute(3);
    if (ctx != null && popupWindow != null) {
      popupWindow.setListSelector(new ColorDrawable(ctx.getArgb()));
    }
  }

  @Override
  protected void appliquerCadreInterne(fr.pcsoft.wdjava.ui.cadre.Border cadreInterne) {
    // A drawable frame becomes the spinner background with matching horizontal padding, unless
    // ThemeHelper reports the resource as a theme resource, in which case the view is left
    // untouched.
    if (cadreInterne instanceof DrawableCadre) {
      DrawableCadre cd = (DrawableCadre) cadreInterne;
      String res = cd.getResourceName();
      int padding = cd.getPadding();
      if (!ThemeHelper.hasThemePrefix(res, getFenetreMere())) {
        Drawable d = null;
        // An empty resource name loads nothing, so the background is cleared.
        if (!res.equals("")) {
          d = BitmapLoader.loadDrawableDefault(res);
        }
        if (d != null) {
          mainView.setBackgroundDrawable(d);
          mainView.setPadding(padding + 0, 0, padding + 0, 0);
        }
        else {
          mainView.setBackgroundDrawable(null);
        }
      }
    }
    else {
      //Simple cadre linéaire
      borderFrame = cadreInterne;
      // The background must be cleared because ComboSpinner paints borderFrame only when the view
      // has no background drawable.
      mainView.setBackgroundDrawable(null);
      mainView.setPadding(0, 0, 0, 0);
    }
  }

  @Override
  protected AdapterView creerComposantPrincipal() {
    // The listener is attached here, so every popup opening focuses the spinner and shows the
    // keyboard.
    ComboSpinner spinner = new ComboSpinner(this, ActivityProvider.getCurrentActivity());
    spinner.setListener(new ComboPopupAdapter(this));
    return spinner;
  }

  @Override
  public void setPropBooleen(final EWDPropriete type, final boolean bool) {
    // Only case 3 is handled and returns; cases 1, 2 and unmapped properties fall through to the
    // superclass.
    switch (ComboPropertyOrdinalMap.ordinalMap[type.ordinal()]) {
      case 1:
      case 2:
      default:
        break;
      case 3:
        getInputValidator().setMandatory(bool);
        return;
    }
    super.setPropBooleen(type, bool);
  }

  @Override
  public void setPropString(EWDPropriete prop, String valeur) {
    // Case 1 stores the text in the validator and returns; every other case, 2 included, reaches
    // the superclass.
    switch (ComboPropertyOrdinalMap.ordinalMap[prop.ordinal()]) {
      case 1:
        getInputValidator().setTextValue(valeur);
        return;
      case 2:
    }
    super.setPropString(prop, valeur);
  }

  @Override
  public void setProp(EWDPropriete prop, WDObjet valeur) {
    // Case 2 raises an error carrying the property name and stores nothing; cases 1 and 3 are
    // converted and passed to the typed setters.
    switch (ComboPropertyOrdinalMap.ordinalMap[prop.ordinal()]) {
      case 1:
        setPropString(prop, valeur.getString());
        break;
      case 2:
        WDErreurManager.raiseError(MessageFormatter.getFormattedString(STRINGS[1], prop.getNom()));
        break;
      case 3:
        setPropBooleen(prop, valeur.getBoolean());
        break;
      default:
        super.setProp(prop, valeur);
        break;
    }
  }

  @Override
  public boolean restaurerValeur() {
    boolean b = super.restaurerValeur();
    // The PCode call runs only when the superclass reports a restored value.
    if (b)
      appelPCode(33);
    return b;
  }

  @Override
  public ChampDisplay getInputValidator() {
    // Created on first use; release resets and drops it, so the next call builds a fresh handler.
    if (validator == null) {
      validator = new ComboStyleHandler(this, this);
    }
    return validator;
  }

  @Override
  protected void onStyleChange() {
    super.onStyleChange();
    setupSelector();
  }

  @Override
  public boolean isCombo() {
    return true;
  }

  @Override
  public void getPosition(int position) throws WDException {
  }

  @Override
  protected boolean isMultiselection() {
    return false;
  }

  @Override
  public Object creerItem(String title, String imagePath) {
    return new NamedItem(this, title, imagePath);
  }

  @Override
  protected ItemRenderer creerRenderer(Context context) {
    return new ComboItemRenderer(this, context);
  };

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    if (itemClickListener != null) {
      itemClickListener.onItemClick(adapterView, view, position, id);
    }
    super.onItemClick(adapterView, view, position, id);
  }

  @Override
  public String getNomType() {
    return MessageFormatter.getFormattedMessage(STRINGS[0], new String[0]);
  }

  @Override
  public void onValueChanged() {
    super.onValueChanged();
    // The spinner is repositioned only when it disagrees with selectedIndex. The binding manager
    // is then told about the model index, which is skipped for a negative index, meaning no
    // selection. Revalidation runs in every case.
    if (mainView.getSelectedItemPosition() != selectedIndex) {
      positionnerSurIndice(selectedIndex);
      if (bindingManager != null && selectedIndex >= 0) {
        int adapterIndex = convertirIndiceVueVersModele(selectedIndex);
        bindingManager.updateItemRange(adapterIndex, adapterIndex, true);
      }
    }
    getInputValidator().revalidate();
  }

  @Override
  public void deroule() {
    // Going through performClick also runs ComboSpinner's item refresh and popup listener, just as
    // a tap would.
    mainView.performClick();
  }

  @Override
  public void enroule() {
  }

  @Override
  public void setFirstVisibleElement(int itemPosition) {
    ((Spinner) mainView).setSelection(itemPosition, false);
  }

  protected void setStyleBouton(Border borderType, int color) {
    buttonFrame = borderType;
    arrowColor = ColorUtils2.resolveColor(color);
  }

  @Override
  public void onNightModeChange() {
    super.onNightModeChange();
    notifyDataSetChanged(); //Indispensable pour que le NightMode change "en live" les couleurs des éléments de la liste déroulante.
  }

  @Override
  public boolean onTouch(View v, MotionEvent me) {
    switch (me.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        if (popupWindow != null) {

          int[] location = new int[2];
          // On récupère l'emplacement de la combo dans l'écran
          mainView.getLocationOnScreen(location);

          // On calcule un seuil en dessous duquel on supposera que le clavier n'est plus affiché
          DisplayMetrics metrics = new DisplayMetrics();
          ((Activity) mainView.getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
          // This runs on touch down, ahead of the click that opens the dropdown. It starts from
          // the space above the combo, takes the space below when that exceeds half of it, removes
          // a margin, and rounds down to whole items. For example, screen 1920, top 1200 and
          // height 100 give 620 below and 1200 above. Since 620 > 600 the space below is used, a
          // 10 px margin leaves 610, and 100 px items give 600. Eight items need 800, so the
          // height is capped at 600; otherwise WRAP_CONTENT is set.
          int threshold = metrics.heightPixels - (location[1] + mainView.getHeight());
          int lastGoodThreshold = location[1];
          if (threshold > lastGoodThreshold / 2) { //Clavier semble affiché
            lastGoodThreshold = threshold;
          }
          lastGoodThreshold -= DimensionUtils.DP_5; //Petite marge afin de préserver la visibilité totale de la DropDownWindow
          int itemHeight = (Integer) itemStyle.getAttribute(10);
          int dropDownHeight = (int) Math.floor(lastGoodThreshold / (double) itemHeight) * itemHeight;
          if (getItemCount() * itemHeight > dropDownHeight) { //Si la liste n'est pas entièrement contenue dans la hauteur max autorisée, alors on spécifie une hauteur
            popupWindow.setHeight(dropDownHeight); //Limiter la taille totale de la DropDownWindow au quotient du nombre d'éléments affichables
          }                                                  //de la liste déroulante (/!\ le gain c'est qu'il n'y a pas d'item tronqué :)
          else {                                            //Sinon, conserver le réglage de hauteur d'origine et laisser le système scroller comme prévu
            popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
          }
        }
        break;
    }
    return super.onTouch(v, me);
  }

  private static String decodeChars(final char[] cipher) {
    final int length = cipher.length;
    final char[] plain = cipher;
    for (int i = 0; length > i; ++i) {
      switch (i % 5) {
        case 0:
          plain[i] = (char) (plain[i] ^ (char) 19);
          break;
        case 1:
          plain[i] = (char) (plain[i] ^ (char) 102);
          break;
        case 2:
          plain[i] = (char) (plain[i] ^ (char) 114);
          break;
        case 3:
          plain[i] = (char) (plain[i] ^ (char) 47);
          break;
        case 4:
          plain[i] = (char) (plain[i] ^ (char) 12);
          break;
        default:
      }
    }
    return new String(plain).intern();
  }

  private static char[] toKeyChars(final String s) {
    final char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] = (char) (chars[0] ^ 12);
    }
    return chars;
  }

  @Override
  public AbsListView getListView() {
    return null;
  }

  @Override
  public void release() {
    // Each border is released before being dropped, and the validator is reset so it holds no
    // state for this combo.
    super.release();
    if (borderFrame != null) {
      borderFrame.release();
      borderFrame = null;
    }
    if (buttonFrame != null) {
      buttonFrame.release();
      buttonFrame = null;
    }
    popupWindow = null;
    arrowPaint = null;
    if (validator != null) {
      validator.reset();
      validator = null;
    }
  }

}
