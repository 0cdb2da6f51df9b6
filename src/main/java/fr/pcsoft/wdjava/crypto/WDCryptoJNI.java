/*
 * Declares native entry points for signing a buffer with a certificate, verifying a signed buffer
 * and adding a trusted certificate; their library must be loaded before any call.
 */
package fr.pcsoft.wdjava.crypto;

public class WDCryptoJNI
{
	public static native byte[] jniCertificatSigneBuffer( byte[] pCertificat, String pPassword, byte[] pBuffer, String pVectInitialisation, int pCodeCryptage );

	public static native int jniCertificatVerifieSignatureBuffer( byte[] pBuffer, byte[] pContenuSigne, String pVectInitialisation, byte[] pInfosCertificats, String pPassword, String[] pDossierSignatures, byte[][] pCertificats, int pCodeErreur );

	public static native boolean jniCertificatDeConfianceAjouteBuffer( String pID, byte[] pCertificat );
}
