/*
 * Gives access to the Android view that an implementer displays.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import android.view.View;

interface ViewHost {

	View getView();
}
