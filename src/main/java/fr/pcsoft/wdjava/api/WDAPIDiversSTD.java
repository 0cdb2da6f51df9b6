package fr.pcsoft.wdjava.api;

/**
 * Fonctions diverses standard (BufferVersHexa, EstPair...) : celles de {@link WDAPIDiversSTD_Commun}.
 */
public class WDAPIDiversSTD extends WDAPIDiversSTD_Commun
{
}
