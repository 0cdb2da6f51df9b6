/*
 * Declares what callers can ask of a WLanguage array: its element type, its dimensions and their
 * sizes, access by index, its total element count, and copying from another array.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Tableau WLanguage (indices à partir de 1).
 */
public interface IWDTableau {
	int getTypeElement();

	int getDimensionCount();

	int[] getDimensions();

	WDObjet get(int indice);

	long getNbElementTotal();

	void copyFrom(IWDTableau source);
}
