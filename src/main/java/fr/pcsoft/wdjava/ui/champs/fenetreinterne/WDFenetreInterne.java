package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.champs.ChampControl;

/**
 * Fenêtre interne : des champs décrits comme une fenêtre, affichés dans un champ d'une autre
 * fenêtre (par exemple l'en-tête tirer pour rafraîchir d'une zone répétée).
 */
public abstract class WDFenetreInterne extends ChampEvent implements fr.pcsoft.wdjava.core.application.Application {

	private FrameLayout conteneur = null;
	private int planCourant = 1;
	private final Map<String, WDObjet> variablesGlobales = new LinkedHashMap<>();

	@Override
	protected View creerVue(Context contexte) {
		conteneur = new FrameLayout(contexte);
		for (ElementUi f : getFils()) {
			placer(f);
		}
		return conteneur;
	}

	private void placer(ElementUi element) {
		if (element instanceof ChampControl && conteneur != null) {
			ChampControl champ = (ChampControl) element;
			View v = champ.getCompPrincipal();
			if (v.getParent() == null) {
				conteneur.addView(v, champ.getParametresPlacement());
			}
		}
	}

	@Override
	protected void onFilsAjoute(ElementUi element) {
		placer(element);
	}

	@Override
	public void initialiserObjet() {
		super.initialiserObjet();
		signalerChargement();
	}

	@Override
	public void terminerInitialisation() {
		super.terminerInitialisation();
		signalerFinInit();
	}

	/** Crée les objets des champs (surchargé par le code généré). */
	protected void creerChamps() {
	}

	/** Charge la fenêtre interne : ses champs sont créés puis décrits. */
	public void charger(WDObjet[] parametres) {
		executerEvenement(() -> declarerGlobale(parametres));
		creerChamps();
		initialiserObjet();
		initialiserFils();
	}

	public int getPlanCourant() {
		return planCourant;
	}

	@Override
	public fr.pcsoft.wdjava.core.WDObjet getProp(fr.pcsoft.wdjava.core.EWDPropriete propriete) {
		if (propriete == fr.pcsoft.wdjava.core.EWDPropriete.PROP_PLAN) {
			return new fr.pcsoft.wdjava.core.types.WDEntier4(planCourant);
		}
		return super.getProp(propriete);
	}

	@Override
	public void setProp(fr.pcsoft.wdjava.core.EWDPropriete propriete, fr.pcsoft.wdjava.core.WDObjet valeur) {
		if (propriete == fr.pcsoft.wdjava.core.EWDPropriete.PROP_PLAN) {
			planCourant = valeur.getInt();
			for (ElementUi f : getFils()) {
				if (f instanceof ChampControl) {
					((ChampControl) f).majPlan(planCourant);
				}
			}
			return;
		}
		super.setProp(propriete, valeur);
	}

	/** Projet de la fenêtre interne : celui de la fenêtre qui l'affiche (surchargé par le code généré). */
	@Override
	public fr.pcsoft.wdjava.core.application.WDProjet getProjet() {
		fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre f = getFenetreMere();
		return f != null ? f.getProjet() : null;
	}

	@Override
	public fr.pcsoft.wdjava.core.application.IWDEnsembleElement getEnsemble() {
		return getProjet();
	}

	@Override
	public int getModeContexteHF() {
		return 1;
	}

	@Override
	public fr.pcsoft.wdjava.database.engine.DatabaseSession getHFContext() {
		fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre f = getFenetreMere();
		return f != null ? f.getHFContext() : null;
	}

	public boolean isUniteAffichageLogique() {
		return false;
	}

	public WDFenetreInterne getWDFenetreInterneThis() {
		return this;
	}

	public void declarerGlobale(WDObjet[] parametres) {
	}

	public void declarerGlobale(WDObjet[] parametres, int nbMin, int nbMax) {
		int n = parametres != null ? parametres.length : 0;
		if (n > nbMax) {
			WDErreurManager.declencherErreur("La fenêtre interne " + getName() + " attend au plus " + nbMax + " paramètre(s), " + n + " reçu(s).");
		}
	}

	public void ajouterVariableGlobale(String nomVariable, WDObjet variable) {
		variablesGlobales.put(nomVariable, variable);
	}

	@Override
	public WDObjet getElement(String nomElement, boolean bErreur) {
		WDObjet v = variablesGlobales.get(nomElement);
		return v != null ? v : super.getElement(nomElement, bErreur);
	}

	/** Évènement "tirer" d'un en-tête tirer pour rafraîchir. */
	public void ptrTirer() {
	}

	/** Évènement "relâcher" d'un en-tête tirer pour rafraîchir. */
	public void ptrRelacher() {
	}

	/** Évènement "rafraîchissement" d'un en-tête tirer pour rafraîchir. */
	public void ptrRafraichissement() {
	}

	@Override
	public String getNomType() {
		return "Fenêtre interne";
	}
}
