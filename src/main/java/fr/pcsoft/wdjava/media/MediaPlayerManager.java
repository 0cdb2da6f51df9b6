package fr.pcsoft.wdjava.media;

import android.media.MediaPlayer;
import android.net.Uri;
import android.webkit.URLUtil;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.PermissionException;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources2.ResourceCache;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.file.FileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MediaPlayerManager
{
	private MediaPlayerManager(){
		AppManager.getInstance().addListener(new ReleaseCallback(this));
	}
	
	MediaPlayer player = null;
	
	private static MediaPlayerManager instance = null;
	
	public static MediaPlayerManager getInstance()
	{
		if(instance == null)
			instance = new MediaPlayerManager();
		return instance;
	}

	public void play(final String chemin, boolean bAttendre, boolean bBoucler) throws MediaException
	{
		if(player!=null) {
			stop();
			release();
		}
		final FileInputStream[] is = new FileInputStream[1];
		int res = ResourceCache.findResourceId(chemin);
		if(res>0) {
			player = MediaPlayer.create(AppManager.getInstance().getContext(), res);
		}
		else {
			// Si le nom du fichier son est une URL
			if (URLUtil.isNetworkUrl(chemin) ){
				try
				{
					// On verifie que la permission à été définie dans le manifest
					AppManager.getInstance().requirePermission(strings[2]);
				}
				catch (PermissionException e)
				{
					// Dans le cas contraire, on envoie une erreur
					WDErreurManager.reportError(e.getMessage());
				}
				player = MediaPlayer.create(AppManager.getInstance().getContext(), Uri.parse(chemin));
			} else
			// Sinon, c'est un fichier local
			{
				File f = FileManager.getFile(chemin);
				if (!f.exists())
				{
					throw new MediaException(MessageFormatter.getFormattedString(strings[1], chemin));
				}

				player = new MediaPlayer();

				try
				{
					is[0] = new FileInputStream(f);
					player.setDataSource(is[0].getFD());
					player.prepare();
				}
				catch (Exception e)
				{
					throw new MediaException(e.getMessage());
				}
			}
		}
		
		if (player != null)
		{
			if (bAttendre)
			{
				BackgroundTask jouer = new PlaybackStartTask(this);
				try
				{
					jouer.execute2();
				}
				catch (Exception e)
				{
					DebugAssertLog.logError(strings[0], e);
				}
				finally
				{
					release();

					if (is[0] != null)
					{
						try
						{
							is[0].close();
						}
						catch (IOException e)
						{
						}
					}
				}
			}
			else
			{
				if (bBoucler)
				{
					player.setLooping(true);
				}
				else
				{
					// On attache un listener pour detecter la fin de la lecture et liberer les ressources
					player.setOnCompletionListener(new PlaybackCompletionListener(this,is));
				}

				
				player.start();
			}
		}
	}
	
	/**
	 * @return player
	 */
	private MediaPlayer getPlayer() {
		return player;
	}

	final void release() {
		if(player!=null) {
			player.release();
			player = null;
		}
	}
	
	
	public final static boolean isPlaying2() {
		return instance!=null 
			&& instance.getPlayer()!=null
			&& instance.getPlayer().isPlaying();
	}
	
	public final void stop() {
		if(player!=null && player.isPlaying()) player.stop();
	}
	
	private static final String[] strings = new String[]{
		decodeString(toCharArray("")),
		decodeString(toCharArray("")),
		decodeString(toCharArray(""))};
		
	private static String decodeString(char[] elements) {
		for(int i=0,size=elements.length;size>i;i++) {
			elements[i] = (char)((int)elements[i]^(int)(i%5==0?'2':i%5==1?'\u000b':i%5==2?'\t':i%5==3?'q':'t'));
		}
		return new String(elements).intern();
	}

	private static char[] toCharArray(String s)
	{
		char[] chars = s.toCharArray();
		// Les chaînes courtes sont masquées avec une clé unique
		if (chars.length == 1)
		{
			chars[0] ^= 0x74;
		}
		return chars;
	}

}
