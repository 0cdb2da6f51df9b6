/*
 * Implements every PrintEngine operation as a no-op: drawing, page, job, font and option calls do
 * nothing, and every query returns 0, false or null. The class has no fields, so no state is kept
 * between calls and they may come in any order. None of the methods that declare PrintException
 * ever throw it, so the engine can be passed wherever a PrintEngine is required but nothing is to
 * be printed.
 */
package fr.pcsoft.wdjava.print.driver;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.print.PrintCallback;
import fr.pcsoft.wdjava.print.PrintEngine;
import fr.pcsoft.wdjava.print.PrintException;
import fr.pcsoft.wdjava.print.PrintStyle;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.dessin.peintre.CapStyle;
import fr.pcsoft.wdjava.ui.dessin.peintre.DashStyle;
import fr.pcsoft.wdjava.ui.dessin.peintre.Painter;

import java.io.InputStream;

public class NullPrinterDriver implements PrintEngine
{
	/**
	 * Returns 0 for any text, width or style, null arguments included, since none of them is read.
	 */
	@Override
	public double measureText(String text, double width, PrintStyle style)
	{
		return 0;
	}

	/**
	 * Lays out nothing, and returns 0 whatever calcLines or align ask for.
	 */
	@Override
	public int insertText(String chaine, double x, double y, double width, double height, int calcLines, int align)
			throws PrintException
	{
		return 0;
	}

	/**
	 * Both the current style and any pen made by createPen are null, so a caller that chains calls
	 * on the returned PrintStyle must check for null first.
	 */
	@Override
	public PrintStyle getCanvas()
	{
		return null;
	}

	@Override
	public PrintStyle createPen(String font, double size, boolean bold, boolean italic, boolean underline, boolean strikeout,
			int encoding)
	{
		return null;
	}

	/**
	 * Gives null in both the verbose and the short form.
	 */
	@Override
	public String getStatusLabel(boolean verbose)
	{
		return null;
	}

	@Override
	public void setScale(double scale)
	{

	}

	@Override
	public void setClipRect(double x, double y, double width, double height)
	{

	}

	@Override
	public void drawShape(double x, double y, double width, double height, double borderSize, ApplicationContext borderColor,
			ApplicationContext fillColor, DashStyle style) throws PrintException
	{

	}

	@Override
	public void drawShapeWithStyle(double x, double y, double width, double height, double lineSize, ApplicationContext borderColor,
			ApplicationContext fillColor, DashStyle style, int shapeType, double roundX, double roundY) throws PrintException
	{

	}

	@Override
	public void drawBrushShape(double x, double y, double width, double height, double lineSize, ApplicationContext color,
			DashStyle style, CapStyle capStyle) throws PrintException
	{

	}

	@Override
	public void setPageIndex(int pageIndex) throws PrintException
	{

	}

	@Override
	public void setCanvas(PrintStyle style) throws PrintException
	{

	}

	/**
	 * The callback is dropped, so this engine never invokes a PrintCallback.
	 */
	@Override
	public void setCallback(PrintCallback callback)
	{

	}

	@Override
	public void drawPicture(Painter painter, double x, double y, double width, double height) throws PrintException
	{

	}

	@Override
	public void drawStream(InputStream stream, int sizeX, int sizeY, long dataSize, double x, double y, double width, double height)
			throws PrintException
	{

	}

	@Override
	@Deprecated
	public void drawObjectLegacy(Object source, double x, double y, double width, double height, double z, double offsetX,
			double offsetY, double angle, int flags) throws PrintException
	{

	}

	@Override
	@Deprecated
	public void drawObjectSimpleLegacy(Object source, double x, double y, double width, double height, int flags) throws PrintException
	{

	}

	@Override
	public void setFont(String name, int sizeInPoint) throws PrintException
	{

	}

	/**
	 * Every option id is refused with false, and the value is not read.
	 */
	@Override
	public boolean applyOption(int optionId, WDObjet value)
	{
		return false;
	}

	/**
	 * Any printer name, null included, gets false.
	 */
	@Override
	public boolean selectPrinter(String printerName) throws PrintException
	{
		return false;
	}

	@Override
	public double getNumericProperty(String propertyName)
	{
		return 0;
	}

	@Override
	public WDObjet getProperty(int propertyId)
	{
		return null;
	}

	@Override
	public void flushPage()
	{

	}

	@Override
	public void setMargin(double margin)
	{

	}

	/**
	 * The geometry getters here and below all return 0, and the setters store nothing, so a value
	 * passed to setScale or setMargin is not read back.
	 */
	@Override
	public double getWidth()
	{
		return 0;
	}

	@Override
	public boolean hasFeature(String featureName) throws PrintException
	{
		return false;
	}

	@Override
	public double getHeight()
	{
		return 0;
	}

	/**
	 * Stays 0 even after flushPage, because flushed pages are not counted.
	 */
	@Override
	public int getPageCount()
	{
		return 0;
	}

	@Override
	public double getOffsetX()
	{
		return 0;
	}

	/**
	 * The job start and end may be called any number of times in any order, because nothing is
	 * opened or closed.
	 */
	@Override
	public void startJob() throws PrintException
	{

	}

	@Override
	public void endJob() throws PrintException
	{

	}

	@Override
	public boolean isColor()
	{
		return false;
	}

	@Override
	public String getPrinterName()
	{
		return null;
	}

	@Override
	public double getScale()
	{
		return 0;
	}

	@Override
	public boolean isLandscape()
	{
		return false;
	}

	@Override
	public double getMargin()
	{
		return 0;
	}

	@Override
	public int getCopies()
	{
		return 0;
	}

}
