package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;

import fr.pcsoft.wdjava.core.CoreConstants;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.IntList;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.champs.chart.ChartComponent;
import fr.pcsoft.wdjava.ui.champs.chart.ChartRenderMode;
import fr.pcsoft.wdjava.ui.champs.chart.ChartSeriesType;
import fr.pcsoft.wdjava.ui.champs.chart.ChartTextUtils;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel2;
import fr.pcsoft.wdjava.ui.champs.chart.model.WDChartSeries;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.masque.NumericMask;
import fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade;
import fr.pcsoft.wdjava.ui.style.degrade.WDDegradeFactory;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;
import fr.pcsoft.wdjava.ui.utils.RectBounds;
import fr.pcsoft.wdjava.ui.utils.TextDrawer;

/**
 * {@link ChartSeriesRenderer} type is the abstract base for the runtime chart renderers.
 *
 * <p>It owns the layout that is common to every chart — margins, title band, legend strip, tooltip popup — and
 * leaves the data plotting to {@link #drawChart(Canvas, ChartModel)}.</p>
 */
public abstract class ChartSeriesRenderer implements ChartComponent, ChartElement {
	/** Encoded strings, decoded once when the class is loaded; see {@link #decode(char[])}. */
	private static final String[] strings = {
		decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")),
		decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars(""))
	};

	/** Pre-allocated paint object reused by every drawing method. */
	protected TextPaint paint = new TextPaint();
	/** Drawing area reserved for the plotting surface (i.e. minus title/legend/padding). */
	protected RectBounds bounds = new RectBounds();
	/** Modèle de graphique associé au rendu. */
	protected ChartModel2 chartModel;
	/** Bounding box of the tooltip popup at the last hit (null until first tooltip). */
	private RectBounds tooltipBounds = null;
	/** Scale factor of the renderer (1.0 by default). */
	protected float scale = 1.0f;

	/**
	 * Render the chart in tooltip mode: locate the data point under (x, y) and draw a bubble next to it with the
	 * marker label.
	 *
	 * @param canvas Rendering canvas.
	 * @param x      Canvas X position.
	 * @param y      Canvas Y position.
	 * @param model  Modèle de rendu de graphique.
	 */
	public void drawTooltip(Canvas canvas, int x, int y, ChartModel model) {
		if (!model.hasFlagBit38()) {
			// Ne rien faire
			return;
		}
		// Résultat compacté : index de série dans les 32 bits bas, index de valeur dans les 32 bits hauts
		long hit = hitTest(x, y, getRenderMode(model) == ChartRenderMode.SIMPLE);
		int seriesIndex = (int) hit;
		int valueIndex = (int) (hit >> 32);
		if (seriesIndex >= 0 && valueIndex >= 0) {
			String label = buildLabel(valueIndex, seriesIndex, model);
			if (!StringUtils.isEmpty(label)) {
				if (tooltipBounds == null) {
					tooltipBounds = new RectBounds();
				}
				tooltipBounds.setLeft(x);
				tooltipBounds.setTop(y);
				paint.setStrokeWidth(1);
				paint.setStyle(Paint.Style.FILL);
				((FontImpl) model.getMarkerFont()).applyToPaint(paint);
				String[] lines = StringUtils.split(label);
				int longestWidth = 0;
				int nbVisibleLines = 0;
				for (String line : lines) {
					if (line.length() > 0) {
						int w = (int) paint.measureText(line);
						if (w > longestWidth) {
							longestWidth = w;
						}
						nbVisibleLines++;
					}
				}
				longestWidth += TOOLTIP_PADDING * 2;
				int textHeight = ChartTextUtils.textHeight(paint);
				int totalHeight = nbVisibleLines * textHeight + TOOLTIP_PADDING * 2 + (nbVisibleLines - 1) * TOOLTIP_PADDING;
				tooltipBounds.setSize(longestWidth, totalHeight);

				if (!positionTooltip(tooltipBounds, valueIndex, seriesIndex, model)) {
					return;
				}
				int left = tooltipBounds.getLeft();
				int top = tooltipBounds.getTop();
				if (tooltipBounds.getTop() < bounds.getTop()) {
					top = bounds.getTop();
				}
				else if (tooltipBounds.getBottom() > bounds.getBottom()) {
					top = bounds.getBottom() - tooltipBounds.getHeight();
				}

				if (tooltipBounds.getLeft()  < bounds.getLeft()) {
					left = bounds.getLeft();
				}
				else if (tooltipBounds.getRight() > bounds.getRight()) {
					left = bounds.getRight() - tooltipBounds.getWidth();
				}
				tooltipBounds.moveTo(left, top, true);

				drawExtras(canvas, seriesIndex, valueIndex, model);

				paint.setStyle(Paint.Style.FILL);
				paint.setColor(0xffffffff);
				paint.setAlpha(191);
				canvas.drawRect(tooltipBounds.getLeft(), tooltipBounds.getTop(), tooltipBounds.getRight(), tooltipBounds.getBottom(), paint);
				paint.setStrokeWidth(DimensionUtils.DP_1);
				paint.setStyle(Paint.Style.STROKE);
				ColorValue col = getPointColor(model.getChartStyle() == ChartSeriesType.PIE || model.getChartStyle() == ChartSeriesType.DONUT ? valueIndex : seriesIndex);
				paint.setColor(col.getArgb());
				paint.setAlpha(0xff);
				canvas.drawRect(tooltipBounds.getLeft(), tooltipBounds.getTop(), tooltipBounds.getRight(), tooltipBounds.getBottom(), paint);
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				int textLeft = tooltipBounds.getLeft() + TOOLTIP_PADDING;
				int textTop = tooltipBounds.getTop() + TOOLTIP_PADDING;
				for (String line : lines) {
					if (line.length() > 0) {
						int idd;
						int lineLeft;
						if (line.startsWith(CoreConstants.SEPARATOR) && (idd = line.indexOf(CoreConstants.SEPARATOR, 1)) > 0) {
							int idSerie = DataConverter.parseInt(line.substring(1, idd));
							int pointColor = getPointColor(idSerie).getArgb();
							ColorValue pointCol = chartModel.getSeries(idSerie, false).getPointFillColor(valueIndex);
							if (pointCol != null) {
								pointColor = pointCol.getArgb();
							}
							paint.setColor(pointColor);
							int sz = DimensionUtils.DP_3;
							canvas.drawCircle(textLeft + sz, textTop + textHeight / 2, sz, paint);
							lineLeft = sz * 2 + TOOLTIP_PADDING + textLeft;
							line = line.substring(idd + 1);
						}
						else {
							lineLeft = textLeft;
						}
						paint.setColor(0xff000000);
						TextDrawer.drawText(canvas, line, lineLeft, textTop, Paint.Align.LEFT, paint);
						textTop += TOOLTIP_PADDING + textHeight;
					}
				}
			}
		}
	}

	/**
	 * Default hook called once the tooltip bubble has been placed; subclasses can override it to draw highlight
	 * artefacts.
	 *
	 * @param canvas      Rendering canvas.
	 * @param seriesIndex Index de la série dans le graphique.
	 * @param valueIndex  position de la valeur matérialisée par le tooltip
	 * @param model       Modèle de rendu de graphique.
	 */
	protected void drawExtras(Canvas canvas, int seriesIndex, int valueIndex, ChartModel model) {
	}

	/**
	 * Build the multi-line tooltip text for the given (value, series) pair.
	 *
	 * @param valueIndex position de la valeur matérialisée par le tooltip
	 * @param seriesIndex Index de la série dans le graphique.
	 * @param model  Modèle de rendu de graphique.
	 * @return The (possibly multi-line) text shown in the tooltip.
	 */
	protected String buildLabel(int valueIndex, int seriesIndex, ChartModel model) {
		StringBuilder sb = new StringBuilder();
		String free = model.getSubtitle();
		if (StringUtils.isEmpty(free)) {
			free = strings[3];
		}
		String seriesTemplate = model.getDescription();
		if (StringUtils.isEmpty(seriesTemplate)) {
			seriesTemplate = strings[5];
		}
		boolean polyTooltip = getRenderMode(model) == ChartRenderMode.MULTIPLE_CROSSHAIRS && chartModel.countSeriesOfType(ChartSeriesType.BAR) != chartModel.getSeriesCount();
		if (polyTooltip) {
			seriesIndex = 0;
		}
		for (int pass = 1; ; pass--) {
			String templ = pass > 0 ? free : seriesTemplate;
			String appended = formatText(templ, valueIndex, pass > 0 ? -1 : seriesIndex);
			if (!StringUtils.isEmpty(appended)) {
				if (sb.length() > 0) {
					sb.append(strings[7]);
				}
				if (polyTooltip && pass <= 0) {
					appended = CoreConstants.SEPARATOR + seriesIndex + CoreConstants.SEPARATOR + StringUtils.replace(appended, strings[7], " ");
				}
				sb.append(appended);
			}
			if (pass <= 0) {
				if (polyTooltip) {
					seriesIndex++;
					if (seriesIndex < chartModel.getSeriesCount()) {
						continue;
					}
				}
				break;
			}
		}
		return sb.toString();
	}

	/**
	 * Return the colour to paint for the given index (the series index, or the value index for the
	 * {@link ChartSeriesType#PIE}/{@link ChartSeriesType#DONUT} tooltips).
	 *
	 * @param index Index de la série ou de la valeur.
	 * @return The colour for the requested index.
	 */
	protected abstract ColorValue getPointColor(int index);

	/**
	 * Retourne la chaine pour la légende.
	 *
	 * @param seriesIndex Index de la série dans le graphique.
	 */
	protected abstract String getLegendText(int seriesIndex);

	/**
	 * Return the number of legend entries the renderer wants to expose.
	 * @return Nombre d'item de légendes.
	 */
	protected abstract int getSeriesCount();

	/**
	 * Draw the chart data area.
	 *
	 * @param canvas Rendering canvas.
	 * @param model  Modèle de rendu de graphique.
	 */
	protected abstract void drawChart(Canvas canvas, ChartModel model);

	/**
	 * Paint the legend and shrink the drawing area accordingly.
	 *
	 * @param canvas        Rendering canvas.
	 * @param model         Modèle de rendu de graphique.
	 */
	private void drawLegend(Canvas canvas, ChartModel model) {
		int legendPos = model.getFlagLowBits();

		if (legendPos == 0) {
			// Ne rien faire
			return;
		}
		int nbSeries = getSeriesCount();
		if (nbSeries > 0) {
			paint.setStrokeWidth(1);
			paint.setStyle(Paint.Style.FILL);
			((FontImpl) model.getBaseFont()).applyToPaint(paint);
			int h = ChartTextUtils.textHeight(paint);
			int vertH = LEGEND_PADDING * 2 + LEGEND_SPACING * 2;
			int vertPadding = LEGEND_PADDING * 2 + LEGEND_SPACING * 2;
			int horizPadding = LEGEND_PADDING * 2 + LEGEND_SPACING * 2;
			int horizW = LEGEND_PADDING * 2 + LEGEND_SPACING * 2;
			int[] labelSize = new int[nbSeries];
			String[] labels = new String[nbSeries];
			int maxLen = 0;
			for (int idSerie = 0; idSerie < nbSeries; idSerie++) {
				String label = getLegendText(idSerie);
				if (StringUtils.isEmpty(label)) {
					label = MessageFormatter.format(strings[0], String.valueOf(idSerie + 1));
				}
				int l = (int) Math.ceil(paint.measureText(label));
				if (l > maxLen) {
					maxLen = l;
				}
				labelSize[idSerie] = l;
				horizW += LEGEND_BOX_SIZE + LEGEND_SPACING * (idSerie > 0 ? 2 : 1) + l;
				vertH += h + LEGEND_SPACING * (idSerie > 0 ? 1 : 0);
				labels[idSerie] = label;
			}
			int vertW = LEGEND_BOX_SIZE + LEGEND_SPACING + maxLen + vertPadding;
			int horizH = horizPadding + h;
			boolean horizontal; // true = horizontal, false = vertical
			if (legendPos == 4 || legendPos == 8) {
				horizontal = horizW <= bounds.getWidth();
			}
			else if (legendPos == 16) {
				horizontal = model.hasFlagBit5();
			}
			else {
				horizontal = vertH > bounds.getHeight();
			}
			int left = 0, top = 0;

			if (legendPos == 16) {
				RectBounds rect = model.getForeground();
				left = rect.getLeft();
				top = rect.getTop();
				if (model.hasFlagBit6()) {
					if (!horizontal) {
						horizW = vertW;
					}
					if (!horizontal) {
						horizH = vertH;
					}
				}
				else {
					horizW = rect.getWidth();
					horizH = rect.getHeight();
				}
			}
			else {
				if (!horizontal) {
					horizW = vertW;
				}
				if (!horizontal) {
					horizH = vertH;
				}
				switch (legendPos) {
					case 4: // en haut
						left = bounds.getLeft() + Math.max(0, (bounds.getWidth() - horizW) / 2);
						top = bounds.getTop();
						bounds.moveTo(bounds.getLeft(), top + horizH, false);
						break;
					case 2: // à droite
						left = bounds.getRight() - horizW;
						top = bounds.getTop() + Math.max(0, (bounds.getHeight() - horizH) / 2);
						bounds.setSize(bounds.getWidth() - horizW, bounds.getHeight());
						break;
					case 1: // à gauche
						left = bounds.getLeft();
						top = bounds.getTop() + Math.max(0, (bounds.getHeight() - horizH) / 2);
						bounds.moveTo(left + horizW, bounds.getTop(), false);
						break;
					case 8: // en bas
						left = bounds.getLeft() + Math.max(0, (bounds.getWidth() - horizW) / 2);
						top = bounds.getBottom() - horizH;
						bounds.setSize(bounds.getWidth(), bounds.getHeight() - horizH);
						break;
				}
			}
			left += LEGEND_PADDING;
			top += LEGEND_PADDING;
			int legendWidth = horizW - LEGEND_PADDING * 2;
			int legendHeight = horizH - LEGEND_PADDING * 2;
			ColorValue col2 = model.getSecondaryBrush();
			ColorValue col = model.getDefaultBrush();
			if (ColorUtils2.getAlpha(col.getArgb()) > 0) {
				paint.setColor(col.getArgb());
				paint.setStyle(Paint.Style.FILL);
				if (model.hasFlagBit7()) {
					int radius = DimensionUtils.DP_5;
					RectF rf = new RectF(left, top, left + legendWidth, top + legendHeight);
					canvas.drawRoundRect(rf, radius, radius, paint);
				}
				else {
					canvas.drawRect(left, top, left + legendWidth, top + legendHeight, paint);
				}
			}
			if (ColorUtils2.getAlpha(col2.getArgb()) > 0) {
				paint.setColor(col2.getArgb());
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(1);
				if (model.hasFlagBit7()) {
					int radius2 = DimensionUtils.DP_5;
					RectF rf2 = new RectF(left, top, left + legendWidth, top + legendHeight);
					canvas.drawRoundRect(rf2, radius2, radius2, paint);
				}
				else {
					canvas.drawRect(left, top, left + legendWidth, top + legendHeight, paint);
				}
			}
			int itemLeft = LEGEND_SPACING + left;
			int itemTop = top + LEGEND_SPACING;
			for (int idSerie = 0; idSerie < nbSeries; idSerie++) {
				col = getPointColor(idSerie);
				ColorValue col3 = ColorUtils2.lighter(col.getArgb());
				int sizeBox = LEGEND_BOX_SIZE;
				int style = model.getStyleBits();
				if (style != 0) {
					switch (style) {
						case 1048576:
						case 2097152:
						{
							IWDDegrade degrade = WDDegradeFactory.createDegrade(new int[] {col.getArgb(), col3.getArgb()}, style == 1048576 ? 90 : 0, null);
							paint.setShader(degrade.createShader(itemLeft, itemTop, sizeBox, h));
							paint.setStyle(Paint.Style.FILL);
							canvas.drawRect(itemLeft, itemTop, itemLeft + sizeBox, itemTop + h, paint);
							paint.setShader(null);
							break;
						}
					}
				}
				else {
					paint.setColor(col.getArgb());
					paint.setStyle(Paint.Style.FILL);
					canvas.drawRect(itemLeft, itemTop, itemLeft + sizeBox, itemTop + h, paint);
				}
				paint.setColor(col3.getArgb());
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawRect(itemLeft, itemTop, itemLeft + sizeBox, itemTop + h, paint);
				itemLeft += sizeBox + LEGEND_SPACING;
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(model.getLabelBrush().getArgb());
				TextDrawer.drawText(canvas, labels[idSerie], itemLeft, itemTop, Paint.Align.LEFT, paint);
				if (horizontal) {
					itemLeft += labelSize[idSerie] + LEGEND_SPACING;
				}
				else {
					itemLeft = LEGEND_SPACING + left;
					itemTop += h + LEGEND_SPACING;
				}
			}
		}
	}

	private void drawTitle(Canvas canvas, ChartModel model) {
		int titlePos = model.getSizeBits();
		if (titlePos == 0) {
			// Ne rien faire
			return;
		}
		String title = model.getTitleText();
		if (StringUtils.isEmpty(title)) {
			// Ne rien faire
			return;
		}
		paint.setColor(model.getTitleBrush().getArgb());
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.FILL);
		((FontImpl) model.getTitleFont()).applyToPaint(paint);
		if (titlePos == 1024) {
			RectBounds rect = model.getBackground();
			if (rect != null) {
				TextDrawer.drawText(canvas, title, rect.getCenterX(), rect.getTop(), Paint.Align.CENTER, paint);
			}
		} else {
			int h = ChartTextUtils.textHeight(paint);
			if (titlePos == 256) {
				TextDrawer.drawText(canvas, title, bounds.getCenterX(), bounds.getTop(), Paint.Align.CENTER, paint);
				bounds.moveTo(bounds.getLeft(), bounds.getTop() + h + TITLE_GAP, false);
			} else {
				TextDrawer.drawText(canvas, title, bounds.getCenterX(), bounds.getBottom() - h, Paint.Align.CENTER, paint);
				bounds.setSize(bounds.getWidth(), bounds.getHeight() - h - TITLE_GAP);
			}
		}
	}

	/**
	 * Reset the paint and draw the whole chart: title, legend and data area.
	 *
	 * @param canvas Rendering canvas.
	 * @param width  Largeur souhaitée pour le charting.
	 * @param height Hauteur souhaitée pour le charting.
	 */
	@Override
	public void draw(Canvas canvas, int width, int height) {
		paint.reset();
		ChartModel model = chartModel.getConfig();
		bounds.setBounds(MARGIN, MARGIN, width - MARGIN * 2, height - MARGIN * 2);
		paint.setAntiAlias(model.hasFlagBit18());
		drawTitle(canvas, model);
		drawLegend(canvas, model);
		if (chartModel.getSeriesCount() > 0) {
			drawChart(canvas, model);
		}
	}

	/** Dispose the renderer (paint/model/bounds). */
	@Override
	public void release() {
		paint = null;
		chartModel = null;
		bounds = null;
	}

	/**
	 * Substitute the placeholders inside a text template using the values of the requested series / value index.
	 *
	 * @param template Modèle au format texte.
	 * @param valueIndex position de la valeur matérialisée par le tooltip
	 * @param seriesIndex Index de la série dans le graphique.
	 * @return The instantiated text.
	 */
	protected String formatText(String template, int valueIndex, int seriesIndex) {
		WDChartSeries series = seriesIndex >= 0 ? chartModel.getSeries(seriesIndex, false) : null;
		String sName = null;
		if (series != null) {
			if (valueIndex >= series.getNbValues()) {
				return "";
			}
			sName = series.getLabel();
			if (sName == null && template.equals(strings[5])) {
				template = strings[6];
			}
		}
		String custom = null;
		if (series != null) {
			custom = series.getPointTooltipText(valueIndex);
		}
		StringBuilder temp = new StringBuilder(custom != null ? custom : template);

		int id = temp.indexOf(strings[3]);
		if (id >= 0) {
			temp.replace(id, id + strings[3].length(), chartModel.getXLabel(valueIndex));
		}
		id = temp.indexOf(strings[4]);
		if (id >= 0) {
			temp.replace(id, id + strings[4].length(), chartModel.getXLabel(valueIndex));
		}

		// On ne traite le reste que si on a une série
		if (series != null) {
			id = temp.indexOf(strings[2]);
			if (id >= 0) {
				temp.replace(id, id + strings[2].length(), sName != null ? sName : "");
			}
			id = temp.indexOf(strings[1]);
			if (id >= 0) {
				temp.replace(id, id + strings[1].length(), sName != null ? sName : "");
			}
			id = temp.indexOf(strings[6]);
			if (id >= 0) {
				String num = DataConverter.formatDouble(series.getValueAt(valueIndex), 6);
				temp.replace(id, id + strings[6].length(), num);
			}
			id = temp.indexOf(strings[6]);
			if (id >= 0) {
				String num = DataConverter.formatDouble(series.getValueAt(valueIndex), 6);
				temp.replace(id, id + strings[6].length(), num);
			}
		}
		return temp.toString();
	}

	/**
	 * Paint a filled shape followed by its contour using the renderer's paint object.
	 *
	 * @param canvas           {@link Canvas} permettant le dessin d'un objet non rectiligne.
	 * @param path             {@link Path} contenant les informations de forme de l'objet à dessiner.
	 * @param strokeColor      Couleur (android) de la bordure de l'objet.
	 * @param fillColor        Couleur (android) utilisée pour le remplissage de l'objet.
	 * @param contourThickness Épaisseur de la bordure en pixel.
	 * @param alpha            paramètre de transparence pour le remplissage de l'objet.
	 */
	protected void drawFilledPath(Canvas canvas, Path path, int strokeColor, int fillColor, int contourThickness, int alpha) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(fillColor);
		int oldAlpha = paint.getAlpha();
		if (oldAlpha != alpha) {
			paint.setAlpha(alpha);
		}
		canvas.drawPath(path, paint);
		paint.setStrokeWidth(contourThickness);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(strokeColor);
		if (oldAlpha != alpha) {
			paint.setAlpha(alpha);
		}
		canvas.drawPath(path, paint);
		if (oldAlpha != alpha) {
			paint.setAlpha(oldAlpha);
		}
	}

	/**
	 * Append a marker shape to the supplied {@link Path}.
	 *
	 * @param path      {@link Path} contenant les informations de forme de l'objet à dessiner.
	 * @param pointType Forme du Point dans le graphe.
	 * @param szPx      Taille en pixel (rayon)
	 * @param x         Abscisse de la valeur associée au marker
	 * @param y         Ordonnée de la valeur associée au marker
	 */
	protected void addPointShape(Path path, PointStyle pointType, int szPx, int x, int y) {
		switch (pointType) {
			case NONE:
				break;

			case FILLED_RECTANGLE:
				path.addRect(x - szPx, y - szPx, x - szPx + 2 * szPx, y - szPx + 2 * szPx, Path.Direction.CW);
				break;

			case FILLED_LOSANGE:
				path.moveTo(x, y - szPx);
				path.lineTo(x + szPx, y);
				path.lineTo(x, y + szPx);
				path.lineTo(x - szPx, y);
				path.close();
				break;

			case FILLED_TRIANGLE:
				path.moveTo(x, y - szPx);
				path.lineTo(x + szPx, y + szPx);
				path.lineTo(x - szPx, y + szPx);
				path.close();
				break;

			case CROSS:
				path.moveTo(x - szPx, y - szPx);
				path.lineTo(x + szPx, y + szPx);
				path.moveTo(x - szPx, y + szPx);
				path.lineTo(x + szPx, y - szPx);
				break;

			default:
				path.addCircle(x, y, szPx, Path.Direction.CW);
				break;
		}
	}

	/**
	 * Paint a full series of points (markers + optional value labels).
	 *
	 * @param canvas            Canvas où l'on peut dessiner.
	 * @param series            Objet modèle de la série de valeur graphique.
	 * @param idValues          Tableau contenant la liste des id des valeurs de la série.
	 * @param iValues           Tableau contenant les coordonnées (x, y) des points de la série.
	 * @param model             Modèle de sauvegarde des propriétés du graphique.
	 * @param workPath          Objet Path pour simuler le tracé des points.
	 */
	protected final void drawSeriesPoints(Canvas canvas, WDChartSeries series, IntList idValues, IntList iValues, ChartModel model, Path workPath) {
		boolean addCircles = false;
		boolean drawTextLabels = model.hasFlagBit27();
		boolean rightLeft = model.hasFlagBit39();
		NumericMask nm1 = model.getScaleFormat();
		ColorValue seriesCol = series.getColor();
		int fillColor = ColorUtils2.lighter(seriesCol.getArgb()).getArgb();
		if (drawTextLabels) {
			((FontImpl) model.getLegendFont()).applyToPaint(paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(model.getMarkerBrush().getArgb());
			paint.setStrokeWidth(1);
		}
		int pointCnt = iValues.size();
		int alpha = series.getChartType() == ChartSeriesType.AREA ? 255 : series.getAlpha();
		Path path = null;
		for (int idValue = 0, i = 0; idValue < pointCnt; idValue++) {
			int idPoint = idValues.get(i++);
			int x = iValues.get(idValue);
			if (x != Integer.MIN_VALUE) {
				int size = series.getPointSize(idPoint, model.getPrecision());
				int y = iValues.get(++idValue);
				if (drawTextLabels) {
					String label = ChartTextUtils.formatValue(series.getValueAt(idPoint), nm1, true);
					if (rightLeft) {
						TextDrawer.drawTextAnchored(canvas, label, x + size, y + size + 1, Paint.Align.RIGHT, paint);
					}
					else if (idValue >= pointCnt - 1) {
						TextDrawer.drawText(canvas, label, x - size - 1, y + size + 1, Paint.Align.RIGHT, paint);
					}
					else {
						TextDrawer.drawText(canvas, label, x + size + 1, y + size + 1, Paint.Align.LEFT, paint);
					}
				}
				PointStyle shape = series.getPointStyle(idPoint);
				if (shape != PointStyle.NONE) {
					ColorValue pointCol = series.getPointFillColor(idPoint);
					if (pointCol != null) {
						Paint.Style m = paint.getStyle();
						int c = paint.getColor();
						float w = paint.getStrokeWidth();
						ColorValue borderCol = series.getPointBorderColor(idPoint);
						if (borderCol == null) {
							borderCol = ColorUtils2.darker(pointCol.getArgb());
						}
						if (path == null) {
							path = new Path();
						}
						else {
							path.rewind();
						}
						addPointShape(path, shape, size, x, y);
						drawFilledPath(canvas, path, borderCol.getArgb(), pointCol.getArgb(), series.getLineThickness(), alpha);
						paint.setStyle(m);
						paint.setColor(c);
						paint.setStrokeWidth(w);
					}
					else {
						addPointShape(workPath, shape, size, x, y);
						addCircles = true;
					}
				}
			}
		}
		if (addCircles) {
			drawFilledPath(canvas, workPath, seriesCol.getArgb(), fillColor, series.getLineThickness(), alpha);
		}
	}

	/**
	 * Apply one of the dashed-line styles to {@link #paint}.
	 *
	 * @param ts             Style de la ligne.
	 * @param bIntermediaire Selects the longer variant of the dash pattern.
	 */
	protected final void applyDashEffect(LineStyle ts, boolean bIntermediaire) {
		float thick = paint.getStrokeWidth();
		switch (ts) {
			case DOT:
				if (bIntermediaire) {
					paint.setPathEffect(new DashPathEffect(new float[]{thick * 8, thick * 4}, 0));
				}
				else {
					paint.setPathEffect(new DashPathEffect(new float[]{thick * 3, thick}, 0));
				}
				break;
			case DASHDOT:
				if (bIntermediaire) {
					paint.setPathEffect(new DashPathEffect(new float[]{thick * 12, thick * 2, thick * 2, thick * 2}, 0));
				}
				else {
					paint.setPathEffect(new DashPathEffect(new float[]{thick * 3, thick, thick, thick}, 0));
				}
				break;
			case DASH:
				if (bIntermediaire) {
					paint.setPathEffect(new DashPathEffect(new float[]{thick * 3, thick * 3}, 0));
				}
				else {
					paint.setPathEffect(new DashPathEffect(new float[]{thick, thick}, 0));
				}
				break;
		}
	}

	/**
	 * Retourne la valeur du point situé à la position graphique donnée.
	 *
	 * @param x position de la souris en mode graphique
	 * @param y position de la souris en mode graphique
	 * @return la valeur du point, 0 si aucun point n'est trouvé
	 */
	public double getValue(int x, int y) {
		long hit = hitTest(x, y, true);
		int seriesIndex = (int) hit;
		int pointIndex = (int) (hit >> 32);
		if (seriesIndex >= 0 && pointIndex >= 0) {
			return chartModel.getSeries(seriesIndex, false).getValueAt(pointIndex);
		}
		return 0;
	}

	/**
	 * Constructor.
	 *
	 * @param model Model giving access to the chart data and the cached configuration.
	 */
	public ChartSeriesRenderer(ChartModel2 model) {
		chartModel = model;
	}

	/** Synonyme de {@link #draw}. */
	public final void render(Canvas canvas, int width, int height) {
		draw(canvas, width, height);
	}

	/** Synonyme de {@link #getChartModel()} : données dessinées. */
	final ChartModel2 getChartData() {
		return chartModel;
	}

	/** Avancement (0 à 1) de l'animation des valeurs : synonyme de {@link #setScale(float)}. */
	final void setAnimationProgress(float progress) {
		setScale(progress);
	}

	/**
	 * Directly accesses {@link #paint} of the renderer.
	 * @return {@link #paint} of the renderer.
	 */
	public final Paint getPaint() {
		return paint;
	}

	/**
	 * Directly accesses {@link #bounds} of the renderer.
	 * @return {@link #bounds} of the renderer.
	 */
	public final RectBounds getBounds() {
		return bounds;
	}

	/**
	 * Directly accesses {@link #chartModel} of the renderer.
	 * @return {@link #chartModel} of the renderer.
	 */
	final ChartModel2 getChartModel() {
		return chartModel;
	}

	/**
	 * Retourne le {@link ChartRenderMode} du modèle passé en entrée.
	 *
	 * @param model Modèle de rendu de graphique.
	 * @return {@link ChartRenderMode} en fonction du modèle.
	 */
	protected ChartRenderMode getRenderMode(ChartModel model) {
		return model.getChartType();
	}

	/**
	 * Change {@link #scale}.
	 * @param scale The new {@link #scale} value.
	 */
	public final void setScale(float scale) {
		this.scale = scale;
	}

	/**
	 * Directly accesses {@link #scale} of the renderer.
	 * @return {@link #scale} of the renderer.
	 */
	public final float getScale() {
		return scale;
	}

	// ============================================================================
	// Décodage des chaînes
	// ============================================================================

	private static char[] toKeyChars(String s) {
		char[] tab = s.toCharArray();
		if (tab.length == 1) {
			tab[0] ^= 59;
		}
		return tab;
	}

	private static String decode(char[] tab) {
		int n = tab.length;
		for (int i = 0; n > i; i++) {
			char c = tab[i];
			char c2 = 59;
			switch (i % 5) {
				case 0:
					c2 = 59;
					break;
				case 1:
					c2 = 120;
					break;
				case 2:
					c2 = 65;
					break;
				case 3:
					c2 = 118;
					break;
			}
			tab[i] = (char) (c ^ c2);
		}
		return new String(tab).intern();
	}

}
