/*
 * TextWatcher on one label of an OngletTabStrip, restyling the label whenever its text changes.
 * The label is shown only when it has text. The icon is taken from the model for the adapter's
 * lastPosition page. The centre label gets the normal style and is marked selected, while the
 * previous and next labels get the selected style and are not. The icon is then placed on the side
 * that matches the tab shape.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.font.FontImpl;

class TabTextWatcher
  implements TextWatcher
{
  private TextView label;
  final OngletTabStrip tabStrip;

  @Override
  public void afterTextChanged(Editable editable)
  {
  }

  @Override
  public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
  {
  }

  @Override
  public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    String text = charsequence.toString();
    Drawable icon = null;
    boolean updateIcon = !text.equals("");

    if (updateIcon)
    {
      // The strip's parent is cast to ViewPager, so this relies on the strip being a child of the
      // pager, as OngletPager.createViews adds it.
      OngletPagerAdapter pagerAdapter = (OngletPagerAdapter)((ViewPager)this.tabStrip.getParent()).getAdapter();
      // lastPosition is checked against the adapter's count before being mapped back to a tab
      // index. Outside that range the icon stays null.
      if ((pagerAdapter.lastPosition >= 0) & (pagerAdapter.lastPosition < pagerAdapter.getCount()))
      {
        icon = this.tabStrip.pager.getModel().
          get(this.tabStrip.pager.getModel().getIndiceFromVisiblePosition(pagerAdapter.lastPosition)).getDrawable();
      }
      this.label.setVisibility(View.VISIBLE);
    }
    else
    {
      this.label.setVisibility(View.INVISIBLE);
    }

    // Whitespace-only text skips styling and puts the icon on the left. Empty text clears the
    // drawables, since the icon is then null.
    if (text.trim().equals(""))
    {
      this.label.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }
    else {
      FontImpl font;
      if ((this.label == this.tabStrip.mPrevText) || (this.label == this.tabStrip.mNextText))
      {
        if (this.tabStrip.pager.selectedStyle != null)
        {
          this.label.setTextColor(((ApplicationContext)this.tabStrip.pager.selectedStyle.getAttribute(2, false)).getColor());
          font = (FontImpl)this.tabStrip.pager.selectedStyle.getAttribute(4, false);
          if (font != null)
          {
            font.applyToTextView(this.label);
          }
        }
        this.label.setSelected(false);
      }
      else if (this.label == this.tabStrip.mTextLHCentrale)
      {
        if (this.tabStrip.pager.normalStyle != null)
        {
          this.label.setTextColor(((ApplicationContext)this.tabStrip.pager.normalStyle.getAttribute(2, false)).getColor());
          font = (FontImpl)this.tabStrip.pager.normalStyle.getAttribute(4, false);
          if (font != null)
          {
            font.applyToTextView(this.label);
          }
        }
        this.label.setSelected(true);
      }

      // Uses the same shape-to-side mapping as OngletTabView.setIcon, so strip labels and tab-bar
      // tabs agree.
      switch (this.tabStrip.pager.getTabShape())
      {
      case OngletBase.SHAPE_LEFT:
        this.label.setCompoundDrawablesWithIntrinsicBounds(null, null, null, icon);
        break;
      case OngletBase.SHAPE_RIGHT:
        this.label.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        break;
      case OngletBase.SHAPE_BOTTOM:
        this.label.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        break;
      case OngletBase.SHAPE_TOP:
      default:
        this.label.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
      }
    }
  }

  public TabTextWatcher(OngletTabStrip strip, TextView label)
  {
    this.tabStrip = strip;
    this.label = label;
  }
}
