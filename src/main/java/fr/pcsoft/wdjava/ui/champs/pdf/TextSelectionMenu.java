/*
 * Horizontal popup menu with two actions on the viewer's text: copy the current selection to the
 * clipboard, or select every char of one page. showMenuAtHit places the menu over the first
 * visible search-result rectangle and stores that page in selectedPage. The select-page action
 * reads selectedPage, and dismiss resets it to -1. The item labels, the page separator, the
 * clipboard service name and an assertion message all come from the labels table.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.pdf.PdfPage;
import fr.pcsoft.wdjava.ui.popup.ActionEvent;
import fr.pcsoft.wdjava.ui.popup.ActionHandler;
import fr.pcsoft.wdjava.ui.popup.Orientation;
import fr.pcsoft.wdjava.ui.popup.PendingAction;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

import java.util.List;

class TextSelectionMenu extends PendingAction implements ActionHandler {

    /**
     * Entries by use: 0 is the assertion message for unknown action ids, 1 the separator between
     * page texts, 2 the clipboard's system service name, and 3 and 4 the message keys of the two
     * items.
     */
    private static final String[] labels = new String[]{xorDecode(toXorBuffer("")),
            xorDecode(toXorBuffer("")), xorDecode(toXorBuffer("")),
            xorDecode(toXorBuffer("")), xorDecode(toXorBuffer(""))};

    final PdfViewer viewer;
    /**
     * Page of the search hit the menu was last shown at; -1 means none, which makes the
     * select-page action do nothing.
     */
    public int selectedPage = -1;

    @Override
    public void onItemSelected(ActionEvent pAction) {
        // The ids match the two ActionEvent items added in the constructor: 1 copies and 2 selects
        // a page.
        switch (pAction.getId()) {
            case 1:
                if (viewer.selection.hasSelection()) {
                    String text;
                    int startPage = viewer.selection.getStartPage();
                    int iEndPage = viewer.selection.getEndPage();
                    if (startPage == iEndPage) {
                        PdfPage page = viewer.renderer.getPage(startPage);
                        text = page.getTextBetween(viewer.selection.getStartChar(),
                                viewer.selection.getEndChar());
                    } else {
                        // Across pages, e.g. pages 2 to 4: page 2 runs from startChar to its last
                        // char, page 3 is taken whole, and page 4 runs from char 0 to endChar, all
                        // joined by labels[1].
                        StringBuilder buff = new StringBuilder();
                        PdfPage page;
                        for (int i = startPage; i <= viewer.selection.getEndPage(); i++) {
                            if (buff.length() > 0) {
                                buff.append(labels[1]);
                            }
                            page = viewer.renderer.getPage(i);
                            if (i == startPage) {
                                buff.append(page.getTextBetween(viewer.selection.getStartChar(),
                                        page.getCharCount() - 1));
                            } else if (i < iEndPage) {
                                buff.append(page.getTextBetween(0, page.getCharCount() - 1));
                            } else {
                                buff.append(page.getTextBetween(0, viewer.selection.getEndChar()));
                            }
                        }
                        text = buff.toString();
                    }
                    // The clip gets an empty label, and the selection is cleared once the text is
                    // copied, which notifies its listener.
                    ClipboardManager clipboard = (ClipboardManager) viewer.getContext().getSystemService(labels[2]);
                    ClipData clip = ClipData.newPlainText("", text);
                    clipboard.setPrimaryClip(clip);
                    viewer.selection.clear();
                }
                break;
            case 2:
                // Selects chars 0 through getCharCount() - 1 of the remembered page.
                if (selectedPage >= 0) {
                    viewer.selection.setSelection(selectedPage, 0, selectedPage,
                            viewer.renderer.getPage(selectedPage).getCharCount() - 1);
                }
                break;
            default:
                DebugAssertLog.alwaysFail(labels[0]);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Reset after super.dismiss() so that a later select-page action finds no stale page.
        selectedPage = -1;
    }

    public TextSelectionMenu(PdfViewer pViewer) {
        super(pViewer.getContext(), Orientation.HORIZONTAL, false);
        viewer = pViewer;
        setTintColor(0xFF282828);
        addItem(viewer.getContext(),
                new ActionEvent(1, MessageFormatter.getMessage(labels[3], new String[0]),
                        null), 14, Color.WHITE);
        addItem(viewer.getContext(),
                new ActionEvent(2, MessageFormatter
                        .getMessage(labels[4], new String[0]), null),
                14, Color.WHITE);
        setItemListener(this);
    }

    /** Replace le menu sur la sélection visible quand il est affiché (défilement, zoom). */
    public final void update() {
        if (isShowing()) {
            showMenuAtHit();
        }
    }

    /**
     * Walks pages firstVisiblePage to lastVisiblePage in order, and within each page its
     * search-result rectangles. The first rectangle that, once mapped to view coordinates,
     * intersects the viewer's own bounds decides the menu position. Nothing is shown if no
     * rectangle is visible.
     */
    public final void showMenuAtHit() {
        WDGraphicObjects.RectF viewRect = new WDGraphicObjects.RectF(0, 0, viewer.getWidth(), viewer.getHeight());
        PdfPage page;
        List<WDGraphicObjects.RectF> rects;
        WDGraphicObjects.RectF rect;
        for (int i = viewer.firstVisiblePage; i <= viewer.lastVisiblePage; ++i) {
            rects = viewer.searchResults.get(i);
            if (rects != null) {
                page = viewer.renderer.getPage(i);
                for (WDGraphicObjects.RectF rect2 : rects) {
                    rect = viewer.pageRectToView(page, rect2);
                    if (WDGraphicObjects.RectF.intersects(viewRect, rect)) {
                        // Moves the view-relative rectangle into screen coordinates for showAt,
                        // which also gets half the rectangle width and the viewer's screen top as
                        // offsets.
                        int[] loc = new int[2];
                        viewer.getLocationOnScreen(loc);
                        rect.offset(loc[0], loc[1]);
                        selectedPage = i;
                        viewer.selectionMenu.showAt(viewer, rect.toRect(), (int) rect.getWidth() / 2, loc[1]);
                        return;
                    }
                }
            }
        }
    }

    private static String xorDecode(char[] pBuffer) {
        for (int i = 0, iMax = pBuffer.length; i < iMax; i++) {
            switch (i % 5) {
                case 0:
                    pBuffer[i] ^= 0x54;
                    break;
                case 1:
                    pBuffer[i] ^= 0x2E;
                    break;
                case 2:
                    pBuffer[i] ^= 0x0D;
                    break;
                case 3:
                    pBuffer[i] ^= 0x3F;
                    break;
                case 4:
                    pBuffer[i] ^= 0x66;
                    break;
            }
        }
        return new String(pBuffer).intern();
    }

    private static char[] toXorBuffer(String src) {
        char[] pBuffer = src.toCharArray();
        if (pBuffer.length == 1) {
            pBuffer[0] ^= 0x66;
        }
        return pBuffer;
    }
}
