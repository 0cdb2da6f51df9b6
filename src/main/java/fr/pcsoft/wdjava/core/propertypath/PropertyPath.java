/*
 * Holds a path string that may list several bindings and splits it into PropertyBinding objects
 * only on first use. readFrom and writeTo copy the selected property between a given object and
 * each binding's resolved target. matches compares a query with the stored path after both are
 * normalized. release drops the path and the bindings.
 */
package fr.pcsoft.wdjava.core.propertypath;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.LinkedList;

public class PropertyPath
	implements PathNode
{
//el{ Imports
//ec}
//el{ Enumerations
//ec}
//el{ Constants
//ec}
//el{ Statics
//ec}
//el{ Attributes
	private String path;
	private LinkedList<PropertyBinding> items;
	private boolean enabled = true;
//ec}
//el{ Constructeur
	public PropertyPath(String path)
	{
		this.path = path;
	}
//ec}
//el{ Methods
	@Override
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}
	
	@Override
	public void release()
	{
		path = null;
		if(items != null)
		{
			for(PropertyBinding binding : items)
			{
				binding.release();
			}
			items.clear();
			items = null;
		}
	}
	
	@Override
	public void writeTo(WDObjet value)
	{
		ensureLoaded();
		for(PropertyBinding binding : items)
		{
			binding.copyToTarget(value);
		}
	}
	
	public void ensureLoaded()
	{
		if(items != null)
		{
			return;
		}
		// Lazy loading also resets enabled, overriding any earlier setEnabled call; a path that
		// splits into nothing leaves the node disabled.
		items = new LinkedList<>();
		for(String path : StringUtils.split(this.path))
		{
			items.add(new PropertyBinding(path));
		}
		setEnabled(!items.isEmpty());
	}
	
	@Override
	public boolean isEnabled()
	{
		return enabled;
	}
	
	@Override
	public WDObjet getObjet()
	{
		return placeholder;
	}
	
	@Override
	public boolean matches(String value)
	{
		// An empty query matches every path.
		if(StringUtils.isEmpty(value))
		{
			return true;
		}
		value = StringUtils.normalize(value, 20, 0);
		String path = StringUtils.normalize(this.path, 20, 0);
		// The query gets a leading ':' when the stored path has one, so the two compare alike.
		if(value.charAt(0) != ':' && path.startsWith(":"))
		{
			value = ":" + value;
		}
		if(path.equals(value))
		{
			return true;
		}
		// Prefix match only at a segment boundary: "Fen" matches "Fen.Champ" or "Fen:Champ" but
		// not "FenX". The path is longer than the query here, so charAt is in range.
		if(path.startsWith(value))
		{
			final char sep = path.charAt(value.length());
			if(sep == ':' || sep == '.')
			{
				return true;
			}
		}
		return false;
	}
	
	@Override
	public String getPath()
	{
		return path;
	}
	
	@Override
	public void readFrom(WDObjet source)
	{
		ensureLoaded();
		for(PropertyBinding binding : items)
		{
			binding.copyFromTarget(source);
		}
	}
	
	public PropertyBinding getEntry(int at)
	{
		PropertyBinding entry = null;
		ensureLoaded();
		// A position beyond the parsed bindings gives null.
		if(items != null && items.size() > at)
		{
			entry = items.get(at);
		}
		return entry;
	}
//ec}
//el{ SecondaryClasses
//ec}
}
