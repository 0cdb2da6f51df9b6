/*
 * Moves a scroll offset either with an animation flag or over a duration.
 */
package fr.pcsoft.wdjava.ui.scroll;

public interface ScrollOffsetSetter {
	
	void scrollTo(int offset,boolean animated);

	void scrollTo(int duration, int offset);

}
