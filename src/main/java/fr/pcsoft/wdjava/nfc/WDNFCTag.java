/*
 * Wraps a TagNFC as the WLangage nfcTag object and exposes its type, maximum size, data list,
 * identifier and read-only state as properties. getProp and both setProp overloads route each
 * property through PropertyIndexMap.ordinalMap to cases 1 to 5 and leave any other key to
 * WDObjetPOO. Only case 5, the read-only flag, is writable; cases 1 to 4 raise an error.
 * Assignment and cloning give the target a new TagNFC built from the source's one, and the data
 * list is built lazily around this object. release clears and drops both, after which getType and
 * getMaxSize return 0 and isIdentifiant returns false.
 */
package fr.pcsoft.wdjava.nfc;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.allocation.WDObjetFactory;
import fr.pcsoft.wdjava.core.annotations.TypeName;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.nfc.WDNFCManager.TagNFC;

/**
 * Classe repr&eacute;sentant un tag/&eacute;tiquette
 * NFC.
 */
@TypeName(name = "nfcTag")
public class WDNFCTag
		extends WDObjetPOO
{    
	/**
	 * Codes returned by getType: 0 when there is no TagNFC or its type string matches none of the
	 * known ones, and 1 to 5 for the matched types.
	 */
	private final static int TYPE_CODE_2 = 2;
	private final static int TYPE_CODE_4 = 4;
	private final static int TYPE_CODE_3 = 3;
	private final static int TYPE_CODE_1 = 1;
	private static final int TYPE_CODE_5 = 5;
	private static final int TYPE_CODE_0 = 0;
	
	/**
	 * getType compares entries 1 to 5 against the tag type. Entries 0 and 6 are error message
	 * keys, and entry 7 gives the type name.
	 */
	private final static String[] encodedStrings = {
	   WDNFCTag.decodeString(WDNFCTag.stringToChars("")),
	   WDNFCTag.decodeString(WDNFCTag.stringToChars("")),
	   WDNFCTag.decodeString(WDNFCTag.stringToChars("")),
	   WDNFCTag.decodeString(WDNFCTag.stringToChars("")),
	   WDNFCTag.decodeString(WDNFCTag.stringToChars("")),
	   WDNFCTag.decodeString(WDNFCTag.stringToChars("")),
	   WDNFCTag.decodeString(WDNFCTag.stringToChars("")),
	   WDNFCTag.decodeString(WDNFCTag.stringToChars(""))
	};

	/**
	 * Tableaux des propri&eacute;t&eacute; support&eacute;e par les tags NFC.
	 */
	public final static EWDPropriete[] supportedProperties = new EWDPropriete[] { EWDPropriete.PROP_TYPE, EWDPropriete.PROP_TAILLEMAX,
			EWDPropriete.PROP_LECTURESEULE, EWDPropriete.PROP_DONNEE, EWDPropriete.PROP_IDENTIFIANT };

	/**
	* Allocateur des objets tags NFC.
	*/
  public final static ObjectAllocator<WDNFCTag> CREATOR = new WDNFCTagCreator();
	
	/**
	 * Liste des donn&eacute;es du tag lu.
	 */
	private NfcDataCollection dataList = null;

	/**
	 * Non-null after construction, but release and setValeur can set it to null, which is why the
	 * accessors test it.
	 */
	TagNFC nfcTag;
	
	/**
	 * Constructeur par d&eacute;faut.
	 */
	public WDNFCTag() {
		this(null);
	}
	
	/**
	 * Constructeur &agrave; partir d'un tag NFC.
	 */
	public WDNFCTag(TagNFC nfcTag) {
		super();
		// A null argument gets an empty TagNFC, so a newly built object always has a tag to read
		// and write.
		this.nfcTag = nfcTag == null ? new TagNFC() : nfcTag;
	}

	/**
	 * Fonction de lib&eacute;ration de la m&eacute;moire associ&eacute;e au tag.
	 */
	@Override
	public void release()
	{
		if (nfcTag != null) {
			// The TagNFC is cleared before the reference is dropped, so any other holder of it,
			// such as a caller of getTagNfc, sees it emptied too.
			nfcTag.clear();
			nfcTag = null;
		}
		if (dataList != null) {
			dataList.release();
			dataList = null;
		}
	}
	
	/**
	 * R&eacute;initialise le tag.
	 */
	@Override
	public void razVariable() {
		if (nfcTag!=null) {
			// Resets the content in place. Unlike release, it keeps both the TagNFC object and the
			// data list.
			nfcTag.reset();
		}
	}

	/**
	 * Permet de tester si le code de l'&eacute;tiquette peut &ecirc;tre &eacute;valu&eacute; dans une expression WLangage.
	 * @return <code>false</code>.
	 */
	@Override
	public boolean isEvaluable()
	{
		return false;
	}

	@Override
	protected int getTypeId() {
		return 2022;
	}
	
	/**
	 * Tests the TagNFC type string against five known strings in turn and returns the code of the
	 * first match. The test order does not follow the code order: a match on encodedStrings[2],
	 * for example, gives TYPE_CODE_4.
	 */
	private int getType() {
		int nReturn = TYPE_CODE_0;
		if (nfcTag != null) {
			final String sType = nfcTag.getType(); 
			if (sType.equals(encodedStrings[1])) {
				nReturn = TYPE_CODE_1;
			}
			else if (sType.equals(encodedStrings[3])) {
				nReturn = TYPE_CODE_2;
			}
			else if (sType.equals(encodedStrings[5])) {
				nReturn = TYPE_CODE_3;
			}
			else if (sType.equals(encodedStrings[2])) {
				nReturn = TYPE_CODE_4;
			}
			else if (sType.equals(encodedStrings[4])) {
				nReturn = TYPE_CODE_5;
			}
		}
		
		return nReturn;
	}

	@Override
	public void setValeur(WDObjet wdValeur) {
		// A WDNFCTag source gives this object a new TagNFC built from its own instead of a shared
		// reference. Any other value, for which checkType gives null, goes to the parent.
		final WDNFCTag nfcTag = wdValeur.checkType(WDNFCTag.class);
		if (nfcTag!=null) {
			this.nfcTag = nfcTag.nfcTag == null ? null : new TagNFC(nfcTag.nfcTag);
		} else {
			super.setValeur(wdValeur);
		}
	}

	/**
	 * Returns the live TagNFC, not a copy, so changes made through it show in this object's
	 * properties.
	 */
	public final TagNFC getTagNfc() {
		return nfcTag;
	}

	@Override
	public WDObjet getProp(EWDPropriete nPropriete) {
		WDObjet oValeur;
		// The switch key comes from PropertyIndexMap.ordinalMap, not from the enum ordinal itself.
		// Properties without a listed case go to the parent's getProp.
		switch (PropertyIndexMap.ordinalMap[nPropriete.ordinal()]) {
		
			case 1:
				oValeur = new WDEntier4(getType());
				break;			

			case 2:
				oValeur = new WDEntier4(getMaxSize());
				break;			

			case 3:
				oValeur = getDataList();
				break;			

			case 4:
				oValeur = WDObjetFactory.createBuffer(getTagId());
				break;			
				
			case 5:
				oValeur = new WDBooleen(isIdentifiant());
				break;
				
			default: { 
				oValeur = super.getProp(nPropriete);
			}
		}
		return oValeur;
	}
	
	@Override
	public void setProp(EWDPropriete nPropriete, boolean bValue) {
		// Only key 5 can be set from a boolean. It toggles the TagNFC read-only flag that getProp
		// reports through isIdentifiant.
		switch (PropertyIndexMap.ordinalMap[nPropriete.ordinal()]) {
			
			case 5:
				setIdentifiant(bValue);
				break;
				
			default: { 
				super.setProp(nPropriete, bValue);
			}
		}
	}
	
	private final int getMaxSize() {
		return nfcTag != null ? nfcTag.getMaxSize() : 0;
	}
	
	@Override
	public void setProp(EWDPropriete nPropriete, WDObjet wdValeur) {
		
		// Keys 1 to 4 raise an error naming the property and never reach the parent. Key 5
		// converts the value with getBoolean.
		switch (PropertyIndexMap.ordinalMap[nPropriete.ordinal()]) {
			// Propri&eacute;t&eacute;s en lecture seule
			case 1:
			case 2:
			case 3:
			case 4:
				WDErreurManager.raiseError(MessageFormatter.formatError(encodedStrings[0], nPropriete.getNom()));
				break;			

			case 5:
				setIdentifiant(wdValeur.getBoolean());
				break;
				
			default: { 
				super.setProp(nPropriete,wdValeur);
			}
		}
	}

	@Override
	public String getNomType() {
		return MessageFormatter.formatMessage(encodedStrings[7], new String[0]);
	}

	@Override
	public WDObjet getClone() {
		// The parent makes the copy, then its TagNFC is replaced by a new one built from this
		// object's, so the clone does not share this TagNFC.
		final WDNFCTag oClone = (WDNFCTag) super.getClone();
		oClone.nfcTag = new TagNFC(nfcTag);
		return oClone;
	}

	/**
	 * Retourne la liste des donn&eacute;es contenant dans le tag.
	 * 
	 * @return la liste des donn&eacute;es.
	 */
	private final WDObjet getDataList() {
		// Lazy init
		if (dataList == null) { 
			// Created on the first request and reused after that. release drops it, so the next
			// request builds a new one.
			dataList = new NfcDataCollection(this);
		}
		return dataList;
	}

	/**
	 * Fonction non valide pour un tag NFC.
	 */
	@Override
	public WDObjet getValeur() {
		// The tag has no simple value: reading one raises an error naming the type and returns
		// null.
		WDErreurManager.raiseError(MessageFormatter
				.formatError(encodedStrings[6], 
						  getNomType()));
		return null;
	}

	/**
	 * Modifie l'&eacute;tat d'identifiant du tag.
	 * @param bIdentifiant <code>vrai</code> si le tag est identifiant, <code>faux</code> sinon.
	 */
	public final void setIdentifiant(boolean bIdentifiant) {
		if (nfcTag != null) {
			// The identifier state is stored as the TagNFC read-only flag. Without a TagNFC the
			// call does nothing.
			nfcTag.setReadOnly(bIdentifiant);			      
		}
	}

	/**
	 * Retourne l'identifiant unique du tag NFC.
	 * 
	 * @return l'identifiant unique sous forme d'un tableau d'octets.
	 */
	private byte[] getTagId() {
		return nfcTag.getId();
	}

	@Override
	public EWDPropriete[] getProperties() {
		// Returns the shared public array itself, so callers must not modify it.
		return supportedProperties;
	}

	/**
	 * Retourne l'&eacute;tat d'identifiant du tag.
	 * 
	 * @return <code>vrai</code> si le tag est identifiant, <code>faux</code> sinon.
	 */
	public final boolean isIdentifiant() {
		// Returns false once released, since there is then no TagNFC to ask.
		return nfcTag!=null ? nfcTag.isReadOnly() : false;
	}
	
	private static String decodeString(char[] encoded) {
		final int nNbChars = encoded.length;
		for (int i=0;nNbChars>i;i++) {
			final char b = encoded[i];
			switch(i%5) {
				case 0: encoded[i] = (char) (b^125); break;					
				case 1: encoded[i] = (char) (b^65); break;					
				case 2: encoded[i] = (char) (b^92); break;					
				case 3: encoded[i] = (char) (b^42); break;					
				case 4: encoded[i] = (char) (b^126); break;					
			}
		}
		return new String(encoded).intern();
	}
	
	private static char[] stringToChars(String word) {
		char[] chars = word.toCharArray();
		if (chars.length == 1)
			chars[0] ^= '\u007E';
		return chars;
	}
}
