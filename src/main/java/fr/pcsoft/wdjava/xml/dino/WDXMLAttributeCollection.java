/*
 * Exposes the attributes of one DOM node as a WD collection addressed by 1-based positions. The
 * constructor copies the node's attributes into a private list, and lookups turn list entries into
 * WDXMLAttribut wrappers through owner.getAttribut. Insertion and removal change both the DOM
 * element and that list, while reverse, shuffle, move and swap only reorder the list. Callbacks,
 * bulk insertion and invokeFromSource are refused with an error.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.CollectionBase;
import fr.pcsoft.wdjava.core.utils.CodedException;
import fr.pcsoft.wdjava.core.utils.CollectionUtils;
import fr.pcsoft.wdjava.core.utils.RandomUtils;
import fr.pcsoft.wdjava.xml.XmlDocumentFactory;

import java.util.ArrayList;
import java.util.Collections;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

class WDXMLAttributeCollection extends CollectionBase
{
	/**
	 * Node whose attributes are listed; insert and remove apply their changes to owner.getNode().
	 */
	final WDXMLNoeud owner;
	
	/**
	 * Attributes in collection order, indexed from 0; set to null by release, after which the
	 * count is 0 and lookups return null.
	 */
	private ArrayList<Attr> attributes=null;

	/**
	 * Error and filter texts used by the paths below, indexed by position; each entry is built
	 * once at class load by prepare and then decode.
	 */
	private static final String[] messages=new String[]
	{ 
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
	};

	
	/**
	 * Takes a 1-based position and raises messages[7] when it is negative. Any other miss,
	 * including position 0, gives a null lookup and raises messages[1] with the number asked for;
	 * e.g. get(3) with two attributes calls getElementByIndice(2), which returns null.
	 */
	@Override
	public WDObjet get(int indice)
	{
		if(indice<0)
		{
			WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[7]));
		}
		
		WDObjet o=getElementByIndice(indice-1);
		if(o==null)
		{
			WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[1],String.valueOf(indice)));
		}
		return o;
	}
	

	/**
	 * A node with no attribute map gives an empty list. Entries whose name starts with messages[3]
	 * are skipped, so the count can be lower than the DOM map's getLength.
	 */
	WDXMLAttributeCollection(WDXMLNoeud node,Node n)
	{
		owner=node;
		int nb=0;
		NamedNodeMap list=n.getAttributes();
		if(list!=null)
			nb=list.getLength();
		attributes=new ArrayList<Attr>(nb);
		for(int i=0;i<nb;++i)
		{
			Node p=list.item(i);
			if(!p.getNodeName().startsWith(messages[3]))
				attributes.add((Attr)p);
		}
	}
	
	@Override
	public boolean isAllocated()
	{
		return true;	
	}
	
	@Override
	public void razVariable()
	{
		
	}
	@Override	
	public int getTypeElement()
	{
		return 111;
	}
	
	/**
	 * Reloads only while the owner is attached; a detached owner leaves the current list as it is.
	 */
	public void refresh()
	{
		if(!owner.isDetached())
			owner.loadAttributes(owner.getNode());
	}
	/**
	 * Callbacks are not supported here; the request raises messages[0] with this collection's type
	 * name.
	 */
	@Override
	public void onCallback(int type, CallbackSource cb)
	{
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[0],getNomType()));
	}
	
	@Override
	public int invokeFromSource(CallbackSource acn, int nEvent, int item, WDObjet[] params)
	{
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[0],getNomType()));
		return 0;
	}
	@Override
	public void release()
	{
		if(attributes!=null)
		{
			attributes.clear();
			attributes=null;
		}		
	}
	
	@Override
	public Class getElementClass()
	{
		return WDXMLAttribut.class;
	}
	
	/**
	 * Bulk insertion is refused the same way; the 0 return only follows the error call.
	 */
	@Override
	public int insertElements(int nbItem, WDObjet[] elements)
	{
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[0],getNomType()));
		return 0;
	}

	/**
	 * objet holds a 1-based position, so position 2 becomes list index 1 and is checked against
	 * the count. The attribute is removed from the DOM element, its wrapper (if one exists) is
	 * refreshed with updateData, and it is then dropped from the list. Returns 1 only when that
	 * list removal succeeds, and 0 when the owner node is not an element.
	 */
	@Override
	public int remove(WDObjet objet)
	{
		int indice=objet.getInt()-1;
		
		long nb=getNbElementTotal();			
		if(indice<0||indice>=nb)
			WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[5],String.valueOf(indice+1),String.valueOf(nb)));
		
		Node node=owner.getNode();
		// On accède à l'attribut qui sera supprimé
		Attr attribute=attributes.get(indice);
		DebugAssertLog.assertNotNull(attribute, messages[6]);
		if(attribute!=null&&node.getNodeType()==Node.ELEMENT_NODE)
		{
			Attr a=((Element)node).removeAttributeNode(attribute);
			WDXMLAttribut attr=owner.getAttribut(a,false);
			// On met à jour les données de l'attribut
			if(attr!=null)
				attr.updateData();
			if(attributes.remove(a))
			{
				return 1;
			}
		}
		return 0;
	}
	
	/**
	 * Removes position 1 again and again while the count is above zero, so each attribute goes
	 * through the full remove path, including DOM removal.
	 */
	@Override
	public void removeAll()
	{
		while(getNbElementTotal()>0)
			remove(new WDEntier4(1));
	}

	@Override
	public boolean isReadOnly()
	{
		return false;
	}

	/**
	 * Appends by inserting at count+1; e.g. with two attributes it inserts at position 3, which is
	 * list index 2, the end. It returns 0 whatever the outcome.
	 */
	@Override
	public int add(WDObjet newItem, int length)
	{
		insert(newItem,new WDEntier4(getNbElementTotal()+1),length);
		return 0;
	}
	
	/**
	 * data must be a WDXMLAttribut, otherwise messages[0] is raised with data's type name. The
	 * owner must be an element, otherwise messages[2] is raised. pos is 1-based.
	 */
	@Override
	public void insert(WDObjet data,WDObjet pos,int len)
	{
		WDXMLAttribut attr=data.checkType(WDXMLAttribut.class);
		if(attr!=null)
		{			
			Node node=owner.getNode();
			if(node.getNodeType()!=Node.ELEMENT_NODE)
				WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[2]));
			int i=pos.getInt()-1;
			long nb=getNbElementTotal();
			if(i<0&&i>nb)
				WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[1],String.valueOf(i+1)));
			
			// The attribute is duplicated into the owner node's document, because DOM only accepts
			// attribute nodes created by the same document. The caller's object is not attached.
			WDXMLAttribut attrDup=(WDXMLAttribut)attr.duplicate(node.getOwnerDocument());

			Attr a=((Element)node).setAttributeNode((Attr)attrDup.getAttrNode());
			// setAttributeNode returns null when the element had no attribute with that name; the
			// new Attr is then inserted into the list at index i. Otherwise it returns the
			// replaced Attr, whose wrapper is refreshed, and the list is left unchanged.
			if(a==null)
				attributes.add(i,(Attr)attrDup.getAttrNode());
			else
			{
				WDXMLAttribut attr2=owner.getAttribut(a,false);
				// On met à jour les données de l'attribut
				if(attr2!=null)
					attr2.updateData();
			}
			// On affecte le propriétaire
			attrDup.setOwner(owner);
		}
		else
		{
			WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[0],data.getNomType()));
		}
	}
	
	/**
	 * The traversal is built over this collection, which is passed as both arguments; historique
	 * is not forwarded.
	 */
	@Override
	public IWDParcours createParcours(WDObjet deb, WDObjet fin, WDObjet pas, WDObjet historique, boolean allelement, boolean concurrent)
	{
		return new XmlNamespaceTraversal(this,this, deb, fin, pas, allelement, concurrent);
	}

	/**
	 * Uses a 0-based index. Returns null when the list is null or empty, the index is out of
	 * range, or the entry is not an attribute node. Passes true to owner.getAttribut, whereas
	 * remove and insert pass false.
	 */
	@Override
	public WDObjet getElementByIndice(long indice)
	{
		if(attributes!=null&&getNbElementTotal()>0)
		{
			if(indice>=0&&indice<getNbElementTotal())
			{
				Node attr=attributes.get((int)indice);				
				if(attr!=null&&attr.getNodeType()==Node.ATTRIBUTE_NODE)
				{	
					return (owner.getAttribut((Attr)attr,true));
				}
			}
		}
			
		
		return null;
	}

	/**
	 * Compares each name from XmlDocumentFactory.getNodeName(attr,false) with nom using
	 * case-sensitive equals, and the first match wins. With no match, it returns a new
	 * WDXMLAttribut bound to owner instead of raising an error.
	 */
	@Override
	public WDObjet getByName(String nom, boolean exception)
	{
		if(attributes!=null&&getNbElementTotal()>0)
		{
			for(Attr attr:attributes)
			{
				String s=XmlDocumentFactory.getNodeName(attr,false);
				if(s.equals(nom))
					return owner.getAttribut(attr,true);
			}
		}		
		return new WDXMLAttribut(nom,owner,true);
	}

	/**
	 * Reverse and shuffle only reorder the local list, not the DOM attributes; shuffle uses the
	 * shared RandomUtils.random generator.
	 */
	@Override
	public void reverse()
	{
		Collections.reverse(attributes);		
	}

	@Override
	public void shuffle()
	{
		Collections.shuffle(attributes,RandomUtils.random);		
	}

	/**
	 * Positions arrive 1-based and are converted to 0-based. A CodedException from CollectionUtils
	 * is reported as messages[4] with the current count and the exception's message. swapElements
	 * works the same way.
	 */
	@Override
	public void moveElement(int from, int to)
	{
		try
		{
			CollectionUtils.move(attributes, DataConverter.toZeroBased(from), DataConverter.toZeroBased(to));
		} catch (CodedException e)
		{
			WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[4],"",String.valueOf(getNbElementTotal()),String.valueOf(e.getErrorMessage())));			
		}		
	}

	@Override
	public void swapElements(int from, int to)
	{
		try
		{
			CollectionUtils.swap(attributes,DataConverter.toZeroBased(from),DataConverter.toZeroBased(to));
		} catch (CodedException e)
		{
			WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[4],"",String.valueOf(getNbElementTotal()),String.valueOf(e.getErrorMessage())));			
		}			
	}

	/**
	 * Returns 0 once release has cleared the list.
	 */
	@Override
	public long getNbElementTotal()
	{
		return attributes!=null?attributes.size():0;
	}

	@Override
	public WDObjet createElement()
	{
		return new WDXMLAttribut();
	}
	
	// Décode une chaîne constante
	private static String decode(char[] chars)
	{
		// XORs each char in place with one of five keys picked by i%5, so the key sequence repeats
		// every five characters. The result is interned, so equal texts share one String.
		int length=chars.length;
		for(int i=0;length>i;i++)
		{
			char c=chars[i];
			int k=i%5;
			chars[i]=(char)(c^(k!=0?k!=1?k!=2?k!=3?5:43:19:23:25));
		}
		return new String(chars).intern();
	}
	
	/**
	 * Only a one-character string gets an extra XOR with 5 here, and decode then applies its
	 * position-0 key on top of it.
	 */
	private static char[] prepare(String s)
	{
		char[] chars=s.toCharArray();
		if(chars.length==1)
		{
			chars[0]^=5;
		}
		return chars;
	}
	
}
