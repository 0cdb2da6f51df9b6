/*
 * Report field element with an optional set of global variables. The map is created on the first
 * ajouterVariableGlobale call and cleared and dropped in release. Handler 12 runs
 * trtDebutImpression, and every other handler number goes to the parent class.
 */
package fr.pcsoft.wdjava.etat;

import fr.pcsoft.wdjava.core.GlobalVarHolder;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.Application;
import fr.pcsoft.wdjava.core.utils.KeyTransformMap;

/**
 * classe qui correspond a un champ
 */
public class WDChampEtat extends WDEtatJNIElement implements GlobalVarHolder {

	/**
	 * Stays null until the first global variable is added, so findGlobalVar must handle null.
	 */
	private KeyTransformMap<WDObjet> globalVars = null;

	public WDChampEtat() {
		super();
	}

	@Override
	public void release() {
		super.release();
		// After a release, a later ajouterVariableGlobale builds a new map.
		if (globalVars != null) {
			globalVars.clear();
			globalVars = null;
		}
	}

	@Override
	public void ajouterVariableGlobale(String p_nomVariable, WDObjet p_variable) {
		if (globalVars == null) {
			// 20 is only the initial capacity. Adding a name that already exists replaces the
			// earlier variable.
			globalVars = new KeyTransformMap<WDObjet>(20);
		}
		globalVars.put(p_nomVariable, p_variable);
	}

	@Override
	public Application getElementProjet() {
		return getEtatParent();
	}

	@Override
	public WDObjet findGlobalVar(String p_nomVariable) {
		return globalVars != null ? globalVars.get(p_nomVariable) : null;
	}

	@Override
	protected WDObjet executerTraitement(int pTraitement) {
		// Case 12 runs the hook and returns null. Any other number, such as 13, goes to
		// super.executerTraitement, and its result is returned.
		switch (pTraitement) {
		// début d'impression
		case 12:
			trtDebutImpression();
			break;

		default:
			return super.executerTraitement(pTraitement);
		}
		return null;
	}

	/**
	 * Traitement "avant le premier élément du corps"
	 */
	protected void trtDebutImpression() {
	}

	@Override
	public String getNomType() {
		// Returns an empty type name.
		return "";
	}

	@Override
	protected boolean isGroupable() {
		return true;
	}
}
