/*
 * Wraps one TagRecord as a scripted object whose properties are type, MIME type, language and
 * content. The type code decides which kind of record TagRecord.create builds. A MIME type or
 * language set before a matching record exists is held in pendingText or pendingNumber, and
 * setTypeCode applies it when it creates a media or text record. Content is written and read
 * through casts chosen by the record's getType. Assignment and clone take record.copy(), and
 * reading the object as a plain value raises an error.
 */
package fr.pcsoft.wdjava.nfc;

import android.net.Uri;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotations.WDTypeName;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.LanguageUtils;

@WDTypeName(name="nfcDonnée")
public class WDNFCDonnee extends WDObjetPOO {
	
	/**
	 * setTypeCode maps these codes to NfcRecordType and getTypeDonnee maps them back. No record,
	 * or an empty or unknown one, reads back as TYPE_VIDE.
	 */
	public final static int TYPE_VIDE    = 1;
	public final static int TYPE_TEXTE   = 2;
	public final static int TYPE_URI     = 3;
	public final static int TYPE_MEDIA   = 4;
	
	private final static int TYPE_INCONNU = 0;
	public final static int DEFAULT_CODE = 0;

	/**
	 * Stays null until a type is set or getRecord runs. Its runtime class must match getType() for
	 * the casts in this class to succeed.
	 */
	private TagRecord	 record;
	/**
	 * Hold the MIME type and the language while the record is not media or text respectively; 0
	 * means no pending language.
	 */
	private String      pendingText = null;
	private int 		pendingNumber = 0;
	
	
	/**
	 * Used by index for the two content error messages, the type name and the value-read error
	 * message.
	 */
	private final static String[] strings = new String[]
	{
			decodeString(prepareChars("")),
			decodeString(prepareChars("")),
			decodeString(prepareChars("")),
			decodeString(prepareChars("")),
	};
	

	public void setValeur(WDObjet valeur) {
		// Assigning from another nfcDonnée takes record.copy() of its record (or null), while this
		// object's pending values stay as they were. Any other value goes to the base class.
		WDNFCDonnee donnee = valeur.checkType(WDNFCDonnee.class);
		if( donnee != null ){
			record = donnee.record!=null ? donnee.record.copy() : null;
		}else
			super.setValeur(valeur);
	}

	/**
	 * Affecte le type MIME (si c'est un média), sinon le mémorise.
	 * @param value
	 */
	final private void setTextValue(String value){
		// For example, setting a MIME type on a text record only stores it; a later switch to
		// TYPE_MEDIA applies it and clears pendingText.
		if( record!=null && record.getType() == NfcRecordType.MEDIA)
			((WDNFCManager.TagRecordMedia)record).setMimeType(value);
		else{
			pendingText = value;
		}
	}
	

	/**
	 * Langue d'un enregistrement texte (..Langue) ; gardée jusqu'à ce que l'enregistrement devienne un texte.
	 */
	final private void setTextCode(int langue){
		// The language is converted to a Locale right away for a text record; otherwise it waits
		// in pendingNumber.
		if( record!=null && record.getType() == NfcRecordType.TEXTE)
			((WDNFCManager.TagRecordText)record).setLocale(LanguageUtils.toLocale(langue, -1));
		else{
			pendingNumber = langue;
		}
	}

	final TagRecord getRecord(){
		// Creates an empty record on first use, so callers never receive null.
		if(record==null)
			record = TagRecord.create(NfcRecordType.VIDE);
		return record;
	}
	

	public WDNFCDonnee(TagRecord record) {
		super();
		this.record = record;
	}
	
	public void setProp(EWDPropriete info, WDObjet valeur) {
		
		switch( info ){
			case PROP_CONTENU:   	setContenu(valeur); break;
			case PROP_TYPEMIME:		setTextValue( valeur.getString() );break;
			case PROP_TYPE:			setTypeCode(valeur.getInt()); break;
			case PROP_LANGUE:		setTextCode( valeur.getInt()); break;
			default: super.setProp(info, valeur);
		}
	}
	
	/**
	 * Change le type de l'enregistrement à partir de son code.
	 * @param typeCode
	 */
	private void setTypeCode(int typeCode){
		
		NfcRecordType type;
		switch( typeCode ){
			case TYPE_MEDIA:  type = NfcRecordType.MEDIA; break;
			case TYPE_TEXTE:  type = NfcRecordType.TEXTE; break;
			case TYPE_URI:	  type = NfcRecordType.URI; break;
			case TYPE_VIDE:   type = NfcRecordType.VIDE; break;
			default:          type = NfcRecordType.INCONNU; break;
		}
	
		// A new record is created only when the type changes, so setting the same type again keeps
		// the content. An unknown code, for example 9, yields an INCONNU record. After a pending
		// language is applied, pendingNumber is not reset.
		if( record==null || record.getType()!=type ){
			record = TagRecord.create(type);
			if( type == NfcRecordType.MEDIA  && pendingText!=null ){
				((WDNFCManager.TagRecordMedia)record).setMimeType(pendingText);
				pendingText = null;
			}else if( type == NfcRecordType.TEXTE && pendingNumber !=0 ){
				((WDNFCManager.TagRecordText)record)
					.setLocale(LanguageUtils.toLocale(pendingNumber, -1));
			}
		}
		
	}
	
	protected void setPropInt(EWDPropriete info, int valeur) {
		switch( info ){
			case PROP_TYPE: setTypeCode(valeur);break;
			case PROP_LANGUE: setTextCode(valeur); break;
			default: super.setPropInt(info, valeur);
		}
	}
	
	/**
	 * @return the typeCode
	 */
	private int getTypeDonnee() {
		int code = TYPE_VIDE;
		if( record!=null ){
			switch( record.getType() ){
				case MEDIA: code = TYPE_MEDIA; break;
				case TEXTE: code = TYPE_TEXTE; break;
				case URI:   code = TYPE_URI;   break;
				default:	break;
			}
		}
		return code;
	}

	public void setContenu(WDObjet objet) {
		// Content is read by record type: URI parses the string, media takes the binary data, and
		// text takes the string with its Unicode flag. A missing, unknown or empty record raises
		// an error.
		if( record ==null || record.getType() == NfcRecordType.INCONNU)
			WDErreurManager.raiseError( MessageFormatter.formatError(strings[0],new String[0]));
		switch( record.getType() ){
			case VIDE:
				WDErreurManager.raiseError( MessageFormatter.formatError(strings[1],new String[0]));
				break;
			case URI:
				((WDNFCManager.TagRecordUri)record).setUri(Uri.parse(objet.getString()));
				break;
			case MEDIA:
				((WDNFCManager.TagRecordMedia)record).setPayload(objet.getDonneeBinaire());
				break;
			case TEXTE:
				((WDNFCManager.TagRecordText)record).setText(objet.getString(), objet.isUnicode());
				break;
		}
	}
	
	
	public WDNFCDonnee(){
		super();
	}

	@Override
	public void razVariable() {
		// The record is disposed but the reference is kept, and both pending values are cleared.
		if( record!=null ){
			record.dispose();
		}
		pendingText = null;
		pendingNumber = 0;
	}
	

	public WDObjet getContenu() {
		WDObjet obj = new WDChaine();
		// A missing record reads like an empty one. VIDE and INCONNU match no case and return the
		// empty WDChaine.
		switch( record!=null ? record.getType() : NfcRecordType.VIDE ){
			case MEDIA:
				obj = new WDBuffer(((WDNFCManager.TagRecordMedia)record).getPayload());
				break;
			case TEXTE:
				// The record's encoding flag selects a WDChaineU result, otherwise a WDChaineA.
				if(((WDNFCManager.TagRecordText)record).isSecondaryEncoding()){
					obj = new WDChaineU(((WDNFCManager.TagRecordText)record).getText());
				}else{
					obj = new WDChaineA(((WDNFCManager.TagRecordText)record).getText());
				}
			break;
			case URI:
				Uri u = ((WDNFCManager.TagRecordUri)record).getUri();
				obj = new WDChaineA(u!=null ? u.toString() : "");
			break;
		}
		return obj; 
	}

	/**
	 * Retourne la langue courante (si le type est texte!)
	 * @return the locale
	 */
	final private int getTextCode() {
		// Outside a text record this returns the pending language, which is 0 if none was set.
		return record!=null && record.getType()==NfcRecordType.TEXTE ? 
				LanguageUtils.toLanguageCode(((WDNFCManager.TagRecordText)record).getLocale())
				: pendingNumber; 
	}
	

	public WDObjet getProp(EWDPropriete propriete) {
		WDObjet result;
		switch( propriete ){
			// Content is returned as built by getContenu; the other properties are wrapped as
			// string or integer values.
			case PROP_CONTENU:   	return getContenu();  
			case PROP_TYPEMIME:		result = new WDChaine(getTextValue());break;
			case PROP_LANGUE:		result = new WDEntier4(getTextCode()); break;
			case PROP_TYPE:			result = new WDEntier4(getTypeDonnee());break;
			default:				result = super.getProp(propriete);
		}
		return result;
	}

	/**
	 * @return the mime
	 */
	final private String getTextValue() {
		// Gives the MIME type of a media record, otherwise the pending text, or an empty string
		// when none is pending.
		return record!=null && record.getType() == NfcRecordType.MEDIA 
			? ((WDNFCManager.TagRecordMedia)record).getMimeType() 
			: (pendingText == null ? "" : pendingText );
	}
	

	@Override
	public void release() {
		// Unlike razVariable, this drops the record reference after resetting it; pendingNumber is
		// left as it is.
		if( record!=null ){
			record.reset();
			record=null;
		}
		pendingText = null;
	}
	

	@Override
	protected int getTypeId() {
		return 2023;
	}

	/**
	 * getPropertyList returns this shared array itself, not a copy.
	 */
	public final static EWDPropriete [] propertyList = new EWDPropriete[]{
			EWDPropriete.PROP_TYPE,
			EWDPropriete.PROP_TYPEMIME,
			EWDPropriete.PROP_LANGUE,
			EWDPropriete.PROP_CONTENU
	};
	

	@Override
	public EWDPropriete[] getPropertyList() {return propertyList;}
	
	public static final ObjectAllocator<WDNFCDonnee> CREATOR  = new WDNFCDonneeCreator();
	
	@Override
	public boolean isEvaluable() {
		return false;
	}
	

	@Override
	public String getNomType() {
		return MessageFormatter.formatName(strings[2], new String[0]);
	}

	public WDObjet getValeur() {
		// Reading the object as a plain value always raises an error naming the type, and then
		// returns null.
		WDErreurManager.raiseError( MessageFormatter.formatError(strings[3], getNomType()) );
		return null;
	}

	protected void setPropString(EWDPropriete prop, String valeur) {
		switch( prop ){
			case PROP_TYPEMIME: setTextValue(valeur);break;
			default: super.setPropString(prop, valeur);
		}
	}

	public WDObjet getClone() {
		// The base clone is cast back to this class, and its record is then replaced by
		// record.copy(), or by null.
		WDNFCDonnee clone = (WDNFCDonnee)super.getClone();
		clone.record = record!=null ? record.copy() : null; 
		return clone;
	}
	

	/**
	 * Same scheme as in the NFC activity but with a different five-key cycle: each char is XORed
	 * in place by its position modulo 5, and the result is interned.
	 */
	private static String decodeString(char[] chars ){
		char cKey=16;
		for(int i=0,length=chars.length; length>i; i++){
			switch(i%5){
				case 0: cKey = 16; break;
				case 1: cKey =18;break;
				case 2: cKey=98;break;
				case 3: cKey = 110;break;
				default: cKey = 63;break;
			}
			chars[i] ^= cKey;
		}
		return new String(chars).intern();
	}
	
	/**
	 * A one-char input gets an extra XOR with 63 before decodeString.
	 */
	private static char[] prepareChars(String s){
		char[] c = s.toCharArray();
		if( c.length==1 )
			c[0] ^=63;
		return c;
	}
}
