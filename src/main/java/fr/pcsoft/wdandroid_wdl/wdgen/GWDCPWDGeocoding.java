/*
 * Registers the WDGeocoding procedure collection of the component project through one instance
 * built eagerly at class load. init and term each wrap a begin/end pair of the declaration or
 * termination phase, always in that order. Both the ensemble and the project resolve to the
 * GWDPWDAndroid_WDL singleton.
 */
package fr.pcsoft.wdandroid_wdl.wdgen;

import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDCollProcAndroid;
import fr.pcsoft.wdjava.core.application.WDProjet;

/**
 * Collection de procédures WDGeocoding de la bibliothèque (déclarée par GWDPWDAndroid_WDL).
 */
public class GWDCPWDGeocoding extends WDCollProcAndroid
{
    private static final GWDCPWDGeocoding ms_instance = new GWDCPWDGeocoding();

    @Override
    protected String getNomCollection() { return "WDGeocoding"; }

    public static final GWDCPWDGeocoding getInstance() { return ms_instance; }

    public static void init()
    {
        ms_instance.initDeclarationCollection();
        finDeclarationCollection();
    }

    public static void term()
    {
        ms_instance.initTerminaisonCollection();
        finTerminaisonCollection();
    }

    @Override
    public IWDEnsembleElement getEnsemble()
    {
        return GWDPWDAndroid_WDL.getInstance();
    }

    @Override
    public WDProjet getProjet()
    {
        return GWDPWDAndroid_WDL.getInstance();
    }
}
