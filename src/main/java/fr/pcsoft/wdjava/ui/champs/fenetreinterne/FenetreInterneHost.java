package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import fr.pcsoft.wdjava.ui.champs.FieldContainer;
import fr.pcsoft.wdjava.ui.champs.ParentContainer;

/**
 * Informations décrivant le type de support d'hébergement supportant l'affichage d'une ou
 * plusieurs fenêtres internes.<br>
 */
public interface FenetreInterneHost extends ParentContainer, FieldContainer
{
   /**
    * Support de type panel
    */
   final static public int SUPPORT_TYPE_SLIDE  = 3;
   
   /**
    * Support de type fenêtre générique simple
    */
   final static public int SUPPORT_TYPE_SIMPLE = 1;
   
   /**
    * Support de type liste
    */
   final static public int SUPPORT_TYPE_LIST   = 2;
   
   /**
    * Support de type fading
    */
   final static public int SUPPORT_TYPE_FADE   = 4;
   
   /**
    * Support de type pile de fenêtres
    */
   final static public int SUPPORT_TYPE_STACK  = 5;
   
   /**
    * Informe le host si un chargement multiple de Fenêtre Interne est possible ou non
    * 
    * @return true en cas d'acceptation, false sinon
    */
   boolean canLoadMultipleFI();
   
   /**
    * Récupère la couleur pour un label automatique
    * 
    * @return la couleur
    */
   int getAutomaticTextColorWL();
   
   /**
    * Permet d'obtenir la fenêtre interne chargée.<br>
    * 
    * @return la fenêtre interne chargée
    */
   ChampEvent getFenetreInterneChargee();
   
   /**
    * Permet d'obtenir le type de support de l'hôte.
    * 
    * @return l'une des constantes SUPPORT_TYPE_*
    */
   int getSupportType();
}
//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
// FIN 
//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
