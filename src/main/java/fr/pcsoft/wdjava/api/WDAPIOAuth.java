/*
 * Runs OAuth 2 authorisation through WDOAuth2Manager.authorize, starting either from separate
 * arguments or from a WDOAuth2Parametres object. authLogin builds the parameters itself and
 * returns the result string encoded in a buffer. authIdentifie checks its argument through
 * getParametres and either returns a WDAuthToken or passes a callback to the manager. Each entry
 * point opens a context with indicator 45 and closes it in finally. A caught ExecutionListener
 * goes to traiterException, and the method then yields an empty buffer or token where it has a
 * result.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.exception.ExecutionListener;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.net.oauth2.WDAuthToken;
import fr.pcsoft.wdjava.net.oauth2.WDOAuth2Manager;
import fr.pcsoft.wdjava.net.oauth2.WDOAuth2Parametres;

public class WDAPIOAuth {
	private static final String[] texts = {
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars(""))
	};
    /**
     * When the object is null or not a WDOAuth2Parametres, an error is raised naming argument
     * position 1 and the received type name, and null is returned. The type name is empty when the
     * object is null.
     */
    private static WDOAuth2Parametres getParametres(WDObjet objet){
        final WDOAuth2Parametres result = objet!=null?objet.checkType(WDOAuth2Parametres.class):null;
        if(result==null){
            WDErreurManager.declencherErreur(new String[]{MessageFormatter.formater(texts[0],String.valueOf(1)),
                         MessageFormatter.formater(texts[1],objet!=null?objet.getNomType():"", MessageFormatter.getTexte(texts[2], new String[0]))});
        }
    	return result;

    }

    public static WDObjet authLogin(String s,int i,WDObjet objet){
        // The shorter overloads pass null for the missing type and option.
        return authLogin(s,i,objet,null,null);
    }
    public static WDObjet authLogin(String s,int i,WDObjet objet,String s1){
        return authLogin(s,i,objet,s1,null);
    }

    public static WDObjet authLogin(String s,int i,WDObjet objet,String s1,String s2){
		final WDContexte contexteLocal=ContexteGestionnaire.ouvrirAvecIndicateurs(texts[4],45);
		try {
	    	final WDOAuth2Manager.OAuth2Parameters parametres=new WDOAuth2Manager.OAuth2Parameters();
	    	parametres.setService(s);
	    	// The scope comes from a collection, or from any other value taken as its string; a
	    	// null objet leaves the scope unset.
	    	if(objet!=null){
	            final IWDCollection collection = objet.checkType(IWDCollection.class);
	            if(collection!=null){
	            	StringBuilder builder=new StringBuilder();
	            	// The total count is narrowed to int. For example, elements a, b, c give the
	            	// scope "a b c", because a space is added only before each element after the
	            	// first.
	            	int len=(int)collection.getNbElementTotal();
	            	for(int pos=0;len>pos;pos++){
	                    if(builder.length()!=0){
	                    	builder.append(' ');
	                    }
	                    builder.append(collection.getElementByIndice(pos).getString());
	            	}
	                parametres.setScope(builder.toString());
	            }else{
	                parametres.setScope(objet.getString());
	            }
	        }
		    // When i is 2, the type is forced from texts[5] and s1 is ignored; for any other i, s1
		    // is used only if it is not empty.
		    if(i==2){
		    	parametres.setType(texts[5]);
		    }else if(!StringUtils.estVide(s1)){
	    		parametres.setType(s1);
		    }
	    	if(!StringUtils.estVide(s2)){
		    	parametres.setOption(s2);
		    }
	    	// Called with true and no callback, and the result is cast to String; authIdentifie
	    	// passes false and casts its result to OAuth2Token instead.
	    	final String resultat=(String)WDOAuth2Manager.authorize(parametres, true, null);
	    	// The result string is encoded with texts[6] before being wrapped in a buffer.
	    	return new WDBuffer(DataConverter.encodeString(resultat,texts[6]));
	    }catch (ExecutionListener e) {
            WDErreurManager.traiterException(e);
            // An empty buffer is returned once the error has been handled.
            return new WDBuffer();
		} finally {
			contexteLocal.fermer();
		}
    }

    public static void authIdentifie(WDObjet  wdobjet, CallbackSource callbacksource){
	final WDContexte contexteLocal=ContexteGestionnaire.ouvrirAvecIndicateurs(texts[3],45);
	try {
	        WDOAuth2Parametres parametres = getParametres(wdobjet);
	        // The value returned by authorize is discarded in this overload; only the callback is
	        // passed on.
	        WDOAuth2Manager.authorize(parametres.creerParametres(), false, callbacksource);
	    }catch (ExecutionListener e) {
	            WDErreurManager.traiterException(e);
	    }finally {
	            contexteLocal.fermer();
	    }
    }

    public static WDObjet authIdentifie(WDObjet  wdobjet){
    	final WDContexte contexteLocal=ContexteGestionnaire.ouvrirAvecIndicateurs(texts[3],45);
    	WDAuthToken wdauthtoken;
    	try {
        	final WDOAuth2Parametres parametres=getParametres(wdobjet);
            WDOAuth2Manager.OAuth2Token token=(WDOAuth2Manager.OAuth2Token) WDOAuth2Manager.authorize(parametres.creerParametres(), false, null);
            // On success the manager's token is wrapped. When an ExecutionListener is caught, an
            // empty WDAuthToken is returned instead, so the caller does not receive null.
            wdauthtoken = new WDAuthToken(token);
        }catch (ExecutionListener e) {
            WDErreurManager.traiterException(e);
            wdauthtoken = new WDAuthToken();
        }finally {
        	contexteLocal.fermer();
        }
        return wdauthtoken;
    }

    // XOR de chaque caractère avec une clé qui tourne sur cinq valeurs
    private static String decode(char[] chars) {
        int len = chars.length;
        for (int i = 0; len > i; i++) {
            char car = chars[i];
            switch(i % 5) {
            // Position 0 uses the default key 82: index 10 gives XOR 82, and index 8 gives 8%5=3
            // and XOR 86.
            case 1:
            	car^=125;
                break;
            case 2:
            	car^=115;
                break;
            case 3:
            	car^=86;
                break;
            case 4:
            	car^=124;
                break;
            default:
            	car ^= 82;
                break;
            }
            chars[i] = car;
        }
        return (new String(chars)).intern();
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            // A one-character input is first XORed with 124, decode's position-4 key, and then
            // with 82 at position 0.
            chars[0] = (char) (chars[0] ^ 124);
        }
        return chars;
    }
}
