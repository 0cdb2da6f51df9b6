package fr.pcsoft.wdjava.ui.dessin.peintre;

public abstract interface IndexedPainter
  extends Brush
{
  public abstract int getIndex();
}
