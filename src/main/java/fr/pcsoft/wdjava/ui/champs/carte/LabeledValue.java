/*
 * Pairs a label with an integer value, and toString returns only the label.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

//=====================================================================//
//               ELEMENT ASSOCIANT UN LIBELLE A UNE VALEUR             //
//=====================================================================//
class LabeledValue
{
	String label;
	private int value;

	LabeledValue(String lab, int val, CarteMapView view)
	{
		this(lab, val);
	}

	private LabeledValue(String lab, int val)
	{
		// These defaults are overwritten right away, so a null lab leaves label null.
		label = "";
		value = 0;
		label = lab;
		value = val;
	}

	@Override
	public String toString()
	{
		return label;
	}
}
