/*
 * Computes and draws the time scale of a chart axis. configure must run before drawing or
 * formatting: it derives the tick unit from the value range and label widths, the step in
 * milliseconds, the first tick aligned on a calendar boundary, and that tick's pixel distance from
 * the axis start. formatTick labels single ticks from that state. drawTicks adds rows of coarser
 * labels, each grouping consecutive ticks that share a calendar field value. One GregorianCalendar
 * and one cached date value are reused by every formatting and stepping call, so calls on one
 * instance must not overlap.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextPaint;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.utils.DateTimeUtils;
import fr.pcsoft.wdjava.math.NumberUtils;
import fr.pcsoft.wdjava.ui.champs.chart.ChartComponent;
import fr.pcsoft.wdjava.ui.champs.chart.ChartTextUtils;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartAxis;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartOrientation;
import fr.pcsoft.wdjava.ui.champs.chart.model.ValueSeries;
import fr.pcsoft.wdjava.ui.utils.TextDrawer;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimeAxis {
    private static final String logMessage;
    private ChartAxis chartModel;
    /**
     * Number of label rows. configure clamps it to the units between stepUnit and maxUnit, and
     * drawTicks draws levelCount minus one of them.
     */
    private int levelCount;
    private Calendar calendar;
    /**
     * Set only for DATE or TIME axes with at most one level. The step then comes from the caller's
     * requested step, and patterns come from project language options.
     */
    private boolean customStep;
    /**
     * Created lazily by formatValue with the class that matches the data type, so the data type
     * must not change while it is held. release clears it.
     */
    private WDObjet cachedValue;
    private TimeUnit stepUnit;
    /**
     * Milliseconds between consecutive ticks after the first one.
     */
    private double stepMillis;
    /**
     * Row height in pixels, given by setOffset. drawTicks starts its rows at top plus offset and
     * moves down by offset per row.
     */
    private int offset;
    private Rect labelBounds;
    /**
     * Time of the first tick that is not before the axis start.
     */
    private long firstTick;
    /**
     * Pixel distance from the axis start to firstTick, rounded up.
     */
    private int pixelStep;
    /**
     * Coarsest unit allowed for a label row. configure raises it to stepUnit when the step unit is
     * coarser.
     */
    private TimeUnit maxUnit;

    /**
     * A null data type returns the raw millisecond count. Any kind other than DATE, TIME or
     * DURATION is formatted as a date-time. DURATION takes the millisecond count directly; the
     * other kinds go through the shared calendar.
     */
    private String formatValue(long timeMillis, String format) {
        DateKind dateKind = chartModel.getDataType();
        if (dateKind == null) {
            return String.valueOf(timeMillis);
        }
        if (dateKind == DateKind.DATE) {
            WDDate date = (cachedValue == null) ? (WDDate) (cachedValue = new WDDate()) : (WDDate) cachedValue;
            calendar.setTimeInMillis(timeMillis);
            date.setCalendar(calendar);
            return DateTimeUtils.formatDate(date, format);
        }
        if (dateKind == DateKind.TIME) {
            WDHeure time = (cachedValue == null) ? (WDHeure) (cachedValue = new WDHeure()) : (WDHeure) cachedValue;
            calendar.setTimeInMillis(timeMillis);
            time.setCalendar(calendar);
            return DateTimeUtils.formatTime(time, format, false);
        }
        if (dateKind == DateKind.DURATION) {
            WDDuree duration = (cachedValue == null) ? (WDDuree) (cachedValue = new WDDuree()) : (WDDuree) cachedValue;
            duration.setValeur(timeMillis);
            return DateTimeUtils.formatDuration(duration, format);
        }
        WDDateHeure dateTime = (cachedValue == null) ? (WDDateHeure) (cachedValue = new WDDateHeure()) : (WDDateHeure) cachedValue;
        calendar.setTimeInMillis(timeMillis);
        dateTime.setCalendar(calendar);
        return DateTimeUtils.formatDateTime(dateTime, format);
    }

    /**
     * Returns the start of the next unit strictly after the given time. Smaller fields are zeroed,
     * then the unit is incremented: 10:42:17.500 with MINUTE gives 10:43:00.000, and 10:43:00.000
     * also moves on to 10:44. MILLISECOND just adds one millisecond.
     */
    public long nextBoundary(long timeMillis, TimeUnit unit) {
        calendar.setTimeInMillis(timeMillis);
        switch (unit) {
            case MILLISECOND:
                calendar.add(Calendar.MILLISECOND, 1);
                break;
            case SECOND:
                calendar.set(Calendar.MILLISECOND, 0);
                calendar.add(Calendar.SECOND, 1);
                break;
            case MINUTE:
                calendar.set(Calendar.MILLISECOND, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.add(Calendar.MINUTE, 1);
                break;
            case HOUR:
                calendar.set(Calendar.MILLISECOND, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.add(Calendar.HOUR, 1);
                break;
            case DAY_OF_MONTH:
                calendar.set(Calendar.MILLISECOND, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                break;
            case MONTH:
                calendar.set(Calendar.MILLISECOND, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.add(Calendar.MONTH, 1);
                break;
            case YEAR:
                calendar.set(Calendar.MILLISECOND, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.MONTH, 0);
                calendar.add(Calendar.YEAR, 1);
                break;
        }
        return calendar.getTimeInMillis();
    }

    public final void drawTicks(Canvas canvas, int left, int top, int tickCount, int tickSpacing,
                                TextPaint textPaint, ChartModel chartModel, float animationProgress) {
        int backgroundColor = chartModel.getFillBrush().getArgb();
        int textColor = chartModel.getMarkerBrush().getArgb();

        // The axis minimum and maximum are used as indices into the x values here.
        ValueSeries dataSeries = this.chartModel.getOwner().getXValues();
        long currentTime = chartModel.getTimestamp();
        long baseTime;
        // With a positive timestamp, the base time slides from the x value at index max minus 1
        // toward the one at index max as the animation progresses, minus that timestamp. Otherwise
        // it is the x value at the minimum index.
        if (currentTime > 0L) {
            baseTime = (long) (ChartTextUtils.interpolate(dataSeries.getValueLong((int) this.chartModel.getMaxValue() - 1),
                    dataSeries.getValueLong((int) this.chartModel.getMaxValue()), animationProgress) - currentTime);
        } else {
            baseTime = dataSeries.getValueLong((int) this.chartModel.getMinValue());
        }

        int y = top + offset;
        // Right edge of the last tick; every span is clipped to it.
        int maxX = left + (tickCount - 1) * tickSpacing;
        TimeUnit unit = stepUnit;

        // Starts at 1, so each row here is one unit coarser than the previous. For example,
        // stepUnit HOUR with levelCount 3 gives a DAY_OF_MONTH row, then a MONTH row.
        for (int label = 1; label < levelCount; label++) {
            unit = unit.next();
            String format = getLocalizedPattern(unit, chartModel);
            int calendarField = unit.getCalendarField();
            int x = left;
            long tickTime = baseTime;
            int consecutiveCount = 1;

            // Replays the tick times, first from baseTime to firstTick and then by stepMillis, and
            // watches this row's calendar field for a change.
            for (int tickIndex = 1; tickIndex <= tickCount; tickIndex++) {
                calendar.setTimeInMillis(tickTime);
                int oldValue = calendar.get(calendarField);
                long durationMillis;
                if (tickIndex == 1) {
                    durationMillis = firstTick - baseTime;
                } else {
                    durationMillis = (long) stepMillis;
                }

                // Calendar.add only accepts an int amount
                long remainingTime = durationMillis;
                // Long steps are added in Integer.MAX_VALUE chunks. For example, 2,592,000,000 ms
                // is added as 2,147,483,647 and then 444,516,353.
                while (remainingTime > 2147483647L) {
                    calendar.add(Calendar.MILLISECOND, Integer.MAX_VALUE);
                    remainingTime -= 2147483647L;
                }
                calendar.add(Calendar.MILLISECOND, (int) remainingTime);

                int newValue = calendar.get(calendarField);
                // A span closes when the field changes or at the last tick. It covers
                // consecutiveCount tick gaps, so 3 gaps of 40 px give 120 px.
                if (oldValue != newValue || tickIndex == tickCount) {
                    boolean firstTick = x == left;
                    int spanWidth = consecutiveCount * tickSpacing;
                    // The first span starts at the axis edge rather than on a tick, so pixelStep
                    // replaces one full gap. With count 2, spacing 40 and pixelStep 15, the width
                    // is 55.
                    if (firstTick) {
                        spanWidth -= tickSpacing - pixelStep;
                    }
                    // A span is cut at maxX. If it would start at or past maxX, the row ends.
                    if (x + spanWidth > maxX) {
                        spanWidth = maxX - x;
                        if (spanWidth <= 0) {
                            break;
                        }
                    }

                    textPaint.setColor(backgroundColor);
                    canvas.drawLine(x, y, x + spanWidth, y, textPaint);
                    // A vertical separator marks where each span starts, except at the left edge.
                    if (!firstTick) {
                        canvas.drawLine(x, y, x, y + offset, textPaint);
                    }

                    labelBounds.set(x, y, x + spanWidth, y + offset);
                    textPaint.setColor(textColor);
                    // Uses the time before this step was added, which still falls inside the span
                    // being closed.
                    String labelText = formatValue(tickTime, format);
                    x += spanWidth;
                    TextDrawer.drawText(canvas, labelText, labelBounds, 0, 1, 1, textPaint, false);
                    consecutiveCount = 1;
                } else {
                    consecutiveCount++;
                }

                tickTime += durationMillis;
            }

            y += offset;
        }
    }

    private final String getLocalizedPattern(TimeUnit unit, ChartModel chartModel) {
        String pattern;
        // For custom steps the unit is ignored: DATE uses project language option 0 and TIME uses
        // option 1. Otherwise the chart model gives the pattern for the unit.
        if (isCustomStep()) {
            DateKind dateKind = this.chartModel.getDataType();
            if (dateKind == DateKind.DATE) {
                pattern = WDAppelContexte.getContexte().getProjet().getOptionLinguistique(0, 0).toString();
            } else if (dateKind == DateKind.TIME) {
                pattern = WDAppelContexte.getContexte().getProjet().getOptionLinguistique(1, 0).toString();
            } else {
                DebugAssertLog.failMessage(logMessage);
                pattern = "";
            }
        } else {
            pattern = chartModel.getLabel(unit);
        }
        return pattern;
    }

    public void configure(ChartAxis chartModel, double minValue, double maxValue, double pixelPerUnit,
                          double requestedStep, TextPaint textPaint, ChartModel chartModel1) {
        this.chartModel = chartModel;
        DateKind dateKind = this.chartModel.getDataType();
        // DATE and TIME axes with at most one level switch to custom steps and a single row. Other
        // kinds replace a non-positive level count with 3.
        levelCount = chartModel1.getMinSize();
        if (dateKind == DateKind.DATE || dateKind == DateKind.TIME) {
            if (levelCount <= 1) {
                customStep = true;
                levelCount = 1;
            } else {
                customStep = false;
            }
        } else {
            customStep = false;
            if (levelCount <= 0) {
                levelCount = 3;
            }
        }

        maxUnit = chartModel1.getUnit();
        // Picks a starting unit from the range: under 1 s gives milliseconds, under 5 min seconds,
        // under 6 h minutes, under 15 days hours, under 330 days days, under about 930 years
        // months, and anything longer years. For example, a 2-day range gives HOUR.
        long rangeMillis = (long) (maxValue - minValue);
        if (rangeMillis < 1000L) {
            stepUnit = TimeUnit.MILLISECOND;
        } else if (rangeMillis < 300000L) {
            stepUnit = TimeUnit.SECOND;
        } else if (rangeMillis < 21600000L) {
            stepUnit = TimeUnit.MINUTE;
        } else if (rangeMillis < 1296000000L) {
            stepUnit = TimeUnit.HOUR;
        } else if (rangeMillis < 28512000000L) {
            stepUnit = TimeUnit.DAY_OF_MONTH;
        } else if (rangeMillis < 29328480000000L) {
            stepUnit = TimeUnit.MONTH;
        } else {
            stepUnit = TimeUnit.YEAR;
        }

        // Custom steps never go finer than days for DATE or seconds for TIME.
        if (isCustomStep()) {
            int ordinal = stepUnit.ordinal();
            if (dateKind == DateKind.DATE && ordinal < TimeUnit.DAY_OF_MONTH.ordinal()) {
                stepUnit = TimeUnit.DAY_OF_MONTH;
            }
            ordinal = stepUnit.ordinal();
            if (dateKind == DateKind.TIME && ordinal < TimeUnit.SECOND.ordinal()) {
                stepUnit = TimeUnit.SECOND;
            }
        }

        // The ratio is label width over the pixel length of one unit, that is, how many units one
        // label needs. The unit grows coarser while that ratio exceeds the largest allowed
        // multiple: a 60 px label with 10 px units needs 6, which is too many if the largest step
        // is 5.
        while (stepUnit.ordinal() < TimeUnit.YEAR.ordinal()) {
            double ratio = Math.abs(measureLabelWidth(stepUnit, textPaint, chartModel1) / pixelsPerUnit(stepUnit, pixelPerUnit));
            int[] steps = stepUnit.getPossibleSteps();
            if (!(ratio > steps[steps.length - 1])) {
                break;
            }
            stepUnit = stepUnit.next();
        }

        // Once the step unit has passed the coarsest allowed unit, only one row remains. Otherwise
        // the rows are capped at the units from stepUnit to maxUnit, so HOUR to MONTH allows 3.
        if (maxUnit.ordinal() < stepUnit.ordinal()) {
            maxUnit = stepUnit;
            levelCount = 1;
        } else {
            levelCount = Math.min(levelCount, maxUnit.ordinal() - stepUnit.ordinal() + 1);
        }

        // Takes the smallest allowed multiple whose width exceeds one label, and falls back to the
        // largest. With steps 1, 2 and 5 at 25 px per unit and a 40 px label, 1 gives 25 and 2
        // gives 50, so 2 is chosen.
        if (!isCustomStep()) {
            double labelWidth = measureLabelWidth(stepUnit, textPaint, chartModel1);
            double unitPixels = pixelsPerUnit(stepUnit, pixelPerUnit);
            int stepCount = 0;
            int[] possibleSteps = stepUnit.getPossibleSteps();
            int chosenStep = possibleSteps[possibleSteps.length - 1];
            while (stepCount < possibleSteps.length - 1) {
                double scaledStep = Math.abs(possibleSteps[stepCount] * unitPixels);
                if (scaledStep > labelWidth) {
                    chosenStep = possibleSteps[stepCount];
                    break;
                }
                stepCount++;
            }
            stepMillis = stepUnit.getMillisPerUnit() * chosenStep;
        } else {
            // The requested step goes through NumberUtils.roundToMultiple with the unit length,
            // and a zero result becomes exactly one unit so that ticks always advance.
            stepMillis = requestedStep;
            stepMillis = NumberUtils.roundToMultiple(stepMillis, stepUnit.getMillisPerUnit());
            if (stepMillis == 0.0) {
                stepMillis = stepUnit.getMillisPerUnit();
            }
        }

        long baseTime = (long) minValue;
        // Custom steps, durations and yearly steps put the first tick one step after the start.
        // Other axes align ticks on the next boundary of the next coarser unit, capped at maxUnit,
        // then walk back by whole steps.
        if (isCustomStep() || this.chartModel.getDataType() == DateKind.DURATION || stepUnit == TimeUnit.YEAR) {
            firstTick = (long) (baseTime + stepMillis);
        } else {
            TimeUnit nextUnit = stepUnit.next();
            if (nextUnit.ordinal() > maxUnit.ordinal()) {
                nextUnit = stepUnit;
            }
            // For a start at 10:20 with 2-hour steps, the boundary is the next midnight. Walking
            // back gives 22:00, 20:00 and so on down to 12:00; 10:00 is earlier, so firstTick is
            // 12:00. A start exactly on a step gives pixelStep 0.
            long boundary = nextBoundary(baseTime, nextUnit);
            firstTick = boundary;
            // Keeps the earliest tick that is not before the start of the axis
            while (boundary - baseTime >= 0L) {
                firstTick = boundary;
                boundary = (long) (boundary - stepMillis);
            }
        }
        // For example, 6,000,000 ms at 0.00001 px per ms gives 60 px.
        pixelStep = (int) Math.ceil((firstTick - baseTime) * pixelPerUnit);
    }

    /**
     * The calendar and label rectangle are only created in the constructor, so after this call the
     * instance can no longer format or draw.
     */
    public final void release() {
        chartModel = null;
        calendar = null;
        cachedValue = null;
        stepUnit = null;
        labelBounds = null;
    }

    /**
     * Vertical axes measure by text height. Horizontal axes measure the longest sample label, plus
     * textMargin on both sides.
     */
    public final double measureLabelWidth(TimeUnit timeUnit, TextPaint textPaint, ChartModel chartModel) {
        double labelWidth;
        if (this.chartModel.getOrientation() == ChartOrientation.VERTICAL) {
            labelWidth = ChartTextUtils.textHeight(textPaint);
        } else {
            DateKind dateKind = this.chartModel.getDataType();
            String sampleText = null;
            // For day-or-coarser units on non-duration axes, formats one date per weekday in every
            // month of a fixed year so that day and month names of every length are tried.
            // Otherwise it formats time 0.
            if (dateKind != DateKind.DURATION && timeUnit.ordinal() >= TimeUnit.DAY_OF_MONTH.ordinal()) {
                calendar.clear();
                calendar.set(Calendar.YEAR, 2017);
                for (int month = 0; month < 12; month++) {
                    calendar.set(Calendar.MONTH, month);
                    for (int day = 1; day <= 7; day++) {
                        calendar.set(Calendar.DAY_OF_WEEK, day);
                        String candidate = formatValue(calendar.getTimeInMillis(), getLocalizedPattern(timeUnit, chartModel));
                        // Keeps the longest string by character count, not by measured width.
                        if (sampleText == null || candidate.length() > sampleText.length()) {
                            sampleText = candidate;
                        }
                    }
                }
            } else {
                sampleText = formatValue(0L, getLocalizedPattern(timeUnit, chartModel));
            }
            labelWidth = textPaint.measureText(sampleText);
        }

        return labelWidth + ChartComponent.textMargin * 2;
    }

    public final ChartAxis getChartModel() {
        return chartModel;
    }

    public final boolean isCustomStep() {
        return customStep;
    }

    /**
     * Pixel length of one unit: milliseconds per unit times pixels per millisecond. HOUR at 0.0001
     * px per ms is 360 px.
     */
    private final double pixelsPerUnit(TimeUnit timeUnit, double axisUnits) {
        return timeUnit.getMillisPerUnit() * axisUnits;
    }

    public final int getPixelStep() {
        return pixelStep;
    }

    /**
     * Index 0 shows the given value, index 1 shows firstTick, and index n shows firstTick plus n
     * minus 1 steps. With 2-hour steps from 12:00, index 3 is 16:00.
     */
    public final String formatTick(int tickIndex, long tickValue, ChartModel chartModel) {
        long timestamp;
        if (tickIndex == 0) {
            timestamp = tickValue;
        } else if (tickIndex == 1) {
            timestamp = firstTick;
        } else {
            timestamp = (long) (firstTick + (tickIndex - 1) * stepMillis);
        }
        return formatValue(timestamp, getLocalizedPattern(stepUnit, chartModel));
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    public final TimeUnit getStepUnit() {
        return stepUnit;
    }

    public final double getStepMillis() {
        return stepMillis;
    }

    public final int getLevelCount() {
        return levelCount;
    }

    /**
     * Defaults apply until configure runs: HOUR step, YEAR as coarsest unit, 3 levels.
     */
    public TimeAxis() {
        levelCount = 3;
        calendar = new GregorianCalendar();
        customStep = false;
        cachedValue = null;
        stepUnit = TimeUnit.HOUR;
        stepMillis = 0.0D;
        offset = 0;
        labelBounds = new Rect();
        firstTick = 0L;
        pixelStep = 0;
        maxUnit = TimeUnit.YEAR;
    }

    /**
     * XORs each character in place with a key chosen by its index modulo 5, and returns the
     * interned result.
     */
    private static String decodeString(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int mod = i % 5;
            char key;
            switch (mod) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[i] = (char) (c ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * A one-character string has that character XORed with 113; any other length is returned
     * unchanged.
     */
    private static char[] toCharArray(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 113);
        }
        return chars;
    }

    static {
        logMessage = decodeString(toCharArray(""));
    }
}
