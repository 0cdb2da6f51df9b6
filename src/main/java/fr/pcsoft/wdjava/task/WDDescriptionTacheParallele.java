/*
 * Stores a procedure, an array of parameters and an integer of option flags, reached from the
 * language as the three properties in PROPRIETES and from task code through getCallback,
 * getArguments, getNbArguments and getFlags. Any other property, or a value of another kind given
 * to setValeur, falls through to WDObjetPOO.
 */
package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDProcedure;
import fr.pcsoft.wdjava.core.types.WDVariant;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

import java.util.Collections;

/**
 * Description d'une tache parallèle : la procédure à exécuter (..Procédure), ses paramètres (..Paramètre) et les
 * options d'exécution (..Option : thread principal, contexte HFSQL), passée aux fonctions TâcheParallèle*.
 */
public class WDDescriptionTacheParallele extends WDObjetPOO implements CallbackSource {

	public static final EWDPropriete[] PROPRIETES = new EWDPropriete[]{
		EWDPropriete.PROP_PROCEDURE
		,EWDPropriete.PROP_PARAMETRE
		,EWDPropriete.PROP_OPTION
	};
	public static final ObjectAllocator<WDDescriptionTacheParallele> CREATOR = new WDDescriptionTacheParalleleAllocator();

	/** Allocateur des paramètres : des variants. */
	private static final IWDAllocateur PARAMETRES = new IWDAllocateur() {
		@Override
		public WDObjet creerInstance() {
			return new WDVariant();
		}

		@Override
		public Class getClasseWD() {
			return WDVariant.class;
		}

		@Override
		public int getTypeWL() {
			return 111;
		}

		@Override
		public boolean isDynamique() {
			return false;
		}
	};

	/**
	 * Null until ..Procédure is set; parameters start as an empty array and options as 0.
	 */
	private WDProcedure procedure = null;
	private WDTableauSimple parametres = new WDTableauSimple(Collections.<WDObjet>emptyList(), PARAMETRES);
	private int options = 0;

	public WDDescriptionTacheParallele() {
		super();
	}

	/** Le callback de la procédure décrite, pour le nombre de paramètres décrits. */
	public WDCallback getCallback() {
		// The lookup uses the current parameter count, so set ..Paramètre before asking; with no
		// procedure the result is null.
		return procedure == null ? null : WDCallback.findCallbackForSource(procedure, getNbArguments());
	}

	public int getNbArguments() {
		return (int) parametres.getNbElementTotal();
	}

	public WDTableauSimple getArguments() {
		return parametres;
	}

	public int getFlags() {
		return options;
	}

	@Override
	public EWDPropriete[] getProprietes() {
		return PROPRIETES;
	}

	@Override
	public WDObjet getProp(EWDPropriete _p) {
		switch (_p) {
			case PROP_PROCEDURE:
				// A new empty WDProcedure stands in when none is set, so readers never get null;
				// it is not stored.
				return procedure == null ? new WDProcedure() : procedure;
			case PROP_PARAMETRE:
				// The array held by the field is returned, so changes made through it are kept.
				return parametres;
			case PROP_OPTION:
				// A new WDEntier4 holding a copy: changing it leaves options unchanged.
				return new WDEntier4(options);
			default:
				return super.getProp(_p);
		}
	}

	@Override
	public void setProp(EWDPropriete _p, WDObjet _value) {
		switch (_p) {
			case PROP_PROCEDURE:
				procedure = _value.getProcedure();
				break;
			case PROP_PARAMETRE:
				// The field is never reassigned, only given the value through setValeur, so an
				// array obtained earlier from getArguments stays the field's object.
				parametres.setValeur(_value);
				break;
			case PROP_OPTION:
				options = _value.getInt();
				break;
			default:
				super.setProp(_p, _value);
				break;
		}
	}

	@Override
	public void setValeur(WDObjet _obj) {
		final WDDescriptionTacheParallele description = _obj.checkType(WDDescriptionTacheParallele.class);
		if (description != null) {
			// The procedure object is shared, not copied, while the parameters go through
			// setValeur into this description's own array.
			procedure = description.procedure;
			parametres.setValeur(description.parametres);
			options = description.options;
		} else {
			super.setValeur(_obj);
		}
	}

	@Override
	public boolean isEvaluable() {
		return false;
	}
}
