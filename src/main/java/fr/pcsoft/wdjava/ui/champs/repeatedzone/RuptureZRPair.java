/*
 * Holds two break objects for a repeated zone. Subclasses define how each one is updated from a
 * list item, a model row and a selection flag. reset sets both references back to null.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

public abstract class RuptureZRPair {
	
	private WDRuptureZR r1=null;
	private WDRuptureZR r2=null;
	
	protected RuptureZRPair(WDRuptureZR rZR1,WDRuptureZR rZR2){
		r1=rZR1;
		r2=rZR2;
	}
	
	public final WDRuptureZR getFirst(){
		return r1;
	}
	
	public abstract boolean updateFirst(ListItem dona, int ligneModele, boolean selection);

	public abstract boolean updateSecond(ListItem dona, int ligneModele, boolean selection);
	
	public void reset(){
		// Vidage des ruptures
		r1=null;
		r2=null;
	}
	
	public final WDRuptureZR getSecond(){
		return r2;
	}

}
