package fr.pcsoft.wdjava.ui.popup;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

/**
 * Drawable de bulle de dialogues (avec d'un côté une flèche)
 */
public class BubbleDrawable extends Drawable
{
	// Constantes de dimensions pour le calcul de la forme de la bordure
	private static final int cornerSize = DimensionUtils.DP_10 + DimensionUtils.DP_6;
	private static final int arrowWidth = DimensionUtils.DP_20;
	private static final int cornerRadius = DimensionUtils.DP_10;
	private static final float strokeWidthDefault = DimensionUtils.DP_1;
	// Valeurs de base
	private float strokeWidth = strokeWidthDefault;

	private Path path; // Chemin de la bordure de la bulle
	private Paint fillPaint; // Peinture pour remplir la bulle
	private Paint strokePaint; // Peinture pour le contour de la bulle
	private int arrowX; // La postion de la flèche
	private boolean arrowBelow; // True si la flèche pointe vers le bas, false pour pointer vers le haut
	private int width; // Largeur de la bulle
	private int height; // Hauteur de la bulle

	// Constructeur de la classe
	public BubbleDrawable(int arrowX, boolean arrowBelow, int width, int height)
	{
		this.arrowX = arrowX; // Position horizontale de la flèche
		this.arrowBelow = arrowBelow; // Indique si la flèche pointe vers le bas
		this.width = width; // Largeur de la bulle
		this.height = height - cornerSize; // Hauteur de la bulle (ajustée pour la flèche)

		// Initialiser la peinture de remplissage
		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		// Initialiser la peinture de contour
		strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(strokeWidthDefault);

		// Construire le chemin de la bulle
		path = buildPath(this.width, this.height, this.arrowX, this.arrowBelow, strokeWidth);
	}

	/**
	 * Construire le chemin de la bulle avec des coins arrondis et la flèche
	 */
	private Path buildPath(int width, int height, int arrowX, boolean arrowBelow, float strokeWidth)
	{
		Path path = new Path();
		float strokeWidthHalf = strokeWidth / 2;

		if (arrowBelow)
		{
			// Flèche en bas
			path.arcTo(new RectF(strokeWidthHalf, cornerSize, cornerRadius, cornerRadius + cornerSize), -90, -90);
			path.arcTo(new RectF(strokeWidthHalf, height - cornerRadius, cornerRadius, height - strokeWidthHalf), -180, -90);
			// Dessiner la flèche en bas
			path.lineTo(arrowX - arrowWidth / 2f, height - strokeWidthHalf);
			path.lineTo(arrowX, height - strokeWidthHalf + cornerSize);
			path.lineTo(arrowX + arrowWidth / 2f, height - strokeWidthHalf);
			path.arcTo(new RectF(width - cornerRadius, height - cornerRadius, width - strokeWidthHalf, height - strokeWidthHalf), 90, -90);
			path.arcTo(new RectF(width - cornerRadius, cornerSize, width - strokeWidthHalf, cornerRadius + cornerSize), 0, -90);
		}
		else
		{
			// Flèche en haut
			path.arcTo(new RectF(strokeWidthHalf, cornerSize, cornerRadius, cornerRadius + cornerSize), -90, -90);
			path.arcTo(new RectF(strokeWidthHalf, height - cornerRadius, cornerRadius, height - strokeWidthHalf), -180, -90);
			path.arcTo(new RectF(width - cornerRadius, height - cornerRadius, width - strokeWidthHalf, height - strokeWidthHalf), 90, -90);
			path.arcTo(new RectF(width - cornerRadius, cornerSize, width - strokeWidthHalf, cornerRadius + cornerSize), 0, -90);
			// Dessiner la flèche en haut
			path.lineTo(arrowX + arrowWidth / 2f, cornerSize);
			path.lineTo(arrowX, strokeWidthHalf);
			path.lineTo(arrowX - arrowWidth / 2f, cornerSize);
		}

		// Fermer le chemin
		path.close();

		return path;
	}

	// Dessiner la bulle sur le canvas
	@Override
	public void draw(Canvas canvas)
	{
		canvas.drawPath(path, fillPaint); // Remplir la bulle
		canvas.drawPath(path, strokePaint); // Dessiner le contour de la bulle
	}

	@Override
	public void setAlpha(int alpha)
	{
		// Méthode vide pour définir la transparence (à ignorer pour cette implémentation)
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter)
	{
		// Méthode vide pour appliquer un filtre de couleur (à ignorer pour cette implémentation)
	}

	@Override
	public int getOpacity()
	{
		return PixelFormat.OPAQUE; // Le dessin est opaque
	}

	public void setStrokeWidth(float strokeWidth)
	{
		this.strokePaint.setStrokeWidth(strokeWidth);
		this.strokeWidth = strokeWidth;
		path = buildPath(width, height, arrowX, arrowBelow, this.strokeWidth);
	}

	public void setFillColor(int fillColor)
	{
		this.fillPaint.setColor(fillColor);
	}

	public void setStrokeColor(int strokeColor)
	{
		this.strokePaint.setColor(strokeColor);
	}
}
