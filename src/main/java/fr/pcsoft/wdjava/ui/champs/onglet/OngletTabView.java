/*
 * TextView for one tab of an OngletTabBar, reading the tab shape and style name from the bar's
 * controller. setIcon places the icon on the side given by the shape. applyStyle copies the text
 * colour, font, background and one style value from a StyleAttributes. onMeasure caps the width at
 * the bar's maxTabWidth.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.image.ImageLoader;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.style.StyleAttributes;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

final class OngletTabView extends TextView {
  final OngletTabBar tabBar;

  final void setIcon(Drawable drawable) {
    int tabShape = this.tabBar.controller.getTabShape();

    // Compound drawable slots are left, top, right and bottom. SHAPE_BOTTOM puts the icon on the
    // right, SHAPE_LEFT at the bottom, SHAPE_RIGHT on the left, and SHAPE_TOP or any other value
    // on top.
    switch (tabShape) {
    case OngletBase.SHAPE_BOTTOM:
      setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

      break;
    case OngletBase.SHAPE_LEFT:
      setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
      setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), DimensionUtils.DP_4);

      break;
    case OngletBase.SHAPE_RIGHT:
      setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

      break;
    case OngletBase.SHAPE_TOP:
    default:
      setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
      setPadding(getPaddingLeft(), DimensionUtils.DP_4, getPaddingRight(), getPaddingBottom());
    }
  }

  // Without text, only the first icon is drawn, centred in the view.
  @Override
  protected void onDraw(Canvas canvas) {
    // Text is trimmed, so text that is only whitespace also takes the icon-only path.
    String str = getText().toString().trim();

    if (StringUtils.isEmpty(str)) {
      Drawable[] indrawables = getCompoundDrawables();
      int cnt = (indrawables != null) ? indrawables.length : 0;
      for (int o = 0; cnt > o; o++) {
        Drawable drawable = indrawables[o];
        if (drawable != null) {
          int w = drawable.getIntrinsicWidth();
          int h = drawable.getIntrinsicHeight();
          // The icon is centred on its intrinsic size. For example, a view 100 wide with a
          // 24-pixel icon gives x = 38.
          int x = (getWidth() - w) / 2;
          int y = (getHeight() - h) / 2;
          drawable.setBounds(x, y, x + w, y + h);
          drawable.draw(canvas);
          break;
        }
      }
    }
    else
      super.onDraw(canvas);
  }

  final void applyStyle(StyleAttributes style) {
    setTextColor(((ApplicationContext)style.getAttribute(2, false)).getColor());
    ((FontImpl)style.getAttribute(4, true)).applyToTextView(this);
    Drawable drawable = getBackground();
    // The background colour is applied only over no background or a plain colour, so a drawable
    // set from the style name in the constructor is kept.
    if ((drawable == null) || ((drawable instanceof ColorDrawable)))
      setBackgroundColor(((ApplicationContext)style.getAttribute(3, false)).getColor());

    ViewUtils.applyStyleValue(this, ((Integer)style.getAttribute(6, false)).intValue());
  }
  
  public OngletTabView(OngletTabBar parent, Context paramContext)
  {
    super(paramContext);

    this.tabBar = parent;

    // 17 is Gravity.CENTER.
    setGravity(17);
    String str = parent.controller.getStyleName();
    if (!StringUtils.isEmpty(str))
    {
      setBackgroundDrawable(ImageLoader.getDrawable(str));
    }

    setPadding(DimensionUtils.DP_5, 0, DimensionUtils.DP_5, 0);
  }

  @Override
  public void onMeasure(int widthSpec, int heightSpec) {
    super.onMeasure(widthSpec, heightSpec);
    // A maxTabWidth of zero or less disables the cap. With a cap of 200 and a natural width of
    // 260, the tab is remeasured at exactly 200.
    if ((this.tabBar.maxTabWidth > 0) && (getMeasuredWidth() > this.tabBar.maxTabWidth)) {
      widthSpec = View.MeasureSpec.makeMeasureSpec(this.tabBar.maxTabWidth, 1073741824);
      super.onMeasure(widthSpec, heightSpec);
    }
  }
}
