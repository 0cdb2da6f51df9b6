/*
 * Fill state with an index, which PenState.setFillPattern compares before reusing a fill.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

public abstract interface IndexedPainter
  extends PaintState
{
  public abstract int getIndex();
}
