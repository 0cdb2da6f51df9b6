/*
 * A planning field built on WDChampPlanningEtAgenda that adds resources, a resource style and a
 * hook for appointment reassignment. It maps the WLangage period constants 100 to 104 onto the
 * internal period codes of the base class, and maps them back. Resource, continuous-appointment
 * and range properties are routed through getPropAccesseur and setPropAccesseur. The setters for
 * the selected resource and for the range bounds only report an error. Objects created on demand
 * here (resource collection, reassignment callback, resource style) are freed and cleared in
 * release.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.api.WDAPIPlanning;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.allocation.WDObjetFactory;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.CompactDate;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

/**
 * <p>
 * La classe graphique WDChampPlanning représente le champ planning.<br>
 * <br>
 * Le comportement commun est introduit par la classe aînée {@link WDChampPlanningEtAgenda}.<br>
 * <br>
 * <blockquote>Pour plus d'informations concernant cette classe, reportez-vous aux classes de paquetage {@link fr.pcsoft.wdjava.api}.</blockquote><br>
 *
 */
@fr.pcsoft.wdjava.core.annotations.ClasseAPI(value=WDAPIPlanning.class)
public class WDChampPlanning
	extends WDChampPlanningEtAgenda
{
	/**
	 * WLangage period codes taken by setPeriodeAffichee and returned by getPeriodeAffichee. No
	 * constant uses 103.
	 */
	protected final static int PERIODE_JOUR    = 100;
	protected final static int PERIODE_SEMAINE = 101;
	protected final static int PERIODE_QUINZAINE = 102;
	protected final static int PERIODE_MOIS = 104;

	private WDObjet objetRessource = null;
	private WDCallback callbackReaffectation = null;
	private Style styleRessource = null;

	private static final String[] libelles = {
		/* 0 */ encoderChaine(decoderChaine("")),
		/* 1 */ encoderChaine(decoderChaine("")),
		/* 2 */ encoderChaine(decoderChaine("")),
		/* 3 */ encoderChaine(decoderChaine("")),
		/* 4 */ encoderChaine(decoderChaine(""))
	};

	/**
	 * A selected appointment wins, and its PROP_RESSOURCE is returned. Otherwise the selected
	 * slot's resourceIndex is looked up in the model and that group's text is returned. With no
	 * selection, or no group at that index, an empty string is returned, never null.
	 */
	public WDObjet getRessourceSelectionnee()
	{
		if (rendezVousSelectionne != null)
			return rendezVousSelectionne.getProp(EWDPropriete.PROP_RESSOURCE);

		ElementSelection selection = dimens.getSelectedSlot();
		if (selection != null)
		{
			CaptionItem ressource = model.getGroup(selection.resourceIndex);
			if (ressource!=null)
				return WDObjetFactory.createChaine(ressource.getText());
		}
		return WDObjetFactory.createChaine("");
	}

	@Override
	public void release()
	{
		// The base release runs first. Then each object created on demand is released and nulled,
		// so a second call does no more work.
		super.release();
		if (objetRessource != null)
		{
			objetRessource.release();
			objetRessource = null;
		}
		if (callbackReaffectation != null)
		{
			callbackReaffectation.reset();
			callbackReaffectation = null;
		}
		if (styleRessource != null)
		{
			styleRessource.reset();
			styleRessource = null;
		}
	}

	/**
	 * Once the window exists, API periods are translated to internal codes: day becomes 0, week 1,
	 * fortnight 3, month 5. Before the window exists the value passes through unchanged. Week
	 * accepts nombre 0 or 5 (both become 5) or 7. For example (101, 0) reaches the base as (1, 5),
	 * while (101, 6) reports an error and passes on (101, 6). Day and fortnight report an error
	 * for a non-zero nombre but still switch period. An unknown period reports an error and is
	 * passed on unchanged.
	 */
	@Override
	public final void setPeriodeAffichee(int periode, int nombre)
	{
		int nPeriodeApi=periode;
		if (isFenetreCree())
		{
			int indice=0;
			switch(periode)
			{
				case PERIODE_JOUR:
					nPeriodeApi=0;
					indice=3;
					if (nombre!=0)
						WDErreurManager.signaler(MessageFormatter.formater(libelles[indice],String.valueOf(nombre)));
					break;
				case PERIODE_SEMAINE:
					nPeriodeApi=1;
					switch(nombre)
					{
						case 5:
						case 0:
							nombre=5;
							break;
						case 7:
							break;
						default:
							WDErreurManager.signaler(MessageFormatter.formater(libelles[3], String.valueOf(nombre)));
							nPeriodeApi = periode;	
					}
					
					break;
				case PERIODE_QUINZAINE:
					nPeriodeApi=3;
					if (nombre!=0)
						WDErreurManager.signaler(MessageFormatter.formater(libelles[3], String.valueOf(nombre)));
					break;
					
				case PERIODE_MOIS:
					nPeriodeApi=5;
					break;
				default:
					WDErreurManager.signaler(MessageFormatter.formater(libelles[3],String.valueOf(periode)));
					// On laisse le val=periode.
			}
		}
		// Always reached, even after an error was reported above.
		super.setPeriodeAffichee(nPeriodeApi, nombre);
	}
	
	
	/**
	 * Complement 139 runs the reassignment hook and returns null. Every other code is handled by
	 * the base class.
	 */
	@Override
	protected WDObjet executerTraitement(int complement)
	{
		WDObjet methodeWD = null;
		switch(complement)
		{
			case 139:
				reaffectationRendezVous();
				break;
			default:
				methodeWD = super.executerTraitement(complement);
				break;
		}
		return methodeWD;
	}

	/**
	 * Does nothing here. executerTraitement calls it for complement 139, so a subclass overrides
	 * it to react to a reassignment.
	 */
	protected void reaffectationRendezVous()
	{
		// Par défaut, il ne se passe rien.
	}


	/**
	 * Built once per field and reused until release clears it.
	 */
	public WDObjet getRessource()
	{
		if (objetRessource == null)
			objetRessource = new RessourcePlanningCollection(this);
		return objetRessource;
	}

	/**
	 * Assignment is refused: an error naming the property is reported and the code is ignored.
	 */
	public void setRessourceSelectionnee(String code)
	{
		WDErreurManager.signaler(MessageFormatter.formater(libelles[0], EWDPropriete.PROP_RESSOURCESELECTIONNEE.toString()));
	}
	
	@Override
	public boolean isOrganizer()
	{
		return false;
	}
	

	/**
	 * The value is converted from the display unit to pixels and stored. The anchor-height flag is
	 * cleared before dimens recalculates.
	 */
	@Override
	public void setHauteurRessource(int nHauteur)
	{
		resourceHeight = DimensionUtils.toPixelsInt(nHauteur,getDisplayUnit());
		flags = flags & ~FLAG_ANCHOR_HEIGHT;
		dimens.updateResourceHeight();
	}

	/**
	 * Reports the height dimens currently holds, not the stored resourceHeight, converted to the
	 * field's display unit.
	 */
	@Override
	public WDEntier4 getHauteurRessource()
	{
		int l_i = dimens.getResourceHeight();
		l_i = (int) DimensionUtils.convertUnit(l_i, 1, getDisplayUnit());
		return new WDEntier4(l_i);
	}
	
	/**
	 * Day-label alignment is not supported by the planning: a trace is logged and 0 is returned.
	 */
	@Override
	public int getDayLabelHorizontalAlignment(){
		DebugAssertLog.trace(libelles[1]);
		return 0;
	}
	@Override
	public int getDayLabelVerticalAlignment(){
		DebugAssertLog.trace(libelles[1]);
		return 0;
	}

	/**
	 * A refresh is scheduled only when the value actually changes.
	 */
	public void setRendezVousContinu(boolean bContinu)
	{
		if (bContinu != continuousAppointment)
		{
			continuousAppointment = bContinu;
			dimens.scheduleRefresh(); // Rafraîchissement de la zone d'affichage
		}
	}

	public WDObjet getRendezVousContinu()
	{
		return new WDBooleen(continuousAppointment);
	}

	/**
	 * The total range starts at dimens' first date combined with its start time. The visible-range
	 * getters below return exactly the total-range values.
	 */
	public WDObjet getDebutEtendueTotale()
	{
		return toDateHeure(dimens.getFirstDate(),dimens.getStartTime());
	}

	public WDObjet getFinEtendueTotale()
	{
		return toDateHeure(dimens.getLastDate(),dimens.getEndTime());
	}

	public WDObjet getDebutEtendueVisible()
	{
		return getDebutEtendueTotale();
	}

	public WDObjet getFinEtendueVisible()
	{
		return getFinEtendueTotale();
	}

	/**
	 * Every range setter only reports an error naming its property and leaves the range unchanged.
	 */
	public void setDebutEtendueVisible(final WDObjet pWDObjetValeur)
	{
		WDErreurManager.signaler(MessageFormatter.formater(libelles[0], EWDPropriete.PROP_DEBUTETENDUEVISIBLE.getNom()));
	}
	public void setFinEtendueVisible(final WDObjet pWDObjetValeur)
	{
		WDErreurManager.signaler(MessageFormatter.formater(libelles[0], EWDPropriete.PROP_FINETENDUEVISIBLE.getNom()));
	}

	public void setDebutEtendueTotale(final WDObjet pWDObjetValeur)
	{
		WDErreurManager.signaler(MessageFormatter.formater(libelles[0], EWDPropriete.PROP_DEBUTETENDUETOTALE.getNom()));
	}

	public void setFinEtendueTotale(final WDObjet pWDObjetValeur)
	{
		WDErreurManager.signaler(MessageFormatter.formater(libelles[0], EWDPropriete.PROP_FINETENDUETOTALE.getNom()));
	}
	
	/**
	 * Planning-specific properties are answered here. Any other property falls through to the base
	 * class.
	 */
	@Override
	protected WDObjet getPropAccesseur(EWDPropriete propriete) {
		switch (propriete) {
		case PROP_RESSOURCE: return getRessource();
		case PROP_RESSOURCESELECTIONNEE: return getRessourceSelectionnee();
		case PROP_RENDEZVOUSCONTINU: return getRendezVousContinu();
		case PROP_DEBUTETENDUETOTALE: return getDebutEtendueTotale();
		case PROP_FINETENDUETOTALE: return getFinEtendueTotale();
		case PROP_DEBUTETENDUEVISIBLE: return getDebutEtendueVisible();
		case PROP_FINETENDUEVISIBLE: return getFinEtendueVisible();
		default: return super.getPropAccesseur(propriete);
		}
	}

	/**
	 * Each handled property returns true once its setter has run, including setters that only
	 * report an error.
	 */
	@Override
	protected boolean setPropAccesseur(EWDPropriete propriete, WDObjet valeur) {
		switch (propriete) {
		case PROP_RESSOURCESELECTIONNEE: setRessourceSelectionnee(valeur.getString()); return true;
		case PROP_RENDEZVOUSCONTINU: setRendezVousContinu(valeur.getBoolean()); return true;
		case PROP_DEBUTETENDUETOTALE: setDebutEtendueTotale(valeur); return true;
		case PROP_FINETENDUETOTALE: setFinEtendueTotale(valeur); return true;
		case PROP_DEBUTETENDUEVISIBLE: setDebutEtendueVisible(valeur); return true;
		case PROP_FINETENDUEVISIBLE: setFinEtendueVisible(valeur); return true;
		default: return super.setPropAccesseur(propriete, valeur);
		}
	}

	/**
	 * Design-time periods are normalised before reaching the base class. Code 2 becomes week (1)
	 * with 7 days, and code 1 stays week with 5 days, whatever nParametre was. For example (2, 0)
	 * becomes (1, 7). Other codes pass unchanged.
	 */
	@Override
	protected void setPeriodeInitiale(final int nPeriode, int nParametre,
			final boolean bEtendue, final double dHeureMinimale)
	{	
		int l_n_Periode = nPeriode;
		int l_n_Parametre = nParametre;
		switch (l_n_Periode)
		{
			case 2:
				l_n_Periode = 1;
				l_n_Parametre = 7;
				break;
			case 1:
				l_n_Parametre = 5;
				break;
			default:
		}
		super.setPeriodeInitiale(l_n_Periode, l_n_Parametre, bEtendue, dHeureMinimale);
	}
	
	/**
	 * Hours are hidden once displayGranularity is 720 or more, even when the base class would show
	 * them.
	 */
	@Override
	public boolean isShowHours(){
		return super.isShowHours() && !(displayGranularity >= 720);
	}

	/**
	 * Enregistre le PCODE de réaffectation d'un rendez-vous.<br>
	 * <br>
 	 * @param pNomPCODE le nom de la procédure WLangage à appeler.
	 */
	protected final void setCallbackPCodeReaffectationRendezVous(final String pNomPCODE)
	{
		// The callback is looked up only on the first call. Every call, including later ones, adds
		// it again to the current context's callback registry.
		if (callbackReaffectation == null)
			callbackReaffectation = WDCallback.lookupCallback(pNomPCODE, -1);

		WDAppelContexte.getContexte().getCallbackRegistry().add(callbackReaffectation);
	}

	@Override
	public final Style getStyleRessource()
	{
		return styleRessource;
	}
	
	/**
	 * During a layout change, only the font (property 4) of the existing style is replaced and the
	 * field repainted, so styleRessource must already exist at that point. Otherwise a new
	 * PlanningStyle is created. Note that it receives the text colour before the background
	 * colour.
	 */
	protected final void setStyleRessources(final Border pBordures, final int nCouleurFond, final int nCouleurTexte, final FontDescriptor pPolice, final int nJustification)
	{
		if (isChangementAgencementEnCours())
		{
			styleRessource.setProperty(4,pPolice);
			repeindreChamp();
		}
		else
		{
			styleRessource = new PlanningStyle(this,getBorderFromGen(pBordures),pPolice,getColorFromGen(nCouleurTexte) , getColorFromGen(nCouleurFond), nJustification ,1);
		}
	}

	/**
	 * Reverse of setPeriodeAffichee's mapping: internal 1, 3 and 5 give 101, 102 and 104. Any
	 * other code, including 0, gives 100.
	 */
	public final int getPeriodeAffichee()
	{
		int l_d = 100;
		switch (getPeriodType())
		{
			case 1:
				l_d = PERIODE_SEMAINE;
				break;
			case 3:
				l_d = PERIODE_QUINZAINE;
				break;
			case 5:
				l_d = PERIODE_MOIS;
				break;
			default:
				break;
		}
		return l_d;
	}

	/**
	 * Month-view day styles do not apply to the planning: a trace is logged and null is returned.
	 */
	@Override
	public Style getStyleJourAgendaAuMois(CompactDate avecDate, int nbApptTotal, int nbApptVisible){
		DebugAssertLog.trace(libelles[2]);
		return null;
	}
	@Override
	public String getNomType()
	{
		return MessageFormatter.getMessage(libelles[4], new String[0]);
	}

	/**
	 * XORs each character in place with one of five keys picked by index modulo 5, then interns
	 * the result.
	 */
	private static String encoderChaine(char format[]) {
		int len = format.length;
		for (int i = 0; i < len; i++) {
			char car = format[i];
			car = (char) (car ^ (i % 5 == 0 ? 79 : i % 5 == 1 ? 73 : i % 5 == 2 ? 104 : i % 5 == 3 ? 21 : 80));
			format[i] = car;
		}
		return new String(format).intern();
	}

	/**
	 * Only a one-character input is changed, by XOR with 0x50.
	 */
	private static char[] decoderChaine(String s) {
		char[] tmp = s.toCharArray();
		if (tmp.length == 1)
			tmp[0] = (char) (tmp[0] ^ 0x50);
		return tmp;
	}

}
