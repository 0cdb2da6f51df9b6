/*
 * Exposes a collection whose elements are held on the native side. Each native call goes through
 * WDJNIHelper's object module with three arguments that locate the member: the owner's jniHandle,
 * the subclass's getJniMemberId() and isJniArray(). Element access by name or by index does not
 * fetch anything; it returns NamedElement or IndexedElement wrappers bound to this collection.
 * Insertion and assignment choose which value to pass by using getChildNodesByName(), which maps
 * the element type code to a KIND_ constant. Bulk, range and reordering operations raise the first
 * error message, and JNI failures are reported through WDErreurManager.raiseException.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.WDObjetFactory;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDPoint;
import fr.pcsoft.wdjava.core.types.collection.AbstractWDCollection2;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

/**
 * Collection dont les éléments sont stockés côté JNI.
 */
public abstract class JniCollection extends AbstractWDCollection2 {
	
	// Nature des valeurs transmises à WDJNIHelper
	static final int KIND_INT			= 2;
	/**
	 * getChildNodesByName returns these codes, and insertElementAt and setElement switch on them
	 * to pick the Java value passed to WDJNIHelper; KIND_STRING has no case of its own there, so
	 * string elements take the default getString() branch.
	 */
	static final int KIND_BOOLEAN		= 4;
	static final int KIND_LONG			= 3;
	static final int KIND_STRING		= 1;
	static final int KIND_DOUBLE		= 5;
	static final int KIND_POINT			= 8;
	static final int KIND_POINTER		= 7;
	static final int KIND_BINARY		= 6;
	
	/**
	 * L'objet global propriétaire
	 */
	final JniObject owner;
	
	/**
	 * Messages d'erreur.
	 */
	private final static String[] errorMessages = new String[] {
			decode(prepareKey("")),
			decode(prepareKey("")),
			decode(prepareKey("")),
			decode(prepareKey("")),
			decode(prepareKey(""))
	};
	
	/**
	 * Récupération de l'identifiant de la collection JNI permettant de l'identifier.
	 * @return id Java de la collection JNI.
	 */
	protected abstract int getJniMemberId();
	
	/**
	 * Indique qu'il s'agit d'un tableau JNI (et non une collection).
	 * @return true s'il s'agit d'un tableau JNI.
	 */
	protected abstract boolean isJniArray();
	
	/**
	 * Constructeur.
	 */
	protected JniCollection( JniObject owner ) {
		// The owner supplies the jniHandle used by every native call in this class; it is final,
		// so the collection stays bound to one owner.
		this.owner = owner;
	}

	@Override
	public void razVariable() {
		// Resetting the variable empties the native member itself, through the same native call as
		// clear(), instead of detaching the Java wrapper.
		this.clear();
	}

	@Override
	public void release() {
	}

	@Override
	public void clear() {
		try {
			WDJNIHelper.callVoid(WDJNIHelper.MODULE_OBJET, WDJNIHelper.FONCTION_COLLECTION_VIDER, owner.jniHandle, getJniMemberId(), this.isJniArray());
		} catch( WDJNIException e ) {
			WDErreurManager.raiseException(e);
		}
	}

	@Override
	public WDObjet findElement(String elementName, boolean stopOnFirstFound) {
		// No lookup happens here: the NamedElement only records this collection and the name, and
		// stopOnFirstFound is ignored.
		return new NamedElement(this,elementName);
	}

	@Override
	public WDObjet getElementByIndice(long indice) {
		// The caller's index is cast to int before the one-based conversion, so a long beyond int
		// range wraps before it reaches IndexedElement.
		final int rang = DataConverter.toOneBased((int)indice);
		return new IndexedElement(this,rang);
	}

	@Override
	public long getNbElementTotal() {
		try {
			// The count is asked from the native side on each call; nothing is cached in Java.
			return WDJNIHelper.callLong(WDJNIHelper.MODULE_OBJET, WDJNIHelper.FONCTION_COLLECTION_OCCURRENCE, owner.jniHandle, getJniMemberId(), this.isJniArray());
		} catch( WDJNIException e ) {
			WDErreurManager.raiseException(e);
		}
		
		// Reached only when raiseException returns instead of throwing.
		return 0;
	}

	@Override
	public void removeAll() {
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(errorMessages[0], getNomType()));
	}

	@SuppressWarnings("unchecked")
	@Override
	public int addElement(WDObjet value) {
		// The integer reading of value is the only argument passed to the native add function,
		// after the member locators.
		final int rang = value.getInt();
		try {
			return WDJNIHelper.callInt(WDJNIHelper.MODULE_OBJET, WDJNIHelper.FONCTION_COLLECTION_AJOUTER, owner.jniHandle, getJniMemberId(), this.isJniArray(), rang);
		} catch( WDJNIException e ) {
			WDErreurManager.raiseException(e);
		}
		
		return 0;
	}

	@SuppressWarnings("unchecked")
	@Override
	public int insertElementAt(WDObjet element, int options) {
		try {
			// A null element calls the add function with no value argument, so the element-kind
			// dispatch below is skipped entirely.
			if( element == null ) {
				return WDJNIHelper.callInt(WDJNIHelper.MODULE_OBJET, WDJNIHelper.FONCTION_COLLECTION_AJOUTER, owner.jniHandle, getJniMemberId(), this.isJniArray());
			}
			// Each branch converts the element with the getter matching the kind, so the native
			// side receives an int, long, boolean, double, binary data, handle, WDPoint or String.
			switch( this.getChildNodesByName() ) {
			case KIND_INT:
				return WDJNIHelper.callInt(WDJNIHelper.MODULE_OBJET, WDJNIHelper.FONCTION_COLLECTION_AJOUTER, owner.jniHandle, getJniMemberId(), this.isJniArray(), element.getInt() );
			case KIND_LONG:
				return WDJNIHelper.callInt(WDJNIHelper.MODULE_OBJET, WDJNIHelper.FONCTION_COLLECTION_AJOUTER, owner.jniHandle, getJniMemberId(), this.isJniArray(), element.getLong());
			case KIND_BOOLEAN:
				return WDJNIHelper.callInt(WDJNIHelper.MODULE_OBJET, WDJNIHelper.FONCTION_COLLECTION_AJOUTER, owner.jniHandle, getJniMemberId(), this.isJniArray(), element.getBoolean() );
			case KIND_DOUBLE:
				return WDJNIHelper.callInt(WDJNIHelper.MODULE_OBJET, WDJNIHelper.FONCTION_COLLECTION_AJOUTER, owner.jniHandle, getJniMemberId(), this.isJniArray(), element.getDouble());
			case KIND_BINARY:
				return WDJNIHelper.callInt(WDJNIHelper.MODULE_OBJET, WDJNIHelper.FONCTION_COLLECTION_AJOUTER, owner.jniHandle, getJniMemberId(), this.isJniArray(), element.getDonneeBinaire());
			case KIND_POINTER:
				// The element must match getElementClass(). Bit 0 of options selects the
				// by-reference add function; for example options 3 gives 3&1 = 1, so the reference
				// variant is used, while options 2 gives 0 and the plain add receives the handle.
				final JniObject pointer = (JniObject)element.checkType(getElementClass());
				if( pointer != null ) {
					if( (options&1) > 0 ) {
						return WDJNIHelper.callInt(WDJNIHelper.MODULE_OBJET, WDJNIHelper.FONCTION_COLLECTION_AJOUTER_REFERENCE, owner.jniHandle, getJniMemberId(), this.isJniArray(), pointer.jniHandle);
					}
					return WDJNIHelper.callInt(WDJNIHelper.MODULE_OBJET, WDJNIHelper.FONCTION_COLLECTION_AJOUTER, owner.jniHandle, getJniMemberId(), this.isJniArray(), pointer.jniHandle);
				}
				
				// An element of the wrong class raises the second message with its type name, then
				// breaks out of the switch to return 0.
				WDErreurManager.raiseError(MessageFormatter.getFormattedString(errorMessages[1], element.getNomType()));
				break;
			case KIND_POINT:
				// A value that is not already a WDPoint is copied into a new WDPoint through
				// setValeur, so any value WDPoint accepts can be inserted.
				WDPoint point = element.checkType(WDPoint.class);
				if( point == null ) {
					point = new WDPoint();
					point.setValeur(element);
				}
				return WDJNIHelper.callInt(WDJNIHelper.MODULE_OBJET, WDJNIHelper.FONCTION_COLLECTION_AJOUTER, owner.jniHandle, getJniMemberId(), this.isJniArray(), point);
			default:
				return WDJNIHelper.callInt(WDJNIHelper.MODULE_OBJET, WDJNIHelper.FONCTION_COLLECTION_AJOUTER, owner.jniHandle, getJniMemberId(), this.isJniArray(), element.getString() );
			}
		} catch( WDJNIException e ) {
			WDErreurManager.raiseException(e);
		}
		
		return 0;
	}

	@SuppressWarnings("unchecked")
	@Override
	public int insertElementsFrom(CallbackSource source, int fromIndex,int copyCount, WDObjet[] elements) {
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(errorMessages[0], getNomType()));

		return 0;
	}

	@SuppressWarnings("unchecked")
	@Override
	public int insertElements(int index,WDObjet[] elements) {
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(errorMessages[0], getNomType()));
		
		return 0;
	}

	@Override
	public void setRange(int index, int count) {
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(errorMessages[0], getNomType()));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void fillFrom(int index, CallbackSource source) {
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(errorMessages[0], getNomType()));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setElement(WDObjet value, WDObjet element, int options) {
		// Here element carries the rank and value carries the new content; a null value deletes
		// the entry at that rank instead of modifying it.
		int rang = element.getInt();
		try {
			if( value == null ) {
				WDJNIHelper.callVoid(WDJNIHelper.MODULE_OBJET, WDJNIHelper.FONCTION_COLLECTION_SUPPRIMER, owner.jniHandle, getJniMemberId(), this.isJniArray(), rang);
			} else {
				switch( this.getChildNodesByName() ) {
				case KIND_INT:
					WDJNIHelper.callVoid(WDJNIHelper.MODULE_OBJET, WDJNIHelper.FONCTION_COLLECTION_MODIFIER, owner.jniHandle, getJniMemberId(), this.isJniArray(), rang, value.getInt() );
					break;
				case KIND_LONG:
					WDJNIHelper.callVoid(WDJNIHelper.MODULE_OBJET, WDJNIHelper.FONCTION_COLLECTION_MODIFIER, owner.jniHandle, getJniMemberId(), this.isJniArray(), rang, value.getLong() );
					break;
				case KIND_BOOLEAN:
					WDJNIHelper.callVoid(WDJNIHelper.MODULE_OBJET, WDJNIHelper.FONCTION_COLLECTION_MODIFIER, owner.jniHandle, getJniMemberId(), this.isJniArray(), rang, value.getBoolean() );
					break;
				case KIND_DOUBLE:
					WDJNIHelper.callVoid(WDJNIHelper.MODULE_OBJET, WDJNIHelper.FONCTION_COLLECTION_MODIFIER, owner.jniHandle, getJniMemberId(), this.isJniArray(), rang, value.getDouble() );
					break;
				case KIND_BINARY:
					WDJNIHelper.callVoid(WDJNIHelper.MODULE_OBJET, WDJNIHelper.FONCTION_COLLECTION_MODIFIER, owner.jniHandle, getJniMemberId(), this.isJniArray(), rang, value.getDonneeBinaire() );
					break;
				case KIND_POINTER:
					final JniObject pointer = (JniObject)value.checkType(getElementClass());
					if( pointer != null ) {
						// As in insertElementAt, bit 0 of options chooses the by-reference modify
						// function.
						if( (options&1) > 0 ) {
							WDJNIHelper.callVoid(WDJNIHelper.MODULE_OBJET, WDJNIHelper.FONCTION_COLLECTION_MODIFIER_REFERENCE, owner.jniHandle, getJniMemberId(), this.isJniArray(), rang, pointer.jniHandle);
						} else {
							WDJNIHelper.callVoid(WDJNIHelper.MODULE_OBJET, WDJNIHelper.FONCTION_COLLECTION_MODIFIER, owner.jniHandle, getJniMemberId(), this.isJniArray(), rang, pointer.jniHandle);
						}
					} else {
						WDErreurManager.raiseError(MessageFormatter.getFormattedString(errorMessages[1], value.getNomType()));
					}
					break;
				case KIND_POINT:
					final WDPoint point = value.checkType(WDPoint.class);
					// Unlike insertElementAt, no conversion to WDPoint is attempted here: a value
					// that is not a WDPoint is rejected.
					if( point != null ) {
						WDJNIHelper.callVoid(WDJNIHelper.MODULE_OBJET, WDJNIHelper.FONCTION_COLLECTION_MODIFIER, owner.jniHandle, getJniMemberId(), this.isJniArray(), rang, point );
					} else {
						// The fourth message is filled with the value's type name and with the
						// text of the third message.
						WDErreurManager.raiseError(MessageFormatter.getFormattedString(errorMessages[3], value.getNomType(),
								MessageFormatter.getMessage(errorMessages[2], new String[0])));
					}
					break;
				default:
					WDJNIHelper.callVoid(WDJNIHelper.MODULE_OBJET, WDJNIHelper.FONCTION_COLLECTION_MODIFIER, owner.jniHandle, getJniMemberId(), this.isJniArray(), rang, value.getString() );
				}
			}
		} catch( WDJNIException e ) {
			WDErreurManager.raiseException(e);
		}
	}

	@Override
	public void removeRange(int index, int count) {
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(errorMessages[0], getNomType()));
	}

	@Override
	public void reverse() {
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(errorMessages[0], getNomType()));
	}

	public WDObjet createDefaultElement() {
		final int elemType = this.getTypeElement();
		// Type code 111 is built by reflective instantiation of the element class; every other
		// code goes through WDObjetFactory.createDefault.
		if( elemType == 111 ) {
			return newElementInstance();
		}
		return WDObjetFactory.createDefault(elemType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public IWDParcours createTraversal(WDObjet nomOrdre, WDObjet rang, WDObjet rangMin, WDObjet rangMax, boolean estDecroissant, boolean tenirCompteCasse) {
		// This collection is passed both as the collection and as the second argument; rang and
		// rangMax are not passed on.
		return new CheckTypeParcours(this,this, nomOrdre, rang, rangMin, estDecroissant, tenirCompteCasse);
	}
	
	@Override
	public boolean isEmpty() {
		return true;
	}
	
	// Nature de valeur JNI correspondant au type des éléments
	int getChildNodesByName() {
		// Maps the element type code to a KIND_ value. Ten codes map to KIND_STRING, three to
		// KIND_INT, two each to KIND_LONG and KIND_BINARY, and one each to KIND_DOUBLE,
		// KIND_BOOLEAN and KIND_POINT. Any other code becomes KIND_POINTER; for example code 9
		// gives KIND_LONG, while code 111 falls to KIND_POINTER.
		switch(this.getTypeElement()) {
		case 16:
		case 17:
		case 19:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 81:
			return KIND_STRING;
		case 4:
		case 8:
		case 14:
			return KIND_INT;
		case 5:
		case 9:
			return KIND_LONG;
		case 12:
			 return KIND_DOUBLE;
		case 1:
			return KIND_BOOLEAN;
		case 150:
			return KIND_POINT;
		case 28:
		case 30:
			return KIND_BINARY;
		default:
			return KIND_POINTER;
		}		
	}
	
	private WDObjet newElementInstance() {
		try {
			// Class.newInstance needs an accessible no-argument constructor; any failure is logged
			// with the fifth message, and createDefaultElement then returns null.
			return (WDObjet) getElementClass().newInstance();
		} catch( Exception e ) {
			DebugAssertLog.logError(errorMessages[4], e);
		}
		return null;
	}
	
	WDObjet createElementAt( final long key ) {
		// Elements are created by class name with the native key, so the element class must be
		// known to WDObjetFactory by its fully qualified name.
		return WDObjetFactory.createByClassName(getElementClass().getName(), key);
	}
	
	/**
	 * Each character is XORed in place with one entry of a five-entry cycle chosen by its position
	 * modulo 5; for example index 7 uses entry 2. The resulting string is interned.
	 */
	private static String decode(final char[] buf) {
		final int len = buf.length;
		for(int e = 0;len > e;e++) {
			final char ch = buf[e];
			buf[e] = (char)(ch ^ ( new int[] {89, 19, 65, 103, 101})[e % 5]);
		}
		
		return new String(buf).intern();
	}
	
	private static char[] prepareKey(final String str) {
		final char[] buf = str.toCharArray();
		// Only a single-character input receives this extra XOR before decode; longer inputs pass
		// through unchanged.
		if( buf.length == 1 ) buf[0] ^= 101;
		return buf;
	}
}
