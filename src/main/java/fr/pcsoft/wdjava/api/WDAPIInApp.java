package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.version.MinAndroidVersion;
import fr.pcsoft.wdjava.inappbilling.BillingException;
import fr.pcsoft.wdjava.inappbilling.WDIABProduct;
import fr.pcsoft.wdjava.inappbilling.InAppBillingManager;

/**
 * API des fonctions d'achats via l'application.
 *
 */
public class WDAPIInApp {
	private static final int contextTimeout = 5;

	private final static String strings[] = {
			decode(prepareChars("")),
			decode(prepareChars("")),
			decode(prepareChars("")),
			decode(prepareChars("")),
			decode(prepareChars("")),
			decode(prepareChars("")),
			decode(prepareChars(""))
	};

	/**
	 * Contrôle que l'objet transmis est bien un produit d'achat.
	 *
	 * @param produit
	 *            L'objet à contrôler.
	 * @param idParam
	 *            Le numéro du paramètre (utilisé en cas d'erreur).
	 *
	 * @return Le produit ou <code>null</code> si l'objet n'est pas de type {@link WDIABProduct}.
	 */
	private static final WDIABProduct checkProduct(WDObjet produit, int idParam) {
		final WDIABProduct p = produit != null ? produit.checkType(WDIABProduct.class) : null;
		if (p == null) {
			WDErreurManager.signalerErreurs(
					new String[] {
							fr.pcsoft.wdjava.core.resources.MessageFormatter.format(strings[2], String.valueOf(idParam)),
							fr.pcsoft.wdjava.core.resources.MessageFormatter.format(strings[3], produit != null ? produit.getNomType() : "", fr.pcsoft.wdjava.core.resources.MessageFormatter.formatMessage(strings[1], new String[0]))
			});
		}
		return p;
	}

	/**
	 * Fonction publique InAppListeInfoProduit. <br>
	 * Demande des informations sur un ou plusieurs produits proposés à l'achat via l'application.<br>
	 *
	 * @param sku
	 *            Le ou les produits concernés.
	 * @param event_in_product_list
	 *            L'évènement associé à la requête.
	 * @return <code>Vrai</code> si aucune erreur n'est survenue, <code>Faux</code> sinon.
	 */
	@MinAndroidVersion(version = AndroidVersion.FROYO)
	public static final WDBooleen inAppListeInfoProduit(WDObjet sku, CallbackSource event_in_product_list) {
		final fr.pcsoft.wdjava.core.context.WDContexte c = ContexteGestionnaire
				.ouvrirAvecOptions(strings[0], contextTimeout, AndroidVersion.FROYO.getNumero());
		try {
			InAppBillingManager.querySkus(sku, event_in_product_list);
			return new WDBooleen(true);
		} catch (BillingException e) {
			WDErreurManager.signalerErreurContexte(c, e.getMessage(), e.getDetail());
		} finally {
			c.fermer();
		}
		return new WDBooleen(false);
	}

	/**
	 * Fonction publique InAppListeAchat. <br>
	 * Restaure les achats via l'application passés par un utilisateur.<br>
	 *
	 * @param event
	 *            L'évènement associé à la requête.
	 * @return <code>Vrai</code> si aucune erreur n'est survenue, <code>Faux</code> sinon.
	 */
	public static final WDBooleen inAppListeAchat(CallbackSource event) {
		return inAppListeAchat(event, 0);
	}

	/**
	 * Fonction publique InAppListeAchat. <br>
	 * Restaure les achats via l'application passés par un utilisateur.<br>
	 *
	 * @param event
	 *            L'évènement associé à la requête.
	 * @param queryFlag
	 *            Les modalités de la restauration.
	 * @return <code>Vrai</code> si aucune erreur n'est survenue, <code>Faux</code> sinon.
	 */
	@MinAndroidVersion(version = AndroidVersion.FROYO)
	public static final WDBooleen inAppListeAchat(CallbackSource event, int queryFlag) {
		final fr.pcsoft.wdjava.core.context.WDContexte c = ContexteGestionnaire
				.ouvrirAvecOptions(strings[4], contextTimeout, AndroidVersion.FROYO.getNumero());
		try {
			// Lance la récupération des articles déjà achetés.
			InAppBillingManager.restorePurchases(queryFlag, event);
			return new WDBooleen(true);
		} catch (BillingException e) {
			WDErreurManager.signalerErreurContexte(c, e.getMessage(), e.getDetail());
		} finally {
			c.fermer();
		}
		return new WDBooleen(false);
	}

	/**
	 * Fonction publique InAppAcheteProduit. <br>
	 * Achète un produit via l'application.<br>
	 *
	 * @param sku
	 *            Le produit à acheter.
	 * @param event_in_purchase_order
	 *            L'évènement associé à l'achat.
	 * @return <code>Vrai</code> si aucune erreur n'est survenue, <code>Faux</code> sinon.
	 */
	@MinAndroidVersion(version = AndroidVersion.FROYO)
	public static final WDBooleen inAppAcheteProduit(WDObjet sku, CallbackSource event_in_purchase_order) {
		final fr.pcsoft.wdjava.core.context.WDContexte c = ContexteGestionnaire
				.ouvrirAvecOptions(strings[6], 45, AndroidVersion.FROYO.getNumero());
		try {
			InAppBillingManager.launchPurchase(checkProduct(sku, 1), event_in_purchase_order);
			return new WDBooleen(true);
		} catch (BillingException e) {
			WDErreurManager.signalerErreurContexte(c, e.getMessage(), e.getDetail());
		} finally {
			c.fermer();
		}
		return new WDBooleen(false);
	}

	/**
	 * Fonction publique InAppConsommeProduit. <br>
	 * Consomme un achat via l'application.<br>
	 *
	 * @param sku
	 *            L'identifiant ou le produit à consommer.
	 * @param tokenOrderId
	 *            Le jeton d'achat.
	 * @param event_in_product_list
	 *            L'évènement associé à la consommation.
	 * @return <code>Vrai</code> si aucune erreur n'est survenue, <code>Faux</code> sinon.
	 */
	@MinAndroidVersion(version = AndroidVersion.FROYO)
	public static final WDBooleen inAppConsommeProduit(WDObjet sku, String tokenOrderId, CallbackSource event_in_product_list) {
		final fr.pcsoft.wdjava.core.context.WDContexte c = ContexteGestionnaire
				.ouvrirAvecOptions(strings[5], contextTimeout, AndroidVersion.FROYO.getNumero());
		try {
			final WDIABProduct p = sku.checkType(WDIABProduct.class);
			InAppBillingManager.consumeAsync(p != null ? p.getIdentifier() : sku.getString(), tokenOrderId, event_in_product_list);
			return new WDBooleen(true);
		} catch (BillingException e) {
			WDErreurManager.signalerErreurContexte(c, e.getMessage(), e.getDetail());
		} finally {
			c.fermer();
		}
		return new WDBooleen(false);
	}

	private static String decode(char[] theChars) {
		final int l = theChars.length;
		for (int i = 0; i < l; i++) {
			char v = theChars[i];
			switch (i % 5) {
			case 0:
				v ^= 0x0a;
				break;
			case 1:
				v ^= 0x62;
				break;
			case 2:
				v ^= 0x63;
				break;
			case 3:
				v ^= 0x47;
				break;
			default:
				v ^= 0x39;
			}
			theChars[i] = v;
		}
		return new String(theChars).intern();
	}

	private static char[] prepareChars(String theString) {
		final char[] chars = theString.toCharArray();
		if (chars.length == 1) {
			final char state = chars[0];
			chars[0] = (char) (state ^ 0x39);
		}
		return chars;
	}
}
