/*
 * Base for elements that live both here and in an engine: it runs numbered handlers, forwards
 * global variables up the parent chain, and walks its children with a visitor. appelPCode gates a
 * handler through two overridable checks and then runs it through executerEvenement. Typed
 * property writes all funnel into setProp. Most hooks return neutral defaults (null, true, false
 * or nothing), and generated subclasses override them.
 */
package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.types.database.ISourceDonnees;
import fr.pcsoft.wdjava.ui.champs.ObjectVisitor;

/**
 * Élément dont les propriétés et les traitements vivent aussi dans un moteur (élément d'état...) : il a un identifiant
 * dans ce moteur et des écritures de propriété typées, qui passent par défaut par {@link #setProp}.
 */
public abstract class WDElementBase extends ElementUi
{
	/** Identifiant de l'élément dans le moteur. */
	public abstract long getIdentifiantJNI();

	/** Identifiant (QUID) de l'élément dans son élément englobant. */
	public long getQUID()
	{
		// quid is not declared in this class; getQuid delegates here, so both accessor names
		// always give the same value.
		return quid;
	}

	@Override
	public long getQuid()
	{
		return getQUID();
	}

	/** Lance le traitement de numéro donné avec ses paramètres (null sans traitement). */
	public WDObjet appelPCode(int indiceTraitement, WDObjet[] parametres)
	{
		// When this check refuses, null is returned before checkLimitation_EXPRESS or any handler
		// runs.
		if (!checkAppelPCode_EXPRESS(indiceTraitement))
		{
			return null;
		}
		checkLimitation_EXPRESS();
		// A one-slot array lets the lambda store the handler's result, since a lambda may only
		// capture effectively final locals.
		final WDObjet[] resultat = new WDObjet[1];
		executerEvenement(() -> resultat[0] = executerTraitement(indiceTraitement));
		// resultat[0] stays null if the lambda has not run by the time executerEvenement returns.
		return resultat[0];
	}

	/** Code d'un traitement de l'élément : aucun par défaut. */
	protected WDObjet executerTraitement(int indiceTraitement)
	{
		return null;
	}

	/** Le traitement peut être lancé (limites d'une édition restreinte). */
	protected boolean checkAppelPCode_EXPRESS(int indiceTraitement)
	{
		return true;
	}

	protected void checkLimitation_EXPRESS()
	{
	}

	/**
	 * Le traitement n'a pas de code : rien ne le dit à ce niveau, le moteur l'appelle donc (un traitement sans code
	 * ne fait rien, voir {@link #executerTraitement}).
	 */
	protected boolean isTraitementVide(int indiceTraitement)
	{
		return false;
	}

	/** L'élément peut être regroupé avec ses voisins. */
	protected boolean isGroupable()
	{
		return false;
	}

	/** Variable globale déclarée dans le code de l'élément : elle est tenue par l'élément englobant. */
	public void ajouterVariableGlobale(String nom, WDObjet variable)
	{
		// Each WDElementBase forwards to its own parent. The variable therefore climbs until an
		// override stores it, and it is dropped once the parent is not a WDElementBase or is null.
		final ElementUi pere = getPere();
		if (pere instanceof WDElementBase)
		{
			((WDElementBase) pere).ajouterVariableGlobale(nom, variable);
		}
	}

	/** Variable globale de ce nom visible de l'élément (celles de l'élément englobant), null si aucune. */
	public WDObjet findGlobalVar(String nom)
	{
		final ElementUi pere = getPere();
		// The lookup climbs the same chain as ajouterVariableGlobale, and it gives null when the
		// chain ends without an override that answers.
		return pere instanceof WDElementBase ? ((WDElementBase) pere).findGlobalVar(nom) : null;
	}

	/** Procédures automatiques : le code généré de l'élément redéfinit cette méthode s'il en déclare. */
	public void runAutoProc()
	{
	}

	/** Fils direct de QUID donné, null s'il n'y en a pas. */
	public ElementUi getFils(long quid)
	{
		// Only direct children are scanned, in iteration order; if two children share a QUID, the
		// first one wins.
		for (ElementUi f : getFils())
		{
			if (f.getQuid() == quid)
			{
				return f;
			}
		}
		return null;
	}

	public boolean contains(ElementUi element)
	{
		// fils is an inherited map; containsValue checks only direct children, by equals, and
		// scans every value.
		return fils.containsValue(element);
	}

	/** Parcourt les fils ; un visiteur qui rend false arrête le parcours. */
	public void parcourirObjetAPCode(ObjectVisitor visiteur, boolean recursif)
	{
		for (ElementUi f : getFils())
		{
			// A false result ends only the loop at this level. When this call is nested, the
			// parent level carries on with its next sibling.
			if (!visiteur.visitElement(f))
			{
				return;
			}
			// Only WDElementBase children are descended into; visitField is never called by this
			// walk.
			if (recursif && f instanceof WDElementBase)
			{
				((WDElementBase) f).parcourirObjetAPCode(visiteur, true);
			}
		}
	}

	/** Source de données liée à l'élément (aucune par défaut). */
	public ISourceDonnees getMaSource()
	{
		return null;
	}

	/**
	 * Each typed setter wraps its value in the matching WD type and goes through setProp, so
	 * overriding setProp covers all of them.
	 */
	protected void setPropString(EWDPropriete propriete, String valeur)
	{
		setProp(propriete, new WDChaine(valeur));
	}

	protected void setPropDouble(EWDPropriete propriete, double valeur)
	{
		setProp(propriete, new WDReel(valeur));
	}

	protected void setPropInt(EWDPropriete propriete, int valeur)
	{
		setProp(propriete, new WDEntier4(valeur));
	}

	protected void setPropLong(EWDPropriete propriete, long valeur)
	{
		setProp(propriete, new WDEntier8(valeur));
	}

	protected void setPropBooleen(EWDPropriete propriete, boolean valeur)
	{
		setProp(propriete, new WDBooleen(valeur));
	}

	protected void setPropByteArray(EWDPropriete propriete, byte[] valeur)
	{
		// The array is passed to WDBuffer as received.
		setProp(propriete, new WDBuffer(valeur));
	}
}
