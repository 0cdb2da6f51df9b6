package fr.pcsoft.wdjava.geo.map;

import static org.junit.Assert.assertEquals;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.types.WDChaine;

import org.junit.Test;

/** A map marker keeps the image it is given under its image property. */
public class WDMarqueurTest
{
	@Test
	public void imageDuMarqueurRelueParSaPropriete()
	{
		WDMarqueur marqueur = new WDMarqueur();
		marqueur.setProp(EWDPropriete.PROP_IMAGE, new WDChaine("epingle.png"));
		assertEquals("epingle.png", marqueur.getProp(EWDPropriete.PROP_IMAGE).getString());
	}
}
