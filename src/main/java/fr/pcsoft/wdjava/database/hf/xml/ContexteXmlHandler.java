/*
 * SAX callbacks turn each element into records of the context. The number of attribute values,
 * taken in document order, picks createRecord, createRecord5 or createRecord8. When the element
 * ends, its text is parsed line by line by parseRecord. Records are kept in the order they are
 * produced, and only endParsing hands them to the context, so it must be called once parsing is
 * over for the description to change.
 */
package fr.pcsoft.wdjava.database.hf.xml;

import fr.pcsoft.wdjava.database.engine.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.description.HFDescription;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the XML description file of an HF context: each element gives a record, from its attributes
 * (2, 5 or 8 of them, in the order of the context's createRecord functions) or from the lines of its text.
 * When the parsing ends, the records make the context's description (one line each).
 */
public class ContexteXmlHandler extends DefaultHandler
{
	private final WDHF_Contexte contexte;
	private final List<HFDescription> enregistrements = new ArrayList<HFDescription>();
	private final StringBuilder texte = new StringBuilder();

	public ContexteXmlHandler(WDHF_Contexte contexte)
	{
		this.contexte = contexte;
	}

	@Override
	public void startElement(String uri, String nomLocal, String nom, Attributes attributs)
	{
		// The text buffer restarts at every element start, so text gathered for an earlier element
		// is not parsed again.
		texte.setLength(0);
		String[] v = new String[attributs.getLength()];
		for (int i = 0; i < v.length; i++)
		{
			v[i] = attributs.getValue(i);
		}
		HFDescription d = null;
		// Any other attribute count, including none, creates no record from the attributes; the
		// element's text is still parsed when it ends.
		switch (v.length)
		{
			case 2:
				d = contexte.createRecord(v[0], v[1]);
				break;
			case 5:
				d = contexte.createRecord5(v[0], v[1], v[2], v[3], v[4]);
				break;
			case 8:
				d = contexte.createRecord8(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7]);
				break;
			default:
				break;
		}
		if (d != null)
		{
			enregistrements.add(d);
		}
	}

	@Override
	public void characters(char[] ch, int debut, int longueur)
	{
		// SAX may deliver an element's text in several chunks, so they are appended until
		// endElement.
		texte.append(ch, debut, longueur);
	}

	@Override
	public void endElement(String uri, String nomLocal, String nom)
	{
		// Lines end with LF or CRLF; each one is trimmed before parsing, and a line for which
		// parseRecord returns null adds nothing.
		for (String ligne : texte.toString().split("\r?\n"))
		{
			HFDescription d = contexte.parseRecord(ligne.trim());
			if (d != null)
			{
				enregistrements.add(d);
			}
		}
		texte.setLength(0);
	}

	/** End of the file (or of a failed parsing): the records read make the context's description. */
	public void endParsing()
	{
		StringBuilder description = new StringBuilder();
		for (HFDescription d : enregistrements)
		{
			// Records are separated by one newline, with none at the end; with no record at all
			// the description becomes the empty string.
			if (description.length() > 0)
			{
				description.append('\n');
			}
			description.append(d.getLine());
		}
		contexte.setDescription(description.toString());
	}
}
