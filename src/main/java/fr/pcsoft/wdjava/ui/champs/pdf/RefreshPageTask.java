/*
 * Shows the text selection menu once the viewer stops moving, reposting itself every 100 ms while
 * it scrolls, flings, scales or animates.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

class RefreshPageTask implements Runnable
{
    final PdfViewer viewer;

    public void run()
    {
        // With no selection, or with deferredRefresh unset, the task ends without reposting.
        if( viewer.selection!=null && viewer.selection.hasSelection() &&
                viewer.deferredRefresh ) {
            // Wait until the view is idle before showing the menu
            if( viewer.gestureDetector.isScrolling() || viewer.gestureDetector.isFlinging() ||
                    viewer.gestureDetector.isScaling() ||
                    viewer.gestureDetector.isAnimating() ) {
                viewer.postDelayed(this,100);
            } else {
                // The menu is created on first use and reused afterwards.
                if( viewer.selectionMenu==null ) {
                    viewer.selectionMenu = new TextSelectionMenu(viewer);
                }
                viewer.selectionMenu.showMenuAtHit();
            }
        }
    }

    RefreshPageTask(PdfViewer pdfViewer)
    {
        viewer = pdfViewer;
    }
}
