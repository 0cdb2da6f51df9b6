package fr.pcsoft.wdjava.ui.popup;

import android.graphics.drawable.Drawable;

/**
 * Classe permettant de stocker les informations associées à un item de menu lors de l'appel {@link ActionHandler#onItemSelected(ActionEvent)}
 */
public final class ActionEvent
{
  /**
   * Le texte de l'item
   */
  private String text;
  /**
   * Id de l'item
   */
  private int id;
  /**
   * L'icone de l'item
   */
  private Drawable icon;

  /**
   * Constructeur
   * 
   * @param id
   *          L'id de l'item.
   * @param text
   *          Le libellé de l'item
   * @param icon
   *          Le picto associé à l'item. L'icone peut être <code>null</code>.
   */
  public ActionEvent(int id, String text, Drawable icon)
  {
    this.text = text;
    this.id = id;
    this.icon = icon;
  }
  
  /**
   * Permet de release l'ensemble des ressources associées à l'objet.
   */
  public void clear()
  {
    this.text = null;
    this.icon = null;
  }  

  /**
   * Renvoi l'icon de l'item.
   * 
   * @return <code>null</code> si l'item ne contient pas d'icon.
   */
  public final Drawable getIcon()
  {
    return icon;
  }

  /**
   * Renvoi le libellé de l'item
   * 
   * @return <code>null</code> si l'item ne contient pas de texte.
   */
  public final String getText()
  {
    return text;
  }

  /**
   * Renvoi l'id de l'item.<br>
   * Cet id correspond à celui qui a été passé au constructeur.
   * 
   * @return L'id de l'item.
   */
  public final int getId()
  {
    return id;
  }
}
