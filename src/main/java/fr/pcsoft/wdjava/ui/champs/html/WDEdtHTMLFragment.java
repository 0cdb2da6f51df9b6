package fr.pcsoft.wdjava.ui.champs.html;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.annotations.EditorOptions;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetProprietes;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.html.WDHTMLNoeud;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment de texte et de HTML d'un champ éditeur HTML.
 */
@EditorOptions(name = "")
public class WDEdtHTMLFragment
  extends WDObjetProprietes
{
  @SuppressWarnings("cast")
  private static final String textKey = decodeChars(splitChars(""));
  @SuppressWarnings("cast")
  private static final String finKey = decodeChars(splitChars(""));
  @SuppressWarnings("cast")
  private static final String htmlKey = decodeChars(splitChars(""));
  @SuppressWarnings("cast")
  private static final String debutKey = decodeChars(splitChars(""));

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
  public static final EWDPropriete[] properties           = {
      EWDPropriete.PROP_DEBUT,
      EWDPropriete.PROP_FIN,
      EWDPropriete.PROP_TEXTE,
      EWDPropriete.PROP_HTML,
      EWDPropriete.PROP_HTMLNOEUD
                                                            };

  public final static ObjectAllocator<WDEdtHTMLFragment> CREATOR = new WDEdtHTMLFragmentCreator();

  /**
   * Le texte associé au fragment.
   */
  private String                                         texte;
  /**
   * Le code HTML du fragment.
   */
  private String                                         html;
  /**
   * Le noeud HTML associé au fragment.
   */
  private WDHTMLNoeud                                    htmlNoeud;
  /**
   * Position de début du fragment dans le texte du champ.
   */
  private int                                            debut;
  /**
   * Position de fin du fragment dans le texte du champ.
   */
  private int                                            fin;

  /**
   * Le constructeur par défaut de la classe.<br/>
   */
  public WDEdtHTMLFragment()
  {
    reset();
  }

  @Override
  public void setProp(EWDPropriete _prop,WDObjet _valeur)
  {
    switch (_prop)
    {
      case PROP_DEBUT :
      case PROP_FIN :
      case PROP_TEXTE :
      case PROP_HTML :
      case PROP_HTMLNOEUD :
        // Les fragments d'un éditeur HTML ne sont pas modifiables via WDL
        WDErreurManager.raiseError(MessageFormatter.format(messages[0],_prop.getNom()));
        break;
      // $CASES-OMITTED$
      default :
        super.setProp(_prop,_valeur);
    }
  }

  @Override
  public WDObjet getProp(EWDPropriete _prop)
  {
    switch (_prop)
    {
      case PROP_DEBUT :
        return new WDEntier4(debut);
      case PROP_FIN :
        return new WDEntier4(fin);
      case PROP_TEXTE :
        return new WDChaine(texte);
      case PROP_HTML :
        return new WDChaineA(html,StandardCharsets.UTF_8.name());
      case PROP_HTMLNOEUD :
        // Le noeud est créé à la première demande à partir du code HTML du fragment
        if (htmlNoeud == null)
        {
          htmlNoeud = new WDHTMLNoeud();
          if (!StringUtils.isEmpty(html)) htmlNoeud.setProp(EWDPropriete.PROP_HTMLEXTERNE,html);
        }
        return htmlNoeud;
      // $CASES-OMITTED$
      default :
        return super.getProp(_prop);
    }
  }

  @Override
  public void setValeur(WDObjet _valeur)
  {
    WDEdtHTMLFragment o = _valeur.checkType(WDEdtHTMLFragment.class);
    if (o != null)
    {
      debut = o.debut;
      fin = o.fin;
      texte = o.texte;
      html = o.html;
      htmlNoeud = o.htmlNoeud == null ? null : (WDHTMLNoeud) o.htmlNoeud.getClone();
    }
    else
    {
      super.setValeur(_valeur);
    }
  }

  @Override
  public WDObjet getValeur()
  {
    WDErreurManager.raiseError(MessageFormatter.format(messages[1],getNomType()));
    return null;
  }

  @Override
  public String getNomType()
  {
    return MessageFormatter.formatMessage(messages[2],new String[] {});
  }

  @Override
  public boolean isEvaluable()
  {
    return false;
  }

  @Override
  protected int getTypeId()
  {
    return 2102;
  }

  /**
   * Permet de remettre à zéro l'objet et les données associées.<br/>
   */
  private void reset()
  {
    debut = 0;
    fin = 0;
    texte = null;
    html = null;
    htmlNoeud = null;
  }

  @Override
  public void release()
  {
    texte = null;
    html = null;
    htmlNoeud = null;
  }

  @Override
  public void razVariable()
  {
    reset();
  }

  @Override
  public WDObjet getClone()
  {
    WDEdtHTMLFragment clone = (WDEdtHTMLFragment) super.getClone();
    clone.htmlNoeud = htmlNoeud == null ? null : (WDHTMLNoeud) htmlNoeud.getClone();
    return clone;
  }

  @Override
  public EWDPropriete[] getProperties()
  {
    return properties;
  }

  /**
   * Permet de créer un nouveau fragment à partir de son code JSON.<br/>
   * 
   * @param _contenu le code JSON contenant les informations pour ce fragment.
   * @return le fragment créé.
   * @throws JSONException Si le code JSON est mal formé.
   */
  static WDEdtHTMLFragment fromJson(JSONObject _contenu) throws JSONException
  {
    WDEdtHTMLFragment obj = new WDEdtHTMLFragment();
    if (_contenu != null)
    {
      obj.debut = _contenu.optInt(debutKey);
      obj.fin = _contenu.optInt(finKey);
      obj.texte = _contenu.optString(textKey);
      obj.html = _contenu.optString(htmlKey);
    }
    return obj;
  }
  
  private static String decodeChars(final char[] chars) {
	  int i=0;
	   	  
	  for (final int len = chars.length; len > i; ++i) 
		chars[i] ^= (char) (((i % 5) == 0)? 91 : ((i % 5) == 1)? 26 : ((i % 5) == 2)? 79 : ((i % 5) == 3)? 85 : 61);
	  
	  return new String(chars).intern();
  }

  private static char[] splitChars(final String str) {
	  final char[] chars = str.toCharArray();
	  
	  if (chars.length == 1)
		  chars[0] ^= 61;
	  	  
	  return chars;
  }
}
