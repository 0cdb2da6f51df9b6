/*
 * Holds a procedure reference as a callback, a name, or both. A name alone is resolved lazily by
 * getCallback, which caches the callback it finds in the field. executer resolves the procedure
 * with the argument count and either runs the callback or raises an error. Assignment copies both
 * fields from another procedure variable; any other value becomes the name as a string and the
 * callback is dropped.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.CallbackProvider;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * Variable de type Procédure : désigne une procédure par son rappel ou par son nom ; l'exécuter appelle la
 * procédure désignée.
 */
public class WDProcedure extends WDObjet implements CallbackProvider {

	public final static fr.pcsoft.wdjava.core.allocation.ObjectAllocator<WDProcedure> CREATOR = new ProcedureAllocator();

	private WDCallback callback = null;
	private String nom = "";

	public WDProcedure() {
	}

	public WDProcedure(WDCallback callback) {
		this.callback = callback;
		// The display name is kept so that getString and error messages still show something
		// readable.
		this.nom = callback == null ? "" : callback.getDisplayName();
	}

	public WDProcedure(String nom) {
		this.nom = nom == null ? "" : nom;
	}

	public WDProcedure(WDObjet valeur) {
		setValeur(valeur);
	}

	@Override
	public WDObjet getValeur() {
		return this;
	}

	@Override
	public boolean isNumerique() {
		return false;
	}

	@Override
	public boolean isChaine() {
		return false;
	}

	@Override
	public boolean isBooleen() {
		return false;
	}

	@Override
	public int getTypeVar() {
		return 61;
	}

	@Override
	public String getNomType() {
		return "Procédure";
	}

	/** Rappel de la procédure (recherché par nom pour le nombre de paramètres donné, -1 : quelconque). */
	@Override
	public WDCallback getCallback(int nbParametres) {
		if (this.callback == null && !this.nom.isEmpty()) {
			// A successful lookup is cached, so later calls with a different parameter count reuse
			// it. A failed lookup leaves the field null, and the lookup is tried again on the next
			// call.
			this.callback = WDCallback.lookupCallback(this.nom, nbParametres);
		}
		return this.callback;
	}

	/** Appelle la procédure. */
	public WDObjet executer(WDObjet... params) {
		final WDCallback cb = getCallback(params.length);
		if (cb == null) {
			// An unknown procedure raises an error through the error manager and then returns
			// null, so callers must be ready for a null result if control comes back.
			WDErreurManager.declencherErreur("La procédure <" + this.nom + "> n'existe pas.");
			return null;
		}
		return cb.execute(params);
	}

	@Override
	public String getString() {
		return this.nom;
	}

	@Override
	public String toString() {
		return this.nom;
	}

	@Override
	public boolean isNull() {
		// The variable is Null only when it has neither a callback nor a name; an unresolved name
		// still counts as non-null.
		return this.callback == null && this.nom.isEmpty();
	}

	@Override
	public void setValeur(WDObjet valeur) {
		final WDProcedure p = valeur == null ? null : valeur.checkType(WDProcedure.class);
		if (p != null) {
			this.callback = p.callback;
			this.nom = p.nom;
		} else {
			this.callback = null;
			// Any other value, such as a string, is taken as a procedure name and resolved later.
			this.nom = valeur == null ? "" : valeur.getString();
		}
	}

	@Override
	public void razVariable() {
		this.callback = null;
		this.nom = "";
	}
}
