/*
 * Defines a record of six values, three Unicode strings and three four-byte integers, that the
 * framework's generic structure code reaches by name or by position rather than by direct field
 * access. Both lookups draw names from a table decoded once when the class loads, and both hand
 * back the field objects themselves, so writes through either path change this instance. Unknown
 * names and positions past the six own members go to WDStructure. The project and owning set both
 * come from the GWDPWDAndroid_WDL singleton.
 */
package fr.pcsoft.wdandroid_wdl.wdgen;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.poo.WDClasse;
import fr.pcsoft.wdjava.core.poo.WDPropriete;
import fr.pcsoft.wdjava.core.poo.WDStructure;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;

class GWDCSTInfoCP extends WDStructure
{
	/**
	 * Static initialisation runs every entry through toXorChars and then decodeString, so the
	 * table is ready before any lookup. Table order does not follow field order: nomIso2 is
	 * matched by name against entry 15, while index access reports entries 2 and 0 for it.
	 */
	private static final String[] memberNames = {decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars(""))};
 	public WDObjet mWD_nomIso2 = new WDChaineU();
 	public WDObjet mWD_regExpSaisie = new WDChaineU();
 	public WDObjet mWD_regExpSortie = new WDChaineU();
 	public WDObjet mWD_nbChiffre = new WDEntier4();
 	public WDObjet mWD_IdsErreur = new WDEntier4();
 	public WDObjet mWD_option = new WDEntier4();

 	@Override
 	protected WDObjet getMembreByName(String pName)
 	{
 		WDObjet wdResult = null;

 		// Names are tested in a fixed order and the first equal entry wins. A null name throws
 		// NullPointerException from equals, and a name matching none of the six is resolved by the
 		// parent structure.
 		if (pName.equals(memberNames[15]))
 		{
 			wdResult = mWD_nomIso2;
 		}
 		else if (pName.equals(memberNames[13]))
 		{
 			wdResult = mWD_regExpSaisie;
 		}
 		else if (pName.equals(memberNames[14]))
 		{
 			wdResult = mWD_regExpSortie;
 		}
 		else if (pName.equals(memberNames[16]))
 		{
 			wdResult = mWD_nbChiffre;
 		}
 		else if (pName.equals(memberNames[12]))
 		{
 			wdResult = mWD_IdsErreur;
 		}
 		else if (pName.equals(memberNames[7]))
 		{
 			wdResult = mWD_option;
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
 		// Positions 0 to 5 describe the fields in declaration order. Each case marks its member as
 		// non-static and serialisable, with no serialisation name, no mapping, copy options 0 and
 		// not associated, and reports true.
 		switch(idx)
 		{
 			case 0 : {
 				membre.m_refMembre = mWD_nomIso2;
 				membre.m_strNomMembre = memberNames[2];
 				membre.m_bStatique = false;
 				membre.m_strNomMembreWL = memberNames[0];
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
 				membre.m_refMembre = mWD_regExpSaisie;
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
 			case 2 : {
 				membre.m_refMembre = mWD_regExpSortie;
 				membre.m_strNomMembre = memberNames[8];
 				membre.m_bStatique = false;
 				membre.m_strNomMembreWL = memberNames[10];
 				membre.m_bSerialisable = true;
 				membre.m_strNomSerialisation = null;
 				membre.m_strMapping = null;
 				membre.m_nOptCopie = 0;
 				membre.m_nOptCopieEltTableau = 0;
 				membre.m_bAssocie = false;
 				wdResult = true;
 				break;
 			}
 			case 3 : {
 				membre.m_refMembre = mWD_nbChiffre;
 				membre.m_strNomMembre = memberNames[1];
 				membre.m_bStatique = false;
 				membre.m_strNomMembreWL = memberNames[9];
 				membre.m_bSerialisable = true;
 				membre.m_strNomSerialisation = null;
 				membre.m_strMapping = null;
 				membre.m_nOptCopie = 0;
 				membre.m_nOptCopieEltTableau = 0;
 				membre.m_bAssocie = false;
 				wdResult = true;
 				break;
 			}
 			case 4 : {
 				membre.m_refMembre = mWD_IdsErreur;
 				membre.m_strNomMembre = memberNames[11];
 				membre.m_bStatique = false;
 				membre.m_strNomMembreWL = memberNames[4];
 				membre.m_bSerialisable = true;
 				membre.m_strNomSerialisation = null;
 				membre.m_strMapping = null;
 				membre.m_nOptCopie = 0;
 				membre.m_nOptCopieEltTableau = 0;
 				membre.m_bAssocie = false;
 				wdResult = true;
 				break;
 			}
 			case 5 : {
 				membre.m_refMembre = mWD_option;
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
 			default : {
 				// Own members take the first six positions, so the parent sees the index shifted
 				// down: idx 8 becomes parent index 2, and a negative idx such as -1 also lands
 				// here and is passed on as -7.
 				wdResult = super.getMembreByIndex(index-6, membre);
 			}
 		}
 		return wdResult;
 	}

 	public GWDCSTInfoCP()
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
        // Adding 0 means no own properties come before the parent's, so property indexes pass
        // through unchanged, unlike member indexes, which shift by six.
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
 			// The key depends only on the position modulo 5, so the character at position 7 uses
 			// key 75. Because XOR undoes itself, running the same array through twice restores it.
 			switch (i % 5)
 			{
 				case 0 : key = 14; break;
 				case 1 : key = 8; break;
 				case 2 : key = 75; break;
 				case 3 : key = 67; break;
 				default : key = 9; break;
 			}
 			chars[i] = (char) (chars[i] ^ key);
 		}
 		// The array is changed in place. Interning returns the shared canonical String, so equal
 		// decoded names are the same object.
 		return new String(chars).intern();
 	}

 	private static char[] toXorChars(String s)
 	{
 		char[] chars = s.toCharArray();
 		// Only one-character strings get this extra XOR with 9. decodeString then applies key 14
 		// at position 0, so the net change to that character is XOR with 7 (9 ^ 14).
 		if (chars.length == 1)
 		{
 			chars[0] ^= 9;
 		}
 		return chars;
 	}

 }
