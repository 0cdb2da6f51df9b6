/*
 * Makes the custom pager report itself to accessibility services as a ViewPager. Nodes and events
 * get ViewPager's class name, and they are marked scrollable when the adapter has more than one
 * page. Scroll actions are offered and performed by moving the owner's current item by one. Both
 * the reporting and the actions check owner.canScroll with +1 or -1, so only directions that can
 * be reached are offered.
 */
package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityRecordCompat;
import androidx.viewpager.widget.ViewPager;

class PagerAccessibilityDelegate extends AccessibilityDelegateCompat
{
	final CustomViewPager owner;

	PagerAccessibilityDelegate( CustomViewPager p_owner ) {
		owner = p_owner;
	}
	
    @Override
    public void onInitializeAccessibilityNodeInfo(View host,
            AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName( ViewPager.class.getName( ));
        info.setScrollable( isScrollable( ));
        if( owner.canScroll( 1 )) {
            info.addAction( AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD );
        }
        if( owner.canScroll( -1 )) {
            info.addAction( AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD );
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        event.setClassName( ViewPager.class.getName( ));
        final AccessibilityRecordCompat recordCompat = AccessibilityRecordCompat.obtain();
        recordCompat.setScrollable( isScrollable( ));
        // The item range is set only for scroll events with an adapter; from and to are both the
        // current item.
        if(event.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED &&
                owner.adapter != null) {
            recordCompat.setItemCount(owner.adapter.getCount());
            recordCompat.setFromIndex(owner.currentItem);
            recordCompat.setToIndex(owner.currentItem);
        }
    }

    private boolean isScrollable( ) {
        // Needs at least two pages; a missing or single-page adapter is not scrollable.
        return owner.adapter != null && owner.adapter.getCount() > 1;
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        // The base delegate gets the first chance. Only actions it leaves unhandled reach the
        // switch, and any action other than the two scrolls returns false.
        if( super.performAccessibilityAction( host, action, args )) {
            return true;
        }
        switch( action ) {
        case AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD:
            if( owner.canScroll( 1 )) {
                owner.setCurrentItem( owner.currentItem + 1 );
                return true;
            }
            return false;
        case AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD:
            if( owner.canScroll( -1 )) {
                owner.setCurrentItem( owner.currentItem - 1 );
                return true;
            }
            return false;
        }
        return false;
    }
}
