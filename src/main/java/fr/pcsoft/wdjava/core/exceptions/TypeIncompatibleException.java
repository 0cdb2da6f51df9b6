/*
 * Subclass of the conversion package's TypeIncompatibleException that offers three more names for
 * the inherited getMessageErreur taking an expected type code; all three return exactly the same
 * text.
 */
package fr.pcsoft.wdjava.core.exceptions;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * L'objet désigné n'est pas du type attendu (voir {@link fr.pcsoft.wdjava.core.conversion.TypeIncompatibleException}).
 */
public class TypeIncompatibleException extends fr.pcsoft.wdjava.core.conversion.TypeIncompatibleException
{
	private static final long serialVersionUID = 1L;

	public TypeIncompatibleException(WDObjet objet)
	{
		super(objet);
	}

	/** Même message que getMessageErreur, sous le nom qu'emploient les fonctions d'agenda et de planning. */
	public String getMessagePourLangue(int codeTypeAttendu)
	{
		return getMessageErreur(codeTypeAttendu);
	}

	public String getMessageForCode(int codeTypeAttendu)
	{
		return getMessageErreur(codeTypeAttendu);
	}

	public String formaterMessage(int codeTypeAttendu)
	{
		return getMessageErreur(codeTypeAttendu);
	}
}
