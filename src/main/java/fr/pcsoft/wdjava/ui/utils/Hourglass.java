/*
 * Contract for a busy indicator that shows a message, updates or hides it, and is destroyed.
 */
package fr.pcsoft.wdjava.ui.utils;

public interface Hourglass {
	int OPTION_LOCKED = 1;

	void show(String message);

	void show(String messageId, int config);

	void updateMessage(String message);

	void hide();

	void destroy();

	void updateUI();

	boolean isDestroyed();

	int getOptions();

	boolean isShown();
}
