package fr.pcsoft.wdjava.print;

/**
 * Interface de notification transmise au moteur d'impression.
 *
 * @see PrintEngine#setCallback(PrintCallback)
 */
public interface PrintCallback
{

	public void onComplete();
}
