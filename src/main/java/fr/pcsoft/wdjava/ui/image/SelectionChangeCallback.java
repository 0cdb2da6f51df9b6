/*
 * Builds a Drawable from a WLanguage value through ImageUtils.getBitmap. A collection is walked
 * element by element, and when several bitmaps result they are wrapped in a MultiFrameDrawable.
 * createOptions returns a ContentCallback with loadAllFrames off.
 */
package fr.pcsoft.wdjava.ui.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.ui.image.drawable.MultiFrameDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Chargement d'une image désignée par une valeur WLangage (variable Image, fichier, ressource) en Drawable ; avec
 * {@link ContentCallback#loadAllFrames}, une valeur qui contient plusieurs images (tableau) donne un
 * {@link MultiFrameDrawable} dont chaque image est une vue.
 */
public final class SelectionChangeCallback
{
	private SelectionChangeCallback()
	{
	}

	/** Options de chargement par défaut. */
	public static ContentCallback createOptions()
	{
		return new ContentCallback();
	}

	/** Image de la valeur ; null si la valeur ne désigne aucune image. */
	public static Drawable loadDrawable(WDObjet image, ContentCallback options)
	{
		if (image == null)
			return null;
		// options is dereferenced only for collections, so a null options works for single values.
		IWDCollection liste = image.checkType(IWDCollection.class);
		if (liste != null)
		{
			List<Bitmap> vues = new ArrayList<Bitmap>();
			final long nb = liste.getNbElementTotal();
			// Without loadAllFrames, the loop stops at the first element that yields a bitmap.
			// Elements that yield null are skipped: in a list of 5 whose first two are empty, only
			// the third is loaded.
			for (long i = 0; i < nb && (options.loadAllFrames || vues.isEmpty()); i++)
			{
				Bitmap b = ImageUtils.getBitmap(liste.getElementByIndice(i), null);
				if (b != null)
					vues.add(b);
			}
			if (vues.isEmpty())
				return null;
			if (vues.size() > 1)
				return new MultiFrameDrawable(vues);
			return new BitmapDrawable(AppManager.getInstance().getResources(), vues.get(0));
		}
		Bitmap b = ImageUtils.getBitmap(image, null);
		return b != null ? new BitmapDrawable(AppManager.getInstance().getResources(), b) : null;
	}
}
