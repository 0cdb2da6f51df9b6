/*
 * Lets a context factory implement only createContext, because the create() of ContexteFabrique
 * forwards to it.
 */
package fr.pcsoft.wdjava.core.context;

/**
 * Fabrique de contexte sous son autre nom : createContext() crée le contexte, create() y mène.
 */
public interface ContextFactory<T extends ContexteCycle> extends ContexteFabrique<T>
{
	T createContext();

	@Override
	default T create()
	{
		return createContext();
	}
}
