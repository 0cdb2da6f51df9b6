/*
 * Declares a painting state that can be sized, counted, validated, copied, saved and released.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

public interface PaintState
	extends Cloneable
{

	public void setSize(int state);

	public int getCount();

	public boolean isValid();

	public PaintState copy();

	public void release();

	public void save();

}// interface PaintState
