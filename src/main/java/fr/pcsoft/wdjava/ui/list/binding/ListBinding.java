/*
 * Contract between a list control and its data binding: it joins a property path over record
 * containers with BindingManager and declares item insertion and removal, selection, combo
 * options, object binding, commands and actions, plus read-only accessors for title, source, row
 * count, pattern, separator and texts.
 */
package fr.pcsoft.wdjava.ui.list.binding;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.propertypath.PropertyPathHolder;
import fr.pcsoft.wdjava.database.engine.HfRecordContainer;
import fr.pcsoft.wdjava.database.engine.ItemInfo;

public interface ListBinding extends PropertyPathHolder<HfRecordContainer>, fr.pcsoft.wdjava.core.propertypath.BindingManager {

	public int insertItem(ItemInfo p_item, String p_model, int p_positionEltModele, int p_position);

	public void setItemSelected(int p_value, boolean p_selectionParProgrammation);

	public void setOptions(String p_comboFieldModele, String[] p_comboFieldName, String p_comboFieldType, boolean p_comboFieldDerivation);

	public boolean bindObject(WDObjet p_wdObjet, boolean p_setTabString);

	public void removeItemAt(int p_position);

	/**
	 * AbstractListAdapter's handleCommand and handleAction reset the view with setPath("") when
	 * they succeed during init code.
	 */
	public boolean handleCommand(String p_methodName);

	public boolean refreshView(String p_newModel);

	public boolean refreshBinding(String p_newModel);

	public boolean handleAction(String p_methodName);

	public boolean setValue(String p_string);

	public String getTitle();

	public ItemInfo getSource();

	public int getRowCount();

	public String getPattern();

	public String getSeparator();

	public String getEmptyText();

	public String getDisplayText();

	public ItemInfo getBindingSource() ;

}
