/*
 * Base of the planning and agenda controls. It holds the appointment and resource model, the
 * display and editing options packed into one bit field, the styles used to paint each kind of
 * cell, and the period being shown, while a Dimens view does the drawing and reports user actions
 * back. Those actions arrive through the SchedulerListener methods, which update the selection or
 * the model and fire numbered events through appelPCode; executerTraitement routes those numbers
 * to overridable hooks. Period navigation keeps premierJourAffiche as an anchor date, aligns it to
 * the start of its week or month, and hands it to the view. After release the model and view are
 * gone, so the control must not be used again.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.agenda.WDICalendar;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.WDObjetFactory;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.core.utils.CompactDate;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.TimeOfDay;
import fr.pcsoft.wdjava.rdv.RappelException;
import fr.pcsoft.wdjava.rdv.WDRendezVous;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.cadre.AbstractCadre;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.champs.ChampBase2;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.style.FrameStyle;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.util.Calendar;
import java.util.LinkedList;

/**
 * Contrôle d'affichage de données sous la forme d'un planning ou d'un agenda
 */
public abstract class WDChampPlanningEtAgenda extends ChampBase2 implements SchedulerListener {

	// types de période affichée
	public static final int PERIOD_DAY=0;
	/**
	 * The values are not consecutive (0, 1, 3, 5). The three period-start methods switch on week,
	 * month and days, and treat any other value as a single day.
	 */
	public static final int PERIOD_WEEK=1;
	public static final int PERIOD_MONTH=3;
	public static final int PERIOD_DAYS=5;

	// types pour getPosition
	public static final int POSITION_CURRENT_DATE=0;
	/**
	 * getPosition switches on the literals 2 and 5, which match these constants; every other
	 * value, POSITION_CURRENT_DATE included, returns the selected date.
	 */
	public static final int POSITION_PERIOD_START=2;
	public static final int POSITION_MONTH_START=5;

	// types pour getInfoXY
	public static final int INFO_XY_ITEM_COLOR=1;
	public static final int INFO_XY_CELL_TEXT=2;
	public static final int INFO_XY_ITEM_TEXT=3;
	/**
	 * This is a bit flag, not a type. getInfoXY tests and strips it with its own 65536 mask before
	 * switching on types 1 to 3, so it combines with any of them, e.g. 65536|2 asks for the cell
	 * text at screen coordinates.
	 */
	public static final int INFO_XY_SCREEN_COORDINATES=65536;

	public static final int DAY_LABEL_ALIGN_START=0;
	/**
	 * DAY_LABEL_ALIGN_END and DAY_LABEL_ALIGN_BOTTOM share the value 2, so a returned value alone
	 * cannot tell them apart.
	 */
	public static final int DAY_LABEL_ALIGN_END=2;
	public static final int DAY_LABEL_ALIGN_BOTTOM=2;

	// options d'affichage
	private static final int FLAG_RESOURCE_WIDTH=1;
	/**
	 * Each flag is a distinct bit of the flags field: 1, 2, 4 and 8, then FLAG_MONTHS_HEADER
	 * shifted by 1 to 9 gives FLAG_SHOW_HOURS 16, FLAG_MOVE 32, FLAG_REASSIGN 64, FLAG_OVERLAP
	 * 128, FLAG_EDITION 256, FLAG_PERIOD_SELECTION 512, FLAG_VISIBLE_HOURS 1024, FLAG_CUSTOM_2048
	 * 2048 and FLAG_MONTH_FIRST_DATE 4096. A new flag must use an unused shift so that no two
	 * options share a bit.
	 */
	protected static final int FLAG_ANCHOR_HEIGHT=2;
	private static final int FLAG_WEEK_NUMBERS=4;
	private static final int FLAG_MONTHS_HEADER=8;
	protected static final int FLAG_MONTH_FIRST_DATE=FLAG_MONTHS_HEADER<<9;
	private static final int FLAG_SHOW_HOURS=FLAG_MONTHS_HEADER<<1;

	// options d'édition des rendez-vous
	private static final int FLAG_MOVE=FLAG_MONTHS_HEADER<<2;
	private static final int FLAG_REASSIGN=FLAG_MONTHS_HEADER<<3;
	private static final int FLAG_OVERLAP=FLAG_MONTHS_HEADER<<4;
	private static final int FLAG_EDITION=FLAG_MONTHS_HEADER<<5;
	private static final int FLAG_PERIOD_SELECTION=FLAG_MONTHS_HEADER<<6;

	// flags divers
	protected static final int FLAG_VISIBLE_HOURS =FLAG_MONTHS_HEADER<<7;
	protected static final int FLAG_CUSTOM_2048=FLAG_MONTHS_HEADER<<8;

	/**
	 * Resource column width and row height, in pixels. setTailleRessources converts design units
	 * with DimensionUtils, while setHauteurRessource stores its argument unconverted.
	 */
	private int resourceHeaderWidth= 0;
	protected int resourceHeight=0;

	/**
	 * Slot height from setPeriodeInitiale, converted to pixels but kept as a double.
	 * initialPeriodSet records whether that initial period was forced.
	 */
	private double initialPeriodValue=0;
	private boolean initialPeriodSet =false;
	/**
	 * By default the control shows 3 consecutive days from the anchor date; changePeriod and
	 * setNbJourAffiche replace both values.
	 */
	protected int periodType=PERIOD_DAYS;
	/**
	 * Weekday number, kept within 1..7 by setNum1erJourDeLaSemaine. The period methods subtract it
	 * from CompactDate.getWeekday, so both must use the same numbering.
	 */
	protected int firstDayWeek=1;
	/**
	 * Masks for week numbers, the month header, day titles and hour titles. A null monthMask means
	 * there is no separate month header.
	 */
	private String weekNumberMask=null;
	private String monthMask =null;
	private String dayMask =null;
	private String hourMask=null;
	protected int displayedDaysCount=3;
	/**
	 * Header row height in pixels. Zero or less makes getHeadersHeight fall back to
	 * Dimens.baseSize.
	 */
	private int headersHeight =0;

	/**
	 * Minutes per grid step, for placing appointments and for sizing them. Setters pass both
	 * values through computeGranularity before storing them; only these initial values skip it.
	 */
	protected int displayGranularity=60;
	private int durationGranularity=60;
	/**
	 * Set from the overflow permission in setParamAffichageRDV and read through
	 * isContinuousAppointment.
	 */
	protected boolean continuousAppointment=false;

	/**
	 * Paint styles, one per kind of cell or header. Each is created by its setter, then reset and
	 * nulled by release. The day-background lookups dereference styleHoraireOuvrable,
	 * styleHoraireNonOuvrable and the per-day styles, so those setters must run before painting.
	 */
	protected Style styleDefaut=null;
	private Style styleEnteteJourSemaine=null;
	protected Style styleSamedi=null;
	protected Style styleDimanche =null;
	protected Style styleJourFerie=null;
	protected Style styleAujourdhui=null;
	protected Style styleHoraireOuvrable=null;
	protected Style styleHoraireNonOuvrable=null;
	protected Style styleHoraireSelectionne=null;
	protected Style styleRendezVous=null;
	protected Style styleRendezVousSelectionne=null;
	private Style styleEnteteMois=null;
	private Style styleEnteteNumSemaine=null;
	private Style stylePlageHoraire=null;

	/**
	 * Resolved colours from setStyleRendezVous. The caller's array is kept by reference and
	 * returned as is by getAppointmentColors.
	 */
	private int[] appointmentColors=null;
	
	/**
	 * Internal window loaded by setFenetreInterneRDV and released by release.
	 */
	private WDFenetreInterne fenetreInterneRDV=null;
	/**
	 * The single selected appointment, compared by reference in isSelected; null when nothing is
	 * selected.
	 */
	protected WDRendezVous rendezVousSelectionne=null;

	private WDCallback creationCallback=null;
	private WDCallback selectionCallback=null;
	private WDCallback deplacementCallback=null;

	/**
	 * Anchor date for navigation, which changePeriod aligns to the period start. onPeriodChanged
	 * clears it, so the next period change starts from the view's selected date instead.
	 */
	private CompactDate premierJourAffiche =null;

	/**
	 * Options d'affichage et d'édition (constantes FLAG_*)
	 */
	protected int flags =0;

	/**
	 * Holds appointments and resources; the control forwards its add, remove and search calls
	 * here.
	 */
	protected AgendaModel model=new AgendaModel();
	
	/**
	 * Built in the field initializer, which runs after the superclass constructor and before the
	 * constructor body, so any code run by the superclass constructor sees it as null. It receives
	 * the current activity and serves as both the main view and the container view.
	 */
	protected Dimens dimens=new Dimens(ActivityProvider.getCurrentActivity(),this);

	/**
	 * The container view is the same Dimens view as the main one.
	 */
	@Override
	public final View getCompConteneur() {
		return getCompPrincipal();
	}

	/**
	 * Définition du style par défaut du dimanche
	 */
	protected void setStyleDimanche(int p_rgbFond, int p_rgbTexte, FontDescriptor p_fontTexte) {
		// During a layout change only the font (property 4) of the existing style is replaced and
		// the control repainted, so the style must already exist from an earlier call. Otherwise a
		// new style is built, with a colour of -1 becoming Style.UNSET through getColorFromGen.
		if (isChangementAgencementEnCours()) {
			styleDimanche.setProperty(4,p_fontTexte);
			repeindreChamp();
		} else
			styleDimanche =new PlanningFooterStyle(this,p_fontTexte,getColorFromGen(p_rgbTexte),getColorFromGen(p_rgbFond));
	}

	protected void setStyleEnteteMois(Border p_cadre,int p_rgbFond,int p_rgbTexte,FontDescriptor p_fontTexte,int p_nTypeDegrade) {
		// Same layout-change rule as setStyleDimanche. The frame first goes through
		// getBorderFromGen, so a frame without a top colour borrows the default frame.
		if (isChangementAgencementEnCours()) {
			styleEnteteMois.setProperty(4,p_fontTexte);
			repeindreChamp();
		} else
			styleEnteteMois=new AgendaMonthStyle(this,getBorderFromGen(p_cadre),p_fontTexte,getColorFromGen(p_rgbTexte),getColorFromGen(p_rgbFond),p_nTypeDegrade,1);
	} 

	@Override
	public void release() {
		// The superclass is released first. Each owned object is then reset or released and
		// nulled, so a second call finds only nulls. Afterwards dimens and model are null, and any
		// method using them fails.
		super.release();
		if( dimens != null ) {
			dimens.release();
			dimens =null;
		}
		if( model != null ) {
			model.reset();
			model=null;
		}
		if( styleDefaut!=null ) {
			styleDefaut.reset();
			styleDefaut = null;
		}
		if( styleEnteteJourSemaine!=null ) {
			styleEnteteJourSemaine.reset();
			styleEnteteJourSemaine = null;
		}
		if( styleSamedi!=null ) {
			styleSamedi.reset();
			styleSamedi = null;
		}
		if( styleDimanche !=null ) {
			styleDimanche.reset();
			styleDimanche = null;
		}
		if( styleAujourdhui!=null ) {
			styleAujourdhui.reset();
			styleAujourdhui = null;
		}
		if( styleJourFerie!=null ) {
			styleJourFerie.reset();
			styleJourFerie = null;
		}
		if( styleHoraireOuvrable!=null ) {
			styleHoraireOuvrable.reset();
			styleHoraireOuvrable = null;
		}
		if( styleHoraireNonOuvrable!=null ) {
			styleHoraireNonOuvrable.reset();
			styleHoraireNonOuvrable = null;
		}
		if( styleRendezVous!=null ) {
			styleRendezVous.reset();
			styleRendezVous = null;
		}
		if( styleRendezVousSelectionne!=null ) {
			styleRendezVousSelectionne.reset();
			styleRendezVousSelectionne = null;
		}
		if( styleHoraireSelectionne !=null ) {
			styleHoraireSelectionne.reset();
			styleHoraireSelectionne = null;
		}
		if( styleEnteteMois!=null ) {
			styleEnteteMois.reset();
			styleEnteteMois = null;
		}
		if( styleEnteteNumSemaine!=null ) {
			styleEnteteNumSemaine.reset();
			styleEnteteNumSemaine = null;
		}
		if( stylePlageHoraire!=null ) {
			stylePlageHoraire.reset();
			stylePlageHoraire = null;
		}
		weekNumberMask=null;
		dayMask =null;
		hourMask =null;
		if( fenetreInterneRDV!=null ) {
			fenetreInterneRDV.release();
			fenetreInterneRDV = null;
		}
		rendezVousSelectionne=null;
		if( creationCallback!=null ) {
			creationCallback.reset();
			creationCallback = null;
		}
		if( selectionCallback!=null ) {
			selectionCallback.reset();
			selectionCallback = null;
		}
		if( deplacementCallback!=null ) {
			deplacementCallback.reset();
			deplacementCallback = null;
		}
		premierJourAffiche =null;
	}

	public WDObjet getDateFin() {
		// Returns a clone of the selected appointment's end, so the caller cannot alter the
		// appointment. With no appointment selected it builds a date-time from the selected slot's
		// offset date and time of day. With no slot either, it returns an empty string object.
		WDObjet wdo;
		if (rendezVousSelectionne!=null)
			wdo=rendezVousSelectionne.getDateFin().getClone();
		else {
			ElementSelection es=dimens.getSelectedSlot();
			wdo=(es!=null)? toDateHeure(es.getOffsetDate(),es.getTimeOfDay()): WDObjetFactory.createChaine("");
		}
		return wdo;
	}

	protected void setStyleDefaut(Border p_cadre,int p_rgbFond,int p_rgbTexte,FontImpl p_fontTexte) {
		// Unlike the other setters, a colour of -1 becomes null here rather than Style.UNSET, and
		// a null font falls back to FontImpl.getDefault().
		if (isChangementAgencementEnCours()) {
			styleDefaut.setProperty(4,p_fontTexte);
			repeindreChamp();
		}
		else {
			ApplicationContext textColor=(p_rgbTexte!=-1)?ColorUtils2.toColorObject(p_rgbTexte):null;
			ApplicationContext bgColor=(p_rgbFond!=-1)?ColorUtils2.toColorObject(p_rgbFond):null;
			styleDefaut=new FrameStyle(p_cadre,(p_fontTexte==null)?FontImpl.getDefault():p_fontTexte,textColor,bgColor);
		}
	} 

	protected void setStyleLibelle(int p_rgbTexte,FontImpl p_fontTexte,int p_nAlignement,int p_nForceOmbre,int p_rgbOmbre) {
		// The header view shows the label only when presenceLibelle is set; otherwise it is
		// hidden. The shadow is still applied to it whenever its strength is non-zero.
		boolean ombreActivee=p_nForceOmbre!=0;
		TextView headerView=dimens.getHeaderView();
		if (presenceLibelle) {
			p_fontTexte.applyToTextView(headerView);
			headerView.setTextColor(ColorUtils2.resolveColor(p_rgbTexte));
			ViewUtils.setHorizontalGravity(headerView,p_nAlignement);
		} else
			headerView.setVisibility(View.GONE);
		if (ombreActivee)
			ViewUtils.applyTextShadow(headerView,p_nForceOmbre,ColorUtils2.resolveColor(p_rgbOmbre));
	} 

	public final int getFirstDayWeek() {
		return firstDayWeek;
	}

    public ApplicationContext getCouleurFondHoraireNonOuvrableSelonJour(CompactDate p_jour) {
		// Only today overrides the non-working-hours background. If today's style resolves to a
		// transparent colour, the default is used instead, so any other day always gets
		// styleHoraireNonOuvrable's property 3, resolved with true.
		Style s=styleHoraireNonOuvrable;
		CompactDate aujourdhui=CompactDate.now();
		if (p_jour.equalsDate(aujourdhui)) {
			s=styleAujourdhui;
		}
		ApplicationContext rgb=null;
		if (s!=styleHoraireNonOuvrable) {
			// récupéré la couleur du style spécifique à la journée
			rgb=(ApplicationContext)s.resolveProperty(3,false);
			// Si le style lié à la journée n'a pas de couleur de fond enregistrée, on va récupérer
			// celle du style par défaut des plages horaires non ouvrables
			if (rgb.isTransparent())
				rgb=null;
		}
		return (rgb!=null)?rgb:(ApplicationContext)styleHoraireNonOuvrable.resolveProperty(3,true);
	}

    public final WDFenetreInterne getFenetreInterneRDV() {
		return fenetreInterneRDV;
	}

	public void setDeplacementRDV(boolean b) {
		if (b) flags|=FLAG_MOVE;
		else flags=flags&~FLAG_MOVE;
	}

	/**
	 * Dates are returned as CompactDate key strings, or as an empty string when the view has no
	 * first or selected date.
	 */
	public String getPosition(int p_nType) {
		/* Type :
		 * => 2 : récupérer la 1ère date visible dans la période affichée
		 * => 5 : récupérer le premier jour du mois de la date sélectionnée
		 * => autre : récupérer la date sélectionnée
		 */
		switch (p_nType) {
			case 2 : {
				// date de début de la période affichée
				CompactDate premiereDate=dimens.getFirstDate();
				return (premiereDate!=null)?premiereDate.toKeyString():"";
			} 
			case 5 : {
				CompactDate dateSelectionnee=dimens.getSelectedDate();
				if (dateSelectionnee!=null) {
					Calendar cal=DataConverter.getFrenchCalendar();
					// Subtracting (day of month - 1) days lands on the 1st, e.g. the 17th goes
					// back 16 days.
					dateSelectionnee.copyTo(cal);
					// revenir au premier jour du mois
					cal.add(Calendar.DAY_OF_MONTH,(cal.get(Calendar.DAY_OF_MONTH)-1)*(-1));
					return new CompactDate(cal).toKeyString();
				}
				return "";
			} 
			default : {
				CompactDate dateSelectionnee=dimens.getSelectedDate();
				return (dateSelectionnee!=null)?dateSelectionnee.toKeyString():"";
			}
		}
	}

	protected void setStyleSamedi(int p_rgbFond,int p_rgbTexte,FontDescriptor p_fontTexte) {
		if (isChangementAgencementEnCours()) {
			styleSamedi.setProperty(4,p_fontTexte);
			repeindreChamp();
		} else
			styleSamedi=new PlanningHeaderStyle(this,p_fontTexte,getColorFromGen(p_rgbTexte),getColorFromGen(p_rgbFond));
	} 

	public WDChampPlanningEtAgenda() {
		super();
		// Registers this control as the view's listener, so user actions reach the
		// SchedulerListener overrides below.
		dimens.setDataListener(this);
	}

	final double getInitialPeriodValue() {
		return initialPeriodValue;
	}
	
	protected void setStyleEnteteNumSemaine(Border p_cadre,int p_rgbFond,int p_rgbTexte,FontDescriptor p_fontTexte,int p_nTypeDegrade) {
		if (isChangementAgencementEnCours()) {
			styleEnteteNumSemaine.setProperty(4,p_fontTexte);
			repeindreChamp();
		} else
			styleEnteteNumSemaine=new AgendaWeekStyle(this,getBorderFromGen(p_cadre),p_fontTexte,getColorFromGen(p_rgbTexte),getColorFromGen(p_rgbFond),p_nTypeDegrade,1);
	} 

	public void setMasqueTitreDate(String p_masque) {
		// An empty mask is replaced by DEFAULT_DAY_MASK. With the separator, e.g. "MMMM|dd", the
		// month header is enabled with monthMask "MMMM" and dayMask "dd". A mask ending in the
		// separator keeps the earlier dayMask. The view is refreshed only once the window exists.
		p_masque=(StringUtils.isEmpty(p_masque))?DEFAULT_DAY_MASK:p_masque;
		int pos=p_masque.indexOf(124);
		if (pos>=0) {
			// Le masque contient un masque de mois et un masque de jour séparés par "|"
			flags|=FLAG_MONTHS_HEADER;
			monthMask =p_masque.substring(0,pos);
			if (pos<p_masque.length()-1) {
				dayMask =p_masque.substring(pos+1);
			}
			// selectValue swaps an empty day mask for STRINGS[3]; getMasqueTitreDate does the
			// reverse.
			dayMask =selectValue(dayMask, "", STRINGS[3]);
		} else {
			// le séparateur n'est pas trouvé => on a donc une propriété = le masque standard
			flags&=~FLAG_MONTHS_HEADER;
			monthMask =null;
			dayMask =p_masque;
		}
		if (isFenetreCree())
			dimens.refreshSelection();
	}

	public WDObjet getHeureOuvrableFin() {
		// Reads the effective end of the model's default slot as a compact time string.
		return new WDChaine(model.getDefaultSlot().getEffectiveEnd().toCompactString());
	}
	
	/**
	 * The day count is clamped to at least 1. The anchor is premierJourAffiche, or else the view's
	 * selected date; with neither, the type and count are stored but the view neither moves nor
	 * repaints. Example: a week period with first day 1 and an anchor on weekday 4 moves the view
	 * 3 days back.
	 */
	void changePeriod(int p_nType,int p_nbDate) {
		periodType=p_nType;
		displayedDaysCount=Math.max(1,p_nbDate);
		CompactDate d =(premierJourAffiche !=null)?premierJourAffiche: dimens.getSelectedDate();
		if (d !=null) {
			premierJourAffiche =d;
			d=getCurrentPeriodFirstDay(premierJourAffiche);
			dimens.setCurrentDate(d, true);
			repeindreChamp();
		}
	}

	public void setSaisieDirecteRDV(boolean b) {
		if (b) flags|=FLAG_EDITION;
		else flags=flags&~FLAG_EDITION;
	}

	public void setGranulariteDeplacement(int p_granularite) {
		// The view refreshes only when the normalised value differs from the stored one, e.g. 25
		// becomes 30, so setting 25 while 30 is stored does nothing.
		p_granularite=computeGranularity(p_granularite);
		if (displayGranularity!=p_granularite) {
			displayGranularity=p_granularite;
			dimens.refreshSelection();
		}
	}

	@Override
	public void onPeriodChanged() {
		// Clearing the anchor makes the next changePeriod start from the view's selected date.
		// Event 138 is the number that executerTraitement routes to changementPeriode.
		premierJourAffiche=null;
		// événement de changement de période
		appelPCode(138);
	}

	public void setMasqueTitreHeure(String p_formatHeure) {
		// An empty mask selects DEFAULT_HOUR_MASK. The argument must not be null, because equals
		// is called on it.
		hourMask=(p_formatHeure.equals(""))?DEFAULT_HOUR_MASK:p_formatHeure;
		if (isFenetreCree())
			dimens.refreshSelection();
	}

	public void setNum1erJourDeLaSemaine(int p_jour) {
		// Clamped to 1..7, e.g. 0 becomes 1 and 9 becomes 7. The view refreshes even when the
		// value is unchanged.
		p_jour=Math.max(1,Math.min(7,p_jour));
		firstDayWeek=p_jour;
		dimens.refreshSelection();
	}

	protected void setStyleAujourdhui(Border p_cadre,int p_rgbFond,int p_rgbTexte,FontDescriptor p_fontTexte) {
		if (isChangementAgencementEnCours()) {
			styleAujourdhui.setProperty(4,p_fontTexte);
			repeindreChamp();
		} else
			styleAujourdhui=new AgendaBorderStyle(this,getBorderFromGen(p_cadre),p_fontTexte,getColorFromGen(p_rgbTexte),getColorFromGen(p_rgbFond));
	} 

	final boolean isSelected(WDRendezVous p_rdv) {
		// Reference comparison: an equal but distinct appointment object does not count as
		// selected.
		return rendezVousSelectionne==p_rdv;
	}

	public void setNbJourAffiche(int p_N) {
		// Switches to the consecutive-days period. Unlike changePeriod, the count is stored
		// without a lower bound and the anchor is not realigned.
		periodType=PERIOD_DAYS;
		displayedDaysCount=p_N;
		dimens.refreshSelection();
	}

	public WDEntier4 getNum1erJourDeLaSemaine() {
		return new WDEntier4(firstDayWeek);
	}

	public final void deselectionnerRDV(int p_pos) throws RappelException {
		// A negative position clears whatever is selected. Otherwise the position must exist in
		// the model, or a RappelException is thrown, and that appointment is deselected only if it
		// is the current one. The control repaints only when a selection was actually removed.
		boolean selectionneTrouve=false;
		if (p_pos<0) {
			selectionneTrouve=rendezVousSelectionne!=null;
			rendezVousSelectionne=null;
		} else {
			WDRendezVous rdv=model.getRendezVous(p_pos);
			if (rdv==null) {
				// message d'erreur en l'absence de rendez-vous trouvé
				throw new RappelException( MessageFormatter.getFormattedString(STRINGS[1], String.valueOf(p_pos))+STRINGS[3]+
										   MessageFormatter.getFormattedString(STRINGS[2], "", String.valueOf(model.getRendezVousCount())) );
			}
			if (isSelected(rdv)) {
				rendezVousSelectionne=null;
				selectionneTrouve=true;
			}
		}
		if (selectionneTrouve)
			repeindreChamp();
	}

	protected final void setFenetreInterneRDV(final String p_fenetre) {
		// An empty name loads DEFAULT_FENETRE_NAME. A loaded window gets zero anchoring plus
		// automatic anchoring on both axes; if loading returns null, the field stays null.
		fenetreInterneRDV=WDFenetreInterne.load((StringUtils.isEmpty(p_fenetre))?DEFAULT_FENETRE_NAME:p_fenetre,getFenetreMere(),null);
		if (fenetreInterneRDV!=null) {
			fenetreInterneRDV.appliquerAncrage(0,0,0,0,0);
			fenetreInterneRDV.setAutoAnchoring(true,true);
		}
	}

	public final int ajouterRessource(String p_code,String p_libelle) throws RappelException {
		// The item's text is the duplicate key. A resource already found under it raises a
		// RappelException; otherwise the result of the model's addGroup is returned.
		CaptionItem item=new CaptionItem(p_code,p_libelle);
		if (model.findGroup(item.getText())!=null)
			throw new RappelException( MessageFormatter.getFormattedString(STRINGS[8],p_code) );
		return model.addGroup(item);
	}

	protected void setStyleHoraireNonOuvrable(int p_rgbFond,int p_rgbTexte,FontDescriptor p_fontTexte) {
		if (isChangementAgencementEnCours()) {
			styleHoraireNonOuvrable.setProperty(4,p_fontTexte);
			repeindreChamp();
		} else
			styleHoraireNonOuvrable=new PlanningStatusStyleAlt(this,p_fontTexte,getColorFromGen(p_rgbTexte),getColorFromGen(p_rgbFond));
	} 

	public void setSelectionPeriode(boolean b) {
		if (b) flags|=FLAG_PERIOD_SELECTION;
		else flags=flags&~FLAG_PERIOD_SELECTION;
	}

	public boolean isShowHours() {
		// Flag tests use > 0, which holds because no flag uses the sign bit.
		return (flags&FLAG_SHOW_HOURS)>0;
	}

	protected void setStyleRendezVous(Border p_cadre,int p_rgbTexte,FontDescriptor p_fontTexte,int p_ombrage,boolean p_prioritaire,int[] p_couleurDiscriminants) {
		if (isChangementAgencementEnCours()) {
			styleRendezVous.setProperty(4,p_fontTexte);
			repeindreChamp();
		} else {
			// The background is transparent, and property 11 receives the shading value.
			styleRendezVous=new AgendaCounterStyle(this,p_cadre,p_fontTexte,getColorFromGen(p_rgbTexte),ApplicationContext.transparent());
			styleRendezVous.setProperty(11,p_ombrage);
		}
		// Colours are resolved in place in the caller's array, which is then kept by reference.
		// This step runs in both branches, so a layout change can also replace the colours; a null
		// array keeps the previous ones.
		if (p_couleurDiscriminants!=null) {
			int i=0;
			for(int nTaille=p_couleurDiscriminants.length;i<nTaille;i++)
				p_couleurDiscriminants[i]=ColorUtils2.resolveColor(p_couleurDiscriminants[i]);
			appointmentColors=p_couleurDiscriminants;
		}
	} 

	@Override
	protected void appliquerCouleur(int p_nCouleur) {
		// The text colour (property 2) goes only to whichever of the default, time-range and
		// header styles exist; the day and appointment styles keep their own.
		ApplicationContext rgbTexte=ColorUtils2.toColorObject(p_nCouleur);
		if (styleDefaut!=null)
			styleDefaut.setProperty(2,rgbTexte);
		if (stylePlageHoraire!=null)
			stylePlageHoraire.setProperty(2,rgbTexte);
		if (styleEnteteJourSemaine!=null)
			styleEnteteJourSemaine.setProperty(2,rgbTexte);
		if (styleEnteteMois!=null)
			styleEnteteMois.setProperty(2,rgbTexte);
		if (styleEnteteNumSemaine!=null)
			styleEnteteNumSemaine.setProperty(2,rgbTexte);
		repeindreChamp();
	} 

	public final void supprimerRessource(String p_code) throws RappelException {
		// A false result from removeGroup becomes a RappelException naming the code and the
		// control.
		if (!model.removeGroup(p_code))
			throw new RappelException( MessageFormatter.getFormattedString(STRINGS[0],p_code,getName()) );
	}

	@Override
	public void onAppointmentSelected(WDRendezVous p_rdv) {
		// Event 130 fires only when the selection really changes, so tapping the already selected
		// appointment raises nothing.
		if (!isSelected(p_rdv)) {
			// événement de sélection d'un rendez-vous
			if (selectRendezVous(p_rdv))
				appelPCode(130,p_rdv);
		} 
	}

	@Override
	protected void appliquerCadreExterieur(Border p_cadre) {
		super.appliquerCadreExterieur(p_cadre);
		// A frame with a non-zero top colour pads the view on all four sides by its widest edge.
		if (p_cadre!=null && p_cadre.getTopColor()!=0) {
			int i=p_cadre.getMaxWidth();
			dimens.setPadding(i,i,i,i);
		} 
	}

	public final boolean isAnchorResourceHeight() {
		return (flags&FLAG_ANCHOR_HEIGHT)>0;
	}

	public final boolean isShowWeekNumbersHeader() {
		return (flags&FLAG_WEEK_NUMBERS)>0;
	}

	protected void setStyleJourFerie(int p_rgbFond,int p_rgbTexte,FontDescriptor p_fontTexte) {
		if (isChangementAgencementEnCours()) {
			styleJourFerie.setProperty(4,p_fontTexte);
			repeindreChamp();
		} else
			styleJourFerie=new PlanningStateStyle(this,p_fontTexte,getColorFromGen(p_rgbTexte),getColorFromGen(p_rgbFond));
	} 

	public WDObjet getDateDebut() {
		// Same order as getDateFin, but for the start it uses the slot's date and start fields.
		WDObjet wdo;
		if (rendezVousSelectionne!=null)
			wdo=rendezVousSelectionne.getDateDebut().getClone();
		else {
			ElementSelection es=dimens.getSelectedSlot();
			wdo=(es!=null)? toDateHeure(es.date,es.start): WDObjetFactory.createChaine("");
		}
		return wdo;
	}

	public final String getPlageHoraireVisible() {
		// Example: 08:30 and 18:00 give "0830\t1800", two-digit hour and minute pairs around a
		// tab.
		TimeOfDay debut= model.getDaySlotValue();
		TimeOfDay fin= model.getHeaderSlotValue();
		// retourner dans la chaîne les heures sous la forme de 4 chiffres, soit HHMM
		// La chaîne sera donc de 9 caractères
		return new StringBuilder(9).append(DataConverter.formatDouble(debut.getHour(),2))
								 .append(DataConverter.formatDouble(debut.getMinute(),2))
								 .append("\t")
								 .append(DataConverter.formatDouble(fin.getHour(),2))
								 .append(DataConverter.formatDouble(fin.getMinute(),2)).toString();
	}

	public ApplicationContext getCouleurFondHoraireOuvrableSelonJour(CompactDate p_jour) {
		// Precedence is today, then holiday, then Saturday, then Sunday. If the matching style's
		// background resolves as transparent, styleHoraireOuvrable is used instead, resolved with
		// true.
		Style s=styleHoraireOuvrable;
		CompactDate aujourdhui=CompactDate.now();
		if (p_jour.equalsDate(aujourdhui)) {
			s=styleAujourdhui;
		}
		else if (p_jour.isHoliday())
			s=styleJourFerie;
		else if (p_jour.isSaturday())
			s=styleSamedi;
		else if (p_jour.isSunday())
			s=styleDimanche;
		ApplicationContext rgb=null;
		if (s!=styleHoraireOuvrable) {
			// récupéré la couleur du style spécifique à la journée
			rgb=(ApplicationContext)s.resolveProperty(3,false);
			// Si le style lié à la journée n'a pas de couleur de fond enregistrée, on va récupérer
			// celle du style par défaut des plages horaires ouvrables
			if (rgb.isTransparent())
				rgb=null;
		}
		return (rgb!=null)?rgb:(ApplicationContext)styleHoraireOuvrable.resolveProperty(3,true);
	}

	@Override
	public void terminerInitialisation() {
		super.terminerInitialisation();
		// Anchors the view on today, aligned to its period start, then hides the header view when
		// no label was requested.
		premierJourAffiche =CompactDate.now();
		dimens.setCurrentDate(getCurrentPeriodFirstDay(premierJourAffiche),true);
		if (!presenceLibelle) {
			// masquer l'en-tête si pas de visibilité demandée
			View view=dimens.getHeaderView();
			if (view!=null)
				view.setVisibility(View.GONE);
		} 
	}

	public void fromICalendar(String p_libelle,byte[] p_data) throws RappelException {
		// A non-null label replaces the content of every parsed appointment. Appointments go
		// straight into the model through ajouterRendezVous, so no creation event 135 fires for
		// them.
		for(WDRendezVous rdv:WDICalendar.parseRendezVous(p_data)) {
			if (p_libelle!=null)
				rdv.setContent(p_libelle);
			ajouterRendezVous(rdv);
		}
	}

	@Override
	protected void appliquerCouleurFond(int p_nCouleurFond) {
		// The background colour (property 3) goes only to the default and working-hours styles;
		// the other day styles keep theirs.
		if (styleDefaut!=null)
			styleDefaut.setProperty(3,ColorUtils2.toColorObject(p_nCouleurFond));
		if (styleHoraireOuvrable!=null)
			styleHoraireOuvrable.setProperty(3,ColorUtils2.toColorObject(p_nCouleurFond));
		repeindreChamp();
	} 

	/**
	 * Week: moves back by (weekday - firstDayWeek), e.g. weekday 4 with first day 1 goes back 3
	 * days. Month: moves back to the 1st. Any other type returns the very object passed in, not a
	 * copy.
	 */
	protected CompactDate getCurrentPeriodFirstDay(CompactDate p_jour) {
		Calendar c=DataConverter.getFrenchCalendar();
		p_jour.copyTo(c);
		switch( periodType ) {
		case WDChampPlanningEtAgenda.PERIOD_WEEK : 
			c.add(Calendar.DAY_OF_YEAR,(-1)*( p_jour.getWeekday()-firstDayWeek));
			break;
		case WDChampPlanningEtAgenda.PERIOD_MONTH : 
			c.add(Calendar.DAY_OF_YEAR,(-1)*(c.get(Calendar.DAY_OF_MONTH)-1));
			break;
		default :
			return p_jour;
		}
		return new CompactDate(c);
	}

	public final Style getStyleRendezVousSelectionne() {
		return styleRendezVousSelectionne;
	}

	public final int getDisplayGranularity() {
		return displayGranularity;
	}

	protected void setStyleEnteteJourSemaine(Border p_cadre,int p_rgbFond,int p_rgbTexte,FontDescriptor p_fontTexte,int p_nTypeDegrade,int p_nHauteur) {
		// The header height is converted and stored before the branch, so it updates even during a
		// layout change.
		headersHeight=DimensionUtils.toPixelsInt(p_nHauteur,2);
		if (isChangementAgencementEnCours()) {
			styleEnteteJourSemaine.setProperty(4,p_fontTexte);
			repeindreChamp();
		} else
			styleEnteteJourSemaine=new AgendaCellStyle(this,getBorderFromGen(p_cadre),p_fontTexte,getColorFromGen(p_rgbTexte),getColorFromGen(p_rgbFond),p_nTypeDegrade,1);
	} 

	private final int computeGranularity(int p_granularite) {
		// Takes the absolute value. Values up to 60 round to a divisor of 60 by integer division:
		// 25 gives 60/(60/25)=60/2=30, 45 gives 60, and 7 gives 60/8=7. Values above 60 stay as
		// they are (60*g/60 is g) and are capped at 1440, the minutes in one day.
		p_granularite=Math.abs(p_granularite);
		if (p_granularite>60)
			p_granularite=60*p_granularite/60;
		else
			p_granularite=60/(60/p_granularite);
		if (p_granularite>24*60)
			p_granularite=24*60;
		return p_granularite;
	}

	public final Style getStyleDefaut() {
		return styleDefaut;
	}

	protected void setPeriodeInitiale(int p_nTypePeriode,int p_nNbPeriodeMini,boolean p_bForcerSaisie,double p_dHauteurCreneau) {
		// Stores the slot height in pixels and the forcing flag, then applies the period through
		// setPeriodeAffichee.
		initialPeriodValue=DimensionUtils.toPixelsInt((float)p_dHauteurCreneau,2);
		initialPeriodSet=p_bForcerSaisie;
		setPeriodeAffichee(p_nTypePeriode,p_nNbPeriodeMini);
	}

	public final String getMonthMask() {
		return monthMask;
	}

	protected CompactDate getNextPeriodFirstDay(CompactDate p_jour) {
		// Week: adds 7 - (weekday - firstDayWeek), e.g. weekday 4 with first day 1 adds 4 days.
		// Month adds one calendar month, keeping the day of month; days adds displayedDaysCount;
		// any other type adds one day. A new CompactDate is always returned.
		Calendar c=DataConverter.getFrenchCalendar();
		p_jour.copyTo(c);
		switch( periodType ) {
		case WDChampPlanningEtAgenda.PERIOD_WEEK : 
			c.add(Calendar.DAY_OF_YEAR,1*(7-( p_jour.getWeekday()-firstDayWeek  )));
			break;
		case WDChampPlanningEtAgenda.PERIOD_MONTH :
			c.add(Calendar.MONTH,1);
			break;
		case WDChampPlanningEtAgenda.PERIOD_DAYS :
			c.add(Calendar.DAY_OF_YEAR,displayedDaysCount);
			break;
		default :
			c.add(Calendar.DAY_OF_YEAR,1);
		}
		return new CompactDate(c);
	}

	public final AgendaModel getModel() {
		return model;
	}

	public final int[] getAppointmentColors() {
		return appointmentColors;
	}

	public final boolean isAppointmentReassignEnabled() {
		return (flags&FLAG_REASSIGN)>0;
	}

	protected final void setMasquesAffichage(String p_formatDate,String p_formatHeure,String p_formatNumSem,boolean p_nonUtilise,boolean p_moisAvant) {
		// A null hour or week-number mask leaves its flag as it was, since this method only sets
		// flags and never clears them. An empty week-number mask takes the resource text
		// STRINGS[6].
		setMasqueTitreDate(p_formatDate);
		if (p_formatHeure!=null) {
			flags|=FLAG_SHOW_HOURS;
			setMasqueTitreHeure(p_formatHeure);
		}
		if (p_formatNumSem!=null) {
			flags|=FLAG_WEEK_NUMBERS;
			weekNumberMask =(p_formatNumSem.equals("")) ? MessageFormatter.getResourceFormatted(STRINGS[6], new String[0]) : p_formatNumSem;
		}
		if (p_moisAvant)
			flags|=FLAG_MONTH_FIRST_DATE;
	}

	public final int getDurationGranularity() {
		return durationGranularity;
	}

	@Override
	public WDObjet get(WDObjet p_index) {
		// An appointment argument is looked up by its index in the model, and an absent one raises
		// an error. Any other argument goes to the superclass.
		WDObjet wdo=null;
		WDRendezVous rdv=p_index.checkType(WDRendezVous.class);
		if( rdv!=null ) {
			int pos=model.indexOfRendezVous(rdv);
			if( pos<0 ) {
				WDErreurManager.raiseError( MessageFormatter.getFormattedString(STRINGS[4], getName()));
			}
			wdo=model.getRendezVous(pos);
		}
		else {
			wdo=super.get(p_index);
		}
		return wdo;
	}

	/**
	 * Retourner le rendez-vous actuellement sélectionné
	 * @return peut être NULL si aucun rendez-vous n'est sélectionné
	 */
	public final WDRendezVous getRendezVousSelectionne() {
		return rendezVousSelectionne;
	}

	public final Style getStyleEnteteNumSemaine() {
		return styleEnteteNumSemaine;
	}

	protected final void setParamAffichageRDV(int p_nPrioritaire,int p_nGranuliteHoraire,int p_nGranuliteDuree,boolean p_bAutoriserDebordement) {
		// Both granularities are normalised by computeGranularity before being stored.
		displayGranularity=computeGranularity(p_nGranuliteHoraire);
		durationGranularity=computeGranularity(p_nGranuliteDuree);
		continuousAppointment=p_bAutoriserDebordement;
	}

	protected final void setTailleRessources(int p_nLargeur,int p_nHauteur,boolean p_bAncrerHauteur) {
		// A negative width leaves FLAG_RESOURCE_WIDTH unset. The height is converted whatever its
		// sign, and the anchor flag is only ever set here, never cleared.
		if (p_nLargeur>=0) {
			flags|=FLAG_RESOURCE_WIDTH;
			resourceHeaderWidth=DimensionUtils.toPixelsInt(p_nLargeur,2);
		}
		// appeler la conversion de la hauteur dans tous les cas
		resourceHeight=DimensionUtils.toPixelsInt(p_nHauteur,2);
		if (p_bAncrerHauteur)
			flags|=FLAG_ANCHOR_HEIGHT;
	}

	protected void setStyleHoraireSelectionne(int p_rgbFond,int p_rgbTexte,FontDescriptor p_fontTexte) {
		if (isChangementAgencementEnCours()) {
			styleHoraireSelectionne.setProperty(4,p_fontTexte);
			repeindreChamp();
		} else
			styleHoraireSelectionne=new PlanningBaseStyle(this,p_fontTexte,getColorFromGen(p_rgbTexte),getColorFromGen(p_rgbFond));
	} 

	public void setGranulariteDuree(int p_granulite) {
		p_granulite=computeGranularity(p_granulite);
		if (durationGranularity!=p_granulite) {
			durationGranularity=p_granulite;
			dimens.refreshSelection();
		}
	}

	public final void selectionnerRDV(int p_pos) throws RappelException {
		// Selects through selectRendezVous without firing event 130, unlike a user tap. A missing
		// position throws the same message as deselectionnerRDV.
		WDRendezVous rdv=model.getRendezVous(p_pos);
		if (rdv!=null) {
			selectRendezVous(rdv);
			return;
		}
		// message d'erreur en l'absence de rendez-vous trouvé
		throw new RappelException( MessageFormatter.getFormattedString(STRINGS[1], String.valueOf(p_pos))+STRINGS[3]+
								   MessageFormatter.getFormattedString(STRINGS[2], "", String.valueOf(model.getRendezVousCount())) );
	}

	protected CompactDate getPreviousPeriodFirstDay(CompactDate p_jour) {
		// Week: goes back the offset plus 7, e.g. weekday 4 with first day 1 goes back 10 days, to
		// the previous week's first day. Month goes back one month, days goes back
		// displayedDaysCount, and any other type goes back one day.
		Calendar c=DataConverter.getFrenchCalendar();
		p_jour.copyTo(c);
		switch( periodType ) {
		case WDChampPlanningEtAgenda.PERIOD_WEEK : 
			c.add(Calendar.DAY_OF_YEAR,(-1)*(( p_jour.getWeekday()-firstDayWeek   )+7));
			break;
		case WDChampPlanningEtAgenda.PERIOD_MONTH :
			c.add(Calendar.MONTH,-1);
			break;
		case WDChampPlanningEtAgenda.PERIOD_DAYS :
			c.add(Calendar.DAY_OF_YEAR,-displayedDaysCount);
			break;
		default :
			c.add(Calendar.DAY_OF_YEAR,-1);
		} 
		return new CompactDate(c);
	}

	public WDEntier4 getHauteurLigne() {
		// Row height and resource height are the same value.
		return getHauteurRessource();
	}

	public Style getStyleAjourdhui() {
		return styleAujourdhui;
	}
	
	@Override
	protected WDObjet executerTraitement(int p_proc) {
		// Routes event numbers to the overridable hooks. Number 139, fired by
		// onAppointmentReassigned, goes to the superclass like every other unlisted number.
		WDObjet retour=null;
		switch( p_proc ) {
			case 130 :
				// sélection d'un rendez-vous
				selectionRendezVous();
				break;
			case 131 :
				// déplacement d'un rendez-vous
				deplacementRendezVous();
				break;
			case 135 :
				// création d'un rendez-vous
				retour=creationRendezVous();
				break;
			case 138 :
				// changement de période
				changementPeriode();
				break;
			default :
				retour=super.executerTraitement(p_proc);
		}
		return retour;
	}

    public void clearAppointmentSelection() {
		// Clears the selection without repainting, unlike deselectionnerRDV.
		rendezVousSelectionne=null;
	}

	/**
	 * Définition du style par défaut des heures ouvrables
	 */
	protected void setStyleHoraireOuvrable(int p_rgbFond,int p_rgbTexte,FontDescriptor p_fontTexte) {
		if (isChangementAgencementEnCours()) {
			styleHoraireOuvrable.setProperty(4,p_fontTexte);
			repeindreChamp();
		} else
			styleHoraireOuvrable=new PlanningStatusStyle(this,p_fontTexte,getColorFromGen(p_rgbTexte),getColorFromGen(p_rgbFond));
	} 

	public final void supprimerRendezVous(int p_pos) throws RappelException {
		// -1 means the selected appointment. With none selected, or if it is not in the model, the
		// call returns without removing anything.
		if (p_pos==-1 ) {
			// -1 : rendez-vous sélectionné
			p_pos=(rendezVousSelectionne!=null)?model.indexOfRendezVous(rendezVousSelectionne):-1;
			if (p_pos<0)
				return;
		} 
		if( model.removeRendezVous(p_pos) ) {
			throw new RappelException( MessageFormatter.getFormattedString(STRINGS[1], String.valueOf(p_pos))+STRINGS[3]+
									   MessageFormatter.getFormattedString(STRINGS[2], "", String.valueOf(model.getRendezVousCount())) );
		}
	}

	protected void selectionRendezVous() {
		// empty method. for overriding
	};

	@Override
	public void setValeur(WDObjet p_newVal) {
		// ignoré car non utilisé ici
	}

	@Override
	public WDObjet getValeur() {
		// One-based position of the selected appointment, or 0 when none is selected, e.g. model
		// index 2 gives 3.
		WDObjet retour;
		WDRendezVous rdv;
		if( (rdv=rendezVousSelectionne)!=null )
			retour=new WDEntier4(DataConverter.toOneBased(model.indexOfRendezVous(rdv)));
		else
			retour=new WDEntier4(0);
		return retour;
	}

	protected Border getBorderFromGen(Border p_cadre) {
		// A null frame, or one with a top colour, is used as given. Otherwise the default style's
		// frame (property 1) is copied and recoloured with the given frame's colour; if the given
		// frame has a border, its gradient is copied too, when both frames are AbstractCadre.
		// Without a default frame, the given one is returned.
		if (p_cadre==null || p_cadre.getTopColor()!=0)
			return p_cadre;
		Style styleDefaut=getStyleDefaut();
		if (styleDefaut!=null) {
			Border cadreDefaut=(Border)styleDefaut.getProperty(1);
			if (cadreDefaut!=null) {
				Border cadre=cadreDefaut.copy();
				cadre.setSolidColor(p_cadre.getColor());
				if (p_cadre.hasBorder()) {
					// les 2 cadres doivent être de type dérivé de la classe "AbstractCadre"
					if( p_cadre instanceof AbstractCadre && cadre instanceof AbstractCadre ) {
						((AbstractCadre)cadre).setDegrade(((AbstractCadre)p_cadre).getDegrade());
					}
				}
				p_cadre=cadre;
			}
		} 
		return p_cadre;
	}

	public final void setPlageHoraireVisible(String p_dHeureDebut,String p_dHeureFin) {
		// Passes both time strings to the model unchanged.
		model.setHeaderSlot(p_dHeureDebut,p_dHeureFin);
	}

	public final boolean isPeriodSelectionEnabled() {
		return (flags&FLAG_PERIOD_SELECTION)>0;
	}

	public WDBooleen getSelectionPeriode() {
		return new WDBooleen((flags&FLAG_PERIOD_SELECTION)>0);
	}

	protected final void setCallbackPCodeCreationRendezVous(String p_nomPCode) {
		// The callback is looked up only on the first call, but it is registered with the current
		// context's registry on every call.
		if( creationCallback==null )
			creationCallback=WDCallback.lookupCallback(p_nomPCode,-1);
		((WDAppelContexte.getContexte().getCallbackRegistry())).register(creationCallback);
	}

	public final WDObjet getInfoXY(int p_nType,int x,int y) {
		// With the 65536 bit, screen coordinates become view coordinates by subtracting the view's
		// screen position, e.g. (500,300) with the view at (100,50) gives (400,250). An unknown
		// type raises an error and returns null.
		final int mask=65536;
		boolean isFromScreen=((p_nType&mask)>0);
		if(isFromScreen) {
			// Obtenir la position écran du design et décaler les coordonnées liées à l'écran
			// d'autant
			int[] pos=new int[2];
			dimens.getLocationOnScreen(pos);
			x-=pos[0];
			y-=pos[1];
			p_nType&=~mask;
		} 
		switch (p_nType) {
			case 1 :
				return new WDEntier4(dimens.getItemColor(x,y));
			case 2 :
				return new WDChaine(dimens.getCellText(x,y));
			case 3 :
				return new WDChaine(dimens.getItemText(x,y));
			default : {
				String message= MessageFormatter.getFormattedString(STRINGS[9],String.valueOf(p_nType));
				WDErreurManager.raiseError(message);
				return null;
			} 
		}
	}

	protected void setStyleRendezVousSelectionne(Border p_cadre,int p_rgbTexte,FontDescriptor p_fontTexte) {
		// The frame is used as given, without getBorderFromGen, and the background is transparent.
		if (isChangementAgencementEnCours()) {
			styleRendezVousSelectionne.setProperty(4,p_fontTexte);
			repeindreChamp();
		} else
			styleRendezVousSelectionne=new AgendaBorderStyle(this,p_cadre,p_fontTexte,getColorFromGen(p_rgbTexte),ApplicationContext.transparent());
	} 

	public void setHeureOuvrableDebut(String p_dHeure) {
		model.setDefaultLabel(p_dHeure);
	}

	public final Dimens getView() {
		return dimens;
	}

	protected final void setCallbackPCodeSelectionRendezVous(String p_nomPCode) {
		// Same rule as the creation callback: looked up once, registered on every call.
		if( selectionCallback==null )
			selectionCallback=WDCallback.lookupCallback(p_nomPCode,-1);
		((WDAppelContexte.getContexte().getCallbackRegistry())).register(selectionCallback);
	}

	@Override
	public final void setLibelle(String p_libelle) {
		// The label lives in the view's header TextView, which getLibelle also reads.
		dimens.getHeaderView().setText(p_libelle);
	}

	public final boolean isShowMonthsHeader() {
		// Needs both the flag, set by a mask that contains the separator, and a month style;
		// without the style no month header is shown.
		return (flags&FLAG_MONTHS_HEADER)>0 && styleEnteteMois!=null;
	}

	final boolean selectRendezVous(WDRendezVous p_rdv) {
		// Returns true and repaints only when the selection changes; onAppointmentSelected uses
		// the result to decide whether to fire event 130.
		if (!isSelected(p_rdv)) {  
			rendezVousSelectionne=p_rdv;
			repeindreChamp();
			return true;
		}
		return false;
	}

	public final boolean isAppointmentOverlapEnabled() {
		return (flags&FLAG_OVERLAP)>0;
	}

	public final boolean isAppointmentMoveEnabled() {
		return (flags&FLAG_MOVE)>0;
	}

	public final boolean isDisplayMonthOnFirstDate() {
		// True only when the flag is set, no month header is shown and the day mask has no 'M'. It
		// calls indexOf on dayMask, which therefore must be set.
		return (flags&FLAG_MONTH_FIRST_DATE)>0 && !isShowMonthsHeader() && dayMask.indexOf('M')<0 ;
	}

	protected void setStylePlageHoraire(Border p_cadre,int p_rgbFond,int p_rgbTexte,FontDescriptor p_fontTexte) {
		if (isChangementAgencementEnCours()) {
			stylePlageHoraire.setProperty(4,p_fontTexte);
			repeindreChamp();
		} else
			stylePlageHoraire=new AgendaDayStyle(this,getBorderFromGen(p_cadre),p_fontTexte,getColorFromGen(p_rgbTexte),getColorFromGen(p_rgbFond),2,0);
	} 

	@Override
	public final View getCompPrincipal() {
		return dimens;
	}

	public final void supprimerTout() {
		// Clears the model; no repaint is requested here.
		model.clear();
	}
	
	protected final void setParamEditionRDV(boolean p_bDeplacements,boolean p_bReallocation,boolean p_bChevauchements,boolean p_bSaisieDirecte) {
		// Period selection is always turned on. The other options are only added, never removed,
		// so turning one off needs its own setter.
		flags|= FLAG_PERIOD_SELECTION;
		if (p_bDeplacements) flags|= FLAG_MOVE;
		if (p_bReallocation) flags|= FLAG_REASSIGN;
		if (p_bChevauchements) flags|= FLAG_OVERLAP;
		if (p_bSaisieDirecte) flags|= FLAG_EDITION;
	}

	public final Style getStylePlageHoraire() {
		return stylePlageHoraire;
	}
	
	public abstract boolean isOrganizer();

	public String toICalendar(String p_libelle,WDDateHeure p_dDateDebut,WDDateHeure p_dDateFin) throws RappelException {
		// Selects appointments by label and date range, passing true as the last argument
		// (listerRendezVous passes false), and turns them into calendar text.
		return WDICalendar.buildCalendarText(model.findRendezVous(p_libelle,p_dDateDebut,p_dDateFin,true));
	}

	public final void setPremiereRessourceVisible(String p_code) throws RappelException {
		// Scrolls to the resource's row. An unknown code throws the same message as
		// supprimerRessource.
		int nPos=model.indexOfGroup(p_code);
		if (nPos>=0)
			dimens.scrollToRow(nPos);
		else
			throw new RappelException( MessageFormatter.getFormattedString(STRINGS[0],p_code,getName()) );
	}

	@Override
	public WDObjet get(int p_pos) {
		WDObjet wdo;
		// Converts the one-based position to zero-based. A missing appointment raises an error and
		// null is returned.
		WDRendezVous rdv=model.getRendezVous(DataConverter.toZeroBased(p_pos));
		wdo=(rdv!=null)?rdv:null;
		if (wdo==null)
			WDErreurManager.raiseError(MessageFormatter.getFormattedString(STRINGS[7], getName(),"", String.valueOf(model.getRendezVousCount())));
		return wdo;
	}

	final boolean isInitialPeriodSet() {
		return initialPeriodSet;
	}

	public int getHourHeight() {
		return 0;
	}

	public WDObjet getDeplacementRDV() {
		return new WDBooleen( isAppointmentMoveEnabled() );
	}

	public WDObjet getMasqueTitreHeure() {
		return new WDChaine(hourMask);
	}

	public void setDateDebut(String p_dateDebut) {
		// Non disponible pour ce contrôle
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(STRINGS[5], EWDPropriete.PROP_DATEDEBUT.toString()));
	}
	
	protected final void setCallbackPCodeDeplacementRendezVous(String p_nomPCode) {
		// Same rule as the other callbacks: looked up once, registered on every call.
		if( deplacementCallback==null )
			deplacementCallback = WDCallback.lookupCallback(p_nomPCode,-1);
		((WDAppelContexte.getContexte().getCallbackRegistry())).register( deplacementCallback );
	}

	public final Style getStyleHoraireSelectionne() {
		return styleHoraireSelectionne;
	}

	public void onNightModeChange() {
		dimens.refreshSelection();
	}

	public abstract int getDayLabelHorizontalAlignment();
	public abstract int getDayLabelVerticalAlignment();

	public boolean isUseAppointmentFI() {
		return true;
	}

	public abstract Style getStyleRessource();

	public WDObjet getMasqueTitreDate() {
		// The month and day masks are joined with no separator. A whole mask equal to STRINGS[3]
		// is turned back into an empty string, undoing the substitution made in
		// setMasqueTitreDate.
		String mask=dayMask;
		if (monthMask!=null)
			mask=monthMask+""+dayMask;
		return new WDChaine( selectValue(mask,STRINGS[3],"") );
	}

	/** La valeur, ou son remplaçant quand elle vaut la valeur donnée (masque vide remplacé par le masque par défaut...). */
	private static String selectValue(String p_valeur,String p_siEgale,String p_remplacant) {
		return p_siEgale.equals(p_valeur)?p_remplacant:p_valeur;
	}

	/** Largeur minimale d'un jour (pixels) ; positive, la période affichée s'adapte à la largeur du champ. */
	private int minDayWidth=0;

	final boolean isAutoViewMode() {
		// A positive minDayWidth turns on the automatic view mode; setLargeurMinJour stores the
		// width in pixels.
		return minDayWidth>0;
	}

	final int getMinDayWidth() {
		return minDayWidth;
	}

	protected final void setLargeurMinJour(int p_nLargeur) {
		minDayWidth=DimensionUtils.toPixelsInt(p_nLargeur,2);
	}

	/** Détecteur de gestes donné à la grille (null : aucun) ; il reçoit les touchers de la grille après le champ. */
	private android.view.GestureDetector gestureDetector=null;

	final android.view.GestureDetector getGestureDetector() {
		return gestureDetector;
	}

	public final void setGestureDetector(android.view.GestureDetector p_detecteur) {
		gestureDetector=p_detecteur;
	}

	/** Date et heure d'un jour et d'un instant de la grille. */
	static WDDateHeure toDateHeure(CompactDate p_jour,TimeOfDay p_heure) {
		// clear() drops every field first, so with a null time the hour and minute stay at zero,
		// which is midnight; a null day means today. Seconds are never set.
		Calendar cal=DataConverter.getFrenchCalendar();
		cal.clear();
		(p_jour!=null?p_jour:CompactDate.now()).copyTo(cal);
		if (p_heure!=null) {
			cal.set(Calendar.HOUR_OF_DAY,p_heure.getHour());
			cal.set(Calendar.MINUTE,p_heure.getMinute());
		}
		return new WDDateHeure(cal);
	}

	/** Hauteur d'une ressource (d'une ligne), en pixels. */
	public WDEntier4 getHauteurRessource() {
		return new WDEntier4(resourceHeight);
	}

	public void setHauteurRessource(int p_nHauteur) {
		// Stored as given, without the pixel conversion done in setTailleRessources; the view is
		// then told to update its row heights.
		resourceHeight=p_nHauteur;
		dimens.updateResourceHeight();
	}

	@Override
	protected WDObjet getPropAccesseur(EWDPropriete propriete) {
		// Maps each property to its getter; unknown properties go to the superclass.
		switch (propriete) {
		case PROP_DATEDEBUT: return getDateDebut();
		case PROP_DATEFIN: return getDateFin();
		case PROP_DEPLACEMENTRDV: return getDeplacementRDV();
		case PROP_SAISIEDIRECTERDV: return getSaisieDirecteRDV();
		case PROP_SELECTIONPERIODE: return getSelectionPeriode();
		case PROP_MASQUETITREDATE: return getMasqueTitreDate();
		case PROP_MASQUETITREHEURE: return getMasqueTitreHeure();
		case PROP_GRANULARITEDEPLACEMENT: return getGranulariteDeplacement();
		case PROP_GRANULARITEDUREE: return getGranulariteDuree();
		case PROP_NUM1ERJOURDELASEMAINE: return getNum1erJourDeLaSemaine();
		case PROP_NBJOURAFFICHE: return getNbJourAffiche();
		case PROP_HAUTEURLIGNE: return getHauteurLigne();
		case PROP_HAUTEURRESSOURCE: return getHauteurRessource();
		case PROP_HEUREOUVRABLEDEBUT: return getHeureOuvrableDebut();
		case PROP_HEUREOUVRABLEFIN: return getHeureOuvrableFin();
		default: return super.getPropAccesseur(propriete);
		}
	}

	@Override
	protected boolean setPropAccesseur(EWDPropriete propriete, WDObjet valeur) {
		// Returns true for each handled property. StartDate and EndDate reach setters that raise
		// an error.
		switch (propriete) {
		case PROP_DATEDEBUT: setDateDebut(valeur.getString()); return true;
		case PROP_DATEFIN: setDateFin(valeur.getString()); return true;
		case PROP_DEPLACEMENTRDV: setDeplacementRDV(valeur.getBoolean()); return true;
		case PROP_SAISIEDIRECTERDV: setSaisieDirecteRDV(valeur.getBoolean()); return true;
		case PROP_SELECTIONPERIODE: setSelectionPeriode(valeur.getBoolean()); return true;
		case PROP_MASQUETITREDATE: setMasqueTitreDate(valeur.getString()); return true;
		case PROP_MASQUETITREHEURE: setMasqueTitreHeure(valeur.getString()); return true;
		case PROP_GRANULARITEDEPLACEMENT: setGranulariteDeplacement(valeur.getInt()); return true;
		case PROP_GRANULARITEDUREE: setGranulariteDuree(valeur.getInt()); return true;
		case PROP_NUM1ERJOURDELASEMAINE: setNum1erJourDeLaSemaine(valeur.getInt()); return true;
		case PROP_NBJOURAFFICHE: setNbJourAffiche(valeur.getInt()); return true;
		case PROP_HAUTEURLIGNE: setHauteurLigne(valeur.getInt()); return true;
		case PROP_HAUTEURRESSOURCE: setHauteurRessource(valeur.getInt()); return true;
		case PROP_HEUREOUVRABLEDEBUT: setHeureOuvrableDebut(valeur.getString()); return true;
		case PROP_HEUREOUVRABLEFIN: setHeureOuvrableFin(valeur.getString()); return true;
		default: return super.setPropAccesseur(propriete, valeur);
		}
	}

	public final int getResourceHeight() {
		return resourceHeight;
	}

	@Override
	public boolean isChampFocusable() {
		return false;
	}

	public WDBooleen getSaisieDirecteRDV() {
		return new WDBooleen( (flags&FLAG_EDITION)>0 );
	}

	public final String getNomPremiereRessourceVisible() {
		// Uses the view's selected item, or returns an empty string when there is none.
		CaptionItem firstItem=dimens.getSelectedItem();
		return (firstItem!=null)?firstItem.getText():"";
	}

	public final Style getStyleRendezVous() {
		return styleRendezVous;
	}

	protected void changementPeriode() {
		// empty
	} 

	protected WDObjet creationRendezVous() {
		// empty
		return null;
	}

    public abstract Style getStyleJourAgendaAuMois(CompactDate p_jour,int p_nPosX,int p_nPosY);
    
	public final boolean isContinuousAppointment() {
		return continuousAppointment;
	}

	@Override
	protected void appliquerTransparent() {
		// empty
	} 

	/**
	 * A colour of -1 maps to Style.UNSET; any other value becomes a colour object.
	 */
	protected final ApplicationContext getColorFromGen(int gcolor) {
		return (gcolor==-1)?Style.UNSET:ColorUtils2.toColorObject(gcolor);
	}

	protected void deplacementRendezVous() {
		// empty
	}

	final int getPeriodType() {
		return periodType;
	}

	public WDObjet getNbJourAffiche() {
		return new WDEntier4(displayedDaysCount);
	}

	@Override
	public void onNewAppointment(WDRendezVous p_rdv) {
		// événement de création d'un rendez-vous
		WDObjet obj=appelPCode(135,p_rdv);
		// The appointment enters the model unless the handler of event 135 returns false; null,
		// WDVoid or true all accept it.
		if (obj==null || obj instanceof WDVoid || obj.getBoolean())
			model.addRendezVous(p_rdv);
	}

	@Override
	public void onAppointmentReassigned(WDRendezVous p_rdv) {
		// événement de réallocation d'un rendez-vous
		appelPCode(139,p_rdv);
	}

	public final String getDayMask() {
		return dayMask;
	}

	public WDObjet getGranulariteDeplacement() {
		return new WDEntier4(displayGranularity);
	}

	public final int getDisplayedDaysCount() {
		return displayedDaysCount;
	}

	public LinkedList<WDRendezVous> listerRendezVous(String p_nomRepascule,WDDateHeure p_debut,WDDateHeure p_fin) {
		// Same search as toICalendar, but with false as the last argument.
		return model.findRendezVous(p_nomRepascule,p_debut,p_fin,false);
	}

	@Override
	public void onAppointmentMoved(WDRendezVous p_rdv) {
		// événement de déplacement d'un rendez-vous
		appelPCode(131,p_rdv);
	}

	public final boolean isAppointmentEditionEnabled() {
		return (flags&FLAG_EDITION)>0;
	}

	public final Style getStyleEnteteJourSemaine() {
		return styleEnteteJourSemaine;
	}
	
	public WDObjet getGranulariteDuree() {
		return new WDEntier4(durationGranularity);
	}

	public void setDateFin(String p_dateFin) {
		// Non disponible pour ce contrôle
		WDErreurManager.raiseError( MessageFormatter.getFormattedString(STRINGS[5], EWDPropriete.PROP_DATEFIN.toString()));
	}

	public final void setPremierJourAffiche(WDDate p_dDate) {
		// Stores the anchor and aligns the view to its period start; unlike changePeriod, no
		// repaint is requested here.
		premierJourAffiche=new CompactDate(p_dDate);
		dimens.setCurrentDate(getCurrentPeriodFirstDay(premierJourAffiche),true);
	}

	public final boolean isVisibleHoursModificationEnabled() {
		return (flags&FLAG_VISIBLE_HOURS)>0;
	}

	public final int getResourceHeaderWidth() {
		return resourceHeaderWidth;
	}

	public void setHauteurLigne(int p_hauteur) {
		setHauteurRessource(p_hauteur);
	}

	public final boolean isFixedResourceHeaderWidth() {
		return (flags&FLAG_RESOURCE_WIDTH)>0;
	}
	
	public void setHeureOuvrableFin(String p_dHeure) {
		model.setDefaultTitle(p_dHeure);
	}

	public final Style getStyleEnteteMois() {
		return styleEnteteMois;
	}

	public final void setPlageHoraireOuvrable(String p_dDebut,String p_dFin) {
		model.setDefaultSlot(p_dDebut,p_dFin);
	}

	public final Border getCadreExterieur() {
		return cadreExterieur;
	}

	@Override
	public String getLibelle() {
		return dimens.getHeaderView().getText().toString();
	}

	public final int getHeadersHeight() {
		return (headersHeight<=0)?Dimens.baseSize:headersHeight;
	}

	public WDObjet getHeureOuvrableDebut() {
		return new WDChaine(model.getDefaultSlot().getPrimaryStart().toCompactString());
	}

	public final String getWeekNumberMask() {
		return weekNumberMask;
	}

	public final String getHourMask() {
		return hourMask;
	}

	public void setPeriodeAffichee(int p_nTypePeriode, int p_fact) {
		// Public entry point to changePeriod, which clamps the count.
		changePeriod(p_nTypePeriode,p_fact);
	}

	public final int ajouterRendezVous(WDRendezVous p_rdv) {
		// Adds directly to the model, so no creation event fires.
		return model.addRendezVous(p_rdv);
	}
	
	/**
	 * Rebuilds each character by XOR with a key that repeats every five positions, changing the
	 * array in place. The result is then interned, so equal strings share one instance.
	 */
	private static String xorDecodeChars(char[] d) {
		int n=d.length;
		for(int i=0;n>i;i++) {
			// Appliquer le XOR
			char c=d[i];
			char dd=' ';
			switch (i%5) {
				case 0 : dd=24;break;
				case 1 : dd=97;break;
				case 2 : dd=51;break;
				case 3 : dd=93;break;
				case 4 : dd=63;break;
			}
			d[i]=(char)(c^dd);
		}
		return new String(d).intern();
	}

	private static char[] stringToChars(String p_data) {
		// A one-character input is XORed with 63 here, before xorDecodeChars applies its own XOR.
		char[] d=p_data.toCharArray();
		if (d.length==1)
			d[0]^=63;
		return d;
	}

	private static final String DEFAULT_HOUR_MASK;
	private static final String DEFAULT_DAY_MASK;

	private static final String DEFAULT_FENETRE_NAME;

	static {
		// Computed once when the class loads, before any instance reads these defaults.
		DEFAULT_HOUR_MASK=xorDecodeChars(stringToChars(""));
		DEFAULT_DAY_MASK =xorDecodeChars(stringToChars(""));
		DEFAULT_FENETRE_NAME=xorDecodeChars(stringToChars(""));
	}

	/**
	 * Message texts, used by index: 0 for an unknown resource, 1 and 2 for the two parts of a
	 * bad-position message, with 3 placed between them and also standing for an empty day mask; 4
	 * for an appointment not found in the control, 5 for an unavailable property, 6 for the
	 * default week-number mask, 7 for a bad position in get(int), 8 for a duplicate resource and 9
	 * for an unknown getInfoXY type.
	 */
	private static final String[] STRINGS={
		xorDecodeChars(stringToChars("")),//0
		xorDecodeChars(stringToChars("")),//1
		xorDecodeChars(stringToChars("")),//2
		xorDecodeChars(stringToChars("")),//3
		xorDecodeChars(stringToChars("")),//4
		xorDecodeChars(stringToChars("")),//5
		xorDecodeChars(stringToChars("")),//6
		xorDecodeChars(stringToChars("")),//7
		xorDecodeChars(stringToChars("")),//8
		xorDecodeChars(stringToChars(""))//9
	};
}
