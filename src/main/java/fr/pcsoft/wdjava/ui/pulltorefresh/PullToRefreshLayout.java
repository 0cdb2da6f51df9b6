/*
 * A vertical LinearLayout that places a header view above one content view and turns a downward
 * drag, begun with the content at its top, into a refresh. dispatchTouchEvent records where the
 * finger went down and decides when a move becomes a pull. It then sizes the header from the drag
 * and moves state between IDLE, PULL and RELEASE. Releasing in RELEASE posts a RefreshStartTask.
 * setState is where state changes, header visibility flips and callbacks fire. adjustRefreshing
 * counts programmatic refresh requests on the UI thread, and flags holds the disabled and
 * touch-locked bits.
 */
package fr.pcsoft.wdjava.ui.pulltorefresh;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;

import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

public class PullToRefreshLayout extends LinearLayout implements PullToRefreshView {

    private static final String storedValue = decrypt(toKeyChars(""));

    /**
     * Created by the first setContentView and set to null by release. The state and height methods
     * dereference it without checking, so they rely on setContentView having run.
     */
    RefreshHeader header;
    View contentView;
    /**
     * pulling is true once the current gesture has been claimed as a pull. armed is true when the
     * down happened with the content already at its top.
     */
    private boolean pulling = false;
    private boolean armed = false;
    RefreshState state = RefreshState.IDLE;
    private int downX = 0;
    private int downY = 0;
    private PullToRefreshListener refreshListener = null;

    /**
     * Bitmask of FLAG_DISABLED and FLAG_TOUCH_LOCKED, changed only through setEnabled and
     * setTouchLocked.
     */
    private int flags = 0;
    /**
     * Number of adjustRefreshing(true) calls not yet matched by a false.
     */
    private int refreshCount = 0;
    /**
     * Uptime in ms of the last entry into IDLE. A value of 0 means IDLE has not been entered yet.
     */
    private long idleSince = 0;
    private static final int FLAG_DISABLED = 1;
    private static final int FLAG_TOUCH_LOCKED = 1 << 1;

    public PullToRefreshLayout(Context context) {
        super(context);
        setVerticalFadingEdgeEnabled(false);
        setVerticalScrollBarEnabled(false);
        setOrientation(LinearLayout.VERTICAL);

    }

    @Override
    public void setContentView(View newContentView) {
        // Passing the current view again does nothing, so it is not removed and re-added.
        if (newContentView == contentView) {
            return;
        }
        if (contentView != null) {
            removeView(contentView);
        }
        // The header is created once, hidden, with zero height, and added before the content so it
        // sits above it. The first call needs a non-null view to get its context.
        if (header == null) {
            header = createHeader(newContentView.getContext());
            setHeaderVisible(false);
            addView(header.getView(), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        }
        contentView = newContentView;
        ViewUtils.wrapView(this, contentView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no content the event is not handled at all, and no child receives it.
        if (contentView == null) {
            return false;
        }
        // A disabled layout or disabled content gets plain dispatch with no pull tracking.
        if (!canPull()) {
            return super.dispatchTouchEvent(ev);
        }
        final int action = MotionEventCompat.getActionMasked(ev);
        // During a refresh every event is consumed, so the content gets no touches. When touch is
        // locked, events go on through the switch instead.
        if (isRefreshing() && !isTouchLocked()) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (ev.getEdgeFlags() != 0) {
                    return super.dispatchTouchEvent(ev);
                }
                // The gesture is armed only when the content cannot scroll further up.
                armed = !ViewCompat.canScrollVertically(contentView, -1);
                // A down whose event time is earlier than the last IDLE entry is not armed. This
                // check is skipped while idleSince is still 0.
                if (idleSince > 0 && ev.getEventTime() < idleSince) {
                    armed = false;
                }
                if (armed) {
                    downX = (int) ev.getX();
                    downY = (int) ev.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Both deltas are down position minus current position, so a downward finger move
                // makes dy negative.
                int dx = (int) (downX - ev.getX());
                int dy = (int) (downY - ev.getY());
                int absDy = Math.abs(dy);
                // A pull starts only when the gesture is armed, not already pulling, moving down
                // (dy <= 1), vertically beyond half the touch slop, and more vertical than
                // horizontal.
                if (!pulling && armed && dy <= 1 && absDy > DimensionUtils.TOUCH_SLOP / 2 && absDy > Math.abs(dx)) {
                    pulling = true;
                    // A copy of the event marked ACTION_CANCEL goes to the children so they drop
                    // the gesture they began. From then on, moves are consumed here.
                    MotionEvent cancelEvent = MotionEvent.obtain(ev);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancelEvent);
                }
                if (pulling) {
                    if (!isRefreshing()) {
                        int realH = (int) (ev.getY() - downY);
                        realH = realH > 0 ? realH : 0;
                        int standardHeight = header.getStandardViewHeight();
                        // Beyond the standard height, the pull is damped by half
                        if (realH > standardHeight) {
                            // The offset is the header's current height, not the standard height.
                            // Example: with a standard height of 100, a drag of 180 and a current
                            // header height of 100, the result is (180 - 100) / 2 + 100 = 140.
                            int offsetH = ViewUtils.getHeight(header.getView());
                            realH = (realH - offsetH) / 2 + standardHeight;
                        }
                        setHeaderHeight(realH);
                        // Above the standard height a release will refresh (RELEASE); otherwise
                        // the state is PULL. Repeated states are ignored by setState.
                        setState(realH > standardHeight ? RefreshState.RELEASE : RefreshState.PULL);
                    }
                    return true;
                } else {
                    return super.dispatchTouchEvent(ev);
                }
            case MotionEvent.ACTION_CANCEL:
            // On release in RELEASE, the refresh start is queued on the UI dispatcher rather than
            // run inline. Any other release returns to IDLE unless a refresh is already running.
            case MotionEvent.ACTION_UP:
                if (pulling) {
                    pulling = false;
                    armed = false;
                    if (state == RefreshState.RELEASE) {
                        UiThreadDispatcher.postQueued(new RefreshStartTask(this));
                    } else if (!isRefreshing()) {
                        setState(RefreshState.IDLE);
                    }
                }
                break;
        }
        // Down, up and cancel events still reach the children after being tracked.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Acts only on a real change. Visibility is updated before the header callback, and entering
     * IDLE stamps idleSince. The listener is called only for REFRESHING, so a refresh started
     * through adjustRefreshing (REFRESHING_MANUAL) does not call it.
     */
    void setState(RefreshState s) {
        if (state != s) {
            state = s;
            setHeaderVisible(state != RefreshState.IDLE);
            switch (state) {
                case PULL:
                    header.onPullToRefresh();
                    break;
                case RELEASE:
                    header.onReleaseToRefresh();
                    break;
                case REFRESHING:
                case REFRESHING_MANUAL:
                    header.onRefreshing();
                    break;
                case IDLE:
                    idleSince = SystemClock.uptimeMillis();
                    break;
            }
            if (state == RefreshState.REFRESHING && refreshListener != null) {
                refreshListener.onRefresh();
            }
        }
    }

    @Override
    public void adjustRefreshing(boolean refreshing) {
        // Off the main thread, the request is re-posted as a DispatchRefreshingTask, so the
        // counter is only touched on the UI thread.
        if (!UiThreadDispatcher.isMainThread()) {
            UiThreadDispatcher.runOnUiThread(new DispatchRefreshingTask(this, refreshing));
        } else {
            // Every true increments the count and enters REFRESHING_MANUAL. A false decrements it
            // and goes IDLE only on reaching 0, and a false at 0 is ignored. Example: true, true,
            // false leaves the refresh running, and a second false ends it.
            if (refreshing) {
                ++refreshCount;
                setState(RefreshState.REFRESHING_MANUAL);
            } else if (refreshCount > 0 && --refreshCount == 0) {
                setState(RefreshState.IDLE);
            }
        }
    }

    /**
     * Does nothing when the height is unchanged. Otherwise the header gets the new and old heights
     * before the layout params change, and requestLayout applies the new height.
     */
    void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = header.getView().getLayoutParams();
        if (lp.height != height) {
            header.onHeightChangedWhilePulling(height, lp.height);
            lp.height = height;
            requestLayout();
        }
    }

    private boolean canPull() {
        // Pulling needs both: the layout not disabled through setEnabled(false), and the content
        // view enabled.
        return (flags & FLAG_DISABLED) != FLAG_DISABLED && contentView.isEnabled();
    }

    private void setHeaderVisible(boolean visible) {
        // With no header (before setContentView or after release), visibility changes are skipped.
        if (header == null) {
            return;
        }
        View headerView = header.getView();
        if (visible && headerView.getVisibility() != View.VISIBLE) {
            // A manual refresh has no drag to size the header, so it is shown at its standard
            // height.
            if (state == RefreshState.REFRESHING_MANUAL) {
                setHeaderHeight(header.getStandardViewHeight());
            }
            headerView.setVisibility(View.VISIBLE);
            requestLayout();
        }
        if (!visible && headerView.getVisibility() == View.VISIBLE) {
            // GONE removes the header from the layout space. Its last height is kept.
            headerView.setVisibility(View.GONE);
            requestLayout();
        }
    }

    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        if (!enable) {
            // Mirrors the enabled state into FLAG_DISABLED, which canPull reads.
            flags |= FLAG_DISABLED;
        } else {
            flags &= ~FLAG_DISABLED;
        }
    }

    /**
     * Called once, from the first setContentView. A subclass can override it to supply another
     * header.
     */
    protected RefreshHeader createHeader(Context context) {
        return new DefaultRefreshHeader(context);
    }

    /**
     * When locked, touches during a refresh are processed by the switch rather than swallowed.
     */
    public final void setTouchLocked(boolean lock) {
        if (lock) {
            flags |= FLAG_TOUCH_LOCKED;
        } else {
            flags &= ~FLAG_TOUCH_LOCKED;
        }
    }

    @Override
    public void release() {
        // Calls the header's own release before dropping it. Header and content views are not
        // removed from the layout here, and state is not reset.
        if (header != null) {
            header.release();
            header = null;
        }
        contentView = null;
        refreshListener = null;
    }

    @Override
    public void setRefreshListener(PullToRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public final boolean isRefreshing() {
        // Both automatic and manual refreshing count.
        return state == RefreshState.REFRESHING || state == RefreshState.REFRESHING_MANUAL;
    }


    private boolean isTouchLocked() {
        return (flags & FLAG_TOUCH_LOCKED) == FLAG_TOUCH_LOCKED;
    }


    /**
     * Same in-place XOR scheme, with keys by index mod 5 of 115, 115, 109, 20, 102, returning an
     * interned String.
     */
    private static String decrypt(char[] datas) {
        final int length = datas.length;
        for (int i = 0; length > i; i++) {
            char car = datas[i];
            int key = switch (i % 5) {
                case 0, 1 -> 115;
                case 2 -> 109;
                case 3 -> 20;
                default -> 102;
            };
            datas[i] = (char) (car ^ key);
        }
        return new String(datas).intern();
    }


    /**
     * Only a one-char input is changed, with XOR 0x66 (102). After decrypt XORs index 0 with 115,
     * a single char ends up XORed with 102 ^ 115 = 21.
     */
    private static char[] toKeyChars(String str) {
        char[] datas = str.toCharArray();
        if (datas.length == 1) {
            int car = datas[0];
            car ^= 0x66;
            datas[0] = (char) car;
        }
        return datas;
    }
}
