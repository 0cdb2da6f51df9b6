/*
 * Ordered list of a field's bindings. Each binding's index is its position in the order
 * ajouterLiaison received it.
 */
package fr.pcsoft.wdjava.core.binding;

import java.util.ArrayList;
import java.util.List;

/**
 * Liaisons d'un champ à plusieurs variables (une par élément du champ, ou une seule pour tout le champ).
 */
public class BindingGroup {

	private final List<Binding> liaisons = new ArrayList<>();

	public void ajouterLiaison(Binding liaison) {
		liaisons.add(liaison);
	}

	/** Liaison d'indice donné ; null hors bornes. */
	public Binding getBinding(int indice) {
		// Example: with two bindings, indexes 0 and 1 resolve, while -1 and 2 give null instead of
		// throwing.
		return indice >= 0 && indice < liaisons.size() ? liaisons.get(indice) : null;
	}

	public int getNbBinding() {
		return liaisons.size();
	}
}
