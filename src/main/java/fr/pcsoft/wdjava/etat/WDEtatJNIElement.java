/*
 * Binds a report element to a native object and routes its property reads and writes to that
 * object. getIdentifiantJNI fetches the native handle from the element name on first use and
 * caches it in jniHandle. setProp, getProp and the typed setPropX helpers use that handle and pick
 * the native setter or getter from the property's value type and its getNumPropEtat number. Native
 * failures are reported through WDErreurManager instead of being thrown. The parent report, set
 * with setEtatParent, drives getMaSource, and release frees the native object and clears both the
 * handle and the parent link.
 */
package fr.pcsoft.wdjava.etat;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.types.database.ISourceDonnees;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.requete.HFQuery;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;
import fr.pcsoft.wdjava.ui.WDElementBase;
import fr.pcsoft.wdjava.ui.dessin.WDImage;

public abstract class WDEtatJNIElement extends WDElementBase implements EtatMarker {
	/**
	 * Identifier of the enclosing element; it is only stored by setQuid and read back by getQUID.
	 */
	private long quid = 0;
	
	private WDEtat etatParent = null;
	/**
	 * Native handle, where 0 means not yet obtained or already released; getIdentifiantJNI and
	 * release both rely on that meaning.
	 */
	private long jniHandle = 0;
	
	@Override
	public void setProp(EWDPropriete eProp, WDObjet aValeurPropriete) {
		// Properties are grouped by the value type the native side expects, and getProp uses
		// matching groups, so a property added to one switch needs its case in the other as well.
		switch (eProp) {
			case PROP_NOM :
				// The name is kept on the Java side by the base class and is never sent to the
				// native object.
				super.setProp(eProp, aValeurPropriete);
				return;
			case PROP_VALEUR :
			case PROP_TEXTE :
			case PROP_CHECKSUM :
			case PROP_TYPEEXPORT :
			case PROP_TYPEBACKGROUND :
				try {
					// The WDObjet itself is handed to the native setter, unlike the later groups,
					// which first convert it to a string, double, int or boolean.
					WDJNIHelper.setProperty(getIdentifiantJNI(), eProp.getNumPropEtat(), aValeurPropriete);
				} catch (WDJNIException _e) {
					WDErreurManager.signalerErreurJNI(_e);
				}
				return;
			case PROP_VALEUR_ALPHANUMERIC :
			case PROP_LIBELLE :
			case PROP_LIBELLECALCUL :
			case PROP_NOMCOLONNE :
			case PROP_NOMCOLONNEGROUPE :
			case PROP_NOMCOLONNEOLAP :
			case PROP_NOMFIC :
			case PROP_NOMSOURCE :
			case PROP_NOMSOURCEGROUPE :
			case PROP_NOMSOURCEOLAP :
			case PROP_NOMUSERGROUPE :
			case PROP_NOMUSEROLAP :
			case PROP_USERGROUPE :
			case PROP_USEROLAP :
			case PROP_USER :
			case PROP_USERPASSWORD :
			case PROP_DESCRIPTION_COLONNE :
			case PROP_DESCRIPTION_METIER :
			case PROP_DOSSIERIMAGES :
			case PROP_EXPORT_DOSSIER :
			case PROP_IMAGETYPEENTETE : {
				// The value is converted with getString and written through setPropString, which
				// also reports any native error.
				setPropString(eProp, aValeurPropriete.getString());
				return;
			}
			case PROP_VALEUR_IMAGE : {
				// Image data is sent as its binary content through setPropByteArray.
				final WDImage _image = aValeurPropriete.checkType(WDImage.class);
				if (_image != null) {
					try {
						setPropByteArray(eProp, _image.getDonneeBinaire());
						return;
					} catch (RuntimeException _e) {
						throw _e;
					}
				}
			}
			// Sans image, la valeur est transmise sous forme de chaîne
			case PROP_VALEUR_ANCIEN :
			case PROP_PERSO_STRING :
				setPropString(eProp, aValeurPropriete.getString());
				return;
			case PROP_VALEUR_NUMERIQUE :
			case PROP_POSITIONIMAGEENTETE :
			case PROP_PERSO_DOUBLE :
				// Written as a real and read back in getProp through callDouble, so 12.5 written
				// here is returned as the WDReel 12.5.
				setPropDouble(eProp, aValeurPropriete.getDouble());
				return;
			case PROP_VOYANT :
			case PROP_NONDEF :
			case PROP_AIDE_ACTIVE :
			case PROP_STATIC :
			case PROP_AFFICHEZERO :
			case PROP_LANGUE :
			case PROP_NBCHIFFRES :
			case PROP_NBCHIFAPRVIRG :
			case PROP_FUSION :
			case PROP_PERSO_ENTIER :
			case PROP_TIPTYPE :
			case PROP_LARGEURFIC :
			case PROP_MENUCONTEXTUEL :
			case PROP_COLONNECODEANSI :
			case PROP_COLONNECODEUNICODE :
			case PROP_SOURCEREQUETE :
			case PROP_SOURCEHF :
			case PROP_COLONNEPOSITION :
			case PROP_COLONNEPRECISION :
			case PROP_COLONNESENSDRILL :
			case PROP_COLONNESENSTABLEAU :
			case PROP_COLONNETOTALHORIZONTAL :
			case PROP_COLONNETOTALVERTICAL :
			case PROP_GRAPHIQUEORIENTATION :
			case PROP_GROUPEMODEDESRUPTURE :
			case PROP_GROUPENIVEAUOLAP :
			case PROP_NBLIGNEMINETATDESIGUALE :
			case PROP_PAGEMARQUEMARGES :
			case PROP_TABULATIONLARGEUR :
			case PROP_TYPECOLONHFIC :
			case PROP_TAILLEIMAGEENTETE :
			case PROP_EXPORTTYPE :
			case PROP_SELECTIONPRESENTATION :
				// Written as a 4-byte integer and read back in getProp wrapped in a WDEntier4.
				setPropInt(eProp, aValeurPropriete.getInt());
			return;
			case PROP_VOYANTUNE :
			case PROP_VOYANTDEUX :
			case PROP_VOYANTTROIS :
			case PROP_CADREOMBREE :
			case PROP_AUTOEXPAND :
			case PROP_CADREGROUPE :
			case PROP_ENSEMBLE :
			case PROP_DESSINOPAQUE :
			case PROP_POSITIONENGRILLE :
			case PROP_PERSO_BOOLEEN :
			case PROP_MANUELPDF :
			case PROP_LIENRELATIONCHAINE :
			case PROP_ETATBASEIMG :
			case PROP_COLONNEDESC :
			case PROP_COLONNEMATCH :
			case PROP_COLONNENAVIG :
			case PROP_COLONNEOBLIGATOIRE :
			case PROP_COLONNEPROTEGE :
			case PROP_FENETREMULTIENGIN :
			case PROP_FICHEINTEGRATION :
			case PROP_ENTRAINABLE :
			case PROP_GRAPHIQUEAXESEXT :
			case PROP_GRILLESEUILADAPTATIF :
			case PROP_GROUPEVISUELEMENT :
			case PROP_IMAGEDEFAUTCHARGE :
			case PROP_IMAGETEMPORAIRE :
			case PROP_LANDSCAPE :
			case PROP_TOUTESLESIMAGES :
			case PROP_PUISRETOUR :
			case PROP_PIECEJOINTE :
			case PROP_REMPLACELIGNE :
			case PROP_SELECTIONSIMPLE :
			case PROP_SELECTIONZONEAUTRE :
			case PROP_SYSTEMATRI :
			case PROP_TABLEAUAFFICHELIBELLE :
			case PROP_TABULATIONSANSTRAVAIL :
				// Read back in getProp through getBooleen and wrapped in a WDBooleen.
				setPropBooleen(eProp, aValeurPropriete.getBoolean());
			return;
			default :
				// Any property not listed raises a WLanguage error built from the first constants
				// entry with no arguments, and nothing is sent to the native object.
				WDErreurManager.declencherErreurs(
						MessageFormatter.getFormattedString(
								constants[0]
								,new String[0])
				);
		}
	}
	
	@Override
	public WDObjet getProp(EWDPropriete eProp) {
		// One catch covers every branch: a native failure is reported and the method then returns
		// null.
		try {
			switch (eProp) {
				case PROP_NOM :
					return super.getProp(eProp);
				case PROP_VALEUR :
				case PROP_TEXTE :
				case PROP_CHECKSUM :
				case PROP_TYPEEXPORT :
				case PROP_TYPEBACKGROUND :
					// Traitement par défaut de WDJNIHelper
					return new WDChaine(WDJNIHelper.getStringProperty(getIdentifiantJNI(), eProp.getNumPropEtat()));
				case PROP_VALEUR_ALPHANUMERIC :
				case PROP_LIBELLE :
				case PROP_LIBELLECALCUL :
				case PROP_NOMCOLONNE :
				case PROP_NOMCOLONNEGROUPE :
				case PROP_NOMCOLONNEOLAP :
				case PROP_NOMFIC :
				case PROP_NOMSOURCE :
				case PROP_NOMSOURCEGROUPE :
				case PROP_NOMSOURCEOLAP :
				case PROP_NOMUSERGROUPE :
				case PROP_NOMUSEROLAP :
				case PROP_USERGROUPE :
				case PROP_USEROLAP :
				case PROP_USER :
				case PROP_USERPASSWORD :
				case PROP_DESCRIPTION_COLONNE :
				case PROP_DESCRIPTION_METIER :
				case PROP_DOSSIERIMAGES :
				case PROP_EXPORT_DOSSIER :
				case PROP_IMAGETYPEENTETE :
				// PROP_VALEUR_IMAGE is read back as a string here, even though setProp can write
				// it as bytes.
				case PROP_VALEUR_IMAGE :
				case PROP_VALEUR_ANCIEN :
				case PROP_PERSO_STRING :
						return new WDChaine(WDJNIHelper.getStringProperty(getIdentifiantJNI(), eProp.getNumPropEtat()));
				case PROP_VALEUR_NUMERIQUE :
				case PROP_POSITIONIMAGEENTETE :
				case PROP_PERSO_DOUBLE :
					// The real is read through the generic callDouble entry point with the object
					// module and the read-property function, passing the handle and the property
					// number.
					return new WDReel(WDJNIHelper.callDouble(WDJNIHelper.MODULE_OBJET, WDJNIHelper.FONCTION_LIRE_PROPRIETE, getIdentifiantJNI(), eProp.getNumPropEtat()));
				case PROP_VOYANT :
				case PROP_NONDEF :
				case PROP_AIDE_ACTIVE :
				case PROP_STATIC :
				case PROP_AFFICHEZERO :
				case PROP_LANGUE :
				case PROP_NBCHIFFRES :
				case PROP_NBCHIFAPRVIRG :
				case PROP_FUSION :
				case PROP_PERSO_ENTIER :
				case PROP_TIPTYPE :
				case PROP_LARGEURFIC :
				case PROP_MENUCONTEXTUEL :
				case PROP_COLONNECODEANSI :
				case PROP_COLONNECODEUNICODE :
				case PROP_SOURCEREQUETE :
				case PROP_SOURCEHF :
				case PROP_COLONNEPOSITION :
				case PROP_COLONNEPRECISION :
				case PROP_COLONNESENSDRILL :
				case PROP_COLONNESENSTABLEAU :
				case PROP_COLONNETOTALHORIZONTAL :
				case PROP_COLONNETOTALVERTICAL :
				case PROP_GRAPHIQUEORIENTATION :
				case PROP_GROUPEMODEDESRUPTURE :
				case PROP_GROUPENIVEAUOLAP :
				case PROP_NBLIGNEMINETATDESIGUALE :
				case PROP_PAGEMARQUEMARGES :
				case PROP_TABULATIONLARGEUR :
				case PROP_TYPECOLONHFIC :
				case PROP_TAILLEIMAGEENTETE :
				case PROP_EXPORTTYPE :
				case PROP_SELECTIONPRESENTATION :
					return new WDEntier4(WDJNIHelper.getIntProperty(getIdentifiantJNI(), eProp.getNumPropEtat()));
				case PROP_VOYANTUNE :
				case PROP_VOYANTDEUX :
				case PROP_VOYANTTROIS :
				case PROP_CADREOMBREE :
				case PROP_AUTOEXPAND :
				case PROP_CADREGROUPE :
				case PROP_ENSEMBLE :
				case PROP_DESSINOPAQUE :
				case PROP_POSITIONENGRILLE :
				case PROP_PERSO_BOOLEEN :
				case PROP_MANUELPDF :
				case PROP_LIENRELATIONCHAINE :
				case PROP_ETATBASEIMG :
				case PROP_COLONNEDESC :
				case PROP_COLONNEMATCH :
				case PROP_COLONNENAVIG :
				case PROP_COLONNEOBLIGATOIRE :
				case PROP_COLONNEPROTEGE :
				case PROP_FENETREMULTIENGIN :
				case PROP_FICHEINTEGRATION :
				case PROP_ENTRAINABLE :
				case PROP_GRAPHIQUEAXESEXT :
				case PROP_GRILLESEUILADAPTATIF :
				case PROP_GROUPEVISUELEMENT :
				case PROP_IMAGEDEFAUTCHARGE :
				case PROP_IMAGETEMPORAIRE :
				case PROP_LANDSCAPE :
				case PROP_TOUTESLESIMAGES :
				case PROP_PUISRETOUR :
				case PROP_PIECEJOINTE :
				case PROP_REMPLACELIGNE :
				case PROP_SELECTIONSIMPLE :
				case PROP_SELECTIONZONEAUTRE :
				case PROP_SYSTEMATRI :
				case PROP_TABLEAUAFFICHELIBELLE :
				case PROP_TABULATIONSANSTRAVAIL :
					return new WDBooleen(WDJNIHelper.getBooleen(getIdentifiantJNI(), eProp.getNumPropEtat()));
				default :
					// If declencherErreurs returns normally, execution leaves the switch and the
					// method returns null.
					WDErreurManager.declencherErreurs(
							MessageFormatter.getFormattedString(
									constants[0]
									,new String[0])
					);
			}
		} catch (WDJNIException _e) {
			WDErreurManager.signalerErreurJNI(_e);
		}
		return null;
	}
	
	@Override
	public void setValeur(WDObjet aValeur) {
		// The element value is its PROP_VALEUR property, so it takes the same native path as
		// setProp and getProp.
		setProp(EWDPropriete.PROP_VALEUR, aValeur);
	}
	
	@Override
	public WDObjet getValeur() {
		return getProp(EWDPropriete.PROP_VALEUR);
	}
	
	@Override
	public final long getIdentifiantJNI() {
		// The handle is looked up from the element name on first use and then cached. On failure
		// the error is reported and 0 is returned without caching it, so the next call tries the
		// lookup again.
		if (jniHandle==0) {
			try {
				jniHandle = WDJNIHelper.callLong(21, 50, getName());
			} catch (WDJNIException _e) {
				WDErreurManager.signalerErreurJNI(_e);
				return 0;
			}
		}
		return jniHandle;
	}
	
	@Override
	public long getQUID() {
		return quid;
	}
	
	/**
	 * Méthode permettant de définir le QUID dans le contexte WLanguage.
	 * 
	 * @param lQuid Identifiant de l'élement englobant.
	 */
	@Override
	public void setQuid(long lQuid) {
		quid = lQuid;
	}
	
	/**
	 * Initialise la propriété spécifiée pour un string.
	 * 
	 * @param eProp {@link EWDPropriete}
	 * @param szValeur String servant à la propriété.
	 */
	@Override
	protected void setPropString(EWDPropriete eProp, String szValeur) {
		try {
			// Each typed setter follows this pattern: resolve the handle, pass the property number
			// and the value, and report a native error rather than throw it.
			WDJNIHelper.setProperty(getIdentifiantJNI(), eProp.getNumPropEtat(), szValeur);
		} catch (WDJNIException _e) {
			WDErreurManager.signalerErreurJNI(_e);
		}
	}
	/**
	 * Initialise la propriété spécifiée en tant que réel.
	 *  
	 * @param eProp {@link EWDPropriete}
	 * @param dValeur Réel servant à la propriété.
	 */
	@Override
	protected void setPropDouble(EWDPropriete eProp, double dValeur) {
		try {
			WDJNIHelper.setProperty(getIdentifiantJNI(), eProp.getNumPropEtat(), dValeur);
		} catch (WDJNIException _e) {
			WDErreurManager.signalerErreurJNI(_e);
		}
	}

	/**
	 * Initialise la propriété spécifiée en tant qu'entier. 
	 * 
	 * @param eProp {@link EWDPropriete}
	 * @param iValeur Entier servant à la propriété.
	 */
	@Override
	protected void setPropInt(EWDPropriete eProp, int iValeur) {
		try {
			WDJNIHelper.setProperty(getIdentifiantJNI(), eProp.getNumPropEtat(), iValeur);
		} catch (WDJNIException _e) {
			WDErreurManager.signalerErreurJNI(_e);
		}
	}
	
	/**
	 * Initialise la propriété spécifiée en tant qu'entier 8 octets.
	 * 
	 * @param eProp Propriété WLangage.
	 * @param lValeur Entier 8 octets.
	 */
	@Override
	protected void setPropLong(EWDPropriete eProp, long lValeur) {
		try {
			WDJNIHelper.setProperty(getIdentifiantJNI(), eProp.getNumPropEtat(), lValeur);
		} catch (WDJNIException _e) {
			WDErreurManager.signalerErreurJNI(_e);
		}
	}
	
	/**
	 * Initialise la propriété spécifiée en tant que booléen.
	 * 
	 * @param eProp Propriété WLangage.
	 * @param bValeur Booléen valant la propriété.
	 */
	@Override
	protected void setPropBooleen(EWDPropriete eProp, boolean bValeur) {
		try {
			WDJNIHelper.setProperty(getIdentifiantJNI(), eProp.getNumPropEtat(), bValeur);
		} catch (WDJNIException _e) {
			WDErreurManager.signalerErreurJNI(_e);
		}
	}
	
	/**
	 * Initialise la propriété spécifiée en tant que tableau de bytes.
	 * 
	 * @param eProp Propriété WLangage.
	 * @param tabValeur Tableau de bytes.
	 */
	@Override
	protected void setPropByteArray(EWDPropriete eProp, byte[] tabValeur) {
		try {
			// The array is passed to the native side as given; the code does not check for an
			// empty array.
			WDJNIHelper.setProperty(getIdentifiantJNI(), eProp.getNumPropEtat(), tabValeur);
		} catch (WDJNIException _e) {
			WDErreurManager.signalerErreurJNI(_e);
		}
	}
	
	@Override
	public ISourceDonnees getMaSource() {
		// The parent must be set through setEtatParent first, because its source type and source
		// name are read from it directly.
		WDEtat _etatParent = getEtatParent();
		int iTypeSource = _etatParent.getTypeSourceDonnees();
		// Only source types 5 and 1 are resolved here; any other type goes straight to the
		// base-class lookup.
		if (iTypeSource == 5 || iTypeSource == 1) {
			final String _szNomSource = _etatParent.getProp(EWDPropriete.PROP_NOMSOURCE).getString();
			if (!StringUtils.isNullOrEmpty(_szNomSource)) {
				// The first lookup uses the full source name through indirection with mode 3.
				WDObjet _oSource = WDIndirection.get2(_szNomSource, 3);
				if (_oSource == null) {
					// If nothing is found and the name begins with the parent's name followed by
					// the third constant, a second name, built from the parent's name and the
					// fourth constant, is tried.
					if (_szNomSource.startsWith(_etatParent.getName() + constants[2])) {
						_oSource = WDIndirection.get2(_etatParent.getName() + constants[3], 3);
						// If that object is a query, it is replaced by the request registered
						// under the original source name, and getFields is called on it before it
						// is used.
						if (_oSource instanceof HFQuery) {
							_oSource = fr.pcsoft.wdjava.database.engine.WDHF_Manager.getRequest(_szNomSource);
							((HFQuery)_oSource).getFields();
						}
					}
				}
				// Anything that is not a data source, null included, falls back to the base-class
				// result.
				if (_oSource instanceof ISourceDonnees) {
					return (ISourceDonnees) _oSource;
				}
			}
		}  
		return super.getMaSource();
	}
	
	public WDEtat getEtatParent() {
		return etatParent;
	}
	
	
	/**
	 * Initialise l'état parent de l'élément JNI.
	 * 
	 * @param etat État parent.
	 */
	public final void setEtatParent(final WDEtat etat) {
		etatParent = etat;
	}
	

	@Override
	public void release() {
		// The base cleanup runs first, and then the parent link is dropped.
		super.release();
		etatParent = null;
		// Only a handle that was actually obtained is freed. The finally block resets it to 0 even
		// when freeing fails, so a second release frees nothing and a later getIdentifiantJNI
		// fetches a new handle.
		if (jniHandle!=0) {
			try {
				WDJNIHelper.libererObjet(jniHandle);
			} catch (WDJNIException _e) {
				// A failure here is only logged with the second constant and is not raised as a
				// WLanguage error.
				DebugAssertLog.logError(constants[1], _e);
			} finally {
				jniHandle = 0;
			}
		}
	}
	
	/**
	 * Tableau de constantes chiffrées utilisées dans cette classe. 
	 */
	private final static String[] constants = new String[] {
		toXorChars(decryptChars(""))
		,toXorChars(decryptChars(""))
		,toXorChars(decryptChars(""))
		,toXorChars(decryptChars(""))
	};
	
	/**
	 * Every index is accepted.
	 */
	@Override
	protected boolean checkAppelPCode_EXPRESS(int index)
	{
		return true;
	}
	
	/**
	 * Empty, so no limitation check applies to these elements.
	 */
	@Override
	protected void checkLimitation_EXPRESS()
	{
	}
	
	@Override
	protected boolean isTraitementVide(int index)
	{
		return super.isTraitementVide(index);
	}

	/**
	 * Each character is combined in place by exclusive-or with one of five fixed values, picked by
	 * its position modulo 5. The result is interned, so equal results share one String instance.
	 */
	private static String toXorChars(char[] src) {
		int length = src.length;
		for(int j=0; length>j; j++) {
			char dst = src[j];
			int i = j%5;
			src[j] = (char)(dst^(i!=0?i!=1?i!=2?i!=3?(char)0x3d:(char)0x4b:(char)0x2c:(char)0x56:(char)0x75));
		}
		return new String(src).intern();
	}

	/**
	 * Only a one-character input is changed, by combining that character with a fixed value; input
	 * of any other length is returned as its plain char array.
	 */
	private static char[] decryptChars(String data) {
		final char[] cArray = data.toCharArray();
		if (cArray.length==1) {
			cArray[0] = (char)(cArray[0]^(char)0x3d);
		}
		return cArray;
	}

}
