/*
 * Reports gesture data from the last MotionEvent of the current field: pointer count, current
 * pointer index, pointer type and X/Y position. Each reading opens a context with id 4, takes the
 * current field from that context, narrows it to ChampControl, reads the event through
 * MotionUtils, and restores the context in finally. When the field is missing or is not a control,
 * a default is returned: 0 pointers, pointer index 1, type -1, or position -1. Short overloads
 * supply pointer 1 and origin 2.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.version.VersionMinimale;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.gesture.MotionUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

public class WDAPIMultitouch
{
	/**
	 * Shared id passed with every context opened in this class.
	 */
	protected static final int contextId = 4;
	/**
	 * Index 0 is opened by both gestePosX and gestePosY, 1 by gestePointeurEncours, 2 by
	 * gesteNbPointeur and 3 by gesteTypePointeur.
	 */
	private static final String contextNames[] = {
	decode(toChars("")),	
	decode(toChars("")),	
	decode(toChars("")),	
	decode(toChars(""))	
	};
	
	/**
	 * Fixes origin 2 and delegates, so the coordinate is converted by computeLocation for that
	 * origin.
	 */
	public static WDEntier4 gestePosX(int nIndicePointeur)
	{					
		return gestePosX(nIndicePointeur,2);
	}
	
	public static WDEntier4 gestePosX()
	{
		return gestePosX(1,2);
	}
	
	public static WDEntier4 gestePosY(int nIndicePointeur)
	{			
		
		return gestePosY(nIndicePointeur,2);			
	}
	
	public static WDEntier4 gestePosY()
	{
		return gestePosY(1,2);
	}
	
	/**
	 * Passes FROYO's number to ouvrirAvecOptions in addition to the annotation.
	 */
	@VersionMinimale(version=fr.pcsoft.wdjava.core.version.AndroidVersion.FROYO)
	public static WDEntier4 gesteNbPointeur()
	{						
		WDContexte oldContexte = null;
		oldContexte = ContexteGestionnaire.ouvrirAvecOptions(contextNames[2],
				contextId, AndroidVersion.FROYO.getNumero());
		try
		{
			// Stays 0 when there is no control to read from.
			int nNbPointer = 0;
			ElementUi exChamp = oldContexte.getChampCourant();
			
			// The null checks before and after checkType cover both a missing field and a field
			// that is not a ChampControl.
			ChampControl exControl = exChamp!=null?exChamp.checkType(ChampControl.class):null;
            if(exControl!=null)
            {
            	nNbPointer = MotionUtils.getNbPointeurs(exControl.getLastMotionEvent());
            }			
			return new WDEntier4(nNbPointer);
		}
		finally
		{
			oldContexte.restaurer();
		}

	}
	
	@VersionMinimale(version=fr.pcsoft.wdjava.core.version.AndroidVersion.FROYO)
	public static WDEntier4 gestePointeurEncours()
	{
		WDContexte oldContexte = null;
		oldContexte = ContexteGestionnaire.ouvrirAvecOptions(contextNames[1],
				contextId, AndroidVersion.FROYO.getNumero());
		try
		{
			// Defaults to 1, which is the value returned when there is no control.
			int nIndicePointeur = 1;
			ElementUi exChamp = oldContexte.getChampCourant();
			
			ChampControl exControl = exChamp!=null?exChamp.checkType(ChampControl.class):null;
            if(exControl!=null)
            {
            	nIndicePointeur = MotionUtils.getIndicePointeurEnCours(exControl.getLastMotionEvent());
            }			
			return new WDEntier4(nIndicePointeur);
		}
		finally
		{
			oldContexte.restaurer();
		}
		
	}
	
	/**
	 * Defaults to -1 unless a control supplies the last event.
	 */
	public static WDEntier4 gesteTypePointeur(int nIndicePointeur)
	{	
		WDContexte oldContexte = null;
		oldContexte = ContexteGestionnaire.ouvrirAvecIndicateurs(contextNames[3],
				contextId);
		try
		{
			int nType = -1;
			ElementUi exChamp = oldContexte.getChampCourant();       
            ChampControl exControl = exChamp!=null?exChamp.checkType(ChampControl.class):null;
            if(exControl!=null)
            {
            	// The caller's index is converted with DataConverter.toZeroBased here, while
            	// gestePosX and gestePosY subtract 1 directly.
            	nType = MotionUtils.getTypePointeur(exControl.getLastMotionEvent(), DataConverter.toZeroBased(nIndicePointeur));
            }			
			return new WDEntier4(nType);
		}
		finally
		{
			oldContexte.restaurer();
		}
	}
	
	public static WDEntier4 gesteTypePointeur()
	{
		return gesteTypePointeur(1);
	}
	
	@VersionMinimale(version=fr.pcsoft.wdjava.core.version.AndroidVersion.FROYO)
	public static WDEntier4 gestePosX(int nIndicePointeur, int nOrigine)
	{			
		// Starts at -1 and is returned unchanged when there is no control.
		float fX = -1.0F;
		WDContexte oldContexte = null;
		oldContexte = ContexteGestionnaire.ouvrirAvecOptions(contextNames[0],
				contextId, AndroidVersion.FROYO.getNumero());
		try
		{						
			ElementUi exElementUi = oldContexte.getChampCourant();
			ChampControl exControl = exElementUi!=null?exElementUi.checkType(ChampControl.class):null;
			if(exControl!=null)
			{
				// The pointer index is shifted down by one before MotionUtils; a negative X skips
				// the location conversion and is returned as read.
				fX = MotionUtils.getX(exControl.getLastMotionEvent(), nIndicePointeur-1);
				if(fX>=0)
				{
					// Converts the truncated X, with Y 0, for origin nOrigine and keeps only
					// element 0; for example, a raw 120.7 is passed as 120.
					int [] nPosObj = ViewUtils.computeLocation((int)fX, 0, exControl, nOrigine);
					fX = nPosObj[0];
				}
			}                
			// The float result is handed to WDEntier4; on the converted path it already holds an
			// int value.
			return new WDEntier4(fX);
		}
		finally
		{
			oldContexte.restaurer();
		}
	}
	
	@VersionMinimale(version=fr.pcsoft.wdjava.core.version.AndroidVersion.FROYO)
	public static WDEntier4 gestePosY(int nIndicePointeur, int nOrigine)
	{			
		float fY = -1.0F;
		WDContexte oldContexte = null;
		// Opens the same contextNames[0] entry as gestePosX.
		oldContexte = ContexteGestionnaire.ouvrirAvecOptions(contextNames[0],
				contextId, AndroidVersion.FROYO.getNumero());
		try
		{				
			ElementUi exElementUi = oldContexte.getChampCourant();
			ChampControl exControl = exElementUi!=null?exElementUi.checkType(ChampControl.class):null;
			if(exControl!=null)
			{
				fY = MotionUtils.getY(exControl.getLastMotionEvent(), nIndicePointeur-1);
				if(fY>=0)
				{
					// Mirrors gestePosX: X is fixed at 0 and only element 1 of the converted
					// location is kept.
					int [] nPosObj = ViewUtils.computeLocation(0 ,(int)fY, exControl, nOrigine);
					fY = nPosObj[1];
				}
			}
			return new WDEntier4(fY);
		}
		finally
		{
			oldContexte.restaurer();
		}
	}

	/**
	 * XORs each char in place with a key picked by position modulo 5 (81, 51, 108, 38, 97), then
	 * interns the result.
	 */
	private static String decode(char[] cData) {
		int l = cData.length;
		for (int i = 0; l > i; i++) {
			char c = cData[i];
			int k;
			switch (i % 5) {
			case 0:
				k = 81;
				break;
			case 1:
				k = 51;
				break;
			case 2:
				k = 108;
				break;
			case 3:
				k = 38;
				break;
			default:
				k = 97;
				break;
			}

			cData[i] = (char) (c ^ k);
		}
		return (new String(cData)).intern();
	}

	/**
	 * A one-char input is first XORed with 97, and decode then XORs index 0 again with 81.
	 */
	private static char[] toChars(String s) {
		char[] cData = s.toCharArray();
		if (cData.length == 1) {
			cData[0] ^= 97;
		}
		return cData;
	}
}
