package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.utils.CompactDate;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.TimeOfDay;
import fr.pcsoft.wdjava.rdv.RendezVousPropertyListener;
import fr.pcsoft.wdjava.rdv.WDRendezVous;
import fr.pcsoft.wdjava.ui.text.CaptionSplitter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Mod√®le de l'agenda. Les √©v√©nements et les groupes sont r√©f√©renc√©s ici de mani√®re individuelle.
 */
public class AgendaModel
{
	private static final String messages[];

	private ArrayList<CaptionItem> groups;
	private LinkedList<WDRendezVous> rendezVous;
	/** Observateur */
	private AgendaListener listener;

	private PeriodBounds headerSlot; // La valeur hors planning
	private PeriodBounds defaultSlot; // La valeur par d√©faut hors groupe quand aucune plage n'est d√©finie pour le jour
	private PeriodBounds[] daySlots; // La valeur par jour

	/**
	 * Ajoute une plage horaire associ√©e √  un groupe pour un jour donn√©.
	 * 
	 * @param dayIndex
	 *            0: Tous les jours, 1 √  7: un jour de la semaine
	 * @param group
	 *            Le nom du groupe auquel s'applique la plage. Si ce nom est nul ou vide, la plage s'applique par
	 *            d√©faut hors groupe
	 * @param primaryStart
	 *            L'heure de d√©but de la plage
	 * @param primaryEnd
	 *            L'heure de fin
	 * @param secondaryStart
	 *            L'heure de d√©but secondaire
	 * @param secondaryEnd
	 *            L'heure de fin de la plage secondaire
	 */
	public final void setSlot(final int dayIndex, final String group, final String primaryStart, final String primaryEnd, String secondaryStart, String secondaryEnd)
	{
		if( ( dayIndex < 0 ) || ( dayIndex > 7 ) )
		{
			WDErreurManager.signalError( MessageFormatter.format( messages[2], String.valueOf( dayIndex ) ) );
		}
		PeriodBounds slot;
		CaptionItem item = null;
		if( !StringUtils.isNullOrEmpty( group ) )
		{
			item = findGroup( group );
			if( item == null )
				return;
			if( CaptionItem.getSlots( item ) == null )
			{
				CaptionItem.setSlots( item, new PeriodBounds[7] );
			}
		}
		if( StringUtils.isNullOrEmpty( secondaryStart ) )
		{
			slot = new PeriodBounds( primaryStart, primaryEnd );
		}
		else
		{
			slot = new PeriodBounds( primaryStart, primaryEnd, secondaryStart, secondaryEnd );
		}
		if( !slot.isValid() )
			return;

		if( dayIndex == 0 )
		{
			if( item != null )
			{
				// On applique la plage Ã  tous les jours
				Arrays.fill( CaptionItem.getSlots( item ), slot );
			}
			else
			{
				defaultSlot = slot;
			}
		}
		else if( item != null )
		{
			CaptionItem.getSlots( item )[dayIndex - 1] = slot;
		}
		else
		{
			if( daySlots == null )
			{
				daySlots = new PeriodBounds[7];
			}
			daySlots[dayIndex - 1] = slot;
		}

		if( listener != null )
			listener.onSlotsChanged();
	}

	/**
	 * R√©initialise le mod√®le en effa√ßant les groupes et les rendez-vous.
	 * 
	 * @see CaptionItem#reset()
	 */
	public final void clear()
	{
		if( groups != null )
		{
			for( final CaptionItem item : groups )
			{
				item.reset();
			}
			groups.clear();
		}
		if( rendezVous != null )
		{
			for( final WDRendezVous rdv : rendezVous )
			{
				rdv.setObserver( (RendezVousPropertyListener)null );
			}
			rendezVous.clear();
		}
		if( listener != null )
		{
			listener.onCleared();
		}
	}

	/**
	 * @see #clear()
	 */
	public void reset()
	{
		listener = null;
		clear();
		rendezVous = null;
		groups = null;
		if( headerSlot != null )
		{
			headerSlot.clear();
			headerSlot = null;
		}
		if( defaultSlot != null )
		{
			defaultSlot.clear();
			defaultSlot = null;
		}
		if( daySlots != null )
		{
			for( final PeriodBounds bound : daySlots )
			{
				if( bound != null )
				{
					bound.clear();
				}
			}
			daySlots = null;
		}
	}

	/**
	 * Recherche tous les √©v√©nements qui correspondent √  un groupe donn√© et/ou √  une intervalle de dates.
	 * 
	 * @param group
	 *            Le nom du groupe - ou <code>null</code> pour tous les groupes
	 * @param start
	 *            La date/heure de d√©but - ou <code>null</code> pour ne pas tenir compte de la date/heure de d√©but
	 * @param end
	 *            La date/heure de fin - ou <code>null</code> pour ne pas tenir compte de la date/heure de fin
	 * @param groupByName
	 *            <code>true</code> pour que les occurrences g√©n√©r√©es ne portent plus de r√©p√©tition (une seule
	 *            occurrence par √©v√®nement si aucune fin n'est donn√©e)
	 * @return La liste chain√©e des √©v√©nements correspodant aux param√®tres. Cette liste ne peut pas √™tre <code>null</code>
	 */
	public LinkedList<WDRendezVous> findRendezVous( final String group, final WDDateHeure start, final WDDateHeure end, boolean groupByName )
	{
		final LinkedList<WDRendezVous> result = new LinkedList<WDRendezVous>();
		WDDateHeure realEnd = ( ( end != null ) && ( end.getPartieHeure().getInt() == 0 ) //
		? (WDDateHeure)end.getClone() : end );
		if( realEnd != end )
		{
			realEnd.setPartieHeure( new WDChaine( messages[1] ) );
		}
		if( ( group == null ) && ( start == null ) && ( realEnd == null ) )
		{
			collectMatching( result, new AcceptAllFilter( this ), true );
		}
		else
		{
			collectMatching( result, new RendezVousFilter( this, group, start, realEnd ), true );
		}
		if( ( start != null ) || ( realEnd != null ) )
		{
			final GregorianCalendar cal = DataConverter.getFrenchCalendar();
			long s = start.toMillis( cal );
			long e = ( realEnd != null ) //
			? realEnd.toMillis( cal ) //
			: new WDDateHeure( messages[0] ).toMillis( cal );
			// Chaque rendez-vous répétitif est remplacé par ses occurrences dans l'intervalle
			for( int i = 0; i < result.size(); )
			{
				final WDRendezVous rdv = result.get( i );
				if( rdv.hasRepetition( true ) )
				{
					result.remove( i );
					long rdvDeb = ( (WDDateHeure)rdv.getDateDebut() ).toMillis( cal );
					long rdvFin = ( (WDDateHeure)rdv.getDateFin() ).toMillis( cal );
					long optDateDeb = Math.max( s, rdvDeb ) - 1000;
					long optDuree = rdvFin - rdvDeb;
					for( Date occ = rdv.computeNextOccurrence( optDateDeb, cal ); occ != null; occ = rdv.computeNextOccurrence( optDateDeb, cal ) )
					{
						long currDeb = occ.getTime();
						optDateDeb = currDeb + optDuree;
						if( ( ( currDeb <= s ) && ( optDateDeb > s ) ) || //
						( ( currDeb >= s ) && ( currDeb < e ) ) )
						{
							if( !groupByName || ( realEnd != null ) )
							{
								WDRendezVous item = (WDRendezVous)rdv.getClone();
								item.setDateDebut( DataConverter.formatDateTimeShort( new Date( currDeb ) ) );
								item.setDateFin( DataConverter.formatDateTimeShort( new Date( optDateDeb ) ) );
								if( groupByName )
								{
									item.setRepetitionObject( (WDObjet)null );
									item.setWithRepetition( false );
								}
								result.add( i, item );
								i++;
							}
							else
							{
								result.add( i, rdv );
								i++;
								break;
							}
						}
						else
							break;
					}
				}
				else
				{
					i++;
				}
			}
		}
		return result;
	}

	public final int addGroup( CaptionItem grp )
	{
		if( groups.add( grp ) )
		{
			if( listener != null )
			{
				listener.onGroupAdded( grp );
			}
			return groups.size() - 1;
		}
		return -1;
	}

	/**
	 * Recherche la plage relative √  un jour donn√© dans un groupe particulier. S'il s'av√®re qu'aucune plage ne corresponde
	 * √  ces crit√®res, la plage du jour hors groupe puis la plage par d√©faut est retourn√©e.
	 * 
	 * @param dayNumber
	 *            La date dont le jour de la semaine est recherch√©
	 * @param group
	 *            Le groupe
	 * @return La plage trouv√©e
	 */
	public final PeriodBounds findSlot( final CompactDate dayNumber, final CaptionItem group )
	{
		PeriodBounds bounds = null;
		if( ( group != null ) && ( CaptionItem.getSlots( group ) != null ) )
		{
			bounds = CaptionItem.getSlots( group )[dayNumber.getWeekday() - 1];
			if( bounds != null )
				return bounds;
		}
		if( daySlots != null )
		{
			bounds = daySlots[dayNumber.getWeekday() - 1];
		}
		if( bounds != null )
			return bounds;
		return defaultSlot;
	}

	public final void setDefaultLabel( final String primaryStart )
	{
		defaultSlot.setPrimaryStart( primaryStart );
		if( listener != null )
			listener.onSlotsChanged();
	}

	public final boolean removeGroup( final String groupName )
	{
		final CaptionItem group = findGroup( groupName );
		if( group != null )
		{
			groups.remove( group );
			if( listener != null )
			{
				listener.onGroupRemoved( group );
			}
			return true;
		}
		return false;
	}

	public final int indexOfGroup( final String _name )
	{
		final String[] parts = CaptionSplitter.split( _name );
		final String name = ( parts != null ) ? parts[0] : _name;
		int result = 0;
		for( final CaptionItem item : groups )
		{
			if( StringUtils.compare( name, item.getText(), 20 ) == 0 )
				break;
			result++;
		}
		return ( result < groups.size() ) ? result : -1;
	}

	public final void setDefaultTitle( String secondaryStart )
	{
		defaultSlot.setSecondaryStart( secondaryStart );
		if( listener != null )
			listener.onSlotsChanged();
	}

	/**
	 * Recherche une instance de groupe portant un nom donn√©.
	 * 
	 * @param name
	 *            Le nom en question
	 * @return Le premier groupe dont le libell√© est identique au param√®tre recherch√© ou <code>null</code> si aucun
	 *         groupe ne porte ce nom
	 */
	public final CaptionItem findGroup( final String name )
	{
		final int index = indexOfGroup( name );
		return index >= 0 ? groups.get( index ) : null;
	}

	/**
	 * Recherche un rendez-vous dans la liste des rendez-vous. La recherche se repose d'abord sur l'√©galit√© des
	 * √©v√®nements puis en cas d'√©chec sur leurs propri√©t√©s (contenu, dates, puis id ou titre).
	 * 
	 * @return L'indice du rendez-vous si ce dernier a √©t√© trouv√© ou -1 sinon
	 */
	public final int indexOfRendezVous( final WDRendezVous rdv )
	{
		int idx = rendezVous.indexOf( rdv );
		if( idx < 0 )
		{
			// Faut vÈrifier avec la propriÈtÈ
			idx = 0;
			boolean test_id = !StringUtils.isNullOrEmpty( rdv.getIdText() );
			for( final WDRendezVous r : rendezVous )
			{
				if( r.getContent().equals( rdv.getContent() ) && r.hasSameTimes( rdv ) )
				{
					if( test_id && r.getIdText().equals( rdv.getIdText() ) )
					{
						return idx;
					}
					if( r.getTitleRaw().equals( rdv.getTitleRaw() ) )
						return idx;
				}
				idx++;
			}
			return -1;
		}
		return idx;
	}

	/**
	 * Supprime un rendez-vous.
	 * 
	 * @return <code>true</code> si le rendez-vous a bien √©t√© supprim√©, <code>false</code> si l'indice est n√©gatif ou
	 *         sup√©rieur au nombre d‚Äô√©v√®nements existants
	 */
	public final boolean removeRendezVous( final int index )
	{
		if( ( index >= 0 ) && ( index < getRendezVousCount() ) )
		{
			final WDRendezVous rdv = rendezVous.remove( index );
			if( listener != null )
			{
				listener.onRendezVousRemoved( rdv );
			}
			return true;
		}
		return false;
	}

	/**
	 * Recherche tous les √©v√©nements qui correspondent √  un filtre donn√©.
	 */
	private final void collectMatching( List<WDRendezVous> target, final AppointmentFilter sieve, boolean cloned )
	{
		for( final WDRendezVous rdv : rendezVous )
		{
			if( sieve.accept( rdv ) )
			{
				if( cloned )
				{
					target.add( (WDRendezVous)rdv.getClone() );
				}
				else
				{
					target.add( rdv );
				}
			}
		}
	}

	/**
	 * Ajoute un clone du rendez-vous √  la liste des rendez-vous. Si le groupe associ√© n'est pas trouvable parmi les
	 * groupes existants alors il est automatiquement cr√©√©.
	 * 
	 * @param rdv
	 *            Le rendez-vous √  ajouter
	 * @return L'indice entier d'insertion dans la liste chain√©e o√π sera plac√© le clone du rendez-vous ou -1 si
	 *         l'√©v√®nement n'a pas √©t√© ajout√©
	 */
	public final int addRendezVous( WDRendezVous rdv )
	{
		rdv = (WDRendezVous)rdv.getClone();
		if( rendezVous.add( rdv ) )
		{
			final String name = rdv.getContent();
			if( findGroup( name ) == null )
			{
				// le groupe n'existe pas -> on le cr√©√©
				addGroup( new CaptionItem( name ) );
			}
			if( listener != null )
			{
				listener.onRendezVousAdded( rdv );
			}
			return rendezVous.size() - 1;
		}
		return -1;
	}

	public final void setDefaultSlot( final String primaryStart, final String primaryEnd )
	{
		defaultSlot = new PeriodBounds( primaryStart, primaryEnd );
		if( listener != null )
			listener.onSlotsChanged();
	}

	public AgendaModel()
	{
		groups = new ArrayList<CaptionItem>();
		rendezVous = new LinkedList<WDRendezVous>();
	}

	/**
	 * @return Le nombre de rendez-vous
	 */
	/**
	 * Indique si le modèle a été libéré (voir {@link #reset()}) : les tâches différées ne doivent plus s'en servir.
	 */
	public final boolean isReleased()
	{
		return rendezVous == null;
	}

	public final int getRendezVousCount()
	{
		return rendezVous.size();
	}

	public final WDRendezVous getRendezVous( final int index )
	{
		return ( ( index >= 0 ) && ( index < rendezVous.size() ) ) //
		? rendezVous.get( index ) : null;
	}

	public final TimeOfDay getDaySlotValue()
	{
		return headerSlot.getPrimaryStart();
	}

	/**
	 * @return Le groupe √  l'indice donn√© ou <code>null</code> si l'indice est hors limites
	 */
	public final CaptionItem getGroup( final int index )
	{
		return ( ( index >= 0 ) && ( index < getGroupCount() ) ) //
		? groups.get( index ) : null;
	}

	public final TimeOfDay getHeaderSlotValue()
	{
		return headerSlot.getEffectiveEnd();
	}

	public final void setHeaderSlot( final String primaryStart, final String primaryEnd )
	{
		headerSlot = new PeriodBounds( primaryStart, primaryEnd );
		if( listener != null )
			listener.onSlotsChanged();
	}

	/**
	 * @return Le nombre de groupes existants
	 */
	public final int getGroupCount()
	{
		return groups.size();
	}

	public void setListener( AgendaListener handler )
	{
		listener = handler;
	}

	public final PeriodBounds getDefaultSlot()
	{
		return defaultSlot;
	}

	/**
	 * Parcours les groupes.
	 */
	public final Iterator<CaptionItem> groupIterator()
	{
		return groups.iterator();
	}

	/**
	 * Parcours les rendez-vous.
	 */
	public final Iterator<WDRendezVous> rendezVousIterator()
	{
		return rendezVous.iterator();
	}

	/*
	 * Déchiffrement des chaines
	 */
	private static String decodeChars(final char[] chr)
	{
		char car;
		for( int i = 0, y = chr.length; y > i; )
		{
			car = chr[i];
			switch( i % 5 )
			{
				case 0:
					car ^= 96;
					break;
				case 1:
					car ^= 126;
					break;
				case 2:
					car ^= 43;
					break;
				case 3:
					car ^= 44;
					break;
				default:
					car ^= 73;
			}
			chr[i++] = car;
		}
		return new String( chr ).intern();
	}

	/*
	 * Conversion châine en char[]
	 */
	private static char[] toCharKey(final String key)
	{
		final char[] chr = key.toCharArray();
		if( chr.length == 1 )
			chr[0] ^= 73;
		return chr;
	}

	static
	{
		messages = new String[] { decodeChars( toCharKey( "" ) ) //
		, decodeChars( toCharKey( "" ) ) //
		, decodeChars( toCharKey( "" ) ) };
	}
}
