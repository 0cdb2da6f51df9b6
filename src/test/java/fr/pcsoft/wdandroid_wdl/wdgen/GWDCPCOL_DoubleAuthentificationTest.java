package fr.pcsoft.wdandroid_wdl.wdgen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Double authentification (TOTP) de la bibliothèque : un code calculé pour une clé est accepté, un autre non.
 */
@RunWith(RobolectricTestRunner.class)
public class GWDCPCOL_DoubleAuthentificationTest {

	@Test
	public void codeCalculeEstVerifie() {
		new GWDPWDAndroid_WDL();
		GWDCPCOL_DoubleAuthentification.init();
		final WDObjet cle = new WDChaineU("jbswy3dpehpk3pxp");
		final WDObjet code = GWDCPCOL_DoubleAuthentification.fWD_sDoubleAuthCalculeCode(cle);
		assertTrue(code.getString().matches("[0-9]+"));
		assertTrue(GWDCPCOL_DoubleAuthentification.fWD_bDoubleAuthVerifieCode(code, cle).getBoolean());
		assertFalse(GWDCPCOL_DoubleAuthentification.fWD_bDoubleAuthVerifieCode(new WDChaineU("x" + code.getString()), cle).getBoolean());
	}
}
