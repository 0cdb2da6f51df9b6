/*
 * Keeps rendered page tiles in two priority queues ordered by IndexComparator: active tiles and
 * cached ones that can be reused or evicted, plus a short list of recycled tiles.
 * moveActiveToCached demotes every active tile, reuseTile promotes a cached tile with matching
 * page and bounds back to active, and addActive evicts until the combined total is below 120
 * before inserting. The two queues share one lock, the recycled list uses its own monitor, and
 * clearAll takes the two one after the other, never nested. Each tile dropped for good has
 * releaseBitmap called on it.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

import fr.pcsoft.wdjava.pdf.PageBitmap;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.PriorityQueue;

final class PageTileCache
{
    /**
     * Used as the initial queue capacity; evictOverflow repeats the same limit as the literal 120.
     */
    private static final int MAX_TOTAL = 120;
    private static final int MAX_RECYCLED = 8;

    private static final IndexComparator comparator = new IndexComparator();
    private final Object lock = new Object();

    private final PriorityQueue<PageBitmap> activeQueue = new PriorityQueue<>(MAX_TOTAL, comparator);
    private final PriorityQueue<PageBitmap> cachedQueue = new PriorityQueue<>(MAX_TOTAL, comparator);
    private final List<PageBitmap> recycledList = new ArrayList<>();

    /**
     * Linear scan that returns the first tile for the page in iteration order, which for a
     * PriorityQueue is not sorted order; null bounds accept any tile of that page.
     */
    private static PageBitmap findMatch(Collection<PageBitmap> collection, int pageIndex, WDGraphicObjects.RectF requiredBounds)
    {
        for (PageBitmap tile : collection) {
            if (tile.getPageIndex() == pageIndex) {
                if (requiredBounds == null || tile.getBounds().equals(requiredBounds)) {
                    return tile;
                }
            }
        }
        return null;
    }

    /**
     * Returns true when the tile already exists: a cached match is moved to active with the new
     * rotation, and an active match is left where it is. False means the caller has no such tile.
     */
    public boolean reuseTile(int pageIndex, WDGraphicObjects.RectF bounds, int rotation)
    {
        synchronized (lock) {
            PageBitmap match = findMatch(cachedQueue, pageIndex, bounds);
            if (match != null) {
                cachedQueue.remove(match);
                match.setRotation(rotation);
                activeQueue.offer(match);
                return true;
            }
            return findMatch(activeQueue, pageIndex, bounds) != null;
        }
    }

    /**
     * Trims the oldest entries first so that at most 7 remain, then adds the tile unless one for
     * the same page is already kept, in which case the new tile's bitmap is released. Example: 8
     * entries become 7 and the add brings the list back to 8.
     */
    public void recycle(PageBitmap tile)
    {
        synchronized (recycledList) {
            while (recycledList.size() >= MAX_RECYCLED) {
                recycledList.remove(0).releaseBitmap();
            }
            if (containsRecycled(tile.getPageIndex())) {
                tile.releaseBitmap();
            } else {
                recycledList.add(tile);
            }
        }
    }

    public boolean containsRecycled(int pageIndex)
    {
        synchronized (recycledList) {
            return findMatch(recycledList, pageIndex, null) != null;
        }
    }

    /**
     * Frees cached tiles first and active ones only once the cache is empty, stopping when the
     * total drops below 120. Example: 110 active and 10 cached polls one cached tile, leaving 119
     * so that addActive returns the total to 120.
     */
    private void evictOverflow()
    {
        synchronized (lock) {
            while (activeQueue.size() + cachedQueue.size() >= 120 && !cachedQueue.isEmpty()) {
                cachedQueue.poll().releaseBitmap();
            }
            while (activeQueue.size() + cachedQueue.size() >= 120 && !activeQueue.isEmpty()) {
                activeQueue.poll().releaseBitmap();
            }
        }
    }

    /**
     * All active tiles become candidates for reuse or eviction. No bitmap is released here.
     */
    public void moveActiveToCached()
    {
        synchronized (lock) {
            cachedQueue.addAll(activeQueue);
            activeQueue.clear();
        }
    }

    public void releaseAll()
    {
        clearAll();
    }

    /**
     * Releases the bitmaps in all three collections and empties them, so every tile held before
     * the call is unusable afterwards.
     */
    public final void clearAll()
    {
        synchronized (lock) {
            for (PageBitmap tile : cachedQueue) {
                tile.releaseBitmap();
            }
            cachedQueue.clear();
            for (PageBitmap tile : activeQueue) {
                tile.releaseBitmap();
            }
            activeQueue.clear();
        }
        synchronized (recycledList) {
            for (PageBitmap tile : recycledList) {
                tile.releaseBitmap();
            }
            recycledList.clear();
        }
    }

    /**
     * Returns the live list, not a copy; the lock covers only the return, not the caller's later
     * use of the list.
     */
    public List<PageBitmap> getRecycled()
    {
        synchronized (recycledList) {
            return recycledList;
        }
    }

    /**
     * New list with cached tiles first, then active ones, taken under the lock so it reflects one
     * consistent state.
     */
    public List<PageBitmap> snapshot()
    {
        synchronized (lock) {
            List<PageBitmap> list = new ArrayList<>(cachedQueue);
            list.addAll(activeQueue);
            return list;
        }
    }

    /**
     * evictOverflow takes the same lock again, which Java monitors allow on the owning thread.
     */
    public void addActive(PageBitmap tile)
    {
        synchronized (lock) {
            evictOverflow();
            activeQueue.offer(tile);
        }
    }
}
