/*
 * Callback contract for the owner of a WDWebView, covering page changes, touch and focus, link
 * clicks, resource loading, content height, page loads and WL procedure calls from JavaScript.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import android.view.MotionEvent;

interface HtmlEditorListener {
    boolean onPageChanged(String action);
    void onTouchEvent(MotionEvent motionEvent);
    void onFocusChanged(boolean hasFocus);
    void onExecProcedureWLFromJS(String procedureName,  String... arguments);
    boolean onRequestResourceLoading(WDWebView webView, String url, int type) ;
    boolean onLinkClick(String url);
    void onContentHeightChanged(int newHeight);
    void onPageLoaded(WDWebView webView, String url);
}
