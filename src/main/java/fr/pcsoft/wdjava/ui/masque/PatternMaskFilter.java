package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.ChampSaisissable;

/**
 * Filtre la saisie selon les caractères du masque.
 */
class PatternMaskFilter implements MaskCharFilter {
	/**
	 * Instance modificateur de champ de saisie.
	 */
	private final MaskEditor maskEditor;
	
	
	/**
	 * Instancie un nouveau PatternMaskFilter.
	 *
	 * @param wdSeparateurFDM instance modificateur de champ
	 */
	PatternMaskFilter(MaskEditor wdSeparateurFDM) {
		maskEditor = wdSeparateurFDM;
	}
	
	/**
	 * Filtre une chaîne de texte avant son ajout dans le champ.
	 *
	 * @param wd   contenu ajouté
	 * @param pos  position du curseur
	 * @param jdat composant source
	 * @return texte filtré
	 */
	@Override
	public String filter(String wd, int pos, ChampSaisissable jdat){
		if(StringUtils.isEmpty(wd)){
			return wd;
		}
		
		
		if(pos>=maskEditor.maskLength) {
			return "";
		}
		StringBuilder newValue = new StringBuilder(wd);
		char maskCaractere;
		for(int posChaine=0,lenNewString=wd.length(); posChaine<lenNewString; posChaine++){
			//les caractères littéraux du masque sont recopiés
			maskCaractere = maskEditor.mask.charAt(pos);
			while(!maskEditor.isMaskChar(maskCaractere)){
				newValue.append(maskCaractere);

				pos++;
				if(pos>=maskEditor.maskLength) {
					break;
				}
				maskCaractere = maskEditor.mask.charAt(pos);
			}

			boolean isValide;
			char textCaractere = wd.charAt(posChaine);
			switch(maskCaractere){
				case '9':{
					isValide=Character.isDigit(textCaractere);
					break;
				}
				case 'A':{
					textCaractere=Character.toUpperCase(textCaractere);
					isValide=Character.isLetterOrDigit(textCaractere) || textCaractere ==' ';
					break;
				}
				case 'L':{
					textCaractere=Character.toUpperCase(textCaractere);
					isValide=Character.isLetter(textCaractere);
					break;
				}
				case 'a':{
					textCaractere=Character.toLowerCase(textCaractere);
					isValide=Character.isLetterOrDigit(textCaractere) || textCaractere ==' ';
					break;
				}
				case 'l':{
					textCaractere=Character.toLowerCase(textCaractere);
					isValide=Character.isLetter(textCaractere);
					break;
				}
				case 'C':{
					isValide=Character.isDigit(textCaractere) || textCaractere==' ';
					break;
				}
				case '?':{
					isValide=true;
					break;
				}
				default:{
					isValide=false;
				}
			}
			if(isValide){
				newValue.setCharAt(posChaine, textCaractere);
			}else{
				return "";
			}
			
			pos++;
			if(pos<maskEditor.maskLength){
				maskCaractere = maskEditor.mask.charAt(pos);
				while(!maskEditor.isMaskChar(maskCaractere)){
					newValue.append(maskCaractere);
					pos++;
					if(pos>=maskEditor.maskLength) {
						break;
					}
					maskCaractere = maskEditor.mask.charAt(pos);
				}
			}
			if(pos>=maskEditor.maskLength){
				break;
			}
			
		}

		return newValue.toString();
	}
}
