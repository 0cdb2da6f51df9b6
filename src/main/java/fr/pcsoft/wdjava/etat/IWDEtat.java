/*
 * Contract for a report object. It runs handlers for report elements by element id and handler
 * number, brackets printing with start and stop callbacks, and sets query parameters before
 * printing.
 */
package fr.pcsoft.wdjava.etat;

import fr.pcsoft.wdjava.core.DocumentCallback;
import fr.pcsoft.wdjava.core.ExecutionElement;
import fr.pcsoft.wdjava.core.GlobalVarHolder;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.Application;
import fr.pcsoft.wdjava.thread.ThreadListener;
import fr.pcsoft.wdjava.ui.champs.ContainerControl;

import java.io.IOException;
import java.io.InputStream;

public interface IWDEtat extends ThreadListener, ContainerControl, GlobalVarHolder, ExecutionElement, DocumentCallback, Application, EtatMarker {

	/**
	 * Element type codes. They are not contiguous (0, 1, 5, 6), so code should compare against
	 * these names rather than ranges.
	 */
	int TYPE_CHAMP = 1;
	int TYPE_BLOC = 5;
	int TYPE_ROOT = 6;
	int TYPE_DEFAUT = 0;

	/**
	 * pElementDId selects the element and pTraitement the handler number, and the result comes
	 * back as a WDObjet.
	 */
	WDObjet executerTraitement(long pElementDId, int pTraitement, WDObjet pParametre[], long pFlag);

	boolean isTraitementVide(long pId, int pTraitement);

	void onStartPrinting();

	void onStopPrinting();

	void release();

	IWDEtat getEtatByName(String pNomEtat);

	void setNom(String p_Nom);

	InputStream getExecWDE() throws IOException;

	boolean isPrinting();

	WDObjet print(WDObjet... p_optsParams);

	void setQueryParamWithConnection(int p_flags, String p_memberName, WDObjet... p_value);

	void setQueryParam(WDObjet... p_values);

	long getIdHFContext();
}
