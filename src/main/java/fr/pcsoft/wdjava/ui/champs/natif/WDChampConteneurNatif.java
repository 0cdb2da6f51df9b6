package fr.pcsoft.wdjava.ui.champs.natif;

import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.ComponentContainer;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.ContainerManager;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.ChampEvent;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;

/**
 * Champ conteneur d'une vue native.<br>
 * <br>
 * L'évènement "Création vue native" est appelé lorsque la vue est attachée à
 * la fenêtre, après le chargement de la fenêtre interne le cas échéant.<br>
 * <br>
 * La valeur du champ ne peut pas être modifiée.<br>
 *
 */
public class WDChampConteneurNatif extends ChampBase {
	private static final String[] labels = {
			decrypt(stringToChars("")),
			decrypt(stringToChars("")),
			decrypt(stringToChars("")),
			decrypt(stringToChars("")) };
	/**
	 * Composant Natif.
	 */
	private ViewGroup nativeView = new NativeFrameLayout(this,
			ActivityProvider.getCurrentActivity());

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected WDObjet executerTraitement(int iTypeTraitement) {
		switch (iTypeTraitement) {
		case 1153:
			trtCreationVueNative();
			return null;
		}
		return super.executerTraitement(iTypeTraitement);
	}

	/**
	 * Fenêtre interne qui contient le champ (null hors d'une fenêtre interne) : la vue native attend
	 * son chargement.
	 */
	ChampEvent loader = null;

	/** Gestionnaire des fils : le champ n'en a pas d'autre que sa vue native. */
	private final ComponentContainer conteneurManager = new ComponentContainer() {
		@Override
		public ChampControl getRootChamp() {
			return WDChampConteneurNatif.this;
		}
	};

	@Override
	public ContainerManager getConteneurManager() {
		return conteneurManager;
	}

	@Override
	public void terminerInitialisation() {
		super.terminerInitialisation();
		loader = getParentOfType(WDFenetreInterne.class);
	}

	/**
	 * Evénement "Création Vue Native".<br>
	 * Capture l'évènement lorsque la vue native est prête à être utilisée.
	 */
	public void trtCreationVueNative() {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void appliquerCouleur(int nCouleur) {
		// Ignoré
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void appliquerTransparent() {
		// Ignoré
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getCompConteneur() {
		return getCompPrincipal();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isChampFocusable() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDObjet getValeur() {
		// Retourne l'identifiant de la vue native
		return new WDEntier4(nativeView.getId());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setValeur(WDObjet valeur) {
		WDErreurManager
				.raiseError(MessageFormatter.formatMessage(
						labels[2],
						getNomType())
						+ "\n"
						+ MessageFormatter
								.formatMessage(labels[3],
										getName(),
										getNomType())
						+ " "
						+ MessageFormatter.formatMessage(labels[1], new String[0]));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void release() {
		super.release();

		nativeView = null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getNomType() {
		return MessageFormatter.getText(labels[0], new String[0]);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getCompPrincipal() {
		return nativeView;
	}

	private static String decrypt(char[] ac) {
		for (int i = 0, j = ac.length; j > i; i++) {
			char word0 = ac[i];
			int k;

			switch (i % 5) {
			case 0: // '\0'
				k = 65;
				break;

			case 1: // '\001'
				k = 29;
				break;

			case 2: // '\002'
				k = 123;
				break;

			case 3: // '\003'
				k = 14;
				break;

			default:
				k = 17;
				break;
			}
			ac[i] = (char) (word0 ^ k);
		}

		return (new String(ac)).intern();
	}

	private static char[] stringToChars(String s) {
		char ac[] = s.toCharArray();
		if (ac.length == 1) {
			ac[0] ^= 17;
		}
		return ac;
	}
}
