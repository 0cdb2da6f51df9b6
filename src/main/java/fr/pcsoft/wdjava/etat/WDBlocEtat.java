package fr.pcsoft.wdjava.etat;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.Application;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.ui.BaseContainer;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.champs.ContainerControl;

import java.util.Iterator;

public class WDBlocEtat extends WDEtatJNIElement implements ContainerControl {
	private static final String typeNameKey = decryptChars(toXorChars(""));
	protected BaseContainer containerManager = null;

	@Override
	public void ajouter(String p_nomObjet, ElementUi p_objet) {
		containerManager.addChild(p_nomObjet, p_objet);
	}

	@Override
	public void removeObjAPCode(ElementUi p_obj) {
		containerManager.removeChild(p_obj);
	}

	@Override
	public Iterator getLstFils() {
		return containerManager.getChildrenIterator();
	}

	@Override
	protected WDObjet executerTraitement(int pTraitement) {
		switch (pTraitement) {

		// début d'impression
		case 12:
			trtDebutImpression();
			break;

		// rupture
		case 17:
			return trtRupture();

		// fin d'impression
		case 13:
			trtFinImpression();
			break;

		default:
			return super.executerTraitement(pTraitement);
		}
		return null;
	}

	/**
	 * Traitement "avant le premier élément du bloc"
	 */
	protected void trtDebutImpression() {
	}

	/**
	 * Traitement "à la rupture du bloc"
	 */
	protected WDObjet trtRupture() {
		return null;
	}

	/**
	 * Traitement "après le dernier élément du bloc"
	 */
	protected void trtFinImpression() {
	}

	@Override
	public Application getElementProjet() {
		return getEtatParent();
	}

	@Override
	public ElementUi getFilsDirect(String p_sName) {
		return containerManager.findChild(p_sName, false);
	}

	/**
	 * Constructeur
	 */
	public WDBlocEtat() {
		super();
		containerManager = new BlocEtatHolder(this);
	}

	@Override
	public String getNomType() {
		return MessageFormatter.getMessage(typeNameKey, new String[0]);
	}

	@Override
	public boolean contains(ElementUi p_sousControle) {
		return containerManager.containsChild(p_sousControle);
	}

	@Override
	public boolean isEvaluable() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Redéfini pour libérer le gestionnaire de conteneur.
	 * </p>
	 *
	 * @see fr.pcsoft.wdjava.etat.WDEtatJNIElement#release()
	 */
	@Override
	public void release() {
		super.release();
		if (containerManager != null) {
			containerManager.release();
			containerManager = null;
		}
	}

	@Override
	public BaseContainer getConteneurManager() {
		return containerManager;
	}

	@Override
	public ElementUi getFils(long pHandleFils) {
		return containerManager.findChild(pHandleFils, true);
	}

	@Override
	public ElementUi getFils(String pNomFils) {
		return containerManager.findChild(pNomFils, true);
	}

	@Override
	protected boolean isGroupable() {
		return false;
	}

	/**
	 * Décrypte une chaîne en utilisant un XOR.<br/>
	 *
	 * @param chars
	 *            Le tableau de caractères à décrypter.
	 *
	 * @return La chaîne décryptée.
	 */
	private static String decryptChars(char[] chars) {
		final int iCount = chars.length;
		for(int idx=0;iCount>idx;++idx) {
			char cVal = chars[idx];
			char cMod;
			switch(idx % 5) {
			case 0:
				cMod = 117;
				break;
			case 1:
				cMod = 120;
				break;
			case 2:
				cMod = 103;
				break;
			case 3:
				cMod = 26;
				break;
			case 4:
			default:
				cMod = 88;
			}
			chars[idx] =  (char) (cVal ^ cMod);
		}
		return new String(chars).intern();
	}
	/**
	 * Convertit la chaîne en tableau de caractères ; pour moins de deux
	 * caractères, le premier est xoré.<br/>
	 *
	 * @param str
	 *            La chaine à convertir.
	 *
	 * @return Le tableau de caractères.
	 */
	private static char[] toXorChars(String str) {
		char[] cArray = str.toCharArray();
		if(cArray.length == 1) {
			cArray[0] = (char) (cArray[0] ^ 88);
		}
		return cArray;
	}
	@Override
	public boolean isNamespace() {
		return false;
	}
}
