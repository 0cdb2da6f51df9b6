/*
 * Builds a tree of calendar components from a stream of start-element, end-element and property
 * events. componentStack holds the components that are open, and its top receives new children and
 * properties; a component with no parent becomes currentCalendar and is added to calendars.
 * unknownTags stacks the names of elements with no component class, and while it is non-empty
 * every component event and property is ignored. Until a calendar is current, start events are
 * dropped unless the name matches entry 3 of the string table, ignoring case.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.types.ModifCallback;

import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

final class CalendarBuilder
{
	/**
	 * Seven strings built at class load through prepare then decode; the code picks them by
	 * position, so their order must be kept.
	 */
	private static final String[] decodedStrings2 = { decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")) };
	SyntaxVersion syntaxVersion;
	List<WDICalendar.ICalendar> calendars;
	WDICalendar.ICalendar currentCalendar;
	private Stack<CalendarComponent> componentStack;
	private Stack<String> unknownTags;

	public final void startElement(String name)
	{
		if(currentCalendar == null && !decodedStrings2[3].equalsIgnoreCase(name))
		{
			return;
		}
		// A null class means the element is not a known component and goes onto unknownTags
		// instead.
		Class componentClass = WDICalendar.findComponentClass(name);
		if(componentClass != null)
		{
			// A known component nested inside an unknown element is skipped, and endElement skips
			// its end the same way, so both stacks stay balanced.
			if(hasPendingTags())
				return;
			CalendarComponent parent = null;
			if(!componentStack.isEmpty())
				parent = componentStack.peek();
			CalendarComponent component = WDICalendar.getComponentCreator(componentClass).create();
			componentStack.push(component);
			if(parent == null)
			{
				// The cast on the next line throws ClassCastException if the root component is not
				// an ICalendar.
				DebugAssertLog.assertNotInstance(component, WDICalendar.ICalendar.class, decodedStrings2[4]);
				currentCalendar = (WDICalendar.ICalendar)component;
				calendars.add(currentCalendar);
			} else
			{
				parent.addChild(component);
			}
		} else
		{
			if(unknownTags == null)
				unknownTags = new Stack();
			unknownTags.push(name);
		}
	}

	public final void endElement(String name)
	{
		Class componentClass = WDICalendar.findComponentClass(name);
		if(componentClass != null)
		{
			// a component skipped at its start, inside an unknown element, is not closed either
			if(hasPendingTags())
				return;
			// closes the innermost open component of this class with those opened inside it; an end without a start closes nothing
			CalendarComponent component = null;
			// Stack iterates from bottom to top, so the last match is the innermost one; with [A,
			// B, C] open, ending A pops C, then B, then A.
			for(CalendarComponent open : componentStack)
				if(open.getClass().equals(componentClass))
					component = open;
			if(component != null)
				while(componentStack.pop() != component);
			DebugAssertLog.assertNotNull(component, decodedStrings2[5]);
		} else
		{
			// Unknown names are matched ignoring case, but the pop loop stops on the very string
			// instance found, which is always an element of the stack.
			String unknownTag = null;
			if(unknownTags != null)
				for(String open : unknownTags)
					if(open.equalsIgnoreCase(name))
						unknownTag = open;
			if(unknownTag != null)
				while(unknownTags.pop() != unknownTag);
			DebugAssertLog.assertNotNull((Object)unknownTag, decodedStrings2[5]);
		}
	}

	public final void addProperty(String name, String value, ParameterMap params)
	{
		if(hasPendingTags())
			return;
		Class propertyClass = WDICalendar.findPropertyClass(name);
		if(propertyClass != null)
		{
			// Parameters given without a name are sorted under typed keys before the time zone is
			// read from them.
			if(params != null)
				resolveParameterTypes(params);
			CalendarComponent component = null;
			ParseOptions parseOptions = null;
			if(params != null)
				parseOptions = params.getTimeZone();
			if(!componentStack.isEmpty())
				component = componentStack.peek();
			DebugAssertLog.assertNotNull(component, decodedStrings2[6]);
			if(component != null)
			{
				// The creator may return null, and then the property is dropped.
				AgendaProperty property = WDICalendar.getPropertyCreator(propertyClass).create(value, parseOptions, params);
				if(property != null)
					component.addProperty(property);
			}
		}
	}

	// true while inside an element that is not a known calendar component
	private boolean hasPendingTags()
	{
		return unknownTags != null && !unknownTags.isEmpty();
	}

	/**
	 * Each name stored under the null key is filed again under one of three keys: entry 0 if
	 * ParseOptions knows it, else entry 2 if ParameterDefinitions knows it, else entry 1. The null
	 * key is removed at the end.
	 */
	private void resolveParameterTypes(ParameterMap params)
	{
		List<String> paramNames = params.get(null);
		if(paramNames != null && !paramNames.isEmpty())
		{
			for(String paramName : paramNames)
			{
				String type = decodedStrings2[1];
				if(ParseOptions.get(paramName) != null)
				{
					type = decodedStrings2[0];
				} else
				{
					if(ParameterDefinitions.get(paramName) != null)
						type = decodedStrings2[2];
				}
				params.put(type, paramName);
			}
			params.remove(null);
		}
	}

	CalendarBuilder()
	{
		syntaxVersion = null;
		calendars = new LinkedList();
		currentCalendar = null;
		componentStack = new Stack();
		unknownTags = null;
	}

	CalendarBuilder(ModifCallback callback)
	{
		this();
	}

	/**
	 * XORs each char with a key picked by its index mod 5, so index 7 uses the case-2 key 65 and
	 * index 4 uses the default. The array is changed in place and the result is interned.
	 */
	private static String decode(char decodeChar[])
	{
		int size = decodeChar.length;
		for(int i = 0; size > i; i++)
		{
			int key;
			char keychar;
			switch(i % 5)
			{
			case 0:
				key = 1;
				break;

			case 1:
				key = 9;
				break;

			default:
				key = 65;
				break;

			case 2:
				key = 65;
				break;

			case 3:
				key = 35;
				break;
			}
			keychar = decodeChar[i];
			decodeChar[i] = (char)(keychar ^ key);
		}

		return (new String(decodeChar)).intern();
	}

	/**
	 * A single-char input is XORed with 65 here and then with 1 at position 0 in decode. Longer
	 * inputs pass through unchanged.
	 */
	private static char[] prepare(String encryptString)
	{
		char[] charArray = encryptString.toCharArray();
		if(charArray.length == 1)
		{
			char c = charArray[0];
			char key = 65;
			charArray[0] = (char)(c ^ key);
		}
		return charArray;
	}

}
