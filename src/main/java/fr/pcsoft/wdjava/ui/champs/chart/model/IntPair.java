/*
 * Mutable pair of int bounds, both starting at zero, set together through setBounds.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

final class IntPair {
	int min;
	int max;

	private IntPair() {
		this.min = 0;
		this.max = 0;
	}

	IntPair(PrivateCtorTag tag) {
		this();
	}

	public final void setBounds(int min, int max) {
		this.min = min;
		this.max = max;
	}
}
