/*
 * Background task that launches an activity on the calendar events URI, prefilled from the
 * rendezvous, and waits for an event id. doWork fills an Intent from the title, the state and the
 * attendees. It then starts the activity with request code 4106 and registers a NextIdReceiver
 * built with this task and the next event id. traiterNouvelId stores an id as the task result, and
 * terminer ends the task.
 */
package fr.pcsoft.wdjava.rdv;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.CalendarContract;

import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 * Classe utilitaire utilisée pour récupérer l'identifiant brut de la nouvelle occurrence par notification.
 */
class RecurrenceCalculator extends BackgroundTask {
	final WDRendezVous rendezVous;
	final Activity activiteEnCours;

	@Override
	protected void doWork() {
		final Intent intent = new Intent(lookupStrings[6 ]);
		intent.setData(CalendarContract.Events.CONTENT_URI);
		if (rendezVous.title != null) {
			intent.putExtra(lookupStrings[8 ], rendezVous.title);
		}
		// Dates, location and description come only from state; when state is set, its startDate
		// and endDate must be non-null for toMillis to be called.
		if (rendezVous.state != null) {
			intent.putExtra(lookupStrings[2 ], rendezVous.state.startDate.toMillis()).putExtra(lookupStrings[7 ], rendezVous.state.endDate.toMillis()).putExtra(lookupStrings[5 ], rendezVous.state.location).putExtra(lookupStrings[4 ], rendezVous.state.description);

		}

		if (StringUtils.isEmpty(rendezVous.attendees) == false) {
			// Ajout des participants dans le RDV
			ContentValues[] attVals = rendezVous.buildAttendeeValues(-1L );
			if (attVals != null && attVals.length > 0) {
				for (int i = 0; i < attVals.length; i++) {
					String email = attVals[i].getAsString(lookupStrings[9 ]);
					// When the first address field is empty the second is used; an attendee with
					// neither is skipped.
					if (StringUtils.isEmpty(email))
						email = attVals[i].getAsString(lookupStrings[1 ]);
					if (StringUtils.isEmpty(email) == false) {
						intent.putExtra(lookupStrings[3 ], email);
					}
				}
			}
		}
		// The next event id is read before the activity starts and is handed to the receiver
		// together with this task.
		final long eid = WDRendezVous.getNextEventId();

		NextIdReceiver recv = new NextIdReceiver(this, eid );
		activiteEnCours.startActivityForResult(intent, 4106);
		activiteEnCours.registerReceiver(recv, new IntentFilter(lookupStrings[0 ]));
	}

	/** Identifiant de la nouvelle occurrence reçu : c'est le résultat de la tâche. */
	void traiterNouvelId(long id) {
		setResult(id);
	}

	void terminer() {
		finish();
	}

	RecurrenceCalculator(WDRendezVous rendezVous, Activity activiteEnCours) {
		this.rendezVous = rendezVous;
		this.activiteEnCours = activiteEnCours;
	}

	private static final String[]	lookupStrings	= new String[] { decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")) };

	/**
	 * XORs each char in place with a key that repeats every five positions (43, 95, 57, 117, 79)
	 * and interns the result; toChars first XORs a one-char input with 0x4f.
	 */
	private static String decode(char[] value) {
		char c;
		int dec;
		int len = value.length;
		for (int i = 0; len > i; i++) {
			c = value[i];
			switch (i % 5) {
			case 0:
				dec = 43;
				break;
			case 1:
				dec = 95;
				break;
			case 2:
				dec = 57;
				break;
			case 3:
				dec = 117;
				break;
			default:
				dec = 79;
			}
			c = (char) (c ^ dec);
			value[i] = c;
		}
		return new String(value).intern();
	}

	private static char[] toChars(String value) {
		char[] escaped = value.toCharArray();
		if (escaped.length == 1)
			escaped[0] = (char) (escaped[0] ^ 0x4f);
		return escaped;
	}
}
