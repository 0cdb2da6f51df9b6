package com.SELTANO.tresor_money;

/**
 * Elle liste (sous forme de constantes) les différentes clés de déclaration
 * spécifiques au AndroidManifest.xml
 */
public final class Manifest
{
	/**
	 * Holds the custom permission name as a constant so code can refer to it without repeating the
	 * literal string.
	 */
	public static final class permission {
		
		/**
		 * Autorisation de réception pour Google Maps
		 */
		public static final String MAPS_RECEIVE = "com.SELTANO.tresor_money.permission.MAPS_RECEIVE";
	}
}
