/*
 * Describes a run of characters on one page and fetches its text rectangles from the page layout
 * on the first getRects call, then caches them. Later calls return the cached list even when
 * another layout is passed.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

import fr.pcsoft.wdjava.pdf.PdfPageLayout;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

import java.util.List;

class PageRects {

    List<WDGraphicObjects.RectF> rects;
    int pageIndex;
    int startChar;
    int endChar;
    int sequence;

    public final List<WDGraphicObjects.RectF> getRects(PdfPageLayout pLayout) {
        if (rects == null) {
            rects = pLayout.getPage(pageIndex).getTextRects(startChar, endChar);
        }
        return rects;
    }

    public PageRects(int page, int start, int end, int seq) {
        pageIndex = page;
        startChar = start;
        endChar = end;
        sequence = seq;
    }
}
