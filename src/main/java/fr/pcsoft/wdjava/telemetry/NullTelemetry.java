/*
 * A do-nothing WDTelemetrie that reports a zero count and a disabled state, and ignores log and
 * flush calls.
 */
package fr.pcsoft.wdjava.telemetry;

final class NullTelemetry
	extends WDTelemetrie
{

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public void log(String message) {}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public void flush() {}

}
