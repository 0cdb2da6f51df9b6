/*
 * View of an internal window that keeps the window's size fields in step with its real size.
 * onMeasure forces the window's own size inside sized containers. onSizeChanged records the new
 * size, may switch the window's layout, then calls appliquerAncrage with the size change and
 * measures the children again.
 */
package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import android.content.Context;
import android.view.ViewParent;

import fr.pcsoft.wdjava.ui.champs.HeaderRowView;
import fr.pcsoft.wdjava.ui.layout.SizedChildContainer;
import fr.pcsoft.wdjava.ui.layout.SizedChildFrame;
import fr.pcsoft.wdjava.ui.layout.SizedChildLayout;

class SizeAwareLayout extends HeaderRowView
{
   SizeAwareLayout(WDFenetreInterne pOwner, Context pContext)
   {
      super(pContext);
      owner = pOwner;
   }
   
   final private WDFenetreInterne owner;
   
   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
   {
      // Once the window is released, its size is not read and normal measuring applies.
      if (owner.isReleased())
      {
         super.onMeasure(widthMeasureSpec, heightMeasureSpec);
         return;
      }
      // Spécifique au traitement des FI desquelles on définit la règle de taille.
      ViewParent vParent = getParent();
      if ((vParent != null) && ((vParent instanceof SizedChildLayout) || (vParent instanceof SizedChildFrame) || (vParent instanceof SizedChildContainer)))
      {
         // Normal measuring runs first so the children are measured; its result is then overridden
         // by the window's own width and height.
         super.onMeasure(widthMeasureSpec, heightMeasureSpec);
         setMeasuredDimension(owner._getLargeur(), owner._getHauteur());
      }
      else
      {
         super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      }
   }
   
   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh)
   {
      boolean vResized = w != oldw;
      boolean vRepainted = oldh != h;
      // Dimensions that are not anchored are recorded before the layout choice is updated;
      // anchored ones are recorded only after it.
      if (!owner.largeurAncree)
      {
         owner.largeurCourante = w;
      }
      if (!owner.hauteurAncree)
      {
         owner.hauteurCourante = h;
      }
      boolean vNeedToBeRelayout = (vResized || vRepainted) && (owner.agencements != null);
      // While a layout switch is already under way, the flag stays true from the size change
      // alone; otherwise a relayout is needed only when majAgencement picks a different layout.
      if (vNeedToBeRelayout && !owner.isChangementAgencementEnCours())
      {
         // On ne refait la mise en page que si l'agencement courant a changé.
         int vOldDivisionLuc = owner.agencements.getAgencementCourant();
         owner.agencements.majAgencement();
         vNeedToBeRelayout = (vOldDivisionLuc != owner.agencements.getAgencementCourant());
      }
      if (owner.largeurAncree)
      {
         owner.largeurCourante = w;
      }
      if (owner.hauteurAncree)
      {
         owner.hauteurCourante = h;
      }
      //
      super.onSizeChanged(w, h, oldw, oldh);
      // Une fois les dimensions mises à jour, on applique l'ancrage si nécessaire.
      if (vNeedToBeRelayout || (owner.largeurAncree && vResized) || (owner.hauteurAncree && vRepainted))
      {
         // The change is measured against the requested size when there was no previous size or a
         // layout switch occurred: width 800 after 600 gives 200, but width 800 after 0 with a
         // requested width of 700 gives 100.
         if (((oldw == 0) || (vNeedToBeRelayout == true)))
         {
            oldw = owner.getRequestedWidth();
         }
         
         int vLargeur = w - oldw;
         
         if (((oldh == 0) || (vNeedToBeRelayout == true)))
         {
            oldh = owner.getRequestedHeight();
         }
         
         int vHauteur = h - oldh;
         
         // Without a layout switch, a dimension that is not anchored gets no change.
         if (!owner.largeurAncree && !vNeedToBeRelayout)
         {
            vLargeur = 0;
         }
         if (!owner.hauteurAncree && !vNeedToBeRelayout)
         {
            vHauteur = 0;
         }
         
         owner.appliquerAncrage(vLargeur, vHauteur, 0, 0, 0);
         measureChildren(0, 0);
      }
   }
}
//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
// FIN
//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
