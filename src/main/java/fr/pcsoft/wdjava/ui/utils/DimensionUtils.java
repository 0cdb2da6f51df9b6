package fr.pcsoft.wdjava.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.utils.DeviceModel;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.platform.compat.HardwareAccelerationManager;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.lang.reflect.Field;

/**
 * Utility class for dimension calculations and UI metrics
 */
@SuppressWarnings("SameParameterValue")
public class DimensionUtils {
  // Units of measurement constants
  /** no conversion – the natural identifier */
  public static final int UNIT_PX = 1;
  /** the density-independent identifier*/
  public static final int UNIT_DP = 2;
  /** point <=> 1/72th of an inch <=> 1/72th of 25,4mm */
  public static final int UNIT_PT = 3;
  /** the scale-independent identifier */
  public static final int UNIT_SP = 4;
  /** 1 millimeter = 0.0393700787 inch (official conversion) */
  public static final int UNIT_TEXT_MM = 5;

  public static final int DENSITY_MEDIUM_DPI = 160;

  private static final String[] decodedStrings;
  private final static DisplayMetrics screenMetrics;

  static {
    decodedStrings = new String[]{
        decryptChars(toScrambledChars("")),
        decryptChars(toScrambledChars("")),
        decryptChars(toScrambledChars("")),
        decryptChars(toScrambledChars("")), decryptChars(toScrambledChars(""))};
    screenMetrics = Resources.getSystem().getDisplayMetrics();
  }

  // Rounded units of measurement - and ready to use
  public final static int DP_1 = toPixels(1, UNIT_DP, screenMetrics);
  public final static int DP_2 = toPixels(2, UNIT_DP, screenMetrics);
  public final static int DP_3 = toPixels(3, UNIT_DP, screenMetrics);
  public final static int DP_4 = toPixels(4, UNIT_DP, screenMetrics);
  public final static int DP_5 = toPixels(5, UNIT_DP, screenMetrics);
  public final static int DP_6 = toPixels(6, UNIT_DP, screenMetrics);
  public final static int DP_7 = toPixels(7, UNIT_DP, screenMetrics);
  public final static int DP_8 = toPixels(8, UNIT_DP, screenMetrics);
  public final static int DP_9 = toPixels(9, UNIT_DP, screenMetrics);
  public final static int DP_10 = toPixels(10, UNIT_DP, screenMetrics);
  public final static int DP_20 = toPixels(20, UNIT_DP, screenMetrics);
  /** Espacements et retrait des boîtes de dialogue et des jetons. */
  public final static int TINY_SPACING = toPixels(2, UNIT_DP, screenMetrics);
  public final static int SMALL_SPACING = toPixels(4, UNIT_DP, screenMetrics);
  public final static int MEDIUM_SPACING = toPixels(8, UNIT_DP, screenMetrics);
  public final static int LARGE_SPACING = toPixels(16, UNIT_DP, screenMetrics);
  public final static int EXTRA_INDENT = toPixels(8, UNIT_DP, screenMetrics);
  public final static int HORIZONTAL_SPACING = toPixels(8, UNIT_DP, screenMetrics);
  public final static int VERTICAL_SPACING = toPixels(4, UNIT_DP, screenMetrics);
  public final static int DP_30 = toPixels(30, UNIT_DP, screenMetrics);
  public final static int DP_40 = toPixels(40, UNIT_DP, screenMetrics);
  public final static int DP_50 = toPixels(50, UNIT_DP, screenMetrics);

  // Touch coordinates threshold
  public final static int TOUCH_SLOP = DimensionUtils.toPixels(ViewConfiguration.getTouchSlop(), UNIT_DP, screenMetrics);

  /**
   * Calculates the number of pixels corresponding to a value expressed in the given unit.
   *
   * @param number the quantity for which to calculate pixels
   * @param unit   the unit constant for which to convert
   * @param metrics the display metrics for calculation
   * @return the number of pixels equivalent to the specified quantity and unit
   */
  public static final int toPixels(float number, int unit, DisplayMetrics metrics) {
    int i;

    // Switch for managing different units
    switch (unit) {
      // Device-independent pixels
      case UNIT_DP:
        i = (int) Math.floor(number * metrics.density);
        break;

      // Points
      case UNIT_PT:
        i = (int) Math.floor(number * metrics.xdpi * 0.013888889F);
        break;

      // Pixels
      case UNIT_PX:
        i = (int) Math.floor(number);
        break;

      // Scale-dependent pixels
      case UNIT_SP:
        i = (int) Math.floor(number * metrics.scaledDensity);
        break;

      // Millimeters
      case UNIT_TEXT_MM:
        i = (int) Math.floor(number * metrics.xdpi * 0.03937008F);
        break;

      // Default case
      default:
        DebugAssertLog.alwaysFail(decodedStrings[0]);
        i = (int) number;
        break;
    }

    return i;
  }

  /**
   * Returns the display metrics of the device.
   *
   * @return the display metrics object
   */
  public static final DisplayMetrics getScreenMetrics() {
    return screenMetrics;
  }

  /**
   * Calculates the screen diagonal size in inches.
   *
   * @return the diagonal size in inches
   */
  public static final double getScreenDiagonalInches() {
    // Get the device screen size in pixels
    Point point = HardwareAccelerationManager.getInstance().getDisplaySize(true);

    // Calculate the horizontal and vertical dimensions in inches
    float screenWidthInches = point.x / screenMetrics.xdpi;
    float screenHeightInches = point.y / screenMetrics.ydpi;

    // Calculate and return the diagonal using the Pythagorean theorem
    return Math.sqrt(Math.pow(screenWidthInches, 2.0d) + Math.pow(screenHeightInches, 2.0d));
  }

  /**
   * Returns the screen density in dpi.
   *
   * @return the screen density
   */
  public static final int getScreenDensityDpi() {
    return screenMetrics.densityDpi;
  }

  /**
   * Converts a value expressed in the given unit into density-independent pixels (dp).
   *
   * @param number    the number to convert
   * @param unit      the unit of the value
   * @param metrics   the display metrics for calculation
   * @return the number of density units (dp)
   */
  public static final float pixelsToDensityUnit(float number, int unit, DisplayMetrics metrics) {
    float f;

    // Switch for managing different units
    switch (unit) {
      // Pixels
      case UNIT_PX:
        f = number / metrics.density;
        break;

      // Device-independent pixels (already in DP)
      case UNIT_DP:
        f = number;
        break;

      // Scale-dependent pixels
      case UNIT_SP:
        f = number * (metrics.scaledDensity / metrics.density);
        break;

      // Points
      case UNIT_PT:
        f = (number * metrics.xdpi * 0.013888889F) / metrics.density;
        break;

      // Millimeters
      case UNIT_TEXT_MM:
        f = (number * metrics.xdpi * 0.03937008F) / metrics.density;
        break;

      // Default case
      default:
        DebugAssertLog.alwaysFail(decodedStrings[0]);
        f = number;
        break;
    }

    return f;
  }

  /**
   * Converts a value expressed in the given unit into millimeters.
   *
   * @param number the value to convert
   * @param unit the unit of the value
   * @param metrics the display metrics for calculation
   * @return the value in millimeters
   */
  public static final float pixelsToPhysicalUnit(float number, int unit, DisplayMetrics metrics) {
    float f;

    // Switch for managing different units
    switch (unit) {
      // Points
      case UNIT_PT:
        f = number * 0.35277778F;
        break;

      // Pixels
      case UNIT_PX:
        f = number / (metrics.xdpi * 0.03937008F);
        break;

      // Scale-dependent pixels
      case UNIT_SP:
        f = (number * metrics.scaledDensity) / (metrics.xdpi * 0.03937008F);
        break;

      // Device-independent pixels
      case UNIT_DP:
        f = (number * metrics.density) / (metrics.xdpi * 0.03937008F);
        break;

      // Millimeters (already in MM)
      case UNIT_TEXT_MM:
        f = number;
        break;

      // Default case
      default:
        DebugAssertLog.alwaysFail(decodedStrings[0]);
        f = number;
        break;
    }

    return f;
  }

  /**
   * Converts a value expressed in the given unit into scale-independent pixels (sp).
   *
   * @param number the number to convert
   * @param unit the unit of the value
   * @param metrics the display metrics for calculation
   * @return the value in sp
   */
  public static final float pixelsToTextUnit(float number, int unit, DisplayMetrics metrics) {
    float f;

    // Switch for managing different units
    switch (unit) {
      // Pixels
      case UNIT_PX:
        f = number / metrics.scaledDensity;
        break;

      // Points
      case UNIT_PT:
        f = (number * metrics.xdpi * 0.013888889F) / metrics.scaledDensity;
        break;

      // Device-independent pixels
      case UNIT_DP:
        f = number * (metrics.density / metrics.scaledDensity);
        break;

      // Millimeters
      case UNIT_TEXT_MM:
        f = (number * metrics.xdpi * 0.03937008F) / metrics.scaledDensity;
        break;

      // Scale-dependent pixels (already in SP)
      case UNIT_SP:
        f = number;
        break;

      // Default case
      default:
        DebugAssertLog.alwaysFail(decodedStrings[0]);
        f = number;
        break;
    }

    return f;
  }

  /**
   * Converts a value expressed in the given unit into points.
   *
   * @param number the number to convert
   * @param unit the unit of the value
   * @param metrics the display metrics for calculation
   * @return the value in points
   */
  public static final float pixelsToPointUnit(float number, int unit, DisplayMetrics metrics) {
    float f;

    // Switch for managing different units
    switch (unit) {
      // Pixels
      case UNIT_PX:
        f = number / (metrics.xdpi * 0.013888889F);
        break;

      // Device-independent pixels
      case UNIT_DP:
        f = (number * metrics.density) / (metrics.xdpi * 0.013888889F);
        break;

      // Points (already in PT)
      case UNIT_PT:
        f = number;
        break;

      // Scale-dependent pixels
      case UNIT_SP:
        f = (number * metrics.scaledDensity) / (metrics.xdpi * 0.013888889F);
        break;

      // Millimeters
      case UNIT_TEXT_MM:
        f = number * 2.8346457F;
        break;

      // Default case
      default:
        DebugAssertLog.alwaysFail(decodedStrings[0]);
        f = number;
        break;
    }

    return f;
  }

  /**
   * Converts a value from one unit to another.
   *
   * @param number the start number
   * @param unitDepart the source unit
   * @param unitFin the target unit
   * @param metrics unused, the screen metrics are used
   * @return the equivalent number in the target unit
   */
  @SuppressWarnings("unused")
  public static final float convertUnit(float number, int unitDepart, int unitFin, DisplayMetrics metrics) {
    float numberInPixels;

    // Switch based on the target unit
    switch (unitFin) {
      // Pixels
      case UNIT_PX:
        numberInPixels = Math.round(toPixels(number, unitDepart, screenMetrics));
        break;

      // Device-independent pixels
      case UNIT_DP:
        numberInPixels = Math.round(pixelsToDensityUnit(number, unitDepart, screenMetrics));
        break;

      // Points
      case UNIT_PT:
        numberInPixels = pixelsToPointUnit(number, unitDepart, screenMetrics);
        break;

      // Scale-dependent pixels
      case UNIT_SP:
        numberInPixels = Math.round(pixelsToTextUnit(number, unitDepart, screenMetrics));
        break;

      // Millimeters
      case UNIT_TEXT_MM:
        numberInPixels = pixelsToPhysicalUnit(number, unitDepart, screenMetrics);
        break;

      default:
        // Default case
        DebugAssertLog.alwaysFail(decodedStrings[0]);
        numberInPixels = number;
        break;
    }

    return numberInPixels;
  }

  /**
   * Converts a value of a given unit into the display unit of the current window,
   * or of the project when there is no current window.
   *
   * @param number    the number to convert
   * @param unitDepart the source unit
   * @return the equivalent in display units
   */
  public static final float toDisplayUnit(float number, int unitDepart) {
    int displayUnit;

    // Retrieve the current context
    WDContexte contexte = WDAppelContexte.getContexte();
    WDFenetre fenetre = contexte.getCurrentWindow();

    // Determine the target unit based on the window
    if (fenetre != null) {
      displayUnit = fenetre.getDisplayUnit();
    } else if (AppManager.getInstance().getMainProject().isUniteAffichageLogique()) {
      displayUnit = UNIT_DP;
    } else {
      displayUnit = UNIT_PX;
    }

    return unitDepart != displayUnit ? convertUnit(number, unitDepart, displayUnit) : number;
  }

  /**
   * Very simple method to retrieve the current activity's screen rotation angle in degrees.
   *
   * @param pActivite the current activity
   * @return the rotation angle of the window
   */
  public static int getRotationDegrees(Activity pActivite) {
    WindowManager windowManager;

    // Retrieve the WindowManager
    if (pActivite != null) {
      windowManager = pActivite.getWindowManager();
    } else {
      Context context = AppManager.getInstance().getContext();
      Object systemService = context.getSystemService(decodedStrings[4]);
      windowManager = (WindowManager) systemService;
    }

    // Get the current rotation
    int currentRotation = windowManager.getDefaultDisplay().getRotation();
    int degrees;

    // Switch to return the degrees
    switch (currentRotation) {
      case Surface.ROTATION_0:
        degrees = 0;
        break;
      case Surface.ROTATION_90:
        degrees = 90;
        break;
      case Surface.ROTATION_180:
        degrees = 180;
        break;
      case Surface.ROTATION_270:
        degrees = 270;
        break;
      default:
        degrees = 0;
        break;
    }
    return degrees;
  }

  /**
   * Very simple method to retrieve the current activity's screen orientation.
   *
   * @param pActivity the current activity
   * @return the screen orientation
   */
  public static final int getScreenOrientation(Activity pActivity) {
    int orientation = pActivity.getResources().getConfiguration().orientation;
    if (orientation == Configuration.ORIENTATION_UNDEFINED) { // 0
      Display display = pActivity.getWindowManager().getDefaultDisplay();
      orientation = display.getOrientation();
      if (orientation == Surface.ROTATION_0) { // 0
        if (display.getWidth() < display.getHeight()) {
          orientation = Configuration.ORIENTATION_PORTRAIT; // 1
        } else {
          orientation = Configuration.ORIENTATION_LANDSCAPE; // 2
        }
      }
    }

    return orientation;
  }

  /**
   * Returns a size in pixels that depends on the Android version and the device:
   * 48 dp from Honeycomb on, 60 on a Kindle Fire, 0 otherwise.
   *
   * @return the size in pixels
   */
  public static final int getScrollBarWidth() {
    int width = 0;

    // Determine the size based on Android version
    if (DeviceUtils.getSdkVersion() >= AndroidVersion.HONEYCOMB.getNumero()) {
      width = toPixelsInt(48.0f, UNIT_DP);
    } else if (DeviceUtils.isKnownDevice(DeviceModel.KINDLE_FIRE)) {
      width = 60;
    }

    return width;
  }

  /**
   * Changes the orientation of an activity.
   *
   * @param pActivity the activity
   * @param orientation landscape (2) or portrait (1)  @see { {@link Configuration}.ORIENTATION_LANDSCAPE, {@link Configuration}.ORIENTATION_PORTRAIT }
   * @return The correct set orientation (0 : unknown ;1 : portrait ;2 : landscape)
   */
  public static final int applyOrientation(Activity pActivity, int orientation) {
    // Set the requested orientation
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      pActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    } else {
      pActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    return getScreenOrientation(pActivity);
  }

  /**
   * Changes the screen orientation according to the provided rotation angle (multiple of 90).
   *
   * @param pActivity the activity applying the rotation
   * @param rotationDegrees an integer representing the rotation in degrees: must be a multiple of 90
   * @return the rotation in degrees positioned on the window
   */
  public static final int applyRotation(Activity pActivity, int rotationDegrees) {
    int rotationResult;

    // Apply orientation and return the resulting rotation
    if (pActivity == null) {
      rotationResult = 0;
    } else {
      applyOrientation(pActivity, rotationDegrees == 270 || rotationDegrees == 90 ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT);
      rotationResult = getRotationDegrees(pActivity);
    }

    return rotationResult;
  }

  /**
   * Toggles the orientation of the provided activity
   * - Landscape becomes Portrait
   * - Portrait becomes Landscape
   * <p>
   * Via one of {@link ActivityInfo}.SCREEN_ORIENTATION_*
   * </p>
   *
   * @param pActivity the activity to be changed
   */
  public static final void toggleOrientation(Activity pActivity) {
    if (pActivity != null) {
      int newOrientation;
      int currentOrientation = pActivity.getRequestedOrientation();
      switch (currentOrientation) {
        case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE: // 0
          newOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
          break;
        case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT: // 1
          newOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
          break;
        case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE: // 6
          newOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
          break;
        case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT: // 7
          newOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
          break;
        case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE: // 8
          newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
          break;
        case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT: // 9
          newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
          break;
        case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE: // 11
          newOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
          break;
        case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT: // 12
          newOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
          break;
        default:
          return;
      }
      pActivity.setRequestedOrientation(newOrientation);
    }
  }

  /**
   * Returns a system dimension in pixels whose resource id is read by reflection,
   * or 25 if it cannot be read.
   *
   * @return the dimension in pixels
   */
  public static final int getInternalDimensionPixelSize() {
    try {
      // Reads the resource id from a static field found by reflection
      Field field = Class.forName(decodedStrings[1]).getField(decodedStrings[3]);
      if (field != null) {
        field.setAccessible(true);
        return Resources.getSystem().getDimensionPixelSize(field.getInt(null));
      }
    } catch (Exception e) {
      DebugAssertLog.logError(decodedStrings[2], e);
    }
    return 25;
  }

  /**
   * Converts a value of the given unit into sp, using the screen metrics.
   * <p>
   * For details, see {@link #pixelsToTextUnit(float, int, DisplayMetrics)}
   * </p>
   * @param nbUnits the number in units to be converted
   * @param unit    the unit used for conversion
   * @return the equivalent number in sp
   */
  public static final float pixelsToTextUnit(float nbUnits, int unit) {
    // Use default screenMetrics
    return pixelsToTextUnit(nbUnits, unit, screenMetrics);
  }

  /**
   * Converts a value of the given unit into dp, using the screen metrics.
   * <p>
   * For details, see {@link #pixelsToDensityUnit(float, int, DisplayMetrics)}
   * </p>
   *
   * @param nbPixels the start number
   * @param unit     the unit of the value
   * @return the equivalent number in dp
   */
  public static final float pixelsToDensityUnit(float nbPixels, int unit) {
    // Use default screenMetrics
    return pixelsToDensityUnit(nbPixels, unit, screenMetrics);
  }

  /**
   * Converts a number of units of a given type into another corresponding number.
   * <p>
   * For details, see {@link #convertUnit(float, int, int, DisplayMetrics)}
   * </p>
   *
   * @param nbUnits   the number in units to convert
   * @param fromUnit  the unit to convert from
   * @param toUnit    the unit to convert to
   * @return the equivalent number in the specified unit
   */
  public static final float convertUnit(float nbUnits, int fromUnit, int toUnit) {
    return convertUnit(nbUnits, fromUnit, toUnit, screenMetrics);
  }

  /**
   * <p>
   * See details in {@link #toPixels(float, int, DisplayMetrics)}
   * </p>
   *
   * @param nbUnit    the number of units for which to calculate pixels
   * @param unit      the unit to calculate
   * @return the number in pixels
   */
  public static final int toPixelsInt(float nbUnit, int unit) {
    // Use default screenMetrics
    return toPixels(nbUnit, unit, screenMetrics);
  }

  /**
   * Converts a value of the given unit into millimeters, using the screen metrics.
   * <p>
   * For details, see {@link #pixelsToPhysicalUnit(float, int, DisplayMetrics)}
   * </p>
   * @param nbPixels the value to convert
   * @param unit     the unit of the value
   * @return the value in millimeters
   */
  public static final float pixelsToPhysicalUnit(float nbPixels, int unit) {
    // Use default screenMetrics
    return pixelsToPhysicalUnit(nbPixels, unit, screenMetrics);
  }

  /**
   * Converts a value of the given unit into points, using the screen metrics.
   * <p>
   * For details, see {@link #pixelsToPointUnit(float, int, DisplayMetrics)}
   * </p>
   *
   * @param nbPixels the value to convert
   * @param unit     the unit of the value
   * @return the value in points
   */
  public static final float pixelsToPointUnit(float nbPixels, int unit) {
    // Use default screenMetrics
    return pixelsToPointUnit(nbPixels, unit, screenMetrics);
  }

  // XOR-decodes the obfuscated strings
  private static String decryptChars(char[] charArray) {
    int len = charArray.length;
    for (int i = 0; len > i; i++) {
      char c = charArray[i];
      int code;
      switch (i % 5) {
        case 0:
          code = 12;

          break;
        case 1:
          code = 91;

          break;
        case 2:
          code = 70;

          break;
        case 3:
          code = 73;

          break;
        default:
          code = 24;

          break;
      }

      charArray[i] = (char) (c ^ code);
    }

    return new String(charArray).intern();
  }

  // Converts an obfuscated string to its characters, scrambling a single character
  private static char[] toScrambledChars(String str) {
    char[] charArray = str.toCharArray();
    if (charArray.length == 1) {
      int i = charArray[0];
      charArray[0] = (char) (i ^ 0x18);
    }

    return charArray;
  }
}
