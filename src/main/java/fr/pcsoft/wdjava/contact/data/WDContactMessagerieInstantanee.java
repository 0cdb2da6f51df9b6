/*
 * Holds one instant-messaging entry of a contact: an address and a protocol code, on top of the
 * typed-entry fields of the parent class. Values come in from a Cursor row, from setValeur or
 * setProp, or by copying another entry. The private setters set the inherited modified flag only
 * when a value really changes. buildInsert and buildUpdate then write both fields into the
 * parent's ContentProviderOperation builders. The column names they use come from a static array
 * built once when the class loads.
 */
package fr.pcsoft.wdjava.contact.data;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.ContactsContract;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotations.NomType;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.database.cursor.CursorUtils;

@NomType(nom="MessagerieInstantan\u00e9e")
public class WDContactMessagerieInstantanee extends ContactTypedEntry {
	/**
	 * Index 0 is the protocol column, 1 the address column, 2 the message key of the type name,
	 * and 3 the type column.
	 */
	private final static String strColumnType[] = new String[] {
		decode(toChars("")), 	decode(toChars("")), 	decode(toChars("")), 	decode(toChars(""))
	};

	public static final EWDPropriete[] PROPRIETES = new EWDPropriete[] {
		EWDPropriete.PROP_TYPE,
		EWDPropriete.PROP_ETIQUETTE,
		EWDPropriete.PROP_ADRESSE,
		EWDPropriete.PROP_PROTOCOLE};

	
	private String strAdresse = "";
	/**
	 * Default protocol, also restored by razVariable.
	 */
	private int iProtocole = ContactsContract.CommonDataKinds.Im.PROTOCOL_GOOGLE_TALK;
	
	public WDContactMessagerieInstantanee() {
		type = 1;
	}

	public WDContactMessagerieInstantanee(Cursor _cr) {
		super(_cr);

		strAdresse = CursorUtils.getString(_cr,strColumnType[1]);
		// An unknown protocol code from the row is stored as -1 rather than rejected.
		iProtocole = validateProtocol(CursorUtils.getInt(_cr,strColumnType[0]));
	}
	
	/**
	 * Copies both local fields after the parent's own copy, so a full assignment keeps the entry's
	 * identity fields in step with its data.
	 */
	protected final void copyFrom(WDContactMessagerieInstantanee _contact) {
		super.copyFrom(_contact);
		strAdresse = _contact.strAdresse;
		iProtocole = _contact.iProtocole;
	}

	@Override
	public void release() {
		super.release();
		// The address is set to null here, so the entry is not meant to be read or changed after
		// release.
		strAdresse = null;
	}

	@Override
	public void razVariable() {
		super.razVariable();
		strAdresse = "";
		iProtocole = ContactsContract.CommonDataKinds.Im.PROTOCOL_GOOGLE_TALK;
	}
	
	@Override
	public WDObjet getValeur() {
		return getProp(EWDPropriete.PROP_ADRESSE);
	}

	@Override
	public void setValeur(WDObjet valeur) {
		// Another instant-messaging entry is copied whole; any other value is taken as the new
		// address only.
		WDContactMessagerieInstantanee arg = valeur.checkType(WDContactMessagerieInstantanee.class);
		if( arg!=null)
		{
			copyFrom( arg );
		}
		else
		{
			setProp(EWDPropriete.PROP_ADRESSE, valeur);
		}
	}
	
	@Override
	public EWDPropriete[] getProprietes() {
		return PROPRIETES;
	}


	@Override
	protected int getRequiredVersion() {
		return 2018;
	}
	
	@Override
	protected String getTypeColumn() {
		return strColumnType[3];
	}

	@Override
	public String getNomType() {
		return MessageFormatter.getMessage(strColumnType[2], new String[0]);
	}

	@Override
	public WDObjet getProp(EWDPropriete _property) {
		// Slot 1 maps to the address and slot 2 to the protocol; every other property falls
		// through to the parent. The protocol is returned as a WDChaine built from its int code.
		switch( SipPropertyIndex.indexMap[_property.ordinal()] )
		{
			case 1 :
				return new WDChaine( getAdresse() );

			case 2 :
				return new WDChaine( getProtocole() );

			default :
				return super.getProp(_property);
		}
	}

	@Override
	public void setProp(EWDPropriete _property, WDObjet _valeur) {
		switch( SipPropertyIndex.indexMap[_property.ordinal()] )
		{
			case 1 :
				setAdresse( _valeur.getString() );
				break;

			case 2 :
				setProtocole( _valeur.getInt() );
				break;

			default :
				super.setProp(_property, _valeur);
				break;
		}
	}

	@Override
	public void setProp(EWDPropriete _property, String _valeur) {
		// This String overload accepts only the address; a protocol given as a string goes to the
		// parent.
		switch( SipPropertyIndex.indexMap[_property.ordinal()] )
		{
			case 1 :
				setAdresse( _valeur );
				break;

			default :
				super.setProp(_property, _valeur);
				break;
		}
	}

	@Override
	public void setProp(EWDPropriete _property, int _valeur) {
		// This int overload accepts only the protocol; anything else goes to the parent.
		switch( SipPropertyIndex.indexMap[_property.ordinal()] )
		{
			case 2 :
				setProtocole( _valeur );
				break;

			default :
				super.setProp(_property, _valeur);
				break;
		}
	}

	@Override
	protected int sanitizeType(int _type) {
		// Custom, home and work are kept. Any other value becomes TYPE_OTHER, including TYPE_OTHER
		// itself.
		switch( _type )
		{
			case ContactsContract.CommonDataKinds.Im.TYPE_CUSTOM :
			case ContactsContract.CommonDataKinds.Im.TYPE_HOME :
			case ContactsContract.CommonDataKinds.Im.TYPE_WORK :
				return _type;

			default :
				return ContactsContract.CommonDataKinds.Im.TYPE_OTHER;
		}
	}

	@Override
	public ContentProviderOperation.Builder buildInsert(long _parentId) {
		return super.buildInsert(_parentId)
			.withValue( strColumnType[1], strAdresse)
			.withValue( strColumnType[0], iProtocole );
	}
	
	@Override
	public ContentProviderOperation.Builder buildUpdate() {
		return super.buildUpdate()
			.withValue( strColumnType[1], strAdresse)
			.withValue( strColumnType[0], iProtocole );
	}

	private final String getAdresse() {
		return strAdresse;
	}

	private final void setAdresse(String _strAdresse) {
		// Assigning the same text again leaves modified untouched, so no needless update is built.
		if( !strAdresse.equals(_strAdresse) ) {
			strAdresse = _strAdresse;
			modified = true;
		}
	}

	private final int getProtocole() {
		return iProtocole;
	}

	private final void setProtocole(int _iProtocole) {
		// The raw input is compared before validation. The stored value is then the validated
		// code, which is -1 when the code is unknown.
		if( iProtocole!=_iProtocole ) {
			iProtocole = validateProtocol(_iProtocole);
			modified = true;
		}
	}

	protected final int validateProtocol(int _iProtocole) {
		// Only the seven listed platform protocol codes pass through unchanged; every other value,
		// including PROTOCOL_CUSTOM, gives -1.
		switch( _iProtocole ) {
			case ContactsContract.CommonDataKinds.Im.PROTOCOL_AIM : // aim
			case ContactsContract.CommonDataKinds.Im.PROTOCOL_GOOGLE_TALK : // googletalk
			case ContactsContract.CommonDataKinds.Im.PROTOCOL_ICQ : // icq
			case ContactsContract.CommonDataKinds.Im.PROTOCOL_MSN : // msn
			case ContactsContract.CommonDataKinds.Im.PROTOCOL_NETMEETING : // netmeeting
			case ContactsContract.CommonDataKinds.Im.PROTOCOL_YAHOO : // yahoo
			case ContactsContract.CommonDataKinds.Im.PROTOCOL_SKYPE : // skype
				return _iProtocole;

			default :
				return -1;
		}
	}

	// XOR de chaque caractere avec une cle cyclique de 5 valeurs
	private static String decode(char[] data) {		
		int len = data.length;
		int lim = 0;
		while( len>lim ) {
			switch( lim%5 ) {
				case 1 :
					data[lim]^=0x4C; // L 
					break;
				case 2 :
					data[lim]^=0x78; // x
					break;
				case 3 :
					data[lim]^=0x40; // @
					break;
				case 4 :
					data[lim]^=0x31; // 1 
					break;
				case 0 :
				default:
					data[lim]^=0x25; // %
					break;
			}
			lim++;
		}
		// Interning makes each decoded column name share one String instance with equal strings
		// elsewhere.
		return new String(data).intern();				
	}
	
	private static char[] toChars(String data) {
		final char d[] = data.toCharArray();
		// Only a one-character string gets this extra XOR before decode; empty and longer strings
		// are returned as they are.
		if( d.length==1 ) {
			d[0]^=0x31;
		}
		return d;
	}	
}
