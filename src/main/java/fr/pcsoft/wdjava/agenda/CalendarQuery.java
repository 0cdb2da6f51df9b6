/*
 * Reads the device calendar provider and returns events or calendars as one-dimensional arrays
 * indexed from 1. Both public methods first request the permission at entry 11 of the string table
 * and turn a refusal into a RappelException with code 101792. getAgendaEvents queries event
 * instances over a time range and filters the rows in memory. getCalendars builds a where clause
 * from the first matching filter bit and lets the provider do the filtering. Every cursor is
 * closed in a finally block, even when building the result throws.
 */
package fr.pcsoft.wdjava.agenda;

import android.database.Cursor;
import android.provider.CalendarContract;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.PermissionException;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.core.utils.DateUtils;
import fr.pcsoft.wdjava.database.cursor.CursorUtils;
import fr.pcsoft.wdjava.rdv.RappelException;
import fr.pcsoft.wdjava.rdv.WDRendezVous;
import fr.pcsoft.wdjava.rdv.WDRendezVousAllocator;

import java.util.ArrayList;

public class CalendarQuery
{
	/**
	 * Bits 1 to 8 are used by getAgendaEvents; bits 16, 32 and 64 are used only by getCalendars.
	 */
	private static final int FILTER_ID = 1;
	private static final int FILTER_TITLE = 2;
	private static final int FILTER_LOCATION = 4;
	private static final int FILTER_NOTES = 8;
	private static final int FILTER_CALENDAR = 16;
	private static final int FILTER_ORGANIZER = 32;
	private static final int FILTER_FLAG_64 = 64;
	
	private static final long maxDate = 1924992000000L;// 2031-01-01 UTC
	private static final String[] decodedStrings;

	public final static WDTableauSimple getAgendaEvents(WDObjet wdAgenda, WDObjet pWDDateStartIP, WDObjet pWDDateEndIP, int filterFlags, String pWDFilter) throws RappelException
	{
		try
		{
			AppManager.getInstance().requestPermissions(new String[] { decodedStrings[11] });
		}
		catch (PermissionException e)
		{
			throw new RappelException(101792, e.getMessage());//$P-2$
		}
		
		Cursor cur = null;
		WDAgenda agenda = null;
		long agendaId = -1;
		// A null or unallocated agenda argument leaves agendaId at -1, which means events from all
		// calendars are kept.
		if(wdAgenda != null  && wdAgenda.isAllloue())
			agenda = wdAgenda.checkType(WDAgenda.class);
		
		if (agenda != null)
		{
			if (!agenda.exists())
				WDErreurManager.reportError(MessageFormatter.formatMessage(decodedStrings[2], 
										new String[]{}));
			agendaId = agenda.getCalendarId();
		}
		
		WDDateHeure dateEnd = null;
		if (pWDDateEndIP != null && !pWDDateEndIP.getString().equals("") )//$P-2$
		{
			dateEnd = DataConverter.getDateTimeValue(pWDDateEndIP, true, true);
		}
		
		// When the start is empty and an end is given, the start stays null and becomes 0. When
		// both are empty, the range runs from now to maxDate.
		WDDateHeure dateStart = null;
		if (pWDDateStartIP != null && !pWDDateStartIP.getString().equals(""))//$P-2$
		{
			dateStart = DataConverter.getDateTimeValue(pWDDateStartIP, true, true);
		}
		else if (dateEnd == null)
		{
			dateStart = new WDDateHeure(DateUtils.getCurrentDateTime());
		}
		long startDate = dateStart != null? dateStart.toMillis():0;
		long endDate = dateEnd != null? dateEnd.toMillis():maxDate;
		WDTableauSimple result;
		try
		{
			cur = CalendarContract.Instances.query(
					AppManager.getInstance().getResolver(),
					new String[]
					{ 
						decodedStrings[0],
						decodedStrings[1],
						decodedStrings[6],
						decodedStrings[10],
						decodedStrings[7],
						decodedStrings[8],
						decodedStrings[9],
						decodedStrings[4],
						decodedStrings[5],
						decodedStrings[3]
					},
					startDate, endDate);
			int count = cur.getCount();
			int i = 1;
			// Only with no filter bits and no agenda is every row copied straight across.
			// Otherwise rows are collected into a list first, because the final count is not known
			// yet.
			if(filterFlags!=0||agendaId!=-1)
			{
				ArrayList<WDRendezVous> events = new ArrayList<WDRendezVous>();
				long calId;
				String filter = pWDFilter.toLowerCase();
				cur.moveToFirst();
				while(!cur.isAfterLast())
				{
					if(agendaId!=-1)
					{
						calId = CursorUtils.getLong(cur, decodedStrings[10]);
						if(calId!=agendaId)
						{
							cur.moveToNext();
							continue;
						}
					}
					// without filter flags, every event of the selected calendar is kept
					if(filterFlags==0)
					{
						events.add(WDRendezVous.fromCursor(CursorUtils.getLong(cur, decodedStrings[0]),cur));
						cur.moveToNext();
						continue;
					}
					// The tests run in order ID, title, location, notes; the first match adds the
					// row and moves on, so each row is added at most once. The ID test needs an
					// exact match of the decimal id with the lower-cased filter.
					if((filterFlags&FILTER_ID)>0)
					{
						long id = CursorUtils.getLong(cur, decodedStrings[0]);
						if(filter.equals(String.valueOf(id)))
						{
							events.add(WDRendezVous.fromCursor(id,cur));
							cur.moveToNext();
							continue;
						}
					}
					if((filterFlags&FILTER_TITLE)>0&& matchesFilter(cur, decodedStrings[7], filter))
					{
						events.add(WDRendezVous.fromCursor(CursorUtils.getLong(cur, decodedStrings[0]),cur));
						cur.moveToNext();
						continue;
					}
					if((filterFlags&FILTER_LOCATION)>0&& matchesFilter(cur, decodedStrings[8], filter))
					{
						events.add(WDRendezVous.fromCursor(CursorUtils.getLong(cur, decodedStrings[0]),cur));
						cur.moveToNext();
						continue;
					}
					if((filterFlags&FILTER_NOTES)>0&& matchesFilter(cur, decodedStrings[9], filter))
					{
						events.add(WDRendezVous.fromCursor(CursorUtils.getLong(cur, decodedStrings[0]),cur));
						cur.moveToNext();
						continue;
					}
					cur.moveToNext();
				}
				count = events.size();
				// The array has one dimension of count elements and is filled from index 1, hence
				// j + 1.
				result = new WDTableauSimple(1,new int[]{count}, 0,new WDRendezVousAllocator());
				if(count > 0)
				{
					for(int j=0;j<count;j++)
						result.setElement(j + 1, events.get(j));
				}
			}
			else
			{
				result = new WDTableauSimple(1,new int[]{count}, 0,new WDRendezVousAllocator());
				if(count > 0)
				{
					cur.moveToFirst();
					while(!cur.isAfterLast())
					{
						result.setElement(i++, WDRendezVous.fromCursor(CursorUtils.getLong(cur, decodedStrings[0]),cur));
						cur.moveToNext();
					}
				}
			}	
		}
		finally
		{
			CursorUtils.close(cur);
		}
		return result;
	}
	
	public final static WDTableauSimple getCalendars(int filterFlags, String filter) throws RappelException
	{	
		try
		{
			AppManager.getInstance().requestPermissions(new String[] { decodedStrings[11] });
		}
		catch (PermissionException e)
		{
			throw new RappelException(101792, e.getMessage());//$P-2$
		}
		Cursor cur = null;
		String whereClause = null;
		String [] args = null;
		// Only the first set bit, checked in the order ID, calendar, organizer, 64, chooses the
		// where clause, and the other bits are ignored. For example, 48 (16+32) filters on the
		// calendar clause alone. With none of these bits set, the clause stays null and every
		// calendar is returned.
		if(filterFlags>0)
		{
			if((filterFlags&FILTER_ID)==FILTER_ID)
			{
				whereClause = decodedStrings[14];
				args = new String[]{filter};
			}
			else if((filterFlags&FILTER_CALENDAR)==FILTER_CALENDAR)
			{
				whereClause = decodedStrings[19];
				args = new String[]{""+filter+""};
			}
			else if((filterFlags&FILTER_ORGANIZER)==FILTER_ORGANIZER)
			{
				whereClause = decodedStrings[12];
				args = new String[]{""+filter+""};
			}
			else if((filterFlags&FILTER_FLAG_64)==FILTER_FLAG_64)
			{
				whereClause = decodedStrings[18];
				args = new String[]{""+filter+""};
			}
		}
		try
		{
			// Rows are sorted by the column at entry 13, which is also the first column in the
			// projection.
			cur = AppManager.getInstance().getResolver().query(
					CalendarContract.Calendars.CONTENT_URI,
				new String[]
				{ 
					decodedStrings[13],
					decodedStrings[20], 
					decodedStrings[15],
					decodedStrings[17], 
					decodedStrings[21],
					decodedStrings[16] 
				},
				whereClause, args, decodedStrings[13]);
			int count = cur.getCount();
			WDTableauSimple result = new WDTableauSimple(1,new int[]{count}, 0,new WDAgendaAllocator());
			if(count > 0)
			{
				int i=1;
				cur.moveToFirst();
				while(!cur.isAfterLast())
				{
					result.setElement(i++, WDAgenda.fromCursor(cur));
					cur.moveToNext();
				}
			}
			return result;
		}
		finally
		{
			CursorUtils.close(cur);
		}
	}
	
	/**
	 * Does a substring test that ignores case on the column text, so the caller must pass a filter
	 * already in lower case. A null column never matches; an empty filter matches any non-null
	 * value, since indexOf returns 0.
	 */
	private static final boolean matchesFilter(android.database.Cursor cur, String column, String filter)
	{
		String value = CursorUtils.getString(cur, column);
		return value!=null&&value.toLowerCase().indexOf(filter)>=0; 
	}
	
	/**
	 * XORs each char in place with a key picked by its index mod 5 (index 4 uses the default key),
	 * then interns the string.
	 */
	private static String decode(char decodeChar[])
	{
		int size = decodeChar.length;
		for(int i = 0; size > i; i++)
		{
			int key;
			char keychar;
			switch(i % 5)
			{

			case 3:
				key = 84;
				break;

			case 1:
				key = 41;
				break;

			case 2:
				key = 10;
				break;

			case 0:
				key = 111;
				break;

			default:
				key = 20;
				break;
			}
			keychar = decodeChar[i];
			decodeChar[i] = (char)(keychar ^ key);
		}

		return (new String(decodeChar)).intern();
	}

	/**
	 * Only single-char inputs get an extra XOR with 20 before decode runs.
	 */
	private static char[] prepare(String encryptString)
	{
		char[] charArray = encryptString.toCharArray();
		if(charArray.length == 1)
		{
			char c = charArray[0];
			char key = 20;
			charArray[0] = (char)(c ^ key);
		}
		return charArray;
	}

	static 
	{
		// The table is filled once at class load, and the methods pick entries by index, so adding
		// or moving an entry shifts every index after it.
		decodedStrings = new String[]
		{
		decode(prepare("")), //$NON-NLS-1$ //0
		decode(prepare("")), //$NON-NLS-1$ //1
		decode(prepare("")), //$NON-NLS-1$ //2
		decode(prepare("")),//$NON-NLS-1$ //3
		decode(prepare("")),//$NON-NLS-1$ //4
		decode(prepare("")),//$NON-NLS-1$ //5
		decode(prepare("")),//$NON-NLS-1$ //6
		decode(prepare("")),//$NON-NLS-1$ //7
		decode(prepare("")),//$NON-NLS-1$ //8
		decode(prepare("")),//$NON-NLS-1$ //9
		decode(prepare("")),//$NON-NLS-1$ //10
		decode(prepare("")), //$NON-NLS-1$ //11
		decode(prepare("")),//$NON-NLS-1$ //12
		decode(prepare("")),//$NON-NLS-1$ //13
		decode(prepare("")),//$NON-NLS-1$ //14
		decode(prepare("")),//$NON-NLS-1$ //15
		decode(prepare("")),//$NON-NLS-1$ //16
		decode(prepare("")),//$NON-NLS-1$//17
		decode(prepare("")),//$NON-NLS-1$ //18
		decode(prepare("")),//$NON-NLS-1$ //19
		decode(prepare("")),//$NON-NLS-1$//20
		decode(prepare(""))//$NON-NLS-1$ //21
		};
	}
}
