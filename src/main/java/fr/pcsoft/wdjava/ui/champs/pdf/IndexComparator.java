/*
 * Orders PageBitmap objects by ascending getRotation value and returns zero for equal values, so
 * sorting with it puts lower rotation values first.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

import fr.pcsoft.wdjava.pdf.PageBitmap;

import java.util.Comparator;

final class IndexComparator implements Comparator<PageBitmap> {
    @Override
    public int compare(PageBitmap first, PageBitmap second) {
        final int x = first.getRotation(),
                y = second.getRotation();
        if (x == y) {
            return 0;
        }
        return x > y ? 1 : -1;
    }
}
