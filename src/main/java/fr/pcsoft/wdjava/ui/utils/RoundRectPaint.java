package fr.pcsoft.wdjava.ui.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Peintre pour dessiner des rectangles arrondis avec des paramètres définis (couleur, alpha, style).
 */

public class RoundRectPaint extends Paint {
  private RectF bounds = new RectF();

  /**
   * Dessine un rectangle arrondi aux coordonnées spécifiées, s'il tient dans le canvas.
   *
   * @param left coordonnée X gauche.
   * @param top coordonnée Y haut.
   * @param width largeur du rectangle.
   * @param height hauteur du rectangle.
   */
  public final void drawRoundedRect(Canvas canvas, int left, int top, int width, int height) {
    if (left + width <= canvas.getWidth() && top + height <= canvas.getHeight()) {
      bounds.set(left, top, left + width, top + height);
      canvas.drawRoundRect(bounds, DimensionUtils.DP_5, DimensionUtils.DP_5, this);
    }
  }

  public RoundRectPaint() {
    setColor(Color.GRAY);
    setAlpha(80);
    setStyle(Paint.Style.FILL);
  }
}
