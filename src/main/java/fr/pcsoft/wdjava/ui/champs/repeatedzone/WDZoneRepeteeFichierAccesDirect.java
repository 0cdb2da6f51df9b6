/*
 * Fills a repeated zone from a browsed data file through a binding manager: a ThreadedCachedList
 * when rows are shown in several columns, otherwise a SelectionListView. Each row has an entry in
 * a parallel record list: a RecordItem for rows added through binding, and null for rows added by
 * program. Zone row indexes are 1-based, while the list-field interface used by the binding is
 * 0-based, so most methods convert between the two. The visible-row methods measure through the
 * ScrollView that holds the row views.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.propertypath.PropertyPathHolder;
import fr.pcsoft.wdjava.database.engine.HFElement;
import fr.pcsoft.wdjava.ui.champs.BindingItem;
import fr.pcsoft.wdjava.ui.champs.ListBindingManager;
import fr.pcsoft.wdjava.ui.champs.ListChamp;
import fr.pcsoft.wdjava.ui.champs.RecordItem;
import fr.pcsoft.wdjava.ui.champs.SelectionModel;
import fr.pcsoft.wdjava.ui.champs.SelectionUnique;
import fr.pcsoft.wdjava.ui.champs.StreamUtils;
import fr.pcsoft.wdjava.ui.cursorlist.SelectionListView;
import fr.pcsoft.wdjava.ui.cursorlist.ThreadedCachedList;
import fr.pcsoft.wdjava.ui.list.binding.BaseListBinding;

public class WDZoneRepeteeFichierAccesDirect extends WDZoneRepetee implements ListChamp, StreamUtils {

    /** Lien avec le fichier parcouru : les lignes sont lues dans le fichier. */
    protected ListBindingManager bindingManager = null;
    /** Enregistrement montré par chaque ligne (null pour une ligne ajoutée par programmation). */
    private final List<RecordItem> enregistrements = new ArrayList<>();
    /**
     * Number of rows shown side by side; setParamAffichage keeps it at 1 or more, and it decides
     * which binding manager is used.
     */
    private int nbColonnes = 1;
    private boolean selectionParProgrammation = false;
    private boolean initExecute = false;

    public WDZoneRepeteeFichierAccesDirect() {
        super();
        createBindingManager();
    }

    /**
     * Called from the constructor, when nbColonnes is still 1, so a SelectionListView is created
     * first.
     */
    protected void createBindingManager() {
        if (isModeMultiColonne()) {
            bindingManager = new ThreadedCachedList(this);
        } else {
            bindingManager = new SelectionListView(this);
        }
    }

    /** Plusieurs lignes de la zone sont affichées côte à côte. */
    public boolean isModeMultiColonne() {
        return nbColonnes > 1;
    }

    @Override
    public void setParamAffichage(int mode, int nbColonnes, int sens, int largeur, int hauteur) {
        super.setParamAffichage(mode, nbColonnes, sens, largeur, hauteur);
        // The manager is replaced only when the single/multi-column state flips: 1 to 3 recreates
        // it, while 2 to 4 keeps it. A count of 0 is stored as 1.
        boolean multiColonne = isModeMultiColonne();
        this.nbColonnes = Math.max(1, nbColonnes);
        if (multiColonne != isModeMultiColonne()) {
            createBindingManager();
        }
    }

    @Override
    public void terminerInitialisation() {
        super.terminerInitialisation();
        initExecute = true;
    }

    // ------------------------------------------------------------------ lignes et enregistrements

    @Override
    public int insererLigne(int rang, WDObjet... valeurs) {
        int indice = super.insererLigne(rang, valeurs);
        // A null placeholder keeps the record list the same length as the rows; addBindingItem
        // replaces it afterwards.
        enregistrements.add(rang, null);
        return indice;
    }

    @Override
    public void supprimerLigne(int indice) {
        super.supprimerLigne(indice);
        // Row 1 is record entry 0.
        enregistrements.remove(indice - 1);
    }

    @Override
    public void supprimerTout() {
        super.supprimerTout();
        enregistrements.clear();
    }

    /** Valeurs de l'enregistrement en cours du fichier parcouru pour les attributs de la zone (rubrique de même nom). */
    private WDObjet[] valeursEnregistrement() {
        // Each zone attribute takes the value of the file item with the same name, or null if the
        // file has no such item. With no file, every value stays null.
        HFElement fichier = ((BaseListBinding) bindingManager).hfElement;
        List<WDAttributZR> attributs = getAttributs();
        WDObjet[] valeurs = new WDObjet[attributs.size()];
        for (int i = 0; i < valeurs.length && fichier != null; i++) {
            String rubrique = attributs.get(i).getName();
            valeurs[i] = fichier.hasItem(rubrique) ? fichier.getValeurRubrique(rubrique) : null;
        }
        return valeurs;
    }

    @Override
    public BindingItem createBindingItem() {
        BaseListBinding liaison = (BaseListBinding) bindingManager;
        return new RecordItem(null, liaison.getDisplayText(), liaison.getStoredText());
    }

    @Override
    public Object addBindingItem(int indice) {
        RecordItem item = (RecordItem) createBindingItem();
        // Inserts the row with the current record's values, then puts the record item in place of
        // the null placeholder that insererLigne left.
        insererLigne(indice, valeursEnregistrement());
        enregistrements.set(indice, item);
        return item;
    }

    @Override
    public BindingItem getItemAt(int indice) {
        // Returns null for an index out of range, and also for rows added by program.
        return indice >= 0 && indice < enregistrements.size() ? enregistrements.get(indice) : null;
    }

    @Override
    public void removeBindingItemAt(int indice) {
        // The binding's 0-based index becomes the zone's 1-based row.
        supprimerLigne(indice + 1);
    }

    @Override
    public void setItemStoredValue(int indice, WDObjet valeur) {
        RecordItem item = enregistrements.get(indice);
        if (item != null) {
            // A null value is stored as an empty string; rows with no record are left unchanged.
            item.setValeur(valeur != null ? valeur.getString() : "");
        }
    }

    @Override
    public void initLiaisonsBinding() {
        // Binding starts from an empty zone: every row and record is cleared before the manager
        // refills them.
        supprimerTout();
    }

    // ------------------------------------------------------------------ champ liste

    @Override
    public int ajouterElement(String element) {
        return ajouterLigne(element != null ? element : "");
    }

    @Override
    public int getIndiceSelection() {
        return getSelection();
    }

    @Override
    public void selectionner(int indice) {
        // Takes a 1-based row and ignores any index out of range.
        if (indice >= 1 && indice <= getNbLignes()) {
            selectionner(indice, false);
        }
    }

    @Override
    public int getNbElements() {
        return getNbLignes();
    }

    @Override
    public View getListView() {
        return getCompPrincipal();
    }

    @Override
    public int getItemCount() {
        return getNbLignes();
    }

    @Override
    public Object getItem(int indice) {
        return get(indice + 1);
    }

    @Override
    public void notifyDataSetChanged() {
        // Redraws every row with force set, instead of notifying an adapter.
        for (int i = 0; i < getNbLignes(); i++) {
            redessinerCellule(i, true);
        }
    }

    @Override
    public void invalidateDrawCache() {
        repeindreChamp();
    }

    @Override
    public void onValueChanged() {
        notifyDataSetChanged();
    }

    @Override
    public boolean isSelectionParProgrammation() {
        return selectionParProgrammation;
    }

    @Override
    public void setSelectionParProgrammation(boolean parProgrammation) {
        selectionParProgrammation = parProgrammation;
    }

    @Override
    public boolean isExecPCodeInit() {
        return initExecute;
    }

    @Override
    public int getMaxItemCountPerRow() {
        return nbColonnes;
    }

    @Override
    public int getElementHeight() {
        // Uses the fixed row height in pixels when one is set; otherwise uses the measured height
        // of the first row view, or 0 when there are no rows.
        if (hauteurLigne > 0) {
            return versPixels(hauteurLigne);
        }
        return getNbLignes() > 0 ? getVueLigne(1).getHeight() : 0;
    }

    /** Vue qui fait défiler les lignes (parent du conteneur des lignes), null sans ligne. */
    private ScrollView getDefilement() {
        if (getNbLignes() == 0) {
            return null;
        }
        // The row view's parent holds the rows, and that container's parent must be a ScrollView;
        // any other layout gives null.
        Object conteneur = getVueLigne(1).getParent();
        Object defilement = conteneur instanceof View ? ((View) conteneur).getParent() : null;
        return defilement instanceof ScrollView ? (ScrollView) defilement : null;
    }

    @Override
    public int getMaxVisibleRowCount() {
        ScrollView defilement = getDefilement();
        int hauteur = getElementHeight();
        // Rounds up so a partly visible row counts: a height of 1000 with rows of 300 gives
        // (1000+299)/300 = 4.
        return defilement == null || hauteur <= 0 ? 0 : (defilement.getHeight() + hauteur - 1) / hauteur;
    }

    @Override
    public int getFirstVisibleElement() {
        ScrollView defilement = getDefilement();
        int hauteur = getElementHeight();
        // Whole rows scrolled past, times the rows per line: scrollY 650, rows of 300 and 2
        // columns give 2*2 = 4.
        return defilement == null || hauteur <= 0 ? 0 : defilement.getScrollY() / hauteur * nbColonnes;
    }

    @Override
    public void setFirstVisibleElement(int indice) {
        ScrollView defilement = getDefilement();
        if (defilement != null && indice >= 0 && indice < getNbLignes()) {
            // The 0-based index selects the view of row indice+1, whose top becomes the scroll
            // position.
            defilement.scrollTo(0, getVueLigne(indice + 1).getTop());
        }
    }

    @Override
    public void getPosition(int position) {
        // Converts a 1-based position to the 0-based index that setFirstVisibleElement expects.
        setFirstVisibleElement(position - 1);
    }

    /** Réaffiche les lignes du fichier parcouru depuis la position (1..n). */
    @Override
    public void listeAffiche(int position) {
        ((PropertyPathHolder<?>) bindingManager).setMode(position - 1);
    }

    @Override
    public boolean isChangeSourcePositionOnSelection() {
        return bindingManager != null;
    }

    @Override
    public SelectionModel getSelectionModel() {
        return selection;
    }

    /** La ligne sélectionnée (une au plus) vue comme un modèle de sélection. */
    private final SelectionModel selection = new SelectionUnique() {
        @Override
        protected int getIndice() {
            // Converts the 1-based selected row to 0-based: row 3 gives 2, and a value of 0 or
            // less is returned unchanged.
            return getSelection() - (getSelection() > 0 ? 1 : 0);
        }

        @Override
        protected void setIndice(int indice) {
            // An index in range selects row indice+1; any other index clears the current
            // selection, if there is one.
            if (indice >= 0 && indice < getNbLignes()) {
                selectionner(indice + 1, false);
            } else if (getSelection() > 0) {
                deselectionner();
            }
        }

        @Override
        protected int getNombre() {
            return getNbLignes();
        }

        @Override
        protected boolean isSansSelection() {
            return false;
        }
    };
}
