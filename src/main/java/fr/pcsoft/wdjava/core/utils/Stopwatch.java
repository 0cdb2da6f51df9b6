/*
 * Measures wall-clock milliseconds using one field with two meanings. While running, elapsedMillis
 * holds a base timestamp and getElapsed subtracts it from the current time. While stopped, it
 * holds the elapsed duration itself.
 */
package fr.pcsoft.wdjava.core.utils;

public class Stopwatch {
	/**
	 * Only stored and returned by getKind.
	 */
	private int kind = 0;
	private long elapsedMillis = 0;
	private boolean running = false;
	
	public Stopwatch(int kind) {
		this.kind = kind;
	}
	/**
	 * Freezes the current elapsed value, so calling it again keeps that value.
	 */
	public void halt(){
		elapsedMillis = getElapsed();
		running = false;
	}
	/**
	 * Resumes counting when stopped by rebasing to now minus the stored duration, and does nothing
	 * if already running. For example, 300 ms stored at time 1000 gives base 700, and getElapsed
	 * at 1200 returns 500.
	 */
	public void pause(){
		if (running) {
			return;
		}
		running = true;
		elapsedMillis = System.currentTimeMillis()-elapsedMillis;
	}
	

	public final int getKind() {
		return kind;
	}
	public long getElapsed(){
		if (running) {
			return System.currentTimeMillis()-elapsedMillis;
		}
		return elapsedMillis;
	}
	public void reset(){
		running = false;
		elapsedMillis = 0;
	}
	/**
	 * Discards any previously measured time.
	 */
	public void start(){
		running = true;
		elapsedMillis = System.currentTimeMillis();
	}
}
