package fr.pcsoft.wdjava.xml.classic;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.xml.WDXmlException;
import fr.pcsoft.wdjava.xml.XmlDocumentFactory;
import fr.pcsoft.wdjava.xml.XmlNodeSerializer;

import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Curseur de parcours, de recherche et de modification d'un document DOM.
 */
public class DomCursor implements XmlStreamHandler {
	/**
	 * Tableau de stockage des textes
	 */
	private static final String TEXTS[] = loadTexts();

  private static String[] loadTexts() {
    return new String[]
        {
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray(""))
        };
  }

	/**
	 * Nom interne du curseur (utilisé dans les messages d'erreur)
	 */
	private String name="";

	/**
	 * Noeud courant du curseur
	 */
	private Node currentNode=null;

	/**
	 * Document DOM parcouru
	 */
	private Document document=null;

	/**
	 * Iterateur associé au curseur (null par défaut)
	 */
	private ParseFrame iterState=null;

	/**
	 * Collection des marqueurs sur la position du curseur
	 */
	private ArrayList bookmarks=null;

	/**
	 * Indicateur de modification de la position du curseur
	 */
	private boolean modified  = false;

	/**
	 * Indicateur de position réinitialisée du curseur
	 */
	private boolean atRoot  = true;

	/**
	 * Constructeur
	 * 
	 * @param name Nom du curseur (utilisé dans les messages d'erreur)
	 * @param dom Document DOM de stockage des données
	 */
	public DomCursor(String name, Document dom) {
		super();
		this.name = name;
		this.document=dom;
		this.currentNode=this.document.getDocumentElement();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	synchronized public void init(String text,boolean rev,int distance,int flags,boolean isBase,int offset) throws WDXmlException 
	{
		iterState=new ParseFrame(text,rev,distance,flags,isBase,offset);
		iterState.setNode(getCurrentNode(true));
	}

	private void setText(Node node,String value)
	{
		NodeList children=node.getChildNodes();
		
		if((children==null || children.getLength()==0))
			node.appendChild(document.createTextNode(value));
		
		for(int i=0;i<children.getLength();i++)
		{
			Node child=children.item(i);
			if(child.getNodeType()==Node.TEXT_NODE)
				child.setNodeValue(value);
		}
	}
	
	private void setCurrent(Node candidate)
	{
		modified=true;
		atRoot=false;
	  this.currentNode=candidate;
	}
	
	private void clearPosition()
	{
		modified=false;
		atRoot=true;
	}
	
	private Node getCurrentNode(boolean clear) throws WDXmlException
	{
		if(this.currentNode==null)
		{
			if(clear)
				clearPosition();
			
			throw new WDXmlException(MessageFormatter.getFormattedString(TEXTS[5],name));
		}
		return this.currentNode;
	}
	
	private boolean isValidName(String candidate)
	{	
		if(candidate==null || candidate.equals(""))
			return false;
		else
			return candidate.matches(TEXTS[9]);
	}				

  static private String decodeString(char[] input)
  {
	  for(int index = 0, total = input.length; total > index; index++)
			input[index]=(char)(input[index]^((index%5)!=0?((index%5)!=1?((index%5)!=2?((index%5)!=3?'I':'7'):'g'):'k'):22));
	  return new String(input).intern();
  }
  
  static private char[] toCharArray(String input)
  {
    char[] buffer=input.toCharArray();
    if(buffer.length == 1)
      buffer[0]^=(int)'I';
    return buffer;
  }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void reset() {
		iterState=null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	synchronized public boolean isDone() throws WDXmlException
	{
		Node parent=previousNode(getCurrentNode(true));
		
		if(parent!=null)
		{
			setCurrent(parent);
			return true;
		}
		
		clearPosition();
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	synchronized public boolean isEmpty() throws WDXmlException
	{
		Node next=nextNode(getCurrentNode(true));
		
		if(next!=null)
		{
			setCurrent(next);
			return true;
		}
		
		clearPosition();
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	synchronized public boolean isInRange(int markId,int flags) throws WDXmlException
	{
		if(bookmarks==null || markId<0 || markId>=bookmarks.size() || bookmarks.get(markId)==null)
			WDErreurManager.raiseError(MessageFormatter.getFormattedString(TEXTS[2],
					                           MessageFormatter.getMessage(TEXTS[3]))+"\n"+
					            MessageFormatter.getFormattedString(TEXTS[4], String.valueOf(markId)));

		ParseState state=(ParseState)bookmarks.get(markId);
		
		modified=state.dirty;
		atRoot=state.active;

		// Restauration de l'itérateur mémorisé
		if((flags&8)==8)
			iterState=state.frame;
		
		Node option=state.node;
		if(option!=null && option.getOwnerDocument()!=null)
		  currentNode=option;
		else
			currentNode=null;
			
		// Sans ce flag, le marqueur est libéré après usage
		if((flags&2)!=2)
			bookmarks.set(markId,null);
		
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	synchronized public int getPosition() throws WDXmlException
	{
		Node marker=getCurrentNode(false);
		ParseState	current=new ParseState();
		
		current.frame=iterState;
		current.dirty=modified;
		current.active=atRoot;
		current.node=marker;

		if(bookmarks==null)
			bookmarks=new ArrayList();

		bookmarks.add(current);

		return bookmarks.size()-1;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	synchronized public boolean accepts(Node candidate) throws WDXmlException 
	{
		if(candidate==null) candidate=getCurrentNode(true);
		
		boolean result=false;

		if(iterState!=null)
		{
			// Recherche dans les descendants, puis dans les noeuds suivants mémorisés dans la pile
			if((iterState.getCount()&0x10)!=0)
			{
				result=descendFirst(candidate);
				while(!result)
				{
					if(!iterState.getStack().empty())
					{
						Integer check=(Integer)iterState.getStack().pop();
						if(check!=null)
						{
							candidate=nextSiblingAt(check,candidate);
							if(candidate!=null)
							{
								result=matchNode(candidate);
								if(!result) result=descendFirst(candidate);
								
								if(result)
								  break;
							}
						}
					}
					else break;
				}
			}

			if(!result && (iterState.getCount()&0x20)!=0) 
			{	
				Node next=nextNode(iterState.getNode());
				
				if(next!=null)
				{
					iterState.setNode(next);
					
					result=matchNode(next);
					if(!result) result=accepts(next);
				}
			}

			if(!result && (iterState.getCount()&0x40)!=0)
			{
				if((iterState.getCount()&0x10)!=0)
				{
					Node next=nextNode(iterState.getNode());
					
					if(next!=null)
					{
						// Rechercher uniquement parmi les éléments
						if(next.getNodeType()==Node.ELEMENT_NODE)
						{
							iterState.setNode(next);
							
							result=matchNode(next);
							if(!result) result=accepts(next);
						}
					}
				}
				
				if(!result)
				{
					Node parent=getParentElement(iterState.getNode());
					while(parent!=null)
					{
						Node next=nextNode(parent);
						if(next!=null)
						{
							iterState.setNode(next);
							
							result=matchNode(next);
							if(!result) result=accepts(next);

							return result;
						}
						parent=getParentElement(parent);
					}
				}
			}
		}
		
		if(!result) clearPosition();
		
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	synchronized public boolean skips(Node candidate) throws WDXmlException 
	{
		if(candidate==null) candidate=getCurrentNode(true);
		
		boolean result=false;

		if(iterState!=null)
		{
			// Recherche dans les descendants, puis dans les noeuds précédents mémorisés dans la pile
			if((iterState.getCount()&0x10)!=0)
			{
				result=descendLast(candidate);
				while(!result)
				{
					if(!iterState.getStack().empty())
					{
						Integer check=(Integer)iterState.getStack().pop();
						if(check!=null)
						{
							candidate=previousSiblingAt(check,candidate);
							if(candidate!=null)
							{
								result=matchNode(candidate);
								if(!result) result=descendLast(candidate);
								if(result) break;
							}	
						}
					}
					else break;
				}
			}

			if(!result && (iterState.getCount()&0x20)!=0) 
			{	
				Node next=previousNode(iterState.getNode());
				
				if(next!=null)
				{
					iterState.setNode(next);

					result=matchNode(next);
					if(!result) result=skips(next);
				}
			}

			if(!result && (iterState.getCount()&0x40)!=0) {
				if((iterState.getCount()&0x10)!=0)
				{
					Node next=previousNode(iterState.getNode());
					
					if(next!=null)
					{
						iterState.setNode(next);

						result=matchNode(next);
						if(!result) result=skips(next);
					}
				}
				
				if(!result)
				{
					Node parent=getParentElement(iterState.getNode());
					while(parent!=null)
					{
						Node next=previousNode(parent);
						if(next!=null)
						{
							iterState.setNode(next);

							result=matchNode(next);
							if(!result) result=skips(next);

							return result;
						}
						
						parent=getParentElement(parent);
					}
				}
			}
		}
		
		if(!result) clearPosition();

		return result;
	}

	// Teste si le noeud correspond aux critères de l'itérateur : d'abord sur sa valeur,
	// puis sur son nom si son type est recherché. Le curseur est placé sur le noeud trouvé.
	private boolean matchNode(Node node)
	{
		boolean result=isContentType(node.getNodeType());

		if(!result) return result;

		result=!iterState.isFlag()?false:(iterState.getName()==null?true:matchText(XmlDocumentFactory.nodeValue(node,false),iterState.getName(),iterState.getIndex(),iterState.isEnabled()));
 
		// Comparaison sur le nom si la valeur ne correspond pas
		if(!result)
		{
			// Le type du noeud (2 attribut, 1 autre) doit être recherché
			if (iterState.getDepth() == 0 || (iterState.getDepth() & (node.getNodeType()==Node.ATTRIBUTE_NODE?2:1))==0)
				return result;

			result=iterState.getName()==null?true:matchText(XmlDocumentFactory.nodeToString(node,(iterState.getIndex()&0x20)==0x20),iterState.getName(),iterState.getIndex(),iterState.isEnabled());
		}
		
		if(result)
			setCurrent(node);

		return result;
	}

	private boolean descendFirst(Node node)
	{
		Node[] list=getChildren(node);
		
		boolean result=false;
		
		for(int i=0;!result&&i<list.length;i++)
		{
			iterState.getStack().push(new Integer(i));
			Node candidate=list[i];
			
			result=matchNode(candidate);
			if(!result)
			{
				result=descendFirst(candidate);
				if(!result) iterState.getStack().pop();
			}
		}
		
		return result;
	}

	private boolean descendLast(Node node)
	{
		Node[] list=getChildren(node);

		boolean result=false;

		for(int i=list.length-1;!result&&i>=0;i--)
		{
			iterState.getStack().push(new Integer(i));
			Node candidate=list[i];
			
			result=matchNode(candidate);
			if(!result)
			{
				result=descendLast(candidate);
				if(!result) iterState.getStack().pop();
			}
		}
		
		return result;
	}

	private Node previousSiblingAt(Integer index,Node node)
	{
		Node option=null;
		
		Node parent=getParentElement(node);
		if(parent!=null)
		{
			Node[] children=getChildren(getParentElement(node));
			
			if(index.intValue()-1>=0) option=children[index.intValue()-1];
			
			if(option==null)
			{
				if(iterState.getStack().size()>0)
				{
					Integer check=(Integer)iterState.getStack().pop();
					if(check!=null)
						option=previousSiblingAt(check,getParentElement(node));
				}
			}
			else 
			  iterState.getStack().push(new Integer(index.intValue()-1));
		}

		return option;
	}

	private Node nextSiblingAt(Integer index,Node node)
	{
		Node option=null;
		
		Node parent=getParentElement(node);
		if(parent!=null)
		{
			Node[] children=getChildren(getParentElement(node));

			if(children.length>index.intValue()+1) option=children[index.intValue()+1];
			
			if(option==null)
			{
				if(iterState.getStack().size()>0)
				{
					Integer check=(Integer)iterState.getStack().pop();
					if(check!=null)
						option=nextSiblingAt(check,getParentElement(node));
				}
			}
			else 
			  iterState.getStack().push(new Integer(index.intValue()+1));
		}
		return option;
	}

	private Node nextNode(Node node)
	{
		if(node.getNodeType()==Node.ATTRIBUTE_NODE)
		{
			Node parent=((Attr)node).getOwnerElement();
			if(parent!=null)
			{
				NamedNodeMap attrs=parent.getAttributes();
				for(int i=0;i<attrs.getLength();i++)
				{
					Node check=attrs.item(i);
					
					if(check.getNodeName().equals(node.getNodeName()))
					{
						if(i<attrs.getLength()-1)
						{
							Node candidate=attrs.item(i+1);
							String buffer=candidate.getNodeName().toLowerCase();
							if(!buffer.startsWith(TEXTS[1]) && !buffer.startsWith(TEXTS[0]))
								return candidate;
						}
						else 
						  break;
					}
				}

				// Après le dernier attribut, on passe aux enfants de l'élément
				NodeList list=parent.getChildNodes();
				if(list!=null && list.getLength()!=0)
				{
					for(int i=0;;i++)
					{
						if(i<list.getLength())
						{
							Node candidate=list.item(i);
							if(isContentType(candidate.getNodeType()))
								return candidate;
						}
						else 
						  break;
					}
				}

			}
		}
		else
		{
			Node sibling=node.getNextSibling();
			
			while(sibling!=null && !isContentType(sibling.getNodeType()))
				sibling=sibling.getNextSibling();
			
			if(sibling!=null)
				return sibling;
		}

		return null;
	}
	
	private Node previousNode(Node node)
	{
		if(node.getNodeType()==Node.ATTRIBUTE_NODE)
		{
			Node parent=((Attr)node).getOwnerElement();
			if(parent!=null)
			{
				NamedNodeMap attrs=parent.getAttributes();
				for(int i=0;i<attrs.getLength();i++)
				{
					Node check=attrs.item(i);
					
					if(check.getNodeName().equals(node.getNodeName()))
					{
						if(i>0)
						{
							Node candidate=attrs.item(i-1);
							String buffer=candidate.getNodeName().toLowerCase();
							if(!buffer.startsWith(TEXTS[1]) && !buffer.startsWith(TEXTS[0]))
								return candidate;
							else 
							  break;
						}
						else 
						  break;
					}
				}
			}
		}
		else
		{
			Node sibling=node.getPreviousSibling();
			
			while(sibling!=null && !isContentType(sibling.getNodeType()))
				sibling=sibling.getPreviousSibling();
			
			if(sibling==null)
			{
				Node parent=node.getParentNode();
				if(parent!=null)
				{
					if(parent==getRootElement() || node.getAttributes()!=null || node.getNodeType()==Node.COMMENT_NODE)
						return sibling;

					// Avant le premier enfant, on passe aux attributs du parent
					NamedNodeMap attrs=parent.getAttributes();
					for(int i=attrs!=null?attrs.getLength()-1:-1;i>=0;i--)
					{
						Node candidate=attrs.item(i);
						String buffer=candidate.getNodeName().toLowerCase();
						if(!buffer.startsWith(TEXTS[1]) && !buffer.startsWith(TEXTS[0]))
							return candidate;
					}
				}
			}			
			
			return sibling;
		}

		return null;
	}	
	
	private boolean matchText(String input,String pattern,int how,boolean ignoreCase)
	{
		String value=input;
		if(ignoreCase)
		{
			value=value.toLowerCase();
			pattern=pattern.toLowerCase();
		}

		switch(how)
		{
			default : return value.equals(pattern);
			case 2 : return value.startsWith(pattern);
			case 4 : return value.indexOf(pattern)>=0;
		}
	}

	private Node[] getChildren(Node node)
	{
		NamedNodeMap attrs=node.getAttributes();
		int nbAttribute=attrs!=null?attrs.getLength():0;
		NodeList children=node.getChildNodes();
		
		ArrayList options=new ArrayList(children.getLength()+nbAttribute);
		
		if(attrs!=null)
		{
			for(int i=0;i<attrs.getLength();i++)
			{
				String buffer=attrs.item(i).getNodeName().toLowerCase();
				if(!buffer.startsWith(TEXTS[1]) && !buffer.startsWith(TEXTS[0]))
					options.add(attrs.item(i));
			}
		}
		
		for(int i=0;i<children.getLength();i++)
		{
			if(isContentType(children.item(i).getNodeType()))
				options.add(children.item(i));
		}

		options.trimToSize();

		Node[] list=(Node[])options.toArray(new Node[options.size()]);
		
		return list;	
	}

	/**
	 * Renomme le noeud courant en lui appliquant le nom spécifié.
	 * @param newName Nom appliqué au noeud (doit être un nom valide)
	 * @return true si le nom a été écrit
	 */
	public synchronized boolean renameNode(String newName) throws WDXmlException
	{
		Node candidate=getCurrentNode(false);
		if(candidate==null)	return false;

		if(!isValidName(newName)) throw new WDXmlException(MessageFormatter.getFormattedString(TEXTS[8], newName));
		
		Node parent=getParentElement(currentNode);
		if(parent==null) parent=document;

		switch(currentNode.getNodeType())
		{
			default: break;
			case Node.ELEMENT_NODE :
				{
					Element element=document.createElement(newName);

					NamedNodeMap attrs=currentNode.getAttributes();
					
					if(attrs!=null)
					{
						for(int i=0;i<attrs.getLength();i++)
						{
							Node attr=attrs.item(i);
							element.setAttribute(attr.getNodeName(),attr.getNodeValue());
						}
					}
					
					NodeList list=currentNode.getChildNodes();
					for(int i=0;i<list.getLength();i++)
						element.appendChild(list.item(i).cloneNode(true));
					
					parent.replaceChild(element,currentNode);
					currentNode=element;
				} break;
			case Node.ATTRIBUTE_NODE :
				{
					Attr attr=document.createAttribute(newName);
					attr.setNodeValue(currentNode.getNodeValue());

					// remplacement de l'ancien noeud par le nouveau
					((Element)parent).removeAttributeNode((Attr)currentNode);
					((Element)parent).setAttributeNodeNS(attr);

					currentNode=attr;
				} break;
		}
		
		return true;
	}

	/**
	 * Insère un élément avant ou après l'élément courant, ou un attribut sur
	 * l'élément portant l'attribut courant. Si le document est vide, l'élément
	 * créé devient la racine du document.
	 * 
	 * @param name Nom du noeud à insérer
	 * @param value Valeur à associer au noeud
	 * @param where Position d'ajout : 1 avant le noeud courant, sinon après
	 * @param select Indicateur de positionnement du curseur sur le noeud
	 * ajouté
	 * @return true si le noeud a été inséré, false en cas d'échec
	 * @throws WDXmlException
	 */
	public synchronized boolean insertNode(String name,String value,int where,boolean select) throws WDXmlException
	{
		Node result=null;

		Element root=document.getDocumentElement();
		if(root==null)
		{
			result=document.createElement(name);
			result.appendChild(document.createTextNode(value));
			document.appendChild(result);
		} 
		else 
		{
			Node node=getCurrentNode(false);

			switch(node.getNodeType())
			{
				case Node.ELEMENT_NODE:
				{
					Node parent=getParentElement(node);
					
					if(parent==null) return true;
					
					result=document.createElement(name);
					result.appendChild(document.createTextNode(value));

					try
					{
						if(where==1)
						{
							parent.insertBefore(result,node);
							break;
						}

						Node next=null;
						try 
						{ 
							next=node.getNextSibling(); 
						} 
						catch(IndexOutOfBoundsException nfe) {} 
						
						if(next!=null)
						  parent.insertBefore(result,next);
						else 
						  parent.appendChild(result);
					}
					catch(IndexOutOfBoundsException nfe)
					{
						throw nfe;
					}
				} break;
			
				case Node.ATTRIBUTE_NODE:
				{
					Node parent=getParentElement(node);
					result=document.createAttribute(name);
					
					((Attr)result).setNodeValue(value);
					
					((Element)parent).setAttributeNode((Attr)result);
				} break;
			}
		}
		
		if(select && result!=null)
		  setCurrent(result);
		
		return result!=null?true:false;
	}

	/**
	 * Ajoute un élément fils à l'élément courant (ou à l'élément portant
	 * l'attribut courant). Si le document est vide, l'élément créé devient la
	 * racine du document et le curseur y est placé.
	 * 
	 * @param name Nom de l'élément
     * @param value Valeur à associer à l'élément
	 * @param select Indicateur de positionnement du curseur sur l'élément
	 * ajouté
	 * @return true si le noeud a été inséré, false en cas d'échec
	 * @throws WDXmlException
	 */
	public synchronized boolean addElementOrSibling(String name,String value,boolean select) throws WDXmlException
	{
	  Element result=null;

	  Element root=document.getDocumentElement();
		if(root==null)
		{
			result=document.createElement(name);
			result.appendChild(document.createTextNode(value));
			document.appendChild(result);
			select=true;
		} 
		else 
		{
		  Node node=getCurrentNode(false);

		  switch(node.getNodeType())
		  {
		    case Node.ELEMENT_NODE:
				{
			    result=document.createElement(name);
			    result.appendChild(document.createTextNode(value));
					((Element)node).appendChild(result);
				} break; 
				
				case Node.ATTRIBUTE_NODE:
				{
					Node parent=getParentElement(node);
					result=document.createElement(name);
					
					result.appendChild(document.createTextNode(value));
					
					((Element)parent).appendChild(result);
				} break;
			}
		}

		if(select && result!=null)
		  setCurrent(result);
		
		return result!=null?true:false;
	}

	/**
	 * Retourne le préfixe associé à l'espace de nommage du noeud courant
	 * 
	 * @return le préfixe, ou une chaine vide s'il n'y en a pas
	 */
	synchronized public String getPrefix() throws WDXmlException 
	{
		getCurrentNode(false);
		
		String result=currentNode.getPrefix();
		
		return result==null?"":result;
	}

	/**
	 * Retourne l'URI d'espace de nommage du noeud courant
	 * 
	 * @return renvoie une chaine vide si le noeud n'est pas un élément ou n'a pas d'espace de nommage.
	 * @throws WDXmlException
	 */
	public synchronized String getNamespaceURI() throws WDXmlException
	{
	  Node node=getCurrentNode(false);
	  
	  if(node.getNodeType()!=Node.ELEMENT_NODE)
	    return "";

		String result=currentNode.getNamespaceURI();
		
		return result!=null?result:"";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	synchronized public String getTagName() throws WDXmlException 
	{
		Node candidate=getCurrentNode(false);
		
		return candidate!=null?XmlDocumentFactory.nodeToString(candidate,false):"";
	}

	/**
	 * Retourne 2 si le noeud courant est un attribut, sinon 1.
	 */
	@Override
	synchronized public int getLevel() throws WDXmlException 
	{
		if(getCurrentNode(false)==null)
			return -1;
		else 
			return currentNode.getNodeType()==Node.ATTRIBUTE_NODE?2:1;
	}

	/**
	 * Retourne la valeur associée au noeud courant.
	 * 
	 * @return la chaine ou une chaine vide si le curseur ne pointe sur aucun
	 * noeud.
	 */
	@Override
	synchronized public String getText() throws WDXmlException 
	{
		Node candidate=getCurrentNode(false);

		return candidate!=null?XmlDocumentFactory.nodeValue(candidate,false):"";
	}

	/**
	 * Retourne la valeur du premier attribut du noeud courant dont le nom
	 * correspond au texte donné.
	 * 
	 * @param text Nom recherché
	 * @param how Mode de comparaison (0x10 : sans tenir compte de la casse)
	 * @throws WDXmlException si aucun attribut ne correspond
	 */
	synchronized public String getAttributeValue(String text,int how) throws WDXmlException 
	{
		Node candidate=getCurrentNode(false);
		if(!candidate.hasAttributes())
		  throw new WDXmlException(MessageFormatter.getFormattedString(TEXTS[7],text));

		boolean ignoreCase=(how&0x10)==0x10;
		int index=ignoreCase?how-16:how;
		
		String result=null;
		
		NamedNodeMap attributes=candidate.getAttributes();

		for(int i=0;i<attributes.getLength();i++)
		{
			Node permuted=attributes.item(i);
			
			if(matchText(permuted.getNodeName(),text,index,ignoreCase))
			{
				result=permuted.getNodeValue();
				break;
			}
		}
			
		if(result!=null)
		  return result;
		else
			throw new WDXmlException(MessageFormatter.getFormattedString(TEXTS[7],text));
		
	}

	/**
	 * Met à jour la valeur associée au noeud courant.
	 * 
	 * @param value Nouvelle chaine associée au noeud
	 */
	synchronized public void setValue(String value) throws WDXmlException 
	{
		switch(getCurrentNode(false).getNodeType())
		{
			default :
		  break;

			// Sur un élément, seuls les noeuds texte sont modifiés (un noeud texte est ajouté s'il n'a pas d'enfant)
			case Node.ELEMENT_NODE :
				setText(currentNode,value);
			break;

			case Node.CDATA_SECTION_NODE :
			case Node.COMMENT_NODE :
			case Node.ATTRIBUTE_NODE :
				currentNode.setNodeValue(value);
		}
	}

	/**
	 * Retourne le nom du parent du noeud courant, ou une chaine vide s'il n'en a pas.
	 */
	synchronized public String getParentValue() throws WDXmlException 
	{
		String result="";
		
		Node candidate=getCurrentNode(false);
		if(candidate!=null && getParentElement(candidate)!=null)
		  result=XmlDocumentFactory.nodeToString(getParentElement(currentNode),false);

		return result;
	}

	/**
	 * Crée un nouveau curseur sur une copie du noeud courant.
	 */
	synchronized public DomCursor cloneDocument(String name) throws WDXmlException, ParserConfigurationException 
	{
		Node origin=getCurrentNode(false);
		DocumentBuilderFactory	saxFactory=DocumentBuilderFactory.newInstance();
		DocumentBuilder builder=saxFactory.newDocumentBuilder();
		Document document=builder.newDocument();

		document.appendChild(document.importNode(origin,true));
		
		DomCursor copy=new DomCursor(name,document);

		return copy;		
	}

	/**
	 * Ajoute un attribut à l'élément courant (ou à l'élément portant l'attribut courant).
	 */
	synchronized public boolean addAttribute(String name,String value,boolean select) throws WDXmlException 
	{
		Attr result=null;

		Node node=getCurrentNode(false);

		switch(node.getNodeType())
		{
			case Node.ELEMENT_NODE:
			{
				result=document.createAttribute(name);
				result.setNodeValue(value);
				((Element)node).setAttributeNode(result);
			} break;

			case Node.ATTRIBUTE_NODE:
			{
				Node parent=getParentElement(node);
				
				result=document.createAttribute(name);
				result.setNodeValue(value);
				((Element)parent).setAttributeNode(result);
			} break;
		}

		if(select && result!=null)
		  setCurrent(result);
		
		return result!=null?true:false;
	}

	/**
	 * Place le curseur sur le parent du noeud courant.
	 * 
	 * @throws WDXmlException s'il n'y a pas de noeud courant ou pas de parent
	 */
	public synchronized boolean moveToFirstChildOfParent() throws WDXmlException
	{
		if(currentNode!=null)
		{
			Node candidate=getParentElement(currentNode);
			if(candidate!=null)
			{
				setCurrent(candidate);
				return true;
			}
			else
			{
				clearPosition();
				throw new WDXmlException(MessageFormatter.getFormattedString(TEXTS[6],new String[]{}));
			}
		}
		else
		{
			clearPosition();
			throw new WDXmlException(MessageFormatter.getFormattedString(TEXTS[5],name));
		}
	}

	/**
	 * Place le curseur sur le dernier enfant du parent du noeud courant.
	 */
	public synchronized boolean moveToLastChild() throws WDXmlException
	{
		if(currentNode!=null)
		{
			Node option=currentNode;
			Node parent=getParentElement(currentNode);
			if(parent!=null)
			{
				currentNode=parent;
				Node candidate=getLastChildNode();
				if(candidate!=null)
				  option=candidate;
			}

			setCurrent(option);

			return true;
		}
		else
		{
			clearPosition();
			return false;
		}
	}

	/**
	 * Place le curseur sur le premier enfant du parent du noeud courant.
	 */
	public synchronized boolean moveToFirstChild() throws WDXmlException
	{
		if(currentNode!=null)
		{
			Node option=currentNode;
			Node parent=getParentElement(currentNode);
			if(parent!=null)
			{
				currentNode=parent;
				Node candidate=getFirstChildNode();
				if(candidate!=null)
				  option=candidate;
			}

			setCurrent(option);

			return true;
		}
		else
		{
			clearPosition();
			return false;
		}
	}

	/**
	 * Efface le noeud courant de la structure. Le curseur est ensuite placé sur le noeud
	 * parent (si existe), sinon le noeud courant est vidé.
	 *
	 * @return toujours true
	 * @throws WDXmlException
	 */
	public synchronized boolean remove() throws WDXmlException
	{
	  Node node=getCurrentNode(false);
	  Node parent=getParentElement(node);

	  if(parent==null)
	  {
	    document.removeChild(node);
	    currentNode=null;
	  }
	  else
	  {
  	  switch(node.getNodeType())
  	  {
  	    case Node.ATTRIBUTE_NODE :
  	      {
  	        ((Element)parent).removeAttributeNode((Attr)node);
  	      } break;
  	    default :
  	      parent.removeChild(node);
  	    break;
  	  }
	    currentNode=parent;
	  }

	  return true;
	}

	/**
	 * Importe le noeud courant (ou la racine) d'un autre curseur : 16 l'ajoute
	 * comme dernier enfant du noeud courant, 1 l'insère avant le noeud courant,
	 * sinon après.
	 * 
	 * @return false si l'autre curseur n'a aucun noeud, sinon true.
	 */
	public synchronized boolean importFrom(final DomCursor other,int where) throws WDXmlException
	{
		Node candidate=getCurrentNode(false);
		Node original=other.getCurrentNode(false);
		if(original==null)
		{
			original=other.getRootElement();
			if(original==null)
				return false;
		}
		
		Node result=document.importNode(original,true);
		
		if(where!=16)
		{
			switch(candidate.getNodeType())
			{
				case Node.ELEMENT_NODE:
					{
						Node parent=getParentElement(candidate);
						
						if(parent==null)
						  return true;
						
						try 
						{
							if(where==1)
							{
								parent.insertBefore(result,candidate);
								break;
							}

							Node after=null;
							try 
							{ 
								after=candidate.getNextSibling(); 
							} 
							catch(IndexOutOfBoundsException nfe){}

							if(after!=null)
								parent.insertBefore(result,after);
							else
								parent.appendChild(result);
						}
						catch (IndexOutOfBoundsException nfe){throw nfe;}
					} break;

				case Node.ATTRIBUTE_NODE:
					{
						Node parent=getParentElement(candidate);
						
						((Element)parent).appendChild(result);
					} break;
			}
		}
		else
			candidate.appendChild(result);
		
		return true;
	}

	/**
	 * Evalue une expression XPath sur le document (ou sur le noeud courant si
	 * le bit 0x01 est présent).
	 * 
	 * @return Retourne l'expression XPath évaluée sous forme textuelle
	 */
	public synchronized String evaluateXPath(int where,String xpathQuery) throws Exception
	{
	  Node start=document;
	  
	  if((where&0x01)==0x01)
	    start=getCurrentNode(false);

	    return XmlNodeSerializer.evaluate(document,start,((where&0x02)!=0x02),xpathQuery);
	}

	/**
	 * Indique si l'élément courant a un enfant dont le genre (2 attribut,
	 * 1 élément ou commentaire, 0 autre) correspond au masque.
	 */
	public synchronized boolean hasMatchingChild(int kindmask) throws WDXmlException
	{
		Node current=getCurrentNode(false);
		
		if(current.getNodeType()!=Node.ELEMENT_NODE)
			return false;
		
		Node[] children=getChildren(current);
		for(int i=0;i<children.length;i++)
		{
			Node child=children[i];
			int value=child.getNodeType()==Node.ATTRIBUTE_NODE?2:0;
			
			if(child.getNodeType()==Node.COMMENT_NODE || child.getNodeType()==Node.ELEMENT_NODE)
				value=1;

			if((value&kindmask)==value) 
				return true;
		}
		
		return false;
	}

	private void closeBookmark()
	{
		if(bookmarks!=null)
		{
			Iterator list=bookmarks.iterator();
			while(list.hasNext())
			{
				Object nextMark=list.next();
				if(nextMark!=null)
				  ((ParseState)nextMark).reset();
			}

			bookmarks.clear();
			
			bookmarks=null;
		}
	}
	

	/**
	 * Libère le document, l'itérateur et les marqueurs du curseur.
	 */
	public void close() {
		this.name=null;
		this.document=null;
		this.currentNode=null;

		if(iterState!=null)
		{
			iterState.reset();
			iterState=null;
		}
		
		closeBookmark();
	}

	/**
	 * Place le curseur sur l'élément racine du document.
	 * 
	 * @return false si le document n'a pas d'élément racine
	 */
	public synchronized boolean moveToRoot()
	{
		if(document.getDocumentElement()!=null)
		{
			currentNode=document.getDocumentElement();
			return true;
		}
		return false;
	}

	/**
	 * Détache le curseur de son document et de son itérateur.
	 */
	public synchronized void release()
	{
		document=null;
		currentNode=null;
		iterState=null;
	}
	
	public boolean isAtRoot()
	{
		return atRoot;
	}

	public boolean isModified()
	{
		return modified;
	}
	
	/**
	 * Retourne un booléen indiquant si ce curseur dispose d'un itérateur. L'itérateur
	 * d'un curseur est créé lors d'un appel à la méthode
	 * {@link #init(String, boolean, int, int, boolean, int)}.
	 * 
	 * @return true si la structure dispose d'un itérateur associé
	 */
	public boolean hasIterator()
	{
		return iterState!=null;
	}

	/**
	 * Retourne l'élément racine du document associé au curseur.
	 * 
	 * @return Retourne le noeud de type Element à la racine du document - ou
	 * null si le document est vide
	 */
	public Node getRootElement()
	{
		return document.getDocumentElement();
	}

	private boolean isContentType(int nodeType)
	{
		return nodeType==Node.ELEMENT_NODE || nodeType==Node.ATTRIBUTE_NODE || nodeType==Node.CDATA_SECTION_NODE || nodeType==Node.COMMENT_NODE;
	}
	
	private Node getParentElement(Node node)
	{
		if(node.getNodeType()==Node.ATTRIBUTE_NODE)
			return ((Attr)node).getOwnerElement();
		
		Node parent=node.getParentNode();
		if(parent!=null && parent.getNodeType()!=Node.DOCUMENT_NODE) 
			return parent;
		else
		  return null;
	}

	private int getSameNameIndex(Node node)
	{
	  int index=0,instances=0;
	  Node parent=getParentElement(node);
	  if(parent!=null)
	  {
	    Node[] children=getChildren(parent);
  	  for(int total=0;total<children.length;total++)
  	  {
  	    Node child=children[total];
  
  	    if(child.getNodeType()==Node.ELEMENT_NODE)
    	    if(XmlDocumentFactory.nodeToString(node,false).equals(XmlDocumentFactory.nodeToString(child,false)))
    	    {
    	      if(child.equals(node))
    	        index=instances+1;
    	      else
    	      {
    	        instances++;
    	        // Pas besoin de poursuivre une fois l'index trouvé et un homonyme connu
    	        if(index>0)
    	          break;
    	      }
    	    }
  	  }
	  }
 	  
	  return instances>0?index:-1;
	}

	/**
	 * Donne le chemin d'accès vers un noeud. Si le noeud spécifié est absent, la méthode retourne le chemin de l'élément courant.
	 * 
	 * @param node Noeud à traduire (peut être null)
	 * @return chemin unique jusqu'au noeud.
	 * @throws WDXmlException
	 */
	synchronized public String getPath(Node node) throws WDXmlException
	{
		if(node==null) node=getCurrentNode(false);

		StringBuffer path=new StringBuffer();

		try
		{
			if(node.getNodeType()==Node.ATTRIBUTE_NODE)
				return getPath(getParentElement(node))+(new StringBuffer()).append(TEXTS[10]).append(node.getNodeName()).toString();
		}
		catch(WDXmlException edom){	throw edom; }

		Node parent=getParentElement(node);
		
		if(parent!=null) path=new StringBuffer(getPath(parent));
		
		path.append("");
		path.append(XmlDocumentFactory.nodeToString(node,true));
		
		int sharedNames=getSameNameIndex(node);

		if(sharedNames>0)
		{
		  path.append("");
		  path.append(sharedNames);
		  path.append("");
		}
		
		return path.toString();
	}

  /**
   * Place le curseur sur le premier enfant (attribut ou noeud) du noeud courant.
   */
  @Override
  synchronized public boolean isReady() throws WDXmlException
  {
  	Node option=getFirstChildNode();
  	if(option!=null)
  	{
      setCurrent(option);
      return true;
  	}

  	clearPosition();

  	return false;
  }
	
  private Node getLastChildNode()
  {
  	Node result=null;

  	if(currentNode==null) return result;

  	// Retourne le dernier enfant (s'il y en a)
  	NodeList children=currentNode.getChildNodes();
  	if(children==null || children.getLength()==0)
  	{
  		// Si pas d'enfants, regarder les attributs s'ils en possèdent
  		if(currentNode.hasAttributes())
  		{
  			NamedNodeMap attrs=currentNode.getAttributes();
  			for(int i=attrs.getLength()-1;i>=0;i--) 
  			{
  				Node child=attrs.item(i);
  				String buffer=child.getNodeName().toLowerCase();
  				if(!buffer.startsWith(TEXTS[1]) && !buffer.startsWith(TEXTS[0]))
  				{
  					result=child;
  					break;
  				}
  			}
  		}
  	} else
  	{
  		for(int i=children.getLength()-1;i>=0;i--)
  		{
  			Node child=children.item(i);
  			if(isContentType(child.getNodeType()))
  			{
  				result=child;
  				break;
  			}
  		}
  	}
	
		return result;
  }

  private Node getFirstChildNode()
  {
  	Node result=null;
  	
  	if(currentNode==null) return result;
  	
  	if(currentNode.hasAttributes())
  	{
  		NamedNodeMap attrs=currentNode.getAttributes();
  		for(int i=0;i<attrs.getLength();i++) 
  		{
  			Node child=attrs.item(i);
  			String buffer=child.getNodeName().toLowerCase();
  			if(!buffer.startsWith(TEXTS[1]) && !buffer.startsWith(TEXTS[0]))
  			{
  				result=child;
  				break;
  			}
  		}
  	}

  	if(result!=null)
  		return result;

  	// Sans attribut retenu, retourne le premier enfant (s'il y en a)
  	NodeList children=currentNode.getChildNodes();
  	if(children!=null && children.getLength()!=0)
  	{
  		for(int i=0;i<children.getLength();i++)
  		{
  			Node child=children.item(i);
  			if(isContentType(child.getNodeType()))
  			{
  				result=child;
  				break;
  			}
  		}
  	}
	  
		return result;
	}
}
