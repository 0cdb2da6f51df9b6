/*
 * Holds the name and type of an Android account, copied from an Account with null parts turned
 * into empty strings. They are exposed as the Nom and Type properties.
 */
package fr.pcsoft.wdjava.contact;

import android.accounts.Account;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * Type SourceContact : un compte du téléphone qui porte des contacts (nom et type de compte).
 */
public class WDContactSource extends WDObjetPOO {
	/**
	 * Never null: both fields start empty, and the constructor maps null to an empty string.
	 */
	String accountName = "";
	String accountType = "";

	public WDContactSource() {
	}

	public WDContactSource(Account account) {
		accountName = account.name != null ? account.name : "";
		accountType = account.type != null ? account.type : "";
	}

	public boolean isValeurNull() {
		// A source counts as null only when both its name and its type are empty.
		return accountName.isEmpty() && accountType.isEmpty();
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		switch (propriete) {
			case PROP_NOM:
				return new WDChaine(accountName);
			case PROP_TYPE:
				return new WDChaine(accountType);
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public String getNomType() {
		return "SourceContact";
	}
}
