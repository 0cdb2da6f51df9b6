/*
 * Parses a path string into the PropertyBinding given to the constructor. It walks the string one
 * character at a time, splitting it into name segments on '.', ':', '[...]' and a tab. Before a
 * target is found, each name is looked up through WDIndirection until an object is found and
 * cached weakly in the binding. Later names become ElementStep or PropertyStep entries, and
 * bracketed integers become IndexStep entries, all appended to binding.steps. A ParseException is
 * thrown when a segment cannot be handled or no target is ever found.
 */
package fr.pcsoft.wdjava.core.propertypath;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.LinkedList;

final class PathParser
{
//el{ Imports 
//ec}
//el{ Enumerations 
//ec}
//el{ Constants 
	private static final String labels[] = {
		decode(toKeyChars("")),
		decode(toKeyChars("")),
		decode(toKeyChars("")),
		decode(toKeyChars("")),
		decode(toKeyChars("")),
		decode(toKeyChars("")),
		decode(toKeyChars(""))
	};
//ec}
//el{ Statics 
//ec}
//el{ Attributes 
	/**
	 * Référence sur la liaison en cours d'analyse.
	 */
	final PropertyBinding binding;

	/**
	 * Objet courant en cours de résolution dans l'arborescence.
	 */
	private WDObjet currentObject = null;

	/**
	 * <code>true</code> si l'étape courante concerne une propriété.
	 */
	private boolean expectingProperty = false;
//ec}
//el{ Constructeur 	
	/**
	 * Crée un nouveau PathParser associé
	 * à une liaison <b>PropertyBinding</b>
	 * @param leaf
	 */
	PathParser(PropertyBinding leaf)
	{
		this.binding = leaf;
	}
//ec}
//el{ Methods 
	private boolean addStep(String element)
	{
		// Handles one name segment. Before a target exists, it looks the name up and either caches
		// the result as the target or keeps it as the scope for the next name. After that, it
		// appends a step. It returns false when the segment cannot be handled.
		WDObjet item = null;
		// Once a target is cached, later segments are no longer looked up; they are recorded as
		// steps applied to that target when the binding is resolved.
		if(binding.cachedTarget != null)
		{
			PathStep step;
			if(expectingProperty)
			{
				// After '..' the segment must name a known property; the flag is cleared so only
				// that one segment is read as a property.
				final EWDPropriete property = EWDPropriete.findProperty(element, null);
				if(property == null)
				{
					return false;
				}
				step = new PropertyStep(property);
				expectingProperty = false;
			}
			else
			{
				step = new ElementStep(element);
			}
			if(binding.steps == null)
			{
				binding.steps = new LinkedList<PathStep>();
			}
			binding.steps.add(step);
			return true;
		}
		// A property segment cannot come before a target exists, since there is no object to read
		// it from yet.
		if(expectingProperty)
		{
			return false;
		}
		if(currentObject == null)
		{
			// The lookup with argument 5 yields the final target. Failing that, the lookup with
			// argument 4 yields an object kept in currentObject as the scope for the next name.
			// When both fail, currentObject is left null, so a retried name is looked up from the
			// top level again.
			item = WDIndirection.get2(element, 5);
			if(item == null && (currentObject = WDIndirection.get2(element, 4)) == null)
			{
				return false;
			}
		}
		else
		{
			item = WDIndirection.rechercherVariableDans(element, currentObject, 5);
			if(item == null && (currentObject = WDIndirection.rechercherVariableDans(element, currentObject, 4)) == null)
			{
				return false;
			}
		}
		if(item != null)
		{
			// Weak reference, so the binding does not keep the target alive; getTarget drops it
			// once it is collected or released.
			this.binding.cachedTarget = new WeakReference<WDObjet>(item);
		}
		return true;
	}
	
	private boolean parseIndex(String element)
		throws ParseException
	{
		try
		{
			// Empty or non-numeric text makes parseInt throw, which becomes false so the caller
			// reports it; the step is appended whether or not a target exists yet.
			final int index = Integer.parseInt(element);
			final IndexStep step = new IndexStep(index);
			if(binding.steps == null)
			{
				binding.steps = new LinkedList<PathStep>();
			}
			binding.steps.add(step);
			return true;
		}
		catch(final NumberFormatException e)
		{
			return false;
		}
	}
	
	final void parse(String value)
		throws ParseException
	{
		final StringBuilder entry = new StringBuilder();
		value = value.trim();
		// Parcourt chaque caractère de la chaîne fournie, le sous-fragment
		// courant est enregistré dans le tampon « entry »
		final int count = value.length();
		for(int i = 0;i < count;i++)
		{
			final char c = value.charAt(i);
			// A tab ends the path. The text before it must resolve, and everything after it names
			// the property to copy, replacing the default.
			if(c == '\t')
			{
				final String element = entry.toString();
				if(!addStep(element))
				{
					throw new ParseException(PathParser.labels[5] + element + PathParser.labels[6], 0);
				}
				entry.setLength(0);
				final String property = value.substring(i + 1);
				binding.property = EWDPropriete.findProperty(property, null);
				if(binding.property == null)
				{
					throw new ParseException(PathParser.labels[0] + property + PathParser.labels[6], i);
				}
				return;
			}
			// Both '.' and ':' end a segment; a ':' at the very start is skipped.
			if(c == '.' || c == ':')
			{
				boolean property = expectingProperty;
				if(c == ':')
				{
					// On ne tient pas compte des ':' en tête de chaîne
					if(i == 0)
					{
						continue;
					}
				}
				else if(c == '.') 
				{
					// For "a..Libelle", the flag is set, i skips the second dot, and "Libelle" is
					// then parsed as a property; the !property test stops a third dot from
					// repeating this.
					if(i < count-1)
					{
						// Un '..' indique que l'élément suivant désigne une propriété
						if(value.charAt(i +1 ) == '.' && !property)
						{
							property = true;
							++i;
						}
					}
				}
				final String element = entry.toString();
				if(!element.equals(""))
				{
					if(!addStep(element))
					{
						// A failed segment ended by ':' is an error, and so is any failure once a
						// target exists. When the segment is ended by '.', the dot stays in the
						// buffer so the dotted name is retried whole: if "Fen" alone does not
						// resolve, "Fen.Champ" is tried next.
						final boolean isProperty = c == '.';
						if(!isProperty)
						{
							throw new ParseException(PathParser.labels[5] + element + PathParser.labels[6], 0);
						}
						if(binding.cachedTarget != null)
						{
							throw new ParseException(PathParser.labels[5] + element + PathParser.labels[6], 0);
						}
						// Tant qu'aucune cible n'est trouvée, le '.' reste dans le nom de l'élément
						entry.append('.');
					}
					else
					{
						entry.setLength(0);
					}
				}
				expectingProperty = property;
			}
			else if(c == '[')
			{
				// Only the first ']' after '[' is used, so brackets do not nest. For "Tab[3]",
				// "Tab" is handled first and stays in the buffer if it fails. IndexStep(3) is then
				// appended and i jumps to the ']'.
				final int index = i + 1;
				int last = value.indexOf(']', index);
				if(last < 0)
				{
					throw new ParseException(PathParser.labels[2], i);
				}
				final String element = entry.toString();
				if(!element.isEmpty())
				{
					if(addStep(element))
					{
						entry.setLength(0);
					}
				}
				final String indice = value.substring(index, last);
				if(!parseIndex(indice))
				{
					throw new ParseException(PathParser.labels[1], i);
				}
				i = last;
			}
			else
			{
				entry.append(c);
			}
		}
		// The last segment has no separator after it, so it is handled here.
		final String element = entry.toString();
		if(!element.equals(""))
		{
			if(!addStep(element))
			{
				throw new ParseException(PathParser.labels[5] + element + PathParser.labels[4], value.length());
			}
		}
		// A path whose segments never produced a cached target is rejected.
		if(binding.cachedTarget == null)
		{
			throw new ParseException(PathParser.labels[3], value.length());
		}
	}
	
	/**
	 * XORs each char in place with a key that repeats every five positions, then interns the
	 * result; the array passed in is overwritten.
	 */
	private static String decode(char data[]) // char ~ 16bit
	{
		for(int i=0,length=data.length;length>i;++i)
		{
			final char c=data[i];
			int mod=i%5;
			char decoded;
			if(mod==0)
				decoded=52;
			else if(mod==1)
				decoded=100;
			else if(mod==2)
				decoded=11;
			else if(mod==3)
				decoded=106;
			else
				decoded=87;
			data[i]=(char)(c^decoded);
		}
		final String s=new String(data);
		return s.intern();
	}
	
	/**
	 * A single-char input is first XORed with the key's last value; longer inputs are copied
	 * unchanged.
	 */
	private static char[] toKeyChars(String in)
	{
		final char out[];
		if(in.length()==1)
		{
			out=in.toCharArray();
			out[0]^=87;
		}
		else
			out=in.toCharArray();
		return out;
	}
//ec}
//el{ SecondaryClasses 
//ec}
}
