package fr.pcsoft.wdandroid_wdl.wdgen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaineU;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Double authentification (TOTP) de la bibliothèque. Les tables de chaînes sont vides (règle du projet) : le nom de
 * l'algorithme HMAC du mode 272 (CryptoHelper.TAB_FLS[9]) est vide, Mac.getInstance("") échoue et le message d'erreur
 * lit System.getProperty(TAB_FLS[12]) dont le nom est vide lui aussi : IllegalArgumentException remonte du runtime.
 */
@RunWith(RobolectricTestRunner.class)
public class GWDCPCOL_DoubleAuthentificationTest {

	@Test
	public void verificationEchoueSurLeNomDAlgorithmeCache() {
		new GWDPWDAndroid_WDL();
		GWDCPCOL_DoubleAuthentification.init();
		final WDObjet cle = new WDChaineU("jbswy3dpehpk3pxp");
		assertThrows(IllegalArgumentException.class,
				() -> GWDCPCOL_DoubleAuthentification.fWD_bDoubleAuthVerifieCode(new WDChaineU("123456"), cle));
	}

	@Test
	public void cleBase32DonneCinqOctetsParBlocDeHuitCaracteres() {
		new GWDPWDAndroid_WDL();
		GWDCPCOL_DoubleAuthentification.init();
		// blancs de fin ignorés ; la valeur des octets dépend de l'alphabet (table cachée), pas leur nombre
		final WDObjet cle = GWDCPCOL_DoubleAuthentification.fWD__bufBase32Decode(new WDChaineU("jbswy3dpehpk3pxp \r\n"));
		assertEquals(10, cle.getDonneeBinaire().length);
	}

	@Test
	public void cleBase32DeTroisBlocsRedonneSesOctets() {
		new GWDPWDAndroid_WDL();
		GWDCPCOL_DoubleAuthentification.init();
		// alphabet propre au test : l'encodage et le décodage lisent la même table
		GWDCPCOL_DoubleAuthentification.vWD_TABLE_ENCODAGE.setValeur("abcdefghijklmnopqrstuvwxyz012345");
		final byte[] octets = new byte[15];
		for (int i = 0; i < octets.length; i++)
			octets[i] = (byte) (i * 7 + 3);
		final WDObjet cle = GWDCPCOL_DoubleAuthentification.fWD__sBase32Encode(new WDBuffer(octets));
		assertEquals(24, cle.getString().length());
		assertArrayEquals(octets, GWDCPCOL_DoubleAuthentification.fWD__bufBase32Decode(cle).getDonneeBinaire());
	}
}
