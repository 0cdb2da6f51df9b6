/*
 * Gives an object that has the collection interface but refuses element operations. It reports
 * type code 109 and is not evaluable; it also reports that it is empty and has zero elements, and
 * getValeur returns the object itself. Every adding, removing, range or reordering method raises
 * the first message with the type name, and setValeur raises the second. Element access raises the
 * third: by index always, and by name only when stopOnFirstFound is set. createTraversal still
 * builds a CollectionParcours.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

/**
 * Classe représentant une collection non supportée par le langage.
 */
public abstract class UnsupportedCollection extends WDObjet implements IWDCollection {
	/**
	 * Messages d'erreur.
	 */
	private final static String[] messages = new String[] {
			decryptChars(toCharArrayFixed("")),
			decryptChars(toCharArrayFixed("")),
			decryptChars(toCharArrayFixed(""))
	};
	/**
	 * L'objet global propriétaire
	 */
	final JniObject owner;
	
	
	/**
	 * Constructeur.
	 */
	protected UnsupportedCollection( JniObject owner ) {
		// The owner is stored for subclasses and for the package; this class makes no native call
		// with it.
		this.owner = owner;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isEvaluable() {
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isEmpty() {
		return true;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDObjet getValeur() {
		return this;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setValeur(WDObjet param) {
		// Assigning a value always raises the second message, which has no arguments.
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[1]));
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getTypeVar() {
		return 109;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void razVariable() {
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void release() {
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void clear() {
		// Clearing raises the same first message as every mutating method, with the type name
		// filled in.
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[0], getNomType()));
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDObjet findElement(String value, boolean stopOnFirstFound) {
		// Génération d'une erreur : à ne pas utiliser
		if( stopOnFirstFound ) {
			// Without stopOnFirstFound no error is raised and the caller simply receives null.
			WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[2]));
		}
		
		return null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDObjet getElementByIndice(long indice) {
		// Génération d'une erreur : à ne pas utiliser
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[2]));
		
		// Returned only if raiseError does not throw.
		return null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getNbElementTotal() {
		// The count is fixed at 0, matching isEmpty.
		return 0;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeAll() {
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[0], getNomType()));
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int addNew(WDObjet... elements) {
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[0], getNomType()));
		
		return 0;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int addElement(WDObjet value) {
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[0], getNomType()));
		
		return 0;
	}

	@Override
	public int insertElementAt(WDObjet element, int position) {
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[0], getNomType()));
		
		return 0;
	}

	@Override
	public void append(WDObjet element) {
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[0], getNomType()));
	}

	@Override
	public void setRange(int index, int count) {
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[0], getNomType()));
	}

	@Override
	public void removeRange(int index, int count) {
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[0], getNomType()));
	}
	
	@Override
	public void reverse() {
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[0], getNomType()));
	}

	@Override
	public IWDParcours createTraversal(WDObjet nomOrdre, WDObjet rang, WDObjet rangMin, WDObjet rangMax, boolean estDecroissant, boolean tenirCompteCasse) {
		// nomOrdre is narrowed to JniObject, which gives null when it is not one. rangMax gives
		// the limit, or 0 when it is absent. rang, rangMin and tenirCompteCasse are not passed on.
		return new CollectionParcours(this, nomOrdre.checkType(JniObject.class), rangMax != null ? rangMax.getInt() : 0, estDecroissant);
	}
	
	
	protected abstract int getCollectionKind();
	
	@Override
	public void setElement(WDObjet value, WDObjet i, int options) {
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[0], getNomType()));
	}

	@Override
	public int insertElements(int index, WDObjet[] elements) {
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[0], getNomType()));
		
		return 0;
	}
	
	@Override
	public int insertElementsFrom(CallbackSource otherCollection,int options,int index,WDObjet[] src) {
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[0], getNomType()));
		
		return 0;
	}

	@Override
	public void fillFrom(int index, CallbackSource source) {
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[0], getNomType()));
	}
	
	@Override
	public void addInstance(WDObjet nomChampValeur, WDObjet... elements) {
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[0], getNomType()));
	}
	
	/**
	 * Each character is XORed in place with one entry of a five-entry cycle chosen by its position
	 * modulo 5, and the result is interned.
	 */
	private static String decryptChars(final char[] buf) {
		final int len = buf.length;
		for(int e = 0;len > e;e++) {
			final char ch = buf[e];
			buf[e] = (char)(ch ^ ( new int[] {34, 55, 75, 86, 73})[e % 5]);
		}
		
		return new String(buf).intern();
	}
	
	private static char[] toCharArrayFixed(final String str) {
		final char[] buf = str.toCharArray();
		// Only a single-character input receives this extra XOR before decryptChars; longer inputs
		// are unchanged.
		if( buf.length == 1 ) buf[0] ^= 73;
		return buf;
	}
	
}
