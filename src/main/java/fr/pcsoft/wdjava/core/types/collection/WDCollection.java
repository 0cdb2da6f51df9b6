/*
 * Bridges IWDCollection to collections that implement the WLanguage operations as the abstract
 * methods declared here. Each IWDCollection operation is a one-line forward, so a subclass
 * implements only these methods. Traversal variables come from creerElement, name lookup from
 * getElementByKey, and both clear and removeAll go to vider. createTraversal passes its six
 * arguments to creerParcours positionally. isReadOnly and getElementClass report what
 * estLectureSeule and getClasseElement give.
 */
package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.ParcoursCreator;

/**
 * Collection décrite par ses opérations WLangage sous leurs noms français (ajouterElement, vider, inverser...) :
 * les opérations de {@link IWDCollection} et le parcours (POUR TOUT) se ramènent à elles.
 */
public abstract class WDCollection extends AbstractWDCollection2 implements ParcoursCreator
{
	/** Nouvel élément (variable du parcours). */
	public abstract WDObjet creerElement();

	/** Elément de cette clé ; null (ou erreur si demandé) s'il n'existe pas. */
	public abstract WDObjet getElementByKey(String cle, boolean erreur);

	public abstract void vider();

	public abstract void insererElement(WDObjet cle, WDObjet element, int position);

	public abstract void insererElements(WDObjet cle, WDObjet... elements);

	public abstract void trierParProcedure(int premier, CallbackSource procedure);

	public abstract int rechercherParProcedure(CallbackSource procedure, int max, int premier, WDObjet[] resultat);

	public abstract int insererTableau(int position, WDObjet[] elements);

	public abstract void trier();

	public abstract IWDParcours creerParcours(WDObjet variable, WDObjet premier, WDObjet dernier, WDObjet pas, boolean jusqua,
			boolean sensNormal);

	public abstract void echangerElements(int position1, int position2);

	public abstract void inverser();

	public abstract int ajouterElement(WDObjet element);

	public abstract void deplacerElement(int depart, int arrivee);

	public abstract int rechercherElement(WDObjet element, int depuis);

	public abstract int ajouterElements(WDObjet... elements);

	public abstract Class getClasseElement();

	public abstract boolean estLectureSeule();

	// ------------------------------------------------------------------ IWDCollection

	@Override
	public int addElement(WDObjet objet)
	{
		// The index returned is whatever ajouterElement returns; AbstractWDCollection2.append and
		// add both reach this method.
		return ajouterElement(objet);
	}

	@Override
	public int addNew(WDObjet... objets)
	{
		return ajouterElements(objets);
	}

	@Override
	public void addInstance(WDObjet objet, WDObjet... objets)
	{
		// The first argument becomes the key of insererElements and the rest the elements, unlike
		// the base class, which creates an instance when none is given.
		insererElements(objet, objets);
	}

	@Override
	public void clear()
	{
		vider();
	}

	@Override
	public void removeAll()
	{
		vider();
	}

	@Override
	public Class getElementClass()
	{
		return getClasseElement();
	}

	@Override
	public WDObjet findElement(String name, boolean strict)
	{
		// The strict flag is passed as erreur, so reporting an absent key in strict mode is left
		// to getElementByKey.
		return getElementByKey(name, strict);
	}

	@Override
	public void fillFrom(int index, CallbackSource source)
	{
		trierParProcedure(index, source);
	}

	@Override
	public int insertElements(int index, WDObjet[] objets)
	{
		return insererTableau(index, objets);
	}

	@Override
	public int insertElementAt(WDObjet objet, int index)
	{
		// No key is given, and the returned value is the index passed in, not a position read back
		// from the collection.
		insererElement(null, objet, index);
		return index;
	}

	@Override
	public int insertElementsFrom(CallbackSource source, int start, int count, WDObjet[] objets)
	{
		return rechercherParProcedure(source, start, count, objets);
	}

	@Override
	public void removeRange(int start, int end)
	{
		deplacerElement(start, end);
	}

	@Override
	public void reverse()
	{
		inverser();
	}

	@Override
	public void setElement(WDObjet objet, WDObjet value, int index)
	{
		// The object is passed as the key and the value as the element, keeping the argument order
		// of the base class.
		insererElement(objet, value, index);
	}

	@Override
	public void setRange(int start, int end)
	{
		echangerElements(start, end);
	}

	@Override
	public boolean isReadOnly()
	{
		return estLectureSeule();
	}

	// ------------------------------------------------------------------ parcours

	@Override
	public WDObjet createVariable()
	{
		return creerElement();
	}

	@Override
	public IWDParcours createTraversal(WDObjet element, WDObjet options, WDObjet entree, WDObjet sortie, boolean sensInverse,
			boolean circulaire)
	{
		return creerParcours(element, options, entree, sortie, sensInverse, circulaire);
	}
}
