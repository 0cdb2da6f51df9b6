/*
 * Script-side toast button holding a label and a click callback, exposed as two properties routed
 * through BoutonToastPropertyMap codes. Writing the click action accepts either a procedure object
 * or a procedure name and stores the resolved WDCallback; only the label can be read back as a
 * property. The object cannot be evaluated as a value, but assigning another button to it copies
 * both fields. A new or reset button has an empty label and no callback, while release leaves both
 * null.
 */
package fr.pcsoft.wdjava.toast;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotations.WLTypeName;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDProcedure;
import fr.pcsoft.wdjava.core.utils.StringUtils;

@WLTypeName(name="_BoutonToast")
public class WDBoutonToast
	extends WDObjetPOO
{
	private static final String[] stringTable=
			{
				decode(toKeyChars("")),
				decode(toKeyChars(""))
			};

	/**
	 * Les propriétés du "bouton" de toast
	 */
	public static final EWDPropriete[] TAB_PROP_BOUTON_TOAST={EWDPropriete.PROP_LIBELLE,EWDPropriete.PROP_ACTIONCLIC};

	public static final fr.pcsoft.wdjava.core.allocation.ObjectAllocator<WDBoutonToast> CREATOR=new BoutonToastCreator();

	private String label;

	/**
	 * Null means that clicking the button runs nothing.
	 */
	private WDCallback callback;

	@Override
	public boolean isEvaluable(){
		return false;
	}

	@Override
	protected int getClassId()
	{
		return 2095;
	}

	@Override
	public WDObjet getValeur()
	{
		// A button has no scalar value, so reading one always raises an error and returns null.
		WDErreurManager.raiseError(MessageFormatter.formatMessage(stringTable[1],getNomType()));
		return null;
	}

	@Override
	public void setValeur(WDObjet source)
	{
		// Assignment from another button shares its callback reference instead of copying it; any
		// other source type goes to the parent class.
		WDBoutonToast bouton=source.checkType(WDBoutonToast.class);
		if(bouton!=null)
		{
			label=bouton.label;
			callback=bouton.callback;
		}
		else
		{
			super.setValeur(source);
		}
	}

	@Override
	public void release()
	{
		// Unlike reset, release leaves the label null, so getLabel may return null afterwards.
		label=null;
		callback=null;
	}

	private void reset()
	{
		label="";
		callback=null;
	}

	public WDBoutonToast()
	{
		super();
		reset();
	}

	@Override
	public EWDPropriete[] getProperties()
	{
		return TAB_PROP_BOUTON_TOAST;
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		// Code 1 writes the label as text, and code 2 resolves the value to a callback; unmapped
		// properties, with code 0, go to the parent class.
		switch(BoutonToastPropertyMap.propIndex[propriete.ordinal()])
		{
			case 1:
				setLabel(valeur.getString());
				break;
			case 2:
				setCallback(valeur);
				break;
			default:
				super.setProp(propriete,valeur);
				break;
		}
	}

	private void setCallback(WDObjet action)
	{
		// A procedure object is used as is; otherwise a non-empty string is looked up as a
		// procedure by name, and an empty one clears the action. For example, passing "" sets
		// callback to null.
		WDProcedure actionClic=action.checkType(WDProcedure.class);
		if(actionClic==null)
		{
			actionClic=!StringUtils.isEmpty(action.getString())?action.getProcedure():null;
		}
		callback=actionClic!=null?actionClic.getCallback(-1):null;
	}


	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		// Only the label is readable here, so reading the click action falls through to the parent
		// class.
		switch(BoutonToastPropertyMap.propIndex[propriete.ordinal()])
		{
			case 1:
				return new WDChaine(getLabel());
			default:
				return super.getProp(propriete);
		}
	}

	private void setLabel(String text)
	{
		label=text;
	}

	@Override
	public void setProp(EWDPropriete propriete, String value)
	{
		switch(BoutonToastPropertyMap.propIndex[propriete.ordinal()])
		{
			case 1:
				setLabel(value);
				break;
			default:
				super.setProp(propriete, value);
				break;
		}
	}

	public WDCallback getCallback()
	{
		return callback;
	}

	public String getLabel()
	{
		return label;
	}

	@Override
	public void razVariable()
	{
		reset();
	}

	@Override
	public String getNomType()
	{
		return MessageFormatter.getMessage(stringTable[0], new String[0]);
	}

	private static String decode(char[] buffer)
	{
		int len=buffer.length;
		int idx=0;
		final int[] xorTbl={108,115,43,103,78};
		while(len>idx)
		{
			buffer[idx]=(char)(buffer[idx]^xorTbl[idx % 5]);
			idx++;
		}
		return new String(buffer).intern();
	}

	private static char[] toKeyChars(String str)
	{
		char[] tmp=str.toCharArray();
		if(tmp.length==1)
			tmp[0]^=78;
		return tmp;
	}

}
