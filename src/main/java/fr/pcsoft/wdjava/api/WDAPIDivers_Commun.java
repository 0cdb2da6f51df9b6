/*
 * Provides the static runtime functions that scripts call on UI elements: deleting or refreshing
 * controls, showing the hourglass toast, enumerating menus, controls and project elements, reading
 * the mouse position, moving focus, measuring text, resetting input and switching FAA on or off.
 * Most public methods open a WDContexte through ContexteGestionnaire under a name taken from
 * encodedStrings, do their work, and close that context in a finally block, so it is closed even
 * when an error is reported or thrown. Arguments that designate an element go through findObjet,
 * which resolves them to a typed UI object and reports failures through WDErreurManager. Many
 * overloads only fill in default arguments and delegate.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.action.WDActionPredefinie;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.application.executor.ProcExecutorBase;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.exception.FocusError;
import fr.pcsoft.wdjava.core.exceptions.ObjetInvalideException;
import fr.pcsoft.wdjava.core.exceptions.TypeIncompatibleException;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.DureeUnit;
import fr.pcsoft.wdjava.core.types.NumericValue;
import fr.pcsoft.wdjava.core.utils.ToastManager;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.BaseElement;
import fr.pcsoft.wdjava.ui.ConteneurUi;
import fr.pcsoft.wdjava.ui.focus.FocusManager;
import fr.pcsoft.wdjava.ui.champs.ProjetNameIterator;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.ChampNameCache;
import fr.pcsoft.wdjava.ui.champs.EnumerateurMenu;
import fr.pcsoft.wdjava.ui.champs.ParentContainer;
import fr.pcsoft.wdjava.ui.champs.WDGroupe;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;
import fr.pcsoft.wdjava.ui.champs.onglet.VoletOngletFactory;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnSpec;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.menu.ConteneurMenu;
import fr.pcsoft.wdjava.ui.menu.OptionMenu;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;
import fr.pcsoft.wdjava.ui.utils.ObjetResolver;
import fr.pcsoft.wdjava.ui.utils.TextDrawer;
import fr.pcsoft.wdjava.ui.utils.UiDelay;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

public class  WDAPIDivers_Commun
{
	/**
	 * Context names and message keys, read by position in the methods below, 34 entries, indexes 0
	 * to 33. Each entry is built at class initialisation by passing a literal through
	 * toEncodedChars and then decodeString. Reordering the array changes which name or message
	 * every index refers to.
	 */
	private final static String[] encodedStrings = {
		decodeString(toEncodedChars("")), 
		decodeString(toEncodedChars("")), 
		decodeString(toEncodedChars("")), 
		decodeString(toEncodedChars("")), 
		decodeString(toEncodedChars("")), 
		decodeString(toEncodedChars("")), 
		decodeString(toEncodedChars("")), 
		decodeString(toEncodedChars("")), 
		decodeString(toEncodedChars("")), 
		decodeString(toEncodedChars("")), 
		decodeString(toEncodedChars("")), 
		decodeString(toEncodedChars("")), 
		decodeString(toEncodedChars("")), 
		decodeString(toEncodedChars("")), 
		decodeString(toEncodedChars("")), 
		decodeString(toEncodedChars("")), 
		decodeString(toEncodedChars("")), 
		decodeString(toEncodedChars("")), 
		decodeString(toEncodedChars("")), 
		decodeString(toEncodedChars("")), 
		decodeString(toEncodedChars("")), 
		decodeString(toEncodedChars("")), 
		decodeString(toEncodedChars("")), 
		decodeString(toEncodedChars("")), 
		decodeString(toEncodedChars("")), 
		decodeString(toEncodedChars("")), 
		decodeString(toEncodedChars("")), 
		decodeString(toEncodedChars("")), 
		decodeString(toEncodedChars("")), 
		decodeString(toEncodedChars("")), 
		decodeString(toEncodedChars("")), 
		decodeString(toEncodedChars("")), 
		decodeString(toEncodedChars("")), 
		decodeString(toEncodedChars("")) };
	
	public final static void champVersSource() {
		// Delegates with a null control, leaving findObjet to resolve what null designates.
		WDAPIDivers_Commun.champVersSource(null);
	}
	
	public final static void champVersSource(WDObjet pChampSource) {
		// Flag value 13 is the same one used by champExecuteModification, champSupprime and the
		// FAA methods.
		WDContexte localContext = ContexteGestionnaire.ouvrirAvecIndicateurs(encodedStrings[30], 13);
		try {
			// Parameter number 1 is passed so that any resolution error message names the first
			// argument.
			ChampControl lChampSource = WDAPIDivers_Commun.<ChampControl>findObjet(pChampSource, 1,ChampControl.class);
			// Writes the control's displayed value back to its source, passing null as the only
			// argument.
			lChampSource.screenToSource(null);
		} finally {
			localContext.fermer();
		}
	}
	
	public final static void champExecuteModification(WDObjet pChamp) {
		WDContexte localContext = ContexteGestionnaire.ouvrirAvecIndicateurs(encodedStrings[24], 13);
		try {
			ChampControl lChamp = WDAPIDivers_Commun.<ChampControl>findObjet(pChamp, 1, ChampControl.class);
			// The control is marked modified before event 17 is run, so code run by appelPCode
			// sees it in the modified state.
			lChamp.setModifie(true);
			lChamp.appelPCode(17);
		} finally {
			localContext.fermer();
		}
	}
	
	public final static void champSupprime(WDObjet pObjet) {
		WDContexte localContext = ContexteGestionnaire.ouvrirAvecIndicateurs(encodedStrings[3], 13);
		try {
			ElementUi lChampSource = WDAPIDivers_Commun.<ElementUi>findObjet(pObjet, 1, ElementUi.class);
			// The parent container is looked up before anything is destroyed, so the element can
			// still be removed from it afterwards.
			ParentContainer lChampSourceMere = lChampSource.getParentOfType(ParentContainer.class);
			
			// Est ce un champ control ?
			ChampControl lOldChamp = lChampSource.checkType(ChampControl.class);
			// An element that is not a ChampControl is destroyed only when it is a ColumnSpec and
			// the platform is not Android. In every other case the method returns without touching
			// the parent container.
			if (lOldChamp == null) {
				// Hors plate-forme Android, seule une colonne peut être supprimée
				if (DeviceUtils.getPlatform() != Platform.ANDROID && lChampSource instanceof ColumnSpec) {
					lChampSource.destroy();
				} else {
					return;
				}
			} else {
				// Bit 4 of the flags must be set for deletion to pass without an error. For
				// example, flags 6 gives 6 & 4 = 4, so no error is raised, while flags 3 gives 0,
				// so an error naming the control is reported. If reporting returns, destroy still
				// runs.
				if ((lOldChamp.getFlags() & 4) == 0) {
					WDErreurManager.signalerErreur(MessageFormatter.getFormattedString(encodedStrings[2], lOldChamp.getName()));
				}
				
				lOldChamp.destroy();
			}
			
			// Est il attaché à une zone?
			if (lChampSourceMere != null) {
				// On le retire de cette zone
				lChampSourceMere.removeObjAPCode(lChampSource);
			}
		} finally {
			localContext.fermer();
		}
	}
	
	public static void sablier() {
		WDAPIDivers_Commun.sablier(1);
	}
	
	public static void sablier(int pValue) {
		// Flag value 4 here is shared by most of the UI query methods in this class.
		WDContexte localContext = ContexteGestionnaire.ouvrirAvecIndicateurs(encodedStrings[12], 4);
		try {
			// 65535 destroys the toast view, 0 only hides it, and every other value, including the
			// default 1 and negatives, shows it.
			switch(pValue) {
			// Afficher le sablier
			default :
				ToastManager.getView().show(null);
				break;
			
			// Supprimer complement le sablier
			case 65535 :
				ToastManager.getView().destroy();
				break;
			
			// Supprimer uniquement l'interface, ne pas détruire complétement le sablier
			case 0 :
				ToastManager.getView().hide();
				break;
			}
		} finally {
			localContext.fermer();
		}
	}
	
	public final static void finAutomatismeProcedure(CallbackSource pCode) {
		// Opened without flags, unlike most methods here.
		WDContexte localContext = ContexteGestionnaire.ouvrir(encodedStrings[25]);
		try {
			// The callback is passed to ProcExecutorBase.cancelTask unchanged. The no-argument
			// overload passes null.
			ProcExecutorBase.cancelTask(pCode);
		} finally {
			localContext.fermer();
		}
	}
	
	public final static void finAutomatismeProcedure() {
		WDAPIDivers_Commun.finAutomatismeProcedure(null);
	}
	
	public final static WDEntier4 donneCouleur(int pR ,
	                                           int pV) {
		// Takes the palette colour for the two indexes, then swaps the red and blue channels
		// before wrapping it. No context is opened for this computation.
		return new WDEntier4(ColorUtils2.swapRedBlue(ColorUtils2.paletteColor(pR, pV)));
	}
	
	public final static WDEntier4 donneCouleur(int pTypeCouleur) {
		// Overloads fill the missing indexes with 0, so donneCouleur() equals donneCouleur(0, 0).
		return WDAPIDivers_Commun.donneCouleur(pTypeCouleur, 0);
	}
	
	public final static WDEntier4 donneCouleur() {
		return WDAPIDivers_Commun.donneCouleur(0, 0);
	}
	
	/**
	 * Resolves a script argument to a UI object of the requested class. On either exception it
	 * reports two messages: one formatted with pNbParam and one taken from the exception. If
	 * reporting returns, null is returned.
	 */
	protected static final <T extends ElementUi> T findObjet(WDObjet pObjet, int pNbParam, Class<T> pClass) {
		T retour = null;
		
		try {
			retour = ObjetResolver.getUiObjectOfType(pObjet, pClass);
		} catch (ObjetInvalideException exception) {
			WDErreurManager.signalerErreurs(new String[] {
					MessageFormatter.getFormattedString(encodedStrings[6], String.valueOf(pNbParam)), exception.getMessage()
			});
		} catch (TypeIncompatibleException exception) {
			WDErreurManager.signalerErreurs(new String[] {
					MessageFormatter.getFormattedString(encodedStrings[6], String.valueOf(pNbParam)), exception.getMessageForCode(1000)
			});
		}
		
		return retour;
	}
	
	public static WDChaine enumereMenu(WDObjet prmObjet, int prmNumOption) {
		WDContexte localContext = ContexteGestionnaire.ouvrirAvecIndicateurs(encodedStrings[16], 4);
		try {
			ElementUi elemUi = WDAPIDivers_Commun.<ElementUi>findObjet(prmObjet, 1, ElementUi.class);
			
			ConteneurMenu menu = null;
			// A window contributes its main menu, a ConteneurMenu is enumerated as is, and any
			// other element yields an empty result.
			if (elemUi.isFenetre()) {
				menu = ((WDFenetre) elemUi).getMenuPrincipal();
			}
			else if (elemUi instanceof ConteneurMenu) {
				menu = (ConteneurMenu) elemUi;
			}
			
			if (menu != null) {
				EnumerateurMenu enumerateur = EnumerateurMenu.getInstance(menu);
				int nbOptions = enumerateur.getNbOptions();
				
				// Fin de l'énumération
				if (prmNumOption == nbOptions + 1) {
					return new WDChaine("");
				}
				
				try {
					OptionMenu option = enumerateur.getOption(prmNumOption);
					// A null option falls through to the empty result below.
					if (option != null) {
						return new WDChaine(option.getName());
					}
				} catch (IndexOutOfBoundsException poe) {
					WDErreurManager.signalerErreur(MessageFormatter.getFormattedString(encodedStrings[17],"",""+prmNumOption) +"\n" +
					                  MessageFormatter.getFormattedString(encodedStrings[15],"",String.valueOf(nbOptions)));
				}
			}
			
			return new WDChaine("");
		} finally {
			localContext.fermer();
		}
	}
	
	public static WDEntier4 sourisPosX() {
		// Coordinate mode 2 is the default for both mouse position getters.
		return WDAPIDivers_Commun.sourisPosX(2);
	}
	
	public static WDEntier4 sourisPosX(int pCoordonneeSouris) {
		WDContexte localContext = ContexteGestionnaire.ouvrirAvecIndicateurs(WDAPIDivers_Commun.encodedStrings[22], 4);
		try {
			// -1 is returned when there is no current element or the current element is not a
			// ChampControl.
			int lPosX = -1;
			
			ElementUi lElement = localContext.getElementCourant();
			ChampControl lChamp = (lElement == null) ? null : lElement.checkType(ChampControl.class);
			
			if (lChamp != null) {
				if (lElement != null) {
					// The control-local X is passed with Y set to 0, and only element 0 of the
					// converted pair is kept.
					lPosX = ViewUtils.computeLocation(lChamp.getSourisPosX(), 0, lChamp,pCoordonneeSouris)[0];
				}
			}
			
			return new WDEntier4(lPosX);
		} finally {
			localContext.fermer();
		}
	}
	
	public static WDEntier4 sourisPosY() {
		return WDAPIDivers_Commun.sourisPosY(2);
	}
	
	public static WDEntier4 sourisPosY(int pCoordonneeSouris) {
		WDContexte localContext = ContexteGestionnaire.ouvrirAvecIndicateurs(WDAPIDivers_Commun.encodedStrings[14], 4);
		try {
			ElementUi lElement = localContext.getElementCourant();
			ChampControl lChamp = (lElement == null) ? null : lElement.checkType(ChampControl.class);
			int lPosY = -1;
			
			if (lChamp != null) {
				if (lElement != null) {
					// Mirrors sourisPosX: X is set to 0 and element 1 of the converted pair is
					// kept.
					lPosY = ViewUtils.computeLocation(0, lChamp.getSourisPosY(), lChamp, pCoordonneeSouris)[1];
				}
			}
			
			return new WDEntier4(lPosY);
		} finally {
			localContext.fermer();
		}
	}
	
	public static WDChaine parentObjet(WDObjet prmObjet) {
		WDContexte localContext = ContexteGestionnaire.ouvrir(encodedStrings[4]);
		try {
			WDObjet objet = WDAPIDivers_Commun.<ElementUi>findObjet(prmObjet, 1, ElementUi.class);
			// Columns are tested first, so a column reports the name of its parent container
			// rather than a window.
			if (objet.isColonne()) {
				return new WDChaine(((ConteneurUi) ((ElementUi) objet).getPere()).getName());
			}
			
			// A control reports the name of its parent window. A control with no parent window,
			// and any other element, yields an empty string.
			if (objet.isChamp()) {
				WDFenetre fenetreMere = ((ChampControl) objet).getFenetreMere();
				if (fenetreMere != null) {
					return new WDChaine(fenetreMere.getName());
				}
			}
			
			return new WDChaine("");
		} finally {
			localContext.fermer();
		}
	}
	
	public static WDObjet champSuivant() {
		WDContexte localContext = ContexteGestionnaire.ouvrirAvecIndicateurs(encodedStrings[19], 4);
		try {
			ChampControl champ = null;
			WDFenetre fenetre = localContext.getFenetreCourante();
			if (fenetre != null) {
				// Without a current window the result is an empty string.
				champ = fenetre.getChampNavigableSuivant();
			}
			
			return new WDChaine(champ == null ? "" : champ.getName());
		} finally {
			localContext.fermer();
		}
	}
	
	public static void donneFocus() {
		WDAPIDivers_Commun.donneFocus(null);
	}
	
	public static void donneFocus(WDObjet prmObjet) {
		WDContexte localContext = ContexteGestionnaire.ouvrirAvecIndicateurs(encodedStrings[9], 4);
		try {
			// With no argument, focus goes to the context's current element.
			WDObjet objet = (prmObjet == null) ? localContext.getElementCourant() : prmObjet;
			
			BaseElement objetUi = WDAPIDivers_Commun.findObjet(objet, 1, BaseElement.class);
			try {
				objetUi.prendreFocus();
				// After focus is taken the thread pauses for the default UI delay. An interruption
				// during that pause restores the thread's interrupt flag instead of being
				// swallowed.
				UiDelay.pauseDefault();
			} catch (WDException e) {
				// Focus errors are reported with message 8 followed by the exception text.
				WDErreurManager.signalerErreur(MessageFormatter.getFormattedString(encodedStrings[8]) + "\n" + e.getMessage());
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		} finally {
			localContext.fermer();
		}
	}
	
	public static void repriseSaisie() {
		WDAPIDivers_Commun.repriseSaisie(null);
	}
	
	public static void repriseSaisie(WDObjet prmObjet) {
		WDContexte localContext = ContexteGestionnaire.ouvrirAvecIndicateurs(encodedStrings[32], 4);
		try {
			
			WDObjet objet = (prmObjet == null) ? localContext.getElementCourant() : prmObjet;
			
			ElementUi champUi = WDAPIDivers_Commun.findObjet(objet, 1, ElementUi.class);
			// Only controls and columns are valid targets. Anything else is reported with its name
			// and type name.
			if (!champUi.isChamp() && !champUi.isColonne()) {
				WDErreurManager.signalerErreur(MessageFormatter.getFormattedString(encodedStrings[8]) + "\n" + MessageFormatter.getFormattedString(encodedStrings[31],champUi.getName(),champUi.getNomType()));
			}
			
			// FocusError is thrown even after an error report, so this method does not return
			// normally when reporting returns. The finally block still closes the context as the
			// error propagates.
			throw new FocusError(champUi);
		} finally {
			localContext.fermer();
		}
	}
	
	public static WDBooleen champExiste(String prmNomChamp) {
		WDContexte localContext = ContexteGestionnaire.ouvrir(encodedStrings[10]);
		try {
			// Lookup mode 4 is the same one occurrence uses. A null result means no element goes
			// by that name.
			if (WDIndirection.get2(prmNomChamp, 4) == null) {
				return new WDBooleen(false);
			}
			
			return new WDBooleen(true);
		} finally {
			localContext.fermer();
		}
	}
	
	/**
	 * Synchronized on the class, so concurrent calls to fenTailleUtile and the raz(WDObjet,
	 * boolean) overload run one at a time.
	 */
	public static synchronized void fenTailleUtile(WDObjet prmChamp, int prmLargeur, int prmHauteur) {
		WDContexte localContext = ContexteGestionnaire.ouvrirAvecIndicateurs(encodedStrings[23], 12);
		try {
			ChampControl c = WDAPIDivers_Commun.<ChampControl>findObjet(prmChamp, 1, ChampControl.class);
			c.setTailleUtile(prmLargeur, prmHauteur);
		} finally {
			localContext.fermer();
		}
	}
	
	public static WDChaine enumereElement() {
		WDContexte localContext = ContexteGestionnaire.ouvrir(encodedStrings[0]);
		try {
			// Returns the next name from ProjetNameIterator's ongoing iteration. The typed
			// overload starts that iteration, so it must be called first.
			return new WDChaine(ProjetNameIterator.nextName());
		} finally {
			localContext.fermer();
		}
	}
	
	public static WDChaine enumereElement(int pTypeElement) {
		WDContexte localContext = ContexteGestionnaire.ouvrir(encodedStrings[0]);
		try {
			// Starts a new iteration over elements of the given type and returns its first name,
			// resetting the state that the untyped overload reads.
			return new WDChaine(ProjetNameIterator.startIteration(pTypeElement));
		} finally {
			localContext.fermer();
		}
	}
	
	public static WDChaine champEnCours() {
		WDContexte localContext = ContexteGestionnaire.ouvrir(encodedStrings[13]);
		try {
			BaseElement champ = FocusManager.getInstance().getChampFocus();
			// Released controls are treated as if nothing had focus.
			if (champ != null && !champ.isReleased()) {
				WDFenetre fenetre = localContext.getFenetreCourante();
				// A focused control that belongs to a window other than the current one is
				// returned prefixed with that window's name. Windows themselves are never
				// prefixed.
				if (fenetre != null && !champ.isFenetre()
						&& !fenetre.equals(champ.getFenetreMere())) {
					return new WDChaine(champ.getFenetreMere().getNomFenetre() + ""
							+ champ.getName());
				}
				
				return new WDChaine(champ.getName());
				
			}
			
			return new WDChaine("");
		} finally {
			localContext.fermer();
		}
	}
	
	public static WDChaine enumereChamp(WDObjet prmNomEtat,
	                                    int prmNumChamp) {
		return enumereChamp(prmNomEtat, prmNumChamp, 0);
	}
	
	public static WDChaine enumereChamp(WDObjet prmNomEtat,
	                                    int prmNumChamp,
	                                    int prmType) {
		WDContexte localContext = ContexteGestionnaire.ouvrir(encodedStrings[18]);
		try {
			String sNomChamp = "";
			ElementUi lEtat = WDAPIDivers_Commun.<ElementUi>findObjet(prmNomEtat, 1, ElementUi.class);
			
			/* R\u00e9cup\u00e9ration des informations compl\u00e9mentaires */
			ChampNameCache ncc = ChampNameCache.getInstance(lEtat, prmType, prmNumChamp == 1);
			
			/* Enum\u00e9ration */
			int nbChamp = ncc.getSize();
			
			// Control numbers start at 1, and nbChamp + 1 returns an empty string as the end
			// marker. For example, with 4 controls, asking for 5 ends the loop.
			if (prmNumChamp == nbChamp + 1) {
				return new WDChaine(sNomChamp);
			}
			
			try {
				// The 1-based number is converted with DataConverter.toZeroBased before indexing.
				// An out-of-range number is reported with the requested number and the count.
				sNomChamp = ncc.getNameAt(DataConverter.toZeroBased(prmNumChamp));
			} catch (IndexOutOfBoundsException poe) {
				WDErreurManager.signalerErreur(MessageFormatter.getFormattedString(encodedStrings[17],"",""+prmNumChamp) +"\n" +
				                  MessageFormatter.getFormattedString(encodedStrings[15],"",String.valueOf(nbChamp)));
			}
			
			// Blank names are normalised to an empty string.
			if (StringUtils.estVide(sNomChamp)) {
				sNomChamp = "";
			}
			
			return new WDChaine(sNomChamp);
		} finally {
			localContext.fermer();
		}
	}
	
	public static WDEntier4 texteLargeur(WDObjet prmLargeurMax,
	                                     String prmTexte) {
		return texteLargeur(prmLargeurMax, prmTexte, 0);
	}
	
	public static WDEntier4 texteLargeur(WDObjet prmChamp,
	                                     String prmTexte,
	                                     int prmNoReaffich) {
		WDContexte localContext = ContexteGestionnaire.ouvrirAvecIndicateurs(encodedStrings[20], 4);
		try {
			int tailleChaine = 0;
			ElementUi elemUi = WDAPIDivers_Commun.<ElementUi>findObjet(prmChamp, 1, ElementUi.class);
			
			ChampControl champUi = null;
			// A column is measured through its underlying control. Any element that is neither a
			// column nor a control gives 0.
			if (elemUi instanceof ColumnSpec) {
				champUi = ((ColumnSpec) elemUi).getChamp();
			}
			else if (elemUi instanceof ChampControl) {
				champUi = (ChampControl) elemUi;
			}
			else {
				return new WDEntier4(0);
			}
			
			int bRajout = 0;
			// Bit 0 of prmNoReaffich adds 4 to the measuring mode, and 1 is then added for a width
			// measurement. For example, prmNoReaffich 1 gives mode 5 and 0 gives mode 1.
			if ((prmNoReaffich & 1) > 0) {
				bRajout = 4;
			}
			bRajout += 1;
			
			// on en calcul l'espace utilise
			tailleChaine = TextDrawer.mesurerTexte(champUi.getCompPrincipal(),prmTexte,bRajout).getLargeur();
			// The width is measured in unit 1 and converted to the control's own display unit.
			return new WDEntier4(DimensionUtils.convertUnit(tailleChaine, 1, champUi.getDisplayUnit()));
			
		} finally {
			localContext.fermer();
		}
	}
	
	public static WDEntier4 texteHauteur(WDObjet prmChamp,
	                                     String prmTexte) {
		return texteHauteur(prmChamp, prmTexte, 0);
	}
	
	public static WDEntier4 texteHauteur(WDObjet prmChamp,
	                                     String prmTexte,
	                                     int prmNoReaffich) {
		WDContexte localContext = ContexteGestionnaire.ouvrirAvecIndicateurs(encodedStrings[26], 4);
		try {
			/* Initialisations */
			int tailleChaine;
			
			ElementUi elemUi = WDAPIDivers_Commun.<ElementUi>findObjet(prmChamp, 1, ElementUi.class);
			
			/* D\u00e9terminer quel est la classe sous-jacente */
			ChampControl champUi = null;
			// Same resolution as texteLargeur: a column goes through its control, and any other
			// non-control gives 0.
			if (elemUi instanceof ColumnSpec) {
				champUi = ((ColumnSpec) elemUi).getChamp();
			}
			else if (elemUi instanceof ChampControl) {
				champUi = (ChampControl) elemUi;
			}
			else {
				return new WDEntier4(0);
			}
			
			int bRajout = 0;
			// Same bit handling as texteLargeur, but 2 is added for a height measurement. For
			// example, prmNoReaffich 1 gives mode 6 and 0 gives mode 2.
			if ((prmNoReaffich & 1) > 0) {
				bRajout = 4;
			}
			bRajout += 2;
			
			// on en retourne l'espace utilisé
			tailleChaine = TextDrawer.mesurerTexte(champUi.getCompPrincipal(),prmTexte,bRajout).getHauteur();
			return new WDEntier4(DimensionUtils.convertUnit(tailleChaine, 1, champUi.getDisplayUnit()));
		} finally {
			localContext.fermer();
		}
	}
	
	public static WDEntier4 donneIdentifiant() {
		WDContexte localContext = ContexteGestionnaire.ouvrir(encodedStrings[33]);
		try {
			return new WDEntier4(AppManager.getInstance().getIdentifiant());
		} finally {
			localContext.fermer();
		}
	}
	
	public static void raz() {
		// raz() resets the current window with fenetre.raz(true), because the boolean is inverted
		// below.
		WDAPIDivers_Commun.raz(null, false);
	}
	
	/**
	 * Remise à zéro.
	 */
	public static synchronized void raz(WDObjet groupeOuFenetre, boolean not_N_saisiedef) {
		WDContexte localContext = ContexteGestionnaire.ouvrir(encodedStrings[1]);
		try {
			// A null target means the current window. If there is no current window, nothing is
			// reset.
			if (groupeOuFenetre == null) {
				WDFenetre fenetre = localContext.getFenetreCourante();
				if (fenetre != null) {
					// The flag is inverted before being passed on: not_N_saisiedef false leads to
					// raz(true).
					fenetre.raz(!not_N_saisiedef);
				}
			}
			else {
				ElementUi lElementUi = WDAPIDivers_Commun.<ElementUi>findObjet(groupeOuFenetre, 1, ElementUi.class);
				
				// Groups are reset first. Internal window controls, super controls and
				// WDFenetreInterne are reset as ChampControl. Any other element is silently
				// ignored.
				WDGroupe groupe = lElementUi.checkType(WDGroupe.class);
				if (groupe != null) {
					groupe.raz(!not_N_saisiedef);
				}
				else if (lElementUi != null && (lElementUi.isChampFenetreInterne() || lElementUi.isSuperChamp() || lElementUi instanceof WDFenetreInterne)) {
					ChampControl champ = (ChampControl) lElementUi;
					champ.raz(!not_N_saisiedef);
				}
			}
		} finally {
			localContext.fermer();
		}
	}
	
	public static void faaActive(WDObjet groupe, int prmTypeDeMessage) {
		WDContexte localContext = ContexteGestionnaire.ouvrirAvecIndicateurs(encodedStrings[5], 13);
		try {
			ChampControl c = WDAPIDivers_Commun.<ChampControl>findObjet(groupe, 1, ChampControl.class);
			// Enables FAA for one control. The int-only overload enables it for all controls at
			// once.
			c.activeFAA(prmTypeDeMessage);
		} finally {
			localContext.fermer();
		}
	}
	
	public static void faaDesactive(int prmTypeDeMessage) {
		WDContexte localContext = ContexteGestionnaire.ouvrirAvecIndicateurs(encodedStrings[11], 13);
		try {
			// Applies to every control through the static ChampControl method rather than a
			// resolved one.
			ChampControl.desactiveFAATousChamps(prmTypeDeMessage);
		} finally {
			localContext.fermer();
		}
	}
	
	public static void faaDesactive(WDObjet groupe, int prmTypeDeMessage) {
		WDContexte localContext = ContexteGestionnaire.ouvrirAvecIndicateurs(encodedStrings[11], 13);
		try {
			ChampControl c = WDAPIDivers_Commun.<ChampControl>findObjet(groupe, 1, ChampControl.class);
			c.desactiveFAA(prmTypeDeMessage);
		} finally {
			localContext.fermer();
		}
	}
	
	public static void faaActive(int prmTypeDeMessage) {
		WDContexte localContext = ContexteGestionnaire.ouvrirAvecIndicateurs(encodedStrings[5], 13);
		try {
			ChampControl.activeFAATousChamps(prmTypeDeMessage);
		} finally {
			localContext.fermer();
		}
	}
	
	public static void animationJoueSurProprieteChamp(WDObjet groupeOuFenetre,
	                                                  String prmFichierSeq,
	                                                  int prmNumSequence,
	                                                  int prmTypeProp) {
		// The default depth is 25.
		WDAPIDivers_Commun.animationJoueSurProprieteChamp(groupeOuFenetre, prmFichierSeq, prmNumSequence, prmTypeProp, new WDEntier4(25));
	}
	
	public static void animationJoueSurProprieteChamp(WDObjet groupeOuFenetre,
	                                                  String prmFichierSeq,
	                                                  int prmNumSequence,
	                                                  int prmTypeProp,
	                                                  WDObjet prmProfondeur) {
		WDContexte localContext = ContexteGestionnaire.ouvrirAvecIndicateurs(encodedStrings[7], 4);
		try {
			ChampControl champUi = WDAPIDivers_Commun.<ChampControl>findObjet(groupeOuFenetre, 1, ChampControl.class);
			// The depth is read in centisecond units and multiplied by 10 before being passed on.
			// For example, the default 25 becomes 250.
			int profondeur = DataConverter.getIntValue(prmProfondeur, DureeUnit.CENTISECOND);
			champUi.jouerAnimation(prmFichierSeq, prmNumSequence, prmTypeProp, profondeur * 10);
		} finally {
			localContext.fermer();
		}
	}
	
	public static void ecranPremier(WDObjet prmObjet) {
		WDContexte localContext = ContexteGestionnaire.ouvrirAvecIndicateurs(encodedStrings[27], 4);
		try {
			BaseElement champUi = WDAPIDivers_Commun.<BaseElement>findObjet(prmObjet, 1, BaseElement.class);
			try {
				// Unlike donneFocus, no pause follows taking focus here.
				champUi.prendreFocus();
			} catch (WDException e) {
				WDErreurManager.signalerErreur(MessageFormatter.getFormattedString(encodedStrings[8]) + "\n" + e.getMessage());
			}
		} finally {
			localContext.fermer();
		}
	}
	
	public static void executeActionPredefinie(int prmTypeAction) {
		executeActionPredefinie(prmTypeAction, null);
	}
	
	public static void executeActionPredefinie(int prmTypeAction,
	                                           WDObjet[] prmInParams) {
		WDContexte localContext = ContexteGestionnaire.ouvrirAvecIndicateurs(encodedStrings[29], 4);
		try {
			// Forwarded unchanged. The single-argument overload passes null parameters.
			WDActionPredefinie.executeActionPredefinie(prmTypeAction, prmInParams);
		} finally {
			localContext.fermer();
		}
	}
	
	public static  WDChaine ongletDuChamp(WDObjet prmObjet) {
		WDContexte localContext = ContexteGestionnaire.ouvrir(encodedStrings[28]);
		try {
			ParentContainer onglet = null;
			
			ElementUi champ = WDAPIDivers_Commun.<ElementUi>findObjet(prmObjet, 1, ElementUi.class);
			// Walks up the chain of ParentContainer ancestors until one is a VoletOngletFactory.
			// The loop ends when getParentOfType returns null. Each ancestor is cast to ElementUi
			// to continue the walk.
			ParentContainer parent = champ.getParentOfType(ParentContainer.class);
			
			while (parent != null) {
				if (parent instanceof VoletOngletFactory) {
					onglet = parent;
					break;
				}
				parent = (((ElementUi) parent).getParentOfType(ParentContainer.class));
			}
			
			if (onglet != null) {
				return new WDChaine(((VoletOngletFactory) onglet).getName());
			}
		} finally {
			localContext.fermer();
		}
		
		// Reached only when no ancestor is a VoletOngletFactory, after the context has been closed
		// by the finally block.
		return new WDChaine();
	}
	
	/**
	 * Permet d'obtenir l'occurrence d'un groupe.
	 */
	public static  WDObjet occurrence(WDObjet variableGroupe) {
		WDContexte localContext = ContexteGestionnaire.ouvrir(encodedStrings[21]);
		try {
			String varGroupe = variableGroupe.getString();
			// An empty group name falls back to the string value of the context's current element.
			if (varGroupe.equals("")) {
				WDObjet varGroupeCourant = localContext.getElementCourant();
				if (varGroupeCourant != null) {
					varGroupe = varGroupeCourant.getString();
				}
			}
			
			// An unknown name gives 0, a group gives its PROP_OCCURRENCE property, and any other
			// element gives 1.
			WDObjet champVariable = WDIndirection.get(varGroupe, 4);
			if (champVariable != null) {
				WDGroupe groupe = champVariable.checkType(WDGroupe.class);
				if (groupe != null) {
					return groupe.getProp(EWDPropriete.PROP_OCCURRENCE);
				}
			}
			else {
				return new WDEntier4(0);
			}
			
			return new WDEntier4(1);
		} finally {
			localContext.fermer();
		}
	}
	
	public static void desactiveFaa(int prmTypeDeMessage) {
		// The desactiveFaa overloads are aliases for the faaDesactive overloads.
		WDAPIDivers_Commun.faaDesactive(prmTypeDeMessage);
	}
	
	public static void desactiveFaa(WDObjet groupe,
	                                int prmTypeDeMessage) {
		WDAPIDivers_Commun.faaDesactive(groupe, prmTypeDeMessage);
	}
	
	/*-------------------------------------------------------------------------
	; raz(var | <empty>[, <not N_saisiedef>])
	;*/
	
	public static void raz(WDObjet not_N_saisiedef) {
		// The single argument is ambiguous. A numeric value is read as the flag for the current
		// window, so raz(1) becomes raz(null, true) and then fenetre.raz(false). Any other value
		// is taken as the target, with the flag false.
		if (not_N_saisiedef.checkType(NumericValue.class) != null)
			WDAPIDivers_Commun.raz(null, not_N_saisiedef.getBoolean());
		else
			WDAPIDivers_Commun.raz(not_N_saisiedef, false);
	}
	
	/**
	 * Rewrites the array in place by XORing each character with one of five keys chosen by
	 * position modulo 5, so position 7 uses the same key as position 2. The result is interned.
	 */
	private static String decodeString(char[] cars) {
		int len = cars.length;
		for (int i = 0; len > i; i++) {
			char car = cars[i];
			switch(i%5) {
			case 0 :
				car ^= 39;
				break;
			case 1 :
				car ^= 48;
				break;
			case 2 :
				car ^= 60;
				break;
			case 3 :
				car ^= 106;
				break;
			default :
				car ^= 43;
				break;
			}
			cars[i] = car;
		}
		return new String(cars).intern();
	}
	
	private static char[] toEncodedChars(String txt) {
		char[] cars = txt.toCharArray();
		// Only a single-character array gets an extra XOR with 0x2b before decodeString applies
		// its own key. Empty and longer arrays are returned unchanged.
		if (cars.length == 1) {
			cars[0] ^= 0x2b;
		}
		return cars;
	}
}
