package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.ui.champs.chart.render.PointStyle;
import fr.pcsoft.wdjava.ui.color.ColorValue;

/**
 * Définit les options de configuration d'une série dans un graphe. 
 */
public class SeriesSettings
{
  /**
   * Serie graphe à laquelle les paramètres sont associés.  
   */
  final WDChartSeries owner;
  /**
   * Couleur principale de la série.  
   */
  ColorValue primaryBrush;
  /**
   * Couleur secondaire de la série.  
   */
  ColorValue secondaryBrush;
  /**
   * Titre de la série.
   */
  String title;
  /**
   * Style (type) de la série. 
   */
  PointStyle kind;
  /** Index de la série, -1 par défaut. **/
  int index;
  
  /**
   * Constructeur.
   * @param series série graphe à laquelle les paramètres sont associés.  
   */
  public SeriesSettings(WDChartSeries series)
  {
    owner = series;
    primaryBrush = null;
    secondaryBrush = null;
    title = null;
    kind = null;
    index = -1;
  }

}
