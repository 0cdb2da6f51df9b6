/*
 * Creates a named document with WDXMLManager.createDocument and reads XPath results back with
 * construireChaine, whose second argument chooses the output form. fermer closes the name after
 * each test so that the next test can create "DOC" again.
 */
package fr.pcsoft.wdjava.xml.classic;

import static org.junit.Assert.assertEquals;

import fr.pcsoft.wdjava.core.types.WDChaine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** XML documents of the classic XML functions: a document built from text, queried by XPath. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDXMLManagerTest
{
	@After
	public void fermer()
	{
		WDXMLManager.closeDocument("DOC");
	}

	@Test
	public void xpathRendLeTexteDesNoeudsTrouves() throws Exception
	{
		WDXMLManager.createDocument("DOC", new WDChaine("<a><b>x &amp; y</b><c/><b>z</b></a>"));
		// Option 0 joins the text of the matched b nodes with no separator and decodes the entity.
		// "x & y" and "z" therefore give "x & yz".
		assertEquals("x & yz", WDXMLManager.construireChaine("DOC", 0, "/a/b"));
	}

	@Test
	public void xpathAvecOption2RendLeXmlDesNoeuds() throws Exception
	{
		WDXMLManager.createDocument("DOC", new WDChaine("<a><b k=\"1\">x</b></a>"));
		// Option 2 returns the matched node as XML with its attribute kept.
		assertEquals("<b k=\"1\">x</b>", WDXMLManager.construireChaine("DOC", 2, "//b"));
	}

	@Test
	public void xpathSansNoeudRendLaValeur() throws Exception
	{
		WDXMLManager.createDocument("DOC", new WDChaine("<a><b/><b/></a>"));
		// count() yields a number, not nodes, so its value comes back as the text "2".
		assertEquals("2", WDXMLManager.construireChaine("DOC", 0, "count(/a/b)"));
	}
}
