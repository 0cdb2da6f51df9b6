/*
 * A tab pane: it holds a VoletPanel view that receives child field views, and it pushes its text,
 * visibility, state and icon to the owning tab container at its own index. Each push is skipped
 * while indice is negative. getPositionVolet offsets content by the tab size only when placement
 * is 256, and that size counts as 0 when alignment is 16.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.HeaderRowView;
import fr.pcsoft.wdjava.ui.image.ImageLoader;

public class WDVoletOnglet extends BaseVoletOnglet {

	private HeaderRowView panel=null;

	@Override
	public void release() {
		super.release();
		panel=null;
	}
	
	public WDVoletOnglet() {
		this.panel=new VoletPanel(this,ActivityProvider.getActiviteCourante());
	}
	
	@Override
	public int[] getPositionVolet() {
		OngletBase comp=(OngletBase)onglet.getCompPrincipal();
		int tabAliga=comp.getTabAlign();
		int tabSize=(tabAliga == 16 ? 0 : comp.getTabSize()); 
		int tabPlace=comp.getTabPlacement();
		
		return new int[]{
			0,
			(tabPlace==256 ? tabSize : 0)
		};
	}
	
	/**
	 * True when the field's container view sits directly in this pane's panel.
	 */
	public boolean isChampDuVolet(ChampControl p_oChamp) {
		return p_oChamp.getCompConteneur().getParent()==getPanel();
	}

	@Override
	protected boolean isGroupable() {
		return false;
	}
	

	@Override
	protected void applyState(int nEtat) {
		if(indice>=0) {
			((OngletBase)onglet.getCompPrincipal()).setTabEnabled(nEtat,indice);
		}
	}

	@Override
	protected void appliquerImageVolet(String p_sNomImageVolet) {
		if(indice>=0) {
			((OngletBase)onglet.getCompPrincipal()).setTabIcon(this);
		}
	}

	@Override
	public void setVisible(boolean p_bVisible) {
		// Skips the update when the value is unchanged once the window exists; a pane in state 4
		// cannot be made visible.
		if(!(visible == p_bVisible && onglet.isFenetreCree())) {
			if(p_bVisible && etat==4) {
				p_bVisible=false;
			}
			visible = p_bVisible;
			if(indice>=0) {
				((OngletBase)onglet.getCompPrincipal()).setTabVisible(p_bVisible,indice);
			}
		}
	}

	@Override
	public void setLibelle(String p_sLibelle) {
		super.setLibelle(p_sLibelle);
		if(indice>=0) {
			((OngletBase)onglet.getCompPrincipal()).setTabText(libelle,indice);
		}
	}
	
	@Override
	public void ajouterFils(String p_sNomGC,ChampControl p_poChamp) {
		super.ajouterFils(p_sNomGC,p_poChamp);
		panel.addView(p_poChamp.getCompConteneur());
	}

	/**
	 * Returns null when the pane has no image name.
	 */
	public Drawable getDrawable() {
		Drawable di=null;
		if(!StringUtils.isEmpty(image)) {
			di=ImageLoader.chargerDrawable(image);
		}
		return di;
	}
	
	public ViewGroup getPanel() {
		return panel;
	}
	
}
