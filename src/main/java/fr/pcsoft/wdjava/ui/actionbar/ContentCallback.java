package fr.pcsoft.wdjava.ui.actionbar;

import android.view.View;

import fr.pcsoft.wdjava.ui.gesture.TouchHandler;

/**
 * Contenu qui défile sous la barre d'action : la barre peut se masquer pendant son défilement.
 */
public interface ContentCallback {

	/** La vue qui défile. */
	View getScrollableView();

	/** Gestes de défilement qui masquent ou réaffichent la barre d'action. */
	void setHideActionBarOnScrollGestureDetector(TouchHandler detecteur);

	void setNestedScrollingEnabled(boolean actif);
}
