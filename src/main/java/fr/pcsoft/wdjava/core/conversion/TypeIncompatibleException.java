/*
 * Type exception that records, when it is built, the WLanguage type name of the object received.
 * It then formats the error message for the type code the function expected.
 */
package fr.pcsoft.wdjava.core.conversion;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDTypeException;
import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 * L'objet désigné n'est pas du type qu'attend la fonction (un champ d'un autre type...). Les variantes des autres
 * paquets (exception.TypeIncorrectException, exceptions.TypeIncompatibleException) en dérivent.
 */
public class TypeIncompatibleException extends WDTypeException
{
	private static final long serialVersionUID = 1L;

	private final String nomType;

	public TypeIncompatibleException(WDObjet objet)
	{
		super(objet);
		// The type name is taken when the exception is built, and a null object gives an empty
		// name.
		nomType = objet != null ? objet.getNomType() : "";
	}

	/**
	 * Message de l'erreur pour la fonction qui attendait l'objet de code codeTypeAttendu.
	 */
	public String getMessageErreur(int codeTypeAttendu)
	{
		// The expected type appears as its numeric code in text form, so code 12 is inserted as
		// "12".
		return StringUtils.formater("Un objet de type %1 a été passé là où un objet de type %2 est attendu.", nomType,
				String.valueOf(codeTypeAttendu));
	}
}
