/*
 * Declares the drawing operations a painter exposes. These cover stroke and brush creation,
 * shapes, text, regions, opacity, clipping and layers, and most of them report success as a
 * boolean. A releasable canvas source can be set and read back, alongside dirty, empty and flag
 * queries and a copy operation. It shares its state types PaintState and DrawState with the rest
 * of the painter package.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

public interface Painter2
{
	/**
	 * Count constants from one to three, with NONE at minus one standing for no value.
	 */
	public final static int TRIPLE = 3;
	public final static int NONE = -1;
	public final static int DOUBLE = 2;
	public final static int SINGLE = 1;

	public PaintState getLayer(int width, int height);

	public void setCanvasSource(Releasable canvas);

	public void flush();

	public DrawState createStroke(double width, DashStyle dashStyle, CapStyle capStyle, JoinStyle joinStyle, float miterLimit);

	public void setFilter(boolean filter);

	public void drawWith(PenState pen, int gradientIndex);

	public boolean isDirty();

	public Painter2 copy();

	public boolean fillRegion(Painter painter, double opacity, double r, double g, double b);

	public boolean strokeRect(double x, double y, double w, double h, PenState pen);

	public boolean drawEllipse(double x, double y, double w, double h, double strokeWidth, double dashOffset, PenState pen);

	public boolean isEmpty();

	public boolean drawRoundRect(double x, double y, double w, double h, int startAngle, int strokeWidth, int fillColor, PenState pen);

	public boolean drawText(double x, double y, String text, boolean enabled, PenState pen, int[] colors);

	public boolean fillRect(double x, double y, double w, double h, PenState pen);

	public boolean drawOval(double x, double y, double w, double h, PenState pen);

	public boolean applyOpacity(int w, double pointSize);

	public boolean drawPolyline(double[] x, boolean invalidate, PenState pen);

	public boolean applyClip(int w, int h, int rotation);

	public boolean drawPoint(double x, double y, PenState pen);

	public boolean drawRegion(Painter painter, double opacity);

	public void setAntialias(boolean antialias);

	public boolean applyRegion(int _x, int _y, int _w, int _h);

	public boolean drawRegionRect(Painter painter, double x, double y, double w, double h);

	public boolean hasFlag(int flag);

	public Releasable getCanvasSource();

	public PaintState createLayer(double width, double height, int format, double scale, double paddingRight, int paddingTop);

	public DrawState getBrush(int width);

	public PaintState createLayerSized(int width, int height);

}// class Painter2
