package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.allocation.WDObjetFactory;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.CallbackProvider;
import fr.pcsoft.wdjava.core.application.WDCollProc;
import fr.pcsoft.wdjava.core.application.WDProcedureInterne;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.ErrorHandler;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.ExecutionListener;
import fr.pcsoft.wdjava.core.poo.Persistant;
import fr.pcsoft.wdjava.core.poo.ReflectUtils;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.core.utils.ResultRunnable;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.FenetreInterneHost;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

/**
 * Cette classe permet de gérer les actions demandees par l'utilisateur sur les
 * évènements des différents composant du systeme WLanguage pour le Java.
 * <p>
 */
public class WDCallback {

	private static final String[] encodedStrings = {
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars(""))
	};
	public static final int FLAG_LOG_ERRORS = 4;
	public static final int FLAG_ASYNC = 2;
	public static final int FLAG_NO_RETURN = 2;
	public static final int FLAG_NO_ERROR_REPORT = 1;
	public static final int FLAG_DEFAULT = 1;
	private String procedureName = "";
	private Method method = null;
	private Object target = null;
	protected boolean disposed = false;
	ResultRunnable<WDObjet> pendingExecution;

	/**
	 * Construction d'un WDCallback a partir des informations necessaires.
	 * 
	 * @param _cProc
	 *            Nom de la procedure.
	 * @param _cName
	 *            Methode a appeler.
	 * @param _oTarget
	 *            Objet sur lequel doit s'executer la methode.
	 */
	public WDCallback(String _cProc, Method _cName, Object _oTarget) {
		procedureName = _cProc;
		target = _oTarget;
		if (_cName != null) {
			method = _cName;
			method.setAccessible(true);
		}
	}

	/**
	 * Construction d'un WDCallback a partir des informations necessaires.
	 * 
	 * @param _cProc
	 *            Nom de la procedure.
	 * @param _cName
	 *            Methode a appeler.
	 */
	private WDCallback(String _cProc, Method _cName) {
		procedureName = _cProc;
		if (_cName != null) {
			method = _cName;
			method.setAccessible(true);
		}
	}

	public final String getName() {
		return procedureName;
	}

	public final WDObjet execute(WDObjet... _params) {
		return execute(0, null, _params);
	}

	public final WDObjet execute(int _iFlags, WDObjet... _params) {
		return execute(_iFlags, null, _params);
	}

	public final WDObjet execute(ExecutionListener listener, WDObjet... _params) {
		return execute(0, null, _params);
	}

	public final WDObjet execute(int _iFlags, WDJNIException e, WDObjet... _params) {
		return execute(_iFlags, (ExecutionListener) e, _params);
	}

	/**
	 * Execution du WDCallback dans le contexte de l'element d'interface precise.
	 * 
	 * @param element
	 *            L'element d'interface.
	 * @param _params
	 *            Les parametres de la methode.
	 * @return L'objet retourne par la methode
	 */
	public final WDObjet executeOnElement(ElementUi element, WDObjet[] _params) {
		return executeForElement(element, _params);
	}

	/** Paramètre réel d'un rappel. */
	public static WDObjet toReel(double valeur) {
		return new fr.pcsoft.wdjava.core.types.WDReel(valeur);
	}

	public final WDObjet executeForElement(ElementUi element, WDObjet... _params) {
		final WDContexte ctx = WDAppelContexte.getContexte();
		ctx.pushContext(1160, element);
		try {
			return execute(_params);
		} finally {
			ctx.popContext();
		}
	}

	/**
	 * Execution du WDCallback avec les parametres precises.
	 * 
	 * @param _params
	 *            Les parametres de la methode.
	 * @return L'objet return par la méthode collection
	 */
	public final WDObjet execute(int flags, ExecutionListener listener, WDObjet... _params) {

		final int len = _params != null ? _params.length : 0;
		final int iParamCountNecessaire = getParameterCount();

		if (iParamCountNecessaire < len)
		{
			if (iParamCountNecessaire != -1 && (flags & FLAG_DEFAULT) != FLAG_DEFAULT) {
				final int nb = iParamCountNecessaire;
				WDObjet[] newParam = new WDObjet[nb];
				System.arraycopy(_params, 0, newParam, 0, iParamCountNecessaire);
				_params = newParam;
			}
		} else if (iParamCountNecessaire != len) {
			// Pas assez de paramètres
			WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[0], getDisplayName(), String.valueOf(iParamCountNecessaire),
					String.valueOf(_params.length)));
		}

		if ((flags & FLAG_ASYNC) == FLAG_ASYNC || disposed) {
			// On vérifie que le thread principal est pas le thread courant
			if (!UiThreadDispatcher.isMainThread()) {
				pendingExecution = new ContentCallback(this, flags, listener, _params);
				return UiThreadDispatcher.runBlocking(pendingExecution);
			}
		}
		return invokeMethod(flags, listener, _params);
	}

	protected WDObjet invokeMethod(int flags, ExecutionListener listener, WDObjet... _params)
	{
		if (method == null) {
			return new WDVoid(getDisplayName());
		}

		try {
			final Object target = getTarget();
			final ElementUi ui = target instanceof WDObjet ? ((WDObjet) target).checkType(ElementUi.class) : null;
			if (ui != null)
			{
				if(ui.isReleased())
					return null;
				WDFenetre window = ui.checkType(WDFenetre.class);
				if (window != null && !window.estOuverte())
					return null;
			}
			if (listener != null) {
				WDErreurManager.registerListener(listener);
			}
			final String cNeedReturn = getDisplayName();
			final Object retour = method.invoke(target, (Object[]) _params);
			if (retour != null) {
				return (WDObjet) retour;
			}
			return new WDVoid(cNeedReturn);
		} catch (final Exception e) {
			try {
				WDErreurManager.handleException(e);
			} catch (RuntimeException ex) {
				if ((flags & FLAG_LOG_ERRORS) > 0) {
					ErrorHandler.getInstance().report(ex, null);
				} else {
					throw ex;
				}
			}
		}
		return null;
	}

	/**
	 * Permet de retourner le nom de la procedure a appeler formate pour etre affiche.
	 * 
	 * @return Le nom formate.
	 */
	public final String getDisplayName() {
		String procedureName = this.procedureName;
		if (procedureName.endsWith(encodedStrings[2])) {
			procedureName = procedureName.substring(0, procedureName.length() - encodedStrings[2].length());
		}
		return ReflectUtils.normalizeClassName(procedureName);
	}

	/**
	 * Permet de retourner la methode qui sera appelle pour ce WDCallback.
	 * 
	 * @return La methode qui est appele
	 */
	public final Method getMethod() {
		return method;
	}

	public int getParameterCount() {
		return method != null ? method.getParameterTypes().length : 0;
	}

	public final Object getTarget() {
		return target;
	}

	public final WDCollProc getOwnerProc() {
		final Class<?> c = method.getDeclaringClass();
		if (WDCollProc.class.isAssignableFrom(c)) {
			return AppManager.getInstance().findCollection(ReflectUtils.getSimpleClassNameWithoutPrefix(c));
		}
		return null;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof WDCallback) {
			final WDCallback other = (WDCallback) o;
			return method != null && method.equals(other.method) && target == other.target;
		}
		return false;
	}

	/**
	 * Methode permettant de creer un WDCallback pour la procedure interne passee en parametre.
	 * 
	 * @param _cProcedureInterne
	 *            La procedure a appeler.
	 * @return Le WDCallback correspondant ou null si le callback n'a pas pu etre cree
	 */
	public static final WDCallback findCallbackForSource(CallbackSource _cProcedureInterne, int _iFlags, WDObjet _oTarget) {
		if(_cProcedureInterne instanceof CallbackProvider) {
			return ((CallbackProvider)_cProcedureInterne).getCallback(_iFlags);
		} else {

			return findCallbackFlag(_cProcedureInterne.toString(), _iFlags, _oTarget, false);
		}
	}

	/**
	 * Methode permettant de creer un WDCallback pour la procedure interne passee en parametre.
	 * 
	 * @param _cProcedureInterne
	 *            La procedure a appeler. {@link CallbackSource}
	 * @param _iFlags
	 * @return Le WDCallback correspondant ou null si le callback n'a pas pu etre cree
	 */
	/**
	 * Exécute la procédure désignée par la source (recherchée avec _iFlags) avec les paramètres donnés et les
	 * indicateurs d'exécution _iFlagsExecution ; null si la procédure n'est pas trouvée.
	 */
	public static final WDObjet executeForSource(CallbackSource _cProcedureInterne, int _iFlags, int _iFlagsExecution, WDObjet... _params) {
		final WDCallback cb = _cProcedureInterne != null ? findCallbackForSource(_cProcedureInterne, _iFlags) : null;
		return cb != null ? cb.execute(_iFlagsExecution, _params) : null;
	}

	public static final WDCallback findCallbackForSource(CallbackSource _cProcedureInterne, int _iFlags) {
		if(_cProcedureInterne instanceof CallbackProvider) {
			return ((CallbackProvider)_cProcedureInterne).getCallback(_iFlags);
		} else {

			return findCallbackFlag(_cProcedureInterne.toString(), _iFlags, null, false);
		}
	}

	/**
	 * Methode permettant de creer un WDCallback pour la procedure interne passee en parametre.
	 * Si _bCheck est vrai et que le WDCallback n'est pas trouve, une erreur est remontee.
	 * 
	 * @param _cProcedureInterne
	 *            La procedure a appeler.
	 * @return Le WDCallback correspondant ou null si le callback n'a pas pu etre cree
	 */
	public static final WDCallback findCallbackForSource(CallbackSource _cProcedureInterne, int _iFlags, WDObjet _oTarget, boolean _bCheck) {
		if(_cProcedureInterne instanceof CallbackProvider) {
			return ((CallbackProvider)_cProcedureInterne).getCallback(_iFlags);
		} else {

			return findCallbackFlag(_cProcedureInterne.toString(), _iFlags, _oTarget, _bCheck);
		}
	}

	/**
	 * Methode privee utilisee par findCallback...() 
	 * 
	 * @param _cProc
	 *            Le nom de la procedure.
	 * @param _iFlags
	 *            Le nombre de parametre
	 * @param _oTarget
	 *            Le 'this' pour l'execution immediate de la procedure. Par defaut, le contexte est utilise
	 * @return Le WDCallback correspondant, ou null si non trouve
	 */
	private static WDCallback findCallback(String _cProc, int _iFlags, WDObjet _oTarget) {

		final String cSuffixeRetour = encodedStrings[5];
		final String cRetourSuffixe = encodedStrings[2];
		final String cInternalCallbackPrefix = encodedStrings[3];

		// suppression du préfixe
		final int internalPrefixeIndex = _cProc.indexOf(cInternalCallbackPrefix);
		if (internalPrefixeIndex >= 0) {
			_cProc = _cProc.substring(0, internalPrefixeIndex)
					+ _cProc.substring(internalPrefixeIndex + encodedStrings[8].length(), _cProc.length());
		}

		if (_cProc.indexOf('.') != -1) {
			if ((_cProc.indexOf(cSuffixeRetour) == -1) && !_cProc.startsWith("") && !_cProc.endsWith("")) {
				// trouver la classe ou collection et le nom de la methode
				final int index = _cProc.lastIndexOf('.');
				return findCallbackByName(_cProc.substring(0, index), _cProc.substring(index + 1, _cProc.length()), _iFlags);
			}
			return null;
		} else if (_cProc.startsWith(encodedStrings[7])) {
			// Procedure dans l'app
			final String cNamePourFind = DataConverter.convertName(_cProc.substring(2), encodedStrings[4]);

			String cNomClasse = WDAppelContexte.getContexte().getCurrentClassName();
			if (cNomClasse.equals("")) {
				return null;
			}
			if (!cNomClasse.startsWith(encodedStrings[6])) {
				cNomClasse = encodedStrings[6] + cNomClasse;
			}
			Class<?> superClass = null;
			try {
				superClass = ReflectUtils.loadClassByName(cNomClasse);
			} catch (ClassNotFoundException e) {
				// ignoré: on n'a pas trouvé la classe
			}

			if (superClass != null) {
				final Method mt = ReflectUtils.findMethodByFlags(superClass, cNamePourFind, _iFlags);
				if (mt != null) {
					final WDCallback mid = new WDCallback(cNamePourFind, mt);
					return mid;
				}
			}
			return null;

		} else if (_cProc.startsWith("")) {
			// Procedure dans la classe en cours
			final String cNamePourFind = DataConverter.convertName(_cProc.substring(1), encodedStrings[4]);
			return findObjectCallback(WDAppelContexte.getContexte().getCurrentObject(), cNamePourFind, _iFlags);
		} else {
			// recherche de nom de fonction pour un appel interne
			WDContexte ctx = WDAppelContexte.getContexte();
			ctx.prepare();
			String _cProcName = _cProc;
			final boolean bRetour = _cProcName.endsWith(cRetourSuffixe);
			if (bRetour) {
				_cProcName = _cProcName.substring(0, _cProcName.length() - cRetourSuffixe.length());
			}

			final WDProcedureInterne proc = ctx.findProcedureInterne(_cProcName);
			if (proc != null) {
				final WDCallback mid = proc.getCallback(bRetour, _iFlags);
				if (mid != null) {
					return mid;
				}
			}

			final String cNamePourFind = DataConverter.convertName(_cProc, encodedStrings[4]);

			// Controle UI
			final ElementUi controleUI = ctx.getCurrentElement();
			if (controleUI != null) {
				if (controleUI instanceof CallbackHost) {
					final Method mt = ReflectUtils.findMethodByFlags(controleUI.getClass(), cNamePourFind, _iFlags);
					if (mt != null) {
						final WDCallback mid = new WDCallback(cNamePourFind, mt, controleUI);
						return mid;
					}
				}

				ElementUi parent = controleUI.getPere();
				while (parent != null) {
					if (parent instanceof CallbackHost) {
						Method mt = ReflectUtils.findMethodByFlags(parent.getClass(), cNamePourFind, _iFlags);
						if (mt != null) {
							final WDCallback mid = new WDCallback(cNamePourFind, mt, parent);
							return mid;
						}
					}
					parent = parent.getPere();
				}

			}
			// Dans la classe traite.
			if (_oTarget == null) {
				_oTarget = ctx.getCurrentObject();
			}
			if (_oTarget != null) {
				final WDCallback mid = findObjectCallback(_oTarget, cNamePourFind, _iFlags);
				if (mid != null) {
					return mid;
				}
			}

			// dans la collection traitee.
			final WDCallback mid = findCollectionCallback(cNamePourFind, _iFlags);
			if (mid != null) {
				return mid;
			}

		}
		return null;
	}

	/**
	 * Methode permettant de creer un WDCallback pour la procedure de nom passe en parametre.
	 * 
	 * @param _cProc
	 *            Le nom de la procedure.
	 * @param _iFlags
	 *            Le nombre de parametre
	 * @param _bCheckContexte_STRICT
	 *            true si une erreur doit etre declenchee lorsque le WDCallback n'est pas trouve
	 * @return Le WDCallback correspondant, ou null si non trouve
	 */
	public static final WDCallback findCallbackFlag(String _cProc, int _iFlags, WDObjet _oTarget, boolean _bCheckContexte_STRICT) {
		return findCallbackWithFlags(_cProc, _iFlags, _oTarget, _bCheckContexte_STRICT ? FLAG_NO_ERROR_REPORT : 0x00);
	}

	/** Le WDCallback de la procédure dont le nom est donné (iFlags : nombre de paramètres) ; null si elle n'existe pas. */
	public static final WDCallback fromName(WDObjet _nom, int _iFlags) {
		return findCallbackFlag(_nom.getString(), _iFlags, null, false);
	}

	public static final WDCallback findCallbackFlag(String _cProc, int _iFlags, boolean _bCheck) {
		return findCallbackFlag(_cProc, _iFlags, null, _bCheck);
	}


	// Décodage des chaînes de la classe
	private static String decodeChars(final char[] chars) {
		final int len = chars.length;
		for (int i = 0; len > i; i++) {
			chars[i] ^= ((int) (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 13 : 106 : 38 : 108 : 35));
		}
		return (new String(chars)).intern();
	}

	private static char[] stringToChars(String s) { // NOSONAR
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 13;
		}
		return chars;
	}

	public static final WDObjet fromBoolean(final boolean _boolean) {
		final WDObjet objet = WDObjetFactory.createEmpty(1);
		objet.setValeur(_boolean);
		return objet;
	}

	public static final WDObjet fromInt(final int _int) {
		final WDObjet objet = WDObjetFactory.createEmpty(8);
		objet.setValeur(_int);
		return objet;
	}

	public static final WDObjet fromBytes(final byte[] _bytes) {
		final WDObjet objet = WDObjetFactory.createEmpty(28);
		objet.setValeur(_bytes);
		return objet;
	}

	public static final WDObjet fromDouble(final double _double) {
		final WDObjet objet = WDObjetFactory.createEmpty(12);
		objet.setValeur(_double);
		return objet;
	}

	public static final WDObjet fromLong(final long _long) {
		final WDObjet objet = WDObjetFactory.createEmpty(9);
		objet.setValeur(_long);
		return objet;
	}

	public static final WDObjet fromString(final String _string) {
		final WDObjet objet = WDObjetFactory.createEmpty(WDChaine.getDefaultTypeVar());
		objet.setValeur(_string);
		return objet;
	}

	public static final WDObjet fromObjet(final WDObjet _objet) {
		final WDObjet objet = WDObjetFactory.createEmpty(_objet.getTypeVar());
		objet.setValeur(_objet);
		return objet;
	}

	public static final WDObjet executeProc(CallbackSource procInterne, WDObjet... _params) {
		return executeCallback(procInterne, FLAG_DEFAULT, 0, _params);
	}

	public static final WDCallback findCallbackFlag(CallbackSource _procInterne, int _stacksize, boolean _check) {
		return findCallbackChecked(_procInterne, _stacksize, _check ? FLAG_DEFAULT : 0);
	}

	public static final WDObjet executeCallback(CallbackSource procInterne, final int checkFlags, final int flags, WDObjet... _params) {
		final WDCallback bestCallback = WDCallback.findCallbackChecked(procInterne, _params.length, checkFlags);
		if (bestCallback != null) {
			return bestCallback.execute(flags, _params);
		}
		return null;
	}
	
	/**
	 * Retourne la meilleur procedure méthode interne/callback disponible.
	 * 
	 * @param procInterne
	 *            La procedure a appeler
	 * @param stacksize
	 *            Le nombre d'argument sur la pile
	 * @param flags
	 *            Les options de verification
	 * @return Le WDCallback correspondant, ou null si non trouve
	 */
	public static final WDCallback findCallbackChecked(CallbackSource procInterne, int stacksize, int flags) {
		if(procInterne instanceof CallbackProvider) {
			final WDCallback _callback = ((CallbackProvider)procInterne).getCallback(stacksize);
			if((flags & FLAG_NO_RETURN) > 0) {
				final Object target = _callback.getTarget();
				if (target != null)
					WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[9]));
			}
			return _callback;
		} else {
			return findCallbackWithFlags(procInterne.toString(), stacksize, null, flags);
		}
	}

	/**
	 * Permet de retrouver un Callback a partir d'un nom de procedure.
	 * 
	 * @param _cProc
	 *            Ie nom de la procedure/fonction
	 * @param _stacksize
	 *            Le nombre d'argument sur la pile
	 * @return Le WDCallback correspondant, ou null si non trouve
	 */
	public static final WDCallback lookupCallback(String _cProc, final int _stacksize) {
		return findCallbackFlag(_cProc, _stacksize, null, false);
	}

	public static final WDCallback findCallbackWithFlags(String _cProc, final int _stacksize, WDObjet _oTarget, final int flags) {
		final WDCallback bestCallback = findCallback(_cProc, _stacksize, _oTarget);
		if(bestCallback == null) {
			if((flags & FLAG_NO_ERROR_REPORT) > 0)
				WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[10], ReflectUtils.normalizeClassName(_cProc)));
			return null;
		} else {
			if((flags & FLAG_NO_RETURN) > 0) {
				final Object target = bestCallback.getTarget();
				if (target != null)
					WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[11]));
			}

		}
		return bestCallback;

	}

	public static final WDCallback lookupCallback(String _cProc, final int _stacksize, WDObjet _oTarget) {
		return findCallbackFlag(_cProc, _stacksize, _oTarget, false);
	}

	public void dispose() {
		disposed = true;
	}

	public void reset() {
		procedureName = null;
		method = null;
		target = null;
		pendingExecution = null;
	}

	public void cancelPendingExecution() {
		if (pendingExecution != null) {
			UiThreadDispatcher.cancelRunnable((Runnable) pendingExecution);
			synchronized (pendingExecution) {
				pendingExecution.notifyAll();
			}
			pendingExecution = null;
		}
	}

	/* Methodes privees utilisees pour trouver un callback dans l'application */

	private static final WDCallback findObjectCallback(WDObjet _oTarget, final String _cNomFonction, final int _stackSize) {
		if (_oTarget != null) {
			final Method mt = ReflectUtils.findMethodByFlags(_oTarget.getClass(), _cNomFonction, _stackSize);
			if (mt != null) {
				final WDCallback mid = new WDCallback(_cNomFonction, mt, _oTarget);
				return mid;
			}
		}
		return null;
	}

	// recherche dans les projets de la collection comme prefixe.
	private static WDCallback findCollectionCallback(String _cNamePourFind, final int _iStackSize) {
		final Iterator<WDProjet> lstProjets = AppManager.getInstance().projectIterator();
		while (lstProjets.hasNext()) {
			final WDProjet prj = lstProjets.next();
			final List<WDCollProc> lstProcedures = prj.getLstCollectionsProcedures();
			if (lstProcedures != null) {
				for (final WDCollProc proc : lstProcedures) {
					final WDCallback mid = findProcCallback(proc, _cNamePourFind, _iStackSize);
					if (mid != null) {
						return mid;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Recherche les methodes d'une collection du projet.
	 * 
	 * @param _proc
	 *            La collection concernee
	 * @param _cName
	 *            La chaine contenant le nom de la methode a appeler
	 * @param _iStackSize
	 *            La taille de la pile d'appel de la methode.
	 * @return L'objet WDCallback contenant la methode ce suffisament complete.
	 */
	public static WDCallback findProcCallback(WDCollProc _proc, String _cName, final int _iStackSize) {
		try {			
			final Method md = ReflectUtils.findMethodByFlags(ReflectUtils.loadClass(_proc.getClass().getSimpleName(), _proc.getProjet()), _cName,
					_iStackSize);
			if (md != null) {
				final WDCallback mid = new WDCallback(_proc.getName() + "" + _cName, md);
				return mid;
			}
		} catch (ClassNotFoundException ex) {
			DebugAssertLog.logError(encodedStrings[1], ex);
		}
		return null;
	}

	/** La procédure de ce nom (à ce nombre de paramètres) de la collection de procédures, null si elle n'existe pas. */
	public static WDCallback findCallbackByName(fr.pcsoft.wdjava.core.application.WDCollProc collection, String cMethodeName, int _iStackSize) {
		if (collection == null) {
			return null;
		}
		final Method mt = ReflectUtils.findMethodByFlags(collection.getClass(), cMethodeName, _iStackSize);
		return mt != null ? new WDCallback(collection.getClass().getSimpleName() + cMethodeName, mt, java.lang.reflect.Modifier.isStatic(mt.getModifiers()) ? null : collection) : null;
	}

	private static WDCallback findCallbackByName(String cClassName, String cMethodeName, int _iStackSize) {
		// Verification des elements d'interface (fenetre et element d'interface)
		String cName = DataConverter.convertName(cMethodeName, encodedStrings[4]);
		ElementUi controleUI = (ElementUi) WDIndirection.get2(cClassName, 4);
		if (controleUI != null) {
			FenetreInterneHost fenetreinterne = controleUI.checkType(FenetreInterneHost.class);
			if (fenetreinterne != null) {
				controleUI = (ElementUi) fenetreinterne.getFenetreInterneChargee();
			}
			if (controleUI instanceof CallbackHost) {
				final Method mt = ReflectUtils.findMethodByFlags(controleUI.getClass(), cName, _iStackSize);
				if (mt != null) {
					final WDCallback mid = new WDCallback(cName, mt, controleUI);
					return mid;
				}
			}
		}

		// Verification des collections
		try {
			// recherche de la classe associee
			Class<?> cls;
			String cNomClasse;
			final WDCollProc proc = AppManager.getInstance().findCollection(cClassName);
			if (proc != null) {
				// Par la classe de l'element
				cls = proc.getClass();
				cNomClasse = cls.getSimpleName();
			} else {
				// Par construction d'un nom de classe
				cNomClasse = DataConverter.convertName(cClassName, encodedStrings[12]);
				cls = ReflectUtils.loadClassByName(cNomClasse);
			}

			if (WDCollProc.class.isAssignableFrom(cls)) {
				Method mt = ReflectUtils.findMethodByFlags(cls, cName, _iStackSize);
				if (mt != null) {
					return new WDCallback(cNomClasse + "" + cName, mt);
				}
				cName = ReflectUtils.normalizeClassName(cName);
				mt = ReflectUtils.findMethodByFlags(cls, cName, _iStackSize);
				if (mt != null) {
					return new WDCallback(cNomClasse + "" + cName, mt);

				}
			}
		} catch (Exception ex) {
			// l'erreur est ignore
		}

		try {
			// ** Ce coup ci, on est dans le cas d'une classe avec le prefixe a poser si ce n'est pas deje fait
			final Class<?> oClassePersistant = Persistant.class;
			final String cNomClasseObjet = DataConverter.convertName(cClassName, encodedStrings[6]);
			final Class<?> oClasse = ReflectUtils.loadClassByName(cNomClasseObjet);
			if (oClassePersistant.isAssignableFrom(oClasse)) {
				// recherche de la fonction
				final Method mt = ReflectUtils.findMethodByFlags(oClasse, cName, _iStackSize);
				if (mt != null) {
					return new WDCallback(cNomClasseObjet + "" + cName, mt, WDAppelContexte.getContexte().getCurrentObject());
				}
			}
		} catch (Exception ex) {
			DebugAssertLog.logError(encodedStrings[13] + cClassName, ex);
		}

		return null;
	}

}
