/*
 * Declares what a database session offers on top of a context's life cycle: loading its
 * description file and reading its properties, opening and creating connections, opening
 * transactions, resolving named elements, building record descriptions and copying itself. Callers
 * work only through this interface. Just two methods have a shared default body: duplicate
 * delegates to copy, and browse delegates to the HF read functions of WDAPIHF.
 */
package fr.pcsoft.wdjava.database.engine;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContexteCycle;
import fr.pcsoft.wdjava.core.types.database.DatabaseElement;
import fr.pcsoft.wdjava.core.types.database.TransactionHandle;
import fr.pcsoft.wdjava.database.hf.description.HFDescription;
import fr.pcsoft.wdjava.database.hf.connexion.ConnexionInfo;

public interface DatabaseSession extends ContexteCycle {
    public static final int MODE_LOCAL = 1;
    public static final int MODE_REMOTE = 2;
    public static final int MODE_SHARED = 3;

    TransactionHandle openTransaction(String datasource, HFContextKind mode);

    ConnexionInfo getConnexion(String str);

    ConnexionInfo createConnexion(String datasource, String host, String login, String password, String alias);

    ConnexionInfo createConnexionFull(String datasource, String host, String login, String password, String alias, String context, String commentaire, String langue);

    String getLabelForCode(int v);

    void setParam(String key, String value);

    boolean compare(int v, WDObjet v1, WDObjet v2);

    ConnexionInfo connect(String host, String login);

    String getVersion();

    boolean isOpen();

    long getTimeout();

    void close();

    String getMessage();

    // The session's description file, its properties and what it holds (files, queries, connections).

    void load(String source, String version);

    boolean hasFile();

    String getFilePath();

    String getProperty(int prop);

    long getNativeId();

    DatabaseElement resolve(String name, HFContextKind entityType);

    /**
     * duplicate passes its flag straight through as forSessionExec, so each implementation's copy
     * defines what both calls produce.
     */
    DatabaseSession copy(boolean forSessionExec);

    /** The session of a new thread: a copy of this one. */
    default DatabaseSession duplicate(boolean local) {
        return copy(local);
    }

    /**
     * Parcours du fichier d'une fenêtre par une action prédéfinie : 16 premier, 17 précédent, 18 suivant,
     * 19 dernier enregistrement. Rend false sans fichier, pour une autre action ou en dehors du fichier.
     */
    default boolean browse(int action, WDObjet fichier, String rubrique) {
        // The short-circuit || means getString is only called once fichier is known to be
        // non-null.
        if (fichier == null || fichier.getString().isEmpty()) {
            return false;
        }
        // Each case returns the getBoolean of the matching WDAPIHF read call on fichier. For
        // example, action 18 gives the boolean form of hLitSuivant's result.
        switch (action) {
        case 16: return fr.pcsoft.wdjava.api.WDAPIHF.hLitPremier(fichier).getBoolean();
        case 17: return fr.pcsoft.wdjava.api.WDAPIHF.hLitPrecedent(fichier).getBoolean();
        case 18: return fr.pcsoft.wdjava.api.WDAPIHF.hLitSuivant(fichier).getBoolean();
        case 19: return fr.pcsoft.wdjava.api.WDAPIHF.hLitDernier(fichier).getBoolean();
        default: return false;
        }
    }

    HFDescription parseRecord(String line);

    HFDescription createRecord(String nomTable, String version);

    HFDescription createRecord5(String version, String recordKind, String tableName, String recordDescription, String recordPosition);

    HFDescription createRecord8(String tableName, String version, String key, String attrName, String rowCount, String colNames, String colCount, String defineDate);
}
