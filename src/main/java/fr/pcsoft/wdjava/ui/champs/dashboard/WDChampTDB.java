/*
 * Drives a dashboard field: a WidgetList model holds the widgets and a DashboardLayout view shows
 * them. Widgets are added to the model during initialization. finInit then snapshots that layout,
 * overlays any persisted layout, hands the model to the view and marks the field initialized, and
 * several calls check that flag. Layout events come back through the WidgetListener methods and
 * are queued as runnables that call the application's code. Refreshes go through a single pending
 * runnable on the main handler, and release tears down the view, model, styles, callbacks and that
 * runnable.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.api.WDAPITdb;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.WDObjetFactory;
import fr.pcsoft.wdjava.core.annotations.LinkedApi;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.persistence.PersistenceStore;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.champs.ChampBase2;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.style.FrameStyle;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

@LinkedApi(apiClass= WDAPITdb.class)
public class WDChampTDB extends ChampBase2 implements WidgetListener
{
  public static final int MODE_NONE=0;
  public static final int MODE_SIMPLE=1;
  public static final int MODE_FULL=2;

  /**
   * Ten resource keys built in the static block. Index 0 serves bad indexes, 1 and 2 getValeur, 3
   * early get, 4 late initial configuration, 5 unknown widget name, 6 to 8 setValeur and 9 the
   * type name.
   */
  private final static String[] MESSAGE_KEYS;
  private final static String PERSISTENCE_KEY;

  //Indique si le champ est initialisé ou encore en phase d'initialisation
  private boolean initialized=false;
  //stocke la configuration initiale pour la restaurer si besoin
  private String savedConfiguration=null;
  /**
   * At most one refresh runnable is kept. It is reposted rather than queued again, and release
   * removes it from the main handler.
   */
  private Runnable pendingUpdate=null;
  private WDCallback suppressionCallback=null;
  private WDCallback redimensionnementCallback=null;
  private WDCallback deplacementCallback=null;
  private WDCallback ajoutCallback=null;

  private Style style=null;
  private Style editionStyle=null;

  /**
   * Widget order in this list defines the indexes used by every index-based method here.
   */
  WidgetList model=new WidgetList();

  //le view est le ViewGroup contenant les widgets
  DashboardLayout view=new DashboardLayout(ActivityProvider.getCurrentActivity(),this);

  /**
   * The layout view is created with the field, so it exists before any widget call and can be
   * added to the container at once.
   */
  public WDChampTDB()
  {
    //Ajout au conteneur
    ((ViewGroup)getCompConteneur()).addView(view);
  }

  @Override
  protected void activerEcouteurTouch()
  {
  }

  @Override
  protected void appliquerCouleur(int argb)
  {
  }

  @Override
  protected void appliquerTransparent()
  {
  }

  @Override
  public final View getCompPrincipal()
  {
    return view;
  }

  /**
   * Empty hooks run by executerTraitement for service ids 194 to 197. Subclasses override them.
   */
  protected void trtAjoutWidget()
  {
  }

  protected void trtSuppressionWidget()
  {
  }

  protected void trtDeplacementWidget()
  {
  }

  protected void trtRedimensionnementWidget()
  {
  }

  @Override
  public boolean isChampFocusable()
  {
    return false;
  }

  @Override
  public void sauverValeur()
  {
    // The whole model is serialized, so persisting saves the complete layout, not a single value.
    if(isPersistant())
    {
      // si le champ est persistant on stocke la
      // valeur dans le persistance store
      PersistenceStore.getInstance().saveValue(this,PERSISTENCE_KEY,model.serialize());
    }
  }

  @Override
  public boolean restaurerValeur()
  {
    // Returns false because the persisted layout is loaded in finInit, once the initial widgets
    // exist.
    return false;
  }

  @Override
  protected WDObjet executerTraitement(int serviceId)
  {
    // Ids 194 to 197 are add, remove, move and resize. WidgetMovedRunnable calls appelPCode with
    // 196, the move id. Handled ids return null, and every other id goes to the parent.
    switch(serviceId)
    {
      case 195:
        trtSuppressionWidget();
        break;
      case 197:
        trtRedimensionnementWidget();
        break;
      case 196:
        trtDeplacementWidget();
        break;
      case 194:
        trtAjoutWidget();
        break;
      default:
        return super.executerTraitement(serviceId);
    }
    return null;
  }

  @Override
  public boolean isEvaluable()
  {
    return false;
  }

  /**
   Ajoute un widget au modèle et retourne son indice.
   */
  public final int addWidget(String title,String paramsArg,WDObjet... objects)
  {
    DashboardWidget widget=model.addWidget(title,paramsArg,objects);
    // Flag bit 2 marks widgets added at run time. ajouterWidgetConfigInitial uses bit 1 for
    // widgets from the initial configuration.
    widget.addFlags(2);
    return model.indexOfWidget(widget);
  }

  public final void removeAllWidgets()
  {
    model.removeAll();
  }

  public final void removeWidget(int index)
  {
    model.removeWidget(getWidget(index));
  }

  public final void updateWidget(String widgetName)
  {
    scheduleWidgetUpdate(findWidget(widgetName));
  }

  public final void updateWidget(int index)
  {
    scheduleWidgetUpdate(getWidget(index));
  }

  public final void restoreInitialConfiguration()
  {
    // The snapshot is taken in finInit before persisted data is loaded, so this returns to the
    // design-time layout. A parse failure is swallowed.
    if(!StringUtils.isNullOrEmpty(savedConfiguration))
    {
      try
      {
        model.loadConfig(savedConfiguration);
      }
      catch(WidgetConfigException ignored)
      {
      }
    }
  }

  public final void setInitialWidgetConfiguration(String widgetName,int x,int y,int width,int height)
  {
    // Name lookup raises an error when no title matches. The index is then resolved from the
    // widget found.
    int index=model.indexOfWidget(findWidget(widgetName));
    setInitialWidgetConfiguration(index,x,y,width,height);
  }

  public final void setInitialWidgetConfiguration(int index,int x,int y,int width,int height)
  {
    // Raises an error once finInit has set initialized.
    if(initialized)
    {
      //Erreur si l'initialisation du TDB est déjà terminée
      WDErreurManager.raiseError(MessageFormatter.getFormattedString(MESSAGE_KEYS[4]));
    }

    //Ici c'est la configuration initiale
    DashboardWidget widget=getWidget(index);
    // An initial placement also makes the widget visible, whatever visibility it was added with.
    widget.setVisible(true);
    widget.setSize(width,height);
    widget.setPosition(x,y);
  }

  private void scheduleWidgetUpdate(DashboardWidget widget)
  {
    // Any queued posting is removed before the post, so the main queue holds at most one posting
    // of the stored runnable.
    Handler main=UiThreadDispatcher.getMainHandler();
    if(pendingUpdate!=null)
    {
      main.removeCallbacks(pendingUpdate);
    }
    else
    {
      pendingUpdate=new RefreshWidgetRunnable(this,widget);
    }
    main.post(pendingUpdate);
  }

  public final void updateWidgets()
  {
    Handler main=UiThreadDispatcher.getMainHandler();
    if(pendingUpdate!=null)
    {
      main.removeCallbacks(pendingUpdate);
    }
    else
    {
      pendingUpdate=new RefreshAllRunnable(this);
    }
    main.post(pendingUpdate);
  }

  public final WidgetList getModel()
  {
    return model;
  }

  public final void setWidgetLocation(DashboardWidget widget,int width,int height,int flags)
  {
    int index=model.indexOfWidget(widget);
    setWidgetLocation(index,width,height,flags);
  }

  public final void setWidgetLocation(int index,int width,int height,int flags)
  {
    // Flag bit 1 means width and height are pixels to convert into grid cells, and bit 2 is passed
    // to moveWidget as its boolean. With flags=3 both happen, while flags=0 takes the values as
    // cell counts.
    if((flags&1)>0)
    {// conversion des dimensions passées en pixels vers des cellules du TDB
      width=view.computeCellCount(width,true);
      height=view.computeCellCount(height,false);
    }
    view.moveWidget(getWidget(index),width,height,(flags&2)>0);
  }

  public final void setWidgetSize(DashboardWidget widget,int width,int height,int flags)
  {
    int index=model.indexOfWidget(widget);
    setWidgetSize(index,width,height,flags);
  }

  public final void setWidgetSize(int index,int width,int height,int flags)
  {
    // Same flag layout as setWidgetLocation: bit 1 converts pixels to cells, and bit 2 is the
    // boolean passed to resizeWidget.
    if((flags&1)>0)
    {
      width=view.computeCellCount(width,true);
      height=view.computeCellCount(height,false);
    }
    view.resizeWidget(getWidget(index),width,height,(flags&2)>0);
  }

  private DashboardWidget getWidget(int index)
  {
    // The index is zero-based. The error message shows it one-based, along with the widget count.
    DashboardWidget widget=model.getWidget(index);
    if(widget==null)
    {
      WDErreurManager.raiseError(MessageFormatter.getFormattedString(MESSAGE_KEYS[0],String.valueOf(DataConverter.toOneBased(index)),getName(),"",String.valueOf(model.getCount())));
    }
    return widget;
  }

  private DashboardWidget findWidget(String arg)
  {
    // Both the argument and each title are normalized the same way, so the match ignores whatever
    // normalize removes. When titles collide, the first widget in model order wins.
    arg=StringUtils.normalize(arg,20,0);
    DashboardWidget widget;
    for(int i=0,c=model.getCount();i<c;i++)
    {
      widget=model.getWidget(i);
      if(arg.equals(StringUtils.normalize(widget.getTitle(),20,0)))
      {
        return widget;
      }
    }

    // Reached only when no title matched. The method then returns null.
    WDErreurManager.raiseError(MessageFormatter.getFormattedString(MESSAGE_KEYS[5],arg));
    return null;
  }

  protected final void setParamAffichage(int nbColumns,int sheetsCount,int xOffset,int yOffset,int intraWidthMargin,int intraHeightMargin,boolean bEnableEditMode)
  {
    // The first two arguments are passed as they are, while the four dimension arguments are
    // converted from the field's display unit to pixels.
    view.setLayoutMode(nbColumns);
    view.setRowSpacing(sheetsCount);
    int nUnite=getDisplayUnit();
    view.setScrollOffset(DimensionUtils.toPixelsInt(xOffset,nUnite));
    view.setGap(DimensionUtils.toPixelsInt(yOffset,nUnite));
    view.setCellSize(DimensionUtils.toPixelsInt(intraWidthMargin,nUnite),DimensionUtils.toPixelsInt(intraHeightMargin,nUnite));
    view.setEditable(bEnableEditMode);
  }

  public final int getWidgetIndexForPoint(int x,int y)
  {
    DashboardWidget well=view.getWidgetAt(x,y);
    // Returns -1 when no widget lies under the point.
    return well!=null?model.indexOfWidget(well):-1;
  }

  public final int getOptionsModeEdition()
  {
    return view.getToolbarFlags();
  }

  public final void setModeEdition(int nMode)
  {
    // MODE_NONE unlocks the view with mode 0. Any other value locks it and passes the value
    // through, so MODE_SIMPLE and MODE_FULL reach setLocked unchanged.
    if(nMode==MODE_NONE)
    {
      view.setLocked(false,0);
    }
    else
    {
      view.setLocked(true,nMode);
    }
  }

  protected final void ajouterWidgetConfigInitial(String title,boolean bEditable,int x,int y,int xOffset,int yOffset,String parms)
  {
    DashboardWidget widget=model.addWidget(title,parms);
    widget.setVisible(bEditable);
    // The position is converted from one-based to zero-based, but the size is stored as given.
    widget.setPosition(DataConverter.toZeroBased(x),DataConverter.toZeroBased(y));
    widget.setSize(xOffset,yOffset);
    widget.addFlags(1);
  }

  protected final void setCallbackPCodeAjoutWidget(String cbPcode)
  {
    // The callback is looked up only while the field is null, so the first result is kept. Each
    // call registers it with the current call context's registry again.
    if(ajoutCallback==null)
    {
      ajoutCallback=WDCallback.lookupCallback(cbPcode,-1);
    }
    WDAppelContexte.getContexte().getCallbackRegistry().add(ajoutCallback);
  }

  protected final void setCallbackPCodeSuppressionWidget(String cbPcode)
  {
    if(suppressionCallback==null)
    {
      suppressionCallback=WDCallback.lookupCallback(cbPcode,-1);
    }
    WDAppelContexte.getContexte().getCallbackRegistry().add(suppressionCallback);
  }

  protected final void setCallbackPCodeDeplacementWidget(String cbPcode)
  {
    if(deplacementCallback==null)
    {
      deplacementCallback=WDCallback.lookupCallback(cbPcode,-1);
    }

    WDAppelContexte.getContexte().getCallbackRegistry().add(deplacementCallback);
  }

  protected final void setCallbackPCodeRedimensionnementWidget(String cbPcode)
  {
    if(redimensionnementCallback==null)
    {
      redimensionnementCallback=WDCallback.lookupCallback(cbPcode,-1);
    }
    WDAppelContexte.getContexte().getCallbackRegistry().add(redimensionnementCallback);
  }

  @Override
  public void onWidgetMoved(DashboardWidget widget)
  {
    // Listener events are queued rather than handled inline, so application code runs after the
    // layout finishes handling the move. The same applies to the three methods below.
    UiThreadDispatcher.postQueued(new WidgetMovedRunnable(this,widget));
  }

  @Override
  public void onWidgetResized(DashboardWidget widget)
  {
    UiThreadDispatcher.postQueued(new WidgetCallbackRunnable(this,widget));
  }

  @Override
  public void onWidgetRemoved(DashboardWidget widget)
  {
    UiThreadDispatcher.postQueued(new HideWidgetRunnable(this,widget));
  }

  @Override
  public void onWidgetAdded(DashboardWidget widget)
  {
    UiThreadDispatcher.postQueued(new ShowWidgetRunnable(this,widget));
  }

  @Override
  public String getNomType()
  {
    return MessageFormatter.getFormattedMessage(MESSAGE_KEYS[9]);
  }

  @Override
  public void finInit()
  {
    // Order matters here. The snapshot comes before the persisted layout is loaded, and
    // initialized is set last, so setInitialWidgetConfiguration stays allowed and get stays
    // refused until the model is final.
    super.finInit();
    savedConfiguration=model.serialize();

    if(isPersistant())
    {// si le champ est persistant on charge la
     // valeur depuis le persistance store
      String sz=PersistenceStore.getInstance().loadValue(this,PERSISTENCE_KEY);
      // A missing or empty stored value keeps the initial layout. A WidgetConfigException during
      // loading is swallowed.
      if(!StringUtils.isNullOrEmpty(sz))
      {
        try
        {
          model.loadConfig(sz);
        }
        catch(WidgetConfigException ignored)
        {
        }
      }
    }

    // The view receives the model only once it holds its final layout.
    view.setWidgetModel(model);
    initialized=true;// on indique que l'initialisation
    // du champ TDB est terminée
  }

  @Override
  protected void setPersistant(boolean persistant)
  {
    this.persistant=persistant;
  }

  @Override
  public void setValeur(WDObjet arg)
  {
    // The field has no single value, so both value accessors raise an error on every call.
    WDErreurManager.raiseError(MessageFormatter.getFormattedString(MESSAGE_KEYS[6],getNomType())+"\n"+
        MessageFormatter.getFormattedString(MESSAGE_KEYS[8],getName(),getNomType())+" "+MessageFormatter.getFormattedString(MESSAGE_KEYS[7]));
  }

  @Override
  public WDObjet getValeur()
  {
    WDErreurManager.raiseError(MessageFormatter.getFormattedString(MESSAGE_KEYS[2],getNomType())+"\n"+
        MessageFormatter.getFormattedString(MESSAGE_KEYS[1],getNomType()));
    return null;
  }

  @Override
  public WDObjet get(int index)
  {
    // The caller's index is one-based. An out-of-range index raises the index error before the
    // initialization check runs.
    DashboardWidget widget=getWidget(DataConverter.toZeroBased(index));
    if(!initialized)
    {// on n'autorise l'appel de get(...) qu'après la fin de l'initialisation
      WDErreurManager.raiseError(MessageFormatter.getFormattedString(MESSAGE_KEYS[3],String.valueOf(index)));
    }
    // Returns a proxy that ties the widget to this field.
    return new WidgetProxyElement(this,widget);
  }

  @Override
  public void release()
  {
    super.release();
    if(view!=null)
    {
      view.release();
    }
    if(model!=null)
    {
      model.release();
    }
    if(style!=null)
    {
      style.reset();
      style=null;
    }
    if(editionStyle!=null)
    {
      editionStyle.reset();
      editionStyle=null;
    }
    if(ajoutCallback!=null)
    {
      ajoutCallback.reset();
      ajoutCallback=null;
    }
    if(suppressionCallback!=null)
    {
      suppressionCallback.reset();
      suppressionCallback=null;
    }
    if(deplacementCallback!=null)
    {
      deplacementCallback.reset();
      deplacementCallback=null;
    }
    if(redimensionnementCallback!=null)
    {
      redimensionnementCallback.reset();
      redimensionnementCallback=null;
    }

    // Removes the pending refresh from the main handler so it does not run after release.
    if(pendingUpdate!=null)
    {
      UiThreadDispatcher.getMainHandler().removeCallbacks(pendingUpdate);
      pendingUpdate=null;
    }
  }

  protected void setStyleWidgetModeEdition(Border borderArg,int nTextColor,int nFond,FontImpl font)
  {
    // While an agencement change is in progress, only the font of the existing edition style is
    // replaced and the field repaints. Otherwise a new FrameStyle is built.
    if(isChangementAgencementEnCours())
    {
      editionStyle.setProperty(4,font);
      repeindreChamp();
    }
    else
    {
      ApplicationContext contextBack=ColorUtils2.toColorObject(nFond);
      ApplicationContext contextFore=ColorUtils2.toColorObject(nTextColor);
      // The border alpha is set to ceil(255*0.8), which is 204.
      borderArg.setAlpha((int)Math.ceil(255*0.8));
      editionStyle=new FrameStyle(borderArg,font,contextBack,contextFore);
    }

  }

  protected void setStyleWidget(Border borderArg,int foreColor,int backColor,FontImpl font)
  {
    if(isChangementAgencementEnCours())
    {
      style.setProperty(4,font);
      repeindreChamp();
    }
    else
    {
      ApplicationContext contextBack=ColorUtils2.toColorObject(backColor);
      ApplicationContext contextFore=ColorUtils2.toColorObject(foreColor);
      style=new FrameStyle(borderArg,font,contextBack,contextFore);
    }
  }

  final Border getEditionCadre()
  {
    // Property 1 of the style holds the border, matching the first FrameStyle constructor
    // argument.
    return (Border)editionStyle.getProperty(1);
  }

  final Border getCadre()
  {
    return (Border)style.getProperty(1);
  }

  @Override
  public void setHauteurElement(int heightArg)
  {
    // The value goes to the layout gap as given, with no display-unit conversion, unlike the
    // yOffset argument of setParamAffichage.
    view.setGap(heightArg);
  }

  @Override
  public WDObjet getHauteurElement()
  {
    return WDObjetFactory.createEntier4(view.getGap());
  }

  @Override
  public WDEntier4 getNombreColonne()
  {
    return WDObjetFactory.createEntier4(view.getAvailableWidth());
  }

  @Override
  public void setNombreColonne(int xOffset)
  {
    view.setRowSpacing(xOffset);
  }

  @Override
  public void setLargeurElement(int widthArg)
  {
    view.setScrollOffset(widthArg);
  }

  @Override
  public WDObjet getLargeurElement()
  {
    return WDObjetFactory.createEntier4(view.getScrollOffset());
  }

  @Override
  public void setMargeLargeur(int widthArg)
  {
    view.setCellSize(view.getCellWidth(),widthArg);
  }

  @Override
  public WDObjet getMargeLargeur()
  {
    return WDObjetFactory.createEntier4(view.getCellHeight());
  }

  @Override
  public void setMargeHauteur(int heightArg)
  {
    view.setCellSize(heightArg,view.getCellHeight());
  }

  @Override
  public WDObjet getMargeHauteur()
  {
    return WDObjetFactory.createEntier4(view.getCellWidth());
  }

  @Override
  public void setCompacteOption(boolean editable)
  {
    view.setEditable(editable);
  }

  @Override
  public WDObjet getCompacteOption()
  {
    return new WDBooleen(view.isEditable());
  }

  @Override
  public void terminerInitialisation()
  {
    // The field is registered as the view's widget listener before the grid is initialized.
    super.terminerInitialisation();
    //Ecoute des évènements du TDB qui seront gérés par cette classe
    view.setWidgetListener(this);
    view.initGrid();
  }

  static
  {
    // Every key is resolved once at class load and shared by all instances.
    PERSISTENCE_KEY=decryptString(toKeyChars(""));
    MESSAGE_KEYS=new String[10];

    MESSAGE_KEYS[0]=decryptString(toKeyChars(""));
    MESSAGE_KEYS[1]=decryptString(toKeyChars(""));
    MESSAGE_KEYS[2]=decryptString(toKeyChars(""));
    MESSAGE_KEYS[3]=decryptString(toKeyChars(""));
    MESSAGE_KEYS[4]=decryptString(toKeyChars(""));
    MESSAGE_KEYS[5]=decryptString(toKeyChars(""));
    MESSAGE_KEYS[6]=decryptString(toKeyChars(""));
    MESSAGE_KEYS[7]=decryptString(toKeyChars(""));
    MESSAGE_KEYS[8]=decryptString(toKeyChars(""));
    MESSAGE_KEYS[9]=decryptString(toKeyChars(""));
  }

  /**
   * Same in-place scheme as the combo handler, with a different set of five constants cycled by
   * position modulo 5. The result is interned.
   */
  static private String decryptString(char[] k)
  {
    final int length=k.length;
    char c;
    for(int i=0;length>i;i++)
    {
      c=k[i];
      switch(i%5)
      {
        case 0:
        {
          c=(char)(c^0x11);
          break;
        }
        case 1:
        {
          c=(char)(c^0x7f);
          break;
        }
        case 2:
        {
          c=(char)(c^0x73);
          break;
        }
        case 3:
        {
          c=(char)(c^0x7e);
          break;
        }
        default:
          c=(char)(c^0x29);
          break;
      }
      k[i]=c;
    }
    return new String(k).intern();
  }

  /**
   * A one-character input is XORed once here with this class's fifth constant before decryptString
   * runs. Other lengths pass through unchanged.
   */
  static private char[] toKeyChars(String s)
  {
    char[] a=s.toCharArray();
    if(a.length==1)
    {
      a[0]=(char)(a[0]^0x29);
    }
    return a;
  }
}
