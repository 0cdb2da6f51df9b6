package fr.pcsoft.wdjava.service;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.application.WDCollProc;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.exception.CoreException;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.ReferenceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.AddressGeocoder;
import fr.pcsoft.wdjava.ui.masque.WDMasqueSaisieWL;

import java.nio.charset.StandardCharsets;

/**
 * <p>
 * The Class ServiceGateway.
 * </p>
 * <p>
 * This class calls the procedures of the collections defined in the project.
 * It cannot be instantiated directly: the single instance is created when the
 * class is loaded, if the project is available.
 * </p>
 *
 */
public class ServiceGateway {
	private static final String[] messages;
	private static final String wrapperClassName;
	private static final String hostClassName;
	private static final String collectionClassName;
	private static final String projectClassName;
	private static final String serviceName;

	private static ServiceGateway instance = null;

	/**
	 * <p>
	 * Instantiates a new service gateway.
	 * </p>
	 *
	 * @param projectClass
	 *            the project class
	 */
	private ServiceGateway(final Class<WDProjet> projectClass) {
		project = AppManager.getInstance().getProject(projectClass);
	}

	/**
	 * <p>
	 * Returns the single instance, reporting an error if it is not available.
	 * </p>
	 *
	 * @return the instance, or null
	 */
	public static ServiceGateway getInstance() {
		if (instance == null) {
			WDErreurManager.reportException(new CoreException(MessageFormatter.getErrorMessage(messages[4], new String[0])));
		}
		return instance;
	}

	/**
	 * Make an input mask for a collection.
	 *
	 * @param referenceCollection
	 *            the reference collection
	 * @param iMode
	 *            the mode of the mask (0, 1 or 2)
	 * @return a data entry mask, or null on error
	 */
	public final WDMasqueSaisieWL createMasqueSaisie(String referenceCollection, int iMode) {
		if (!(iMode == 0 || iMode == 1 || iMode == 2)) {
			WDErreurManager.reportError(MessageFormatter.getErrorMessage(messages[3], String.valueOf(iMode)));
			return null;
		}

		final String[] tableau = ReferenceUtils.split(referenceCollection);
		if (tableau != null) {
			final WDObjet wdobj[] = new WDObjet[3];
			wdobj[0] = new WDChaine(tableau[1]);
			wdobj[1] = new WDEntier4(iMode);
			final WDMasqueSaisieWL masqueSaisieWL = new WDMasqueSaisieWL();
			wdobj[2] = masqueSaisieWL;
			try {
				invoke(wrapperClassName, messages[1], wdobj);
			} catch (final CoreException e) {
				WDErreurManager.reportException(e);
				return null;
			}
			return masqueSaisieWL;
		}
		WDErreurManager.reportError(MessageFormatter.getErrorMessage(messages[2], referenceCollection));
		return null;
	}

	/**
	 * Make an input mask for a collection, with a boolean mode.
	 *
	 * @param referenceCollection
	 *            the reference collection
	 * @param iMode
	 *            the mode of the mask (0 or 1)
	 * @return a data entry mask, or null on error
	 */
	public final WDMasqueSaisieWL createMasqueBooleen(String referenceCollection, int iMode) {
		if (!(iMode == 1 || iMode == 0)) {
			WDErreurManager.reportError(MessageFormatter.getErrorMessage(messages[3], String.valueOf(iMode)));
			return null;
		}

		final String[] tableau = ReferenceUtils.split(referenceCollection);
		if (tableau != null) {
			final WDObjet wdobj[] = new WDObjet[3];
			wdobj[0] = new WDChaine(tableau[1]);
			wdobj[1] = new WDBooleen(iMode == 1);
			final WDMasqueSaisieWL masqueSaisieWL = new WDMasqueSaisieWL();
			wdobj[2] = masqueSaisieWL;
			try {
				invoke(wrapperClassName, messages[7], wdobj);
			} catch (final CoreException e) {
				WDErreurManager.reportException(e);
				return null;
			}
			return masqueSaisieWL;
		}
		WDErreurManager.reportError(MessageFormatter.getErrorMessage(messages[2], referenceCollection));
		return null;
	}

	/**
	 * Calls a procedure of the service collection with three parameters.
	 *
	 * @param referenceProcedure
	 *            the first parameter
	 * @param wlBDLocale
	 *            the second parameter
	 * @param massRecordBuffer
	 *            the third parameter
	 * @return the result of the procedure, or null on error
	 */
	public final WDObjet execute(WDObjet referenceProcedure, WDObjet wlBDLocale, WDObjet massRecordBuffer) {
		try {
			return invoke(serviceName, messages[9], referenceProcedure, wlBDLocale, massRecordBuffer);
		} catch (final CoreException e) {
			WDErreurManager.reportException(e);
		}
		return null;
	}

	/**
	 * Calls a procedure of the service collection with an index and a value.
	 *
	 * @param numQuery
	 *            the index, passed as a string
	 * @param argumentsToTransmit
	 *            the value to pass
	 * @return the result of the procedure, or null on error
	 */
	public final WDObjet sendWithIndex(final int numQuery, final WDObjet argumentsToTransmit) {
		try {
			return invoke(serviceName, messages[12], new WDChaineA(String.valueOf(numQuery)),
					new WDChaineA(argumentsToTransmit));
		} catch (final CoreException e) {
			WDErreurManager.reportException(e);
		}

		return null;
	}

	/**
	 * <p>
	 * Looks up a collection of procedures of the project.
	 * </p>
	 *
	 * @param name
	 *            the name
	 * @return the collection
	 * @throws CoreException
	 *             if the collection does not exist
	 */
	private WDCollProc getCollection(final String name) throws CoreException {
		final WDCollProc collection = project.getCollectionByName(name);
		if (collection != null)
			return collection;

		throw new CoreException(MessageFormatter.getErrorMessage(messages[0], name));
	}

	/**
	 * <p>
	 * Gets the name.
	 * </p>
	 *
	 * @return the name
	 */
	public final String getName() {
		return messages[11];
	}

	/**
	 * <p>
	 * Initialise l'interface du service.
	 * </p>
	 */
	static {
		int pos = -1;
		messages = new String[13];
		wrapperClassName = decodeString(prepareChars(""));
		hostClassName = decodeString(prepareChars(""));
		collectionClassName = decodeString(prepareChars(""));
		projectClassName = decodeString(prepareChars(""));
		serviceName = decodeString(prepareChars(""));

		messages[++pos] = decodeString(prepareChars(""));
		messages[++pos] = decodeString(prepareChars(""));
		messages[++pos] = decodeString(prepareChars(""));
		messages[++pos] = decodeString(prepareChars(""));
		messages[++pos] = decodeString(prepareChars(""));
		messages[++pos] = decodeString(prepareChars(""));
		messages[++pos] = decodeString(prepareChars(""));
		messages[++pos] = decodeString(prepareChars(""));
		messages[++pos] = decodeString(prepareChars(""));
		messages[++pos] = decodeString(prepareChars(""));
		messages[++pos] = decodeString(prepareChars(""));
		messages[++pos] = decodeString(prepareChars(""));
		messages[++pos] = decodeString(prepareChars(""));

		// On initialise notre instance de classe, si le service est bien activé
		instance = null;
		try {
			final Class<?> projectClass = Class.forName(projectClassName);
			if (AppManager.getInstance().isProjectLoaded(projectClass))
				instance = new ServiceGateway((Class<WDProjet>) projectClass);
		} catch (final ClassNotFoundException e) {
			DebugAssertLog.logError(decodeString(prepareChars("")), e);
		}
	}

	/**
	 * <p>
	 * Calls a procedure of the service collection with a UTF-8 string and
	 * returns its result as a buffer.
	 * </p>
	 *
	 * @param siteLogin
	 *            the string to pass
	 * @return the binary result, or null on error
	 */
	public final WDObjet readBinary(String siteLogin) {
		try {
			final WDObjet r = invoke(serviceName, messages[10],
					new WDChaineA(siteLogin, StandardCharsets.UTF_8.name()));
			return new WDBuffer(r.getDonneeBinaire());
		} catch (final CoreException e) {
			WDErreurManager.reportException(e);
		}
		return null;
	}

	/**
	 * <p>
	 * Appel dynamique d'une procédure d'une collection qui retourne une valeur.
	 * </p>
	 *
	 * @param className
	 *            the collection name
	 * @param methodName
	 *            the procedure name
	 * @param params
	 *            the params
	 * @return the w d objet
	 * @throws CoreException
	 *             if the collection or the procedure is not found
	 */
	WDObjet invoke(final String className, final String methodName, final WDObjet... params) throws CoreException {
		final String alias = DataConverter.convertName(methodName, messages[6]);
		final WDCollProc collProc = getCollection(className);
		final WDCallback action = WDCallback.findCallbackByName(collProc, alias, params.length);
		if (action != null)
			return action.execute(params);

		throw new CoreException(MessageFormatter.getErrorMessage(messages[5], alias));
	}

	/**
	 * Calls a procedure of the host collection with the given string and the
	 * value of {@link AddressGeocoder#getLanguage()}.
	 *
	 * @param siteLogin
	 *            the string to pass
	 * @return the result of the procedure, or null on error
	 * @throws GeoException
	 *             if the procedure returns an error message
	 */
	public final WDObjet getLocalisation(final String siteLogin) throws GeoException {
		final WDObjet[] params = new WDObjet[] { new WDChaine(siteLogin),
				new WDChaine(AddressGeocoder.getLanguage()), new WDChaine() };
		try {
			final WDObjet r = invoke(hostClassName, messages[8], params);
			final String err = params[2].getString();
			if (!StringUtils.isEmpty(err))
				throw new GeoException(err);
			return r;
		} catch (final CoreException e) {
			WDErreurManager.reportException(e);
		}
		return null;
	}

	/**
	 * <p>
	 * The project whose collections are called.
	 * </p>
	 */
	private WDProjet project;

	private static String decodeString(final char defname[]) {
		for (int nb = 0, len = defname.length; len > nb; nb++) {
			defname[nb] = (char) (defname[nb] ^ (nb % 5 == 0 ? 52 : nb % 5 == 1 ? 56 : nb % 5 == 2 ? 68 : nb % 5 == 3 ? 20 : 6));
		}
		return new String(defname).intern();
	}

	private static char[] prepareChars(final String defname) {
		final char[] chaine = defname.toCharArray();
		if (chaine.length == 1)
			chaine[0] = (char) (chaine[0] ^ 6);

		return chaine;
	}
}
