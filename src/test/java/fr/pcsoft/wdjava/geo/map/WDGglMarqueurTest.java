package fr.pcsoft.wdjava.geo.map;

import static org.junit.Assert.assertEquals;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.types.WDChaine;

import org.junit.Test;

/** A static map marker gives back its letter and size as the text they were set to. */
public class WDGglMarqueurTest
{
	@Test
	public void lettreEtTailleRenduesEnTexte()
	{
		WDGglMarqueur marqueur = new WDGglMarqueur();
		marqueur.setProp(EWDPropriete.PROP_LETTRE, new WDChaine("B"));
		marqueur.setProp(EWDPropriete.PROP_TAILLE, new WDChaine("mid"));
		assertEquals("B", marqueur.getProp(EWDPropriete.PROP_LETTRE).getString());
		assertEquals("mid", marqueur.getProp(EWDPropriete.PROP_TAILLE).getString());
	}
}
