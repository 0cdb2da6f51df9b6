/*
 * Runnable that asks the parent of a TagInputLayout to bring a rectangle on screen, naming the tag
 * view as the requesting child.
 */
package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

import android.graphics.Rect;

class ScrollToTagTask implements Runnable {
    final TagView tagView;
    final TagInputLayout tagInputLayout;

    ScrollToTagTask(TagInputLayout tagInputLayout, TagView tagView) {
        this.tagInputLayout = tagInputLayout;
        this.tagView = tagView;
    }

    @Override
    public void run() {
        Rect tagViewBounds = new Rect();
        // getHitRect gives the edit text's bounds in its parent's coordinates; passing false lets
        // the scroll be animated.
        tagInputLayout.editText.getHitRect(tagViewBounds);
        tagInputLayout.getParent().requestChildRectangleOnScreen(tagView, tagViewBounds, false);
    }
}
