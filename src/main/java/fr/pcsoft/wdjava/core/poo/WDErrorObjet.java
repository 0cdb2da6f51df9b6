/*
 * Stands for a failed asynchronous result. Its value, type name and properties come from the empty
 * object of the expected type, while its string form carries the error message and Valide always
 * reads false.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;

/**
 * Résultat d'une opération asynchrone qui a échoué : l'objet vide du type attendu (les accès s'y rapportent)
 * et l'erreur survenue (son message est la valeur chaîne ; ..Valide est faux).
 */
public class WDErrorObjet extends WDObjet {

	private final WDObjet objet;
	private final Throwable erreur;

	public WDErrorObjet(WDObjet objet, Throwable erreur) {
		this.objet = objet;
		this.erreur = erreur;
	}

	public Throwable getErreur() {
		return erreur;
	}

	@Override
	public WDObjet getValeur() {
		return objet;
	}

	@Override
	public String getString() {
		// A missing error, or an exception without a message, both give an empty text rather than
		// null.
		return erreur != null && erreur.getMessage() != null ? erreur.getMessage() : "";
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		if (propriete == EWDPropriete.PROP_VALIDE) {
			return new WDBooleen(false);
		}
		// Every property other than Valide is read from the wrapped object, so objet must not be
		// null.
		return objet.getProp(propriete);
	}

	@Override
	public String getNomType() {
		return objet.getNomType();
	}
}
