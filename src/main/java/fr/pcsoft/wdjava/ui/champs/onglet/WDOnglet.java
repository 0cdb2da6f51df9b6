/*
 * Implements a tab control field: a VoletOngletList model holds the panes, an OngletPager
 * (tabContainer) shows and selects them, and an OngletHost conteneurManager owns the child fields,
 * so most container calls are forwarded to it. Pane numbers seen by callers are one-based, while
 * the model and pager use zero-based indices. Selection changes come back through onSelectionVolet
 * and are posted to the UI thread as a ModifChampRunnable, unless the ajoutEnCours flag marks the
 * selection as one made by code. release nulls the container, model and manager.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.ConteneurManager;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.ChampElement;
import fr.pcsoft.wdjava.ui.champs.FieldContainer;
import fr.pcsoft.wdjava.ui.champs.ObjectVisitor;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.style.StyleCadre;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class WDOnglet extends ChampBase implements VoletOngletFactory, OnSelectionVoletListener {

	/**
	 * Message keys built once at class initialisation through dechiffrer; entry 0 formats the
	 * out-of-range error in get, entry 1 is the assertion text in onCloneChamp, entry 2 gives the
	 * type name.
	 */
	private static final String[] lookupKeys = {
			dechiffrer(versCaracteres("")),
			dechiffrer(versCaracteres("")),
			dechiffrer(versCaracteres(""))
	};


	private String libelle = "";
	/**
	 * One-based number of the pane to select at start; ajouterVolet selects a pane when the pane
	 * count reaches this value.
	 */
	private int valeurInitiale = 0;
	/**
	 * Kept at zero or above by setImageEtat.
	 */
	private int imageEtat = 1;
	/**
	 * True while code is changing the selection, so that onSelectionVolet posts no change event;
	 * onSelectionVolet clears it again.
	 */
	private boolean ajoutEnCours = false;
	protected ConteneurManager conteneurManager = new OngletHost(this);
	private OngletBase tabContainer;
	private VoletOngletList modele;

	public WDOnglet() {
		// The model has to exist before initComposants binds it to the pager.
		modele=new VoletOngletList();
		
		initComposants();
	}

	public final VoletOngletList getModele() {
		return modele;
	}
		
	public WDOnglet getWDOngletThis() {
		return this;
	}

	private final void initComposants() {
		tabContainer = new OngletPager(ActivityProvider.getActiviteCourante());
		tabContainer.setModel(modele);
	}

	public int getNbVoletTotal() {
		return modele.getCount();
	}
	
	@Override
	public WDEntier4 getOccurrence() {
		return new WDEntier4(getNbVoletTotal());
	}

	/**
	 * Swiping between panes is switched through the container's enabled flag, which
	 * getScrollAuDoigt reads back through isTabEnabled.
	 */
	@Override
	final public void setScrollAuDoigt(boolean p_bPermis) {
		tabContainer.setEnabledFlag(p_bPermis);
	}

	@Override
	public WDObjet getScrollAuDoigt() {
		return new WDBooleen(tabContainer.isTabEnabled());
	}

	@Override
	public void setValeurInitiale(WDObjet p_valeur) {
		setValeurInitiale(p_valeur.getInt());
	}

	@Override
	public WDObjet getValeurInitiale() {
		return new WDEntier4(valeurInitiale);
	}

	@Override
	public WDVoletOnglet getVoletFromChamp(ChampElement p_champ) {
		return modele.findVoletForChamp(p_champ);
	}

	@Override
	protected void appliquerCouleur(int p_nCouleur) {
		// The border may not exist yet, in which case the colour is not applied.
		if(border!=null) {
			border.setSolidColor(ColorUtils2.toAndroidColor(p_nCouleur));
		}
	}

	@Override
	public boolean isChampFocusable() {
		return true;
	}

	int getIndiceVoletCourant() {
		return tabContainer.getSelectedIndex();
	}
	
	final int getImageEtatValue() {
		return imageEtat;
	}
	
	@Override
	protected void setPersistant(boolean p_bPersistant) {
		persistant=p_bPersistant;
	}
	
	/**
	 * During a layout change only font slot 4 of the existing normal style is replaced and the
	 * field repainted; otherwise the whole normal style is rebuilt from the colours and font, and
	 * pBord picks the tab shape.
	 */
	protected void setStyleVoletActif(int p_nBackColoir,int p_cStyleBord,FontImpl p_oFont,int pHysto,int pBord,int p_nMultiLigne)  {
		if(isChangementAgencementEnCours()) {
			tabContainer.getStyle().setFont(4,p_oFont);
			repeindreChamp();
		}
		else {
			tabContainer.setStyle(new StyleCadre(
					WDCadreFactory.createCadreByType(1,0,0,ColorUtils2.resolveColor(p_cStyleBord),0,0),
					p_oFont,
					ColorUtils2.toColorObject(p_nBackColoir),
					ColorUtils2.toColorObject(p_cStyleBord),pHysto,1));
			applyTabFlags(pBord);
		}
	}
	
	/**
	 * Same scheme as setStyleVoletActif, but for the selected style, and the tab shape is left
	 * unchanged.
	 */
	protected void setStyleVoletInactif(int p_nBackColoir,int p_cStyleBord,FontImpl p_oFont,int pHysto,int pBord,int p_nMultiLigne) {
		if(isChangementAgencementEnCours()) {
			tabContainer.getSelectedStyle().setFont(4,p_oFont);
			repeindreChamp();
		}
		else {
			tabContainer.setSelectedStyle(new StyleCadre(
					WDCadreFactory.createCadreByType(1,0,0,ColorUtils2.resolveColor(p_cStyleBord),0,0),
					p_oFont,
					ColorUtils2.toColorObject(p_nBackColoir),
					ColorUtils2.toColorObject(p_cStyleBord),
					pHysto,1));
		}
	}
	
	/**
	 * Maps pTabFlag 1, 2 and 3 to shapes 32768, 4096 and 8192; any other value, 0 included, gives
	 * 16384.
	 */
	private final void applyTabFlags(int pTabFlag) {
		switch(pTabFlag) {
			case 2:
				tabContainer.setTabShape(4096);
				break;
			case 1:
				tabContainer.setTabShape(32768);
				break;
			case 3:
				tabContainer.setTabShape(8192);
				break;
			default:
				tabContainer.setTabShape(16384);
				break;
		}
	}
	
	protected final void setParamTabs(int pTabSize,int pTabFlag1,int pTabFlag2) {
		// Negative sizes are taken by magnitude, e.g. -20 becomes 20 before conversion to pixels
		// in the field's display unit.
		pTabSize=Math.abs(pTabSize);
		tabContainer.setTabSize(DimensionUtils.toPixelsInt(pTabSize,this.getDisplayUnit()));
		tabContainer.setTabAlign(pTabFlag1);
		tabContainer.setTabPlacement(pTabFlag2);
	}
	
	/**
	 * States 1 and 4 disable the container, and state 4 also hides. With swiping on and align 64,
	 * the pager's first child is enabled or disabled recursively; otherwise each tab's visibility
	 * is set one by one.
	 */
	@Override
	protected void applyState(int pEtat) {
		tabContainer.setEnabled(pEtat!=1 && pEtat!=4);
		boolean visible = pEtat!=4;
		if(tabContainer.isTabEnabled() && tabContainer.getTabAlign()==64) {
			ViewUtils.setEnabledRecursive((ViewGroup)((OngletPager)tabContainer).getPager().getChildAt(0), visible);
		}
		else {
			for(int nIndex=0;nIndex<modele.getCount();nIndex++) {
				tabContainer.setTabVisibleAt(nIndex,visible);			
			}
		}
	}
	
	protected void setImage(String p_sNomImageVolet,boolean pVolet) {
		tabContainer.setStyleName(p_sNomImageVolet);
	}
	
	/**
	 * Appends the pane and gives it its zero-based index, e.g. the third pane added gets 2; when
	 * valeurInitiale is 3 and that pane starts visible, tab 2 is selected. Then the initial state
	 * is applied and an initially hidden pane is hidden. ajoutEnCours keeps these steps from
	 * raising change events and is reset even if one of them throws.
	 */
	public void ajouterVolet(WDVoletOnglet pOnglet) {
		ajoutEnCours=true;
		try {
			modele.add(pOnglet);
			
			int nNb=getNbVoletTotal();
			pOnglet.setIndice(nNb-1);
			
			if(nNb==valeurInitiale) {
				if(pOnglet.visibleInitial) {
					tabContainer.setTabSelected(valeurInitiale-1,false);
				}
			}
			
			pOnglet.setEtat(pOnglet.getInitalState());		
			
			if(!pOnglet.visibleInitial) {
				pOnglet.setVisible(false);
			}
		}
		finally {
			ajoutEnCours=false;
		}
	}

	@Override
	public void installerChamp(FieldContainer p_volet) {
	}
	
	@Override
	public ElementUi getFilsDirect(String p_sNomObjet) {
		return conteneurManager.getFilsParNom(p_sNomObjet,false);
	}
	
	@Override
	public ConteneurManager getConteneurManager() {
		return conteneurManager;
	}
	
	
	@Override
	protected void appliquerTransparent() {}
	
	public Border getCadreExterieur() {
		return border;
	}
	

	/**
	 * Touches are also intercepted for scrolling while the field is in state 0 and swiping is on.
	 */
	@Override
	protected boolean isInterceptTouchEventForScroll() {
		return super.isInterceptTouchEventForScroll() || (_getEtat()==0 && tabContainer.isTabEnabled());
	}


	@Override
	public void majOrdreNavigation(ArrayList<ElementUi> p_oOrdreNavig) {
		conteneurManager.majOrdreNavigation(p_oOrdreNavig);
	}


	@Override
	public void parcourirChamp(ObjectVisitor p_oVisiteur, boolean p_bIncTotal) {
		conteneurManager.parcourirChamp(p_oVisiteur,p_bIncTotal);
	}

	@Override
	public void parcourirObjetAPCode(ObjectVisitor p_oVisiteur, boolean p_bIncTotal) {
		conteneurManager.parcourirObjetAPCode(p_oVisiteur,p_bIncTotal);
	}

	@Override
	public void removeObjAPCode(ElementUi p_oObjet) {
		conteneurManager.removeObjAPCode(p_oObjet);
	}

	@Override
	public void appliquerAncrage(int p_nAncrage, int p_nDeltaX, int p_nDeltaY, int p_nDeltaLargeur, int p_nDeltaHauteur) {
		conteneurManager.appliquerAncrage(p_nAncrage,p_nDeltaX,p_nDeltaY,p_nDeltaLargeur,p_nDeltaHauteur);
	}

	@Override
	public void activerEcouteurModification() {
		// Registers this field so pane selections reach onSelectionVolet.
		tabContainer.addListener(this,-1);
	}

	@Override
	public void terminerInitialisation() {
		super.terminerInitialisation();
		tabContainer.terminerInitialisation();
		// With swiping on, this field's touch listener is moved from the container onto the inner
		// pager.
		if(tabContainer.isTabEnabled()) {
			tabContainer.setOnTouchListener(null);
			((OngletPager)tabContainer).getPager().setOnTouchListener(this);
		}
		modele.terminerInitialisation();
	}

	/**
	 * A successful restore fires appelPCode(17), the same event a user selection ends with;
	 * children are restored either way, and the result reflects only this field.
	 */
	@Override
	public boolean restaurerValeur() {
		boolean bRestauration=super.restaurerValeur();
		if(bRestauration) {
			appelPCode(17);
		}
		conteneurManager.restaurerValeur();
		return bRestauration;
	}

	@Override
	public void sauverValeur() {
		super.sauverValeur();
		conteneurManager.sauverValeur();
	}

	@Override
	protected void postInit() {
		// Children are set up before the field itself, here as in init and finInit, while save,
		// restore, raz, coordinate conversion and majPlan handle the field first and then its
		// children.
		conteneurManager.postInit();
		super.postInit();
	}

	/**
	 * One-based access: 1 to count returns model entry p_vIndice-1, e.g. with 3 panes get(3) gives
	 * entry 2, while get(0) or get(4) signals an error and returns null.
	 */
	@Override
	public WDObjet get(int p_vIndice) {
		WDObjet oValeur=null;
		if(p_vIndice>0 && p_vIndice<=getNbVoletTotal()) {
			oValeur=modele.get(p_vIndice-1);
		}
		else {
			WDErreurManager.signalerErreur(MessageFormatter.formaterMessage(lookupKeys[0],p_vIndice+"", getName(), "",""+getNbVoletTotal()));
		}
		return oValeur;
	}

	@Override
	public void setLibelle(String p_sLibelle) {		
		libelle = p_sLibelle;
	}

	@Override
	public void ajouter(String p_sNomObjet, ElementUi p_oObjet) {
		conteneurManager.ajouter(p_sNomObjet,p_oObjet);
	}

	@Override
	public boolean contains(ElementUi p_oObjet) {
		return conteneurManager.contains(p_oObjet);
	}
	
	@Override
	public ElementUi getFils(long p_nIDObjetGraphique) {
		return conteneurManager.getFilsParId(p_nIDObjetGraphique,true);
	}
	
	@Override
	public ElementUi getFils(String p_sNomObjet) {
		return conteneurManager.getFilsParNom(p_sNomObjet,true);
	}
	
	@Override
	public Iterator getLstFils() {
		return conteneurManager.getLstFils();
	}

	@Override
	public void init() {
		conteneurManager.init();
		super.init();
	}

	/**
	 * Adds a cloned child field to the pane that holds the clone's parent, under the clone's name;
	 * with no such pane it asserts and stops.
	 */
	@Override
	public void onCloneChamp(FieldContainer p_poChampParent,FieldContainer p_poChampClone) {
		OngletContent oVolet=getVoletFromChamp((ChampElement)p_poChampParent);
		DebugAssertLog.assertNotNull(oVolet, lookupKeys[1]);
		if(oVolet==null) {
			return;
		}
		
		String sNomGC=p_poChampClone.getName();
		oVolet.ajouterFils(sNomGC,(ChampControl)p_poChampClone);
	}

	@Override
	public void screenToSource(String p_sFenetre) {		
		super.screenToSource(p_sFenetre);
		conteneurManager.screenToSource(p_sFenetre);
	}

	@Override
	public void sourceToScreen(String p_sFenetre) {		
		super.sourceToScreen(p_sFenetre);
		conteneurManager.sourceToScreen(p_sFenetre);
	}

	@Override
	public void majPlan(int p_nMode) {		
		super.majPlan(p_nMode);
		conteneurManager.majPlan(p_nMode);
	}

	@Override
	public void finInit() {		
		conteneurManager.finInit();
		super.finInit();
	}

	@Override
	public boolean setPositionChamp(int p_nX,int p_nY,int p_nUniteMesure) {
		return super.setPositionChamp(p_nX, p_nY,p_nUniteMesure);
	}

	/**
	 * Children are resized by the difference from the current size before the base applies the new
	 * size, e.g. current width 200 and requested 260 passes +60 to the manager.
	 */
	@Override
	public boolean setTailleChamp(int p_nLargeur,int p_nHauteur,int p_nUniteMesure) {
		int nLargeurCadre;
		int nHauteurCadre;
		// En pixels, l'écart se calcule sur les dimensions en pixels, sinon sur les dimensions courantes
		if((p_nUniteMesure & 2)>0) {
			nLargeurCadre=versPixels(_getLargeur());
			nHauteurCadre=versPixels(_getHauteur());
		}
		else {
			nLargeurCadre=_getLargeur();
			nHauteurCadre=_getHauteur();
		}

		int nDimLargeur=(p_nLargeur-nLargeurCadre);
		int nDimHauteur=(p_nHauteur-nHauteurCadre);			
		conteneurManager.majTailleChamp(nDimLargeur,nDimHauteur, p_nUniteMesure);

		return super.setTailleChamp(p_nLargeur,p_nHauteur,p_nUniteMesure);
	}

	/**
	 * Selects right away if the pane already exists; otherwise setValeur does nothing and
	 * ajouterVolet selects it later.
	 */
	@Override
	public void setValeurInitiale(int p_vValeur) {
		valeurInitiale = p_vValeur;
		setValeur(valeurInitiale);
	}

	/**
	 * The pane number is converted with toZeroBased; out-of-range numbers and the already selected
	 * pane are ignored, so ajoutEnCours is set only when a selection is really requested.
	 */
	@Override
	public void setValeur(int p_nNumOnglet) {
		p_nNumOnglet=DataConverter.toZeroBased(p_nNumOnglet);
		if(p_nNumOnglet>=0 && p_nNumOnglet<getNbVoletTotal() && p_nNumOnglet!=getIndiceVoletCourant()) {
			ajoutEnCours=true;
			tabContainer.setTabSelected(p_nNumOnglet,false);
		}
	}

	@Override
	public void setValeur(WDObjet p_vValeur) {
		setValeur(p_vValeur.getInt());
	}

	@Override
	public WDObjet getValeur() {
		return new WDEntier4(DataConverter.toOneBased(getIndiceVoletCourant()));
	}

	@Override
	public String getLibelle() {
		return libelle;
	}

	@Override
	public WDEntier4 getImageEtat() {
		return new WDEntier4(getImageEtatValue());
	}

	@Override
	public void setImageEtat(int p_nIndice) {
		// Negative values are clamped to 0.
		imageEtat = Math.max(0,p_nIndice);
	}

	@Override
	public void raz(boolean p_bAvecComposant) {
		super.raz(p_bAvecComposant);
		conteneurManager.raz(p_bAvecComposant);
	}

	@Override
	public View getScrollableView() {
		return ((OngletPager)tabContainer).getPager();
	}

	/**
	 * When the base refuses, only mostly horizontal moves are checked against the pager, e.g. dx
	 * -30, dy 10 asks canScrollHorizontally(-30); vertical moves and ties return false.
	 */
	@Override
	protected boolean canScroll(int p_nDx,int p_nDy) {
		boolean bSuper=super.canScroll(p_nDx,p_nDy);
		if(!bSuper) {
			if(Math.abs(p_nDx)>Math.abs(p_nDy)) {
				bSuper=((OngletPager)tabContainer).getPager().canScrollHorizontally(p_nDx);
			}
			else {
				bSuper=false;
			}
		}
		return bSuper;
	}
	
	@Override
	public View getCompConteneur() {
		return tabContainer;
	}

	@Override
	public View getCompPrincipal() {
		return tabContainer;
	}

	@Override
	public boolean isNamespace() {
		return false;
	}

	@Override
	public boolean isConteneur() {
		return true;
	}

	@Override
	public String getNomType() {
		return MessageFormatter.getTexte(lookupKeys[2], new String[0]);
	}

	@Override
	public boolean isOnglet() {
		return true;
	}

	@Override
	public boolean isSauverValeurEnFinEditionZR() {
		return true;
	}

	@Override
	public void onNightModeChange() {
		super.onNightModeChange();
		int nNb=getNbVoletTotal();
		// Invalidates each pane's panel so it redraws with the new night mode colours.
		for(int nIndex=0;nIndex<nNb;nIndex++) {
			WDVoletOnglet oVolet = modele.get(nIndex);
			oVolet.getPanel().invalidate();
		}
	}


	/**
	 * The flag is cleared after every call, so only the first selection after one made by code is
	 * silent.
	 */
	@Override
	public void onSelectionVolet(int p_nIndiceSelection) {
		if(!ajoutEnCours) {
			UiThreadDispatcher.postQueued(new ModifChampRunnable(this));
		}
		ajoutEnCours=false;
	}
	
	@Override
	public void release() {
		super.release();
		
		// Each member is checked for null before it is released and nulled.
		if(tabContainer!=null) {
			tabContainer.removeListener(this);
			
			tabContainer.reset();
			tabContainer=null;
		}
		
		libelle=null;
		
		if(modele!=null) {
			modele.releaseVolets();
			modele=null;
		}
		
		if(conteneurManager!=null) {
			conteneurManager.release();
			conteneurManager=null;
		}
	}

	// Décodage des chaînes de la table lookupKeys
	private static String dechiffrer(char[] p_tabCar) {
		// Each character is XORed in place with a key chosen by its position modulo 5, and the
		// result is interned.
		int length = p_tabCar.length;
		for (int i = 0; length > i; i++) {
			char car = p_tabCar[i];
			int nCle = i % 5;
			p_tabCar[i] = (char) (car ^ (nCle != 0 ? nCle != 1 ? nCle != 2 ? nCle != 3 ? 8 : 126 : 87 : 78 : 67));
		}
		return new String(p_tabCar).intern();
	}

	private static char[] versCaracteres(String p_sChaine) {
		char[] tabCar = p_sChaine.toCharArray();
		// A one-character string gets an extra XOR with 8 before dechiffrer applies its own key.
		if (tabCar.length == 1) {
			tabCar[0] ^= 8;
		}
		return tabCar;
	}
}
