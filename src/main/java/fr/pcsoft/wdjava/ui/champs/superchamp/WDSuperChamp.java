/*
 * Concrete composite field that places its children in a content view inside a ContainerView
 * scroll view. The useful size set by setTailleUtile is compared with the initial size: when they
 * differ, the content view is placed and sized to the larger of the useful and field sizes, so the
 * content can scroll, and the scroll position is reset on the UI thread. Scroll events drive
 * parallax and, once scrolling ends, treatment 238. Touch handling decides between this scroll
 * view and a horizontally scrolling first child. Children are added as listeners, and only their
 * preferred-size changes trigger a resize.
 */
package fr.pcsoft.wdjava.ui.champs.superchamp;

import android.view.View;
import android.widget.HorizontalScrollView;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.BitFlags;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.actionbar.ContentCallback;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.ChampComponent;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.ChampListener;
import fr.pcsoft.wdjava.ui.champs.FieldContainer;
import fr.pcsoft.wdjava.ui.champs.HeaderRowView;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.zml.WDZoneMultiligne;
import fr.pcsoft.wdjava.ui.gesture.TouchHandler;
import fr.pcsoft.wdjava.ui.scroll.ContainerChild;
import fr.pcsoft.wdjava.ui.scroll.ContainerView;
import fr.pcsoft.wdjava.ui.scroll.OnScrollListener;
import fr.pcsoft.wdjava.ui.scroll.ScrollView;
import fr.pcsoft.wdjava.ui.utils.UiThreadHelper;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

public class WDSuperChamp extends BaseSuperChamp implements OnScrollListener, ContentCallback, ChampListener
{
   /**
    * Left package-visible so that ScrollResetTask can read it; release sets it to null.
    */
   ContainerView scrollView;
   private HeaderRowView contentView = null;

   @Override
   public void setTailleUtile(int __largeur, int __hauteur)
   {
      super.setTailleUtile(__largeur, __hauteur);
      
      if (hasSizeChanged())
      {
         // Placement uses the new useful width and the current field width before the scroll reset
         // is queued.
         ViewUtils.placeViewInContainer(scrollView, contentView, largeurUtile, _getLargeur(), true);

         // Posted rather than run directly, so the reset happens on the UI thread after the new
         // layout is applied.
         UiThreadHelper.postToUiThread(new ScrollResetTask(this));

         if (isFenetreCree())
         {
            applySize();
         }
      }
   }
   
   @Override
   public boolean onPreferredSizeChanged(ChampComponent __champ, int __largeurPref, int __hauteurPref)
   {
      // A released field no longer has its views, so it ignores the event and returns false.
      if (isReleased())
      {
         return false;
      }
      
      wrapSizeToContent();
      
      return true;
   }
   
   private final void applySize()
   {
      int __largeurContenu, __hauteurContenu;
      if (hasSizeChanged())
      {
         ViewUtils.placeViewInContainer(scrollView, contentView, largeurUtile, _getLargeur(), true);
         // When the size has changed, the content takes the larger of the useful and the field
         // size: a useful size of 400x600 in a 300x500 field gives a 400x600 content, which
         // scrolls. When it has not changed, the content simply matches the field.
         __largeurContenu = Math.max(largeurUtile, _getLargeur());
         __hauteurContenu = Math.max(hauteurUtile, _getHauteur());
      }
      else
      {
         __largeurContenu = _getLargeur();
         __hauteurContenu = _getHauteur();
      }
      
      ViewUtils.setLayoutSize(contentView, __largeurContenu, __hauteurContenu);
   }

   @Override
   protected void adaptSizeFromChildSizeChange(int __deltaLargeur, int __deltaHauteur)
   {
      int __largeurUtileSuperChamp = _getLargeurUtile();
      int __hauteurUtileSuperChamp = _getHauteurUtile();
      // The child's size delta is added to the current useful size, then the children are anchored
      // with the same delta.
      setTailleUtile(
         __largeurUtileSuperChamp + __deltaLargeur,
         __hauteurUtileSuperChamp +__deltaHauteur
      );
      appliquerAncrage(__deltaLargeur,__deltaHauteur,0,0,0);
   }

   @Override
   public void terminerInitialisation()
   {
      super.terminerInitialisation();
      // The content is sized once initialization has finished, then the parent window is asked to
      // control the action bar from this field's scrolling; fenetreMere must be set by then.
      applySize();
      
      final WDFenetre fenetre = fenetreMere;
      fenetre.requestActionBarVisibilityControlOnScroll(this);
   }

   /**
    * Appelé par le traitement 238, déclenché à la fin d'un défilement.
    */
   protected void modifPositionAscenseur()
   {
   }

   @Override
   protected boolean isInterceptTouchEventForScroll()
   {
      // Besides the base rule, touches are intercepted only while _getEtat() is 0 and the content
      // overflows.
      return super.isInterceptTouchEventForScroll() || (_getEtat()==0 && isScrollable());
   }
   
   @Override
   public void adapterHauteurPourZML(WDZoneMultiligne __zml, int __hauteur)
   {
      // A height that does not exceed the useful height is raised to at least the field height.
      // With a useful height of 800, a field height of 500 and a request of 300, the useful height
      // becomes 500; a request of 900 is kept as 900.
      if (__hauteur <= hauteurUtile)
      {
         __hauteur = Math.max(__hauteur, _getHauteur());
      }
      if (__hauteur != hauteurUtile)
      {
         hauteurUtile = __hauteur;
         applySize();
      }
   }

   @Override
   public int _getLargeurUtile()
   {
      return largeurUtile;
   }

   @Override
   public void onScrollChanged(ScrollView __scrollView, int __x, int __y, boolean __onDuringScrollMove)
   {
      // Parallax follows every scroll position, whereas treatment 238 runs only once the movement
      // has ended.
      conteneurManager.applyParallax(__x,__y);
      if (!__onDuringScrollMove)
      {
         // Le défilement est terminé
         appelPCode(238);
      }
   }

   @Override
   public View getCompPrincipal()
   {
      return contentView;
   }
   
   @Override
   public void ajouter(String __id, ElementUi __objet)
   {
      // The base class adds and links the child before this field starts listening to it.
      super.ajouter(__id,__objet);
      // Si c'est un champ
      if (__objet instanceof ChampControl)
      {
         // ... On se met en écoute de ces évènements.
         ((ChampControl)__objet).addChampListener(this);
      }
   }
   
   @Override
   public View getCompConteneur()
   {
      return scrollView;
   }

   public WDSuperChamp()
   {
      // Both views are created with the current activity after the base constructor has already
      // created the container manager.
      contentView = new SuperChampView(this, ActivityProvider.getCurrentActivity());
      scrollView = new ContainerView(ActivityProvider.getCurrentActivity());
      scrollView.setOnScrollListener(this);
   }

   @Override
   protected WDObjet executerTraitement(int __indiceTraitement)
   {
      switch (__indiceTraitement)
      {
         case 238: 
            // Treatment 238 is handled here and returns null; every other index goes to the base
            // class.
            modifPositionAscenseur();
            break;
         default:
            return super.executerTraitement(__indiceTraitement);
      }
      return null;
   }
   
   @Override
   protected boolean canScroll(int __deltaX, int __deltaY)
   {
      if (!super.canScroll(__deltaX, __deltaY))
      {
         // Si le déplacement est horizontal
         if (Math.abs(__deltaX) > Math.abs(__deltaY))
         {
            View enfant = scrollView.getChildAt(0);
            // ... Je regarde si le premier enfant peut défiler horizontalement
            if (enfant instanceof ContainerChild)
            {
               if (((ContainerChild)enfant).canScrollHorizontally(__deltaX))
               {
                  // ... C'est le cas, on indique au scrolleur que l'on ne veut plus qu'il intercepte le mouv tactile
                  enfant.getParent().requestDisallowInterceptTouchEvent(true);
                  return true;
               }
            }
            // A horizontal move that the first child cannot follow is refused.
            return false;
         }
         else
         {
            // Sinon c'est un déplacement vertical
            return scrollView.canScrollVertically(__deltaY);
         }
      }
      return true;
   }
   
   @Override
   public boolean setTailleChamp(int __largeur, int __hauteur, int __origine)
   {
      boolean __dimChanged= super.setTailleChamp(__largeur,__hauteur,__origine);
      if (__dimChanged)
      {
         applySize();
      }
      return __dimChanged;
   }

   @Override
   public void release()
   {
      super.release();
      
      contentView = null;
      scrollView = null;
   }

   public boolean isScrollable()
   {
      // Le contenu dépasse-t-il horizontalement (si le premier enfant est un HorizontalScrollView) ou verticalement ?
      View __premierEnfant= scrollView.getChildAt(0);
      // With a horizontal scroller as first child, its own child is tested for width overflow; if
      // it does not overflow, that same inner child is then tested for height against the scroll
      // view.
      if (__premierEnfant instanceof HorizontalScrollView )
      {
         HorizontalScrollView __hsv= (HorizontalScrollView)__premierEnfant;
         __premierEnfant= __hsv.getChildAt(0);
       
         if (__premierEnfant!=null && __premierEnfant.getWidth()>__hsv.getWidth())
         {
            return true;
         }
      }
      return __premierEnfant!=null && __premierEnfant.getHeight()>scrollView.getHeight();
   }

   @Override
   protected int computePreferredWidth()
   {
      // The preferred width is the base width plus the widest child's preferred width, then
      // clamped. The maximum is applied first, so if the minimum exceeds the maximum the minimum
      // wins: base 100, children 300, max 350 and min 200 give 350.
      int __prefWidth= largeurBase+ViewUtils.maxPreferredWidth(conteneurManager.getChildren(),true);
      int __maxWidth= _getLargeurMax();
      if (__prefWidth>__maxWidth)
      {
         __prefWidth=__maxWidth;
      }
      int __minWidth= _getLargeurMin();
      if (__prefWidth<__minWidth)
      {
         __prefWidth=__minWidth;
      }
      
      return __prefWidth;
   }
   
   @Override
   protected int computePreferredHeight()
   {
      // Same calculation as the width: base height plus the tallest child's preferred height,
      // capped by the maximum, then raised to the minimum.
      int __prefHeight= hauteurBase+ViewUtils.maxPreferredHeight(conteneurManager.getChildren(),true);
      int __maxHeight= _getHauteurMax();
      if (__prefHeight>__maxHeight)
      {
         __prefHeight=__maxHeight;
      }
      int __minHeight= _getHauteurMin();
      if (__prefHeight<__minHeight)
      {
         __prefHeight=__minHeight;
      }

      return __prefHeight;
   }

   @Override
   public boolean canHandleWidthAnchoredToContentChildren()
   {
      // Bit 8 of the field options enables width anchoring to content children, and bit 7 enables
      // the same for height.
      return BitFlags.isBitSet(optionsChamp, 8);
   }
   @Override
   public boolean canHandleHeightAnchoredToContentChildren()
   {
      return BitFlags.isBitSet(optionsChamp, 7);
   }
   
   @Override
   public int _getHauteurUtile()
   {
      return hauteurUtile;
   }

   /**
    * Comparaison entre la taille initiale et la taille utile pour voir si le superchamp a été redimensionné.
    *  @return boolean : true si la taille utile du conteneur est différente de la taille initiale.
    */
   private final boolean hasSizeChanged()
   {
      // Both useful dimensions are compared with the initial ones, so a change in either one
      // counts.
      return _getLargeurInitiale() != largeurUtile || _getHauteurInitiale() != hauteurUtile;
   }

   @Override
   protected void initConteneurManager()
   {
      // Runs from the base constructor, before this class's constructor body has created the
      // views.
      conteneurManager = new SuperChampManager(this);
   }
   
   @Override
   public View getScrollableView()
   {
      return scrollView;
   }

   /**
    * Installation du champ dans l'arbre des vues en tant que composant fils.
    */
   @Override
   public void installerChamp(FieldContainer __champ)
   {
      View _vueChamp = ((ChampControl) __champ).getCompConteneur();
      // The child's container view goes into the content view, not directly into the scroll view.
      contentView.addView(_vueChamp);
   }

   @Override
   protected void appliquerCouleur(int couleur)
   {
   }

   @Override
   protected void appliquerTransparent()
   {
   }

   @Override
   public boolean isChampFocusable()
   {
      // The field itself never takes the focus.
      return false;
   }

   @Override
   public void setHideActionBarOnScrollGestureDetector(final TouchHandler __gestureDetector)
   {
      // After release the scroll view is null, so the detector is ignored;
      // setNestedScrollingEnabled makes the same check.
      if (scrollView != null)
      {
         scrollView.setGestureListener(__gestureDetector);
      }
   }

   @Override
   public void onModification(ChampComponent __composantChamp)
   {
   }

   @Override
   public void onSizeChanged(ChampComponent __composantChamp, int __largeur, int __hauteur, int __origine)
   {
   }

   @Override
   public void onPositionChanged(ChampComponent __composantChamp, int __positionX, int __positionY, int __origine)
   {
   }

   @Override
   public void onVisibilityChanged(ChampComponent __composantChamp, boolean __isVisible)
   {
   }

   @Override
   public void setNestedScrollingEnabled(final boolean __enabled)
   {
      if (scrollView != null)
      {
         scrollView.setNestedScrollingEnabled(__enabled);
      }
   }

}
