/*
 * A WebChromeClient for a WDWebView that forwards page load progress to the activity, refuses
 * geolocation prompts, records JavaScript error messages in the view's pendingScript, and shows
 * HTML5 custom views full screen over the window's decor view. onShowCustomView saves the system
 * UI flags, the requested orientation and the callback, and onHideCustomView restores them. A
 * non-null customView marks that a full-screen view is currently shown.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class FullscreenChromeClient extends WebChromeClient {
    final WDWebView webView;
    private int originalUiVisibility;
    private int originalOrientation;
    private CustomViewCallback customViewCallback;
    private View customView;

    FullscreenChromeClient(WDWebView view) {
        webView=view;
    }


    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        Activity mWDActivity=(Activity) webView.getContext();
        if (mWDActivity!=null) {
            // WebView progress runs from 0 to 100 and Activity.setProgress takes 0 to 10000, so 50
            // becomes 5000.
            int a=newProgress * 100;
            mWDActivity.setProgress(a);

        }
    }
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Location access is always refused, and the refusal is not retained for the origin.
        callback.invoke(origin, false, false);
    }
    @Override
    public void onHideCustomView() {
        Activity mWDActivity=(Activity) webView.getContext();
        View decorView=mWDActivity.getWindow().getDecorView();
        if (customView!=null) {
            ((ViewGroup) decorView).removeView(customView);
            customView=null;
            decorView.setSystemUiVisibility(originalUiVisibility);
            mWDActivity.setRequestedOrientation(originalOrientation);
            customViewCallback.onCustomViewHidden();
            customViewCallback=null;
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage cm) {
        if (cm!=null && cm.messageLevel()==ConsoleMessage.MessageLevel.ERROR) {
            String message=cm.message();
            // Only error-level messages are kept, and each one replaces the previous one.
            webView.pendingScript=message;
        }
        return super.onConsoleMessage(cm);
    }
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second request while a view is shown only ends the current one; the new view is not
        // added.
        if (customView!=null) {
            onHideCustomView();
        } else {
            Activity mWDActivity=(Activity) view.getContext();
            Window window=mWDActivity.getWindow();
            View decorView=window.getDecorView();
            customView=view;
            originalUiVisibility=decorView.getSystemUiVisibility();
            originalOrientation=mWDActivity.getRequestedOrientation();
            customViewCallback=callback;
            ViewGroup layout=(ViewGroup) decorView;
            ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.addView(customView, params);
            // The immersive flags hide the status and navigation bars while the layout extends
            // under them.
            int lupf=View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(lupf);
        }
    }
}
