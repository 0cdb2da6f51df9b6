package fr.pcsoft.wdjava.ui.champs.pdf;

class RefreshPageTask implements Runnable
{
    final PdfViewer viewer;

    public void run()
    {
        if( viewer.selection!=null && viewer.selection.isActive() &&
                viewer.hitResult!=null ) {
            // Wait until the view is idle before showing the menu
            if( viewer.gestureHandler.isScrolling() || viewer.gestureHandler.isFlinging() ||
                    viewer.gestureHandler.isScaling() ||
                    viewer.gestureHandler.isAnimating() ) {
                viewer.postDelayed(this,100);
            } else {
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
