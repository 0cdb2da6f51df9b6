package fr.pcsoft.wdjava.ui.champs.html;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.annotations.EditorOptions;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetProprietes;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Classe gérant la sélection courante dans l'éditeur HTML.
 */
@EditorOptions(name = "")
public class WDEdtHTMLSelection
  extends WDObjetProprietes
{

  @SuppressWarnings("cast")
  private static final String htmlKey = decodeChars(splitChars(""));
  @SuppressWarnings("cast")
  private static final String debutKey = decodeChars(splitChars(""));
  @SuppressWarnings("cast")
  private static final String typeKey = decodeChars(splitChars(""));
  @SuppressWarnings("cast")
  private static final String finKey = decodeChars(splitChars(""));
  @SuppressWarnings("cast")
  private static final String fragmentsKey = decodeChars(splitChars(""));
  @SuppressWarnings("cast")
  private static final String styleKey = decodeChars(splitChars(""));
  @SuppressWarnings("cast")
  private static final String texteKey = decodeChars(splitChars(""));
  @SuppressWarnings("cast")
  private static final String urlKey = decodeChars(splitChars(""));

  /**
   * Les constantes correspondant aux messages utilisées par la classe.
   */
  @SuppressWarnings("cast")
  private final static String[] messages = new String[] {
      decodeChars(splitChars("")),
      decodeChars(splitChars("")),
      decodeChars(splitChars("")),
      decodeChars(splitChars(""))
  };

  /**
   * Les propriétés disponibles.
   */
  public static final EWDPropriete[] properties           = {
      EWDPropriete.PROP_TYPE,
      EWDPropriete.PROP_TEXTE,
      EWDPropriete.PROP_HTML,
      EWDPropriete.PROP_STYLE,
      EWDPropriete.PROP_DEBUT,
      EWDPropriete.PROP_FIN,
      EWDPropriete.PROP_URL,
      EWDPropriete.PROP_FRAGMENT
                                                            };

  public final static ObjectAllocator<WDEdtHTMLSelection> CREATOR = new SelectionCreator();

  /**
   * Le type de la sélection.
   */
  private int type;
  /**
   * Le texte de la sélection.
   */
  private String texte;
  /**
   * Le code HTML de la sélection.
   */
  private String html;
  /**
   * Début de la sélection dans le texte du champ.
   */
  private int debut;
  /**
   * Fin de la sélection dans le texte du champ.
   */
  private int fin;
  /**
   * L'URL associée à la sélection.
   */
  private String url;
  /**
   * Le style de la sélection.
   */
  private WDEdtHTMLStyle style;
  /**
   * Les fragments de la sélection.
   */
  private HtmlFragmentList fragments;

  /**
   * Le constructeur par défaut de la classe.<br/>
   */
  public WDEdtHTMLSelection()
  {
    reset();
  }

  @Override
  public void setProp(EWDPropriete _prop,WDObjet _valeur)
  {
    switch (_prop)
    {
      case PROP_TYPE :
      case PROP_TEXTE :
      case PROP_HTML :
      case PROP_STYLE :
      case PROP_DEBUT :
      case PROP_FIN :
      case PROP_URL :
      case PROP_FRAGMENT :
        // Une sélection de l'éditeur HTML ne peut pas être modifiée via WDL
        WDErreurManager.raiseError(MessageFormatter.format(messages[1],_prop.getNom()));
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
      case PROP_TYPE :
        return new WDEntier4(type);
      case PROP_TEXTE :
        return new WDChaine(texte);
      case PROP_HTML :
        return new WDChaineA(html,StandardCharsets.UTF_8.name());
      case PROP_STYLE :
        return style == null ? new WDEdtHTMLStyle() : style;
      case PROP_DEBUT :
        return new WDEntier4(debut);
      case PROP_FIN :
        return new WDEntier4(fin);
      case PROP_URL :
        return new WDChaine(url);
      case PROP_FRAGMENT :
        return fragments;
      // $CASES-OMITTED$
      default :
        return super.getProp(_prop);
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
    return 2099;
  }

  private void reset()
  {
    type = 0;
    texte = null;
    html = null;
    debut = 0;
    fin = 0;
    url = null;
    style = null;
    fragments = new HtmlFragmentList(null);
  }

  @Override
  public void release()
  {
    texte = null;
    html = null;
    url = null;
    style = null;
    fragments = null;
  }

  @Override
  public void razVariable()
  {
    reset();
  }

  @Override
  public WDObjet getClone()
  {
    WDEdtHTMLSelection clone = (WDEdtHTMLSelection) super.getClone();
    clone.fragments = fragments == null ? null : (HtmlFragmentList) fragments.getClone();
    return clone;
  }

  @Override
  public void setValeur(WDObjet _valeur)
  {
    WDEdtHTMLSelection sel = _valeur.checkType(WDEdtHTMLSelection.class);
    if (sel != null)
    {
      type = sel.type;
      texte = sel.texte;
      html = sel.html;
      debut = sel.debut;
      fin = sel.fin;
      url = sel.url;
      style = sel.style == null ? null : (WDEdtHTMLStyle) sel.style.getClone();
      fragments = sel.fragments == null ? null : (HtmlFragmentList) sel.fragments.getClone();
    }
    else
    {
      super.setValeur(_valeur);
    }
  }

  @Override
  public EWDPropriete[] getProperties()
  {
    return properties;
  }

  /**
   * Permet de créer une sélection à partir de son code JSON.<br/>
   * En cas d'erreur de lecture, une sélection vide est renvoyée.
   * 
   * @param _contenu le code JSON contenant les informations pour la sélection.
   * @return la sélection créée.
   */
  static WDEdtHTMLSelection fromJsonString(String _contenu)
  {
    JSONObject contenu = null;
    try
    {
      contenu = new JSONObject(_contenu);
      return fromJson(contenu);
    }
    catch (JSONException e)
    {
      DebugAssertLog.logError(messages[3],e);
    }

    return new WDEdtHTMLSelection();
  }

  /**
   * Permet de créer une sélection à partir de son code JSON.<br/>
   * 
   * @param _contenu le code JSON contenant les informations pour cette sélection.
   * @return la sélection créée.
   * @throws JSONException Si le code JSON est mal formé.
   */
  static WDEdtHTMLSelection fromJson(JSONObject _contenu) throws JSONException
  {
    WDEdtHTMLSelection obj = new WDEdtHTMLSelection();

    // Un type à -1 donne une sélection vide
    int type = _contenu.optInt(typeKey);
    if (type != -1)
    {
      obj.type = type;
      obj.texte = _contenu.optString(texteKey);
      obj.html = _contenu.optString(htmlKey);
      obj.debut = _contenu.optInt(debutKey);
      obj.fin = _contenu.optInt(finKey);
      obj.url = _contenu.optString(urlKey);
      obj.style = WDEdtHTMLStyle.fromJson(_contenu.optJSONObject(styleKey));

      obj.fragments = new HtmlFragmentList(null);
      //  On va construire la liste de fragments.
      JSONArray jsontabFragments = _contenu.optJSONArray(fragmentsKey);
      int nbFragments = jsontabFragments != null ? jsontabFragments.length() : 0;
      for (int i = 0; i < nbFragments; i++)
      {
        JSONObject fragmentJson = jsontabFragments.optJSONObject(i);
        // Création du fragment.
        obj.fragments.add(WDEdtHTMLFragment.fromJson(fragmentJson),1);
      }
    }

    return obj;
  }

  private static String decodeChars(final char[] chars) {
	  int i=0;
	  	  	  
	  for (final int len = chars.length; len > i; ++i) 
		chars[i] ^= (char) (((i % 5) == 0)? 28 : ((i % 5) == 1)? 35 : ((i % 5) == 2)? 37 : ((i % 5) == 3)? 93 : 121);
	  	  
	  return new String(chars).intern();
  }

  private static char[] splitChars(final String str) {
	  final char[] chars = str.toCharArray();
	  
	  if (chars.length == 1)
		  chars[0] ^= 121;
	  	  
	  return chars;
  }

}
