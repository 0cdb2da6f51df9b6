/*
 * Exposes a Facebook session to the language as an "fbSession" object whose four properties are
 * stored in a LoginOptions. getProp and setProp map each property to that object, and the
 * permission property goes through a PermissionCollection created when first needed.
 * grantedPermissions presents the same permissions as a java.util.List. setValeur and razVariable
 * replace the LoginOptions instead of changing it in place, and they drop the cached collection so
 * it is rebuilt around the new options.
 */
package fr.pcsoft.wdjava.facebook;

import fr.pcsoft.wdjava.api.WDAPIFacebook;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.annotations.LinkedApi;
import fr.pcsoft.wdjava.core.annotations.ModuleName;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;

@ModuleName(name = "fbSession")
@LinkedApi(api = WDAPIFacebook.class)
public class WDFBSession extends WDObjetPOO {

	/**
	 * Index 0 gives the type name returned by getNomType; index 1 is the message format for the
	 * error in getValeur.
	 */
	private static final String[] encodedStrings = {
		decode(toChars("")),
		decode(toChars(""))
	};

	public static final EWDPropriete[] PROPRIETES = new EWDPropriete[] {
		EWDPropriete.PROP_APPID, EWDPropriete.PROP_APPSECRET, EWDPropriete.PROP_EMAIL, EWDPropriete.PROP_PERMISSION
	};

	public final static ObjectAllocator<WDFBSession> CREATOR = new SessionFactory();

	/**
	 * Replaced by setValeur and razVariable, so a reference taken earlier through getData goes
	 * stale after those calls.
	 */
	LoginOptions data = new LoginOptions();
	/**
	 * Bound to the current data, so every method that replaces data must also null this field.
	 */
	private WDObjet sessionObjet = null;

	/** Les permissions demandées par la session (..Permission), tenues par ses options de connexion. */
	final java.util.List<String> grantedPermissions = new java.util.AbstractList<String>() {
		@Override
		public String get(int index) {
			// Checked against the combined count, so index 0 is the first read permission and
			// publish permissions follow after all reads.
			if (index < 0 || index >= size()) {
				throw new IndexOutOfBoundsException(String.valueOf(index));
			}
			return data.getPermission(index);
		}

		@Override
		public int size() {
			return data.getPermissionCount();
		}

		@Override
		public void add(int index, String permission) {
			// The index is ignored: addPermission appends to the read or publish group, so an
			// insert at position 0 can still end up last.
			data.addPermission(permission);
		}

		@Override
		public String remove(int index) {
			// Read before removal so the removed value can be returned.
			final String permission = get(index);
			data.removePermission(index);
			return permission;
		}
	};

	@Override
	protected int getTypeId() {
		return 2033;
	}

	@Override
	public boolean isEvaluable() {
		return false;
	}

	private WDObjet getPermissionObjet() {
		// Created on first access to the Permission property or the first assignment to it.
		if (sessionObjet == null) {
			sessionObjet = new PermissionCollection(this);
		}
		return sessionObjet;
	}

	@Override
	public String getNomType() {
		return MessageFormatter.getFormattedMessage(encodedStrings[0]);
	}

	/**
	 * @return the data
	 */
	public LoginOptions getData() {
		return data;
	}

	private String getAppId() {
		return data.appId;
	}

	private String getEmail() {
		// Null is shown as an empty string; the application id is returned as stored.
		return (data.email != null) ? data.email : "";
	}

	private String getAppSecret() {
		return (data.appSecret != null) ? data.appSecret : "";
	}

	@Override
	public EWDPropriete[] getPropertyList() {
		return PROPRIETES;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		switch (propriete) {
			case PROP_PERMISSION:
				return getPermissionObjet();
			case PROP_EMAIL:
				return new WDChaine(getEmail());
			case PROP_APPSECRET:
				return new WDChaine(getAppSecret());
			case PROP_APPID:
				return new WDChaine(getAppId());
		}
		return super.getProp(propriete);
	}

	private void setEmail(String _email) {
		data.email = _email;
	}

	private void setPermissionsValue(WDObjet _arr) {
		WDObjet permissions = getPermissionObjet();
		// Assigning the Permission property delegates to the collection, which updates these
		// options.
		permissions.setValeur(_arr);
	}

	private void setAppId(String _id) {
		data.appId = _id;
	}

	private void setAppSecret(String _secret) {
		data.appSecret = _secret;
	}

	@Override
	public void setValeur(WDObjet source) {
		// checkType gives null for any other type, and that case goes to the superclass.
		WDFBSession sourceSession = source.checkType(WDFBSession.class);
		if (sourceSession != null) {
			// Deep copy, so later permission edits on either session do not affect the other.
			data = new LoginOptions(sourceSession.data);
			sessionObjet = null;
		} else {
			super.setValeur(source);
		}
	}

	@Override
	protected void setPropString(EWDPropriete propriete, String valeur) {
		switch (propriete) {
			case PROP_APPID:
				setAppId(valeur);
				break;
			case PROP_EMAIL:
				setEmail(valeur);
				break;
			case PROP_APPSECRET:
				setAppSecret(valeur);
				break;
			default:
				// Unknown properties go to the superclass setProp with the raw string.
				super.setProp(propriete, valeur);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		switch (propriete) {
			case PROP_APPID:
				setAppId(valeur.getString());
				break;
			case PROP_EMAIL:
				setEmail(valeur.getString());
				break;
			case PROP_APPSECRET:
				setAppSecret(valeur.getString());
				break;
			case PROP_PERMISSION:
				setPermissionsValue(valeur);
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}

	@Override
	public WDObjet getValeur() {
		// A session has no single value: reading it raises an error naming its type, and returns
		// null.
		WDErreurManager.signalerErreur(MessageFormatter.getFormattedString(encodedStrings[1], getNomType()));
		return null;
	}

	@Override
	public void release() {
		if (data != null) {
			data.reset();
			// After release data is null, so the session must not be used again until razVariable
			// gives it fresh options.
			data = null;
		}

		if (sessionObjet != null) {
			sessionObjet.release();
			sessionObjet = null;
		}
	}

	@Override
	public void razVariable() {
		// Starts from new options with an empty appId rather than calling reset, which would leave
		// appId null.
		data = new LoginOptions();

		if (sessionObjet != null) {
			sessionObjet.release();
			sessionObjet = null;
		}
	}

	// décode une chaîne masquée par un XOR sur une clé de cinq caractères
	private static String decode(char[] cs) {
		int length = cs.length;
		for (int i = 0; length > i; i++) {
			char ch = cs[i];
			int k = i % 5;
			cs[i] = (char) (ch ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 115 : 47 : 72 : 110 : 25));
		}
		return new String(cs).intern();
	}

	private static char[] toChars(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 0x73;
		}
		return cs;
	}
}
