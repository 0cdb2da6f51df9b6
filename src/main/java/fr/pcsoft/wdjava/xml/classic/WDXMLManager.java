/*
 * Keeps a static, lazily created map from document identifiers to DomCursor objects and exposes
 * each document operation as a static method keyed by that identifier. Identifiers are lower-cased
 * on every lookup, insert and removal, so they are case-insensitive. Map access goes through the
 * synchronized findDocument, putDocument and removeDocument. Most operations look the cursor up
 * with throwException set, delegate one call to it and rewrap any DOMException as a WDXmlException
 * with a generic message, usually with the DOM message as detail. getElementText instead parses a
 * standalone string and needs no stored document.
 */
package fr.pcsoft.wdjava.xml.classic;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.xml.WDXmlException;
import fr.pcsoft.wdjava.xml.XmlDocumentFactory;
import fr.pcsoft.wdjava.xml.XmlNodeSerializer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Gestion des documents XML manipul&eacute;s par leur identifiant.
 */

public class WDXMLManager {

	/**
	 * Five message entries built at class load: index 0 is the generic message for wrapped errors,
	 * 1 and 2 surround text whose parse is retried, 3 reports a duplicate identifier and 4 an
	 * unknown one.
	 */
	private static final String[] MESSAGE_KEYS = new String[]{decodeString(stringToChars("")),decodeString(stringToChars("")),decodeString(stringToChars("")),decodeString(stringToChars("")),decodeString(stringToChars(""))};

	/**
	 * Created by the first putDocument and null until then, which findDocument and removeDocument
	 * treat as empty; keys are lower-cased identifiers.
	 */
	private static java.util.HashMap documentCache=null;
	
	public WDXMLManager() {
			
	}
	
	/**
	 * Returns the cursor stored under the lower-cased identifier, or null when it is absent and
	 * throwException is false. With throwException true, an absent document goes to
	 * WDErreurManager.raiseError with message 4 and the identifier. A null documentID reaches
	 * toLowerCase only once the map exists.
	 */
	private static final synchronized DomCursor findDocument(String documentID, boolean throwException) {
		
		DomCursor currentCursor=null;
	
		if (documentCache!=null)
			currentCursor=(DomCursor)documentCache.get(documentID.toLowerCase());
			
		if (currentCursor==null && throwException) {			
			WDErreurManager.raiseError(MessageFormatter.getFormattedString(MESSAGE_KEYS[4], documentID));
		}
		
		return currentCursor;
		
	}
	
	public static final boolean checkDocument(String documentID)  throws WDXmlException {
		DomCursor currentCursor=findDocument(documentID, true);
		
		// reset runs first, so the move starts from the state reset establishes rather than from
		// wherever earlier calls left the shared cursor.
		currentCursor.reset();

		try {
			
			return currentCursor.moveToFirstChildOfParent();			
		} catch (DOMException de){
			throw new WDXmlException(MessageFormatter.getFormattedString(MESSAGE_KEYS[0], new String[0]),de.getMessage());
		}
	}
	
	public static final synchronized void removeDocument(String documentID) {
		
		if (documentCache!=null)
			documentCache.remove(documentID.toLowerCase());

	}
	
	/**
	 * Parses elementText as a standalone XML string and returns the inner text of the
	 * numOccurence-th element named elementName, counting from 1; bit 0x10 of type makes the name
	 * match ignore case. The root is examined first, then the node list taken from it, in order.
	 * An empty string is returned for null or blank input, for a missing document element, or when
	 * nothing matches; any failure while parsing or searching becomes a WDXmlException.
	 */
	public static final String getElementText(String elementText,String elementName,int numOccurence,int type) throws WDXmlException {
		
		String actualText="";
		
		// Trimming makes whitespace-only input count as empty, so no parse is attempted.
		String t=(elementText==null ? "" : elementText.trim());
		
		
		DocumentBuilderFactory dbFactory=DocumentBuilderFactory.newInstance();
			
		dbFactory.setExpandEntityReferences(false);
		dbFactory.setIgnoringComments(false);
		dbFactory.setNamespaceAware(false);
		dbFactory.setValidating(false);
	
		Document doc;
		Node selectedNode;
		
		try {
			
			DocumentBuilder documentBuilder = dbFactory.newDocumentBuilder();
			
			// External entity lookups go to EmptyEntityResolver instead of the parser's default
			// resolution.
			documentBuilder.setEntityResolver(new EmptyEntityResolver());
		
	        doc = null;
	        
	        selectedNode=null;
	        
	        if (!t.equals("")) {
            
	            try {
	            
	                doc = documentBuilder.parse(new org.xml.sax.InputSource(new java.io.StringReader(t)));
	                
	            } catch (DOMException de) {
	            	// Only HIERARCHY_REQUEST_ERR triggers the retry with t placed between message
	            	// entries 1 and 2; any other DOM error is rethrown and wrapped by the outer
	            	// catch.
	            	if (de.code==DOMException.HIERARCHY_REQUEST_ERR) {
	            		// Nouvel essai avec le texte encadr&eacute;
	            		StringBuilder builder=new StringBuilder(MESSAGE_KEYS[1]);
	            		builder.append(t);
	            		builder.append(MESSAGE_KEYS[2]);
	            		doc = documentBuilder.parse(new org.xml.sax.InputSource(new java.io.StringReader(builder.toString())));
	            	} else {
	            		throw de;
	            	}
	            }
	            
				Element element=doc.getDocumentElement();
				
				if (element!=null) {
					
					// For example, type 0x11 makes the search ignore case, while type 0x01 keeps
					// it exact.
					boolean isElementCaseInsensitive=(type&0x10)==0x10;
					
					if (isElementCaseInsensitive) {
						elementName=elementName.toLowerCase();
					}
					
					int currentPos=-1; 
					// Counts matches so far, starting at 1. With numOccurence 2, the first match
					// raises it to 2 and the second match breaks out. A numOccurence below 1 never
					// matches and ends with an empty result.
					int nombreOccurrence=1;
					
					NodeList list=element.getElementsByTagName("");
					String currentNodeName;
					
					// La position -1 correspond &agrave; l'&eacute;l&eacute;ment racine
					while (true) {
						
						// Running past the end of the list returns the empty string directly from
						// inside the try, skipping serialization.
						if (currentPos>=list.getLength()) {
							return actualText;
						}
						
						if (currentPos==-1) {
							if (element instanceof Node) {
								selectedNode=element;
							} else {
								++currentPos;
								continue;
							}
						} else {
							selectedNode=list.item(currentPos);
						}
						
						currentNodeName=selectedNode.getNodeName();
						
						if (isElementCaseInsensitive) {
							currentNodeName=currentNodeName.toLowerCase();
						}
						
						if (currentNodeName.equals(elementName)) {
							if (nombreOccurrence==numOccurence) {
								break;
							} else {
								++nombreOccurrence;
							}
						}
						
						++currentPos;
					}
				}
	            
	        }
			
		} catch (Exception e) {
			throw new WDXmlException(MessageFormatter.getFormattedString(MESSAGE_KEYS[0], new String[0]),e.getMessage());
		}

		if (selectedNode!=null) {
			
			try {
				
				// If the output contains '<', everything up to the first '>' is dropped, and then
				// everything from the last '<' on. For the output <a>x&amp;y</a> this leaves
				// x&amp;y for decodeXmlEntities.
				actualText=XmlNodeSerializer.serializeNode(doc, selectedNode, false, "");
				
				if (actualText.indexOf('<')>-1) {
					int pos=actualText.indexOf('>');
					if (pos>-1) {
						actualText=actualText.substring(pos+1,actualText.length());
					}
				}
	
				int pos=actualText.lastIndexOf('<');
				if (pos>-1) {
					actualText=actualText.substring(0,pos);
				}
	
				actualText=StringUtils.decodeXmlEntities(actualText);
				
			} catch (Exception e) {
				// On renvoie le texte obtenu jusqu'ici
			}
		}
		
		return actualText;
		
	}
	
	/**
	 * No reset is done here, so the cursor is used as previous calls left it.
	 */
	public static final String getDocumentText(String documentID) throws WDXmlException {
		
		DomCursor currentCursor=findDocument(documentID, true);
		
		try {
			
			return currentCursor.getParentValue();
			
		} catch (DOMException de){
			throw new WDXmlException(MessageFormatter.getFormattedString(MESSAGE_KEYS[0], new String[0]),de.getMessage());
		}
		
	}
	
	public static final boolean setElementAttribute(String documentID,String attributeName,String elementName,int pos,boolean simulation) throws WDXmlException {
		
		DomCursor currentCursor=findDocument(documentID, true);
		
		try {
			
			return currentCursor.insertNode(attributeName,elementName,pos,simulation);
			
		} catch (DOMException de){
			throw new WDXmlException(MessageFormatter.getFormattedString(MESSAGE_KEYS[0], new String[0]),de.getMessage());
		}
		
	}
	
	public static final String getXmlContent(String documentID) throws WDXmlException {
		
		DomCursor currentCursor=findDocument(documentID, true);
		
		try {
			
			return currentCursor.getPath(null);
			
		} catch (DOMException de){
			throw new WDXmlException(MessageFormatter.getFormattedString(MESSAGE_KEYS[0], new String[0]),de.getMessage());
		}
		
		
	}
	
	public static final boolean setElementContent(String documentID,WDObjet elementField,int stringType,int exportStringType) throws WDXmlException {
		
		DomCursor currentCursor=findDocument(documentID, true);
		
		// Bit 0x4 marks the value as text. The low two bits give the element case mode, which
		// defaults to 0x3 when neither bit is set and the value is not text.
		boolean isText=(stringType&0x4)==0x4;
		
		int elementCaseSensitiveType=(stringType&0x3);
		
		if (!isText && elementCaseSensitiveType==0)
			elementCaseSensitiveType=0x3;
			
		// The attribute mode collects bits 0x10, 0x20 and 0x40 of stringType and falls back to
		// 0x50 when none is set. For example, stringType 0x24 gives attribute mode 0x20, element
		// mode 0 and text true.
		int attributeCaseSensitiveType=0;
		
		if ((stringType&0x20)==0x20)
			attributeCaseSensitiveType=0x20;
		
		if ((stringType&0x10)==0x10)
			attributeCaseSensitiveType+=0x10;
		
		if ((stringType&0x40)==0x40)
			attributeCaseSensitiveType+=0x40;			
			
		if (attributeCaseSensitiveType==0)
			attributeCaseSensitiveType=0x50;
			
		// Bit 0x10 is taken out as a flag and subtracted, so init receives only the remaining
		// bits; for example, 0x13 gives flag true and 3.
		boolean isUseDocumentElements=(exportStringType&0x10)==0x10;

		try {
			
			if (isUseDocumentElements) {				
				exportStringType-=0x10;
			}
			
			// On r&eacute;cup&egrave;re le texte &agrave; traiter
			String elementValue;
			
			
			// A null field, or one holding a null value, passes null to init rather than a string.
			if (elementField!=null && !elementField.isValeurNull())
				elementValue=elementField.getString();
			else
				elementValue=null;

			currentCursor.init(elementValue, isText, elementCaseSensitiveType, attributeCaseSensitiveType, isUseDocumentElements,exportStringType); 
			
			return currentCursor.accepts(null);
				
		} catch (DOMException de){
			throw new WDXmlException(MessageFormatter.getFormattedString(MESSAGE_KEYS[0], new String[0]),de.getMessage());
		}
		
	}
	
	public static final boolean insertElement(String documentID,String attributeName,String level,boolean type) throws WDXmlException {

		DomCursor currentCursor=findDocument(documentID, true);
		
		try {
			
			return currentCursor.addElementOrSibling(attributeName,level,type);
					
					
				
		} catch (DOMException de){
			throw new WDXmlException(MessageFormatter.getFormattedString(MESSAGE_KEYS[0], new String[0]),de.getMessage());
		}
		
	}
		
	public static final int getChildCount(String documentID) throws WDXmlException {

		DomCursor currentCursor=findDocument(documentID, true);
		
		try {
			
			return currentCursor.getLevel();				
				
		} catch (DOMException de){
			throw new WDXmlException(MessageFormatter.getFormattedString(MESSAGE_KEYS[0], new String[0]),de.getMessage());
		}
		
	}

	public static final boolean replaceElement(String documentID,String subElementName,String elementValue,boolean type) throws WDXmlException {

		DomCursor currentCursor=findDocument(documentID, true);
		
		try {

			return currentCursor.addAttribute(subElementName,elementValue,type);
			
		} catch (DOMException de){
			throw new WDXmlException(MessageFormatter.getFormattedString(MESSAGE_KEYS[0], new String[0]),de.getMessage());
		}
		
	}
	
	
	
	/**
	 * Resets the cursor and returns moveToRoot's result; DOM errors are not caught here and
	 * propagate unwrapped.
	 */
	public static final boolean resetDocument(String documentID) {
		
		DomCursor currentCursor=findDocument(documentID, true);
		
		currentCursor.reset();
		
		return currentCursor.moveToRoot();
		
	}
	

	public static final boolean isRootEmpty(String documentID) throws WDXmlException {

		DomCursor currentCursor=findDocument(documentID, true);
		
		try {

			// Uses skips(null) when the cursor has an iterator and isDone otherwise.
			return currentCursor.hasIterator() ? currentCursor.skips((Node) null) : currentCursor.isDone();
			
		} catch (DOMException de){
			throw new WDXmlException(MessageFormatter.getFormattedString(MESSAGE_KEYS[0], new String[0]),de.getMessage());
		}

	}
	
	
	/**
	 * Returns false instead of raising an error when the identifier is unknown. release runs
	 * before the removal from the map and close runs after it, so the cursor can no longer be
	 * found by identifier when close runs.
	 */
	public static final boolean closeDocument(String documentID) {
		
		DomCursor currentCursor=findDocument(documentID, false);
		
		if (currentCursor==null)
			return false;
		
		currentCursor.release();
		
		removeDocument(documentID);
		
		currentCursor.close();
		
		return true;
		
	}
	
	public static final String getAttributeValue(String documentID,String attributeName,int position) throws WDXmlException {

		DomCursor currentCursor=findDocument(documentID, true);
		
		try {

			if (attributeName==null || attributeName.equals(""))
				return currentCursor.getText();
			return currentCursor.getAttributeValue(attributeName,position);

			
		} catch (DOMException de){
			throw new WDXmlException(MessageFormatter.getFormattedString(MESSAGE_KEYS[0], new String[0]),de.getMessage());
		}
		
	}

	public static final String getNodeName(String documentID) throws WDXmlException {
		
		DomCursor currentCursor=findDocument(documentID, true);
		
		try {

			return currentCursor.getPrefix();
			
		} catch (DOMException de){
			throw new WDXmlException(MessageFormatter.getFormattedString(MESSAGE_KEYS[0], new String[0]),de.getMessage());
		}

	}

	public static final String getRootName(String documentID) throws WDXmlException {

		DomCursor currentCursor=findDocument(documentID, true);
		
		try {
			
			return currentCursor.getNamespaceURI();
							
		} catch (DOMException de){
			throw new WDXmlException(MessageFormatter.getFormattedString(MESSAGE_KEYS[0], new String[0]),de.getMessage());
		}
		
	}

	public static final boolean compareElements(String documentID1,String documentID2, int type) throws WDXmlException {
		
		DomCursor currentCursor1=findDocument(documentID1, true);
		DomCursor currentCursor2=findDocument(documentID2, true);
		
		try {
			
			return currentCursor1.importFrom(currentCursor2,type);
				
		} catch (DOMException de){
			throw new WDXmlException(MessageFormatter.getFormattedString(MESSAGE_KEYS[0], new String[0]),de.getMessage());
		}
		
	}

	/**
	 * Raises message 3 if the identifier is already used, then parses xmlText with the builder
	 * from XmlDocumentFactory and stores a new cursor under the same identifier.
	 */
	public static final void createDocument(String documentID,WDObjet xmlText) throws WDXmlException {
				
		// Si le document existe d&eacute;j&agrave;, on signale l'erreur
		if (findDocument(documentID, false)!=null) {			
			WDErreurManager.raiseError(MessageFormatter.getFormattedString(MESSAGE_KEYS[3], documentID));
		}
		
		// No catch surrounds this call, so parse errors propagate as XmlDocumentFactory raises
		// them.
		Document documentRoot = XmlDocumentFactory.parseDocument(XmlDocumentFactory.getDocumentBuilder(), xmlText, null);
		
		putDocument(new DomCursor(documentID, documentRoot), documentID);
		
	}
	
	public static final boolean isDocumentModified(String documentID) throws WDXmlException {
		
		DomCursor currentCursor=findDocument(documentID, true);
		
		try {
			
			return currentCursor.remove();
			
		} catch (DOMException de){
			throw new WDXmlException(MessageFormatter.getFormattedString(MESSAGE_KEYS[0], new String[0]),de.getMessage());
		}
		
	}
	
	public static final boolean checkElementExists(String documentID) throws WDXmlException {
		
		DomCursor currentCursor=findDocument(documentID, true);

		currentCursor.reset();

		try {

			return currentCursor.moveToLastChild();

			
		} catch (DOMException de){
			throw new WDXmlException(MessageFormatter.getFormattedString(MESSAGE_KEYS[0], new String[0]),de.getMessage());
		}
		
	}
	
	public static final boolean hasAttribute(String documentID,String attribute) throws WDXmlException {
		
		DomCursor currentCursor=findDocument(documentID, true);
		
		try {

			return currentCursor.renameNode(attribute);
			
		} catch (DOMException de){
			throw new WDXmlException(MessageFormatter.getFormattedString(MESSAGE_KEYS[0], new String[0]),de.getMessage());
		}
		
	}

	public static final String construireChaine(String documentID,int stringType,String expression) throws WDXmlException {
		
		DomCursor currentCursor=findDocument(documentID, true);
		
		
		try {
							
			// Any exception from the evaluation is wrapped here, not only DOMException.
			return currentCursor.evaluateXPath(stringType,expression);
			
		} catch (Exception e) {
			throw new WDXmlException(MessageFormatter.getFormattedString(MESSAGE_KEYS[0], new String[0]),e.getMessage());
		}
		
		
	}

	public static final void refreshDocument(String documentID) {
	
		findDocument(documentID, true).reset();
		
	}
	
	
	public static final boolean addChildElement(String documentID,String xmlText) throws WDXmlException {
		
		DomCursor currentCursor=findDocument(documentID, true);
		
		try {
						
			currentCursor.setValue(xmlText);
			
			return true;
			
		} catch (DOMException de){
			throw new WDXmlException(MessageFormatter.getFormattedString(MESSAGE_KEYS[0], new String[0]),de.getMessage());
		}

	}
	
	/**
	 * DOM errors here become a plain WDException carrying only the DOM message, not a
	 * WDXmlException.
	 */
	public static final boolean getDocumentString(String documentID) throws WDXmlException {
		
		DomCursor currentCursor=findDocument(documentID, true);
		
		try {

			return currentCursor.hasIterator() ? currentCursor.accepts(null) : currentCursor.isEmpty();
			
		} catch (DOMException de){
			throw new WDException(de.getMessage());
		}

	}

	/**
	 * Returns the cursor's getPosition directly, with no reset and no error wrapping.
	 */
	public static final int getElementCount(String documentID) throws WDXmlException {

		return findDocument(documentID, true).getPosition();
		
	}
	
	public static final boolean hasChildNodes(String documentID) throws WDXmlException {
		
		DomCursor currentCursor=findDocument(documentID, true);

		currentCursor.reset();
		
		try {
			
			return currentCursor.moveToFirstChildOfParent();
					
		} catch (DOMException de){
			throw new WDXmlException(MessageFormatter.getFormattedString(MESSAGE_KEYS[0], new String[0]),de.getMessage());
		}
		
	}
	
	
	public static final boolean hasAttributeAt(String documentID,int position) throws WDXmlException {
				
		DomCursor currentCursor=findDocument(documentID, true);
		
		try {
			
			return currentCursor.hasMatchingChild(position);
			
		} catch (DOMException de){
			throw new WDXmlException(MessageFormatter.getFormattedString(MESSAGE_KEYS[0], new String[0]),de.getMessage());
		}
		
	}

	public static final String getXmlSource(String documentID) throws WDXmlException {
		
		DomCursor currentCursor=findDocument(documentID, true);
		
		try {
			
			return currentCursor.getTagName();
			
		} catch (DOMException de){
			throw new WDXmlException(MessageFormatter.getFormattedString(MESSAGE_KEYS[0], new String[0]),de.getMessage());
		}
		
	}
	
	/**
	 * cloneDocument builds a new cursor that is stored under tagName, which becomes its identifier
	 * and replaces any document already held under that name. Any exception is wrapped, not only
	 * DOMException.
	 */
	public static final boolean loadDocument(String documentID, String tagName) throws WDXmlException {
		
		DomCursor currentCursor=findDocument(documentID, true);
		
		try {

			currentCursor=currentCursor.cloneDocument(tagName);
			
			putDocument(currentCursor, tagName);
			
			return true;
				
		} catch (Exception e){
			throw new WDXmlException(MessageFormatter.getFormattedString(MESSAGE_KEYS[0], new String[0]),e.getMessage());
		}
		
	}

	/**
	 * Creates the map on first use and stores the cursor under the lower-cased identifier. put
	 * replaces an existing entry with the same key, so callers that need uniqueness check first,
	 * as createDocument does.
	 */
	private static final synchronized void putDocument(DomCursor newCursor,String documentID) {
		
		if (documentCache==null)
			documentCache=new java.util.HashMap();
		
		documentCache.put(documentID.toLowerCase(),newCursor);
		
	}

	public static final boolean checkElementIndex(String documentID,int page,int type) throws WDXmlException {
		
		DomCursor currentCursor=findDocument(documentID, true);
			

		return currentCursor.isInRange(page, type);
			
	}
	
	
	public static final boolean isDocumentReady(String documentID) throws WDXmlException {
		
		DomCursor currentCursor=findDocument(documentID, true);

		currentCursor.reset();
		
		try {

			return currentCursor.isReady();
				
		} catch (DOMException de){
			// This wrap passes only the generic message and drops the DOM message.
			throw new WDXmlException(MessageFormatter.getFormattedString(MESSAGE_KEYS[0], new String[0]));
		}
	
	}
	

	public static final boolean isWellFormed(String documentID) {
		
		DomCursor currentCursor=findDocument(documentID, true);

		return currentCursor.isAtRoot();
		
	}

	public static final boolean isDocumentValid(String documentID) {
		
		DomCursor currentCursor=findDocument(documentID, true);

		return currentCursor.isModified();
		
	}
		/**
		 * Each character is XORed in place with one of five keys chosen by its position modulo 5,
		 * and the result is interned. stringToChars first XORs a one-character input once more.
		 */
		private static String decodeString( char[] tab ) {
		for (int i = 0, n = tab.length; i < n; i++) {
			int k = i % 5;
			tab[i] ^= k == 0 ? 117 : k == 1 ? 37 : k == 2 ? 54 : k == 3 ? 74 : 77;
		}
		return new String( tab ).intern(); }
		private static char[] stringToChars( String s ) { char[] chars = s.toCharArray();
		if ( chars.length == 1 ) chars[0] ^= 'M'; return chars; }
}
