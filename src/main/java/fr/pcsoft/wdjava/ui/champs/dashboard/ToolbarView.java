/*
 * Builds the editing toolbar of a dashboard as a centred horizontal row of two buttons. One button
 * removes the selected widget; the other leaves editing mode by calling setLocked(false, 0) on the
 * layout.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * Barre du mode édition du tableau de bord : retirer le widget sélectionné (si le mode édition permet
 * d'ajouter et de retirer des widgets) et quitter le mode édition.
 */
final class ToolbarView extends LinearLayout {

	final DashboardLayout layout;
	/** Bouton qui retire le widget sélectionné. */
	final ImageButton removeButton;

	ToolbarView(DashboardLayout layout, Context context) {
		super(context);
		this.layout = layout;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		removeButton = new ImageButton(context);
		removeButton.setImageResource(android.R.drawable.ic_menu_delete);
		removeButton.setOnClickListener(v -> retirerWidgetActif());
		addView(removeButton);
		ImageButton terminer = new ImageButton(context);
		terminer.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		terminer.setOnClickListener(v -> layout.setLocked(false, 0));
		addView(terminer);
	}

	/** Masque le widget sélectionné et prévient le champ (traitement de suppression d'un widget). */
	private void retirerWidgetActif() {
		// Nothing happens unless the selected view is a widget host. The selection is cleared
		// before the widget is hidden, and the listener, if any, is told last.
		View actif = layout.activeView;
		if (actif instanceof WidgetHost) {
			DashboardWidget widget = ((WidgetHost) actif).getWidget();
			layout.activeView = null;
			layout.hideWidget(widget);
			if (layout.widgetListener != null) {
				layout.widgetListener.onWidgetRemoved(widget);
			}
		}
	}
}
