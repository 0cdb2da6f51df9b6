package fr.pcsoft.wdjava.ui.champs.refresh;

import fr.pcsoft.wdjava.ui.champs.FieldContainer;

/**
 Conteneur de champs dont l'affichage peut être rafraîchi.
 */
public interface Updatable extends FieldContainer
   {
      void refresh();
   }
