/*
 * Ordered list of the headers of one multipart part, with a case-insensitive lookup by name.
 */
package fr.pcsoft.wdjava.net.http;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * En-têtes d'une partie d'une requête au format "Multipart", dans leur ordre d'ajout.
 */
final class MimeHeaders implements Iterable<FormField>
{
	private final List<FormField> fields = new ArrayList<FormField>();

	public void add(FormField field)
	{
		// Null headers are ignored; duplicate names are kept as separate entries.
		if (field != null)
			fields.add(field);
	}

	/** Premier en-tête du nom donné (sans tenir compte de la casse), null s'il n'y en a pas. */
	public FormField getHeader(String name)
	{
		// With duplicate names, only the first added header is returned.
		for (FormField f : fields)
			if (f.getName().equalsIgnoreCase(name))
				return f;
		return null;
	}

	@Override
	public Iterator<FormField> iterator()
	{
		return fields.iterator();
	}
}
