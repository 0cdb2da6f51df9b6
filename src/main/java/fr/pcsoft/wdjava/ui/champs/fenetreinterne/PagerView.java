package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Interface permettant de décrire un ViewPager ou son extension.
 * <p>
 */
public interface PagerView
{
   /**
    * Permet de savoir si le pager autorise les Swipe.
    * @return true si le swipe doit être réalisé, false dans le cas contraire.
    */
   boolean isPagingEnabled();
   
   /**
    * Permet de configurer le pager pour lui indiquer que les swipe de pager sont autorisés ou non.
    * @param pEnabled true s'il est possible de swiper entre les panels, false dans le cas contraire.
    */
   void setPagingEnabled(boolean pEnabled);
   
   /**
    * Permet d'affecter un Adapter au pager.
    * @param pAdapter l'adapter à associer au pager.
    */
   void setAdapter(PagerAdapter pAdapter);
   
   /**
    * Permet de mettre en place le pager sur un nouveau panel source.
    * @param pPosition la position du panel source du pager.
    * @param pSmoothScroll true si le scroll de la position courante vers la nouvelle position indiquée doit être animée, false sinon.
    */
   void setCurrentItem(int pPosition, boolean pSmoothScroll);
   
   /**
    * Permet d'obtenir la position du Panel courant du pager.
    * @return la position absolue du panel courant du pager.
    */
   int getCurrentItem();
   
   /**
    * Permet d'associer un transformer au pager afin de spécifier la transformation réalisée sur le panel courant lors d'une transition du pager.
    * @param pPageTransformer le transformer à appliquer aux panels du pager.
    */
   void setPageTransformer(ViewPager.PageTransformer pPageTransformer);
   
   /**
    * Permet d'associer un listener à appeler lors des changements de panels du pager.
    * @param pOnPageChangeListener le listener à appeler lors du changement de panel du pager.
    */
   void setOnPageChangeListener(ViewPager.OnPageChangeListener pOnPageChangeListener);
   
   /**
    * Permet d'affecter le nombre de panels pouvant être pré-initialisés lors d'un défilement.
    * @param pNbMaxAvailablePanel le nombre maximum de panels supplémentaires pouvant être chargés en amont.
    */
   void setOffscreenPageLimit(int pNbMaxAvailablePanel);
}
//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
// FIN
//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
