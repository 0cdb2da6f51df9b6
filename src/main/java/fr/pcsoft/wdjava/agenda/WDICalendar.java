/*
 * Converts appointment objects (WDRendezVous) to and from iCalendar text. For writing,
 * toICalendarString calls buildCalendarText, which puts each appointment into an Event inside one
 * ICalendar component and writes it out with CalendarWriter. For reading, parseRendezVous,
 * parseStream, parseFile and parseCalendar all hand a ContentLineParser to parseComponents, which
 * feeds lines to a CalendarBuilder; each Event child is then turned back into an appointment. Two
 * static tables filled at class load map names to component and property classes, and each class's
 * factory is fetched from a static field by reflection. Escaping helpers are shared with the
 * property classes, and the constant names are rebuilt at class load by per-class xorDecode
 * helpers.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.file.TextEncoding;
import fr.pcsoft.wdjava.rdv.RappelException;
import fr.pcsoft.wdjava.rdv.WDRendezVous;
import fr.pcsoft.wdjava.rdv.WDRepetition;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * Classe dédiée à la manipulation IO de fichiers au format iCalendar.
 */
public class WDICalendar {
	private static final String dataPropertyName;
	
	/**
	 * Propriété de fin de composant.
	 */
	private static final String endPropertyName;
	/**
	 * Charset name used to read bytes in parseRendezVous and parseStream, and the fallback in
	 * parseFile when no encoding is detected.
	 */
	private static final String defaultCharset;
	/**
	 * Shared constants, by index: 0 replaces an escaped n or N in unescapeText; 1 and 4 are the
	 * log messages of getPropertyCreator and getComponentCreator; 2 is the name of the static
	 * factory field read by reflection; 3 is the set of characters that escapeText prefixes with a
	 * backslash.
	 */
	private static final String[] stringTable;
	/**
	 * Propriété introduisant un composant.
	 */
	private static final String beginPropertyName;
	/**
	 * Maps a component name to its class for findComponentClass. The map must exist before the
	 * later static block fills it, and that holds because static initialisers run in textual
	 * order.
	 */
	private final static HashMap<String, Class<? extends CalendarComponent>> componentClasses;
	/**
	 * Maps a property name to its class for findPropertyClass. It is created and filled in the
	 * same order as componentClasses.
	 */
	private final static HashMap<String, Class<? extends AgendaProperty>> propertyClasses;
	
	static {
		componentClasses = new HashMap<String, Class<? extends CalendarComponent>>();
		propertyClasses = new HashMap<String, Class<? extends AgendaProperty>>();
	}
	static final ValueConverter<Integer> intConverter = new IntegerConverter();

	static {
		// Every constant here is rebuilt by the outer xorDecode. Class initialisation completes
		// this block before any static method can read stringTable or the begin and end names.
		beginPropertyName = xorDecode(toCharKey("")); //$NON-NLS-1$
		endPropertyName = xorDecode(toCharKey("")); //$NON-NLS-1$
		defaultCharset = xorDecode(toCharKey("")); //$NON-NLS-1$
		dataPropertyName = xorDecode(toCharKey("")); //$NON-NLS-1$
		stringTable = new String[] { xorDecode(toCharKey("")), xorDecode(toCharKey("")), xorDecode(toCharKey("")), //$NON-NLS-1$
				xorDecode(toCharKey("")), xorDecode(toCharKey("")) }; //$NON-NLS-1$
	}
	/**
	 * Stateless converters, one shared instance each. recurrenceConverter is handed out by
	 * RecurrenceRule.getConverter.
	 */
	static final ValueConverter<String> stringConverter;
	static final ValueConverter<DateTimeValue> dateTimeConverter;
	static final ValueConverter<AttendeeValue> attendeeConverter;
	private static final ValueConverter<RepetitionRule> recurrenceConverter;

	static {
		stringConverter = new TextConverter();
		dateTimeConverter = new ItemConverter();
		attendeeConverter = new ParamConverter();
		recurrenceConverter = new RecurrenceRuleParser();
		{
			// These keys come from the outer xorDecode, separately from each nested class's own
			// icalName. Lookups upper-case the query, so a key can only be found if it is stored
			// in upper case.
			componentClasses.put(xorDecode(toCharKey("")), ICalendar.class);
			componentClasses.put(xorDecode(toCharKey("")), Event.class);
			propertyClasses.put(xorDecode(toCharKey("")), ProductId.class);
			propertyClasses.put(xorDecode(toCharKey("")), Uid.class);
			propertyClasses.put(xorDecode(toCharKey("")), DateStart.class);
			propertyClasses.put(xorDecode(toCharKey("")), DateEnd.class);
			propertyClasses.put(xorDecode(toCharKey("")), DateTimeStamp.class);
			propertyClasses.put(xorDecode(toCharKey("")), Organizer.class);
			propertyClasses.put(xorDecode(toCharKey("")), Description.class);
			propertyClasses.put(xorDecode(toCharKey("")), Summary.class);
			propertyClasses.put(xorDecode(toCharKey("")), Location.class);
			propertyClasses.put(xorDecode(toCharKey("")), TimezoneId.class);
			propertyClasses.put(xorDecode(toCharKey("")), Categories.class);
			propertyClasses.put(xorDecode(toCharKey("")), Priority.class);
			propertyClasses.put(xorDecode(toCharKey("")), Comment.class);
			propertyClasses.put(xorDecode(toCharKey("")), Attendee.class);
			propertyClasses.put(xorDecode(toCharKey("")), RecurrenceRule.class);
		}
	}
	/**
	 * Accepts either one appointment or a collection of them. In a collection, each element that
	 * is an appointment is kept and the others are skipped, so a collection of 3 holding one
	 * non-appointment gives 2 events. Any other object gives an empty list, and so a calendar with
	 * no events.
	 */
	public final static String toICalendarString(WDObjet wdObject) throws RappelException {
		final List<WDRendezVous> rendezVous = new LinkedList<WDRendezVous>();
		final WDRendezVous rdv = wdObject.checkType(WDRendezVous.class);
		if(rdv!=null) {
			rendezVous.add(rdv);
		} else {
			final IWDCollection collection = wdObject.checkType(IWDCollection.class);
			if(collection!=null) {
				// The total count is narrowed to int, and elements are read by index starting from
				// 0.
				final int nbElement = (int)collection.getNbElementTotal();
				for(int j=0; j<nbElement; j++) {
					final WDRendezVous rv = collection.getElementByIndice(j).checkType(WDRendezVous.class);
					if(rv!=null) {
						rendezVous.add(rv);
					}
				}
			}
		}

		return buildCalendarText(rendezVous);	
	}

	/**
	 * Parses text held in memory. closeQuietly runs even if parsing throws, and it swallows any
	 * error from closing.
	 */
	private final static List<ICalendar> parseCalendar(String document) throws IOException {
		final List<ICalendar> calendars;
		final ContentLineParser parser = new ContentLineParser(new StringReader(document));
		try {
			calendars = parseComponents(parser);
		} finally {
			StreamUtils.closeQuietly(parser);
		}
		return (calendars);
	}

	/**
	 * Puts a backslash before each character listed in stringTable[3]. No builder is made until
	 * the first such character; then the untouched prefix is copied and every later character is
	 * appended. Example: if only index 2 of a 4-char value matches, chars 0-1 are copied, then a
	 * backslash and char 2, then char 3. With no match, the same String instance is returned, and
	 * null or empty input comes back as is.
	 */
	protected static String escapeText(final String value) {
		if(StringUtils.isEmpty(value)) {
			return value;
		}

		final String escapedChars = stringTable[3];
		final int len = value.length();
		StringBuilder escapedString = null;
		for(int i = 0; i<len; i++) {
			final char c = value.charAt(i);
			if(escapedChars.indexOf(c)>=0) {
				if(escapedString==null) {
					escapedString = new StringBuilder(value.length());
					escapedString.append(value.substring(0, i));
				}
				escapedString.append('\\');
			}
			if(escapedString!=null) {
				escapedString.append(c);
			}
		}
		return escapedString!=null?escapedString.toString():value;
	}
	/**
	 * Découpage d'une chaine en "items" suivant un séparateur donné et conversion via un convertisseur appliqué aux items.
	 * <p>
	 * Le séparateur peut être échappé avec un '<code>\</code>'. Le séparateur code la subdivision d'une chaine en une succession
	 * d'items (pour une propriété multi-valuée par exemple en iCAL)
	 * 
	 * @param value
	 *            <code>String</code> la chaine à analyser.
	 * @param endChar
	 *            <code>char</code> le séparateur de subdivision et fin d'items à prendre en compte.
	 * @param converter
	 *            <code>ValueConverter</code> le convertisseur de propriété appliqué aux items analysés.
	 * @return <code>List&lt;T&gt;</code>La liste d'objets appliqués aux items analysés.
	 */
	static <T> List<T> splitEscaped(String value, char endChar, ValueConverter<T> converter) {
		final List<T> items = new LinkedList<T>();
		final int len = value.length();
		boolean isEscaped = false;
		int start = 0;
		for(int i = 0; i<len; i++) {
			final char c = value.charAt(i);
			// A character right after a backslash is never taken as a separator. The backslash and
			// that character both stay in the item, so any unescaping is up to the converter.
			// Example with ',': a\,b,c gives the items a\,b and c.
			if(isEscaped) {
				isEscaped = false;
			} else if(c==endChar) {
				final String item = value.substring(start, i);
				// Empty or blank items are dropped, so a,,b and a, ,b both give two items. The
				// untrimmed text is what gets passed to parse.
				if(!StringUtils.isEmpty(item.trim())) {
					items.add(converter.parse(item));
				}
				start = i + 1;
			} else if(c=='\\') {
				isEscaped = true;
			}
		}

		// The text after the last separator is the final item. A trailing separator leaves it
		// empty, and the same blank check then drops it.
		final String item = value.substring(start);
		if(!StringUtils.isEmpty(item.trim())) {
			items.add(converter.parse(item));
		}
		return (items);
	}
	/**
	 * Reuses one ContentLine, reset before each read. parseLine fills it and returns false at end
	 * of input. The builder's syntax version is refreshed from the parser before each line is
	 * handled, so it always matches the parser's current state.
	 */
	private static List<ICalendar> parseComponents(ContentLineParser parser) throws IOException {
		final CalendarBuilder builder = new CalendarBuilder();
		// construit une table pour gérer la construction du composant calendar et de ses sous composants.
		final ContentLine line = new ContentLine();
		boolean cont = true;
		while(cont) {
			line.reset();
			cont = parser.parseLine(line);
			if(cont) {
				builder.syntaxVersion = parser.getSyntaxVersion();
				// Names are compared case-insensitively. Begin lines are the only lines passed on
				// while no calendar is open.
				if(beginPropertyName.equalsIgnoreCase(line.name)) {
					builder.startElement(line.value);
				} else if(builder.currentCalendar!=null) {
					// hors d'un calendrier en cours, les lignes sont ignorées.
					if(endPropertyName.equalsIgnoreCase(line.name)) {
						builder.endElement(line.value);
					} else {
						builder.addProperty(line.name, line.value, line.parameters);
					}
				}
			}
		}

		return builder.calendars;
	}

	/**
	 * Formats each item with the converter and puts endChar only between items, so three items
	 * give two separators and a single item gives none. A null or empty list gives an empty
	 * string. The formatted text is appended as returned, with no escaping here.
	 */
	static <T> String joinItems(final List<T> items, final char endChar, final ValueConverter<T> converter) {
		if(items!=null&&!items.isEmpty()) {
			final StringBuilder buff = new StringBuilder();
			for(T value : items) {
				if(buff.length()>0) {
					buff.append(endChar);
				}
				buff.append(converter.format(value));
			}
			return buff.toString();
		} else {
			return "";
		}
	}

	/**
	 * Reads, by reflection, the public static field named stringTable[2] from the given class;
	 * get(null) works because the field is static. Any failure, such as a missing or inaccessible
	 * field, is logged with stringTable[1] and null is returned, so callers get null rather than
	 * an exception.
	 */
	public final static <T extends AgendaProperty> ComponentFactory<T> getPropertyCreator(Class<T> propertyClass) {
		try {
			return (ComponentFactory<T>)propertyClass.getField(stringTable[2]).get(null);
		} catch(Exception e) {
			DebugAssertLog.logError(stringTable[1], e);
		}
		return null;
	}

	/**
	 * Same reflective lookup as getPropertyCreator, applied to component classes. Failures are
	 * logged with stringTable[4] and give null.
	 */
	public final static <T extends CalendarComponent> ComponentCreator<T> getComponentCreator(Class<T> componentClass) {
		try {
			return (ComponentCreator<T>)componentClass.getField(stringTable[2]).get(null);
		} catch(Exception e) {
			DebugAssertLog.logError(stringTable[4], e);
		}
		return null;
	}

	/**
	 * Removes each backslash and keeps the character after it, except that n or N after a
	 * backslash becomes stringTable[0]. As in escapeText, the builder is made only at the first
	 * escape, and the text before the backslash is copied (hence i - 1). Example: a\;b gives a;b.
	 * Input with no backslash is returned as the same instance.
	 */
	static String unescapeText(final String value1) {
		if(StringUtils.isEmpty(value1)) {
			return value1;
		}

		final int len = value1.length();
		StringBuilder unescapedString = null;
		boolean isEscaped = false;
		for(int i = 0; i<len; i++) {
			final char c = value1.charAt(i);
			if(isEscaped) {
				if(unescapedString==null) {
					unescapedString = new StringBuilder(value1.length());
					unescapedString.append(value1.substring(0, i - 1));
				}
				if(c=='n'||c=='N') {
					unescapedString.append(stringTable[0]);
				} else {
					unescapedString.append(c);
				}
				isEscaped = false;
			} else if(c=='\\') {
				isEscaped = true;
			} else if(unescapedString!=null) {
				unescapedString.append(c);
			}
		}
		return unescapedString!=null?unescapedString.toString():value1;
	}
	/**
	 * Participant property mapped to PROP_INVITE. Event handles it apart from the others: several
	 * Attendee entries are split from, and joined back into, one PROP_INVITE string.
	 */
	final static class Attendee extends ContactProperty {
		/**
		 * Nom de la clé icalendar
		 */
		public final static String icalName;
		public final static ComponentFactory<Attendee> CREATOR;

		@Override
		protected String getName() {
			return Attendee.icalName;
		}
		
		@Override
		protected EWDPropriete getProperty() {
			return EWDPropriete.PROP_INVITE;
		}
		public Attendee(String name, String email) {
			super(name,email);
		}
		Attendee() {
			super();
		}
		static {
			icalName = xorDecode(toCharKey("")); //$NON-NLS-1$
			CREATOR = new AttendeeFactory();
		}

		/**
		 * Overwrites the array in place, XOR-ing each char with one of five keys chosen by its
		 * index mod 5, and returns the interned String. Each nested class has its own copy with
		 * different keys, so the copies cannot be swapped.
		 */
		private static String xorDecode(char[] chars) {
			final int len = chars.length;
			for(int i = 0; len>i; i++) {
				final char c = chars[i];
				final int mod = i % 5;
				chars[i] = (char)(c ^ (mod!=0 ? mod!=1 ? mod!=2 ? mod!=3 ? 21 : 71 : 36 : 25 : 9));
			}
			return new String(chars).intern();
		}

		/**
		 * Returns the characters of value. A one-character value is first XORed with 0x15, before
		 * xorDecode applies its index-0 key.
		 */
		private static char[] toCharKey(String value) {
			final char[] chars = value.toCharArray();
			if(chars.length==1) {
				chars[0] ^= 0x15;
			}
			return chars;
		}
	}
	/**
	 * String property not tied to any appointment field, since getProperty returns null.
	 * newProductId builds one from the running application's name.
	 */
	final static class ProductId extends StringProperty {
		/**
		 * Format par défaut d'un Identifiant de la source du produit.
		 */
		private static final String productIdFormat;
		/**
		 * Nom de la clé icalendar
		 */
		public final static String icalName;
		public final static ComponentFactory<ProductId> CREATOR;

		@Override
		protected String getName() {
			return ProductId.icalName;
		}

		@Override
		protected EWDPropriete getProperty() {
			return null;
		}
		public final static ProductId newProductId() {
			final ProductId id = new ProductId();
			// StringUtils.format puts the application name into productIdFormat, as its only
			// argument.
			id.setValue(StringUtils.format(productIdFormat, new String[] { fr.pcsoft.wdjava.core.application.AppManager.getInstance().getAppName() }));
			return id;
		}
		ProductId() {
			super();
		}

		protected ProductId(String value, ParameterMap parameters) {
			super(value, parameters);
		}
		static {
			productIdFormat = xorDecode(toCharKey("")); //$NON-NLS-1$
			icalName = xorDecode(toCharKey("")); //$NON-NLS-1$
			CREATOR = new ProductIdFactory();
		}

		/**
		 * Same in-place five-key XOR scheme as the other xorDecode copies, with this class's own
		 * keys.
		 */
		private static String xorDecode(char[] chars) {
			final int len = chars.length;
			for(int i = 0; len>i; i++) {
				final char c = chars[i];
				final int mod = i % 5;
				chars[i] = (char)(c ^ (mod!=0 ? mod!=1 ? mod!=2 ? mod!=3 ? 48 : 81 : 124 : 52 : 101));
			}
			return new String(chars).intern();
		}

		private static char[] toCharKey(String value) {
			final char[] chars = value.toCharArray();
			if(chars.length==1) {
				chars[0] ^= 0x30;
			}
			return chars;
		}
	}
	/**
	 * Identifier property mapped to PROP_ID. When an appointment has no id, Event's constructor
	 * falls back to newUid, whose value is a random (version 4) UUID string.
	 */
	final static class Uid extends StringProperty {
		/**
		 * Nom de la clé icalendar
		 */
		public final static String icalName;
		public final static ComponentFactory<Uid> CREATOR;

		public final static Uid newUid() {
			final Uid uid = new Uid();
			uid.setValue(UUID.randomUUID().toString());
			return uid;
		}
		
		@Override
		protected EWDPropriete getProperty() {
			return EWDPropriete.PROP_ID;
		}
		
		@Override
		protected String getName() {
			return Uid.icalName;
		}

		protected Uid(String value, ParameterMap parameters) {
			super(value, parameters);
		}
		Uid() {
			super();
		}
		static {
			icalName = xorDecode(toCharKey("")); //$NON-NLS-1$
			CREATOR = new UidFactory();
		}

		/**
		 * Same in-place five-key XOR scheme, with this class's own keys.
		 */
		private static String xorDecode(char[] chars) {
			final int len = chars.length;
			for(int i = 0; len>i; i++) {
				final char c = chars[i];
				final int mod = i % 5;
				chars[i] = (char)(c ^ (mod!=0 ? mod!=1 ? mod!=2 ? mod!=3 ? 13 : 75 : 31 : 93 : 100));
			}
			return new String(chars).intern();
		}

		private static char[] toCharKey(String value) {
			final char[] chars = value.toCharArray();
			if(chars.length==1) {
				chars[0] ^= 0xd;
			}
			return chars;
		}
	}
	/**
	 * Time-zone id mapped to PROP_FUSEAUHORAIRE. It is registered for parsing but is not in
	 * Event.propertyOrder, so building an Event from an appointment never adds it.
	 */
	final static class TimezoneId extends StringProperty {
		/**
		 * Nom de la clé icalendar
		 */
		public final static String icalName;
		public final static ComponentFactory<TimezoneId> CREATOR;

		@Override
		protected String getName() {
			return TimezoneId.icalName;
		}
		
		@Override
		protected EWDPropriete getProperty() {
			return EWDPropriete.PROP_FUSEAUHORAIRE;
		}
		
		protected TimezoneId(String value, ParameterMap parameters) {
			super(value, parameters);
		}
		TimezoneId() {
			super();
		}
		static {
			icalName = xorDecode(toCharKey("")); //$NON-NLS-1$
			CREATOR = new TimezoneIdFactory();
		}

		/**
		 * Same in-place five-key XOR scheme, with this class's own keys.
		 */
		private static String xorDecode(char[] chars) {
			final int len = chars.length;
			for(int i = 0; len>i; i++) {
				final char c = chars[i];
				final int mod = i % 5;
				chars[i] = (char)(c ^ (mod!=0 ? mod!=1 ? mod!=2 ? mod!=3 ? 55 : 87 : 112 : 89 : 48));
			}
			return new String(chars).intern();
		}

		private static char[] toCharKey(String value) {
			final char[] chars = value.toCharArray();
			if(chars.length==1) {
				chars[0] ^= 0x37;
			}
			return chars;
		}
	}
	/**
	 * Title property mapped to PROP_TITRE.
	 */
	final static class Summary extends StringProperty {
		/**
		 * Nom de la clé icalendar
		 */
		public final static String icalName;
		public final static ComponentFactory<Summary> CREATOR;

		@Override
		protected EWDPropriete getProperty() {
			return EWDPropriete.PROP_TITRE;
		}
		
		@Override
		protected String getName() {
			return Summary.icalName;
		}
		protected Summary(String value, ParameterMap parameters) {
			super(value, parameters);
		}

		public Summary() {
			super();
		}
		
		static {
			icalName = xorDecode(toCharKey("")); //$NON-NLS-1$
			CREATOR = new SummaryFactory();
		}

		/**
		 * Same in-place five-key XOR scheme, with this class's own keys.
		 */
		private static String xorDecode(char[] chars) {
			final int len = chars.length;
			for(int i = 0; len>i; i++) {
				final char c = chars[i];
				final int mod = i % 5;
				chars[i] = (char)(c ^ (mod!=0 ? mod!=1 ? mod!=2 ? mod!=3 ? 47 : 39 : 29 : 103 : 4));
			}
			return new String(chars).intern();
		}

		private static char[] toCharKey(String value) {
			final char[] chars = value.toCharArray();
			if(chars.length==1) {
				chars[0] ^= 0x2f;
			}
			return chars;
		}
	}
	/**
	 * Event component that converts both ways between one appointment and its set of iCalendar
	 * properties.
	 */
	final static class Event extends CalendarComponent {
		/**
		 * Délimiteur entre les participants.
		 */
		private final static String listSeparator;
		public final static String componentName;
		/**
		 * Order in which the constructor reads appointment fields and adds properties. Attendee
		 * and RecurrenceRule get special handling inside that loop.
		 */
		private final static Class[] propertyOrder;
		public final static ComponentCreator<Event> CREATOR;

		@Override
		public String getComponentName() {
			return Event.componentName;
		}

		/**
		 * Each property except the attendees writes itself into a fresh appointment; the attendees
		 * are then merged into one PROP_INVITE string. Example: two attendees whose toString gives
		 * A and B become A, then listSeparator, then B. A start date with no time also marks the
		 * appointment as all-day.
		 */
		public final WDRendezVous toRendezVous() {
			final WDRendezVous rdv = new WDRendezVous();
			final Iterator<AgendaProperty> e_property = this.properties.values().iterator();
			while(e_property.hasNext()) {
				final AgendaProperty p = e_property.next();
				final Class propertyClass = p.getClass();
				if(propertyClass==Attendee.class) {
					// les participants sont traités à part.
					continue;
				}
				p.writeTo(rdv);
				// Checked after writeTo, so the all-day flag is set on top of the start date that
				// was just written.
				if(propertyClass==DateStart.class&&!((DateStart)p).getValue().hasTime()) {
					rdv.setProp(EWDPropriete.PROP_JOURNEEENTIERE, true);
				}
			}
			final List<AgendaProperty> list = this.properties.get(Attendee.class);
			if(list!=null&&!list.isEmpty()) {
				// stocke la liste des participants.
				final StringBuilder invited = new StringBuilder();
				Iterator<AgendaProperty> e_attendess = list.iterator();
				while(e_attendess.hasNext()) {
					final AgendaProperty a_attend = e_attendess.next();
					if(invited.length()>0) {
						invited.append(listSeparator);
					}
					invited.append(a_attend.toString());
				}
				rdv.setProp(EWDPropriete.PROP_INVITE, invited.toString());
			}
			return (rdv);
		}
		/**
		 * Builds the properties in propertyOrder from the appointment. A property whose
		 * getProperty is null, such as DateTimeStamp, is never read from the appointment; it is
		 * added only if it is already non-empty once created.
		 */
		public Event(WDRendezVous rdv) {
			super();

			// construit le composant à partir du rdv.
			for(Class<? extends AgendaProperty> clazz : Event.propertyOrder) {
				if(clazz==Attendee.class) {
					// attendees
					final String attendess = rdv.getProp(EWDPropriete.PROP_INVITE).getString();
					if(!StringUtils.isEmpty(attendess)) {
						// PROP_INVITE is split with StringUtils.split's default separator. Each
						// piece is parsed by attendeeConverter into its own Attendee.
						final String split[] = StringUtils.split(attendess);
						for(String att : split) {
							final Attendee a_property = new Attendee();
							a_property.setValue(WDICalendar.attendeeConverter.parse(att));
							addProperty(a_property);
						}
					}
				} else {
					final AgendaProperty property = WDICalendar.getPropertyCreator(clazz).createEmpty();
					final EWDPropriete prop = property.getProperty();
					if(prop!=null) {
						// Recurrence is read only when PROP_AVECREPETITION is true; otherwise the
						// loop moves on and no RecurrenceRule is added.
						if(prop==EWDPropriete.PROP_REPETITION) {
							if(!rdv.getProp(EWDPropriete.PROP_AVECREPETITION).getBoolean()) {
								continue;
							}
						}
						property.readFrom(rdv.getProp(prop));
						// Runs after readFrom. A start that holds a time as well as year, month
						// and day is replaced by a value with only year, month and day; a value
						// without a time is left as it is.
						if(rdv.isAllDay()&&(clazz==DateStart.class||clazz==DateEnd.class)) {
							// journée entière : seule la date est conservée.
							final DateProperty a_date = (DateProperty)property;
							final DateTimeValue dt_item = a_date.getValue();
							if(dt_item.hasTime()) {
								a_date.setValue(new DateTimeValue(dt_item.getYear(), dt_item.getMonth(), dt_item.getDay()));
							}
						}
					}
					// Empty properties are not added, so the event carries only the fields the
					// appointment filled, plus the forced Uid.
					if(!property.isEmpty()) {
						addProperty(property);
					} else if(clazz==Uid.class) {
						// un UID est toujours généré s'il est absent.
						addProperty(Uid.newUid());
					}
				}
			}
		}
		Event() {
			super();
		}
		static {
			listSeparator = xorDecode(toCharKey("")); //$NON-NLS-1$
			componentName = xorDecode(toCharKey(""));
			propertyOrder = new Class[] { Uid.class, DateStart.class, DateEnd.class, DateTimeStamp.class, Organizer.class, Description.class,
							Summary.class, Location.class, Categories.class, Priority.class, Comment.class, Attendee.class, RecurrenceRule.class};
			CREATOR = new EventCreator();
		}

		/**
		 * Same in-place five-key XOR scheme, with this class's own keys.
		 */
		private static String xorDecode(char[] chars) {
			final int len = chars.length;
			for(int i = 0; len>i; i++) {
				final char c = chars[i];
				final int mod = i % 5;
				chars[i] = (char)(c ^ (mod!=0 ? mod!=1 ? mod!=2 ? mod!=3 ? 92 : 98 : 75 : 117 : 96));
			}
			return new String(chars).intern();
		}

		private static char[] toCharKey(String value) {
			final char[] chars = value.toCharArray();
			if(chars.length==1) {
				chars[0] ^= 0x5c;
			}
			return chars;
		}
	} // fin de la classe Event
	/**
	 * Top-level component. buildCalendarText adds one Event child per appointment, and
	 * parseRendezVous reads the Event children back.
	 */
	final static class ICalendar extends CalendarComponent {
		/**
		 * Nom de la clé icalendar
		 */
		public final static String icalName;
		public final static ComponentCreator<ICalendar> CREATOR;

		@Override
		public String getComponentName() {
			return ICalendar.icalName;
		}

		ICalendar() {
			super();
		}
		
		static {
			icalName = xorDecode(toCharKey(""));
			CREATOR = new ICalendarCreator();
		}

		/**
		 * Same in-place five-key XOR scheme, with this class's own keys.
		 */
		private static String xorDecode(char[] chars) {
			final int len = chars.length;
			for(int i = 0; len>i; i++) {
				final char c = chars[i];
				final int mod = i % 5;
				chars[i] = (char)(c ^ (mod!=0 ? mod!=1 ? mod!=2 ? mod!=3 ? 116 : 69 : 55 : 29 : 3));
			}
			return new String(chars).intern();
		}

		private static char[] toCharKey(String value) {
			final char[] chars = value.toCharArray();
			if(chars.length==1) {
				chars[0] ^= 0x74;
			}
			return chars;
		}
	}
	/**
	 * Always reads the stream in defaultCharset and does no detection, unlike parseFile. The
	 * parser is closed quietly even when parsing fails.
	 */
	private final static List<ICalendar> parseStream(InputStream stream) throws IOException {
		final List<ICalendar> calendars;
		final ContentLineParser parser = new ContentLineParser(new InputStreamReader(stream, defaultCharset));
		try {
			calendars = parseComponents(parser);
		} finally {
			StreamUtils.closeQuietly(parser);
		}
		return (calendars);
	}

	/**
	 * Detects the file's encoding first and uses its label as the charset. When detection returns
	 * null, defaultCharset is used instead.
	 */
	private final static List<ICalendar> parseFile(File file) throws IOException {
		final List<ICalendar> calendars;
		String charset = defaultCharset;
		// teste l'encodage du fichier avant de le lire en tant qu'inputstream.
		final TextEncoding encoding = FileManager.detectEncoding(file);
		if(encoding!=null) {
			charset = encoding.getLabel();
		}
		final ContentLineParser parser = new ContentLineParser(new InputStreamReader(new FileInputStream(file), charset));
		try {
			calendars = parseComponents(parser);
		} finally {
			StreamUtils.closeQuietly(parser);
		}
		return (calendars);
	}

	/**
	 * Creates the calendar through ICalendar.CREATOR and adds one Event per appointment, in list
	 * order. An empty list gives a calendar with no events.
	 */
	public final static String buildCalendarText(List<WDRendezVous> rendezVous) throws RappelException {
		final ICalendar calendar = ICalendar.CREATOR.create();
		Iterator<WDRendezVous> e_rdv = rendezVous.iterator();
		while(e_rdv.hasNext()) {
			final Event a_event = new Event(e_rdv.next());
			calendar.addChild(a_event);
		}
		final CalendarWriter writer = new CalendarWriter(new StringWriter());
		try {
			writer.writeCalendar(calendar);
			// Flushing before toString ensures any buffered output is included in the returned
			// text.
			writer.flush();
			return writer.toString();
		} catch(IOException e) {
			// I/O errors are rethrown as RappelException carrying only the message; the original
			// exception is not attached.
			throw new RappelException(e.getMessage());
		} finally {
			StreamUtils.closeQuietly(writer);
		}
	}

	/**
	 * Turns the bytes into text with defaultCharset, parses every calendar in it, and returns one
	 * appointment per Event, calendar by calendar, in iteration order. A calendar with no Event
	 * children adds nothing.
	 */
	public final static List<WDRendezVous> parseRendezVous(final byte[] stream) throws RappelException {
		final List<WDRendezVous> rdvs = new LinkedList<WDRendezVous>();
		try {
			final Iterator<ICalendar> e_cal = parseCalendar(DataConverter.decodeBytes(stream, defaultCharset)).iterator();
			while(e_cal.hasNext()) {
				final ICalendar a_cal = e_cal.next();
				final Iterator<Event> e_event = a_cal.getChildren(Event.class).iterator();
				while(e_event.hasNext()) {
					final Event event = e_event.next();
					rdvs.add(event.toRendezVous());
				}
			}
		} catch(IOException e) {
			throw new RappelException(e.getMessage());
		}
		return rdvs;
	}

	/**
	 * Upper-cases the name before the lookup, so abc and ABC find the same entry. An unknown name
	 * gives null.
	 */
	public final static Class<? extends CalendarComponent> findComponentClass(String icalName) {
		return componentClasses.get(icalName.toUpperCase());
	}
	/**
	 * Recherche de la classe d'une propriété en fonction du nom standard de celle-ci.
	 * <p>
	 * 
	 * @param icalName
	 *            <code>String</code> le nom de la propriété à rechercher.
	 * @return <code>Class</code>
	 */
	public final static Class<? extends AgendaProperty> findPropertyClass(String icalName) {
		return propertyClasses.get(icalName.toUpperCase());
	}

	// Déchiffrement des chaines constantes.
	private static String xorDecode(char[] chars) {
		final int len = chars.length;
		for(int i = 0; len>i; i++) {
			final char c = chars[i];
			final int mod = i % 5;
			chars[i] = (char)(c ^ (mod!=0 ? mod!=1 ? mod!=2 ? mod!=3 ? 74 : 59 : 16 : 93 : 42));
		}
		return new String(chars).intern();
	}

	/**
	 * A one-character value is first XORed with 0x4a before xorDecode runs; longer values are
	 * passed through unchanged.
	 */
	private static char[] toCharKey(String value) {
		final char[] chars = value.toCharArray();
		if(chars.length==1) {
			chars[0] ^= 0x4a;
		}
		return chars;
	}

	/**
	 * Free-text note property mapped to PROP_NOTE.
	 */
	final static class Comment extends StringProperty {
		/**
		 * Nom de la clé icalendar
		 */
		public final static String icalName;
		public final static ComponentFactory<Comment> CREATOR;

		@Override
		protected String getName() {
			return Comment.icalName;
		}

		Comment() {
			super();
		}
		
		@Override
		protected EWDPropriete getProperty() {
			return EWDPropriete.PROP_NOTE;
		}
		
		protected Comment(String value, ParameterMap parameters) {
			super(value, parameters);
		}
		static {
			icalName = xorDecode(toCharKey("")); //$NON-NLS-1$
			CREATOR = new CommentCreator();
		}

		/**
		 * Same in-place five-key XOR scheme, with this class's own keys.
		 */
		private static String xorDecode(char[] chars) {
			final int len = chars.length;
			for(int i = 0; len>i; i++) {
				final char c = chars[i];
				final int mod = i % 5;
				chars[i] = (char)(c ^ (mod!=0 ? mod!=1 ? mod!=2 ? mod!=3 ? 86 : 69 : 104 : 46 : 125));
			}
			return new String(chars).intern();
		}

		private static char[] toCharKey(String value) {
			final char[] chars = value.toCharArray();
			if(chars.length==1) {
				chars[0] ^= 0x56;
			}
			return chars;
		}
	}
	/**
	 * Integer property mapped to PROP_IMPORTANCE, kept within 0 to 9.
	 */
	final static class Priority extends IntegerProperty {
		/**
		 * Nom de la clé icalendar
		 */
		public final static String icalName;
		public final static ComponentFactory<Priority> CREATOR;

		@Override
		protected String getName() {
			return Priority.icalName;
		}
		
		/**
		 * La valeur de priorité est bornée entre 0 et 9.
		 */
		@Override
		public void setValue(Integer value) {
			// Out-of-range values are clamped: -3 is stored as 0 and 12 as 9, while 0 to 9 pass
			// unchanged.
			if(value<0) {
				value = 0;
			} else if(value>9) {
				value = 9;
			}
			super.setValue(value);
		}
		@Override
		protected EWDPropriete getProperty() {
			return EWDPropriete.PROP_IMPORTANCE;
		}
		
		@Override
		public void readFrom(WDObjet wdprop) {
			// Goes through setValue, so an appointment importance outside 0 to 9 is clamped before
			// it is stored.
			setValue(Integer.valueOf(wdprop.getInt()));
		}
		
		protected Priority(String value, ParameterMap parameters) {
			super(value, parameters);
		}
		Priority() {
			super();
		}
		static {
			icalName = xorDecode(toCharKey("")); //$NON-NLS-1$
			CREATOR = new PriorityFactory();
		}

		/**
		 * Same scheme written with if/else. Index mod 5 of 0 uses key 5, 1 uses 3, 2 uses 113, 3
		 * uses 54 and 4 uses 52.
		 */
		private static String xorDecode(char[] chars) {
			final int len = chars.length;
			for(int i = 0; len>i; i++) {
				final char c = chars[i];
				final int mod = i % 5;
				int key = 3;
				if(mod!=0) {
					if(mod!=1) {
						key = mod!=2 ? mod!=3 ? 52 : 54 : 113;
					}
				} else {
					key = 5;
				}
				chars[i] = (char)(c ^ key);
			}
			return new String(chars).intern();
		}

		private static char[] toCharKey(String value) {
			final char[] chars = value.toCharArray();
			if(chars.length==1) {
				chars[0] ^= 0x34;
			}
			return chars;
		}
	}
	/**
	 * Multi-valued text property mapped to PROP_CATEGORIE.
	 */
	final static class Categories extends StringListProperty {
		/**
		 * Nom de la clé icalendar
		 */
		public final static String icalName;
		public final static ComponentFactory<Categories> CREATOR;
		
		@Override
		protected EWDPropriete getProperty() {
			return EWDPropriete.PROP_CATEGORIE;
		}
		
		@Override
		protected String getName() {
			return Categories.icalName;
		}
		Categories() {
			super();
		}

		protected Categories(String value1, ParameterMap parameters) {
			super(value1, parameters);
		}
		static {
			icalName = xorDecode(toCharKey("")); //$NON-NLS-1$
			CREATOR = new CategoriesFactory();
		}

		/**
		 * Same in-place five-key XOR scheme, with this class's own keys.
		 */
		private static String xorDecode(char[] chars) {
			final int len = chars.length;
			for(int i = 0; len>i; i++) {
				final char c = chars[i];
				final int mod = i % 5;
				chars[i] = (char)(c ^ (mod!=0 ? mod!=1 ? mod!=2 ? mod!=3 ? 106 : 85 : 28 : 40 : 12));
			}
			return new String(chars).intern();
		}

		private static char[] toCharKey(String value) {
			final char[] chars = value.toCharArray();
			if(chars.length==1) {
				chars[0] ^= 0x6a;
			}
			return chars;
		}
	}
	/**
	 * Recurrence property whose value is a RepetitionRule, mapped to PROP_REPETITION.
	 */
	final static class RecurrenceRule extends SingleValueProperty<RepetitionRule> {
		/**
		 * Nom de la clé icalendar
		 */
		public final static String icalName;
		public final static ComponentFactory<RecurrenceRule> CREATOR;

		RecurrenceRule() {
			super();
		}

		@Override
		public void readFrom(WDObjet wdprop) {
			// Only a WDRepetition value is converted; anything else leaves the current value
			// unchanged.
			final WDRepetition repetition = wdprop.checkType(WDRepetition.class);
			if(repetition!=null) {
				try {
					setValue(new RepetitionRule(repetition));
				} catch(java.text.ParseException e) {
					// répétition illisible : la règle reste vide.
				}
			}
		}

		@Override
		protected EWDPropriete getProperty() {
			return EWDPropriete.PROP_REPETITION;
		}

		@Override
		protected void writeTo(WDObjet wdprop) {
			final EWDPropriete prop = getProperty();
			if(prop!=null) {
				final RepetitionRule rule = getValue();
				if(rule!=null) {
					final CalendarComponent owner = getOwner();
					if(owner!=null) {
						// la répétition est calculée à partir de la date de début du composant.
						final DateStart start = owner.getProperty(DateStart.class);
						if(start!=null) {
							final WDRepetition repetition = rule.toRepetition(start.getValue());
							if(repetition!=null) {
								wdprop.setProp(EWDPropriete.PROP_AVECREPETITION, true);
								wdprop.setProp(prop, repetition);
							}
						}
					}
				}
			}
		}

		@Override
		protected ValueConverter<RepetitionRule> getConverter() {
			return WDICalendar.recurrenceConverter;
		}

		@Override
		protected String getName() {
			return RecurrenceRule.icalName;
		}

		protected RecurrenceRule(String value, ParameterMap parameters) {
			super(value, parameters);
		}

		@Override
		protected RepetitionRule createDefault() {
			return new RepetitionRule();
		}

		/**
		 * Counts as empty only when no rule is set, whatever the rule holds; Event uses this to
		 * decide whether to add it.
		 */
		@Override
		public boolean isEmpty() {
			return value==null;
		}
		static {
			icalName = xorDecode(toCharKey("")); //$NON-NLS-1$
			CREATOR = new RecurrenceRuleFactory();
		}

		/**
		 * Same in-place five-key XOR scheme, with this class's own keys.
		 */
		private static String xorDecode(char[] chars) {
			final int len = chars.length;
			for(int i = 0; len>i; i++) {
				final char c = chars[i];
				final int mod = i % 5;
				chars[i] = (char)(c ^ (mod!=0 ? mod!=1 ? mod!=2 ? mod!=3 ? 59 : 116 : 40 : 54 : 62));
			}
			return new String(chars).intern();
		}

		private static char[] toCharKey(String value) {
			final char[] chars = value.toCharArray();
			if(chars.length==1) {
				chars[0] ^= 0x3b;
			}
			return chars;
		}
	}
	/**
	 * Place property mapped to PROP_LIEU.
	 */
	final static class Location extends StringProperty {
		/**
		 * Nom de la clé icalendar
		 */
		public final static String icalName;
		public final static ComponentFactory<Location> CREATOR;

		@Override
		protected String getName() {
			return Location.icalName;
		}

		Location() {
			super();
		}

		protected Location(String value, ParameterMap parameters) {
			super(value, parameters);
		}

		@Override
		protected EWDPropriete getProperty() {
			return EWDPropriete.PROP_LIEU;
		}
		static {
			icalName = xorDecode(toCharKey("")); //$NON-NLS-1$
			CREATOR = new LocationFactory();
		}

		/**
		 * Same in-place five-key XOR scheme, with this class's own keys.
		 */
		private static String xorDecode(char[] chars) {
			final int len = chars.length;
			for(int i = 0; len>i; i++) {
				final char c = chars[i];
				final int mod = i % 5;
				chars[i] = (char)(c ^ (mod!=0 ? mod!=1 ? mod!=2 ? mod!=3 ? 111 : 60 : 69 : 105 : 103));
			}
			return new String(chars).intern();
		}

		private static char[] toCharKey(String value) {
			final char[] chars = value.toCharArray();
			if(chars.length==1) {
				chars[0] ^= 0x6f;
			}
			return chars;
		}
	}
	/**
	 * Body-text property mapped to PROP_CONTENU.
	 */
	final static class Description extends StringProperty {
		/**
		 * Nom de la clé icalendar
		 */
		public final static String icalName;
		public final static ComponentFactory<Description> CREATOR;

		@Override
		protected EWDPropriete getProperty() {
			return EWDPropriete.PROP_CONTENU;
		}

		@Override
		protected String getName() {
			return Description.icalName;
		}

		Description() {
			super();
		}

		protected Description(String value, ParameterMap parameters) {
			super(value, parameters);
		}
		static {
			icalName = xorDecode(toCharKey("")); //$NON-NLS-1$
			CREATOR = new DescriptionFactory();
		}

		/**
		 * Same in-place five-key XOR scheme, with this class's own keys.
		 */
		private static String xorDecode(char[] chars) {
			final int len = chars.length;
			for(int i = 0; len>i; i++) {
				final char c = chars[i];
				final int mod = i % 5;
				chars[i] = (char)(c ^ (mod!=0 ? mod!=1 ? mod!=2 ? mod!=3 ? 18 : 60 : 20 : 90 : 122));
			}
			return new String(chars).intern();
		}

		private static char[] toCharKey(String value) {
			final char[] chars = value.toCharArray();
			if(chars.length==1) {
				chars[0] ^= 0x12;
			}
			return chars;
		}
	}
	/**
	 * Organizer contact mapped to PROP_AUTEUR; it carries a name and an email like Attendee.
	 */
	final static class Organizer extends ContactProperty {
		/**
		 * Nom de la clé icalendar
		 */
		public final static String icalName;
		public final static ComponentFactory<Organizer> CREATOR;

		@Override
		protected EWDPropriete getProperty() {
			return EWDPropriete.PROP_AUTEUR;
		}

		public Organizer(String name, String email) {
			super(name, email);
		}

		@Override
		protected String getName() {
			return Organizer.icalName;
		}

		Organizer() {
			super();
		}
		static {
			icalName = xorDecode(toCharKey("")); //$NON-NLS-1$
			CREATOR = new OrganizerFactory();
		}

		/**
		 * Same in-place five-key XOR scheme, with this class's own keys.
		 */
		private static String xorDecode(char[] chars) {
			final int len = chars.length;
			for(int i = 0; len>i; i++) {
				final char c = chars[i];
				final int mod = i % 5;
				chars[i] = (char)(c ^ (mod!=0 ? mod!=1 ? mod!=2 ? mod!=3 ? 22 : 101 : 52 : 76 : 32));
			}
			return new String(chars).intern();
		}

		private static char[] toCharKey(String value) {
			final char[] chars = value.toCharArray();
			if(chars.length==1) {
				chars[0] ^= 0x16;
			}
			return chars;
		}
	}
	/**
	 * Time-stamp property not tied to any appointment field, since getProperty returns null.
	 * Event's constructor therefore never calls readFrom on it.
	 */
	final static class DateTimeStamp extends DateProperty {
		/**
		 * Nom de la clé icalendar
		 */
		public final static String icalName;
		public final static ComponentFactory<DateTimeStamp> CREATOR;

		DateTimeStamp() {
			super();
		}

		@Override
		protected String getName() {
			return DateTimeStamp.icalName;
		}

		protected DateTimeStamp(String value, ParameterMap parameters) {
			super(value, parameters);
		}

		@Override
		protected EWDPropriete getProperty() {
			return null;
		}
		static {
			icalName = xorDecode(toCharKey("")); //$NON-NLS-1$
			CREATOR = new DateTimeStampFactory();
		}

		/**
		 * Same in-place five-key XOR scheme, with this class's own keys.
		 */
		private static String xorDecode(char[] chars) {
			final int len = chars.length;
			for(int i = 0; len>i; i++) {
				final char c = chars[i];
				final int mod = i % 5;
				chars[i] = (char)(c ^ (mod!=0 ? mod!=1 ? mod!=2 ? mod!=3 ? 125 : 56 : 95 : 21 : 82));
			}
			return new String(chars).intern();
		}

		private static char[] toCharKey(String value) {
			final char[] chars = value.toCharArray();
			if(chars.length==1) {
				chars[0] ^= 0x7d;
			}
			return chars;
		}
	}
	/**
	 * End date mapped to PROP_DATEFIN. For all-day appointments, Event's constructor cuts it down
	 * to a date only.
	 */
	final static class DateEnd extends DateProperty {
		/**
		 * Nom de la clé icalendar
		 */
		public final static String icalName;
		public final static ComponentFactory<DateEnd> CREATOR;

		protected DateEnd(String value, ParameterMap parameters) {
			super(value, parameters);
		}

		@Override
		protected EWDPropriete getProperty() {
			return EWDPropriete.PROP_DATEFIN;
		}

		@Override
		protected String getName() {
			return DateEnd.icalName;
		}

		public DateEnd() {
			super();
		}
		static {
			icalName = xorDecode(toCharKey("")); //$NON-NLS-1$
			CREATOR = new DateEndFactory();
		}

		/**
		 * Same in-place five-key XOR scheme, with this class's own keys.
		 */
		private static String xorDecode(char[] chars) {
			final int len = chars.length;
			for(int i = 0; len>i; i++) {
				final char c = chars[i];
				final int mod = i % 5;
				chars[i] = (char)(c ^ (mod!=0 ? mod!=1 ? mod!=2 ? mod!=3 ? 80 : 64 : 115 : 74 : 103));
			}
			return new String(chars).intern();
		}

		private static char[] toCharKey(String value) {
			final char[] chars = value.toCharArray();
			if(chars.length==1) {
				chars[0] ^= 0x50;
			}
			return chars;
		}
	}
	/**
	 * Start date mapped to PROP_DATEDEBUT. It drives the all-day check in toRendezVous and is the
	 * base date for RecurrenceRule.writeTo.
	 */
	final static class DateStart extends DateProperty {
		/**
		 * Nom de la clé icalendar
		 */
		public final static String icalName;
		public final static ComponentFactory<DateStart> CREATOR;

		@Override
		protected EWDPropriete getProperty() {
			return EWDPropriete.PROP_DATEDEBUT;
		}

		DateStart() {
			super();
		}

		protected DateStart(String value, ParameterMap parameters) {
			super(value, parameters);
		}

		@Override
		protected String getName() {
			return DateStart.icalName;
		}
		static {
			icalName = xorDecode(toCharKey("")); //$NON-NLS-1$
			CREATOR = new DateStartFactory();
		}

		/**
		 * Same in-place five-key XOR scheme, with this class's own keys.
		 */
		private static String xorDecode(char[] chars) {
			final int len = chars.length;
			for(int i = 0; len>i; i++) {
				final char c = chars[i];
				final int mod = i % 5;
				chars[i] = (char)(c ^ (mod!=0 ? mod!=1 ? mod!=2 ? mod!=3 ? 29 : 21 : 64 : 33 : 14));
			}
			return new String(chars).intern();
		}

		private static char[] toCharKey(String value) {
			final char[] chars = value.toCharArray();
			if(chars.length==1) {
				chars[0] ^= 0x1d;
			}
			return chars;
		}
	}
}
