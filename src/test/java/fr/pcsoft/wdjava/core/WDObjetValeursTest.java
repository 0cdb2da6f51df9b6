/*
 * Each test builds its own WD values and asserts what runtime operations give back. Errors are
 * checked through the thrown WDException and, in places, through the runtime's last-error record.
 * STCompte and tableauDeComptes supply a structure type and an array that creates its elements,
 * both used by structuresParNom.
 */
package fr.pcsoft.wdjava.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.WDParcoursFactory;
import fr.pcsoft.wdjava.core.poo.WDClasse;
import fr.pcsoft.wdjava.core.poo.WDStructure;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.types.collection.WDFile;
import fr.pcsoft.wdjava.core.types.collection.WDSerie;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauAssociatif;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.numerique.NumeriqueUtils;

import org.junit.Test;

/**
 * Règles de valeur du runtime : comparaisons, conversions, concaténation et calcul, tableaux, membres de structure
 * par nom, erreurs WLanguage.
 */
public class WDObjetValeursTest {

	/** Structure écrite comme le code généré (membres nommés en minuscules, indexés à partir de 0). */
	public static class STCompte extends WDStructure {
		public WDObjet mWD_sNomCompte = new WDChaineU();
		public WDObjet mWD_Solde = new WDEntier4();

		@Override
		protected WDObjet getMembreByName(String nom) {
			// Only lower-case names are matched, yet the lookups in structuresParNom pass
			// sNomCompte and SOLDE and succeed, so the name arrives here already lowered.
			if (nom.equals("snomcompte")) {
				return mWD_sNomCompte;
			} else if (nom.equals("solde")) {
				return mWD_Solde;
			}
			return super.getMembreByName(nom);
		}

		@Override
		protected boolean getMembreByIndex(int indice, WDClasse.Membre membre) {
			// Indices 0 and 1 are this structure's own members; higher indices are shifted down by
			// 2 and passed to the base class, so it sees its own members from 0.
			switch (indice) {
			case 0:
				// Each case fills in the member reference, its Java field name and its WLanguage
				// name.
				membre.m_refMembre = mWD_sNomCompte;
				membre.m_strNomMembre = "mWD_sNomCompte";
				membre.m_strNomMembreWL = "sNomCompte";
				return true;
			case 1:
				membre.m_refMembre = mWD_Solde;
				membre.m_strNomMembre = "mWD_Solde";
				membre.m_strNomMembreWL = "Solde";
				return true;
			default:
				return super.getMembreByIndex(indice - 2, membre);
			}
		}
	}

	/**
	 * Builds a one-dimension array of size 0 whose allocator creates an STCompte for every new
	 * element.
	 */
	private static WDTableauSimple tableauDeComptes() {
		return new WDTableauSimple(1, new int[] {0}, 0, new IWDAllocateur() {
			public WDObjet creerInstance() {
				return new STCompte();
			}

			public Class getClasseWD() {
				return STCompte.class;
			}

			public int getTypeWL() {
				return 36;
			}

			public boolean isDynamique() {
				return false;
			}
		});
	}

	@Test
	public void comparaisonsEntreTypes() {
		// une chaîne qui se lit comme un nombre se compare numériquement à un nombre
		assertTrue(new WDChaineU("1333").opEgal(1333, 0));
		// The string 10 on the right is read as a number, so 5 < 10 holds even though text order
		// would put 10 before 5.
		assertTrue(new WDEntier4(5).opInf("10"));
		// The same rule applies with the string on the left: 10 > 9.5.
		assertTrue(new WDChaineU("10").opSup(new WDReel(9.5)));
		// sinon comparaison de texte, stricte avec l'option 0, souple (casse, accents) sinon
		assertFalse(new WDChaineU("abc").opEgal("ABC", 0));
		assertTrue(new WDChaineU("Été").opEgal("ete", 1));
		assertTrue(new WDChaineU("abc").opInf("abd"));
		assertTrue(new WDChaineU("").opEgal("", 0));
		// booléens : Vrai = 1
		assertTrue(new WDBooleen(true).opEgal(1, 0));
		assertTrue(new WDBooleen(false).opEgal(false, 0));
		// An integer and a real holding the same value compare equal.
		assertTrue(new WDEntier4(2).opEgal(new WDReel(2.0), 0));
		assertTrue(new WDEntier4(3).opDiff(4));
	}

	@Test
	public void concatenationEtCalcul() {
		// le type de l'opérande gauche décide : chaîne = concaténation, nombre = calcul
		assertEquals("N° 5 Frs", new WDChaineU("N° ").opPlus(new WDEntier4(5)).opPlus(" Frs").getString());
		// The left operand is an integer, so the string 3 is converted and added: 2 + 3 = 5.
		assertEquals(5, new WDEntier4(2).opPlus("3").getInt());
		assertEquals(2.5, new WDEntier4(2).opPlus(new WDReel(0.5)).getDouble(), 0);
		// Dividing integers gives a real: 7 / 2 = 3.5, not 3.
		assertEquals(3.5, new WDEntier4(7).opDiv(2).getDouble(), 0);
		assertEquals(1, new WDEntier4(7).opMod(3).getInt());
		// 0x0F AND 6 is 0b1111 & 0b0110 = 0b0110 = 6.
		assertEquals(6, new WDEntier4(0x0F).opEtBinaire(6).getInt());
		// décalage à droite d'un entier sur 4 octets : sur 32 bits
		assertEquals(0x7FFFFFFC, new WDEntier4(-8).opDecalageBinaireDroite(1).getLong());
		WDObjet compteur = new WDEntier4(1);
		compteur.opInc();
		assertEquals(2, compteur.getInt());
		try {
			new WDEntier4(1).opDiv(0);
			fail();
		} catch (WDException e) {
			// Division by zero raises WDException, and that same exception object is stored as the
			// last error.
			assertSame(e, WDErreurManager.getDerniereErreur());
		}
	}

	@Test
	public void conversions() {
		// Conversion reads the leading digits and stops at the first other character: 12abc gives
		// 12.
		assertEquals(12, new WDChaineU("12abc").getInt());
		// A comma is accepted as the decimal separator.
		assertEquals(3.5, new WDChaineU("3,5").getDouble(), 0);
		// Reals are printed without a trailing .0 and with a dot as the separator.
		assertEquals("2", new WDReel(2.0).getString());
		assertEquals("0.25", new WDReel(0.25).getString());
		// The string 0 is false, while non-numeric text such as oui is true.
		assertFalse(new WDChaineU("0").getBoolean());
		assertTrue(new WDChaineU("oui").getBoolean());
		assertEquals("1", new WDBooleen(true).getString());
		WDObjet n = new WDEntier4();
		// Surrounding spaces are ignored when a string is assigned to an integer.
		n.setValeur(new WDChaineU(" 42 "));
		assertEquals(42, n.getInt());
		WDObjet buffer = new WDBuffer();
		buffer.setValeur("AB");
		assertEquals(2, buffer.getDonneeBinaire().length);
		// Positions start at 1: character 2 of ABC is B, and asking for more characters than
		// remain returns only what is left.
		assertEquals("B", new WDChaineU("ABC").extraireChaine(2).getString());
		assertEquals("BC", new WDChaineU("ABC").extraireSousChaine(2, 5).getString());
		// date + n jours, date - date = nombre de jours
		assertEquals("20240201", new WDDate("20240131").opPlus(1).getString());
		assertEquals(29, new WDDate("20240301").opMoins(new WDDate("20240201")).getInt());
		// format de NumériqueVersChaîne employé par l'application
		assertEquals("1 234 568", NumeriqueUtils.formater(1234567.6, "5.0fs"));
		assertEquals("  150", NumeriqueUtils.formater(150, "5.0fs"));
	}

	@Test
	public void tableauxEtParcours() {
		WDTableauSimple tab = new WDTableauSimple(1, new int[] {0}, 0, 8);
		tab.ajouter(new WDEntier4(10));
		tab.ajouter(new WDChaineU("20"));
		// Assigning a series replaces the whole content, so 10 and 20 are gone and 1, 2, 3 remain.
		tab.setValeur(new WDSerie(new WDEntier4(1), new WDEntier4(2), new WDEntier4(3)));
		assertEquals(3, tab.getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
		// Removing index 1 shifts the rest down, so 2 is now at index 1.
		tab.supprimer(1);
		assertEquals(2, tab.get(1).getInt());
		int somme = 0;
		IWDParcours parcours = WDParcoursFactory.pourTout(tab, null, null, null, null, 0, 2);
		while (parcours.testParcours()) {
			somme += parcours.getVariableParcours().getInt();
		}
		parcours.finParcours();
		// The remaining elements 2 and 3 sum to 5.
		assertEquals(5, somme);
		try {
			// Only indices 1 and 2 remain, so reading index 3 raises WDException.
			tab.get(3);
			fail();
		} catch (WDException e) {
			// indice hors limites
		}

		WDTableauAssociatif assoc = new WDTableauAssociatif(0, new WDChaineU(""), 16, 0, 8);
		// get on a missing key creates the entry, so assigning through it adds A, then b.
		assoc.get("A").setValeur(1);
		assoc.get("b").setValeur(assoc.get("A").opPlus(1));
		assertEquals(2, assoc.get(new WDChaineU("b")).getInt());
		// Two distinct keys give two elements.
		assertEquals(2, assoc.getNbElementTotal());

		// une ligne d'un tableau à deux dimensions copiée dans un tableau à une dimension : les éléments de la ligne
		WDTableauSimple grille = new WDTableauSimple(2, new int[] {2, 3}, 0, 8);
		grille.get(2, 3).setValeur(23);
		WDTableauSimple ligne = new WDTableauSimple(1, new int[] {0}, 0, 8);
		// get(2) with a single index gives the second row; assigning it copies its 3 cells, the
		// last of which holds 23.
		ligne.setValeur(grille.get(2));
		assertEquals(3, ligne.getNbElementTotal());
		assertEquals(23, ligne.get(3).getInt());

		// copie d'une file : mêmes éléments, dans le même ordre
		WDFile file = new WDFile(8);
		file.addElement(new WDEntier4(1));
		file.addElement(new WDEntier4(2));
		WDFile copie = new WDFile(8);
		copie.setValeur(file);
		// retirer takes from the front, so the copy keeps insertion order and 1 comes out first.
		assertEquals(1, copie.retirer().getInt());
	}

	@Test
	public void structuresParNom() {
		WDTableauSimple comptes = tableauDeComptes();
		// Each inner series fills one STCompte member by member, in index order: name, then
		// balance.
		comptes.setValeur(new WDSerie(new WDSerie(new WDChaineU("Courant"), new WDEntier4(1500)),
				new WDSerie(new WDChaineU("Epargne"), new WDEntier4(300))));
		// accès par nom (sans tenir compte de la casse) au travers de la référence à l'instance
		assertEquals("Epargne", comptes.get(2).get("sNomCompte").getString());
		assertTrue(comptes.get(1).get("SOLDE").opEgal(1500, 0));
		// checkType returns non-null because the element is an STCompte.
		assertTrue(comptes.get(1).checkType(STCompte.class) != null);

		// parcours : l'élément courant est celui du tableau (modifiable)
		IWDParcours parcours = WDParcoursFactory.pourTout(comptes, WDParcoursFactory.creerVariableParcours(comptes), null, null, null, 0, 2);
		while (parcours.testParcours()) {
			parcours.getVariableParcours().get("Solde").setValeur(parcours.getVariableParcours().get("Solde").opPlus(1));
		}
		parcours.finParcours();
		assertEquals(301, comptes.get(2).get("Solde").getInt());

		// dans un POUR TOUT, tableau.membre désigne le membre de l'élément parcouru ; hors parcours, le tableau n'a pas ce membre
		StringBuilder noms = new StringBuilder();
		for (parcours = WDParcoursFactory.pourTout(comptes, WDParcoursFactory.creerVariableParcours(comptes), null, null, null, 0, 2); parcours.testParcours();) {
			// Inside the loop, a member lookup on the array resolves to the current element,
			// giving Courant and then Epargne.
			noms.append(comptes.get("sNomCompte").getString());
		}
		parcours.finParcours();
		assertEquals("CourantEpargne", noms.toString());
		// Outside a traversal the same lookup finds nothing and returns null.
		assertNull(comptes.getElement("sNomCompte", false));

		// copie d'une structure dans une autre : membre à membre
		STCompte copie = new STCompte();
		copie.setValeur(comptes.get(1));
		assertEquals("Courant", copie.get("sNomCompte").getString());
		try {
			copie.get("inconnu");
			fail();
		} catch (WDException e) {
			// membre inexistant
		}
	}

	@Test
	public void erreursWLanguage() {
		try {
			// The message and its detail are joined by a line break in the exception message.
			WDErreurManager.declencherErreurs("Échec", "détail");
			fail();
		} catch (WDException e) {
			assertEquals("Échec\ndétail", e.getMessage());
		}
		try {
			// Reading a string from the shared unallocated reference raises WDException.
			WDVarNonAllouee.ref.getString();
			fail();
		} catch (WDException e) {
			// variable non allouée
		}
		try {
			// An integer has no members, so member access raises WDException and records it as the
			// last error, as division by zero does.
			new WDEntier4(1).get("membre");
			fail();
		} catch (WDException e) {
			assertSame(e, WDErreurManager.getDerniereErreur());
		}
	}
}
