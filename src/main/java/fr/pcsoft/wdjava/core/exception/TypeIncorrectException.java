/*
 * Subclass of the conversion package's TypeIncompatibleException that passes the object straight
 * to it and adds nothing else.
 */
package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Le champ désigné n'est pas du type attendu (voir {@link fr.pcsoft.wdjava.core.conversion.TypeIncompatibleException}).
 */
public class TypeIncorrectException extends fr.pcsoft.wdjava.core.conversion.TypeIncompatibleException
{
	private static final long serialVersionUID = 1L;

	public TypeIncorrectException(WDObjet objet)
	{
		super(objet);
	}
}
