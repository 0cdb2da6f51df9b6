package fr.pcsoft.wdjava.core.propertypath;

class PathHelper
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
//ec}
//el{ SecondaryClasses
//ec}
}
