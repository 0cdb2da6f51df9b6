/*
 * Turns a procedure name, a method name or an internal procedure into a callback and hands it to
 * the subclass's createTask. Each returned task is kept in a static list shared by every executor.
 * The public entry points convert hundredths of a second into milliseconds, and the third
 * converted value decides when the task first runs. removeTask takes a task out of the list and
 * clears it, and cancelTask finds a task by its callback and stops it.
 */
package fr.pcsoft.wdjava.core.application.executor;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDCollProc;
import fr.pcsoft.wdjava.core.application.WDProcedureInterne;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.poo.WDObjetCopiable;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;

import java.util.LinkedList;

public abstract class ProcExecutorBase
{
	/**
	 * Created lazily by addTask. Reads and writes of its content hold its own monitor, and the
	 * static methods treat null as meaning no task has been registered yet.
	 */
	private static LinkedList<ExecutorTask> tasks = null;
	/**
	 * Appended to a base name before callback lookups in both cancelTask and scheduleNamed, so the
	 * two build the same key.
	 */
	public final static String KEY_SUFFIX = decryptChars(toCharKey(""));
	/** Suffixe du corps généré d'une procédure exécutée automatiquement (fWD_xxx_autoWX). */
	private final static String SUFFIXE_CORPS = "_autoWX";

	/**
	 * Removing and clearing happen under the same lock as findTask, so a lookup never returns a
	 * task that has already been cleared.
	 */
	static final void removeTask(ExecutorTask task)
	{
		if (tasks!=null)
		{
			synchronized(tasks)
			{
				tasks.remove(task);
				task.clear();
			}
		}
	}
	protected abstract ExecutorTask createTask(WDCallback callback, int periode, int delay, int timerFlag, WDObjet...parametres);
	/**
	 * Without a source string, falls back to the procedure running in the call context; returns
	 * quietly if neither name is available.
	 */
	public final static void cancelTask(CallbackSource callbackSource)
	{
		String s = callbackSource!=null?callbackSource.toString():null;
		if (StringUtils.isEmpty(s))
		{
			s = WDAppelContexte.getContexte().getCurrentProcedureName();
			if (StringUtils.isEmpty(s))
				return;
		}
		// stop does not remove the task; removal is left to the task, for example when its timer
		// ends or its thread finishes.
		ExecutorTask task = findTask(WDCallback.lookupCallback(s+KEY_SUFFIX, -1));
		if (task!=null)
			task.stop();
	}

	protected final static ExecutorTask findTask(WDCallback callback)
	{
		if (tasks!=null)
		{
			synchronized(tasks)
			{
				for (ExecutorTask task : tasks)
				{
					if (callback.equals(task.getCallback()))
						return task;
				}
			}
		}
		return null;
	}

	public final void initExecAutoMethode_GEN(String nomMethode, int nombreOccurence, long dureeOccurenceEnCentieme, int delaiEnCentieme, int timerFlag, WDObjetCopiable objet, WDObjet... parametres)
	{
		// Zero occurrences becomes Integer.MAX_VALUE. The duration is taken by magnitude and
		// multiplied by 10, so 150 hundredths gives 1500 ms. A positive delay is converted the
		// same way, while 0 or a negative mode passes through unchanged.
		scheduleNamed(nomMethode,
				(nombreOccurence==0?Integer.MAX_VALUE:nombreOccurence),
				(int) Math.abs(dureeOccurenceEnCentieme) * 10,
				(delaiEnCentieme>0?(delaiEnCentieme*10):delaiEnCentieme),
				timerFlag,objet,parametres);
	}

	public final void initExecAutoProcedure_GEN(String nomProcedure, int nombreOccurence, long dureeOccurenceEnCentieme, int delaiEnCentieme, int timerFlag, WDObjet... parametres)
	{
		scheduleNamed(nomProcedure,
				(nombreOccurence==0?Integer.MAX_VALUE:nombreOccurence), 
				(int) Math.abs(dureeOccurenceEnCentieme) * 10,
				(delaiEnCentieme>0?(delaiEnCentieme*10):delaiEnCentieme),
				timerFlag,null,parametres);
	}
	
	public final void initExecAutoProcedure_GEN(WDProcedureInterne procedure, int nombreOccurence, long dureeOccurenceEnCentieme, int delaiEnCentieme, int timerFlag, WDObjet... parametres)
	{
		// The callback is requested for as many parameters as are passed, or zero when the array
		// is null.
		scheduleCallback(procedure.getCallback(true,parametres!=null?parametres.length:0),
				(nombreOccurence==0?Integer.MAX_VALUE:nombreOccurence), 
				(int) Math.abs(dureeOccurenceEnCentieme) * 10,
				(delaiEnCentieme>0?(delaiEnCentieme*10):delaiEnCentieme),
				timerFlag,null,parametres);

	}

	/**
	 * The three ints arrive as occurrence count, period in milliseconds and start mode, and the
	 * first two reach createTask in that order. A null task means the subclass handled or dropped
	 * the request itself, so nothing is registered.
	 */
	private final void scheduleCallback(WDCallback callback, int delay, int periode, int msTime, int timerFlag, WDObjetCopiable pWDObjetCopiable, WDObjet... parametres)
	{
		ExecutorTask task = createTask(callback,delay,periode,timerFlag,parametres);
		if (task!=null)
		{
			// The task is added before it starts, so findTask can already reach it and its own
			// removal finds it in the list.
			addTask(task);
			// A start mode of 0 runs the task at once. -1 runs it after the current call and -2 at
			// the end of the call. Any other value is a wait in milliseconds by magnitude, so 300
			// and -300 both wait 300 ms.
			if (msTime!=0)
			{
				TaskRunnable runnable = new TaskRunnable(this,task);
				if (msTime==-1)
					WDAppelContexte.getContexte().runAfterCurrentCall(runnable);
				else if (msTime==-2)	
					WDAppelContexte.getContexte().runAtEndOfCall(runnable);
				else
					UiThreadDispatcher.postDelayed(runnable,Math.abs(msTime));
			}
			else
				task.run();
		}
	}
	private final static void addTask(ExecutorTask task)
	{
		if (task==null)
			return;
    if (tasks==null)
      tasks = new LinkedList<ExecutorTask>();
		synchronized(tasks)
		{
		  tasks.add(task);
		}
	}
	private void scheduleNamed(String baseName, int delay, int periode, int msTime, int timerFlag, WDObjetCopiable pWDObjetCopiable, WDObjet... parametres)
	{
		// procédure globale : le corps généré (fWD_xxx_autoWX) de la collection, sans passer par la table de noms
		WDCallback callback = pWDObjetCopiable==null ? WDCollProc.trouverProcedure(baseName, parametres!=null?parametres.length:0, SUFFIXE_CORPS) : null;
		if (callback==null)
			callback = WDCallback.findCallbackFlag(baseName + KEY_SUFFIX, parametres!=null?parametres.length:0,(WDObjet) pWDObjetCopiable,true);
		scheduleCallback(callback,delay,periode,msTime,timerFlag,pWDObjetCopiable,parametres);
	}
	// décode une chaîne chiffrée par XOR
	private static String decryptChars(char[] encodedChars)
	{
		// Overwrites the array in place, XORing each char with a key that cycles through five
		// values by position, so index 5 reuses the key of index 0.
		int length = encodedChars.length;
		for (int i = 0; length>i; i++)
		{
			char ch = encodedChars[i];
			char key;
			switch(i % 5)
			{
				case 0:
					key = 101;
					break;
				case 1:
					key = 31;
					break;
				case 2:
					key = 118;
					break;
				case 3:
					key = 16;
					break;
				default:
					key = 36;
					break;
			}
			encodedChars[i] = (char) (ch ^ key);
		}
		return new String(encodedChars).intern();
	}
	private static char[] toCharKey(String encoded)
	{
		char[] encodedChars = encoded.toCharArray();
		if(encodedChars.length == 1 ) {
		  encodedChars[0] ^= 36;
		}
		return encodedChars;
	}
}
