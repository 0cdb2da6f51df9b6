/*
 * Renders repeated-zone rows without a cache, as DefaultRepetitionView rows with
 * RuptureRowContainer breaks. A property change that needs no relayout is stored as the default
 * value of the control's attribute for that property, creating the attribute if it does not exist.
 * The zone content is refreshed after every change.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.ChampAttribute;

public class DefaultValueRenderer extends WDAbstractZRRenderer {

	private final static String logTag = decode(toChars(""));

	/**
	 * Constructeur.
	 * 
	 */
	public DefaultValueRenderer(RendererContext p_composant) {
		super(p_composant);	
	}
 
	@Override
	protected fr.pcsoft.wdjava.ui.champs.repeatedzone.ZRRenderer createRuptureRenderer(Context contexteAndroid,int[] tailleZR) {
		return new fr.pcsoft.wdjava.ui.champs.repeatedzone.RuptureRowContainer(this, contexteAndroid, tailleZR);
	}

	@Override
	public DefaultRepetitionView createRepetitionView(Context p_contexteAndroid, boolean avecAncrages) {
		return new fr.pcsoft.wdjava.ui.champs.repeatedzone.DefaultRepetitionView(this, p_contexteAndroid, avecAncrages);
	}	
	
	/**
	 * Permet de définir la valeur par défaut d'un attribut de la ligne de la zone répétée.
	 */
	@Override
	public void onChampPropertyChanged(fr.pcsoft.wdjava.ui.champs.ChampControl champ, EWDPropriete p_propriete, WDObjet p_valeurDefaut){
		super.onChampPropertyChanged(champ, p_propriete, p_valeurDefaut);
		// Layout properties are not kept as attribute defaults.
		if(!zone.isPropNeedUpdateLayout(p_propriete)) {
			ChampAttribute champAttribut =champ.getAttribut(p_propriete);
			// Création du champ d'attribut s'il n'existe pas
			if(champAttribut ==null){
				// The new attribute's name joins the tag, the control name and the property
				// ordinal.
				champAttribut = zone.creerAttribut(logTag+champ.getName()+String.valueOf(p_propriete.ordinal()),p_propriete, champ);
			}
			// Définition de la valeur par défaut
			champAttribut.setValeurDefautAttribut(p_valeurDefaut);
		}
		zone.updateContenu();
	}

	/**
	 * XORs each character in place with one of five constants picked by position modulo 5, and
	 * interns the result.
	 */
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char ch = chars[i];
			int keyIndex = i % 5;
			chars[i] = (char) (ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 104 : 112 : 108 : 49 : 95));
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x68;
		}
		return chars;
	}

}
