/*
 * Read-only collection base for Bluetooth objects. Adding, inserting, deleting, moving, finding,
 * sorting, reversing, shuffling, deleteAll and invokeCallback all raise an error built from
 * MSG_ERR and the subclass's type name, and change nothing. isReadOnly reports true. Traversal is
 * the one working operation: it is handed to BluetoothCollectionTraversal, with this collection
 * passed twice. Subclasses supply element creation, counts and lookup.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.CollectionBase;

public abstract class BluetoothCollectionBase<T extends BluetoothDeviceHolder> extends CollectionBase {
   
	/**
	 * Built once when the class loads, then formatted with getNomType() by each refusing method,
	 * so one message serves every subclass.
	 */
	private static final String MSG_ERR = decode(prepare(""));
    
   @Override
   public int addElement(WDObjet obj, int nOccurrence) {
	  // If control comes back from raiseError, 0 is returned as the result of the refused call.
	  WDErreurManager.raiseError(MessageFormatter.format(MSG_ERR, getNomType()));
	  return 0;
   }
   
   @Override
   public int insertElements(int nIndice, WDObjet occurrence_oOccurrence[]) {
	   WDErreurManager.raiseError(MessageFormatter.format(MSG_ERR, getNomType()));
	   return 0;
   }
   
   @Override
   public IWDParcours createParcours(WDObjet oRequete, WDObjet oCritere, WDObjet oProjection, WDObjet oNbOccurrence, boolean bDecroissant, boolean bSauvegardeMemoire) {
      // The collection fills both leading arguments; the query, criterion, projection, sort order
      // and memory flag are passed through unchanged.
      return new BluetoothCollectionTraversal(this, this, oRequete, oCritere, oProjection, bDecroissant, bSauvegardeMemoire);
   }
   
   @Override
   public int addElements(CallbackSource appelant, int indirection, int nTypeDonnee, WDObjet occurrence_oOccurrence[]) {
	   WDErreurManager.raiseError(MessageFormatter.format(MSG_ERR, getNomType()));
	   return 0;
   }

   @Override
   public void deleteElements(final int nIndiceElement, final int nOccurrence) {
	   WDErreurManager.raiseError(MessageFormatter.format(MSG_ERR, getNomType()));
   }

   @Override
   public int findElement(final WDObjet oCritere) {
	   WDErreurManager.raiseError(MessageFormatter.format(MSG_ERR, getNomType()));
       return 0;
   }

   @Override
   public void invokeCallback(final int nCallcack, final CallbackSource appelant) {
	   WDErreurManager.raiseError(MessageFormatter.format(MSG_ERR, getNomType()));
   }

   @Override
   public void moveElement(final int nIndiceElement, final int nOccurrence) {
	   WDErreurManager.raiseError(MessageFormatter.format(MSG_ERR, getNomType()));
   }

   @Override
   public void sort(final WDObjet oCritere, final WDObjet oAdresseTri, final int nModeTri) {
	   WDErreurManager.raiseError(MessageFormatter.format(MSG_ERR, getNomType()));
   }

   @Override
   public boolean isReadOnly() {
      // Matches the refusals above, so callers can check this before trying to change the
      // collection.
      return true;
   }

   @Override
   public void deleteAll() {
	   WDErreurManager.raiseError(MessageFormatter.format(MSG_ERR, getNomType()));
   }

   @Override
   public void reverse() {
	   WDErreurManager.raiseError(MessageFormatter.format(MSG_ERR, getNomType()));
   }

   @Override
   public void shuffle() {
	   WDErreurManager.raiseError(MessageFormatter.format(MSG_ERR, getNomType()));
   }

  
	// Decodage XOR des chaines
	static private String decode(final char[] chars) {
		final int length = chars.length;
		// Each char is XORed with a key picked by its position modulo 5: 81, 27, 88, 99 and 82 for
		// remainders 0 to 4. For example, index 7 gives remainder 2 and key 88. The array passed
		// in is changed in place.
		for ( int n = 0; length > n; n++ ) {
			final int k = n % 5;
			final int key = (k == 0) ? 81 : (k == 1) ? 27 : (k == 2) ? 88 : (k == 3) ? 99 : 82;
			chars[n] = ( char )(chars[n] ^ key);
		}
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}

	static private char[] prepare(final String text) {
		final char[] chars = text.toCharArray();
		// Only a one-character array gets this extra XOR with 0x52 (82); decode then applies its
		// index-0 key 81 on top of it.
		if ( chars.length == 1 ) {
			chars[0] ^= 0x52;
		}
		return chars;
	}
   
}
