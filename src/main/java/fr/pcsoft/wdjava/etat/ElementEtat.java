/*
 * Base for report elements whose only behaviour is the released flag, raised again after every
 * release passed on to WDEtatJNIElement.
 */
package fr.pcsoft.wdjava.etat;

/**
 * Élément d'un état qui est lui-même un élément du moteur d'états (l'état) : il reçoit les fils et garde si ses
 * ressources ont été libérées.
 */
public abstract class ElementEtat extends WDEtatJNIElement
{
	/** Les ressources de l'élément ont été libérées (release) ; une nouvelle initialisation les recrée. */
	protected boolean released = true;

	@Override
	public void release()
	{
		super.release();
		released = true;
	}
}
