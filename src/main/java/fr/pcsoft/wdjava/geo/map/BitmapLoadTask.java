package fr.pcsoft.wdjava.geo.map;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.ui.image.ImageLoader;

import java.io.IOException;

class BitmapLoadTask implements Runnable
{
	private final BitmapDownloadTask owner;

	@Override
	public void run()
	{
		try
		{
			// Chargement de l'image puis transmission du résultat à la tâche propriétaire
			Bitmap bitmap = ImageLoader.loadBitmap(owner.url, ImageLoader.getDefaultOptions());

			owner.completeWith(bitmap);
		}
		catch (IOException e)
		{
			owner.failWith(e);
		}
	}

	BitmapLoadTask(BitmapDownloadTask owner)
	{
		this.owner = owner;
	}
}
