package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.utils.CompactDate;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.TimeOfDay;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.platform.compat.HardwareAccelerationManager;
import fr.pcsoft.wdjava.rdv.WDRendezVous;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;
import fr.pcsoft.wdjava.ui.utils.TextDrawer;

import java.util.ArrayList;
import java.util.List;

final class SchedulerView
extends View
implements View.OnClickListener, View.OnLongClickListener
{
	private int firstVisibleIndex = 0;
	private int lastVisibleIndex = 0;

	private int touchX = 0;
	private int touchY = 0;

	/**
	 * Etat du rendez-vous au début de son déplacement.
	 */
	private AppointmentEntry dragOriginal = null;
	/**
	 * Rendez-vous en cours de déplacement, null si aucun en cours de déplacement.
	 */
	private AppointmentEntry dragged = null;

	/**
	 * Returns minutes for the touch point. In vertical mode the start time is added to the offset
	 * from the top of the column; in horizontal mode the start time is added to the
	 * offset within the column of the given date.
	 */
	int getTimeAt(CompactDate date, int pX, int pY)
	{
		if( periodView.host.organizer )
			return periodView.host.getStartTime().getTotalMinutes()+Math.round(pY/periodView.pixelsPerMinute);
		else
		{
			int nb = periodView.getDayCount();
			int posX = 0;
			int w = periodView.getColumnWidth();
			// On cumule la largeur des colonnes qui précèdent celle de la date
			for( int i=0; i<nb && !periodView.days[i].equalsDate(date) ; i++ )
				posX+=w;
			return periodView.host.getStartTime().getTotalMinutes()+Math.round((pX-posX)*(1F/periodView.pixelsPerMinute));
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Display mode 3 in vertical layout is the month grid, which draws its own cells and then
		// the appointments.
		if( periodView.host.organizer && periodView.host.agenda.getPeriodType()==3 )
			drawMonthGrid(canvas);
		else
		if( !periodView.host.organizer && periodView.host.model.getGroupCount()==0 )
			return;
		else
		{
			// On recupère la granularité de l'affichage de l'agenda pour connaitre la granularité du fond dessiné
			int granularity = periodView.host.agenda.getDisplayGranularity();
			int height = getHeight();
			int width = getWidth();
			int gridColor = periodView.host.getGridColor();
			final TimeOfDay TTReffet_0  = periodView.host.getStartTime();
			final TimeOfDay TTReffet_24 = periodView.host.getEndTime();

			final int indexFirst = periodView.host.headerScroll.getFirstVisibleIndex();
			final int indexLast  = periodView.host.headerScroll.getLastVisibleIndex();

			// Saved so drawAppointments can skip entries whose resource row is off screen.
			firstVisibleIndex = indexFirst;
			lastVisibleIndex = indexLast;
			int xPos = 0;
			int yPos = 0;

			int nb = periodView.getDayCount();
			int h  = periodView.host.organizer ? periodView.cellHeight : periodView.host.resourceHeight;

			for( int iCol=0 ; iCol<nb ; iCol++ )
			{
				// currentDate is shared state on the host and is overwritten for each column, so
				// helpers called below read the day being drawn.
				periodView.host.currentDate = periodView.days[iCol];

				// On récupère la couleur du fond en fonction de si le jour est ouvré ou non
				ApplicationContext cFondHoraireOuvrable = periodView.host.agenda.getCouleurFondHoraireOuvrableSelonJour(periodView.host.currentDate);
				int couleurFond = (cFondHoraireOuvrable!=null) ? cFondHoraireOuvrable.getColor() : Color.TRANSPARENT;
				ApplicationContext cFondHoraireNonOuvrable = periodView.host.agenda.getCouleurFondHoraireNonOuvrableSelonJour(periodView.host.currentDate);
				int couleurFondNonOuvrable = (cFondHoraireNonOuvrable!=null) ? cFondHoraireNonOuvrable.getColor() : Color.TRANSPARENT;

				// Rows start at the first visible resource, so y is offset by the rows scrolled
				// past.
				int y = yPos+periodView.host.resourceHeight*indexFirst;
				// On dessin le planning
				for( int i=indexFirst ; i<=indexLast ; i++ )
				{
					periodView.host.paint.setStyle(Paint.Style.FILL);
					CaptionItem cap = periodView.host.organizer ? null : periodView.host.model.getGroup(i);
					// La couleur de fond de la ressource remplace celle du jour si elle est définie
					Style capStyle;
					ApplicationContext capFond;
					// Style element 3 is used as the background colour; a resource-specific colour
					// replaces the day's working-hours colour.
					int couleurCreneau = (cap!=null && (capStyle=cap.getStyle())!=null && (capFond=(ApplicationContext)capStyle.getProperty(3))!=null) ? capFond.getColor() : couleurFond;
					drawSlot(canvas, xPos, y, couleurCreneau, couleurFondNonOuvrable, cap);
					// On definit la couleur de tracage des lignes pour la grille
					if( gridColor != Color.TRANSPARENT )
					{
						// Couleur des traits
						periodView.host.paint.setColor(gridColor);
						// Type de remplissage (pour des lignes)
						periodView.host.paint.setStyle(Paint.Style.STROKE);
						// Epaisseur des lignes
						final float strokeWidth = DimensionUtils.DP_1;
						final int strokeOffset = (int)Math.ceil( strokeWidth/2F );
						periodView.host.paint.setStrokeWidth(strokeWidth);

						// Traçage des traits verticaux
						if( iCol>0 )
						{
							// Ligne verticale de separation
							float x = xPos-strokeOffset;
							// Keeps the first separator line fully inside the canvas when half the
							// stroke would fall left of zero.
							if( x<strokeOffset )
								x = strokeOffset;
							canvas.drawLine(x, y, x, y+h, periodView.host.paint);
							// Si on est à la fin des colonne, on trace le dernier trait vertical
							if( iCol==(nb-1) )
								canvas.drawLine(xPos+periodView.columnWidth-strokeOffset, y, xPos+periodView.columnWidth-strokeOffset, y+h, periodView.host.paint);
						}

						drawTimeLines(canvas, xPos, y, strokeOffset, granularity);

						// On rétablit l'opacité
						periodView.host.paint.setAlpha(0xFF);

						if( cap!=null )
						{
							// Ligne horizontale de fin de l'intervalle considéré
							float _y = y+periodView.host.resourceHeight-strokeOffset;
							canvas.drawLine(xPos, _y, xPos+periodView.columnWidth, _y, periodView.host.paint);
						}
					}
					// On trace le créneau d'horaires sélectionné
					if( periodView.ES!=null  && periodView.ES.resourceIndex==i && periodView.ES.date.equalsDate(periodView.host.currentDate) )
					{
						Style selectionStyle    = periodView.host.agenda.getStyleHoraireSelectionne();
						ApplicationContext fondSelect = (ApplicationContext)selectionStyle.resolveProperty(3,true);
						int cSelect = fondSelect!=null ? fondSelect.getColor() : Color.TRANSPARENT;
						periodView.host.paint.setColor(cSelect);
						periodView.host.paint.setStyle(Paint.Style.FILL);

						int selectDuration = periodView.ES.duration;
						TimeOfDay selectTime  = periodView.ES.start;
						if( !periodView.host.organizer )
						{
							// Limitation du affichage du "bloc" sélectionné pour que celui-ci ne sorte pas de la plage affichée
							if( granularity >= 720 )
							{
								if( granularity<1440 )
								{
									selectDuration = TTReffet_24.differenceInMinutes(TTReffet_0)/2;
									if( selectTime.getTotalMinutes()>=granularity )
										selectTime = new TimeOfDay( TTReffet_0.getTotalMinutes()+selectDuration );
								}
								else
								{
									selectDuration = TTReffet_24.differenceInMinutes(TTReffet_0);
									selectTime  = TTReffet_0;
								}
							}
							else
							if( selectTime.getTotalMinutes()+selectDuration>TTReffet_24.getTotalMinutes() )
							{
								if( selectTime.isBefore(TTReffet_0) )
									selectDuration = TTReffet_24.differenceInMinutes(TTReffet_0);
								else
									selectDuration = TTReffet_24.differenceInMinutes(selectTime);
							}
							else
							if( periodView.ES.start.isBefore(TTReffet_0) )
								selectDuration = selectDuration-TTReffet_0.differenceInMinutes(selectTime);
						}

						int xLeft, yTop;
						int ecartX, ecartY;
						if( periodView.host.organizer )
						{
							xLeft = xPos;
							yTop  = y+(int)Math.ceil(periodView.pixelsPerMinute*Math.max(0,selectTime.differenceInMinutes(TTReffet_0)));
							ecartX = periodView.columnWidth;
							ecartY = Math.round(periodView.pixelsPerMinute*selectDuration);
						}
						else
						{
							xLeft = xPos+(int)Math.ceil(periodView.pixelsPerMinute*Math.max(0,selectTime.differenceInMinutes(TTReffet_0)));
							yTop  = y;
							ecartX = Math.round(periodView.pixelsPerMinute*selectDuration);
							ecartY = periodView.host.resourceHeight;
						}
						float left	= xLeft;
						float top	= yTop;
						float right	= left+ecartX;
						float bottom= top+ecartY;
						canvas.drawRect(left, top, right, bottom, periodView.host.paint);
						// Si la modification de rendu-vous est autorisée, on trace un marqueur au centre du bloc
						if( periodView.host.agenda.isAppointmentEditionEnabled() )
						{
							// On récupère la couleur de tracé du marqueur
							ApplicationContext cs = (ApplicationContext)selectionStyle.resolveProperty(2, true);
							int cBorder = (cs!=null) ? cs.getColor() : Color.TRANSPARENT;
							periodView.host.paint.setStyle(Paint.Style.STROKE);
							periodView.host.paint.setColor(cBorder);
							final int adjustSize = DimensionUtils.DP_10;
							// Trait horizontal du marqueur
							int adjustWidth = Math.min(ecartX, adjustSize);// Taille du marqueur
							int center = ((ecartX-adjustWidth)/2)+xLeft;
							float adjustY = yTop+ecartY/2;
							canvas.drawLine(center, adjustY, center+adjustWidth, adjustY, periodView.host.paint);
							// Trait vertical du marqueur
							int adjustHeight = Math.min(ecartY, adjustSize);// Taille du marqueur
							center = yTop+(ecartY-adjustHeight)/2;
							float adjustX = xLeft+ecartX/2;
							canvas.drawLine(adjustX, center, adjustX, center+adjustHeight, periodView.host.paint);
						}
					}
					y += periodView.host.resourceHeight;
					// Rows below the view's height are not drawn.
					if( y>height )
						break;
				}
				// On dessine le cadre du jour courant
				if( periodView.host.currentDate.equalsDate(CompactDate.now()) )
				{
					Style styleToDay = periodView.host.agenda.getStyleAjourdhui();
					if( styleToDay!=null )
					{
						final Border bordure = (Border)styleToDay.getProperty(1);
						if( bordure!=null )
							bordure.draw(canvas, xPos, 0, periodView.columnWidth-bordure.getLineWidth(), Math.min(getHeight(),(indexLast+1)*h));
					}
				}
				xPos += periodView.columnWidth;
				// Columns that start beyond the view's width are not drawn.
				if( xPos>width )
					break;
			}
			drawAppointments(canvas);
		}
	}

	/**
	 * Draws the intermediate time lines of one cell. The spacing follows the granularity: 5, 10,
	 * 15, 20 or 30 minutes, an hour up to 719, half the displayed range up to 1439, and none from
	 * 1440 up.
	 */
	private void drawTimeLines(Canvas canvas, int left, int top, int offset, int granularity)
	{
		int timeSize = 30;
		final TimeOfDay TTReffet_0  = periodView.host.getStartTime();
		final TimeOfDay TTReffet_24 = periodView.host.getEndTime();

		if( granularity <= 5 )
			timeSize = 5;
		else if( granularity <= 10 )
			timeSize = 10;
		else if( granularity <= 15 )
			timeSize = 15;
		else if( granularity <= 20 )
			timeSize = 20;
		else if( granularity > 30 )
		{
			if( granularity<720 )
				timeSize = 60;
			else if( granularity<1440 )
				timeSize = TTReffet_24.differenceInMinutes(TTReffet_0)/2;
			else
				timeSize = 0;
		}
		if( timeSize>0 )
		{
			int timeStart= TTReffet_0.getTotalMinutes();
			// Moves to the first multiple of the step strictly after the start; e.g. start 8:00
			// (480) with step 60 gives 540, so no line is drawn over the cell's own top edge.
			timeStart += timeSize-timeStart%timeSize;
			int timeEnd = timeStart + TTReffet_24.differenceInMinutes(TTReffet_0);
			for( ; timeStart<timeEnd ; timeStart+=timeSize )
			{
				// Full-hour lines are opaque and others are drawn at alpha 150; the caller
				// restores alpha afterwards.
				if( timeStart%60==0 )
					periodView.host.paint.setAlpha(0xFF);
				else
					periodView.host.paint.setAlpha(150);
				if( periodView.host.organizer )
				{
					float y = top+(int)Math.ceil((timeStart-TTReffet_0.getTotalMinutes())*periodView.pixelsPerMinute)-offset;
					canvas.drawLine(left, y, left+periodView.columnWidth, y, periodView.host.paint);
				}
				else
				{
					float x = left+(int)Math.ceil((timeStart-TTReffet_0.getTotalMinutes())*periodView.pixelsPerMinute)-offset;
					canvas.drawLine(x, top, x, top+periodView.host.resourceHeight, periodView.host.paint);
				}
			}
		}
	}

	/**
	 * Paints one cell's background: non-working colour over the whole cell when working hours
	 * differ from the displayed range, then the working-hours band clamped to that range, then any
	 * remaining non-working interval.
	 */
	private void drawSlot(Canvas canvas, int left, int top, int couleurFond, int couleurFondNonOuvrable, CaptionItem cap)
	{
		int hauteurSimple = periodView.host.organizer ? periodView.cellHeight : periodView.host.resourceHeight;
		final TimeOfDay heure1 = periodView.host.getStartTime();
		final TimeOfDay heure2 = periodView.host.getEndTime();
		if( periodView.host.agenda.isShowHours() )
		{
			// Plages horaires ouvrables et non ouvrables du jour
			PeriodBounds p 				= periodView.host.model.findSlot(periodView.host.currentDate,cap);
			final TimeOfDay deb_ouvr				= p.getPrimaryStart();
			final TimeOfDay fin_ouvr				= p.getEffectiveEnd();
			final boolean bAvecHeureOuvrable	= p.isValid();
			// Intervalle d'horaire NON ouvrable
			// Si différent de l'intervalle courant
			if( bAvecHeureOuvrable && (heure1.equalsTime(deb_ouvr)==false || heure2.equalsTime(fin_ouvr)==false) )
			{
				periodView.host.paint.setColor(couleurFondNonOuvrable);
				canvas.drawRect(left, top, left+periodView.columnWidth, top+hauteurSimple, periodView.host.paint);
			}
			// Traitement de la couleur de fond de l'intervalle d'horaires ouvrable
			if( couleurFond!=Color.TRANSPARENT )
			{
				// Limitation de la position du début du créneau ouvrable
				final TimeOfDay deb_ouvrLimitted = heure1.isAfter(deb_ouvr) ? heure1 : deb_ouvr;
				// Limitation de la position de la fin du créneau ouvrable
				final TimeOfDay fin_ouvrLimitted = fin_ouvr.isAfter(heure2) ? heure2 : fin_ouvr;

				periodView.host.paint.setColor(couleurFond);
				if( periodView.host.organizer )
				{
					float y = (int)Math.ceil(periodView.pixelsPerMinute*deb_ouvrLimitted.differenceInMinutes(heure1))+top;
					canvas.drawRect(left, y, left+periodView.columnWidth, y+periodView.pixelsPerMinute*fin_ouvrLimitted.differenceInMinutes(deb_ouvrLimitted), periodView.host.paint);
				}
				else
				{
					float x = (int)Math.ceil(periodView.pixelsPerMinute*deb_ouvrLimitted.differenceInMinutes(heure1))+left;
					canvas.drawRect(x, top, x+periodView.pixelsPerMinute*fin_ouvrLimitted.differenceInMinutes(deb_ouvrLimitted), top+hauteurSimple, periodView.host.paint);
				}
			}
			// Intervalle d'horaire NON ouvrable
			final TimeOfDay deb_non_ouvr2	= p.getPrimaryEnd();
			// S'il reste un intervalle non ouvrable
			if( bAvecHeureOuvrable && (deb_non_ouvr2!=null))
			{
				final TimeOfDay fin_non_ouvr2	= p.getSecondaryStart();
				periodView.host.paint.setColor(couleurFondNonOuvrable);
				if( periodView.host.organizer )
				{
					float y = (int)Math.ceil(periodView.pixelsPerMinute*deb_non_ouvr2.differenceInMinutes(heure1))+top;
					canvas.drawRect(left, y, left+periodView.columnWidth, y+periodView.pixelsPerMinute*fin_non_ouvr2.differenceInMinutes(deb_non_ouvr2), periodView.host.paint);
				}
				else
				{
					float x = (int)Math.ceil(periodView.pixelsPerMinute*deb_non_ouvr2.differenceInMinutes(heure1))+left;
					canvas.drawRect(x, top, x+periodView.pixelsPerMinute*fin_non_ouvr2.differenceInMinutes(deb_non_ouvr2), top+hauteurSimple, periodView.host.paint);
				}
			}
		}
		else
		{
			// Without hour display the whole cell takes the day's colour.
			periodView.host.paint.setColor(couleurFond);
			canvas.drawRect(left, top, left+periodView.columnWidth, top+hauteurSimple, periodView.host.paint);
		}
	}

	/**
	 * Procédure de tracage des rendez-vous.
	 */
	private void drawAppointments(Canvas canvas)
	{
		final TimeOfDay psTransBegin = periodView.host.getStartTime();
		final TimeOfDay psTransEnd = periodView.host.getEndTime();
		boolean bContinu = periodView.host.agenda.isContinuousAppointment();
		int iCanal = periodView.host.agenda.getPeriodType();
		Style styleRDV 		= periodView.host.agenda.getStyleRendezVous();
		Style styleHightLight = periodView.host.agenda.getStyleRendezVousSelectionne();
		boolean bUseFI		= periodView.host.agenda.isUseAppointmentFI();

		// The selected-appointment font is applied first so fontHeight below matches the text
		// drawn in month cells.
		FontImpl police = (FontImpl)styleHightLight.resolveProperty(4,true);
		if( police!=null )
			police.applyToPaint(periodView.host.textPaint);

		// Hauteur d'une ligne de texte avec la police courante
		Paint.FontMetrics fontMetrics = periodView.host.textPaint.getFontMetrics();
		int fontHeight = (int)Math.ceil(Math.abs(fontMetrics.top)+fontMetrics.bottom);
		// Style element 11 is the label layout mode used when the internal window is drawn; 0 when
		// not set.
		int displayMode = (Integer)styleRDV.getOrDefault(11, 0);
		Style apconStyleDefaut = null;
		// On parcour toutes les colonnes
		int xPos = 0;
		int yPos = 0;
		int nbAlldays = periodView.getDayCount();
		for( int iCol=0; iCol<nbAlldays; iCol++ )
		{
			// On récupère la date de la colonne courante
			periodView.host.currentDate = periodView.days[iCol];

			// On récupère la liste des rendez-vous pour le jour courant
			List<AppointmentEntry> listAppointment = periodView.appointmentsByDay.get(periodView.host.currentDate);
			if( listAppointment!=null && !listAppointment.isEmpty() )
			{
				// On récupère l'instance du FI du rendez-vous
				WDFenetreInterne WDFIRdv = periodView.host.agenda.getFenetreInterneRDV();
				if( WDFIRdv!=null )
				{
					View ihmConteneurFIRDV = WDFIRdv.getCompConteneur();
					for( AppointmentEntry entry : listAppointment )
					{
						// Calcul de la position X,Y du rendez-vous dans l'agenda
						int x,y,w,h;
						if( periodView.host.organizer )
						{
							if( iCanal==3 )
							{
								// Calcul de la posiiton en fonction de la position de la date dans le quadrillage du calendrier
								x = xPos;
								// In month view the entry starts below the day label when the
								// label is aligned to the top (alignment 0).
								y = yPos+(periodView.host.agenda.getDayLabelVerticalAlignment()==0 ? (fontHeight+Dimens.padding) : 0);
								w = periodView.columnWidth-Dimens.APPOINTMENT_SPACING_X;
								h = fontHeight+(Dimens.padding*2);
							}
							else
							{
								// Vertical position uses the offset of the start time from the
								// displayed start.
								y = yPos+(int)Math.ceil(entry.startTime.differenceInMinutes(psTransBegin)*periodView.pixelsPerMinute);
								x = xPos;
								w = periodView.columnWidth-Dimens.APPOINTMENT_SPACING_X;
								h = (int)Math.ceil(entry.endTime.differenceInMinutes(entry.startTime)*periodView.pixelsPerMinute)-Dimens.APPOINTMENT_SPACING_Y;// On enleve les pixel d'épaisseur de la bordure
							}
						}
						else
						{
							int indexRessource = entry.resourceIndex;
							// Si l'index de la ressource est invalide, on oublis
							if( indexRessource<0 )
							{
								entry.bounds = null;
								continue;
							}
							y = periodView.host.resourceHeight*indexRessource;
							// Si le rendez-vous concerne une ressource hors de la plage des ressources affichées, on oublis
							if( indexRessource<firstVisibleIndex || indexRessource>lastVisibleIndex )
							{
								entry.bounds = null;
								continue;
							}
							// On décale la position de tracage en X en fonction de l'heure de début par rapport au de début de plages horaires affichées
							x = xPos+(int)Math.ceil(entry.startTime.differenceInMinutes(psTransBegin)*periodView.pixelsPerMinute);
							// A continuous multi-day appointment is drawn as one bar: remainder of
							// the first day, full days in between, then the part of the last day;
							// e.g. 3 days with pixelsPerMinute 1, range 480–1080, start 900 and
							// end 600 gives 180+600+120 = 900 px before spacing.
							if( entry.dayCount>1 && bContinu && !periodView.host.organizer )
								w = (int)Math.ceil(psTransEnd.differenceInMinutes(entry.startTime)*periodView.pixelsPerMinute)+
								(int)Math.ceil(psTransEnd.differenceInMinutes(psTransBegin)*periodView.pixelsPerMinute)*(entry.dayCount-2)+
								(int)Math.ceil(entry.endTime.differenceInMinutes(psTransBegin)*periodView.pixelsPerMinute)-Dimens.APPOINTMENT_SPACING_X;// On enleve les pixel d'épaisseur de la bordure
							else
								w = (int)Math.ceil(entry.endTime.differenceInMinutes(entry.startTime)*periodView.pixelsPerMinute)-Dimens.APPOINTMENT_SPACING_X;// On enleve les pixel d'épaisseur de la bordure
							h = periodView.host.resourceHeight-Dimens.APPOINTMENT_SPACING_Y;
						}
						if( entry.bounds==null )
							entry.bounds = new Rect();
						entry.bounds.set(x, y, x+w, y+h);
						// Limitation de la bordure
						if( entry.overlapCount>0 )
						{
							if( periodView.host.organizer )
							{
								// En affichage mensuel, on subdivise dans la hauteur
								if( iCanal==3 )
								{
									// Overlapping entries in a month cell are stacked by overlap
									// index; those pushed past the bottom of the cell are skipped.
									entry.bounds.top = y+entry.overlapIndex*h;
									entry.bounds.bottom 	= Math.min(entry.bounds.top+h,yPos+periodView.cellHeight);
									// Skipped entries keep their bounds and are still hit-tested.
									if( entry.bounds.bottom<=entry.bounds.top )
										continue; // Abandon car bordure inexistante
								}
								else // Sinon on subdiviser la largeur
								{
									// Overlapping entries share the column width equally, side by
									// side.
									w 				= periodView.columnWidth/(entry.overlapCount+1);
									entry.bounds.left 	= x+entry.overlapIndex*w;
									entry.bounds.right = entry.bounds.left+w-Dimens.APPOINTMENT_SPACING_X;
								}
							}
							else // Sinon on subdivise en hauteur
							{
								// In resource layout overlapping entries share the row height.
								h 				= periodView.host.resourceHeight/(entry.overlapCount+1);
								entry.bounds.top 	= y+entry.overlapIndex*h;
								entry.bounds.bottom= entry.bounds.top+h-Dimens.APPOINTMENT_SPACING_Y; 	// On enleve les pixel d'épaisseur de la bordure
							}
						}
						if( entry.dragging || !bUseFI )
						{
							// Le rendez-vous en cours de déplacement est tracé avec le style de sélection
							Style styleEntry = entry.dragging ? styleHightLight : styleRDV;
							Border bordure = (Border)styleEntry.resolveProperty(1,true);
							int alphaQuadrillage = -1;
							if( bordure!=null )
							{
								// Si le rendez-vous est en cours de déplacement, on le trace en transparence
								if( entry.dragging )
								{
									// The border is shared style state, so its alpha is saved and
									// restored after drawing the dragged entry at 125.
									alphaQuadrillage = bordure.getAlpha();
									bordure.setAlpha(125);
								}

								bordure.setSolidColor(entry.getEntry().getColorRaw());
								bordure.drawInRect(canvas, entry.bounds);
								// On restaure le alpha après le tracage
								if( alphaQuadrillage>=0 )
									bordure.setAlpha(alphaQuadrillage);
							}
							String sSubject = entry.getEntry().getTitre().getString();
							if( !StringUtils.isEmpty(sSubject) )
							{
								police = (FontImpl)styleEntry.resolveProperty(4,true);
								if( police!=null )
									police.applyToPaint(periodView.host.textPaint);
								periodView.host.textPaint.setColor(periodView.host.getStyleColor(styleEntry));
								// Si le rendez-vous est en cours de déplacement, on trace le texte en transparence
								if( entry.dragging )
								{
									alphaQuadrillage = periodView.host.textPaint.getAlpha();
									periodView.host.textPaint.setAlpha(125);
								}
								TextDrawer.drawText(canvas, sSubject,entry.bounds,Dimens.padding,0,0,periodView.host.textPaint,false);
								// On restaure le alpha après le tracage
								if( alphaQuadrillage>=0 )
									periodView.host.textPaint.setAlpha(alphaQuadrillage);
							}
						}
						else
						{
							// Tracé du rendez-vous au moyen de la fenêtre interne associée
							// On récupère le style selon que le rendez-vous est sélectionné dans l'agenda ou non
							Style styleEntry = periodView.host.agenda.isSelected(entry.getEntry()) ? styleHightLight : styleRDV;

							Border bordure = (Border)styleEntry.resolveProperty(1,true);
							if( bordure!=null )
							{
								bordure.setSolidColor(entry.getEntry().getColorRaw());
								// On réinitialise le chemin de definition du contour
								periodView.host.clipPath.reset();
								bordure.drawInRectTo(canvas, entry.bounds, periodView.host.clipPath);
							}
							// Préparation du tracage du RDV
							periodView.host.applyAppointmentStyle(entry.getEntry(), styleEntry);
							// On mesure la taille du FI
							ihmConteneurFIRDV.measure(w+View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY+h);
							// Puis on détermine la place disponible pour le tracage des élements internes du rendez-vous (ainsi que leur taille)
							ihmConteneurFIRDV.layout(0,0,w,h);
							ihmConteneurFIRDV.requestLayout();
							// On execute le bloc "Initialisation"
							WDFIRdv.execDeclarationGlobales(new WDObjet[]{entry.getEntry()});
							// Ajustement de la hauteur du libellé et de la position du champ qui le suit
							if( periodView.host.firstChamp!=null )
							{
								TextView labelChamp = (TextView) periodView.host.firstChamp.getCompPrincipal();
								// Label modes 4 and 2 shrink the label to its text height plus
								// DP_4 and move the value field just below it.
								if( displayMode==4 || displayMode==2 )
								{
									periodView.host.firstChamp.setCadrageVertical(0);
									int decalY = labelChamp.getLineHeight() + DimensionUtils.DP_4;
									periodView.host.firstChamp.setTailleChamp(labelChamp.getWidth(),decalY, 0);
									labelChamp.layout(labelChamp.getLeft(),labelChamp.getTop(),labelChamp.getRight(),labelChamp.getTop()+decalY);
									if( periodView.host.secondChamp!=null )
									{
										View zoneSaisieFiChp = periodView.host.secondChamp.getCompConteneur();
										decalY = labelChamp.getBottom();
										periodView.host.secondChamp.setPositionChamp(zoneSaisieFiChp.getLeft(),decalY,0);
										zoneSaisieFiChp.layout(zoneSaisieFiChp.getLeft(),decalY,zoneSaisieFiChp.getRight(),zoneSaisieFiChp.getBottom());
									}
								}
							}
							// Save and restore bracket the clip and translation so later entries
							// and the border below draw in view coordinates.
							canvas.save();
							if( bordure!=null )
								canvas.clipPath(periodView.host.clipPath);
							canvas.translate( entry.bounds.left, entry.bounds.top );
							// Puis on trace
							ihmConteneurFIRDV.draw(canvas);
							// On trace la ligne de séparation si l'on affiche les libellés
							if( (displayMode==3 || displayMode==2) &&
								periodView.host.firstChamp!=null &&
								!periodView.host.firstChamp.getString().equals("") &&
								periodView.host.secondChamp!=null &&
								!periodView.host.secondChamp.getString().equals("") )
							{
								// On récupère le style par defaut de l'application
								if( apconStyleDefaut==null )
									apconStyleDefaut = periodView.host.agenda.getStyleDefaut();
								final View libelIhm = periodView.host.firstChamp.getCompConteneur();
								// Si le libellé et le champ sont sur deux lignes
								if( libelIhm.getBottom()<ihmConteneurFIRDV.getBottom() )
								{
									ApplicationContext cadreLibelleCtx	= (ApplicationContext)apconStyleDefaut.getOrDefault(3, null);
									if( cadreLibelleCtx!=null )
									{
										// On trace la ligne de séparation
										periodView.host.paint.setColor(cadreLibelleCtx.getColor());
										periodView.host.paint.setStyle(Paint.Style.STROKE);
										canvas.drawLine(libelIhm.getLeft(), libelIhm.getBottom(), libelIhm.getRight(), libelIhm.getBottom(), periodView.host.paint);
									}
								}
							}
							canvas.restore();
							// On tracage le contour du rendez-vous par dessus la page interne
							if( bordure!=null )
								bordure.drawInRect(canvas, entry.bounds);
						}
					}
				}
			}
			xPos += periodView.columnWidth;
			if( xPos > getWidth() )
				// l'ensemble des jours n'est pas visible
				break;
			if( periodView.host.organizer && iCanal==3 )
			{
				// En affichage mensuel, on passe à la semaine suivante
				if( ((iCol+1)%7)==0 )
				{
					yPos += periodView.cellHeight;
					xPos = 0;
				}
			}
		}
	}

	/**
	 * Draws a fixed 6×7 month grid; periodView.days must hold at least 42 dates.
	 */
	protected void drawMonthGrid(Canvas canvas)
	{
		int dayLabelHorizontalAlignement = periodView.host.agenda.getDayLabelHorizontalAlignment();
		int dayLabelVerticalAlignement = periodView.host.agenda.getDayLabelVerticalAlignment();
		int x = 0;
		int y = 0;
		int indexJour = 0;
		int referenceMonth = periodView.getMiddleMonth();
		for( int iWeek=0; iWeek<6; iWeek++ )
		{
			for( int iDayOfWeek=0; iDayOfWeek<7; iDayOfWeek++ )
			{
				periodView.host.currentDate = periodView.days[indexJour];
				// Rectangle de la case du jour courant
				periodView.host.clipRect.set(x, y, x+periodView.columnWidth, y+periodView.cellHeight);
				// On récupère le style du jour
				Style styleJour = periodView.host.agenda.getStyleJourAgendaAuMois(periodView.host.currentDate,referenceMonth,iWeek);
				ApplicationContext cFond=(ApplicationContext)styleJour.resolveProperty(3,true);
				if( cFond!=null )
				{
					periodView.host.paint.setStyle(Paint.Style.FILL);
					periodView.host.paint.setColor(cFond.getColor());
					canvas.drawRect(periodView.host.clipRect, periodView.host.paint);
				}
				// A day past the end of dayLabels simply gets no label.
				String sLibelle = indexJour<periodView.dayLabels.length ? periodView.dayLabels[indexJour] : null;
				if( !StringUtils.isEmpty(sLibelle) )
				{
					// Trace du libellé (si il y a une police à appliquer sur le libellé)
					FontImpl police = (FontImpl)styleJour.resolveProperty(4,true);
					if( police!=null )
						police.applyToPaint(periodView.host.textPaint);
					// Tracage du libellé
					periodView.host.textPaint.setColor(periodView.host.getStyleColor(styleJour));// Couleur de la police
					TextDrawer.drawText(canvas, sLibelle,periodView.host.clipRect,Dimens.padding,dayLabelHorizontalAlignement,dayLabelVerticalAlignement, periodView.host.textPaint,false);
				}
				// On définit la couleur de tracage des lignes pour la grille
				int gridColor = periodView.host.getGridColor();
				if( gridColor!=Color.TRANSPARENT )
				{
					// Couleur des traits
					periodView.host.paint.setColor(gridColor);
					// Type de remplissage (pour des lignes)
					periodView.host.paint.setStyle(Paint.Style.STROKE);
					// Epaisseur des lignes
					final float grillePlus = DimensionUtils.DP_1;
					int strokeOffset = (int)Math.ceil( grillePlus/2F );
					periodView.host.paint.setStrokeWidth(grillePlus);
					// Ligne verticale de gauche (de séparation)
					float _x = x-strokeOffset;
					canvas.drawLine(_x,y,_x, y+periodView.cellHeight, periodView.host.paint);
					// Ligne horizontale supérieure
					float _y = y-strokeOffset;
					canvas.drawLine(x,_y,x+periodView.columnWidth,_y , periodView.host.paint);
				}

				if( periodView.host.currentDate.equalsDate(CompactDate.now()) )
				{
					Style styleToDay = periodView.host.agenda.getStyleAjourdhui();
					if( styleToDay!=null )
					{
						final Border bordure = (Border)styleToDay.getProperty(1);
						if( bordure!=null )
							bordure.draw(canvas, x,y,periodView.columnWidth-bordure.getLineWidth(), periodView.cellHeight-bordure.getLineWidth());
					}
				}
				indexJour++;
				x += periodView.columnWidth;
			}
			x = 0;
			y += periodView.cellHeight;
		}
		drawAppointments(canvas);
	}

	/**
	 * Maps a point to its day; in month view the row picks the week and the column the weekday.
	 * Returns null outside the displayed days.
	 */
	final CompactDate getDateAt(int pX, int pY)
	{
		int indexJour = 0;
		if( periodView.host.organizer && periodView.host.agenda.getPeriodType()==3 )
			indexJour = ((int)Math.floor(pY/(double)periodView.cellHeight))*7+
							(int)Math.floor(pX/(double)periodView.columnWidth);
		else
			indexJour = (int)Math.floor(pX/(double)periodView.columnWidth);
		if( indexJour>=0 && indexJour<periodView.days.length)
			return periodView.days[indexJour];
		return null;
	}

	final int getResourceIndexAt(int pX, int pY)
	{
		if( !periodView.host.organizer )
		{
			// On va déterminer le n° de ressource qui trouve sous celle traversée par (touchX,touchY)
			int nbRessource = periodView.host.model.getGroupCount();
			// A negative y gives a non-negative index from integer division only when above
			// -rowHeight, so points just above the top map to resource 0.
			int index = (pY/periodView.host.resourceHeight);// Le n° de la ressource est déterminée par rapport à la hauteur d'une ressources affichées
			// Si la ressource choisie n'existe pas dans la liste, on n'indique aucune ressource
			if( index>=nbRessource )
				index = -1;
			return index;
		}
		// Vertical layout has no resources and always reports index 0.
		return 0;
	}

	/**
	 * Uses the last recorded touch point, not the parameters, because it is called from click
	 * callbacks that carry no coordinates.
	 */
	AppointmentEntry findAppointmentAt(int pX, int pY)
	{
		CompactDate date = getDateAt(touchX,touchY);
		if( date!=null )
		{
			List<AppointmentEntry> listEntry = periodView.appointmentsByDay.get(date);
			if( listEntry!=null )
			{
				for( AppointmentEntry entry : listEntry )
					if( entry.bounds!=null && entry.bounds.contains(touchX, touchY) )
						return entry;
			}
		}
		return null;
	}

	/**
	 * Records the touch point on every event before anything else, because findAppointmentAt,
	 * onClick and onLongClick read touchX and touchY rather than their own arguments.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		final int action = event.getAction()&MotionEvent.ACTION_MASK;
		touchX = (int)event.getX();
		touchY = (int)event.getY();
		// Drag handling runs only once onLongClick has started a drag; otherwise the event goes
		// straight to the agenda and the gesture detector.
		if( dragged!=null )
		{
			switch( action )
			{
				case MotionEvent.ACTION_MOVE :
					CompactDate date = getDateAt(touchX,touchY);
					if( date==null )
						break;
					else
					{
						// A touch within DP_10 of the right edge pages forward and one within
						// DP_10 of the left edge pages back, at most once per 1000 ms, so holding
						// a finger at the edge moves one period per second rather than one per
						// event.
						boolean bSwitchPeriod = touchX>(getWidth()-DimensionUtils.DP_10);
						boolean bSwitchCurrentPeriod = touchX<DimensionUtils.DP_10;
						// Si l'utilisateur tente de changer de page pour dé placer le rendez-vous
						if( bSwitchPeriod || bSwitchCurrentPeriod )
						{
							long millis = System.currentTimeMillis();
							if( (millis-periodView.millisPeriodSwitch)>1000 )
							{
								if( bSwitchPeriod )
									periodView.host.headerScroll.showNext(true);
								else
									periodView.host.headerScroll.showPrevious(true);
								periodView.millisPeriodSwitch = millis;

								// After a page switch the appointment is not repositioned for this
								// event; the next MOVE places it on the new page.
								return super.onTouchEvent(event);
							}
						}

						TimeOfDay TTReffet_0_AfficheJour  = periodView.host.getStartTime();
						TimeOfDay TTReffet_24_AfficheJour = periodView.host.getEndTime();
						int granularite = periodView.host.agenda.getDisplayGranularity();
						// Despite its name this holds the duration in minutes, the difference of
						// two TimeOfDay values.
						int TTDureeMillis = dragged.endTime.differenceInMinutes(dragged.startTime);
						int timeNewStart = getTimeAt( date, touchX, touchY );

						// With a half-day granularity of exactly 720 the appointment snaps to the
						// start of the displayed range or is aligned to end at its end, depending
						// on which half the finger is in.
						if( granularite==720 )
						{
							if( timeNewStart<(TTReffet_0_AfficheJour.getTotalMinutes()+(TTReffet_24_AfficheJour.differenceInMinutes(TTReffet_0_AfficheJour)/2)) )
								timeNewStart = TTReffet_0_AfficheJour.getTotalMinutes();
							else
								timeNewStart = TTReffet_24_AfficheJour.getTotalMinutes()-TTDureeMillis;
						}
						else
						{
							// The finger is taken as the middle of the appointment, then the start
							// is rounded to the nearest granularity step; e.g. granularity 30,
							// duration 60, finger at 610 gives 580, remainder 10, rounded down to
							// 570.
							timeNewStart -= (TTDureeMillis/2);
							int timeExces = timeNewStart%granularite;
							// Arrondi selon la granularité
							if( timeExces<=granularite/2 )
								timeNewStart -= timeExces;
							else
								timeNewStart += granularite-timeExces;
						}
						// Si le rendez-vous choisi se termine après la fin de l'affichage et si c'est un rendez-vous d'un unique jour
						if( (timeNewStart+TTDureeMillis)>TTReffet_24_AfficheJour.getTotalMinutes() && dragged.dayCount<=1 )
							timeNewStart = TTReffet_24_AfficheJour.getTotalMinutes()-TTDureeMillis;
						// Si le début du rendez-vous précède le début de l'affichage
						if( (timeNewStart)<TTReffet_0_AfficheJour.getTotalMinutes() )
							timeNewStart = TTReffet_0_AfficheJour.getTotalMinutes();

						boolean bMod = false;
						boolean bTimeChanged = false;
						// On vérifie que le créneau ne chevauche pas un déjà existant
						boolean bNotOverlaps = true;
						boolean bechecStart = dragged.startTime.getTotalMinutes()==timeNewStart;
						// Compares references, not days, so a different CompactDate object for
						// the same day still enters the block and recomputes the time.
						boolean bechecDate  = dragged.date==date;
						if( !bechecStart || !bechecDate )
						{
							// En affichage mensuel, on ne dépose pas le rendez-vous sur un jour d'un autre mois
							boolean mDontDropIfOverlap = periodView.host.organizer && periodView.host.agenda.getPeriodType()==3 && date.getMonth()!=periodView.getMiddleMonth();
							if( mDontDropIfOverlap )
								return super.onTouchEvent(event);
							boolean bAllowOverlapAppointment = periodView.host.agenda.isAppointmentOverlapEnabled();
							AppointmentEntry eActive = null;
							// When overlaps are forbidden the candidate position is tried on a
							// copy first, and the dragged entry is only moved if no other entry of
							// the target day overlaps it.
							if( !bAllowOverlapAppointment )
							{
								eActive = new AppointmentEntry(dragged,null);
								eActive.startTime = new TimeOfDay(timeNewStart);
								eActive.endTime = new TimeOfDay(timeNewStart+TTDureeMillis);
								List<AppointmentEntry> listOfAppointment = periodView.appointmentsByDay.get(date);
								if( listOfAppointment!=null )
								{
									for( AppointmentEntry entryCourant: listOfAppointment)
									{
										// Si le rendez-vous regardé n'est pas le rendez-vous déplacé
										if( entryCourant!=dragged && entryCourant.overlaps(eActive) )
										{
											bNotOverlaps = false;
											break;
										}
									}
								}
							}
							// Si aucune chevauchement n'a été détecté
							if( bNotOverlaps )
							{
								if( bAllowOverlapAppointment )
								{
									dragged.startTime = new TimeOfDay(timeNewStart);
									dragged.endTime = new TimeOfDay(timeNewStart+TTDureeMillis);
								}
								else
								{
									dragged.startTime = eActive.startTime;
									dragged.endTime = eActive.endTime;
								}
								bMod = true;
								bTimeChanged = true;
							}
						}
						// Si le rendez-vous change de jour
						if( bNotOverlaps && !dragged.date.equalsDate(date) )
						{
							//On suprime le rendez vous de la liste correspondant à la liste de ses anciens rendez-vous
							ArrayList<AppointmentEntry> listOfAppointment = periodView.appointmentsByDay.get(dragged.date);
							if( listOfAppointment!=null )
								listOfAppointment.remove(dragged);

							dragged.date = date;
							bTimeChanged = true;
							listOfAppointment = periodView.appointmentsByDay.get(date);
							if( listOfAppointment==null )
							{
								listOfAppointment = new ArrayList<AppointmentEntry>();
								periodView.appointmentsByDay.put(date, listOfAppointment);
							}
							listOfAppointment.add(dragged);
						}
						// Si l'on autorise le reassignement d'un rendez-vous
						if( periodView.host.agenda.isAppointmentReassignEnabled() )
						{
							// A negative index means the finger is below the last resource row,
							// and the current resource is kept.
							int nIndexRessource = getResourceIndexAt(touchX, touchY);
							// Si l'index trouvé est valide et que la ressource à changé
							if( nIndexRessource>=0 && nIndexRessource!=dragged.resourceIndex )
							{
								dragged.resourceIndex = nIndexRessource;
								bMod = true;
							}
						}
						if( bTimeChanged || bMod )
							invalidate();
					}
				break;
				// Ending the gesture in any way posts a refresh task on the main thread instead of
				// finishing the drag inline.
				case MotionEvent.ACTION_CANCEL :
				case MotionEvent.ACTION_OUTSIDE :
				case MotionEvent.ACTION_UP :
					UiThreadDispatcher.getMainHandler().post( new DayGridRefreshTask( this ) );
				break;
			}
		}
		// On transmet l'évènement tactile à la fenêtre
		periodView.host.agenda.onTouch(this, event);
		// On transmet l'évènement tactile à un eventuel detecteur de gestes
		GestureDetector gestureDetector = periodView.host.agenda.getGestureDetector();
		if( gestureDetector != null )
			gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onLongClick(View v)
	{
		// Only in state 0 does a long press start dragging; otherwise it falls back to the
		// agenda's long-click handling.
		if( periodView.host.agenda._getEtat()==0 )
		{
			// Si le déplacement des rendez-vous est autorisé
			if(periodView.host.agenda.isAppointmentMoveEnabled())
			{
				AppointmentEntry entry=findAppointmentAt(touchX,touchY);
				if(entry!=null)
				{
					// Recurring appointments cannot be dragged.
					if(entry.getEntry().hasRepetition(true))//On fait rien si le rendez-vous est une tache répétée
						return false;

					if( periodView.host.dataListener!=null )
						periodView.host.dataListener.onAppointmentSelected(entry.getEntry());
					startDrag(entry);
					return true;
				}
			}
		}
		return periodView.host.isLongClickable() ? periodView.host.agenda.onLongClick(this) : false;
	}

	/**
	 * Procédure de click sur la date.
	 */
	@Override
	public void onClick(View v)
	{
		if( periodView.host.agenda._getEtat()==0 )
		{
			// On vérifie si un rendez-vous est présent à l'endroit du clic
			AppointmentEntry entry=findAppointmentAt(touchX,touchY);
			if(entry!=null)
			{
				if(periodView.host.dataListener!=null)
					periodView.host.dataListener.onAppointmentSelected(entry.getEntry());
				periodView.clearSelection();
				periodView.refresh();
			}
			else
			if( !periodView.host.organizer || periodView.host.agenda.getPeriodType()!=3 )
			{
				int ressourceIndex = getResourceIndexAt( touchX, touchY );
				if(ressourceIndex>=0)
				{
					CompactDate date=getDateAt(touchX, touchY);
					if(date!=null)
					{
						int granularite = periodView.host.agenda.getDisplayGranularity();
						int selectionTimeSize	= periodView.host.agenda.getDurationGranularity();
						int time = getTimeAt(date,touchX,touchY);
						int startTimeSelection;

						// On vérifie si l'appui se situe sur une zone qui a déjà été selectionnée afin d'enclencher l'ajout d'un rendez vous au click
						if( periodView.ES!=null && (periodView.ES.date.equalsDate(date)) &&
								periodView.ES.resourceIndex==ressourceIndex &&
								periodView.ES.start.getTotalMinutes()<time &&
								time<(periodView.ES.start.getTotalMinutes()+periodView.ES.duration)
						){
							if( periodView.host.agenda.isAppointmentEditionEnabled() )
							{
								if( periodView.host.dataListener!=null )
								{
									WDRendezVous rdv = new WDRendezVous();
									rdv.setProp(EWDPropriete.PROP_DATEDEBUT,WDChampPlanningEtAgenda.toDateHeure(periodView.ES.date,periodView.ES.start));
									rdv.setProp(EWDPropriete.PROP_DATEFIN,WDChampPlanningEtAgenda.toDateHeure(periodView.ES.getOffsetDate(),periodView.ES.getTimeOfDay()));
									// En affichage par ressource, on renseigne la ressource du rendez-vous
									if( !periodView.host.organizer )
										rdv.setProp(EWDPropriete.PROP_RESSOURCE, periodView.host.model.getGroup(periodView.ES.resourceIndex).getText());
									periodView.host.dataListener.onNewAppointment(rdv);
								}
								periodView.clearSelection();
							}
						}
						else
						{
							if( periodView.host.agenda.isPeriodSelectionEnabled() )
							{
								// Le début du créneau sélectionné est arrondi selon la granularité
								startTimeSelection = time-time%granularite;
								TimeOfDay selectTime  = new TimeOfDay(startTimeSelection);

								// Si la zone selectionnée n'est assignée à rien
								if( periodView.ES==null )
									periodView.ES = new ElementSelection(date,selectTime,selectionTimeSize,ressourceIndex);
								else
								{
									// Si elle doit être modifiée (avec la nouvelle position de la sélection)
									periodView.ES.date = date;
									periodView.ES.start = selectTime;
									periodView.ES.duration = selectionTimeSize;
									periodView.ES.resourceIndex = ressourceIndex;
								}

								// On désélectionne les rendez-vous
								periodView.host.agenda.clearAppointmentSelection();
							}
						}
						invalidate();
					}
				}
			}
		}
	}

	/**
	 * Active le mode de déplacement du curseur
	 * associé au rendez-vous entry.
	 *
	 * @param entry Rendez-vous concerné.
	 */
	private final void startDrag(AppointmentEntry entry)
	{
		// The copy keeps the starting date, times and resource so finishDrag can tell what
		// changed.
		entry.dragging = true;
		dragOriginal=new AppointmentEntry(entry,null);
		dragged=entry;
		// On empêche l'information tactile d'être transmise au Panneau parent tant que l'on déplace un rendez-vous
		getParent().requestDisallowInterceptTouchEvent(true);

		invalidate(entry.bounds);
	}

	/**
	 * Désactive le mode de déplacement du curseur.
	 */
	final void finishDrag()
	{
		AppointmentEntry entry = dragged;
		final int nDayCount = periodView.getDayCount();
		// On vérifie que la date positionnée sur le rendez vous existe bien dans la page affichée
		boolean bFound = false;
		for(int iDay=0;iDay<nDayCount;iDay++)
		{
			if(periodView.days[iDay].equalsDate(entry.date))
			{
				bFound = true;
				break;
			}
		}
		// A date that ended up outside the page is brought back to the first day when the first
		// day comes before it, otherwise to the last day.
		if(!bFound)
		{
			// Sinon on la ramène au premier ou au dernier jour de la période
			if(periodView.days[0].compareDates(entry.date)<0)
			{
				entry.date = periodView.days[0];
			}
			else
			{
				entry.date = periodView.days[nDayCount-1];
			}
		}
		// Fin du déplacement
		entry.dragging = false;
		getParent().requestDisallowInterceptTouchEvent(true);

		// On met à jour l'objet rendez-vous de son nouvel emplacement

		//Etat initiale du rendez-vous
		boolean dateSwap=!dragOriginal.date.equalsDate(entry.date);
		boolean scopeSwap=!dragOriginal.startTime.equalsTime(entry.startTime)||!dragOriginal.endTime.equalsTime(entry.endTime);
		// Si la date du début ou de fin a changée
		if( dateSwap || scopeSwap )
		{
			// On récupère la précédente durée du rendez-vous
			WDObjet duree = entry.getEntry().getProp(EWDPropriete.PROP_DATEFIN).opMoins(entry.getEntry().getProp(EWDPropriete.PROP_DATEDEBUT));
			// On définit la nouvelle date de début en fonction du créneau du rendez-vous
			// et on réapplique la précédente durée du rendez-vous
			entry.getEntry().setProp(EWDPropriete.PROP_DATEDEBUT,new WDDateHeure(entry.date.toKeyString()+entry.startTime.toCompactString()));
			entry.getEntry().setProp(EWDPropriete.PROP_DATEFIN,entry.getEntry().getProp(EWDPropriete.PROP_DATEDEBUT).opPlus(duree));
			// On notifie le déplacement du rendez-vous
			if( periodView.host.dataListener!=null )
				periodView.host.dataListener.onAppointmentMoved(entry.getEntry());
		}

		// Si la ressource a été modifiée par l'utilisateur
		boolean reassignChange=dragOriginal.resourceIndex!=entry.resourceIndex;
		if( reassignChange )
		{
			// On récupère le nouvel id de la ressource associée au rendez-vous
			entry.getEntry().setProp(EWDPropriete.PROP_RESSOURCE,periodView.host.model.getGroup(entry.resourceIndex).getText());
			if( periodView.host.dataListener!=null )
			{
				// On valide le déplacement du rendez-vous
				periodView.host.dataListener.onAppointmentMoved(entry.getEntry());
				// Reassignment reports both a move and a reassignment, and this can follow a first
				// move notification above.
				periodView.host.dataListener.onAppointmentReassigned(entry.getEntry());
			}
		}
		// Si c'est une date différente de l'origine du rdv, il faut redessiner celle-ci
		if( dateSwap)
		{
			periodView.layoutDay(dragOriginal.date);
			periodView.layoutDay(entry.date);
		}
		else if(scopeSwap||reassignChange)
			periodView.layoutDay(entry.date);


		// On met à jour les données qui concernent l'affichage de la période
		periodView.updateLayout();
		// On met à jour l'affichage
		invalidate();
		// On libère les objets utilisés pour l'opération de déplacement
		dragged=null;
		dragOriginal = null;
		//On actualise les deux autres périodes
		PeriodView pPrevious=(PeriodView)periodView.host.headerScroll.getPreviousView();
		pPrevious.updateLayout();
		pPrevious.refresh();

		PeriodView pNext=(PeriodView)periodView.host.headerScroll.getNextView();
		pNext.updateLayout();
		pNext.refresh();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if( !periodView.host.organizer )
		{
			// Horizontal layout is as tall as all resource rows, e.g. 5 resources at rowHeight 60
			// give 300.
			int h = periodView.host.model.getGroupCount();
			h *= periodView.host.resourceHeight;
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),h);
		}
		else
		if( periodView.host.agenda.getPeriodType()==3 )
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		else
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.makeMeasureSpec(periodView.cellHeight,MeasureSpec.EXACTLY));
	}

	/**
	 * Lors du changement de taille, en affichage vertical,
	 * on met à jour les colonnes affichées.
	 *
	 * @see android.view.View#onSizeChanged(int, int, int, int)
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		if( periodView.host.organizer )
			periodView.host.headerScroll.updateDisplay();
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Before Android 4.3 this view is drawn in software; it uses clipPath, which hardware
		// acceleration did not support on those versions.
		if( !DeviceUtils.isAtLeastVersion(AndroidVersion.JELLY_BEAN_MR2) && isHardwareAccelerated() )
			// On désactive l'accélération matérielle pour cette vue
			HardwareAccelerationManager.getInstance().register(this);
	}

	/**
	 * Drops the drag state without writing anything back and without clearing the entry's dragging
	 * flag.
	 */
	public void cancelDrag()
	{
		dragged = null;
		dragOriginal = null;
	}

	public final int getFirstVisibleIndex()
	{
		return firstVisibleIndex;
	}

	public final int getLastVisibleIndex()
	{
		return lastVisibleIndex;
	}

	final PeriodView periodView;

	/**
	 * Builds the view for one period page; click and long-click listeners are set to this view
	 * itself, so touch coordinates recorded in onTouchEvent are what onClick and onLongClick later
	 * read.
	 */
	SchedulerView(PeriodView pFather,Context appContext)
	{
		super(appContext);
		periodView = pFather;
		// C'est un panneau  qui capte les évènements
		setClickable(true);
		setLongClickable(true);
		setOnClickListener( this );
		setOnLongClickListener( this );
		setHapticFeedbackEnabled( true );
	}

}
