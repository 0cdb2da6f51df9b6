/*
 * Saves an object to the device album and lets the user pick media. A pick can return the chosen
 * path at once or deliver the selection through a callback. Each method opens a context with a
 * label from sv_chaines and closes it in finally. On failure it reports the error's message and
 * code through traiterErreur and returns a fallback value instead of throwing.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.exception.ExecutionListener;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.media.MediaException;
import fr.pcsoft.wdjava.picker.AlbumSauvegarde;
import fr.pcsoft.wdjava.picker.MediaPicker;

public class WDAPIAlbum
{
	private static final String[] sv_chaines = new String[]
	{
		decode(toChars("")),
		decode(toChars(""))
	};
	
	public final static WDBooleen albumSauve(final WDObjet pObjet)
	{		
		// The save uses ouvrir with the Froyo version number, while the pickers use
		// ouvrirAvecIndicateurs with flag 32.
		final WDContexte context = ContexteGestionnaire
			.ouvrir(sv_chaines[1], true, false, AndroidVersion.FROYO.getNumero());
		try
		{
			// AlbumSauvegarde does the actual save; any ExecutionListener it throws is reported
			// and becomes false.
			AlbumSauvegarde.sauvegarder(pObjet);
			return new WDBooleen(true);
		}
		catch (final ExecutionListener e)
		{
			WDErreurManager.traiterErreur(context, e.getMessage(), e.getCodeErreur());
			return new WDBooleen(false);
		}
		finally
		{
			context.fermer();
		}
	}
	
	public final static WDObjet albumSelecteur()
	{
		// Defaults the media type to 1.
		return albumSelecteur(1);
	}

	
	public final static WDObjet albumSelecteur(final int pType)
	{		
		final WDContexte context = ContexteGestionnaire
				.ouvrirAvecIndicateurs(sv_chaines[0], 32);
		try
		{
			// Waits for the picker's path and wraps it as a string; a MediaException yields an
			// empty WDChaine instead.
			return new WDChaine(MediaPicker.pickMediaPath(pType));
		}
		catch (final MediaException e)
		{
			WDErreurManager.traiterErreur(context, e.getMessage(), e.getCodeErreur());
			return new WDChaine();
		}
		finally
		{
			context.fermer();
		}
	}
	
	/**
	 * Uses media type 1 and returns as soon as the picker starts, so the selection reaches
	 * pCallback later. The declared WDObjet type lets it return a boolean on success but an empty
	 * string on failure.
	 */
	public final static WDObjet albumSelecteur(final CallbackSource pCallback)
	{
		final WDContexte context = ContexteGestionnaire
				.ouvrirAvecIndicateurs(sv_chaines[0], 32);
		try
		{
			MediaPicker.pickMedia(1, pCallback);
			return new WDBooleen(true);
		}
		catch (final MediaException e)
		{
			WDErreurManager.traiterErreur(context, e.getMessage(), e.getCodeErreur());
			return new WDChaine();
		}
		finally
		{
			context.fermer();
		}
	}

	public final static WDBooleen albumSelecteur(final int pType, final CallbackSource pCallback)
	{		
		final WDContexte context = ContexteGestionnaire
				.ouvrirAvecIndicateurs(sv_chaines[0], 32);
		try
		{
			// Starts the picker for the given type; the result goes to pCallback, and the returned
			// boolean only says whether starting succeeded.
			MediaPicker.pickMedia(pType, pCallback);
			return new WDBooleen(true);
		}
		catch (final MediaException e)
		{
			WDErreurManager.traiterErreur(context, e.getMessage(), e.getCodeErreur());
			return new WDBooleen(false);
		}
		finally
		{
			context.fermer();
		}
	}

	/**
	 * XORs each character in place with 90, 54, 30 or 65 for index modulo 5 of 0 to 3, and with
	 * 126 otherwise. For example, index 4 uses 126. The result is interned.
	 */
	private static String decode(char[] input)
	{
		int nLen = input.length;
		for (int i = 0; nLen>i; i++) 
		{
			char j = input[i];
			int  k = i%5;
			char f = ((char)(126));
			
			switch (k) 
			{
			case 0: f = ((char) (90)); break;
			case 1: f = ((char) (54)); break;
			case 2: f = ((char) (30)); break;
			case 3: f = ((char) (65)); break;
			default:
				break;
			}		
			
			input[i] = ((char)(j ^ f));
		}

		return new String(input).intern();
	}

	/**
	 * A one-character input is XOR-ed with 126 before decode runs.
	 */
	private static char[] toChars(String input)
	{		
		final char[] chars = input.toCharArray();
		if(chars.length==1)
		{
			chars[0] ^= (char)126; 
		}
		return chars;
	}

}
