package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.graphics.drawable.Drawable;

/**
 * Caption entry with a text, an optional subtitle and icon, and a style released on reset.
 */
public final class CaptionItem
{
  /**
   * le texte
   */
  private String text;
  /**
   * le sous-texte facultatif
   */
  private String subtitle;
  /**
   * l'icone facultative
   */
  private Drawable icon;
  /**
   * les sous-éléments
   */
  private PeriodBounds[] subItems = null;
  /**
   * le style
   */
  private fr.pcsoft.wdjava.ui.style.Style style = null;

  /**
   * Retourner le texte de l'item
   * @return
   */
  public final String getText( )
  {
    return text;
  }

  /**
   * Retourner le sous titre s'il existe, sinon le texte
   * @return String
   */
  public final String getTitle( )
  {
    // Falls back to the main text when no subtitle was given.
    return subtitle==null ? getText():subtitle;
  }
  
  /**
   * Créer un nouvel item.
   *
   * @param p_text
   */
  public CaptionItem( String p_text )
  {
    // On verifie qu'il y a un sous-texte supplémentaire
    String res[] = fr.pcsoft.wdjava.ui.text.CaptionSplitter.split(p_text);
    // A null split result means the text has no subtitle part and is kept whole.
    if( res != null)
    {
      text = res[0];
      subtitle = res[1];
    }
    else
    {
      text  = p_text;
    }
  }
  
  /**
   * Créer un nouvel item avec une icone
   *
   * @param p_text
   * @param p_captionIcon
   */
  public CaptionItem( String p_text, String p_captionIcon )
  {
    this(p_text);
    // On récupère l'intance du drawable
    icon = fr.pcsoft.wdjava.ui.image.ImageLoader.getDrawable(p_captionIcon);
  }

  /**
   * Définir le sous texte de la clef
   * @param p_asSubtitle
   */
  public final void setSubtitle( String p_asSubtitle )
  {
    this.subtitle = p_asSubtitle;
  }
  
  /**
   * Définir le style de l'élément
   * @param p_style
   */
  public final void setStyle( fr.pcsoft.wdjava.ui.style.Style p_style)
  {
    this.style = p_style;
  }

  /**
   * Réinitialiser l'élément
   */
  public void reset( )
  {
    // On supprime les attributs 
    text = null;
    subtitle = null;
    icon = null;
    // Effacer le style
    if(style!=null)
    {
      style.reset();
      style = null;
    }
  }

  /**
   * Retourner le style affecté aux éléments
   * @return
   */
  public final fr.pcsoft.wdjava.ui.style.Style getStyle( )
  {
    return style;
  }
  /** Plages horaires propres à l'élément, une par jour de la semaine (null : celles du modèle). */
  static PeriodBounds[] getSlots( CaptionItem p_item )
  {
    return p_item.subItems;
  }

  static void setSlots( CaptionItem p_item, PeriodBounds[] p_slots )
  {
    p_item.subItems = p_slots;
  }

  /**
   * Retourner l'icone associé à l'élément (peut être nul)
   * @return
   */
  public final Drawable getIcon( )
  {
    return icon;
  }
}
