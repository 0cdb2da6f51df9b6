/*
 * Connects the app to the platform in-app billing service and wraps its purchase, product query,
 * consume and restore operations for callback-driven application code. Service access goes through
 * the static billingService, which bindService fills and disconnect clears, so each synchronous
 * operation binds, calls and unbinds in turn. A purchase is started by launchPurchase, which
 * stores a pending product and callback; handleActivityResult later checks the returned signed
 * data against a public key built from app resources and then reports to that callback. Product
 * queries, restores and consumes run a worker task on a separate thread through runAsync, paired
 * with a runnable that carries the shared result array to the callback.
 */
package fr.pcsoft.wdjava.inappbilling;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.WDObjetFactory;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so there is one billing connection and at most one pending purchase per
 * process.
 */
public class InAppBillingManager
{
	/**
	 * The FLAG_ values are bit masks tested against infoMask in buildPurchaseList; 0x16 is 22,
	 * which has bits 2, 4 and 16 set, so that test also depends on the time and data bits.
	 */
	private static final int FLAG_ALL = 0x16;
	/**
	 * API level passed as the first argument of every billingService call.
	 */
	private static final int API_VERSION = 3;
	private static final int FLAG_AUTO_RENEW = 8;
	private static final int FLAG_DESCRIPTION = 8;
	private static final int FLAG_PAYLOAD = 4;
	private static final int STATUS_OK = 0;
	private static final int FLAG_PRICE = 5;
	private static final int FLAG_DATA = 4;
	private static final int FLAG_TYPE = 7;
	private static final int RESULT_CANCELED = 6;
	private static final int PURCHASE_TYPE_SUBS_COUNT = 3;
	private static final int FLAG_TIME = 2;
	/**
	 * Largest number of identifiers querySkus accepts before it signals an error.
	 */
	private static final int MAX_BATCH_SIZE = 20;
	private static final int FLAG_TITLE = 1;
	private static final int FLAG_SIGNED = 1;

	/**
	 * Each string constant is rebuilt at class load by passing the literal through encodeChars and
	 * then decodeChars.
	 */
	public static final String PURCHASE_SIGNATURE_LIST = decodeChars( encodeChars( "" ) );
	private static final String EXTRA_PURCHASE_DATA = decodeChars( encodeChars( "" ) );
	public static final String TYPE_INAPP = decodeChars( encodeChars( "" ) );
	private static final String EXTRA_SIGNATURE = decodeChars( encodeChars( "" ) );
	private static final String BUY_INTENT_KEY = decodeChars( encodeChars( "" ) );
	public static final String TYPE_SUBS = decodeChars( encodeChars( "" ) );
	private static final String RESPONSE_CODE_KEY = decodeChars( encodeChars( "" ) );
	public static final String PURCHASE_DATA_LIST = decodeChars( encodeChars( "" ) );
	private static final String CIPHER_KEY = decodeChars( encodeChars( "" ) );
	private static final String ITEM_ID_LIST = decodeChars( encodeChars( "" ) );
	private static final String SERVICE_ACTION = decodeChars( encodeChars( "" ) );
	private static final String SKU_DETAILS_LIST = decodeChars( encodeChars( "" ) );
	/**
	 * Shared text table: entries serve as message keys for MessageFormatter, JSON field names, the
	 * verifying package name, and the key and signature algorithm names.
	 */
	private static final String MESSAGES[] = { decodeChars( encodeChars( "" ) ),
																						decodeChars( encodeChars( "" ) ),
																						decodeChars( encodeChars( "" ) ),
																						decodeChars( encodeChars( "" ) ),
																						decodeChars( encodeChars( "" ) ),
																						decodeChars( encodeChars( "" ) ),
																						decodeChars( encodeChars( "" ) ),
																						decodeChars( encodeChars( "" ) ),
																						decodeChars( encodeChars( "" ) ),
																						decodeChars( encodeChars( "" ) ),
																						decodeChars( encodeChars( "" ) ),
																						decodeChars( encodeChars( "" ) ),
																						decodeChars( encodeChars( "" ) ),
																						decodeChars( encodeChars( "" ) ),
																						decodeChars( encodeChars( "" ) ),
																						decodeChars( encodeChars( "" ) ),
																						decodeChars( encodeChars( "" ) ),
																						decodeChars( encodeChars( "" ) ),
																						decodeChars( encodeChars( "" ) ),
																						decodeChars( encodeChars( "" ) ),
																						decodeChars( encodeChars( "" ) ),
																						decodeChars( encodeChars( "" ) ),
																						decodeChars( encodeChars( "" ) ),
																						decodeChars( encodeChars( "" ) ),
																						decodeChars( encodeChars( "" ) ),
																						decodeChars( encodeChars( "" ) ),
																						decodeChars( encodeChars( "" ) ),
																						decodeChars( encodeChars( "" ) ),
																						decodeChars( encodeChars( "" ) ),
																						decodeChars( encodeChars( "" ) ) };

	/**
	 * Set and read while binding; disconnect clears it and billingService together.
	 */
	static ServiceConnection serviceConnection = null;
	/**
	 * Non-null only while bound; bindService returns early when it is set, and disconnect resets
	 * it.
	 */
	static IInAppBillingService billingService = null;
	/**
	 * Product and callback of the purchase now shown to the user; handleActivityResult reads it,
	 * runs the callback and resets it to null.
	 */
	private static ProductCallbackHolder pendingPurchase = null;

	/**
	 * Obtains a buy intent for the product from the service and starts it from the current
	 * activity; the result comes back later through handleActivityResult.
	 */
	public static final synchronized void launchPurchase(WDIABProduct pProduct, CallbackSource p_launcher) throws BillingException
	{
		if (AppManager.getInstance().isEmulator())
		{
			throw new BillingException(MessageFormatter.getMessage(MESSAGES[11]));
		}

		String itemId = pProduct.getIdentifier();
		if (pendingPurchase != null)
		{
			WDErreurManager.signalError(MessageFormatter.getMessage(MESSAGES[12], itemId));
		}

		// The callback is resolved here, before any service call, so it can be stored with the
		// pending product.
		WDCallback callback = WDCallback.findCallbackFlag(p_launcher, -1, true);

		// Must come before getBuyIntent because billingService is null until bound.
		bindService();
		try
		{
			// A product type of 2 selects the subscription type; every other type is sent as a
			// one-time product.
			String type = pProduct.getType() == 2 ? TYPE_SUBS : TYPE_INAPP;
			Bundle bundle = billingService.getBuyIntent(API_VERSION, AppManager.getInstance().getPackageName(), itemId, type, "");
			// A non-zero service code aborts the purchase with that code mapped through
			// toErrorCode.
			int res = getResponseCode(bundle);
			if (res != 0)
			{
				throw new BillingException(MessageFormatter.getMessage(MESSAGES[10]), toErrorCode(res));
			}

			PendingIntent pendingIntent = bundle.getParcelable(BUY_INTENT_KEY);
			Activity currentActivity = ActivityProvider.getCurrentActivity();
			// With no current activity nothing is started and pendingPurchase is left unchanged.
			if (currentActivity != null)
			{
				PurchaseReceiver receiver = new PurchaseReceiver();
				// Stored before the intent is started so the result handler can find the product
				// and callback.
				pendingPurchase = new ProductCallbackHolder(pProduct, callback);
				AppManager.getInstance().getContext().registerReceiver(receiver, new IntentFilter(MESSAGES[13]));
				// Request code 0x100B identifies this request among the activity's results; zeros
				// mean no flag changes.
				currentActivity.startIntentSenderForResult(pendingIntent.getIntentSender(), 0x100B, new Intent(), 0, 0, 0);
			}
		}
		catch (RemoteException exception)
		{
			// Reset on failure so a later purchase is not blocked by this one.
			pendingPurchase = null;
			throw new BillingException(MessageFormatter.getMessage(MESSAGES[3]), exception.getMessage());
		}
		catch (IntentSender.SendIntentException e)
		{
			pendingPurchase = null;
			throw new BillingException(MessageFormatter.getMessage(MESSAGES[3]), e.getMessage());
		}
		finally
		{
			// Runs on every path; the activity result is handled later without the service, since
			// handleActivityResult never uses billingService.
			disconnect();
		}
	}

	/**
	 * Turns the purchase activity result into a state code, where 0 means success, and reports it
	 * to the pending callback.
	 */
	public static final void handleActivityResult(Intent data, int resultCode)
	{
		String payload = null;
		// Start values: purchaseState stays 690017 when data is null or when resultCode is neither
		// OK nor canceled.
		int responseCode = 690016;
		int purchaseState = 690017;
		String purchaseData = null;

		DebugAssertLog.assertNull(pendingPurchase, MESSAGES[6]);

		try
		{
			if (data != null)
			{
				// A bundle without a response code reads as 0, the success value.
				responseCode = getResponseCode(data.getExtras());
				purchaseData = data.getStringExtra(EXTRA_PURCHASE_DATA);

				String signature = data.getStringExtra(EXTRA_SIGNATURE);
				// The success path needs both an OK result and a zero service code.
				if ((resultCode == Activity.RESULT_OK) && (responseCode == 0))
				{
					boolean isDataValid = (purchaseData != null) && (signature != null);
					DebugAssertLog.assertFalse(!isDataValid, MESSAGES[7]);

					if (!isDataValid)
					{
						responseCode = 690017;
					}

					// Signature is checked over the purchase JSON; an empty signature, a mismatch
					// or any verification exception all set 690018.
					if (StringUtils.isNullOrEmpty(signature))
					{
						responseCode = 690018;
					}
					else
					{
						try
						{
							if (!verifySignature(DataConverter.encodeString(purchaseData, CIPHER_KEY), StringUtils.decodeBase64(DataConverter.encodeString(signature, CIPHER_KEY))))
							{
								responseCode = 690018;
							}
						}
						catch (final Exception e)
						{
							DebugAssertLog.logError(MESSAGES[4], e);
							responseCode = 690018;
						}
					}
					// Stays 690018 unless the JSON parses and holds a non-empty field named by
					// MESSAGES[8]; then it takes responseCode. Example: valid signature and
					// non-empty field gives 0, which is success; a bad signature gives 690018.
					purchaseState = 690018;
					JSONObject jsonObject;
					// On cherche le charge utile
					payload = null;
					try
					{
						jsonObject = new JSONObject(purchaseData);
						payload = jsonObject.optString(MESSAGES[8]);
						if (!StringUtils.isNullOrEmpty(payload))
						{
							// A JSON parse failure skips this, leaving 690018.
							purchaseState = responseCode;
						}
					}
					catch (JSONException e)
					{
						// Donnees illisibles : l'achat reste en erreur
					}

				}
				else
				{
					// User cancel becomes 690019; an OK result with a non-zero service code is
					// mapped through toErrorCode.
					if (resultCode == Activity.RESULT_CANCELED)
					{
						purchaseState = 690019;
					}
					else
					{
						if (resultCode == Activity.RESULT_OK)
						{
							purchaseState = toErrorCode(responseCode);
						}
					}
				}
			}
		}
		finally
		{
			// In a finally block so the callback still runs when an exception leaves the try.
			if (pendingPurchase != null)
			{
				WDCallback callback = pendingPurchase.getCallback();

				// Any non-zero state raises an error carrying that code before the callback is
				// called.
				boolean substate = purchaseState == 0;
				if (!substate)
				{
					WDErreurManager.raiseError(WDAppelContexte.getContexte(), MessageFormatter.getMessage(MESSAGES[5]), purchaseState);
				}

				int nbParam = callback.getParameterCount();
				// The switch fills only indices 0 to 3, so parameters beyond the fourth get no
				// value and no write past the array: success flag, product, payload text, then the
				// integer 1.
				WDObjet[] informations = new WDObjet[Math.min(nbParam, 4)];
				for (int i = 0; i < nbParam; i++)
				{
					switch (i)
					{
						case STATUS_OK:
							informations[i] = new WDBooleen(substate);
							break;
						case 1:
							informations[i] = pendingPurchase.getProduct();
							break;
						case 2:
							informations[i] = WDObjetFactory.createChaine(payload);
							break;
						case 3:
							informations[i] = WDObjetFactory.createEntier4(1);
							break;
						default:
							break;
					}
				}
				callback.execute(informations);
				// Completing and clearing the holder frees the slot for the next launchPurchase.
				pendingPurchase.complete();
				pendingPurchase = null;
			}
		}
	}

	/**
	 * XORs each character in place with a key chosen by index modulo 5: 'A', '\t', 'K', 'c', and
	 * '0' for the fifth position. The input array is modified, and the result is interned.
	 */
	private static String decodeChars(char[] c)
	{
		int nbC = c.length;
		for (int i = 0; nbC > i; i++)
		{
			int m = c[i] ^ '0';
			switch (i % 5)
			{
				case 0:
					m = ((char) (c[i] ^ 'A'));
					break;
				case 1:
					m = ((char) (c[i] ^ '\t'));
					break;
				case 2:
					m = ((char) (c[i] ^ 'K'));
					break;
				case 3:
					m = ((char) (c[i] ^ 'c'));
					break;

			}
			c[i] = ((char) m);
		}
		return new String(c).intern();
	}

	/**
	 * Returns the string's characters; only a one-character string is XORed with '0' first.
	 */
	private static char[] encodeChars(String s)
	{
		char[] c = s.toCharArray();
		if (c.length == 1)
		{
			c[0] = ((char) (c[0] ^ '0'));
		}
		return c;
	}

	/**
	 * Checks the signature bytes over the signed data with the algorithm named by MESSAGES[29] and
	 * the app's public key; a key or format problem throws rather than returning false.
	 */
	private static final boolean verifySignature(final byte[] signedData, final byte[] signature) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException, InvalidKeySpecException
	{
		final Signature sig = Signature.getInstance(MESSAGES[29]);
		sig.initVerify(getPublicKey());
		sig.update(signedData);
		return sig.verify(signature);
	}

	/**
	 * The key text is converted with CIPHER_KEY, Base64-decoded and parsed as an X.509 public key
	 * of the type named by MESSAGES[9].
	 */
	private static final PublicKey getPublicKey() throws NoSuchAlgorithmException, InvalidKeySpecException
	{
		final byte[] decodedKey = StringUtils.decodeBase64(DataConverter.encodeString(buildPublicKeyData(), CIPHER_KEY));
		final KeyFactory keyFactory = KeyFactory.getInstance(MESSAGES[9]);
		return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
	}

	/**
	 * The key text is split between a manifest meta-data value and a string resource; both are
	 * joined and then decrypted with the project build number, so all three must match.
	 */
	private static final String buildPublicKeyData()
	{
		final AppManager appManager = AppManager.getInstance();
		final String key1 = appManager.getMetaDataString(MESSAGES[21]);

		final Resources resources = appManager.getResources();
		final int staticDataId = resources.getIdentifier(MESSAGES[24], MESSAGES[22], appManager.getPackageName());
		// getIdentifier returns 0 when the resource is absent, and getString(0) would then throw
		// Resources.NotFoundException.
		DebugAssertLog.assertGreater(staticDataId, 0L, MESSAGES[23]);
		final String key2 = appManager.getResources().getString(staticDataId);

		return StringUtils.decrypt(key1 + key2, WDAppelContexte.getContexte().getProject().getBuildNumber());
	}

	/**
	 * Idempotent: a second call finds serviceConnection null and does nothing.
	 */
	public static final synchronized void disconnect()
	{
		if (serviceConnection != null)
		{
			AppManager.getInstance().getContext().unbindService(serviceConnection);
			serviceConnection = null;
			billingService = null;
		}
	}

	/**
	 * Appends the service's detail strings for the identifiers to friendlyDetails. It does not
	 * bind, so billingService must already be bound. A null or empty list returns without touching
	 * friendlyDetails.
	 */
	static final synchronized void querySkuDetails(ArrayList<String> itemIds, String itemType, List<String> friendlyDetails) throws BillingException
	{
		if (null == itemIds)
		{
			return;
		}

		int itemIdsSize = itemIds.size();
		if (0 == itemIdsSize)
		{
			return;
		}

		Bundle querySkus = new Bundle();
		querySkus.putStringArrayList(ITEM_ID_LIST, itemIds);

		Bundle skuDetails;
		try
		{
			skuDetails = billingService.getSkuDetails(API_VERSION, AppManager.getInstance().getPackageName(), itemType, querySkus);
		}
		catch (Exception e)
		{
			// Any failure of the call, including a null billingService, becomes a
			// BillingException.
			throw new BillingException(MessageFormatter.getMessage(MESSAGES[3]), e.getMessage());
		}

		// A missing list with a success code still fails, with 690017; otherwise the service code
		// is mapped.
		if (!skuDetails.containsKey(SKU_DETAILS_LIST))
		{
			int responseCode = getResponseCode(skuDetails);
			if (0 == responseCode)
			{
				throw new BillingException(MessageFormatter.getMessage(MESSAGES[26]), 690017);
			}
			throw new BillingException(MessageFormatter.getMessage(MESSAGES[26]), toErrorCode(responseCode));
		}

		friendlyDetails.addAll(skuDetails.getStringArrayList(SKU_DETAILS_LIST));
	}

	/**
	 * Accepts a collection of identifiers or a single value and queries their details off the
	 * calling thread.
	 */
	public static final void querySkus(WDObjet pListeSkus, CallbackSource launcher) throws BillingException
	{
		if (AppManager.getInstance().isEmulator())
		{
			throw new BillingException(MessageFormatter.getMessage(MESSAGES[11]));
		}
		WDCallback callback = WDCallback.findCallbackFlag(launcher, -1, true);

		ArrayList<String> arrayList = null;
		IWDCollection skus = pListeSkus.checkType(IWDCollection.class);
		if (skus != null)
		{
			int nbSkus = (int) skus.getNbElementTotal();
			if (nbSkus > MAX_BATCH_SIZE)
			{
				// More than MAX_BATCH_SIZE identifiers signals an error; the list is still built
				// from all of them.
				WDErreurManager.signalError(MessageFormatter.getMessage(MESSAGES[25], String.valueOf(20)));
			}

			arrayList = new ArrayList<String>(nbSkus);
			for (int i = 0; i < nbSkus; i++)
			{
				WDObjet sku = skus.getElementByIndice(i);
				// A null element is sent as an empty identifier, so positions stay aligned.
				arrayList.add(sku != null ? sku.getString() : "");
			}
		}
		else
		{
			arrayList = new ArrayList<String>(1);
			arrayList.add(pListeSkus.getString());
		}

		// Shared by the query task and the callback runnable: a success flag starting true and an
		// empty second slot.
		WDObjet[] informations = {new WDBooleen(true), null};
		runAsync(new ProductQueryTask(arrayList, informations), new CallbackRunnable(callback, informations));
	}

	/**
	 * Binds only when billingService is null; callers here are synchronized on the class, which
	 * keeps two binds from overlapping.
	 */
	static final void bindService() throws BillingException
	{
		if (billingService != null)
		{
			return;
		}

		Intent serviceIntent = new Intent(SERVICE_ACTION);
		serviceIntent.setPackage(MESSAGES[1]);
		// Fails early when no installed service answers the intent in the package named by
		// MESSAGES[1].
		if (AppManager.getInstance().getPackageMgr().queryIntentServices(serviceIntent, 0).isEmpty())
		{
			throw new BillingException(MessageFormatter.getMessage(MESSAGES[0]));
		}

		BackgroundTask task = new ServiceBindTask(serviceIntent);
		try
		{
			task.setFlags(1);
			task.execute2();
		}
		catch (Exception e)
		{
			// Any bind failure leaves billingService null, so the next call retries the bind.
			billingService = null;
			if (e instanceof BillingException)
			{
				throw ((BillingException) e);
			}
			throw new BillingException(e.getMessage());
		}
	}

	/**
	 * Hands the worker and the post-result runnable to a new PostResultThread and starts it; no
	 * thread is reused.
	 */
	private static final void runAsync(Runnable worker, Runnable postResultTask)
	{
		PostResultThread thread = new PostResultThread(worker, postResultTask);
		thread.start();
	}

	/**
	 * Runs the purchase read for infoMask off the calling thread; the holder starts with a true
	 * success flag and an empty string.
	 */
	public static final void restorePurchases(int infoMask, CallbackSource launcher) throws BillingException
	{
		if (AppManager.getInstance().isEmulator())
		{
			throw new BillingException(MessageFormatter.getMessage(MESSAGES[11]));
		}
		WDCallback callback = WDCallback.findCallbackFlag(launcher, -1, true);

		WDObjet[] informations = {new WDBooleen(true), new WDChaine()};
		runAsync(new InfoReaderTask(infoMask, informations), new CallbackExecutor(callback, informations));
	}

	/**
	 * A null bundle or missing key yields 0, meaning success; a Long is cast to int and any other
	 * type gives 690017.
	 */
	private static final int getResponseCode(Bundle bundle)
	{
		Object responseCode = bundle != null ? bundle.get(RESPONSE_CODE_KEY) : null;
		if (responseCode == null)
		{
			return 0;
		}
		else if (responseCode instanceof Integer)
		{
			return ((Integer) responseCode).intValue();
		}
		else if (responseCode instanceof Long)
		{
			return (int) ((Long) responseCode).longValue();
		}

		DebugAssertLog.failMessage(MESSAGES[28]);
		return 690017;
	}

	/**
	 * Maps service codes to this module's error codes; codes not listed, such as 0 or 2, fail a
	 * debug assertion and give 690016.
	 */
	private static final int toErrorCode(int responseCode)
	{
		switch (responseCode)
		{
			case 3: // BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE
			{
				return 690020;
			}
			case 4: // BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE
			{
				return 690021;
			}
			case 5: // BILLING_RESPONSE_RESULT_DEVELOPER_ERROR;
			{
				return 690025;
			}
			case 6: // BILLING_RESPONSE_RESULT_ERROR;
			{
				return 690016;
			}
			case 7: // BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED;
			{
				return 690022;
			}
			case 8: // BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
			{
				return 690023;
			}
			case 1: // BILLING_RESPONSE_RESULT_USER_CANCELED;
			{
				return 690019;
			}
			default:
			{
				DebugAssertLog.alwaysFail(MESSAGES[27]);
				return 690016;
			}
		}
	}

	/**
	 * An empty token fails with 690024 before any bind. Otherwise it binds, consumes and always
	 * unbinds. A non-zero service status is mapped through toErrorCode.
	 */
	static final synchronized void consumePurchase(String itemType, String purchaseToken) throws BillingException
	{
		if (StringUtils.isNullOrEmpty(purchaseToken))
		{
			throw new BillingException(MessageFormatter.getMessage(MESSAGES[2]), 690024);
		}

		bindService();
		try
		{
			final int status = billingService.consumePurchase(API_VERSION, AppManager.getInstance().getPackageName(), purchaseToken);
			if (status != 0)
			{
				throw new BillingException(MessageFormatter.getMessage(MESSAGES[2]), toErrorCode(status));
			}
		}
		catch (RemoteException exception)
		{
			throw new BillingException(MessageFormatter.getMessage(MESSAGES[3]), exception.getMessage());
		}
		finally
		{
			disconnect();
		}
	}

	/**
	 * Builds one text list of owned purchases of itemType, page by page, until the continuation
	 * token is empty. It does not bind, so billingService must already be bound.
	 */
	static final synchronized String buildPurchaseList(int infoMask, final String itemType) throws BillingException
	{
		String continuationToken = null;
		StringBuilder purchaseList = new StringBuilder();

		Bundle purchases = null;
		do
		{
			// On recupere la liste possedee
			try
			{
				purchases = billingService.getPurchases(API_VERSION, AppManager.getInstance().getPackageName(), itemType, continuationToken);
			}
			catch (RemoteException remoteException)
			{
				throw new BillingException(MessageFormatter.getMessage(MESSAGES[3]), remoteException.getMessage());
			}

			boolean success = false;
			int res = getResponseCode(purchases);
			if (res == 0)
			{
				success = true;
			}

			// On verifie que la liste est OK
			if (!success)
			{
				throw new BillingException(MessageFormatter.getMessage(MESSAGES[19]), toErrorCode(res));
			}

			// Both lists must be present; dataList and signatureList are read in step by
			// posInList.
			success = purchases.containsKey(PURCHASE_DATA_LIST) && purchases.containsKey(PURCHASE_SIGNATURE_LIST);
			if (!success)
			{
				throw new BillingException(MessageFormatter.getMessage(MESSAGES[19]), 690017);
			}

			ArrayList<String> dataList = purchases.getStringArrayList(PURCHASE_DATA_LIST);
			ArrayList<String> signatureList = purchases.getStringArrayList(PURCHASE_SIGNATURE_LIST);

			// Restarts at 0 on each page, so the separator test and signature index are per page.
			int posInList = 0;
			for (String signedData : dataList)
			{
				boolean isValidSign;
				try
				{
					isValidSign = verifySignature(DataConverter.encodeString(signedData, CIPHER_KEY), StringUtils.decodeBase64(DataConverter.encodeString(signatureList.get(posInList), CIPHER_KEY)));
				}
				catch (Exception exception)
				{
					DebugAssertLog.logError(MESSAGES[4], exception);
					isValidSign = false;
				}
				// One bad signature aborts the whole list with 690018 instead of skipping the
				// entry.
				if (!isValidSign)
				{
					throw new BillingException(MessageFormatter.getMessage(MESSAGES[19]), 690018);
				}

				if (posInList > 0)
				{
					purchaseList.append(MESSAGES[14]);
				}
				try
				{
					JSONObject jo = new JSONObject(signedData);
					// Each entry starts with the field named by MESSAGES[18], then adds
					// tab-separated fields chosen by infoMask. Example: infoMask 3 gives id, tab,
					// title, tab, date; infoMask 8 adds 1 or 0 for the field named by
					// MESSAGES[20].
					purchaseList.append(jo.optString(MESSAGES[18]));

					if ((infoMask & FLAG_TITLE) == FLAG_TITLE)
					{
						purchaseList.append("\t");
						purchaseList.append(jo.optString(MESSAGES[15]));
					}
					if ((infoMask & FLAG_TIME) == FLAG_TIME)
					{
						// optLong returns 0 when the field is missing, which gives the epoch date.
						long timestamp = jo.optLong(MESSAGES[17]);
						purchaseList.append("\t");
						purchaseList.append(DataConverter.dateVersChaineComplete(new Date(timestamp)));
					}
					if ((infoMask & FLAG_DATA) == FLAG_DATA)
					{
						purchaseList.append("\t");
						purchaseList.append(jo.optString(MESSAGES[8]));
					}
					if ((infoMask & FLAG_AUTO_RENEW) == FLAG_AUTO_RENEW)
					{
						purchaseList.append("\t");
						purchaseList.append(jo.optBoolean(MESSAGES[20]) ? 1 : 0);
					}
					if ((infoMask & FLAG_ALL) == FLAG_ALL)
					{
						purchaseList.append("\t");
						purchaseList.append("");
					}
				}
				catch (JSONException e)
				{
					throw new BillingException(MessageFormatter.getMessage(MESSAGES[19]), 690017);
				}
				posInList++;
			}

			// The next page token; null or empty ends the loop.
			continuationToken = purchases.getString(MESSAGES[16]);
		}
		while (!StringUtils.isNullOrEmpty(continuationToken));

		return purchaseList.toString();
	}

	/**
	 * Consumes the purchase token off the calling thread; the one-slot holder starts true and is
	 * shared with the callback dispatcher.
	 */
	public static final void consumeAsync(final String itemType, final String purchaseToken, final CallbackSource launcher) throws BillingException
	{
		if (AppManager.getInstance().isEmulator())
		{
			throw new BillingException(MessageFormatter.getMessage(MESSAGES[11]));
		}
		final WDCallback callback = WDCallback.findCallbackFlag(launcher, -1, true);

		final WDObjet[] resultHolder = {new WDBooleen(true)};
		runAsync(new ConsumeProductTask(itemType, purchaseToken, resultHolder), new CallbackDispatcher(callback, resultHolder));
	}
}
