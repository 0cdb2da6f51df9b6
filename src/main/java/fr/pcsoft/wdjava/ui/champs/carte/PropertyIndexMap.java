/*
 * Precomputes, once at class load, a lookup from property enum ordinals to small case numbers.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Maps EWDPropriete ordinals to the case numbers of the map field's property switches.
 */
class PropertyIndexMap {
   /**
    * Sized to the enum's constant count. Properties not listed below keep the default 0.
    */
   static final int[] propertyIndices = new int[EWDPropriete.values().length];
   static {
      // Each assignment has its own NoSuchFieldError guard, so a constant absent from the runtime
      // enum leaves its slot at 0 without failing class initialization.
      try {
         propertyIndices[EWDPropriete.PROP_INFOTRAFIC.ordinal()] = 1;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         propertyIndices[EWDPropriete.PROP_BOUSSOLE.ordinal()] = 2;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         propertyIndices[EWDPropriete.PROP_FENETREINTERNEPOPUP.ordinal()] = 3;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         propertyIndices[EWDPropriete.PROP_AVECSCROLL.ordinal()] = 4;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         propertyIndices[EWDPropriete.PROP_AVECROTATION.ordinal()] = 5;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         propertyIndices[EWDPropriete.PROP_AVECINCLINAISON.ordinal()] = 6;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         propertyIndices[EWDPropriete.PROP_AVECZOOM.ordinal()] = 7;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         propertyIndices[EWDPropriete.PROP_ANGLEROTATION.ordinal()] = 8;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         propertyIndices[EWDPropriete.PROP_ANGLEINCLINAISON.ordinal()] = 9;
      } catch (NoSuchFieldError ignored) {
      }

   }
}
