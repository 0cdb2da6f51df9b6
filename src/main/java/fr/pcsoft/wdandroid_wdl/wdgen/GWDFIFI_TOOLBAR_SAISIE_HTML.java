/*
 * Internal window with no controls. initialiserObjet names it, gives it the system context menu,
 * leaves its note blank and passes -1 for the minimum and maximum sizes. It calls
 * terminerInitialisation last, after the empty listener hook. Creating controls does nothing, and
 * declarerGlobale forwards the parameters to the superclass.
 */
package fr.pcsoft.wdandroid_wdl.wdgen;

/**
 * <p>Classe java représentant la fenêtre interne FI_TOOLBAR_SAISIE_HTML (sans champ).
 */
public class GWDFIFI_TOOLBAR_SAISIE_HTML extends fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne {
    @Override
    public fr.pcsoft.wdjava.core.application.WDProjet getProjet() {
        return GWDPWDAndroid_WDL.getInstance();
    }

    @Override
    public boolean isUniteAffichageLogique() {
        return false;
    }

    @Override
    public void initialiserObjet() {
        super.initialiserObjet();
        super.setNom("FI_TOOLBAR_SAISIE_HTML"); //$NON-NLS-1$
        super.setMenuContextuelSysteme();
        super.setNote("", ""); //$NON-NLS-1$ //$NON-NLS-2$
        super.setTailleMin(-1, -1);
        super.setTailleMax(-1, -1);
        activerEcoute();
        // Fin d'initialisation des champs de la fenêtre/état
        super.terminerInitialisation();
    }

    @Override
    protected void creerChamps() {
    }

    @Override
    public void activerEcoute() {
    }

    @Override
    public void declarerGlobale(fr.pcsoft.wdjava.core.WDObjet[] p_param_globale) {
        super.declarerGlobale(p_param_globale, 0, 0);
    }

    @Override
    public fr.pcsoft.wdjava.core.application.IWDEnsembleElement getEnsemble() {
        return GWDPWDAndroid_WDL.getInstance();
    }

    @Override
    public int getModeContexteHF() {
        return 1;
    }
}
