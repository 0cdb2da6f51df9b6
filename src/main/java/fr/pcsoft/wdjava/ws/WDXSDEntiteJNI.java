/*
 * The Java-side value of a complex XSD type: an ordered map of member values. The map is either
 * built from the webservice description that MoteurWS holds, or copied from an entity that
 * MoteurWS keeps under a native identifier. It supports member lookup by name, member-wise
 * assignment, deep cloning, reset and tab-separated string output. It registers itself with
 * MoteurWS only the first time its identifier is requested.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetCopiable;
import fr.pcsoft.wdjava.ws.moteur.DescriptionWS;
import fr.pcsoft.wdjava.ws.moteur.MoteurWS;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Valeur d'un type XSD complexe d'un webservice (structure décrite par la description du webservice) : ses membres,
 * dans l'ordre de la description, sont des valeurs simples, d'autres entités ou des tableaux d'entités.
 * Le moteur de webservice (fr.pcsoft.wdjava.ws.moteur) la sérialise en paramètre et la remplit depuis les réponses.
 */
public class WDXSDEntiteJNI extends WDObjet implements WDObjetCopiable
{
	private String wsdl = "";
	private String espaceNoms = "";
	private String typeXSD = "";
	/**
	 * Insertion order is the description's member order, so copies, resets and string output
	 * always follow that order.
	 */
	private final LinkedHashMap<String, WDObjet> membres = new LinkedHashMap<String, WDObjet>();
	/**
	 * 0 means the entity is not yet registered with MoteurWS.
	 */
	private long identifiantJNI = 0;
	/** Tableau dont l'entité est un élément (posé à sa création par le tableau). */
	WDXSDTableau conteneur = null;

	public WDXSDEntiteJNI()
	{
	}

	/**
	 * @param wsdlName nom du webservice (de sa description)
	 * @param namespace espace de noms du type
	 * @param element nom de l'élément (null : valeur du type)
	 * @param type nom du type XSD
	 */
	public WDXSDEntiteJNI(String wsdlName, String namespace, String element, String type)
	{
		this.wsdl = wsdlName;
		this.espaceNoms = namespace == null ? "" : namespace;
		this.typeXSD = type;
		DescriptionWS description = MoteurWS.getDescription(wsdlName);
		// An unknown description, or a type that is not complex, raises an error. If execution
		// continues, the entity keeps the names it was given but has no members.
		if (description == null || !description.isTypeComplexe(type))
		{
			WDErreurManager.declencherErreur("Le type <" + type + "> n'existe pas dans la description du webservice " + wsdlName + ".");
			return;
		}
		for (DescriptionWS.Element2 m : description.getMembres(type))
		{
			// Each member gets a fresh value that MoteurWS builds from that member's description.
			membres.put(m.nom, MoteurWS.nouvelleValeur(description, m));
		}
	}

	/** Entité tenue par le moteur de webservice sous cet identifiant. */
	public WDXSDEntiteJNI(long identifiant)
	{
		// If MoteurWS holds no entity under this identifier, the object stays empty but still
		// keeps the identifier.
		WDXSDEntiteJNI source = MoteurWS.getEntite(identifiant);
		if (source != null)
		{
			// Passing true makes the new entity take the source's type names and deep copies of
			// its members.
			copierDepuis(source, true);
		}
		// Set after the copy, so getIdentifiantJNI returns this identifier instead of registering
		// a second entity.
		this.identifiantJNI = identifiant;
	}

	public String getWsdl()
	{
		return wsdl;
	}

	public String getEspaceNoms()
	{
		return espaceNoms;
	}

	public String getTypeXSD()
	{
		return typeXSD;
	}

	/** Membres dans l'ordre de la description. */
	public Map<String, WDObjet> getMembres()
	{
		return membres;
	}

	/** Identifiant de l'entité auprès du moteur de webservice (enregistrée au premier appel). */
	public long getIdentifiantJNI()
	{
		if (identifiantJNI == 0)
		{
			// Registration happens once; later calls reuse the stored identifier.
			identifiantJNI = MoteurWS.enregistrerEntite(this);
		}
		return identifiantJNI;
	}

	@Override
	public String getNomType()
	{
		return typeXSD;
	}

	/** ..Membre, ..Frère, ..Attribut : collections des membres de l'entité et des occurrences de son élément, lues auprès du moteur de webservice. */
	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		// Map values 6, 7 and 8 select the member, sibling and attribute collections. Each call
		// returns a new collection object; every other property goes to WDObjet.
		switch (XSDEntitePropertyMap.ordinalMap[propriete.ordinal()])
		{
			case 6:
				return new XSDEntiteMembresCollection(this);
			case 7:
				return new FrereCollection(this);
			case 8:
				return new XSDEntiteAttributsCollection(this);
			default:
				return super.getProp(propriete);
		}
	}

	/** Rang d'une propriété de l'entité auprès du moteur de webservice (..Valeur 0, ..Existe 1... ..Membre 5). */
	protected int getIndexPropriete(EWDPropriete propriete)
	{
		// The map stores the rank plus one, so ..Membre, stored as 6, gives rank 5. A stored 0
		// raises an error, and -1 is returned if execution continues.
		final int rang = XSDEntitePropertyMap.ordinalMap[propriete.ordinal()];
		if (rang == 0)
		{
			WDErreurManager.declencherErreur("La propriété " + propriete.getNom() + " n'existe pas sur une entité XSD.");
		}
		return rang - 1;
	}

	/** Rang d'une propriété (synonyme de getIndexPropriete). */
	protected int getIntProperty(EWDPropriete propriete)
	{
		return getIndexPropriete(propriete);
	}

	/** Tableau (élément répété) qui tient l'entité ; null : l'entité n'est pas un élément de tableau. */
	public WDXSDTableau getConteneur()
	{
		return conteneur;
	}

	@Override
	public WDObjet getElement(String nom, boolean bErreur)
	{
		// An exact match is tried first. Then a case-insensitive scan in member order returns the
		// first match, and only after that is the base lookup used, with its own bErreur handling.
		WDObjet membre = membres.get(nom);
		if (membre == null)
		{
			for (Map.Entry<String, WDObjet> e : membres.entrySet())
			{
				if (e.getKey().equalsIgnoreCase(nom))
				{
					return e.getValue();
				}
			}
			return super.getElement(nom, bErreur);
		}
		return membre;
	}

	@Override
	public boolean hasProperty(String nom)
	{
		// Unlike getElement, this check is case-sensitive.
		return membres.containsKey(nom);
	}

	@Override
	public long getNbElementTotal()
	{
		return membres.size();
	}

	/** Affectation : copie membre à membre d'une autre entité (les membres de même nom). */
	@Override
	public void setValeur(WDObjet valeur)
	{
		// A value that is not an entity goes to ordinary WDObjet assignment.
		WDXSDEntiteJNI source = valeur == null ? null : valeur.checkType(WDXSDEntiteJNI.class);
		if (source == null)
		{
			super.setValeur(valeur);
			return;
		}
		// Assigning an entity to itself changes nothing.
		if (source != this)
		{
			// An entity with no members yet, for example one built without arguments, takes on the
			// source's type and clones all of its members. Otherwise only members with the same
			// name are assigned: with a target {a, b} and a source {b, c}, only b changes.
			copierDepuis(source, membres.isEmpty());
		}
	}

	@Override
	public void opCopie(WDObjet source)
	{
		setValeur(source);
	}

	private void copierDepuis(WDXSDEntiteJNI source, boolean adopterType)
	{
		if (adopterType)
		{
			wsdl = source.wsdl;
			espaceNoms = source.espaceNoms;
			typeXSD = source.typeXSD;
			// Members are added to the existing map, so adopting replaces everything only when the
			// map starts out empty, which is true for every caller here.
			for (Map.Entry<String, WDObjet> e : source.membres.entrySet())
			{
				// Cloned, so the two entities never share member objects.
				membres.put(e.getKey(), e.getValue().getClone());
			}
			return;
		}
		for (Map.Entry<String, WDObjet> e : membres.entrySet())
		{
			WDObjet valeurSource = source.membres.get(e.getKey());
			if (valeurSource != null)
			{
				// Assignment goes through each member's setValeur, so nested entities are in turn
				// copied member by member.
				e.getValue().setValeur(valeurSource);
			}
		}
	}

	@Override
	public WDObjet getClone()
	{
		// The clone takes neither the container nor the native identifier, so it registers
		// separately the first time its identifier is asked for.
		WDXSDEntiteJNI copie = new WDXSDEntiteJNI();
		copie.copierDepuis(this, true);
		return copie;
	}

	@Override
	public void razVariable()
	{
		// Resets each member's value; member names and the entity's type names are kept.
		for (WDObjet m : membres.values())
		{
			m.razVariable();
		}
	}

	@Override
	public String getString()
	{
		return membresVersChaine("\t");
	}

	@Override
	public String membresVersChaine(String separateur)
	{
		StringBuilder sb = new StringBuilder();
		for (WDObjet m : membres.values())
		{
			// The separator goes only between members: values "1" and "x" give "1\tx", and an
			// entity with no members gives an empty string.
			if (sb.length() > 0)
			{
				sb.append(separateur);
			}
			sb.append(m.getString());
		}
		return sb.toString();
	}
}
