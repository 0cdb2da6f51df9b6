package fr.pcsoft.wdjava.core.types;

class OptionBoolean extends WDBooleen {
    final WDCombinaison.Option option;
    final WDCombinaison owner;

    @Override
    public boolean getBoolean() {
        return owner.isSet(option);
    }

    @Override
    public void setValeur(boolean b) {
        if (b) {
            owner.setOption(option);
        } else {
            owner.clearOption(option);
        }
    }

    OptionBoolean(WDCombinaison wdCombinaison, WDCombinaison.Option option2) {
        owner = wdCombinaison;
        option = option2;
    }
}
