package fr.pcsoft.wdjava.ui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import fr.pcsoft.wdjava.file.FileManager;

/**
 * Utilitaires de dessin. Ici : transformations de bitmaps (mise à l'échelle, retournements,
 * rotations, copie modifiable) et lecture du format d'une image ; chaque transformation rend une
 * nouvelle image (ou la source si elle n'a rien à faire).
 */
public final class TextDrawer {

	/** Retournement gauche-droite. */
	public static final int MIROIR_HORIZONTAL = 1;
	/** Retournement haut-bas. */
	public static final int MIROIR_VERTICAL = 2;

	/** Format MIME (« image/jpeg »). */
	public static final int FORMAT_MIME = 1;

	private TextDrawer() {
	}

	private static Bitmap transformer(Bitmap source, Matrix matrice) {
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrice, true);
	}

	/** Dessine un drawable dans une image de la taille donnée (sa taille propre si elle est nulle) ; null si elle est vide. */
	/** Superpose les dessins donnés (le premier en dessous) en un seul dessin. */
	public static android.graphics.drawable.Drawable combine(android.graphics.drawable.Drawable[] dessins) {
		return new android.graphics.drawable.LayerDrawable(dessins);
	}

	public static Bitmap toBitmap(android.graphics.drawable.Drawable drawable, int largeur, int hauteur) {
		if (largeur <= 0 || hauteur <= 0) {
			largeur = drawable.getIntrinsicWidth();
			hauteur = drawable.getIntrinsicHeight();
		}
		if (largeur <= 0 || hauteur <= 0) {
			return null;
		}
		Bitmap bmp = Bitmap.createBitmap(largeur, hauteur, Bitmap.Config.ARGB_8888);
		android.graphics.Rect ancien = drawable.copyBounds();
		drawable.setBounds(0, 0, largeur, hauteur);
		drawable.draw(new Canvas(bmp));
		drawable.setBounds(ancien);
		return bmp;
	}

	/** Dessine un drawable dans un rectangle : étiré, ou centré en gardant ses proportions si garderProportions. */
	public static void drawDrawable(android.graphics.drawable.Drawable drawable, Canvas canvas, android.graphics.Rect zone, boolean garderProportions) {
		if (drawable == null || zone.isEmpty()) {
			return;
		}
		int l = drawable.getIntrinsicWidth(), h = drawable.getIntrinsicHeight();
		if (!garderProportions || l <= 0 || h <= 0) {
			drawable.setBounds(zone);
		}
		else {
			double echelle = Math.min(zone.width() / (double) l, zone.height() / (double) h);
			int sl = (int) (l * echelle), sh = (int) (h * echelle);
			int x = zone.left + (zone.width() - sl) / 2, y = zone.top + (zone.height() - sh) / 2;
			drawable.setBounds(x, y, x + sl, y + sh);
		}
		drawable.draw(canvas);
	}

	/** Agrandit l'image d'un facteur entier. */
	public static Bitmap scaleBitmap(Bitmap source, int facteur) {
		if (facteur <= 0 || facteur == 1) {
			return source;
		}
		return Bitmap.createScaledBitmap(source, source.getWidth() * facteur, source.getHeight() * facteur, true);
	}

	/** Retourne l'image selon les bits MIROIR_HORIZONTAL / MIROIR_VERTICAL. */
	public static Bitmap flipBitmap(Bitmap source, int mode) {
		float sx = (mode & MIROIR_HORIZONTAL) != 0 ? -1f : 1f;
		float sy = (mode & MIROIR_VERTICAL) != 0 ? -1f : 1f;
		if (sx == 1f && sy == 1f) {
			return source;
		}
		Matrix matrice = new Matrix();
		matrice.setScale(sx, sy);
		return transformer(source, matrice);
	}

	public static Bitmap mirrorHorizontally(Bitmap source) {
		return flipBitmap(source, MIROIR_HORIZONTAL);
	}

	public static Bitmap mirrorVertically(Bitmap source) {
		return flipBitmap(source, MIROIR_VERTICAL);
	}

	/** Copie modifiable (pixels inscriptibles) de l'image. */
	public static Bitmap toMutableBitmap(Bitmap source) {
		Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
		return source.copy(config, true);
	}

	/**
	 * Tourne l'image de l'angle donné (degrés, sens horaire) ; l'image rendue englobe l'image tournée.
	 * Les coins découverts prennent la couleur de fond (ARGB ; 0 = transparent). Le centre de
	 * rotation (0 ou Integer.MIN_VALUE = centre de l'image) ne change que la position, donc pas l'image rendue.
	 */
	public static Bitmap rotateBitmap(Bitmap source, double angle, int centreX, int centreY, int couleurFond) {
		if (angle % 360.0 == 0.0) {
			return source;
		}
		Matrix matrice = new Matrix();
		matrice.setRotate((float) angle, centreX != 0 && centreX != Integer.MIN_VALUE ? centreX : source.getWidth() / 2f,
				centreY != 0 && centreY != Integer.MIN_VALUE ? centreY : source.getHeight() / 2f);
		Bitmap tournee = transformer(source, matrice);
		if (couleurFond == 0) {
			return tournee;
		}
		Bitmap resultat = Bitmap.createBitmap(tournee.getWidth(), tournee.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(resultat);
		canvas.drawColor(couleurFond);
		canvas.drawBitmap(tournee, 0, 0, null);
		tournee.recycle();
		return resultat;
	}

	/** Retourne l'image (bits MIROIR_*) puis la tourne de l'angle donné. */
	public static Bitmap mirrorAndRotate(Bitmap source, int mode, double angle) {
		Bitmap retournee = flipBitmap(source, mode);
		return rotateBitmap(retournee, angle, 0, 0, 0);
	}

	/**
	 * Format d'une image lu dans son en-tête : le type MIME (FORMAT_MIME) ou le sous-type seul
	 * (« jpeg », « png »...). null si le fichier n'est pas une image lisible.
	 */
	public static String getImageFormat(String chemin, int forme) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(FileManager.getFile(chemin).getPath(), options);
		String mime = options.outMimeType;
		if (mime == null || forme == FORMAT_MIME) {
			return mime;
		}
		int barre = mime.indexOf('/');
		return barre >= 0 ? mime.substring(barre + 1) : mime;
	}

	/**
	 * Extension de fichier d'une image lue dans son en-tête (« jpg », « png »...), chaîne vide si le flux n'est pas
	 * une image lisible. Le flux est lu : l'appelant le marque et le remet à zéro.
	 *
	 * @param familles 1 : images.
	 */
	public static String detectExtension(java.io.InputStream flux, int familles) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(flux, null, options);
		String mime = options.outMimeType;
		if (mime == null || (familles == 1 && !mime.startsWith("image/"))) {
			return "";
		}
		String sousType = mime.substring(mime.indexOf('/') + 1);
		return sousType.equals("jpeg") ? "jpg" : sousType;
	}

	/** Sens des flèches de {@link #drawArrow}. */
	public static final int FLECHE_HAUT = 1;
	public static final int FLECHE_BAS = 2;

	/**
	 * Dessine une flèche pleine (triangle) dans le carré (x, y, taille) : vers le haut ou vers le bas.
	 */
	public static void drawArrow(Canvas canvas, int x, int y, int taille, int sens, int couleur, android.graphics.Paint paint) {
		android.graphics.Path p = new android.graphics.Path();
		float h = taille / 2f;
		float top = y + taille / 4f;
		if (sens == FLECHE_HAUT) {
			p.moveTo(x, top + h);
			p.lineTo(x + taille, top + h);
			p.lineTo(x + h, top);
		} else {
			p.moveTo(x, top);
			p.lineTo(x + taille, top);
			p.lineTo(x + h, top + h);
		}
		p.close();
		paint.setAntiAlias(true);
		paint.setStyle(android.graphics.Paint.Style.FILL);
		paint.setColor(couleur);
		canvas.drawPath(p, paint);
	}

	/** Teinte l'image (icône, poignée...) de la couleur donnée (ARGB) ; sans effet sur une image absente. */
	public static void applyColor(android.graphics.drawable.Drawable drawable, int couleur) {
		if (drawable != null) {
			drawable.setColorFilter(new android.graphics.PorterDuffColorFilter(couleur, android.graphics.PorterDuff.Mode.SRC_IN));
		}
	}

	/**
	 * Image redessinée avec lissage : 0 aucun (image rendue telle quelle), 1 filtrage, 2 anticrénelage, 3 les deux.
	 */
	public static Bitmap smooth(Bitmap source, int mode) {
		if (source == null || mode == 0) {
			return source;
		}
		int flags = ((mode & 1) != 0 ? android.graphics.Paint.FILTER_BITMAP_FLAG : 0) | ((mode & 2) != 0 ? android.graphics.Paint.ANTI_ALIAS_FLAG : 0);
		Bitmap res = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888);
		res.setDensity(source.getDensity());
		new Canvas(res).drawBitmap(source, 0, 0, new android.graphics.Paint(flags));
		return res;
	}

	/**
	 * Écrit un texte dans un rectangle : marge autour du texte, alignement horizontal et vertical (0 début, 1 centre,
	 * 2 fin) ; bCouper : le texte est coupé au rectangle.
	 */
	public static void drawText(Canvas canvas, String texte, android.graphics.Rect zone, int marge, int alignementH, int alignementV, android.text.TextPaint paint, boolean bCouper) {
		if (texte == null || texte.isEmpty()) {
			return;
		}
		float largeurTexte = paint.measureText(texte);
		android.graphics.Paint.FontMetrics fm = paint.getFontMetrics();
		float hauteurTexte = fm.descent - fm.ascent;
		float x = alignementH == 1 ? zone.exactCenterX() - largeurTexte / 2 : alignementH == 2 ? zone.right - marge - largeurTexte : zone.left + marge;
		float haut = alignementV == 1 ? zone.exactCenterY() - hauteurTexte / 2 : alignementV == 2 ? zone.bottom - marge - hauteurTexte : zone.top + marge;
		canvas.save();
		if (bCouper) {
			canvas.clipRect(zone);
		}
		canvas.drawText(texte, x, haut - fm.ascent, paint);
		canvas.restore();
	}

	/** Écrit un texte dont le haut est en y ; x est son bord gauche, son centre ou son bord droit selon l'alignement. */
	public static void drawText(Canvas canvas, String texte, int x, int y, android.graphics.Paint.Align alignement, android.graphics.Paint paint) {
		if (texte == null || texte.isEmpty()) {
			return;
		}
		android.graphics.Paint.Align ancien = paint.getTextAlign();
		paint.setTextAlign(alignement);
		canvas.drawText(texte, x, y - paint.ascent(), paint);
		paint.setTextAlign(ancien);
	}

	/**
	 * Comme {@link #drawText(Canvas, String, int, int, android.graphics.Paint.Align, android.graphics.Paint)}, mais le
	 * texte est décalé pour rester entier dans la largeur du canvas.
	 */
	public static void drawTextAnchored(Canvas canvas, String texte, int x, int y, android.graphics.Paint.Align alignement, android.graphics.Paint paint) {
		if (texte == null || texte.isEmpty()) {
			return;
		}
		float largeur = paint.measureText(texte);
		float gauche = alignement == android.graphics.Paint.Align.RIGHT ? x - largeur : alignement == android.graphics.Paint.Align.CENTER ? x - largeur / 2 : x;
		float decalage = gauche < 0 ? -gauche : Math.min(0, canvas.getWidth() - (gauche + largeur));
		drawText(canvas, texte, x + (int) decalage, y, alignement, paint);
	}

	/** Mesure de {@link #mesurerTexte(android.view.View, String, int)} en pixels. */
	public static final class Mesure {
		private final int largeur, hauteur;

		Mesure(int largeur, int hauteur) {
			this.largeur = largeur;
			this.hauteur = hauteur;
		}

		public int getLargeur() {
			return largeur;
		}

		public int getHauteur() {
			return hauteur;
		}
	}

	/** Option de mesure : compte les marges intérieures de la vue. */
	public static final int MESURE_AVEC_MARGES = 4;

	/**
	 * Taille en pixels du texte écrit avec la police de la vue (celle d'un TextView, la police par défaut sinon) :
	 * la largeur de sa plus longue ligne et la hauteur de ses lignes, marges de la vue comprises avec
	 * {@link #MESURE_AVEC_MARGES}.
	 */
	public static Mesure mesurerTexte(android.view.View vue, String texte, int options) {
		android.graphics.Paint paint = vue instanceof android.widget.TextView ? ((android.widget.TextView) vue).getPaint() : new android.graphics.Paint();
		String[] lignes = (texte != null ? texte : "").split("\r\n|\r|\n", -1);
		float largeur = 0;
		for (String ligne : lignes) {
			largeur = Math.max(largeur, paint.measureText(ligne));
		}
		int l = (int) Math.ceil(largeur);
		int h = (int) Math.ceil(lignes.length * paint.getFontSpacing());
		if ((options & MESURE_AVEC_MARGES) != 0 && vue != null) {
			l += vue.getPaddingLeft() + vue.getPaddingRight();
			h += vue.getPaddingTop() + vue.getPaddingBottom();
		}
		return new Mesure(l, h);
	}
}
