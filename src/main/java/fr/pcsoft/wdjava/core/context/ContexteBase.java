package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.Application;
import fr.pcsoft.wdjava.core.application.WDProcedureInterne;
import fr.pcsoft.wdjava.core.erreur.NonFatalErrorListener;
import fr.pcsoft.wdjava.core.utils.ToastManager;
import fr.pcsoft.wdjava.ui.ElementUi;

import java.util.LinkedList;
import java.util.List;

/**
* Classe de base associé à un type de cycle (ou donnée)
*
*/
public class ContexteBase
{
    NonFatalErrorListener errorHandler                = null;
    /** Elément associé au cycle utilisant le contexte */
    ElementUi owner = null;
    /** Code du type de cycle */
    int                     code;
    /** libellé du contexte associé au cycle */
    String                  label                       = null;
    /** Flag spécifiant le mode debug */
    private boolean                 debugEnabled;
    /** Liste de procédure interne */
    private List<WDProcedureInterne> procedures                  = null;
    /** Séparateur utilisé par toString */
    private static final String     separator                   = decryptChars(decryptString(""));
    /** Liste de traitements (Runnable) associés */
    private LinkedList<Runnable>    runnables                   = null;
    /** Gestionnaire de Callback */
    private  WDCallback      callback                    = null;

    /**
    * Constructor for ContexteBase.
    *
    * @param code_p int
    * @param element_p ElementUi
    */
    public ContexteBase(final int code_p, final ElementUi element_p)
    {
        code = code_p;
        owner = element_p;

        debugEnabled = ToastManager.isShown();
    }

    /**
    * Retourne le code du type de cycle associé.
    *
    * @return int
    */
    public final int getCode()
    {
        return code;
    }

    public void reset()
    {
        owner = null;
        errorHandler = null;
        if (runnables != null)
        {
            runnables.clear();
            runnables = null;
        }

        if (procedures != null)
        {
            procedures.clear();
            procedures = null;
        }

        callback = null;
    }

    /**
    * Retourne l'objet associé à ce contexte PCode
    *
    * @return ElementUi
    */
    public ElementUi getOwner()
    {
        return owner;
    }

    /**
    * Ajoute un traitement (Runnable) associé à cette instance de PCode.
    *
    * @param run Runnable
    */
    public final void addRunnable(final Runnable run)
    {
        if (runnables == null)
        {
            runnables = new LinkedList<>();
        }
        runnables.add(run);
    }

    /**
    * Retourne le gestionnaire de callback associé.
    *
    * @return WDCallback
    */
    public final WDCallback getCallback()
    {
        return callback;
    }

    /**
     * Retourne le projet de l'élément associé
     * 
     * @return Application
     */
    public Application getProject()
    {
        return owner!=null?owner.getElementProjet():null;
    }
    
    /**
    * Positionne le code PCode.
    *
    * @param code_p int
    */
    public final void setCode(final int code_p)
    {
        code = code_p;
    }

    /**
    * Surcharge de l'associé au contexte de cycle
    *
    * @return String
    */
    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();

        sb.append(code);
        sb.append(separator);
        sb.append((owner != null) ? owner.getName() : "");
        sb.append(separator);
        sb.append(label);

        return sb.toString();
    }

    /**
    * configure le gestionnaire de callback associé.
    *
    * @param callback_p WDCallback
    */
    public final void setCallback(final WDCallback callback_p)
    {
        callback = callback_p;
    }

    public void clear()
    {
        reset();
    }

    public Application getApplication()
    {
        return getProject();
    }

    final void ajouterProcedure(final WDProcedureInterne procedure)
    {
        if (procedures == null)
        {
            procedures = new LinkedList<>();
        }
        procedures.add(procedure);
    }

    final WDProcedureInterne findProcedure(final String nom)
    {
        if (procedures != null)
        {
            for (WDProcedureInterne procedure : procedures)
            {
                if (procedure.getNom().equalsIgnoreCase(nom))
                {
                    return procedure;
                }
            }
        }
        return null;
    }

    final void executerRunnables()
    {
        final LinkedList<Runnable> aExecuter = runnables;
        runnables = null;
        if (aExecuter != null)
        {
            for (Runnable run : aExecuter)
            {
                run.run();
            }
        }
    }

  private static String decryptChars(char[] chars_p)
{
 int nb = chars_p.length;

 for (int i = 0; nb > i; i ++)
 {
   char c = chars_p[i];
   int mod = i % 5;
   chars_p[i] = (char) (c ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 96 : 75 : 27 : 118 : 37));
 }

 return new String(chars_p).intern();
}

private static char[] decryptString(final String string_p)
{
  char[] returnChars = string_p.toCharArray();
  if (returnChars.length == 1) {
    returnChars[0] ^= 0x60;
  }
  return returnChars;
}
}
