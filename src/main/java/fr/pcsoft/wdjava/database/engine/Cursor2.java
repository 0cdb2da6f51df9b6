package fr.pcsoft.wdjava.database.engine;

/**
 * The HF manager's interface (also met as IHFManager, IWDHFManager, HFManagerApi): the type of the classes
 * through which WLanguage database functions reach a data engine.
 */
public interface Cursor2
{
}
