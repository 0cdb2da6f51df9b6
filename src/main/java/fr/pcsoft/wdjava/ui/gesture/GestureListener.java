package fr.pcsoft.wdjava.ui.gesture;

/**
 * Cette interface assure la notification des diff\u00E9rents gestes de l'utilisateur
 * sur le composant :
 * <ul>
 * <li>{@link #onScroll(int, int)} : d\u00E9filement du contenu.</li>
 * <li>{@link #onFling(int, int)} : rel\u00E2chement rapide du doigt \u00E0 la suite d'un d\u00E9filement.</li>
 * <li>{@link #onDoubleTap(int, int)} : double tap sur le composant.</li>
 * <li>{@link #onScale(float, float, float, float)} : pincement \u00E0 deux doigts.</li>
 * </ul>
 */
public interface GestureListener {

	/**
	 * Appel\u00E9 lors d'un geste de "fling".
	 * <p>
	 * @param velocityX La vitesse en X.
	 * @param velocityY La vitesse en Y.
	 */
	void onFling(int velocityX,int velocityY);
	
	/**
	 * Appel\u00E9 en cas de scrolling.
	 * <p>
	 * @param x La distance en X.
	 * @param y La distance en Y.
	 */
	void onScroll(int x,int y);

	/**
	 * Appel\u00E9 lors d'un geste de pincement.
	 * <p>
	 * @param focusX Le centre en X du geste de pincement.
	 * @param focusY Le centre en Y du geste de pincement.
	 * @param xDiff La distance en X entre les deux points du pinc\u00E9.
	 * @param yDiff La distance en Y entre les deux points du pinc\u00E9.
	 */
	void onScale(float focusX,float focusY, float xDiff, float yDiff);

	/**
	 * Appel\u00E9 lorsque l'utilisateur double tape sur la cible de l'\u00E9v\u00E9nement.
	 * <p>
	 * @param x La position en X du tap.
	 * @param y La position en Y du tap.
	 */
	void onDoubleTap(int x,int y);

}
