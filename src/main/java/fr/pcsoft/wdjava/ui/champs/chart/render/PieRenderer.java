/*
 * Draws the first series of a chart as a pie and answers hit tests against that drawing. drawChart
 * sums the absolute values and builds optional per-slice texts. It shrinks the radius so every
 * text box fits inside the bounds, then draws each slice as a filled and stroked arc, pushed
 * outward by its gap. Subclasses can clip each slice through createClipPath and clipOp. The
 * centre, radius and total stored by drawChart are read later by locatePoint, hitTest,
 * containsPoint and formatText, so those results follow the last draw.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.chart.ChartSeriesType;
import fr.pcsoft.wdjava.ui.champs.chart.ChartTextUtils;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel2;
import fr.pcsoft.wdjava.ui.champs.chart.model.WDChartSeries;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.masque.NumericMask;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;
import fr.pcsoft.wdjava.ui.utils.RectBounds;

public class PieRenderer extends ChartSeriesRenderer {
	/**
	 * Geometry written by drawChart and read by the hit-testing and locating methods.
	 */
	protected int centerX=0;
	protected int centerY=0;
	protected int radius =0;
	/**
	 * Sum of the absolute values of the first series. A value of zero makes drawChart stop early
	 * and makes locatePoint return -1.
	 */
	protected double total=0;
	/** Marge entre le disque et le bord de la zone du graphique, rayon minimal dessiné, écart entre une part et ses textes. */
	protected static final int margin=DimensionUtils.DP_5;
	protected static final int minRadius=DimensionUtils.DP_10;
	static final int labelOffset=DimensionUtils.DP_5;

	/**
	 * The first entry is replaced by a percentage in formatText. The second is the default label
	 * template used by buildLabel.
	 */
	private static final String[] labelPlaceholders = new String[]{
			unscramble(toCharArray("")),
			unscramble(toCharArray("")),
	};
	/**
	 * Last placement made by positionTooltip; an index of -1 means nothing is cached. drawChart
	 * clears it because the geometry may change.
	 */
	private int m_iCachedValueIndex =-1;
	private int m_iCachedDx=0;
	private int m_iCachedDy=0;

	public PieRenderer(ChartModel2 chartModel) {
		super(chartModel);
	}

	@Override
	protected ColorValue getPointColor(int index) {
		return chartModel.getPointColor(index);
	}

	@Override
	protected void drawChart(Canvas canvas,ChartModel p_oChartModel) {
		m_iCachedValueIndex =-1;
		m_iCachedDx=0;
		m_iCachedDy=0;
		if (chartModel.getSeriesCount()==0) {
			return;
		}
		// Only series 0 is drawn; each of its values is one slice.
		WDChartSeries serie = chartModel.getSeries(0,false);
		// On commence par calculer les valeurs ainsi que le total.
		int iNbValues=serie.getNbValues();
		if (iNbValues==0) {
			return;
		}

		total=0;
		for(int i=0;i<iNbValues;i++) {
			// Absolute values are used, so a negative value still gets a slice of its magnitude.
			double val= Math.abs(serie.getValueAt(i));
			total+=val;
		}
		// Stopping here keeps valueToAngle from dividing by zero.
		if (total==0) {
			return;
		}

		// The initial paint alpha, restored after each slice.
		int iDefAlpha = paint.getAlpha();
		double angleFrom=startAngle(p_oChartModel);

		// Les textes
		PieSlice[] labels=null;
		// Flag 29 adds the category label, flag 27 the formatted value and flag 30 the percentage;
		// any one of them enables the text pass.
		boolean bShowTexts=p_oChartModel.hasFlagBit27()||p_oChartModel.hasFlagBit30()||p_oChartModel.hasFlagBit29();

		// On calcule les données des textes pour les valeurs
		if (bShowTexts) {
			labels = new PieSlice[iNbValues];
			NumericMask mask = p_oChartModel.hasFlagBit27()?p_oChartModel.getScaleFormat():null;
			NumericMask maskPc = p_oChartModel.hasFlagBit30()?p_oChartModel.getInputMask():null;
			for(int i=0;i<iNbValues;i++) {
				double value = Math.abs(serie.getValueAt(i));
				// A zero value gets no text and does not advance the angle, so labels[i] stays
				// null for it.
				if (value==0) {
					continue;
				}
				double angle=valueToAngle(value,total);
				PieSlice oLabel=new PieSlice(this,angleFrom,angle);
				if (p_oChartModel.hasFlagBit29()) {
					String label = chartModel.getXLabel(i);
					oLabel.setLabel(label);
				}
				if (p_oChartModel.hasFlagBit27()) {
					String sValue = ChartTextUtils.formatValue(value, mask, true);
					oLabel.setValueText(sValue);
				}
				if (p_oChartModel.hasFlagBit30()) {
					// Share in percent, for example a value of 25 with a total of 200 gives 12.5.
					double v = value/total*100.0;
					String sPc = ChartTextUtils.formatValue(v, maskPc, true);
					oLabel.setPercentText(sPc);
				}
				labels[i]=oLabel;

				angleFrom+=angle;
			}
		}

		// The text pass advanced angleFrom, so it starts again from the start angle for drawing.
		angleFrom=startAngle(p_oChartModel);
		centerX=bounds.getLeft()+bounds.getWidth()/2;
		centerY=bounds.getTop()+bounds.getHeight()/2;
		// Half the smaller side, so a 300 by 200 area gives 100.
		radius =Math.min(bounds.getWidth(),bounds.getHeight())/2;
		// A disc too small to hold the margin plus the minimal radius is not drawn.
		if (radius <= margin+minRadius) {
			return;
		}

		ColorValue tcolor=null;
		RectBounds tBox=null;
		RectBounds tPrevBox=null;
		int ty=0;
		if (bShowTexts) {
			((FontImpl) p_oChartModel.getMarkerFont()).applyToPaint(paint);
			tcolor=p_oChartModel.getMarkerBrush();
			ty=ChartTextUtils.textHeight(paint);
			tBox=new RectBounds();
			tPrevBox=new RectBounds();

			// marginWidth becomes the largest amount by which any text box sticks out past any
			// side of the bounds. The radius shrinks by that amount. For example, a box whose left
			// edge is 12 left of the bounds gives 12.
			int marginWidth=0;
			int x_1 =bounds.getLeft();
			int y_1 =bounds.getTop();
			int x_2 =bounds.getRight();
			int y_2 =bounds.getBottom();
			for(int i=0;i<iNbValues;i++) {
				// The model value at i is used as the slice's gap, the distance it is pushed out
				// from the centre.
				int gap = p_oChartModel.getValueAt(i);
				PieSlice oLabel=labels[i];
				if (oLabel==null) {
					continue;
				}
				oLabel.layout(ty,gap,tBox);
				if (x_1 -tBox.getLeft()>marginWidth) {
					marginWidth = x_1 -tBox.getLeft();
				}
				if (y_1 -tBox.getTop()>marginWidth) {
					marginWidth = y_1 -tBox.getTop();
				}
				if (tBox.getRight()-x_2 >marginWidth) {
					marginWidth = tBox.getRight()-x_2;
				}
				if (tBox.getBottom()-y_2 >marginWidth) {
					marginWidth = tBox.getBottom()-y_2;
				}
			}
			radius -=marginWidth;
		}
		radius -=margin;
		int iOuterRadius= radius;
		if (iOuterRadius<=0) {
			return;
		}
		// Square around the centre holding the outer arc of every slice.
		RectF outerRect =new RectF(centerX-iOuterRadius,centerY-iOuterRadius,centerX+iOuterRadius,centerY+iOuterRadius);
		RectF innerRect=null;
		// In donut style a second square, radius times hole size over 100 rounded up, is used only
		// to stroke the inner edge. For example, radius 90 and hole 50 give 45.
		if(p_oChartModel.getChartStyle()==ChartSeriesType.DONUT) {
			int iIndex= p_oChartModel.getDonutHoleSize();
			iOuterRadius = (int) Math.ceil((double) radius *iIndex /100.0);
			innerRect =new RectF(centerX-iOuterRadius,centerY-iOuterRadius,centerX+iOuterRadius,centerY+iOuterRadius);
		}
		double val=0;
		double angle;
		ColorValue color;
		ColorValue colorBorder;
		int alpha;
		float dx=0,dy=0;
		Path clipPath=null;
		for(int i=0;i<iNbValues;i++) {
			val = Math.abs(serie.getValueAt(i));
			// With a scale below 1, each value shrinks while the total does not, so the slices
			// cover only part of the circle. A scale of 0.5 fills 180 degrees.
			if (scale<1) {
				val*=scale;
			}
			if (val==0) {
				continue;
			}
			angle=valueToAngle(val,total);
			int iGap = p_oChartModel.getValueAt(i);
			color= chartModel.getPointColor(i);
			// A transparent point colour gives alpha 0; otherwise the series alpha is used.
			alpha=color.isTransparent()?0:serie.getAlpha();
			// The border is either a lighter shade of the slice colour or the chart's line brush.
			if (p_oChartModel.isLineBrushFlag()) {
				colorBorder = ColorUtils2.lighter(color.getArgb());
			} else {
				colorBorder=p_oChartModel.getLineBrush();
			}
			int iSty = p_oChartModel.getStyleBits();
			// These two style values fill with a radial gradient from a lighter shade at the
			// centre to the slice colour at the radius; other styles use a flat colour.
			if (iSty==0x100000||iSty==0x200000) {
				paint.setShader(new RadialGradient(centerX, centerY, radius, ColorUtils2.lighter(color.getArgb()).getArgb(), color.getArgb(), Shader.TileMode.CLAMP));
			} else {
				paint.setColor(color.getArgb());
				if(paint.getAlpha()!=alpha) {
					paint.setAlpha(alpha);
				}
			}
			// Offsets the slice along its bisector. Since a is 90 minus the middle angle, dx is
			// gap times the cosine of the middle and dy is gap times its sine. A slice centred at
			// 0 degrees, the three o'clock direction, moves right by gap.
			if (iGap >0) {
				double a = 90 - (angleFrom + angle / 2);
				a = Math.toRadians(a);
				dx = (float) (iGap * Math.sin(a));
				dy= (float) (iGap * Math.cos(a));
				outerRect.offset(dx, dy);
				if (innerRect!=null) {
					innerRect.offset(dx, dy);
				}
			} else {
				dx=0;
				dy=0;
			}

			// Zone de découpage éventuelle (définie par les sous-classes)
			clipPath=createClipPath(p_oChartModel);
			if (clipPath!=null) {
				canvas.save();
				if (dx!=0 || dy!=0) {
					clipPath.offset(dx,dy);
				}
				canvas.clipPath(clipPath,clipOp());
			}

			paint.setStyle(Paint.Style.FILL);
			// The same arc is filled and then stroked in the border colour. useCenter true also
			// draws the two radial edges.
			canvas.drawArc(outerRect, (float) angleFrom, (float) angle,true ,paint);
			paint.setShader(null);
			paint.setColor(colorBorder.getArgb());
			// setColor took the border colour's own alpha. The slice alpha is put back only when
			// it differs from the initial paint alpha.
			if(iDefAlpha!=alpha) {
				paint.setAlpha(alpha);
			}
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawArc(outerRect, (float) angleFrom, (float) angle,true ,paint);
			if (innerRect!=null) {
				canvas.drawArc(innerRect,(float)angleFrom,(float)angle,true,paint);
			}
			// Moves the rectangles back to the centre so the next slice starts unshifted.
			if (dx!=0 || dy!=0) {
				outerRect.offset(-dx,-dy);
				if (innerRect!=null) {
					innerRect.offset(-dx,-dy);
				}
			}
			if(iDefAlpha!=alpha) {
				paint.setAlpha(iDefAlpha);
			}
			// On dessine les titres.
			if (bShowTexts) {
				// The text is laid out again with the final radius and gap. It is drawn only if it
				// is the first slice or does not overlap the last box that was drawn, so crowded
				// texts are dropped.
				PieSlice oLabel = labels[i];
				oLabel.layout(ty,iGap,tBox);
				if (i==0||!RectBounds.intersects(tBox,tPrevBox)) {
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(tcolor.getArgb());
					oLabel.draw(canvas,tBox.getLeft(),tBox.getTop(),ty);
					tPrevBox.copyFrom(tBox);
				}
			}
			angleFrom+=angle;

			if (clipPath!=null) {
				canvas.restore();
			}
		}
	}

	/**
	 * Default clip keeps only what lies inside the clip path.
	 */
	protected Region.Op clipOp() {
		return Region.Op.INTERSECT;
	}

	/**
	 * The model's series index is read as a start angle in degrees. Negative values are brought
	 * into range, and 270 is added so 0 means the top in the canvas's clockwise angles. For
	 * example, -30 becomes 330, then (270+330)%360 = 240.
	 */
	private final double startAngle(ChartModel p_oChartModel) {
		double angleStart=p_oChartModel.getSeriesIndex();
		if (angleStart<0) {
			angleStart = angleStart % 360 + 360;
		}
		angleStart=(270+angleStart)%360.0;
		return angleStart;
	}

	/**
	 * Share of 360 degrees, so 50 out of 200 gives 90.
	 */
	private final double valueToAngle(double value,double total) {
		return value/total*360.0;
	}

	/**
	 * No clip by default, so drawChart skips save and restore.
	 */
	protected Path createClipPath(ChartModel p_oChartModel) {
		return null;
	}

	@Override
	protected int getSeriesCount() {
		WDChartSeries serie = chartModel.getSeries(0,false);
		return serie!=null?serie.getNbValues():0;
	}

	@Override
	protected String getLegendText(int index) {
		return chartModel.getXLabel(index);
	}

	// Format une chaine de caractère en y plaquant la valeur des pourcentages le cas échéant.
	@Override
	protected String formatText(String p_sText, int index,int serie) {
		// Replaces the first percentage placeholder with the point's share of the stored total,
		// formatted with the input mask. The share is left empty when nothing has been drawn.
		StringBuilder buf=new StringBuilder(super.formatText(p_sText,index,serie));
		int pos = buf.indexOf(labelPlaceholders[0]);
		if (pos>=0) {
			String ptext="";
			if (total!=0) {
				WDChartSeries s= chartModel.getSeries(serie,false);
				double vp = s.getValueAt(index) /total * 100.0;
				ptext = ChartTextUtils.formatValue(vp, chartModel.getConfig().getInputMask(), true);
			}
			buf.replace(pos,pos+labelPlaceholders[0].length(),ptext);
		}
		return buf.toString();
	}

	@Override
	protected String buildLabel(int index,int serie, ChartModel chartModel) {
		// A null or empty caption falls back to the built-in template.
		String suffix=chartModel.getCaption();
		if (StringUtils.isNullOrEmpty(suffix)) {
			suffix= labelPlaceholders[1];
		}
		return formatText(suffix,index,serie);
	}

	@Override
	public boolean positionTooltip(RectBounds p_oTextBox, int iIndex, int iHeight,ChartModel p_oChartModel) {
		// The same index reuses the cached spot, so a tooltip for one slice stays put.
		if (iIndex == m_iCachedValueIndex) {
			p_oTextBox.moveTo(m_iCachedDx,m_iCachedDy,true);
			return true;
		}
		// The box is placed left of and above its current corner by labelOffset, and flips right
		// or down when it would reach the left or top bound. For example, left 20, width 50 and
		// bounds left 0 give -35, so it moves to 25. It always returns true.
		int dx = p_oTextBox.getLeft()-labelOffset-p_oTextBox.getWidth();
		if(dx<= bounds.getLeft()) {
			dx = p_oTextBox.getLeft()+ labelOffset;
		}
		int dy = p_oTextBox.getTop() - labelOffset -p_oTextBox.getHeight();
		if (dy<=bounds.getTop()) {
			dy=p_oTextBox.getTop()+labelOffset;
		}
		p_oTextBox.moveTo(dx,dy, true);
		m_iCachedValueIndex =iIndex;
		m_iCachedDy=dy;
		m_iCachedDx=dx;
		return true;
	}

	public final boolean containsPoint(int x,int y) {
		// Plain distance test against the radius: the donut hole counts as inside, and slice gaps
		// are ignored.
		double d=Math.sqrt(Math.pow((double) (centerX -x),2)+Math.pow((double) (centerY -y),2));
		return d<= radius;
	}

	/** Position du milieu de la part d'indice donné, sur le bord du disque : (y &lt;&lt; 32) | x ; -1 si la part n'existe pas. */
	@Override
	public long locatePoint(int pointIndex,int seriesIndex,boolean onSecondaryAxis) {
		WDChartSeries serie = chartModel.getSeries(seriesIndex,false);
		if (serie==null || pointIndex<0 || pointIndex>=serie.getNbValues() || total==0) {
			return -1L;
		}
		// Sums the absolute-value angles of the earlier slices, then takes the middle of this one
		// on the outer radius. A middle of 0 degrees gives (centerX+radius, centerY).
		double angleFrom=startAngle(chartModel.getConfig());
		for(int i=0;i<pointIndex;i++) {
			angleFrom+=valueToAngle(Math.abs(serie.getValueAt(i)),total);
		}
		double middle=Math.toRadians(angleFrom+valueToAngle(Math.abs(serie.getValueAt(pointIndex)),total)/2);
		int x=centerX+(int) Math.round(radius*Math.cos(middle));
		int y=centerY+(int) Math.round(radius*Math.sin(middle));
		// x is masked to its low 32 bits so a negative x cannot spill into the y half.
		return (((long) y)<<32)|(x&0xFFFFFFFFL);
	}

	public final double angleAt(int x,int y) {
		// Converts to the canvas's clockwise degrees from the positive x axis. A point straight
		// below the centre gives 90, one above gives 270, one to the left gives 180, and one
		// exactly to the right gives 360.
		double a = Math.atan2(-(y-centerY),x-centerX);
		a= a<0?Math.abs(a):2*Math.PI-a;
		return Math.toDegrees(a);
	}

	@Override
	public int getItemIndexAt(int x,int y) {
		// The high 32 bits of hitTest hold the value index.
		return (int)(hitTest(x,y,true)>>32);
	}

	@Override
	public int sliceIndexAt(int x,int y) {
		if (!containsPoint(x,y)) {
			return -1;
		}
		int serie = 0;
		if (chartModel.getSeriesCount()<=0) {
			serie=-1;
		}
		return serie;
	}

	@Override
	public long hitTest(int x,int y,boolean p_bEx) {
		int iSliceIndex = sliceIndexAt(x,y);
		int iValueIndex=-1;
		if (iSliceIndex>=0) {
			WDChartSeries serie = chartModel.getSeries(iSliceIndex,false);
			double angle = angleAt(x,y);
			double angleFrom=startAngle(chartModel.getConfig());
			// Walks the slices from the start angle. The start can reach 360, so a slice ending
			// past 360 is tested again shifted down by whole turns. For example, 270 to 390
			// becomes -90 to 30, matching a point at 30 degrees. The shift carries on to later
			// slices.
			for(int i=0,nb=serie.getNbValues();i<nb;i++) {
				double val = valueToAngle(serie.getValueAt(i),total);
				double angleTo=angleFrom + val;
				if (angle>=angleFrom&&angle<=angleTo) {
					iValueIndex = i;
					break;
				} else if (angleTo>360.0) {
					// On dedéplace les angles de 360degrés
					for(;angleTo>360;angleTo-=360){
						angleFrom -= 360;
					}
					if(angle>=angleFrom && angle<=angleTo) {
						iValueIndex = i;
						break;
					}
				}
				angleFrom+=val;
			}
		}
		// Packs the value index, or -1 when no slice matched, into the high half and the series
		// index into the low half.
		return (((long)iValueIndex)<<32)|(iSliceIndex&0xFFFFFFFFL);
	}


	// unscramble
	private static String unscramble(char[] str) {
		// Each char is XORed in place with a key picked by its position modulo 5, and the result
		// is interned.
		for (int i = 0,len=str.length; len > i; i++) {
			char chr=str[i];
			switch (i % 5) {
				case 0:
					chr = (char) (chr ^ 0x2e);
					break;
				case 1:
					chr = (char) (chr ^ 0x42);
					break;
				case 2:
					chr = (char) (chr ^ 0x65);
					break;
				case 3:
					chr = (char) (chr ^ 0x23);
					break;
				default:
					chr = (char) (chr ^ 0x4c);
			}
			str[i]=chr;
		}
		return new String(str).intern();
	}

	private static char[] toCharArray(String str) {
		char[] charArray = str.toCharArray();
		// Only a one-character array gets this extra XOR before unscramble; longer arrays pass
		// through unchanged.
		if (charArray.length == 1) {
			charArray[0] = (char) (charArray[0] ^ 0x4c);
		}
		return charArray;
	}
}
