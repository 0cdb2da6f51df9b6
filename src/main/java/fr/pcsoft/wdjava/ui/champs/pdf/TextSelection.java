/*
 * Holds a text selection as a start and an end position, each a page index plus a char index, with
 * -1 in every field meaning no selection. setSelection and clear update the range and notify the
 * single registered listener. setSelection silently ignores ranges that fail its checks, and clear
 * does nothing when there is no selection.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

public final class TextSelection {
    private int startPage;
    private int startChar;
    private int endPage;
    private int endChar;
    private SelectionListener listener;

    /**
     * Inclusive on both ends; after clear both bounds are -1, so only index -1 matches.
     */
    public final boolean containsPage(int pageIndex) {
        return (pageIndex >= startPage && pageIndex <= endPage);
    }

    public void removeListener() {
        listener = null;
    }

    public TextSelection() {
        startPage = -1;
        startChar = -1;
        endPage = -1;
        endChar = -1;
        listener = null;
    }

    public final int getStartPage() {
        return startPage;
    }

    public final int getEndChar() {
        return endChar;
    }

    public final void setSelection(final int startPage, final int startChar, final int endPage,
                                   final int endChar) {
        // A negative start page, a negative start char or a start page after the end page makes
        // the call a no-op without notifying the listener.
        if (startPage >= 0 && startPage <= endPage && startChar >= 0
                && (startChar <= endChar || startChar != endPage)) {
            this.startPage = startPage;
            this.startChar = startChar;
            this.endPage = endPage;
            this.endChar = endChar;
            if (listener != null) {
                listener.onSelectionChanged();
            }
        }
    }

    public final void clear() {
        if (!hasSelection()) {
            return;
        }
        this.startPage = this.startChar = this.endPage = this.endChar = -1;
        if (listener != null) {
            listener.onSelectionChanged();
        }
    }

    public final void setListener(SelectionListener pListener) {
        listener = pListener;
    }

    public final int getStartChar() {
        return startChar;
    }

    public final int getEndPage() {
        return endPage;
    }

    public final boolean hasSelection() {
        // A single-page range counts only if endChar is at least startChar: chars 5 to 4 give 1 +
        // 4 - 5 = 0, which reports no selection. Any range spanning two or more pages counts.
        return startPage >= 0 && (endPage > startPage || 1 + endChar - startChar > 0);
    }
}
