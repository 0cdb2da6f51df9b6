/*
 * Parses one semicolon-separated version record with WDInfoVersion.parse and reads the comment and
 * the forced flag back through getProp.
 */
package fr.pcsoft.wdjava.core.application.liveupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.EWDPropriete;

import org.junit.Test;

/**
 * Informations de version lues depuis le serveur de mise à jour (WDInfoVersion.parse).
 */
public class WDInfoVersionTest
{
	@Test
	public void leCommentaireEtLeForcageLusSontRendusParLeursProprietes()
	{
		// The separator is a separate argument, so the record is split on whatever delimiter the
		// caller passes.
		WDInfoVersion info = WDInfoVersion.parse("0;Corrections diverses;20240115;1;1;2.0.3;42", ";");

		assertEquals("Corrections diverses", info.getProp(EWDPropriete.PROP_COMMENTAIRE).getString());
		assertTrue(info.getProp(EWDPropriete.PROP_FORCE).getBoolean());
	}
}
