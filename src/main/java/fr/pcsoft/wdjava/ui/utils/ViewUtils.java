/*
 * Static helpers that change Android views for the UI layer. They set sizes and positions through
 * layout parameters and walk view trees to find, collect, invalidate, enable or recolour views.
 * They also set text gravity, colour states and shadows, and manage focus, navigation order and
 * the soft keyboard. The methods keep no state of their own apart from the strings array, built
 * once at class load, which supplies an assertion message and the input-method service name.
 * Keyboard requests go through showKeyboard and hideKeyboard, which either act at once through
 * toggleKeyboard or record the request on the current window while it is not yet initialised.
 * linkNavigationOrder relies on setImeActionOption and requestFocusFrom to chain focus between
 * registered champs and to give the Done action to the last one that accepts it.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.BitFlags;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.context.ContexteBase;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.cadre.DrawableCadre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.CellLayoutParams;
import fr.pcsoft.wdjava.ui.champs.FieldContainer;
import fr.pcsoft.wdjava.ui.champs.ListChamp;
import fr.pcsoft.wdjava.ui.champs.image.ImageComponent;
import fr.pcsoft.wdjava.ui.champs.saisie.SaisieEditionOptions;
import fr.pcsoft.wdjava.ui.scroll.ContainerChild;
import fr.pcsoft.wdjava.ui.scroll.ContainerView;
import fr.pcsoft.wdjava.ui.scroll.OnScrollListener;
import fr.pcsoft.wdjava.ui.color.ColorStateSet;
import fr.pcsoft.wdjava.ui.bitmap.BitmapLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ViewUtils extends ObjetResolver {
    /**
     * Built once when the class loads, by running decryptString over toCharBuffer. Index 0 is the
     * message passed to the assertion in computeLocation, and index 1 is the service name used by
     * toggleKeyboard to look up the InputMethodManager.
     */
    private static final String[] strings = { decryptString(toCharBuffer("")), decryptString(toCharBuffer("")) };

    /**
     * A view counts as partly hidden when getGlobalVisibleRect reports no visible area at all, or
     * when the visible rectangle is narrower or shorter than the view's own size. For example, a
     * 200x100 view clipped to 200x60 returns true.
     */
    public static boolean isPartlyHidden(View view) {
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect) || rect.width() < view.getWidth() || rect.height() < view.getHeight()) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Each position code picks the signs of the x and y shadow offsets, each one DP_1 long, with a
     * blur radius of DP_1. Codes 9 to 12 offset along one axis only, and any unlisted code gets
     * the same offsets as code 2. The third parameter is passed to setShadowLayer as the shadow
     * colour.
     */
    public static final void applyTextShadow(TextView p_textView, int p_shadowPos, int p_shadowWidth) {
        switch (p_shadowPos)
        {
            case 2:
                p_textView.setShadowLayer(DimensionUtils.DP_1, -DimensionUtils.DP_1, -DimensionUtils.DP_1, p_shadowWidth);
                break;
            case 1:
                p_textView.setShadowLayer(DimensionUtils.DP_1, DimensionUtils.DP_1, DimensionUtils.DP_1, p_shadowWidth);
                break;
            case 4:
                p_textView.setShadowLayer(DimensionUtils.DP_1, DimensionUtils.DP_1, -DimensionUtils.DP_1, p_shadowWidth);
                break;
            case 3:
                p_textView.setShadowLayer(DimensionUtils.DP_1, -DimensionUtils.DP_1, DimensionUtils.DP_1, p_shadowWidth);
                break;
            case 10:
                p_textView.setShadowLayer(DimensionUtils.DP_1, 0f, -DimensionUtils.DP_1, p_shadowWidth);
                break;
            case 11:
                p_textView.setShadowLayer(DimensionUtils.DP_1, -DimensionUtils.DP_1, 0f, p_shadowWidth);
                break;
            case 12:
                p_textView.setShadowLayer(DimensionUtils.DP_1, DimensionUtils.DP_1, 0f, p_shadowWidth);
                break;
            case 9:
                p_textView.setShadowLayer(DimensionUtils.DP_1, 0f, DimensionUtils.DP_1, p_shadowWidth);
                break;
            default:
                p_textView.setShadowLayer(DimensionUtils.DP_1, -DimensionUtils.DP_1, -DimensionUtils.DP_1, p_shadowWidth);
        }
    }

    /**
     * Depth-first, pre-order walk that adds every descendant whose class is the given type or a
     * subtype. The parent itself is not tested. The same collection is passed down the recursion
     * so all matches end up in one place, and a LinkedList is created when the caller passes null.
     */
    public static <T extends View> Collection<T> collectChildrenOfType(final ViewGroup parent, final Class<T> clazz, Collection<T> results) {
        if (results == null) {
            results = new LinkedList<>();
        }

        final int childCount = parent.getChildCount();
        View view;

        for (int i = 0; i < childCount; i++) {
            view = parent.getChildAt(i);
            //Traitement sur la vue courante
            if (clazz.isAssignableFrom(view.getClass())) {
                results.add((T) view);
            }
            //Traitement sur les vues filles
            if (view instanceof ViewGroup) {
                collectChildrenOfType((ViewGroup) view, clazz, results);
            }
        }

        return results;
    }

    /** Donne à la vue la taille (en pixels) indiquée. */
    public static final void setViewSize(View view, int width, int height) {
        // A view that has no layout params yet gets plain ViewGroup.LayoutParams. setLayoutParams
        // is then called so the parent picks up the new size.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    /**
     * Explicit sizes in the layout params win. MATCH_PARENT and WRAP_CONTENT are negative, so for
     * those, or when there are no params, the last measured height is returned instead. A null
     * view gives 0.
     */
    public static final int getEffectiveHeight(View view) {
        if(view == null) {
            return 0;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return (params == null || params.height < 0) ? view.getMeasuredHeight() : params.height;
    }

    /**
     * The direct children are all checked first, so a matching direct child wins over a deeper
     * match. Only then, when recursive is set, does the search descend into each child group in
     * order and return the first match found below. The candidate itself is never tested, and a
     * candidate that is not a ViewGroup gives null.
     */
    public static <T extends View> T findChildOfType(final View candidate, Class<T> clazz, boolean recursive) {
        if (candidate instanceof ViewGroup) {
            final ViewGroup parent = (ViewGroup) candidate;
            final int childCount = parent.getChildCount();
            View child;

            for (int i = 0; i < childCount; i++) {
                child = parent.getChildAt(i);
                if (clazz.isAssignableFrom(child.getClass())) {
                    return (T) child;
                }
            }

            if (recursive) {
                for (int i = 0; i < childCount; i++) {
                    child = parent.getChildAt(i);
                    if (child instanceof ViewGroup) {
                        child = findChildOfType(child, clazz, recursive);
                        if (child != null) {
                            return (T) child;
                        }
                    }
                }
            }
        }

        return null;
    }

    public static final void setHorizontalGravity(TextView textView, int position) {
        // Position 0 and any value other than 1 or 2 give left alignment.
        // getHorizontalGravityIndex maps the same three gravities back to 0, 1 and 2.
        int gravity = Gravity.LEFT;

        switch (position) {
            case 1:
                gravity = Gravity.CENTER_HORIZONTAL;
                break;
            case 2:
                gravity = Gravity.RIGHT;
                break;
        }

        //La gravité verticale est conservée
        textView.setGravity((textView.getGravity() & 112) | (gravity & Gravity.HORIZONTAL_GRAVITY_MASK));
    }

    /**
     * A DrawableCadre is consumed here: its image becomes the background, its padding is applied,
     * and null is returned. Any other Border removes the background, pads by the frame's maximum
     * width, and is returned so the caller can handle the frame itself. A null frame returns null
     * and leaves the view untouched.
     */
    public static Border applyFrameBackground(View view, Border frame) {
        if(frame == null) {
            return null;
        }

        Drawable drawable = null;
        int padding = 0;

        //Gestion du contour en tant que Drawable
        if(frame instanceof DrawableCadre) {
            final DrawableCadre drawableCadre = (DrawableCadre) frame;

            final String nomImage = drawableCadre.getResourceName();
            if (!StringUtils.isEmpty(nomImage)) {
                drawable = BitmapLoader.loadDrawableDefault(nomImage);
            }

            if(drawable != null) {
                view.setBackgroundDrawable(drawable);

                padding = drawableCadre.getPadding();

                //Ajout des évènements des vues filles sur le parent
                if(view instanceof ViewGroup && drawable instanceof StateListDrawable) {
                    ((ViewGroup)view).setAddStatesFromChildren(true);
                }
            }
            else {
                // The background is cleared when the resource name is empty or the image fails to
                // load, so no previous background stays on the view.
                view.setBackgroundDrawable(null);
            }

            //Inutile de retourner le cadre
            frame = null;
        }
        else {
            view.setBackgroundDrawable(null);

            if(frame != null) {
                padding = frame.getMaxWidth();
            }
        }


        //Ajustement du padding
        if(padding > 0) {
            // The padding is added on top of the padding the view already has, so applying a frame
            // to the same view twice adds it twice. For example, existing padding of 4 on each
            // side plus a frame padding of 2 gives 6 on each side.
            view.setPadding(view.getPaddingLeft() + padding, view.getPaddingTop() + padding, view.getPaddingRight() + padding, view.getPaddingBottom() + padding);
        }

        return frame;
    }

    /**
     * Appends the navigable champs from elements to registery, in order, and numbers each one with
     * its index there. Each newly added champ's main component becomes the forward and down focus
     * target of the last champ registered before it, so focus moves across the fields in that
     * order. At the end, the last registered champ that has edit options gets IME_ACTION_DONE.
     */
    public static void linkNavigationOrder(ArrayList<ElementUi> registery, ArrayList<ElementUi> elements) {
        int orderIndex, imeOptions;
        ElementUi previousChamp = null;
        ElementUi element;
        SaisieEditionOptions seo;
        View control;

        for(int i = 0; i < elements.size(); i++) {
            orderIndex = registery.size();

            //Si la liste contient déjà des éléments, réinitialiser l'action IME du dernier élément
            if(orderIndex > 0) {
                // Before each element is handled, the IME action of the current last registered
                // champ is reset to unspecified. Only the final champ keeps an explicit action
                // once the last step sets Done. previousChamp keeps this value for later
                // iterations even when the current element is skipped.
                previousChamp = registery.get(orderIndex - 1);
                setImeActionOption(previousChamp, EditorInfo.IME_ACTION_UNSPECIFIED);
            }

            element = elements.get(i);
            if(element.isChamp()) {
                // Only champs for which estNavigable(true) holds join the registry. Every champ,
                // navigable or not, still receives majOrdreNavigation with the updated registry
                // below.
                if(((ChampControl)element).estNavigable(true)) {
                    registery.add(element);
                    ((ChampControl)element).setOrdreNavigation(orderIndex);

                    control = ((ChampControl)element).getCompPrincipal();
                    //Mise en place du focus automatique inter-champs
                    if(previousChamp != null) {
                        final View previousControl = ((ChampControl)previousChamp).getCompPrincipal();
                        previousControl.setNextFocusForwardId(control.getId());
                        previousControl.setNextFocusDownId(control.getId());
                    }

                    //Modification des options de saisie
                    seo = element.checkType(SaisieEditionOptions.class);
                    if(seo != null) {
                        imeOptions = seo.getImeOptions();
                        final int inputOption = (seo.getImeOptions() & EditorInfo.IME_MASK_ACTION);
                        // An unspecified or Done action is cleared from the new champ's options.
                        // The only action that can remain is one set explicitly to something else,
                        // and Done is given again only to the last champ by requestFocusFrom.
                        if(inputOption == EditorInfo.IME_ACTION_UNSPECIFIED || inputOption == EditorInfo.IME_ACTION_DONE) {
                            seo.setImeOptions(imeOptions & ~EditorInfo.IME_MASK_ACTION);
                        }
                    }
                }

                //Procéder à une maj des ordres de navigation pour tout champ
                ((ChampControl)element).majOrdreNavigation(registery);
            }
        }

        //Définir l'action sur le dernier champ navigable
        if(registery.size() > 0) {
            // requestFocusFrom scans the registry from the end and sets IME_ACTION_DONE on the
            // first champ that has edit options.
            requestFocusFrom(registery, EditorInfo.IME_ACTION_DONE);
        }
    }

    public static final void placeViewInContainer(ContainerView uiContainer, View view, int currentViewWidth, int width, boolean groupInScroll) {
        // When currentViewWidth is larger than the target width and groupInScroll is set, the view
        // is wrapped in an intermediate ContainerChild. Otherwise it is resized and placed
        // directly as the container's only child.
        final boolean isAnotherViewExisting = (currentViewWidth > width);

        if(isAnotherViewExisting && groupInScroll) {
            // Cas 2 : la vue est placée dans un conteneur intermédiaire

            // Verification si la vue a déjà été placée dans le conteneur intermédiaire
            final View scrollContainer = uiContainer.getChildAt(0);
            // The wrapper is rebuilt only when the container's first child is the view itself or
            // there is no child. If the first child is anything else, it is taken to be the
            // wrapper from an earlier call and is kept.
            if ((scrollContainer == view) || (scrollContainer == null))  {
                // RAZ du conteneur
                uiContainer.removeAllViews();

                // Mise en place dans le conteneur intermédiaire
                ContainerChild sc = new ContainerChild(ActivityProvider.getActivity());
                sc.addView(view);
                OnScrollListener sl = uiContainer.getOnScrollListener();
                if (sl != null) {
                    // The wrapper receives the container's scroll listener, so scroll events from
                    // the wrapped content still reach the same listener.
                    sc.setOnScrollListener(sl);
                }
                uiContainer.addView(sc);
            }

            // Mise en place de la hauteur de la vue
            final int newHeight = getEffectiveHeight(uiContainer);
            // The view is only ever made taller, never shorter. Its height is raised to the
            // container's effective height, and its width is kept.
            if (getEffectiveHeight(view) < newHeight) {
                setLayoutSize(view, getEffectiveWidth(view), newHeight);
            }
        } else {
            // Cas 1 : la vue est placée directement dans le conteneur

            // Mise en place de la taille du composant
            int viewHeight = getEffectiveHeight(view);
            final int containerHeight = getEffectiveHeight(uiContainer);
            // The view takes the requested width and at least the container's height. For example,
            // a 300x80 view placed at width 250 in a container 120 high becomes 250x120. No call
            // is made when the width already matches and the view is tall enough.
            if ((currentViewWidth != width) || (viewHeight < containerHeight)) {
                // Redimensionnement de la vue
                setLayoutSize(view, width, ((viewHeight < containerHeight) ? containerHeight : viewHeight));
            }

            // Verification si la vue a déjà été placée dans le conteneur
            final View other = uiContainer.getChildAt(0);
            // Ajout de la vue dans le conteneur
            if (other != view) {
                if(other != null) {
                    //S'il y a un parent, enlever la vue avant de la replacer ailleurs
                    final ViewParent newParent = view.getParent();
                    // A View can have only one parent, so the view is detached from its current
                    // parent before being added here. Otherwise addView would throw
                    // IllegalStateException.
                    if(newParent != null && newParent instanceof ViewGroup) {
                        ((ViewGroup) newParent).removeView(view);
                    }

                    //Retrait des vues du conteneur
                    uiContainer.removeAllViews();
                }
                uiContainer.addView(view);
            }
        }
    }

    public static final void requestFocusAndShowKeyboard(View target) {
        // Mise en place du focus et de l'ouverture du clavier si la vue est focusable
        if (target.isFocusable()) {
            // In touch mode, requestFocus fails on a view that is not focusable in touch mode. The
            // flag is therefore set for the duration of the request and restored in the finally
            // block, so the view's normal touch behaviour comes back even if something throws.
            final boolean isFocusable = target.isFocusableInTouchMode();
            try {
                if (!isFocusable) {
                    target.setFocusableInTouchMode(true);
                }

                target.requestFocus();
                // Ouverture du clavier virtuel si la vue est un champ de saisie éditable
                if (target instanceof EditText && target.isEnabled() && target.onCheckIsTextEditor() && ((EditText) target).getShowSoftInputOnFocus()) {
                    showKeyboard();
                } else {
                    hideKeyboard();
                }
            }
            finally {
                if (!isFocusable) {
                    target.setFocusableInTouchMode(false);
                }
            }
        }
    }

    public static final void setEnabledState(TextView view, boolean enabled) {
        // Nothing happens when the state already matches, so repeated calls do not stack changes.
        if(view.isEnabled() != enabled) {
            final ColorStateList textColor = view.getTextColors();
            if(!enabled) {
                //Si les couleurs ne sont pas encore en multi-état, il faut les définir
                if(!(textColor instanceof ColorStateSet)) {
                    // When disabling a view whose colours are a plain list, the list is replaced
                    // by a ColorStateSet built from its default colour. The disabled view then
                    // uses this set, and the white 1dp shadow below is added to it. Enabling
                    // removes the shadow but keeps the colour set.
                    view.setTextColor(new ColorStateSet(textColor.getDefaultColor()));
                }
                final float shadow = DimensionUtils.DP_1;
                view.setShadowLayer(shadow, shadow, shadow, 0xFFFFFFFF);
            } else {
                view.setShadowLayer(0f, 0f, 0f, 0x00000000);
            }

            //Application du statut
            view.setEnabled(enabled);
        }
    }

    public static final void clearDimAmount(ChampControl p_champ) {
        final WDFenetre fenetre = p_champ.getFenetreMere();
        // Only a window that is not maximised has its dim amount set to 0, which removes the
        // darkening behind it. setAttributes has to be called again for the window to apply the
        // changed attributes.
        if(fenetre != null && !fenetre.isMaximisee()) {
            final WindowManager.LayoutParams lp = fenetre.getActivite().getWindow().getAttributes();
            lp.dimAmount = 0f;
            fenetre.getActivite().getWindow().setAttributes(lp);
        }
    }

    /**
     * Returns true while the list can still move in the given direction; a positive direction
     * means scrolling towards the bottom. An empty list gives false.
     */
    public static final boolean canScrollList(ListChamp listChamp, int scrollVerticalDirection) {
        final AbsListView listView = (AbsListView) listChamp.getListView();
        final int childCount = listView.getChildCount();
        if (childCount == 0) {
            return false;
        }

        // Determine if the list already shows the end of its content in the scroll direction
        boolean delayHandling = false;
        final int firstVisiblePosition = listView.getFirstVisiblePosition();

        if (scrollVerticalDirection > 0) { // Scrolling content towards bottom
            final int lastChildBottom = listView.getChildAt(childCount - 1).getBottom();
            // The end is reached when the last laid-out row is the last item and its bottom sits
            // inside the bottom padding. For example, with first visible position 5, 5 children
            // and 10 items, 5 + 5 >= 10 holds, so the result depends only on the last child's
            // bottom.
            delayHandling = (firstVisiblePosition + childCount >= listChamp.getItemCount()) && (lastChildBottom <= listView.getHeight() - listView.getPaddingBottom());
        } else {
            // Scrolling content towards top
            final int firstChildTop = listView.getChildAt(0).getTop();
            // The start is reached when the first item is visible and its top is not above the top
            // padding.
            delayHandling = (firstVisiblePosition <= 0) && (firstChildTop >= listView.getPaddingTop());
        }

        return !delayHandling;
    }

    /**
     * Moves a view inside a cell layout by its x and y params. It returns true only when the
     * position changed, which avoids calling setLayoutParams and starting a new layout pass when
     * nothing moved. The existing params must be CellLayoutParams for the cast to succeed.
     */
    public static boolean setLayoutPosition(View view, int x, int y) {
        CellLayoutParams flp = (CellLayoutParams) view.getLayoutParams();

        if(flp == null) {
            flp = new CellLayoutParams(0, 0, 0, 0);
        }

        if(flp.x != x || flp.y != y) {
            flp.x = x;
            flp.y = y;
            view.setLayoutParams(flp);
            return true;
        }

        return false;
    }

    /**
     * A child's descendants are invalidated before the child itself. A null type invalidates every
     * descendant. The container passed in is never invalidated itself.
     */
    public static void invalidateChildrenOfType(ViewGroup container, Class typeClass) {
        final int childCount = container.getChildCount();

        View child;
        ViewGroup groupChild;

        for(int i = 0; i < childCount; i++) {
            child = container.getChildAt(i);

            if(child instanceof ViewGroup) {
                //Invalider les enfants d'abord
                groupChild = (ViewGroup)child;
                invalidateChildrenOfType(groupChild, typeClass);
            }

            if(typeClass == null || typeClass.isAssignableFrom(child.getClass())) {
                child.invalidate();
            }
        }
    }

    /**
     * Cette méthode permet de calculer une position selon la localisation demandée
     */
    public static final int[] computeLocation(int x, int y, FieldContainer p_champ, int p_localisation) {
        // The array starts as the given offsets. Cases 0 and 1 overwrite it with the champ's
        // window or screen position, then add the offsets back and convert the result with the
        // champ's display unit. Case 3 hands the offsets to the image component for conversion,
        // and any other code returns the offsets unchanged.
        final int[] loc = new int[] { x, y };

        final View targetView = ((ChampControl) p_champ).getCompPrincipal();

        switch(p_localisation) {
            case 0: {
                p_champ.getLocationInWindow(loc);
                loc[0] = (int) DimensionUtils.convertUnit(loc[0] + x, 1, p_champ.getDisplayUnit());
                loc[1] = (int) DimensionUtils.convertUnit(loc[1] + y, 1, p_champ.getDisplayUnit());
                break;
            }
            case 1: {
                targetView.getLocationOnScreen(loc);
                loc[0] = (int) DimensionUtils.convertUnit(loc[0] + x, 1, p_champ.getDisplayUnit());
                loc[1] = (int) DimensionUtils.convertUnit(loc[1] + y, 1, p_champ.getDisplayUnit());
                break;
            }
            case 3: {
                final ImageComponent imageComponent = ((WDObjet)p_champ).checkType(ImageComponent.class);
                if(imageComponent != null) {
                    imageComponent.convertirPositionDansImage(loc);
                }
                else {
                    // Champs that are not image components report -1, -1 for the image-relative
                    // position.
                    loc[0] = loc[1] = -1;
                }
                break;
            }
            default: {
                // Only code 2 is expected here; it returns x and y unchanged, and any other
                // unknown code is reported through the debug assertion.
                DebugAssertLog.assertEquals(p_localisation, 2L, strings[0]);
            }
        }

        return loc;
    }

    /** Nombre de lignes affichées par un texte (hauteur fixée à ce nombre de lignes). */
    public static void setNbLignes(TextView vue, int nbLignes) {
        // Equal minimum and maximum line counts fix the text height at exactly nbLignes lines.
        vue.setMinLines(nbLignes);
        vue.setMaxLines(nbLignes);
    }

    /**
     * Same change-only rule as setLayoutPosition, but for width and height. Because only
     * ViewGroup.LayoutParams fields are touched, it works with any kind of params the view already
     * has. CellLayoutParams are created only when there are none.
     */
    public static boolean setLayoutSize(View view, int width, int height) {
        ViewGroup.LayoutParams flp = view.getLayoutParams();

        if(flp == null) {
            flp = new CellLayoutParams(0, 0, 0, 0);
        }

        if(flp.width != width || flp.height != height) {
            flp.width = width;
            flp.height = height;
            view.setLayoutParams(flp);
            return true;
        }

        return false;
    }

    /**
     * Among the visible champs whose anchor options carry flag 8, returns the largest change of
     * parent size needed for one of them to reach its preferred width. Other objects in the
     * collection are ignored. When no champ qualifies, the MIN_VALUE sentinel is turned into 0. If
     * every qualifying champ returns a negative value, that negative maximum is returned.
     */
    public static final int maxPreferredWidth(Collection p_liste, boolean p_tenirCompteLibelle) {
        int maxModel = Integer.MIN_VALUE;
        int model;
        final Iterator<?> iter = p_liste.iterator();
        Object o;
        while(iter.hasNext()) {
            o = iter.next();
            if(o instanceof ChampControl) {
                final ChampControl champ = (ChampControl) o;
                if(BitFlags.hasFlag(champ.getAnchorOptions(), 8) && champ.isVisibleExt()) {
                    model = champ.computeRequiredParentSizeChangeToReachPreferredWidth(p_tenirCompteLibelle);
                    if(model > maxModel) {
                        maxModel = model;
                    }
                }
            }
        }

        return maxModel > Integer.MIN_VALUE ? maxModel : 0;
    }

    /** Met la vue en évidence (état « sélectionné » de ses fonds à états) ou l'en retire. */
    public static final void setHighlighted(View view, boolean highlighted) {
        // setSelected switches state-list backgrounds to their selected state, and invalidate
        // forces the new state to be drawn.
        view.setSelected(highlighted);
        view.invalidate();
    }

    /**
     * Converts rel from coordinates local to view into coordinates local to ref, using their
     * window positions. For example, with view at (100,200), ref at (40,50) and rel (10,10), rel
     * becomes (70,160). rel is changed in place.
     */
    public static final void offsetRelativeTo(View view, int[] rel, View ref) {
        int l[] = new int[2];

        view.getLocationInWindow(l);
        rel[0] += l[0];
        rel[1] += l[1];

        ref.getLocationInWindow(l);
        rel[0] -= l[0];
        rel[1] -= l[1];
    }

    /**
     * Every TextView in the tree gets background as its normal and selectable colour and selection
     * as its selected colour. The search descends only into groups that are not TextViews. A null
     * group is ignored.
     */
    public static final void setTextColorsInGroup(ViewGroup group, int background, int selection) {
        if(group == null) {
            return;
        }

        final int childCount = group.getChildCount();

        View child;

        for(int i = 0; i < childCount; i++) {
            child = group.getChildAt(i);
            if(child instanceof TextView) {
                setTextColorStates((TextView) child, background, selection, background);
            }
            else if(child instanceof ViewGroup) {
                setTextColorsInGroup((ViewGroup) child, background, selection);
            }
        }
    }

    /** Mode d'affichage du texte d'une vue : 1 sur une seule ligne (coupée par « ... »), sinon sur plusieurs lignes. */
    public static void setTextMode(TextView vue, int mode) {
        final boolean uneLigne = mode == 1;
        // setSingleLine alone would cut the text; the END ellipsis shows that it was cut.
        // Multi-line mode removes the ellipsis.
        vue.setSingleLine(uneLigne);
        vue.setEllipsize(uneLigne ? android.text.TextUtils.TruncateAt.END : null);
    }

    /** Largeur (pixels) que donne un style à une vue (attribut largeur du style) : sa largeur minimale ; 0 aucune. */
    public static void applyStyleValue(View vue, int largeur) {
        // Negative widths are clamped to 0, which removes any minimum width.
        vue.setMinimumWidth(Math.max(0, largeur));
    }

    /** Redessine et replace les vues de l'activité courante (après un changement fait hors de leur cycle d'affichage). */
    public static void refresh() {
        final android.app.Activity activite = fr.pcsoft.wdjava.ui.activite.ActivityProvider.getCurrentActivity();
        // The decor view is the window's root, so a layout request and an invalidate on it cover
        // every view of the activity. Nothing happens when there is no current activity or window.
        if (activite != null && activite.getWindow() != null) {
            final View racine = activite.getWindow().getDecorView();
            racine.requestLayout();
            racine.invalidate();
        }
    }

    public static void showKeyboard() {
        final WDContexte appelContexte = WDAppelContexte.getContexte();
        final WDFenetre fenetre = appelContexte.getCurrentWindow();
        // A window that is not yet initialised cannot show the keyboard, so the request is stored
        // on the window instead. When there is no current window, the keyboard is toggled at once.
        if(fenetre == null || fenetre.isInitialisee()) {
            toggleKeyboard(true);
        }
        else {
            fenetre.setAfficheClavierEnOuverture(true);
        }
    }

    /**
     * Permet de mettre en place la taille et la position d'une vue dans un layout déterminé
     */
    public static void setLayoutBounds(View view, int x, int y, int width, int height) {
        // Updates size and position together and calls setLayoutParams at most once, so a change
        // to both triggers a single layout request. As in setLayoutPosition, the existing params
        // must be CellLayoutParams.
        CellLayoutParams flp = (CellLayoutParams) view.getLayoutParams();

        if(flp == null) {
            flp = new CellLayoutParams(0, 0, 0, 0);
        }

        boolean layoutChanged = false;

        if(flp.width != width || flp.height != height) {
            flp.width = width;
            flp.height = height;
            layoutChanged = true;
        }
        if(flp.x != x || flp.y != y) {
            flp.x = x;
            flp.y = y;
            layoutChanged = true;
        }

        if(layoutChanged) {
            view.setLayoutParams(flp);
        }
    }

    /**
     * Height version of maxPreferredWidth, filtering champs on anchor flag 7 and giving 0 when
     * none qualify.
     */
    public static final int maxPreferredHeight(Collection p_liste, boolean p_tenirCompteLibelle) {
        int maxModel = Integer.MIN_VALUE;
        int model;
        final Iterator<?> iter = p_liste.iterator();
        Object o;
        while(iter.hasNext()) {
            o = iter.next();
            if(o instanceof ChampControl) {
                final ChampControl champ = (ChampControl) o;
                if(BitFlags.hasFlag(champ.getAnchorOptions(), 7) && champ.isVisibleExt()) {
                    model = champ.computeRequiredParentSizeChangeToReachPreferredHeight(p_tenirCompteLibelle);
                    if(model > maxModel) {
                        maxModel = model;
                    }
                }
            }
        }

        return maxModel > Integer.MIN_VALUE ? maxModel : 0;
    }

    /** Affiche ou masque le clavier ; posté après l'évènement en cours par {@link #hideKeyboard()}. */
    static void setDelayEnabled(boolean show) {
        // Goes straight to toggleKeyboard, with no check on the window state.
        toggleKeyboard(show);
    }

    public static void hideKeyboard() {
        final WDContexte appelContexte = WDAppelContexte.getContexte();
        final WDFenetre fenetre = appelContexte.getCurrentWindow();
        // As in showKeyboard, an uninitialised window only records the request. For two current
        // context codes, the hide is posted to the UI thread rather than done immediately.
        // Otherwise it is done at once.
        if(fenetre == null || fenetre.isInitialisee()) {
            final ContexteBase couche = appelContexte.getCurrentContexte();
            if(couche != null && (couche.getCode() == 11 || couche.getCode() == 15)) {
                UiThreadHelper.postToUiThread(new ResetRunnable());
            }
            else {
                toggleKeyboard(false);
            }
        }
        else {
            fenetre.setAfficheClavierEnOuverture(false);
        }

    }

    /**
     * Only TextView descendants change state, through setEnabledState with its colour and shadow
     * handling. The containers themselves and any other kind of view stay as they are.
     */
    public static final void setEnabledRecursive(ViewGroup container, boolean enabled) {
        if(container == null) {
            return;
        }

        final int childCount = container.getChildCount();

        View child;

        for(int i = 0; i < childCount; i++) {
            child = container.getChildAt(i);
            if(child instanceof TextView) {
                setEnabledState((TextView) child, enabled);
            }
            else if(child instanceof ViewGroup) {
                setEnabledRecursive((ViewGroup) child, enabled);
            }
        }
    }

    private static final void toggleKeyboard(boolean show) {
        if(show) {
            ((InputMethodManager)AppManager.getInstance().getSystemServiceOf(strings[1])).toggleSoftInput(0, InputMethodManager.SHOW_IMPLICIT);
        }
        else {
            final Activity activity = ActivityProvider.getActivity();
            if(activity == null) {
                return;
            }

            // Hiding needs a window token, taken from the decor view of the provider's activity.
            // When there is no activity, the call does nothing.
            final InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(strings[1]);
            // Getting the Activity's window token
            final View view = activity.getWindow().getDecorView();

            if(view != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                                                           0);
            }
        }
    }

    /**
     * Depth-first, pre-order search that returns the first view, starting with parent itself,
     * whose isFocused is true. It returns null when nothing in the tree has focus.
     */
    public static View findFocusedView(View parent) {
        if(parent.isFocused()) {
            return parent;
        }

        if(parent instanceof ViewGroup) {
            final ViewGroup p = (ViewGroup) parent;
            View c;

            final int childCount = p.getChildCount();

            for(int i = 0; i < childCount; i++) {
                c = findFocusedView(p.getChildAt(i));
                if(c != null) {
                    return c;
                }
            }
        }

        return null;
    }

    public static final int getColorFromAttr(Context context, int attr) {
        //Récupération
        final TypedArray a = context.obtainStyledAttributes(null, new int[] { attr });
        try {
            return a.getColor(0, Color.BLACK);
        }
        finally {
            // TypedArray instances are pooled by the framework. recycle in the finally block
            // returns this one even when getColor throws.
            a.recycle();
        }
    }

    /**
     * trouver le premier parent du type souhaité d'une vue
     */
    public static <T extends ViewGroup> T findParentOfType(View view, Class<T> parentClass) {
        // Walks up the parent chain and returns the nearest ancestor of the requested type or a
        // subtype. The walk stops with null at the first parent that is not a ViewGroup, such as
        // the root of a window.
        final ViewParent parent = view.getParent();
        if(parent instanceof ViewGroup) {
            //Si on a trouvé le parent souhaité
            if(parentClass.isAssignableFrom(parent.getClass())) {
                return (T) parent;
            }
            else {
                return findParentOfType((View) parent, parentClass);
            }
        }

        return null;
    }

    /**
     * Obtient le handler de la vue, ou à défaut un nouveau handler
     */
    public static Handler getOrCreateHandler(View view) {
        final Handler h;
        if(view != null) {
            h = view.getHandler();
        }
        else {
            h = null;
        }
        // A view has a handler only while it is attached to a window. Otherwise a new Handler is
        // created on the calling thread's Looper, which must exist.
        return (h != null) ? h : new Handler();
    }

    /**
     * Remplace dans l'arbre du layout la vue donnée par la vue englobante. Si le LayoutParams de la vue a changé, il doit être passé en argument.
     */
    public static final void wrapView(ViewGroup wrapper, View t, ViewGroup.LayoutParams p) {
        // The index is read before removal, and the wrapper takes over the view's original layout
        // params before the view is re-added with p, which would replace them. This puts the
        // wrapper in the exact slot and layout the view had. A detached view is simply added to
        // the wrapper.
        final ViewGroup parent = (ViewGroup) t.getParent();
        if(parent != null) {
            final int index = parent.indexOfChild(t);
            wrapper.setLayoutParams(t.getLayoutParams());
            parent.removeView(t);
            if (p != null) {
                wrapper.addView(t, p);
            }
            else {
                wrapper.addView(t);
            }
            parent.addView(wrapper, index);
        }
        else {
            if (p != null) {
                wrapper.addView(t, p);
            }
            else {
                wrapper.addView(t);
            }
        }
    }

    public static final void setTextColorStates(TextView textView, int normal, int selected, int selectable) {
        // An enabled view with one colour for all states gets a plain colour. A disabled one gets
        // a ColorStateSet even then. Three distinct colours use the three-state set, and when
        // selected equals selectable the two-state form is used.
        if (textView.isEnabled() && (normal == selected) && (normal == selectable)) {
            textView.setTextColor(normal);
        }
        else if ((normal == selected) && (normal == selectable)) {
            textView.setTextColor(new ColorStateSet(normal));
        }
        else if(selected != selectable) {
            textView.setTextColor(new ColorStateSet(normal, selected, selectable));
        }
        else {
            //Mise en place de normal et de sélection pour les autres éléments sélectionnables
            textView.setTextColor(new ColorStateSet(normal, selected));
        }
    }

    /** Donne le focus au champ de ce rang de la liste. */
    public static void requestFocusAt(List<ElementUi> elements, int position) {
        // Out-of-range positions and elements that are not champs are ignored.
        if (position >= 0 && position < elements.size() && elements.get(position).isChamp()) {
            ((ChampControl) elements.get(position)).getCompPrincipal().requestFocus();
        }
    }

    public static void requestFocusFrom(List<ElementUi> registry, int imeActionType) {
        // Scans from the end of the registry and stops at the first entry that has edit options,
        // so only the last such champ receives the action. Index 0 is not visited by this loop.
        for(int i = registry.size() - 1; i > 0; i--) {
            if(setImeActionOption(registry.get(i), imeActionType)) {
                break;
            }
        }
    }

    /**
     * Obtient la valeur effective de la largeur d'une vue
     */
    public static final int getEffectiveWidth(View view) {
        // Width counterpart of getEffectiveHeight. Negative MATCH_PARENT or WRAP_CONTENT params
        // fall back to the measured width, and a null view gives 0.
        if(view == null) {
            return 0;
        }
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        return (params == null || params.width < 0) ? view.getMeasuredWidth() : params.width;
    }

    /**
     * Fonction simple permettant de déterminer si un point se trouve dans le cercle défini par la vue. Les valeurs
     * devront être au préalable converties en même unité.
     */
    /** Ferme le clavier virtuel ouvert pour la vue qui a le focus dans l'activité courante. */
    public static void hideSoftKeyboard() {
        final android.app.Activity activite = fr.pcsoft.wdjava.ui.activite.ActivityProvider.getCurrentActivity();
        final View focus = activite != null ? activite.getCurrentFocus() : null;
        // The window token of the focused view is needed to hide the input. When no view has
        // focus, nothing is done.
        if (focus != null) {
            final android.view.inputmethod.InputMethodManager clavier = (android.view.inputmethod.InputMethodManager) activite
                    .getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            if (clavier != null) {
                clavier.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    /** Donne le focus à la vue, y compris en mode tactile. */
    public static void requestFocusOn(View view) {
        // In touch mode, plain requestFocus does not move focus to a view that is not focusable in
        // touch mode, so requestFocusFromTouch is used there.
        if (view.isInTouchMode()) {
            view.requestFocusFromTouch();
        } else {
            view.requestFocus();
        }
    }

    /** Le point (dans le repère de la vue) est dans le rectangle de la vue. */
    public static boolean isInside(int x, int y, View view) {
        // The right and bottom edges are exclusive, so a 100-wide view accepts x from 0 to 99.
        return x >= 0 && y >= 0 && x < view.getWidth() && y < view.getHeight();
    }

    /** Largeur de la vue : celle mesurée tant qu'elle n'est pas encore placée. */
    public static int getWidth(View view) {
        final int w = view.getWidth();
        // Before the first layout the width is 0, so the measured width is returned as long as the
        // view has not been laid out.
        return w > 0 ? w : view.getMeasuredWidth();
    }

    /** Hauteur de la vue : celle mesurée tant qu'elle n'est pas encore placée. */
    public static int getHeight(View view) {
        final int h = view.getHeight();
        return h > 0 ? h : view.getMeasuredHeight();
    }

    /**
     * The circle is centred in the view, with a radius of half its smaller side. For a 100x60 view
     * the centre is (50,30) and the radius is 30, so (50,0) is inside. The distance is truncated
     * to an int before the comparison.
     */
    public static final boolean isInsideCircle(int x, int y, View view) {
        final int vw = view.getWidth();
        final int vh = view.getHeight();
        final int cx = vw / 2;
        final int cy = vh / 2;
        final int r = Math.min(cx, cy);
        final int distance = (int) (Math.sqrt(Math.pow(cx - x, 2) + Math.pow(cy - y, 2)));
        return distance <= r;
    }

    public static final int getHorizontalGravityIndex(TextView textView) {
        final int gravityIndex;
        // Reverse of setHorizontalGravity: right gives 2, centred gives 1, and left or anything
        // else gives 0.
        switch (textView.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.RIGHT:{
                gravityIndex = 2;
                break;
            }
            case Gravity.CENTER_HORIZONTAL:
            case Gravity.CENTER:{
                gravityIndex = 1;
                break;
            }
            case Gravity.LEFT:
            default:{
                gravityIndex = 0;
            }
        }

        return gravityIndex;
    }

    /**
     * Replaces only the action bits of the element's IME options and keeps the flag bits. For
     * example, 0x10000005, the no-extract-UI flag with Next, becomes 0x10000006 when given Done.
     * It returns false, changing nothing, for elements without edit options.
     */
    public static boolean setImeActionOption(ElementUi element, int actionType) {
        final SaisieEditionOptions seo = element.checkType(SaisieEditionOptions.class);
        if (seo != null) {
            int imeOptions = seo.getImeOptions();
            imeOptions &= ~EditorInfo.IME_MASK_ACTION;
            imeOptions |= actionType;
            seo.setImeOptions(imeOptions);
            return true;
        }

        return false;
    }

    public static final void setVerticalGravity(TextView textView, int position) {
        // Position 0 and any value other than 1 or 2 give top alignment. The existing horizontal
        // bits are kept by the first mask, so only the vertical part changes.
        int gravity = Gravity.TOP;

        switch (position) {
            case 1:
                gravity = Gravity.CENTER_VERTICAL;
                break;
            case 2:
                gravity = Gravity.BOTTOM;
                break;
        }

        //La gravité horizontale est conservée
        textView.setGravity((textView.getGravity() & 7) | (gravity & Gravity.VERTICAL_GRAVITY_MASK));
    }

    public static final void setTextColorUniform(TextView textView, int color) {
        // With all three states equal, setTextColorStates gives a plain colour to an enabled view
        // and a single-colour ColorStateSet to a disabled one.
        setTextColorStates(textView, color, color, color);
    }

    public static final int getVerticalGravityIndex(TextView textView) {
        final int gravityIndex;
        // Reverse of setVerticalGravity: bottom gives 2, centred gives 1, and top or anything else
        // gives 0.
        switch (textView.getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.BOTTOM:{
                gravityIndex = 2;
                break;
            }
            case Gravity.CENTER_VERTICAL:
            case Gravity.CENTER:{
                gravityIndex = 1;
                break;
            }
            case Gravity.TOP:
            default:{
                gravityIndex = 0;
            }
        }

        return gravityIndex;
    }

    /**
     * Each character of the array is XORed with one of five constants, chosen by its index modulo
     * 5. The array is changed in place, and the result is interned so equal results share one
     * String instance.
     */
    private static String decryptString(final char[] key) {
        final int len = key.length;
        for (int i = 0; len > i; i++) {
            switch (i % 5) {
                case 0:
                    key[i] = (char) (key[i] ^ 0x9);
                    break;
                case 1:
                    key[i] = (char) (key[i] ^ 0x44);
                    break;
                case 2:
                    key[i] = (char) (key[i] ^ 0x3f);
                    break;
                case 3:
                    key[i] = (char) (key[i] ^ 0x75);
                    break;
                default:
                    key[i] = (char) (key[i] ^ 0x19);
                    break;
            }
        }
        return new String(key).intern();
    }

    private static char[] toCharBuffer(String src) {
        char[] cb = src.toCharArray();
        // A one-character buffer is XORed with 0x19 here before decryptString applies its own XOR
        // pass. Longer buffers are returned unchanged.
        if (cb.length == 1) {
            cb[0] ^= 0x19;
        }
        return cb;
    }
}
