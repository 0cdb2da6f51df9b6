/*
 * Represents a button placed inside a home-screen app widget, where there is no live Android View
 * and every visible change is written into the parent window's RemoteViews. The parent must be a
 * WDFenetreWidget, because both getRemoteViews and getClasseWidgetProvider cast parentWindow to
 * it, and a different parent type raises ClassCastException on first use. The label, value and
 * initial value all feed setLibelle, which stores the raw text and pushes a possibly formatted
 * copy to the RemoteViews. Most geometry, font, image, state and menu properties are rejected:
 * their setters only call WidgetHelper.reportPropertyError, and their getters do the same and then
 * return null, so callers must handle a null result.
 */
package fr.pcsoft.wdjava.widget.ui;

import android.view.View;
import android.widget.RemoteViews;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.bouton.AbstractButton;
import fr.pcsoft.wdjava.ui.champs.bouton.BoutonOptions;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.widget.WidgetHelper;

/**
 * Combines the AbstractButton behaviour with the widget contract of IWDChampWidget, routing
 * colour, font, label and click wiring through RemoteViews calls on the view id returned by
 * getViewId.
 */
public class WDBoutonWidget extends AbstractButton implements BoutonOptions,IWDChampWidget
{
  /**
   * Raw label as passed to setLibelle, before any button formatting; getLibelle and getValeur
   * return this value, not the displayed text.
   */
  private String libelle = "";
  /**
   * Last initial value received; getValeurInitiale wraps it in a WDChaine, and setting it also
   * replaces the current label.
   */
  private String valeurInitiale = "";

  /**
   * Like every other unsupported property in this class, this setter only reports the property
   * through WidgetHelper and changes nothing.
   */
  @Override
  public void setHauteurMax(int hauteurMax)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURMAX,WDBoutonWidget.this);
  }

  /**
   * Value and label share one storage: setting the value sets the label, and getValeur reads it
   * back through getLibelle.
   */
  @Override
  public void setValeur(String valeur)
  {
    setLibelle(valeur);
  }

  @Override
  public void setYInitial(int yInitial)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_YINITIAL,WDBoutonWidget.this);
  }

  @Override
  public void setImageFondEtat(int imageFondEtat)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGEFONDETAT,WDBoutonWidget.this);
  }

  /**
   * Each unsupported getter reports the property error and then returns null instead of a
   * WDEntier4, WDBooleen or WDChaine.
   */
  @Override
  public WDEntier4 getX()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_X,WDBoutonWidget.this);
    return null;
  }

  @Override
  public WDBooleen getPoliceGras()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICEGRAS,WDBoutonWidget.this);
    return null;
  }

  /**
   * Keeps the unformatted text in the field, then sends the widget either that text or, when the
   * inherited encodingEnabled flag is set, the output of StringUtils.formatButtonLabel.
   */
  @Override
  public void setLibelle(String libelle)
  {
    this.libelle = libelle;

    // Only the local parameter is reformatted here, so the field assigned just above keeps the
    // caller's original text.
    if (encodingEnabled)
    {
      final StringBuffer sb = new StringBuffer();
      StringUtils.formatButtonLabel(libelle,sb);
      libelle = sb.toString();
    }
    // Writes the text into the shared RemoteViews; the change becomes visible only once those
    // RemoteViews reach the widget host.
    getRemoteViews().setTextViewText(getViewId(),libelle);
  }

  @Override
  public boolean isChampFocusable()
  {
    return true;
  }

  @Override
  protected void appliquerTransparent()
  {
    // RemoteViews.setInt calls, by name, the method stored in ENC_NAMES[0] on the target view;
    // zero is passed as the colour value to make the button transparent.
    getRemoteViews().setInt(getViewId(),ENC_NAMES[0],0);
  }

  /**
   * The superclass records the flag; hiding the label also blanks the displayed text while the
   * stored label is kept.
   */
  @Override
  public void setPresenceLibelle(boolean p)
  {
    super.setPresenceLibelle(p);
    // Passing true does not rewrite the text, so the stored label is shown again only on the next
    // setLibelle call.
    if (!p)
    {
      getRemoteViews().setTextViewText(getViewId(),"");
    }
  }

  /**
   * Delegates to the parent widget window, which holds the provider class shared by all fields of
   * the widget.
   */
  @Override
  public Class getClasseWidgetProvider()
  {
    return ((WDFenetreWidget)parentWindow).getClasseWidgetProvider();
  }

  @Override
  public void setImageEtat(int imageEtat)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGEETAT,WDBoutonWidget.this);
  }

  @Override
  public void activerEcouteurClic()
  {
    // The click becomes a PendingIntent built from the field's full name and the provider class,
    // because a RemoteViews button cannot run an in-process click listener.
    getRemoteViews().setOnClickPendingIntent(getViewId(),WidgetHelper.buildPageIntent(getFullName(false),getClasseWidgetProvider()));
  }

  /**
   * Converts the object to text with getString and reuses the String overload, so it also updates
   * the label.
   */
  @Override
  public void setValeurInitiale(WDObjet valeurInitiale)
  {
    setValeurInitiale(valeurInitiale.getString());
  }

  /**
   * Every RemoteViews call in this class targets the id returned here, which is always 0.
   */
  @Override
  public int getViewId()
  {
    return 0;
  }

  @Override
  protected void applyState(int state)
  {
    //Pas de gestion d'état pour les boutons
  }

  @Override
  public void setClicDroit(String clicDroit)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_CLICDROIT,WDBoutonWidget.this);
  }

  @Override
  public WDEntier4 getHauteur()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEUR,WDBoutonWidget.this);
    return null;
  }

  @Override
  public WDEntier4 getImageFondEtat()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGEFONDETAT,WDBoutonWidget.this);
    return null;
  }

  @Override
  public void release()
  {
    // The superclass is released first; the string fields are then set to null, so getters called
    // afterwards wrap null.
    super.release();
    libelle = null;
    valeurInitiale = null;
  }

  @Override
  public String getLibelle()
  {
    return libelle;
  }

  @Override
  public WDChaine getImageFond()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGEFOND,WDBoutonWidget.this);
    return null;
  }

  /**
   * No real View exists for a widget field, so this getter and getCompConteneur both return the
   * shared WidgetHelper placeholder.
   */
  @Override
  public View getCompPrincipal()
  {
    return WidgetHelper.placeholderView;
  }

  @Override
  public WDBooleen getPoliceBarree()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICEBARREE,WDBoutonWidget.this);
    return null;
  }

  @Override
  public void setImageFond(String imageFond)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGEFOND,WDBoutonWidget.this);
  }

  @Override
  public WDEntier4 getHauteurMax()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURMAX,WDBoutonWidget.this);
    return null;
  }

  /**
   * Builds a new WDChaine from the stored raw label on each call.
   */
  @Override
  public WDObjet getValeur()
  {
    return new WDChaine(getLibelle());
  }

  @Override
  public WDBooleen getPoliceSoulignee()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICESOULIGNEE,WDBoutonWidget.this);
    return null;
  }

  @Override
  public void setEtatInitial(int etatInitial)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_ETATINITIAL,WDBoutonWidget.this);
  }

  /**
   * Applies the resting style by setting the colour and then writing the font into the RemoteViews
   * for this view id; the alignment arguments are not used in this body.
   */
  protected void setStyleLibelleRepos(int styleBouton,FontImpl policeBouton,int alignmentH,int alignmentV)
  {
    setCouleur(styleBouton);
    policeBouton.applyToRemoteViews(getRemoteViews(),getViewId());
  }

  @Override
  public WDChaine getImage()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGE,WDBoutonWidget.this);
    return null;
  }

  @Override
  public void setXInitial(int xInitial)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_XINITIAL,WDBoutonWidget.this);
  }

  @Override
  public WDEntier4 getYInitial()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_YINITIAL,WDBoutonWidget.this);
    return null;
  }

  @Override
  public View getCompConteneur()
  {
    return WidgetHelper.placeholderView;
  }

  @Override
  public WDEntier4 getEtat()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_ETAT,WDBoutonWidget.this);
    return null;
  }

  @Override
  public WDEntier4 getHauteurMin()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURMIN,WDBoutonWidget.this);
    return null;
  }

  @Override
  public void setHauteur(int hauteur)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEUR,WDBoutonWidget.this);
  }

  @Override
  public boolean isOnOff()
  {
    return false;
  }

  @Override
  public WDEntier4 getHauteurInitiale()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURINITIALE,WDBoutonWidget.this);
    return null;
  }

  @Override
  public void setHauteurInitiale(int hauteurInitiale)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURINITIALE,WDBoutonWidget.this);
  }

  /**
   * Shares the parent window's RemoteViews, so every field writes into the same set of remote
   * updates.
   */
  @Override
  public RemoteViews getRemoteViews()
  {
    return ((WDFenetreWidget)parentWindow).getRemoteViews();
  }

  @Override
  public WDChaine getClicDroit()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_CLICDROIT,WDBoutonWidget.this);
    return null;
  }

  @Override
  public void setPoliceSoulignee(boolean policeSoulignee)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICESOULIGNEE,WDBoutonWidget.this);

  }

  @Override
  public void setHauteurMin(int hauteurMin)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURMIN,WDBoutonWidget.this);
  }

  @Override
  public void setLargeurInitiale(int largeurInitiale)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURINITIALE,WDBoutonWidget.this);
  }

  @Override
  protected void appliquerCouleur(int couleur)
  {
    // Uses the same named setter as appliquerTransparent, after converting the colour through
    // ColorUtils2.resolveColor.
    getRemoteViews().setInt(getViewId(),ENC_NAMES[0],ColorUtils2.resolveColor(couleur));
  }

  @Override
  public WDEntier4 getY()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_Y,WDBoutonWidget.this);
    return null;
  }

  @Override
  public void setPoliceBarree(boolean policeBarree)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICEBARREE,WDBoutonWidget.this);
  }

  @Override
  public WDObjet getValeurInitiale()
  {
    return new WDChaine(valeurInitiale);
  }

  @Override
  public void setEtat(int etat)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_ETAT,WDBoutonWidget.this);
  }

  @Override
  public WDEntier4 getLargeurInitiale()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURINITIALE,WDBoutonWidget.this);
    return null;
  }

  @Override
  public WDChaine getMenuContextuel()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_MENUCONTEXTUEL,WDBoutonWidget.this);
    return null;
  }

  @Override
  public void setLargeur(int largeur)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEUR,WDBoutonWidget.this);
  }

  @Override
  public void setMenuContextuel(WDObjet menuContextuel)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_MENUCONTEXTUEL,WDBoutonWidget.this);
  }

  @Override
  public WDEntier4 getLargeurMin()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURMIN,WDBoutonWidget.this);
    return null;
  }

  @Override
  public void setPoliceTaille(int policeTaille)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICETAILLE,WDBoutonWidget.this);
  }

  /**
   * Converts the object to a string and goes through setValeur(String), and from there to
   * setLibelle.
   */
  @Override
  public void setValeur(WDObjet valeur)
  {
    setValeur(valeur.getString());
  }

  @Override
  public WDChaine getPoliceNom()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICENOM,WDBoutonWidget.this);
    return null;
  }

  @Override
  public WDBooleen getPoliceItalique()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICEITALIQUE,WDBoutonWidget.this);
    return null;
  }

  @Override
  public void setPoliceItalique(boolean policeItalique)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICEITALIQUE,WDBoutonWidget.this);
  }

  @Override
  public void setDelai(int delai)
  {
    //Pas de gestion de délai
  }

  @Override
  public void setLargeurMin(int largeurMin)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURMIN,WDBoutonWidget.this);
  }

  @Override
  public void setPoliceNom(String policeNom)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICENOM,WDBoutonWidget.this);
  }

  /**
   * Stores the initial value and shows it at once by making it the current label.
   */
  @Override
  public void setValeurInitiale(String valeurInitiale)
  {
    this.valeurInitiale = valeurInitiale;

    setLibelle(valeurInitiale);
  }

  @Override
  public void setPoliceGras(boolean policeGras)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICEGRAS,WDBoutonWidget.this);
  }

  @Override
  public boolean isBouton()
  {
    return true;
  }

  @Override
  public String getNomType()
  {
    // The type name is the formatted message for the key in ENC_NAMES[1], with no arguments.
    return MessageFormatter.getFormattedMessage(ENC_NAMES[1],new String[0]);
  }

  @Override
  public void setX(int x)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_X,WDBoutonWidget.this);
  }

  @Override
  public WDEntier4 getLargeur()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEUR,WDBoutonWidget.this);
    return null;
  }

  @Override
  public WDEntier4 getPoliceTaille()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICETAILLE,WDBoutonWidget.this);
    return null;
  }

  @Override
  public WDEntier4 getImageEtat()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGEETAT,WDBoutonWidget.this);
    return null;
  }

  @Override
  public void setY(int y)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_Y,WDBoutonWidget.this);
  }

  @Override
  public WDEntier4 getXInitial()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_XINITIAL,WDBoutonWidget.this);
    return null;
  }

  @Override
  public void setLargeurMax(int largeurMax)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURMAX,WDBoutonWidget.this);
  }

  @Override
  public WDEntier4 getLargeurMax()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURMAX,WDBoutonWidget.this);
    return null;
  }

  @Override
  public WDEntier4 getEtatInitial()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_ETATINITIAL,WDBoutonWidget.this);
    return null;
  }

  @Override
  public void setImage(String image)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGE,WDBoutonWidget.this);
  }

  // Décode les caractères par un XOR avec une clé tournante de 5 valeurs
  private static String decodeString(char[] chars)
  {
    int length = chars.length;
    for (int i = 0; length > i; i++)
    {
      char c = chars[i];
      int position = i % 5;
      // The key is picked from the index modulo 5 by the nested conditional, so the key sequence
      // repeats every five characters; XOR undoes itself, so applying the same key twice gives
      // back the input.
      chars[i] = (char) (c ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 62 : 47 : 57 : 103 : 54));
    }
    // The input array is overwritten in place, and the result is interned so equal decoded names
    // share one String instance.
    return new String(chars).intern();
  }

  private static char[] toDecodableChars(String s)
  {
    char[] chars = s.toCharArray();
    // A one-character input gets an extra XOR here, before decodeString applies its own key for
    // position 0.
    if (chars.length == 1)
    {
      chars[0] ^= 0x3e;
    }
    return chars;
  }

  /**
   * Decoded once at class initialisation; entry 0 is the view method name passed to
   * RemoteViews.setInt, and entry 1 is the message key used by getNomType.
   */
  private final static String[] ENC_NAMES = new String[]{
      decodeString(toDecodableChars("")),
      decodeString(toDecodableChars("")),
  };
}
