/*
 * Exposes the groups of a WDChampPlanning's model as a read-only collection. Lookups by index or
 * name ask planning.getModel() each time and wrap the found CaptionItem in a new
 * WDRessourcePlanning, so the collection stores no elements of its own. The add, insert, set,
 * move, swap, sort, delete, truncate and remove operations, plus getValeur, setValeur and
 * getIndexElement, only raise an error built from MESSAGES and the type name; MESSAGES is filled
 * once by the static block.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.WDObjetFactory;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.BaseCollection;

public final class RessourcePlanningCollection extends BaseCollection {
	private static final String[]	MESSAGES;
	final WDChampPlanning					planning;

	@Override
	public WDObjet createElement() {
		// Builds a default object for the type id from getTypeElement, not a WDRessourcePlanning.
		return WDObjetFactory.createDefault(getTypeElement());
	}

	@Override
	public WDObjet getElementByIndice(long indice) {
		// The long index is narrowed to int before the lookup, and a null CaptionItem yields null
		// rather than a wrapper; each hit creates a fresh WDRessourcePlanning, so two lookups
		// never return the same object.
		CaptionItem item = planning.getModel().getGroup((int)indice);
		if(item!=null)
			return new WDRessourcePlanning(planning, item);
		return null;
	}

	@Override
	public WDObjet getElement(String sNomRes, boolean isSignalerErreurRes) {
		CaptionItem item = planning.getModel().findGroup(sNomRes);
		if(item!=null)
			return new WDRessourcePlanning(planning, item);
		// A miss raises an error naming the resource and the planning only when
		// isSignalerErreurRes is true; otherwise null is returned quietly.
		if(isSignalerErreurRes)
			WDErreurManager.raiseError(MessageFormatter.getErrorMessage(MESSAGES[5], sNomRes, planning.getName()));
		return null;
	}

	public boolean isAvailable() {
		return true;
	}

	@Override
	public int getTypeElement() {
		return 0;
	}

	@Override
	public Class getElementClass() {
		return WDRessourcePlanning.class;
	}

	@Override
	public long getNbElementTotal() {
		// Counted live from the model, so it follows groups added or removed through the planning.
		return planning.getModel().getGroupCount();
	}

	@Override
	public void razVariable() {}

	public int getIndexElement(WDObjet objConst) {
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(MESSAGES[1], getNomType()));
		return 0;
	}

	@Override
	public int insertElementAt(WDObjet objet, int position) {
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(MESSAGES[1], getNomType()));
		return 0;
	}

	@Override
	public int insertElements(int position, WDObjet[] values) {
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(MESSAGES[1], getNomType()));
		return 0;
	}

	@Override
	public WDObjet get(int i) {
		// A negative index raises an error, and the index then goes through
		// DataConverter.toZeroBased before the lookup; a missing element raises a second error
		// quoting the index as the caller gave it.
		if ((i < 0))
			WDErreurManager.raiseError(MessageFormatter.getErrorMessage(MESSAGES[3]));
		WDObjet obj = getElementByIndice(DataConverter.toZeroBased(i));
		if (obj == null)
			WDErreurManager.raiseError(MessageFormatter.getErrorMessage(MESSAGES[4], String.valueOf(i)));
		return obj;
	}

	@Override
	public WDObjet getValeur() {
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(MESSAGES[0], getNomType()));
		return null;
	}

	@Override
	public void setValeur(WDObjet objReference) {
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(MESSAGES[0], getNomType()));
	}

	@Override
	public int insertElementsFrom(CallbackSource source, int position, int count, WDObjet[] values) {
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(MESSAGES[1], getNomType()));
		return 0;
	}

	@Override
	public IWDParcours createParcours(WDObjet objet1, WDObjet objet2, WDObjet objet3, WDObjet objet4,
			boolean atUnCote, boolean isTrefleA) {
		return new TypeCheckTraversal(this, this, objet1, objet2, objet3, atUnCote, isTrefleA);
	}

	@Override
	public void setElement(WDObjet objet, WDObjet value, int position) {
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(MESSAGES[1], getNomType()));
	}

	@Override
	public void moveElement(int nombrePremier, int nombreSecond) {
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(MESSAGES[1], getNomType()));
	}

	public void deleteElement(int position, CallbackSource source) {
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(MESSAGES[1], getNomType()));
	}

	@Override
	public void swapElements(int nombrePremier, int nombreSecond) {
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(MESSAGES[1], getNomType()));
	}

	@Override
	public String getNomType() {
		// The type name is resolved from MESSAGES through MessageFormatter and is reused in every
		// error text here.
		return MessageFormatter.getMessage(MESSAGES[2]);
	}

	public void truncate() {
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(MESSAGES[1], getNomType()));
	}

	@Override
	public void sortElements() {
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(MESSAGES[1], getNomType()));
	}

	@Override
	public void removeAll() {
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(MESSAGES[1], getNomType()));
	}

	@Override
	public void release() {}

	// Les ressources s'ajoutent et se suppriment par les fonctions du planning, pas par la collection
	@Override
	public int add(WDObjet valeur, int typePassage) {
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(MESSAGES[1], getNomType()));
		return 0;
	}

	@Override
	public int remove(WDObjet indice) {
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(MESSAGES[1], getNomType()));
		return 0;
	}

	/**
	 * Holds only the planning reference; every query goes back to its model.
	 */
	public RessourcePlanningCollection(WDChampPlanning plan) {
		super();
		planning = plan;
	}

	/**
	 * Fonction de décryptage de certaines chaines
	 */
	private static String decryptChars(final char[] chars) {
		final int len = chars.length;
		for (int i = 0; len > i; i++) {
			final char aChar = chars[i];
			byte key;
			switch (i % 5) {
			case 0:
				key = 0x2e;
				break;
			case 1:
				key = 0x2b;
				break;
			case 2:
				key = 0x24;
				break;
			case 3:
				key = 0x52;
				break;
			default:
				key = 0x6e;
				break;
			}
			chars[i] = (char) (aChar ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Fonction d'initialisation des valeurs à décrypter
	 */
	private static char[] toKeyChars(String constant) {
		// Only a one-char array is modified, pre-XORed with the same key the default branch uses.
		final char[] chars = constant.toCharArray();
		if(chars.length==1)
			chars[0] ^= 0x6e;
		return chars;
	}
	
	static {
		// Runs once when the class loads, so MESSAGES is ready before any error path indexes it at
		// positions 0 to 5.
		String[]	as	= { null, null, null, null, null, null };
		
		as[0] = decryptChars(toKeyChars(""));
		as[1] = decryptChars(toKeyChars(""));
		as[2] = decryptChars(toKeyChars(""));
		as[3] = decryptChars(toKeyChars(""));
		as[4] = decryptChars(toKeyChars(""));
		as[5] = decryptChars(toKeyChars(""));
		MESSAGES = as;
	}
}
