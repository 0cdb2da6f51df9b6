package fr.pcsoft.wdjava.ws.transport;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ws.a.schema.SoapType;

/**
 * This class is implementing the methods needed to handle a value.
 *
 */
public abstract class SoapValue extends BaseWsValue implements Cloneable
{
	/**
	 * This method is creating a SoapValue for a SoapType
	 */
	public static final SoapValue createFor(SoapType _type)
	{
		switch (_type)
		{
			case INTEGER:return new IntegerType();
			case DECIMAL:
			case DOUBLE:return new SoapRealValue();
			case DATE_TIME:return new SoapDateTimeValue();
			case DATE:return new SoapDateValue();
			case TIME:return new SoapTimeValue();
			case BOOLEAN:return new SoapBooleanValue();
			case BASE_64:
			case BASE_64_2:return new SoapBinaryValue();
			case DURATION:return new DurationType();
			case STRING:return new SoapStringValue();
			default:return new SoapObjectValue();
		}
	}
	/**
	 * True while no value has been set
	 */
	private boolean valid=true;
	
	@Override
	protected Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
	
	protected SoapValue()
	{
	}

	@Override
	public boolean isEqualTo(Object _object)
	{
		valid=false;
		return true;
	}

	@Override
	public void setObjet(WDObjet _object)
	{
		valid=false;
	}

	@Override
	public boolean isFlagged()
	{
		return valid;
	}

	/**
	 * This type is never empty
	 */
	@Override
	public boolean isEmpty()
	{
		return false;
	}

	@Override
	public boolean isValid()
	{
		return true;
	}

	@Override
	public String getName()
	{
		return "";
	}
}
