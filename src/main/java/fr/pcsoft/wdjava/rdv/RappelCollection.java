/*
 * Cursor-backed collection of the reminders of one rendezvous, read from the Android calendar
 * reminders table by event id. queryCursor runs the query, createElement turns each row into a
 * WDRappelRDV, and reset uses both to rebuild the element list. copy builds a list of clones for
 * another rendezvous.
 */
package fr.pcsoft.wdjava.rdv;

import android.database.Cursor;
import android.provider.CalendarContract;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.poo.cursor.CursorCollection;

import java.util.ArrayList;

public class RappelCollection extends CursorCollection<WDRendezVous, WDRappelRDV> {
	private final WDRendezVous owner;


	public RappelCollection(WDRendezVous rendezVous) {
		super(rendezVous);
		owner = rendezVous;
	}

	@Override
	public WDObjet newItem() {
		return new WDRappelRDV();
	}

	@Override
	public Class<WDRappelRDV> getElementClass() {
		return WDRappelRDV.class;
	}

	@Override
	protected WDRappelRDV createElement(Cursor cursor) {
		return new WDRappelRDV(cursor);
	}

	@Override
	protected Cursor queryCursor(WDRendezVous owner) {
		long eventId = owner.getEventId();
		// Only an event id above 0 is queried; otherwise null is returned, and reset then stops
		// after release and builds no list.
		if (eventId > 0)
			return AppManager.getInstance().getResolver()
					.query(CalendarContract.Reminders.CONTENT_URI,

					new String[] { lookupStrings[2 ], lookupStrings[1 ], lookupStrings[3 ] },
					lookupStrings[0 ], new String[] { String.valueOf(eventId) }, null);
		return null;
	}

	@Override
	public int getTypeElement() {
		return 111;
	}

	/** Relit les rappels du rendez-vous (après rechargement de celui-ci). */
	public void reset() {
		release();
		final Cursor cursor = queryCursor(owner);
		if (cursor != null) {
			try {
				elements = new ArrayList<WDRappelRDV>(cursor.getCount());
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
					elements.add(createElement(cursor));
				}
			} finally {
				// The cursor is closed in finally, so it is released even if createElement throws
				// on a row.
				cursor.close();
			}
		}
	}

	public RappelCollection copy(WDRendezVous parent) {
		final RappelCollection elc = new RappelCollection(parent);
		if (elements != null) {
			// Each reminder is cloned so the copy shares no element with this collection; a null
			// list stays unset in the copy.
			elc.elements = new ArrayList<WDRappelRDV>(elements.size());
			for (WDRappelRDV rappel : elements) {
				elc.elements.add((WDRappelRDV) rappel.getClone());
			}
		}
		return elc;
	}

	private static final String[] lookupStrings = new String[] { decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")) };

	/**
	 * XORs each char in place with a key that repeats every five positions (16, 114, 22, 87, 25),
	 * then interns the result; e.g. index 7 uses 7 % 5 = 2, so key 22.
	 */
	private static String decode(char[] value) {
		char c;
		int dec;
		int len = value.length;
		for (int i = 0; len > i; i++) {
			c = value[i];
			switch (i % 5) {
			case 0:
				dec = 16;
				break;
			case 1:
				dec = 114;
				break;
			case 2:
				dec = 22;
				break;
			case 3:
				dec = 87;
				break;
			default:
				dec = 25;
			}
			c = (char) (c ^ dec);
			value[i] = c;
		}
		return new String(value).intern();
	}

	/**
	 * A one-char input is first XORed with 0x19; longer inputs pass through unchanged.
	 */
	private static char[] toChars(String value) {
		char[] escaped = value.toCharArray();
		if (escaped.length == 1)
			escaped[0] = (char) (escaped[0] ^ 0x19);
		return escaped;
	}
}
