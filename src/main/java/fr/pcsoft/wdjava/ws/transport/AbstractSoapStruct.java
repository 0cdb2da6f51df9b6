package fr.pcsoft.wdjava.ws.transport;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.ksoap2clone.serialization.KvmSerializable;
import org.ksoap2clone.serialization.PropertyInfo;

/**
 * This class is containing a list of item of the same type.
 * 
 *
 */
public abstract class AbstractSoapStruct extends SoapStruct implements KvmSerializable,Cloneable
{
	private static final String label=decode(toCharArray(""));
	
	/**
	 * This method is creating a new item of the same type
	 */
	protected abstract WsValue createItem();
	
	/**
	 * This method is ensuring the values are created as wanted
	 */
	@Override
	public boolean isEqualTo(Object _object)
	{
		clearValues();
		if (_object instanceof SoapStruct)
			return super.isEqualTo(_object);
		
		if (_object instanceof KvmSerializable)
		{
			KvmSerializable ks=(KvmSerializable)_object;
			int nb=ks.getPropertyCount();
			
			if (nb==1 && ks.getProperty(0) instanceof Vector<?>)
				return isEqualTo(ks.getProperty(0));
			else
			{
				if (values==null)
					values=new ArrayList<WsValue>();
				WsValue titem=createItem();
				if (!titem.isEqualTo(_object))
				{
					// Sinon on ajoute toutes les propriétés de l'objet comme éléments de ce tableau
					for (int i=0;i<nb;i++)
					{
						WsValue item=createItem();
						if (item.isEqualTo(ks.getProperty(i)))
							values.add(item);
					}
				}
				else
					values.add(titem);
				
				return true;
			}
		}
		
		if (_object instanceof Vector<?>)
		{
			// on adapte les types
			if (values==null)
				values=new ArrayList<WsValue>();
			
			for (Iterator<?> iterator = ((Vector<?>)_object).iterator(); iterator.hasNext();)
			{
				Object o = (Object) iterator.next();
				WsValue titem=createItem();
				if (titem.isEqualTo(o))
					values.add(titem);	
			}				
			
			return true;
		}	
		
		DebugAssertLog.failMessage(label);
		return false;
	}

	
	private void clearValues()
	{
		if (values!=null)
		{
			for (WsValue value : values)
				value.clear();
			
			values.clear();
			values=null;
		}
	}

	/**
	 * This method is initializing the object
	 */
	public AbstractSoapStruct()
	{
		super(0);
	}

	@Override
	public Class getValueClass()
	{
		return PropertyInfo.OBJECT_CLASS;
	}

	private static String decode(char[] _value)
    {
        int length=_value.length;
        int i = 0;
        for (;length>i;i++)
        {
            char c=_value[i];
            c=(char)(c^(i%5==0?122:(i%5==1?13:(i%5==2?53:(i%5==3?9:56)))));            
            _value[i]=c;
        }
        return new String(_value).intern();
    }
    
	
	private static char[] toCharArray(String _value)
	{
	    char[] datas = _value.toCharArray();
	    if (datas.length==1)
	        datas[0]^=56;
	    return datas;
	}
}
