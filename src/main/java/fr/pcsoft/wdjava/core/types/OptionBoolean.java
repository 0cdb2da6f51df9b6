/*
 * Boolean view of one option in an owner combination. Reading it tests whether the owner contains
 * the option, and writing true or false adds or removes that single option.
 */
package fr.pcsoft.wdjava.core.types;

class OptionBoolean extends WDBooleen {
    final WDCombinaison.Option option;
    final WDCombinaison owner;

    @Override
    public boolean getBoolean() {
        return owner.containsOption(option);
    }

    @Override
    public void setValeur(boolean b) {
        if (b) {
            owner.addOption(option);
        } else {
            owner.removeOption(option);
        }
    }

    OptionBoolean(WDCombinaison wdCombinaison, WDCombinaison.Option option2) {
        owner = wdCombinaison;
        option = option2;
    }
}
