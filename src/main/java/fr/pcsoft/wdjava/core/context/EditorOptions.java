/*
 * Reads the launch mode from the system property wd.mode. It falls back to 0 when the property is
 * missing or is not an integer.
 */
package fr.pcsoft.wdjava.core.context;

/**
 * Options posées par l'éditeur au lancement de l'application : mode de lancement (0 quand l'application n'est pas
 * lancée depuis l'éditeur ; la propriété système <code>wd.mode</code> porte le mode d'un lancement depuis l'éditeur).
 */
public final class EditorOptions
{
	private EditorOptions()
	{
	}

	public static int getMode()
	{
		try
		{
			// Example: " 2 " trims to 2; "abc" throws NumberFormatException and gives 0.
			return Integer.parseInt(System.getProperty("wd.mode", "0").trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}
}
