package fr.pcsoft.wdjava.ui.gesture;

/**
 * Interface des classes désirant écouter un mouvement
 * de faire glisser sur un élément de la page
 */
public interface SwipeListener {
   /**
    * Appelé à la préparation de l'apparition de l'élément swipable
    * Cette méthode vous permet de restaurer complètement l'apparence de l'élément
    * Si vous ne le faites pas, le swipe ou la restauration peuvent se faire avec une transition non désirée.
    *
    * @param position Position de l'élément swipé (dépend de l'élément
    * - Pour les éléments de liste, ce paramètre représente la position de l'élément dans la liste.
    * - Pour les conteneurs de pages, ce paramètre représente la position de la page dans le conteneur
    */
   public boolean onPrepareSwipe(final int position);

   /**
    * @param position Position de l'élément swipé (dépend de l'élément
    * - Pour les éléments de liste, ce paramètre représente la position de l'élément dans la liste.
    * - Pour les conteneurs de pages, ce paramètre représente la position de la page dans le conteneur
    * @param direction Sens (horizontal) du swipe (SWIPE_DIRECTION_RIGHT ou SWIPE_DIRECTION_LEFT)
    */
   public void onSwipeStart(final int position,final int direction);

   /**
    * Cette méthode sera appelée à la fin du mouvement de swipe afin de décider du déroulement du swipe
    *
    * @return <code>true</code> pour valider le déplacement ou <code>false</code> pour le refuser
    */
   public boolean onSwipe(final int position,final int direction);

   /**
    * @param position Position de l'élément swipé (dépend de l'élément
    * - Pour les éléments de liste, ce paramètre représente la position de l'élément dans la liste.
    * - Pour les conteneurs de pages, ce paramètre représente la position de la page dans le conteneur
    */
   public void onPostSwipe(final int position,final int swipeFlags);

   /**
    * @param position Position de l'élément swipé (dépend de l'élément
    * - Pour les éléments de liste, ce paramètre représente la position de l'élément dans la liste.
    * - Pour les conteneurs de pages, ce paramètre représente la position de la page dans le conteneur
    */
   public void onSwipeEnd(final int position);
}
