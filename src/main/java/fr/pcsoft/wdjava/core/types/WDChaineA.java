/*
 * Keeps a string value together with the name of its character encoding, which defaults to the
 * application charset. The constructors that take an encoding and a copy from another WDChaineA
 * keep an explicit encoding, while every setter resets it. getEncoding returns the application
 * charset whenever the field is null.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.io.InputStream;

public class WDChaineA extends WDChaine {

	public final static ObjectAllocator<WDChaineA> CREATOR = new ChaineAAllocator();
	/**
	 * Null when unset, which covers the WDObjet constructor and the state after release;
	 * getEncoding substitutes the application charset.
	 */
	private String encoding = null ;
	public WDChaineA() {
		super();
		initDefaultEncoding();
	}

	public WDChaineA(WDObjet valeur) {
		super(valeur);
	}

	private final void initDefaultEncoding() {
		this.encoding=AppManager.getInstance().getCharsetName();
	}
	
	public WDChaineA(double val) {
		super(val);
		initDefaultEncoding();
	}

	public WDChaineA(int val) {
		super(val);
		initDefaultEncoding();
	}

	public WDChaineA(long val) {
		super(val);
		initDefaultEncoding();
	}

	public WDChaineA(String val) {
		super(val);
		initDefaultEncoding();
	}

	public WDChaineA(char val) {
		super(val);
		initDefaultEncoding();
	}

	public WDChaineA(boolean val) {
		super(val);
		initDefaultEncoding();
	}

	public WDChaineA(byte[] val) {
		super(val);
		initDefaultEncoding();
	}

	public WDChaineA(InputStream input) {
		super(input);
		initDefaultEncoding();
	}

	/**
	 * Writes the inherited bytes field directly instead of going through the base constructor, so
	 * the given encoding stays attached to these bytes.
	 */
	public WDChaineA(byte[] val, String encoding) {
		super();
		this.bytes = val;
		this.encoding=encoding;
	}

	public WDChaineA(String val ,String encoding) {
		super();
		this.value = val;
		this.encoding=encoding;
	}

	/**
	 * Each typed setter resets the encoding first, so assigning a new value drops any custom
	 * encoding.
	 */
	@Override
	public void setValeur(String val) {
		initDefaultEncoding();
		super.setValeur(val);
	}

	@Override
	public void setValeur(int val) {
		initDefaultEncoding();
		super.setValeur(val);
	}

	@Override
	public void setValeur(byte[] val) {
		initDefaultEncoding();
		super.setValeur(val);
	}

	/**
	 * A non-empty encoding is adopted, while a null or empty one reverts to the application
	 * charset.
	 */
	@Override
	protected void assignBytes(byte[] bytes, String encoding) {
		if (!StringUtils.isEmpty(encoding)) {
			this.encoding = encoding;
		}else {
			initDefaultEncoding();
		}
		// The base class receives the caller's argument, which may be empty, not the resolved
		// field.
		super.assignBytes(bytes, encoding);
	}

		
	@Override
	public int getTypeVar() {
		return 19;
	}

	@Override
	public void razVariable() {
		initDefaultEncoding();
		super.razVariable();
	}

	/**
	 * The encoding is taken from a WDChaineA source, or reset for any other source, before the
	 * base copy runs.
	 */
	@Override
	public void setValeur(WDObjet val) {
			WDChaineA chaine = val.checkType(WDChaineA.class);
			if (chaine != null) {
				this.encoding = chaine.getEncoding();
			} else {
				initDefaultEncoding();
			}
		super.setValeur(val);
	}

	@Override
	public void release() {
		super.release();
		this.encoding = null;
	}

	@Override
	protected WDChaine createFromString(String str) {
		return new WDChaineA(str);
	}
	@Override
	protected WDChaine createFromBytes(byte[] buffer) {
		return new WDChaineA(buffer);
	}
	
	@Override
	public String getEncoding() {
		return encoding==null ? AppManager.getInstance().getCharsetName():encoding;
	}
}
