/*
 * A collection of WDEdtHTMLFragment items kept in a LinkedList. initList creates the list,
 * createElement supplies new empty fragments, and release clears and drops the list, so getList
 * returns null until initList runs again.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import fr.pcsoft.wdjava.core.types.collection.AbstractWDCollection;

import java.util.LinkedList;
import java.util.List;

class HtmlFragmentList extends AbstractWDCollection<WDEdtHTMLFragment> {
    private LinkedList<WDEdtHTMLFragment> fragments;

    @Override
    public void initList() {
        fragments=new LinkedList<>();
    }
    @Override
    public List<WDEdtHTMLFragment> getList() {
        return fragments;
    }

    @Override
    public void release() {
        if (fragments!=null) {
            fragments.clear();
            fragments=null;
        }
    }

    @Override
    protected WDEdtHTMLFragment createElement() {
        return new WDEdtHTMLFragment();
    }

    private HtmlFragmentList() {
    }

    /**
     * The argument is ignored; this constructor only lets package code get past the private one.
     */
    HtmlFragmentList(Object access) {
        this();
    }

    @Override
    public Class getElementClass() {
        return WDEdtHTMLFragment.class;
    }

    @Override
    public int getTypeElement() {
        return 111;
    }
}
