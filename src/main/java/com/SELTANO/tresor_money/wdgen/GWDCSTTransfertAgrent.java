package com.SELTANO.tresor_money.wdgen;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.poo.WDClasse;
import fr.pcsoft.wdjava.core.poo.WDPropriete;
import fr.pcsoft.wdjava.core.poo.WDStructure;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Structure holding two integer members; its members are exposed to the runtime by name and by
 * index in declaration order.
 */
class GWDCSTTransfertAgrent extends WDStructure
{
		/**
		 * nNumAleatoire est un entier
		 */
		public WDObjet mWD_nNumAleatoire = new WDEntier4();
		/**
		 * nMontanTransfert est un entier
		 */
		public WDObjet mWD_nMontanTransfert = new WDEntier4();
	
	/**
	 * Constructeur
	 */
	public GWDCSTTransfertAgrent()
	{
		super();
	}
	
	/**
	 * Récupération de l'instance de l'élément
	 *
	 * @return l'instance de l'élément
	 */
	@Override
	public WDProjet getProjet()
	{
		return GWDPTRESOR_MONEY.getInstance();
	}
		
	/**
	 * Récupération de l'ensemble parent
	 *
	 * @return l'ensemble parent.
	 */
	@Override
	public IWDEnsembleElement getEnsemble()
	{
		return GWDPTRESOR_MONEY.getInstance();
	}
		
	/**
	 * Récupération d'un membre de l'objet par son nom
	 *
	 * @param p_strProp : Nom du membre
	 * @return Membre de l'objet
	 */
	@Override
	protected WDObjet getMembreByName(String p_strProp)
	{
		// Names are matched in lowercase only; a mixed-case name falls through to the parent
		// lookup.
		if (p_strProp.equals("nnumaleatoire"))
			return mWD_nNumAleatoire;
		else if (p_strProp.equals("nmontantransfert"))
			return mWD_nMontanTransfert;
		else
			return super.getMembreByName(p_strProp);
	}
	
	/**
	 * Récupération d'un membre de l'objet par son index
	 *
	 * @param p_nIndiceMembre : Indice du membre
	 * @param p_dataMembre : Structure de données devant contenir les informations sur le membres
	 * @return Vrai si le membre a été trouvé
	 */
	@Override
	protected boolean getMembreByIndex(int p_nIndiceMembre, WDClasse.Membre p_dataMembre)
	{
		switch(p_nIndiceMembre)
		{
		// Indexes 0 and 1 map to the two members in declaration order; reordering fields requires
		// renumbering here and the shift below.
		case 0: p_dataMembre.m_refMembre = this.mWD_nNumAleatoire; p_dataMembre.m_strNomMembre = "mWD_nNumAleatoire"; p_dataMembre.m_bStatique = false; p_dataMembre.m_strNomMembreWL = "nNumAleatoire"; p_dataMembre.m_bSerialisable = true; p_dataMembre.m_strNomSerialisation = null; p_dataMembre.m_strMapping = null; p_dataMembre.m_nOptCopie = 0; p_dataMembre.m_nOptCopieEltTableau = 0; p_dataMembre.m_bAssocie = false; return true;
		case 1: p_dataMembre.m_refMembre = this.mWD_nMontanTransfert; p_dataMembre.m_strNomMembre = "mWD_nMontanTransfert"; p_dataMembre.m_bStatique = false; p_dataMembre.m_strNomMembreWL = "nMontanTransfert"; p_dataMembre.m_bSerialisable = true; p_dataMembre.m_strNomSerialisation = null; p_dataMembre.m_strMapping = null; p_dataMembre.m_nOptCopie = 0; p_dataMembre.m_nOptCopieEltTableau = 0; p_dataMembre.m_bAssocie = false; return true;
		default:
			// Subtracting 2, the member count, lets the parent number its own members from zero.
			return super.getMembreByIndex(p_nIndiceMembre - 2, p_dataMembre);
		}
	}
	
	/**
	 * Récupération d'une propriété de l'objet par son nom
	 *
	 * @param p_strProp : Nom de la propriété
	 * @return Propriété de l'objet
	 */
	@Override
	protected WDPropriete getProprieteByName(String p_strProp)
	{
		return super.getProprieteByName(p_strProp);
	}
	
	/**
	 * Récupération d'une propriété de l'objet par son index
	 *
	 * @param p_nIndicePropriete : Indice de la propriété
	 * @return Propriété de l'objet
	 */
	@Override
	protected WDPropriete getProprieteByIndex(int p_nIndicePropriete)
	{
		return super.getProprieteByIndex(p_nIndicePropriete - 0);
	}
	
	/**
	 * Récupération du mode contexte HF
	 *
	 * @return 1
	 */
	@Override
	public int getModeContexteHF()
	{
		return 1;
	}
}
