/*
 * Context menu element whose options are its direct OptionMenu children. remplirMenu turns these
 * options into Android menu entries, either for a floating menu or inside an action mode started
 * on the field's main view.
 */
package fr.pcsoft.wdjava.ui.menu;

import fr.pcsoft.wdjava.ui.ElementUi;

/**
 * Menu contextuel d'une fenêtre : ouvert par un appui long sur les champs (ou les colonnes) qui le désignent.
 */
public class MenuContextuel extends ElementUi implements ConteneurMenu {

	@Override
	public java.util.List<OptionMenu> getOptions() {
		return ConteneurMenu.getOptions(this);
	}

	/** Nom du menu, tel que le rend la propriété ..MenuContextuel des champs qui l'utilisent. */
	public String getNomMenu() {
		return getName();
	}

	/** Le menu s'affiche comme une barre d'action (mode action) sur le champ plutôt qu'en liste flottante. */
	private boolean modeActionBar = false;

	public boolean isModeActionBar() {
		return modeActionBar;
	}

	public void setModeActionBar(boolean modeActionBar) {
		this.modeActionBar = modeActionBar;
	}

	/** Ajoute au menu Android une entrée par option du menu ; choisir une entrée lance le code de l'option. */
	public void remplirMenu(android.view.Menu menu) {
		int position = 0;
		for (final OptionMenu option : getOptions()) {
			// The option's position serves as both item id and order, so entries keep the
			// description's order. Returning false lets the menu carry on with its own handling of
			// the click.
			menu.add(android.view.Menu.NONE, position, position, option.getLibelleOption()).setOnMenuItemClickListener(item -> {
				option.executerEvenement(option::selectionOption);
				return false;
			});
			position++;
		}
	}

	/** Affiche le menu comme une barre d'action sur le champ ; rend false si elle n'a pas pu s'ouvrir. */
	public boolean afficherCommeUneActionBar(fr.pcsoft.wdjava.ui.champs.ChampControl champ) {
		// startActionMode returns null when no action mode could start, which gives false here.
		return champ.getCompPrincipal().startActionMode(new android.view.ActionMode.Callback() {
			@Override
			public boolean onCreateActionMode(android.view.ActionMode mode, android.view.Menu menu) {
				remplirMenu(menu);
				return true;
			}

			@Override
			public boolean onPrepareActionMode(android.view.ActionMode mode, android.view.Menu menu) {
				// false: the menu filled at creation is left unchanged.
				return false;
			}

			@Override
			public boolean onActionItemClicked(android.view.ActionMode mode, android.view.MenuItem item) {
				// Because the item listener returns false, the click also reaches here, which
				// closes the action mode.
				mode.finish();
				return true;
			}

			@Override
			public void onDestroyActionMode(android.view.ActionMode mode) {
			}
		}) != null;
	}

	@Override
	public boolean isMenuContextuel() {
		return true;
	}

	@Override
	public String getNomType() {
		return "Menu contextuel";
	}
}
