/*
 * Receives style settings and text from a parser through MarkupHandler callbacks and keeps the
 * current settings in fields. Each appendText call wraps only the newly appended text in spans for
 * the settings in force at that moment. Settings last until changed, so the order of calls decides
 * which text gets which style. An image goes in as one placeholder character that carries an
 * ImageSpan.
 */
package fr.pcsoft.wdjava.ui.markup;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import fr.pcsoft.wdjava.ui.bitmap.BitmapLoader;

/**
 * Construit le texte mis en forme (spans Android) à partir des attributs trouvés par {@link MarkupParser} ;
 * {@link #toString()} rend le texte seul.
 */
public class MarkupBuilder implements MarkupHandler {

	private final Context context;
	private final SpannableStringBuilder texte = new SpannableStringBuilder();
	private boolean gras = false, italique = false, souligne = false, barre = false;
	private String police = null;
	private double taille = 0;
	private Integer couleur = null, fond = null;
	private String lien = null;

	/** @param context contexte pour les images (null : les images sont ignorées) */
	public MarkupBuilder(Context context) {
		this.context = context;
	}

	@Override
	public void setAttribute(StyleAttribute attribut, String valeur) {
		// For text values only the font name and the image are handled; other attributes, such as
		// IMAGE_BIN, are ignored.
		switch (attribut) {
			case FONT_NAME:
				police = valeur;
				break;
			case IMAGE:
				ajouterImage(valeur);
				break;
			default:
				break;
		}
	}

	@Override
	public void setAttribute(StyleAttribute attribut, int valeur) {
		// FONT_SIZE given as an int is widened to double, the same as through the double overload.
		if (attribut == StyleAttribute.FOREGROUND) {
			couleur = valeur;
		} else if (attribut == StyleAttribute.BACKGROUND) {
			fond = valeur;
		} else if (attribut == StyleAttribute.FONT_SIZE) {
			taille = valeur;
		}
	}

	@Override
	public void setAttribute(StyleAttribute attribut, boolean valeur) {
		switch (attribut) {
			case BOLD:
				gras = valeur;
				break;
			case ITALIC:
				italique = valeur;
				break;
			case UNDERLINE:
				souligne = valeur;
				break;
			case STRIKETHROUGH:
				barre = valeur;
				break;
			default:
				break;
		}
	}

	@Override
	public void setAttribute(StyleAttribute attribut, double valeur) {
		if (attribut == StyleAttribute.FONT_SIZE) {
			taille = valeur;
		}
	}

	/** Le lien s'applique au texte qui suit ; son premier champ est l'adresse. */
	@Override
	public void setLink(StyleAttribute attribut, String... infos) {
		// Only the first field is kept. Null or empty infos clear the link, and an empty address
		// adds no URLSpan.
		lien = infos != null && infos.length > 0 ? infos[0] : null;
	}

	@Override
	public void appendText(String s) {
		int debut = texte.length();
		texte.append(s);
		int fin = texte.length();
		// Empty text gets no spans, since a zero-length span would cover nothing.
		if (fin == debut) {
			return;
		}
		// Bold and italic combine into one StyleSpan; with both set, the value is
		// Typeface.BOLD_ITALIC.
		int style = (gras ? Typeface.BOLD : 0) | (italique ? Typeface.ITALIC : 0);
		if (style != 0) {
			poser(new StyleSpan(style), debut, fin);
		}
		if (souligne) {
			poser(new UnderlineSpan(), debut, fin);
		}
		if (barre) {
			poser(new StrikethroughSpan(), debut, fin);
		}
		if (couleur != null) {
			poser(new ForegroundColorSpan(couleur), debut, fin);
		}
		if (fond != null) {
			poser(new BackgroundColorSpan(fond), debut, fin);
		}
		if (taille > 0) {
			// The size is rounded, and the true flag makes it dip: 12.5 gives 13dip, and 0 or less
			// adds no size span.
			poser(new AbsoluteSizeSpan((int) Math.round(taille), true), debut, fin);
		}
		if (police != null && !police.isEmpty()) {
			poser(new TypefaceSpan(police), debut, fin);
		}
		if (lien != null && !lien.isEmpty()) {
			poser(new URLSpan(lien), debut, fin);
		}
	}

	private void ajouterImage(String nom) {
		// Without a context no image is loaded. An image that fails to load leaves the text
		// unchanged.
		Drawable d = context != null ? BitmapLoader.loadDrawableDefault(nom) : null;
		if (d == null) {
			return;
		}
		// The bounds must be set before the ImageSpan can draw the drawable; the intrinsic size is
		// used.
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		int debut = texte.length();
		// U+FFFC is the object replacement character; it is the single position the ImageSpan
		// covers.
		texte.append('\uFFFC');
		poser(new ImageSpan(d), debut, texte.length());
	}

	private void poser(Object span, int debut, int fin) {
		// EXCLUSIVE_EXCLUSIVE keeps text appended later out of earlier spans, so a style change
		// only affects text that follows.
		texte.setSpan(span, debut, fin, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/** Texte mis en forme. */
	public CharSequence getTexte() {
		// Returns the live builder, so later calls still change the returned text.
		return texte;
	}

	@Override
	public String toString() {
		return texte.toString();
	}
}
