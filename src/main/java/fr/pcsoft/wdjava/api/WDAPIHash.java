/*
 * Computes message digests of strings, buffers and whole files, and checks a computed digest
 * against an expected value. Each public method opens a context from ContexteGestionnaire under
 * one name from CONTEXT_NAMES, passes the bytes, algorithm code and optional parameter to
 * CryptoHelper.computeDigest, and closes the context in finally, so it is released on every path.
 * Errors are reported through WDErreurManager and turned into an empty or default result. The
 * shorter overloads pass null as the hash parameter.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.Callback;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.crypto.CryptoException;
import fr.pcsoft.wdjava.crypto.CryptoHelper;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.file.SizedEntry;
import fr.pcsoft.wdjava.jni.WDJNIException;

/**
 * <p>Fonctions de hachage et de verification d'empreinte sur les chaines, buffers et fichiers.</p>
 */
public class WDAPIHash
{

	/**
	 * Built once at class load by running each entry through toCharArrayPadded and then xorDecode;
	 * index 0 serves string verification, 1 file hashing, 2 string hashing and 3 file
	 * verification.
	 */
	private static final String[] CONTEXT_NAMES = new String[] {
		xorDecode(toCharArrayPadded("")),
		xorDecode(toCharArrayPadded("")),
		xorDecode(toCharArrayPadded("")),
		xorDecode(toCharArrayPadded("")) };

	/**
	 * Reads the whole file into memory and hashes it; the match holds only when compareBuffers
	 * returns 0, here called with false as its third argument. A SizedEntry failure yields a
	 * WDBooleen built with no argument and reports nothing, while a JNI failure returns the
	 * exception's own return value.
	 */
	public static WDBooleen hashVerifieFichier( int iTypeAlgoDigest , String sPath, WDObjet valeurHache,WDObjet paramHash )
	{
		WDContexte wdContexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[3]);
		try
		{
			byte[] digest = CryptoHelper.computeDigest(FileManager.readBytes(sPath,(Callback) null),iTypeAlgoDigest,paramHash);
			return new WDBooleen(WDChaine.compareBuffers(digest, valeurHache.getDonneeBinaire(), false) == 0);
		}
		catch (SizedEntry e) { return new WDBooleen(); }
		catch (WDJNIException e) { WDErreurManager.reportJniError(e); return new WDBooleen(e.getReturnValue()); }
		catch (CryptoException e) { WDErreurManager.reportError(e.getMessage()); return new WDBooleen(); }
		finally { wdContexte.fermer();}
	}

	/**
	 * The digest bytes are wrapped in a WDChaine; each failure branch returns an empty object of
	 * the type written in its catch.
	 */
	public static WDObjet hashFichier( int iTypeAlgoDigest , String sPath,WDObjet paramHash )
	{
		WDContexte wdContexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[1]);
		try
		{
			byte[] data = FileManager.readBytes(sPath,(Callback) null);
			return new WDChaine(CryptoHelper.computeDigest(data,iTypeAlgoDigest,paramHash));
		}
		catch (SizedEntry e) { return new WDChaine(); }
		catch (WDJNIException e) { WDErreurManager.reportJniError(e); return new WDBuffer(); }
		catch (CryptoException e) { WDErreurManager.reportError(e.getMessage()); return new WDChaine(); }
		finally { wdContexte.fermer();}
	}
	
	/**
	 * Hashes the binary form of the given value and returns the digest as a WDBuffer; no file is
	 * read, so only crypto and JNI failures are caught.
	 */
	public static WDObjet hashChaine( int iTypeAlgoDigest , WDObjet wdChaine ,WDObjet paramHash )
	{
		WDContexte wdContexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[2]);
		try
		{			
			return new WDBuffer(CryptoHelper.computeDigest(wdChaine.getDonneeBinaire(),iTypeAlgoDigest,paramHash));
		}
		catch (CryptoException e) { WDErreurManager.reportError(e.getMessage()); return new WDBuffer(); }
		catch (WDJNIException e) { WDErreurManager.reportJniError(e); return new WDBuffer(); }
		finally { wdContexte.fermer();}
	}
	
	/**
	 * Same comparison as the file check, but the input bytes come from the given value, and a
	 * crypto failure returns an explicit false.
	 */
	public static WDBooleen hashVerifieChaine( int iTypeAlgoDigest , WDObjet wdBuffer, WDObjet valeurHache,WDObjet paramHash  )
	{
		WDContexte wdContexte = ContexteGestionnaire.ouvrir(CONTEXT_NAMES[0]);
		try
		{
			byte[] digest = CryptoHelper.computeDigest(wdBuffer.getDonneeBinaire(),iTypeAlgoDigest,paramHash);
			return new WDBooleen(WDChaine.compareBuffers(digest, valeurHache.getDonneeBinaire(), false) == 0);
		}
		catch (WDJNIException e) { WDErreurManager.reportJniError(e); return new WDBooleen(e.getReturnValue()); }
		catch (CryptoException e) { WDErreurManager.reportError(e.getMessage()); return new WDBooleen(false); }
		finally { wdContexte.fermer();}
	}
	
	/**
	 * Each of these overloads forwards to the four-argument form with a null hash parameter,
	 * leaving its handling to CryptoHelper.
	 */
	public static WDBooleen hashVerifieFichier(int iTypeAlgoDigest,String sPath,WDObjet valeurHache)
	{
		return WDAPIHash.hashVerifieFichier(iTypeAlgoDigest,sPath,valeurHache,null);
	}

	public static WDObjet hashChaine(int iTypeAlgoDigest,WDObjet wdBuffer)
	{
		return WDAPIHash.hashChaine(iTypeAlgoDigest,wdBuffer,null);
	}
	
	public static WDBooleen hashVerifieChaine(int iTypeAlgoDigest,WDObjet wdBuffer,WDObjet empreinte)
	{
		return WDAPIHash.hashVerifieChaine(iTypeAlgoDigest,wdBuffer,empreinte,null);
	}

	public static WDObjet hashFichier(int iTypeAlgoDigest,String sPath)
	{
		return WDAPIHash.hashFichier(iTypeAlgoDigest,sPath,null);
	}
	

	// Demasque une chaine par un XOR cyclique sur 5 cles
	private static String xorDecode(final char[] cpath)
	{
	   for (int i = 0, len = cpath.length; i < len; i++) 
	   {
	     switch(i % 5)
	     {
	     	case 0 : cpath[i] = (char) (cpath[i] ^33); break;
	     	case 1 : cpath[i] = (char) (cpath[i] ^95); break;
	     	case 2 : cpath[i] = (char) (cpath[i] ^29); break;
	     	case 3 : cpath[i] = (char) (cpath[i] ^116); break;
	     	default: cpath[i] = (char) (cpath[i] ^100);break;
	     }	    
	   }
	   // Changes the caller's array in place; for example index 7 gives 7 % 5 = 2, so that char is
	   // XORed with 29. Interning makes equal results share one String instance.
	   return new String(cpath).intern();
	} 
	
	private static char[] toCharArrayPadded(String crypt)
	{
		char[] cpath = crypt.toCharArray();  
		// A one-char array gets XOR 100 here and then XOR 33 at index 0 in xorDecode; longer
		// arrays pass through unchanged.
		if (cpath.length == 1) { cpath[0] = (char) (cpath[0] ^100);}
		return cpath;
	 }
}
