/*
 * Runs a loop over a data file's records by reading through the file itself: the first
 * testParcours reads the first or last record, later calls read the next or previous one, and the
 * file, now positioned on that record, is both the loop variable and the current element. commence
 * and index are the only state; finParcours, reset and moveFirst clear it, so the next test starts
 * over from the first read.
 */
package fr.pcsoft.wdjava.core.parcours.hf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.database.engine.HFElement;

/**
 * POUR TOUT over a data file or an executed query: each turn reads the next record (the previous one when
 * going backwards), which becomes the file's current record; the loop ends out of the file.
 */
public class WDParcoursFichier implements IWDParcours
{
	private final HFElement source;
	private final boolean enAvant;
	/**
	 * False until the first read; it chooses between reading the first record and reading the next
	 * one.
	 */
	private boolean commence = false;
	/**
	 * Counts records read since the last reset, so it is the 1-based rank of the current record.
	 */
	private int index = 0;

	private WDParcoursFichier(HFElement source, boolean enAvant)
	{
		this.source = source;
		this.enAvant = enAvant;
	}

	/**
	 * POUR TOUT fichier [SUR rubrique]: the loop runs over the records in record-number order; a key item to
	 * run over is not available.
	 */
	public static IWDParcours pourTout(WDObjet fichier, WDObjet rubrique, boolean enAvant)
	{
		HFElement source = fichier == null ? null : fichier.checkType(HFElement.class);
		if (source == null)
		{
			WDErreurManager.declencherErreur("POUR TOUT : <" + (fichier == null ? "" : fichier.getName()) + "> n'est ni un fichier de données ni une requête.");
			// If declencherErreur returns, null is returned and the caller gets no traversal.
			return null;
		}
		// Any key item is refused, even one that exists in the file.
		if (rubrique != null)
		{
			WDErreurManager.declencherErreur("POUR TOUT sur la clé <" + rubrique.getName() + "> : parcours par clé non disponible.");
			return null;
		}
		return new WDParcoursFichier(source, enAvant);
	}

	/** POUR TOUT fichier SUR rubrique AVEC valeur: a traversal on a key, so not available either (see above). */
	public static IWDParcours pourTout(WDObjet fichier, WDObjet rubrique, WDObjet valeur, int ecart, boolean enAvant)
	{
		// The value and gap are ignored, so a non-null item leads to the error above.
		return pourTout(fichier, rubrique, enAvant);
	}

	/** Back to the start of the loop and reads its first record; false when there is none. */
	public boolean moveFirst()
	{
		reset();
		return testParcours();
	}

	@Override
	public boolean testParcours()
	{
		boolean trouve;
		if (!commence)
		{
			commence = true;
			trouve = enAvant ? source.lirePremier() : source.lireDernier();
		}
		else
		{
			trouve = enAvant ? source.lireSuivant() : source.lirePrecedent();
		}
		if (trouve)
		{
			// index grows only on a successful read, so a failed read leaves the rank of the last
			// record.
			index++;
		}
		return trouve;
	}

	@Override
	public WDObjet getVariableParcours()
	{
		return source;
	}

	@Override
	public Object getElementCourant()
	{
		return source;
	}

	@Override
	public void finParcours()
	{
		// Only commence is cleared, so index keeps the finished loop's count until reset.
		commence = false;
	}

	@Override
	public void reset()
	{
		commence = false;
		index = 0;
	}

	@Override
	public void release()
	{
		// Releasing only resets the counters; the file itself is kept.
		reset();
	}

	@Override
	public WDObjet getSource()
	{
		return source;
	}

	@Override
	public int getIndex()
	{
		return index;
	}
}
