package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import java.util.Comparator;

/**
 * Comparateur permettant de trier l'ensemble des informations des pages du pager suivant leur ordre.
 * <p>
 */
final class PageInfoOrderComparator implements Comparator<PageInfo>
{
   @Override
   public int compare(PageInfo pPage1, PageInfo pPage2)
   {
      // Sorts by ascending order, so lower order values come first. Equal orders compare as 0, and
      // their relative position is then left to the sort used.
      return pPage1.order - pPage2.order;
   }
   
}
//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
// FIN
//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
