/*
 * Backs a calendar field: it keeps the selected days in a SelectionModel, clamps every date it
 * accepts to optional min and max bounds, and moves the displayed month of an abstract
 * CalendarModel so that the chosen day is visible. Clicks, keyboard moves, preset periods, the
 * today button and property setters all pass through verifBorneJour, then update the selection,
 * then either redraw the days or switch the model's month through afficherJour. Three selection
 * modes are used: 1 for free multi-selection, 2 for a start-to-end period and any other value for
 * a single day. getStyle resolves each day cell's CellStyle by a fixed priority, and release frees
 * every style and cache the class holds. Subclasses provide the model, the widgets, the popup and
 * the month navigation.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContexteBase;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.CompactDate;
import fr.pcsoft.wdjava.core.utils.DateTimeUtils;
import fr.pcsoft.wdjava.core.utils.DateUtils;
import fr.pcsoft.wdjava.core.utils.PeriodicTimer;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.champs.ChampBase2;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.masque.DateTimeMask;
import fr.pcsoft.wdjava.ui.style.CellStyle;
import fr.pcsoft.wdjava.ui.utils.UiThreadHelper;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

public abstract class CalendarBase extends ChampBase2 implements CalendarSource, MonthChangeListener {
    /**
     * Fifteen label strings built once at class load. Index 0 is the suffix of getPosition, 1 the
     * type name, 2 the default month format, 3 to 13 the period action labels matched in
     * onSelectPeriode, and 14 the invalid-date error message.
     */
    private static final String[] cleLibelles = {dechiffrer(preparerCaracteres("")),
            dechiffrer(preparerCaracteres("")),
            dechiffrer(preparerCaracteres("")),
            dechiffrer(preparerCaracteres("")),
            dechiffrer(preparerCaracteres("")),
            dechiffrer(preparerCaracteres("")),
            dechiffrer(preparerCaracteres("")), 
            dechiffrer(preparerCaracteres("")),
            dechiffrer(preparerCaracteres("")),
            dechiffrer(preparerCaracteres("")), 
            dechiffrer(preparerCaracteres("")),
            dechiffrer(preparerCaracteres("")),
            dechiffrer(preparerCaracteres("")),
            dechiffrer(preparerCaracteres("")), 
            dechiffrer(preparerCaracteres(""))};
    
    protected static final int DERNIER_JOUR_SEMAINE = 6;
    
    /**
     * Delay in milliseconds given to each TimerChangementMois created by changerMoisParTimer.
     */
    private static final int DELAI_CHANGEMENT_MOIS_MS = 1000;
    private static final int NB_CELLULES_MAX = 20;
	/**
	 * Kept in the range 1 to 7. The public setter and getter map an external value of 0 to and
	 * from 7.
	 */
	protected int premierJourSemaine = 1;
	/**
	 * Format passed to DateTimeUtils.formatDate when building the current month label in
	 * updateLibelleMoisCourant.
	 */
	private String formatAffichageMois = cleLibelles[2];
    protected String libelle = "";
    private String image = null;

	/**
	 * A null bound means that side is unlimited. verifBorneJour and CompactDate.isOutside both
	 * take the pair.
	 */
	protected CompactDate borneMin = null;
    protected CompactDate borneMax = null;
    
    /**
     * selectionJoursHorsMoisPermise can be true only while autoriserJoursHorsMois is true, because
     * setParamJourHorsMois forces this. onSelectJour reads it to reject clicks on days of another
     * month.
     */
    protected boolean autoriserJoursHorsMois = true;
    protected boolean selectionJoursHorsMoisPermise = true;
    private boolean afficherJoursHorsMois = true;

    /**
     * Mask type produced by DateTimeMask.parseMaskType. It is turned back into a label to parse
     * incoming date strings and to format getValeur.
     */
    private int formatMemorise = 1;

    protected int typeSelectionCourant = 0;

    protected CompactDate jourPrecedent = null;
    
    /**
     * Selection type 1 is multi-selection, 2 is a period, and anything else is a single day.
     * Indices given to getSelectedDay start at 1, as getDateDebut and getDateFin show.
     */
    protected SelectionModel selection = new SelectionModel( this);

    /**
     * Widest weekday name and abbreviation measured in setStyleLibJourSemaine. They only ever
     * grow, because each call takes the max with the previous value.
     */
    protected int largeurMaxNomJour = 0;
    protected int largeurMaxAbreviation = 0;

    /**
     * All of these are built by their setStyle... methods and freed in release. The setters take
     * the font-only path during a layout change, so the style must already exist at that point.
     */
    protected CellStyle styleDefaut = null;
    protected CellStyle styleLignePaire = null;
    protected CellStyle styleLigneImpaire = null;
    protected CellStyle styleSamedi = null;
    protected CellStyle styleDimanche = null;
    protected CellStyle styleJourFerie = null;
    protected CellStyle styleJourHorsBorne = null;
    protected CellStyle styleJourHorsMois = null;
    protected CellStyle styleAujourdhui = null;
    protected CellStyle styleJourSelectionne = null;
    protected CellStyle styleLibJourSemaine = null;
    protected CellStyle styleLibMois = null;

    /**
     * Per-day style overrides filled by memoriserStyle. getStyle reads this map before any
     * computed style, except for selected days. release frees the styles it holds.
     */
    HashMap<CompactDate, CellStyle> cacheStyles = null;

    /**
     * Per-day labels filled lazily by memoriserLibelle. A raw map keyed by CompactDate.
     */
    protected HashMap libellesJours = null;

    /**
     * Only one month-change timer is kept at a time. changerMoisParTimer replaces it, and
     * stoppperTimerChangementMois drops the reference.
     */
    private PeriodicTimer timerChangementMois = null;

    /**
     * Sets the end of a period. It acts only in period mode (type 2) and only when a first day is
     * already selected, and it replaces the selection with the range from that day to the parsed
     * date.
     */
    public void setDateFin(String dateSaisie) {
        if ( selection.getSelectionType() == 2) {
            CompactDate dpStart = selection.getSelectedDay(1, true);
            
            if (dpStart != null) {
                // The input string is parsed with the stored mask type, so it must follow that
                // format.
                CompactDate dpDateFin = new CompactDate( new WDDate( DataConverter.convertDateString(dateSaisie,
                        DateTimeMask.typeToLabel(formatMemorise))));
                selection.selectRange(dpStart, dpDateFin);
                redessinerJours();
            }
        }
    }

	/**
	 * Accepts 0 to 6, stores 0 as 7 and ignores any other value without error. For example, 0
	 * makes premierJourSemaine 7, and getNum1erJourDeLaSemaine gives back 0.
	 */
	public void setNum1erJourDeLaSemaine(int num1erJour) {
		int jour = premierJourSemaine;
		switch (num1erJour) {
		case 0:
			jour = 7;
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			jour = num1erJour;
			break;
		default:
			return;
		}
		// If the value is unchanged, the model is neither rebuilt nor repainted.
		if (jour == premierJourSemaine)
			return;
		premierJourSemaine = jour;
		// The model's day grid is refilled from the new first weekday before the repaint, so the
		// cells line up with the new week start.
		getModeleDonnees().fillDays(premierJourSemaine);
		repeindreChamp();
	}

    public void selectionJour() {
    }

    /**
     * Adds one day to the selection. Invalid dates and days already selected are ignored.
     */
    public void ajouterSelection(WDDate dateAAjouter) {
        if ( dateAAjouter.isValide()) {
            CompactDate dpNew = new CompactDate(  dateAAjouter);
            
            if ( !selection.isSelected(dpNew)) {
                // The clamp happens after the already-selected check. A date outside the bounds is
                // therefore added as the nearest bound.
                dpNew = verifBorneJour(dpNew);
                
                // The second argument is true only in multi-selection mode.
                selection.select( dpNew, selection.getSelectionType() == 1);
                afficherJour(dpNew);
            }
        }
    }

    /**
     * Removal is handled only in multi-selection mode. In other modes the call does nothing.
     */
    public void supprimerSelection(WDDate dateDraw) {
        if ( selection.getSelectionType() == 1) {
            boolean selected = false;
            
            if ( dateDraw.isValide()) {
                CompactDate cd = new CompactDate( dateDraw);
                selected = selection.removeSelection(cd);
                
                // It repaints only when something was really removed and the day lies in the range
                // the model currently covers.
                if ( selected && getModeleDonnees().isInRange( cd))
                    repeindreChamp();
            }
        }

    }

    /**
     * If the day is in the displayed month, only the day cells are redrawn. Otherwise the model is
     * moved to that day's month and year, using the current first weekday.
     */
    protected void afficherJour(CompactDate jour) {
		CalendarModel model = getModeleDonnees();
		if (jour.getMonth() == model.getMonth() && jour.getYear() == model.getYear())
			redessinerJours();
		else
			getModeleDonnees().setYearMonth(jour.getMonth(), jour.getYear(), premierJourSemaine);
	}

	public int getNbJourSelectionne() {
        return selection.getSelectionCount();
    }

    /**
     * Returns the key string of the selected day at a 1-based index, or an empty string when there
     * is no day at that index.
     */
    public String getJourSelectionne(int idx) {
        CompactDate cd = selection.getSelectedDay(idx, true);
        
        return cd != null ? cd.toKeyString() : "";
    }

	/**
	 * Clamps a day into the bounds and returns the bound object itself when it clamps. For
	 * example, with a min bound on day 10 of a month, day 5 of that month comes back as the min
	 * bound, and a day inside the bounds comes back unchanged.
	 */
	protected final CompactDate verifBorneJour(CompactDate jour) {
		if (borneMin != null && borneMin.isAfter(jour)) {
			jour = borneMin;
		}
		if (jour != null && borneMax != null && jour.isAfter(borneMax))
			jour = borneMax;
		return jour;
	}

    /**
     * Central handler for a click on a day. It ignores null days and days outside the bounds,
     * applies the rule of the selection mode, fires code 120 where the mode calls for it, and
     * finally brings the day into view.
     */
    protected final void onSelectJour(CompactDate jour, boolean estMonthNavigation, boolean shift, boolean ctrl) {
        if (jour != null && !jour.isOutside(borneMin, borneMax)) {
            // A day of another month is refused when selecting such days is not permitted.
            if (jour.getMonth() != getModeleDonnees().getMonth() && !selectionJoursHorsMoisPermise)
                return;

            // 1 : multisélection, 2 : sélection par période
            switch( selection.getSelectionType()) {
                // Shift extends from the first selected day, or starts a selection if there is
                // none. Ctrl on a selected day removes it. Otherwise the day is selected, with
                // ctrl passed as select's second argument.
                case 1 :
                    if (shift) {
                        CompactDate start = selection.getFirstSelected();
                        if (start != null)
                            selection.selectRange(start, jour);
                        else
                            selection.select( jour, false);
                    } else if (ctrl && selection.isSelected(jour))
                        selection.removeSelection( jour);
                    else
                        selection.select( jour, ctrl);
                    // 120 matches the case in executerTraitement that runs selectionJour.
                    appelPCode(120);
                    break;
                // A click that is not month navigation starts a new single-day selection unless
                // exactly one day is selected. In that case, and during month navigation, the
                // range from the first selected day to this day is taken instead.
                case 2:
                    if ( selection.getSelectionCount() != 1 && !estMonthNavigation) {
                        selection.select( jour, false);
                        appelPCode(120);
                    } else {
                        CompactDate cdFirst = selection.getFirstSelected();
                        if (cdFirst != null) {
                            selection.selectRange(cdFirst, jour);
                        }
                        // Month navigation updates the range without firing code 120, so in period
                        // mode only real clicks run selectionJour.
                        if ( !estMonthNavigation) {
                            appelPCode(120);
                        }
                    }
                    break;
                // In single mode the selection is replaced, 120 is fired and the popup is closed.
                default :
                    selection.select( jour, false);
                    appelPCode(120);
                    
                    fermerPopup();
                    break;
            }
            // Runs in every mode, so the clicked day's month becomes the displayed one when it
            // differs.
            afficherJour(jour);
        }
    }

    /**
     * Stores a label for a day, creating the map on first use. A later call for the same day
     * replaces the label.
     */
    void memoriserLibelle(CompactDate jour, String libelle) {
        if (libellesJours == null)
            libellesJours = new HashMap();
        libellesJours.put(jour, libelle);
    }

    /**
     * Selects today, clamped to the bounds, as the only selected day, then redraws or switches
     * month as needed. It then queues an AujourdhuiTask on the UI dispatcher, so that task runs
     * after this handler returns.
     */
    protected final void onClicBtnAjourdhui() {
        CompactDate today = verifBorneJour(CompactDate.now());
        
        selection.select( today, false);
        CalendarModel model = getModeleDonnees();
        
        if (today.getMonth() == model.getMonth() && today.getYear() == model.getYear())
            redessinerJours();
        else
            model.setYearMonth(today.getMonth(), today.getYear(), premierJourSemaine);
    
        UiThreadDispatcher.postQueued( new AujourdhuiTask( this));
    }

	/**
	 * The label is computed from day 1 of the model's month and year. The day number therefore
	 * never shows in it, whatever the format.
	 */
	protected final void updateLibelleMoisCourant() {
		CalendarModel model = getModeleDonnees();
		String mois = DateTimeUtils.formatDate(new WDDate(model.getYear(), model.getMonth(), 1), formatAffichageMois);
		setLibelleMoisCourant(mois);
	}

    /**
     * Turns a preset period label into a start and end date computed from the current time in
     * DataConverter's calendar. It clamps both ends, selects the range, shows it, and fires 124
     * then 120. An action that matches no label changes nothing.
     */
    protected final void onSelectPeriode(String action) {
        GregorianCalendar now = DataConverter.getFrenchCalendar();
        CompactDate cdEnd = null;
        CompactDate cdStart = null;
        now.setTimeInMillis(System.currentTimeMillis());
        
        // Start and end are both today.
        if (action.equals( MessageFormatter.format( cleLibelles[4], new String[0])) ) {
            cdEnd = new CompactDate( now);
            cdStart = cdEnd;
        } else if (action.equals(MessageFormatter.format( cleLibelles[11], new String[0]))) {
            // Start and end are both yesterday.
            now.add(Calendar.DAY_OF_YEAR, -1);
            cdEnd = new CompactDate( now);
            cdStart = cdEnd;
        } else if (action.equals(MessageFormatter.format( cleLibelles[3], new String[0]))) {
            cdEnd = new CompactDate( now);
            
            // End is today, and start moves back toIsoWeekday(today) - 1 days. For example, if
            // toIsoWeekday returns 3, the start is two days earlier.
            now.add(Calendar.DAY_OF_YEAR,
                    -(DateTimeUtils.toIsoWeekday(now.get(Calendar.DAY_OF_WEEK)) - 1));
            cdStart = new CompactDate( now);
        } else if (action.equals(MessageFormatter.format( cleLibelles[7], new String[0]))) {
            cdEnd = new CompactDate( now);
            // Seven days in all: today and the six days before it.
            now.add(Calendar.DAY_OF_YEAR, -6);
            cdStart = new CompactDate( now);
        } else if (action.equals(MessageFormatter.format( cleLibelles[8], new String[0]))) {
            // Moves back toIsoWeekday(today) days for the end, then six more for the start. For
            // example, with a value of 3 the end is three days ago and the start is nine days ago.
            now.add(Calendar.DAY_OF_YEAR, -DateTimeUtils.toIsoWeekday(now.get(Calendar.DAY_OF_WEEK)));
            cdEnd = new CompactDate( now);
            now.add(Calendar.DAY_OF_YEAR, -6);
            cdStart = new CompactDate( now);
        } else if (action.equals(MessageFormatter.format( cleLibelles[12], new String[0]))) {
            cdEnd = new CompactDate( now);
            // Start is day 1 of the current month. For example, on day 15 it moves back 14 days.
            now.add(Calendar.DAY_OF_YEAR, -(now.get(Calendar.DAY_OF_MONTH) - 1));
            cdStart = new CompactDate( now);
        } else if (action.equals(MessageFormatter.format( cleLibelles[13], new String[0]))) {
            cdEnd = new CompactDate( now);
            // Start moves back by the length of the current month. On day 15 of a 31-day month it
            // is 31 days earlier.
            now.add(Calendar.DAY_OF_YEAR, -now.getActualMaximum(Calendar.DAY_OF_MONTH));
            cdStart = new CompactDate( now);
        } else if (action.equals(MessageFormatter.format( cleLibelles[10], new String[0]))) {
            // Moving back by the day of the month lands on the last day of the previous month,
            // which becomes the end. Moving back that month's length minus 1 then gives its day 1.
            // For example, on day 15 after a 28-day month, the end is day 28 of that month and the
            // start, 27 days earlier, is day 1.
            now.add(Calendar.DAY_OF_YEAR, -now.get(Calendar.DAY_OF_MONTH));
            cdEnd = new CompactDate( now);
            now.add(Calendar.DAY_OF_YEAR, -(now.getActualMaximum(Calendar.DAY_OF_MONTH) - 1));
            cdStart = new CompactDate( now);
        } else if (action.equals(MessageFormatter.format( cleLibelles[5], new String[0]))) {
            cdEnd = new CompactDate( now);
            // Start is the first day of the current year.
            now.add(Calendar.DAY_OF_YEAR, -(now.get(Calendar.DAY_OF_YEAR) - 1));
            cdStart = new CompactDate( now);
        }

        // This chain is checked separately from the one above, after it, using the same now
        // object.
        if (action.equals(MessageFormatter.format( cleLibelles[6], new String[0]))) {
            cdEnd = new CompactDate( now);
            // Start moves back by the current year's length minus 1. In a 365-day year that is 364
            // days, so today is included.
            now.add(Calendar.DAY_OF_YEAR, -(now.getActualMaximum(Calendar.DAY_OF_YEAR) - 1));
            cdStart = new CompactDate( now);
        } else if (action.equals(MessageFormatter.format( cleLibelles[9], new String[0]))) {
            // The end is the last day of the previous year, and the start is that year's length
            // minus 1 days earlier, which is its first day.
            now.add(Calendar.DAY_OF_YEAR, -now.get(Calendar.DAY_OF_YEAR));
            cdEnd = new CompactDate( now);
            now.add(Calendar.DAY_OF_YEAR, -(now.getActualMaximum(Calendar.DAY_OF_YEAR) - 1));
            cdStart = new CompactDate( now);
        }

        // Both ends are set only when one of the labels matched.
        if ( cdEnd != null && cdStart != null) {
            cdStart = verifBorneJour(cdStart);
            cdEnd = verifBorneJour(cdEnd);
            selection.selectRange(cdStart, cdEnd);
            CalendarModel model = getModeleDonnees();
            // The displayed month is kept when the start is in it. Otherwise the model moves to
            // the end's month.
            if (cdStart.getMonth() == model.getMonth() && cdStart.getYear() == model.getYear()) {
                redessinerJours();
            } else {
                model.setYearMonth(cdEnd.getMonth(), cdEnd.getYear(), premierJourSemaine);
            }

            // 124 leads to clicBtnAujourdhui and 120 to selectionJour through executerTraitement,
            // in that order.
            appelPCode(124);
            appelPCode(120);
        }
    }

    /**
     * Any running timer is stopped first, so only one month-change timer exists. bSuivant gives
     * the direction, and start(0) begins with no initial delay.
     */
    protected final void changerMoisParTimer(boolean bSuivant) {
        stoppperTimerChangementMois();
        timerChangementMois = new TimerChangementMois( this, DELAI_CHANGEMENT_MOIS_MS, bSuivant);
        timerChangementMois.start(0);
    }

    /**
     * Stopping a running timer is posted to the UI thread rather than done here. The reference is
     * cleared at once in every case, so a later call creates a fresh timer.
     */
    protected final void stoppperTimerChangementMois() {
        if (timerChangementMois != null && timerChangementMois.isRunning()) {
            UiThreadHelper.postToUiThread(new ArretTimerChangementMois( this, timerChangementMois));
        }

        timerChangementMois = null;
    }

	/**
	 * Moves the single selection by nbJours days from the first selected day. Nothing happens when
	 * no day is selected.
	 */
	protected void deplacement(int nbJours) {
		CompactDate pos = selection.getFirstSelected();
		if (pos != null) {
			GregorianCalendar cal = DataConverter.getFrenchCalendar();
			// Calendar months start at 0, so the 1-based month of CompactDate is converted. Adding
			// days through GregorianCalendar carries over month and year ends.
			cal.set(pos.getYear(), DateTimeUtils.toZeroBasedIndex(pos.getMonth()), pos.getDay());
			cal.add(Calendar.DAY_OF_YEAR, nbJours);
			pos = new CompactDate(cal);
			// The move is dropped, not clamped, when it would leave the bounds. For example, with
			// a max bound on day 31, a move from day 30 by +7 clamps to day 31, the dates differ,
			// and the selection stays.
			if (pos.equalsDate(verifBorneJour(pos))) {
				selection.select(pos, false);
				afficherJour(pos);
			}
		}
	}

	/**
	 * Chooses a day cell's style by priority: selected, then the per-day cache, today, another
	 * month, outside the bounds, holiday, Saturday, Sunday, and finally even or odd row by
	 * numLigne. Any branch can return null if that style was never set.
	 */
	public CellStyle getStyle(CompactDate date, int numLigne) {
        
        CellStyle res = null;
        
        if (selection.isSelected(date))
            res = styleJourSelectionne;
        else {
        
            // A cached style wins over every computed style, including today's, but never over the
            // selected style.
            if ( cacheStyles != null) {
                res = cacheStyles.get( date);
            }
            
            if ( res == null) {
                if ( date.equalsDate( CompactDate.now())) {
                    res = styleAujourdhui;
                } else if (date.getMonth() != getModeleDonnees().getMonth()) {
                    res = styleJourHorsMois;
                } else if (date.isOutside(borneMin, borneMax)) {
                    res = styleJourHorsBorne;
                } else if (date.isHoliday()) {
                    res = styleJourFerie;
                } else if (date.isSaturday()) {
                    res = styleSamedi;
                } else if (date.isSunday()) {
                    res = styleDimanche;
                } else if (numLigne % 2 == 0) {
                    res = styleLignePaire;
                } else {
                    res = styleLigneImpaire;
                }
            }
        }
		
        
        return res;
	}

    /**
     * Clears the parent state first, then drops strings and bounds, disposes the selection model,
     * and releases each style it holds.
     */
    @Override
    public void release() {
        super.release();

        formatAffichageMois = null;
        libelle = null;
        image = null;
        
        borneMin = null;
        borneMax = null;

        jourPrecedent = null;
        
        if ( selection != null) {
            selection.dispose();
            selection = null;
        }
        
        if ( styleDefaut != null) {
            styleDefaut.release();
            styleDefaut = null;
        }

        if ( styleLignePaire != null) {
            styleLignePaire.release();
            styleLignePaire = null;
        }

        if ( styleLigneImpaire != null) {
            styleLigneImpaire.release();
            styleLigneImpaire = null;
        }

        if ( styleSamedi != null) {
            styleSamedi.release();
            styleSamedi = null;
        }

        if ( styleDimanche != null) {
            styleDimanche.release();
            styleDimanche = null;
        }

        if ( styleJourFerie != null) {
            styleJourFerie.release();
            styleJourFerie = null;
        }

        if ( styleJourHorsBorne != null) {
            styleJourHorsBorne.release();
            styleJourHorsBorne = null;
        }

        if ( styleJourHorsMois != null) {
            styleJourHorsMois.release();
            styleJourHorsMois = null;
        }

        if ( styleAujourdhui != null) {
            styleAujourdhui.release();
            styleAujourdhui = null;
        }

        if ( styleJourSelectionne != null) {
            styleJourSelectionne.release();
            styleJourSelectionne = null;
        }

        if ( styleLibJourSemaine != null) {
            styleLibJourSemaine.release();
            styleLibJourSemaine = null;
        }

        if ( styleLibMois != null) {
            styleLibMois.release();
            styleLibMois = null;
        }

        // The cache owns its styles, so each one is released before the map is cleared.
        if ( cacheStyles != null) { 
            for ( CellStyle style : cacheStyles.values()) {
                style.release();
            }
            
            cacheStyles.clear();
            cacheStyles = null;
        }

        if ( libellesJours != null) {
            libellesJours.clear();
            libellesJours = null;
        }

        // The timer is cancelled directly here, not posted to the UI thread as in
        // stoppperTimerChangementMois.
        if ( timerChangementMois != null) {
            timerChangementMois.cancel();
            timerChangementMois = null;
        }
    }

    /**
     * Colour changes are ignored until the window is created.
     */
    @Override
    public void setCouleur(int index) {
        if ( !isFenetreCree()) {
            return;
        }
        
        super.setCouleur(index);
    }

    /**
     * The background colour is also pushed into the even and odd row styles, so both must already
     * exist when this runs.
     */
    @Override
    protected void appliquerCouleurFond(int index) {
        super.appliquerCouleurFond(index);
        
        ApplicationContext actual = ColorUtils2.toColorObject( index);
        
        styleLignePaire.setColor(3, actual);
        styleLigneImpaire.setColor(3, actual);
    }

    /**
     * Clamps to 1 to 7. For example, 0 becomes 1 and 9 becomes 7. This differs from
     * setNum1erJourDeLaSemaine, which turns 0 into 7.
     */
    protected void setPremierJourSemaine(int pjSemaine) {
        premierJourSemaine = Math.max(Math.min(pjSemaine, 7), 1);
	}

	/**
	 * The String overloads wrap the value in a WDDate and go through the WDObjet setters,
	 * including their clearing and repaint rules.
	 */
	protected void setBorneMax(String maxAsString) {
        setBorneMax(new WDDate(maxAsString));
    }

	protected void setBorneMin(String minAsString) {
        setBorneMin(new WDDate(minAsString));
    }

    /**
     * Stores a style override for one day, creating the map on first use. getStyle then returns it
     * for that day whenever the day is not selected.
     */
    void memoriserStyle(CompactDate calendarDay, CellStyle style) {
        if ( cacheStyles == null)
            cacheStyles = new HashMap<CompactDate, CellStyle>();
        
        cacheStyles.put( calendarDay, style);
    }

    /**
     * 
     * @return l'année sur 4 chiffres et le mois sur 2 chiffres du mois affiché, suivis d'un suffixe fixe
     */
    public String getPosition() {
        StringBuffer sb = new StringBuffer(8);
        
        CalendarModel model = getModeleDonnees();
        
        // Zero-padded fields, so year 987 and month 3 give "098703" before the suffix.
        sb.append( DataConverter.padNumber(model.getYear(), 4));
        sb.append( DataConverter.padNumber(model.getMonth(), 2));
        sb.append( cleLibelles[0]);
        
        return sb.toString();
    }

    /**
     * Keeps the label for getLibelle and hands it to the subclass to display.
     */
    @Override
    public void setLibelle(String libelle) {
        this.libelle = libelle;
		appliquerLibelle(libelle);
	}

    @Override
    public void setImage(String image) {
        this.image = image;
    }

    protected void setFormatAffichageMois(String format) {
        this.formatAffichageMois = format;
    }

    /**
     * If out-of-month days are not shown, selecting them is forced off whatever the second flag
     * says. The third flag is stored separately.
     */
    protected void setParamJourHorsMois(boolean afficherAutresMois,
            boolean autoriserSelectionAutresMois, boolean autoriserClicSurAutreMois) {
        autoriserJoursHorsMois = afficherAutresMois;
        selectionJoursHorsMoisPermise = autoriserJoursHorsMois ? autoriserSelectionAutresMois : false;
        afficherJoursHorsMois = autoriserClicSurAutreMois;
    }

    /**
     * Effectue un clic sur le bouton aujourd'hui.
     */		
	public void clicBtnAujourdhui() { }

    /**
     * Rebuilds a string by XOR-ing each character in place with one of five fixed values, chosen
     * by its position modulo 5. The result is interned.
     */
    private static String dechiffrer(char[] CLE) {
        char[] carIni = CLE;

        for (int i = 0; i < carIni.length; i++) {
            int rang = i % 5;
            carIni[i] ^= rang == 0 ? 65 : rang == 1 ? 22 : rang == 2 ? 52 : rang == 3 ? 103 : 4;
        }

        return new String(carIni).intern();
    }

    /**
     * Returns the characters of the input. A one-character input first has that character XOR-ed
     * with 4.
     */
    private static char[] preparerCaracteres(String chaineChiffree) {
        char[] tabCar = chaineChiffree.toCharArray();

        if (tabCar.length == 1) {
            tabCar[0] ^= '\004';
        }

        return tabCar;
    }

    /**
     * Always true for this field.
     */
    @Override
    public boolean isSauverValeurEnFinEditionZR() {
        return true;
    }

    //////////////////////////////////////////////////////////////////////////
    public boolean isCalendrier() {
        return true;
    }

    //////////////////////////////////////////////////////////////////////////
    @Override
    public void init() {
        super.init();

    }

    //////////////////////////////////////////////////////////////////////////
    @Override
    public void setPere(ElementUi parent) {
        super.setPere(parent);

        // Once attached to a parent, the value is set through setValeur, so it goes through the
        // same clamping, or reset on an invalid date, as any other value.
        setValeur(new WDDate());
    }

    //////////////////////////////////////////////////////////////////////////
    @Override
    protected WDObjet executerTraitement(int operationCode) {
        WDObjet res = null;

        // Codes handled here: 33 (notifies the calling context's owner with 120, then falls into
        // 120), 120, 118 and 124. Every other code goes to the parent, and res stays null for the
        // handled ones.
        switch (operationCode) {
            case 33:
                // notifie le contexte appelant puis poursuit comme le traitement 120
                ContexteBase contexte = WDAppelContexte.getContexte().getCurrentContexte();
                if (contexte != null && contexte.getOwner() instanceof ChampControl)
                    ((ChampControl) contexte.getOwner()).appelPCode(120);
            case 120:
                selectionJour();
                break;
            // 118 is fired by onChangementMois when the month changes in an open window.
            case 118 : 
                affichageMois(); 
                break;
            case 124:
                clicBtnAujourdhui();
                break;
            default:
                res = super.executerTraitement(operationCode);
        }

        return res;
    }
    
    public void affichageMois() {
    }
    
    /**
     * True only in mode 1. Period mode counts as not multi-selection.
     */
    protected boolean isMultiselection() {
        return selection.getSelectionType() == 1;
    }

    protected void setModeSelection(int modeSelection) {
        selection.setSelectionType( modeSelection);
    }

    /**
     * Switching on sets mode 1, and switching off sets mode 0. Nothing happens when the state
     * already matches, so a call with false in period mode keeps mode 2.
     */
    public void setMultiselection(boolean multisel) {
        boolean multisel2 = isMultiselection();
        
        if (multisel2 != multisel) {
            setModeSelection(multisel ? 1 : 0);
            
            // Leaving multi-selection keeps only the first selected day, redrawing only when more
            // than one day was selected.
            if ( !multisel && multisel2) {
                CompactDate cd = selection.getFirstSelected();
                
                if ( cd != null && getNbJourSelectionne() > 1) {
                    selection.select( cd, false);
                    redessinerJours();
                }
            }
        }
    }

    public abstract CalendarModel getModeleDonnees();

    @Override
    public WDObjet get(final int IJ) {
        return get(new WDDate(new WDEntier4(IJ)));
    }

    @Override
    public WDObjet get(final String chDate) {
        return get(new WDDate(chDate));
    }

    /**
     * Wraps a valid date in a DateValeur bound to this field. The int and String overloads convert
     * first and then come here.
     */
    @Override
    public WDObjet get(final WDObjet date) {
        WDDate wdDate = date instanceof WDDate ? (WDDate) date : new WDDate(date);

        if (wdDate != null && wdDate.isValide()) {
            return new DateValeur( this, new CompactDate( wdDate));
        } else {
            // An invalid date raises the error with the label at index 14. The method returns null
            // if the error manager returns.
            WDErreurManager.declencherErreur(MessageFormatter.getMessage( cleLibelles[14], new String[0]));
        }

        return null;
    }

    @Override
    public String getNomType() {
    	return MessageFormatter.translate( cleLibelles[1], new String[0]);
    }

    @Override
    public void setCouleurFond(int index) {
        if ( !isFenetreCree()) {
            return;
        }

        super.setCouleurFond(index);
    }

    /**
     * Reverses the internal 7 to the external 0. Values 1 to 6 pass through unchanged.
     */
    public WDEntier4 getNum1erJourDeLaSemaine() {
		int jour = premierJourSemaine;
		if (jour == 7)
			jour = 0;
        return new WDEntier4(jour);
    }

    /**
     * Returns the bound as a WDDate, or an empty WDChaine when there is no bound.
     */
    @Override
    public WDObjet getBorneMax() {

        if (borneMax != null)
            return new WDDate(borneMax.getYear(), borneMax.getMonth(), borneMax.getDay());
        return new WDChaine();

    }

    @Override
    public WDObjet getBorneMin() {
        if (borneMin != null) {
            return new WDDate(borneMin.getYear(), borneMin.getMonth(), borneMin.getDay());
        }
        return new WDChaine();
    }

    /**
     * Only period mode has a start. The value is the first selected day's key string, or empty
     * otherwise.
     */
    public WDChaine getDateDebut() {
        if (selection.getSelectionType() == 2) {
            return new WDChaine( getJourSelectionne(1));
        }
        
        return new WDChaine();
    }

    /**
     * The end is the last selected day, reached through the 1-based index equal to the selection
     * count.
     */
    public WDChaine getDateFin() {
        if (selection.getSelectionType() == 2) {
            return new WDChaine( getJourSelectionne(getNbJourSelectionne()));
        }
        
        return new WDChaine();
    }

    @Override
	public EWDPropriete getProprietePourAttributAuto() {
		return EWDPropriete.PROP_VALEUR;
	}

	@Override
    public WDChaine getImage() {
        return new WDChaine(image == null ? "" : image);
    }

    @Override
    public String getLibelle() {
        return libelle;
    }

    public WDBooleen getMultiselection() {
        return new WDBooleen( isMultiselection());
    }

    /**
     * Returns the first selected day, formatted with the stored mask, or an empty string when
     * nothing is selected.
     */
    @Override
    public WDObjet getValeur() {
        WDObjet res;
        CompactDate cd = selection.getFirstSelected();
        
        if ( cd != null) {
            res = new WDChaine( DateTimeUtils.formatDate( new WDDate( cd.getYear(), cd.getMonth(), cd.getDay()), DateTimeMask.typeToLabel(formatMemorise)));
        } else {
            res = new WDChaine();
        }
        
        return res;
    }

    /**
     * An empty string removes the bound. A valid date sets it, and an invalid one leaves the old
     * bound in place. The field is repainted in every case.
     */
    @Override
    public void setBorneMin(WDObjet pMin) {
        
        if ( pMin.getString().equals("")) {
            this.borneMin = null;
        } else {
            WDDate min = DataConverter.getDateValue( pMin, isFenetreCree(), true);
            
            if ( min.isValide()) {
                CalendarModel model = getModeleDonnees();
                borneMin = new CompactDate( min);

                /* on verifie aussi par rapport a une eventuelle selection */
                CompactDate cdFirst = selection.getFirstSelected();
                // The whole selection is cleared and only its first day is kept, clamped to the
                // new bound. A multi-day selection therefore shrinks to one day.
                if ( cdFirst != null) {
                    selection.clearSelection();
                    
                    selection.select( verifBorneJour(cdFirst), true);
                }
                
                // If the displayed month is before the bound's month, the model jumps to the
                // bound's month. A later month is kept.
                if (model.getYear() < borneMin.getYear() || 
                        model.getYear() == borneMin.getYear() && model.getMonth() < borneMin.getMonth()) {
                    model.setYearMonth(borneMin.getMonth(), borneMin.getYear(), premierJourSemaine);
                }
            }
        } 

        repeindreChamp();
    }

    /**
     * Mirror of setBorneMin: it clears, sets or keeps the bound, reduces the selection to its
     * clamped first day, and moves the display back when it is after the bound's month.
     */
    @Override
    public void setBorneMax(WDObjet pMax) {
        if ( pMax.getString().equals("")) {
            borneMax = null;
        } else {
            CalendarModel model = getModeleDonnees();
            WDDate max = DataConverter.getDateValue( pMax, isFenetreCree(), true);
            
            if ( max.isValide()) {
                borneMax = new CompactDate( max);
                
                /* on verifie aussi par rapport a une eventuelle selection */
                CompactDate cdFirst = selection.getFirstSelected();
                if ( cdFirst != null) {
                    selection.clearSelection();
                    
                    selection.select( verifBorneJour(cdFirst), true);
                }
                
                if (model.getYear() > borneMax.getYear()
                        || model.getYear() == borneMax.getYear() && model.getMonth() > borneMax.getMonth()) {
                    model.setYearMonth(borneMax.getMonth(), borneMax.getYear(), premierJourSemaine);
                }
            }
        }
        
        repeindreChamp();
    }

    /**
     * Only in period mode. It goes through setValeur, which selects the single parsed day, so any
     * previous end is dropped.
     */
    public void setDateDebut(String dt) {
        if ( selection.getSelectionType() == 2)
            setValeur(new WDDate( DataConverter.convertDateString(dt, DateTimeMask.typeToLabel(formatMemorise))));
    }

    /**
     * Changes how later date strings are parsed and how getValeur formats its result.
     */
    @Override
    public void setFormatMemorise(String mask) {
        formatMemorise = DateTimeMask.parseMaskType( mask);
    }

    @Override
    public void setValeur(final String typeValeurCalendar) {
        setValeur(new WDDate( DataConverter.convertDateString(typeValeurCalendar, DateTimeMask.typeToLabel(formatMemorise))));
    }

    /**
     * A valid date becomes the single selection after clamping, and its month is shown. An invalid
     * date resets the selection.
     */
    @Override
    public void setValeur(WDObjet value) {
        WDDate dValue = DataConverter.getDateValue(value, false, false);
        
        if ( dValue.isValide()) {
            CompactDate sel = verifBorneJour(new CompactDate( dValue));

            selection.select(sel, false);
            afficherJour(sel);
            
        } else {
            selection.resetSelection();
        }
    }

    /**
     * During a layout change only the font of the existing style is replaced, and the field
     * repaints. Otherwise a new style is built, with -1 meaning no colour and a null font replaced
     * by the default font.
     */
    protected void setStyleDefaut(Border bordure, int couleurTexte, int couleurFond, FontImpl police) {
        if (isChangementAgencementEnCours()) {
            styleDefaut.setFont(4, police);
            repeindreChamp();
        } else {
            ApplicationContext bg = couleurFond != -1 ? ColorUtils2.toColorObject(couleurFond) : null;
            ApplicationContext fg = couleurTexte != -1 ? ColorUtils2.toColorObject(couleurTexte) : null;
            styleDefaut = new CellStyle(bordure, police == null ? FontImpl.getDefault() : police, bg, fg);
        }
    }

    /**
     * The row and day setters below follow the same pattern as setStyleDefaut but keep a null font
     * as given. Each builds its own CellStyle subclass with a reference to this field.
     */
    protected void setStyleLignePaire(Border bordure, int couleurTexte, int couleurFond, FontDescriptor police) {
        if (isChangementAgencementEnCours()) {
            styleLignePaire.setFont(4, police);
            repeindreChamp();
        } else {
            ApplicationContext bg = couleurFond != -1 ? ColorUtils2.toColorObject(couleurFond) : null;
            ApplicationContext fg = couleurTexte != -1 ? ColorUtils2.toColorObject(couleurTexte) : null;
            styleLignePaire = new TitleStyle(this, bordure, police, bg, fg);
        }
    }

    protected void setStyleLigneImpaire(Border bordure, int couleurTexte, int couleurFond, FontDescriptor police) {
        if (isChangementAgencementEnCours()) {
            styleLigneImpaire.setFont(4, police);
            repeindreChamp();
        } else {
            ApplicationContext bg = couleurFond != -1 ? ColorUtils2.toColorObject(couleurFond) : null;
            ApplicationContext fg = couleurTexte != -1 ? ColorUtils2.toColorObject(couleurTexte) : null;
            styleLigneImpaire = new NavigationStyle(this, bordure, police, bg, fg);
        }
    }

	protected void setStyleDimanche(Border bordure, int couleurTexte, int couleurFond, FontDescriptor police) {
		if (isChangementAgencementEnCours()) {
			styleDimanche.setFont(4, police);
			repeindreChamp();
		} else {
			ApplicationContext bg = couleurFond != -1 ? ColorUtils2.toColorObject(couleurFond) : null;
			ApplicationContext fg = couleurTexte != -1 ? ColorUtils2.toColorObject(couleurTexte) : null;
			styleDimanche = new EvenOddStyle(this, bordure, police, bg, fg);
		}
	}

    protected void setStyleSamedi(Border bordure, int couleurTexte, int couleurFond, FontDescriptor police) {
        if (isChangementAgencementEnCours()) {
            styleSamedi.setFont(4, police);
            repeindreChamp();
        } else {
            ApplicationContext bg = couleurFond != -1 ? ColorUtils2.toColorObject(couleurFond) : null;
            ApplicationContext fg = couleurTexte != -1 ? ColorUtils2.toColorObject(couleurTexte) : null;
            styleSamedi = new AlternateRowStyle(this, bordure, police, bg, fg);
        }
    }

    protected void setStyleJourFerie(Border bordure, int couleurTexte, int couleurFond, FontDescriptor police) {
        if (isChangementAgencementEnCours()) {
            styleJourFerie.setFont(4, police);
            repeindreChamp();
        } else {
            ApplicationContext bg = couleurFond != -1 ? ColorUtils2.toColorObject(couleurFond) : null;
            ApplicationContext fg = couleurTexte != -1 ? ColorUtils2.toColorObject(couleurTexte) : null;
            styleJourFerie = new SelectedDayStyle(this, bordure, police, bg, fg);
        }
    }

    protected void setStyleJourHorsBorne(Border bordure, int couleurTexte, int couleurFond, FontDescriptor police) {
        if (isChangementAgencementEnCours()) {
            styleJourHorsBorne.setFont(4, police);
            repeindreChamp();
        } else {
            ApplicationContext bg = couleurFond != -1 ? ColorUtils2.toColorObject(couleurFond) : null;
            ApplicationContext fg = couleurTexte != -1 ? ColorUtils2.toColorObject(couleurTexte) : null;
            styleJourHorsBorne = new DayStateStyle(this, bordure, police, bg, fg);
        }
    }

    protected void setStyleJourHorsMois(Border bordure, int couleurTexte, int couleurFond, FontDescriptor police) {
        if (isChangementAgencementEnCours()) {
            styleJourHorsMois.setFont(4, police);
            repeindreChamp();
        } else {
            ApplicationContext bg = couleurFond != -1 ? ColorUtils2.toColorObject(couleurFond) : null;
            ApplicationContext fg = couleurTexte != -1 ? ColorUtils2.toColorObject(couleurTexte) : null;
            styleJourHorsMois = new DayCellStyle2(this, bordure, police, bg, fg);
        }
    }

    protected void setStyleAjourdhui(Border bordure, int couleurTexte, int couleurFond, FontDescriptor police) {
        if (isChangementAgencementEnCours()) {
            styleAujourdhui.setFont(4, police);
            repeindreChamp();
        } else {
            ApplicationContext bg = couleurFond != -1 ? ColorUtils2.toColorObject(couleurFond) : null;
            ApplicationContext fg = couleurTexte != -1 ? ColorUtils2.toColorObject(couleurTexte) : null;
            styleAujourdhui = new OutMonthCellStyle(this, bordure, police, bg, fg);
        }
    }

    protected void setStyleJourSelectionne(Border bordure, int couleurTexte, int couleurFond,
            FontDescriptor police) {
        if (isChangementAgencementEnCours()) {
            styleJourSelectionne.setFont(4, police);
            repeindreChamp();
        } else {
        	// For this one text colour with no background, a fixed background colour is
        	// substituted before the style is built.
        	if (couleurTexte == -184549376 && couleurFond == -1) {
        		couleurFond = -176160768;
        	}
            ApplicationContext bg = couleurFond != -1 ? ColorUtils2.toColorObject(couleurFond) : null;
            ApplicationContext fg = couleurTexte != -1 ? ColorUtils2.toColorObject(couleurTexte) : null;
            styleJourSelectionne = new TodayCellStyle(this, bordure, police, bg, fg);
        }
    }

    protected void setStyleLibJourSemaine(Border bordure, int couleurTexte, int couleurFond, FontDescriptor police) {
        if (isChangementAgencementEnCours()) {
            styleLibJourSemaine.setFont(4, police);
            repeindreChamp();
        } else {
            ApplicationContext bg = couleurFond != -1 ? ColorUtils2.toColorObject(couleurFond) : null;
            ApplicationContext fg = couleurTexte != -1 ? ColorUtils2.toColorObject(couleurTexte) : null;
            styleLibJourSemaine = new WeekNumberStyle(this, bordure, police, bg, fg);

            // Measures the names and abbreviations for weekday indices 1 to 6 with the label
            // style's font, as drawn in the main component, keeping the widest of each.
            for (int i = 1; i < 7; i++) {
                String nomJour = DateUtils.getDayName(DateTimeUtils.toCalendarWeekday(i));
                String abreviation = DateUtils.getDayShortName(DateTimeUtils.toCalendarWeekday(i));
                
                FontImpl font = (FontImpl) styleLibJourSemaine.getFont(4, true);
                largeurMaxNomJour = Math.max(largeurMaxNomJour, font.measureWidthInView(nomJour, getCompPrincipal()));
                largeurMaxAbreviation = Math.max(largeurMaxAbreviation, font.measureWidthInView(abreviation, getCompPrincipal()));
            }
        }
    }

    protected void setStyleLibMois(Border bordure, int couleurTexte, int couleurFond, FontDescriptor police) {
        if ( isChangementAgencementEnCours()) {
            styleLibMois.setFont(4, police);
            repeindreChamp();
        } else {
            ApplicationContext bg = couleurFond != -1 ? ColorUtils2.toColorObject(couleurFond) : null;
            ApplicationContext fg = couleurTexte != -1 ? ColorUtils2.toColorObject(couleurTexte) : null;
            styleLibMois = new WeekdayStyle(this, bordure, police, bg, fg);
        }
    }

    /**
     * Convenience form that passes null for both preview strings.
     */
    protected void setStyleBtnSuivPrec(Border bordure, int couleurTexte, int couleurFond) {
        setStyleBtnSuivPrec(bordure, couleurTexte, couleurFond, null, null);
    }

    protected abstract void setStyleBtnSuivPrec(Border bordure, int couleurTexte, int couleurFond, String apercuP, String apercuS);

    protected abstract void setParamBtnAjourdhui(boolean visible, String bulle);

    protected abstract void setLibelleMoisCourant(String libelle);

    public abstract void fermerPopup();

    protected abstract void afficherMoisSuivant(boolean avecScroll);

    protected abstract void afficherMoisPrecedent(boolean avecScroll);

    protected abstract void creerComposants();

    /**
     * Called when the model's month changes. It refreshes the month label and repaints the field.
     */
    @Override
    public void onChangementMois() {
        updateLibelleMoisCourant();
        repeindreChamp();
        
        // Code 118 is fired only when the parent window exists and is open and displayed, so a
        // month change during setup does not run affichageMois.
        if (getFenetreMere() != null && getFenetreMere().estOuverteEtAffichee()) {
            appelPCode( 118);
        }
    }
	
	protected abstract void appliquerLibelle(String libelle);

    protected abstract void setStyleBtnAjourdhui(Border propertiesB, int imgPosition, int spaceImgText, FontDescriptor police);

    protected abstract void setStyleCadreCalendrier(Border propertiesB, int imgPosition, int spaceImgText, FontImpl police, int tailleTexte);

    public abstract void redessinerJours();
}
