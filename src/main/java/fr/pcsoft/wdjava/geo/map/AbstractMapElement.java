/*
 * Base for map elements seen by scripts: it holds a name, description, visibility flag, click
 * callback and altitude, and routes property reads and writes to them. Each property method turns
 * an EWDPropriete into a small code through PropertyOrdinalMap and hands codes it doesn't handle
 * to the superclass. The constructor and razVariable both run reset, which builds a default name
 * from a type-specific prefix plus a static counter shared by all elements. setValeur copies state
 * from an element of the same runtime class, and subclasses extend copyFrom, reset and release to
 * carry their own state.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDProcedure;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.carte.WDChampCarteV2;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractMapElement
		extends WDObjetPOO {

	/**
	 * Built once at class load. reset uses indices 0, 2, 3, 5 and 6 as prefixes for known type
	 * codes, 4 as the fallback prefix and 1 as the assertion message.
	 */
	private static final String[] LABELS = { _decrypt(_toCharBuffer("")), _decrypt(_toCharBuffer("")), _decrypt(_toCharBuffer("")), _decrypt(_toCharBuffer("")), _decrypt(_toCharBuffer("")), _decrypt(_toCharBuffer("")), _decrypt(_toCharBuffer("")) };
	/**
	 * Shared by every element. incrementAndGet gives each reset a new suffix, starting at 1, even
	 * when resets run on several threads.
	 */
	private static AtomicInteger counter = new AtomicInteger(0);

	/**.
	 * Le nom de l'élément.
	 */
	protected String name;
	/**.
	 * La description de l'élément.
	 */
	protected String description;
	/**.
	 * Indique si l'élément doit être visible on non.
	 */
	protected boolean visible;
	/**.
	 * Callback de l'action de clic sur l'élément.
	 */
	protected WDCallback actionCallback;
	/**
	 * Altitude de l'élément.
	 */
	protected int altitude;

	public abstract String getUniqueId();

	public abstract MapOverlayController createRenderer(WDChampCarteV2 baseMap);

	/**
	 * reset runs from here, so the subclass's getTypeCode is called before subclass field
	 * initializers run and must not depend on instance fields.
	 */
	public AbstractMapElement() {
		reset();
	}

	protected abstract int getTypeCode();

	protected void reset() {
		// Préfixe du nom par défaut selon le type de l'élément
		String prefix;
		// Example: type code 2082 with six names already issued yields LABELS[2] followed by 7.
		// Any code other than the five listed trips a debug assertion and falls back to LABELS[4].
		switch (getTypeCode()) {
			case 2011:
				prefix = LABELS[5];
				break;
			case 2082:
				prefix = LABELS[2];
				break;
			case 2083:
				prefix = LABELS[0];
				break;
			case 2084:
				prefix = LABELS[6];
				break;
			case 2085:
				prefix = LABELS[3];
				break;
			default:
				DebugAssertLog.fail(LABELS[1]);
				prefix = LABELS[4];
				break;
		}
		// Every reset takes a new counter value, so razVariable also renames the element; the
		// other fields return to an empty description, visible, no callback and altitude 0.
		this.name = prefix + counter.incrementAndGet();
		this.description = "";
		this.visible = true;
		this.actionCallback = null;
		this.altitude = 0;
	}

	/**
	 * Fields are copied one by one, and the callback is shared by reference. After a copy both
	 * elements carry the same name, which is also the base of getUniqueId in styled elements.
	 */
	protected <T extends AbstractMapElement> void copyFrom(T other) {
		this.name = other.name;
		this.description = other.description;
		this.visible = other.visible;
		this.actionCallback = other.actionCallback;
		this.altitude = other.altitude;
	}

	public final WDCallback getActionCallback() {
		return this.actionCallback;
	}

	public final String getName2() {
		return this.name;
	}

	private void setName(String name) {
		this.name = name;
	}

	private void setDescription(String description) {
		this.description = description;
	}

	private void setVisible(boolean visible) {
		this.visible = visible;
	}

	private void setActionCallback(WDObjet proc) {
		WDCallback callback = null;

		// Accepts either a procedure object or a non-empty string resolved by getProcedure; any
		// other value, including an empty string, clears the callback.
		WDProcedure procedure = proc.checkType(WDProcedure.class);

		if (procedure == null && !StringUtils.isEmpty(proc.getString())) {
			procedure = proc.getProcedure();
		}

		if (procedure != null) {
			callback = procedure.getCallback(-1);
		}

		this.actionCallback = callback;
	}

	public void release() {
		// Visibility and altitude are left as they were; only the name, description and callback
		// are blanked.
		this.name = "";
		this.description = null;
		this.actionCallback = null;
	}

	private void setAltitude(int altitude) {
		this.altitude = altitude;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setValeur(WDObjet wdObjet) {
		// checkType with the runtime class means only an element of the same concrete type is
		// copied; anything else goes to the superclass assignment.
		AbstractMapElement mapElement = wdObjet.checkType(getClass());
		if (mapElement != null) {
			copyFrom(mapElement);
		} else {
			super.setValeur(wdObjet);
		}
	}

	public WDObjet getValeur() {
		// Scripts see the element's value as its name, read through the same path as the name
		// property.
		return getProp(EWDPropriete.PROP_NOM);
	}

	public boolean isEvaluable() {
		return false;
	}

	public void razVariable() {
		reset();
	}

	public void setPropString(EWDPropriete prop, String value) {
		// Properties that PropertyOrdinalMap doesn't list map to 0 and reach the superclass
		// through the default branch.
		switch (PropertyOrdinalMap.propertyOrdinals[prop.ordinal()]) {
			case 1:
				setName(value);
				break;
			case 2:
				setDescription(value);
				break;
			default:
				super.setPropString(prop, value);
		}
	}

	public void setPropBooleen(EWDPropriete prop, boolean value) {
		switch (PropertyOrdinalMap.propertyOrdinals[prop.ordinal()]) {
			case 4:
				setVisible(value);
				break;
			default:
				super.setPropBooleen(prop, value);
		}
	}

	/**
	 * Generic setter: it converts the incoming object to each field's type, except code 3, which
	 * takes the object itself so that a procedure can be resolved.
	 */
	public void setProp(EWDPropriete prop, WDObjet proc) {
		switch (PropertyOrdinalMap.propertyOrdinals[prop.ordinal()]) {
			case 1:
				setName(proc.getString());
				break;
			case 2:
				setDescription(proc.getString());
				break;
			case 3:
				setActionCallback(proc);
				break;
			case 4:
				setVisible(proc.getBoolean());
				break;
			case 5:
				setAltitude(proc.getInt());
				break;
			default:
				super.setProp(prop, proc);
		}
	}

	public void setPropInt(EWDPropriete prop, int value) {
		switch (PropertyOrdinalMap.propertyOrdinals[prop.ordinal()]) {
			case 5:
				setAltitude(value);
				break;
			default:
				super.setPropInt(prop, value);
		}
	}

	public WDObjet getProp(EWDPropriete prop) {
		switch (PropertyOrdinalMap.propertyOrdinals[prop.ordinal()]) {
			case 1:
				return new WDChaine(getName2());
			case 2:
				return new WDChaine(this.description);
			case 3:
				// An absent callback reads as an empty string, so this branch always returns an
				// object.
				return this.actionCallback != null ? new WDProcedure(this.actionCallback) : new WDChaine();
			case 4:
				return new WDBooleen(this.visible);
			case 5:
				return new WDEntier4(this.altitude);
		}
		return super.getProp(prop);
	}

	// Déchiffrement par XOR avec une clé cyclique de 5 valeurs
	private static String _decrypt(char[] input) {
		int length = input.length;

		// Works in place, so the caller's array is altered; intern then returns the pooled
		// instance for equal strings.
		for (int i = 0; length > i; i++) {
			int mod = i % 5;
			input[i] = (char) (input[i] ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 4 : 44 : 123 : 88 : 65));
		}

		return new String(input).intern();
	}

	private static char[] _toCharBuffer(String word) {
		char[] chars = word.toCharArray();
		// Only single-character input is XORed with 4 here; empty or longer input passes through
		// unchanged.
		if (chars.length == 1) {
			chars[0] = ((char) (chars[0] ^ '\004'));
		}

		return chars;
	}
}
