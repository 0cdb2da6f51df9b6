/*
 * Lets a native function report progress on a WLanguage gauge. create accepts any object and keeps
 * it only if checkType finds a JaugeProgress in it, and the native side then calls setProgression,
 * which forwards position, minimum and maximum to that gauge.
 */
package fr.pcsoft.wdjava.jni;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.jauge.JaugeProgress;

/**
 * A gauge handed to a native function: the function reports its progress through it, and the progress is
 * shown on the gauge given by the WLanguage code (a gauge field or any object holding one).
 */
public class WDJaugeJNI
{
	/**
	 * The gauge is set once at construction and never null when built through create.
	 */
	private final JaugeProgress jauge;

	protected WDJaugeJNI(JaugeProgress jauge)
	{
		this.jauge = jauge;
	}

	/** A gauge field given as progress to a native function. */
	public WDJaugeJNI(fr.pcsoft.wdjava.ui.champs.jauge.GaugeControl jauge)
	{
		// The gauge field is cast to JaugeProgress, so the call fails with a ClassCastException if
		// the field does not implement it.
		this((JaugeProgress) jauge);
	}

	/** The wrapper of the gauge the object designates; null when the object is no gauge. */
	public static WDJaugeJNI create(WDObjet objet)
	{
		// A null object, or one in which checkType finds no gauge, gives no wrapper.
		JaugeProgress jauge = objet == null ? null : objet.checkType(JaugeProgress.class);
		return jauge == null ? null : new WDJaugeJNI(jauge);
	}

	/** Called by the native side: current position between a minimum and a maximum. */
	public void setProgression(int valeur, int min, int max)
	{
		jauge.setProgressValue(valeur, min, max);
	}
}
