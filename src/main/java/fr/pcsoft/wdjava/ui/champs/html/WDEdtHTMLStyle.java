package fr.pcsoft.wdjava.ui.champs.html;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.annotations.EditorOptions;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetProprietes;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Style d'une sélection de l'éditeur HTML.
 */
@EditorOptions(name = "_edtHTMLStyle")
public class WDEdtHTMLStyle
  extends WDObjetProprietes
{
  
  
  @SuppressWarnings("cast")
  private static final String policeKey = decodeChars(splitChars(""));
  @SuppressWarnings("cast")
  private static final String nomKey = decodeChars(splitChars(""));

  /**
   * Les constantes correspondant aux messages utilisées par la classe.
   */
  @SuppressWarnings("cast")
  private final static String[] messages = new String[] {
      decodeChars(splitChars("")),
      decodeChars(splitChars("")),
      decodeChars(splitChars(""))
  };

  /**
   * Les propriétés disponibles.
   */
  public static final EWDPropriete[]     properties           = {
      EWDPropriete.PROP_POLICE,
      EWDPropriete.PROP_NOM
                                                                  };

  public final static ObjectAllocator<WDEdtHTMLStyle> CREATOR = new StyleCreator();

  /**
   * La police associée au style.
   */
  private WDEdtHTMLStylePolice                        police;
  /**
   * Le nom du style.
   */
  private String                                      nom;

  /**
   * Le constructeur par défaut de la classe.<br/>
   */
  public WDEdtHTMLStyle()
  {
    reset();
  }

  @Override
  public WDObjet getProp(EWDPropriete _prop)
  {
    switch (_prop)
    {
      case PROP_NOM :
        return new WDChaine(nom);
      case PROP_POLICE :
        return police == null ? new WDEdtHTMLStylePolice() : police;
      // $CASES-OMITTED$
      default :
        return super.getProp(_prop);
    }
  }

  @Override
  public void setProp(EWDPropriete _prop,WDObjet _valeur)
  {
    switch (_prop)
    {
      case PROP_NOM :
      case PROP_POLICE :
        // Un style de l'éditeur HTML ne peut pas être modifié via WDL
        WDErreurManager.raiseError(MessageFormatter.format(messages[1],_prop.getNom()));
        break;
      // $CASES-OMITTED$
      default :
        super.setProp(_prop,_valeur);
    }
  }

  @Override
  public void setValeur(WDObjet _valeur)
  {
    WDEdtHTMLStyle sel = _valeur.checkType(WDEdtHTMLStyle.class);
    if (sel != null)
    {
      nom = sel.nom;
      police = sel.police;
    }
    else
    {
      super.setValeur(_valeur);
    }
  }

  @Override
  public WDObjet getValeur()
  {
    WDErreurManager.raiseError(MessageFormatter.format(messages[2],getNomType()));
    return null;
  }

  @Override
  public String getNomType()
  {
    return MessageFormatter.formatMessage(messages[0],new String[] {});
  }

  @Override
  public boolean isEvaluable()
  {
    return false;
  }

  @Override
  protected int getTypeId()
  {
    return 2101;
  }

  private void reset()
  {
    nom = "";
    police = null;
  }

  @Override
  public void release()
  {
    nom = null;
    police = null;
  }

  @Override
  public void razVariable()
  {
    reset();
  }

  @Override
  public EWDPropriete[] getProperties()
  {
    return properties;
  }

  /**
   * Permet de créer un style à partir de son code JSON.<br/>
   * 
   * @param _contenu le code JSON contenant les informations pour le style.
   * @return le style créé.
   * @throws JSONException Si le code JSON est mal formé.
   */
  static WDEdtHTMLStyle fromJson(JSONObject _contenu) throws JSONException
  {
    WDEdtHTMLStyle obj = new WDEdtHTMLStyle();
    if (_contenu != null)
    {
      obj.nom = _contenu.optString(nomKey);
      obj.police = WDEdtHTMLStylePolice.fromJson(_contenu.optJSONObject(policeKey));
    }
    return obj;
  }

  private static String decodeChars(final char[] chars) {
	  int i=0;
	   	  
	  for (final int len = chars.length; len > i; ++i) 
		chars[i] ^= (char) (((i % 5) == 0)? 63 : ((i % 5) == 1)? 47 : ((i % 5) == 2)? 3 : ((i % 5) == 3)? 23 : 100);
	  	  
	  return new String(chars).intern();
  }

  private static char[] splitChars(final String str) {
	  final char[] chars = str.toCharArray();
	  
	  if (chars.length == 1)
		  chars[0] ^= 100;
	  	  
	  return chars;
  }

}
