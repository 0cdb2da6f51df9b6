package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

public interface Border extends Cloneable {
	// Constantes publiques
	public static final int STYLE_SOLID			= 0x01;
	/**
	 * The dash styles are handled by setDashStyle; any other value leaves the current path effect
	 * unchanged.
	 */
	public static final int STYLE_DASH			= 0x02;
	public static final int STYLE_DOT			= 0x03;
	public static final int STYLE_DASH_DOT		= 0x04;

	/**
	 * Dessin du cadre
	 * 
	 * @param canvas
	 *            Canvas de dessin
	 * @param x
	 *            Abscisse du dessin du cadre
	 * @param y
	 *            Ordonnée du dessin du cadre
	 * @param width
	 *            Largeur
	 * @param height
	 *            Hauteur
	 */
	public void draw(Canvas canvas, int x, int y, int width, int height);

	/**
	 * Dessin du cadre
	 * 
	 * @param canvas
	 *            Canvas de dessin
	 * @param x
	 *            Abscisse du dessin du cadre
	 * @param y
	 *            Ordonnée du dessin du cadre
	 * @param width
	 *            Largeur
	 * @param height
	 *            Hauteur
	 * @param outPath
	 *            Path de sortie pour faire du clipping (peut être null)
	 */
	public void drawTo(Canvas canvas, int x, int y, int width, int height, Path outPath);

	/**
	 * Dessin du cadre et remplissage du path background
	 * 
	 * @param canvas
	 *            Canvas de dessin
	 * @param x
	 *            Abscisse du dessin du cadre
	 * @param y
	 *            Ordonnée du dessin du cadre
	 * @param width
	 *            Largeur
	 * @param height
	 *            Hauteur
	 * @param outPath
	 *            Path
	 */
	public void drawPath(Canvas canvas, int x, int y, int width, int height, Path outPath);

    public void release();

	public void setAlpha(int iAlpha);

	public int getAlpha();

	public void setColorFilter(ColorFilter colorFilter);

	/**
	 * Fixe le style de pointillé
	 */
	public void setDashStyle(int iDashStyle);

	/**
	 * Retourne le style du cadre
	 * 
	 * @return Constante de style
	 */
	public int getStyle();

	/**
	 * Rectangle à l'intérieur du cadre
	 * 
	 * @param outPadding
	 *            Rectangle de sortie (padding du cadre)
	 * @return true si présence de cadre
	 */
	public boolean getPadding(Rect outPadding);

	/**
	 * Retourne le type de cadre
	 * 
	 * @return Constante de type
	 */
	public int getKind();

	public void setSolidColor(int color);

	public int getColor();

	public int getTopColor();

	/**
	 * Retourne l'épaisseur maximale du cadre
	 */
	public int getMaxWidth();

	/**
	 * Retourne l'épaisseur minimale du cadre
	 */
	public int getMinWidth();

	/**
	 * Retourne l'épaisseur du trait
	 */
	public int getLineWidth();
	
	public void setBounds(int left, int top, int right, int bottom);
	
	public boolean hasBorder();
	
	public void drawInRect(Canvas canvas, Rect outRect);
	
	public void drawInRectTo(Canvas canvas, Rect outRect, Path outPath);

	public void drawOnView(Canvas canvas, View view);

	public void drawOnViewTo(Canvas canvas, View view, Path outPath);

	public boolean hasCornerRadius();
	
	public boolean isDashSupported();

	public Border copy();

	public void drawViewTo(Canvas canvas, View view, Path outPath);

	public void drawRectTo(Canvas canvas, Rect outRect, Path outPath);

	public void setThickness(int thickness);

	public abstract int getCornerRadius();
	

}
