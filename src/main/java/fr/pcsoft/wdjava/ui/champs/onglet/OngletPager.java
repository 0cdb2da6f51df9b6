/*
 * Tab control whose pages come from an androidx ViewPager. The constructor wires the pager to an
 * OngletPagerAdapter and an OngletPageChangeListener, and setModel attaches an
 * OngletAdapterListener to the model. Tab indices and pager positions are translated through the
 * model's visible-position mapping. createViews picks one of three layouts from the alignment
 * bits: the pager alone, the pager holding a FixedWidthTabStrip, or the pager next to an
 * OngletTabBar.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

import java.lang.reflect.Field;

public class OngletPager extends OngletBase {
	static final int PADDING_PX = DimensionUtils.toPixelsInt(16.0F, 2);
	private static final String[] names;

	static {
		names = (new String[] { decodeString(toCharArray("")), decodeString(toCharArray("")) });
	}
	
	ViewPager pager;

	@Override
	public void reset() {
		// The base reset runs first, while the pager is still set. The adapter and page listener
		// are then detached before the reference is dropped.
		super.reset();
		if (this.pager != null) {
			this.pager.setAdapter(null);
			this.pager.setOnPageChangeListener(null);
			this.pager = null;
		}
	}

	@Override
	public final void createViews() { 
		Activity activity = ActivityProvider.getCurrentActivity();
		// 0x10 is ALIGN_CENTER. In that case only the pager is added, filling the control.
		if ((this.tabFlags & 0x10) != 0) {
			addView(this.pager, new LinearLayout.LayoutParams(-1, -1));
		} else if ((this.tabFlags & 0x40) != 0) {
			OngletTabStrip stripView = new FixedWidthTabStrip(this, activity);
			ViewPager.LayoutParams params = new ViewPager.LayoutParams();
			int gravity = 48;
			if ((this.tabFlags & 0x200) > 0) {
				gravity = 80;
			}
			params.gravity = gravity;
			params.height = -2;
			params.width = -1;
			OngletTabStrip local3 = stripView;
			local3.setDrawFullUnderline(true);
			stripView.allowTab = false;
			// Without a style name, the indicator and separator colours come from normal-style
			// attributes 2 and 3, and the background comes from selected-style attribute 3. Either
			// style may be absent.
			if (StringUtils.isEmpty(getStyleName())) {
				if (this.normalStyle != null) {
					stripView.setTabIndicatorColor(((ApplicationContext) this.normalStyle.getAttribute(2, false)).getColor());
					stripView.separatorPaint = new Paint();
					stripView.separatorPaint.setStyle(Paint.Style.FILL);
					stripView.separatorPaint.setColor(((ApplicationContext) this.normalStyle.getAttribute(3, false)).getColor());
				}
				if (this.selectedStyle != null) {
					stripView.setBackgroundColor(((ApplicationContext) this.selectedStyle.getAttribute(3, false)).getColor());
				}
			} else {
				// A styled strip: clear a private PagerTabStrip field by reflection and drop the bottom padding.
				try {
					Field localField = PagerTabStrip.class.getDeclaredField(names[1]);
					localField.setAccessible(true);
					localField.set(stripView, Integer.valueOf(0));
					stripView.setPadding(stripView.getPaddingLeft(), stripView.getPaddingTop(),
							stripView.getPaddingRight(), 0);
				} catch (Exception localException) {
				  // A reflection failure is only logged, and the strip is still added to the
				  // pager.
				  DebugAssertLog.logError(names[0], localException);
				}
			}
			this.pager.addView(stripView, params);
			addView(this.pager, new LinearLayout.LayoutParams(-1, -1));
		} else {
			// Default layout, matching OngletFlipper: the pager takes the free height, and the tab
			// bar goes after it with PLACEMENT_LEFT, or above it otherwise.
			OngletTabBar tabBar = new OngletTabBar(activity, this);
			tabBar.rebuildTabs();
			LinearLayout.LayoutParams lpPager = new LinearLayout.LayoutParams(-1, -2);
			lpPager.weight = 1.0F;
			addView(this.pager, lpPager);
			
			if ((this.tabFlags & 0x200) > 0) {
				addView(tabBar, new LinearLayout.LayoutParams(-1, -2));
			} else {
				addView(tabBar, 0, new LinearLayout.LayoutParams(-1, -2));
			}
		}
	}

	@Override
	public void setModel(VoletOngletList paramVoletOngletList) {
		super.setModel(paramVoletOngletList);
		if (this.model != null) {
			// The adapter listener is installed only when the model is non-null. Passing null
			// simply clears the base model.
			this.model.setListener(new OngletAdapterListener(this));
		}
	}

	@Override
	public void setTabText(String paramString, int tabIndex) {
		super.setTabText(paramString, tabIndex);
		// Only the strip layout needs the adapter notified. There is no OngletTabBar for the base
		// method to update there, so the pager must refresh its titles.
		if ((this.tabFlags & 0x40) != 0) {
			this.pager.getAdapter().notifyDataSetChanged();
		}
	}

	@Override
	public void setTabVisible(boolean paramBoolean, int tabIndex) {
		super.setTabVisible(paramBoolean, tabIndex);
		// The adapter is notified after the base call, which has already moved the selection off a
		// hidden tab and updated the model's count.
		this.pager.getAdapter().notifyDataSetChanged();
	}

	@Override
	public void setTabSelected(int tabIndex, boolean paramBoolean) {
		// The boolean is passed to the ViewPager as its smooth-scroll flag.
		this.pager.setCurrentItem(this.model.getVisiblePosition(tabIndex), paramBoolean);
	}

	final ViewPager getPager() {
		return this.pager;
	}

	@Override
	public int getSelectedIndex() {
		// Maps the pager's current position back to a tab index, the reverse of setTabSelected.
		return this.model.getIndiceFromVisiblePosition(this.pager.getCurrentItem());
	}
	
	public OngletPager(Context paramContext) {
		super(paramContext);
		// The pager is created before the adapter and page listener, and both of them receive this
		// control.
		this.pager = new TabViewPager(this, paramContext);
		this.pager.setAdapter(new OngletPagerAdapter(this));
		this.pager.setOnPageChangeListener(new OngletPageChangeListener(this));
	}

	// Decodes an obfuscated string literal with a rotating XOR key.
	private static String decodeString(char[] paramArrayOfChar) {
		for (int i = 0, l = paramArrayOfChar.length; l > i; i++) {
			paramArrayOfChar[i] = (char) (paramArrayOfChar[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 71
					: 68 : 9 : 65 : 71));
		}

		return new String(paramArrayOfChar).intern();
	}

	private static char[] toCharArray(String paramString) {
		char[] arrayOfChar = paramString.toCharArray();

		if (arrayOfChar.length == 1) {
			arrayOfChar[0] = (char) (arrayOfChar[0] ^ 0x47);
		}

		return arrayOfChar;
	}
}
