/*
 * Base state for binding a list control to a data file. Four names in sourceNames (file, browse
 * item, displayed item, stored item) are resolved by the setter methods into hfElement, fieldDef
 * and boundValue. loadedCount gives the number of rows shown. Call refreshBinding before
 * handleCommand and setValue, because those resolve items against hfElement; flushBindings
 * resolves the stored item again whenever the file changes. Subclasses handle row-to-record
 * mapping, counting and searching, while retenus collects the record numbers kept by
 * setItemSelected.
 */
package fr.pcsoft.wdjava.ui.list.binding;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.binding.EModeAcces;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.propertypath.PathNode;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.engine.FieldDef;
import fr.pcsoft.wdjava.database.engine.HFElement;
import fr.pcsoft.wdjava.database.engine.HfRecordContainer;
import fr.pcsoft.wdjava.ui.binding.BindingScrollView;
import fr.pcsoft.wdjava.ui.champs.ListBindingManager;

/**
 * Lien d'un champ liste avec un fichier de données parcouru sur une rubrique : le fichier parcouru, la rubrique
 * de parcours (son sens), la rubrique affichée et la rubrique mémorisée, et le nombre d'enregistrements à
 * montrer. Les lignes du champ retiennent le numéro de leur enregistrement.
 */
public abstract class BaseListBinding implements ListBindingManager, BindingScrollView<HfRecordContainer> {

	/** Fichier (ou requête) parcouru. */
	public HFElement hfElement = null;
	/** Rubrique de parcours (la clé par défaut du fichier sans rubrique nommée). */
	public FieldDef fieldDef = null;
	/** Parcours dans l'ordre croissant de la rubrique. */
	protected boolean keyIndex = true;
	/** Enregistrements comptés par le dernier comptage. */
	protected int recordCount = 0;
	/** Nombre d'enregistrements que la liste montre. */
	public int loadedCount = 0;
	/** Rubrique mémorisée (valeur rendue par le champ) de l'enregistrement en cours. */
	protected FieldDef boundValue = null;
	/** Fichier parcouru, rubrique de parcours, rubrique affichée, rubrique mémorisée. */
	protected String[] sourceNames = { "", "", "", "" };
	/** Numéros des enregistrements retenus (lignes chargées, reprises d'un comptage). */
	protected final java.util.Set<Integer> retenus = new java.util.HashSet<Integer>();

	/** Numéro d'enregistrement de la ligne (0..n-1) du champ, -1 sans enregistrement. */
	protected abstract int getItemValue(int ligne);

	/** Attend la fin du comptage en arrière-plan (waitAll) ; rend le nombre d'enregistrements. */
	public abstract int waitForTask(boolean waitAll);

	/** Cherche la valeur sur la rubrique (sens, occurrence) ; rend la ligne trouvée. */
	public abstract int locateRecord(fr.pcsoft.wdjava.database.engine.ItemInfo rubrique, String valeur, int sens, int occurrence);

	/** Ajuste les lignes chargées à la partie visible. */
	public abstract void syncItemCount();

	/** Le fichier parcouru : name (vide : aucun). */
	public boolean refreshBinding(String name) throws WDException {
		// The browse item name set earlier is kept, so it is resolved against the new file.
		sourceNames[0] = name == null ? "" : name.trim();
		hfElement = StringUtils.isNullOrEmpty(sourceNames[0]) ? null : WDAPIHF.getFichierSansCasseNiAccent(sourceNames[0]);
		// An empty browse item name falls back to the file's default key.
		fieldDef = hfElement == null ? null : sourceNames[1].isEmpty() ? hfElement.getDefaultKey() : hfElement.findRubrique(sourceNames[1]);
		flushBindings();
		// The row count is reset, not recounted; refresh or validate sets it from the file.
		loadedCount = 0;
		return hfElement != null;
	}

	/** La rubrique de parcours : name (vide : la clé par défaut du fichier). */
	public boolean handleCommand(String name) {
		sourceNames[1] = name == null ? "" : name.trim();
		// The name is stored even without a file, so a later refreshBinding resolves it.
		if (hfElement == null) {
			return false;
		}
		fieldDef = sourceNames[1].isEmpty() ? hfElement.getDefaultKey() : hfElement.findRubrique(sourceNames[1]);
		return true;
	}

	/** Le sens de parcours : "-" décroissant, sinon croissant. */
	public boolean handleAction(String sens) {
		// Only a trimmed '-' means descending; null, empty or any other text means ascending.
		// Returns true only when the direction really changes on a bound file: '+' then '-' gives
		// true, and a second '-' gives false.
		boolean croissant = !"-".equals(sens == null ? "" : sens.trim());
		boolean change = croissant != keyIndex;
		keyIndex = croissant;
		return change && hfElement != null;
	}

	/** La rubrique affichée par les lignes. */
	public boolean refreshView(String name) {
		// Nothing is resolved here; getDisplayText reads the item by name at each call.
		sourceNames[2] = name == null ? "" : name.trim();
		return hfElement != null;
	}

	/** La rubrique mémorisée (valeur rendue par une ligne). */
	public boolean setValue(String name) {
		sourceNames[3] = name == null ? "" : name.trim();
		// boundValue stays null without a file or when the name is empty.
		flushBindings();
		return boundValue != null;
	}

	/** Relie de nouveau le fichier parcouru (erreur s'il n'existe pas) et recompte ses enregistrements. */
	@Override
	public void validate() throws WDException {
		// Does nothing until a file has been named. Otherwise refreshBinding resets the rows and
		// refresh recounts them.
		if (!sourceNames[0].isEmpty()) {
			refreshBinding(sourceNames[0]);
			refresh();
		}
	}

	/** Nombre d'enregistrements à montrer. */
	protected long getDelay() {
		// The file's record count, or 0 without a file; refresh uses it as the row count.
		return hfElement == null ? 0 : hfElement.getNbEnr();
	}

	@Override
	public void refresh() {
		// The long count is cast to int.
		loadedCount = (int) getDelay();
	}

	public void clear() {
		// resetRecords empties retenus and the counts first, then the resolved file and items are
		// dropped. sourceNames keep their text, so validate can bind again.
		resetRecords();
		hfElement = null;
		fieldDef = null;
		boundValue = null;
	}

	public int getItemCount() {
		return loadedCount;
	}

	public int getLoadedCount() {
		return loadedCount;
	}

	/** La liaison ne montre aucun enregistrement. */
	@Override
	public boolean isBindingEmpty() {
		return loadedCount == 0;
	}

	@Override
	public int getCount() {
		return loadedCount;
	}

	@Override
	public int getSize() {
		return getCount();
	}

	protected HFElement getManager() {
		return hfElement;
	}

	protected boolean isStateValid() {
		return isReady();
	}

	@Override
	public boolean isReady() {
		// Unlike isValid and isActive, also requires the file to be open.
		return hfElement != null && hfElement.isOpen();
	}

	@Override
	public boolean isValid() {
		return hfElement != null;
	}

	@Override
	public boolean isActive() {
		return hfElement != null;
	}

	@Override
	public HfRecordContainer getValue() {
		return hfElement;
	}

	@Override
	public String getLabel() {
		return sourceNames[0];
	}

	@Override
	public void setName(String name) {
		refreshBinding(name);
	}

	@Override
	public WDObjet resolve(PathNode path) {
		return PathNode.placeholder;
	}

	@Override
	public EModeAcces getModeAcces() {
		return getState();
	}

	/** Texte de la rubrique affichée (la rubrique de parcours à défaut) de l'enregistrement en cours. */
	public String getDisplayText() {
		// Example: with an empty displayed item and a browse item 'NAME', the NAME value of the
		// current record is returned. With both empty, the result is an empty string.
		String rubrique = sourceNames[2].isEmpty() ? sourceNames[1] : sourceNames[2];
		return hfElement == null || rubrique.isEmpty() ? "" : hfElement.getValeurRubrique(rubrique).getString();
	}

	/** Valeur de la rubrique mémorisée de l'enregistrement en cours. */
	public String getStoredText() {
		return hfElement == null || sourceNames[3].isEmpty() ? "" : hfElement.getValeurRubrique(sourceNames[3]).getString();
	}

	/** Ajoute au fichier parcouru un enregistrement (tampon en cours) dont la rubrique mémorisée vaut objet ; la liste le compte. */
	public boolean addObject(WDObjet objet, boolean etatLigne) {
		if (hfElement == null) {
			return false;
		}
		// The stored item is written only when it is resolved and objet is non-null; otherwise the
		// current buffer is added as it is.
		if (boundValue != null && objet != null) {
			hfElement.setValeurRubrique(boundValue.getName(), objet);
		}
		boolean ok = hfElement.ajoute();
		if (ok) {
			// The row count grows only when the add succeeds, and the file is not recounted.
			loadedCount++;
		}
		return ok;
	}

	/** Numéro de l'enregistrement de la ligne. */
	protected int getRecordIndex(int ligne) {
		return getItemValue(ligne);
	}

	/** Numéro de l'enregistrement en cours du fichier parcouru, -1 en dehors. */
	public int getCurrentIndex() {
		// The long record number is cast to int.
		return hfElement == null || hfElement.isOut() ? -1 : (int) hfElement.getNumEnr();
	}

	/** L'enregistrement de ce numéro devient l'enregistrement en cours du fichier parcouru. */
	public void setItemSelected(int numEnr, boolean garde) {
		// Numbers at or below 0 are ignored, such as the -1 of a row with no record.
		if (numEnr > 0 && hfElement != null) {
			hfElement.gotoRecord(numEnr, 0);
			if (garde) {
				retenus.add(numEnr);
			}
		}
	}

	/** L'enregistrement de ce numéro n'est plus retenu. */
	public void unregisterItem(int numEnr) throws WDException {
		// Removing a number that is not held does nothing.
		retenus.remove(numEnr);
	}

	/** La ligne de cet enregistrement a quitté le champ. */
	protected void removeRecord(Integer numEnr) {
		retenus.remove(numEnr);
	}

	/** Le champ ne montre plus aucun enregistrement (la source va être relue). */
	protected void resetRecords() {
		retenus.clear();
		loadedCount = 0;
		recordCount = 0;
	}

	/** La ligne index a été sélectionnée : son enregistrement devient l'enregistrement en cours. */
	@Override
	public void updateItemState(int index, boolean selected, boolean remove) {
		if (selected && !remove) {
			// Deselection and removal change nothing; the row's record becomes current without
			// being kept in retenus.
			setItemSelected(getItemValue(index), false);
		}
	}

	/** La ligne du champ de l'enregistrement en cours (0..n-1), -1 s'il n'est pas chargé ; forward : le chercher depuis le début. */
	protected int locatePosition(boolean forward) {
		// The position is asked of the file for the browse item, with the ascending flag passed
		// negated.
		return hfElement == null ? -1 : hfElement.getRelativePosition(fieldDef, !keyIndex);
	}

	@Override
	public void release() {
		clear();
	}

	@Override
	public void flushBindings() {
		// Resolves the stored item again by name against the current file; refreshBinding and
		// setValue call this after each change.
		boundValue = hfElement == null || sourceNames[3].isEmpty() ? null : hfElement.findRubrique(sourceNames[3]);
	}
}
