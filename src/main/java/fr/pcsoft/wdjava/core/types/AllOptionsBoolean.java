/*
 * Exposes as one boolean whether an owner combination holds every option of a second combination.
 * Writing true adds each of those options to the owner, and writing false removes each one.
 */
package fr.pcsoft.wdjava.core.types;

class AllOptionsBoolean extends WDBooleen {
    final WDCombinaison owner;
    final WDCombinaison combinaison;

    @Override
    public void setValeur(boolean b) {
        if (b) {
            for (WDCombinaison.Option option : combinaison.options) {
                owner.addOption(option);
            }
        } else {
            for (WDCombinaison.Option option : combinaison.options) {
                owner.removeOption(option);
            }
        }
    }

    @Override
    public boolean getBoolean() {
        // An empty combination reads as false, so the value is true only when there is at least
        // one option and the owner contains all of them.
        if (combinaison.count() > 0) {
            for (WDCombinaison.Option option : combinaison.options) {
                if (!owner.containsOption(option)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    AllOptionsBoolean(WDCombinaison wdCombinaison, WDCombinaison wdCombinaison2) {
        owner = wdCombinaison;
        combinaison = wdCombinaison2;
    }
}
