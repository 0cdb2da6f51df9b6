/*
 * Shares one list of UI elements. getInstance empties the list and its visible list on every call,
 * so a caller fills the returned list and then calls sortAndRefresh. That method sorts the list
 * with ItemComparator, lets ViewUtils link the navigation order into visibleItems and focuses the
 * first of them. The instance is built eagerly, and content from an earlier getInstance is lost on
 * the next call.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import fr.pcsoft.wdjava.ui.ElementUi;

import java.util.ArrayList;
import java.util.Collections;

/**
 * [ANDROID / UI/ Zone Répétée / Conteneur] <br>
 * Singleton d'utilisation de la fonction de tri en Android <br>
 *
 */
public final class SingletonSortedList extends ArrayList<ElementUi> {
    private static final String logTag = decode(toChars(""));
    private static SingletonSortedList instance 				= new SingletonSortedList();
    private ArrayList<fr.pcsoft.wdjava.ui.ElementUi> visibleItems =  new ArrayList<ElementUi>();

    private SingletonSortedList(){
        super();
        // During static initialisation instance is still null, so the assertion holds for the
        // single eager construction.
        fr.pcsoft.wdjava.core.debug.DebugAssertLog.assertNull(instance, logTag);
    }

    public void sortAndRefresh(){
        Collections.sort(this, new fr.pcsoft.wdjava.ui.champs.ItemComparator());
        visibleItems.clear();
        fr.pcsoft.wdjava.ui.utils.ViewUtils.linkNavigationOrder(visibleItems,this);
        // Focus is requested only when at least one element was linked.
        if(visibleItems.size()>0) {
            fr.pcsoft.wdjava.ui.utils.ViewUtils.requestFocusAt(visibleItems, 0);
        }
    }

    private void resetItems() {
        this.clear();
        visibleItems.clear();
    }

    /**
     * @return l'instance de la classe
     */
    public static SingletonSortedList getInstance(){
        instance.resetItems();
        return instance;
    }

    private static String decode(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char ch = chars[i];
            int keyIndex = i % 5;
            chars[i] = (char) (ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 114 : 60 : 88 : 113 : 97));
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x72;
        }
        return chars;
    }

}
