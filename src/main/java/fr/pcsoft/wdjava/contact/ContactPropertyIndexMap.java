/*
 * Lookup table from a property's ordinal to a case number from 1 to 14 for the fourteen contact
 * properties listed, with every other property left at 0. The table is sized to the whole enum, so
 * any ordinal can index it.
 */
package fr.pcsoft.wdjava.contact;

import fr.pcsoft.wdjava.core.EWDPropriete;

class ContactPropertyIndexMap {
   /**
    * Indexed by EWDPropriete ordinal; a value of 0 means the property is not mapped.
    */
   static final int[] propertyIndexes = new int[EWDPropriete.values().length];

   static {
      // Each assignment has its own try block, so a NoSuchFieldError for a constant absent from
      // the enum at run time leaves only that entry at 0 instead of failing class initialisation.
      try {
         propertyIndexes[EWDPropriete.PROP_FAVORI.ordinal()] = 1;
      } catch (NoSuchFieldError ignored) {
         ;
      }

      try {
         propertyIndexes[EWDPropriete.PROP_NOM.ordinal()] = 2;
      } catch (NoSuchFieldError ignored) {
         ;
      }

      try {
         propertyIndexes[EWDPropriete.PROP_PRENOM.ordinal()] = 3;
      } catch (NoSuchFieldError ignored) {
         ;
      }

      try {
         propertyIndexes[EWDPropriete.PROP_NOMAFFICHE.ordinal()] = 4;
      } catch (NoSuchFieldError ignored) {
         ;
      }

      try {
         propertyIndexes[EWDPropriete.PROP_TELEPHONE.ordinal()] = 5;
      } catch (NoSuchFieldError ignored) {
         ;
      }

      try {
         propertyIndexes[EWDPropriete.PROP_EMAIL.ordinal()] = 6;
      } catch (NoSuchFieldError ignored) {
         ;
      }

      try {
         propertyIndexes[EWDPropriete.PROP_SIP.ordinal()] = 7;
      } catch (NoSuchFieldError ignored) {
         ;
      }

      try {
         propertyIndexes[EWDPropriete.PROP_SITEWEB.ordinal()] = 8;
      } catch (NoSuchFieldError ignored) {
         ;
      }

      try {
         propertyIndexes[EWDPropriete.PROP_MESSAGERIEINSTANTANEE.ordinal()] = 9;
      } catch (NoSuchFieldError ignored) {
         ;
      }

      try {
         propertyIndexes[EWDPropriete.PROP_EVENEMENT.ordinal()] = 10;
      } catch (NoSuchFieldError ignored) {
         ;
      }

      try {
         propertyIndexes[EWDPropriete.PROP_NOTE.ordinal()] = 11;
      } catch (NoSuchFieldError ignored) {
         ;
      }

      try {
         propertyIndexes[EWDPropriete.PROP_SOURCE.ordinal()] = 12;
      } catch (NoSuchFieldError ignored) {
         ;
      }

      try {
         propertyIndexes[EWDPropriete.PROP_ADRESSE.ordinal()] = 13;
      } catch (NoSuchFieldError ignored) {
         ;
      }

      try {
         propertyIndexes[EWDPropriete.PROP_ID.ordinal()] = 14;
      } catch (NoSuchFieldError ignored) {
         ;
      }

   }
}
