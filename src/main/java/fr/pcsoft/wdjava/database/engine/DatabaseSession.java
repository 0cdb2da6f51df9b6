package fr.pcsoft.wdjava.database.engine;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextElement;
import fr.pcsoft.wdjava.core.types.database.TransactionHandle;
import fr.pcsoft.wdjava.database.hf.connexion.ConnexionInfo;

public interface DatabaseSession extends ContextElement {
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

    String getMessage();
}
