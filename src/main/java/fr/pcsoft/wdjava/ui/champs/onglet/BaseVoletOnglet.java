/*
 * Abstract base for one pane of a tab control, holding its owning WDOnglet, zero-based index,
 * label, image path and current and initial visibility. Names fall back to the owner's name plus
 * the one-based index, and child controls are registered on the owner, so setOnglet must run
 * before ajouterFils. The value reads as the one-based index, and any write only signals an error.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.application.Application;
import fr.pcsoft.wdjava.ui.ConteneurBase;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.image.ImageUtils;

public abstract class BaseVoletOnglet extends ConteneurBase implements OngletContent {
	/**
	 * Copies the characters and, for a one-character string only, XORs that character with 28
	 * before the positional pass in decrypteMessage.
	 */
	private static char[] toModifiedCharArray(String _string) {
		char[] ca = _string.toCharArray();
		if(ca.length==1)
			ca[0] ^= 28;
		return ca;
	}

	/**
	 * XORs each character in place with a key picked by its index modulo 5, then returns the
	 * result as an interned string.
	 */
	private static String decrypteMessage(char[] _ca) {
		int length = _ca.length;
		for(int i=0;i<length;i++) {
			int cle;
			switch(i % 5) {
				case 0:
					cle = 21;
					break;
				case 1:
					cle = 58;
					break;
				case 2:
					cle = 70;
					break;
				case 3:
					cle = 122;
					break;
				default:
					cle = 28;
					break;
			}
			_ca[i] = (char) (_ca[i] ^ cle);
		}
		return new String(_ca).intern();
	}

	/**
	 * Resolved once at class load: entry 0 gives the type name, and entries 2, 3 and 1 build the
	 * setValeur error text.
	 */
	private static final String[] tableString = {
			decrypteMessage(toModifiedCharArray("")),
			decrypteMessage(toModifiedCharArray("")),
			decrypteMessage(toModifiedCharArray("")),
			decrypteMessage(
					toModifiedCharArray("")) };

	protected WDOnglet onglet;
	protected int indice = -1;
	protected String libelle = "";
	/**
	 * Volet visible ou non
	 */
	protected boolean visible = true;
	/**
	 * Volet visible ou non à l'initialisation.
	 */
	protected boolean visibleInitial = true;

	protected String image = null;


	public void setOnglet( WDOnglet _onglet ) {
		onglet = _onglet;
	}

	@Override
	public WDChaine getNomComplet() {
		// Appends the one-based index to the owner's full name, e.g. an owner named TAB and index
		// 2 give TAB3; without an owner the name is empty.
		return onglet!=null ? new WDChaine(onglet.getNomComplet().getString() + (indice + 1)) : new WDChaine("");
	}

	@Override
	public Application getElementProjet() {
		return onglet!=null  ? onglet.getElementProjet() : null;
	}

	@Override
	public void release() {
		super.release();
		onglet = null;
		libelle = null;
		image = null;
	}

	public WDObjet getValeur() {
		return new WDEntier4(DataConverter.toOneBased(indice));
	}

	final public boolean _isVisible() {
		return visible;
	}


	public void setVisibleInitial(boolean _visible) {
		// Sets both flags together, so getVisibleInitial reports the state the pane started with.
		visible = _visible;
		visibleInitial = _visible;
	}



	final public String _getLibelle() {
		return libelle;
	}

	public WDBooleen getVisible() {
		return new WDBooleen(_isVisible());
	}

	public WDBooleen getVisibleInitial() {
		return new WDBooleen(visibleInitial);
	}
	
	public boolean isVoletOnglet() {
		return true;
	}

	public WDChaine getLibelle() {
		return new WDChaine(_getLibelle());
	}
	
	public final void setIndice(int indice) {
		this.indice = indice;
	}
	
	public final int getIndiceVolet() {
		return indice;
	}
	
	public final WDOnglet getOnglet() {
		return onglet;
	}

	public WDChaine getImage() {
		return new WDChaine(ImageUtils.getNomImage(image));
	}

	public String getName() {
		String nom = super.getName();
		// An empty base name is replaced by the owner's name plus the one-based index, or by an
		// empty string when there is no owner.
		if(StringUtils.isEmpty(nom)) {
			nom = (onglet!=null ? onglet.getName()+(indice+1) : "");
		}
		return nom;
	}

	public void setLibelle( String _libelle ) {
		libelle = _libelle;
	}

	@Override
	public void ajouterFils( String _nom , ChampControl _champ ) {
		onglet.ajouter(_nom, _champ);
	}

	public void setValeur( WDObjet _value ) {
		WDErreurManager.signalerErreur(MessageFormatter.getMessage(tableString[2] , getNomType() ) + '\n' + MessageFormatter.getMessage(tableString[3], getName() , getNomType() )+ ' ' + MessageFormatter.getMessage(tableString[1] , new String[0] )
		                  ) ;
	}

	protected abstract void appliquerImageVolet( String _image );

	@Override
	public void setImage( String _image ) {
		// The path is stored first so getImage reports it, then the subclass displays it.
		image = _image;
		appliquerImageVolet(image);
	}

	public boolean isEvaluable() {
		return true;
	}

	@Override
	public String getNomType() {
		return MessageFormatter.getTexte(tableString[0] , new String[0] );
	}
}
