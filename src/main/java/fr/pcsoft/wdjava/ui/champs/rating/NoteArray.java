package fr.pcsoft.wdjava.ui.champs.rating;

final class NoteArray
{
	private RatingNote[] notes;

	final WDChampRating champ;

	NoteArray(WDChampRating champ)
	{
		this.champ = champ;
		notes = null;
	}

	public void clear()
	{
		this.notes = null;
	}

	/**
	 * Indique si la position de la note spécifiée correspond à la partie
	 * entière de la note réelle.
	 * 
	 * @param note
	 *            note
	 * @param nEtoilePleine
	 *            note réelle
	 * @return true si la position (à partir de 1) de la note est égale à la
	 *         partie entière de la note réelle
	 */
	public final boolean isNoteFilled(RatingNote note, float nEtoilePleine)
	{
		int indexEtoile = champ.notes.indexOf(note) + 1;
		if (indexEtoile > 0)
		{
			int nEtoilePleineEntier = (int) nEtoilePleine;
			return indexEtoile >= nEtoilePleineEntier && indexEtoile <= nEtoilePleineEntier;
		}
		return false;
	}

	public final void setNoteCount(int count)
	{
		if (count < 2)
			count = 2;
		//
		int nActuel = getNoteCount();
		if (nActuel == count)
			return;
		//
		RatingNote[] notes = new RatingNote[count];
		if (nActuel > 0)
			System.arraycopy(this.notes, 0, notes, 0, Math.min(this.notes.length, notes.length));
		//
		for (int i = nActuel; i < count; i++)
			notes[i] = new RatingNote();
		this.notes = notes;
		champ.redraw();
	}

	public boolean applyValue(float fValue, boolean displayOnly)
	{
		boolean modified = false;
		int nIndice = 0;
		float noteValue = 0.0f;
		for (RatingNote note : notes)
		{
			// part de la valeur restant pour la note d'indice nIndice
			float nValeurDelta = fValue - nIndice;
			// si la note est supérieure à 1 alors c'est une note pleine
			if (nValeurDelta >= 1.0f)
				noteValue = 1.0f;
			else if (nValeurDelta > 0.0f)
			{
				switch (champ.flags & 3)
				{
					case 1:
						noteValue = (float) (Math.ceil(nValeurDelta * 2.0f) / 2.0);
						break;
					case 0:
						noteValue = 1.0f;
						break;
					default:
						noteValue = nValeurDelta;
						break;
				}
			}
			else
				noteValue = 0.0f;

			if (displayOnly ? note.setDisplayValue(noteValue) : note.setValue(noteValue))
			{
				champ.refreshNote(note);
				modified = true;
			}
			//
			nIndice++;
		}
		return modified;
	}

	/**
	 * Retourne la note correspondant à l'index spécifié.
	 * 
	 * @param indexEtoile
	 *            index de la note
	 * @return note demandée
	 */
	public final RatingNote getNote(int indexEtoile)
	{
		return notes[indexEtoile];
	}

	/**
	 * Retourne le nombre de note du champ.
	 * 
	 * @return le nombre de note
	 */
	public final int getNoteCount()
	{
		return notes != null ? notes.length : 0;
	}

	public float getTotal(boolean displayValue)
	{
		float value = 0.0f;
		if (notes != null)
		{
			float noteValue = 0.0f;
			for (RatingNote note : notes)
			{
				noteValue = displayValue?note.getDisplayValue():note.getValue();
				//
				value += noteValue;
				if (noteValue < 1.0f)
					break;
			}
		}
		return value;
	}

	/**
	 * Retourne l'index de la note spécifiée dans le tableau.
	 * 
	 * @param note
	 *            note recherchée
	 * @return l'index de la note ou -1 si non présente
	 */
	public final int indexOf(RatingNote note)
	{
		for (int lp = 0,
				c = notes.length; lp < c; lp++)
		{
			if (notes[lp] == note)
				return lp;
		}
		return -1;
	}
}
