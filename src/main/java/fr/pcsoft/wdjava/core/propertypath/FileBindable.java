package fr.pcsoft.wdjava.core.propertypath;

import fr.pcsoft.wdjava.database.engine.HfRecordContainer;

public interface FileBindable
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
	void binderFichier(HfRecordContainer source, boolean visible);
//ec}
//el{ SecondaryClasses
//ec}
}
