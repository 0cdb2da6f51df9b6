package fr.pcsoft.wdjava.ui.champs.table.colonne;

import android.view.View;
import android.widget.AbsListView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.ReceiverFlags;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.AttributZRProxy;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.ListItem;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.RowAdapter;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDAbstractZRRenderer;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

// Gestion d'une cellule faite spécifiquement pour les colonnes d'une table
class ColumnRenderer extends AttributZRProxy {
	final ColonneTable owner;

	/**
	 * Cell proxy for a table column. Background colour and height are handled per record here. All
	 * other properties go to CellProxy.
	 */
	ColumnRenderer(final ColonneTable p_colonne,final RowAdapter p_listAdapter,final ChampControl p_cellule,final int p_indexColonne) {
		super(p_listAdapter,p_cellule,p_indexColonne);
		this.owner=p_colonne;
	}

	@Override
	protected void setProperty(final EWDPropriete p_propriete,final WDObjet p_valeurPropriete) {
		if (p_propriete==EWDPropriete.PROP_COULEURFOND) {
			// La couleur de fond est gérée par enregistrement
			// Il faut tracer que la propriété a été changée par programmation (d'où le drapeau)
			owner.drapeaux|=0x400;
			// The colour is resolved, stored on this record's item for this column, and then the
			// table content is refreshed.
			final int couleur=ColorUtils2.resolveColor(p_valeurPropriete.getInt());
			// Assigne la couleur de la cellule
			getItem().setBackgroundColor(owner,couleur);
			owner.table.updateContenu();
		}
		else {
			super.setProperty(p_propriete,p_valeurPropriete);
		}
	}

	@Override
	protected WDObjet getProperty(final EWDPropriete p_propriete) {
		if (p_propriete==EWDPropriete.PROP_COULEURFOND) {
			// Sur une table on gère un couleur de fond "multiple"
			return new WDEntier4(getItem().getBackgroundColor(owner));
		}
		if (p_propriete==EWDPropriete.PROP_HAUTEUR) {
			ReceiverFlags.postAndWait();
			final ListItem element=getItem();
			// Recherche par rapport à la vue visible au lieu de l'adaptateur
			final AbsListView list=owner.table.getListView();
			// The child index is the adapter position minus the first visible one, e.g. 12 - 10
			// gives child 2. A row out of view is not a repetition view and is measured without a
			// content layout.
			final View viewChampsSelected=list.getChildAt(position-list.getFirstVisiblePosition());
			final int hauteurCell;
			if (viewChampsSelected instanceof WDAbstractZRRenderer.AbstractRepetitionView) {
				hauteurCell=owner.table.measureRowHeightForItem(element,((WDAbstractZRRenderer.AbstractRepetitionView) viewChampsSelected).getContentLayout());
			}
			else {
				hauteurCell=owner.table.measureRowHeightForItem(element,null);
			}
			// The height is converted from pixels to the table's display unit.
			return new WDEntier4((int) DimensionUtils.convertUnit(hauteurCell,1,owner.table.getDisplayUnit()));
		}
		return super.getProperty(p_propriete);
	}

}
