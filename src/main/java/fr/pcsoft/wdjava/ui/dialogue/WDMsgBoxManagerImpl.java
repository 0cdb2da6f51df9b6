/*
 * Shows the runtime's message, confirmation, choice, input, date, time and error dialogs on
 * Android. It uses either an app-defined custom window or AppCompat dialogs built on the current
 * activity. Most native paths build the dialog through createAlertDialog, attach a listener that
 * writes the answer into a shared holder (a WDEntier4, a WDBooleen or a one-element array), and
 * pass it to display. For modal calls, display pumps messages until the dismiss listener ends the
 * loop, so the holder is read only after the user has answered. openCustomDialog and showNative
 * try the custom windows first and return 65536 when they do not take over. Message keys and
 * option names come from the STRINGS table, which the static initializer fills once at class load.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.common.GoogleApiAvailability;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.ResultHolder;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.AppOption;
import fr.pcsoft.wdjava.core.application.ConfigProperties;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.report.ErrorReport;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.DateConstants;
import fr.pcsoft.wdjava.core.types.NumericValue;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.types.WDVariant;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.ReceiverFlags;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.json.JsonUtil;
import org.json.JSONTokener;
import fr.pcsoft.wdjava.telemetry.TelemetryGroup;
import fr.pcsoft.wdjava.telemetry.WDTelemetrie;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowMode;
import fr.pcsoft.wdjava.ui.image.ImageLoader;
import fr.pcsoft.wdjava.ui.text.MarkupConverter;
import fr.pcsoft.wdjava.ui.text.TextMarkup;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.io.File;
import java.io.InputStream;

/**
 * Implements the DialogProvider entry points; for non-modal dialogs the answer is only seen by the
 * listener and its callback, while the method returns at once.
 */
class WDMsgBoxManagerImpl
  extends DialogProvider
{
  /**
   * Preference key under which the last state of the error-report checkbox is stored.
   */
  private static final String PREF_SEND_REPORT;
  /**
   * Preference key holding the project e-mail address that the stored checkbox state belongs to;
   * showError restores the state only when this value still matches.
   */
  private static final String PREF_REPORT_EMAIL;
  /**
   * Read by fixed index everywhere in this class, so each index must stay in step with the
   * assignment order in the static initializer.
   */
  private static final String[] STRINGS;
  
  /**
   * Runs once at class load; PREF_SEND_REPORT, PREF_REPORT_EMAIL and every STRINGS entry are
   * decoded before any method can use them.
   */
  static
  {
    String[] strings = new String[36];
    PREF_SEND_REPORT = decode(toChars(""));
    PREF_REPORT_EMAIL = decode(toChars(""));
    strings[0] = decode(toChars(""));
    strings[1] = decode(toChars(""));
    strings[2] = decode(toChars(""));
    strings[3] = decode(toChars(""));
    strings[4] = decode(toChars(""));
    strings[5] = decode(toChars(""));
    strings[6] = decode(toChars(""));
    strings[7] = decode(toChars(""));
    strings[8] = decode(toChars(""));
    strings[9] = decode(toChars(""));
    strings[10] = decode(toChars(""));
    strings[11] = decode(toChars(""));
    strings[12] = decode(toChars(""));
    strings[13] = decode(toChars(""));
    strings[14] = decode(toChars(""));
    strings[15] = decode(toChars(""));
    strings[16] = decode(toChars(""));
    strings[17] = decode(toChars(""));
    strings[18] = decode(toChars(""));
    strings[19] = decode(toChars(""));
    strings[20] = decode(toChars(""));
    strings[21] = decode(toChars(""));
    strings[22] = decode(toChars(""));
    strings[23] = decode(toChars(""));
    strings[24] = decode(toChars(""));
    strings[25] = decode(toChars(""));
    strings[26] = decode(toChars(""));
    strings[27] = decode(toChars(""));
    strings[28] = decode(toChars(""));
    strings[29] = decode(toChars(""));
    strings[30] = decode(toChars(""));
    strings[31] = decode(toChars(""));
    strings[32] = decode(toChars(""));
    strings[33] = decode(toChars(""));
    strings[34] = decode(toChars(""));
    strings[35] = decode(toChars(""));
    STRINGS = strings;
  }
  
  /**
   * Shows two buttons that share one YesNoClickListener writing into result; result starts at 0,
   * which is what is returned when no activity exists or when a non-modal display returns before
   * any click.
   */
  @Override
  public int showChoiceIndex(String message, int option, WDCallback callback, boolean modal)
  {
    WDEntier4 result = new WDEntier4(0);
    AlertDialog dialog = createAlertDialog(message);
    if (dialog == null) {
      return result.getInt();
    }
    YesNoClickListener listener = new YesNoClickListener(this, result, callback);
    // -1 and -2 are AlertDialog's positive and negative button slots; -3, used elsewhere, is the
    // neutral slot.
    dialog.setButton(-1, MessageFormatter.getMessage(STRINGS[29], new String[0]), listener);
    dialog.setButton(-2, MessageFormatter.getMessage(STRINGS[30], new String[0]), listener);
    display(dialog, modal);
    return result.getInt();
  }
  
  /**
   * Shows the dialog and, when modal, blocks in a nested message loop until the dismiss listener
   * ends it; non-modal calls return right after show().
   */
  private void display(Dialog dialog, boolean modal)
  {
    // A fresh sequence id is shared through a one-element array, so the dismiss listener and
    // pumpMessages refer to the same wait.
    int[] modalIds = { ReceiverFlags.nextSequence() };
    dialog.setOnDismissListener(new MessageDismissListener(this, dialog, modal, modalIds));
    TelemetryGroup monitor;
    // The current window's telemetry monitor is suspended only for modal dialogs while telemetry
    // is enabled, and it is resumed after the loop ends.
    if ((modal) && (WDTelemetrie.getInstance().isEnabled()))
    {
      WDFenetre fenetre = WDAppelContexte.getContexte().getCurrentWindow();
      if (fenetre != null) {
        monitor = fenetre.getMonitor();
      } else {
        monitor = null;
      }
      if (monitor != null) {
        monitor.suspend();
      }
    }
    else
    {
      monitor = null;
    }
    // The dismiss listener is installed before show(), so a dialog dismissed at once still
    // releases the wait.
    dialog.show();
    if (modal)
    {
      // Blocks until the dialog is dismissed
      ReceiverFlags.pumpMessages(0L, modalIds[0], 3, null);
      if (monitor != null) {
        monitor.resume();
      }
    }
  }
  
  /**
   * Custom window first, native AlertDialog as fallback; the answer is the value tied to the
   * clicked button, and an optional input object is edited through an EditText.
   */
  private int showDialogImpl(String message, WDObjet input, String[] labels, int[] values, int validateIndex, int cancelIndex, int icon, String iconPath, int flags, int resourceId, boolean modal, WDCallback callback)
  {
    // Icon codes 1, 2 and 3 become 32, 48 and 64; any other code passes through unchanged.
    int mappedIcon = icon;
    switch (icon)
    {
    case 1: 
      mappedIcon = 32;
      break;
    case 2: 
      mappedIcon = 48;
      break;
    case 3: 
      mappedIcon = 64;
    }
    // The custom window is opened as modal exactly when no callback is given; any result other
    // than 65536 means it handled the request.
    int customResult = openCustomDialog(resourceId, message, labels, values, validateIndex, cancelIndex, mappedIcon, iconPath, input, callback, callback == null);
    if (customResult != 65536) {
      return customResult;
    }
    WDEntier4 result = new WDEntier4(0);
    AlertDialog dialog = createAlertDialog(message);
    if (dialog == null) {
      return result.getInt();
    }
    String text = "";
    // A custom icon image is loaded only when the icon is not one of the three mapped standard
    // codes and a non-empty path is given.
    if ((mappedIcon != 32) && (mappedIcon != 48) && (mappedIcon != 64) && (iconPath != null) && (!iconPath.equals("")))
    {
      Drawable drawable = ImageLoader.getDrawable(iconPath);
      if (drawable != null) {
        dialog.setIcon(drawable);
      }
    }
    // Labels are reformatted in place, so the caller's array holds the formatted text afterwards.
    for (int i = 0; i < labels.length; i++)
    {
      StringBuffer buffer = new StringBuffer();
      StringUtils.formatButtonLabel(labels[i].toString(), buffer);
      labels[i] = buffer.toString();
    }
    // Bit 0 of flags places buttons by validateIndex and cancelIndex; without it, buttons are
    // placed by position.
    boolean customOrder = (flags & 0x1) > 0;
    // AlertDialog has only three button slots, so labels past the third are never shown.
    int count = Math.min(3, labels.length);
    int i = 0;
    while (i < count)
    {
      int buttonType = -2;
      if (!customOrder)
      {
        // The alternate order needs ICE_CREAM_SANDWICH or later and a current window with a
        // positive activity theme id, and it is turned off below JELLY_BEAN for the brand named by
        // STRINGS[27].
        boolean holoOrder = DeviceUtils.isAtLeast(AndroidVersion.ICE_CREAM_SANDWICH);
        WDFenetre fenetre = WDAppelContexte.getContexte().getCurrentWindow();
        if ((fenetre == null) || (fenetre.getIdThemeActivity() <= 0)) {
          holoOrder = false;
        }
        if ((!DeviceUtils.isAtLeast(AndroidVersion.JELLY_BEAN)) && (Build.BRAND.equalsIgnoreCase(STRINGS[27]))) {
          holoOrder = false;
        }
        // With three labels, index 0 goes to negative, 1 to neutral and 2 to positive; with two
        // labels, index 0 is negative and index 1 is positive.
        if (holoOrder) {
          switch (i)
          {
          case 0: 
            buttonType = -2;
            break;
          case 1: 
            if (count <= 2) {
              buttonType = -1;
            } else {
              buttonType = -3;
            }
            break;
          case 2: 
            buttonType = -1;
            break;
          default: 
            buttonType = -2;
          }
        } else {
          // Reverse mapping: with three labels, 0 is positive, 1 neutral and 2 negative; with two
          // labels, 0 is positive and 1 negative.
          switch (i)
          {
          case 0: 
            buttonType = -1;
            break;
          case 1: 
            if (count > 2) {
              buttonType = -3;
            } else {
              buttonType = -2;
            }
            break;
          case 2: 
            buttonType = -2;
            break;
          default: 
            buttonType = -2;
          }
        }
      }
      else if (i == validateIndex)
      {
        buttonType = -1;
      }
      else if (i != cancelIndex)
      {
        buttonType = -3;
      }
      // Buttons without a matching entry in values report 0.
      int value;
      if (i < values.length) {
        value = values[i];
      } else {
        value = 0;
      }
      // The cancel value is stored in advance, so dismissing with back or outside (the dialog is
      // cancelable) returns it; without a cancel button among the shown ones, such a dismissal
      // returns 0.
      if (i == cancelIndex) {
        result.setValeur(value);
      }
      dialog.setButton(buttonType, labels[i], new FixedResultClickListener(this, result, value, callback));
      i++;
    }
    EditText editText = null;
    boolean multiLine;
    // A horizontal layout wraps the EditText so the margins below can be applied.
    if (input != null)
    {
      LinearLayout layout = new LinearLayout(dialog.getContext());
      layout.setOrientation(0);
      editText = new EditText(dialog.getContext());
      editText.setSelectAllOnFocus(true);
      String value = input.getString();
      // The same marker that createAlertDialog turns into a newline decides whether the field is
      // multi-line.
      multiLine = value.contains(STRINGS[25]);
      if (!multiLine) {
        editText.setSingleLine();
      }
      editText.setText(value);
      if (input.checkType(NumericValue.class) != null) {
        // number class, signed, and decimal unless the input is an integer
        editText.setRawInputType((input.checkType(WDEntier4.class) == null ? 8192 : 0) | 2 | 0x1000);
      }
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
      params.setMargins(DimensionUtils.LARGE_SPACING, DimensionUtils.TINY_SPACING, DimensionUtils.SMALL_SPACING, DimensionUtils.LARGE_SPACING);
      layout.addView(editText, params);
      dialog.setView(layout);
    }
    else
    {
      multiLine = false;
    }
    // Non-modal calls return -1 at once; the EditText text is never copied back to input on this
    // path.
    if (!modal)
    {
      display(dialog, false);
      return -1;
    }
    display(dialog, true);
    int clicked = result.getInt();
    // The input is updated only when the clicked value equals the value of the button at
    // validateIndex; for example, with values {1, 2} and validateIndex 0, a click on the first
    // button sets result to 1, matches j = 0, and copies the text.
    if (input != null)
    {
      // Reads values[j] for each shown button, so values must hold at least count entries when an
      // input is given.
      for (int j = 0; j < count; j++)
      {
        if ((values[j] == clicked) && (j == validateIndex))
        {
          if (editText != null) {
            text = editText.getText().toString();
          }
          // Multi-line text goes through restoreLineBreaks before it is stored back.
          input.setValeur(multiLine ? StringUtils.restoreLineBreaks(text) : text);
          break;
        }
      }
      // The soft keyboard is hidden unless focus is still in an EditText of the current activity.
      Activity activity = ActivityProvider.getCurrentActivity();
      if (activity != null)
      {
        View currentFocus = activity.getCurrentFocus();
        if ((currentFocus != null) && ((currentFocus instanceof EditText))) {
          return clicked;
        }
        ViewUtils.hideSoftKeyboard();
      }
      return clicked;
    }
    return clicked;
  }
  
  /**
   * Builds the message from STRINGS[3] with the two arguments and shows details below it, prefixed
   * with STRINGS[2]; it is always modal and has two buttons with separate listeners.
   */
  @Override
  public void reportError(String arg1, String arg2, String details)
  {
    String str = MessageFormatter.getMessage(STRINGS[3], new String[] { arg1, arg2 });
    AlertDialog dialog = createAlertDialog(str);
    if (dialog == null) {
      return;
    }
    dialog.setIconAttribute(android.R.attr.alertDialogIcon);
    dialog.setTitle("");
    dialog.setButton(-2, MessageFormatter.getMessage(STRINGS[0], new String[0]), new DismissClickListener(this));
    dialog.setButton(-1, MessageFormatter.getMessage(STRINGS[1], new String[0]), new OkClickListener(this));
    LinearLayout linearLayout = new LinearLayout(dialog.getContext());
    linearLayout.setPadding(DimensionUtils.LARGE_SPACING + DimensionUtils.EXTRA_INDENT, DimensionUtils.MEDIUM_SPACING, 0, 0);
    linearLayout.setOrientation(0);
    TextView textView = new TextView(dialog.getContext());
    textView.setText(STRINGS[2] + details);
    linearLayout.addView(textView, new LinearLayout.LayoutParams(-2, -2));
    dialog.setView(linearLayout);
    display(dialog, true);
  }
  
  /**
   * Shows a single positive button whose listener receives the callback.
   */
  @Override
  protected void showMessage(String message, WDCallback callback, boolean modal)
  {
    AlertDialog dialog = createAlertDialog(message);
    if (dialog == null) {
      return;
    }
    dialog.setButton(-1, MessageFormatter.getMessage(STRINGS[24], new String[0]), new DismissCallbackListener(this, callback));
    display(dialog, modal);
  }
  
  // Returns 65536 when no custom dialog window took over
  public int openCustomDialog(int resourceId, String message, String[] labels, int[] values, int validateIndex, int cancelIndex, int icon, String iconPath, WDObjet input, WDCallback callback, boolean modal)
  {
    // Used only when the application option keyed by STRINGS[17] is true; otherwise, and whenever
    // a check below fails, 65536 is returned.
    if (ConfigProperties.getBoolean(AppOption.APP, STRINGS[17], false))
    {
      AppManager appManager = AppManager.getInstance();
      // In the background the native path is used unless a launch is needed.
      if ((appManager.isInBackground()) && (!appManager.isLaunchNeeded())) {
        return 65536;
      }
      WDFenetre currentWindow = WDAppelContexte.getContexte().getCurrentWindow();
      // A request made while the custom dialog window is already current falls back to native, so
      // the window never opens on top of itself.
      if ((currentWindow != null) && (currentWindow.getNomFenetre().equals(DialogProvider.CUSTOM_DIALOG_WINDOW))) {
        return 65536;
      }
      WDProjet projet = WDAppelContexte.getContexte().getProjet();
      WDFenetre fenetre = projet.getFenetre(DialogProvider.CUSTOM_DIALOG_WINDOW, false);
      if (fenetre != null)
      {
        WDVariant variant = null;
        // When resourceId is positive, the dialog description is read from that raw resource as
        // JSON, decoded with the charset named by STRINGS[7]; any failure is logged and the
        // description is built from the arguments instead.
        if (resourceId > 0) {
          try
          {
            WDVariant loaded = new WDVariant();
            InputStream stream = AppManager.getInstance().getResources().openRawResource(resourceId);
            loaded.setValeur(JsonUtil.toWDObjet(new JSONTokener(DataConverter.decode(StreamUtils.readAll(stream), STRINGS[7])).nextValue()));
            variant = loaded;
          }
          catch (Exception exception)
          {
            DebugAssertLog.logError(STRINGS[6], exception);
          }
        }
        if (variant == null)
        {
          variant = new WDVariant();
          variant.get(STRINGS[23]).setValeur(message);
          variant.get(STRINGS[19]).setValeur(DataConverter.fromIndex(validateIndex));
          variant.get(STRINGS[8]).setValeur(DataConverter.fromIndex(cancelIndex));
          variant.get(STRINGS[16]).setValeur(icon);
          // Buttons are numbered from 1, and values[i] is read for each label, so values must be
          // at least as long as labels.
          for (int i = 0; i < labels.length; i++)
          {
            variant.get(STRINGS[9]).get(i + 1).get(STRINGS[22]).setValeur(labels[i]);
            variant.get(STRINGS[9]).get(i + 1).get(STRINGS[18]).setValeur(values[i]);
          }
          // A fresh input entry is reset to zero settings and holds the input object itself.
          if (input != null)
          {
            variant.get(STRINGS[21]).get(STRINGS[5]).setValeur(0);
            variant.get(STRINGS[21]).get(STRINGS[16]).setValeur(0);
            variant.get(STRINGS[21]).get(STRINGS[15]).setValeur(1);
            variant.get(STRINGS[21]).get(STRINGS[12]).setValeur(input);
          }
        }
        else if (input != null)
        {
          variant.get(STRINGS[21]).get(STRINGS[12]).setValeur(input);
        }
        else {
          variant.get(STRINGS[21]).razVariable();
        }
        // The title always comes from the window that was current at call time, even for a loaded
        // description.
        variant.get(STRINGS[20]).setValeur(getWindowTitle(currentWindow));
        if (input != null)
        {
          // The edited value is copied back only after a modal open returns, so an input is
          // expected only on the modal path.
          DebugAssertLog.assertTrue(modal, STRINGS[14]);
          // The Boolean type is tested first, so it takes priority over the numeric test; type var
          // 24 sets kind 2 and 25 sets kind 3, each with its own linguistic option and format
          // string, and any other date type leaves the kind already stored.
          if (input.checkType(WDBooleen.class) != null) {
            variant.get(STRINGS[21]).get(STRINGS[16]).setValeur(5);
          } else if (input.checkType(NumericValue.class) != null) {
            variant.get(STRINGS[21]).get(STRINGS[16]).setValeur(1);
          } else {
            DateConstants dateType = input.checkType(DateConstants.class);
            if (dateType != null)
            {
              int typeVar = ((WDObjet)dateType).getTypeVar();
              switch (typeVar)
              {
              case 24: 
                variant.get(STRINGS[21]).get(STRINGS[16]).setValeur(2);
                variant.get(STRINGS[21]).get(STRINGS[13]).setValeur(projet.getOptionLinguistique(0, 0).toString());
                variant.get(STRINGS[21]).get(STRINGS[4]).setValeur(STRINGS[10]);
                break;
              case 25: 
                variant.get(STRINGS[21]).get(STRINGS[16]).setValeur(3);
                variant.get(STRINGS[21]).get(STRINGS[13]).setValeur(projet.getOptionLinguistique(1, 0).toString());
                variant.get(STRINGS[21]).get(STRINGS[4]).setValeur(STRINGS[11]);
              }
            }
          }
        }
        if (callback != null) {
          fenetre.ajouterEcouteurFenetre(new CallbackWindowListener(this, callback));
        }
        // Non-modal opens as a child window and returns -1; the result then reaches only the
        // window listener.
        if (!modal)
        {
          fenetre.ouvre(WindowMode.FILLE, new WDObjet[] { variant });
          return -1;
        }
        fenetre.ouvre(WindowMode.MODALE, new WDObjet[] { variant });
        // The input receives whatever the window left in the input entry, and the return value is
        // the window's returned value.
        if (input != null) {
          input.setValeur(variant.get(STRINGS[21]).get(STRINGS[12]));
        }
        return fenetre.getValeurRenvoyee().getInt();
      }
    }
    return 65536;
  }
  
  @Override
  public WDDate formatDate(WDDate date, String title)
  {
    // A null date is replaced by a new WDDate before its fields are read.
    if (date == null) {
      date = new WDDate();
    }
    WDDate[] dates = new WDDate[1];
    // The month is passed minus one because the picker counts months from 0; dates[0] stays null
    // unless the date-set listener stores a value, so a cancelled picker returns null.
    display(new DatePickerWithTitle(this, ActivityProvider.getCurrentActivity(), new DateSetListener(this, dates), date.getYear(), date.getMonth() - 1, date.getDay(), title), true);
    return dates[0];
  }
  
  /**
   * Returns null only when no activity is available; otherwise it returns a cancelable dialog with
   * the message and, when a window is current, its title.
   */
  private AlertDialog createAlertDialog(String message)
  {
    // The marker STRINGS[25] in the message becomes a real line break.
    String text = StringUtils.replace(message, STRINGS[25], "\n");
    Activity activity = getActivity();
    DebugAssertLog.assertNotNull(activity, STRINGS[26]);
    if (activity == null) {
      return null;
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    WDFenetre fenetre = WDAppelContexte.getContexte().getCurrentWindow();
    if (fenetre != null)
    {
      String title = getWindowTitle(fenetre);
      CharSequence sequence = title;
      // An empty window title is replaced by a single space before it is set.
      if (title.equals(""))
      {
        title = " ";
        sequence = title;
      }
      builder.setTitle(TextMarkup.isMarkup(title) ? MarkupConverter.toCharSequence(title) : sequence);
    }
    // Messages shorter than 15 characters are right-padded with spaces; for example, a 4-character
    // message gets 11 spaces to reach 15.
    builder.setMessage(text.length() < 15 ? StringUtils.padRight(text, 15, " ") : text);
    builder.setCancelable(true);
    return builder.create();
  }
  
  /**
   * Modal variant: blocks until a button is chosen and returns that button's value.
   */
  @Override
  public int showObjectDialog(String message, WDObjet input, String[] labels, int[] values, int validateIndex, int cancelIndex, int icon, String iconPath, int flags, int resourceId)
  {
    return showDialogImpl(message, input, labels, values, validateIndex, cancelIndex, icon, iconPath, flags, resourceId, true, null);
  }
  
  @Override
  public WDHeure formatTime(WDHeure time, boolean is24Hour, String title)
  {
    // A null time is replaced by a new WDHeure; times[0] stays null unless the time-set listener
    // stores a value.
    if (time == null) {
      time = new WDHeure();
    }
    WDHeure[] times = new WDHeure[1];
    display(new TitledTimePickerDialog(this, ActivityProvider.getCurrentActivity(), new TimeSetListener(this, times), time.getHour(), time.getMinute(), is24Hour, title), true);
    return times[0];
  }
  
  /**
   * Same pattern as showChoiceIndex but with a Boolean holder, which stays false when no activity
   * exists or the call is non-modal.
   */
  @Override
  public boolean showConfirm(String message, int option, WDCallback callback, boolean modal)
  {
    WDBooleen result = new WDBooleen(false);
    AlertDialog dialog = createAlertDialog(message);
    if (dialog == null) {
      return result.getBoolean();
    }
    BooleanClickListener listener = new BooleanClickListener(this, result, callback);
    dialog.setButton(-1, MessageFormatter.getMessage(STRINGS[24], new String[0]), listener);
    dialog.setButton(-2, MessageFormatter.getMessage(STRINGS[28], new String[0]), listener);
    display(dialog, modal);
    return result.getBoolean();
  }
  
  // Returns 65536 when no custom window took over
  @Override
  protected final int showNative(int code, String message, int option, WDFenetre window, WDCallback callback, boolean modal)
  {
    if (ConfigProperties.getBoolean(AppOption.APP, STRINGS[17], false))
    {
      AppManager appManager = AppManager.getInstance();
      if ((!appManager.isInBackground()) || (appManager.isLaunchNeeded()))
      {
        // A null window falls back to the current window, and only that window's title is passed
        // on.
        if (window == null) {
          window = WDAppelContexte.getContexte().getCurrentWindow();
        }
        WDFenetre currentWindow = WDAppelContexte.getContexte().getCurrentWindow();
        // No re-entry: a request made while the notice window is current goes native.
        if ((currentWindow != null) && (currentWindow.getNomFenetre().equals(DialogProvider.CUSTOM_NOTICE_WINDOW))) {
          return 65536;
        }
        WDFenetre fenetre = WDAppelContexte.getContexte().getProjet().getFenetre(DialogProvider.CUSTOM_NOTICE_WINDOW, false);
        if (fenetre != null)
        {
          String title = DialogProvider.getInstance().getWindowTitle(window);
          fenetre.ajouterEcouteurFenetre(new WindowResultListener(this, callback, code));
          if (modal)
          {
            fenetre.ouvre(WindowMode.MODALE, new WDObjet[] { new WDChaine(title), new WDChaine(message), new WDEntier4(code), new WDEntier4(option) });
            return fenetre.getValeurRenvoyee().getInt();
          }
          fenetre.ouvre(WindowMode.FILLE, new WDObjet[] { new WDChaine(title), new WDChaine(message), new WDEntier4(code), new WDEntier4(option) });
          return -1;
        }
      }
    }
    return 65536;
  }
  
  @Override
  public void showDeferred(String message, WDCallback callback, boolean modal)
  {
    AlertDialog dialog = createAlertDialog(message);
    if (dialog == null) {
      return;
    }
    dialog.setButton(-1, MessageFormatter.getMessage(STRINGS[24], new String[0]), new DismissCallbackListener(this, callback));
    display(dialog, modal);
  }
  
  /**
   * Shows a plain list and returns the chosen index, or -1 when the list is dismissed without a
   * choice.
   */
  @Override
  public int countLabels(String[] items)
  {
    int[] selected = { -1 };
    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityProvider.getCurrentActivity());
    builder.setItems(items, new ItemChoiceListener(this, selected));
    display(builder.create(), true);
    return selected[0];
  }
  
  /**
   * Non-cancelable dialog offering to send the error report; the checkbox state and the project
   * e-mail are handed to the button listener.
   */
  @Override
  public void showError(ErrorReport report)
  {
    Activity activity = getActivity();
    DebugAssertLog.assertNotNull(activity, STRINGS[26]);
    if (activity == null) {
      return;
    }
    AlertDialog dialog = new AlertDialog.Builder(activity).create();
    Context context = dialog.getContext();
    String appName = AppManager.getInstance().getAppName();
    dialog.setMessage(MessageFormatter.getMessage(STRINGS[31], new String[] { appName }));
    dialog.setCancelable(false);
    LinearLayout linearLayout = new LinearLayout(context);
    linearLayout.setPadding(DimensionUtils.MEDIUM_SPACING + DimensionUtils.EXTRA_INDENT, DimensionUtils.MEDIUM_SPACING, 0, 0);
    linearLayout.setOrientation(0);
    CheckBox checkBox = new CheckBox(context);
    linearLayout.addView(checkBox, new LinearLayout.LayoutParams(-2, -2));
    AppManager appManager = AppManager.getInstance();
    SharedPreferences preferences = appManager.getAppPreferences();
    String email = appManager.getProjectInfo().getAdresseEmail();
    // The stored checkbox state is reused only when it exists and was saved for the same e-mail;
    // otherwise the box starts checked exactly when the project has an e-mail address.
    if ((preferences.contains(PREF_SEND_REPORT)) && (email.equals(preferences.getString(PREF_REPORT_EMAIL, ""))))
    {
      checkBox.setChecked(preferences.getBoolean(PREF_SEND_REPORT, false));
    }
    else
    {
      checkBox.setChecked(!StringUtils.isEmpty(email));
    }
    String str1 = MessageFormatter.getMessage(STRINGS[35], new String[0]);
    String str2 = MessageFormatter.getMessage(STRINGS[34], new String[0]);
    String str3 = STRINGS[33];
    // The placeholder STRINGS[33] must occur in the STRINGS[35] message; it is replaced by the
    // STRINGS[34] text, and only that range becomes the clickable report span.
    int i = str1.indexOf(str3);
    SpannableString spannableString = new SpannableString(str1.substring(0, i) + str2 + str1.substring(i + str3.length()));
    // 33 is Spannable's SPAN_EXCLUSIVE_EXCLUSIVE, and the movement method set below is what makes
    // the span react to taps.
    spannableString.setSpan(new ErrorReportSpan(this, report, context), i, i + str2.length(), 33);
    TextView textView = new TextView(context);
    textView.setMovementMethod(LinkMovementMethod.getInstance());
    textView.setText(spannableString);
    linearLayout.addView(textView, new LinearLayout.LayoutParams(-2, -2));
    dialog.setView(linearLayout);
    dialog.setButton(-1, MessageFormatter.getMessage(STRINGS[32], new String[0]), new ErrorReportClickListener(this, checkBox, report, email, appName, dialog));
    display(dialog, true);
  }
  
  /**
   * Three buttons share one listener; result stays 0 when no activity exists or the call is
   * non-modal.
   */
  @Override
  protected int showIndexed(String message, int option, WDCallback callback, boolean modal)
  {
    WDEntier4 result = new WDEntier4(0);
    AlertDialog dialog = createAlertDialog(message);
    if (dialog == null) {
      return result.getInt();
    }
    ThreeButtonClickListener listener = new ThreeButtonClickListener(this, result, callback);
    dialog.setButton(-1, MessageFormatter.getMessage(STRINGS[29], new String[0]), listener);
    dialog.setButton(-2, MessageFormatter.getMessage(STRINGS[30], new String[0]), listener);
    dialog.setButton(-3, MessageFormatter.getMessage(STRINGS[28], new String[0]), listener);
    display(dialog, modal);
    return result.getInt();
  }
  
  /**
   * Alerts use exactly the same dialog as showMessage.
   */
  @Override
  protected void showAlert(String message, WDCallback callback, boolean modal)
  {
    showMessage(message, callback, modal);
  }
  
  /**
   * Asserts the calling thread first; a missing or finishing activity is replaced by the blank
   * activity instance.
   */
  private static final Activity getActivity()
  {
    ReceiverFlags.checkThread();
    Activity activity = ActivityProvider.getActivity();
    if (activity != null)
    {
      if (!activity.isFinishing()) {
        return activity;
      }
      return WDActivite.BlankActivity.getInstance();
    }
    return WDActivite.BlankActivity.getInstance();
  }
  
  /**
   * Returns false when Google Play services gives no dialog for the error code; otherwise it shows
   * that dialog modally and returns the holder, which is preset to TRUE and read after dismissal.
   */
  @Override
  public boolean isButtonAvailable(int errorCode, String message)
  {
    Activity activity = getActivity();
    DebugAssertLog.assertNotNull(activity, STRINGS[26]);
    if (activity == null) {
      return false;
    }
    ResultHolder holder = new ResultHolder<>();
    holder.set(Boolean.TRUE);
    Dialog errorDialog = GoogleApiAvailability.getInstance().getErrorDialog(activity, errorCode, 0, new CancelClickListener(this, holder));
    if (errorDialog == null) {
      return false;
    }
    display(errorDialog, true);
    return (Boolean)holder.get();
  }
  
  @Override
  public void showObjectDialogAsync(String message, WDObjet input, String[] labels, int[] values, int validateIndex, int cancelIndex, int icon, String iconPath, int flags, int resourceId, WDCallback callback)
  {
    showDialogImpl(message, input, labels, values, validateIndex, cancelIndex, icon, iconPath, flags, resourceId, false, callback);
  }
  
  /**
   * Static forwarder to closeBlankActivity for callers outside this class.
   */
  static void access$000(WDMsgBoxManagerImpl impl, Context context)
  {
    impl.closeBlankActivity(context);
  }
  
  /**
   * Finishes the blank activity only when the context is that activity or a ContextWrapper whose
   * direct base is it; null is ignored.
   */
  final void closeBlankActivity(Context context)
  {
    if (context == null) {
      return;
    }
    if (((context instanceof WDActivite.BlankActivity)) || (((context instanceof ContextWrapper)) && ((((ContextWrapper)context).getBaseContext() instanceof WDActivite.BlankActivity)))) {
      WDActivite.BlankActivity.finishInstance();
    }
  }
  
  /**
   * The option is ignored, and the message is always shown modally without a callback.
   */
  @Override
  public void logMessage(String message, int option)
  {
    showMessage(message, null, true);
  }
  
  // XOR-decodes a string with a five-byte repeating key
  private static String decode(char[] chars)
  {
    int length = chars.length;
    char k;
    // Character j uses key byte j % 5, so characters 0 and 5 use the same key; the array passed in
    // is overwritten.
    for (int j = 0; length > j; j++)
    {
      k = chars[j];
      switch (j % 5)
      {
      case 0: 
        k = (char)(k ^ 0x62);
        break;
      case 1: 
        k = (char)(k ^ 0x5D);
        break;
      case 2: 
        k = (char)(k ^ 0x3D);
        break;
      case 3: 
        k = (char)(k ^ 0x1A);
        break;
      default: 
        k = (char)(k ^ 0x20);
      }
      chars[j] = k;
    }
    // Interned, so equal decoded values share one String instance.
    return new String(chars).intern();
  }
  
  /**
   * A single-character value gets an extra XOR with 0x20 before decode applies its key; longer
   * values pass through unchanged.
   */
  private static char[] toChars(String value)
  {
    char[] chars = value.toCharArray();
    if (chars.length == 1) {
      chars[0] = ((char)(chars[0] ^ 0x20));
    }
    return chars;
  }
  
  /**
   * Returns 1 for any kind and files, without touching them.
   */
  @Override
  public int transferFiles(DialogFactory kind, File source, File destination)
  {
    return 1;
  }
  
  /**
   * Returns null for any message and value.
   */
  @Override
  public WDObjet evaluate(String message, WDObjet value)
  {
    return null;
  }
  
  /**
   * Returns null for any kind and arguments, as do the two overloads below.
   */
  @Override
  public String buildMessage(DialogFactory kind, String path, String file, String filter, String title)
  {
    return null;
  }
  
  @Override
  public String buildMessageWithCode(DialogFactory kind, String path, String file, String filter, String title, String extension, int options)
  {
    return null;
  }
  
  @Override
  public String buildTitledMessage(DialogFactory kind, String path, String file, String filter, String title, String extension, int options)
  {
    return null;
  }
}
