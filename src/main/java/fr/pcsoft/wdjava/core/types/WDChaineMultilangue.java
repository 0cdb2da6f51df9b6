/*
 * Picks the entry for the application's current language, using its zero-based index. An index
 * outside the list falls back to the first entry, and an empty list yields 0 or "". For example,
 * index 3 with two values returns val[0].
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.application.AppManager;

public class WDChaineMultilangue {
 public static int getInt(int... val){
	int selectedLangIndex = DataConverter.toZeroBased(AppManager.getInstance().getCurrentLanguageIndex());
	return (selectedLangIndex >= 0 && selectedLangIndex < val.length) ? val[selectedLangIndex] : (val.length > 0 ? val[0] : 0) ;
}
	public static String getString(String... val){
		int selectedLangIndex = DataConverter.toZeroBased(AppManager.getInstance().getCurrentLanguageIndex());
		return (selectedLangIndex >= 0 && selectedLangIndex < val.length) ? val[selectedLangIndex] : (val.length > 0 ? val[0] : "") ;
	}
}
