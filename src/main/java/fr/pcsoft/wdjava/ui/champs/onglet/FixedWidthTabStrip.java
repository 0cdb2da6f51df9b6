package fr.pcsoft.wdjava.ui.champs.onglet;

import android.content.Context;

/**
 * Version modifiée de la OngletTabStrip qui force une hauteur fixe quelle que soit la taille du texte affiché dans les onglets.
 */
class FixedWidthTabStrip extends OngletTabStrip {

	@Override
	protected void onMeasure(int _widthMeasureSpec, int _heightMeasureSpec) {
		super.onMeasure(_widthMeasureSpec,MeasureSpec.makeMeasureSpec(this.pager.getTabSize(), MeasureSpec.EXACTLY));
	}

	FixedWidthTabStrip( OngletPager _pager, Context _context  ) {
		super(_pager,_context);
	}
	
	
}
