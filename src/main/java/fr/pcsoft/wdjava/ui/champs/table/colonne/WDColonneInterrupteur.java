/*
 * Table column of switches that toggle their value on click. The constructor adds a template
 * checkbox option to the column's field, and setParamOption sets that template's alignment. Each
 * cloned cell gets its own new checkbox whose layout params come from the template.
 */
package fr.pcsoft.wdjava.ui.champs.table.colonne;

import android.widget.RelativeLayout;

import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.groupeoptions.WDCaseACocher;
import fr.pcsoft.wdjava.ui.champs.groupeoptions.WDInterrupteur;

public class WDColonneInterrupteur extends ColonneTable<WDInterrupteur> {
	
	/**
	 * Template option whose layout params carry the alignment given to every cloned cell's
	 * checkbox.
	 */
	private WDCaseACocher caseACocherModele = null;
	
	public WDColonneInterrupteur() {
		caseACocherModele = new WDCaseACocher();
		this.champ.ajouterOption(caseACocherModele);
	}	
	
	
	protected void setImageCoche(String image, int indice)
	{
		this.champ.setImageCoche(image, indice);
	}

	@Override
	public boolean isToggleValueOnClick() {
		return true;
	}
	
	@Override
	protected WDInterrupteur createChamp() {
		return new WDInterrupteur(this);
	}
	
	@Override
	public void initColumnForClone(ChampControl p_clone) {
		WDCaseACocher caseACocher=new WDCaseACocher();
		// The clone's checkbox takes the template's layout params, so it is aligned the same way
		// as the column.
		caseACocher.getComposant().setLayoutParams(caseACocherModele.getComposant().getLayoutParams());
		((WDInterrupteur)p_clone).ajouterOption(caseACocher);
		super.initColumnForClone(p_clone);
	}

	/**
	 * A value of 1 centers the checkbox and 2 aligns it right (or bottom). Any other value aligns
	 * it left (or top). Rules are only added to the params, never removed.
	 */
	protected void setParamOption(int p_horizontal, int p_vertical) {
		RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) caseACocherModele.getComposant().getLayoutParams();
		switch(p_horizontal) {
		case 1 :
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			break;
		case 2 :
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		default :
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}
		switch(p_vertical) {
		case 1 :
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			break;
		case 2 :
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;
		default :
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		}

	}
}
