/*
 * Builds a lookup table, once when the class is initialized, that maps each listed EWDPropriete
 * constant to a fixed integer code. It does this by storing the code at the index given by the
 * constant's ordinal(). The static block walks a fixed list of constants in order and hands out
 * the codes 1, 2, 3 and so on up to 666, one per line. Each store sits in its own try block that
 * catches NoSuchFieldError, so a constant absent from the enum actually loaded is skipped and its
 * slot keeps the array default of 0. A lookup by ordinal() therefore yields either the listed code
 * or 0.
 */
package fr.pcsoft.wdjava.core;

/**
 * Table de correspondance entre les propriétés du framework et leur numéro de cas.
 */
class PropertyOrdinalMap {

	/**
	 * Numéro de cas de chaque propriété du framework.
	 * <p>
	 * L'index du tableau correspond à l'ordinal de la propriété (valeur de la méthode {@link Enum#ordinal()}).
	 * Une propriété absente de l'énumération à l'exécution garde la valeur 0.
	 */
	static final int[] propertyCodes = new int[EWDPropriete.values().length];
	
	static {
		// The codes start at 1 rather than 0. That way 0, the value Java gives every element of a
		// new int array, can only mean that no line below stored anything in that slot. The static
		// field is resolved before ordinal() is called and before the store happens. So when
		// PROP_ABREVIATION is missing, the error fires first and the array is left untouched
		// rather than half-written.
		try{ propertyCodes[EWDPropriete.PROP_ABREVIATION.ordinal()] = 1; }catch(NoSuchFieldError noSuchFieldError){}
		// Putting each store in a separate try is what keeps one missing constant from costing the
		// others. With one shared block, an error on PROP_ACCES would skip every remaining line
		// and leave all later slots at 0. Here only the failing constant's slot is affected, and
		// PROP_ALIAS below still receives 3.
		try{ propertyCodes[EWDPropriete.PROP_ACCES.ordinal()] = 2; }catch(NoSuchFieldError noSuchFieldError){}
		// The slot is chosen by the constant's ordinal, while the stored value is chosen by the
		// entry's place in this list, and the two are unrelated. If PROP_ALIAS had ordinal 40,
		// propertyCodes[40] would become 3. Moving the constant within the enum changes which slot
		// is written, but not the code it maps to.
		try{ propertyCodes[EWDPropriete.PROP_ALIAS.ordinal()] = 3; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ALTITUDE.ordinal()] = 4; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ANCRAGE.ordinal()] = 5; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ANIMATION.ordinal()] = 6; }catch(NoSuchFieldError noSuchFieldError){}
		// No store here can run past the end of the array. Its length was taken from
		// EWDPropriete.values().length, and every ordinal of that enum lies between 0 and that
		// length minus one. So PROP_ANIMATIONINITIALE's slot, like any other, is always in range
		// and no ArrayIndexOutOfBoundsException can occur.
		try{ propertyCodes[EWDPropriete.PROP_ANIMATIONINITIALE.ordinal()] = 7; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ANNEE.ordinal()] = 8; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_AVANCERAPIDE.ordinal()] = 9; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_BARREDEMESSAGE.ordinal()] = 10; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_BASEDEDONNEES.ordinal()] = 11; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_BINAIRE.ordinal()] = 12; }catch(NoSuchFieldError noSuchFieldError){}
		// Codes rise by exactly one per entry in textual order, which is why PROP_CURSEUR, the
		// thirtieth entry, gets 30. A new constant is most simply appended after the last entry
		// with the next free number. Giving it a number already used on another line would make
		// two properties return the same code, and a reader of the table could no longer tell them
		// apart.
		try{ propertyCodes[EWDPropriete.PROP_BORNEMAX.ordinal()] = 13; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_BORNEMIN.ordinal()] = 14; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_BULLE.ordinal()] = 15; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_BULLETITRE.ordinal()] = 16; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_CADRAGEHORIZONTAL.ordinal()] = 17; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_CADRAGEVERTICAL.ordinal()] = 18; }catch(NoSuchFieldError noSuchFieldError){}
		// Only NoSuchFieldError is caught. Any other error raised while a line is evaluated, such
		// as the enum class itself failing to load, leaves the static block and the initialization
		// of this class fails. Later attempts to use the class then raise NoClassDefFoundError
		// instead of giving a table.
		try{ propertyCodes[EWDPropriete.PROP_CLECOMPOSEE.ordinal()] = 19; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_CLICDROIT.ordinal()] = 20; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_COCHEE.ordinal()] = 21; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_COLONNE.ordinal()] = 22; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_CONDITIONFILTRE.ordinal()] = 23; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_CONNEXION.ordinal()] = 24; }catch(NoSuchFieldError noSuchFieldError){}
		// Worked trace for this entry. The field PROP_CONTENU is resolved and its ordinal() is
		// read, say k, then propertyCodes[k] is set to 25. A later read of propertyCodes at
		// PROP_CONTENU.ordinal() returns 25, while a read at the ordinal of a constant that no
		// line names returns 0.
		try{ propertyCodes[EWDPropriete.PROP_CONTENU.ordinal()] = 25; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_CONTENUINITIAL.ordinal()] = 26; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_COULEUR.ordinal()] = 27; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_COULEURFOND.ordinal()] = 28; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_COULEURJAUGE.ordinal()] = 29; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_CURSEUR.ordinal()] = 30; }catch(NoSuchFieldError noSuchFieldError){}
		// The JVM runs this block at most once, while holding the lock it uses to initialize a
		// class. Any thread that reads propertyCodes after initialization has completed sees every
		// store made here, including the 31 written for PROP_CURSEURSOURIS.
		try{ propertyCodes[EWDPropriete.PROP_CURSEURSOURIS.ordinal()] = 31; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_DATEDEBUT.ordinal()] = 32; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_DATEFIN.ordinal()] = 33; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_DEPLACABLE.ordinal()] = 34; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_DNDCIBLE.ordinal()] = 35; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_DNDSOURCE.ordinal()] = 36; }catch(NoSuchFieldError noSuchFieldError){}
		// Entries follow the order of this list, not the alphabet. PROP_DOUBLECLIC receives 37
		// only because it is the thirty-seventh entry. Sorting these lines, or moving one, would
		// change the code of every constant whose literal moved with it only if the literals were
		// renumbered, so keep each literal with its constant.
		try{ propertyCodes[EWDPropriete.PROP_DOUBLECLIC.ordinal()] = 37; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ELLIPSE.ordinal()] = 38; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ENFONCE.ordinal()] = 39; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ENROULE.ordinal()] = 40; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ETAT.ordinal()] = 41; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ETATINITIAL.ordinal()] = 42; }catch(NoSuchFieldError noSuchFieldError){}
		// If PROP_FENETRESOURCE is missing, the only effect is a 0 in its slot where 43 would
		// otherwise be. No other state changes, because the single array store is the line's only
		// side effect and it never happens when field resolution fails.
		try{ propertyCodes[EWDPropriete.PROP_FENETRESOURCE.ordinal()] = 43; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_FICHIERORIGINE.ordinal()] = 44; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_FICHIERPARCOURU.ordinal()] = 45; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_FILTRE.ordinal()] = 46; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_FILTREAVECBORNES.ordinal()] = 47; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_FINCURSEUR.ordinal()] = 48; }catch(NoSuchFieldError noSuchFieldError){}
		// If one constant were named on two lines, both stores would land in the same slot. The
		// later line's code would then overwrite the earlier one, and the earlier code could never
		// be returned. Here PROP_FORMATMEMORISE writes 49 into the slot its ordinal selects.
		try{ propertyCodes[EWDPropriete.PROP_FORMATMEMORISE.ordinal()] = 49; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_GROUPE.ordinal()] = 50; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_HAUTEUR.ordinal()] = 51; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_HAUTEURIMAGE.ordinal()] = 52; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_HAUTEURINITIALE.ordinal()] = 53; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_HAUTEURLIGNE.ordinal()] = 54; }catch(NoSuchFieldError noSuchFieldError){}
		// Related names are not kept in alphabetical order. PROP_HAUTEURLIGNEMAX gets 55 here,
		// while PROP_HAUTEURAVECANIMATION, listed three lines later, gets 58. The code reflects
		// list position only, so it cannot be predicted from the name.
		try{ propertyCodes[EWDPropriete.PROP_HAUTEURLIGNEMAX.ordinal()] = 55; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_HAUTEURMAX.ordinal()] = 56; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_HAUTEURMIN.ordinal()] = 57; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_HAUTEURAVECANIMATION.ordinal()] = 58; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_HEURE.ordinal()] = 59; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ENHEURES.ordinal()] = 60; }catch(NoSuchFieldError noSuchFieldError){}
		// Because the table is indexed by ordinal, a lookup is one array read with no search or
		// hashing. For PROP_IMAGE it returns 61 in constant time, however many constants the enum
		// declares.
		try{ propertyCodes[EWDPropriete.PROP_IMAGE.ordinal()] = 61; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_IMAGEDEROULEE.ordinal()] = 62; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_IMAGEENROULEE.ordinal()] = 63; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_IMAGEETAT.ordinal()] = 64; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_IMAGEFOND.ordinal()] = 65; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_IMAGEFONDETAT.ordinal()] = 66; }catch(NoSuchFieldError noSuchFieldError){}
		// The final modifier on propertyCodes fixes only which array the field refers to. The
		// elements are ordinary int slots, and this block fills them one by one, for example 67
		// for PROP_IMAGEMODE.
		try{ propertyCodes[EWDPropriete.PROP_IMAGEMODE.ordinal()] = 67; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_INDICATION.ordinal()] = 68; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_INDICE.ordinal()] = 69; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_INFOSETENDUES.ordinal()] = 70; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_JOUR.ordinal()] = 71; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ENJOURS.ordinal()] = 72; }catch(NoSuchFieldError noSuchFieldError){}
		// If the enum lacks PROP_LARGEUR, its slot stays 0, but the following lines are not
		// renumbered. PROP_LARGEURIMAGE still receives 74, because each code is a literal written
		// on its own line rather than a running counter that a skipped line could shift.
		try{ propertyCodes[EWDPropriete.PROP_LARGEUR.ordinal()] = 73; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_LARGEURIMAGE.ordinal()] = 74; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_LARGEURINITIALE.ordinal()] = 75; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_LARGEURMAX.ordinal()] = 76; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_LARGEURMIN.ordinal()] = 77; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_LARGEURAVECANIMATION.ordinal()] = 78; }catch(NoSuchFieldError noSuchFieldError){}
		// Whether a store happens depends only on whether the named field exists in the
		// EWDPropriete class that is loaded. Nothing checks the enum's size or the position of the
		// constant. As long as PROP_LIAISONFICHIER exists anywhere in the enum, 79 lands in
		// whatever slot its ordinal points to.
		try{ propertyCodes[EWDPropriete.PROP_LIAISONFICHIER.ordinal()] = 79; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_LIBELLE.ordinal()] = 80; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_LIGNE.ordinal()] = 81; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_MASQUESAISIE.ordinal()] = 82; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_MEMO.ordinal()] = 83; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_MEMOIRE.ordinal()] = 84; }catch(NoSuchFieldError noSuchFieldError){}
		// Each line runs three steps in order: resolve the static field, call ordinal() on it,
		// then store the literal. For PROP_MENUCONTEXTUEL that stores 85. A failure can only come
		// from the first step, since an existing enum constant is never null and its index is
		// always in range.
		try{ propertyCodes[EWDPropriete.PROP_MENUCONTEXTUEL.ordinal()] = 85; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_MILLISECONDE.ordinal()] = 86; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ENMILLISECONDES.ordinal()] = 87; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_MINIATURE.ordinal()] = 88; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_MINUTE.ordinal()] = 89; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ENMINUTES.ordinal()] = 90; }catch(NoSuchFieldError noSuchFieldError){}
		// The stored codes lie between 1 and 666, well inside int range, and 0 is the only other
		// value any slot can hold. For PROP_MODELISTEIMAGE the slot holds 91 once this line has
		// run, or 0 if the constant could not be resolved.
		try{ propertyCodes[EWDPropriete.PROP_MODELISTEIMAGE.ordinal()] = 91; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_MODIFIE.ordinal()] = 92; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_MOIS.ordinal()] = 93; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_MOTDEPASSE.ordinal()] = 94; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_MULTILIGNE.ordinal()] = 95; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_MULTISELECTION.ordinal()] = 96; }catch(NoSuchFieldError noSuchFieldError){}
		// The table can be read in reverse. A code c belongs to the constant whose slot holds c,
		// and since each literal appears on one line only, at most one slot holds 97, the code
		// given here to PROP_NBCOMPOSANTE.
		try{ propertyCodes[EWDPropriete.PROP_NBCOMPOSANTE.ordinal()] = 97; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NBRUBRIQUE.ordinal()] = 98; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NBRUBRIQUECLE.ordinal()] = 99; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NBRUBRIQUEMEMO.ordinal()] = 100; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NOM.ordinal()] = 101; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NOMBRECOLONNE.ordinal()] = 102; }catch(NoSuchFieldError noSuchFieldError){}
		// This entry is listed between PROP_NOMBRECOLONNE (102) and PROP_NOMCOMPLET (104), not
		// next to the other LARGEUR entries near 73 to 78. Its code 103 therefore reflects its
		// position in this list, not any grouping by name.
		try{ propertyCodes[EWDPropriete.PROP_LARGEURCOLONNE.ordinal()] = 103; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NOMCOMPLET.ordinal()] = 104; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NOMDECRIT.ordinal()] = 105; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NOMPHYSIQUE.ordinal()] = 106; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NOMPHYSIQUEDECRIT.ordinal()] = 107; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NOTE.ordinal()] = 108; }catch(NoSuchFieldError noSuchFieldError){}
		// The catch keeps a missing PROP_NOUVEAU from stopping the block. Execution continues with
		// the next try as if this line had not existed, and the slot for PROP_NOUVEAU, had it
		// existed, is simply never written.
		try{ propertyCodes[EWDPropriete.PROP_NOUVEAU.ordinal()] = 109; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NOUVELENREGISTREMENT.ordinal()] = 110; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NULL.ordinal()] = 111; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NULLSUPPORTE.ordinal()] = 112; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NUMERIQUE.ordinal()] = 113; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NUMTAB.ordinal()] = 114; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_OCCURRENCE.ordinal()] = 115; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ORIENTATIONVERTICALE.ordinal()] = 116; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_PARTIEDATE.ordinal()] = 117; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_PARTIEHEURE.ordinal()] = 118; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_PLAN.ordinal()] = 119; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_POLICEBARREE.ordinal()] = 120; }catch(NoSuchFieldError noSuchFieldError){}
		// Changing the literal on a line changes what every lookup returns for that constant.
		// Replacing 121 with another number for PROP_POLICEGRAS would alter its code everywhere
		// the table is read, while every other slot would keep its value.
		try{ propertyCodes[EWDPropriete.PROP_POLICEGRAS.ordinal()] = 121; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_POLICEITALIQUE.ordinal()] = 122; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_POLICENOM.ordinal()] = 123; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_POLICESOULIGNEE.ordinal()] = 124; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_POLICETAILLE.ordinal()] = 125; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_PROVIDER.ordinal()] = 126; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_RUBRIQUEAFFICHEE.ordinal()] = 127; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_RUBRIQUEFILTREE.ordinal()] = 128; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_RUBRIQUEMEMORISEE.ordinal()] = 129; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_RUBRIQUEORIGINE.ordinal()] = 130; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_RUBRIQUEPARCOURUE.ordinal()] = 131; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_SECONDE.ordinal()] = 132; }catch(NoSuchFieldError noSuchFieldError){}
		// The array is filled in the order of these lines, but the slots written jump around in
		// index order, because each index comes from a separate constant's ordinal. After this
		// line, the slot for PROP_ENSECONDES holds 133 wherever that slot sits in the array.
		try{ propertyCodes[EWDPropriete.PROP_ENSECONDES.ordinal()] = 133; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_SECURITEHTML.ordinal()] = 134; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_SELECTIONNEE.ordinal()] = 135; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_SERVEUR.ordinal()] = 136; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_SOURCE.ordinal()] = 137; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_SOUSLIBELLE.ordinal()] = 138; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_STYLEFOND.ordinal()] = 139; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_TAILLE.ordinal()] = 140; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_TAUXANCRAGEBAS.ordinal()] = 141; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_TAUXANCRAGEDROITE.ordinal()] = 142; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_TAUXANCRAGEHAUTEUR.ordinal()] = 143; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_TAUXANCRAGELARGEUR.ordinal()] = 144; }catch(NoSuchFieldError noSuchFieldError){}
		// Class initialization of this class, and so this block, is triggered by the first active
		// use of PropertyOrdinalMap, such as reading propertyCodes. Before that point no slot is
		// filled. From then on, PROP_TEXTE's slot already holds 145 when any reader sees the
		// array.
		try{ propertyCodes[EWDPropriete.PROP_TEXTE.ordinal()] = 145; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_TITRE.ordinal()] = 146; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_TRIABLE.ordinal()] = 147; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_TRIEE.ordinal()] = 148; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_TYPE.ordinal()] = 149; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_TYPECLE.ordinal()] = 150; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_TYPEREMPLISSAGE.ordinal()] = 151; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_TYPESAISIE.ordinal()] = 152; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_TYPETRI.ordinal()] = 153; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_UTILISATEUR.ordinal()] = 154; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_VALEUR.ordinal()] = 155; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_VALEURPARDEFAUT.ordinal()] = 156; }catch(NoSuchFieldError noSuchFieldError){}
		// The number of lines bounds how many slots can be non-zero. If the enum declares more
		// constants than are named here, the extra slots stay 0. If some named constants are
		// missing, their lines are skipped. PROP_VALEURAFFICHEE takes 157 in the normal case.
		try{ propertyCodes[EWDPropriete.PROP_VALEURAFFICHEE.ordinal()] = 157; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_VALEURINITIALE.ordinal()] = 158; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_VALEURMEMORISEE.ordinal()] = 159; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_VALEURRENVOYEE.ordinal()] = 160; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_VERTICAL.ordinal()] = 161; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_VIDE.ordinal()] = 162; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_VISIBLE.ordinal()] = 163; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_VISIBLEINITIAL.ordinal()] = 164; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_VISIBLEAVECANIMATION.ordinal()] = 165; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_X.ordinal()] = 166; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_XIMAGE.ordinal()] = 167; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_XINITIAL.ordinal()] = 168; }catch(NoSuchFieldError noSuchFieldError){}
		// Single-letter constant names are used exactly as they stand. PROP_Y is handled like any
		// other entry: its slot receives 169, three above PROP_X's 166, purely because of where
		// the two lines sit in the list.
		try{ propertyCodes[EWDPropriete.PROP_Y.ordinal()] = 169; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_YIMAGE.ordinal()] = 170; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_YINITIAL.ordinal()] = 171; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ENCODAGE.ordinal()] = 172; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NOEUDRACINE.ordinal()] = 173; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_VERSION.ordinal()] = 174; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ATTRIBUT.ordinal()] = 175; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_EXISTE.ordinal()] = 176; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NAMESPACE.ordinal()] = 177; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NAMESPACEDECLARE.ordinal()] = 178; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NOEUDFILS.ordinal()] = 179; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_SOURCEXML.ordinal()] = 180; }catch(NoSuchFieldError noSuchFieldError){}
		// A constant removed from the enum source makes this file fail to build, since the
		// reference can no longer be resolved. The catch only matters when the EWDPropriete class
		// loaded at run time lacks a field that this class refers to, as it would for PROP_URI and
		// its code 181.
		try{ propertyCodes[EWDPropriete.PROP_URI.ordinal()] = 181; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_TYPECODEBARRES.ordinal()] = 182; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_TYPECONTENU.ordinal()] = 183; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_VALEURBRUTE.ordinal()] = 184; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_MESSAGE.ordinal()] = 185; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ICONE.ordinal()] = 186; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_TEXTEDEROULANT.ordinal()] = 187; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_SON.ordinal()] = 188; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_VIBRATION.ordinal()] = 189; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_AFFICHAGELED.ordinal()] = 190; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_COULEURLED.ordinal()] = 191; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ACTIONCLIC.ordinal()] = 192; }catch(NoSuchFieldError noSuchFieldError){}
		// Each try is independent of the ones around it. Whether PROP_SUPPRIMABLE's line succeeds
		// has no effect on the value 193 it stores, nor on whether the neighbouring lines store
		// 192 and 194.
		try{ propertyCodes[EWDPropriete.PROP_SUPPRIMABLE.ordinal()] = 193; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ACTIVEAPPLICATION.ordinal()] = 194; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_MAXJAUGE.ordinal()] = 195; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_VALEURJAUGE.ordinal()] = 196; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_TYPEJAUGE.ordinal()] = 197; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_LATITUDE.ordinal()] = 198; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_LONGITUDE.ordinal()] = 199; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ALTITUDEVALIDE.ordinal()] = 200; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_DIRECTION.ordinal()] = 201; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_DIRECTIONVALIDE.ordinal()] = 202; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_PRECISION.ordinal()] = 203; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_PRECISIONVALIDE.ordinal()] = 204; }catch(NoSuchFieldError noSuchFieldError){}
		// Worked example: with a table where PROP_VITESSE has ordinal k, propertyCodes[k] is 0
		// before this line and 205 after it. No later line can change it unless it names the same
		// constant, in which case the later literal would win.
		try{ propertyCodes[EWDPropriete.PROP_VITESSE.ordinal()] = 205; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_VITESSEVALIDE.ordinal()] = 206; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_DATEMESURE.ordinal()] = 207; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ADRESSE.ordinal()] = 208; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_PORT.ordinal()] = 209; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_IGNOREERREUR.ordinal()] = 210; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_RUE.ordinal()] = 211; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_VILLE.ordinal()] = 212; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_CODEPOSTAL.ordinal()] = 213; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_REGION.ordinal()] = 214; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_PAYS.ordinal()] = 215; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_POSITION.ordinal()] = 216; }catch(NoSuchFieldError noSuchFieldError){}
		// The code for PROP_DESCRIPTION is 217 and the code for PROP_SOURCEDESCRIPTION further
		// down is 285. Names sharing a word get unrelated codes, so matching on part of a name
		// says nothing about how close their codes are.
		try{ propertyCodes[EWDPropriete.PROP_DESCRIPTION.ordinal()] = 217; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ZOOM.ordinal()] = 218; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_AVECZOOM.ordinal()] = 219; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_MODECARTE.ordinal()] = 220; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_INFOREALITEAUGMENTEE.ordinal()] = 221; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_MODETEST.ordinal()] = 222; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_PUBLICITECHARGEE.ordinal()] = 223; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NOMAFFICHE.ordinal()] = 224; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_FAVORI.ordinal()] = 225; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ETIQUETTE.ordinal()] = 226; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NUMERO.ordinal()] = 227; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_TELEPHONE.ordinal()] = 228; }catch(NoSuchFieldError noSuchFieldError){}
		// The array was allocated once, before the first try, from the enum's constant count. No
		// line here resizes or replaces it, so PROP_PRENOM's 229 goes into the same array object
		// that every other line writes to.
		try{ propertyCodes[EWDPropriete.PROP_PRENOM.ordinal()] = 229; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_EMAIL.ordinal()] = 230; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_SIP.ordinal()] = 231; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_SITEWEB.ordinal()] = 232; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_MESSAGERIEINSTANTANEE.ordinal()] = 233; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_PROTOCOLE.ordinal()] = 234; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_EVENEMENT.ordinal()] = 235; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_SOCIETE.ordinal()] = 236; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_EMPLOI.ordinal()] = 237; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_SERVICE.ordinal()] = 238; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_POSTE.ordinal()] = 239; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_DATEBRUTE.ordinal()] = 240; }catch(NoSuchFieldError noSuchFieldError){}
		// Only NoSuchFieldError is handled, so other linkage errors are not hidden. A
		// NoClassDefFoundError raised because EWDPropriete cannot be found at all would pass
		// straight through the catch on this line, as on any other, and abort the block before
		// PROP_TAILLEMAX received 241.
		try{ propertyCodes[EWDPropriete.PROP_TAILLEMAX.ordinal()] = 241; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_LECTURESEULE.ordinal()] = 242; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_TYPEMIME.ordinal()] = 243; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_LANGUE.ordinal()] = 244; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_LANGUEDECRIT.ordinal()] = 245; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_DONNEE.ordinal()] = 246; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_IDENTIFIANT.ordinal()] = 247; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_VALIDE.ordinal()] = 248; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_BITPARPIXEL.ordinal()] = 249; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_AVECALPHA.ordinal()] = 250; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_COULEURREMPLISSAGE.ordinal()] = 251; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ROUGE.ordinal()] = 252; }catch(NoSuchFieldError noSuchFieldError){}
		// After this line, PROP_VERT's slot holds 253, and it sits between PROP_ROUGE (252) and
		// PROP_BLEU (254). These three codes are adjacent only because their lines are; the table
		// does not encode any grouping beyond that order.
		try{ propertyCodes[EWDPropriete.PROP_VERT.ordinal()] = 253; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_BLEU.ordinal()] = 254; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_OPACITE.ordinal()] = 255; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_TEINTE.ordinal()] = 256; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_SATURATION.ordinal()] = 257; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_LUMINOSITE.ordinal()] = 258; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_PIXEL.ordinal()] = 259; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NUM1ERJOURDELASEMAINE.ordinal()] = 260; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_FOCUSAUCLIC.ordinal()] = 261; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NOMCOMPTE.ordinal()] = 262; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_TYPECOMPTE.ordinal()] = 263; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ID.ordinal()] = 264; }catch(NoSuchFieldError noSuchFieldError){}
		// A reader that gets 0 for a constant cannot distinguish a constant left out of this list
		// from a listed one whose field could not be resolved. Both leave the default in place.
		// PROP_AUTEUR normally yields 265.
		try{ propertyCodes[EWDPropriete.PROP_AUTEUR.ordinal()] = 265; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_AVECREPETITION.ordinal()] = 266; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_INVITE.ordinal()] = 267; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_LIEU.ordinal()] = 268; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_REPETITION.ordinal()] = 269; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_RAPPEL.ordinal()] = 270; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_CALENDRIER.ordinal()] = 271; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_DELAI.ordinal()] = 272; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_FUSEAUHORAIRE.ordinal()] = 273; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_JOURNEEENTIERE.ordinal()] = 274; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_PRIX.ordinal()] = 275; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_AXEXMIN.ordinal()] = 276; }catch(NoSuchFieldError noSuchFieldError){}
		// Codes increase with the list, so for any two entries the one written lower in the block
		// always has the larger code. PROP_AXEXMAX at 277 is above PROP_AXEXMIN's 276 and below
		// PROP_AXEYMIN's 278.
		try{ propertyCodes[EWDPropriete.PROP_AXEXMAX.ordinal()] = 277; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_AXEYMIN.ordinal()] = 278; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_AXEYMAX.ordinal()] = 279; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_AXESECONDAIRE.ordinal()] = 280; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_COULEURSERIE.ordinal()] = 281; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_EPAISSEUR.ordinal()] = 282; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_LEGENDE.ordinal()] = 283; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_MAJAUTOMATIQUE.ordinal()] = 284; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_SOURCEDESCRIPTION.ordinal()] = 285; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_DUREEANIMATION.ordinal()] = 286; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_GRANDEICONE.ordinal()] = 287; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_MESSAGESECONDAIRE.ordinal()] = 288; }catch(NoSuchFieldError noSuchFieldError){}
		// The literal on each line is the only source of the code, and no arithmetic derives it.
		// To find where a code comes from, for example 289 for PROP_CHRONOMETRE, look up the one
		// line carrying that literal.
		try{ propertyCodes[EWDPropriete.PROP_CHRONOMETRE.ordinal()] = 289; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_PRIORITE.ordinal()] = 290; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_LOCALE.ordinal()] = 291; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_LIBELLEACTION.ordinal()] = 292; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_CHOIXREPONSE.ordinal()] = 293; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_LIBELLEQUESTION.ordinal()] = 294; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ACTIONSUPPLEMENTAIRE.ordinal()] = 295; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_FORMAT.ordinal()] = 296; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_VALEURRECHERCHE.ordinal()] = 297; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_LARGEURUTILE.ordinal()] = 298; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_HAUTEURUTILE.ordinal()] = 299; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_BALAYAGEACTIF.ordinal()] = 300; }catch(NoSuchFieldError noSuchFieldError){}
		// The block has no loop and no shared counter, so a skipped line cannot shift any later
		// code. If PROP_ENSAISIE were absent, PROP_HAUTEURTITRE on the next line would still get
		// 302, and 301 would simply not appear anywhere in the table.
		try{ propertyCodes[EWDPropriete.PROP_ENSAISIE.ordinal()] = 301; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_HAUTEURTITRE.ordinal()] = 302; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_RESSOURCE.ordinal()] = 303; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_CATEGORIE.ordinal()] = 304; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_IMPORTANCE.ordinal()] = 305; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_DEBUTETENDUETOTALE.ordinal()] = 306; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_DEBUTETENDUEVISIBLE.ordinal()] = 307; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_FINETENDUETOTALE.ordinal()] = 308; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_FINETENDUEVISIBLE.ordinal()] = 309; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_DEPLACEMENTRDV.ordinal()] = 310; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_GRANULARITEDEPLACEMENT.ordinal()] = 311; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_GRANULARITEDUREE.ordinal()] = 312; }catch(NoSuchFieldError noSuchFieldError){}
		// The slot chosen depends on the ordinal of PROP_HAUTEURRESSOURCE in the enum that is
		// loaded. If that enum declares its constants in a different order, the slot moves, but a
		// lookup through the same enum still finds 313, because lookup and store both use that
		// enum's ordinal().
		try{ propertyCodes[EWDPropriete.PROP_HAUTEURRESSOURCE.ordinal()] = 313; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_HEUREOUVRABLEDEBUT.ordinal()] = 314; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_HEUREOUVRABLEFIN.ordinal()] = 315; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_MASQUETITREDATE.ordinal()] = 316; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_MASQUETITREHEURE.ordinal()] = 317; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NBJOURAFFICHE.ordinal()] = 318; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_JOURDELASEMAINE.ordinal()] = 319; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_JOURDUMOIS.ordinal()] = 320; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_JOURDUMOISOUDELASEMAINE.ordinal()] = 321; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NBOCCURRENCE.ordinal()] = 322; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_TYPEFIN.ordinal()] = 323; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_VERIFIEORTHOGRAPHE.ordinal()] = 324; }catch(NoSuchFieldError noSuchFieldError){}
		// Storing a code here does not read or alter the constant's own state. ordinal() only
		// reports its declaration position, and the enum constant PROP_APPID is left unchanged
		// while its code 325 goes into this class's array.
		try{ propertyCodes[EWDPropriete.PROP_APPID.ordinal()] = 325; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_APPSECRET.ordinal()] = 326; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_PERMISSION.ordinal()] = 327; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_RESSOURCESELECTIONNEE.ordinal()] = 328; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_AUTORISEMASQUAGEACTIONBAR.ordinal()] = 329; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_TAUXPARALLAXEHAUTEUR.ordinal()] = 330; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_TAUXPARALLAXEY.ordinal()] = 331; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_BOUTONSUPPRESSION.ordinal()] = 332; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ALIGNEMENT.ordinal()] = 333; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_IMAGEFONDLIGNE.ordinal()] = 334; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_UUID.ordinal()] = 335; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_CARACTERISTIQUE.ordinal()] = 336; }catch(NoSuchFieldError noSuchFieldError){}
		// Slots that are never written keep the value 0, which Java guarantees for a new int
		// array. A reader can therefore rely on finding either 0 or a listed code, here 337 for
		// PROP_DESCRIPTEUR, and never an uninitialized value.
		try{ propertyCodes[EWDPropriete.PROP_DESCRIPTEUR.ordinal()] = 337; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NBTHREADATTENTE.ordinal()] = 338; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_AJOUTTERMINE.ordinal()] = 339; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_RETRAITGAUCHE.ordinal()] = 340; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_COULEURTEXTEAUTOMATIQUE.ordinal()] = 341; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ECHELLEDESSIN.ordinal()] = 342; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_MEMBRE.ordinal()] = 343; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_CLASSE.ordinal()] = 344; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_AVANT.ordinal()] = 345; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_APRES.ordinal()] = 346; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_COMPACTEOPTION.ordinal()] = 347; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_LARGEURELEMENT.ordinal()] = 348; }catch(NoSuchFieldError noSuchFieldError){}
		// The lines around here continue the same pattern, one store per constant with consecutive
		// literals. PROP_HAUTEURELEMENT gets 349, the code after PROP_LARGEURELEMENT's 348, and
		// the slot each writes depends only on its own ordinal.
		try{ propertyCodes[EWDPropriete.PROP_HAUTEURELEMENT.ordinal()] = 349; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_MARGEHAUTEUR.ordinal()] = 350; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_MARGELARGEUR.ordinal()] = 351; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_CRYPTAGE.ordinal()] = 352; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_PROPRIETE.ordinal()] = 353; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ACCUSERECEPTION.ordinal()] = 354; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ADRESSEEXPEDITEUR.ordinal()] = 355; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_CC.ordinal()] = 356; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_CCI.ordinal()] = 357; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_CONFIDENTIALITE.ordinal()] = 358; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_DATERECEPTION.ordinal()] = 359; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_CONFIRMATIONLECTURE.ordinal()] = 360; }catch(NoSuchFieldError noSuchFieldError){}
		// To add a constant and keep the codes contiguous, put it after the last entry with code
		// 667. Inserting it here instead, say before PROP_DESTINATAIRE, would call for renumbering
		// every later literal from 361 upward, or else reusing a number already in use.
		try{ propertyCodes[EWDPropriete.PROP_DESTINATAIRE.ordinal()] = 361; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ENDEHORS.ordinal()] = 362; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_EXPEDITEUR.ordinal()] = 363; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_HTML.ordinal()] = 364; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_MESSAGEID.ordinal()] = 365; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_REFERENCE.ordinal()] = 366; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_SUJET.ordinal()] = 367; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_TEXTEBRUT.ordinal()] = 368; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ATTACHE.ordinal()] = 369; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ENTETE.ordinal()] = 370; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_CONTENTTYPE.ordinal()] = 371; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_CONTENTDESCRIPTION.ordinal()] = 372; }catch(NoSuchFieldError noSuchFieldError){}
		// Reading propertyCodes at an index taken from any source other than an EWDPropriete
		// ordinal is not covered by these bounds. The table is sized to that enum, so only
		// ordinals like PROP_EMAILPARINDICE's, whose slot receives 373, are guaranteed to be in
		// range.
		try{ propertyCodes[EWDPropriete.PROP_EMAILPARINDICE.ordinal()] = 373; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ASYNCHRONE.ordinal()] = 374; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_URL.ordinal()] = 375; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_AGENTUTILISATEUR.ordinal()] = 376; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_METHODE.ordinal()] = 377; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_DUREENONREPONSE.ordinal()] = 378; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_AVANCEMENTTELECHARGEMENT.ordinal()] = 379; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_AVANCEMENTENVOI.ordinal()] = 380; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_TIMEOUTCONNEXION.ordinal()] = 381; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_JAUGE.ordinal()] = 382; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_FREQUENCE.ordinal()] = 383; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_PROCEDURE.ordinal()] = 384; }catch(NoSuchFieldError noSuchFieldError){}
		// Order among the lines matters only if a constant were named twice. Otherwise the final
		// table is the same no matter how the lines were shuffled, provided each constant keeps
		// its own literal. Here that literal is 385 for PROP_ENTETEBRUT.
		try{ propertyCodes[EWDPropriete.PROP_ENTETEBRUT.ordinal()] = 385; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_CODEETAT.ordinal()] = 386; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_DESCRIPTIONCODEETAT.ordinal()] = 387; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_DOMAINE.ordinal()] = 388; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_CHEMIN.ordinal()] = 389; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_EXPIRATION.ordinal()] = 390; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_COMMENTAIRE.ordinal()] = 391; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_MASQUEAFFICHAGE.ordinal()] = 392; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_CADRE.ordinal()] = 393; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_MARQUEUR.ordinal()] = 394; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_PERIPHERIQUEMOBILE.ordinal()] = 395; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ZONE.ordinal()] = 396; }catch(NoSuchFieldError noSuchFieldError){}
		// Because the error is caught per line, the class always finishes initializing when only
		// fields are missing, with whatever slots could be filled. A missing PROP_POINT leaves 397
		// out of the table but does not make the class unusable.
		try{ propertyCodes[EWDPropriete.PROP_POINT.ordinal()] = 397; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_LETTRE.ordinal()] = 398; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ECHELLE.ordinal()] = 399; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_FORMULERUBRIQUECALCULEE.ordinal()] = 400; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_PERSISTANCERUBRIQUECALCULEE.ordinal()] = 401; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_TIMESTAMPTYPE.ordinal()] = 402; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_TIMESTAMPUTC.ordinal()] = 403; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_VALEURPARDEFAUTCALCULEE.ordinal()] = 404; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_TITRENOTE.ordinal()] = 405; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_COULEURBARRESYSTEME.ordinal()] = 406; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ZOOMAUDOIGT.ordinal()] = 407; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_SCROLLAUDOIGT.ordinal()] = 408; }catch(NoSuchFieldError noSuchFieldError){}
		// Codes are plain ints with no flag bits or packing. 409, stored for
		// PROP_RENDEZVOUSCONTINU, is compared as a whole value, and no part of it carries a
		// separate meaning within this table.
		try{ propertyCodes[EWDPropriete.PROP_RENDEZVOUSCONTINU.ordinal()] = 409; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ORDRE.ordinal()] = 410; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_CLIENTID.ordinal()] = 411; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_CLIENTSECRET.ordinal()] = 412; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_PARAMETRESSUPPLEMENTAIRES.ordinal()] = 413; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_SCOPE.ordinal()] = 414; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_URLAUTH.ordinal()] = 415; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_URLREDIRECTION.ordinal()] = 416; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_URLTOKEN.ordinal()] = 417; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_REPONSESERVEUR.ordinal()] = 418; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_BALAYAGEVERTICAL.ordinal()] = 419; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_PARAMETRE.ordinal()] = 420; }catch(NoSuchFieldError noSuchFieldError){}
		// The last catch is the final statement of the block. Once every line has run, whether it
		// stored or skipped, initialization is complete and every slot holds its final value, for
		// example 421 for PROP_TERMINEE.
		try{ propertyCodes[EWDPropriete.PROP_TERMINEE.ordinal()] = 421; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ANNULEE.ordinal()] = 422; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_AUTHTOKEN.ordinal()] = 423; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_COULEURFONDTITRE.ordinal()] = 424; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_RETRAITBAS.ordinal()] = 425; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_RETRAITDROIT.ordinal()] = 426; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_RETRAITHAUT.ordinal()] = 427; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_FICHIERASSOCIE.ordinal()] = 428; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_MAJOR.ordinal()] = 429; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_MINOR.ordinal()] = 430; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_DISTANCE.ordinal()] = 431; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_PROXIMITE.ordinal()] = 432; }catch(NoSuchFieldError noSuchFieldError){}
		// A failure to resolve PROP_ANCRAGEAUCONTENU costs only the 433 in that slot. The try on
		// this line contains nothing else, so no other work is lost when the error is thrown and
		// caught.
		try{ propertyCodes[EWDPropriete.PROP_ANCRAGEAUCONTENU.ordinal()] = 433; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_MARGEINTERCELLULES.ordinal()] = 434; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_TRAITEMENT.ordinal()] = 435; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_JETONAUTORISEDOUBLON.ordinal()] = 436; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_JETONLISTESEPARATEUR.ordinal()] = 437; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_JETON.ordinal()] = 438; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_JETONACTIF.ordinal()] = 439; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_JETONSUPPRIMABLE.ordinal()] = 440; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_JETONSAISIEENCOURS.ordinal()] = 441; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_REPERTOIRE.ordinal()] = 442; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_CRYPTAGEFIC.ordinal()] = 443; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_CRYPTAGEMMO.ordinal()] = 444; }catch(NoSuchFieldError noSuchFieldError){}
		// The three constants on these lines get 443, 444 and 445 in turn, with PROP_CRYPTAGENDX
		// last. Each one resolves on its own, so any subset of the three can be present and only
		// the present ones are written.
		try{ propertyCodes[EWDPropriete.PROP_CRYPTAGENDX.ordinal()] = 445; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_BADGE.ordinal()] = 446; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_BADGEACTIF.ordinal()] = 447; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_VISIBLESURECRANVERROUILLAGE.ordinal()] = 448; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ALERTEUNEFOIS.ordinal()] = 449; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_MOTDEPASSEUTILISATEUR.ordinal()] = 450; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_SESSIONVIDE.ordinal()] = 451; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_IDCLIENT.ordinal()] = 452; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_CLEPRIVEE.ordinal()] = 453; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_MOTDEPASSECLEPRIVEE.ordinal()] = 454; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_VERSIONSSL.ordinal()] = 455; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_DESTINATION.ordinal()] = 456; }catch(NoSuchFieldError noSuchFieldError){}
		// The index expression is evaluated afresh on each line, and no ordinal is cached between
		// lines. PROP_PROCEDURETRACE's ordinal is read here only to place 457, and it is not kept
		// anywhere else in this class.
		try{ propertyCodes[EWDPropriete.PROP_PROCEDURETRACE.ordinal()] = 457; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_CERTIFICATCLIENT.ordinal()] = 458; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_MOTDEPASSECERTIFICATCLIENT.ordinal()] = 459; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_SCHEMA.ordinal()] = 460; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_AUTORITE.ordinal()] = 461; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_HOTE.ordinal()] = 462; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_REQUETE.ordinal()] = 463; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_FRAGMENT.ordinal()] = 464; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_OPTIONS.ordinal()] = 465; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_POSITIONZONEVISIBLE.ordinal()] = 466; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_LARGEURZONEVISIBLE.ordinal()] = 467; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_HAUTEURZONEVISIBLE.ordinal()] = 468; }catch(NoSuchFieldError noSuchFieldError){}
		// A lookup that finds 469 identifies PROP_FORMATJSON and no other listed constant, since
		// no other line carries that literal. This is what lets the code stand in for the constant
		// wherever the table is consulted.
		try{ propertyCodes[EWDPropriete.PROP_FORMATJSON.ordinal()] = 469; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_VALEURAUTOMATIQUE.ordinal()] = 470; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NOMZONEMEM.ordinal()] = 471; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NBENRTOTAL.ordinal()] = 472; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NBENRIMPRIME.ordinal()] = 473; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NBENRLU.ordinal()] = 474; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NOMVUE.ordinal()] = 475; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_BASPAGECOLLE.ordinal()] = 476; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_MARGEHAUTE.ordinal()] = 477; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_MARGEBASSE.ordinal()] = 478; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_MARGEGAUCHE.ordinal()] = 479; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_MARGEDROITE.ordinal()] = 480; }catch(NoSuchFieldError noSuchFieldError){}
		// Nothing here depends on the names of the constants beyond their resolution as fields.
		// Renaming PROP_HAUTEURETIQUETTE in the enum without updating this line would make the
		// source fail to build, rather than silently drop its code 481.
		try{ propertyCodes[EWDPropriete.PROP_HAUTEURETIQUETTE.ordinal()] = 481; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_LARGEURETIQUETTE.ordinal()] = 482; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ESPACEV.ordinal()] = 483; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ESPACEH.ordinal()] = 484; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NBETIQUETTE.ordinal()] = 485; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_TAILLETEXTE.ordinal()] = 486; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NOMPOLICE.ordinal()] = 487; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_GRAS.ordinal()] = 488; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ITALIQUE.ordinal()] = 489; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_SOULIGNE.ordinal()] = 490; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_BARRE.ordinal()] = 491; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NOMSOURCE.ordinal()] = 492; }catch(NoSuchFieldError noSuchFieldError){}
		// The code for PROP_POLICE, 493, has no link to the codes of the POLICE-prefixed entries
		// listed much earlier, which run from 120 to 125. Each code comes only from the position
		// of its own line.
		try{ propertyCodes[EWDPropriete.PROP_POLICE.ordinal()] = 493; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_DEVISEAFFICHAGE.ordinal()] = 494; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_DEVISEMEMOIRE.ordinal()] = 495; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NBCOPIE.ordinal()] = 496; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NBEXEMPLAIREETIQUETTE.ordinal()] = 497; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_MSGTRISEL.ordinal()] = 498; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_SELECTIONSEULE.ordinal()] = 499; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NUMETIQUETTEDEDEPART.ordinal()] = 500; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_HAUTEURFUTURE.ordinal()] = 501; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ODBCCODESQL.ordinal()] = 502; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ODBCNOMCONNEXION.ordinal()] = 503; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ODBCNOMUTILISATEUR.ordinal()] = 504; }catch(NoSuchFieldError noSuchFieldError){}
		// Each of the five lines in this run resolves its own constant, and the literals 502 to
		// 506 follow each other. PROP_ODBCMOTDEPASSE takes 505 whether or not its neighbours were
		// present.
		try{ propertyCodes[EWDPropriete.PROP_ODBCMOTDEPASSE.ordinal()] = 505; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ODBCNOMBASE.ordinal()] = 506; }catch(NoSuchFieldError noSuchFieldError){}
		// Underscores inside a constant name change nothing in how the line works.
		// PROP_HAUTEUR_PIXEL is resolved like any other field, and its slot receives 507, distinct
		// from PROP_HAUTEUR's 51.
		try{ propertyCodes[EWDPropriete.PROP_HAUTEUR_PIXEL.ordinal()] = 507; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_LARGEUR_PIXEL.ordinal()] = 508; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NOMETATINTERNE.ordinal()] = 509; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_POLICEETENDUE.ordinal()] = 510; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_POLICECONDENSEE.ordinal()] = 511; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_POLICELARGE.ordinal()] = 512; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_POLICEALPHABET.ordinal()] = 513; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_BARREE.ordinal()] = 514; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_SOULIGNEE.ordinal()] = 515; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_IMPRESSIONACHAQUEPAGE.ordinal()] = 516; }catch(NoSuchFieldError noSuchFieldError){}
		// Long constant names are resolved and stored like short ones.
		// PROP_MODIFIABLESOUSETATSETREQUETES receives 517, and the literal alone identifies it
		// within the table.
		try{ propertyCodes[EWDPropriete.PROP_MODIFIABLESOUSETATSETREQUETES.ordinal()] = 517; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_TOUTMODIFIABLEAVECETATSETREQUETES.ordinal()] = 518; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NUMEROPAGE.ordinal()] = 519; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NBCOLONNE.ordinal()] = 520; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_SENSECRITURE.ordinal()] = 521; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_DROITEAGAUCHE.ordinal()] = 522; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_GRANULARITEQUADRILLAGE.ordinal()] = 523; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_DATEDEBUTPERIODEAFFICHEE.ordinal()] = 524; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_DATEFINPERIODEAFFICHEE.ordinal()] = 525; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_LIBELLEPERIODEENTETE.ordinal()] = 526; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_POLICETITRERDV.ordinal()] = 527; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_POLICECONTENURDV.ordinal()] = 528; }catch(NoSuchFieldError noSuchFieldError){}
		// The codes keep climbing by one per line this far down the list.
		// PROP_PROFONDEURHIERARCHIQUE sits at 529, so the highest code written so far is 529, and
		// every code from 1 upward has been used once on the lines above.
		try{ propertyCodes[EWDPropriete.PROP_PROFONDEURHIERARCHIQUE.ordinal()] = 529; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_CONSERVERHIERARCHIEVISIBLE.ordinal()] = 530; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NBPAGESENLARGEUR.ordinal()] = 531; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_IMAGEFONDIMPRIMEE.ordinal()] = 532; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_CERTIFICAT.ordinal()] = 533; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_MODEAJUSTEMENT.ordinal()] = 534; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ZONEIMPRESSION.ordinal()] = 535; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_FEUILLEIMPRIMEE.ordinal()] = 536; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_TYPESIGNATURE.ordinal()] = 537; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_RICHEDIT.ordinal()] = 538; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_RTFAVECIMAGESETTABLEAUX.ordinal()] = 539; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_QUADRILLAGEVISIBLE.ordinal()] = 540; }catch(NoSuchFieldError noSuchFieldError){}
		// A reader checking whether a constant has a code should test the slot against 0, not
		// against a range. Any value from 1 to 666 is valid, and PROP_ENTETEVISIBLE's 541 is one
		// of them.
		try{ propertyCodes[EWDPropriete.PROP_ENTETEVISIBLE.ordinal()] = 541; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_MODESIGNATURE.ordinal()] = 542; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_DEBITENVOIMAX.ordinal()] = 543; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_DEBITTELECHARGEMENTMAX.ordinal()] = 544; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_LOGIN.ordinal()] = 545; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_SUPERVISEUR.ordinal()] = 546; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ACTIVE.ordinal()] = 547; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_IDEXTERNE.ordinal()] = 548; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_DOUBLEAUTHENTIFICATION.ordinal()] = 549; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_CLETOTP.ordinal()] = 550; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_LISTEDECONFIANCE.ordinal()] = 551; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_CHEMINFICHIER.ordinal()] = 552; }catch(NoSuchFieldError noSuchFieldError){}
		// Every slot holds at most one value, and a code is tied to a constant only through that
		// constant's ordinal. Two different constants can never share a slot, because ordinals
		// within one enum are distinct. PROP_NOMBREPAGE's 553 therefore cannot be overwritten by
		// any other constant's line.
		try{ propertyCodes[EWDPropriete.PROP_NOMBREPAGE.ordinal()] = 553; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NUMEROPAGEAFFICHEE.ordinal()] = 554; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ADRESSESERVEUR.ordinal()] = 555; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_INALTERABLE.ordinal()] = 556; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NBELEMENTTABLEAU.ordinal()] = 557; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_OPTION.ordinal()] = 558; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_POSITIONIMAGE.ordinal()] = 559; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_POSITIONVALIDE.ordinal()] = 560; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_SAISIEDIRECTERDV.ordinal()] = 561; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_SELECTIONPERIODE.ordinal()] = 562; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_VERSIONPDF.ordinal()] = 563; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_MOTCLE.ordinal()] = 564; }catch(NoSuchFieldError noSuchFieldError){}
		// Nothing in this block reads the table back; it only writes. The check that
		// PROP_GENERATEUR maps to 565 happens wherever propertyCodes is read after initialization.
		try{ propertyCodes[EWDPropriete.PROP_GENERATEUR.ordinal()] = 565; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_DATECREATION.ordinal()] = 566; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_DATEMODIFICATION.ordinal()] = 567; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_PAGE.ordinal()] = 568; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_PIECEJOINTE.ordinal()] = 569; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ORIENTATION.ordinal()] = 570; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_INNERXML.ordinal()] = 571; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_FRERE.ordinal()] = 572; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ATTRIBUTS.ordinal()] = 573; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_MEMBRES.ordinal()] = 574; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_TYPEMOTDEPASSE.ordinal()] = 575; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_DUREEVALIDITE.ordinal()] = 576; }catch(NoSuchFieldError noSuchFieldError){}
		// The constants resolved in this stretch still follow the same rule as the first line. If
		// PROP_ENTETEHTTP is present, its slot gets 577. If not, the slot keeps 0 and the block
		// moves on to the next try.
		try{ propertyCodes[EWDPropriete.PROP_ENTETEHTTP.ordinal()] = 577; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_PARTIEREPONSE.ordinal()] = 578; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_REPLYTO.ordinal()] = 579; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_TO.ordinal()] = 580; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_FAULTTO.ordinal()] = 581; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_METHODEHTTP.ordinal()] = 582; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_AUTHENTIFICATION.ordinal()] = 583; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_WSADDRESSING.ordinal()] = 584; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_WSSECURITY.ordinal()] = 585; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_OPERATIONS.ordinal()] = 586; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_VIDESIZERO.ordinal()] = 587; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_COPIEECRANAUTORISEE.ordinal()] = 588; }catch(NoSuchFieldError noSuchFieldError){}
		// PROP_POLICETAILLEMIN gets 589 while PROP_POLICETAILLE got 125. Similar names never imply
		// neighbouring codes here, so a reader must look up each constant on its own rather than
		// derive one code from another.
		try{ propertyCodes[EWDPropriete.PROP_POLICETAILLEMIN.ordinal()] = 589; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_FORMATEENENTREE.ordinal()] = 590; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_FORMATEENSAISIE.ordinal()] = 591; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_FORMATEENSORTIE.ordinal()] = 592; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_VALIDEENSAISIE.ordinal()] = 593; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_VALIDEENSORTIE.ordinal()] = 594; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_COULEURTRAIT.ordinal()] = 595; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_TRAIT.ordinal()] = 596; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_GEODESIQUE.ordinal()] = 597; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_RAYON.ordinal()] = 598; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_CENTRE.ordinal()] = 599; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_INFOTRAFIC.ordinal()] = 600; }catch(NoSuchFieldError noSuchFieldError){}
		// The block is straight-line code, so its cost grows linearly with the number of entries
		// and is paid once, during class initialization. Storing 601 for PROP_BOUSSOLE is one
		// field resolution, one call and one array write.
		try{ propertyCodes[EWDPropriete.PROP_BOUSSOLE.ordinal()] = 601; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ACTIONDEPLACEMENT.ordinal()] = 602; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_AVECPOPUP.ordinal()] = 603; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_FENETREINTERNEPOPUP.ordinal()] = 604; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ACTIONCLICPOPUP.ordinal()] = 605; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ANGLE.ordinal()] = 606; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_AVECINCLINAISON.ordinal()] = 607; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_AVECROTATION.ordinal()] = 608; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_AVECSCROLL.ordinal()] = 609; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ANGLEROTATION.ordinal()] = 610; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ANGLEINCLINAISON.ordinal()] = 611; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_CLUSTER.ordinal()] = 612; }catch(NoSuchFieldError noSuchFieldError){}
		// Every store uses the same array, and no line allocates anything. The slot for
		// PROP_NBFICHIER receives 613 in the array created before the first try, the same one
		// every other line fills.
		try{ propertyCodes[EWDPropriete.PROP_NBFICHIER.ordinal()] = 613; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NBPARTIE.ordinal()] = 614; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NIVEAUCOMPRESSION.ordinal()] = 615; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_TAILLECOMPRESSEE.ordinal()] = 616; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_FORMATARCHIVE.ordinal()] = 617; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_FICHIER.ordinal()] = 618; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_DATEDERNIERACCES.ordinal()] = 619; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ATTRIBUTFICHIER.ordinal()] = 620; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_MODECRYPTAGE.ordinal()] = 621; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_GRISE.ordinal()] = 622; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_POLYGONE.ordinal()] = 623; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_INDICECONFIANCE.ordinal()] = 624; }catch(NoSuchFieldError noSuchFieldError){}
		// A skipped line leaves a gap in the set of codes present in the table but not in the
		// numbering of the lines after it. Without PROP_LISTEMOT, the value 625 would be absent
		// while 624 and 626 were still stored.
		try{ propertyCodes[EWDPropriete.PROP_LISTEMOT.ordinal()] = 625; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_AVECCORRECTEURLINGUISTIQUE.ordinal()] = 626; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NOMBREUNIQUEMENT.ordinal()] = 627; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NUMEROVERSION.ordinal()] = 628; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_FORCE.ordinal()] = 629; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_INTERDIT.ordinal()] = 630; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_DATE.ordinal()] = 631; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_FORME.ordinal()] = 632; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_QUALITE.ordinal()] = 633; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_GENRE.ordinal()] = 634; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_SOUSLANGUE.ordinal()] = 635; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_BARREOUTILSVISIBLE.ordinal()] = 636; }catch(NoSuchFieldError noSuchFieldError){}
		// Enum constant names that look like words from other languages are resolved exactly as
		// written. PROP_BODY is just a field name to this line, and it receives 637.
		try{ propertyCodes[EWDPropriete.PROP_BODY.ordinal()] = 637; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_DUREEAFFICHAGE.ordinal()] = 638; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_BOUTON.ordinal()] = 639; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NOEUDFILSPARNOM.ordinal()] = 640; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_HTMLEXTERNE.ordinal()] = 641; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_HTMLINTERNE.ordinal()] = 642; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NOMBALISE.ordinal()] = 643; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_PARENT.ordinal()] = 644; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_NOEUDHOMONYME.ordinal()] = 645; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_ATTRIBUTPARNOM.ordinal()] = 646; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_DEBUT.ordinal()] = 647; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_FIN.ordinal()] = 648; }catch(NoSuchFieldError noSuchFieldError){}
		// The literals still follow list position this close to the end. PROP_STYLE is entry 649,
		// and the same per-line try keeps a missing field from affecting the few entries that
		// remain.
		try{ propertyCodes[EWDPropriete.PROP_STYLE.ordinal()] = 649; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_EXPOSANT.ordinal()] = 650; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_OPACITECOULEURFOND.ordinal()] = 651; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_HTMLNOEUD.ordinal()] = 652; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_SELECTION.ordinal()] = 653; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_TEXTESANSFORMAT.ordinal()] = 654; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_SAISIEOBLIGATOIRE.ordinal()] = 655; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_TEXTESAISIEOBLIGATOIRE.ordinal()] = 656; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_TEXTESAISIEINVALIDE.ordinal()] = 657; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_SAISIEINVALIDEBLOQUANTE.ordinal()] = 658; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_VERIFIESISAISIEVALIDE.ordinal()] = 659; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_FORMATEENAFFECTATION.ordinal()] = 660; }catch(NoSuchFieldError noSuchFieldError){}
		// This part of the list keeps the one-code-per-line rule to the end.
		// PROP_REPERTOIREDETRAVAIL takes 661, and the lines below continue with 662 onward.
		try{ propertyCodes[EWDPropriete.PROP_REPERTOIREDETRAVAIL.ordinal()] = 661; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.PROP_VERSIONHTTP.ordinal()] = 662; }catch(NoSuchFieldError noSuchFieldError){}
		// PROP_UNDEF is treated like every other constant and receives 663. Its slot being
		// non-zero tells a reader only that this line ran successfully, nothing about the
		// constant's meaning.
		try{ propertyCodes[EWDPropriete.PROP_UNDEF.ordinal()] = 663; }catch(NoSuchFieldError noSuchFieldError){}
		// Names that begin with a double underscore are resolved like any other field.
		// __PROP_MA_TACHE_PARALLELE_PRECEDENTE receives 664 if present, or leaves its slot at 0 if
		// the field cannot be found.
		try{ propertyCodes[EWDPropriete.__PROP_MA_TACHE_PARALLELE_PRECEDENTE.ordinal()] = 664; }catch(NoSuchFieldError noSuchFieldError){}
		try{ propertyCodes[EWDPropriete.__PROP_MES_TACHES_PARALLELES_PRECEDENTES.ordinal()] = 665; }catch(NoSuchFieldError noSuchFieldError){}
		// This last entry stores 666, the largest code in the table, so once initialization
		// completes every stored value lies between 1 and 666. The next constant appended after
		// __PROP_LAST__ would need 667 to keep the codes distinct.
		try{ propertyCodes[EWDPropriete.__PROP_LAST__.ordinal()] = 666; }catch(NoSuchFieldError noSuchFieldError){}
	}

}
