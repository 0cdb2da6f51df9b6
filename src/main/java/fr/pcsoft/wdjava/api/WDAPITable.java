/*
 * Exposes table-control functions as static entry points: each one opens a WDContexte from a
 * CHAINES entry, resolves its first argument to a WDTable, a column or a break object, delegates
 * to that object, and closes the context in a finally block so it is closed even when the call
 * throws. Results go back wrapped as WDEntier4, WDChaine or WDBooleen. Indexes cross between the
 * table's zero-based form and the form DataConverter produces. Short overloads fill in defaults
 * and forward to the full versions. CHAINES is built at class load by running each literal through
 * toKeyChars and then decode.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.conversion.ConversionException;
import fr.pcsoft.wdjava.core.conversion.TypeIncompatibleException;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.table.WDTable;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColonneTable;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDRuptureZR;
import fr.pcsoft.wdjava.ui.utils.ObjetResolver;

public class WDAPITable extends WDAPITable_Commun
{
	// Chaînes encodées de la classe, décodées au chargement
	private static final String[] CHAINES = {decode(toKeyChars("")),
			decode(toKeyChars("")), decode(toKeyChars("")),
			decode(toKeyChars("")),
			decode(toKeyChars("")),
			decode(toKeyChars("")),
			decode(toKeyChars("")),
			decode(toKeyChars("")),
			decode(toKeyChars("")),
			decode(toKeyChars("")),
			decode(toKeyChars("")),
			decode(toKeyChars("")),
			decode(toKeyChars("")),
			decode(toKeyChars("")), decode(toKeyChars("")),
			decode(toKeyChars("")),
			decode(toKeyChars(""))};
	
	/**
	 * Returns information about the point (p_nX, p_nY) in the table, chosen by p_nInfo; retour
	 * stays null when the selector is not handled by the switch.
	 */
	public static final WDObjet tableInfoXY(WDObjet p_table,int p_nInfo, int p_nX, int p_nY)
	{
		WDObjet retour = null;
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(CHAINES[13], 12);
		try {
			WDTable colonne = getTypedObject(p_table, 1, WDTable.class);
			// Bit 65536 of p_nInfo is a flag passed on as bScreenCoord and is removed before the
			// switch, so 65537 selects case 1 with bScreenCoord true, while 1 selects the same
			// case with it false.
			boolean bScreenCoord = (p_nInfo & 65536) == 65536;
			if(bScreenCoord)
				p_nInfo -= 65536;
			ColonneTable lColonne;
			switch (p_nInfo) {
				case 1:
					// The row found at the point is converted by DataConverter.toWLIndex before
					// being wrapped.
					retour = new WDEntier4(DataConverter.toWLIndex(colonne.getRowAtPoint(p_nX, p_nY, bScreenCoord)));
					break;
				case 3:
					lColonne =  colonne.getColumnAtPoint(p_nX, p_nY, bScreenCoord);
					String	lsRetour = "";
					// With no column at the point, the result is an empty string rather than null.
					if(lColonne!=null)
						lsRetour = lColonne.getName();
					retour = new WDChaine(lsRetour);
					break;
				case 2:
					lColonne =  colonne.getColumnAtPoint(p_nX, p_nY, bScreenCoord);
					// When no column is found, -1 is returned directly without going through
					// toWLIndex; otherwise the column's creation index is converted.
					retour = new WDEntier4(lColonne!=null?DataConverter.toWLIndex(lColonne.getCreationIndex()):-1);
					break;
				// Any other selector, such as 4 or a value with extra bits besides 65536, reports
				// an error formatted with the stripped value, and retour stays null.
				default:
					WDErreurManager.signalerErreur(MessageFormatter.formater(CHAINES[12], String.valueOf(p_nInfo)));
			}
		} finally {
			contexte.fermer();
		}
		return retour;
	}
	
	public static final void tableRafraichissementVisible(WDObjet p_table, boolean p_bVisible)
	{
		// Setter overload; the getter tableRafraichissementVisible(WDObjet) opens its context with
		// the same CHAINES entry.
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(CHAINES[4], 12);
		try {
			WDTable colonne = getTypedObject(p_table, 1, WDTable.class);
			colonne._tableRafraichissementVisible(p_bVisible);
		} finally {
			contexte.fermer();
		}
	}
	
	/**
	 * Renvoie la liste des colonnes filtrées de la table.
	 */
	public static final synchronized WDChaine tableColonnesFiltrees(WDObjet p_table)
	{
		WDChaine retour = null;
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(CHAINES[9], 12);
		try {
			WDTable tableSource = getTypedObject(p_table, 1, WDTable.class);
			// The string from getFilteredColumnsList is wrapped as returned, with no reformatting
			// here.
			retour = new WDChaine(tableSource.getFilteredColumnsList());
		} finally {
			contexte.fermer();
		}
		return retour;
	}
	
	/**
	 * Gestion du point d'entrée pour le déroulement des ruptures
	 */
	public static synchronized void tableDeroule(WDObjet p_table, int p_nIndexPere)
	{
		// Opened with ouvrir instead of ouvrirAvecIndicateurs, like the other expand and collapse
		// entry points; null is passed as the break object.
		WDContexte contexte = ContexteGestionnaire.ouvrir(CHAINES[0]);
		try {
			getTypedObject(p_table, 1, WDTable.class).deroulerRupure(p_nIndexPere, null);
		} finally {
			contexte.fermer();
		}
	}
	
	/**
	 * Gestion du point d'entrée pour l'enroulement des ruptures
	 */
	public static synchronized void tableEnroule(WDObjet p_table, int p_nIndexPere)
	{
		WDContexte contexte = ContexteGestionnaire.ouvrir(CHAINES[1]);
		try {
			getTypedObject(p_table, 1, WDTable.class).enroulerRupure(p_nIndexPere, null);
		} finally {
			contexte.fermer();
		}
	}
	
	/**
	 * Gestion du point d'entrée pour l'enroulement de toutes les ruptures d'une table.
	 */
	public static synchronized void tableEnrouleTout(WDObjet p_table)
	{
		WDContexte contexte = ContexteGestionnaire.ouvrir(CHAINES[2]);
		try {
			getTypedObject(p_table, 1, WDTable.class).enroulerTout();
		} finally {
			contexte.fermer();
		}
	}
	
	/**
	 * These overloads fill missing arguments with -1 as the index and null as the break, then
	 * forward to the three-argument version.
	 */
	public static WDObjet tableEnrouleDeroule(WDObjet p_table, int p_nIndexPere)
	{
		return tableEnrouleDeroule(p_table, p_nIndexPere, null);
	}
	
	public static WDObjet tableEnrouleDeroule(WDObjet p_table)
	{
		return tableEnrouleDeroule(p_table, -1, null);
	}
	
	public static WDObjet tableEnrouleDeroule()
	{
		return tableEnrouleDeroule(null, -1, null);
	}
	
	/**
	 * Enroule ou déroule une rupture de la table.
	 */
	public static WDObjet tableEnrouleDeroule(WDObjet p_table, int p_nIndexPere, WDObjet p_rupture)
	{
		WDObjet retour = null;
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(CHAINES[7], 12);
		try {
			WDTable tableSource = getTypedObject(p_table, 1, WDTable.class);
			// The break argument is optional: it is resolved only when supplied, and a failed
			// resolution reports an error through getRuptureZR and leaves phRuptureCible null.
			WDRuptureZR phRuptureCible = p_rupture!=null?getRuptureZR(p_rupture, 1):null;
			// The boolean result of enroulerDeroulerRupure is returned to the caller wrapped in a
			// WDBooleen.
			retour = new WDBooleen(tableSource.enroulerDeroulerRupure(p_nIndexPere, phRuptureCible));
		} finally {
			contexte.fermer();
		}
		return retour;
	}
	
	/**
	 * Renvoie l'indice de la rupture.
	 */
	public static final WDEntier4 tableIndiceRupture(WDObjet p_phRuptureZR, int p_nTypeCalcul)
	{
		WDEntier4 retour = null;
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(CHAINES[15], 12);
		try {
			WDRuptureZR rupture = getRuptureZR(p_phRuptureZR, 1);
			// The index is computed by the repeated zone that owns the break, not by the break
			// itself; p_nTypeCalcul is forwarded unchanged, and the single-argument overload
			// passes -1.
			retour = new WDEntier4(rupture.getZoneRepetee().getIndiceRupture(rupture, p_nTypeCalcul));
		} finally {
			contexte.fermer();
		}
		return retour;
	}
	
	public static final WDEntier4 tableIndiceRupture(WDObjet p_phRuptureZR)
	{
		return tableIndiceRupture(p_phRuptureZR, -1);
	}
	
	/**
	 * Resolves a value to a WDRuptureZR. On either conversion failure it reports a detailed error:
	 * the first part names the parameter position p_nIndexParametre, and the second carries the
	 * exception message, using code 1014 for type mismatches. It then returns null.
	 */
	private static final WDRuptureZR getRuptureZR(WDObjet p_phRuptureZR, int p_nIndexParametre)
	{
		try {
			return ObjetResolver.getObjetTypee(p_phRuptureZR, WDRuptureZR.class);
		} catch (ConversionException p_e) {
			WDErreurManager.signalerErreurDetaillee(new String[]{MessageFormatter.formater(CHAINES[14], String.valueOf(p_nIndexParametre)), p_e.getMessage()});
		} catch (TypeIncompatibleException p_e) {
			WDErreurManager.signalerErreurDetaillee(new String[]{MessageFormatter.formater(CHAINES[14], String.valueOf(p_nIndexParametre)), p_e.getMessageErreur(1014)});
		}
		return null;
	}
	
	/**
	 * Donne le focus à la première ligne de la table.
	 */
	public static final WDObjet tableDonneFocus(WDObjet p_table)
	{
		// Row 1 is given in the caller's numbering; the three-argument version converts it to
		// zero-based.
		return tableDonneFocus(p_table, 1, null);
	}
	
	public static final WDObjet tableDonneFocus(WDObjet p_table, int p_nLigne)
	{
		return tableDonneFocus(p_table, p_nLigne, null);
	}
	
	/**
	 * Donne le focus à une cellule de la table.
	 */
	public static final WDObjet tableDonneFocus(WDObjet p_table, int p_nRow, WDObjet p_phColonne)
	{
		WDObjet retour = null;
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(CHAINES[11], 12);
		try {
			WDTable colonne = getTypedObject(p_table, 1, WDTable.class);
			// The column is named as parameter 3 in error messages because it is the third
			// argument.
			ColonneTable lColonne = getColumn(p_phColonne, 3);
			// DataConverter.toZeroBased converts the caller's row number before editCell receives
			// it, and the boolean result of editCell is returned.
			retour = new WDBooleen(colonne.editCell(DataConverter.toZeroBased(p_nRow), lColonne));
		} finally {
			contexte.fermer();
		}
		return retour;
	}
	
	/**
	 * Désactive le filtre de la table, à partir d'une colonne ou de la table elle-même.
	 */
	public static final void tableDesactiveFiltre(WDObjet p_phColonne)
	{
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(CHAINES[3], 12);
		try {
			// The argument may be a column or the table. It is first read as a column, and only
			// when that throws WDException is it resolved as a WDTable, so a column argument takes
			// precedence.
			WDTable tableSource = null;
			try {
				tableSource = getColumn(p_phColonne, 1).getTable();
			} catch (WDException p_e) {
				tableSource = getTypedObject(p_phColonne, 1, WDTable.class);
			}
			tableSource.cancelFilter();
		} finally {
			contexte.fermer();
		}
	}
	
	/**
	 * Active un filtre sur la colonne.
	 */
	public static final void tableActiveFiltre(WDObjet p_phColonne, int p_nOperateur, String p_sValeur)
	{
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(CHAINES[5], 12);
		try {
			ColonneTable colonne = getColumn(p_phColonne, 1);
			// The owning table applies the filter, given the column, operator and value; the
			// trailing true is fixed for every call from here.
			colonne.getTable().filter(colonne, p_nOperateur, p_sValeur, true);
		} finally {
			contexte.fermer();
		}
	}
	
	/**
	 * Indique si une saisie est en cours dans la table.
	 */
	public static final WDObjet tableSaisieEnCours(WDObjet p_table)
	{
		WDBooleen retour = null;
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(CHAINES[10], 12);
		try {
			WDTable tableSource = getTypedObject(p_table, 1, WDTable.class);
			// A negative editing column index is treated as no edit in progress, so any index of 0
			// or above gives true.
			retour = new WDBooleen(tableSource.getEditingColumnIndex()>=0);
		} finally {
			contexte.fermer();
		}
		return retour;
	}
	
	/**
	 * Affiche ou masque l'indicateur de chargement de la table.
	 */
	public static final void tableAjoutEnCours(WDObjet p_table, boolean p_bAjout)
	{
		// The setter and getter of tableAjoutEnCours use the same CHAINES entry for their context.
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(CHAINES[8], 12);
		try {
			WDTable tableSource = getTypedObject(p_table, 1, WDTable.class);
			tableSource.setLoadingViewVisible(p_bAjout);
		} finally {
			contexte.fermer();
		}
	}
	
	/**
	 * Indique si l'indicateur de chargement de la table est visible.
	 */
	public static final WDBooleen tableAjoutEnCours(WDObjet p_table)
	{
		WDBooleen retour = null;
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(CHAINES[8], 12);
		try {
			WDTable tableSource = getTypedObject(p_table, 1, WDTable.class);
			retour = new WDBooleen(tableSource.isLoadingViewVisible());
		} finally {
			contexte.fermer();
		}
		return retour;
	}
	
	/**
	 * Renvoie l'indice de la colonne en cours de saisie.
	 */
	public static final WDEntier4 colonneEnCours(WDObjet p_table)
	{
		WDEntier4 retour = null;
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(CHAINES[6], 12);
		try {
			WDTable tableSource = getTypedObject(p_table, 1, WDTable.class);
			// This is the same editing index that tableSaisieEnCours tests, converted by
			// toWLIndex, so the negative no-edit value also passes through that conversion.
			retour = new WDEntier4(DataConverter.toWLIndex(tableSource.getEditingColumnIndex()));
		} finally {
			contexte.fermer();
		}
		return retour;
	}
	
	public static final WDBooleen tableRafraichissementVisible(WDObjet p_table)
	{
		WDBooleen retour = null;
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(CHAINES[4], 12);
		try {
			WDTable tableSource = getTypedObject(p_table, 1, WDTable.class);
			// The table itself returns the WDBooleen, so no wrapping is done here.
			retour = tableSource._tableRafraichissementVisible();
		} finally {
			contexte.fermer();
		}
		return retour;
	}
	
	/**
	 * Counterpart of tableEnrouleTout; like it, this method is synchronized and opens its context
	 * with ouvrir.
	 */
	public static synchronized void tableDerouleTout(WDObjet p_table)
	{
		WDContexte contexte = ContexteGestionnaire.ouvrir(CHAINES[16]);
		try {
			getTypedObject(p_table, 1, WDTable.class).deroulerTout();
		} finally {
			contexte.fermer();
		}
	}
	
	/**
	 * The single-argument forms pass -1 as the break index to the two-argument versions.
	 */
	public static void tableEnroule(WDObjet p_table)
	{
		tableEnroule(p_table, -1);
	}
	
	public static void tableDeroule(WDObjet p_table)
	{
		tableDeroule(p_table, -1);
	}
	
	/**
	 * Décode une chaîne de la classe par un XOR cyclique sur 5 caractères.
	 */
	private static String decode(char[] p_tabCar)
	{
		// Each character is XORed in place with one of five keys chosen by its position modulo 5,
		// so the array passed in is overwritten; the resulting string is interned.
		int length = p_tabCar.length;
		for (int i = 0; i < length; i++) {
			int nCle;
			switch (i % 5) {
				case 0:
					nCle = 107;
					break;
				case 1:
					nCle = 95;
					break;
				case 2:
					nCle = 118;
					break;
				case 3:
					nCle = 101;
					break;
				default:
					nCle = 82;
			}
			p_tabCar[i] = (char) (p_tabCar[i] ^ nCle);
		}
		return new String(p_tabCar).intern();
	}
	
	/**
	 * Splits the literal into characters. A one-character literal also has its only character
	 * XORed with 0x52, so in decode that character ends up XORed with both 0x52 and the position-0
	 * key.
	 */
	private static char[] toKeyChars(String p_sChaine)
	{
		char[] tabCar = p_sChaine.toCharArray();
		if (tabCar.length == 1) {
			tabCar[0] ^= 0x52;
		}
		return tabCar;
	}
	
} // fin classe
