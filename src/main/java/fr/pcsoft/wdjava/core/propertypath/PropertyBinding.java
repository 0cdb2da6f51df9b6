package fr.pcsoft.wdjava.core.propertypath;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.LinkedList;

/**
 * <b>PropertyBinding</b> Représente une liaison à l'arborescence
 * par l'intermédiaire d'une chaîne de caractères.<br/>
 * Cette chaîne conserve la syntax <code>WDIndirection</code>
 * du moteur.
 * 
 */
public final class PropertyBinding
{
//el{ Imports	
//ec}
//el{ Enumerations	
//ec}
//el{ Constants	
	private static final String errorFormat = decode(toKeyChars("") );
//ec}
//el{ Statics	
//ec}
//el{ Attributes	
	WeakReference<WDObjet> cachedTarget;
	EWDPropriete property = EWDPropriete.PROP_VALEUR;
	LinkedList<PathStep> steps = null;
//ec}
//el{ Constructeur	
	/**
	 * Crée une PropertyBinding à partir d'une syntax de liaison.
	 * @param path La chaîne de liaison.
	 */
	PropertyBinding(String path)
	{
		try
		{
			new PathParser(this).parse(path);
		}
		catch(final ParseException e)
		{
			WDErreurManager.reportError(MessageFormatter.getFormattedString(errorFormat, path));
		}
	}
//ec}
//el{ Methods	
	/**
	 * <p>Résoud la cible de la liaison courante.</p>
	 * @return La cible associée à la liaison courante ou <b>null</b>.
	 */
	public final WDObjet getTarget()
	{
		WDObjet value=null;
		if(cachedTarget != null)
			value=cachedTarget.get();
		if(value == null || value.isReleased() ) {
			cachedTarget = null;
			value = null;
		}
		return value;
	}

	public void copyToTarget(WDObjet source)
	{
		WDObjet target = null;
		if(getTarget() != null)
		{
			target = resolve(getTarget());
		}
		if(target != null)
		{
			target.setValeur(source.getProp(property));
		}
	}

	public void copyFromTarget(WDObjet destination)
	{
		WDObjet target = null;
		if(getTarget() != null)
		{
			target = resolve(getTarget());
		}
		if(target != null)
		{
			destination.setProp(property, target);
		}
	}

	/**
	 * Résoud la liaison à partir de sa cible.<br/>
	 * De plus cette méthode prend en compte un décalage pour
	 * ignorer un certain nombre d'éléments dans la
	 * traduction de la liaison.
	 * @param target La cible de la liaison.
	 * @param skip Le nombre des éléments à ne pas traiter.
	 */
	public final WDObjet resolveFrom(WDObjet target, int skip)
	{
		if(skip == 0)
			return resolve(target);
		if(steps != null)
		{
			final int length = steps.size();
			for(int i = skip;i < length;i++)
			{
				target = steps.get(i).extract(target);
			}
		}
		return target;
	}

	public final WDObjet resolve(WDObjet target)
	{
		if(steps != null)
		{
			for(final PathStep step : steps)
			{
				target = step.extract(target);
			}
		}
		return target;
	}

	/**
	 *	Résoud une partie de la liaison à partir de l'un de ces éléments.
	 * @param target La cible de résolution.
	 * @param offset Le décalage d'élément à résoudre.
	 * @return LE résultat.
	 */
	public final WDObjet resolveStep(WDObjet target, int offset)
	{
		WDObjet value = null;
		if(steps != null && offset >= 0 && offset < steps.size())
		{
			value = steps.get(offset).extract(target);
		}
		return value;
	}

	public final void release()
	{
		if(cachedTarget != null)
		{
			cachedTarget.clear();
			cachedTarget = null;
		}
		property = null;
		if(steps != null)
		{
			for(final PathStep step : steps)
			{
				step.release();
			}
			steps.clear();
			steps = null;
		}
	}
	
	private static String decode(char data[]) // char ~ 16bit
	{
		for(int i=0,length=data.length;length>i;++i)
		{
			final char c=data[i];
			int mod=i%5;
			char decoded;
			if(mod==0)
				decoded=111;
			else if(mod==1)
				decoded=62;
			else if(mod==2)
				decoded=22;
			else if(mod==3)
				decoded=20;
			else
				decoded=81;
			data[i]=(char)(c^decoded);
		}
		final String s=new String(data);
		return s.intern();
	}
	
	private static char[] toKeyChars(String in)
	{
		final char out[];
		if(in.length()==1)
		{
			out=in.toCharArray();
			out[0]^=81;
		}
		else
			out=in.toCharArray();
		return out;
	}
//ec}
//el{ SecondaryClasses	
//ec}
}
