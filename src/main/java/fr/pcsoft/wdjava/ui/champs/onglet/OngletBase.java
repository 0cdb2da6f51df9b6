/*
 * Abstract vertical LinearLayout behind a tab control. It holds the tab model, the normal and
 * selected styles, an ordered list of selection listeners and a single int of bit flags for shape,
 * alignment, placement and enabled state. Subclasses build their child views in createViews, which
 * terminerInitialisation calls, and they supply selection through setTabSelected and
 * getSelectedIndex. Per-tab changes (text, icon, visibility, enabled state) reach the views
 * through the first OngletTabBar child, and they are skipped when there is none. Hiding or
 * disabling the selected tab first moves the selection to a neighbouring visible tab.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.ui.style.StyleAttributes;
import fr.pcsoft.wdjava.ui.text.TextHelper;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.util.LinkedList;

public abstract class OngletBase
  extends LinearLayout
{
  private String styleName = "";

	  /**
	   * The flag groups use separate bits of tabFlags: bit 0 is enabled, bits 4 to 6 are
	   * alignment, bits 8 to 11 are placement and bits 12 to 15 are shape. Each group can
	   * therefore be cleared with its mask and then set without touching the others.
	   */
	  public static final int SHAPE_TOP = (1 << 12);
	  public static final int SHAPE_LEFT = (1 << 13);
	  public static final int SHAPE_RIGHT = (1 << 14);
	  public static final int SHAPE_BOTTOM = (1 << 15);
	  public static final int ALIGN_START = (1 << 5);
	  public static final int ALIGN_CENTER = (1 << 4);
	  public static final int ALIGN_END = (1 << 6);
	  public static final int PLACEMENT_TOP = (1 << 8);
	  public static final int PLACEMENT_LEFT = (1 << 9);
	  public static final int PLACEMENT_RIGHT = (1 << 10);
	  public static final int PLACEMENT_BOTTOM = (1 << 11);
	  public static final int ENABLED_FLAG = (1 << 0);
	  
	  protected static final int SHAPE_MASK = (SHAPE_TOP | SHAPE_LEFT | SHAPE_RIGHT | SHAPE_BOTTOM);
	  protected static final int PLACEMENT_MASK = (PLACEMENT_TOP | PLACEMENT_LEFT | PLACEMENT_RIGHT | PLACEMENT_BOTTOM);
	  /**
	   * 0xF0 covers bits 4 to 7, which spans ALIGN_CENTER (16), ALIGN_START (32) and ALIGN_END
	   * (64).
	   */
	  protected static final int ALIGN_MASK = 0xF0;
	  private static final int DEFAULT_TAB_SIZE = 65;

	  protected VoletOngletList model = null;
	  protected StyleAttributes normalStyle = null;
	  protected StyleAttributes selectedStyle = null;
	  /**
	   * Created lazily by addListener and set back to null by reset. The list order is decided by
	   * the index given to addListener.
	   */
	  protected LinkedList<OnSelectionVoletListener> entries;
	  /**
	   * The default is 256 | 4096 | 32 = 4384, meaning tabs placed on top, top shape, aligned to
	   * the start.
	   */
	  protected int tabFlags = (PLACEMENT_TOP | SHAPE_TOP | ALIGN_START);

	  protected int tabSize = DEFAULT_TAB_SIZE;
	  
	  public abstract void setTabSelected(int paramInt, boolean paramBoolean);

	  public abstract int getSelectedIndex();

	  public abstract void createViews();

	  /**
	   * Returns the first child that is an OngletTabBar, or null. It is null when createViews
	   * added no tab bar, for example in the alignment layouts that show only the pages or a strip
	   * inside the pager.
	   */
	  private final OngletTabBar getStrip()
	  {
	    OngletTabBar localOngletTabBar = null;

	    for (int i = 0; i < getChildCount(); i++)
	    {
	      View localView = getChildAt(i);
	      if ((localView == null) || (!(localView instanceof OngletTabBar)))
	        continue;
	      localOngletTabBar = (OngletTabBar)localView;

	      break;
	    }
	    return localOngletTabBar;
	  }

	  public final int getTabAlign()
	  {
	    return (tabFlags & ALIGN_MASK);
	  }

	  OngletBase(Context paramContext)
	  {
	    super(paramContext);

	    // 1 is LinearLayout.VERTICAL, so a tab bar and the page area stack one above the other.
	    setOrientation(1);
	  }

	  public void reset()
	  {
	    // The strip is looked up before removeAllViews, because getStrip scans the current
	    // children and would find nothing afterwards.
	    OngletTabBar localOngletTabBar = getStrip();
	    if (localOngletTabBar != null)
	      localOngletTabBar.releaseTabs();
	    this.model = null;
	    if (this.entries != null)
	    {
	      this.entries.clear();
	      this.entries = null;
	    }
	    if (this.normalStyle != null)
	    {
	      this.normalStyle.release();
	      this.normalStyle = null;
	    }
	    if (this.selectedStyle != null)
	    {
	      this.selectedStyle.release();
	      this.selectedStyle = null;
	    }
	    removeAllViews();
	  }

	  /** Fin de l'initialisation du champ onglet : les vues des volets et de leurs onglets sont créées. */
	  public void terminerInitialisation()
	  {
	    createViews();
	  }

	  public void setModel(VoletOngletList paramVoletOngletList)
	  {
	    this.model = paramVoletOngletList;
	  }

	  public final void setTabSize(int paramInt)
	  {
	    this.tabSize = paramInt;
	  }

	  public final int getTabPlacement()
	  {
	    return (this.tabFlags & PLACEMENT_MASK);
	  }

	  public void setTabVisible(boolean paramBoolean, int tabIndex)
	  {
	    // The selection is moved before the model recounts, so a hidden tab never stays selected.
	    if ((!paramBoolean) && (getSelectedIndex() == tabIndex))
	      selectNearestVisibleTab(tabIndex);
	    getModel().updateSelectedCount();
	    OngletTabBar localOngletTabBar = getStrip();
	    if (localOngletTabBar != null)
	      localOngletTabBar.getTabView(tabIndex).setVisibility((paramBoolean) ? View.VISIBLE : View.GONE);
	  }

	  public final void addListener(OnSelectionVoletListener paramAEventOnglet, int paramInt)
	  {
	    if (this.entries == null)
	      this.entries = new LinkedList<>();

	    int i = this.entries.size();
	    // A -1 index appends, and any other index is clamped to the range 0 to size. With three
	    // listeners, index 10 inserts at 3 and index -5 inserts at 0.
	    i = Math.max(0, Math.min(paramInt == -1 ? i : paramInt, i));

	    this.entries.add(i, paramAEventOnglet);
	  }

	  public void setTabAlign(int paramInt)
	  {
	    // Takes a code rather than a flag: 0 means start, 1 means end and 2 means centre. Any
	    // other code only triggers the debug assertion and leaves tabFlags unchanged.
	    switch (paramInt)
	    {
	    case 0:
	      paramInt = ALIGN_START;
	      break;
	    case 2:
	      paramInt = ALIGN_CENTER;
	      break;
	    case 1:
	      paramInt = ALIGN_END;
	      break;
	    default:
		      DebugAssertLog.alwaysFail(messages[2]);

	      return;
	    }

	    // Clears the alignment bits and then sets the new one. For example, 4384 with code 2
	    // becomes (4384 & ~0xF0) | 16 = 4368.
	    this.tabFlags = (this.tabFlags & (ALIGN_MASK ^ 0xFFFFFFFF) | paramInt);
	  }

	  public void setTabEnabled(int state, int tabIndex)
	  {
	    // Any non-zero state moves the selection off this tab, but only state 4 actually disables
	    // it. Other non-zero states leave the tab enabled.
	    if ((state != 0) && (getSelectedIndex() == tabIndex))
	    {
	      selectNearestVisibleTab(tabIndex);
	    }

	    setTabVisibleAt(tabIndex, state != 4);
	  }

	  public boolean isTabEnabled()
	  {
	    return (this.tabFlags & ENABLED_FLAG) == ENABLED_FLAG;
	  }

	  public final void setStyleName(String paramString)
	  {
	    this.styleName = paramString;
	  }

	  public final void setEnabledFlag(boolean paramBoolean)
	  {
	    if (paramBoolean)
	      this.tabFlags |= ENABLED_FLAG;
	    else
	      this.tabFlags = (this.tabFlags & (ENABLED_FLAG ^ 0xFFFFFFFF));
	  }

	  public final void removeListener(OnSelectionVoletListener paramAEventOnglet)
	  {
	    boolean bool = false;
	    if (this.entries != null)
	      bool = this.entries.remove(paramAEventOnglet);

	    // Removing a listener that was never added, or removing one after reset, fails the debug
	    // assertion.
	    DebugAssertLog.assertTrue(bool, messages[1]);
	  }

	  /**
	   * Despite the name, this changes the enabled state of the tab's view, not its visibility. It
	   * does nothing when there is no strip or no view at that index.
	   */
	  final void setTabVisibleAt(int tabIndex, boolean paramBoolean)
	  {
	    OngletTabBar localOngletTabBar = getStrip();
	    if (localOngletTabBar != null)
	    {
	      TextView localTextView = localOngletTabBar.getTabView(tabIndex);
	      if (localTextView != null)
	      {
	        ViewUtils.setEnabledState(localTextView, paramBoolean);
	      }
	    }
	  }

	  public final int getTabSize()
	  {
	    return this.tabSize;
	  }

	  public void setTabText(String paramString, int tabIndex)
	  {
	    OngletTabBar localOngletTabBar = getStrip();
	    if (localOngletTabBar != null)
	    {
	      TextView localTextView = localOngletTabBar.getTabView(tabIndex);
	      TextHelper.setText(localTextView, paramString);
	    }
	  }

	  // Selects the closest visible tab, looking first before the given index, then after it.
	  public void selectNearestVisibleTab(int tabIndex)
	  {
	    int i = getModel().getCount();

	    // Searches backwards first, then forwards. With five tabs and index 2, it checks 1, 0, 3
	    // and 4 in that order. If no other tab is visible, nothing is selected.
	    for (int j = tabIndex - 1; j >= 0; j--)
	    {
	      if (!this.model.get(j)._isVisible())
	        continue;
	      setTabSelected(j, false);

	      return;
	    }
	    for (int j = tabIndex + 1; j < i; j++)
	    {
	      if (!this.model.get(j)._isVisible())
	        continue;
	      setTabSelected(j, false);

	      break;
	    }
	  }

	  public final void setTabShape(int paramInt)
	  {
	    // Unlike placement and alignment, shape takes the raw flag value: 32768, 4096, 8192 and
	    // 16384 are SHAPE_BOTTOM, SHAPE_TOP, SHAPE_LEFT and SHAPE_RIGHT. Anything else only
	    // triggers the debug assertion.
	    switch (paramInt)
	    {
	    case 32768:
	    case 4096:
	    case 8192:
	    case 16384:
	      break;
	    case 0:
	    case 1:
	    case 2:
	    case 3:
	    default:
		      DebugAssertLog.alwaysFail(messages[0]);

	      return;
	    }

	    this.tabFlags = (this.tabFlags & (SHAPE_MASK ^ 0xFFFFFFFF) | paramInt);
	  }

	  public final StyleAttributes getStyle()
	  {
	    return this.normalStyle;
	  }

	  public final void setTabIcon(WDVoletOnglet paramAOnglet)
	  {
	    OngletTabBar localOngletTabBar = getStrip();
	    if (localOngletTabBar != null)
	      localOngletTabBar.setTabIcon(paramAOnglet.getDrawable(), paramAOnglet.getIndiceVolet());
	  }

	  public final void setSelectedStyle(StyleAttributes paramStyle)
	  {
	    this.selectedStyle = paramStyle;
	  }

	  public final void setStyle(StyleAttributes paramStyle)
	  {
	    this.normalStyle = paramStyle;
	  }

	  public final int getTabShape()
	  {
	    return (this.tabFlags & SHAPE_MASK);
	  }

	  public final void setTabPlacement(int paramInt)
	  {
	    // Codes 0 to 3 map to top, left, right and bottom. The old placement bits are cleared
	    // before the new one is set.
	    switch (paramInt)
	    {
	    case 0:
	      paramInt = PLACEMENT_TOP;
	      break;
	    case 1:
	      paramInt = PLACEMENT_LEFT;
	      break;
	    case 2:
	      paramInt = PLACEMENT_RIGHT;
	      break;
	    case 3:
	      paramInt = PLACEMENT_BOTTOM;
	      break;
	    default:
		      DebugAssertLog.alwaysFail(messages[0]);

	      return;
	    }
	    this.tabFlags = (this.tabFlags & (PLACEMENT_MASK ^ 0xFFFFFFFF) | paramInt);
	  }

	  public final StyleAttributes getSelectedStyle()
	  {
	    return this.selectedStyle;
	  }

	  public final String getStyleName()
	  {
	    return this.styleName;
	  }

	  @Override
	  public boolean onInterceptTouchEvent(MotionEvent ev)
	  {
	    // Returning true while disabled makes this layout take every touch event, so tabs and
	    // pages receive none.
	    if(!isEnabled())
	    {
	      return true;
	    }else
	      return super.onInterceptTouchEvent(ev);
	  }

	  public final VoletOngletList getModel()
	  {
	    return this.model;
	  }

  private static final String[] messages;
  
  static
  {
	messages = new String[] { decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")) };
  }

  // Decodes an obfuscated string literal with a rotating XOR key.
  private static String decodeString(char[] paramArrayOfChar)
  {
    char[] arrayOfChar = paramArrayOfChar;
    int j = arrayOfChar.length;
    for (int i = 0; j > i; i++)
    {
      char c = arrayOfChar[i];
      char tmp36_35 = (char)(c ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 29 : 101 : 75 : 108 : 117));
      arrayOfChar[i] = tmp36_35;
    }
    return new String(arrayOfChar).intern();
  }

  private static char[] toCharArray(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    if (arrayOfChar.length == 1)
    {
    	char tmp15_13 = arrayOfChar[0];
    	char tmp21_20 = (char)(tmp15_13 ^ 0x1D);
    	arrayOfChar[0] = tmp21_20;
    }
    return arrayOfChar;
  }
}
