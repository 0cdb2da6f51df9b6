package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.exception.FocusError;
import fr.pcsoft.wdjava.core.erreur.NonFatalErrorListener;
import fr.pcsoft.wdjava.core.erreur.WDErreurNonFatale;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.ui.dialogue.DialogProvider;

/**
* Classe spécialisé dans le traitement de l'erreur non-fatale de son choix
* associé a l'exécutable
*
*/
class FatalErrorHandler
    implements NonFatalErrorListener
{
    /** Gestionnaire de contexte */
    final WDContexte contexte;
    /** Type de traitement de l'erreur non fatale */
    final int        treatmentId;
    /** Paramètre associé au traitement */
    final Object     param;
    final ContexteBase pcode;
    /**
    * Constructor for FatalErrorHandler.
    *
    * @param context_p WDContexte
    * @param treatmentId_p int
    * @param param_p Object
    */
    FatalErrorHandler(final WDContexte context_p, final int treatmentId_p, final Object param_p, final ContexteBase pcode_p)
    {
        contexte = context_p;
        this.treatmentId = treatmentId_p;
        this.param = param_p;
        pcode = pcode_p;
    }

  /**
   * Routine de traitement d'une erreur non-fatale selon le type de traitement configuré.
   *
   * @param error_p WDErreurNonFatale
   */
  @Override
  public void handle(final WDErreurNonFatale error_p)
  {
    switch (treatmentId)
    {
      case 0:
        throw error_p;

      case 1:
      {
        // Dans le cas d'une erreur non-fatale traitée via une callback.
        final WDCallback callback = WDCallback.lookupCallback(param.toString(), 0);
        if (callback != null)
        {
          final WDObjet resultCall = callback.execute(1, new WDObjet[] {});
          if (resultCall != null && ! (resultCall instanceof WDVoid))
          {
            switch (resultCall.getInt())
            {
              case -2147483645:
                throw new FocusError(null);

              case -2147483644: // Arrêter l'application
                AppManager.getInstance().terminate(false);
                break;

              default:
                break;
            }
          }
        }
        break;
      }
      case 2:
      {
        // Montrer le message d'erreur et arreter l'application
        try
        {
          DialogProvider.getInstance().logMessage(error_p.getMessage(), 4);
        }
        catch (final Exception e)
        {
          DialogProvider.getInstance().show(1, error_p.getMessage(), new String[] {}, 0);
        }
        AppManager.getInstance().terminate(false);
        break;
      }
      case 3:
      case 4:
      {
        // Montrer le message d'erreur et ré-essayer
        try
        {
          DialogProvider.getInstance().logMessage(error_p.getMessage(), 2);
        }
        catch (final Exception e)
        {
          DialogProvider.getInstance().show(1, error_p.getMessage(), new String[] {}, 0);
        }
        throw new FocusError(null);
      }
      case 5:
      {
        if (param == null || param instanceof WDObjet)
        {
          if (param == null)
          {
            error_p.setObjet(new WDVoid(pcode.label));
          }
          else
          {
            error_p.setObjet((WDObjet) param);
          }
          throw error_p;
        }
        break;
      }
      case 6:
      {
        // Montrer le message d'erreur puis propager l'erreur
        if (param == null || param instanceof WDObjet)
        {
          if (param == null)
          {
            error_p.setObjet(new WDVoid(pcode.label));
          }
          else
          {
            error_p.setObjet((WDObjet) param);
          }
          try
          {
            DialogProvider.getInstance().logMessage(error_p.getMessage(), 1);
          }
          catch (final Exception e)
          {
            DialogProvider.getInstance().show(1, error_p.getMessage(), new String[] {}, 0);
          }
          throw error_p;
        }
        break;
      }
      default:
        break;
    }
  }

  /**
   * Retourne le type de traitement de l'erreur non fatale
   *
   * @return int
   */
  @Override
  public int getTreatmentId()
  {
    return treatmentId;
  }
}
