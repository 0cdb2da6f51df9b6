package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import fr.pcsoft.wdjava.ui.cursorlist.SelectionListView;
import fr.pcsoft.wdjava.ui.cursorlist.ThreadedCachedList;

public class WDZoneRepeteeFichierAccesDirect extends WDZoneRepetee {

    @Override
    protected void createBindingManager() {
        if (isModeMultiColonne()) {
            bindingManager = new ThreadedCachedList(this);
        } else {
            bindingManager = new SelectionListView(this);
        }
    }
}
