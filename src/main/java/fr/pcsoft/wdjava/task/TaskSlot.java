package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.database.engine.DatabaseSession;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Les données d'une tache parallèle.
 */
final class TaskSlot {
	
	/** Compteur pour l'identifiant unique de la tache parallèle. Il sera incrémenté pour chaque nouvelle tache parallèle instanciée. */
	private final static AtomicInteger ID_COUNTER = new AtomicInteger(0);
	
	/** Le callback associé a la tache. Cette valeur est définie une fois pour toute lors de la construction de l'objet. */
	WDCallback callback = null;
	/** Le masque des propriétés possibles pour le traitement. */
	int	flags = 0;
	/** La liste des arguments de la requete. Cette valeur est définie une fois pour toute lors de la construction de l'objet. */
	WDObjet[] arguments = null;
	/** La résultat retourné par la tache parallèle. Cette valeur est définie tout au long de l'exécution de la tache parallèle. */
	ParallelTaskFuture future = null;
	/** L'identifiant unique de la tache parallèle. Ce numéro est incrementé à chaque nouvelle construction. Cette valeur est définie une fois pour toute lors de la construction de l'objet. */
	int	id = 0;
	/** <code>true</code> si l'annulation de la tache a été demandée. */
	boolean scheduled = false;
	/** La référence vers le thread exécutant la tache. Cette valeur est définie tout au long de l'exécution de la tache parallèle. */
	Thread	thread = null;
	/** Le résultat de l'exécution de la tache parallèle. Il peut service de récupérer la valeur au travers d'une procédure appelée après l'exécution de la tache et de lier des taches parallèles entre-elles. */
	WDObjet	result = null;
	/** Le flag qui indique que cette tache doit être avorté. */
	boolean aborted = false;
	/** Le gestionnaire de ressources associé à cette tache parallèle. */
	DatabaseSession resource = null;
	/**
	 * Libère les ressources associées à la tache.
	 */
	void clear()
	{
		callback = null;
		arguments = null;
		future = null;
		if(resource!=null)
		{
			resource.release();
			resource=null;
		}
		thread = null;
		result = null;
	}
	/**
	 * Initialise la tache parallèle.
	 * @param _callback Le callback associé à la tache.
	 * @param _flags Le masque contenant les propriétés associées à la tache parallèle.
	 * @param _arguments Les arguments de la tache parallèle.
	 */
	TaskSlot(WDCallback _callback, int _flags, WDObjet[] _arguments)
	{
		super();
		callback = _callback;
		flags = _flags;
		arguments = _arguments;

		// Récupération de l'identifiant de la tache parallèle.
		id = ID_COUNTER.incrementAndGet();
		// Detection de la création d'un contexte pour la tache parallèle.
		if((flags & 4)>0
			||(flags & 2)>0
		)
		{
			resource = ContexteGestionnaire.trouver(DatabaseSession.class, ((flags & 2)>0));
		}
	}
}
