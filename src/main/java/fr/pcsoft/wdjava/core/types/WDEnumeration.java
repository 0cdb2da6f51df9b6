/*
 * Models a WLanguage enumeration variable that points to one of the constants declared as public
 * static EnumValue fields on the enumeration's class. getValeurs rebuilds that constant list by
 * reflection on every call, and setValeur, depuisValeur and depuisNom all search it. A constant
 * with an associated value reads as that value; otherwise it reads as its name or its rank.
 * Constants compare by identity, so two constants that share a rank are still different.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.ParcoursCreator;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Énumération WLanguage : la classe générée d'une énumération en déclare les valeurs comme champs statiques
 * {@link EnumValue} ; une variable de l'énumération désigne l'une d'elles.
 */
public class WDEnumeration extends ModifCallback implements ParcoursCreator
{
	/**
	 * Une valeur de l'énumération : son nom, son rang (value) et sa valeur associée éventuelle.
	 */
	public static class EnumValue extends ModifCallback
	{
		final String name;
		final int value;
		final WDObjet associatedValue;

		public EnumValue(String name, int value, WDObjet associatedValue)
		{
			this.name = name;
			this.value = value;
			this.associatedValue = associatedValue;
		}

		public EnumValue(String name, int value)
		{
			this(name, value, null);
		}

		public final String getNom()
		{
			return name;
		}

		@Override
		public WDObjet getValeur()
		{
			// A constant without an associated value stands for itself, so callers that unwrap
			// values still get the EnumValue and its name and rank readers.
			return associatedValue != null ? associatedValue : this;
		}

		@Override
		public String getString()
		{
			return associatedValue != null ? associatedValue.getString() : name;
		}

		@Override
		public long getLong()
		{
			return associatedValue != null ? associatedValue.getLong() : value;
		}

		@Override
		public double getDouble()
		{
			return getLong();
		}

		@Override
		public boolean opEgal(WDObjet operande, int options)
		{
			// Only another EnumValue is compared by reference; any other operand falls back to the
			// inherited comparison.
			final EnumValue autre = operande == null ? null : operande.checkType(EnumValue.class);
			if (autre != null)
			{
				return autre == this;
			}
			return super.opEgal(operande, options);
		}
	}

	/**
	 * Holds the selected constant. While it is null, getValeur returns the enumeration object
	 * itself.
	 */
	private EnumValue courante = null;

	@Override
	public WDObjet getValeur()
	{
		return courante != null ? courante : this;
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		final EnumValue e = valeur == null ? null : valeur.checkType(EnumValue.class);
		// A constant is accepted only if it appears in this enumeration's own declared list. A
		// constant from another enumeration, or any non-constant value, goes to the inherited
		// setValeur instead.
		if (e != null && getValeurs(this).contains(e))
		{
			courante = e;
			return;
		}
		super.setValeur(valeur);
	}

	@Override
	public void razVariable()
	{
		courante = null;
	}

	@Override
	public WDObjet createVariable()
	{
		return null;
	}

	@Override
	public IWDParcours createTraversal(WDObjet element, WDObjet options, WDObjet parcoursEntree, WDObjet parcoursSortie, boolean sensInverse, boolean circulaire)
	{
		// The traversal runs forward when sensInverse is false; the element, output traversal and
		// circulaire arguments are not passed on.
		return new EnumerationParcours(this, !sensInverse, parcoursEntree, options);
	}

	/** Les valeurs déclarées par la classe de l'énumération (champs statiques EnumValue), dans l'ordre de déclaration. */
	static List<EnumValue> getValeurs(WDObjet enumeration)
	{
		final List<EnumValue> valeurs = new ArrayList<EnumValue>();
		final WDEnumeration def = enumeration == null ? null : enumeration.checkType(WDEnumeration.class);
		if (def == null)
		{
			return valeurs;
		}
		// getFields returns public fields only, inherited ones included. The static and exact-type
		// checks skip instance fields and fields typed as a subclass of EnumValue.
		for (Field f : def.getClass().getFields())
		{
			if (Modifier.isStatic(f.getModifiers()) && f.getType() == EnumValue.class)
			{
				try
				{
					// A static field is read with a null receiver; a field that holds null is left
					// out of the list.
					final EnumValue e = (EnumValue) f.get(null);
					if (e != null)
					{
						valeurs.add(e);
					}
				}
				catch (IllegalAccessException ex)
				{
					// champ inaccessible : ignoré
				}
			}
		}
		return valeurs;
	}

	/** La valeur de l'énumération dont la valeur associée (ou le rang sans valeur associée) est valeur ; null sinon. */
	public static EnumValue depuisValeur(WDObjet enumeration, WDObjet valeur, WDObjet param)
	{
		for (EnumValue e : getValeurs(enumeration))
		{
			// Constants with an associated value are matched with opEgal on that value; the others
			// are matched by rank, so a value of 2 selects the constant whose rank is 2.
			if (e.associatedValue != null ? e.associatedValue.opEgal(valeur, 0) : valeur.getLong() == e.value)
			{
				return e;
			}
		}
		return null;
	}

	/** La valeur de l'énumération de ce nom (sans tenir compte de la casse) ; null sinon. */
	public static EnumValue depuisNom(WDObjet enumeration, String nom, WDObjet param)
	{
		for (EnumValue e : getValeurs(enumeration))
		{
			if (e.name.equalsIgnoreCase(nom))
			{
				return e;
			}
		}
		return null;
	}
}
