/*
 * Copies values between a class's members and the items of an HfRecordContainer, in the direction
 * set by bFichierVersMemoire. Each member is matched to an item by its mapping if set, otherwise
 * by its member name, with a leading prefix removed. Members with a null reference or no matching
 * item are skipped.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.Visiteur;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.engine.HfRecordContainer;
import fr.pcsoft.wdjava.database.engine.ItemInfo;

class VisiteurBinderFichier
		implements
		Visiteur<WDClasse.Membre> {

	@Override
	public void visiter(WDClasse.Membre obj) {
		if (obj.m_refMembre != null) {
			String nom = (StringUtils
					.isEmpty(obj.m_strMapping) ? obj.m_strNomMembre
					: obj.m_strMapping);

			// Only a leading prefix is cut, so a name that holds the prefix elsewhere is looked up
			// unchanged.
			if (nom
					.startsWith(prefix))
				nom = nom.substring(prefix
						.length());

			ItemInfo itemInfo = fichier
					.findItemByName(nom);
			// When true, the item's value goes into the member; when false, the member's value
			// goes into the item. The item is cast to WDObjet to read or set its value.
			if (itemInfo != null)
				if (bFichierVersMemoire)
					obj.m_refMembre.setValeur(((WDObjet) itemInfo)
							.getValeur());
				else
					((WDObjet) itemInfo).setValeur(obj.m_refMembre
							.getValeur());
		}
	}

	VisiteurBinderFichier(WDClasse arg1,
			HfRecordContainer arg2, boolean arg3) {
		owner = arg1;
		fichier = arg2;
		bFichierVersMemoire = arg3;
	}

	// Decodes an obfuscated string constant.
	private static String xorString(String val) {
		char[] cle = new char[] { 9, 9, 33, 99, 85 };
		char[] szRes = val.toCharArray();
		if(szRes.length == 1)
			szRes[0] ^= 85;
		for(int i = 0, n = szRes.length; n > i; i++)
			szRes[i] ^= cle[i % 5];
		return new String(szRes).intern();
	}

	private static final String prefix = xorString("");

	final WDClasse owner;

	final HfRecordContainer fichier;

	final boolean bFichierVersMemoire;
}
