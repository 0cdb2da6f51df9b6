package fr.pcsoft.wdjava.core.poo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.WDObjet;

import org.junit.Test;

/**
 * La copie d'un objet a ses propres membres : changer un membre de la copie ne change pas l'original.
 */
public class VisiteurCloneTest
{
	/** Structure écrite comme le code généré : un objet dynamique non alloué et un membre pas encore créé. */
	public static class STFiche extends WDStructure
	{
		public WDObjet mWD_oSuivante = new WDInstanceDynamique(STFiche.class);
		public WDObjet mWD_xNote = null;

		@Override
		protected boolean getMembreByIndex(int indice, WDClasse.Membre membre)
		{
			switch (indice)
			{
			case 0:
				membre.m_refMembre = mWD_oSuivante;
				membre.m_strNomMembre = "mWD_oSuivante";
				return true;
			case 1:
				membre.m_refMembre = mWD_xNote;
				membre.m_strNomMembre = "mWD_xNote";
				return true;
			default:
				return super.getMembreByIndex(indice - 2, membre);
			}
		}
	}

	@Test
	public void allouerUnMembreDeLaCopieLaisseLOriginalNonAlloue()
	{
		final STFiche original = new STFiche();
		final STFiche copie = (STFiche) original.getClone();
		((Allocatable) copie.mWD_oSuivante).allouer();

		assertTrue(copie.mWD_oSuivante.isAllloue());
		assertFalse(original.mWD_oSuivante.isAllloue());
	}
}
