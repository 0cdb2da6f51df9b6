package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

/**
 * PageList décrit une liste de pages définies dans le pager.<br>
 * <p>
 */
public interface PageList
{
   
   /**
    * Permet d'obtenir la taille de la liste.
    *
    * @return la taille de la liste
    */
   int getSize();
   
   /**
    * Permet d'obtenir l'élément à la position
    * indiquée dans la liste.
    *
    * @param pPosition la position de l'élément à obtenir
    * @return la page située à la position indiquée
    */
   PageItem getItem(int pPosition);
   
   /**
    * Permet de placer à la position indiquée dans la liste
    * la page indiquée en paramètre.
    *
    * @param pPosition la position de l'élément
    * @param pItem l'élément a placer dans la liste
    */
   void setItem(int pPosition, PageItem pItem);
   
   /**
    * Permet d'ajouter l'élément dans la liste.
    *
    * @param pItem l'élément à ajouter dans la liste
    */
   void addItem(PageItem pItem);
   
   /**
    * Permet d'inserer à la position spécifiée
    * le nouvel élément de page.
    *
    * @param pItem l'élément de page
    * @param pPosition la position d'insertion
    */
   void insertItem(PageItem pItem,int pPosition);
   
   /**
    * Permet de vider tous les éléments de page de la liste.
    */
   void clearItems();
   
   /**
    * Permet de vérifier si l'élément de page est chargé à
    * la position indiquée sur la liste.
    *
    * @param pPosition la position de l'élément de page
    * @return <code>true</code> si l'élément de page à la position indiquée
    * est chargée, <code>false</code> sinon.
    */
   boolean isLoaded(int pPosition);
   
   /**
    * Permet de supprimer le dernier élément de page de la liste.
    */
   void removeLast();
   
   /**
    * Permet de supprimer le premier élément de page de la liste.
    */
   void removeFirst();
   
   /**
    * Permet de libérer les éléments de page de la liste.
    */
   void releaseItems();
   
   /**
    * Permet d'obtenir la page courante actuelle de la liste.
    *
    * @return la page courante actuelle de la liste
    */
   PageItem getCurrentItem();
   
   /**
    * Permet d'informer la liste de pages qu'elle doit raffraichir sa liste
    * d'éléments de page disponibles.
    */
   void refresh();
}
//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
// FIN
//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
