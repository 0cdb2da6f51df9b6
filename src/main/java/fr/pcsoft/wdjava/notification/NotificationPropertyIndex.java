/*
 * Lookup table from EWDPropriete ordinals to notification property codes. PROP_MESSAGE through
 * PROP_ACTIONSUPPLEMENTAIRE get codes 1 to 25 in the order listed, and every other property reads
 * 0. The static initializer fills it once, when the class loads, and no code here changes it
 * afterwards.
 */
package fr.pcsoft.wdjava.notification;

import fr.pcsoft.wdjava.core.EWDPropriete;

class NotificationPropertyIndex {
	/**
	 * Sized to the full enum, so any ordinal is a valid index.
	 */
	static final int[] ordinalIndex = new int[EWDPropriete.values().length];
	static {
		// Each mapping sits in its own try: if a PROP_ constant is absent from the runtime
		// EWDPropriete, the NoSuchFieldError is swallowed and only that slot stays 0 while the
		// others still load.
		try {
			ordinalIndex[EWDPropriete.PROP_MESSAGE.ordinal()] = 1;
		}
		catch (NoSuchFieldError ex) {
			// rien
		}
		try {
			ordinalIndex[EWDPropriete.PROP_ICONE.ordinal()] = 2;
		}
		catch (NoSuchFieldError ex) {
			// rien
		}
		try {
			// PROP_GRANDEICONE gets 3 in both this table and FormatPropertyIndex, but the two
			// tables are independent.
			ordinalIndex[EWDPropriete.PROP_GRANDEICONE.ordinal()] = 3;
		}
		catch (NoSuchFieldError ex) {
			// rien
		}
		try {
			ordinalIndex[EWDPropriete.PROP_TEXTEDEROULANT.ordinal()] = 4;
		}
		catch (NoSuchFieldError ex) {
			// rien
		}
		try {
			ordinalIndex[EWDPropriete.PROP_SON.ordinal()] = 5;
		}
		catch (NoSuchFieldError ex) {
			// rien
		}
		try {
			ordinalIndex[EWDPropriete.PROP_VIBRATION.ordinal()] = 6;
		}
		catch (NoSuchFieldError ex) {
			// rien
		}
		try {
			ordinalIndex[EWDPropriete.PROP_AFFICHAGELED.ordinal()] = 7;
		}
		catch (NoSuchFieldError ex) {
			// rien
		}
		try {
			ordinalIndex[EWDPropriete.PROP_COULEURLED.ordinal()] = 8;
		}
		catch (NoSuchFieldError ex) {
			// rien
		}
		try {
			ordinalIndex[EWDPropriete.PROP_ACTIONCLIC.ordinal()] = 9;
		}
		catch (NoSuchFieldError ex) {
			// rien
		}
		try {
			ordinalIndex[EWDPropriete.PROP_SUPPRIMABLE.ordinal()] = 10;
		}
		catch (NoSuchFieldError ex) {
			// rien
		}
		try {
			ordinalIndex[EWDPropriete.PROP_ACTIVEAPPLICATION.ordinal()] = 11;
		}
		catch (NoSuchFieldError ex) {
			// rien
		}
		try {
			ordinalIndex[EWDPropriete.PROP_GROUPE.ordinal()] = 12;
		}
		catch (NoSuchFieldError ex) {
			// rien
		}
		try {
			// PROP_CONTENU is 13 here but 4 in FormatPropertyIndex, so a code only has meaning
			// within its own table.
			ordinalIndex[EWDPropriete.PROP_CONTENU.ordinal()] = 13;
		}
		catch (NoSuchFieldError ex) {
			// rien
		}
		try {
			ordinalIndex[EWDPropriete.PROP_MAXJAUGE.ordinal()] = 14;
		}
		catch (NoSuchFieldError ex) {
			// rien
		}
		try {
			ordinalIndex[EWDPropriete.PROP_VALEURJAUGE.ordinal()] = 15;
		}
		catch (NoSuchFieldError ex) {
			// rien
		}
		try {
			ordinalIndex[EWDPropriete.PROP_TYPEJAUGE.ordinal()] = 16;
		}
		catch (NoSuchFieldError ex) {
			// rien
		}
		try {
			ordinalIndex[EWDPropriete.PROP_MESSAGESECONDAIRE.ordinal()] = 17;
		}
		catch (NoSuchFieldError ex) {
			// rien
		}
		try {
			ordinalIndex[EWDPropriete.PROP_CHRONOMETRE.ordinal()] = 18;
		}
		catch (NoSuchFieldError ex) {
			// rien
		}
		try {
			ordinalIndex[EWDPropriete.PROP_PRIORITE.ordinal()] = 19;
		}
		catch (NoSuchFieldError ex) {
			// rien
		}
		try {
			ordinalIndex[EWDPropriete.PROP_LOCALE.ordinal()] = 20;
		}
		catch (NoSuchFieldError ex) {
			// rien
		}
		try {
			ordinalIndex[EWDPropriete.PROP_FORMAT.ordinal()] = 21;
		}
		catch (NoSuchFieldError ex) {
			// rien
		}
		try {
			ordinalIndex[EWDPropriete.PROP_CATEGORIE.ordinal()] = 22;
		}
		catch (NoSuchFieldError ex) {
			// rien
		}
		try {
			ordinalIndex[EWDPropriete.PROP_ALERTEUNEFOIS.ordinal()] = 23;
		}
		catch (NoSuchFieldError ex) {
			// rien
		}
		try {
			ordinalIndex[EWDPropriete.PROP_BADGE.ordinal()] = 24;
		}
		catch (NoSuchFieldError ex) {
			// rien
		}
		try {
			// 25 is the highest code. A new entry needs an unused code, because two properties
			// sharing a value could not be told apart through this table.
			ordinalIndex[EWDPropriete.PROP_ACTIONSUPPLEMENTAIRE.ordinal()] = 25;
		}
		catch (NoSuchFieldError ex) {
			// rien
		}
	}
}
