package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.api.WDAPITacheParallele;
import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.annotations.ApiClass;
import fr.pcsoft.wdjava.core.annotations.ModuleName;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.database.engine.DatabaseSession;
import fr.pcsoft.wdjava.thread.ExecutionThread;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.FutureTask;

/**
 * Gère une tache parallèle.
 * 
 */
@ModuleName(name = "TâcheParallèle")
@ApiClass(api = WDAPITacheParallele.class)
public class WDTacheParallele extends WDObjetPOO implements Callable<WDObjet>,SessionProvider {
	public final static int STATE_RUNNING = 2;
	/** L'état de la tache: annulée. */
	public final static int STATE_CANCELLED = 6;
	/** L'état de la tache: en attente. */
	public final static int STATE_QUEUED = 1;
	/** L'état de la tache: en attente. */
	public final static int STATE_WAITING = 1;
	/** L'état de la tache: en cours d'annulation. */
	public final static int STATE_CANCEL_PENDING = 5;
	/** L'état de la tache: achevée. */
	public final static int STATE_DONE = 4;
	/** L'état de la tache: achevée. */
	public static final int STATE_COMPLETED = 4;
	/** L'état de la tache: un thread lui est associé. */
	public static final int	STATE_ASSIGNED = 3;
	/** L'état de la tache: N'existe pas ou jamais démarrée. */
	public final static int STATE_NONE = 0;
	public static final int STATE_STARTED = 2;

	private final static String[] messages = new String[]{
		/* 0 */WDTacheParallele.xorDecode(toXorChars(""))
		/* 1 */,xorDecode(toXorChars(""))
		/* 2 */,xorDecode(toXorChars(""))
		/* 3 */,xorDecode(toXorChars(""))
		/* 4 */,xorDecode(toXorChars(""))
		/* 5 */,xorDecode(toXorChars(""))
		/* 6 */,xorDecode(toXorChars(""))
		/* 7 */,xorDecode(toXorChars(""))
		/* 8 */,xorDecode(toXorChars(""))
		/* 9 */,xorDecode(toXorChars(""))
		/* 10 */,xorDecode(toXorChars(""))
		/* 11 */,xorDecode(toXorChars(""))
	};

	/** Les propriétés de la tache parallèle. */
	public static final EWDPropriete[] PROPRIETES = new EWDPropriete[]{
		EWDPropriete.PROP_ANNULEE
		,EWDPropriete.PROP_ETAT
		,EWDPropriete.PROP_IDENTIFIANT
		,EWDPropriete.PROP_TERMINEE
		,EWDPropriete.PROP_VALEURRENVOYEE
	};
	/** Le fabricant d'objet pour le type. */
	public static final ObjectAllocator<WDTacheParallele> CREATOR = new ParallelTaskFactory();

	/** Les données de la tache parallèle. */
	TaskSlot state = null;

	/**
	 * Déclenche la libération de la tache de l'exécuteur de taches parallèles.
	 * <p>Attention, seule la tache s'exécution peut appeler cette méthode.</p>
	 */
	final void detachThread() {
		if(state != null) {
			synchronized(state) {
				final Thread _th		= state.thread;
				if(_th instanceof ParallelWorkerThread) {
					((ParallelWorkerThread)_th).finishTask(this);
					state.resource	= null;
				}

				state.thread = null;
				if(state.resource != null) {
					state.resource.release();
					state.resource	= null;
				}
			}
		}
	}
	/**
	 * Fonction d'aide à la lisibilité du code. Retourne l'état courant pour la tache.
	 * @return l'état courant pour la tache.
	 */
	private int computeState() {
		if(state == null) {
			return STATE_NONE;
		} else {
			synchronized (state) {
				int status = STATE_NONE;
				if(state.future != null) {
					if(state.future.isCancelled()) {
						status = STATE_CANCELLED;
					} else if(state.future.isDone()) {
						status = STATE_DONE;
					} else if(state.thread != null) {
						status = STATE_ASSIGNED;
					} else {
						if(state.aborted) {
							status = STATE_QUEUED;
						} else {
							status = STATE_RUNNING;
						}
					}
				}
				if(state.scheduled == true) {
					if(status <= STATE_QUEUED) {
						status = STATE_CANCELLED;
					} else if(status == STATE_ASSIGNED) {
						status = STATE_CANCEL_PENDING;
					}
				} else if(status == STATE_NONE) {
					if(state.aborted)
						status = STATE_QUEUED;
				}
				return status;
			}
		}
	}

	/**
	 * Cette méthode est appelée automatiquement par le gestionnaire de tache parallèle. Elle se charge de lancer la fonction associée à la tache parallèle.
	 * @return le résultat de la fonction associée à la tache.
	 */
	@Override
	public WDObjet call() throws Exception {
	    try {
	        if(state != null) {
	        	return state.callback.execute(4 , state.arguments);
	        }
	    } catch (ThreadDeath td) {
	    	if(state != null) {
		    	// Aboutir le FutureTask car l'execution a été avortée.
	    		synchronized (state) {
	    			if(state.future != null)
	    				state.future.cancel(true);
	    		}
	    	}
	    }
    	return new WDVoid();
	}

	/**
	 * Demande l'annulation de la tâche parallèle, sauf si elle est déjà achevée ou annulée.
	 */
	public final void schedule() {
		if(state != null) {
			synchronized (state) {
				if(state.callback == null) {
					WDErreurManager.signalError(MessageFormatter.getFormattedString(messages[3]));
				}
				int status = getState();
				if(status > STATE_ASSIGNED) return;
				if(status < STATE_RUNNING) {
					final ParallelExecutor _executor	= ParallelExecutor.getInstance();
					_executor.notifyDependents(this);
				}
				state.scheduled = true;
			}
		}
	}

	@Override
	public DatabaseSession getSession() {
		if(state != null && state.resource == null) {
			state.resource = ContexteGestionnaire.trouver(DatabaseSession.class, true);
		}
		return state == null? null : state.resource;
	}

	/**
	 * Retourne true si la tache parallèle est achevée ou annulée et n'est plus associée à un thread.
	 */
	public final boolean isQueued() {
		if(state != null) {
			synchronized (state) {
				return getState() > STATE_ASSIGNED && state.thread == null;
			}
		} else {
			return false;
		}
	}

	/**
	 * Construit une nouvelle tache parallèle.
	 * @param _description Le callback à utiliser pour la tache parallèle.
	 */
	public WDTacheParallele(CallbackSource _description) {
		this(_description , null , 0);
	}

	/**
	 * Attend la fin d'exécution de la tache pour retourner la valeur renvoyée par le traitement.<br>
	 * Si la tâche est annulée, une erreur sera déclenchée.
	 *
	 * @return Valeur renvoyée par la tache.
	 */
	public final WDObjet waitForResult() {
		WDCallback callback	= state == null ? null : state.callback;
		if(callback == null) {
			WDErreurManager.signalError(MessageFormatter.getFormattedString(messages[3]));
			return null;
		}
		int currentState = STATE_NONE;
		FutureTask<WDObjet> callable = null;
		synchronized (state) {
			currentState = computeState();
			callable = state.future;
		}
		if(currentState != STATE_NONE) {
			if(currentState != STATE_CANCEL_PENDING && currentState != STATE_CANCELLED) {
				DebugAssertLog.assertNull(callable, messages[5]);
				try {
					return callable.get();
				} catch (CancellationException ce) {
					WDErreurManager.signalErrorCode(2939, new String[] {MessageFormatter.getFormattedString(messages[2])});
				} catch (Exception e) {
					WDErreurManager.signalException(e);
				}
			} else {
				WDErreurManager.signalErrorCode(2939, new String[] {MessageFormatter.getFormattedString(messages[2])});
			}
		} else {
			WDErreurManager.signalError(MessageFormatter.getFormattedString(messages[4]));
		}
		return null;
	}

	/**
	 * Retourne le nom du type de l'objet.
	 *
	 * @return Le nom du type de la donnée manipulée par l'objet.
	 */
	@Override
	public String getNomType() {
		return MessageFormatter.getFormattedMessage(messages[8]);
	}

	/**
	 * Methode appelée par la tache pour definir le thread utilisé pour exécuter la tache parallèle.
	 * @param _thread le thread associé à cette tache parallele.
	 */
	final void attachThread(Thread _thread) {
		if(state != null) {
			synchronized (state) {
				DebugAssertLog.assertNotNull(state.thread, messages[7]);
				state.thread	= _thread;
				if(_thread instanceof ParallelWorkerThread) {
					((ParallelWorkerThread)_thread).assignTask(this);
				}
				DebugAssertLog.assertNotInstance(_thread, ParallelWorkerThread.class, messages[6]);
				if(state.resource != null && _thread instanceof ExecutionThread) {
					((ExecutionThread)_thread).getContext().enregistrer(state.resource);
					state.resource	= null;
				}
			}
		}
	}

	/**
	 * Associe une tache qui a déclenchée l'exécution de cette tache.
	 * @param _ref la référence vers la tache déclencheuse.
	 */
	void setPredecessor(WDTacheParallele _ref) {
		if(state != null) {
			DebugAssertLog.assertNotNull(state.result, messages[9]);
			state.result	= _ref;
		}
	}
	/**
	 * @param _p La propriété recherché.
	 * {@inheritDoc}
	 */
	@Override
	public void setProp(EWDPropriete _p, WDObjet _value) {
		switch (TaskPropertyMap.PROPERTY_INDEX[_p.ordinal()]) {
			case 1 : // Propriété en lecture seule.
			case 2 : // Propriété en lecture seule.
			case 3 : // Propriété en lecture seule.
			case 4 : // Propriété en lecture seule.
			case 5 : // Propriété en lecture seule.
				WDErreurManager.signalError(MessageFormatter.getFormattedString(messages[1] , _p.getNom()));
				return;
			default :
				break;
		}
		super.setProp(_p, _value);
	}
	/**
	 * Construit une nouvelle instance de la classe associée à une méthode.
	 *
	 * @param _source La source du callback ou la description de la tache.
	 * @param _arguments Arguments à utiliser pour le traitement de la fonction associé a la tache parallèle.
	 * @param _flags	Les propriétés pour l'exécution de la tache parallèle.
	 */
	public WDTacheParallele(CallbackSource _source, WDObjet[] _arguments, int _flags) {
		super();

		/*
		 * Identifie la description de la tache et indique s'il faut prendre en compte les propriétés associees à la description.
		 */
		final WDDescriptionTacheParallele	_description	= _source instanceof WDObjet && _arguments == null && _flags == 0 ? ((WDObjet)_source).checkType(WDDescriptionTacheParallele.class) : null;
		WDObjet[] _actualArguments											= _arguments;
		int _actualFlags														= _flags;
		WDCallback _callback												= null;
		// Recherche si nous avons une description associee a une methode ou bien une description indépendante
		if(_description != null) {
			_callback		= _description.getCallback();
			final int			_nbArgument	= _description.getNbArguments();
			// Decompositions des arguments passés en paramètres.
			if(_nbArgument > 0) {
				_actualArguments	= new WDObjet[_nbArgument];
				final WDTableauSimple	_table	= _description.getArguments();
				for(int i = 0; i < _nbArgument; i++) {
					// Recopie des arguments fournis
					_actualArguments[i]	=  _table.get(i + 1).getValeur();
				}
			}
			// Récupération des propriétés de la description.
			_actualFlags	= _description.getFlags();
		} else {
			final int			_nbArgument	= _actualArguments == null ? 0 : _actualArguments.length;
			_callback		= WDCallback.findCallbackForSource(_source, _nbArgument);
			if(_arguments != null) {
				// duplication des references WD pour utilisation en mode non bloquant
				WDParametre.traiterParametreTraitementNonBloquant(_actualArguments);
			}
		}
		// Construction du slot d'utilisation de la tache parallèle.
		state	= new TaskSlot(_callback , _actualFlags , _actualArguments);
	}

	/**
	 * Retourne le masque des valeurs associé à cette tache parallèle.
	 * @return le masque des valeurs associé à cette tache parallèle.
	 */
	public final int getFlags() {
		return state == null ? 0 : state.flags;
	}

	/* @see java.lang.Object#equals(java.lang.Object) */
	@Override
	public boolean equals(Object _obj) {
		return this == _obj ? true : _obj instanceof WDTacheParallele && ((WDTacheParallele)_obj).state == state;
	}

	/**
	 * Cette propriété n'est pas accessible dans la tache parallèle.
	 * {@inheritDoc}
	 */
	@Override
	public WDObjet getValeur() {
		WDErreurManager.signalError(MessageFormatter.getFormattedString(messages[0], getNomType()));
		return null;
	}

	/**
	 * Associe les taches qui ont déclenchée l'exécution de cette tache.
	 * @param _ref les références vers les taches déclencheuses.
	 */
	void setPredecessors(List<WDTacheParallele> _ref) {
		if(state != null) {
			DebugAssertLog.assertNotNull(state.result, messages[9]);
			state.result	= new WDTableauSimple(_ref , new TableauParallelHandler());
		}
	}

	@Override
	public EWDPropriete[] getProprietes() {
		return PROPRIETES;
	}

	/**
	 * Permet la lecture des propriétés de tache parallèle.
	 * @param _p La propriété recherché.
	 * {@inheritDoc}
	 */
	@Override
	public WDObjet getProp(EWDPropriete _p) {
		TaskSlot	_data		= null;

		switch (TaskPropertyMap.PROPERTY_INDEX[_p.ordinal()])
	        {
	            case 1 :
	            		return new WDBooleen(isTerminated());
	            case 2 :
	            	return new WDBooleen(getState() == STATE_COMPLETED);
	            case 3 :
	            	return new WDEntier4(getState());
	            case 4 :
	            	return new WDEntier4(getId());
	            case 5 :
	            	return waitForResult();
	            case 6 :
	            case 7 :
	            	_data							= state;
	            	if(_data == null || _data.result == null) {
	            		WDErreurManager.signalError(MessageFormatter.getFormattedString(messages[10]));
	            	}
    	            if(_data.result instanceof IWDCollection) {
    	            	if(_p == EWDPropriete.__PROP_MA_TACHE_PARALLELE_PRECEDENTE) {
    	            		if(((IWDCollection)_data.result).getNbElementTotal() > 1) {
    	            			WDErreurManager.signalError(MessageFormatter.getFormattedString(messages[11]));
    	            			return null;
    	            		} else {
    	            			return ((IWDCollection)_data.result).getElementByIndice(0);
    	            		}
    	            	} else {
        		            return _data.result;
    	            	}
    	            } else {
		            	if(_p == EWDPropriete.__PROP_MES_TACHES_PARALLELES_PRECEDENTES) {
		            		List<WDObjet>	_list	= Arrays.asList(_data.result);
		            		TableauParallelHandler handler = new TableauParallelHandler();
		            		_data.result	= new WDTableauSimple(_list , handler);
		            	}
		            	return _data.result;
    	            }
	            default:
	            	return super.getProp(_p);
	        }
	}

	@Override
	public boolean isEvaluable() {
		return false;
	}

	@Override
	protected int getTypeCode() {
		return 2057;
	}

	/**
	 * Methode appelée pour détruire une donnée et libérer les resources.
	 * {@inheritDoc}
	 */
	@Override
	public void release() {
		if(state != null) {
			state.clear();
		}
	}

	/*+
	 * Methode appelée pour effectuer la réinitialisation de la valeur contenue dans la donnée.
	 * {@inheritDoc}
	 */
	@Override
	public void razVariable() {
		// Ne rien faire
	}

	/**
	 * Methode appelée pour obtenir un Clone de la donnée.
	 * {@inheritDoc}
	 */
	@Override
	public WDObjet getClone() {
		return (WDTacheParallele)super.getClone();
	}

	/**
	 * Retourne l'identifiant de la tache.
	 * @return l'identifiant de la tache parallèle.
	 */
	public final int getId() {
		return state == null ? 0 : state.id;
	}

	/**
	 * Methode appelée pour affecter une donnée à la donnée concernée.
	 * {@inheritDoc}
	 */
	@Override
	public void setValeur(WDObjet _obj) {
		WDTacheParallele tape = _obj.checkType(WDTacheParallele.class);

		if(tape != null) {
			state	= tape.state;
		} else {
			super.setValeur(_obj);
		}
	}

	/**
	 * Permet de determiner si cette tache est annulée.
	 * @return true si cette tache a été annulée ou est en cours d'annulation.
	 */
	public final boolean isTerminated() {
		final int _state	= getState();
		return _state == STATE_CANCELLED || _state == STATE_CANCEL_PENDING;		
	}

	/**
	 * Permet de definir si cette tache a été annulée.
	 */
	public final boolean isAborted() {
		return state == null ? false : state.aborted;
	}

	/**
	 * Cette fonction permet d'indiquer que cette tache ne doit plus être exécuté mais pas immédiatement.
	 */
	public final void markAborted() {
		if(state != null)	state.aborted	= true;
	}
	/**
	 * Retourne l'état courant de cette tache.
	 */
	public final int getState() {
		return computeState();
	}
	/**
	 * Retourne le descriptif interne de la tache.
	 * @return l'objet qui contient toutes les informations sur cette tache parallèle.
	 */
	public final TaskSlot getStateHolder() {
		return state;
	}

	public WDTacheParallele() {
		super();
	}

	/**
	 * Nouvelle tache parallèle.
	 * @param _description la description permettant de délimiter le code source de la tache parallèle.
	 * @param _arguments la liste des arguments de la tache parallèle.
	 */
	public WDTacheParallele(CallbackSource _description, WDObjet[] _arguments) {
		this(_description , _arguments, 0);
	}

	/* @see java.lang.Object#hashCode() */
	@Override
	public int hashCode() {
		return state == null ? super.hashCode() : state.hashCode();
	}


	/** Le callback exécuté par la tache, null si la tache n'est plus valide. */
	final WDCallback getCallback() {
		return state == null ? null : state.callback;
	}
	final int getOptions() {
		return getFlags();
	}
	final boolean isCancelled() {
		return isTerminated();
	}
	/** Achevée ou annulée, et plus associée à un thread. */
	final boolean isFinished() {
		return isQueued();
	}
	final TaskSlot getSlot() {
		return state;
	}
	/** La tache attend la fin des taches qui la précèdent. */
	final void markWaiting() {
		markAborted();
	}
	final void onExecutionEnded() {
		detachThread();
	}
	/** Seule une tache de continuation (lancée par le gestionnaire à la fin de ses précédentes) peut être lancée dans le thread principal depuis le thread principal. */
	final boolean isMainThreadAllowed() {
		return isAborted();
	}
	final void setThread(Thread _thread) {
		attachThread(_thread);
	}
	final void cancel() {
		schedule();
	}
	final void setPreviousTask(WDTacheParallele _ref) {
		setPredecessor(_ref);
	}
	final void setPreviousTasks(List<WDTacheParallele> _ref) {
		setPredecessors(_ref);
	}

	private static String xorDecode(char[] messages) {
		int i = 0;
		int hashCode = messages.length;
		while(hashCode > i) {
			char c = messages[i];
			int len;
			switch (i % 5) {
				case 3 :
					len = 127;
					break;
				case 0 :
					len = 1;
					break;
				case 1 :
					len = 38;
					break;
				case 2 :
				default :
					len = 44;
					break;
			}
			messages[i] = (char)(c ^ len);
			i++;
		}
		return new String(messages).intern();
	}
	private static char[] toXorChars(String messages) {
		char[] chars = messages.toCharArray();
		if(chars.length == 1) {
			chars[0] ^= 44;
		}
		return chars;
	}
}
