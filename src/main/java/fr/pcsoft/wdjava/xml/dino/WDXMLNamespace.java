/*
 * Holds a namespace name and URI as a WD object, exposed through the PROP_NOM and PROP_URI
 * properties. addTo and removeFrom write or delete a DOM attribute named prefix+nom whose value is
 * the URI, so removeFrom only finds what addTo wrote while nom is unchanged. Assigning from
 * another namespace copies both fields. Reading its value, or asking it for a sub-element, raises
 * an error.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.annotations.ModuleName;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;

import org.w3c.dom.Element;

@ModuleName(name="xmlNamespace")
public class WDXMLNamespace extends WDObjetPOO
{
	private static final String[] messages=new String[]
	{ 
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
	};
	
	/**
	 * Prepended to nom to form the attribute name used by addTo and removeFrom.
	 */
	static final String prefix=decode(prepare("")); //$NON-NLS-1$
	/**
	 * Nom du namespace
	 */
	private String nom="";
	/**
	 * URL associé au namespace
	 */
	private String url="";
	
	
	/**
	 * Returned by getPropertyList; getProp, setProp and setPropString handle these two properties
	 * and pass any other to the superclass.
	 */
	public static final EWDPropriete[] SUPPORTED_PROPERTIES=new EWDPropriete[]{EWDPropriete.PROP_NOM,EWDPropriete.PROP_URI };
	
	public static final ObjectAllocator<WDXMLNamespace> CREATOR;
	static
	{
		CREATOR=new WDXMLNamespaceFactory();
		
	}
	
	public 	WDXMLNamespace()
	{		
		super();
	}
	
	
	/**
	 * setAttribute overwrites any existing attribute with the same name; e.g. nom "a" gives an
	 * attribute named prefix followed by "a", holding url.
	 */
	void addTo(Element node)
	{
		node.setAttribute(prefix+nom,url);
	}
	
	void removeFrom(Element node)
	{
		node.removeAttribute(prefix+nom);
	}
	
	
	/**
	 * Another WDXMLNamespace has both fields copied; any other value is handed to the superclass.
	 */
	@Override
	public void setValeur(WDObjet p)
	{
		WDXMLNamespace ns=p.checkType(WDXMLNamespace.class);
		if(ns!=null)
		{
			nom=ns.nom;
			url=ns.url;
		}			
		else
			super.setValeur(p);
	}
	
	/**
	 * A namespace has no single value, so reading one raises messages[2] with the type name.
	 */
	@Override
	public WDObjet getValeur()
	{
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[2],getNomType()));
		return null;
	}
	
	
	
	
	
	
	private String currentName()
	{
		return getNamespaceName();
	}
	
	@Override
	public EWDPropriete[] getPropertyList()
	{
		return SUPPORTED_PROPERTIES;
	}
	

	/**
	 * Each read builds a new WDChaine, so changing the result does not change the namespace.
	 */
	@Override
	public WDObjet getProp(EWDPropriete p)
	{
		switch(p)
		{
			case PROP_NOM :
			{
				return new WDChaine(currentName());
			}
			case PROP_URI :
			{
				return urlValue();
			}
			
			default:
			{
				return super.getProp(p);
			}
		}
	}
	
	private void setNamespaceName(String p)
	{
		nom=p;
	}
	
	@Override
	public void setProp(EWDPropriete p,WDObjet pValeur)
	{
		
		switch(p)
		{
			case PROP_NOM :
			{
				setNamespaceName(pValeur.getString());
				break;
			}
			case PROP_URI :
			{
				setNamespaceUrl(pValeur.getString());
				break;
			}
			
			
			default:
			{
				super.setProp(p, pValeur);
				break;
			}
		}		
	}
	
	private WDChaine urlValue()
	{
		return new WDChaine(getNamespaceUrl());
	}		
	
	
	
	
	String getNamespaceName()
	{
		return nom;
	}
	

	String getNamespaceUrl()
	{
		return url;
	}
	
	private void setNamespaceUrl(String p)
	{
		url=p;
	}
	
	@Override	
	public boolean isEvaluable()
	{
		return false;
	}
	
	
	/**
	 * Same mapping as setProp, for values that are already plain strings.
	 */
	@Override
	protected void setPropString(EWDPropriete prop, String pValeur)
	{
		
		switch(prop)
		{
			case PROP_NOM :
			{
				setNamespaceName(pValeur);
				break;
			}
			case PROP_URI :
			{
				setNamespaceUrl(pValeur);
				break;
			}
			
			
			default:
			{
				super.setPropString(prop, pValeur);
				break;
			}
		}
	}
		
	/**
	 * Sets both fields to null, so the getters return null afterwards.
	 */
	@Override
	public void release()
	{
		nom=null;
		url=null;
	}
	
	
	
	@Override
	public void razVariable()
	{
		
	}
	
	@Override
	protected int getTypeId()
	{
		return 2006;
	}
			
	@Override
	public WDObjet getElement(String nom)
	{
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[1]));
		return null;
	}	
	
	@Override
	public String getNomType()
	{
		return MessageFormatter.getFormattedMessage(messages[0]);
	}
	
	/**
	 * Stores the given name and URI as they are, with no checks.
	 */
	WDXMLNamespace(String nom,String url)
	{			
		this.nom=nom;
		this.url=url;
	}	
	
	// Décode une chaîne constante
	private static String decode(char[] chars)
	{
		// Same scheme as in the attribute collection, with different keys: each char is XORed in
		// place with a key chosen by i%5, then the result is interned.
		int length=chars.length;
		for(int i=0;length>i;i++)
		{
			char c=chars[i];
			int k=i%5;
			chars[i]=(char)(c^(k!=0?k!=1?k!=2?k!=3?86:15:27:90:29));
		}
		return new String(chars).intern();
	}
	
	/**
	 * Only a one-character string gets an extra XOR with 0x56 before decode.
	 */
	private static char[] prepare(String s)
	{
		char[] chars=s.toCharArray();
		if(chars.length==1)
		{
			chars[0]^=0x56;
		}
		return chars;
	}
}
