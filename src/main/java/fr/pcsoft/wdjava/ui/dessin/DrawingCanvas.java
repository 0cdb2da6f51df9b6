/*
 * Draws on a bitmap through a Painter2 built from the owner's BitmapCanvas, and keeps the current
 * pen color (mode), stroke, fill, font and text angle in a PenState. Setters such as drawLine,
 * setBlendMode and setFont change that PenState for later calls. The shape and text methods
 * instead save part of it, apply their own colors through applyStyle, ask the painter to draw,
 * then restore it. When the painter reports a change, the owning PaintSurface is asked to refresh
 * either the touched rectangle, widened by the stroke scale, or the whole surface. dispose flushes
 * the painter and drops painter, context and owner, after which isDisposed returns true.
 */
package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.dessin.peintre.BitmapCanvas;
import fr.pcsoft.wdjava.ui.dessin.peintre.CapStyle;
import fr.pcsoft.wdjava.ui.dessin.peintre.DashStyle;
import fr.pcsoft.wdjava.ui.dessin.peintre.DefaultPainter;
import fr.pcsoft.wdjava.ui.dessin.peintre.DrawState;
import fr.pcsoft.wdjava.ui.dessin.peintre.JoinStyle;
import fr.pcsoft.wdjava.ui.dessin.peintre.PaintState;
import fr.pcsoft.wdjava.ui.dessin.peintre.Painter;
import fr.pcsoft.wdjava.ui.dessin.peintre.Painter2;
import fr.pcsoft.wdjava.ui.dessin.peintre.PenState;
import fr.pcsoft.wdjava.ui.font.FontFactory;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;

/**
 * Implémentation du contexte de dessin pour une image matricielle.
 */
public class DrawingCanvas implements DrawingTarget, Cloneable {

	/**
	 * Surface told to refresh after drawing; it also decides the painter's flag in the constructor
	 * and the pixel scale of fonts in setFont, and is set to null by dispose.
	 */
	private PaintSurface owner = null;
	/**
	 * Does all pixel work; null once dispose has run, which is exactly what isDisposed tests.
	 */
	private Painter2 painter = null;
	/**
	 * Current style shared by every call: mode (pen or text color), stroke, fill, font and the
	 * text angle stored through setWidth.
	 */
	private PenState context = null;
	/**
	 * Only when true do drawLine, setBlendMode and drawPoint pass their alpha arguments on; set
	 * through setAlphaEnabled.
	 */
	private boolean alphaEnabled = false;

	public DrawingCanvas(PaintSurface surface, BitmapCanvas pixels) {
		owner = surface;
		// The second argument is true unless the owner is a ChampControl whose display unit is not
		// 2.
		painter = new DefaultPainter(pixels, !(owner instanceof ChampControl) || (((ChampControl)owner).getDisplayUnit() == 2));
		context = new PenState();
	}

	/**
	 * Indique si le contexte de dessin a été libéré.
	 * @return <code>true</code> si libéré
	 */
	@Override
	public final boolean isDisposed() {
		return painter == null;
	}

	/**
	 * Applique les couleurs à partir du point donné et rafraîchit l'affichage si nécessaire.
	 */
	@Override
	public final void setColors(int bck, int fill, int newcolor, int penCouleur) {
		// -9999 means no color: it is replaced by the application default only when no fill is
		// set, otherwise it is passed on unchanged; any other value goes through resolveColor.
		if (newcolor==-9999) {
            if (context.getFill()==null) {
                newcolor = ApplicationContext.getInstance().getDefaultColor();
            }
        } else {
            newcolor = ColorUtils2.resolveColor(newcolor);
        }
		// A pen color of -1 is passed through without resolving.
		if (penCouleur!=-1) {
			penCouleur = ColorUtils2.resolveColor(penCouleur);
		}
		// The whole owner is refreshed only when applyRegion reports a change.
		if (painter.applyRegion(bck, fill, newcolor, penCouleur)) {
			owner.majAffichage();
		}
	}

	/**
	 * Libère les ressources de dessin.
	 */
	@Override
	public final void dispose() {
		if (painter!=null) {
			// The flush runs before the reference is cleared, since afterwards nothing can reach
			// this painter.
			painter.flush();
			painter = null;
		}        
		if (context!=null) {
			context.reset();
			context = null;
		}
		owner = null;
	}

    /**
     * Maps line types 0 to 5 onto a DashStyle; any other value logs messages[0] as an assertion
     * and falls back to a continuous line.
     */
    private final DashStyle toStrokeStyle(int u) {
        switch (u) {
            case 0:
                return DashStyle.CONTINUOUS;

            case 1:
                return DashStyle.DASH;

            case 2:
                return DashStyle.DASH_AND_DOT;

            case 3:
                return DashStyle.DOT_AND_DASH;

            case 4:
                return DashStyle.DASH_AND_DOUBLE_DOT;

            case 5:
                return DashStyle.INVISIBLE;

        }
        DebugAssertLog.alwaysFail(messages[0]);
        return DashStyle.CONTINUOUS;
    }
    
	@Override
	public void setFont(String szName, int dPoint, int dStyle, int dLigne) {
		// Style bits are remapped: 8 gives 1, 4 gives 2, 2 gives 4 and 0x10 gives 8, so dStyle
		// 0x0C becomes 3. Points become pixels using the owner when it is a ChampControl, else
		// null.
		context.setFont(FontFactory.getRoundedFont(szName, FontFactory.pointsToPixels(dPoint, owner instanceof ChampControl?(ChampControl)owner:null), ((dStyle&8)>0?1:0)+((dStyle&4)>0?2:0)+((dStyle&2)>0?4:0)+((dStyle&0x10)>0?8:0)));
        // dLigne is an angle in degrees, stored through setWidth as radians of 360 minus it; a
        // negative angle is first raised by 360, so -90 becomes 270 and is stored as π/2, while 90
        // is stored as 3π/2. Zero stores 0, which drawText treats as unrotated text.
        if (dLigne!=0) {
            if (dLigne<0) {
                dLigne+=360;
            }
            context.setWidth(Math.toRadians(360-dLigne));
        } else {
            context.setWidth(0);
        }
	}

	@Override
	public final void drawLine(int c, int typeTrait, int largeur, int alphaTrait) {
		// A null context means the canvas was disposed, so the call does nothing.
		if (context!=null) {
			DashStyle tt = toStrokeStyle(typeTrait);
			context.setMode(c);
			// Strokes always use butt caps, miter joins and a miter limit of 10; only width and
			// dash style come from the caller.
			DrawState stroke = painter.createStroke(largeur, tt, CapStyle.BUTT, JoinStyle.MITER, 10);
			// alphaTrait -1 keeps the stroke's own alpha.
			if (alphaEnabled) {
				if (stroke!=null && alphaTrait!=-1) {stroke.setAlpha(alphaTrait);}
			}
			context.setStroke(stroke);
		}
	}

	@Override
	public final void setBlendMode(int couleurFond, int modeFondTrans, int couleurGradient, int alphaFond) {
		if (context!=null) {
			PaintState fill = null;
			// Mode 0 is a solid fill at opacity 255, mode 1 clears the fill, mode 2 builds a layer
			// from the background and gradient colors; any other mode returns and leaves the
			// current fill in place.
			switch (modeFondTrans) {
				case 0 : {
					fill = painter.getLayer(couleurFond, 255);
					break;
	            }
				case 1 : {
					fill = null;
					break;
				}
				case 2 : {
					fill = painter.createLayerSized(couleurFond, couleurGradient);
					break;
				}
				default:
					return;
			}
			// alphaFond -1 keeps the fill as created; otherwise it goes to setSize, and only when
			// alpha is enabled.
			if (alphaEnabled) {
				if (fill!=null && alphaFond!=-1) {fill.setSize(alphaFond);}
			}
			context.setFill(fill);
		}
	}

	/**
	 * Dessine sur toute la surface avec la couleur donnée.
	 * @param fillColor la couleur de remplissage
	 */
	public void drawBorder(int fillColor) {
		// The rectangle runs from the origin to the bitmap's width and height, with pen color -1
		// passed through fillOval to applyStyle.
		fillOval(0, 0, getPenWidth(), getPenOpacity(), fillColor, -1);
	}

	/**
	 * Applique un facteur d'échelle sur le buffer
	 * @param old le buffer de référence
	 * @param scale l'échelle de rendu
	 */
	@Override
	public boolean applyScale(Painter old, double scale) {
		return getPainter().drawRegion(old, scale);
	}
	
	/**
	 * Remplace l'image source du dessin.
	 * @param pixels la nouvelle image source
	 */
	public void setState(BitmapCanvas pixels) {
		if (painter != null) {
			// Without a painter, after dispose, the new bitmap is ignored.
			painter.setCanvasSource(pixels);
		}
	}

	@Override
	public void setClipping(boolean bClipping) {
		getPainter().setFilter(bClipping);
	}

	/**
	 * @param pis le peintre source.
	 * @param offsetX la position X dans le buffer d'image
	 * @param offsetY la position Y dans le buffer d'image
	 * @param width la largeur du buffer d'image
	 * @param height la hauteur du buffer d'image
	 */
	@Override
	public boolean drawShapeOutline(Painter pis, int offsetX, int offsetY, int width, int height) {
		return getPainter().fillRegion(pis, offsetX, offsetY, width, height);
	}

	/**
	 * @param pis le peintre source.
	 * @param offsetX la position X dans le buffer d'image
	 * @param offsetY la position Y dans le buffer d'image
	 * @param width la largeur du buffer d'image
	 * @param height la hauteur du buffer d'image
	 */
	@Override
	public boolean fillShape(Painter pis, int offsetX, int offsetY, int width, int height) {
		return getPainter().drawRegionRect(pis, offsetX, offsetY, width, height);
	}

	/**
	 * Applique la couleur du trait, la couleur de remplissage et l'épaisseur du trait au contexte.
	 * -9999 pour une couleur, ou une épaisseur <= 0, laisse la valeur courante.
	 */
    private void applyStyle(int penColor, int brushColor, int penWidth) {
		DrawState brush = null;
		if (penColor!=-9999 || penWidth > 0) {
			// Brush width defaults to the current stroke's scale truncated to int, or 1 with no
			// stroke, and a positive penWidth overrides it; for example a pen color with penWidth
			// -1 and a stroke of scale 3.0 yields a width-3 brush.
			int bw = (int) (context.getStroke()!=null?context.getStroke().getScale():1);
			if (penWidth > 0) {
				bw = penWidth;
			}
			brush = painter.getBrush(bw);
		}
		PaintState wd = null;
		if (brushColor!=-9999) {
			// The fill opacity comes from the alpha channel of brushColor itself.
			wd = painter.getLayer(brushColor, ColorUtils2.getAlpha(brushColor));
		}
		if (penColor!=-9999) {
			context.setMode(penColor);
		}
		if (brush!=null) {
			context.setStroke(brush);
		}
		if (wd!=null) {
			context.setFill(wd);
		}
	}

	/**
	 * Trace un rectangle avec une rotation.
	 */
	@Override
	public final void drawRotatedRect(	int corneG,
										int corneH,
										int corneD,
										int corneB,
										int rgbFond,
										int alphaFond,
										int angle) {
		
		// Corners may come in any order: position is the smaller coordinate, size the absolute
		// difference.
		int penX = Math.min(corneG, corneD);
		int penY = Math.min(corneH, corneB);
		int penWidth = Math.abs(corneG - corneD);
		int penHeight = Math.abs(corneH - corneB);
		angle = Math.abs(angle);

		// Arrondit l'angle au multiple de 90 degrés supérieur
		int ca = (angle%90)!=0?90-(angle%90):0;
		// For example 100 leaves a remainder of 10, so 80 is added and the angle becomes 180; 45
		// becomes 90; exact multiples stay as they are.
		angle+=ca;

		boolean flip = false;
		// 180 et 270 degrés inversent le sens du dégradé
		switch (angle) {
			case 180:
				angle = 0;
				flip = true;
				break;
			case 270:
				flip = true;
				break;
			// 360 maps back to 0 without flipping; a rounded angle above 360, such as 450, matches
			// no case and is used unchanged.
			case 360:
				angle = 0;
		}
		// The gradient runs from the top-left corner over the x and y extents scaled by cos and
		// sin, so 0 degrees spans the width horizontally and 90 spans the height vertically,
		// because the tiny cos 90 product truncates to 0.
		double angleRad = (Math.PI*2*angle)/360.0d;
		double newx = Math.abs((corneD - corneG) * Math.cos(angleRad));
		double newy = Math.abs((corneB - corneH) * Math.sin(angleRad));
		PaintState mode;
		// The state saved with mask 6 is restored with the same mask after drawing.
		context.saveState(6);
		// Flipping swaps the gradient's start and end points, which reverses its direction for 180
		// and 270.
		if (flip) {
			mode = painter.createLayer((int) newx + corneG, (int) newy + corneH, rgbFond, corneG, corneH, alphaFond);
		} else {
			mode = painter.createLayer(corneG, corneH, rgbFond, (int) newx + corneG, (int) newy + corneH, alphaFond);
		}
		context.setFill(mode);
		// The stroke is cleared so only the gradient fill is drawn, which is why the refresh below
		// has no margin.
		context.setStroke((DrawState)null);
		if (painter.fillRect(penX, penY, penWidth, penHeight, context)) {
			owner.majAffichage(penX, penY, penWidth, penHeight);
		}
		context.restoreState(6);
	}

	/**
	 * Trace un arc (avec ou sans remplissage).
	 */
	@Override
	public final void drawArc(int rectX,
								int rectY,
								int rectX2,
								int rectY2,
								int pz1x,
								int pz1y,
								int pz2x,
								int pz2y,
								int fillColor,
								int penColor,
								int noTypeTrait,
								int penWidth) {
		int penX = Math.min(rectX, rectX2);
		int penY = Math.min(rectY, rectY2);
		int wdth = Math.abs(rectX - rectX2);
		int hght = Math.abs(rectY - rectY2);
		// The centre uses integer halving, so a width of 5 gives an offset of 2.
		double midx = penX + wdth/2;
		double rectW = wdth;
		double midy = penY + hght/2;
		double rectH = hght;
		
		// Each point's angle is taken from the centre with y pointing up, and each axis is scaled
		// by the other dimension, which maps the ellipse onto a circle. Example: rect 0,0,100,100
		// with pz1 (100,50) gives 0 and pz2 (50,0) gives π/2, so startAngle is 0 and arcAngle is
		// 90.
		double nalpha = Math.atan2((midy-pz1y)*rectW, (pz1x-midx)*rectH);
		double nalpha2 = Math.atan2((midy-pz2y)*rectW, (pz2x-midx)*rectH);
		
		double drawAngle = nalpha2-nalpha;
		// The sweep goes counterclockwise from the first point to the second; a zero or negative
		// difference gets 2π added, so two equal points draw a full 360-degree arc.
		drawAngle = drawAngle<=0?Math.PI*2+drawAngle:drawAngle;
        int startAngle = (int) Math.toDegrees(nalpha);
        int arcAngle = (int) Math.toDegrees(drawAngle);
		// Line type 1 saves and restores with mask 3 instead of 7.
		context.saveState(noTypeTrait!=1?7:3);
		applyStyle(penColor, fillColor, penWidth);
		if (painter.drawRoundRect(penX, penY, rectW, rectH, startAngle, arcAngle, noTypeTrait, context)) {
			// The refresh area grows by the stroke scale on every side so the pen's width is
			// covered.
			int off = (int)(context.getStroke()!=null?context.getStroke().getScale():1);
			owner.majAffichage(penX-off, penY-off, wdth+2*off, hght+2*off);
		}
		context.restoreState(noTypeTrait!=1?7:3);
	}

	@Override
	public void drawPolygon(int dMaxValues, double[] dCoords, int fillColor, int penColor, boolean isClosed) {
		// At least two points are needed; otherwise nothing is drawn.
		if (dMaxValues <= 1) {return;}
		// A coordinate array that is too short raises messages[1] with the point count.
		if (dCoords.length < (dMaxValues-2)*2) {
			WDErreurManager.raiseError(MessageFormatter.format(messages[1], String.valueOf(dMaxValues)));
		}
		// Over dMaxValues x,y pairs read in order, penx and peny collect the smallest x and y, and
		// minx and miny the largest.
		int penx = Integer.MAX_VALUE;
		int peny = Integer.MAX_VALUE;
		int minx = Integer.MIN_VALUE;
		int miny = Integer.MIN_VALUE;
		int px,py;
		for (int i=0;i<dMaxValues*2;) {
			px = (int) dCoords[i++];
			penx = Math.min(penx, px);
			minx = Math.max(minx, px);
			py = (int) dCoords[i++];
			peny = Math.min(peny, py);
			miny = Math.max(miny, py);
		}
		// Bit 4 joins mask 3 only for closed shapes, the only case where a fill is applied.
		int restoreMode = 3;
		if (isClosed) {restoreMode|=4;}
		context.saveState(restoreMode);
		// Open polylines pass -9999, so the fill stays as it is, and width -1 keeps the current
		// stroke scale.
		applyStyle(penColor, isClosed?fillColor:-9999, -1);
        if (painter.drawPolyline(dCoords, isClosed, context)) {
			int off = (int)(context.getStroke()!=null?context.getStroke().getScale():1);
			owner.majAffichage(penx-off, peny-off, penx+minx+2*off, peny+miny+2*off);
		}
		context.restoreState(restoreMode);
	}

	@Override
	public final void fillOval(int rectX,
			int rectY,
			int rectX2,
			int rectY2,
			int fillColor,
			int penColor) {
		// Example: corners (10,20) and (4,5) give x 4, y 5, width 6, height 15.
		int penX = Math.min(rectX, rectX2);
		int penY = Math.min(rectY, rectY2);
		int penWidth = Math.abs(rectX - rectX2);
		int penHeight = Math.abs(rectY - rectY2);
		
		context.saveState(7);
		applyStyle(penColor, fillColor, -1);
	
		// The refresh rectangle is widened on each side by the stroke scale, or by 1 when there is
		// no stroke.
		if (painter.fillRect(penX, penY, penWidth, penHeight, context)) {
			int off = (int)(context.getStroke()!=null?context.getStroke().getScale():1);
			owner.majAffichage(penX-off, penY-off, penWidth+2*off, penHeight+2*off);
		}
		
		context.restoreState(7);
	}

	public final BitmapCanvas getState() {
	    // Null once disposed; otherwise the painter's source, cast to BitmapCanvas.
	    return painter != null ? (BitmapCanvas) painter.getCanvasSource():null;
	}

	@Override
	public final PaintSurface getOwner() {
		return owner;
	}

	/**
	 * Ecrit un texte à un endroit précis.
	 * @param dX le point de départ en X
	 * @param dY le point de départ en Y
	 * @param szTexte le texte à afficher
	 * @param dCouleurTexte la couleur du texte
	 */
	@Override
	public final void drawText(	int dX,
								int dY,
								String szTexte,
								int dCouleurTexte,
								boolean javaColor) {
		context.saveState(3);
		// -9999 keeps the current text color, except that a mode of 0 is replaced by -16777216.
		if (dCouleurTexte != -9999) {
			context.setMode(dCouleurTexte);
		} else if (context.getMode()==0) {
			context.setMode(-16777216);
		}
		// Out-parameter that painter.drawText fills with the area it touched.
		int[]rect = new int[4];
		if (painter.drawText(dX, dY, szTexte, javaColor, context, rect)) {
			// This is the angle stored by setFont: unrotated text refreshes only the returned
			// rect, rotated text refreshes the whole surface.
			if (context.getWidth()==0) {
				owner.majAffichage(rect[0], rect[1], rect[2], rect[3]);
			} else {
				owner.majAffichage();
			}
		}
		context.restoreState(3);
	}

	@Override
	public final void drawRectOutline(int rectX, int rectY, int rectX2,
			int rectY2, int fillColor, int penWidth) {
		DrawState wd = null;
		// off is both brush width and refresh margin. It starts as the stroke scale or 1, a
		// positive penWidth replaces it, and with no color and penWidth 0 it becomes 0. A new
		// brush is built only when a color or a positive width is given.
		int off = (int) (context.getStroke()!=null?context.getStroke().getScale():1);
		if (fillColor!=-9999 || penWidth > 0) {
			if (penWidth > 0) {
				off = penWidth;
			}
			wd = painter.getBrush(off);
		} else if (penWidth >= 0) {
			off = penWidth;
		}
		context.saveState(3);
		if (fillColor!=-9999) {
			// fillColor is set as the mode, the same slot drawText uses for its color.
			context.setMode(fillColor);
		}
		if (wd!=null) {
			context.setStroke(wd);
		}
		if (painter.strokeRect(rectX, rectY, rectX2, rectY2, context)) {
			// Example: corners (0,0) and (10,5) with off 2 refresh from (-2,-2) over 14 by 9.
			int rx = Math.min(rectX, rectX2)-off;
			int ry = Math.min(rectY, rectY2)-off;
			int rw = Math.abs(rectX-rectX2)+2*off;
			int rh = Math.abs(rectY-rectY2)+2*off;
			owner.majAffichage(rx, ry, rw, rh);
		}
		context.restoreState(3);
	}

	/**
	 * Applique un traitement sur le dessin et rafraîchit l'affichage si nécessaire.
	 * @return <code>true</code> si le dessin a été modifié.
	 */
	@Override
	public final boolean applyFill(int droite, int bas, int android) {
        boolean refresh;
		// With both distances zero and a nonzero flag, only hasFlag is consulted; otherwise
		// applyClip receives all three values.
		if (droite==0 && bas==0 && android!=0) {
            refresh = painter.hasFlag(android);
		} else {
			refresh = painter.applyClip(droite, bas, android);
		}
        if (refresh) {
            owner.majAffichage();
        }
        return refresh;
	}
	
	/**
	 * Rafraichit les données de dessin si nécessaires.
	 */
	@Override
	public final boolean flush() {
		// The refresh happens only when the painter reports pending changes, and the result tells
		// the caller whether it did.
		if (painter.isDirty()) {
			owner.majAffichage();
			return true;
		}
		return false;
	}

	@Override
	public final void fillRect(int rectX,
								int rectY,
								int rectX2,
								int rectY2,
								int fillColor,
								int penColor) {
		int penX = Math.min(rectX, rectX2);
		int penY = Math.min(rectY, rectY2);
		// Size is the corner distance minus one: (0,0) and (10,10) give 9 by 9.
		int penWidth = Math.abs(rectX - rectX2) - 1;
		int penHeight = Math.abs(rectY - rectY2) - 1;
		context.saveState(7);
		applyStyle(penColor, fillColor, -1);
		if (painter.drawOval(penX, penY, penWidth, penHeight, context)) {
			int off = (int)(context.getStroke()!=null?context.getStroke().getScale():1);
			owner.majAffichage(penX-off, penY-off, penWidth+2*off, penHeight+2*off);
		}
		context.restoreState(7);
	}

	@Override
	public final int getPenWidth() {
		// Bitmap width, or 0 once disposed; getPenOpacity returns the height the same way.
		BitmapCanvas pi = getState();
		if (pi!=null) {
			return pi.getWidth();
		}
		return 0;
	}

	@Override
	public final int getPenOpacity() {
		BitmapCanvas pi = getState();
		if (pi!=null) {
			return pi.getHeight();
		}
		return 0;
	}

	public final boolean isTransparent() {
		BitmapCanvas pi = getState();
		if (pi!=null) {
			return pi.hasAlpha();
		}
		return false;
	}

	public final int getLayer() {
		BitmapCanvas pi = getState();
		if (pi!=null) {
			// Bits per pixel of the bitmap; -1 when there is none.
			return pi.getBitsPerPixel();
		}
		return -1;
	}

	/**
	 * Retourne le peintre utilisé pour dessiner.
	 * @return le peintre
	 */
	public final Painter2 getPainter() {
		return painter;
	}

	@Override
	public final void drawPoint(int dX, int dY, int fillColor, int penOpacity) {
		context.saveState(3);
		if (fillColor!=-9999) {
			context.setMode(fillColor);
		}
		// The value from getFlags is kept in off and written back with setAlpha after drawing, so
		// the brush object ends with its earlier value whatever opacity this point used.
		DrawState wd = painter.getBrush(-1);
		int off = wd.getFlags();
		if (alphaEnabled) {
			if (penOpacity!=-1) {wd.setAlpha(penOpacity);}
		}
		context.setStroke(wd);
		if (painter.drawPoint(dX, dY, context)) {
			// Only the single pixel is refreshed.
			owner.majAffichage(dX, dY, 1, 1);
		}
		wd.setAlpha(off);
		context.restoreState(3);
	}

	@Override
	public DrawingTarget copy() {
		try {
			// Object.clone copies fields shallowly; painter and context are then replaced by their
			// own copies, while owner stays the same object for both.
			DrawingCanvas copy = (DrawingCanvas) super.clone();
			if (painter != null) {copy.painter = painter.copy();}
			if (context != null) {copy.context = context.copy();}
			return copy;
		} catch (CloneNotSupportedException e) {
			DebugAssertLog.logException(e);
			// On failure the exception is logged and this same instance is returned.
			return this;
		}
	}

	@Override
	public final void setAlphaEnabled(boolean bMode) {
	    alphaEnabled = bMode;
	}

	@Override
	public void setRenderingHint(boolean nohints) {
		// The flag is passed to setAntialias unchanged.
		getPainter().setAntialias(nohints);
	}

    /**
     * messages[0] is logged by toStrokeStyle for an unknown line type; messages[1] is raised by
     * drawPolygon for a short coordinate array.
     */
    private static final String[] messages = {
        decrypt(toKeyChars("")),
        decrypt(toKeyChars("")),
    };

	/**
	 * Each character is XORed with one of five values chosen by its position modulo 5, and the
	 * resulting string is interned.
	 */
	private static String decrypt(char[] tab) {
		int b;
		for (int i=0,l=tab.length;l>i;i++) {
			char c = tab[i];
			switch (i%5) {
				case 0 : b = 0x34;break;
				case 1 : b = 0x3D;break;
				case 2 : b = 0x14;break;
				case 3 : b = 0x36;break;
				default: b = 0x60;
			}
			tab[i] = (char) (c^b);
		}
		return new String(tab).intern();
	}

	/**
	 * A one-character input gets one extra XOR before decrypt.
	 */
	private static char[] toKeyChars(String str) {
		char[] mdp = str.toCharArray();
		if (mdp.length==1) {mdp[0]^=0x60;}
		return mdp;
	}
	
}
