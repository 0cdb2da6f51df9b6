package fr.pcsoft.wdjava.ui.gesture;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.animation.DismissAnimator;
import fr.pcsoft.wdjava.ui.animation.ItemAnimation;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Classe contr\u00F4leur int\u00E9grant la liste d'\u00E9v\u00E8nements tactiles. Elle assure le contr\u00F4le du mode de glissement
 * et de d\u00E9placement dans les listes.
 */
public abstract class GestureControler implements TouchHandler, Animator.AnimatorListener
  {
  private static final String[] messages = {
	  xorDecode(toXorChars("")),
	  xorDecode(toXorChars("")),
	  xorDecode(toXorChars("")),
  };
  
  /**
   * Constante \u00E0 passer \u00E0 {@link #setDragListener(int, DragListener)} pour
   * placer la zone de d\u00E9placement sur le bord gauche des lignes
   * (valeur par d\u00E9faut).
   */
  public static final byte MODE_LEFT_TO_RIGHT = 1;
  /**
   * Constante \u00E0 passer \u00E0 {@link #setDragListener(int, DragListener)} pour
   * placer la zone de d\u00E9placement sur le bord droit des lignes.
   */
  public static final byte MODE_RIGHT_TO_LEFT = 2;
  
  /** Largeur de la zone de saisie pour le d\u00E9placement d'une ligne */
  private static final int edgeWidth=DimensionUtils.DP_20;
  /** Nombre de pixels de scrolling vertical pour un d\u00E9placement rapide */
  private static final int dpOffset = DimensionUtils.toPixelsInt(16.0F, 2);
  /** Nombre de pixels de scrolling vertical pour un d\u00E9placement lent */
  private static final int dpStep = DimensionUtils.DP_4;
  
  private AbsListView listView=null;
  private DragListener dragListener=null;
  private int collapsedHeight=0;
  
  private byte swipeDirection = MODE_LEFT_TO_RIGHT;
  private int dragPosition=AdapterView.INVALID_POSITION;
  private int dropPosition=AdapterView.INVALID_POSITION;
  private int topThreshold=0;
  private int bottomThreshold=0;
  private DragPreview dragView=null;
  private Paint shadowPaint=null;
  
  /**
   * Valeur indiquant le type de swipe \u00E0 utiliser. Cette valeur correspond
   * \u00E0 une ou plusieurs combinaisons de constantes suivantes :
   * <ul>
   * <li>{@link #FLAG_LEFT_ONLY} : L'utilisateur peut effectuer le swipe
   * de la gauche vers la droite.</li>
   * <li>{@link #FLAG_RIGHT_ONLY} : L'utilisateur peut effectuer le swipe
   * de la droite vers la gauche.</li>
   * <li>{@link #FLAG_FADE} : La transparence de la ligne concern\u00E9e varie
   * lorsqu'elle est en train d'\u00EAtre gliss\u00E9e.</li>
   * <li>{@link #FLAG_AUTO_SWIPE} : La ligne est automatiquement supprim\u00E9e
   * \u00E0 la suite d'un glissement droite ou gauche.</li>
   * </ul>
   */
  int                 swipeFlags = 0;
  /**
   * Constante \u00E0 passer \u00E0 {@link #initializeSwipe(int, SwipeListener)} pour
   * autoriser le swipe de la gauche vers la droite.
   */
  public static final int FLAG_LEFT_ONLY = 0x02;
  /**
   * Constante \u00E0 passer \u00E0 {@link #initializeSwipe(int, SwipeListener)} pour
   * autoriser le swipe de la droite vers la gauche.
   */
  public static final int FLAG_RIGHT_ONLY = 0x04;
  
  /**
   * Indique qu'un swipe de la gauche vers la droite est valid\u00E9 imm\u00E9diatement, sans mise en attente de la ligne.
   */
  public static final int FLAG_LEFT_SWIPE = 0x10;
  /**
   * Indique qu'un swipe de la droite vers la gauche est valid\u00E9 imm\u00E9diatement, sans mise en attente de la ligne.
   */
  public static final int FLAG_RIGHT_SWIPE = 0x20;
  public static final int FLAG_FADE = 0x8;
  /**
   * Constante \u00E0 passer \u00E0 {@link #initializeSwipe(int, SwipeListener)} pour
   * sp\u00E9cifier que le swipe doit \u00EAtre suivi d'une suppression
   * automatique de la ligne.
   */
  public static final int FLAG_AUTO_SWIPE = 1;
  SwipeListener       swipeListener = null;
  int pendingPosition=AdapterView.INVALID_POSITION;
  
  /**
   * Constante indiquant qu'aucune op\u00E9ration de glissement n'est en cours.
   */
  public static final byte MODE_NONE=0;
  /** Une op\u00E9ration de d\u00E9placement de ligne est en cours. */
  public static final byte MODE_SINGLE=1;
  /** Une op\u00E9ration de swipe est en cours. */
  public static final byte MODE_SWIPE=2;

  private byte touchState = MODE_NONE;
  private Drawable savedSelector=null;
  private Drawable transparentSelector=null;
  private List<ValueAnimator> animators=null;
  private Method collapseMethod=null;
  private int maxSwipeDistance=0;
  private int swipePosition=AdapterView.INVALID_POSITION;
  private int touchOffsetY=0;
  private int touchOffsetX=0;
  
  private Rect hitRect=new Rect();
  
  private int itemTop=0;
  private int rawOffsetX=0;
  private int rawOffsetY=0;

  long lastTouchTime=0;
  int swipeDirectionState= WDGesture.GAUCHE_A_DROITE;
  private fr.pcsoft.wdjava.ui.champs.ChampControl zone=null;
  
  /**
   * Indique que les animations ont \u00E9t\u00E9 interrompues par {@link #cancelAnimations()}.
   */
  boolean stopped=false;
  
  public GestureControler(AbsListView listView, int rowHeight)
	{
	  this.listView=listView;
	  this.collapsedHeight=rowHeight;
	}
  
  /**
   * Retourne la position dans la liste correspondant aux coordonn\u00E9es sp\u00E9cifi\u00E9es.
   * <p>
   * @param x La coordonn\u00E9e en X.
   * @param y La coordonn\u00E9e en Y.
   * @return la position correspondant \u00E0 l'\u00E9l\u00E9ment de la liste se trouvant \u00E0 ces
   * coordonn\u00E9es. Si aucun \u00E9l\u00E9ment ne se trouve l\u00E0, cette m\u00E9thode renvoit la valeur
   * {@link AdapterView#INVALID_POSITION}.
   */
  private int getPositionAt(int x,int y)
	{
		int max=listView.getChildCount();
		for(int i=max-1;i>=0;i--) 
			{
				View v=listView.getChildAt(i);		
				v.getHitRect(hitRect);
				if (hitRect.contains(x,y)) 
					{
						return listView.getFirstVisiblePosition()+i;
					}
			}
		return AdapterView.INVALID_POSITION;
	}
  
  private void updateDragPosition(int x,int y)
	{
	  int dragLeft=dragView.getLayoutX();
	  int dragTop=dragView.getLayoutY();
	  
	  // Acctualisation de la position sur la liste
	  int newTop=Math.max(0,(y-touchOffsetY))+rawOffsetY; 
	  newTop=Math.min(newTop,rawOffsetY+listView.getHeight()-dragView.getHeight());
	  if (newTop!=dragTop)
		{
		  dragView.moveTo(dragLeft,newTop);
		}

	  // R\u00E9cup\u00E9ration de la position de check
	  int dp=this.getDropPosition(0,y);
	  
	  // Un \u00E9l\u00E9ment est potentiellement draggable
	  if (dp>=0)
		{
		   // Si la position de la ligne en dessous a chang\u00E9, changement visuel de l'espace libre de l'item
		  if (dp!=dropPosition)
			{
			  dropPosition=dp;
			  
			  if (dropPosition<listView.getCount()-1)
				{
				  // Calcul de la position de l'\u00E9l\u00E9ment en cours de r\u00E9ordonnancement
				  int currentPosition=dropPosition-listView.getFirstVisiblePosition();
				  if (dropPosition>this.dragPosition)
					{
					  currentPosition++;
					}
				  // Parcours de tous les \u00E9l\u00E9ments
				  View draggedView=listView.getChildAt(dragPosition-listView.getFirstVisiblePosition());
				  View v;
				  int visible;
				  int height;
				  ViewGroup.LayoutParams params;
				  for(int i=0,n=listView.getChildCount();i<n;)
					{
					  // R\u00E9cup\u00E9ration d'un \u00E9l\u00E9ment
					  v=listView.getChildAt(i);
					  visible=View.VISIBLE;
					  if (v.equals(draggedView))
						{
						  // La ligne que l'on est en train de r\u00E9ordonner est "cach\u00E9e" visuellement car elle est en train d'\u00EAtre remplac\u00E9e par la ligne qui "flotte"
						  // au dessus de la liste
						  if (dropPosition==dragPosition)
							{								  
							  // L'\u00E9l\u00E9ment en cours de r\u00E9ordonnancement n'a pas boug\u00E9
							  visible=View.INVISIBLE;
							  // La hauteur de la ligne de flottement du drag
							  height=collapsedHeight;
							}
						  else
							{
							  // On laisse un petit bout de la ligne
							  height=1;
							}
						}
					  else
						{
						  // Si la ligne est la ligne en dessous de la position de drop, alors on agrandit la place r\u00E9serv\u00E9e \u00E0 la ligne pour montrer la place disponible
						  height=(i==currentPosition && dropPosition<(listView.getCount()-1)?collapsedHeight*2:collapsedHeight);
						}
					  // R\u00E9cup\u00E9ration des param\u00E8tres de layout de la ligne et changement de sa hauteur
					  params=v.getLayoutParams();
					  params.height=height;
					  v.setLayoutParams(params);
					  v.setVisibility(visible);
					  i++;
					}
				  // Rafraichissement de l'affichage de la liste
				  invokeListMethod();
				}
			}
		  
		  int height=listView.getHeight();

		  int scrollOffset=0;
		  
		  // D\u00E9finition de la zone de scrolling haute
		  if (y>=height/3)
			{
			  topThreshold=height/3;
			}
		  // D\u00E9finition de la zone de scrolling basse
		  if (y<=(2*height)/3)
			{
			  bottomThreshold=(2*height)/3;
			}
		  
		  // Pr\u00E9paration du scrolling de la liste si l'on se trouve dans la zone basse
		  if (y>bottomThreshold)
			{
			  // D\u00E9finition de la vitesse de scrolling
			  int speed=(y>(height+bottomThreshold)/2?dpOffset:dpStep);
			  scrollOffset=speed;
			}
		  // Pr\u00E9paration du scrolling de la liste si l'on se trouve dans la zone haute
		  else if (y<topThreshold)
			{
			  // D\u00E9finition de la vitesse de scrolling
			  int speed=(y<topThreshold/2?dpOffset:dpStep);
			  scrollOffset=-speed;
			}
		  
		  // Si l'on se trouve dans une zone de scrolling
		  if (scrollOffset!=0)
			{
			  // R\u00E9cup\u00E9ration de l'\u00E9l\u00E9ment sur la ligne du milieu
			  int position=listView.pointToPosition(0,height/2);
			  // R\u00E9cup\u00E9ration de la vue correspondant \u00E0 l'\u00E9l\u00E9ment
			  View target=(position!=AdapterView.INVALID_POSITION?listView.getChildAt(position-listView.getFirstVisiblePosition()):null);
			  if (target!=null && (listView.getFirstVisiblePosition()+listView.getChildCount())<listView.getCount())
				{
				  // scrolling de la liste par les dernier \u00E9l\u00E9ments
				  if (listView instanceof ListView)
					{
					  ((ListView) listView).setSelectionFromTop(position,target.getTop()-scrollOffset);
					}
				}
			}
						  
		}
	}
	  
  private boolean handleMove(MotionEvent event)
	{
	  final int x= (int) event.getX();
	  final int y= (int) event.getY();
  	  if(this.getTouchState() != MODE_NONE)
		{
  		  // Op\u00E9ration de drag en cours
		  if(touchState== GestureControler.MODE_SINGLE && dragView!=null)
			{
			  updateDragPosition(x,y);
			  return true;
			}
		  // Op\u00E9ration de swipe en cours
		  if(touchState== MODE_SWIPE && (swipePosition>=0))
			{
			  boolean start=true;
			  boolean running=false;
			  // Si la op\u00E9ration n'a pas encore \u00E9t\u00E9 d\u00E9marr\u00E9e
			  if(!(running=(getMaxSwipeDistance()!=0)))
				{
				  start=false;
				  // On r\u00E9cup\u00E8re la vue correspondante \u00E0 la ligne
				  View child=listView.getChildAt(swipePosition- listView.getFirstVisiblePosition());
				  // S'il s'agit d'un d\u00E9placement horizontal sup\u00E9rieur \u00E0 la marge d'erreur par rapport \u00E0 la position initiale
				  if(child != null && Math.abs((x - child.getLeft()) - touchOffsetX) > DimensionUtils.TOUCH_SLOP*2 && 
						  			 Math.abs((y - child.getTop() ) - touchOffsetY) < DimensionUtils.TOUCH_SLOP*2 && !(itemTop!=child.getTop()))
					{
					  /* Si la position de la ligne n'a pas boug\u00E9 verticalement, si elle n'a pas \u00E9t\u00E9 recycl\u00E9e */
					  // On annule les events en attente dans la file
					  if(DeviceUtils.isAtLeastVersion(AndroidVersion.KIT_KAT))
					  {
					  	listView.cancelPendingInputEvents();
					  }
					  start=swipeListener.onPrepareSwipe(swipePosition);
					}
				} 
			  // Op\u00E9ration d\u00E9marrable
			  if(start)
				{
				  // X absolu par rapport \u00E0 la vue correspondant \u00E0 l'\u00E9l\u00E9ment en cours de swipe
				  int deltaX = x - touchOffsetX;
				  if(!running)
					{
					  // D\u00E9sactivation du s\u00E9lecteur de ligne
  					  if(transparentSelector==null)
					{
					  transparentSelector=new ColorDrawable(Color.TRANSPARENT);
					}
				  Drawable selector=listView.getSelector();
  					  if(selector!= transparentSelector)
					{
					  savedSelector=selector;
					  listView.setSelector(transparentSelector);
					  listView.invalidate();
					}
				  // D\u00E9tection de la direction de swipe en cours
				  swipeDirectionState=getSwipeDirection(deltaX);
				  // Notification du lancement du swipe
				  swipeListener.onSwipeStart(swipePosition, swipeDirectionState);
				}				  
  				  // Application de la translation et r\u00E9cup\u00E9ration de la vue concern\u00E9e
					View view=applySwipeTranslation(swipePosition,deltaX);
					if(view!=null)
					{
						// Augmentation de la distance du swipe par rapport \u00E0 sa position initiale
						maxSwipeDistance= Math.max(maxSwipeDistance,Math.abs(deltaX));
						// Swipe trait\u00E9 avec succ\u00E8s (et event consomm\u00E9)
						return true;
					}
				}
			}
		}
	  // L'event n'a pas \u00E9t\u00E9 consomm\u00E9
	  return false;
	}
  
  final View applySwipeTranslation(int position, int deltaX)
	{
	  View view=this.getViewAt(position);
	  if (view!=null)
		{
		    int swipeWidth=computeSwipeWidth(position,swipeDirectionState);
			  // Si l'op\u00E9ration de swipe n'est pas autoris\u00E9e dans le sens d\u00E9tect\u00E9
		    if((swipeDirectionState==WDGesture.GAUCHE_A_DROITE && (swipeFlags& FLAG_LEFT_ONLY)==0) ||
			   (swipeDirectionState==WDGesture.DROITE_A_GAUCHE && (swipeFlags& FLAG_RIGHT_ONLY)==0)){
			    // R\u00E9duction de la distance de swipe
		    	deltaX = (int) Math.round(deltaX*10.0/ 100);
		    } else {
			    // Gestion de la transparence de la ligne
			    if ((swipeFlags& FLAG_FADE)!=0)
			  {
			    int trueWidth= (swipeWidth*2)/3;
			    if (trueWidth>0)
			    {
			    	int alpha = (int) Math.max(0.0, Math.min(255.0, (double) (trueWidth-Math.abs(deltaX))/trueWidth*255.0));
			    	view.setAlpha((alpha)/255f);
			    }
			  }
			}
		    if(!(swipeDirectionState==WDGesture.GAUCHE_A_DROITE && deltaX>swipeWidth)) {
		    	deltaX = (swipeDirectionState==WDGesture.DROITE_A_GAUCHE && deltaX<(-swipeWidth)?
		    			-swipeWidth:
		    			deltaX);
		    } else {
		    	deltaX = swipeWidth;
		    }
		    // Effet de translation sur le X
  	      view.setTranslationX(deltaX);
  	   	  // Rafraichissement de l'affichage de la ligne
					view.invalidate();
			return view;
		} 
	  return null;
	}
  
  private boolean handleDown(MotionEvent event)
	{
	  final int x= (int) event.getX();
	  final int y= (int) event.getY();
	  if(hasDragListener() || isSwipeEnabled())
		{	
  		  // R\u00E9cup\u00E8re la position de l'item sur lequel l'event a eu lieu.
  		  int pos=listView.pointToPosition(x,y);
		  lastTouchTime =System.currentTimeMillis();
  		  // Si une ligne est en attente apr\u00E8s un swipe
		  if(pendingPosition>=0)
			{
			  if(pendingPosition==pos)
				{
				  return false;
				}
			  // on sauvegarde l'item dans la liste
			  postSwipeEnd(pendingPosition);
			}
			
		  if(pos== AdapterView.INVALID_POSITION)
			{
			  return false;
			}

		  if(animators!=null && !animators.isEmpty()) 
			{
			  for(ValueAnimator animator:animators) 
				{
  					if((animator.isStarted() || animator.isRunning()) && animator instanceof ItemAnimation && ((ItemAnimation)animator).getPosition()==pos)
					{
					  return true;
					}
				}
			}
		
		  View view=listView.getChildAt(pos- listView.getFirstVisiblePosition());
		  touchOffsetY=y-view.getTop();
		  touchOffsetX=x-view.getLeft();
		  rawOffsetX=(int)event.getRawX()-x;
		  rawOffsetY=(int)event.getRawY()-y;
		  itemTop=view.getTop();
		  
		  if(hasDragListener() && ((swipeDirection== MODE_LEFT_TO_RIGHT && touchOffsetX<=GestureControler.edgeWidth) || (swipeDirection== MODE_RIGHT_TO_LEFT && touchOffsetX>=(view.getWidth()-GestureControler.edgeWidth))))
			{
			  // R\u00E9cup\u00E9ration de la vue correspond \u00E0 l'item
			  view=listView.getChildAt(pos- listView.getFirstVisiblePosition());
			  // Si la vue n'a pas \u00E9t\u00E9 trouv\u00E9
			  if(view == null) return false;
			  // Notifaction du lancement du drag
			  if(!dragListener.onDrag(pos)){
				  return false;
			  }
			  touchState= GestureControler.MODE_SINGLE;
			  dragPosition=pos;
			  dragView=new DragPreview(view);
			  dragView.show(this.rawOffsetX,view.getTop()+rawOffsetY);
			  // Cr\u00E9ation des seuils tactiles
			  float threshold=DimensionUtils.TOUCH_SLOP;
			  int height=listView.getHeight();
			  topThreshold=(int) Math.min(y-threshold,height/3);
			  bottomThreshold=(int) Math.max(y+threshold, (height*2)/3);
			  return true;
			}
		  if(isSwipeEnabled())
			{
  			  touchState= MODE_SWIPE;
  			  swipePosition=pos;
  			  maxSwipeDistance=0;
			}
		}
	  return false;
	}

  @Override
  public final void onReset() {
	  dragListener=null;
	  hitRect=null;
	  savedSelector=null;
	  transparentSelector=null;
    if(animators!=null) {
      if(!animators.isEmpty()) {
        for(Iterator<ValueAnimator> iter=animators.iterator();iter.hasNext();){
        	ValueAnimator a=iter.next();
          iter.remove();
          a.cancel();
        }
        animators.clear();
      }
      animators=null;
    }
    if (dragView!=null) {
		dragView.release();
    }
	listView=null;
    shadowPaint=null;
    collapseMethod=null;
  }

  public void cancel() {
	  this.cancelAnimations();
  }
  
  public final boolean isItemSwiped(int position) {
	  if (position==swipePosition) {
		  return (this.getMaxSwipeDistance()!=0?true:false);
	  }
	  if(animators!=null&& !animators.isEmpty()) {
		  for (ValueAnimator animator:animators) {
			  if(animator instanceof SwipeAnimator){
				  if((((SwipeAnimator)animator).getPosition())==position){
					return true;
				  }
			  }
		  }
	  }
	  View view=this.getViewAt(position);
	  if(view!=null && !(this.getTranslationOf(view)==0)) {
		 return true;
	  }
	  return false;
  }
  
  @Override
  public void onAnimationCancel(Animator animation) {

    }

  @Override
  public void onAnimationRepeat(Animator animation) {

    }

  @Override
  public void onAnimationStart(Animator animation) {

    }

  @Override
  public void onAnimationEnd(Animator animation) {
    if ((animators!=null && !animators.remove(animation)) || !(animation instanceof ValueAnimator)) {
      return;
    }
    
    if (animation instanceof TimedSwipeAnimator) {
      TimedSwipeAnimator swipeAnimator=(TimedSwipeAnimator) animation;
      int position=swipeAnimator.getPosition();
      if(!swipeAnimator.isCancelled()) {
    	// Notification du swipe
    	this.postSwipeRun(position,swipeAnimator.getStartTime());
	  } else {
		  // on r\u00E9initialise l'item
		  this.restoreItem(position,false);
	  }
    } else if (animation instanceof ResetSwipeAnimator) {
		int position=((ResetSwipeAnimator)animation).getPosition();
		// Notification de l'issue du swipe
		this.notifySwipeEnd(position);
    } else if (animation instanceof DismissAnimator) {
		DismissAnimator dismissAnimator=(DismissAnimator)animation;
		int position=dismissAnimator.getPosition();
		if(!dismissAnimator.isCancelled()) {
		  if(this.swipeListener!=null){
			// on le supprime de la liste
			this.swipeListener.onPostSwipe(position, this.swipeDirectionState);
		  }
		  // reset de l'item
		  this.restoreItem(position,false);
    } else {
		  this.restoreItem(position,false);
		}
    } 
  }

  public final void drawShadow(Canvas canvas, int width, int height) {
	  
	  // Si la largeur de la ligne est inf\u00E9rieuer aux seuils tactiles
	  if(width < GestureControler.edgeWidth*2){
		  // On ne va pas dessiner les shadows !
		  return;
	  }
	  
    if(shadowPaint==null) {
      shadowPaint=new Paint();
      shadowPaint.setColor(Color.GRAY);
      shadowPaint.setAlpha(96);
    }
	 
	  int left=0;
	    if(swipeDirection== MODE_RIGHT_TO_LEFT)
			{
			  left=width-GestureControler.edgeWidth;
			} 
	    int w=GestureControler.edgeWidth/5;
	    int w2=w*2;
	    int w3=w*3;
	    int w4=w*4;
	    float pt1;
	    float pt2;
	    for(int i=w3,max=height-w3;i<max;i+=(w3-w))
		{
	    	pt1=i;
	    	pt2=i+w;
		  canvas.drawRect(left+w,pt1,left+w2,pt2,shadowPaint);
		  canvas.drawRect(left+w3,pt1,left+w4,pt2,shadowPaint);
		}
  }
  
  /**
   * Invocation par r\u00E9flexion d'une m\u00E9thode de <code>AbsListView</code> apr\u00E8s
   * la modification des lignes.
   */
  private final void invokeListMethod() {
	  if(collapseMethod==null) {
      try
        {
		  collapseMethod=AbsListView.class.getDeclaredMethod(messages[2]);
		  collapseMethod.setAccessible(true);
        }
      catch (Exception e)
        {
        DebugAssertLog.logError(GestureControler.messages[0],e);
        return;
        }
    }
    if(collapseMethod!=null) {
      try
        {
    	  collapseMethod.invoke(listView);
        }
      catch (Exception e)
        {
        DebugAssertLog.logError(GestureControler.messages[1],e);
        }
    }
  }
  
  public void startDismissAnimation(int position) {
  	if(position>=0) {
	    if(animators==null) {
	        animators=new LinkedList<>();
	    }
	    TimedSwipeAnimator resetAnimator=new TimedSwipeAnimator(this,position);
	    animators.add(resetAnimator);
	    resetAnimator.addListener(this);
	    resetAnimator.start();
    }
  }
  
  /**
   * Terminaison d'une op\u00E9ration de drag'n drop.
   * <p>
   */
  private void endDrag() {
	// Verification que l'on a une op\u00E9ration de drag en cours
	if (touchState== GestureControler.MODE_SINGLE && dragView!=null && dragPosition>=0) {
		// Fermeture et lib\u00E9ration de la ligne de pr\u00E9vue
		dragView.release();
		dragView=null;
		// Si on a un DragListener et que les deux positions de drag ins\u00E9r\u00E9es sont correctes
		if (this.hasDragListener() && dragPosition>=0 && dragPosition<listView.getCount()) {
			if(dropPosition>=0 && dropPosition<listView.getCount()) {
          		// notification de l'issue du drag
          		dragListener.onDrop(dragPosition,dropPosition);
        	}
      	}
		// Reset des donn\u00E9es
		dropPosition=dragPosition=AdapterView.INVALID_POSITION;
		// Changement de l'\u00E9tat de touch
		touchState= GestureControler.MODE_NONE;
		// Reset de chaque ligne visible de la liste
		for(int i=0; true;) {
			// R\u00E9cup\u00E9ration de la ligne
			View view=listView.getChildAt(i);
			// Si la ligne n'a pas \u00E9t\u00E9 r\u00E9cup\u00E9r\u00E9
			if(view==null) {
				// Invocation d'un nouveau layout
				invokeListMethod();
				// Si l'\u00E9l\u00E9ment n'est toujours pas valide apr\u00E8s le layout
				if((view=listView.getChildAt(i)) == null) {
					break;
				}
			}
			// Modification des params (hauteur et position)
			ViewGroup.LayoutParams layoutParams=view.getLayoutParams();
			layoutParams.height=collapsedHeight;
			view.setLayoutParams(layoutParams);
			view.setVisibility(View.VISIBLE);
			i++;
		}
    }
  }
  
  private boolean handleUp(MotionEvent event) {
	  if(touchState!= MODE_NONE){
          if(touchState== MODE_SINGLE){
            endDrag();
            return true;
          } else if(touchState== MODE_SWIPE) {
            int position=swipePosition;
            boolean handled=false;
            if(position>=0 && position<listView.getCount() && this.getMaxSwipeDistance()!=0) {
				View view=getViewAt(position);
			  	if(view!=null) {
            	int distance=this.getTranslationOf(view);
			  	int threshold=this.computeSwipeWidth(position,swipeDirectionState)/2;
			  	// Si la distance parcourue d\u00E9passe la moiti\u00E9 de la largeur de swipe
			  	if((swipeDirectionState== WDGesture.GAUCHE_A_DROITE && distance>threshold) ||
						(swipeDirectionState== WDGesture.DROITE_A_GAUCHE && distance<(-threshold))){
                  startDismissAnimation(position);
                } else {
                  this.restoreItem(position,true);
                }
							handled=true;
			  	}
			}
          	
            this.resetState();
            return handled;
          }
			}
		return false;
  }
  
  /**
   * Indique si la suppression automatique apr\u00E8s un swipe est activ\u00E9e.
   * <p>
   * @return Une valeur bool\u00E9enne indiquant si le flag {@link #FLAG_AUTO_SWIPE} est pr\u00E9sent.
   */
	public final boolean isAutoSwipe() {
		return ((swipeFlags&FLAG_AUTO_SWIPE)!=0);
	}

	/**
	 * D\u00E9finit le listener servant \u00E0 notifier les utilisateurs des diff\u00E9rentes
	 * op\u00E9rations de swipe sur les lignes de la liste.
	 * <p>
	 * @param flags La combinaison des flags de swipe.
	 * @param listener Le listener \u00E0 notifier.
	 */
	public final void initializeSwipe(int flags, SwipeListener listener)
	{
		swipeFlags = flags;
		swipeListener = listener;
	}

	private void postSwipeEnd(final int position) {
    if(pendingPosition==position) {
      pendingPosition=-1;
    }
    UiThreadDispatcher.postQueued(new Runnable(){
      @Override
      public void run() {
        if(getViewAt(position)!=null) {
          if(swipeListener!=null) {
            swipeListener.onPostSwipe(position, swipeDirectionState);
          }
          restoreItem(position,true);
        }
      }
    });
	}
	
	public final void cancelAnimations() {
		stopped=true;
		if(animators!=null && !animators.isEmpty()) {
      for(int i=animators.size()-1;i>=0;i--) {
        (animators.get(i)).end();
      }
    }
    if(pendingPosition>=0) {
      this.restoreItem(pendingPosition,false);
    }
    if(touchState== MODE_SINGLE) {
      dragPosition=dropPosition=AdapterView.INVALID_POSITION;
      if(dragView!=null) {
		    dragView.release();
      }
    }
	}
	
	public void startCollapseAnimation(int position) {
		if(position>=0) {
    	    if(animators==null) {
    	      animators=new LinkedList<>();
    	    }
    	    DismissAnimator dismissAnimator=DismissAnimator.create(listView,position);
    	    animators.add(dismissAnimator);
    	    dismissAnimator.addListener(this);
    	    dismissAnimator.start();
    }
	}

	private int getDropPosition(int x,int y) {
		int pos=y-touchOffsetY-collapsedHeight/2;
		int result=getPositionAt(x,pos);
		if(result>=0) {
			if(result<=dragPosition) {
				result++;
			}
		}else if(pos < 0){
			result=0;
		}
		return result;
	}
	
	public final boolean isAnimating() {
  		if(animators!=null && !animators.isEmpty()) {
  			for(Animator animator:animators) {
  	  			if((animator instanceof SwipeAnimator) && (animator.isStarted() || animator.isRunning())) {
          	return true;
  			}
  			}
  		}
    	return false;
    }
	
    public void startSlideAnimation(int position) {
    	if(position>=0) {
    	    if(animators==null) {
    	      animators=new LinkedList<>();
    	    }
    	    ResetSwipeAnimator resetAnimator=new ResetSwipeAnimator(this,position);
    	    animators.add(resetAnimator);
    	    resetAnimator.addListener(this);
    	    resetAnimator.start();
    }
    }

	/** R\u00E9initialise l'\u00E9tat correspondant \u00E0 l'action de swipe */
	private void resetState()
	{
		// Si on a un s\u00E9lecteur sauvegard\u00E9
		if(savedSelector!=null)
		{
			// Restauration du s\u00E9lecteur de ligne
			listView.setSelector(savedSelector);
			savedSelector = null;
		}
		// Reset des variables d'\u00E9tat du swipe
		swipePosition = AdapterView.INVALID_POSITION;
		maxSwipeDistance = 0;
		touchState = MODE_NONE;
	}
	
	public final void setDragListener(int direction, DragListener listener)
	{
		// Changement du type swipeDirection si param\u00E8tre valide
		if (direction>=MODE_LEFT_TO_RIGHT && direction<=MODE_RIGHT_TO_LEFT)
		{
			swipeDirection = (byte) direction;
		}
		dragListener = listener;
	}
	
	/**
	 * Contr\u00F4le la pr\u00E9sence d'un DragListener.
	 * <p>
	 * @return Une valeur bool\u00E9enne indiquant si un DragListener est actuellement attach\u00E9.
	 */
	public final boolean hasDragListener() {
		return dragListener!=null;
	}
	
	final boolean isSwipeFlagSet(int direction) {
		return direction==WDGesture.GAUCHE_A_DROITE?(swipeFlags&FLAG_LEFT_SWIPE)>0:(swipeFlags&FLAG_RIGHT_SWIPE)>0;
	}

	public void restoreItem(int position, boolean animate) {
		if(position==pendingPosition) {
  		pendingPosition=-1;
  	}
    if(animate) {
		startSlideAnimation(position);
    } else {
      View view = getViewAt(position);
      if(view!=null) {
		  view.setTranslationX(0);
	      if((swipeFlags&FLAG_FADE)>0) {
	    	  view.setAlpha(1);
	      }
	      // notification de la fin du swipe
	      notifySwipeEnd(position);
      }
    }
	}
    
	public final void releaseListener() {
		swipeFlags=0;
		swipeListener=null;
	}
	
	
	private void postSwipeRun(final int position, final long time) {
		UiThreadDispatcher.postQueued(new Runnable(){
      @Override
      public void run() {
    	  if(getViewAt(position)!=null){
					stopped=false;
	  	    	WDGesture.Direction.setValeur(swipeDirectionState);
	  	    	boolean accept=(swipeListener!=null?swipeListener.onSwipe(position, swipeDirectionState):true);
		  	    if((swipeFlags&FLAG_AUTO_SWIPE)!=0) {
		  	    	if(accept) {
		  		  startCollapseAnimation(position);
		  		} else {
		  		  restoreItem(position,true);
		  		}
		  		return;
	  	    } else if(!stopped) {
	  	    	// La ligne reste en attente si aucun tap n'a eu lieu depuis le swipe
	  	    	if(!isSwipeFlagSet(swipeDirectionState) && time>=lastTouchTime) {
	  	    		pendingPosition=position;
	  	    	} else {
	  	    		postSwipeEnd(position);
	  	    	}
	  	    } else {
	  	    	restoreItem(position,false);
        	}
    	}
		}});
  }

	public abstract int computeSwipeWidth(int position, int swipeDirectionState);

	public final DragListener getDragListener()
	{
	  return dragListener;
	}
	
	public final int getPendingPosition()
	{
	  return pendingPosition;
	}
	
	private void notifySwipeEnd(int position)
	{
		if(this.swipeListener!=null){
	      this.swipeListener.onSwipeEnd(position);
	    }
	    if(pendingPosition==position) {
	      pendingPosition=-1;
	    }
	}
	/**
	 * Contr\u00F4le la possibilit\u00E9 d'ex\u00E9cuter l'op\u00E9ration de swipe.
	 * <p>
	 * @return Une valeur bool\u00E9enne indiquant si l'op\u00E9ration de swipe est autoris\u00E9e actuellement.
	 */
	public final boolean isSwipeEnabled()
	{
		return ((swipeFlags&FLAG_LEFT_ONLY)!=0 || (swipeFlags&FLAG_RIGHT_ONLY)!=0);
	}

  @Override
  public boolean onTouch(View view, MotionEvent event)
	{
	  boolean handled=false;
	  // R\u00E9cup\u00E8re les coordonn\u00E9es en X et en Y de l'event
	  final int x= (int) event.getX();
	  final int y= (int) event.getY();
	  // R\u00E9cup\u00E8re l'action de l'event
	  final int action=event.getAction();
	  // Traitement de l'event en fonction de l'action
	  switch(action & MotionEvent.ACTION_MASK)
		{
		  case MotionEvent.ACTION_DOWN:
			  handled=handleDown(event);
			  break;
			  
		  case MotionEvent.ACTION_CANCEL:
		  case MotionEvent.ACTION_UP:
	    	  handled=handleUp(event);
		  	break;
	    	
		  case MotionEvent.ACTION_MOVE:
			  handled=handleMove(event);
			  break;
  	}
	  return handled;
	}
	
	public final void setCollapsedHeight(int collapsedHeight)
	{
		this.collapsedHeight = collapsedHeight;
	}
	
	public abstract View getViewAt(int position);
	
	private int getTranslationOf(View view)
	{
		return (view!=null?(int)view.getTranslationX():0);
	}
	
	public final SwipeListener getSwipeListener()
	{
	  return swipeListener;
	}
	
	public final int getMaxSwipeDistance() {
		return maxSwipeDistance;
	}
	
	public final int getTouchState() {
		return touchState;
	}

	public final int getSwipePosition() {
		return swipePosition;
	}

	private int getSwipeDirection(int distance) {
		return (distance>0?WDGesture.GAUCHE_A_DROITE:WDGesture.DROITE_A_GAUCHE);
	}

	/** Sens du balayage en cours ou du dernier balayage. */
	public final int getSwipeDirection() {
		return swipeDirectionState;
	}

	/** Champ (zone répétée, table) dont ce contrôleur gère les lignes ; null s'il n'est rattaché à aucun. */
	public final fr.pcsoft.wdjava.ui.champs.ChampControl getZone() {
		return zone;
	}

	public final void setZone(fr.pcsoft.wdjava.ui.champs.ChampControl zone) {
		this.zone = zone;
	}
	
	public final void clearDragListener()
	{
		dragListener=null;
	}

	/**
	 * Conversion d'une cha\u00EEne chiffr\u00E9e en tableau de caract\u00E8res avant son d\u00E9codage.
	 * <p>
	 */
	private static char[] toXorChars(String data)
	  {
    char[] buffer=data.toCharArray();
    int L=buffer.length;
    if(L==1) {
      buffer[0]^=32;
    }
    return buffer;
	}

	private static String xorDecode(char[] buffer)
	  {
		for(int i=0,len=buffer.length;len>i;i++) {
			int mod=(i%5);
			buffer[i]^=(mod==0?44:(mod==1?47:(mod==2?64:(mod==3?119:32))));
		}
	  return new String(buffer).intern();
	}
}
