/*
 * Pairs each contacts action with a fixed request code and derives a broadcast action name from
 * the enum constant.
 */
package fr.pcsoft.wdjava.contact;

import android.content.Intent;

/**
 * Action demandée à l'application de contacts du téléphone, avec le code de requête de son résultat.
 */
public enum ContactEditAction {
	EDIT(Intent.ACTION_EDIT, 4105),
	CREATE(Intent.ACTION_INSERT, 4106),
	SELECT(Intent.ACTION_PICK, 4107);

	private final String intentAction;
	private final int requestCode;

	ContactEditAction(String intentAction, int requestCode) {
		this.intentAction = intentAction;
		this.requestCode = requestCode;
	}

	public String getIntentAction() {
		return intentAction;
	}

	public int getRequestCode() {
		return requestCode;
	}

	/** Action de la diffusion qui rapporte le résultat de la requête. */
	public String getAction() {
		// For CREATE this gives "fr.pcsoft.wdjava.contact.ContactEditAction.CREATE", which is
		// distinct for each constant.
		return ContactEditAction.class.getName() + "." + name();
	}
}
