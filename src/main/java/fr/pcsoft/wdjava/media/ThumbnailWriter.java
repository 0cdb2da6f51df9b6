package fr.pcsoft.wdjava.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.ui.bitmap.ExifRotation;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ThumbnailWriter
{
	private static final String[] strings = new String[]{decodeString(toCharArray("")),
			decodeString(toCharArray("")),
			decodeString(toCharArray(""))};
	private static final int THUMBNAIL_SIZE = 96;

	
	public static final void saveThumbnail(final String str, String str2, int i, int i2) throws MediaException
	{
		// 1 - Si le chemin de destination n'est pas fourni, on doit le déduire par rapport au
		// chemin source
		if((str2==null)||(str2.equals(""))) {
			str2 = buildThumbnailPath(str);
		}
		
		InputStream fs = null;
		Bitmap bitmap = null;
		
		FileOutputStream fos = null;
		// 3 - On charge l'image a partir du chemin source
		try
		{
			fs = StreamUtils.openInput(str, null);
			bitmap = BitmapFactory.decodeStream(fs);
			if (bitmap == null)
			{
				// Si le bitmap n'a pas pu etre généré avec le chemin de la image, on peut éventuellement essayer de générer l'aperçu avec une
				// vidéo
				bitmap = ThumbnailUtils.createVideoThumbnail(FileManager.getFile(str).getPath(), MediaStore.Video.Thumbnails.MICRO_KIND);
				if (bitmap == null)
				{
					throw new MediaException(MessageFormatter.getFormattedString(strings[2]));
				}
			}
			else
			{
				if ((i <= 0)||(i2 <= 0))
				{
					i = (int) (THUMBNAIL_SIZE * Float.valueOf((float) bitmap.getWidth() / (float) bitmap.getHeight()));
					i2 = THUMBNAIL_SIZE;
				}
				bitmap = ThumbnailUtils.extractThumbnail(bitmap, i, i2, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
			}
			// 2 - On vérifie que l'aperçu a pu être généré
			if (bitmap != null)
			{
				bitmap = ExifRotation.applyOrientation(bitmap, ExifRotation.rotationFromPath(str));
				
				fos = new FileOutputStream(str2);
				// On écrit l'aperçu au format jpeg
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
			}
		}
		catch (Exception e)
		{
			throw new MediaException(MessageFormatter.getFormattedString(strings[1]),e.getMessage());
		}
		finally
		{
			if (fs != null)
			{
				try
				{
					fs.close();
				}
				catch (IOException io)
				{
				}
			}
			
			if(fos!=null) {
				try
				{
					fos.close();
				}
				catch (IOException io)
				{
				}
			}
			
			if (bitmap != null)
			{
				if (bitmap.isRecycled() == false)
				{
					bitmap.recycle();
				}
			}
			
		}
	}


	private final static String buildThumbnailPath(String chemin)
	{
		return FileManager.extractPart(chemin, 7) + strings[0];	
	}


	private static String decodeString(char[] elements) {
		for(int i=0,size=elements.length;size>i;i++) {
			elements[i] = (char)((int)elements[i]^(int)(i%5==0?'x':i%5==1?'M':i%5==2?'<':i%5==3?'U':'p'));
		}
		return new String(elements).intern();
	}

	private static char[] toCharArray(String s)
	{
		char[] chars = s.toCharArray();
		// Les chaînes courtes sont masquées avec une clé unique
		if (chars.length == 1)
		{
			chars[0] ^= 0x70;
		}
		return chars;
	}

}
