package fr.pcsoft.wdjava.ui.popup;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import fr.pcsoft.wdjava.R;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.champs.combo.WDCombo;
import fr.pcsoft.wdjava.ui.champs.ChampComponent;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.HeaderRowView;
import fr.pcsoft.wdjava.ui.champs.ChampListener;
import fr.pcsoft.wdjava.ui.champs.CellLayoutParams;
import fr.pcsoft.wdjava.ui.champs.saisie.WDChampSaisie;
import fr.pcsoft.wdjava.ui.bitmap.drawable.CroppedBitmapDrawable;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

/**
 * Objet chargé d'afficher l'icône d'erreur associée à un champ.
 */
public class InvalidInputHint implements ChampListener
{
  public static final int POS_INSIDE = 0;
  public static final int POS_ABOVE_LEFT = 1;
  public static final int POS_LEFT_TOP = 2;
  public static final int POS_LEFT_CENTER = 3;
  public static final int POS_LEFT_BOTTOM = 4;
  public static final int POS_BELOW_LEFT = 5;
  public static final int POS_ABOVE_RIGHT = 6;
  public static final int POS_RIGHT_TOP = 7;
  public static final int POS_RIGHT_CENTER = 8;
  public static final int POS_RIGHT_BOTTOM = 9;
  public static final int POS_BELOW_RIGHT = 10;
  public static final int POS_FIELD_TOP_LEFT = 11;
  public static final int POS_FIELD_BOTTOM_LEFT = 12;
  public static final int POS_FIELD_TOP_RIGHT = 13;
  public static final int POS_FIELD_BOTTOM_RIGHT = 14;
  public static final int POS_FIELD_CENTER = 15;
  public static final int POS_FIELD_LEFT = 16;
  public static final int POS_ABOVE_CENTER = 17;
  public static final int POS_BELOW_CENTER = 18;
  public static final int POS_FIELD_RIGHT = 19;
  public static final int POS_FIELD_ABOVE = 20;
  public static final int POS_FIELD_BELOW = 21;
  public static final int POS_FIELD_INSIDE_TOP = 22;
  public static final int POS_FIELD_INSIDE_BOTTOM = 23;
  private static final String DEBUG_TAG = decodeChars(toXorInput(""));
  /**
   * Taille d'un "sprite" pour l'icône d'erreur
   */
  private static final int ICON_SIZE_DP = 24;
  /**
   * Marge appliquée autour.
   */
  private static final int MARGIN = DimensionUtils.DP_3;
  /**
   * Bitmap utilisé pour construire l'icône. Chargé à la demande.
   */
  private static Bitmap cachedIcon;
  /**
   * Le champ sur lequel est associé l'objet.
   */
  final ChampControl host;
  /**
   * Drawable utilisée pour afficher une partie de l'icône d'erreur.
   */
  private CroppedBitmapDrawable iconDrawable;
  /**
   * Taille de l'icône, tenant compte de la densité en cours.
   */
  private int iconSize;
  /**
   * Le message à afficher dans le tooltip.
   */
  private String message;
  /**
   * Vue faisant office d'ancre pour les repositionnements.
   */
  private View anchorView;
  /**
   * Le vue associée à l'icône graphique.
   */
  private ImageView iconView;
  /**
   * Console permettant d'afficher le tooltip.
   */
  private PendingAction tooltip;
  /**
   * Position de l'icône par rapport au champ associé.
   */
  private int position = POS_FIELD_BELOW;
  /**
   * Gestion du refresh retardée.
   */
  Runnable refreshTask = null;
  /**
   * Flag permettant de savoir si un affichage de l'objet a été demandé.
   */
  private boolean pendingShow = false;

  public InvalidInputHint(final ChampControl host)
  {
    this.host = host;
    anchorView = host.getCompConteneur();
    iconView = new ImageView(anchorView.getContext());
    this.host.addChampListener(this);
  }

  /**
   * Permet de spécifier la position de l'objet par rapport au champ.<br>
   * 
   * @param position
   *          Les options disponibles sont:
   *          <br>
   *          <ul>
   *          <li>{@link #POS_INSIDE}</li>
   *          <li>{@link #POS_ABOVE_LEFT}</li>
   *          <li>{@link #POS_LEFT_TOP}</li>
   *          <li>{@link #POS_LEFT_CENTER}</li>
   *          <li>{@link #POS_LEFT_BOTTOM}</li>
   *          <li>{@link #POS_BELOW_LEFT}</li>
   *          <li>{@link #POS_ABOVE_RIGHT}</li>
   *          <li>{@link #POS_RIGHT_TOP}</li>
   *          <li>{@link #POS_RIGHT_CENTER}</li>
   *          <li>{@link #POS_RIGHT_BOTTOM}</li>
   *          <li>{@link #POS_BELOW_RIGHT}</li>
   *          <li>{@link #POS_FIELD_TOP_LEFT}</li>
   *          <li>{@link #POS_FIELD_BOTTOM_LEFT}</li>
   *          <li>{@link #POS_FIELD_TOP_RIGHT}</li>
   *          <li>{@link #POS_FIELD_BOTTOM_RIGHT}</li>
   *          <li>{@link #POS_FIELD_CENTER}</li>
   *          <li>{@link #POS_FIELD_LEFT}</li>
   *          <li>{@link #POS_ABOVE_CENTER}</li>
   *          <li>{@link #POS_BELOW_CENTER}</li>
   *          <li>{@link #POS_FIELD_RIGHT}</li>
   *          <li>{@link #POS_FIELD_ABOVE}</li>
   *          <li>{@link #POS_FIELD_BELOW}</li>
   *          <li>{@link #POS_FIELD_INSIDE_TOP}</li>
   *          <li>{@link #POS_FIELD_INSIDE_BOTTOM}</li>
   *          </ul>
   */
  public final void setPosition(int position)
  {
    this.position = position;
  }

  /**
   * Permet d'afficher l'icône d'erreur à la bonne position.<br>
   * Puis repositionne le tooltip s'il est affiché.
   */
  final void attachAndPosition()
  {
    if (iconView.getParent() == null)
    {
      // Affiche l'icône à la position spécifiée.

      ViewGroup parent = (ViewGroup) host.getCompConteneur().getParent();
      DebugAssertLog.checkInstanceOf(parent, HeaderRowView.class, DEBUG_TAG);
      if (parent instanceof HeaderRowView)
      {
        ((HeaderRowView) parent).addView(iconView);
      }
      iconView.setVisibility(View.VISIBLE);
    }
    // Calcul la position de l'icône.

    final Point p = computePosition();
    iconView.setLayoutParams(new CellLayoutParams(p.x, p.y, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    if (tooltip != null && tooltip.isShowing())
    {
      // Le tooltip a besoin d'être repositionné.

      showTooltip();
    }
  }

  /**
   * Calcul la position de l'icône d'erreur en fonction de la position sélectionnée.
   * 
   * @return la position en pixel de l'icône.
   */
  private Point computePosition()
  {
    final Point p = new Point();
    // Coordonnées en pixel du conteneur du champ.
    final int anchorLeft = (int) anchorView.getX();
    final int anchorTop = (int) anchorView.getY();
    // Taille réelle de l'icône après mise à l'échelle du drawable.
    final int iconSpriteSize = (int) (iconSize * iconDrawable.getScale());
    switch (position)
    {
      case POS_INSIDE:
      case POS_FIELD_ABOVE:
      case POS_FIELD_BELOW:
      case POS_FIELD_LEFT:
      case POS_FIELD_CENTER:
      case POS_FIELD_RIGHT:
      case POS_FIELD_TOP_LEFT:
      case POS_FIELD_BOTTOM_LEFT:
      case POS_FIELD_TOP_RIGHT:
      case POS_FIELD_BOTTOM_RIGHT:
      {
        final WDChampSaisie saisie = host.checkType(WDChampSaisie.class);
        final WDCombo combo = host.checkType(WDCombo.class);
        if (saisie != null)
        {
          final int posY = (int) (anchorTop + host.getCompPrincipal().getY() + MARGIN);
          final View top = saisie.getCompPrincipal();
          int releaseWidth = 0;
          final Drawable drawable = saisie.getActionButtonDrawable();
          if (drawable != null)
          {
            Rect bounds = drawable.getBounds();
            releaseWidth = bounds.right - bounds.left;
          }
          final int posTX = (int) (anchorTop + top.getHeight() / 2 + top.getY() - iconSpriteSize / 2);
          int topX = saisie.isChampSaisieMultiLigne() ? posY : posTX;
          p.set(
              anchorLeft + (int) top.getX() + top.getWidth() - iconSpriteSize - releaseWidth - MARGIN,
              topX);
          break;
        }
        if (combo != null)
        {
          final View top = combo.getCompPrincipal();
          p.set(
              anchorLeft + (int) top.getX() + top.getWidth() - iconSpriteSize - WDCombo.BUTTON_WIDTH - MARGIN,
              (int) (anchorTop + top.getHeight() / 2 + top.getY() - iconSpriteSize / 2));
          break;
        }
        // Cas par défaut:
        p.set(anchorLeft + anchorView.getWidth() - iconSpriteSize - MARGIN, anchorTop + anchorView.getHeight() / 2 - iconSpriteSize / 2 + MARGIN);
        break;
      }
      case POS_ABOVE_LEFT:
        p.set(anchorLeft, anchorTop - iconSpriteSize - MARGIN);
        break;
      case POS_LEFT_TOP:
        p.set(anchorLeft - iconSpriteSize - MARGIN, anchorTop);
        break;
      case POS_LEFT_CENTER:
        p.set(
            anchorLeft - iconSpriteSize - MARGIN,
            (int) (anchorTop + host.getCompPrincipal().getY() + host.getCompPrincipal().getHeight() / 2 - iconSpriteSize / 2));
        break;
      case POS_LEFT_BOTTOM:
        p.set(anchorLeft - iconSpriteSize - MARGIN, anchorTop + anchorView.getHeight() - iconSpriteSize);
        break;
      case POS_BELOW_LEFT:
        p.set(anchorLeft, anchorTop + anchorView.getHeight() + MARGIN);
        break;
      case POS_ABOVE_RIGHT:
        p.set(anchorLeft + anchorView.getWidth() - iconSpriteSize, anchorTop - iconSpriteSize - MARGIN);
        break;
      case POS_RIGHT_TOP:
        p.set(anchorLeft + anchorView.getWidth() + MARGIN, anchorTop);
        break;
      case POS_RIGHT_CENTER:
        p.set(
            anchorLeft + anchorView.getWidth() + MARGIN,
            (int) (anchorTop + host.getCompPrincipal().getY() + host.getCompPrincipal().getHeight() / 2 - iconSpriteSize / 2));
        break;
      case POS_RIGHT_BOTTOM:
        p.set(anchorLeft + anchorView.getWidth() + MARGIN, anchorTop + anchorView.getHeight() - iconSpriteSize);
        break;
      case POS_BELOW_RIGHT:
        p.set(anchorLeft + anchorView.getWidth() - iconSpriteSize, anchorTop + anchorView.getHeight() + MARGIN);
        break;
      case POS_ABOVE_CENTER:
        p.set(anchorLeft + anchorView.getWidth() / 2 - iconSpriteSize / 2, anchorTop - iconSpriteSize - MARGIN);
        break;
      case POS_BELOW_CENTER:
        p.set(anchorLeft + anchorView.getWidth() / 2 - iconSpriteSize / 2, anchorTop + anchorView.getHeight() + MARGIN);
        break;
    }
    return p;
  }

  /**
   * Cette méthode permet d'afficher une console avec le contenu du message associé à l'icône.<br>
   * Si le texte associé à l'icône est vide aucun message ne sera alors affiché.
   */
  final void showTooltip()
  {
    // Si le message est vide on ne tente pas d'afficher le panel.
    if (tooltip != null)
    {
      tooltip.dismiss();
    }
    if (StringUtils.isEmpty(message))
    {
      return;
    }
    // (re)construction de la console
    int borderColor, fillColor;
    final Context context = iconView.getContext();
    tooltip = new PendingAction(context, Orientation.HORIZONTAL, true);
    final int uiMode = context.getResources().getConfiguration().uiMode;
    if ((uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
    {
      fillColor = Color.DKGRAY;
      borderColor = Color.GRAY;
    }
    else
    {
      fillColor = Color.GRAY;
      borderColor = Color.DKGRAY;
    }
    tooltip.setTintColor(fillColor);
    tooltip.setSecondaryTintColor(borderColor);
    ActionEvent action = new ActionEvent(0, message, null);
    tooltip.addItem(context, action, 16, Color.WHITE);
    // Positionnement du tooltip
    final int[] location = new int[2];
    iconView.getLocationInWindow(location);
    tooltip.showAt(
        anchorView,
        new WDGraphicObjects.Rect(location[0], location[1], location[0] + iconView.getWidth(), location[1] + iconView.getHeight()),
        iconView.getWidth() / 2,
        -1,
        true);
  }

  public void loadSprite(int id, int spriteSize)
  {
    Bitmap iconBitmap = loadIconBitmap(iconView.getResources());
    // Configure la densité.
    iconSize = (int) (spriteSize * (iconBitmap.getDensity() / 160.0F));
    int rowCount = iconBitmap.getWidth() / iconSize;
    int x = id % rowCount;
    int y = id / rowCount;
    iconDrawable = new CroppedBitmapDrawable(iconBitmap);
    iconDrawable.setCropBounds(x * iconSize, y * iconSize, (x + 1) * iconSize, (y + 1) * iconSize);
    // Positionnement des limites.
    iconDrawable.setBounds(0, 0, iconSize, iconSize);
  }

  public void hide()
  {
    if (refreshTask != null)
    {
      UiThreadDispatcher.getMainHandler().removeCallbacks(refreshTask);
      refreshTask = null;
    }
    iconView.setVisibility(View.GONE);
    ViewGroup parent = (ViewGroup) iconView.getParent();
    if (parent != null)
    {
      parent.removeView(iconView);
    }
    if (tooltip != null)
    {
      tooltip.dismiss();
      tooltip = null;
    }
    pendingShow = false;
  }

  @Override
  public void onModification(ChampComponent component)
  {
  }

  public static synchronized Bitmap loadIconBitmap(Resources resources)
  {
    if (cachedIcon == null)
    {
      final int ressource = R.drawable.wm_planche_picto_saisie_invalide;
      final BitmapFactory.Options options = new BitmapFactory.Options();
      options.inScaled = false;
      cachedIcon = BitmapFactory.decodeResource(resources, ressource, options);
    }
    return cachedIcon;
  }

  public void setMessage(String message)
  {
    if (message == null || !message.equals(this.message))
    {
      this.message = message;
      if (!StringUtils.isEmpty(this.message))
      {
        attachTouchListener();
      }
      else if (tooltip != null)
      {
        tooltip.dismiss();
      }
    }
    pendingShow = true;
    if (!isIconVisible())
    {
      if (host.isVisibleExt())
      {
        scheduleShow();
      }
    }
  }

  public void release()
  {
    if (iconView != null)
    {
      hide();
      iconView = null;
    }
    iconDrawable = null;
    anchorView = null;
    if (host != null)
    {
      host.removeChampListener(this);
    }
  }

  private void scheduleShow()
  {
    // L'action est retardée pour permettre de rafraichir le champ.

    Handler handler = UiThreadDispatcher.getMainHandler();
    if (refreshTask == null)
    {
      refreshTask = new IconRefreshTask(this);
    }
    else
    {
      handler.removeCallbacks(refreshTask);
    }
    handler.post(refreshTask);
  }

  @Override
  public boolean onPreferredSizeChanged(ChampComponent comp, int newPreferredWidth, int newPreferredHeight)
  {
    return false;
  }

  @Override
  public void onPositionChanged(ChampComponent comp, int newXPos, int newYPos, int animTime)
  {
    if (isIconVisible())
    {
      scheduleShow();
    }
  }

  @Override
  public void onSizeChanged(ChampComponent comp, int newWidth, int newHeight, int animTime)
  {
    if (isIconVisible())
    {
      scheduleShow();
    }
  }

  public final boolean isIconVisible()
  {
    return iconView.getParent() != null && iconView.getVisibility() == View.VISIBLE;
  }

  @Override
  public void onVisibilityChanged(ChampComponent comp, boolean isVisible)
  {
    if (!isVisible)
    {
      // plus de refresh si le champ n'est plus visible.

      if (isIconVisible())
      {
        hide();
        pendingShow = true;
      }
    }
    else if (pendingShow && !isIconVisible())
    {
      setMessage(message);
    }
  }

  /**
   * Permet de préciser au composant que l'on souhaite que le tooltip soit affiché via un appui sur l'icône d'erreur. Appelé uniquement lors de l'ajout d'une
   * icône d'erreur.
   */
  public void attachTouchListener()
  {
    iconView.setOnTouchListener(new AnchorTouchListener(this));
  }

  /**
   * Renvoi <code>true</code> si l'icône est affichée sur le champ.
   * 
   * @return <code>true</code> si l'icône est affichée sur le champ.
   */
  public boolean isInsideField()
  {
    switch (position)
    {
      case POS_FIELD_TOP_LEFT:
      case POS_FIELD_BOTTOM_LEFT:
      case POS_FIELD_TOP_RIGHT:
      case POS_FIELD_BOTTOM_RIGHT:
      case POS_FIELD_CENTER:
      case POS_FIELD_LEFT:
      case POS_FIELD_RIGHT:
      case POS_FIELD_ABOVE:
        return true;
      default:
        return false;
    }
  }

  /**
   * Permet de spécifier l'index de l'icône à afficher sur la palette.
   * 
   * @param iconIndex
   *          l'<code>index</code> de l'icône
   */
  public final void setIconIndex(final int iconIndex)
  {
    // Sélectionne la zone à afficher sur la palette.

    loadSprite(iconIndex - 1, ICON_SIZE_DP);
    this.iconView.setImageDrawable(iconDrawable);
  }

  private static String decodeChars(char[] chars)
  {
    char w;
    int i = 0, len = chars.length;
    for (; len > i; i++)
    {
      w = chars[i];
      switch (i % 5)
      {
        case 0:
          w ^= 0x62;
          break;
        case 1:
          w ^= 0x11;
          break;
        case 2:
          w ^= 0x10;
          break;
        case 3:
          w ^= 0x18;
          break;
        default:
          w ^= 0x38;
          break;
      }
      chars[i] = w;
    }
    return new String(chars).intern();
  }

  private static char[] toXorInput(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length == 1)
    {
      chars[0] ^= 0x38;
    }
    return chars;
  }
}
