/*
 * Supplies a LineDecimator with vertical positions for one series. Each sampled data index is
 * turned into a y value by the owning line renderer, from the series value at that index, the
 * origin value, totalSize and the chosen axis.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import fr.pcsoft.wdjava.ui.champs.chart.model.LineDecimator;
import fr.pcsoft.wdjava.ui.champs.chart.model.WDChartSeries;

class SeriesValueTrack extends LineDecimator {
    final LineChartRenderer parent;
    final WDChartSeries series;
    final double yOriginValue;
    final boolean onSecondaryAxis;

    SeriesValueTrack(LineChartRenderer parent, int size, WDChartSeries series, double yOriginValue, boolean onSecondaryAxis) {
        super(size);
        this.parent = parent;
        this.series = series;
        this.yOriginValue = yOriginValue;
        this.onSecondaryAxis = onSecondaryAxis;
    }

    @Override
    protected long sampleAt(final int dataIndex) {
        return parent.valueToY(series.getValueAt(dataIndex), yOriginValue, totalSize, dataIndex, onSecondaryAxis);
    }
}
