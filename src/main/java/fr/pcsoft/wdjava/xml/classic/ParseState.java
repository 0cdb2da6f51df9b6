package fr.pcsoft.wdjava.xml.classic;

import org.w3c.dom.Node;

/**
 * Informations sur l'état du parcours d'un noeud
 */
public class ParseState
{
	ParseFrame frame = null;
	boolean dirty = false;
	boolean active = true;
	Node node = null;
	/**
	* Remet à zéro l'état du parcours (oublie le cadre et le noeud courants)
	*/
	public void reset()
	{
		this.frame = null;
		this.node = null;
	}
}
