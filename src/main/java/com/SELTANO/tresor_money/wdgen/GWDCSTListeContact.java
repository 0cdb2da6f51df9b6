package com.SELTANO.tresor_money.wdgen;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.poo.WDClasse;
import fr.pcsoft.wdjava.core.poo.WDPropriete;
import fr.pcsoft.wdjava.core.poo.WDStructure;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

/**
 * Structure wrapping a single dynamic list of CSTUnContact, filled by Contactlistecharge.
 */
class GWDCSTListeContact extends WDStructure
{
		/**
		 * tabLaListe est un Tableau de CSTUnContact
		 */
		public WDObjet mWD_tabLaListe = new WDTableauSimple(1, new int[] {0}, 0, new IWDAllocateur(){public WDObjet creerInstance() { return new GWDCSTUnContact(); }public Class getClasseWD() { return GWDCSTUnContact.class; }public int getTypeWL() { return 36; }public boolean isDynamique() { return false; }});
	
	/**
	 * Constructeur
	 */
	public GWDCSTListeContact()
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
		// Member lookup compares against a lowercase name, so callers must pass the name already
		// lowercased.
		if (p_strProp.equals("tablaliste"))
			return mWD_tabLaListe;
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
		case 0: p_dataMembre.m_refMembre = this.mWD_tabLaListe; p_dataMembre.m_strNomMembre = "mWD_tabLaListe"; p_dataMembre.m_bStatique = false; p_dataMembre.m_strNomMembreWL = "tabLaListe"; p_dataMembre.m_bSerialisable = true; p_dataMembre.m_strNomSerialisation = null; p_dataMembre.m_strMapping = null; p_dataMembre.m_nOptCopie = 0; p_dataMembre.m_nOptCopieEltTableau = 0; p_dataMembre.m_bAssocie = false; return true;
		default:
			// Index 0 is this structure's only member; higher indexes are shifted down by one
			// before going to the parent.
			return super.getMembreByIndex(p_nIndiceMembre - 1, p_dataMembre);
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
		// No own properties, so the index is passed unchanged.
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
