package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.api.WDAPIAgenda;
import fr.pcsoft.wdjava.api.WDAPIPlanning;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.annotations.ApiClasses;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.CompactDate;
import fr.pcsoft.wdjava.core.utils.DateTimeUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

import java.util.Calendar;

/**
 * Agenda 
 */
@ApiClasses(classes={WDAPIAgenda.class,WDAPIPlanning.class})
public class WDChampAgenda 
	extends WDChampPlanningEtAgenda 
{
	// Tagage des modes associés aux périodes affichées en mode planning
	protected final static int PERIODE_0 = 0;
	protected final static int PERIODE_1 = 1;
	protected final static int PERIODE_2 = 2;
	protected final static int PERIODE_3 = 3;
	protected final static int PERIODE_5 = 5;
	/** Étiquette de la période (mode et nombre de jours) gardée par un agenda persistant. */
	private static final String ETIQUETTE_PERIODE = "periode";
	
	// Chaînes encodées
	private final static String[] strings = {decode(prepare("")),
													decode(prepare("")),
													decode(prepare("")),
													decode(prepare(""))};
	
	/**
	 * Préparation de la chaîne de caractère donnée
	 */
	private static char[] prepare(String value)
	{
		// Extraction de la chaine de caractère
		char[] s = value.toCharArray();
		
		// Tagage de la chaine de caractère
		if(s.length == 1)
		{
			s[0] = (char)(s[0]^45);
		}
		
		// Retour de la chaine de caractère traitée
		return s;
	}
	
	/**
	 * Décodage de la chaine de caractère donnée
	 */
	private static String decode(char[] s)
	{
		// Décodage de la chaine de caractères
		char c;
		int i = 0, l = s.length;
		while(l > i)
		{
			c = s[i];
			switch(i%5)
			{
				case 0:
					c = (char)(c^32);
					break;
				case 1:
					c = (char)(c^60);
					break;
				case 2:
					c = (char)(c^91);
					break;
				case 3:
					c = (char)(c^94);
					break;
				default:
					c = (char)(c^45);
					break;
			}
			s[i] = c;
			i++;
		}
		
		// Retour de la chaine de caractères décodée
		return new String(s).intern();
	}

	/**
	 * Style utilisé pour les lignes paires, dans le cas d'une période agenda
	 */
	protected Style styleLignePaire = null;
	/**
	 * Style utilisé pour les lignes impaires, dans le cas d'une période agenda
	 */
	protected Style styleLigneImpaire = null;
	/**
	 * Style utilisé pour les jours hors mois, dans le cas d'une période agenda
	 */
	protected Style styleJourHorsMois = null;
	
	// Hauteur d'une heure
	private int hourHeight = 0;
	// Alignements du libellé des jours en mode mois
	private int dayLabelHorizontalAlignment = 2;
	private int dayLabelVerticalAlignment = 0;
	
	/**
	 * Indique si l'on est l'organisateur
	 */
	@Override
	public boolean isOrganizer() 
	{
		return true;
	}
	
	protected void setStyleLignePaire(int couleurFond, int couleurPlume, FontDescriptor polices)
	{
		if(isChangementAgencementEnCours())
		{
			styleLignePaire.setProperty(4, polices);
			repeindreChamp();
		}
		else
		{
			styleLignePaire = new AgendaBaseStyle(this,polices,getColorFromGen(couleurPlume),getColorFromGen(couleurFond));
		}
	}
	
	protected void setStyleLigneImpaire(int couleurFond, int couleurPlume, FontDescriptor polices)
	{
		if(isChangementAgencementEnCours())
		{
			styleLigneImpaire.setProperty(4, polices);
			repeindreChamp();
		}
		else
		{
			styleLigneImpaire = new AgendaSelectedStyle(this,polices,getColorFromGen(couleurPlume),getColorFromGen(couleurFond));
		}
	}	
	
	protected void setStyleJourHorsMois(int couleurFond, int couleurPlume, FontDescriptor polices)
	{
		if(isChangementAgencementEnCours())
		{
			styleJourHorsMois.setProperty(4, polices);
			repeindreChamp();
		}
		else
		{
			styleJourHorsMois = new AgendaTodayStyle(this, polices, getColorFromGen(couleurPlume), getColorFromGen(couleurFond));
		}
	}
	
	protected final void setStyleLibelleJourEnModeMois(int dayLabelHorizontalAlignment, int dayLabelVerticalAlignment)
	{
		this.dayLabelHorizontalAlignment = dayLabelHorizontalAlignment;
		this.dayLabelVerticalAlignment = dayLabelVerticalAlignment;
	}
	
	@Override
	public int getDayLabelHorizontalAlignment()
	{
		return dayLabelHorizontalAlignment;
	}
	
	@Override
	public int getDayLabelVerticalAlignment()
	{
		return dayLabelVerticalAlignment;
	}
	
	@Override
  public void release()
  {
		super.release();
		if(styleLigneImpaire!=null)
		{
			styleLigneImpaire.reset();
			styleLigneImpaire = null;
		}
		if(styleLignePaire!=null)
		{
			styleLignePaire.reset();
			styleLignePaire = null;
		}
		if(styleJourHorsMois!=null)
		{
			styleJourHorsMois.reset();
			styleJourHorsMois = null;
		}
	}
	
	@Override
	public String getNomType()
	{
		return MessageFormatter.getFormattedMessage(strings[1], new String[0]);
	}
	
	/**
	 * Indique si l'agenda affiche les rendez-vous dans des fenêtres internes.<br>
	 * @return
	 * Booléen indiquant le mode d'affichage des rendez-vous
	 */
	@Override
	public boolean isUseAppointmentFI()
	{
		if(periodType!=PERIODE_3)
		{
			return super.isUseAppointmentFI();
		}
		return (flags&0x800)>0;
	}
	
	protected final void setFenetreInterneRDV(String fenetre, boolean actif)
	{
		setFenetreInterneRDV(fenetre);
		if(actif)
		{
			flags = flags | 0x800;
		}
	}
	
	@Override
	public Style getStyleRessource()
	{
		DebugAssertLog.fail(strings[2]);
		return null;
	}
	
	@Override
	protected void setPersistant(boolean persistant)
	{
		this.persistant = persistant;
	}

	@Override
	public void sauverValeur()
	{
		if(persistant)
		{
			String valeur = periodType+"\t"+displayedDaysCount;
		  fr.pcsoft.wdjava.persistence.PersistenceStore.getInstance().saveValue(this,ETIQUETTE_PERIODE,valeur);
		}
	}
		
	@Override
	public boolean restaurerValeur()
	{
		if(persistant)
		{
			String valeur = fr.pcsoft.wdjava.persistence.PersistenceStore.getInstance().loadValue(this,ETIQUETTE_PERIODE);
			if(!StringUtils.isEmpty(valeur))
			{
			  int p = valeur.indexOf("\t");
			  if(p>0)
			  {
				  try
				  {
				    int cp = Integer.parseInt(valeur.substring(0,p));
				    int dm = Integer.parseInt(valeur.substring(p+1));
				    changePeriod(cp, dm);
				    appelPCode(138);
				    return true;
				  }
				  catch(NumberFormatException e)
				  {
					  DebugAssertLog.logError(strings[0],e);
				  }
			  }
			}
		}
		return false;
	}
	
	@Override
	void changePeriod(int periode, int nbJours)
	{
		// Déjà en mode mois : rien à changer
		if(periodType==PERIODE_3 && periode==PERIODE_3)
		{
			return;
		}
		super.changePeriod(periode, nbJours);
	}

	@Override
	public final void setPeriodeAffichee(int natureAffichage, int dureeMinimum)
	{
		if(isFenetreCree())
		{
			switch(natureAffichage)
			{
			 case 0:
					natureAffichage = PERIODE_0;
					break;
				case 1:
					natureAffichage = PERIODE_1;
					if(dureeMinimum<1||dureeMinimum>7)
					{
						WDErreurManager.raiseError(MessageFormatter.getFormattedString(strings[3],String.valueOf(dureeMinimum)));
						natureAffichage = PERIODE_1;
					}
					break;
				case 2:
					natureAffichage = PERIODE_1;
					dureeMinimum = 5;
					break;
				case 3:
					natureAffichage = PERIODE_3;
					break;
				case 5:
					natureAffichage = PERIODE_5;
					dureeMinimum = Math.max(1, dureeMinimum);
					break;
				default:
					WDErreurManager.raiseError(MessageFormatter.getFormattedString(strings[3],String.valueOf(natureAffichage)));
			}
		}
		super.setPeriodeAffichee(natureAffichage, dureeMinimum);	
	}	
	
	/**
	 * Paramètre la plage horaire
	 * @param nbHeures
	 *            Hauteur d'une heure
	 * @param modePersistance
	 *            Active l'option de taille persistante
	 */
	protected final void setParamPlageHoraire(int nbHeures, boolean modePersistance)
	{
		hourHeight = DimensionUtils.toPixelsInt(nbHeures, 2);
		if(modePersistance)
		{
			flags = flags | 0x400;
		}
	}
	
	@Override
	public final int getHourHeight()
	{
		return hourHeight;
	}
	
	/**
	 * Retourne la période affichée par l'agenda.
	 * @return int
	 */
	public final int getPeriodeAffichee()
	{
		switch(getPeriodType())
		{
		 case PERIODE_1:
			 return displayedDaysCount==5? 2 : 1;
		 case PERIODE_3:
		 	 return 3;
		 case PERIODE_5:
			 return 5;
		 default:
			 return 0;
		}
	}
	
	/**
	 * Permet d'initialiser une période d'affichage en donnant explicitement la période et le nombre de jours.
	 * @param periode
	 *            Période à afficher
	 * @param nombreJours
	 *            Nombre de jours
	 */
	protected final void setPeriodeInitiale(int periode, int nombreJours)
	{
		switch(periode)
		{
			case 0:
				periode = PERIODE_0;
				break;
			case 1:
				periode = PERIODE_1;
				break;
			case 2:
				periode = PERIODE_3;
				break;
			case 4:
				periode = PERIODE_5;
				break;
		}
		setPeriodeInitiale(periode, nombreJours, false, 0d);
	}
	
	/**
	 * Retourne la position pour le référentiel donné ;
	 * le référentiel 5 donne le premier jour du mois suivant
	 */
	@Override
	public String getPosition(int referentiel)
	{
		if(referentiel==5)
		{
			CompactDate pfpp = dimens.getSelectedDate();
			if(pfpp!=null)
			{
				Calendar cal = DataConverter.getFrenchCalendar();
				pfpp.copyTo(cal);
				cal.add(Calendar.MONTH, 1);
				cal.add(Calendar.DAY_OF_MONTH,(cal.get(Calendar.DAY_OF_MONTH)-1)*-1);
				return new CompactDate(cal).toKeyString();
			}
			return "";
		}
		return super.getPosition(referentiel);
	}
	
	/**
	 * Retourne le style associé à une case lors du dessin d'un mois du type agenda
	 */
	@Override
	public Style getStyleJourAgendaAuMois(CompactDate date, int mois, int ordinalLigne)
	{
		if(date.getMonth()!=mois)
		{
			return styleJourHorsMois;
		}
		
		if(date.equalsDate(CompactDate.now()))
		{
			return styleAujourdhui;
		}
		
		if(date.isHoliday())
		{
			return styleJourFerie;
		}
		
		if(date.isSaturday())
		{
			return styleSamedi;
		}
		
		if(date.isSunday())
		{
			return styleDimanche;
		}
		
		if((ordinalLigne+1)%2==0)
		{
			return styleLignePaire;
		}
		
		return styleLigneImpaire;
	}	
	
	/**
	 * Retourne le 1er jour de la période précédente
	 * @param date
	 */
	@Override
	protected CompactDate getPreviousPeriodFirstDay(CompactDate date)
	{
		if(periodType==PERIODE_3)
		{
			Calendar cal = DataConverter.getFrenchCalendar();
			date.copyTo(cal);
			cal.set(Calendar.DAY_OF_MONTH,1);			
			alignToWeekStart(cal);
			return new CompactDate(cal);
		}
		return super.getPreviousPeriodFirstDay(date);
	}
	
	@Override
	protected CompactDate getCurrentPeriodFirstDay(CompactDate date)
	{
		if(periodType==PERIODE_3)
		{
			Calendar cal = DataConverter.getFrenchCalendar();
			date.copyTo(cal);
			cal.add(Calendar.DAY_OF_YEAR,(cal.get(Calendar.DAY_OF_MONTH)-1)*-1);
			alignToWeekStart(cal);
			return new CompactDate(cal);
		}
		return super.getCurrentPeriodFirstDay(date);
	}
	
	@Override
	protected CompactDate getNextPeriodFirstDay(CompactDate date)
	{
		if(periodType==PERIODE_3)
		{
			Calendar cal = DataConverter.getFrenchCalendar();
			date.copyTo(cal);
			// On se projette 2 mois plus loin		
			cal.add(Calendar.MONTH, 2);		
			// On se positionne sur le 1er jour du mois choisi	
			cal.set(Calendar.DAY_OF_MONTH,1);
			// On recule au début de la semaine
			alignToWeekStart(cal);
			return new CompactDate(cal);
		}
		
		return super.getNextPeriodFirstDay(date);
	}
	
	/**
	 * Aligne la date du calendrier au début de la semaine
	 * @param cal
	 */
	private void alignToWeekStart(Calendar cal)
	{
		byte dn = DateTimeUtils.toIsoWeekday(cal.get(Calendar.DAY_OF_WEEK));
		if(dn!=firstDayWeek)
		{
			int diff = (firstDayWeek-dn);
			// Etant dans une période de 7 jour qui se termine
			// nécessairement après la première date de la période,
			// On applique si besoin la correction de la différence
			// sur une avancée "sur la période" de 7 jours.
			cal.add(Calendar.DAY_OF_YEAR, dn<firstDayWeek?diff-7:diff);
		}
		else
		{
			// Etant identique, on se décale d'une période complete
			// de 7 jours
			cal.add(Calendar.DAY_OF_YEAR,-7);
		}
	}
}
