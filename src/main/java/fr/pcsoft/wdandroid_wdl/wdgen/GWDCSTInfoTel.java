/*
 * Defines a record of three Unicode string values that the framework's generic structure code
 * reaches by name or by position. Both paths return the field objects themselves, using a name
 * table decoded when the class loads. Unknown names and positions past three go to WDStructure,
 * and the project and owning set come from the GWDPWDAndroid_WDL singleton.
 */
package fr.pcsoft.wdandroid_wdl.wdgen;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.poo.WDClasse;
import fr.pcsoft.wdjava.core.poo.WDPropriete;
import fr.pcsoft.wdjava.core.poo.WDStructure;
import fr.pcsoft.wdjava.core.types.WDChaineU;

class GWDCSTInfoTel extends WDStructure
{
	/**
	 * Decoded once at class load with this class's own keys. Entry order differs from field order:
	 * nomIso2 matches entry 2 by name, but index access reports entries 4 and 8 for it.
	 */
	private static final String[] memberNames = {decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars(""))};
 	public WDObjet mWD_nomIso2 = new WDChaineU();
 	public WDObjet mWD_avecPrefixe = new WDChaineU();
 	public WDObjet mWD_sansPrefixe = new WDChaineU();

 	@Override
 	protected WDObjet getMembreByName(String pName)
 	{
 		WDObjet wdResult = null;

 		// The first equal entry wins. A null name throws NullPointerException, and any other
 		// unmatched name goes to the parent.
 		if (pName.equals(memberNames[2]))
 		{
 			wdResult = mWD_nomIso2;
 		}
 		else if (pName.equals(memberNames[0]))
 		{
 			wdResult = mWD_avecPrefixe;
 		}
 		else if (pName.equals(memberNames[1]))
 		{
 			wdResult = mWD_sansPrefixe;
 		}
 		else
 		{
 			wdResult = super.getMembreByName(pName);
 		}

 		return wdResult; //NOSONAR
 	}


 	@Override
 	protected boolean getMembreByIndex(int idx, WDClasse.Membre membre)
 	{
 		boolean wdResult = false;
 		int index = idx;
 		switch(idx)
 		{
 			case 0 : {
 				membre.m_refMembre = mWD_nomIso2;
 				membre.m_strNomMembre = memberNames[4];
 				membre.m_bStatique = false;
 				membre.m_strNomMembreWL = memberNames[8];
 				membre.m_bSerialisable = true;
 				membre.m_strNomSerialisation = null;
 				membre.m_strMapping = null;
 				membre.m_nOptCopie = 0;
 				membre.m_nOptCopieEltTableau = 0;
 				membre.m_bAssocie = false;
 				wdResult = true;
 				break;
 			}
 			case 1 : {
 				membre.m_refMembre = mWD_avecPrefixe;
 				membre.m_strNomMembre = memberNames[5];
 				membre.m_bStatique = false;
 				membre.m_strNomMembreWL = memberNames[7];
 				membre.m_bSerialisable = true;
 				membre.m_strNomSerialisation = null;
 				membre.m_strMapping = null;
 				membre.m_nOptCopie = 0;
 				membre.m_nOptCopieEltTableau = 0;
 				membre.m_bAssocie = false;
 				wdResult = true;
 				break;
 			}
 			case 2 : {
 				membre.m_refMembre = mWD_sansPrefixe;
 				membre.m_strNomMembre = memberNames[6];
 				membre.m_bStatique = false;
 				membre.m_strNomMembreWL = memberNames[3];
 				membre.m_bSerialisable = true;
 				membre.m_strNomSerialisation = null;
 				membre.m_strMapping = null;
 				membre.m_nOptCopie = 0;
 				membre.m_nOptCopieEltTableau = 0;
 				membre.m_bAssocie = false;
 				wdResult = true;
 				break;
 			}
 			default : {
 				// Own members fill positions 0 to 2, so idx 5 reaches the parent as index 2.
 				wdResult = super.getMembreByIndex(index-3, membre);
 			}
 		}
 		return wdResult;
 	}

 	public GWDCSTInfoTel()
 	{
 	}

 	
 	  @Override
 	  public int getModeContexteHF()
    {
    return 1;
    }
 	@Override
 	public WDProjet getProjet()
 	{
 		return GWDPWDAndroid_WDL.getInstance();
 	}

    @Override
    protected WDPropriete getProprieteByIndex(int idx)
    {
        // Property indexes pass through unshifted, since +0 adds no offset for own properties.
        return super.getProprieteByIndex(idx +0);
    }

 	@Override
 	public IWDEnsembleElement getEnsemble()
 	{
 		return GWDPWDAndroid_WDL.getInstance();
 	}
 	@Override
 	protected WDPropriete getProprieteByName(String strName)
 	{
 		return super.getProprieteByName(strName);
 	}

 	// XORs each character with a key cycling over five values
 	private static String decodeString(char[] chars)
 	{
 		int length = chars.length;
 		for (int i = 0; i < length; i++)
 		{
 			int key;
 			// The keys differ from GWDCSTInfoCP's, so each class decodes only its own table. For
 			// example, position 6 (6 % 5 = 1) uses key 40.
 			switch (i % 5)
 			{
 				case 0 : key = 88; break;
 				case 1 : key = 40; break;
 				case 2 : key = 5; break;
 				case 3 : key = 84; break;
 				default : key = 50; break;
 			}
 			chars[i] = (char) (chars[i] ^ key);
 		}
 		return new String(chars).intern();
 	}

 	private static char[] toXorChars(String s)
 	{
 		char[] chars = s.toCharArray();
 		if (chars.length == 1)
 		{
 			// A one-character string is XORed with 0x32 (50) here and with 88 at position 0 in
 			// decodeString, a net XOR with 106.
 			chars[0] ^= 0x32;
 		}
 		return chars;
 	}

 }
