/*
 * Filters appointments by resource and by a period given as start and end WDDateHeure values,
 * either of which may be null; repeating appointments that match the resource pass regardless of
 * the period.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.rdv.WDRendezVous;

class RendezVousFilter implements AppointmentFilter {
	final AgendaModel			model;
	final String				resource;
	final WDDateHeure	periodStart;
	final WDDateHeure	periodEnd;

	@Override
	public boolean accept(WDRendezVous rdv) {
		if(StringUtils.isEmpty(resource) || StringUtils.compare(rdv.getContent(), resource, 20)==0) {
			if(rdv.hasRepetition(true))
				return true;

			WDDateHeure	dd = (WDDateHeure)rdv.getProp(EWDPropriete.PROP_DATEDEBUT);
			WDDateHeure	df = (WDDateHeure)rdv.getProp(EWDPropriete.PROP_DATEFIN);
			if(periodStart!=null) {
				// Accepted when the appointment starts or ends at or after periodStart and, if
				// periodEnd is set, starts no later than it; for a 10:00–12:00 period, 9:00–10:30
				// is kept while 8:00–9:00 and 13:00–14:00 are rejected.
				if(dd.opSupEgal(periodStart)||df.opSupEgal(periodStart))	{
					if(periodEnd!=null)
						return dd.opInfEgal(periodEnd);
				}
				else
					return false;
			}
			return true;
		}
		return false;
	}

	RendezVousFilter(AgendaModel _dcls, String res, WDDateHeure dd, WDDateHeure df) {
		model = _dcls;		
		resource = res;
		periodStart = dd;
		periodEnd = df;
	}

}
