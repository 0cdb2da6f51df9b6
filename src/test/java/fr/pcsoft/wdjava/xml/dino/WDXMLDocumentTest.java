/*
 * Loads XML text into a WDXMLDocument, passing 3 to loadFrom, and navigates from the root a by
 * child name. It reads a's attribute collection, writes to a child that does not exist yet, and
 * then serialises the document with toXmlString to find that child.
 */
package fr.pcsoft.wdjava.xml.dino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** xmlDocument: a document read from text is a tree of nodes read by name; writing an absent child creates it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDXMLDocumentTest
{
	@Test
	public void noeudsLusParNomEtFilsCreeAEcriture() throws Exception
	{
		WDXMLDocument doc = new WDXMLDocument();
		doc.loadFrom(new WDChaine("<a k=\"1\"><b>x</b><b>y</b></a>"), 3);

		WDXMLNoeud a = (WDXMLNoeud) doc.getElement("a");
		// The two b elements count as two children, and the attribute k is not counted.
		assertEquals(2, a.getNbElementTotal());
		// With two b children, getElement("b") gives the first one, x.
		assertEquals("x", a.getElement("b", false).getString());
		WDObjet attributs = a.getProp(EWDPropriete.PROP_ATTRIBUT);
		assertEquals("1", ((WDXMLAttributeCollection) attributs).getByName("k", false).getString());

		// Asking for the absent child c still returns a node, whose PROP_EXISTE is false.
		WDXMLNoeud c = (WDXMLNoeud) a.getElement("c", false);
		assertEquals(false, c.getProp(EWDPropriete.PROP_EXISTE).getBoolean());
		c.setValeur(new WDChaine("z"));
		String xml = doc.toXmlString(true);
		assertTrue(xml, xml.contains("<c>z</c>"));
		// Writing the value created c, so a now has three children.
		assertEquals(3, a.getNbElementTotal());
	}
}
