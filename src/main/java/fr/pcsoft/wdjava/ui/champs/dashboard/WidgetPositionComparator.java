/*
 * Orders widget views by their layout params, comparing column, then row, then columnSpan, then
 * rowSpan, each ascending. If all four are equal, it returns 0 only when equals also matches width
 * and height, and -1 otherwise. Every view passed in must carry WidgetLayoutParams, or the casts
 * throw ClassCastException.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.view.View;

import java.util.Comparator;

class WidgetPositionComparator implements Comparator<View> {
    final DashboardGridLayout grid;

    @Override
    public int compare(View lhs, View rhs) {
        WidgetLayoutParams params1 = (WidgetLayoutParams) lhs.getLayoutParams();
        WidgetLayoutParams params2 = (WidgetLayoutParams) rhs.getLayoutParams();

        if (params1.getColumn() < params2.getColumn()) {
            return -1;
        }

        if (params1.getColumn() == params2.getColumn()) {
            if (params1.getRow() < params2.getRow()) {
                return -1;
            }

            if (params1.getRow() == params2.getRow()) {
                if (params1.getColumnSpan() < params2.getColumnSpan()) {
                    return -1;
                }

                if (params1.getColumnSpan() == params2.getColumnSpan()) {
                    if (params1.getRowSpan() < params2.getRowSpan()) {
                        return -1;
                    }

                    if (params1.getRowSpan() == params2.getRowSpan()) {
                        return params1.equals(params2) ? 0 : -1;
                    }
                }
            }
        }

        return 1;
    }

    WidgetPositionComparator(DashboardGridLayout gridLayout) {
        this.grid = gridLayout;
    }
}
