/*
 * Represents a string with a selection, given as a start offset and an optional length, where -1
 * means no length. The selection methods split the text into selected and unselected parts, and
 * concatenation uses that split to decide what it returns.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

import java.io.InputStream;

public class WDChaineOptionnelle extends WDChaine {

	public int offset=0;
	public int length=-1;

	public WDChaineOptionnelle() {
		super();
	}

	public WDChaineOptionnelle(WDObjet valeur) {
		super(valeur);
	}

	public WDChaineOptionnelle(double val) {
		super(val);
	}

	public WDChaineOptionnelle(int val) {
		super(val);
	}

	public WDChaineOptionnelle(long val) {
		super(val);
	}

	/**
	 * The first argument is the string value, not the offset.
	 */
	public WDChaineOptionnelle(String offset, int start, int length) {
		super(offset);
		this.offset = start;
		this.length = length;
	}

	public WDChaineOptionnelle(String val,int offset) {
		super(val);
		this.offset=offset;
	}
	public WDChaineOptionnelle(String val) {
		super(val);
	}

	public WDChaineOptionnelle(char val) {
		super(val);
	}

	public WDChaineOptionnelle(boolean val) {
		super(val);
	}

	public WDChaineOptionnelle(byte[] val) {
		super(val);
	}

	public WDChaineOptionnelle(InputStream input) {
		super(input);
	}

	@Override
	public boolean isChaineOptionnelle() {
		return true ;
	}

	/**
	 * @return the offset
	 */
	public final int getOffset() {
		return offset;
	}

	/**
	 * @return the length
	 */
	public final int getLength() {
		// Without a set length, the whole string's length is reported, ignoring the offset.
		return (length==-1)?getString().length():length ;
	}
	
	/**
	 * Texte de la sélection (toute la chaîne si aucune longueur n'est définie).
	 */ 
	public String getSelectedText() {
		// The offset and length must lie within the string, or substring throws. For example,
		// "abcdef" with offset 1 and length 2 gives "bc".
		String c = getString();
		return (length>=0) ? c.substring(offset, offset+length):c;
	}
	/**
	 * Texte hors sélection.
	 */ 
	public String getUnselectedText() {
		String c = getString();
		if(length >= 0) {
			// For the same example this joins "a" and "def" into "adef".
			return c.substring(0, offset)+ c.substring(offset+length, c.length());
		}
		// Without a length, only the text before the offset counts as unselected.
		return c.substring(0, offset);
	}
	/**
	 * Booleans become "1" or "0" and numbers become their String.valueOf text, then both follow
	 * the string rules.
	 */
	@Override
	public WDObjet opPlus(boolean val) {
		return opPlus(val?"1":"0");
	}

	@Override
	public WDObjet opPlus(double val) {
		return opPlus(String.valueOf(val));
	}

	@Override
	public WDObjet opPlus(int val) {
		return opPlus(String.valueOf(val));
	}

	@Override
	public WDObjet opPlus(long val) {
		return opPlus(String.valueOf(val));
	}

	@Override
	public WDObjet opPlus(String val) {	
		String c=getString();
		if(val.equals("")){
			//non selection  rien a concatener
			return new WDChaine(getUnselectedText());
		}else if(val.startsWith(getSelectedText())) {
			return new WDChaine(getUnselectedText()+val);
		}else {
			// For example, "ab" plus "x" at offset 0 gives "abx" with its first 2 characters
			// selected.
			if(offset==0) {
				return new WDChaineOptionnelle(c+val,0,c.length());
			}
				return new WDChaine(c+val)	;
		}
	}

	@Override
	public WDObjet opPlus(WDObjet val) {
		return opPlus(val.getString()) ;
	}

}
