/*
 * Describes one phone contact as two strings, a name and a number, and exposes them to the runtime
 * by lowercase name and by position, the same way as the other record types here. Unknown names
 * and positions from 2 upward go to the parent. Both project lookups return the single
 * GWDPTRESOR_MONEY instance.
 */
package com.SELTANO.tresor_money.wdgen;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.poo.WDClasse;
import fr.pcsoft.wdjava.core.poo.WDPropriete;
import fr.pcsoft.wdjava.core.poo.WDStructure;
import fr.pcsoft.wdjava.core.types.WDChaineU;

/**
 * Un contact du téléphone : nom affiché et numéro (rempli par Contactlistecharge).
 */
class GWDCSTUnContact extends WDStructure
{
		public WDObjet mWD_sNom = new WDChaineU();
		public WDObjet mWD_sNumTel = new WDChaineU();

	/**
	 * Constructeur
	 */
	public GWDCSTUnContact()
	{
		super();
	}

	@Override
	public WDProjet getProjet()
	{
		return GWDPTRESOR_MONEY.getInstance();
	}

	@Override
	public IWDEnsembleElement getEnsemble()
	{
		return GWDPTRESOR_MONEY.getInstance();
	}

	@Override
	protected WDObjet getMembreByName(String p_strProp)
	{
		// Keys are lowercase and compared case-sensitively, so "sNom" would miss and fall through
		// to the parent; callers must pass "snom".
		if (p_strProp.equals("snom"))
			return mWD_sNom;
		else if (p_strProp.equals("snumtel"))
			return mWD_sNumTel;
		else
			return super.getMembreByName(p_strProp);
	}

	@Override
	protected boolean getMembreByIndex(int p_nIndiceMembre, WDClasse.Membre p_dataMembre)
	{
		switch(p_nIndiceMembre)
		{
		// The descriptor marks both members serialisable and non-static, with no serialisation
		// name or mapping. It records the mixed-case name sNom, which differs from the lowercase
		// lookup key.
		case 0: p_dataMembre.m_refMembre = this.mWD_sNom; p_dataMembre.m_strNomMembre = "mWD_sNom"; p_dataMembre.m_bStatique = false; p_dataMembre.m_strNomMembreWL = "sNom"; p_dataMembre.m_bSerialisable = true; p_dataMembre.m_strNomSerialisation = null; p_dataMembre.m_strMapping = null; p_dataMembre.m_nOptCopie = 0; p_dataMembre.m_nOptCopieEltTableau = 0; p_dataMembre.m_bAssocie = false; return true;
		case 1: p_dataMembre.m_refMembre = this.mWD_sNumTel; p_dataMembre.m_strNomMembre = "mWD_sNumTel"; p_dataMembre.m_bStatique = false; p_dataMembre.m_strNomMembreWL = "sNumTel"; p_dataMembre.m_bSerialisable = true; p_dataMembre.m_strNomSerialisation = null; p_dataMembre.m_strMapping = null; p_dataMembre.m_nOptCopie = 0; p_dataMembre.m_nOptCopieEltTableau = 0; p_dataMembre.m_bAssocie = false; return true;
		default:
			// Position 4 is passed to the parent as 2, since this record's own members fill
			// positions 0 and 1.
			return super.getMembreByIndex(p_nIndiceMembre - 2, p_dataMembre);
		}
	}

	@Override
	protected WDPropriete getProprieteByName(String p_strProp)
	{
		return super.getProprieteByName(p_strProp);
	}

	@Override
	protected WDPropriete getProprieteByIndex(int p_nIndicePropriete)
	{
		return super.getProprieteByIndex(p_nIndicePropriete - 0);
	}

	@Override
	public int getModeContexteHF()
	{
		return 1;
	}
}
