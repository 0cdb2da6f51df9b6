/*
 * Tab control that shows one panel at a time in a ViewFlipper, with an OngletTabBar above or below
 * it. setTabSelected switches the displayed panel and then notifies every registered listener of
 * the new tab index.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

import java.util.Iterator;

public class OngletFlipper extends OngletBase {
	private ViewFlipper flipper;

	@Override
	public void setTabSelected(int tabIndex, boolean paramBoolean) {
		// Reselecting the current tab does nothing, so listeners hear only of real changes. The
		// animation flag is ignored.
		if (tabIndex != getSelectedIndex()) {
			this.flipper.setDisplayedChild(tabIndex);
			if (this.entries != null && !this.entries.isEmpty()) {
				Iterator<OnSelectionVoletListener> localIterator = this.entries.iterator();
				while (localIterator.hasNext()) {
					OnSelectionVoletListener paramAEventOnglet = localIterator.next();
					paramAEventOnglet.onSelectionVolet(tabIndex);
				}
			}
		}
	}

	@Override
	public void createViews() {
	  // 0x10 is ALIGN_CENTER. In that case the flipper fills the control and no tab bar is added.
	  if ((this.tabFlags & 0x10) != 0) {
	    addView(this.flipper, new LinearLayout.LayoutParams(-1, -1));
	  } else {
	    OngletTabBar tabBar = new OngletTabBar(ActivityProvider.getCurrentActivity(), this);
	    tabBar.rebuildTabs();
	    
	    // Panels are added in model order, so flipper child i is tab i, and getSelectedIndex can
	    // return the displayed child directly.
	    Iterator<WDVoletOnglet> voletIterator = this.model.iterator();
	    while (voletIterator.hasNext())
	    {
	      this.flipper.addView(voletIterator.next().getPanel());
	    }

		    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-1, -2);
		    // A weight of 1 with a wrap-content height lets the flipper take all the height the
		    // tab bar leaves free.
		    param.weight = 1.0F;

		    addView(this.flipper, param);

		    // 0x200 is PLACEMENT_LEFT. With that bit the tab bar is added after the flipper;
		    // otherwise it is inserted at index 0, above it.
		    if ((this.tabFlags & 0x200) > 0) {
		    	addView(tabBar, new LinearLayout.LayoutParams(-1, -2));
		    } else {
		    	addView(tabBar, 0, new LinearLayout.LayoutParams(-1, -2));
		    }
	  } 
	  
	}

	public OngletFlipper(Context paramContext) {
		super(paramContext);

		this.flipper = new ViewFlipper(paramContext);
	}

	@Override
	public int getSelectedIndex() {
		return this.flipper.getDisplayedChild();
	}
}
