/*
 * Returns the machine name as a WDChaine by passing a host string to NetUtils.resolveHostName; the
 * no-argument form passes an empty string.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.net.NetUtils;

public class WDAPINet_Commun {

    public static WDChaine netNomMachine() {
        return netNomMachine("");
    }

    public static WDChaine netNomMachine(String s) {
        return new WDChaine(NetUtils.resolveHostName(s));
    }

}
