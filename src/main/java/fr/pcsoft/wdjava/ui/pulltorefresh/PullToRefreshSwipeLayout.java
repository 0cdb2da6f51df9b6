/*
 * Wraps one content view in a SwipeRefreshLayout that registers itself as its own refresh
 * listener. A swipe calls onRefresh, which runs the user listener on the same thread and then
 * schedules DelayedRefreshEnd at least 500 ms after the start. setContentView swaps the child and
 * clears one private SwipeRefreshLayout field by reflection. adjustRefreshing keeps a count of
 * programmatic refresh requests, so the spinner stops only when every request has ended.
 */
package fr.pcsoft.wdjava.ui.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

public class PullToRefreshSwipeLayout extends SwipeRefreshLayout implements PullToRefreshView, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Number of adjustRefreshing(true) calls not yet matched by a false.
     */
    int refreshCount = 0;
    View contentView = null;
    private PullToRefreshListener refreshListener = null;

    /**
     * Entry 0 is the reflected field name and entry 1 is the log label. Both are built once at
     * class load.
     */
    private static final String[] lookupNames = new String[]{decrypt(toKeyChars("")), decrypt(toKeyChars(""))};

    public PullToRefreshSwipeLayout(Context context, int color) {
        super(context);
        // Registering this object routes the parent's swipe callback into onRefresh below.
        super.setOnRefreshListener(this);
        // A fully transparent color (alpha 0) leaves the default color scheme in place.
        if (Color.alpha(color) > 0) {
            setColorSchemeColors(color);
        }
    }

    @Override
    public void onRefresh() {
        // Example: if the listener takes 120 ms, DelayedRefreshEnd is posted 380 ms later. At 500
        // ms or more it runs at once.
        long startRefreshMs = System.currentTimeMillis();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
        DelayedRefreshEnd delayedRefreshEnd = new DelayedRefreshEnd(this);

        long spentMs = System.currentTimeMillis() - startRefreshMs;
        if (spentMs < 500) {
            UiThreadDispatcher.getMainHandler().postDelayed(delayedRefreshEnd, 500 - spentMs);

        } else {
            delayedRefreshEnd.run();
        }
    }

    @Override
    public void setContentView(View viewInPull) {
        if (viewInPull == contentView) {
            return;
        }
        if (contentView != null) {
            // After the old child is removed, the private field named by lookupNames[0] is set to
            // null. Any reflection failure is only logged, and the new view is still installed.
            removeView(contentView);
            try {
                Class<SwipeRefreshLayout> swipeRefreshLayoutClass = SwipeRefreshLayout.class;
                Field declaredField = swipeRefreshLayoutClass.getDeclaredField(lookupNames[0]);
                declaredField.setAccessible(true);
                declaredField.set(this, null);
            } catch (Exception e) {
                DebugAssertLog.logError(lookupNames[1], e);
            }
        }
        contentView = viewInPull;
        // The new child is added with this layout's default layout params.
        ViewUtils.wrapView(this, contentView, generateDefaultLayoutParams());
    }

    @Override
    public void adjustRefreshing(boolean refreshing) {
        // Off the main thread, the call is re-posted as a DispatchSwipeRefreshTask. On it, true
        // increments the count and shows the spinner, and false decrements it and hides the
        // spinner only at 0. A false at 0 is ignored.
        if (!UiThreadDispatcher.isMainThread()) {
            UiThreadDispatcher.runOnUiThread(new DispatchSwipeRefreshTask(this, refreshing));
        } else {
            if (refreshing) {
                ++refreshCount;
                setRefreshing(true);
            } else if (refreshCount > 0) {
                refreshCount--;
                if (refreshCount == 0) {
                    setRefreshing(false);
                }
            }
        }
    }

    @Override
    public void release() {
        // Only the content reference is cleared. The listener and the count are kept.
        contentView = null;
    }

    @Override
    public void setRefreshListener(PullToRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    /**
     * In-place XOR with keys by index mod 5 of 91, 15, 116, 67, 44, returning an interned String.
     */
    private static String decrypt(char[] datas) {
        final int length = datas.length;
        for (int i = 0; length > i; i++) {
            char car = datas[i];
            int key = switch (i % 5) {
                case 0 -> 91;
                case 1 -> 15;
                case 2 -> 116;
                case 3 -> 67;
                default -> 44;
            };
            datas[i] = (char) (car ^ key);
        }
        return new String(datas).intern();
    }

    /**
     * Only a one-char input is changed, with XOR 0x2C (44). decrypt then XORs index 0 with 91,
     * giving 44 ^ 91 = 119 in total.
     */
    private static char[] toKeyChars(String str) {
        char[] datas = str.toCharArray();
        if (datas.length == 1) {
            int car = datas[0];
            car ^= 0x2C;
            datas[0] = (char) car;
        }
        return datas;
    }
}
