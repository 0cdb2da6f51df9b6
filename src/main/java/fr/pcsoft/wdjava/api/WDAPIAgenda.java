/*
 * Lists, adds, creates, deletes, modifies, resets and displays appointments, and lists the device
 * calendars. The short overloads of rendezVousListe and RendezVousListeCalendrier fill the missing
 * arguments with defaults and pass them on to the full form. Each working method opens a context
 * with the Ice Cream Sandwich version number and checks its arguments through getAgenda or
 * getRendezVous. It then hands the work to CalendarQuery or WDRendezVous and closes the context in
 * finally. A RappelException is reported and turned into a fallback result: an empty array for the
 * list calls, and the exception's result or false for the others.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.agenda.WDAgenda;
import fr.pcsoft.wdjava.agenda.WDAgendaAllocator;
import fr.pcsoft.wdjava.agenda.CalendarQuery;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.rdv.RappelException;
import fr.pcsoft.wdjava.rdv.WDRendezVous;
import fr.pcsoft.wdjava.rdv.WDRendezVousAllocator;

public class WDAPIAgenda
{
	private static final String[] sv_chaines = new String[]
	{
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")), decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")), decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars(""))
	};

	public final static WDObjet rendezVousListe()
	{
		return rendezVousListe((WDObjet) null);
	}
	
	
	public final static WDObjet rendezVousListe(WDObjet pWDAgenda)
	{
		return rendezVousListe(pWDAgenda, (WDObjet) null);
	}
	
	
	public final static WDObjet rendezVousListe(WDObjet pWDAgenda,WDObjet pWDDebut)
	{
		return rendezVousListe(pWDAgenda, pWDDebut, (WDObjet) null);
	}
	
	
	public final static WDObjet rendezVousListe(WDObjet pWDAgenda,WDObjet pWDDebut,WDObjet pWDFin)
	{		
		// 0 is the default for pPrivé when the caller gives no privacy argument.
		return rendezVousListe(pWDAgenda, pWDDebut, pWDFin, (int)0);
	}


	public final static WDObjet rendezVousListe(final WDObjet pWDAgenda, final WDObjet pWDDebut, final WDObjet pWDFin, int pPrivé)
	{
		// An empty resource string is the default when none is given.
		return rendezVousListe(pWDAgenda, pWDDebut, pWDFin, pPrivé, "");
	}
	
	
	public final static WDObjet rendezVousListe(final WDObjet pWDAgenda, final WDObjet pWDDebut, final WDObjet pWDFin, int pPrivé, final String pRessource)
	{		
		WDObjet nTableau = null;
		
		// Flag 1 is used here, while the create and display calls below use 32.
		final WDContexte context = ContexteGestionnaire.ouvrirAvecOptions(sv_chaines[9], 1,
				AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
		try 
		{				
			// CalendarQuery does the query itself; this method only adds context handling and
			// error recovery.
			nTableau = CalendarQuery.getAgendaEvents(pWDAgenda,pWDDebut,pWDFin,pPrivé,pRessource);
		} catch (final RappelException e) {
			// traiterException reports the failure through the open context before the fallback
			// array is built.
			WDErreurManager.traiterException(context, e);
			// The fallback is a WDTableauSimple built with a {0} size array and a
			// WDRendezVousAllocator, so callers still get an array object rather than null.
			nTableau = new WDTableauSimple(1,new int[]{0} , 0, new WDRendezVousAllocator());			
		} finally {
			context.fermer();
		}		
		return nTableau;
	}	
	
	
	/**
	 * The parameter numbers 1 and 2 given to the checks match the argument positions and appear in
	 * error messages.
	 */
	public final static WDBooleen RendezVousAjoute(WDObjet pWDAgenda,WDObjet pWDRendezVous)
	{
		final WDContexte context = ContexteGestionnaire.ouvrirAvecOptions(sv_chaines[3], 1,
				AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
		try 
		{			
			WDAgenda nWDAgenda = getAgenda(pWDAgenda, 1);
			WDRendezVous nRDV = getRendezVous(pWDRendezVous, 2);

            nRDV.insertInAgenda(nWDAgenda);
            return new WDBooleen(true);
		} catch (final RappelException e) {
			WDErreurManager.traiterException(context, e);
			// The boolean comes from the exception's getResultat, so a RappelException does not
			// always mean false is returned.
			return new WDBooleen(e.getResultat());
		} finally {
			context.fermer();
		}
	}
	
	
	public final static WDBooleen RendezVousCree(WDObjet pWDRendezVous)
	{
		// Unlike add, delete and modify, this call reports the failure's message and code through
		// traiterErreur and always returns false.
		final WDContexte context = ContexteGestionnaire.ouvrirAvecOptions(sv_chaines[2], 32, AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
		try 
		{			
			final WDRendezVous nWDRendezVous = getRendezVous(pWDRendezVous, 1);
			// The boolean returned is whatever showDatePicker reports.
			return new WDBooleen(nWDRendezVous.showDatePicker());
		} catch (final RappelException e) {
			WDErreurManager.traiterErreur(context, e.getMessage(), e.getCodeErreur());
			return new WDBooleen(false);
		} finally {
			context.fermer();
		}
	}
	
	
	public final static WDBooleen RendezVousSupprime(WDObjet pWDRendezVous)
	{
		final WDContexte context = ContexteGestionnaire.ouvrirAvecOptions(sv_chaines[0], 1, AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
		try 
		{						
			WDRendezVous nWDRendezVous = getRendezVous(pWDRendezVous, 1);			

            // Removes the appointment from the device calendar; true is returned only when no
            // RappelException is thrown.
            nWDRendezVous.deleteFromCalendar(); 
            return new WDBooleen(true);
		} catch (final RappelException e) {
			WDErreurManager.traiterException(context, e);
			return new WDBooleen(e.getResultat());
		} finally {
			context.fermer();
		}
	}
	
	
	public final static WDBooleen RendezVousModifie(WDObjet pWDRendezVous)
	{
		final WDContexte context = ContexteGestionnaire.ouvrirAvecOptions(sv_chaines[1], 1, AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
		try 
		{						
			WDRendezVous nWDRendezVous = getRendezVous(pWDRendezVous, 1);

            // Writes the appointment's changes to the calendar.
            nWDRendezVous.commitChanges();
            return new WDBooleen(true);
		} catch (final RappelException e) {
			WDErreurManager.traiterException(context, e);
			return new WDBooleen(e.getResultat());
		} finally {
			context.fermer();
		}
	}
	
	
	public final static void rendezVousRAZ(WDObjet pWDRendezVous)
	{
		// Opens the context with ouvrir rather than ouvrirAvecOptions, and has no catch. Any
		// exception from the check or the reset propagates after the context is closed.
		final WDContexte context = ContexteGestionnaire.ouvrir(sv_chaines[7], true, false, AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
		try 
		{			
			WDRendezVous nWDRendezVous;
			nWDRendezVous = getRendezVous(pWDRendezVous, 2);
			nWDRendezVous.razVariable();			

		} finally {
			context.fermer();
		}
	}
	
	
	public final static WDBooleen RendezVousAffiche(WDObjet pWDRendezVous)
	{
		final WDContexte context = ContexteGestionnaire.ouvrirAvecOptions(sv_chaines[10], 32, AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
		try
		{			
			WDRendezVous nWDRendezVous = getRendezVous(pWDRendezVous, 1);

            // On success true is returned; a RappelException is reported with its code and gives
            // false.
            nWDRendezVous.openInCalendar();
            return new WDBooleen(true);
		} catch (final RappelException e) {
			WDErreurManager.traiterErreur(context, e.getMessage(), e.getCodeErreur());
			return new WDBooleen(false);
		} finally {
			context.fermer();
		}
	}
	
	
	public final static WDObjet RendezVousListeCalendrier()
	{
		// Defaults to a privacy value of 0 and a null resource.
		return RendezVousListeCalendrier(0, null);
	}	

	
	public final static WDObjet RendezVousListeCalendrier(int pPrivé,String pRessource)
	{
		WDObjet nTableau = null;
		
		final WDContexte context = ContexteGestionnaire.ouvrirAvecOptions(sv_chaines[11], 1,
				AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
		try 
		{				
			// On success the calendar array comes straight from CalendarQuery.getCalendars.
			nTableau = CalendarQuery.getCalendars(pPrivé,pRessource);
		} catch (final RappelException e) {
			WDErreurManager.traiterException(context, e);
			// The fallback array is paired with WDAgendaAllocator, not the appointment allocator
			// used by rendezVousListe.
			nTableau = new WDTableauSimple(1,new int[]{0} , 0, new WDAgendaAllocator());			
		} finally {
			context.fermer();
		}		
		return nTableau;
	}

			
	/**
	 * checkType converts the argument to WDAgenda; a null argument or a failed check leaves null.
	 * The first error gives the parameter number. The second gives the actual type name (empty
	 * when the argument is null) and the expected type label from sv_chaines[4].
	 */
	private static final WDAgenda getAgenda(WDObjet pObjeWD, int pNumParam)
	{
		final WDAgenda nWDAgenda = pObjeWD!=null?pObjeWD.checkType(WDAgenda.class):null;
		if(nWDAgenda==null)
		{
			WDErreurManager.declencherErreurs(new String[]{
					MessageFormatter.getMessageFormate(sv_chaines[5], String.valueOf(pNumParam)),
					MessageFormatter.getMessageFormate(sv_chaines[6], pObjeWD!=null?pObjeWD.getNomType():"",
							MessageFormatter.getLibelleFormate(sv_chaines[4], new String[0]))});
		}
		return nWDAgenda;
	}	
	
	/**
	 * Same check as getAgenda, but for WDRendezVous, and the expected type label comes from
	 * sv_chaines[8].
	 */
	private static final WDRendezVous getRendezVous(WDObjet pObjeWD, int pNumParam)
	{
		final WDRendezVous nWDRendezVous = pObjeWD!=null?pObjeWD.checkType(WDRendezVous.class):null;
		if(nWDRendezVous==null)
		{
			WDErreurManager.declencherErreurs(new String[]{
					MessageFormatter.getMessageFormate(sv_chaines[5], String.valueOf(pNumParam)),
					MessageFormatter.getMessageFormate(sv_chaines[6], pObjeWD!=null?pObjeWD.getNomType():"",
							MessageFormatter.getLibelleFormate(sv_chaines[8], new String[0]))});
		}
		return nWDRendezVous;
	}
    
    /**
     * XORs each character in place with 63, 34, 61 or 86 for index modulo 5 of 0 to 3, and with 64
     * otherwise. For example, index 9 gives 4 and uses 64. The result is interned.
     */
    private static String decode(char[] input)
	{
		int nLen = input.length;		
		for (int i = 0; nLen>i; i++) 
		{
			char j = input[i];
			int  k = i%5;
			char f = ((char)(64));
			
			switch (k) 
			{
			case 0: f = ((char) (63)); break;
			case 1: f = ((char) (34)); break;
			case 2: f = ((char) (61)); break;
			case 3: f = ((char) (86)); break;
			default:
				break;
			}		
			
			input[i] = ((char)(j ^ f));
		}

		return new String(input).intern();
	}
	/**
	 * A one-character input is XOR-ed with 64 before decode runs.
	 */
	private static char[] toChars(String input) 
	{		
		final char[] chars = input.toCharArray();
		if(chars.length==1)
		{
			chars[0] ^= (char)64; 
		}
		return chars;
	}	
}
