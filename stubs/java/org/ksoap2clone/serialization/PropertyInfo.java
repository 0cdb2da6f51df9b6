// Stand-in for an outside SOAP library that can't be had (org.ksoap2clone is served by no repository):
// written here from what the runtime's callers use. Describes one property: name, namespace, type, flags.
package org.ksoap2clone.serialization;

import java.util.Vector;

public class PropertyInfo
{
	public static final Class OBJECT_CLASS = Object.class;
	public static final Class STRING_CLASS = String.class;
	public static final Class INTEGER_CLASS = Integer.class;
	public static final Class LONG_CLASS = Long.class;
	public static final Class BOOLEAN_CLASS = Boolean.class;
	public static final Class VECTOR_CLASS = Vector.class;

	public String name;
	public String namespace;
	public Object type = OBJECT_CLASS;
	public int flags;
	public Object value;

	public String getName()
	{
		return name;
	}

	public Object getValue()
	{
		return value;
	}

	/** Remet l'information à zéro avant de la remplir pour une autre propriété. */
	public void clear()
	{
		name = null;
		namespace = null;
		type = OBJECT_CLASS;
		flags = 0;
		value = null;
	}

	@Override
	public String toString()
	{
		return name + " : " + value;
	}
}
