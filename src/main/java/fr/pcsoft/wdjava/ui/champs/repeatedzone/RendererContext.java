/*
 * Keeps the rows of a repeated zone as ListItem objects alongside the base zone's own data, and
 * turns each add, remove or change into renderer events plus a ListView refresh. The ListView is
 * built in createUI on itemObservable, and its scroll callback drives the load-more cycle: IDLE,
 * then LOADING through the trigger, then back to IDLE in onFinishLoading, with a progress footer
 * shown while loading. Touches go through handleTouchEvent, which records the touched row and
 * delays an edit action, and go on to the gesture controller once swiping is set. Subclasses
 * supply the renderer, the editor and the cell geometry; renderer and editor are created lazily on
 * their first get.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.SelectionState;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.gesture.GestureControler;

/**
 * Zone répétée vue par ses renderers (table, zone répétée avancée) : ses lignes, son renderer, son éditeur de
 * cellule, ses ruptures et sa sélection. La géométrie des cellules et l'affichage plein écran sont propres à
 * chaque sorte de zone.
 */
public abstract class RendererContext extends WDZoneRepetee implements RowAdapter, ItemContainer, ListChangeListener, AdapterView.OnItemClickListener, View.OnTouchListener {

	/**
	 * Rows in model order, index 0..n-1. ajouterLigne appends one per added line, and
	 * supprimerLigne removes the entry at the zone's 1-based index minus one.
	 */
	protected final List<ListItem> items = new ArrayList<>();
	protected final List<WDRuptureZR> ruptures = new ArrayList<>();
	/**
	 * Every pair made by creerLiaisonRupture, in creation order; getIndiceRupture uses the first
	 * pair that holds the given break.
	 */
	protected final List<RuptureZRPair> ruptureLinks = new ArrayList<>();
	final RuptureListModel ruptureModel = new RuptureListModel(this);
	protected final SelectionState selectionModel = new SelectionState();
	/**
	 * Stays null until getRenderer is called. The event hooks test this field and do not call
	 * getRenderer, so row events that arrive before a renderer exists are dropped instead of
	 * forcing its creation.
	 */
	public WDAbstractZRRenderer renderer = null;
	public ChampEditor editor = null;
	/** Liste qui affiche les lignes ; créée avec la vue de la zone. */
	public ListView listView = null;
	/** Fournit ses lignes à la liste ; ses observateurs (index du défilement rapide) sont prévenus quand elles changent. */
	final RowViewAdapter itemObservable = new RowViewAdapter(this);
	/** Les lignes vues comme modèle de liste (filtre, écouteur, désélection) : elles partagent la liste des lignes. */
	final RepeatedZoneAdapter itemList = new RepeatedZoneAdapter();
	{
		// Points the adapter's item list at this very list object, so a change made through either
		// is seen by both; this works because items is created as an ArrayList.
		itemList.getItems().items = (ArrayList<ListItem>) items;
	}
	/** Premier rang affiché au dernier défilement. */
	int previousFirstVisibleItem = 0;
	/** Les lignes ne se sélectionnent plus (aucune n'est active). */
	boolean itemsDisabled = false;
	/** Gestes (balayage, glisser) sur les lignes ; null tant que la zone n'en écoute pas. */
	protected GestureControler gestureControler = null;

	/** Traitement « ajout d'éléments supplémentaires » de la zone. */
	static final int TRT_AJOUT_ELEMENTS_SUPPLEMENTAIRES = 241;
	/**
	 * Starts DISABLED; only activerAjoutElementsSupplementaires(true) or a direct setLoadingState
	 * lets scrolling ask for more rows.
	 */
	LoadingState loadingState = LoadingState.DISABLED;
	private LoadMoreTrigger loadMoreTrigger = null;

	protected abstract WDAbstractZRRenderer createRenderer();

	protected abstract ChampEditor createEditor();

	public final WDAbstractZRRenderer getRenderer() {
		if (renderer == null) {
			renderer = createRenderer();
		}
		return renderer;
	}

	public final ChampEditor getEditor() {
		if (editor == null) {
			editor = createEditor();
		}
		return editor;
	}

	public final boolean isEditing() {
		// Checks the field rather than getEditor, so asking never creates an editor, and with no
		// editor the answer is false.
		return editor != null && editor.hasCurrentItem();
	}

	public final SelectionState getSelectionModel() {
		return selectionModel;
	}

	// ------------------------------------------------------------------ vue

	/** Crée la liste des lignes ; ses vues viennent du renderer de la zone. */
	protected void createUI(Context contexte) {
		listView = new ListView(contexte);
		listView.setAdapter(itemObservable);
		listView.setOnItemClickListener(this);
		// Only onScroll is forwarded, with a scroll state of 0; changes of scroll state are not
		// passed on.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView vue, int etat) {
			}

			@Override
			public void onScroll(AbsListView vue, int premier, int nbVisibles, int nbTotal) {
				RendererContext.this.onScroll(premier, nbVisibles, nbTotal, 0);
			}
		});
	}

	/** La liste a défilé : arrivé au bout des lignes, la zone charge ses éléments supplémentaires. */
	void onScroll(int premier, int nbVisibles, int nbTotal, int etatDefilement) {
		previousFirstVisibleItem = premier;
		// Example: first visible row 5, 5 visible, 10 in total gives 5 + 5 >= 10, so the trigger
		// is scheduled. In LOADING or DISABLED scrolling never schedules.
		if (loadingState == LoadingState.IDLE && premier + nbVisibles >= nbTotal) {
			getLoadMoreTrigger().schedule();
		}
	}

	// ------------------------------------------------------------------ ajout d'éléments supplémentaires

	private LoadMoreTrigger getLoadMoreTrigger() {
		if (loadMoreTrigger == null) {
			loadMoreTrigger = new LoadMoreTrigger(this);
		}
		return loadMoreTrigger;
	}

	/** La zone charge des éléments supplémentaires (son traitement d'ajout) quand on atteint son bout. */
	public void activerAjoutElementsSupplementaires(boolean actif) {
		// The state is set before scheduling so the trigger sees IDLE. The trigger is also
		// scheduled right away, not only on a later scroll, and switching off cancels a trigger
		// that was already built.
		setLoadingState(actif ? LoadingState.IDLE : LoadingState.DISABLED);
		if (actif) {
			getLoadMoreTrigger().schedule();
		}
		else if (loadMoreTrigger != null) {
			loadMoreTrigger.cancel();
		}
	}

	public final LoadingState getLoadingState() {
		return loadingState;
	}

	/** Change l'état du chargement ; passer à LOADING lance le traitement d'ajout. */
	public void setLoadingState(LoadingState etat) {
		LoadingState ancien = loadingState;
		// Setting the same state again is a no-op, so the visibility change and the load task are
		// posted once per transition.
		if (ancien == etat) {
			return;
		}
		loadingState = etat;
		onLoadingStateChanged(ancien, etat);
		if (etat == LoadingState.LOADING) {
			// Posted, not run inline, so the load task starts after the current call (and any
			// caller still inside a scroll callback) has returned.
			UiThreadDispatcher.getMainHandler().post(new LoadingCheckTask(this));
		}
	}

	/** Appelé à chaque changement d'état du chargement : la ligne « chargement » est montrée pendant le chargement. */
	protected void onLoadingStateChanged(LoadingState ancien, LoadingState nouveau) {
		// Only a move into or out of LOADING changes the footer; switching between IDLE and
		// DISABLED posts nothing.
		if (ancien.isLoadingState() != nouveau.isLoadingState()) {
			UiThreadDispatcher.getMainHandler().post(new VisibilityTask(this, nouveau.isLoadingState()));
		}
	}

	private View vueChargement = null;

	/** Montre (ou retire) la ligne « chargement » au bas de la liste. */
	void setLoadingViewVisible(boolean visible) {
		// The task is posted, so by the time it runs the list may not exist yet or the zone may be
		// released.
		if (listView == null || isReleased()) {
			return;
		}
		// The footer is made on first show and is not selectable. Adding it makes ListView wrap
		// the adapter in a HeaderViewListAdapter, which is why notifyDataSetChanged unwraps before
		// notifying.
		if (visible && vueChargement == null) {
			vueChargement = new android.widget.ProgressBar(listView.getContext());
			listView.addFooterView(vueChargement, null, false);
		}
		else if (!visible && vueChargement != null) {
			listView.removeFooterView(vueChargement);
			vueChargement = null;
		}
	}

	/** Fin du traitement d'ajout : les nouvelles lignes sont affichées, puis un autre chargement est tenté s'il reste de la place. */
	protected void onFinishLoading() {
		// IDLE comes first so the footer removal is posted and a new load is allowed. The refresh
		// then shows the added rows, and the trigger is asked again, so a list that still does not
		// fill the zone keeps loading.
		setLoadingState(LoadingState.IDLE);
		updateContenu();
		getLoadMoreTrigger().schedule();
	}

	/** Position (dans la liste) du bas de la dernière cellule affichée ; 0 si aucune. */
	public int getBottomLastVisibleCell() {
		android.view.ViewGroup liste = getListView();
		if (liste == null || liste.getChildCount() == 0) {
			return 0;
		}
		// This is the last child of the row view, in that view's own coordinates.
		return liste.getChildAt(liste.getChildCount() - 1).getBottom();
	}

	/** Les gestes sur les lignes vont au contrôleur des gestes de la zone. */
	protected void activerEcouteurTouch() {
		if (listView != null) {
			listView.setOnTouchListener(this);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent evenement) {
		// Without a controller this returns false, so the list handles the touch as usual.
		return gestureControler != null && gestureControler.onTouch(v, evenement);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View vue, int position, long id) {
		onItemClick(position);
	}

	@Override
	protected View creerVue(Context contexte) {
		// Each call builds a new ListView with its listeners and returns it as the zone's main
		// view.
		createUI(contexte);
		return listView;
	}

	/** Nouvelle instance de la fenêtre interne du projet de ce nom, pour la fenêtre de la zone ; null si absente. */
	public fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne loadFenetreInterne(String nom) {
		return fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne.load(nom, getFenetreMere(), null);
	}

	/** Vue qui affiche les lignes (une liste ; une zone qui a sa propre vue de lignes la redéfinit). */
	public android.view.ViewGroup getListView() {
		return listView;
	}

	// ------------------------------------------------------------------ lignes

	@Override
	public ListItem getItemAt(int position) {
		// Out-of-range positions give null instead of throwing, which isCanEditChamp relies on.
		return position >= 0 && position < items.size() ? items.get(position) : null;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/** Nombre de lignes en mémoire de la zone. */
	int getModelItemCount() {
		return items.size();
	}

	/** Nombre de lignes par rangée affichée (une par colonne). */
	int getMaxItemCountPerRow() {
		return getNbColonneZR();
	}

	/** Relie la vue à la ligne affichée à ce rang et à son état de sélection. */
	void renderItem(WDAbstractZRRenderer.AbstractRepetitionView vue, int position) {
		vue.updateIndex(position);
		vue.bindPosition(convertirIndiceVueVersModele(position));
		// Selection is looked up by displayed rank, while the data is bound by model rank.
		vue.updateState(vue.getDrawState(), selectionModel.isSelected(position));
	}

	/** Ajoute aussi la ligne (valeurs par rang d'attribut) aux lignes dessinées par le renderer. */
	@Override
	public int ajouterLigne(WDObjet... valeurs) {
		// The base zone stores the line first and returns its index, which is passed back
		// unchanged to the caller.
		int indice = super.ajouterLigne(valeurs);
		ListItem item = new ListItem();
		if (valeurs != null) {
			for (int i = 0; i < valeurs.length; i++) {
				if (valeurs[i] != null) {
					// Each non-null value is stored as its getClone() under its attribute rank; a
					// null entry leaves that rank empty, so affecterAttributVersPropChamp later
					// uses the attribute's default.
					item.setValue(i, valeurs[i].getClone());
				}
			}
		}
		items.add(item);
		// The new row is always the last one, so the renderer is told about index size-1 before
		// the list refreshes.
		onItemInserted(items.size() - 1, item);
		updateContenu();
		return indice;
	}

	@Override
	public void supprimerLigne(int indice) {
		super.supprimerLigne(indice);
		// indice is 1-based as in the base zone: supprimerLigne(1) removes items.get(0) and
		// reports index 0 to the renderer.
		items.remove(indice - 1);
		onItemRemoved(indice - 1);
		updateContenu();
	}

	@Override
	public void supprimerTout() {
		super.supprimerTout();
		items.clear();
		// No per-row removal events here; the renderer gets a single data-set change.
		onRemoveAllItems();
		updateContenu();
	}

	// ------------------------------------------------------------------ évènements des lignes (redéfinis par les zones qui ont leur propre liste)

	/** Une ligne a été ajoutée à ce rang (0..n-1). */
	@Override
	public void onItemInserted(int index, ListItem item) {
		if (renderer != null) {
			renderer.onItemInserted(index);
		}
	}

	/** La ligne de ce rang (0..n-1) a été supprimée. */
	@Override
	public void onItemRemoved(int index) {
		if (renderer != null) {
			renderer.onItemRemoved(index);
		}
	}

	/** Toutes les lignes ont été supprimées. */
	@Override
	public void onRemoveAllItems() {
		if (renderer != null) {
			renderer.onDataSetChanged();
		}
	}

	/** Une ligne est passée d'un rang à un autre : les lignes entre les deux rangs ont changé. */
	@Override
	public void onItemMoved(int ancienIndex, int nouvelIndex) {
		// Example: a row moved from 5 to 2 reports rows 2 to 5 as changed, covering every row that
		// shifted.
		onItemRangeChanged(Math.min(ancienIndex, nouvelIndex), Math.max(ancienIndex, nouvelIndex));
	}

	/** Les lignes de start à end (inclus, 0..n-1) ont changé. */
	@Override
	public void onItemRangeChanged(int start, int end) {
		if (renderer != null) {
			// The bounds are put in order, so callers may pass them either way round.
			renderer.onItemRangeChanged(Math.min(start, end), Math.max(start, end));
		}
	}

	/** Les lignes ont changé (en nombre ou en contenu). */
	@Override
	public void onDataSetChanged() {
		if (renderer != null) {
			renderer.onDataSetChanged();
		}
	}

	/** Les lignes ne sont plus valables (source de données fermée). */
	@Override
	public void onDataSetInvalidated() {
		if (renderer != null) {
			renderer.onDataInvalidated();
		}
	}

	/** La ligne de ce rang a changé. */
	@Override
	public void onItemChanged(int index) {
		onItemRangeChanged(index, index);
	}

	/** Le filtre des lignes a changé : les lignes affichées ne sont plus les mêmes. */
	@Override
	public void onFilterData(int nbLignesFiltrees) {
		onDataSetChanged();
	}

	/** Les lignes ont été triées. */
	@Override
	public void onSortData() {
		onDataSetChanged();
	}

	// ------------------------------------------------------------------ lignes affichées

	/** Rang (0..n-1) de la ligne sous le point ; -1 si aucune. Le point est en coordonnées de l'écran si bEcran, sinon de la liste. */
	public int getRowAtPoint(int x, int y, boolean bEcran) {
		if (listView == null) {
			return -1;
		}
		if (bEcran) {
			// Example: list at (0, 200) on screen and screen point (50, 350) give (50, 150) in
			// list coordinates.
			int[] position = new int[2];
			listView.getLocationOnScreen(position);
			x -= position[0];
			y -= position[1];
		}
		int p = listView.pointToPosition(x, y);
		// A point over no row (INVALID_POSITION) gives -1.
		return p == AdapterView.INVALID_POSITION ? -1 : p;
	}

	/** Rang de la ligne sous ce point de la liste ; -1 si aucune. */
	protected int getItemIndexForPoint(int x, int y) {
		return getRowAtPoint(x, y, false);
	}

	/** Fait défiler la liste pour que la ligne de ce rang soit la première affichée. */
	protected void setFirstVisibleElement(int index, boolean smoothScroll) {
		if (listView == null) {
			return;
		}
		if (smoothScroll) {
			// The smooth scroll puts the row at offset 0 from the top; setSelection jumps straight
			// to it.
			listView.smoothScrollToPositionFromTop(index, 0);
		}
		else {
			listView.setSelection(index);
		}
	}

	/** Vue de la ligne de ce rang si elle est affichée, null sinon. */
	protected WDAbstractZRRenderer.AbstractRepetitionView getRepetitionViewAt(int index) {
		if (listView == null) {
			return null;
		}
		// Children exist only for shown rows: first visible 10 and index 12 give child 2. A row
		// off screen gives an index outside the children, for which getChildAt returns null.
		View v = listView.getChildAt(index - listView.getFirstVisiblePosition());
		return v instanceof WDAbstractZRRenderer.AbstractRepetitionView ? (WDAbstractZRRenderer.AbstractRepetitionView) v : null;
	}

	/** Redessine les lignes affichées de start à end (inclus). */
	public void redessinerCellules(int start, int end, boolean bForce) {
		for (int i = Math.min(start, end), fin = Math.max(start, end); i <= fin; i++) {
			View v = getRepetitionViewAt(i);
			if (v != null) {
				v.invalidate();
			}
		}
	}

	/** Nombre de lignes affichées ; sans bPartiel, seules les lignes entièrement visibles comptent. */
	public int getNbLigneVisible(boolean bPartiel) {
		if (listView == null) {
			return 0;
		}
		int nb = 0;
		for (int i = 0, n = listView.getChildCount(); i < n; i++) {
			View v = listView.getChildAt(i);
			// A row counts as fully shown only if its top is at or below 0 and its bottom is at or
			// above the list height.
			if (bPartiel || (v.getTop() >= 0 && v.getBottom() <= listView.getHeight())) {
				nb++;
			}
		}
		return nb;
	}

	/** Nombre de lignes que la hauteur de la liste peut afficher. */
	public int getMaxVisibleRowCount() {
		int h = getCellHeight();
		// Rounded up so a partly shown row counts: a list 1000 px high with 300 px rows gives
		// (1000 + 299) / 300 = 4. Without a list or with no cell height the answer is 0.
		return listView == null || h <= 0 ? 0 : (listView.getHeight() + h - 1) / h;
	}

	/** La liste affichée refait ses lignes. */
	public void notifyDataSetChanged() {
		android.widget.ListAdapter adapter = listView != null ? listView.getAdapter() : null;
		// Once a footer or header is added the list holds a wrapper, and only the wrapped adapter
		// can be notified.
		if (adapter instanceof android.widget.HeaderViewListAdapter) {
			adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter instanceof BaseAdapter) {
			((BaseAdapter) adapter).notifyDataSetChanged();
		}
	}

	/** Rang d'affichage -> rang dans les lignes ; les zones qui filtrent ou trient l'affichage le redéfinissent. */
	public int convertirIndiceVueVersModele(int indiceVue) {
		// Identity by default; PageAdapter, renderItem and getIndiceRupture all go through this
		// mapping, so an override changes them together.
		return indiceVue;
	}

	public int convertirIndiceModeleVersVue(int indiceModele) {
		return indiceModele;
	}

	/** Un clic sur la ligne affichée à ce rang la sélectionne seule et redessine les lignes. */
	public void onItemClick(int indiceVue) {
		setValeurInterne(indiceVue);
	}

	/** Sélectionne seule la ligne affichée à ce rang, sans évènement, et redessine les lignes. */
	public void setValeurInterne(int indiceVue) {
		// deselectRange(i, i) garde de la sélection la seule ligne i (comme ChampEditor.updateSelection)
		selectionModel.deselectRange(indiceVue, indiceVue);
		if (renderer != null) {
			renderer.onSelectionChanged(indiceVue);
		}
	}

	/** Redessine le champ et toutes ses lignes. */
	public void repeindreChamp() {
		// The main view is redrawn first, then the rows are rebuilt through updateContenu.
		View v = getCompPrincipal();
		if (v != null) {
			v.invalidate();
		}
		updateContenu();
	}

	public final GestureControler getGestureControler() {
		return gestureControler;
	}

	/** Rattache le contrôleur des gestes aux lignes de cette zone. */
	public final void setGestureControler(GestureControler controleur) {
		gestureControler = controleur;
		if (controleur != null) {
			controleur.setZone(this);
		}
	}

	/** Redessine les lignes après un changement des champs ou de leurs valeurs par défaut. */
	public void updateContenu() {
		// The list rebuilds its row views first, then the renderer refreshes what it keeps.
		notifyDataSetChanged();
		if (renderer != null) {
			renderer.refresh();
		}
	}

	// ------------------------------------------------------------------ champs et attributs

	/** Champs d'une ligne : les champs fils de la zone (une table peut y mettre les champs de ses colonnes). */
	public Iterator<ChampControl> getChampIterator() {
		// The children are copied into a new list, so fields added to the zone after the call are
		// not seen by the iterator.
		List<ChampControl> champs = new ArrayList<>();
		for (ElementUi e : getFils()) {
			if (e instanceof ChampControl) {
				champs.add((ChampControl) e);
			}
		}
		return champs.iterator();
	}

	/**
	 * Donne aux champs de la zone (ou au seul champ donné) les valeurs de la ligne : chaque attribut va à la propriété
	 * de son champ ; un attribut sans valeur dans la ligne donne sa valeur par défaut.
	 */
	public void affecterAttributVersPropChamp(ListItem item, ChampControl champ) {
		for (WDAttributZR a : getAttributs()) {
			ChampControl c = a.getChampAssocie();
			// Attributes with no associated field are skipped; when a field is given, only its
			// attributes are applied.
			if (c == null || (champ != null && c != champ)) {
				continue;
			}
			WDObjet v = item.getValue(a.getIndiceAttribut());
			a.affecterValeurChampAssocie(c, v != null ? v : a.getValeurDefautAttribut());
		}
	}

	// ------------------------------------------------------------------ ruptures

	public void ajouterRupture(WDRuptureZR rupture) {
		ruptures.add(rupture);
	}

	public final boolean isAvecRupture() {
		return !ruptures.isEmpty();
	}

	public final Iterator<WDRuptureZR> getRuptureIterator() {
		return ruptures.iterator();
	}

	public final RuptureZRPair getLiaisonRuptureAt(int i) {
		return ruptureLinks.get(i);
	}

	/**
	 * Relie une rupture haute et une rupture basse à l'attribut dont le changement de valeur entre deux lignes
	 * sépare les groupes.
	 */
	protected RuptureZRPair creerLiaisonRupture(WDRuptureZR rupture, WDRuptureZR ruptureDeRattachement, String nomRubriqueLiaison) {
		WDAttributZR attribut = getAttribut(nomRubriqueLiaison);
		// An unknown attribute name gives null and registers nothing.
		if (attribut == null) {
			return null;
		}
		RuptureNeighborChecker liaison = new RuptureNeighborChecker(ruptureModel, rupture, ruptureDeRattachement, attribut);
		// The same pair goes into the break model and into ruptureLinks, so both see every link.
		ruptureModel.ruptures.add(liaison);
		ruptureLinks.add(liaison);
		return liaison;
	}

	/**
	 * Indice (1..n) de la première (type 1) ou de la dernière (type 2) ligne du groupe de la ligne sélectionnée pour
	 * cette rupture ; avec le type -1, la première pour une rupture haute, la dernière pour une rupture basse.
	 * Rend -1 sans ligne sélectionnée ou si la rupture n'est reliée à aucun groupement.
	 */
	public int getIndiceRupture(WDRuptureZR rupture, int typeCalcul) {
		// The selected displayed row is mapped to its model rank; without a selection, or with a
		// rank outside items, the result is -1.
		int ligne = convertirIndiceVueVersModele(selectionModel.getFirst());
		if (rupture == null || ligne < 0 || ligne >= items.size()) {
			return -1;
		}
		for (RuptureZRPair liaison : ruptureLinks) {
			boolean haute = liaison.getFirst() == rupture;
			if (!haute && liaison.getSecond() != rupture) {
				continue;
			}
			// Type 1 always walks up and type 2 always walks down; any other type walks up for the
			// top break of the pair and down for the bottom one.
			boolean debut = typeCalcul == 1 || (typeCalcul != 2 && haute);
			int i = ligne;
			while (debut ? i > 0 && !liaison.updateFirst(items.get(i), i, true)
					: i < items.size() - 1 && !liaison.updateSecond(items.get(i), i, true)) {
				// Example walking up from row 4: if updateFirst is true at row 2, the loop stops
				// there and 3 is returned; if it is never true, the loop stops at row 0 and 1 is
				// returned.
				i += debut ? -1 : 1;
			}
			return i + 1;
		}
		return -1;
	}

	// ------------------------------------------------------------------ affichage en colonnes, sélection, toucher

	/** Mode d'affichage (paramètres d'affichage de la zone), nombre, largeur et alignement des colonnes. */
	protected int displayMode = 0;
	protected int columnCount = 1;
	protected int columnWidth = 0;
	/** Alignement des colonnes dans la largeur de la zone : 0 centrées, 1 à gauche, 2 à droite. */
	protected int columnAlignment = 0;
	/** Hauteur d'une ligne (paramètres d'affichage), en pixels logiques. */
	protected int rowHeight = 0;
	/** Mode de dessin des lignes : vues recyclées, ou images des lignes (double tampon). */
	protected fr.pcsoft.wdjava.ui.champs.RenderingMode renderingMode = fr.pcsoft.wdjava.ui.champs.ChampHeberge.VIEWS_RECYCLING;
	/** Image du fond des lignes sélectionnées ; null : la couleur de fond de sélection. */
	protected String selectedCellImage = null;
	/**
	 * Used by createSelectorDrawable until setCouleurCellule gives a selection colour.
	 */
	private int selectedCellBackgroundColor = 0x3300A0FF;
	final SelectorHelper selectorHelper = new SelectorHelper(this);
	final SelectionStyle selectionStyle = new SelectionStyle();
	/** Ligne touchée (-1 si aucune) ; touchConsumed : un champ de la ligne a pris le toucher. */
	int touchedIndex = -1;
	boolean touchConsumed = false;
	/** Le clic sur une ligne la sélectionne ; l'appui long ouvre le menu contextuel de la ligne s'il est écouté. */
	AdapterView.OnItemClickListener clickListener = this;
	View.OnLongClickListener longClickHandler = null;
	/** Balayage des lignes : la fenêtre interne de début (gauche) ou de fin (droite) est montrée sous la ligne. */
	boolean swipeStartWindowEnabled = false;
	boolean swipeEndWindowEnabled = false;
	/** Les lignes vides sont dessinées sous les dernières lignes (setDessinerLigneVide). */
	boolean emptyAreaVisible = false;
	/** La zone est occupée par une mise à jour ; ResetFlagTask la libère une fois la mise à jour passée. */
	boolean busy = false;
	/** Source des lignes liée à la zone ; null : les lignes sont en mémoire. */
	DirectAccessSource dataSource = null;
	/** Balayage des lignes ; null tant que la zone n'en a pas. */
	ZoneSwipeCallback swipeHelper = null;

	@Override
	public void setDessinerLigneVide(boolean b) {
		super.setDessinerLigneVide(b);
		emptyAreaVisible = b;
	}

	/** Toucher reçu par la liste avant ses lignes : la ligne touchée est notée ; true si son balayage en cours prend le toucher. */
	boolean __dispatchTouchMotionEvent(MotionEvent evenement) {
		handleTouchEvent(evenement);
		return isSwippingItem(touchedIndex);
	}

	/** Balayage des lignes (mode différent de 0) : les gestes sur les lignes vont au contrôleur de balayage de la zone. */
	@Override
	public void setSwipe(int mode, String fenetreGauche, boolean gaucheActive, boolean gaucheComplet, String fenetreDroite, boolean droiteActive, boolean droiteComplet) {
		super.setSwipe(mode, fenetreGauche, gaucheActive, gaucheComplet, fenetreDroite, droiteActive, droiteComplet);
		swipeStartWindowEnabled = gaucheActive;
		swipeEndWindowEnabled = droiteActive;
		if (mode != 0 && listView != null) {
			// Set up only when a mode is given and the list already exists; the cell height is
			// read once, now. Called before createUI, this installs no swipe.
			swipeHelper = new ZoneSwipeCallback(this, listView, getCellHeight());
			setGestureControler(swipeHelper);
			activerEcouteurTouch();
		}
	}

	@Override
	public void setParamAffichage(int mode, int nbColonnes, int sens, int largeur, int hauteur) {
		super.setParamAffichage(mode, nbColonnes, sens, largeur, hauteur);
		displayMode = mode;
		// Kept at least 1, so getNbColonneZR never returns 0 columns from this value.
		columnCount = Math.max(1, nbColonnes);
		columnWidth = largeur;
		rowHeight = hauteur;
	}

	@Override
	public void setModeSelection(int mode) {
		super.setModeSelection(mode);
		selectionStyle.setModeSelection(mode);
	}

	@Override
	public void setCouleurCellule(int fond, int fondAlterne, int texte, int fondSelection, int texteSelection) {
		super.setCouleurCellule(fond, fondAlterne, texte, fondSelection, texteSelection);
		if (fondSelection != -1) {
			// -1 keeps the current colour; any other value has its alpha forced to opaque.
			selectedCellBackgroundColor = 0xFF000000 | fondSelection;
		}
	}

	public fr.pcsoft.wdjava.ui.champs.RenderingMode getRenderingMode() {
		return renderingMode;
	}

	protected final int getSelectedCellBackgroundColor() {
		return selectedCellBackgroundColor;
	}

	/** Le nombre de colonnes est donné (sinon il suit la largeur de la zone). */
	protected final boolean isFixedColumnCount() {
		// Exact complement of isFixedColumnWidth: a width of 0 or less means the column count is
		// fixed.
		return columnWidth <= 0;
	}

	/** Les colonnes ont une largeur donnée (l'espace restant est laissé sur les côtés). */
	protected final boolean isFixedColumnWidth() {
		return columnWidth > 0;
	}

	/** Nombre de colonnes : celui donné, sinon autant de colonnes de la largeur donnée que la zone en contient. */
	protected int getNbColonneZR() {
		View v = getListView();
		if (isFixedColumnCount() || v == null || v.getWidth() == 0) {
			return columnCount;
		}
		// Before layout (width 0) the given count is used. Example: if versPixels gives 300 px, a
		// 1000 px list gets 1000 / 300 = 3 columns, and a list narrower than one column still gets
		// 1.
		return Math.max(1, v.getWidth() / versPixels(columnWidth));
	}

	/** Tailles des lignes à refaire (taille de la zone ou paramètres d'affichage changés). */
	protected void updateSizes() {
		View v = getListView();
		if (v != null) {
			v.requestLayout();
		}
	}

	protected int getMinCellHeight() {
		return getCellHeight();
	}

	protected int getMaxCellHeight() {
		return getCellHeight();
	}

	/** Prépare un champ (clone) affiché dans une ligne : il est placé par la ligne, pas par son ancrage. */
	public void initChampPourAffichageDansZR(ChampControl champ) {
		champ.setAncrageAuContenu(0);
	}

	/** Champ principal de la zone (celui qui donne sa taille aux lignes) ; aucun par défaut. */
	public ChampControl getChampPrincipal() {
		return null;
	}

	/** Rang (1..n) de la ligne sélectionnée ; 0 si aucune. */
	public int getIndiceElementCourant() {
		// Example: first selected row 3 gives 4; any negative value, as when nothing is selected,
		// gives 0.
		return Math.max(-1, selectionModel.getFirst()) + 1;
	}

	/** Dessin qui marque les lignes sélectionnées : la couleur de fond de sélection ; aucun pour le type 5. */
	protected android.graphics.drawable.Drawable createSelectorDrawable(int selectorType) {
		// The colour is read when the drawable is made, so a later colour change shows only after
		// setupSelector runs again.
		return selectorType == SelectionStyle.SELECTEUR_AUCUN ? null : new android.graphics.drawable.ColorDrawable(getSelectedCellBackgroundColor());
	}

	protected void setupSelector() {
		selectorHelper.setDrawable(createSelectorDrawable(selectionStyle.getSelectorType()));
	}

	protected android.graphics.drawable.Drawable getSelector() {
		return selectorHelper.getDrawable();
	}

	/** Toucher d'un champ d'une ligne. */
	interface ChampTouchHandler {
		void onChampTouched(int indice, WDAbstractZRRenderer.AbstractRepetitionView vue, ChampControl champ);
	}

	/** Un champ saisissable touché dans une ligne y passe en saisie. */
	ChampTouchHandler touchHandler = (indice, vue, champ) -> {
		// Editing starts only if the field is editable in a zone, the field and the zone are both
		// active, and the row exists.
		if (isCanEditChamp(indice, champ)) {
			getEditor().startEdit(indice, vue, champ);
		}
	};
	/** Action du toucher en attente (lancée si l'appui dure le temps d'un toucher sans glisser). */
	Runnable pendingTouchAction = null;
	private float appuiX = 0;
	private float appuiY = 0;

	/**
	 * Note la ligne touchée à l'appui et prévoit l'action sur le champ touché ; glisser ou annuler l'annule, la relâche
	 * oublie la ligne.
	 */
	void handleTouchEvent(MotionEvent evenement) {
		int action = evenement.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			int x = (int) evenement.getX();
			int y = (int) evenement.getY();
			// The row is recorded on every press, so isSwippingItem compares against the row of
			// the gesture in progress.
			touchedIndex = getItemIndexForPoint(x, y);
			touchConsumed = false;
			appuiX = evenement.getX();
			appuiY = evenement.getY();
			WDAbstractZRRenderer.AbstractRepetitionView vue = touchedIndex >= 0 ? getRepetitionViewAt(touchedIndex) : null;
			if (vue != null) {
				pendingTouchAction = new TouchActionTask(this, vue, new int[] {x - vue.getLeft(), y - vue.getTop()}, touchedIndex);
				// The action runs only after the tap timeout, giving a move time to cancel it
				// first.
				UiThreadDispatcher.getMainHandler().postDelayed(pendingTouchAction, android.view.ViewConfiguration.getTapTimeout());
			}
		}
		else if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			View liste = getListView();
			// A move counts as a drag only beyond the platform touch slop from the press point;
			// smaller moves keep the pending action.
			boolean glisse = action == MotionEvent.ACTION_MOVE && liste != null
					&& Math.hypot(evenement.getX() - appuiX, evenement.getY() - appuiY) > android.view.ViewConfiguration.get(liste.getContext()).getScaledTouchSlop();
			if ((glisse || action == MotionEvent.ACTION_CANCEL) && pendingTouchAction != null) {
				// A release does not remove the action, so a quick tap still runs it once the
				// timeout ends.
				UiThreadDispatcher.getMainHandler().removeCallbacks(pendingTouchAction);
				pendingTouchAction = null;
			}
			if (action != MotionEvent.ACTION_MOVE) {
				// A move keeps the touched row, while release and cancel forget it.
				touchedIndex = -1;
			}
		}
	}

	/** Branche l'appui long sur les lignes : la ligne est sélectionnée puis son menu contextuel ouvert. */
	public void activerEcouteurLongPress() {
		// The handler opens the row view's context menu, and returns false when it has no view.
		longClickHandler = v -> v != null && v.showContextMenu();
	}

	public void onItemLongClick(int indiceVue) {
		setValeurInterne(indiceVue);
		if (longClickHandler != null) {
			View v = getRepetitionViewAt(indiceVue);
			// The row is selected first; when its view is not shown, the zone's main view opens
			// the menu instead.
			longClickHandler.onLongClick(v != null ? v : getCompPrincipal());
		}
	}

	/** Une ligne est balayée (geste en cours) ; les zones sans balayage n'en ont jamais. */
	public boolean isSwippingItem(int index) {
		// True only with a controller, for the touched row, and once a field of the row has
		// consumed the touch.
		return gestureControler != null && touchedIndex == index && touchConsumed;
	}

	public boolean isRunningSwipeAnimation() {
		return false;
	}

	public boolean isSwipeEnabled() {
		return gestureControler != null;
	}

	/** Remet en place une vue de ligne balayée avant de la réutiliser pour une autre ligne. */
	void reinitialiserSwiping(WDAbstractZRRenderer.AbstractRepetitionView vue) {
		if (swipeHelper != null) {
			// The swipe helper restores the row's earlier index without animation, then the
			// content offset goes back to 0 so the reused view is not left shifted.
			swipeHelper.restoreItem(vue.getIndex(), false);
		}
		vue.getContentLayout().setTranslationX(0);
	}

	/** Poignée de déplacement d'une ligne : un trait horizontal au point donné. */
	public void drawGrip(android.graphics.Canvas canvas, int x, int y) {
		Paint p = getPaintHorizontalSeparator();
		if (p != null) {
			// Without a separator paint no grip is drawn; the line spans one cell width from the
			// given point.
			canvas.drawLine(x, y, x + getCellWidth(), y, p);
		}
	}

	/** Oublie les dessins gardés des lignes : elles seront redessinées. */
	void invalidateDrawCache() {
		if (renderer != null) {
			renderer.refresh();
		}
	}

	/** Défilement rapide (ascenseur à poignée) selon les valeurs de l'attribut donné. */
	protected void setScrollRapide(boolean actif, WDAttributZR attribut) {
		if (listView != null) {
			listView.setFastScrollEnabled(actif);
		}
	}

	protected boolean isInvalidateCacheOnSelectionChanged() {
		return true;
	}

	/** Charge l'image d'un champ image d'une ligne ; false : le champ la charge lui-même. */
	public boolean loadImage(fr.pcsoft.wdjava.ui.champs.image.ImageComponent image, fr.pcsoft.wdjava.ui.bitmap.ImageLoadTask tache) {
		return false;
	}

	/** Taille maxi d'une ligne dessinée avec l'accélération matérielle : la hauteur de la zone. */
	public int getCellSizeLimitWithHardwareAcceleration() {
		View v = getListView();
		// 0 until the row view exists or has been laid out.
		return v != null ? v.getHeight() : 0;
	}

	/** Modèle des lignes de la zone (les lignes dans l'ordre de la zone). */
	public RepeatedZoneAdapter getDataModel() {
		return itemList;
	}

	// ------------------------------------------------------------------ géométrie (propre à chaque zone)

	public void initCellLayoutParams(PageBoundsSink params, ListItem item) {
		// By default the wanted size, the minimum and the maximum are all the same cell size, so
		// anchored fields have no room to stretch.
		params.setSizes(getCellWidth(), getCellHeight(), getCellWidth(), getCellHeight(), getCellWidth(), getCellHeight());
	}

	protected abstract int getCellWidth();

	public abstract int getCellHeight();


	protected abstract int getLargeurColonneZR();

	protected abstract boolean isHorizontale();

	public abstract int getFirstVisibleElement();

	public abstract int getLastVisibleElement();

	public abstract FullScreenView getFullScreenView();

	protected abstract Paint getPaintHorizontalSeparator();

	/** Un champ se saisit dans une ligne s'il est éditable dans une zone et si la zone et lui sont actifs. */
	protected boolean isCanEditChamp(int ligne, ChampControl champ) {
		// getItemAt returns null for a rank outside the rows, so a touch past the last row never
		// starts editing.
		return champ != null && champ.isChampEditableDansZR() && champ._getEtat() == ETAT_ACTIF && _getEtat() == ETAT_ACTIF
				&& getItemAt(ligne) != null;
	}

	protected abstract boolean isInvalidateCacheOnPressed();

	public abstract boolean isUpdateCacheOnDataSetChanged();

	/** true si la propriété change la place ou la taille du champ (le champ doit alors être replacé). */
	protected abstract boolean isPropNeedUpdateLayout(EWDPropriete propriete);
}
