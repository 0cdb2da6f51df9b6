package fr.pcsoft.wdjava.core.erreur.report;

class ReportHelper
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
