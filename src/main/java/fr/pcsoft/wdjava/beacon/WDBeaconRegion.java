/*
 * Region subclass that carries a unique name and the callback to run on enter, exit and ranging
 * events. The callback can be set directly or restored by name: serialization writes only the name
 * and the callback's name, and getCallback resolves that name lazily on first use. notifyEnter and
 * notifyExit pass a WDBeaconGroupe for this region plus an event code, 0 or 1, and throw
 * BeaconCallbackMissingException when no callback resolves.
 */
package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.WDObjetFactory;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.Region;

public class WDBeaconRegion extends Region implements Serializable
{
	private static final int EVENT_ENTER = 0;
	private static final int EVENT_EXIT = 1;

	private String name = null;
	private WDCallback callback = null;

	private String callbackName = null;

	public final void clearCallback()
	{
		name = null;
		if (callback != null)
		{
			callback.reset();
			callback = null;
		}
		callbackName = null;
	}

	public final void notifyExit() throws BeaconCallbackMissingException
	{
		WDCallback cb = getCallback();
		if (cb != null)
		{
			// Event code 1 marks an exit, matching EVENT_EXIT.
			cb.execute(2, new WDObjet[] { new WDBeaconGroupe(this), WDObjetFactory.createEntier4(1) });
		}
		else
		{
			throw new BeaconCallbackMissingException();
		}
	}

	/**
	 * Writes only this class's name and a callback name, preferring the live callback's name over
	 * a pending callbackName.
	 */
	private void writeObject(ObjectOutputStream aStream) throws IOException
	{
		aStream.writeObject(name);
		if (callback != null)
		{
			aStream.writeObject(callback.getName());
		}
		else
		{
			aStream.writeObject(callbackName);
		}
	}

	public final void notifyBeaconsDetected(List<WDBeaconInfoDetection> beacons)
	{
		// Returns without resolving a callback when nothing was detected.
		if(beacons.isEmpty()) {
			return;
		}
		if (getCallback() != null)
		{
			// On retire les beacons dont la distance est négative
			Iterator<WDBeaconInfoDetection> iter = beacons.iterator();
			while (iter.hasNext())
			{
				WDBeaconInfoDetection iDetectionInfo = iter.next();
				// Removes entries with a negative distance from the caller's own list; for
				// example, distances 1.5 and -1.0 leave one entry.
				if (iDetectionInfo.getDistance() < 0.0D)
				{
					iter.remove();
				}
			}

			// If every beacon was filtered out, no callback runs.
			if (beacons.isEmpty()) {
				return;
			}
			WDTableauSimple info = null;
			// The detections array is built only when the callback declares parameters; otherwise
			// the callback runs with none.
			if (callback.getParameterCount() > 0)
			{
				info = new WDTableauSimple(beacons, new BeaconInfoDetectionAllocator());
			}
			if (info != null) {
				callback.execute(2, new WDObjet[] { info });
			} else {
				callback.execute(2, new WDObjet[0]);
			}
		}
	}

	final void setCallback(WDCallback pCallback)
	{
		// Drops any pending name so getCallback won't replace the callback set here.
		callbackName = null;
		if (callback != null) {
			// The previous callback is reset before it is replaced.
			callback.reset();
		}
		callback = pCallback;
	}

	public WDBeaconRegion(String identifier, Identifier aUuid, Identifier aMajor, Identifier aMinor,
			String uniqueName)
	{
		super(identifier, aUuid, aMajor, aMinor);
		name = uniqueName;
	}

	public final void notifyEnter() throws BeaconCallbackMissingException
	{
		WDCallback cb = getCallback();
		if (cb != null)
		{
			cb.execute(2, new WDObjet[] { new WDBeaconGroupe(this), WDObjetFactory.createEntier4(0) });
		}
		else
		{
			throw new BeaconCallbackMissingException();
		}
	}

	public final WDCallback getCallback()
	{
		// Looks the name up only while no callback is cached; on success it clears the name and
		// caches the callback, on failure it keeps the name so the next call retries.
		if (callback == null)
		{
			if (!StringUtils.isEmpty(callbackName))
			{
				callback = WDCallback.findCallbackWithFlags(callbackName, -1, null, 0);
				if (callback != null) {
					callbackName = null;
				}
			}
		}
		return callback;
	}

	private void readObject(ObjectInputStream pStream) throws IOException, ClassNotFoundException
	{
		// Only the names are restored; the callback stays null until getCallback looks it up.
		name = ((String) pStream.readObject());
		callbackName = ((String) pStream.readObject());
	}

	public final String getUniqueName()
	{
		// Never returns null.
		return name == null ? "" : name;
	}
}
