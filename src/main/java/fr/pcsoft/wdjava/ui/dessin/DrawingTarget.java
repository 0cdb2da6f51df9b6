/*
 * Declares what a drawing context offers over one surface. There are state setters (colors, font,
 * blend mode, clipping, alpha, rendering hint) and primitive draws from points, rectangles, arcs,
 * polygons and text. Shape and scale calls take a Painter as the image source, and lifecycle calls
 * are flush, copy, dispose and isDisposed. All of these are contracts only: how each draws depends
 * on the implementation.
 */
package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.ui.dessin.peintre.Painter;

/** Contexte de dessin sur une surface (champ image...) : tracés, styles et police courants ; voir {@link DrawingCanvas}. */
public interface DrawingTarget {

	boolean isDisposed();

	void setColors(int bck, int fill, int newcolor, int penCouleur);

	void dispose();

	void setFont(String szName, int dPoint, int dStyle, int dLigne);

	void drawLine(int c, int typeTrait, int largeur, int alphaTrait);

	void setBlendMode(int couleurFond, int modeFondTrans, int couleurGradient, int alphaFond);

	boolean applyScale(Painter old, double scale);

	void setClipping(boolean bClipping);

	boolean drawShapeOutline(Painter pis, int offsetX, int offsetY, int width, int height);

	boolean fillShape(Painter pis, int offsetX, int offsetY, int width, int height);

	void drawRotatedRect( int corneG, int corneH, int corneD, int corneB, int rgbFond, int alphaFond, int angle);

	void drawArc(int rectX, int rectY, int rectX2, int rectY2, int pz1x, int pz1y, int pz2x, int pz2y, int fillColor, int penColor, int noTypeTrait, int penWidth);

	void drawPolygon(int dMaxValues, double[] dCoords, int fillColor, int penColor, boolean isClosed);

	void fillOval(int rectX, int rectY, int rectX2, int rectY2, int fillColor, int penColor);

	/**
	 * Link back to the PaintSurface being drawn on, whose majAffichage methods redraw all or part
	 * of its display.
	 */
	PaintSurface getOwner();

	void drawText( int dX, int dY, String szTexte, int dCouleurTexte, boolean javaColor);

	void drawRectOutline(int rectX, int rectY, int rectX2, int rectY2, int fillColor, int penWidth);

	boolean applyFill(int droite, int bas, int android);

	boolean flush();

	void fillRect(int rectX, int rectY, int rectX2, int rectY2, int fillColor, int penColor);

	int getPenWidth();

	int getPenOpacity();

	void drawPoint(int dX, int dY, int fillColor, int penOpacity);

	DrawingTarget copy();

	void setAlphaEnabled(boolean bMode);

	void setRenderingHint(boolean nohints);

}
