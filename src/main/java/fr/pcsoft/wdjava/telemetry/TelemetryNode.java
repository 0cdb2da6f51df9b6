/*
 * Measures real time across begin/end intervals using the monotonic SystemClock.elapsedRealtime
 * clock, leaves out suspended spans, and adds each result to duree. A suspension is removed by
 * moving the start time forward on resume, so end only has to subtract debut from the current
 * time. Calls are expected in the order begin, any suspend/resume pairs, then end; release
 * detaches the node from its TelemetryGroup and drops any running interval.
 */
package fr.pcsoft.wdjava.telemetry;

import android.os.SystemClock;

/**
 * Mesure de télémétrie : temps passé entre begin et end, sans les périodes suspendues (par exemple pendant
 * l'affichage d'une boîte de message). Un nœud peut appartenir à un groupe.
 */
public abstract class TelemetryNode
{
	private TelemetryGroup parent = null;
	/**
	 * -1 marks a node that is not running; elapsedRealtime never returns a negative value, so
	 * every real timestamp is 0 or more.
	 */
	private long debut = -1L;
	private long debutSuspension = -1L;
	private long duree = 0L;

	public void begin()
	{
		// Calling begin again while running restarts the interval and discards the time since the
		// earlier begin; duree is not reset.
		debut = SystemClock.elapsedRealtime();
		debutSuspension = -1L;
	}

	public void end()
	{
		if (debut >= 0L)
		{
			// Folds a still-open suspension into debut before measuring. Example: begin at 1000,
			// suspend at 1500, end at 2500: resume moves debut to 2000, so 500 ms is added rather
			// than 1500.
			resume();
			duree += SystemClock.elapsedRealtime() - debut;
			debut = -1L;
		}
	}

	/** Met la mesure en pause : le temps écoulé jusqu'à resume n'est pas compté. */
	public void suspend()
	{
		// Only a running node that is not already suspended records a suspension start, so
		// repeated suspend calls keep the earliest one.
		if (debut >= 0L && debutSuspension < 0L)
		{
			debutSuspension = SystemClock.elapsedRealtime();
		}
	}

	public void resume()
	{
		if (debutSuspension >= 0L)
		{
			// Shifting debut by the paused span is what keeps that span out of the total; resume
			// with no suspension in progress does nothing.
			debut += SystemClock.elapsedRealtime() - debutSuspension;
			debutSuspension = -1L;
		}
	}

	/** Durée mesurée (en millisecondes) des intervalles terminés. */
	public long getDuree()
	{
		return duree;
	}

	public TelemetryGroup getParent()
	{
		return parent;
	}

	public void setParent(TelemetryGroup parent)
	{
		this.parent = parent;
	}

	public void release()
	{
		if (parent != null)
		{
			// Both links are cleared, so the group no longer holds this node; a node without a
			// parent skips this step.
			parent.removeChild(this);
			parent = null;
		}
		// Any running or suspended interval is abandoned without being added to duree, which keeps
		// its value.
		debut = -1L;
		debutSuspension = -1L;
	}
}
