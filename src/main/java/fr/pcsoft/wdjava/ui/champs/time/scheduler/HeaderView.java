package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import fr.pcsoft.wdjava.core.utils.DateTimeUtils;
import fr.pcsoft.wdjava.core.utils.TimeOfDay;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.style.StyleBase;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;
import fr.pcsoft.wdjava.ui.utils.TextDrawer;

/**
 * Entête d'une période : mois, numéros de semaine, jours et heures.
 */
final class HeaderView
				extends View
{

	private final PeriodView period;

	private static final String dayMarker = decodeChars( toCharKey( "" ) );

	/**
	 * Point d'entr√©e du dessin de l'ent√™te du p√©riode.
	 */
	@Override
	protected void onDraw( Canvas canvas )
	{
		drawHeaders( canvas );
		drawTimeGrid( canvas );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		int _headerHeight = period.dimens.agenda.getHeadersHeight();
		int _height = 0;

		// les mois
		if( ( PeriodView.getMonthLabels( period ) != null ) && ( PeriodView.getMonthLabels( period ).length > 0 ) )
		{
			_height += _headerHeight;
		}

		// les numéros de semaine
		if( ( PeriodView.getWeekLabels( period ) != null ) && ( PeriodView.getWeekLabels( period ).length > 0 ) )
		{
			_height += _headerHeight;
		}
		// les jours
		_height += _headerHeight;

		// une ligne de plus par marqueur du masque des jours
		final String dayFormat = period.dimens.agenda.getDayMask();
		for( int s = dayFormat.indexOf( dayMarker ); s >= 0; s = dayFormat.indexOf( dayMarker, s + 1 ) )
		{
			_height += _headerHeight;
		}

		// la grille des heures
		if( !period.dimens.isMonthView() && ( PeriodView.getLabels( period ) != null ) && ( PeriodView.getLabels( period ).length > 0 ) )
		{
			_height += _headerHeight;
		}

		setMeasuredDimension( MeasureSpec.getSize( widthMeasureSpec ), _height );
	}

	HeaderView( PeriodView _Period, Context context )
	{
		super( context );
		period = _Period;
	}

	
	private final void drawTimeGrid( Canvas canvas )
	{
		final int nbrDaysToDisplay = period.getDayCount();
		if( ( nbrDaysToDisplay == 0 ) || //
		( PeriodView.getLabels( period ) == null ) || //
		( PeriodView.getLabels( period ).length == 0 ) || //
		period.dimens.isMonthView() )
			return;

		final Style style = period.dimens.agenda.getStylePlageHoraire();

		// la police
		final FontImpl font = (FontImpl)style.resolveProperty( 4, true );
		if( font != null )
		{
			font.applyToPaint( period.dimens.textPaint );
		}
		// la couleur
		period.dimens.textPaint.setColor( period.dimens.getStyleColor( style ) );

		final Border border = (Border)style.resolveProperty( 1, true );

		// Largeur minimale d'un libellé d'heure, marges comprises
		final int HGap = (int)Math.ceil( period.dimens.textPaint.measureText( PeriodView.getLabels( period )[0] ) ) +      /* */Dimens.textPadding * 2;

		// Le pas double (1 h, 2 h, 4 h, 8 h) tant que le libellé ne tient pas dans la plage
		int fullHourInterval = 1;
		while( ( ( 60 * fullHourInterval ) * PeriodView.getMinuteWidth( period ) ) < HGap && fullHourInterval < 8 )
		{ /* Pas = 8 h max */
			fullHourInterval *= 2;
		}

		final int dayWidth = period.getColumnWidth();
		final int slotCount = PeriodView.getLabels( period ).length;

		period.dimens.clipRect.bottom = getHeight();
		period.dimens.clipRect.top = period.dimens.clipRect.bottom - period.dimens.agenda.getHeadersHeight();
		period.dimens.clipRect.left = 0;
		int dayStart = 0;
		int counter = 0;
		for( int dayIndex = 0; dayIndex < nbrDaysToDisplay; dayIndex++ )
		{
			for( int slotIdx = 0; slotIdx < slotCount; slotIdx += fullHourInterval )
			{
				if( slotIdx == 0 )
				{
					// Cas 1 : premiÃ¨re plage avant l'heure de dÃ©but
					// La taille est fixe et dÃ©pend de l'heure de dÃ©but et de la grille recherchÃ©e
					counter = ( ( 60 - period.dimens.getStartTime().getMinute() ) + /* */( 60 * ( fullHourInterval - 1 ) ) );
				}
				else
				{
					// Cas 2 : plage intermédiaire, d'une durée d'un pas
					if( slotIdx != ( slotCount - 1 ) )
					{
						counter += ( /* */60 * fullHourInterval );
					}
					else
					{
						// Cas 3 : derniÃ¨re plage jusqu'Ã  l'heure de fin
						final TimeOfDay _endHour = period.dimens.getEndTime();
						if( _endHour.getMinute() == 0 )
							break;
						counter += ( _endHour.getMinute() + ( 60 * ( fullHourInterval - 1 ) ) );
					}
				}
				period.dimens.clipRect.right = (int)Math.ceil( PeriodView.getMinuteWidth( period ) * counter ) + dayStart;

				// Recadre la largeur si nÃ©cessaire
				if( period.dimens.clipRect.right > ( dayStart + dayWidth ) )
					period.dimens.clipRect.right = dayStart + dayWidth;
				// border
				if( border != null )
				{
					border.drawInRectTo( canvas, period.dimens.clipRect, null );
				}

				// le texte
				TextDrawer.drawText( canvas, PeriodView.getLabels( period )[slotIdx], period.dimens.clipRect, Dimens.textPadding, 0,
								1, period.dimens.textPaint, false );
				period.dimens.clipRect.left = period.dimens.clipRect.right;
			}
			dayStart = period.dimens.clipRect.right;
		}
	}

	/**
	 * Dessine les lignes d'ent√™te des mois, des num√©ros de semaine et des jours.
	 */
	private final void drawHeaders( Canvas canvas )
	{
		int minX;
		int maxX;
		int minY = 0;
		int nbrDaysToDisplay = period.getDayCount();
		if( nbrDaysToDisplay == 0 )
			return;

		final int _Height = period.dimens.agenda.getHeadersHeight();
		final int slotWidthPx = period.getColumnWidth();
		Style _Style;
		// Police
		FontImpl _Police;

		Border _Border;
		// Alignement
		int _AlignH, _AlignV;
		String[] dates;
		String _Text;
		byte _DateCur;
		// Affichage des mois
		if( ( ( dates = PeriodView.getMonthLabels( period ) != null ? PeriodView.getMonthLabels( period ) : null )
						!= null ? PeriodView.getMonthLabels( period ).length : 0 ) > 0 )
		{
			_Style = period.dimens.agenda.getStyleEnteteMois();

			_Police = (FontImpl)_Style.resolveProperty( 4, true );
			if( _Police != null )
			{
				_Police.applyToPaint( period.dimens.textPaint );
			}
			// Couleur texte
			period.dimens.textPaint.setColor( period.dimens.getStyleColor( _Style ) );

			// Alignement
			_AlignH = (Integer)_Style.getOrDefault( 6, StyleBase.DEFAULT_ALIGN_H );
			_AlignV = (Integer)_Style.getOrDefault( 7, StyleBase.DEFAULT_ALIGN_V );

			// Bordure
			_Border = (Border)_Style.resolveProperty( 1, true );

			// Si des dates se chevauche sur deux mois
			minX = 0;
			_DateCur = PeriodView.getDates( period )[0].getMonth();

			// largeur cumulée depuis le premier jour
			int monthWidth = 0;
			int dateCount = 0;
			for( int i = 0; i < nbrDaysToDisplay; i++ )
			{
				monthWidth += slotWidthPx;
				if( PeriodView.getDates( period )[i].getMonth() != _DateCur || i == ( nbrDaysToDisplay - 1 ) )
				{
					_DateCur = PeriodView.getDates( period )[i].getMonth();

					maxX = minX + monthWidth;
					period.dimens.clipRect.set( minX, 0, maxX, _Height );
					// La bordure
					if( _Border != null )
					{
						_Border.drawInRectTo( canvas, period.dimens.clipRect, null );
					}
					// Le texte
					_Text = dates[dateCount];
					dateCount++;

					TextDrawer.drawText( canvas, _Text, period.dimens.clipRect, Dimens.textPadding, _AlignH, _AlignV, period.dimens.textPaint, false );
					minX = maxX;
				}
			}
			minY += _Height;
		}

		// Affichage de numÃ©ro de semaine
		if( ( ( dates = PeriodView.getWeekLabels( period ) != null ? PeriodView.getWeekLabels( period ) : null )
						!= null ? PeriodView.getWeekLabels( period ).length : 0 ) > 0 )
		{
			_Style = period.dimens.agenda.getStyleEnteteNumSemaine();

			_Police = (FontImpl)_Style.resolveProperty( 4, true );
			if( _Police != null )
			{
				_Police.applyToPaint( period.dimens.textPaint );
			}
			// Couleur texte
			period.dimens.textPaint.setColor( period.dimens.getStyleColor( _Style ) );

			// Alignement
			_AlignH = (Integer)_Style.getOrDefault( 6, StyleBase.DEFAULT_ALIGN_H );
			_AlignV = (Integer)_Style.getOrDefault( 7, StyleBase.DEFAULT_ALIGN_V );
			// Bordure
			_Border = (Border)_Style.resolveProperty( 1, true );

			int _dayInWeek = Math.min( nbrDaysToDisplay,
							period.dimens.agenda.getPeriodType() == 1 ? period.dimens.agenda
											.getDisplayedDaysCount() : 7 ); // La largeur standard de la plage mais qui peut Ãªtre plus
																											// petit dans le cas d'une limitation de dates
			// Dans le cas d'un date qui ne commence pas au dÃ©but d'une semaine, il faut une largeur rÃ©duite
			int _dayInWeekExTmp = 1;
			// calcul du premier numÃ©ro de semaine
			for( int i = _dayInWeekExTmp; i < nbrDaysToDisplay
							&& PeriodView.getDates( period )[i].getWeekday() > PeriodView.getDates( period )[0].getWeekday(); i++, _dayInWeekExTmp++ )
			{
			}
			_dayInWeekExTmp *= slotWidthPx;
			// Fin du calcul
			_dayInWeek *= slotWidthPx;

			final int _maxdayWidth = period.getDayCount() * PeriodView.getDayWidth( period );
			maxX = minX = 0;
			for( int i = 0; i < dates.length; i++ )
			{
				// Si les jours ne commence pas au dÃ©but d'une semaine
				if( i == 0 )
				{
					maxX += _dayInWeekExTmp;
				}
				else
				{
					minX = maxX;
					maxX += _dayInWeek;
				}
				period.dimens.clipRect.set( minX, minY, maxX, minY + _Height );

				// cas1 : la derniÃ¨re pÃ©riode d'une semaine dÃ©passe la fin de la pÃ©riode
				// On recadre la largeur
				if( period.dimens.clipRect.right > _maxdayWidth )
				{
					period.dimens.clipRect.right = _maxdayWidth;
				}
				// La bordure
				if( _Border != null )
					_Border.drawInRectTo( canvas, period.dimens.clipRect, null );
				// Le texte
				final String _textFull = dates[i];
				TextDrawer.drawText( canvas, _textFull, period.dimens.clipRect, Dimens.textPadding, _AlignH, _AlignV, period.dimens.textPaint, false );
			}
			minY += _Height;
		}

		// La ligne des jours est plus haute d'une ligne par marqueur du masque
		final String dayFormat = period.dimens.agenda.getDayMask();
		int dayRowHeight = _Height;
		boolean multiLine = false;
		for( int s = dayFormat.indexOf( dayMarker ); s >= 0; s = dayFormat.indexOf( dayMarker, s + 1 ) )
		{
			dayRowHeight += _Height;
			multiLine = true;
		}

		// La ligne de la semaine
		_Style = period.dimens.agenda.getStyleEnteteJourSemaine();

		_Police = (FontImpl)_Style.resolveProperty( 4, true );
		if( _Police != null )
		{
			_Police.applyToPaint( period.dimens.textPaint );
		}
		// Couleur texte
		period.dimens.textPaint.setColor( period.dimens.getStyleColor( _Style ) );

		// Alignement
		_AlignH = (Integer)_Style.getOrDefault( 6, StyleBase.DEFAULT_ALIGN_H );
		_AlignV = (Integer)_Style.getOrDefault( 7, StyleBase.DEFAULT_ALIGN_V );
		// Bordure
		_Border = (Border)_Style.resolveProperty( 1, true );

		final boolean weekDayNames = period.dimens.isMonthView() && period.dimens.agenda.getPeriodType() == 3;
		if( weekDayNames )
		{
			nbrDaysToDisplay = 7;
		}

		minX = maxX = 0;

		for( int i = 0; i < nbrDaysToDisplay; i++ )
		{
			maxX += slotWidthPx;

			period.dimens.clipRect.set( minX, minY, maxX, minY + dayRowHeight );

			if( _Border != null )
			{
				_Border.drawInRectTo( canvas, period.dimens.clipRect, null );
			}

			if( weekDayNames )
			{
				int j = period.dimens.agenda.getFirstDayWeek() + i;
				if( j > 7 )
					j -= 7;
				if( PeriodView.getDayWidth( period ) >= period.dimens.maxDayDateWidth + DimensionUtils.DP_10 )
				{
					// Jours complets
					_Text = DateTimeUtils.getDayName( j );
				}
				else
				{
					if( PeriodView.getDayWidth( period ) >= period.dimens.maxDayDateWidth + DimensionUtils.DP_10 )
					{
						// Jours abrï¿½gï¿½s
						_Text = DateTimeUtils.getShortDayName( j, false );
					}
					else
					{
						// Forme la plus courte, en majuscules
						_Text = DateTimeUtils.getShortDayName( j, false ).substring( 0, 1 ).toUpperCase();
					}
				}
			}
			else
			{
				_Text = i < PeriodView.getDayNames( period ).length ? PeriodView.getDayNames( period )[i] : "";
			}

			TextDrawer.drawText( canvas, _Text, period.dimens.clipRect, Dimens.textPadding, _AlignH, _AlignV, period.dimens.textPaint, multiLine );
			minX = maxX;
		}
	}

	/*
	 * Déchiffrement des chaines
	 */
	private static String decodeChars(final char[] chr)
	{
		char car;
		for( int i = 0, y = chr.length; y > i; )
		{
			car = chr[i];
			switch( i % 5 )
			{
				case 0:
					car ^= 7;
					break;
				case 1:
					car ^= 67;
					break;
				case 2:
					car ^= 34;
					break;
				case 3:
					car ^= 110;
					break;
				default:
					car ^= 51;
			}
			chr[i++] = car;
		}
		return new String( chr ).intern();
	}

	/*
	 * Conversion châine en char[]
	 */
	private static char[] toCharKey(final String key)
	{
		final char[] chr = key.toCharArray();
		if( chr.length == 1 )
			chr[0] ^= 51;
		return chr;
	}
}
