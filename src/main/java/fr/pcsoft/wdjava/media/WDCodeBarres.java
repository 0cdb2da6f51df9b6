/*
 * Barcode value object that exposes its content, barcode type and content type as properties. The
 * two-argument constructor never leaves the content null, and getString returns that content, so
 * the object converts to its content as a string. Assigning another CodeBarres copies all three
 * fields, while assigning any other value replaces only the content.
 */
package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Type CodeBarres : un contenu et son type de code (numérotation du runtime : 23 QR Code, 5 Code 128...).
 */
public class WDCodeBarres extends WDObjetPOO {

	/**
	 * Returned by getPropertyList. getProp and setProp handle these same three properties and pass
	 * any other to WDObjetPOO.
	 */
	private static final EWDPropriete[] PROPRIETES = {EWDPropriete.PROP_CONTENU, EWDPropriete.PROP_TYPECODEBARRES,
			EWDPropriete.PROP_TYPECONTENU};

	private String contenu = "";
	private int typeCodeBarres = 0;
	/**
	 * Changed only by setProp, setValeur or razVariable; both constructors leave it at 0.
	 */
	private int typeContenu = 0;

	public WDCodeBarres() {
	}

	public WDCodeBarres(int typeCodeBarres, String contenu) {
		this.typeCodeBarres = typeCodeBarres;
		this.contenu = contenu != null ? contenu : "";
	}

	public String getContenu() {
		return contenu;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		switch (propriete) {
			case PROP_CONTENU:
				return new WDChaine(contenu);
			case PROP_TYPECODEBARRES:
				return new WDEntier4(typeCodeBarres);
			case PROP_TYPECONTENU:
				return new WDEntier4(typeContenu);
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		switch (propriete) {
			case PROP_CONTENU:
				contenu = valeur.getString();
				break;
			case PROP_TYPECODEBARRES:
				typeCodeBarres = valeur.getInt();
				break;
			case PROP_TYPECONTENU:
				typeContenu = valeur.getInt();
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}

	@Override
	public void setValeur(WDObjet valeur) {
		final WDCodeBarres source = valeur.checkType(WDCodeBarres.class);
		if (source != null) {
			contenu = source.contenu;
			typeCodeBarres = source.typeCodeBarres;
			typeContenu = source.typeContenu;
		} else {
			// The barcode type and content type are kept when the value assigned is not a
			// CodeBarres.
			contenu = valeur.getString();
		}
	}

	@Override
	public String getString() {
		return contenu;
	}

	@Override
	public void razVariable() {
		contenu = "";
		typeCodeBarres = 0;
		typeContenu = 0;
	}

	@Override
	public EWDPropriete[] getPropertyList() {
		return PROPRIETES;
	}

	@Override
	public String getNomType() {
		return "CodeBarres";
	}

	@Override
	protected int getCodeType() {
		return 111;
	}
}
