/*
 * Lays out a list of cells in a LinearLayout, in a row when layoutMode is 0 or a column when it is
 * 1, and resizes the field to fit them. setParamDisposition sets orientation, alignment, size mode
 * and margin; ajouterCellule then adds each cell view, terminerInitialisation wraps the layout in
 * a scroll view in scroll mode, and child controls go to a separate container manager. Changes to
 * margin, size or visibility go through requestLayoutCells, which either runs performLayout at
 * once or posts a single LayoutRunnable, with layoutState keeping passes from nesting or being
 * posted twice. performLayout sizes each visible cell, then grows or shrinks the field within its
 * min and max bounds and gives any leftover space to an anchored cell.
 */
package fr.pcsoft.wdjava.ui.champs.layout;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.ComponentContainer;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.animation.AnimationParams;
import fr.pcsoft.wdjava.ui.animation.CellSizeAnimator;
import fr.pcsoft.wdjava.ui.champs.CellLayout;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ChampContainer;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.ContainerManager;
import fr.pcsoft.wdjava.ui.champs.ObjectVisitor;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.zml.WDZoneMultiligne;
import fr.pcsoft.wdjava.ui.scroll.ContainerChild;
import fr.pcsoft.wdjava.ui.scroll.ContainerView;
import fr.pcsoft.wdjava.ui.scroll.ScrollView;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WDChampDisposition extends ChampBase implements CellLayout {
   /**
    * Eight message texts built at class load; indexes 0 and 1 feed the range error in get, 2 the
    * type name, and 3 to 7 the errors from setValeur and getValeur.
    */
   private static final String[] messageTable = new String[] {
      decode(toCharArray("")), decode(toCharArray("")), decode(toCharArray("")), decode(toCharArray("")), decode(toCharArray("")), decode(toCharArray("")), decode(toCharArray("")), decode(toCharArray("")) 
   };
   static final int ALIGN_END = 0;
   private static final int ORIENTATION_HORIZONTAL = 0;
   public static final int ORIENTATION_VERTICAL = 1;
   public static final int MODE_FIXED = 0;
   private static final int MODE_SCROLL = 1;
   private static final int MODE_FILL = 1;
   private static final int MODE_ADAPT = 2;
   private static final int MODE_DEFAULT = 3;
   static final int ALIGN_START = 1;
   private static final int ALIGN_CENTER = 2;
   /**
    * Cells in insertion order; anchoredCellIndex and the one-based index taken by get both point
    * into this list.
    */
   private List<WDCellule> cells = null;
   /**
    * Holds every cell view; in scroll mode it sits inside scrollView, which then becomes the main
    * view.
    */
   private DispositionLayout cellsLayout = null;
   /**
    * The LinearLayout is horizontal for 0 and vertical for any other value, but performLayout and
    * ajouterCellule only size and space cells for 0 and 1.
    */
   private int layoutMode = 1;
   /**
    * 1 wraps the cells in a scroll view; 2 and the default 3 differ in who decides a size change
    * and when it may grow or shrink, as performLayout shows.
    */
   private int sizeMode = 3;
   /**
    * 1 packs cells to the bottom or right with each margin before its cell; any other value packs
    * them to the top or left with the margin after.
    */
   private int alignment = 0;
   protected ComponentContainer childManager = null;
   /**
    * Gap between cells, in pixels.
    */
   private int cellMargin = 0;
   private Runnable layoutRunnable = null;
   private ScrollView scrollView = null;
   /**
    * 0 idle, 1 a LayoutRunnable is posted, 2 performLayout is running.
    */
   private int layoutState = 0;
   /**
    * Zero-based index of the cell that takes leftover space, or -1 for none.
    */
   private int anchoredCellIndex = -1;
   /**
    * Lets the next pass grow or shrink the field past the usual limits; set by adaptSize or by a
    * content-anchored ancestor and cleared at the end of a pass that has cells.
    */
   private boolean layoutPending = false;
   /**
    * Lets a pass shrink the field without layoutPending; it is only ever set to true.
    */
   private boolean allowShrink = false;
   private AnimationParams cellSizeAnimationParams = null;
   private AnimationParams cellVisibilityAnimationParams = null;

   @Override
   public void setMargeInterCellules(int margin) {
      // The value arrives in the field's display unit and is stored in pixels; negative results
      // become 0.
      margin = DimensionUtils.toPixelsInt(margin, this.getDisplayUnit());
      if(margin < 0) {
         margin = 0;
      }

      // An unchanged margin triggers nothing; a changed one schedules a posted pass.
      if(margin != this.cellMargin) {
         this.cellMargin = margin;
         this.requestLayoutCells(false);
      }

   }

   public final int getCellCount() {
      return this.cells.size();
   }

   public final void adaptSize() {
      // The flag lets the posted pass both grow and shrink the field within its min and max,
      // whatever allowShrink says.
      this.layoutPending = true;
      this.requestLayoutCells(false);
   }

   @Override
   public void terminerInitialisation() {
      super.terminerInitialisation();
      // The scroll view is built here, so setParamDisposition must already have set sizeMode and
      // layoutMode; horizontal fields get a ContainerChild, others a ContainerView.
      if(this.sizeMode == 1) {
         if(this.layoutMode != 0) {
            this.scrollView = new ContainerView(this.cellsLayout.getContext());
            this.scrollView.setFillViewport(true);
         } else {
            this.scrollView = new ContainerChild(this.cellsLayout.getContext());
            this.scrollView.setFillViewport(true);
         }

         // In scroll mode the border is set on the scroll view instead of on cellsLayout.
         if(this.border != null) {
            this.scrollView.setFrame(this.border);
         }

         ViewGroup group = (ViewGroup)this.scrollView;
         group.setVerticalScrollBarEnabled(false);
         group.setHorizontalScrollBarEnabled(false);
         // The scroll view takes over cellsLayout's layout params and visibility, and cellsLayout,
         // added with MATCH_PARENT on both axes, is made VISIBLE inside it so that visibility is
         // governed by the wrapper.
         group.setLayoutParams(this.cellsLayout.getLayoutParams());
         group.addView(this.cellsLayout, -1, -1);
         group.setVisibility(this.cellsLayout.getVisibility());
         this.cellsLayout.setVisibility(0);
      } else if(this.border != null) {
         this.cellsLayout.setBorder(this.border);
      }

      // The first pass is always posted, never run inline.
      this.requestLayoutCells(false);
   }

   @Override
   public void release() {
      super.release();
      // Callbacks are removed before cellsLayout is cleared, because removeCallbacks needs the
      // view.
      if(this.layoutRunnable != null) {
         this.cellsLayout.removeCallbacks(this.layoutRunnable);
         this.layoutRunnable = null;
      }

      if(this.cellsLayout != null) {
         this.cellsLayout.clearBorder();
         this.cellsLayout = null;
      }

      if(this.childManager != null) {
         this.childManager.release();
         this.childManager = null;
      }

      if(this.scrollView != null) {
         this.scrollView.stopScroll();
         this.scrollView = null;
      }

      if(this.cellSizeAnimationParams != null) {
         this.cellSizeAnimationParams.release();
         this.cellSizeAnimationParams = null;
      }

      if(this.cellVisibilityAnimationParams != null) {
         this.cellVisibilityAnimationParams.release();
         this.cellVisibilityAnimationParams = null;
      }

   }

   @Override
   protected void postInit() {
      super.postInit();
      this.childManager.hideVisible();
      this.childManager.initChildren();
   }

   @Override
   public void appliquerAncrage(int anchor, int left, int top, int width, int height) {
   }

   @Override
   public Iterator getLstFils() {
      return this.childManager.getChildrenIterator();
   }

   @Override
   public void screenToSource(String source) {
      super.screenToSource(source);
      this.childManager.setCaption(source);
   }

   @Override
   public ContainerManager getConteneurManager() {
      return this.childManager;
   }

   @Override
   protected void appliquerTransparent() {
   }

   @Override
   public boolean canHandleHeightAnchoredToContentChildren() {
      return this.getLayoutMode() == 1;
   }

   @Override
   public boolean canHandleWidthAnchoredToContentChildren() {
      return this.getLayoutMode() == 0;
   }

   @Override
   public void ajouter(String name, ElementUi element) {
      this.childManager.addChild(name, element);
   }

   @Override
   public void majOrdreNavigation(ArrayList<ElementUi> list) {
      this.childManager.sortComponents(list);
   }

   @Override
   protected void appliquerCouleur(int color) {
   }

   @Override
   public void parcourirObjetAPCode(ObjectVisitor visitor, boolean recursive) {
      this.childManager.traverseObjects(visitor, recursive);
   }

   @Override
   public ElementUi getFilsDirect(String name) {
      return this.childManager.findChild(name, false);
   }

   @Override
   public boolean contains(ElementUi element) {
      return this.childManager.containsChild(element);
   }

   @Override
   public void adapterHauteurPourZML(WDZoneMultiligne zml, int height) {
      Iterator iterator = this.cells.iterator();

      while(iterator.hasNext()) {
         WDCellule cell = (WDCellule)iterator.next();
         if(cell.containsChamp((ChampControl)zml)) {
            cell.setSize(cell.getWidth(), height, 0);
            break;
         }
      }

   }

   @Override
   public void removeObjAPCode(ElementUi element) {
      this.childManager.removeChild(element);
   }

   @Override
   protected void adaptSizeFromChildSizeChange(int widthChange, int heightChange) {
   }

   @Override
   public void sauverValeur() {
      this.childManager.refreshLayout();
   }

   @Override
   public void onCloneChamp(ChampContainer source, ChampContainer clone) {
      Iterator iterator = this.cells.iterator();

      while(iterator.hasNext()) {
         WDCellule cell = (WDCellule)iterator.next();
         if(cell.containsChamp((ChampControl)source)) {
            cell.ajouterChamp((ChampControl)clone);
         }
      }

   }

   @Override
   public View getCompConteneur() {
      return this.getCompPrincipal();
   }

   @Override
   public void majPlan(int plan) {
      super.majPlan(plan);
      this.childManager.setBackColorLater(plan);
   }

   @Override
   public boolean isChampFocusable() {
      return false;
   }

   @Override
   public WDObjet getMargeInterCellules() {
      // Converts the stored pixel margin back to the display unit, the reverse of
      // setMargeInterCellules.
      return new WDEntier4(DimensionUtils.convertUnit(this.cellMargin, 1, this.getDisplayUnit()));
   }

   @Override
   public WDEntier4 getOccurrence() {
      return new WDEntier4(this.getCellCount());
   }

   @Override
   public void installerChamp(ChampContainer champ) {
   }

   @Override
   public ElementUi getFils(String name) {
      return this.childManager.findChild(name, true);
   }

   @Override
   public ElementUi getFils(long id) {
      return this.childManager.findChild(id, true);
   }

   @Override
   public boolean restaurerValeur() {
      return this.childManager.closeWindow();
   }

   // Sizes the cells along the layout axis, then resizes the field (or its scroll area) to fit them.
   final void performLayout() {
      // A pass already running or a released field makes this a no-op, so performLayout cannot
      // nest inside itself.
      if(this.layoutState != 2 && !this.isReleased()) {
         // setTailleChamp below calls requestLayoutCells, which posts a follow-up pass because the
         // state is 2 rather than 1; the finally block still resets the state to 0 afterwards.
         this.layoutState = 2;

         try {
            // Returning here still runs the finally block but skips clearing layoutPending, and
            // leaves visibility and field size as they are.
            if(this.getCellCount() == 0) {
               return;
            }

            // Inner sizes are read once, before any cell or the field is resized.
            int availableWidth = ViewUtils.getEffectiveWidth(this.cellsLayout);
            int availableHeight = ViewUtils.getEffectiveHeight(this.cellsLayout);
            Iterator<WDCellule> iterator = this.cells.iterator();
            int totalSize = 0;
            int lastMargin = 0;
            int visibleCount = 0;

            while(iterator.hasNext()) {
               WDCellule cell = iterator.next();
               CellSizeAnimator animation = cell.getCurrentAnimation();
               // While layoutPending is set, every running cell animation is cancelled; the
               // animation object is still checked further down.
               if(animation != null && this.layoutPending) {
                  animation.cancel();
               }

               // Hidden cells add neither size nor margin.
               if(!cell.isVisible()) {
                  continue;
               }

               ++visibleCount;
               // Each visible cell gets its preferred size along the axis and the whole available
               // size across it; any other layoutMode sizes nothing and only adds margins.
               switch(this.layoutMode) {
               case 0:
                  totalSize += cell.getPreferredWidth();
                  cell.setSize(cell.getPreferredWidth(), availableHeight, 1);
                  break;
               case 1:
                  totalSize += cell.getPreferredHeight();
                  cell.setSize(availableWidth, cell.getPreferredHeight(), 1);
               }

               if(animation != null && animation.isUpdatingVisibility()) {
                  // The margin follows the visibility animation of the cell
                  float progress = cell.getAnimationVisibilityProgress();
                  // A 10-pixel margin at progress 0.4 gives 4, which is written into the cell's
                  // right or bottom margin and added to the total.
                  lastMargin = (int)(this.cellMargin * progress);
                  totalSize += lastMargin;
                  LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)cell.getCellView().getLayoutParams();
                  if(this.layoutMode == 0) {
                     params.rightMargin = lastMargin;
                  } else if(this.layoutMode == 1) {
                     params.bottomMargin = lastMargin;
                  }
                  continue;
               }

               // Other visible cells add the full margin, which is also remembered as the last
               // one.
               totalSize += this.cellMargin;
               lastMargin = this.cellMargin;
            }

            // The gap after the last visible cell is dropped: three visible cells of 100 with
            // margin 10 give totalSize 330 and contentSize 320.
            int contentSize = totalSize - lastMargin;
            // The field hides itself when no cell is visible and shows itself otherwise.
            if(visibleCount == 0) {
               this.setVisibleInternal(false, false);
            } else {
               this.setVisibleInternal(true, false);
            }

            ChampControl parent = this.getParentOfType(ChampControl.class);
            switch(this.layoutMode) {
            case 0:
               // If any ancestor control accepts width anchored to its content, this pass is
               // treated as pending, so it may grow and shrink.
               for(ChampControl ancestor = parent; ancestor != null; ancestor = ancestor.getParentOfType(ChampControl.class)) {
                  if(ancestor.canHandleWidthAnchoredToContentChildren()) {
                     this.layoutPending = true;
                     break;
                  }
               }

               // Positive when the cells need more width than the layout has, negative when they
               // need less.
               int widthDelta = contentSize - availableWidth;
               int widthChange;
               switch(this.sizeMode) {
               case 1:
                  // Scroll mode compares content with the scroll view's inner width and widens
                  // cellsLayout to at least that width: content 250 in a viewport of 300 gives a
                  // layout width of 300.
                  int scrollWidth = ViewUtils.getEffectiveWidth((View)this.scrollView);
                  int horizontalPadding = ((View)this.scrollView).getPaddingLeft() + ((View)this.scrollView).getPaddingRight();
                  int viewportWidth = scrollWidth - horizontalPadding;
                  ViewUtils.setLayoutSize(this.cellsLayout, Math.max(contentSize, viewportWidth), -1);
                  // Shrinking toward the content asks the parent for a negative change, and only
                  // when pending or allowShrink.
                  if(contentSize < viewportWidth && (this.layoutPending || this.allowShrink)) {
                     widthChange = ((ChampControl)this.getPere()).adjustChildWidthChange(this, contentSize - viewportWidth);
                  } else if(contentSize > viewportWidth) {
                     // Without layoutPending growth stops at the initial width: initial 400,
                     // current 350 and excess 80 would reach 430, so only 50 is asked for.
                     int excessWidth = contentSize - viewportWidth;
                     int requestedWidth = !this.layoutPending && this._getLargeur() + excessWidth > this._getLargeurInitiale()
                           ? this._getLargeurInitiale() - this._getLargeur() : excessWidth;
                     widthChange = ((ChampControl)this.getPere()).adjustChildWidthChange(this, requestedWidth);
                  } else {
                     widthChange = 0;
                  }
                  break;
               case 2:
                  // Mode 2 asks the field itself; growth needs layoutPending, shrinking needs
                  // layoutPending or allowShrink.
                  widthChange = this.adjustChildWidthChange(this, widthDelta);
                  if(widthChange > 0 && !this.layoutPending || widthChange < 0 && !this.layoutPending && !this.allowShrink) {
                     widthChange = 0;
                  }
                  break;
               default:
                  // Other modes ask the parent, or take the raw delta when there is none, and gate
                  // only shrinking.
                  widthChange = parent != null ? parent.adjustChildWidthChange(this, widthDelta) : widthDelta;
                  if(widthChange < 0 && !this.layoutPending && !this.allowShrink) {
                     widthChange = 0;
                  }
               }

               // The change is clamped to the width bounds: current 200, change +100 and max 250
               // give +50, while a field already over the max gets 0.
               if(widthChange != 0) {
                  int currentWidth = this._getLargeur();
                  int newWidth = currentWidth + widthChange;
                  if(newWidth > this.maxWidth) {
                     widthChange = Math.max(0, this.maxWidth - currentWidth);
                  } else if(newWidth < this.minWidth) {
                     widthChange = Math.min(0, this.minWidth - currentWidth);
                  }

                  // makeRoom receives the clamped change before the field is resized to the
                  // current width plus that change.
                  this.makeRoom(widthChange, 0);
                  this.setTailleChamp(currentWidth + widthChange, this._getHauteur(), 2);
               }

               // Width is read again here because the resize above may have changed it.
               int layoutWidth = ViewUtils.getEffectiveWidth(this.cellsLayout);
               if(contentSize < layoutWidth && this.anchoredCellIndex >= 0) {
                  // The anchored cell takes the remaining space
                  WDCellule anchoredCell = this.cells.get(this.anchoredCellIndex);
                  if(anchoredCell.isVisible()) {
                     anchoredCell.setSize(anchoredCell.getPreferredWidth() + (layoutWidth - contentSize), anchoredCell.getHeight(), 1);
                  }
               }
               break;
            case 1:
               // The vertical branch mirrors the horizontal one with heights, the scroll view's
               // top and bottom padding and the height bounds.
               for(ChampControl ancestor = parent; ancestor != null; ancestor = ancestor.getParentOfType(ChampControl.class)) {
                  if(ancestor.canHandleHeightAnchoredToContentChildren()) {
                     this.layoutPending = true;
                     break;
                  }
               }

               int heightDelta = contentSize - availableHeight;
               int heightChange;
               switch(this.sizeMode) {
               case 1:
                  int scrollHeight = ViewUtils.getEffectiveHeight((View)this.scrollView);
                  int verticalPadding = ((View)this.scrollView).getPaddingTop() + ((View)this.scrollView).getPaddingBottom();
                  int viewportHeight = scrollHeight - verticalPadding;
                  ViewUtils.setLayoutSize(this.cellsLayout, -1, Math.max(contentSize, viewportHeight));
                  if(contentSize < viewportHeight && (this.layoutPending || this.allowShrink)) {
                     heightChange = ((ChampControl)this.getPere()).adjustChildHeightChange(this, contentSize - viewportHeight);
                  } else if(contentSize > viewportHeight) {
                     int excessHeight = contentSize - viewportHeight;
                     // Growth without layoutPending stops at the initial height, as for width.
                     int requestedHeight = !this.layoutPending && this._getHauteur() + excessHeight > this._getHauteurInitiale()
                           ? this._getHauteurInitiale() - this._getHauteur() : excessHeight;
                     heightChange = ((ChampControl)this.getPere()).adjustChildHeightChange(this, requestedHeight);
                  } else {
                     heightChange = 0;
                  }
                  break;
               case 2:
                  heightChange = this.adjustChildHeightChange(this, heightDelta);
                  // Same gating as mode 2 for width: growth needs layoutPending, shrinking needs
                  // layoutPending or allowShrink.
                  if(heightChange > 0 && !this.layoutPending || heightChange < 0 && !this.layoutPending && !this.allowShrink) {
                     heightChange = 0;
                  }
                  break;
               default:
                  heightChange = parent != null ? parent.adjustChildHeightChange(this, heightDelta) : heightDelta;
                  if(heightChange < 0 && !this.layoutPending && !this.allowShrink) {
                     heightChange = 0;
                  }
               }

               if(heightChange != 0) {
                  int currentHeight = this._getHauteur();
                  int newHeight = currentHeight + heightChange;
                  // Clamped to the height bounds in the same way as the width.
                  if(newHeight > this.maxHeight) {
                     heightChange = Math.max(0, this.maxHeight - currentHeight);
                  } else if(newHeight < this.minHeight) {
                     heightChange = Math.min(0, this.minHeight - currentHeight);
                  }

                  this.makeRoom(0, heightChange);
                  this.setTailleChamp(this._getLargeur(), currentHeight + heightChange, 2);
               }

               int layoutHeight = ViewUtils.getEffectiveHeight(this.cellsLayout);
               // The anchored cell gets its preferred height plus the unused height, keeping its
               // width.
               if(contentSize < layoutHeight && this.anchoredCellIndex >= 0) {
                  WDCellule anchoredCell = this.cells.get(this.anchoredCellIndex);
                  if(anchoredCell.isVisible()) {
                     anchoredCell.setSize(anchoredCell.getWidth(), anchoredCell.getPreferredHeight() + (layoutHeight - contentSize), 1);
                  }
               }
            }

            // Reached only by a pass that found at least one cell.
            this.layoutPending = false;
         } finally {
            // Runs on every exit, including the early return and any exception, so later requests
            // are not blocked by a stale state.
            this.layoutState = 0;
         }

      }
   }

   @Override
   public WDObjet getElement(String name, boolean flag) {
      // Children are looked up by name recursively before falling back to the inherited lookup.
      ElementUi child = this.getFils(name);
      if(child != null) {
         return child;
      }

      return super.getElement(name, flag);
   }

   /**
    * Must run before ajouterCellule and terminerInitialisation, which read the mode, alignment and
    * margin set here.
    */
   protected void setParamDisposition(int layoutMode, int alignment, int sizeMode, int margin, boolean allowShrink) {
      // Any nonzero layoutMode gives a vertical LinearLayout; alignment 1 sets gravity BOTTOM (80)
      // or RIGHT (5), anything else TOP (48) or LEFT (3).
      if(layoutMode != 0) {
         this.cellsLayout.setOrientation(1);
         if(alignment == 1) {
            this.cellsLayout.setGravity(80);
         } else {
            this.cellsLayout.setGravity(48);
         }
      } else {
         this.cellsLayout.setOrientation(0);
         if(alignment == 1) {
            this.cellsLayout.setGravity(5);
         } else {
            this.cellsLayout.setGravity(3);
         }
      }

      this.alignment = alignment;
      this.layoutMode = layoutMode;
      this.sizeMode = sizeMode;
      // The margin is converted with unit 2 here, not with the display unit used by
      // setMargeInterCellules.
      this.cellMargin = DimensionUtils.toPixelsInt(margin, 2);
      // A true argument turns allowShrink on; a false one leaves it as it was.
      if(allowShrink) {
         this.allowShrink = true;
      }

   }

   @Override
   public void parcourirChamp(ObjectVisitor visitor, boolean recursive) {
      this.childManager.traverseChildren(visitor, recursive);
   }

   @Override
   public void appliquerVisibilite(boolean visible) {
      boolean wasVisible = false;
      // Records whether the main view was VISIBLE before the change.
      if(this.getCompConteneur().getVisibility() == 0) {
         wasVisible = true;
      }

      super.appliquerVisibilite(visible);
      // Only a hidden-to-visible change forces a pass, which runs at once when the window's
      // initial size is fixed.
      if(visible && !wasVisible) {
         this.requestLayoutCells(true);
      }

   }

   @Override
   public WDObjet get(int index) {
      int cellCount = this.getCellCount();
      // The index is one-based, checked against the range 1 to the cell count given in the error
      // message.
      if(index < 0 || index > cellCount) {
         WDErreurManager.report(new String[]{MessageFormatter.getFormattedString(messageTable[0], String.valueOf(index)), MessageFormatter.getFormattedString(messageTable[1], this.getName(), String.valueOf(1), String.valueOf(cellCount))});
      }

      return this.cells.get(DataConverter.toZeroBased(index));
   }

   @Override
   public boolean setTailleChamp(int width, int height, int mode) {
      boolean changed = super.setTailleChamp(width, height, mode);
      // Only an actual size change schedules a posted pass.
      if(changed) {
         this.requestLayoutCells(false);
      }

      return changed;
   }

   protected final void setIndiceCelluleAncree(int index) {
      // Callers pass a one-based index; 0 or less means no anchored cell.
      if(index > 0) {
         index = DataConverter.toZeroBased(index);
      } else {
         index = -1;
      }

      this.anchoredCellIndex = index;
   }

   @Override
   public WDObjet getValeur() {
      WDErreurManager.report(MessageFormatter.getFormattedString(messageTable[7], this.getNomType()) + '\n' + MessageFormatter.getFormattedString(messageTable[6], this.getNomType()));
      return null;
   }

   public void requestLayoutCells(boolean immediate) {
      boolean layoutNow;
      // A pass runs at once only when immediate is set, no pass is running and the parent window's
      // initial size is fixed; otherwise the request is posted.
      if(immediate && this.layoutState != 2 && this.getFenetreMere().isTailleInitialeFixee()) {
         layoutNow = immediate;
      } else {
         layoutNow = false;
      }

      if(layoutNow) {
         // A queued runnable is withdrawn first so it does not run again after this pass.
         if(this.layoutState == 1 && this.layoutRunnable != null) {
            this.cellsLayout.removeCallbacks(this.layoutRunnable);
         }

         this.performLayout();
      } else {
         // While a pass is already posted, further requests are dropped; the one LayoutRunnable is
         // created on first use and reused.
         if(this.layoutState != 1) {
            if(this.layoutRunnable == null) {
               this.layoutRunnable = new LayoutRunnable(this);
            }

            this.layoutState = 1;
            this.cellsLayout.post(this.layoutRunnable);
         }

      }
   }

   @Override
   public WDEntier4 getLargeur() {
      // A posted horizontal pass is forced first, when requestLayoutCells allows it, so the
      // returned width includes pending changes.
      if(this.layoutState == 1 && this.layoutMode == 0) {
         this.requestLayoutCells(true);
      }

      return super.getLargeur();
   }

   public final int getLayoutMode() {
      return this.layoutMode;
   }

   @Override
   public boolean isEvaluable() {
      return false;
   }

   public WDChampDisposition() {
      // The view context is the current activity from ActivityProvider.
      Activity activity = ActivityProvider.getActivity();
      this.cells = new ArrayList<>();
      this.cellsLayout = new DispositionLayout(this, activity);
      this.childManager = new DispositionChildManager(this);
   }

   @Override
   public boolean isConteneur() {
      return true;
   }

   protected final void ajouterCellule(WDCellule cell) {
      cell.setPere(this);
      this.cells.add(cell);
      cell.setChampDisposition(this);
      CellView cellView = cell.getCellView();
      // The cell view starts at its minimum width and height.
      int minimumWidth = ViewCompat.getMinimumWidth(cellView);
      int minimumHeight = ViewCompat.getMinimumHeight(cellView);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(minimumWidth, minimumHeight);
      switch(this.layoutMode) {
      case 0:
         // Alignment 1 puts the gap before the cell (left or top), anything else after it (right
         // or bottom); the cellMargin value at add time is used.
         if(this.alignment == 1) {
            params.leftMargin = this.cellMargin;
         } else {
            params.rightMargin = this.cellMargin;
         }
         break;
      case 1:
         if(this.alignment == 1) {
            params.topMargin = this.cellMargin;
         } else {
            params.bottomMargin = this.cellMargin;
         }
      }

      this.cellsLayout.addView(cellView, params);
   }

   @Override
   public WDEntier4 getHauteur() {
      // Same as getLargeur, for a posted vertical pass and the height.
      if(this.layoutState == 1 && this.layoutMode == 1) {
         this.requestLayoutCells(true);
      }

      return super.getHauteur();
   }

   @Override
   public void sourceToScreen(String source) {
      super.sourceToScreen(source);
      this.childManager.setHint(source);
   }

   @Override
   protected void setParamAnimationChamp(int animationType, int duration, int curve) {
      super.setParamAnimationChamp(animationType, duration, curve);
      // A zero duration stores nothing; type 43 sets the cell visibility parameters and 44 the
      // cell size parameters, other types go only to the parent class.
      if(duration != 0) {
         switch(animationType) {
         case 43:
            this.cellVisibilityAnimationParams = new AnimationParams(duration, curve);
            break;
         case 44:
            this.cellSizeAnimationParams = new AnimationParams(duration, curve);
         }

      }
   }

   @Override
   public String getNomType() {
      return MessageFormatter.getFormattedMessage(messageTable[2], new String[0]);
   }

   @Override
   public boolean isNamespace() {
      return false;
   }

   private static char[] toCharArray(String text) {
      char[] chars = text.toCharArray();
      // A one-character string has its character XORed with 11 here, and decode XORs index 0 with
      // 11 again, so such a string comes out unchanged; longer strings pass through untouched.
      if(chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 11);
      }

      return chars;
   }

   /**
    * Null until setParamAnimationChamp gets type 44 with a nonzero duration, and again after
    * release.
    */
   public AnimationParams getCellSizeAnimationParams() {
      return this.cellSizeAnimationParams;
   }

   @Override
   public final View getCompPrincipal() {
      View view;
      // In scroll mode the scroll view is the main view, so getCompConteneur and
      // appliquerVisibilite act on it rather than on cellsLayout.
      if(this.scrollView != null) {
         view = (View)this.scrollView;
      } else {
         view = this.cellsLayout;
      }

      return view;
   }

   @Override
   public void setValeur(WDObjet value) {
      WDErreurManager.report(MessageFormatter.getFormattedString(messageTable[3], this.getNomType()) + '\n' + MessageFormatter.getFormattedString(messageTable[5], this.getName(), this.getNomType()) + ' ' + MessageFormatter.getFormattedString(messageTable[4], new String[0]));
   }

   // XOR each character with a key cycling over five positions
   private static String decode(char[] chars) {
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char current = chars[index];
         int key;
         switch(index % 5) {
         case 1:
            key = 53;
            break;
         case 2:
            key = 94;
            break;
         case 3:
            key = 13;
            break;
         default:
            key = 11;
         }

         chars[index] = (char)(current ^ key);
      }

      // The result is interned, so equal texts share one instance.
      return (new String(chars)).intern();
   }

   /**
    * Null until setParamAnimationChamp gets type 43 with a nonzero duration, and again after
    * release.
    */
   public AnimationParams getCellVisibilityAnimationParams() {
      return this.cellVisibilityAnimationParams;
   }
}
