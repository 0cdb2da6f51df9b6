package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.exception.ExecutionListener;

/**
 * Exception raised by the beacon management.
 */
public class BeaconException extends ExecutionListener {
	/**
	 * Error code.
	 */
	private int code=0;
	

	/**
	 * Constructor with message
	 * @param msg
	 */
	public BeaconException(String msg){
		super(msg);
	}
	/**
	 * @return le code erreur de l'exception.
	 * 
	 */
	@Override
	public int getCode() {
		return code;
	}

	/**
	 * Constructor with message and code error.
	 * @param iCode the error code
	 * @param msg the message
	 */
	public BeaconException(int iCode,String msg){
		super(msg);
		code=iCode;
	}
	
	/**
	 * @return la valeur rendue par la fonction Beacon qui échoue.
	 */
	public boolean getResultat() {
		return getValeurRetour();
	}

	public BeaconException(String msg,String message){
		super(msg, message);
	}

}
