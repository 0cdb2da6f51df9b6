/*
 * Lets an object render itself as XML text, possibly failing with WDXmlException.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.xml.WDXmlException;

public interface WDXMLTextSource 
{ 
 public String toXmlString(boolean flag) throws WDXmlException; 
}
