// Stand-in for an outside SOAP library that can't be had (org.ksoap2clone is served by no repository):
// written here from what the runtime's callers use. A generic XML element: namespace, name and an ordered list
// of named properties (values are strings, nested SoapObjects, or objects of mapped types).
package org.ksoap2clone.serialization;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class SoapObject implements KvmSerializable
{
	protected final String namespace;
	protected final String name;
	protected final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(final String namespace, final String name)
	{
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace()
	{
		return namespace;
	}

	public String getName()
	{
		return name;
	}

	public SoapObject addProperty(final String nom, final Object valeur)
	{
		final PropertyInfo info = new PropertyInfo();
		info.name = nom;
		info.value = valeur;
		info.type = valeur == null ? PropertyInfo.OBJECT_CLASS : valeur.getClass();
		properties.add(info);
		return this;
	}

	public SoapObject addProperty(final PropertyInfo info)
	{
		properties.add(info);
		return this;
	}

	@Override
	public Object getProperty(final int index)
	{
		return properties.get(index).value;
	}

	/** Valeur de la première propriété de ce nom, null s'il n'y en a pas. */
	public Object getProperty(final String nom)
	{
		for (final PropertyInfo info : properties)
		{
			if (info.name != null && info.name.equals(nom))
				return info.value;
		}
		return null;
	}

	public boolean hasProperty(final String nom)
	{
		for (final PropertyInfo info : properties)
		{
			if (info.name != null && info.name.equals(nom))
				return true;
		}
		return false;
	}

	@Override
	public int getPropertyCount()
	{
		return properties.size();
	}

	@Override
	public void setProperty(final int index, final Object valeur)
	{
		properties.get(index).value = valeur;
	}

	@Override
	public void getPropertyInfo(final int index, final Hashtable table, final PropertyInfo info)
	{
		final PropertyInfo p = properties.get(index);
		info.name = p.name;
		info.namespace = p.namespace;
		info.type = p.type;
		info.flags = p.flags;
		info.value = p.value;
	}

	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder(name).append('{');
		for (final PropertyInfo p : properties)
			sb.append(p.name).append('=').append(p.value).append("; ");
		return sb.append('}').toString();
	}
}
