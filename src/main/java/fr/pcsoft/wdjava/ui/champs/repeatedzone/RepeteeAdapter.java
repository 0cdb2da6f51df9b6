/*
 * Supplies a RecyclerView with the rows of a WDZoneRepeteeEx. Each adapter position is in display
 * order and is turned into a model index with convertirIndiceVueVersModele before the zone is
 * asked for the ListItem. While the zone's loading state is on, one extra position after the last
 * row is served as a ProgressBar. Row views come from the zone's renderer, take their width from
 * the zone's cell layout, and are then bound, indexed and given their selection state. After
 * release, getItemCount reports 0.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Fournit à la liste (RecyclerView) d'une zone répétée avancée les vues de ses lignes, venues du renderer de la zone,
 * et, pendant un chargement d'éléments supplémentaires, une ligne « chargement » après la dernière.
 */
class RepeteeAdapter extends RecyclerView.Adapter<CellViewHolder> {
	private static final int TYPE_LIGNE = 0;
	private static final int TYPE_CHARGEMENT = 1;
	private WDZoneRepeteeEx zone;

	RepeteeAdapter(WDZoneRepeteeEx zone) {
		this.zone = zone;
	}

	private boolean isAvecLigneChargement() {
		return zone.getLoadingState().isLoadingState();
	}

	@Override
	public int getItemCount() {
		// The loading row adds exactly one position: with 5 rows and loading on, the count is 6
		// and position 5 is the loading row.
		return zone == null ? 0 : zone.getItemCount() + (isAvecLigneChargement() ? 1 : 0);
	}

	@Override
	public int getItemViewType(int position) {
		// Any position at or past the row count is the loading row, since at most one extra
		// position exists.
		return position >= zone.getItemCount() ? TYPE_CHARGEMENT : TYPE_LIGNE;
	}

	/** Identifiant stable : celui de la ligne (le même tant qu'elle existe, où qu'elle soit déplacée). */
	@Override
	public long getItemId(int position) {
		// The row is looked up through its model index so the id follows the ListItem rather than
		// its place on screen; the loading row gets NO_ID.
		ListItem item = position < zone.getItemCount() ? zone.getItemAt(zone.convertirIndiceVueVersModele(position)) : null;
		return item != null ? System.identityHashCode(item) : RecyclerView.NO_ID;
	}

	@Override
	public CellViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		View vue = type == TYPE_CHARGEMENT ? new ProgressBar(parent.getContext())
				: zone.getRenderer().createRepetitionView(parent.getContext(), false);
		vue.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return new CellViewHolder(this, vue);
	}

	@Override
	public void onBindViewHolder(CellViewHolder holder, int position) {
		// The loading row is a bare ProgressBar and has nothing to bind.
		if (!(holder.itemView instanceof WDAbstractZRRenderer.AbstractRepetitionView)) {
			return;
		}
		WDAbstractZRRenderer.AbstractRepetitionView vue = (WDAbstractZRRenderer.AbstractRepetitionView) holder.itemView;
		ListItem item = zone.getItemAt(zone.convertirIndiceVueVersModele(position));
		if (item != null) {
			PageBoundsSink taille = new PageBoundsSink();
			// initCellLayoutParams fills the sink; only a positive width from the zone replaces
			// full width.
			zone.initCellLayoutParams(taille, item);
			vue.getLayoutParams().width = taille.largeur > 0 ? taille.largeur : ViewGroup.LayoutParams.MATCH_PARENT;
		}
		// updateIndex gets the display position while bindPosition gets the model index; selection
		// is tested on the display position.
		vue.updateIndex(position);
		vue.bindPosition(zone.convertirIndiceVueVersModele(position));
		vue.updateState(vue.getDrawState(), zone.getSelectionModel().isSelected(position));
	}

	/** La ligne « chargement » prend toute la largeur de la grille. */
	final boolean isFullSpanItem(int position) {
		return position >= zone.getItemCount();
	}

	final void release() {
		// Once the zone is cleared, getItemCount returns 0 and the other methods, which
		// dereference the zone, must not be called.
		zone = null;
	}
}
