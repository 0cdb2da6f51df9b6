/*
 * Callback interface that is handed a WDHF_Connexion through onConnexion.
 */
package fr.pcsoft.wdjava.database.engine;

public interface HfConnexionListener {
    void onConnexion(WDHF_Connexion connexion);
}
