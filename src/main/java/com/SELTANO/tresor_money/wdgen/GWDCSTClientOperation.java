/*
 * Describes a two-member record for the operation in progress, a 4-byte integer and a phone
 * string, and exposes them to the runtime by lowercase name and by position. Unknown names and
 * positions from 2 upward are delegated to the parent. The project and element set both resolve to
 * the single GWDPTRESOR_MONEY instance.
 */
package com.SELTANO.tresor_money.wdgen;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.poo.WDClasse;
import fr.pcsoft.wdjava.core.poo.WDPropriete;
import fr.pcsoft.wdjava.core.poo.WDStructure;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Le bénéficiaire de l'opération en cours : numéro aléatoire de l'opération et téléphone principal.
 */
class GWDCSTClientOperation extends WDStructure
{
		/**
		 * WDEntier4 holds a 4-byte integer, so the operation number is bounded by that range,
		 * unlike the phone, which is kept as a string.
		 */
		public WDObjet mWD_NumAleatoire = new WDEntier4();
		public WDObjet mWD_TelPrincipal = new WDChaineU();

	/**
	 * Constructeur
	 */
	public GWDCSTClientOperation()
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
		// Exact, case-sensitive match on lowercase keys. "NumAleatoire" as written in the
		// descriptor would not be found here and would reach the parent instead.
		if (p_strProp.equals("numaleatoire"))
			return mWD_NumAleatoire;
		else if (p_strProp.equals("telprincipal"))
			return mWD_TelPrincipal;
		else
			return super.getMembreByName(p_strProp);
	}

	@Override
	protected boolean getMembreByIndex(int p_nIndiceMembre, WDClasse.Membre p_dataMembre)
	{
		switch(p_nIndiceMembre)
		{
		case 0: p_dataMembre.m_refMembre = this.mWD_NumAleatoire; p_dataMembre.m_strNomMembre = "mWD_NumAleatoire"; p_dataMembre.m_bStatique = false; p_dataMembre.m_strNomMembreWL = "NumAleatoire"; p_dataMembre.m_bSerialisable = true; p_dataMembre.m_strNomSerialisation = null; p_dataMembre.m_strMapping = null; p_dataMembre.m_nOptCopie = 0; p_dataMembre.m_nOptCopieEltTableau = 0; p_dataMembre.m_bAssocie = false; return true;
		case 1: p_dataMembre.m_refMembre = this.mWD_TelPrincipal; p_dataMembre.m_strNomMembre = "mWD_TelPrincipal"; p_dataMembre.m_bStatique = false; p_dataMembre.m_strNomMembreWL = "TelPrincipal"; p_dataMembre.m_bSerialisable = true; p_dataMembre.m_strNomSerialisation = null; p_dataMembre.m_strMapping = null; p_dataMembre.m_nOptCopie = 0; p_dataMembre.m_nOptCopieEltTableau = 0; p_dataMembre.m_bAssocie = false; return true;
		default:
			// Own members occupy positions 0 and 1, so for position 2 the parent is asked for its
			// position 0.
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
