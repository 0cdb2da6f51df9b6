/*
 * Adapts a Callable into a Runnable: run calls prepare then call and stores either the value or
 * the thrown Exception, which getResult later returns or rethrows.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.concurrent.Callable;

public abstract class ResultTask< T > implements Runnable , Callable< T > {
	private T  m_result = null;
	private Exception m_ex = null;

	/**
	 * Before run has finished it returns null and throws nothing.
	 */
	public final T getResult() throws Exception {
		if( m_ex != null ) {
			throw m_ex;
		}
		return m_result;
	}

	private final void setResult( T result ) {
		m_result = result;
	}

	/** Préparation faite avant le calcul du résultat (par défaut rien). */
	protected void prepare() {
	}

	@Override
	public void run() {
		try {
			prepare();
			setResult( call() );
		} catch( Exception e ) {
			m_ex = e;
		}
	}
}
