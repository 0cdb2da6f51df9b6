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
	
	void setIndex(int index);
	
	void setPath(String path);
	
	Object getItem(int index);
	
	void update();
	
	void setName(String name);
	
	void clear();
	
	boolean isReady();
	
	int getCount();
	
	boolean isValid();
	
	BindingInfo getInfo();
	
	void refresh();
	
	void validate() throws WDException;
	
	T getValue();
	
	int getCurrentIndex();
	
	String getPath();
	
	boolean isModified();
	
	void reset();
//ec}
//el{ SecondaryClasses
//ec}
}
