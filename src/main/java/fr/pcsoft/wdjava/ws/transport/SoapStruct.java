package fr.pcsoft.wdjava.ws.transport;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.ws.a.schema.ComplexType;
import fr.pcsoft.wdjava.ws.a.schema.ElementDecl;
import fr.pcsoft.wdjava.ws.a.schema.TypeDecl;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.ksoap2clone.serialization.KvmSerializable;
import org.ksoap2clone.serialization.PropertyInfo;

/**
 * This type is representing a structured Value made of named properties.
 *
 */
@SuppressWarnings("unchecked")
public class SoapStruct extends BaseWsValue implements KvmSerializable,Cloneable
{
	/**
	 * Contains the values of the attribute in this object
	 */
	protected ArrayList<WsValue> values = null;
	
	protected String namespace = null;
	
	private int initialSize=0;
	
	private static final String[] messages=new String[]{decode(toCharArray("")) /*0*/,
		decode(toCharArray("")) /*1*/,decode(toCharArray("")) /*2*/};
			
	private static final Class ownClass=SoapStruct.class;
			
	
	/**
	 * This method is clearing the values
	 */
	@Override
	public void clear()
	{
		super.clear();

		if (values!=null)
		{
			for (WsValue value : values)
				value.clear();
			
			values.clear();
			values=null;
		}
		typeDesc=null;
	}

	/**
	 * This method is initializing the object
	 */
	public SoapStruct(int _initialSize)
	{
		if (_initialSize==0)
			values=new ArrayList<WsValue>();
		else
			values=new ArrayList<WsValue>(_initialSize);
		initialSize=_initialSize;
	}
				
	public void removeProperty(String _name)
	{
		for (int i=values.size()-1;i>=0;i--)
		{
			@SuppressWarnings("rawtypes")
			WsValue o = values.get(i);	
			if (o.getText().equals(_name))
				values.remove(i);
		}
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		SoapStruct object=(SoapStruct)super.clone();
		
		if (values!=null)
		{
			object.values=(ArrayList<WsValue>)values.clone();
			
			for (int i=0, nb=values.size();i<nb;i++)
				object.values.set(i, values.get(i).copy());
		}
		return object;
	}

	/**
	 * This method is getting a property by <code>name</code>, then in the first value if it is a struct.
	 * <code>lookAtParent</code> tells if empty properties are skipped. 
	 */
	public WsValue findProperty(String name, boolean lookAtParent)
	{
		WsValue property=null;

		int indice=indexOfProperty(name,0,lookAtParent);
		if (indice>=0)
			property=getPropertyAt(indice);
		
		// Searching in the parent
		else if (!values.isEmpty())
		{
			WsValue p=values.get(0);
			if (p instanceof SoapStruct)
				property=((SoapStruct)p).findProperty(name,lookAtParent);
		}
		return property;
	}
	
	/**
	 * This method is used to ad the property <code>_value</code> to the object.
	 */
	public void addProperty(WsValue _value)
	{
		dirty=false;
		
		DebugAssertLog.assertNotEmptyString(_value.getText(),messages[1]);

		values.add(_value);
	}
	
	/**
	 * This method is filling the descriptor of the property at indice.
	 */
	@Override
	public void getPropertyInfo(int indice, Hashtable properties, PropertyInfo info)
	{
		if (values!=null && indice>=0 && indice<values.size())
		{
			WsValue _value=values.get(indice);
			info.name=_value.getText();
			info.type=_value.getValueClass();
			
			if (namespace!=null)
				info.namespace=namespace;

			if (_value.isFlagged())
				info.flags|=1;
			else 
				info.flags&=(~1);
		}
	}
		
	@Override
	public boolean isEqualTo(Object _object)
	{
		dirty=false;
		boolean ok=false;
		if (_object instanceof SoapStruct)
		{
			values=((SoapStruct)_object).values;
			ok=true;
		}
		else if (_object instanceof KvmSerializable)
		{
			KvmSerializable object=(KvmSerializable)_object;
			
			boolean[] processedValue=new boolean[values.size()];
			
			PropertyInfo info = new PropertyInfo();
			for (int i=0,nb=object.getPropertyCount();i<nb;i++)
			{
				WsValue property=null;
				object.getPropertyInfo(i,null,info);
				String name=info.getName();
				
				// searching the correct property
				int propertyIndice=indexOfProperty(name,0,false);
				
				if (propertyIndice>=0)
				{
					// skipping the properties already filled and the ones added by this call
					int k;
					for (k=propertyIndice;k>=0 && (k>=processedValue.length || processedValue[k]);k=indexOfProperty(name,k+1,false))
					{
						name=info.getName();
					}
					if (k>=0)
					{
						property=getPropertyAt(k);
						if (k<processedValue.length)
							processedValue[k]=true;
					}
					else
					{	
						// every matching property is used: adding a copy of the first one
						property=this.getPropertyAt(propertyIndice).copy();
						property.reset();
						this.addProperty(property);
					}
				}
	
				if (property!=null)
				{
					if (property.isEqualTo(object.getProperty(i)))
					{	
						ok=true;
					}
				}
				// A struct with a single unknown property: its content is used directly
				else if (nb==1 )
				{
					return isEqualTo(object.getProperty(0));
				}
				else if (typeDesc!=null)
				{
					// Searching the element in the type description
					ElementDecl elem = typeDesc.findChild(name);
					if (elem==null)
						continue;

					TypeDecl type = elem.resolve();
					if (type==null || type.isNull())
						continue;
					
					property=type.getType();
					
					property.setText(elem.getTypeName());
					property.isEqualTo(object.getProperty(i));
					
					this.addProperty(property);
					ok=true;
					continue;
				}
			}
		}
		else if (_object instanceof Vector<?>)
		{
			Vector<?> v=(Vector<?>)_object;
			if (!v.isEmpty())
				return isEqualTo(v.get(0));
		}
		else
			DebugAssertLog.failMessage(messages[2]);
		
		return ok;
	}
	
	public void setNamespace(String _namespace)
	{
		this.namespace=_namespace;
	}
		
	/**
	 * This method is setting the <code>_newValue</code> to the property located at indice.
	 */
	public void setPropertyAt(WsValue _newValue,int indice)
	{
		boolean ok=values!=null && indice>=0 && indice<values.size();
		
		DebugAssertLog.assertTrue(ok,messages[0]);

		if (ok)
		{
			if (_newValue.getText().equals(""))
				_newValue.setText(values.get(indice).getText());	
			values.set(indice,_newValue);
		}
	}

	/*
	 * this method is storing the type in this object
	 */
	public ComplexType typeDesc=null;

	public final void setTypeDescriptor(ComplexType type)
	{
		typeDesc=type;
	}

	/**
	 * This method is resetting the value and all value linked to it.
	 */
	@Override
	public void reset()
	{
		if (values!=null)
		{
			int indice=0;
			for (Iterator<WsValue> iterator = values.iterator(); iterator.hasNext();indice++)
			{
				WsValue value=iterator.next();
				if (indice<initialSize)
					value.reset();
				else 
					iterator.remove();
			}
		}		
	}

	@Override
	public void setObjet(WDObjet _value)
	{
		dirty=false;
		
		IWDCollection collection=_value.checkType(IWDCollection.class);
		
		if (collection!=null)
		{
			if (getPropertyCount()==1 && collection.getNbElementTotal()>0)
			{
				WsValue value=getPropertyAt(0);
				value.setObjet(collection.getElementByIndice(0));

				if (value!=null && value.isValid())
				{
					// Nous avons la première valeur, et un collection
					for (int i=1;i<collection.getNbElementTotal();i++)
					{
						value=value.copy();
						value.setObjet(collection.getElementByIndice(i));
						addProperty(value);
					}
				}
			}
		}
		else if (getPropertyCount()==1)
		{
			WsValue p=getPropertyAt(0);

			if (p!=null && p.isValid() )
				p.setObjet(_value);
		}
		else
		{
			for (int i=0,nb=getPropertyCount();i<nb;i++)
			{
				WsValue p=this.getPropertyAt(i);
				
				if (p!=null)
				{
					WDObjet value=_value.getElement(p.getText());
					if (value!=null)
						p.setObjet(value);
				}
			}
		}
				
	}

	@Override
	public WDObjet getObjet() 
	{
		if (values.size()==1)
		{
			WsValue p=values.get(0);
			return p.getObjet();
		}
		return new WDChaine();
	}

	/**
	 * This method is setting the value of the property at indice with <code>_object</code>.
	 */
	@Override
	public void setProperty(int indice, Object _object)
	{
		boolean ok=values!=null && indice>=0 && indice<values.size();
		if (ok)
		{
			WsValue value=(WsValue)_object;
			values.set(indice,value);
		}
	}

	/**
	 * This method is used to ad the property <code>_value</code> to the object using the index <code>index</code>.
	 */
	public void insertProperty(WsValue _value, int _index)
	{
		dirty=false;
		
		DebugAssertLog.assertNotEmptyString(_value.getText(),messages[1]);
		
		int indice=Math.max(0,Math.min(_index,values.size()));
		values.add(indice,_value);
	}

	@Override
	public final String getName()
	{
		return namespace;
	}
	
	@Override
	public boolean isFlagged()
	{
		if (values!=null && !values.isEmpty())
		{
			boolean flagged=true;
			for (int i=0,nb=values.size();i<nb;i++)
				if (!values.get(i).isFlagged())
				{
					flagged=false;
					break;
				}
			
			return flagged;
		}
		
		return false;
	}

	/**
	 * This method is getting the property at indice.
	 */
	public WsValue getPropertyAt(int indice)
	{
		boolean ok=values!=null && indice>=0 && indice<values.size();
		
		DebugAssertLog.assertTrue(ok,messages[0]);

		if (ok)
			return values.get(indice);
		return null;
	}

	@Override
	public boolean isEmpty()
	{
		return dirty;
	}
	

	/**
	 * This method is counting the number of properties with the name <code>_propertyName</code>.
	 * the boolean <code>_lookAtParent</code> tells if empty properties are skipped.
	 */
	public int countProperty(String _propertyName, boolean _lookAtParent)
	{
		int count=0;
		
		int indice=indexOfProperty(_propertyName,0,_lookAtParent);
		while (indice>=0)
		{
			count++;
			indice=indexOfProperty(_propertyName,indice+1,_lookAtParent);
		}

		return count;
	}
	
	/**
	 * This method is getting the index of the property by <code>propertyName</code>, starting at <code>_startAt</code>.
	 * <code>_lookAtParent</code> tells if empty properties are skipped. 
	 */
	public int indexOfProperty(String _propertyName, int _startAt, boolean _lookAtParent)
	{
		int indice=-1;
		for (int i=_startAt,nb=values.size();i<nb;i++)
		{
			WsValue value=values.get(i);
			if (value.getText().equals(_propertyName) && ( !_lookAtParent || !value.isEmpty() ))
			{
				indice=i;
				break;
			}
		}
		return indice;
	}

	@Override
	public int getPropertyCount()
	{
		return values!=null?values.size():0;
	}

	@Override
	public Class getValueClass()
	{
		return ownClass;
	}
	
	public boolean dirty=false;
	
	public final void setDirty(boolean _value)
	{
		dirty=_value;
	}

	@Override
	public Object getValue()
	{
		return this;
	}

	@Override
	public boolean isValid()
	{
		return false;
	}

	@Override
	public Object getProperty(int indice)
	{
		return values!=null ? values.get(indice).getValue() : null; 	
	}
	
	private static String decode(char[] _value)
    {
        int length=_value.length;
        int i = 0;
        for (;length>i;i++)
        {
            char c=_value[i];
            c=(char)(c^(i%5==0?111:(i%5==1?4:(i%5==2?10:(i%5==3?29:19)))));            
            _value[i]=c;
        }
        return new String(_value).intern();
    }
    
	
	private static char[] toCharArray(String _value)
	{
	    char[] datas = _value.toCharArray();
	    if (datas.length==1)
	        datas[0]^=19;
	    return datas;
	}
}
