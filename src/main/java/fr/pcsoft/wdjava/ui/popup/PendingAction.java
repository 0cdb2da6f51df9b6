package fr.pcsoft.wdjava.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.resources2.ResourceCache;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Console permettant d'afficher des actions à réaliser.<br>
 * Typiquement, quand l'application a besoin de faire un choix entre plusieurs actions.
 */
public class PendingAction implements View.OnClickListener
{
  private static final String backgroundResource = decodeChars(toXorInput(""));
  private static final String upArrowResource = decodeChars(toXorInput(""));
  private static final String downArrowResource = decodeChars(toXorInput(""));
  private static final String[] resourceNames = {
      decodeChars(toXorInput("")),
      decodeChars(toXorInput("")),
      decodeChars(toXorInput("")),
      decodeChars(toXorInput("")),
      decodeChars(toXorInput(""))
  };
  /**
   * Orientation de l'objet
   */
  private Orientation orientation = Orientation.HORIZONTAL;
  /**
   * Composant principal d'affichage
   */
  private PopupWindow popupWindow;
  /**
   * Couche principal d'affichage
   */
  private RelativeLayout popupLayout;
  private LinearLayout contentLayout;
  private ImageView upArrow;
  private ImageView downArrow;
  /**
   * Couleur principal utilisée pour l'affichage du composant
   */
  private int tintColor;
  /**
   * Couleur secondaire utilisée pour l'affichage du composant
   */
  private int secondaryTintColor;
  /**
   * La liste des items de menu associés au popup.
   */
  private List<ActionEvent> items;
  /**
   * L'objet de notification des événements.
   */
  private ActionHandler itemListener = null;

  /**
   * Crée un nouveau popup d'action.
   * 
   * @param context
   *          L'activity utilisée comme contexte.
   * @param orientation
   *          L'orientation à utiliser :<br>
   *          {@link Orientation#HORIZONTAL} affiche les items les uns à la suite des autres.<br>
   *          Sinon les items sont affichés les uns en dessous des autres.
   * @param focusable
   *          <code>true</code> si la popup peut prendre le focus.
   */
  public PendingAction(Context context, Orientation orientation, boolean focusable)
  {
    // Prise en compte de l'orientation
    this.orientation = orientation;

    // Construction de la couche de présentation des items du popup
    popupLayout = new RelativeLayout(context);
    contentLayout = new LinearLayout(context);
    Drawable drawable = ResourceCache.getDrawable2(backgroundResource);
    contentLayout.setBackgroundDrawable(drawable);
    final RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    contentLayoutParams.topMargin = DimensionUtils.toPixelsInt(12, TypedValue.COMPLEX_UNIT_SP);
    contentLayout.setId(100);
    upArrow = new ImageView(context);
    upArrow.setImageDrawable(ResourceCache.getDrawable2(upArrowResource));
    final RelativeLayout.LayoutParams upArrowLayoutParams = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    downArrow = new ImageView(context);
    downArrow.setImageDrawable(ResourceCache.getDrawable2(downArrowResource));
    final RelativeLayout.LayoutParams downArrowLayoutParams = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    downArrowLayoutParams.topMargin = -DimensionUtils.DP_4;
    downArrowLayoutParams.addRule(RelativeLayout.BELOW, 100);
    int padding;
    if (this.orientation == Orientation.HORIZONTAL)
    {
      contentLayout.setOrientation(LinearLayout.HORIZONTAL);
      contentLayout.setWeightSum(1);
      padding = DimensionUtils.DP_5;
    }
    else
    {
      contentLayout.setOrientation(LinearLayout.VERTICAL);
      padding = DimensionUtils.DP_10;
    }
    contentLayout.setPadding(padding, padding, padding, padding);
    popupLayout.addView(contentLayout, contentLayoutParams);
    popupLayout.addView(upArrow, upArrowLayoutParams);
    popupLayout.addView(downArrow, downArrowLayoutParams);

    // Préparation du PopupWindow associé à la couche de présentation constituée
    // précédemment.
    popupWindow = new PopupWindow(context);
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    popupWindow.setTouchable(true);
    popupWindow.setFocusable(focusable);
    popupWindow.setOutsideTouchable(true);
    popupWindow.setTouchInterceptor(new PopupTouchListener(this));

    popupLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    popupWindow.setContentView(popupLayout);
  }

  /**
   * Renvoi la hauteur du composant avec une largeur donnée
   * 
   * @param view
   *          La vue
   * @param width
   *          La largeur
   * @return La hauteur avec cette largeur
   */
  public static int measureHeight(View view, int width)
  {
    view.measure(
        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    return view.getMeasuredHeight();
  }

  /**
   * Permet de libérer l'ensemble des ressources associés à l'objet.
   */
  public void release()
  {
    if (popupWindow.isShowing())
    {
      dismiss();
    }
    popupWindow = null;
    popupLayout = null;
    contentLayout = null;
    upArrow = null;
    downArrow = null;
    if (items != null)
    {
      for (ActionEvent a : items)
      {
        a.clear();
      }
      items.clear();
      items = null;
    }
    itemListener = null;
  }

  /**
   * Permet de masquer la console d'action.
   */
  public void dismiss()
  {
    popupWindow.dismiss();
  }

  /**
   * Permet d'affiche la console permettant de donner le choix à l'utilisateur.
   * 
   * @param v
   *          la vue à laquelle il faut ancré la popup.
   * @param anchorPos
   *          la position en X de l'ancre par rapport à la vue.
   */
  public final void showAnchored(final View v, int anchorPos)
  {
    final int[] location = new int[2];
    v.getLocationOnScreen(location);
    showAt(v, new WDGraphicObjects.Rect(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight()),
        anchorPos, -1);
  }

  /**
   * Renvoi <code>vrai</code>si la console est affiche.
   * 
   * @return <code>vrai</code> si le composant est visible.
   */
  public boolean isShowing()
  {
    return popupWindow != null && popupWindow.isShowing();
  }

  @Override
  public void onClick(View view)
  {
    if (itemListener != null)
    {
      final ActionEvent action = (ActionEvent) view.getTag();
      if (action != null)
      {
        itemListener.onItemSelected(action);
      }
    }
    dismiss();
  }

  /**
   * <p>
   * Permet de spécifier un handler afin de notifier les appels sur les items de la console.
   * <p>
   * 
   * @param itemListener
   *          Un objet implémentant l'interface {@link ActionHandler}
   */
  public final void setItemListener(ActionHandler itemListener)
  {
    this.itemListener = itemListener;
  }

  /**
   * Permet d'ajouter un item à l'objet en utilisant la configuration par défaut. <br>
   * Ainsi l'item sera affiché avec une taille de 16sp et avec une couleur blanche.
   * 
   * @param context
   *          l'activity utilisé comme contexte.
   * @param action
   *          L'item à ajouter à la console.
   */
  public final void addItem(final Context context, ActionEvent action)
  {
    addItem(context, action, 16, Color.WHITE);
  }

  /**
   * Permet d'ajouter un item à la console.
   * 
   * @param context
   *          l'activity utilisé comme contexte.
   * @param action
   *          L'item à ajouter à la console.
   * @param textSize
   *          La taille en pixel de la police du texte de l'item.
   * @param textColor
   *          La couleur de la police du texte de l'item.
   */
  public final void addItem(final Context context, ActionEvent action, int textSize, int textColor)
  {
    if (items == null)
    {
      items = new ArrayList<ActionEvent>();
    }
    items.add(action);
    final int padding = DimensionUtils.DP_5;
    final Drawable icon = action.getIcon();
    ImageView image = null;
    if (icon != null)
    {
      image = new ImageView(context);
      image.setImageDrawable(action.getIcon());
    }
    final String text = action.getText();
    TextView textView = null;
    if (text != null)
    {
      textView = new TextView(context);
      textView.setText(text);
      textView.setTextColor(textColor);
      textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DimensionUtils.pixelsToTextUnit(textSize, TypedValue.COMPLEX_UNIT_SP));
    }
    LinearLayout.LayoutParams layoutParams = null;
    LinearLayout layout = new LinearLayout(context);
    if (orientation == Orientation.HORIZONTAL)
    {
      layout.setOrientation(LinearLayout.VERTICAL);
      if (image != null)
      {
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layout.addView(image, layoutParams);
      }
      if (textView != null)
      {
        textView.setPadding(padding, 0, padding, 0);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      }
      layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      contentLayout.addView(layout, layoutParams);
    }
    else
    {
      layout.setOrientation(LinearLayout.HORIZONTAL);
      if (image != null)
      {
        layout.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      }
      if (textView != null)
      {
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(padding, 0, padding, 0);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = DimensionUtils.DP_5;
        layout.addView(textView, layoutParams);
      }
      layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      layoutParams.topMargin = layoutParams.bottomMargin = DimensionUtils.DP_5;
      contentLayout.addView(layout, items.size() - 1, layoutParams);
    }
    layout.setClickable(true);
    layout.setFocusable(true);
    layout.setPadding(padding, padding, padding, padding);
    layout.setTag(action);
    layout.setOnClickListener(this);
  }

  /**
   * Permet d'afficher la vue en utilisant une position pointant vers une ancre.<br>
   * exemple de contexte d'utilisation:
   * 
   * <pre>
   * final int[] location = new int[2];
   * view.getLocationInWindow(location);
   * pendingAction.showAt(view, new WDGraphicObjects.Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight()), view
   *     .getWidth() / 2, -1, true);
   * </pre>
   * 
   * @param anchorView
   *          La vue faisant office d'ancre
   * @param anchorRect
   *          La position du carré d'ancrage
   * @param anchorPos
   *          La position en X de l'ancre
   * @param yMax
   *          Position Y limite permettant de déterminer si la popup s'affiche au-dessus de l'ancre (négative pour l'ignorer)
   * @param ignoreZOrder
   *          <code>true</code> pour masquer les flèches et afficher un fond "bulle"
   */
  public final void showAt(final View anchorView, final WDGraphicObjects.Rect anchorRect, int anchorPos, int yMax, boolean ignoreZOrder)
  {
    final int yFinale, xPosFinale;
    popupLayout.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    int menuHeight = popupLayout.getMeasuredHeight();
    int menuWidth = popupLayout.getMeasuredWidth();
    final WindowManager wm = ((WindowManager) anchorView.getContext().getSystemService(resourceNames[4]));
    final Display display = wm.getDefaultDisplay();
    int screenWidth = display.getWidth(), screenHeight = display.getHeight();

    // verification que le menu ne depasse pas la largeur de l'ecran
    if (menuWidth > screenWidth)
    {
      menuHeight = measureHeight(popupLayout, menuWidth = screenWidth);
    }
    // calcul de la position finale des abscisses
    xPosFinale = anchorRect.getLeft() + anchorPos;
    int xPos = xPosFinale - menuWidth / 2, xArrowPos = menuWidth / 2;
    if (xPos < 0)
    {
      xArrowPos += xPos;
      xPos = 0;
    }
    else if (xPos + menuWidth > screenWidth)
    {
      xArrowPos += xPos + menuWidth - screenWidth;
      xPos = screenWidth - menuWidth;
    }

    // calcul de la position finale des ordonnees
    // la popup est placee au-dessus de l'ancre si elle y tient au-dessus de yMax, ou s'il y a plus de place au-dessus qu'en dessous
    final boolean isUp = (yMax >= 0 && anchorRect.getTop() - menuHeight > yMax) || anchorRect.getTop() > screenHeight - anchorRect.getBottom();
    final ImageView arrow;
    if (isUp)
    {
      // le menu apparaitra au-dessus de la vue, on affiche donc la fleche vers le bas si les fleches sont activees
      arrow = downArrow;
      yFinale = anchorRect.getTop() - menuHeight;
      arrow.setVisibility(ignoreZOrder ? View.INVISIBLE : View.VISIBLE);
      upArrow.setVisibility(View.GONE);
    }
    else
    {
      // le menu apparaitra au-dessous de la vue, on affiche donc la fleche vers le haut si les fleches sont activees
      arrow = upArrow;
      yFinale = anchorRect.getBottom();
      arrow.setVisibility(ignoreZOrder ? View.GONE : View.VISIBLE);
      downArrow.setVisibility(View.GONE);
    }

    // position de la fleche centree puis detection des bordures
    int arrowWidth = arrow.getMeasuredWidth() / 2;
    if (xArrowPos - arrowWidth < 0)
    {
      xArrowPos = arrowWidth;
    }
    else if (xArrowPos + arrowWidth > menuWidth)
    {
      xArrowPos = menuWidth - arrowWidth;
    }
    final ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) arrow.getLayoutParams();
    mlp.leftMargin = xArrowPos - arrowWidth;

    // ajout d'une animation vers le composant d'ancrage
    final int indAnim = ResourceCache.getFontId(ignoreZOrder ? (isUp ? resourceNames[3] : resourceNames[2]) : (isUp ? resourceNames[1] : resourceNames[0]));
    if (indAnim > 0)
    {
      popupWindow.setAnimationStyle(indAnim);
    }
    if (ignoreZOrder)
    {
      // on supprime le style par defaut de la couche principale et on assigne un fond "bulle" à la couche globale qui y est associee
      contentLayout.setBackground(null);
      final BubbleDrawable drawable = new BubbleDrawable(xArrowPos, isUp, menuWidth, menuHeight);
      drawable.setFillColor(tintColor);
      drawable.setStrokeColor(secondaryTintColor);
      popupLayout.setBackground(drawable);
    }
    popupWindow.setWidth(menuWidth);
    popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, xPos, yFinale);
  }

  /**
   * Permet d'afficher la vue en utilisant une position pointant vers une ancre.<br>
   * exemple de contexte d'utilisation:
   * 
   * <pre>
   * final int[] location = new int[2];
   * view.getLocationOnScreen(location);
   * pendingAction.showAt(view, new WDGraphicObjects.Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight()), view
   *     .getWidth() / 2, -1);
   * </pre>
   * 
   * @param view
   *          la vue
   * @param rect
   *          le carre d'ancrage
   * @param anchorPos
   *          position en X de l'ancre
   * @param yMax
   *          position Y limite permettant de determiner si la popup s'affiche au-dessus de l'ancre (negative pour l'ignorer)
   */
  public final void showAt(View view, WDGraphicObjects.Rect rect, int anchorPos, int yMax)
  {
    showAt(view, rect, anchorPos, yMax, false);
  }

  /**
   * Permet de changer la couleur principale de l'affichage du composant
   * 
   * @param color
   *          la couleur.
   */
  public final void setTintColor(int color)
  {
    tintColor = color;
    Drawable drawable = contentLayout.getBackground();
    if (drawable != null)
    {
      drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }
    drawable = upArrow.getDrawable();
    if (drawable != null)
    {
      drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }
    drawable = downArrow.getDrawable();
    if (drawable != null)
    {
      drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }
  }

  /**
   * Permet de changer la couleur secondaire de l'affichage du composant
   * 
   * @param secondaryTintColor
   *          la couleur.
   */
  public final void setSecondaryTintColor(int secondaryTintColor)
  {
    this.secondaryTintColor = secondaryTintColor;
  }

  /**
   * Renvoi l'instance de l'item donc l'id correspond.
   * 
   * @param itemId
   *          L'ID associée à l'item.
   * @return <code>null</code> si l'item est introuvable.
   */
  public final ActionEvent findItem(int itemId)
  {
    if (items != null)
    {
      for (ActionEvent action : items)
      {
        if (action.getId() == itemId)
        {
          return action;
        }
      }
    }
    return null;
  }

  /**
   * Renvoi la {@linkplain View} associée à l'item demandé.<br>
   * 
   * Le layout de l'item est définit avec comme tag l'item associé
   * 
   * @param itemId
   *          L'id de l'item
   * @return <code>null</code> si l'item n'a pas été trouvé.
   */
  public final View getItemView(int itemId)
  {
    ActionEvent action = findItem(itemId);
    if (action != null)
    {
      return contentLayout.findViewWithTag(action);
    }
    return null;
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
          w ^= 5;
          break;
        case 1:
          w ^= 0x30;
          break;
        case 2:
          w ^= 0x21;
          break;
        case 3:
          w ^= 0xE;
          break;
        default:
          w ^= 0x13;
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
      chars[0] ^= 0x13;
    }
    return chars;
  }
}
