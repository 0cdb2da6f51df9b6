package fr.pcsoft.wdjava.ui.animation;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.activite.ActivityHandle;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.activite.WDActivityListener;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.slidingmenu.SlidingMenuField;
import fr.pcsoft.wdjava.ui.champs.zml.WDZoneMultiligne;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.RepeatedZoneField;

import java.util.Arrays;

/**
 * Helpers for window transitions, overlays and ripples.
 */
public class ActivityAnimationHelper {

  private static final int ANIM_KIND_1 = 1;
  private static final int ANIM_KIND_2 = 2;
  private static final int ANIM_KIND_3 = 3;
  private static final int ANIM_KIND_4 = 4;
  private static final int ANIM_KIND_5 = 5;
  private static final int ANIM_KIND_6 = 6;
  private static final int ANIM_KIND_7 = 7;
  private static final int ANIM_KIND_8 = 8;
  private static final int ANIM_KIND_9 = 9;
  private static final int ANIM_KIND_10 = 10;
  private static final int ANIM_KIND_11 = 11;
  private static final int ANIM_KIND_12 = 12;
  private static final int ANIM_KIND_13 = 13;
  private static final int ANIM_KIND_14 = 14;
  private static final int ANIM_KIND_15 = 15;
  private static final int ANIM_KIND_16 = 16;

  private static final int ANIM_KIND_NONE = -1;

  private static final String[] resourceNames = {
      decodeXor(splitChars("")),
      decodeXor(splitChars("")),
      decodeXor(splitChars("")),
      decodeXor(splitChars("")),
      decodeXor(splitChars("")),
      decodeXor(splitChars("")),
      decodeXor(splitChars("")),
      decodeXor(splitChars("")),
      decodeXor(splitChars("")),
      decodeXor(splitChars("")),
      decodeXor(splitChars("")),
      decodeXor(splitChars("")),
      decodeXor(splitChars("")),
      decodeXor(splitChars("")),
      decodeXor(splitChars("")),
      decodeXor(splitChars("")),
  };

  /**
   * No transitions
   */
  public static final int TRANSITION_NONE = -1;

  /**
   * Default transition (depends on the type of window)
   */
  public static final int TRANSITION_DEFAULT = 0;

  /**
   * Simple opacity shift
   */
  public static final int TRANSITION_FADE = 65536;

  /**
   * Shift and vertical opacity shift
   */
  public static final int TRANSITION_SLIDE = 131072;

  /**
   * Zoom type transition
   */
  public static final int TRANSITION_ZOOM = 196608;

  /**
   * Current Overlay
   */
  private static SelectionChangeCallback overlay = null;

  /**
   * Plays the transition on the current overlay, then removes it.
   *
   * @param id       : transition animation
   * @param duration : the duration of the transition (multiplied by 10)
   */
  public static final void endTransition(int id, int duration) {
    if (overlay == null) {
      WDErreurManager
          .raiseError(MessageFormatter.getFormattedString(resourceNames[0], new String[0]));
    }

    try {
      overlay.playTransition(id, Math.max(0, duration * 10), true);
    } finally {
      // Removed the layer
      if (overlay.getParent() != null) {
        overlay.removeOverlay();
      }
      overlay = null;
    }
  }

  /**
   * Create a rectangular drawable with corners of 'radius' pixels.
   *
   * @param radius : the radius of corners
   * @return the Drawable
   */
  private static Drawable createRoundedDrawable(int radius) {

    float[] outerR = new float[8];
    Arrays.fill(outerR, radius / 2);

    final RoundRectShape rr = new RoundRectShape(outerR, null, null);
    return new ShapeDrawable(rr);
  }

  /**
   * Method to proceed to the transition between two display activities
   *
   * @param type: is the value of EWDTransition.
   */
  public static final void applyTransition(ActivityHandle act, int type) {
    // Kind of the animation played when the activity is closed
    int closeKind = ANIM_KIND_2;
    // Kind of the animation played when the activity is opened
    int openKind = ANIM_KIND_3;

    // We determine which animation it is
    switch (type) {
      case TRANSITION_NONE:
        closeKind = ANIM_KIND_NONE;
        openKind = ANIM_KIND_NONE;
        break;

      case TRANSITION_FADE:
        // nothing more to do
        break;

      case TRANSITION_SLIDE:
        openKind = ANIM_KIND_8;
        closeKind = ANIM_KIND_15;
        break;

      case TRANSITION_ZOOM:
        closeKind = ANIM_KIND_16;
        openKind = ANIM_KIND_16;
        break;

      default:
        DebugAssertLog.alwaysFail(resourceNames[12]);
        // Unknown transitions are handled as the default one

      case TRANSITION_DEFAULT: {
        // The transition is only played for a maximized window
        if (act.getFenetre() == null
            || !act.getFenetre().isMaximisee()) {
          return;
        }

        ElementUi focus = WDAppelContexte.getContexte().getCurrentElement();
        if (focus == null) {
          return;
        }

        ChampControl champCtrl = focus.checkType(ChampControl.class);
        if (champCtrl == null) {
          return;
        }

        // Only for a repeated zone or a ZML field, or a field inside one of them
        if (champCtrl.checkType(RepeatedZoneField.class) == null
            && champCtrl.checkType(WDZoneMultiligne.class) == null
            && champCtrl.getParentOfType(RepeatedZoneField.class) == null
            && champCtrl.getParentOfType(WDZoneMultiligne.class) == null) {
          return;
        }

        // No transition inside a sliding menu
        if (champCtrl.getParentOfType(SlidingMenuField.class) != null) {
          return;
        }
      }
      break;
    }

    // We recover the reference to the animation (to be used with the
    // opening and closing
    Resources res = act.getActivity().getResources();

    int enter_anim = 0;
    int exit_anim;

    // We take the value in the animation
    if (openKind != ANIM_KIND_NONE) {
      enter_anim = getAnimationResId(res, openKind, true);
      exit_anim = getAnimationResId(res, openKind, false);
    } else {
      exit_anim = 0;
    }

    if (enter_anim >= 0 && exit_anim >= 0) {
      act.getActivity().overridePendingTransition(enter_anim, exit_anim);
    }

    final int exit = closeKind;

    // We handle the closing effect
    act.getFenetre().ajouterEcouteurActivite(new WDActivityListener() {

      @Override
      public void onFinish(Activity activity) {
        try {
          // We update the transition on closing
          Resources r = activity.getResources();
          int enterAnim = 0;
          int exitAnim = 0;

          // We take the value in the animation
          if (exit != ANIM_KIND_NONE) {
            enterAnim = getAnimationResId(r, exit, true);
            exitAnim = getAnimationResId(r, exit, false);
          }

          if (enterAnim >= 0 && exitAnim >= 0) {
            activity.overridePendingTransition(enterAnim, exitAnim);
          }
        } finally {
          ActivityHandle hAct = act;

          // removing the listener
          if (hAct != null && hAct.getFenetre() != null) {
            hAct.getFenetre().supprimerEcouteurActivite(this);
          }
        }
      }
    });
  }

  /**
   * Retrieve the resource identifier of the animation for the opening or closing effect
   *
   * @param res   : the resources
   * @param kind  : type of animation
   * @param enter : transition to display
   * @return the resource identifier for the specified animation
   */
  private static final int getAnimationResId(Resources res, int kind, boolean enter) {
    String resourceName = "";

    // The resource name depends on the kind of animation
    switch (kind) {
      case ANIM_KIND_1:
        return enter ? android.R.anim.fade_in : android.R.anim.fade_out;
      case ANIM_KIND_2:
        resourceName = resourceNames[4];
        break;
      case ANIM_KIND_3:
        resourceName = resourceNames[5];
        break;
      case ANIM_KIND_4:
        resourceName = resourceNames[11];
        break;
      case ANIM_KIND_5:
        resourceName = resourceNames[8];
        break;
      case ANIM_KIND_6:
        resourceName = resourceNames[6];
        break;
      case ANIM_KIND_7:
        resourceName = resourceNames[2];
        break;
      case ANIM_KIND_8:
        resourceName = resourceNames[9];
        break;
      case ANIM_KIND_9:
        resourceName = resourceNames[1];
        break;
      case ANIM_KIND_15:
        resourceName = resourceNames[10];
        break;
      case ANIM_KIND_16:
        resourceName = resourceNames[7];
        break;
      default:
        DebugAssertLog.alwaysFail(resourceNames[12]);
        break;
    }

    return res.getIdentifier(
        resourceName + (enter ? resourceNames[3] : resourceNames[14]),
        resourceNames[13], WDAppelContexte.getContexte().getProjet()
            .getPackageRacine());
  }

  /**
   * Display an overlay that will be the initial screen of floating animation.
   *
   * @param x      : left coordinate of the overlay, or -1 to cover the whole field
   * @param y      : top coordinate of the overlay, or -1 to cover the whole field
   * @param width  : width of the overlay, or -1 to cover the whole field
   * @param height : height of the overlay, or -1 to cover the whole field
   */
  public static final void showOverlay(ChampControl champ, int x, int y, int width, int height) {
    if (overlay != null) {
      // An overlay is already displayed
      WDErreurManager.raiseError(MessageFormatter
          .getFormattedString(resourceNames[15], new String[0]));
    }

    Rect area = new Rect();

    View v;

    // If the zone is set to the field size
    if (x == -1 && y == -1 && width == -1 && height == -1) {
      v = champ.getCompPrincipal();

      area.right = v.getWidth();
      area.bottom = v.getHeight();

    } else {
      // if it is a window we use the container of this window as location
      // basis
      WDFenetre w = champ.checkType(WDFenetre.class);

      if (w == null) {
        w = champ.getFenetreMere();
      }

      // We retrieve the container of the window
      v = w.getCompPrincipal();

      int maxWidth = v.getWidth();
      int maxHeight = v.getHeight();

      area.left = Math.min(Math.max(0, x), maxWidth);
      area.top = Math.min(Math.max(0, y), maxHeight);
      area.right = area.left + width;
      area.right = Math.min(Math.max(0, area.right), maxWidth);
      area.bottom = area.top + height;
      area.bottom = Math.min(Math.max(0, area.bottom), maxHeight);
    }

    // Get coordinate of the view container
    int[] location = new int[2];
    v.getLocationInWindow(location);

    // We move the area with parent coordinate (in window)
    area.left += location[0];
    area.top += location[1];
    area.right += location[0];
    area.bottom += location[1];

    // We create the layer
    overlay = new SelectionChangeCallback(
        ActivityProvider.getCurrentActivity(), area);
  }

  /**
   * Create a ColorStateList with the specified color
   *
   * @param color : the color that will be used
   * @return the created ColorStateList
   */
  public static ColorStateList createColorStateList(int color) {
    return new ColorStateList(new int[][]{new int[0]},
        new int[]{color});
  }

  /**
   * Create a Ripple drawable for Lollipop.
   *
   * @param color    : the color to use
   * @param content  : (optional) drawable that will be displayed by default
   * @param maskSize : the ripple size
   * @return the ripple.
   */
  public static RippleDrawable createRipple(int color, Drawable content,
                                            int maskSize) {

    // A rounded mask is only used when there is no content
    final Drawable mask =
        content == null ? createRoundedDrawable(maskSize)
            : null;

    return new RippleDrawable(createColorStateList(color), content,
        mask);
  }

  private static char[] splitChars(String text) {
    char[] chars = text.toCharArray();

    // Single-character strings get an extra XOR on their only character
    if (chars.length == 1) {
      chars[0] ^= '#';
    }
    return chars;
  }

  /**
   * Decodes a string obfuscated with a rotating XOR key.
   *
   * @param c encoded element
   * @return the decoded String
   */
  private static String decodeXor(char[] c) {
    int nb = c.length;
    char r;

    for (int n = 0; nb > n; n++) {
      switch (n % 5) {
        case 0:
          r = 'H';
          break;
        case 1:
          r = '&';
          break;
        case 2:
          r = 'X';
          break;
        case 3:
          r = 'k';
          break;
        default:
          r = '#';
          break;
      }
      c[n] ^= r;
    }
    return new String(c).intern();
  }

}
