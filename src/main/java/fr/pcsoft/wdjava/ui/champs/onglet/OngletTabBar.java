/*
 * Horizontally scrolling bar showing one OngletTabView per pane, held in a LinearLayout child.
 * rebuildTabs recreates every tab from the model, styling, enabling and hiding each one;
 * updateSelection restyles tabs whose selected state changed and schedules a deferred scroll to
 * the selected tab. The bar registers as a selection listener on the controller at construction,
 * so selection changes re-run updateSelection, and a tab click asks the controller to select its
 * pane. The single pending scroll runnable is cancelled before a new one, on rebuild, release and
 * detach, and posted again on attach.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.text.TextHelper;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

public class OngletTabBar extends HorizontalScrollView implements View.OnClickListener , OnSelectionVoletListener {


	OngletBase controller = null;
	private LinearLayout tabContainer= null; 
	/**
	 * 90 percent of the measured width when more than one tab is visible, otherwise -1; e.g. a
	 * width of 400 px gives 360.
	 */
	int maxTabWidth = -1;
	/**
	 * Only one scroll request is kept; each new one cancels the previous.
	 */
	Runnable pendingScroll;


	final public void updateSelection()
	{
		int position = this.controller.getSelectedIndex();
		final int nb = tabContainer.getChildCount();
		OngletTabView tv;
		// A selected index outside the tab list leaves every tab untouched.
		if(position >= 0 && position<nb)
		{
	 		for(int i=0; i<nb; i++)
	 		{
	 			tv = (OngletTabView)tabContainer.getChildAt(i);
	 			boolean selected = (i==position);
	 			// Only tabs whose selected state flips are restyled.
	 			if(tv.isSelected()!=selected)
	 			{
	 				tv.applyStyle((selected) ? this.controller.getSelectedStyle() : this.controller.getStyle());
	 				tv.setSelected(selected);
	 			}
	 			if(selected)
	 				scheduleScrollTo(position);
	 		}
		}
	}

	public final TextView getTabView(int indexVolet)
	{
		if(indexVolet>=0 && indexVolet<getTabCount())
		{
			return (TextView)tabContainer.getChildAt(indexVolet);
		}
		return null;
	}
 
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setFillViewport(true);
	 	int nbVisible = tabContainer.getChildCount();
		// Subtracts every tab that is not VISIBLE, including the GONE tabs of hidden panes.
		for(int i=nbVisible-1 ; i>=0 ; i--)
	 	{
	 		if(tabContainer.getChildAt(i).getVisibility()!=View.VISIBLE)
	 			nbVisible--;
	 	}
	 	
	 	this.maxTabWidth = -1;
	 	if(nbVisible>1)
	 		this.maxTabWidth = (int)(View.MeasureSpec.getSize(widthMeasureSpec) * 0.9f);
	 	
		int oldWidth = getMeasuredWidth();
		// Height is forced to the controller's tab size whatever the content.
		super.onMeasure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(this.controller.getTabSize(), MeasureSpec.EXACTLY));
		if(oldWidth!=getMeasuredWidth()) {
			// La largeur a changé : on refait défiler jusqu'à l'onglet sélectionné
			scheduleScrollTo(this.controller.getSelectedIndex());
		}
	 	
	}
	
	public OngletTabBar(Context _context,OngletBase ctrl) {
		super(_context);
		controller = ctrl;
		controller.addListener(this,0);
		/*  Je crée le LinearLayout qui contient les onglets que j'ai besoin d'ajouter */

		tabContainer = new LinearLayout(_context);
		setHorizontalScrollBarEnabled(false);
		addView(tabContainer,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(this.pendingScroll!=null)
			this.removeCallbacks(this.pendingScroll);
	}

	public final void rebuildTabs() {
		if(this.pendingScroll!=null) {
			this.removeCallbacks(this.pendingScroll);
			this.pendingScroll = null;
		}
		tabContainer.removeAllViews();
		VoletOngletList volets =this.controller.getModel();
		int nbOnglet = volets.getCount();
		
		// All tabs share one params object with zero width and weight 1, so the visible tabs split
		// the container width between them.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT,1.0f);
		OngletTabView tab;
		WDVoletOnglet volet;	
		for(int i=0;i<nbOnglet;i++) {
			tab = new OngletTabView(this,ActivityProvider.getActivite());
			tab.setFocusable(true);
			tab.setOnClickListener(this);
			tab.applyStyle(this.controller.getStyle());
			volet = volets.get(i);
			// A pane whose state is 4 gets a disabled tab; any other state leaves it enabled.
			ViewUtils.setEnabledState(tab,volet._getEtat()!=4);
			TextHelper.setText(tab,volet._getLibelle());
			Drawable d;
			if((d=volet.getDrawable())!=null){
				tab.setIcon(d);
			}
			if(!volet._isVisible())
				tab.setVisibility(View.GONE);
			tabContainer.addView(tab,lp);
		}
		// New tabs start unselected with the normal style, so the selection is reapplied and
		// layout requested.
		this.updateSelection();
		this.requestLayout();
	}

	public final void releaseTabs() {
		if(this.controller!=null) {
			this.controller.removeListener(this);
			this.controller = null;
		}
		tabContainer = null;
		if(this.pendingScroll!=null) {
			this.removeCallbacks(this.pendingScroll);
			this.pendingScroll = null;
		}
		this.removeAllViews();
	}
	
	public final void setTabIcon(Drawable _drawable,int _indexVolet) {
		if((_indexVolet>=0) && (_indexVolet<tabContainer.getChildCount())) {
			((OngletTabView)tabContainer.getChildAt(_indexVolet)).setIcon(_drawable);
		}
	}

	private final void scheduleScrollTo(int _numeroVolet) {
		OngletTabView tv;
		if(this.pendingScroll!=null) {
			this.removeCallbacks(this.pendingScroll);
			this.pendingScroll = null;
		}
		if((_numeroVolet>=0) && (_numeroVolet<tabContainer.getChildCount())) {
			tv = (OngletTabView)tabContainer.getChildAt(_numeroVolet);
			// Posted to the view's queue so the scroll runs later on the UI thread instead of
			// inside measure or selection handling.
			this.pendingScroll = new ScrollToTabRunnable(this,tv);
			this.post(this.pendingScroll);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Re-posts a scroll still pending when the view is attached.
		if(this.pendingScroll!=null)
			this.post(this.pendingScroll);
	}

	public void onClick(View v) {
		int targetTabIndex = this.tabContainer.indexOfChild(v);
		// Clicks on the current tab are ignored; another pane is selected only when its state is
		// 0.
		if(targetTabIndex!=this.controller.getSelectedIndex()) {
			WDVoletOnglet volet = this.controller.getModel().get(targetTabIndex);
			if(volet!=null && volet._getEtat() == 0) {
				this.controller.setTabSelected(targetTabIndex, true);
			}
		}
	}
	
	public final int getTabCount() {
		return this.tabContainer.getChildCount();
	}

	public void onSelectionVolet(int newPosition) {
		this.updateSelection();
		
	}
}
