/*
 * Maps the EWDPropriete ordinals of PROP_OPTION, PROP_PROCEDURE and PROP_PARAMETRE to indexes 1 to
 * 3, and other properties stay 0. Each try block skips a constant missing at run time.
 */
package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.core.EWDPropriete;

class ProcedurePropertyMap
{
  static final int[] PROPERTY_INDEX = new int[EWDPropriete.values().length];

  static {
    try {
      PROPERTY_INDEX[EWDPropriete.PROP_OPTION.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      PROPERTY_INDEX[EWDPropriete.PROP_PROCEDURE.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      PROPERTY_INDEX[EWDPropriete.PROP_PARAMETRE.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
  }
}
