/*
 * Maps each EWDPropriete ordinal to an index from 1 to 7 for the seven task properties listed, in
 * order from PROP_ANNULEE to __PROP_MES_TACHES_PARALLELES_PRECEDENTES. Every other property keeps
 * 0. Each entry is set in its own try block, so a constant absent from EWDPropriete at run time
 * throws NoSuchFieldError only for that entry and leaves the rest set.
 */
package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.core.EWDPropriete;

class TaskPropertyMap
{
  static final int[] PROPERTY_INDEX = new int[EWDPropriete.values().length];

  static {
    try {
      PROPERTY_INDEX[EWDPropriete.PROP_ANNULEE.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      PROPERTY_INDEX[EWDPropriete.PROP_TERMINEE.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      PROPERTY_INDEX[EWDPropriete.PROP_ETAT.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      PROPERTY_INDEX[EWDPropriete.PROP_IDENTIFIANT.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      PROPERTY_INDEX[EWDPropriete.PROP_VALEURRENVOYEE.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    try {
      PROPERTY_INDEX[EWDPropriete.__PROP_MA_TACHE_PARALLELE_PRECEDENTE.ordinal()] = 6;
    } catch (NoSuchFieldError e) {}
    try {
      PROPERTY_INDEX[EWDPropriete.__PROP_MES_TACHES_PARALLELES_PRECEDENTES.ordinal()] = 7;
    } catch (NoSuchFieldError e) {}
  }
}
