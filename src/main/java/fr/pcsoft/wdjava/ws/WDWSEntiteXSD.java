/*
 * Wraps one node of a WSDL schema document together with the SOAP value bound to it, so script
 * code can read, assign and navigate schema entities. Member access by name goes through setNom.
 * It looks the child up in the node's complex type and builds a child entity on the same document.
 * When this value is a SoapStruct, the child is pointed at the matching part of it, and the child
 * is cached by name through soft references. Assigning another entity copies its value only when
 * both share the document and their types match, possibly after descending through single-child
 * structures. Plain values are stored directly.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotations.WLType;
import fr.pcsoft.wdjava.core.propertypath.FileBindable;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.database.engine.HfRecordContainer;
import fr.pcsoft.wdjava.database.engine.ItemInfo;
import fr.pcsoft.wdjava.ws.wsdl.WSDocument;
import fr.pcsoft.wdjava.ws.a.schema.ComplexType;
import fr.pcsoft.wdjava.ws.a.schema.ElementDecl;
import fr.pcsoft.wdjava.ws.a.schema.Node2;
import fr.pcsoft.wdjava.ws.a.schema.TypeDecl;
import fr.pcsoft.wdjava.ws.transport.SoapStruct;
import fr.pcsoft.wdjava.ws.transport.SoapValue;
import fr.pcsoft.wdjava.ws.transport.WsValue;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * La class pour gerer les variables de type <code>xsdEntité</code>.
 * <br>L'actuelle implementation s'appuie sur les
 * class du package <code>fr.pcsoft.wdjava.ws.transport</code>
 */
@WLType(name = "xsdEntité")
public class WDWSEntiteXSD extends WDObjetPOO implements FileBindable,StringNameSetter
{	
	/**
	 * Message keys for the errors and debug assertions below, indexes 0 to 10.
	 */
	private static final String[] messages={
	decodeChars(toCharArrayXor("")),
	decodeChars(toCharArrayXor("")),
	decodeChars(toCharArrayXor("")),
	decodeChars(toCharArrayXor("")),
	decodeChars(toCharArrayXor("")),
	decodeChars(toCharArrayXor("")),
	decodeChars(toCharArrayXor("")),
	decodeChars(toCharArrayXor("")),
	decodeChars(toCharArrayXor("")),
	decodeChars(toCharArrayXor("")),
	decodeChars(toCharArrayXor(""))
	};
	
		
	/**
	 * Properties exposed to script code; setProp rejects writes to Existe, Type and Occurrence.
	 */
	public static final EWDPropriete[] propertyList={
		EWDPropriete.PROP_VALEUR,
		EWDPropriete.PROP_EXISTE,
		EWDPropriete.PROP_OCCURRENCE,
		EWDPropriete.PROP_TYPE
	};
	
	/**
	 * Schema document shared with every child entity that setNom creates.
	 */
	WSDocument document=null;
	/**
	 * Schema node this entity stands for; its resolved type drives type matching and member
	 * lookup.
	 */
	Node2 node=null;
	/**
	 * Current data: a SoapStruct for a structure, another WsValue otherwise. Children from setNom
	 * may hold properties taken from it.
	 */
	WsValue value=null;
	/**
	 * Set by markParsed and checked by setValeur before it searches inside another entity's value.
	 */
	private boolean isParsed=false;
	
	/**
	 * Child entities by member name, created lazily by setNom. Soft references let unused children
	 * be collected, and a dead entry is removed on the next lookup of that name.
	 */
	private Map<String,SoftReference<WDWSEntiteXSD>> cacheEntite=null;
	
	WsValue getCurrentValue()
	{
		return value;
	}
	
	@Override
	public WDEntier4 getOccurrence()
	{
		// A single entity always reports one occurrence.
		return new WDEntier4(1);
	}

	@Override
	public void setValeur(WDObjet v)
	{
		if (cacheEntite !=null)
		{
			// Si on change la valeur d'un XSDEntité par une autre valeur
			// alors il faut forcemment supprimer le cache.
			cacheEntite.clear();
		}
		
		
		
		WDWSEntiteXSD xsd = v.checkType(WDWSEntiteXSD.class);
		if(xsd!=null)
		{
			// Entities from different documents are never compatible and fall through to the
			// errors below.
			if (xsd.document==document )
			{
				TypeDecl val = xsd.getNodeType();
				TypeDecl vDest = getNodeType();
				// When the source's resolved type matches this one, the source value's copy is
				// applied to this value through isEqualTo and the method returns.
				if (val.matches(vDest))
				{				
					value.isEqualTo(xsd.copyValue());
					return;					
				}
				else if (xsd.isParsed())
				{
					// Si la variable a encore ses valeurs alors on peut essayer d'aller
					// chercher une entité qui correspond au type de celle ci.
					Node2 nodeTemp = xsd.getNode();
					WsValue valTemp = xsd.getCurrentValue();
					// Tant que l'on a une seule propriete et qu'elle est une node
					// On va vers les node enfants
					while(nodeTemp.childCount()==1 && valTemp instanceof SoapStruct)
					{
						valTemp = ((SoapStruct)valTemp).getPropertyAt(0);
						nodeTemp = nodeTemp.getChild(0);
						// Example: if the source node has one child whose own single child has the
						// wanted type, the second pass matches and the inner value's copy is used.
						if (nodeTemp.resolve().matches(vDest))
						{
							value.isEqualTo(valTemp.copy());
							return;
						}						
					}				
				}
			}
			// Reached when the documents differ, the types never match, or the descent ends
			// without a match.
			WDErreurManager.raiseError(MessageFormatter.getErrorMessage(messages[7],xsd.getNodeName(),getNodeName()));
			WDErreurManager.raiseError(MessageFormatter.getErrorMessage(messages[6],getNodeName()));
		}
		else
		{
			DebugAssertLog.assertNotInstance(value, SoapValue.class,messages[8]);
			// A collection is spread into elements only when this entity is a
			// WDWSEntiteCollection; otherwise the object is stored as the value itself.
			IWDCollection col = v.checkType(IWDCollection.class);
			if (col!=null && this instanceof WDWSEntiteCollection )
			{
				((WDWSEntiteCollection)this).setElements(col);
			}
			else
			{
				value.setObjet(v);
			}
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		switch(propriete)
		{
			case PROP_EXISTE :
			case PROP_TYPE:
			case PROP_OCCURRENCE:
				// These three are read-only: Existe and Type come from the value and the node, and
				// Occurrence is fixed.
				WDErreurManager.raiseError(MessageFormatter.getErrorMessage(messages[2],propriete.getNom()));
				break;
			default:
				super.setProp(propriete, valeur);
				break;
		}
	}
	
	@Override
	public EWDPropriete[] getProprietes()
	{
		return propertyList;		
	}
	
	protected WDWSEntiteXSD(WSDocument doc,Node2 structure)
	{
		document=doc;
		node=structure;
	}
	public WDWSEntiteXSD(String structureName,String idNode)
	{
		this(WDWSManager.getDocumentWSDL(structureName), idNode);
	}
	public WDWSEntiteXSD(WSDocument doc,String idNode)
	{
		this.document=doc;
		// The node is located by its identifier. An unknown identifier raises an error before the
		// value is initialised from the node type.
		node = document.findNode((Object) idNode);
		if (node==null)
		{
			WDErreurManager.raiseError(MessageFormatter.getErrorMessage(messages[10],idNode));
		}
		initValue();
	}
	
	final void markParsed(boolean isParsed)
	{
		this.isParsed=true;
	}
	
	final boolean isParsed()
	{
		return isParsed;
	}

	@Override
	public final WDWSEntiteXSD setNom(String nom)
	{
		// A live cached child is returned as is, so repeated access to the same member yields the
		// same object while it stays reachable.
		if (cacheEntite!=null)
		{
			SoftReference<WDWSEntiteXSD> rf = cacheEntite.get(nom);
			if (rf!=null)
			{
				WDWSEntiteXSD entite = rf.get();
				if(entite!=null)
				{
					return entite;
				}
				else
				{
					cacheEntite.remove(nom);
				}
			}
		}
		TypeDecl nodeTemp = getNodeType();
		if (nodeTemp instanceof ComplexType)
		{
			ComplexType cp = (ComplexType)nodeTemp;
			ElementDecl node = cp.findChild(nom);
			WDWSEntiteXSD entite = null;
			if (node!=null)
			{
				// getMaxOccurs of -1 or above 1 marks a repeatable element. It becomes an element
				// collection only under a structure value; otherwise it is a single entity over
				// the element node.
				if (node.getMaxOccurs()>1 || node.getMaxOccurs()==-1 )
				{
					// C'est soit un tableau de node soit une node simple
					if (value instanceof SoapStruct)
					{
						entite = createEntiteFromNode(node);
					}
					else
					{
						entite = new WDWSEntiteXSD(document,node);
					}					
				}
				else
				{
					entite=new WDWSEntiteXSD(document,node);
				}				
				DebugAssertLog.assertNotInstance(value, SoapStruct.class, messages[0]);
				// Under a structure value, the child takes the property found under that name;
				// otherwise it gets a fresh value built from its own type.
				if (value instanceof SoapStruct)
				{
					entite.value = ((SoapStruct)value).findProperty(nom, false);
				}
				else
				{
					entite.initValue();
				}	
			}
			else if (cp.isResolved())
			{
				// When the name is not a direct child but the complex type resolves to a target
				// node, a collection is built over that target and given the whole structure
				// value.
				Node2 n = (Node2) cp.getTarget();
				entite = createEntiteFromNode(n);
				DebugAssertLog.assertNotInstance(value, SoapStruct.class, messages[0]);
				if (value instanceof SoapStruct)
				{
					entite.value = (SoapStruct)value;
				}
				else
				{
					entite.initValue();
				}		
			}
			
			if (entite!=null)
			{
				// The cache map is created on first use and each entry holds its child only
				// through a SoftReference.
				if (cacheEntite==null){
					cacheEntite = new WeakHashMap<String, SoftReference<WDWSEntiteXSD>>();
				}
				cacheEntite.put(nom, new SoftReference<WDWSEntiteXSD>(entite));
				return entite;
			}
		}		
		// Null means the name is not a member of this type; getElement then tries other lookups.
		return null;	
	}
	
	final String getNodeName()
	{
		return node.getName();
	}
	final TypeDecl getNodeType()
	{
		return node.resolve();
	}	
	public Node2 getNode()
	{
		return  node;
	}	
	private WDWSEntiteXSD createEntiteFromNode(Node2 structure) 
	{
		return new WDWSElementCollection(this, document, structure,structure);
	}
	@Override
	public void binderFichier(HfRecordContainer fd,boolean sensFichVar)
	{
		if (value!=null)
		{
			// Each structure property is matched to the record item named by the property's text,
			// and properties without an item are skipped. When sensFichVar is true, values copy
			// from the item into the entity; when false, they copy the other way.
			if (value instanceof SoapStruct)
			{
				SoapStruct struct = (SoapStruct)value;
				final int nbProp = struct.getPropertyCount();
				for(int i=0;i<nbProp;i++)
				{
					WsValue prop = struct.getPropertyAt(i);
					ItemInfo bd = fd.getItemByName(prop.getText());
					if (bd!=null)
					{
						if (sensFichVar)
						{
							prop.setObjet(((WDObjet)bd).getValeur());
						}
						else
						{
							((WDObjet)bd).setValeur(prop.getObjet());
						}					
					}
				}
			}
			else
			{
				ItemInfo bd = fd.getItemByName(value.getText());
				if (bd!=null)
				{
					if (sensFichVar)
					{
						value.setObjet(((WDObjet)bd).getValeur());
					}
					else
					{
						((WDObjet)bd).setValeur(value.getObjet());
					}					
				}
			}
		}			
	}
	
	@Override
	public WDObjet getClone()
	{
		// The clone receives copyValue() in place of the value the parent clone carries.
		WDWSEntiteXSD xsd = (WDWSEntiteXSD) super.getClone();
		xsd.value = copyValue();
		return xsd;
	}
	
	@Override
	public WDObjet get(WDObjet v)
	{
		// Numeric subscripts go to get(int), which raises an error for a single entity; other
		// subscripts are resolved as names.
		if (v.isNumerique())
		{
			return get(v.getInt());
		}
		return get(v.getString());	
	}
	
	@Override
	public WDObjet get(int position)
	{
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(messages[3],getNodeName()));
		return null;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch(propriete)
		{
			case PROP_EXISTE :
			{
				// Existe is false when there is no value or the value is empty.
				return new WDBooleen(value==null?false:!value.isEmpty());
			}			
			case PROP_TYPE :
			{
				return new WDChaine(getNodeName());
			}
			default:
				return super.getProp(propriete);
		}
	}
	@Override
	public boolean isEvaluable()
	{
		return true;
	}
	
	@Override
	public WDObjet getElement(String nom, boolean error)
	{
		// Lookup order is schema member through setNom, then the name held in messages[5], which
		// returns the value, then a property accessor. An error is raised only when all fail and
		// error is true.
		WDObjet varRet = setNom(nom);
		if (varRet==null)
		{
			if (nom.equals(messages[5]))
			{
				return getValeur();
			}
			else
			{
				varRet = getPropertyAccessor(nom);
				if (varRet==null && error)
				{
					WDErreurManager.raiseError(MessageFormatter.getErrorMessage(messages[4],nom));
				}
			}			
		}
		return varRet;
	}
	
	@Override
	public WDObjet getElement(String nom)
	{
		return getElement(nom,true);
	}
	
	@Override
	public WDObjet getValeur()
	{
		WDObjet val;
		if (value!=null)
		{				
			val = value.getObjet();
		}
		else
		{
			val = null;
		}			
		// An absent value or a null object reads as an empty WDChaine, never as null.
		return val==null?new WDChaine():val;			
	}
	
	private WsValue copyValue()
	{
		return value.copy();
	}	
	
	final void initValue()
	{
		DebugAssertLog.assertNotNull(value, messages[1]);
		// The value is rebuilt from the resolved node type, replacing any previous value.
		value = getNodeType().getType();
	}

	@Override
	public void release()
	{		
		// Drops the document, node, value and cached children so they can be collected. Methods
		// that read the node cannot be used afterwards.
		document = null;
		node = null;
		if (value!=null)
		{
			value.clear();
			value = null;
		}
		if(cacheEntite!=null)
		{
			cacheEntite.clear();
			cacheEntite=null;
		}
	}
	
	void setValue(WsValue newValue)
	{
		// Replaces the value without clearing cacheEntite, unlike setValeur.
		this.value=newValue;
	}

	@Override
	public String getNomType()
	{
		return MessageFormatter.getMessage(messages[9]);
	}
	
	/**
	 * Resetting does nothing for this type.
	 */
	@Override
	public void razVariable(){}
	

	@Override
	protected int getClassId()
	{
		return 2009;
	}
	
	
	
	/**
	 * XORs each char with a key that cycles every five positions and interns the result.
	 */
	private static String decodeChars(char[] data)
	{
	  final int length = data.length;
	  for (int i = 0; i < length; i++)
	  {
	    char x;
	    switch(i % 5)
	    {
	      case 0: x = 120; break;
	      case 1: x = 43; break;
	      case 2: x = 25; break;
	      case 3: x = 70; break;
	      default: x = 67; break;
	    }
	    data[i] = (char)(((int)data[i]) ^ x);
	  }
	  return new String(data).intern();
	}

    /**
     * Only a one-character input has its char XORed here; other lengths are returned unchanged as
     * arrays.
     */
    private static char[] toCharArrayXor(String s)
    {
        char[] cha = s.toCharArray();
        if(cha.length==1)
        {
	        cha[0] = (char)(((int)cha[0]) ^ 67);
        }
        return cha;	
    }
}
