package fr.pcsoft.wdjava.core.types;

class AllOptionsBoolean extends WDBooleen {
    final WDCombinaison owner;
    final WDCombinaison combinaison;

    @Override
    public void setValeur(boolean b) {
        if (b) {
            for (WDCombinaison.Option option : combinaison.options) {
                owner.setOption(option);
            }
        } else {
            for (WDCombinaison.Option option : combinaison.options) {
                owner.clearOption(option);
            }
        }
    }

    @Override
    public boolean getBoolean() {
        if (combinaison.size() > 0) {
            for (WDCombinaison.Option option : combinaison.options) {
                if (!owner.isSet(option)) {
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
