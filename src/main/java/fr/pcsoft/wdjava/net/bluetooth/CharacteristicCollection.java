/*
 * Read-only view of the characteristics of one WDBTLEService, built on BluetoothCollectionBase.
 * Counting and positional access go to the service's raw GATT characteristic list, and each hit is
 * wrapped in a new WDBTLECaracteristique. Name lookup goes through service.findCaracteristiques.
 * get returns the nth match; getByName returns a CharacteristicOccurrenceProxy over the first
 * match that also carries the number of matches.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothGattCharacteristic;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;

import java.util.List;

@SuppressWarnings("boxing")
final class CharacteristicCollection extends BluetoothCollectionBase<WDBTLECaracteristique> {
	/**
	 * Source of every lookup; set once in the constructor.
	 */
	final WDBTLEService	service;

	CharacteristicCollection(WDBTLEService service) {
		super();
		this.service = service;
	}

   @Override
   public WDObjet createElement() {
      return new WDBTLECaracteristique();
   }

   @Override
   public void razVariable() {
   }

   @Override
   public int getTypeElement() {
      // Same type code 111 that BluetoothServiceAllocator reports.
      return 111;
   }

   @Override
   public void release() {
   }

   @Override
   public Class getElementClass() {
      return(WDBTLECaracteristique.class);
   }

   @Override
   public long getNbElementTotal() {
      List<BluetoothGattCharacteristic> caracs = service.getGattCharacteristics();
      // A null list from the service counts as zero elements instead of failing.
      return(caracs!=null) ? caracs.size() : 0L;
   }

   @Override
   public WDObjet get(WDObjet nom,int occurrence) {
      return get(nom.getString(), occurrence);
   }
   
   /**
    * Index 0 is the not-found message, formatted with the name; index 1 is the bad-occurrence
    * message, formatted with the occurrence number.
    */
   private final static String[] MSG_ERR = {decode(prepare("")),
                                            decode(prepare("")),
                                            };

   @Override
   public WDObjet get(String nom,int occurrence) {
      List<WDBTLECaracteristique> carac = service.findCaracteristiques(nom);
      if (carac == null || carac.isEmpty()) {
         WDErreurManager.raiseError(MessageFormatter.format( MSG_ERR[0], nom));
      }
      // Occurrence is one-based. With 3 matches, occurrence 1 maps to index 0 and occurrence 3 to
      // index 2, while 0 or 4 raise MSG_ERR[1].
      if (occurrence > 0 && occurrence <= carac.size()) {
         return carac.get(DataConverter.toZeroBased(occurrence));
      } else {
         WDErreurManager.raiseError(MessageFormatter.format( MSG_ERR[1], String.valueOf(occurrence)));          
      }
      return null;
   }
   

   @Override
   public WDObjet getByName(String nom, boolean creer) {
      List<WDBTLECaracteristique> caracs = service.findCaracteristiques(nom);
      // Only the first match is returned; the proxy records how many characteristics share the
      // name.
      if (caracs != null && !caracs.isEmpty()) {
         WDBTLECaracteristique carac = caracs.get(0);
         return new CharacteristicOccurrenceProxy(this, carac, caracs.size());
      } else if (creer) {
         WDErreurManager
               .raiseError(MessageFormatter.format(MSG_ERR[0], nom));
      }
      return null;
   }

   @Override
   public WDObjet getElementByIndice(long indice) {
      List<BluetoothGattCharacteristic> caracs = service.getGattCharacteristics();
      // Zero-based, unlike get: an index outside 0 to size-1 returns null, and a fresh
      // WDBTLECaracteristique is built on each call.
      if (indice >= 0 && indice < caracs.size()) {
         BluetoothGattCharacteristic carac = caracs.get((int)indice);
         return new WDBTLECaracteristique(service.device, carac);
      }
      return null;
   }

   // Decodage XOR des chaines
   static private String decode(final char[] chars) {
      final int length = chars.length;
      for (int n = 0; length > n; n++) {
         final int k = n % 5;
         // Remainders 1 to 3 use keys 95, 59 and 42; remainders 0 and 4 both fall through to 58.
         final int key = (k == 1) ? 95 : (k == 2) ? 59 : (k == 3) ? 42 : 58;
         chars[n] = (char) (chars[n] ^ key);
      }
      return new String(chars).intern();
   }

   static private char[] prepare(final String text) {
      final char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x3a;
      }
      return chars;
   }
}
