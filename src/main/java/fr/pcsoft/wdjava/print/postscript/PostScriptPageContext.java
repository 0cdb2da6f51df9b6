package fr.pcsoft.wdjava.print.postscript;

import fr.pcsoft.wdjava.print.PrintStyle;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;

/**
 * Style d'impression associ\u00e9 \u00e0 une police PostScript.
 */
public class PostScriptPageContext implements PrintStyle
  {
  private int pageNumber;
  private PsFont page;
  private ApplicationContext color = ApplicationContext.getInstance();

  /**
   * Constructeur.
   *
   * @param aDriver la police associ\u00e9e \u00e0 cette configuration.
   */
  PostScriptPageContext( PsFont aDriver )
    {
    page = aDriver;
    }

  @Override
  public void reset()
    {
    page = null;
    color = null;
    }

  @Override
  public int getFlags()
    {
    return pageNumber;
    }

  @Override
  public void setFlags( int aStyle )
    {
    pageNumber = aStyle;
    }

  @Override
  public ApplicationContext getColor()
    {
    return color;
    }

  @Override
  public void setColor( ApplicationContext aColor )
    {
    this.color = aColor;
    }

  /**
   * Retourne la police associ\u00e9e.
   *
   * @return
   **/
  public PsFont getPage()
    {
    return page;
    }
  }
