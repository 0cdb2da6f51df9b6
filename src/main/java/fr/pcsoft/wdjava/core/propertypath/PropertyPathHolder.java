package fr.pcsoft.wdjava.core.propertypath;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;

public interface PropertyPathHolder<T>
{
//el{ Imports
//ec}
//el{ Enumerations
//ec}
//el{ Constants
//ec}
//el{ Statics
//ec}
//el{ Attributes
//ec}
//el{ Constructeur
//ec}
//el{ Methods
	WDObjet resolve(PathNode path);
	
	void close();
	
	void setMode(int index);
	
	void setPath(String path);
	
	Object getItem(int index);
	
	void update();
	
	void setName(String name);
	
	void release();
	
	boolean isReady();
	
	int getCount();
	
	boolean isValid();
	
	fr.pcsoft.wdjava.core.binding.EModeAcces getState();
	
	void refresh();
	
	void validate() throws WDException;
	
	T getValue();
	
	int getSize();
	
	String getLabel();
	
	boolean isActive();
	
	void reload();
//ec}
//el{ SecondaryClasses
//ec}
}
