package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * Interface représentant l'état courant de pinceau utilisé pour le tracé
 *
 */
public interface DrawState extends Cloneable
 {

  void apply();

  void reset();

  /**
   * Permet de modifier le niveau de transparence
   *
   * @param alpha
   */
  void setAlpha(int alpha);

  /**
   * Retourne l'échelle actuelle
   *
   */
  double getScale();

  int getFlags();

  /**
   * Retourne le remplissage actuel
   *
   */
  JoinStyle getFill();

  /**
   * Clone l'état du pinceau
   *
   */
  DrawState copy();

  /**
   * Retourne le style de trait actuel
   *
   */
  DashStyle getStroke();

  CapStyle getShader();
 }
