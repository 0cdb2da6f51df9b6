/*
 * Keeps a stack of nested busy messages behind one dialog, all on the main thread: every public
 * mutator returns without effect when called from another thread. The first show creates a
 * SelectionCallback on the activity captured at construction, each later show pushes its message,
 * and each hide pops one, showing the message below or destroying everything once the depth
 * reaches zero. The constructor registers a listener on a WDActivite window and destroy
 * unregisters it, clears the stack, dismisses the dialog and drops the activity. Once destroyed,
 * isDestroyed is true and a later show tears down again instead of opening a dialog.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.app.Activity;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.utils.ReceiverFlags;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.activite.ActivityEventListener;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.activite.WDActivite;

import java.util.Stack;

public class WDSablierImpl implements Hourglass {
	private SelectionCallback dialog = null;
	private Stack<String> messages = new Stack<>();
	/**
	 * Counts the pushed messages while shown; isShown also needs a live dialog, so after destroy
	 * the count is ignored.
	 */
	private int showDepth = 0;
	Activity activity = null;
	private int options = 0;
	private ActivityEventListener activityListener;

	@Override
	public void hide() {
		if (!UiThreadDispatcher.isMainThread())
			return;

		if (!isShown())
			return;

		showDepth--;
		messages.pop();

		if (showDepth > 0) {
			// An empty message is passed only if the stack is already empty after the pop.
			updateMessage(messages.isEmpty()
					? ""
					: messages.peek());
		} else {
			destroy();
		}
	}

	public WDSablierImpl() {
		Activity current = ActivityProvider.getCurrentActivity();
		if (current instanceof Activity) {
			activity = current;
			if (current instanceof WDActivite) {
				ActivityEventListener listener = new SablierActivityCallback(this);
				activityListener = listener;
				((WDActivite) current).getFenetreActivite().ajouterEcouteurActivite(
						listener);
			}
		}
	}

	@Override
	public void show(String message, int options) {
		if (!UiThreadDispatcher.isMainThread()) {
			return;
		}
		// Options accumulate by OR and are never cleared here, so one locked show keeps the
		// indicator locked for its whole life.
		this.options |= options;
		if (StringUtils.isNullOrEmpty(message)) {
			message = AppManager.getInstance().getLocalService();
		}
		// Only the outermost show creates the dialog; nested calls just push and display their
		// message.
		if (!isShown()) {
			if (activity == null || activity.isFinishing()) {
				destroy();
				return;
			}
			dialog = new SelectionCallback(activity);
			dialog.show();
		}
		showDepth++;
		messages.push(message);
		updateMessage(message);
	}

	@Override
	public void show(String message) {
		show(message, 0);
	}

	@Override
	public final boolean isShown() {
		return dialog != null && showDepth > 0;
	}

	@Override
	public void updateUI() {
		if (!UiThreadDispatcher.isMainThread()) {
			return;
		}
		ReceiverFlags.processEvents();
	}

	@Override
	public boolean isDestroyed() {
		return activity == null;
	}

	@Override
	public void destroy() {
		if (!UiThreadDispatcher.isMainThread())
			return;

		if (activityListener != null) {
			Activity current = activity;
			if (current instanceof WDActivite) {
				((WDActivite) current).getFenetreActivite()
						.supprimerEcouteurActivite(activityListener);
				activityListener = null;
			}
		}

		activity = null;
		if (messages != null) {
			messages.clear();
		}
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public void updateMessage(String message) {
		if (!UiThreadDispatcher.isMainThread())
			return;

		if (!isShown()) return;
		if (message == null) {
			message = "";
		}
		// Returns early when the text is unchanged, so repeated updates skip the pause that
		// follows.
		if (dialog.getMessage().equals(message)) {
			return;
		}
		dialog.setMessage(message);
		try { UiDelay.pause(-50); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
	}

	@Override
	public int getOptions() {
		return options;
	}

	public final boolean isUnlocked() {
		// Tests the OPTION_LOCKED bit, which is 1.
		return (options & 1) == 0;
	}
}
