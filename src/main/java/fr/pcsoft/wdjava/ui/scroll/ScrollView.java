package fr.pcsoft.wdjava.ui.scroll;

import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.gesture.TouchHandler;

public interface ScrollView {
	
	void setFillViewport(boolean f);
	
	void setGestureListener(TouchHandler touchHandler);
	
	void setOnScrollListener(OnScrollListener listener);

	void setFrame(Border b);

	/**
	 * Méthode pour changer l'offset de scroll<br>
	 */
	void setScrollOffset(int offset);

	/**
	 * Méthode pour récupérer l'offset du scroll<br>
	 */
	int getScrollOffset();
	
	/**
	 * Méthode permettant de retourner la valeur maximum de l'offset du scroll
	 */
	int getMaxScroll();
	
	/**
	 * Méthode permettant de définir la range du scroll du composant<br>
	 */
	void setScrollRange(int i);
	
	/**
	 * Méthode pour récupérer la range du scroll du composant<br>
	 */
	int getScrollRange();
	
	/**
	 * Méthode pour récupérer l'extent du scroll du composant
	 */
	int getScrollExtent();
	
	/**
	 * Méthode pour savoir si on peut scroller le composant dans la direction donnée<br>
	 */
	boolean canScrollHorizontally(int dir);
	/**
	 * Méthode pour savoir si on peut scroller le composant dans la direction donnée<br>
	 */
	boolean canScrollVertically(int dir);
	
	/**
	 * Méthode pour arrêter le scroll<br>
	 */
	void stopScroll();
	
	OnScrollListener getOnScrollListener();
	
	int getScrollState();
	
	/* flags scroll states */
	public static final int SCROLL_STATE_IDLE = 1;
	public static final int SCROLL_STATE_DRAGGING = 2;
	public static final int SCROLL_STATE_SETTLING = 3;

}
