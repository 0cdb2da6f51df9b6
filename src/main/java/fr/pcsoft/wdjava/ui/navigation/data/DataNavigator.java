/*
 * Base for a field's browsing of a data file. setSource binds the file, the ordering item and the
 * direction, and drops the cached record count; the getters then read positions and the count from
 * the bound file. Subclasses supply moving, reading and searching. Every getter tolerates an
 * unbound navigator by returning -1, 0 or an empty name.
 */
package fr.pcsoft.wdjava.ui.navigation.data;

import fr.pcsoft.wdjava.core.binding.EModeAcces;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.database.engine.FieldDef;
import fr.pcsoft.wdjava.database.engine.HFElement;
import fr.pcsoft.wdjava.database.engine.ItemInfo;

/**
 * Navigation d'un champ dans les enregistrements d'un fichier de données, dans l'ordre d'une rubrique
 * (l'ordre des numéros d'enregistrement sans rubrique), éventuellement à rebours.
 */
public abstract class DataNavigator
{
	/** Fichier parcouru ; null tant que le navigateur n'est pas relié. */
	protected HFElement hfElement = null;

	/** Rubrique donnant l'ordre du parcours (null : ordre des numéros d'enregistrement). */
	protected FieldDef fieldDef = null;

	/** Parcours à rebours (du dernier au premier). */
	protected boolean reverse = false;

	/** Nombre d'enregistrements lu au dernier appel de getCount, -1 à relire. */
	private int count = -1;

	public DataNavigator()
	{
	}

	/** Relie le navigateur au fichier parcouru dans l'ordre de la rubrique. */
	public void setSource(HFElement fichier, FieldDef rubrique, boolean aRebours)
	{
		hfElement = fichier;
		fieldDef = rubrique;
		reverse = aRebours;
		// The cached count belongs to the previous file, so it must be reread from the new one.
		clearCache();
	}

	/** Le navigateur est relié à un fichier. */
	public boolean isValid()
	{
		return hfElement != null;
	}

	/** Nom du fichier parcouru (source des liaisons FichierVersEcran / EcranVersFichier). */
	public String getSource()
	{
		return hfElement != null ? hfElement.getName() : "";
	}

	/** Numéro de l'enregistrement en cours du fichier, -1 hors du fichier. */
	public int getCurrentRecordIndex()
	{
		// The record number is narrowed to int, and a position outside the file reports -1 rather
		// than a stale number.
		return hfElement == null || hfElement.isOut() ? -1 : (int) hfElement.getNumEnr();
	}

	/** Rang (0 pour le premier) de l'enregistrement en cours dans l'ordre du parcours, -1 hors du fichier. */
	public int getCurrentPosition()
	{
		// Uses the same ordering item and direction as the browse; an unbound navigator gives -1.
		return hfElement == null ? -1 : hfElement.getRelativePosition(fieldDef, reverse);
	}

	/** Nombre d'enregistrements parcourus (lu une fois, jusqu'au prochain clearCache). */
	public int getCount()
	{
		if (hfElement == null)
		{
			return 0;
		}
		// -1 marks an unread count, so an empty file's 0 is cached too and not reread. The value
		// stays stale after records change until clearCache or setSource runs.
		if (count < 0)
		{
			count = (int) hfElement.getNbEnr();
		}
		return count;
	}

	/** Oublie ce qui a été lu du fichier (le nombre d'enregistrements). */
	public void clearCache()
	{
		count = -1;
	}

	public void reset() throws WDException
	{
		// The base reset only forgets the cached count, so the next getCount reads the file again.
		clearCache();
	}

	/** Se place sur l'enregistrement de ce rang depuis le début du parcours. */
	public abstract void seek(int rang);

	public abstract int getPosition(boolean modeReelBalayage);

	public abstract void loadFirst();

	public abstract void refresh();

	public abstract void applyValue(String valeur);

	public abstract int find(ItemInfo rubrique, String valeur, int masque, int options);

	public abstract void close();

	public abstract Object getItem(int position);

	public abstract EModeAcces getAccessMode();
}
