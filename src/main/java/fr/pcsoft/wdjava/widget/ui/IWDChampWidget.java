package fr.pcsoft.wdjava.widget.ui;

import android.widget.RemoteViews;

import fr.pcsoft.wdjava.ui.champs.FieldContainer;

public interface IWDChampWidget extends FieldContainer
{
  /**
   * Renvoie la classe du fournisseur de widget.
   */
  Class getClasseWidgetProvider();

  /**
   * Renvoie l'ensemble des vues {@link RemoteViews} associées à la vue.
   */
  RemoteViews getRemoteViews();

  /**
   * Renvoie l'identifiant du champ au sein de la vue/layout.
   */
  int getViewId();
}
