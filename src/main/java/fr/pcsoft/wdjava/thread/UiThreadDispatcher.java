/*
 * Static helpers that move work onto the Android UI thread through one lazily created MainHandler.
 * Calls made from another thread are posted, and runBlocking and invokeCallback also wait for the
 * result; on the UI thread the same calls run inline. queueUpdate posts deferred updateUI_WL calls
 * and skips one already pending with equal arguments, while updateUI applies the update directly.
 * When no field is given, both take their targets from the calling context via
 * getTargetPresentations.
 */
package fr.pcsoft.wdjava.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDClasse;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.core.utils.ResultRunnable;
import fr.pcsoft.wdjava.task.SessionProvider;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.champs.FieldContainer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class UiThreadDispatcher {
    private static MainHandler mainHandler = null;
    private static SessionProvider taskThread;
    /**
     * Updates queued by queueUpdate, searched to drop duplicates; created on first use.
     */
    static LinkedList<PendingCall> pendingCalls = null;
    private static final String lookupKey = decode(toKeyChars(""));

    /**
     * When there is a current object, only its WDClasse presentations count, and an object that is
     * not a class yields nothing. Otherwise, on an ExecutionThread, its current task is used if it
     * is a FieldContainer; on any other thread, the current element or its nearest FieldContainer
     * ancestor. The list may be empty.
     */
    private static List<FieldContainer> getTargetPresentations() {
        ArrayList list = new ArrayList();
        WDContexte contexte = WDAppelContexte.getContexte();
        WDObjet currentObject = contexte.getCurrentObject();
        if (currentObject != null) {
            WDClasse classe = currentObject.checkType(WDClasse.class);
            if (classe != null) {
                List presentations = classe.getPresentations();
                if (presentations != null && !presentations.isEmpty()) {
                    list.addAll(presentations);
                }
            }
        } else {
            Thread thread = Thread.currentThread();
            if (thread instanceof ExecutionThread) {
                ThreadTask task = ((ExecutionThread)thread).getCurrentTask();
                if (task instanceof FieldContainer) {
                    list.add((FieldContainer)task);
                }
            } else {
                ElementUi element = contexte.getCurrentElement();
                if (element != null) {
                    FieldContainer parent = element instanceof FieldContainer ? (FieldContainer)element : element.getParentOfType(FieldContainer.class);
                    if (parent != null) {
                        list.add(parent);
                    }
                }
            }
        }

        return list;
    }

    /**
     * On the UI thread the procedure runs directly. On other threads the callback, found by
     * argument count, is wrapped in a CallbackTask and run through runBlocking.
     */
    public static WDObjet invokeCallback(CallbackSource source, WDObjet... args) {
        WDObjet result;
        if (isMainThread()) {
            result = WDCallback.executeProc(source, args);
        } else {
            WDCallback callback = WDCallback.findCallbackFlag(source, args.length, true);
            CallbackTask task = new CallbackTask(callback, args);
            result = runBlocking(task);
            // runBlocking gives null on interrupt or when getResult fails, so the caller still
            // gets a WDVoid named after the source.
            if (result == null) {
                result = new WDVoid(source.toString());
            }
        }

        return result;
    }

    public static final SessionProvider getTaskThread() {
        return taskThread;
    }

    // An update identical to one still pending is not queued again
    public static void queueUpdate(FieldContainer field, WDObjet... args) {
        if (field == null) {
            List targets = getTargetPresentations();
            Iterator targetIterator = targets.iterator();

            while(targetIterator.hasNext()) {
                FieldContainer target;
                if ((target = (FieldContainer)targetIterator.next()) != null) {
                    queueUpdate(target, args);
                }
            }
        } else {
            if (field.isReleased()) {
                return;
            }

            boolean mustPost = true;
            if (pendingCalls == null) {
                pendingCalls = new LinkedList();
            } else if (!pendingCalls.isEmpty()) {
                Iterator pendingIterator = pendingCalls.iterator();

                searchLoop:
                while(true) {
                    PendingCall pending;
                    // Candidates must be the same field object (==) with the same number of
                    // arguments.
                    do {
                        if (!pendingIterator.hasNext()) {
                            break searchLoop;
                        }

                        pending = (PendingCall)pendingIterator.next();
                    } while(pending.target != field || pending.args.length != args.length);

                    int count = args.length;

                    int index;
                    // Stops at the first pair that is null, not evaluable or unequal by opEgal.
                    // With zero arguments the loop ends at once, so any pending call for the same
                    // field with no arguments counts as a duplicate.
                    for(index = 0; index < count && args[index] != null && pending.args[index] != null && args[index].isEvaluable() && pending.args[index].isEvaluable() && args[index].opEgal(pending.args[index]); ++index) {
                    }

                    // For example, queueUpdate(f, 3) twice before the first runs posts once, while
                    // (f, 3) then (f, 4), or any call with a null argument, posts twice.
                    if (index >= count) {
                        mustPost = false;
                        break;
                    }
                }
            }

            if (mustPost) {
                // The call is recorded in pendingCalls and posted, so the update runs later on the
                // UI thread.
                PendingCall call = new PendingCall(field, args);
                pendingCalls.add(call);
                getMainHandler().post(call);
            }
        }

    }

    public static final void updateUI(FieldContainer field, WDObjet... args) {
        // Meant for the UI thread; from any other thread an error is reported through
        // WDErreurManager.
        if (!isMainThread()) {
            WDErreurManager.reportError(MessageFormatter.format(lookupKey, new String[0]));
        }

        // As in queueUpdate, a null field means every target found from the calling context;
        // released targets are skipped.
        if (field == null) {
            List targets = getTargetPresentations();
            Iterator targetIterator = targets.iterator();

            while(true) {
                do {
                    if (!targetIterator.hasNext()) {
                        return;
                    }

                    field = (FieldContainer)targetIterator.next();
                } while(field.isReleased());

                field.updateUI_WL(args);
            }
        } else {
            if (!field.isReleased()) {
                field.updateUI_WL(args);
            }

        }
    }

    // Runs the task on the UI thread and waits for its result
    public static <T> T runBlocking(ResultRunnable<T> task) {
        // Off the UI thread the task is posted with a 50 ms delay and the caller waits on the
        // task's monitor. It is posted while that monitor is held, and wait releases the monitor,
        // so the caller resumes when something calls notify on the task.
        if (!isMainThread()) {
            try {
                synchronized(task) {
                    getMainHandler().postDelayed(task, 50L);
                    task.wait();
                }
            } catch (InterruptedException e) {
                // An interrupt abandons the result and returns null; the task already posted stays
                // queued.
                return null;
            }
        } else {
            // Already on the UI thread, the task runs inline, since waiting for a post to this
            // same thread would never return.
            task.run();
        }

        try {
            return task.getResult();
        } catch (Exception e) {
            WDErreurManager.handleException(e);
            return null;
        }
    }

    /**
     * Puts the message at the head of the queue when atFront is true, otherwise at its tail with
     * no delay. Unlike runOnUiThread, it never runs the runnable inline.
     */
    public static void postRunnable(Runnable runnable, boolean atFront) {
        MainHandler handler = getMainHandler();
        Message message = Message.obtain(handler, runnable);
        message.what = 1108;
        if (atFront) {
            handler.sendMessageAtFrontOfQueue(message);
        } else {
            handler.sendMessageDelayed(message, 0L);
        }

    }

    /**
     * Removes posts of this runnable still waiting in the main queue; one already running is not
     * stopped.
     */
    public static void cancelRunnable(Runnable runnable) {
        getMainHandler().removeCallbacks(runnable);
    }

    public static final MainHandler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new MainHandler();
        }

        return mainHandler;
    }

    public static void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }

    }

    public static void postDelayed(Runnable runnable, long delay) {
        // A zero or negative delay falls back to runOnUiThread, so on the UI thread the runnable
        // runs immediately.
        if (delay <= 0L) {
            runOnUiThread(runnable);
        } else {
            MainHandler handler = getMainHandler();
            handler.postDelayed(runnable, delay);
        }
    }

    /**
     * Always goes to the end of the queue, even when called on the UI thread.
     */
    public static void postQueued(Runnable runnable) {
        postRunnable(runnable, false);
    }

    public static final void setTaskThread(SessionProvider provider) {
        taskThread = provider;
    }

    public static final boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    private static String decode(char[] chars) {
        int length = chars.length;

        for(int index = 0; length > index; ++index) {
            char current = chars[index];
            chars[index] = (char)(current ^ (index % 5 != 0 ? (index % 5 != 1 ? (index % 5 != 2 ? (index % 5 != 3 ? 50 : 101) : 102) : 10) : 67));
        }

        return (new String(chars)).intern();
    }

    private static char[] toKeyChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 50;
        }

        return chars;
    }
}
