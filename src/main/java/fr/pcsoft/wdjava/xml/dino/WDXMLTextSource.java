package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.xml.WDXmlException;

public interface WDXMLTextSource 
{ 
 public String getText(boolean flag) throws WDXmlException; 
}
