/*
 * Lays out and sizes the scheduler (planning) or agenda (organizer) control: a header TextView
 * across the top, a body column on the left (an hour grid in organizer mode, cell text otherwise)
 * and a PeriodViewGroup of paged period views to its right. It listens to the agenda model for
 * resource, slot and appointment changes, to the period views' scrolling, and to appointment
 * property changes. From these it recomputes the resource header width and the resource row
 * height. It coalesces redraws into one task posted on the main handler. release drops its
 * references and cancels that task.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.utils.CompactDate;
import fr.pcsoft.wdjava.core.utils.DateTimeUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.TimeOfDay;
import fr.pcsoft.wdjava.rdv.RendezVousPropertyListener;
import fr.pcsoft.wdjava.rdv.WDRendezVous;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;
import fr.pcsoft.wdjava.ui.champs.time.scheduler.AgendaListener;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.scroll.OnScrollListener;
import fr.pcsoft.wdjava.ui.scroll.ScrollView;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

import java.util.Iterator;

/**
 * Planning et agenda, gestion des dimensions
 * 
 */
public class Dimens extends RelativeLayout implements
        AgendaListener,
        OnScrollListener,
        RendezVousPropertyListener {

  /**
   * Indices of style properties passed to resolveProperty: this code reads the border at 1, the
   * color at 2 and the font at 4.
   */
  private static final int STYLE_INDEX_ZERO = 0;
  private static final int STYLE_INDEX_FONT = 4;
  private static final int STYLE_INDEX_CADRE = 1;
  private static final int STYLE_INDEX_COLOR = 2;
  private static final int STYLE_INDEX_THREE = 3;

  /**
   * Child names looked up in the appointment internal window by onAttachedToWindow; the static
   * initializer fills them through toChars and decodeString.
   */
  private static final String childNameD;
  private static final String childNameB;
  private static final String childNameC;
  private static final String childNameA;
  /**
   * labels[0] is appended to the text built by getCellText; labels[1] is the header view's initial
   * text.
   */
  private static final String[] labels;

  static final int baseSize = DimensionUtils.DP_20;
  static final int textPadding = DimensionUtils.DP_2;
  static final int padding = DimensionUtils.DP_2;
  static final int doublePadding = 2 * padding;
  // Espacement entre deux rendez-vous voisins de la grille
  static final int APPOINTMENT_SPACING_X = DimensionUtils.DP_2;
  static final int APPOINTMENT_SPACING_Y = DimensionUtils.DP_2;
  /**
   * Header metrics in pixels, converted through DimensionUtils.toPixelsInt.
   */
  static final int minHeaderHeight = DimensionUtils.toPixelsInt(48.0f, 2);
  static final int defaultHeaderWidth = DimensionUtils.toPixelsInt(60.0f, 2);

  /**
   * Libere les ressources
   */

public void release() {
  this.agenda = null;
  this.model = null;

  this.textPaint = null;
  this.paint = null;
  this.clipRect = null;
  this.clipPath = null;

  // bodyView and headerScroll free their own resources before their references are dropped, and
  // the null checks let release run more than once.
  if (this.bodyView != null) {
    this.bodyView.releaseResources();
    this.bodyView = null;
  }
  this.currentDate = null;

  if (this.headerScroll != null) {
    this.headerScroll.release();
    this.headerScroll = null;
  }
  this.dataListener = null;

  this.firstChamp = null;
  this.secondChamp = null;

  // A refresh posted by scheduleRefresh would otherwise still be delivered by the main handler
  // after release.
  if (this.pendingRefresh != null) {
    UiThreadDispatcher.getMainHandler().removeCallbacks(this.pendingRefresh);
    this.pendingRefresh = null;
  }

}
  /**
   * This view is registered as the model's listener; the model's groups are the resources whose
   * titles size the header column.
   */
  AgendaModel model = null;

  // Dimension horizontale de la première colonne
  int headerWidth = 0;

  // Dimension verticale d'une ressource
  int resourceHeight = 0;

  SchedulerListener dataListener = null;

  // Entête
  private TextView headerView = null;

  CompactDate currentDate = null;

  // Dimension horizontale occupée par les jours en entête
  protected int maxDayNameWidth = 0;
  /**
   * The widest measured short and full day names, computed in onAttachedToWindow in organizer mode
   * only, with the week-day header font.
   */
  protected int maxDayDateWidth = 0;

  // Qualifiant du champ principal / secondaire
  ChampControl firstChamp = null;
  /**
   * Both are found by name in onAttachedToWindow and restyled by applyAppointmentStyle; either may
   * stay null.
   */
  ChampControl secondChamp = null;

  // Gestion de l'exécution différée du refresh
  Runnable pendingRefresh = null;

  // Raccourci indiquant s'il s'agit d'un planning ou d'un agenda
  boolean organizer = false;

  WDChampPlanningEtAgenda agenda;
  /**
   * Drawing tools are created once in the constructor and shared. Header measurement changes
   * textPaint's font and setEnabled changes its shadow, so its state is whatever the last caller
   * left.
   */
  TextPaint textPaint;
  Paint paint;
  Rect clipRect;
  Path clipPath;

  /**
   * HourGridView in organizer mode, otherwise CellTextView; it is the left column anchored by id
   * 2.
   */
  private ScrollerView bodyView;
  /**
   * Paged period views to the right of the body; scrolling, selection and the visible dates all go
   * through it.
   */
  PeriodViewGroup headerScroll;

  /**
   * Applique la police et la couleur du style aux champs principal et secondaire du rendez-vous
   */
  void applyAppointmentStyle(WDRendezVous rdv,Style st) {
    ChampControl champ;
    Style style = st;
    // Handles the two fields in turn; a null field, or one whose main component is not a TextView,
    // is skipped.
    for (int k = 0; k < 2; k++) {
      champ = k == 0 ? firstChamp : secondChamp;
      if (champ == null) {
        continue;
      }

      View compPrincipal = champ.getCompPrincipal();
      if ((compPrincipal instanceof TextView)) {
        FontImpl font = (FontImpl) style.resolveProperty(STYLE_INDEX_FONT,true);
        if (font != null) {
          font.applyToTextView((TextView) compPrincipal);
        }
        ApplicationContext color = (ApplicationContext) style.resolveProperty(STYLE_INDEX_COLOR,true);
        if (color != null) {
          // This color means automatic contrast: the appointment color's luminance is weighted
          // 0.299/0.587/0.114, and 255 minus it is compared with 65.
          if (color == ApplicationContext.BLACK_WDJAVA) {
            // Noir ou blanc selon la luminosité de la couleur du rendez-vous
            int rgb = rdv.getColorValue();
            // Example: for yellow (255,255,0) the luminance is 225.93, cast to 225, and 255 − 225
            // = 30 ≤ 65 gives 0. For blue (0,0,255) the luminance is 29, and 226 > 65 gives
            // 0xffffff.
            champ.setCouleur(255 - (int) (0.299d * ColorUtils2.getRed(rgb)
                + 0.587d * ColorUtils2.getGreen(rgb)
                + 0.114d * ColorUtils2.getBlue(rgb)) <= 65 ? 0
                    : 0xffffff);
          }
          else {
            champ.setCouleur(color.getColor());
          }
        }
      }

    }
  }

  /**
   * Renvoie la marge du cadre du style par défaut
   */
  final int getCadreMargin() {
    // Reads property 1 (the border) without resolving it, unlike getGridColor; a missing border
    // gives a margin of 0.
    Border border = (Border) agenda.getStyleDefaut().getProperty(1);
    return border != null ? border.getLineWidth() : 0;
  }

  /** Couleur des lignes de la grille : celle du cadre du style par défaut (gris si le champ est grisé ou sans cadre). */
  public final int getGridColor() {
    Border border = isEnabled() ? (Border) agenda.getStyleDefaut().resolveProperty(STYLE_INDEX_CADRE,true) : null;
    return border != null ? border.getColor() : Color.LTGRAY;
  }

  /**
   * A disabled control always gets gray; an enabled one gets the style's resolved color, or black
   * if the style has none.
   */
  public final int getStyleColor(Style style) {
    if (isEnabled()) {
      ApplicationContext color = (ApplicationContext) style.resolveProperty(STYLE_INDEX_COLOR,true);
      return color != null ? color.getArgb() : Color.BLACK;
    }
    else {
      return Color.GRAY;
    }
  }

  /**
   * Recomputes headerWidth from 0. In measured mode it is the widest resource title plus
   * textPadding on both sides, with an empty title counting 0. In fixed mode it is the agenda's
   * width, but only when at least one resource exists.
   */
  private final void updateHeaderWidth() {
    headerWidth = 0;
    int currentWidth;
    if (!agenda.isFixedResourceHeaderWidth()) {
      FontImpl font = (FontImpl) agenda.getStyleRessource().resolveProperty(STYLE_INDEX_FONT,true);
      if (font != null) {
        font.applyToPaint(textPaint);
      }
      Iterator<CaptionItem> i = model.groupIterator();
      String title;
      while (i.hasNext()) {
        title = i.next().getTitle();
        // Example: a title measuring 57.3 px counts as ceil 58 plus twice textPadding.
        currentWidth =(StringUtils.isEmpty(title) ? 0 : (int) Math.ceil(textPaint.measureText(title))
            + 2 * textPadding);
        if (currentWidth > headerWidth) {
          headerWidth = currentWidth;
        }
      }
      // Only the measured branch asks the body to re-lay out with the new width.
      bodyView.requestLayout();
    }
    else {
      int count = model.getGroupCount();
      if (count > 0) {
        headerWidth = agenda.getResourceHeaderWidth();
      }
    }
  }

  /**
   * Positionne une nouvelle date comme sélectionnée
   * 
   * @param date : date calendaire à utiliser
   */
  final void setCurrentDate(CompactDate date, boolean cells) {
    // Passes the date and cells flag to the period views, then re-lays out the body and headers
    // and redraws.
    headerScroll.setDate(date, cells);
    relayoutHeaders();
    invalidate();
  }

  /**
   * Après avoir défilé, notifie les différents éléments de la nouvelle position
   */
  @Override
  public void onScrollChanged(ScrollView scrollView,
      int l,
      int t,
      boolean fromTouch) {
    // On demande à la vue de se réafficher
    bodyView.invalidate();

    // If the period now shows indices outside the grid's own visible range, the current grid is
    // redrawn now and both neighbour pages later through postInvalidate, so swiping to them shows
    // current content.
    int ifd = headerScroll.getFirstVisibleIndex();
    int ile = headerScroll.getLastVisibleIndex();

    SchedulerView periodView = headerScroll.getCurrentView().getGrid();
    if (ifd < periodView.getFirstVisibleIndex()
        || ile > periodView.getLastVisibleIndex()) {
      periodView.invalidate();
      headerScroll.getPreviousView().getGrid().postInvalidate();
      headerScroll.getNextView().getGrid().postInvalidate();
    }

    // The next and previous pages are put at the current page's vertical scroll so the three pages
    // stay aligned while paging.
    int scrollLeft = headerScroll.getCurrentView().getVerticalScroll();
    headerScroll.getNextView().setScrollPosition(scrollLeft);
    headerScroll.getPreviousView().setScrollPosition(scrollLeft);
  }

  @Override
  public void setEnabled(boolean status) {
    // Acts only on an actual change, so repeated calls with the same state do nothing.
    if (isEnabled() != status) {
      if (status == false) {
        // When disabled, text gets a 1 dp white shadow and the whole current page is invalidated;
        // enabling clears the shadow.
        float delta = DimensionUtils.DP_1;
        textPaint.setShadowLayer(delta,
            delta,
            delta,
            Color.WHITE);
        headerScroll.getCurrentView().invalidateAll();
      }
      else {
        textPaint.setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT);
      }
      super.setEnabled(status);
      bodyView.setEnabled(status);
      headerScroll.setEnabled(status);
      // Re-applies the first visible day so the views are laid out and redrawn in the new state.
      refreshSelection();
    }
  }
  
  /**
   * Maps the point (col, line) of the current page grid to a resource index and returns its title.
   * A missing grid, a negative index or a null group gives an empty string.
   */
  public final String getItemText(int col,int line) {
	    SchedulerView view=this.headerScroll.getCurrentView().getGrid();
	    if(view!=null) {
	      int cellIndex=view.getResourceIndexAt(col, line);
	      if(cellIndex>=0) {
	        CaptionItem item=this.model.getGroup(cellIndex);
	        if(item!=null) {
	          return item.getTitle();
	        } 
	      }
	    }
	    return "";
	  }
  
  /**
   * Rewrites the caller's array in place, XOR-ing each character with one of five constants chosen
   * by its position modulo 5, then returns the interned string.
   */
  private static String decodeString(char[] chars) {
    int length = chars.length;
    char i;
    for (int j = 0; length > j; j++) {
      i = chars[j];
      switch(j%5  ) {
        case 0:
          chars[j] = (char)(114 ^ i);
          break;
        case 1:
          chars[j] = (char)(3 ^ i);
          break;
        case 2:
          chars[j] = (char)(34 ^ i);
          break;
        case 3:
          chars[j] = (char)(49 ^ i);
          break;
        default:
          chars[j] = (char)(68 ^ i);
      }
    }
    return new String(chars).intern();
  }
  
  /**
   * Copies the source into a char array; a one-character array gets an extra XOR with 68 before
   * decodeString runs.
   */
  private static char[] toChars(String source) {
    char[] chars = source.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 68;
    }
    return chars;
  }

  /**
   * Constructeur
   */
  public Dimens(Context context,
      WDChampPlanningEtAgenda agenda) {
    super(context);

    this.agenda = agenda;
    this.organizer = this.agenda.isOrganizer();

    // Récupère le modele
    this.model = this.agenda.getModel();
    // Registers this view for the model callbacks overridden below: group, slot, clear and
    // appointment events.
    this.model.setListener(this);
    // Créer les outils de dessin
    this.textPaint = new TextPaint();
    this.textPaint.setAntiAlias(true);

    this.paint = new Paint();

    clipRect = new Rect();
    clipPath = new Path();
    this.headerView = new TextView(context);
    this.headerView.setText(labels[1]);
    // Ids 1 and 2 anchor the RelativeLayout rules below. The body and period views go BELOW id 1,
    // and the period views go RIGHT_OF id 2.
    this.headerView.setId(1);
    this.bodyView = this.organizer ? new HourGridView(this,context) : new CellTextView(this,context);
    this.bodyView.setId(2);
    this.headerScroll = new PeriodViewGroup(this,context);

    RelativeLayout.LayoutParams headerViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT);
    headerViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    addView(headerView,headerViewParams);

    RelativeLayout.LayoutParams bodyViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
        LayoutParams.MATCH_PARENT);
    bodyViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    bodyViewParams.addRule(RelativeLayout.BELOW,1);
    addView(bodyView,bodyViewParams);

    RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    headerParams.addRule(RelativeLayout.BELOW,1);
    headerParams.addRule(RelativeLayout.RIGHT_OF,2);
    addView(this.headerScroll,headerParams);
    // Se synchronise sur le périodview

    headerScroll.setOnScrollListener(this);
  }

  @Override
  public void onCleared() {
    // Skips the refresh while the view is detached from its window.
    if (ViewCompat.isAttachedToWindow(this)) {
      refreshSelection();
    }
  }

  @Override
  public void onSlotsChanged() {
    // Zeroes the cached dimensions, re-lays out the periods and coalesces a refresh; only the cell
    // body of the planning is redrawn directly.
    this.resourceHeight = 0;
    this.headerWidth = 0;
    this.headerScroll.requestRelayout();
    this.scheduleRefresh();
    if (!this.organizer) {
      this.bodyView.invalidate();
    }
  }

  public final void refreshSelection() {
    // Uses the first visible day of the period as the selection date; nothing happens when there
    // is none.
    CompactDate today = getSelectedDate();
    if (today != null) {
      this.setCurrentDate(today,true);
    }
  }

  private final void relayoutHeaders() {
    bodyView.requestLayout();
    this.headerScroll.requestRelayout();
    this.headerScroll.updateDisplay();
  }

  /**
   * Recalcule la largeur d'entête et la hauteur des ressources
   */
  @Override
  public void onGroupRemoved(CaptionItem andr) {
    // A removal can shrink the widest title, so the width is recomputed over all groups instead of
    // being adjusted.
    this.updateHeaderWidth();
    this.updateResourceHeight();
    this.bodyView.invalidate();
    this.headerScroll.resetViews();
  }

  /**
   * Met à jour la largeur d'entête et la hauteur des ressources pour l'élément
   */
  @Override
  public void onGroupAdded(CaptionItem andr) {
    // Organizer mode ignores added groups entirely.
    if (this.organizer) {
      return;
    }
    // In measured mode a new title can only widen the column, so only the added title is measured
    // and compared with headerWidth.
    if (!this.agenda.isFixedResourceHeaderWidth()) {
      FontImpl font = (FontImpl) agenda.getStyleRessource().resolveProperty(STYLE_INDEX_FONT,true);
      if (font != null) {
        font.applyToPaint(this.textPaint);
      }
      String label = andr.getTitle();
      int hs = (StringUtils.isEmpty(label) ? 0 : (int) Math.ceil(this.textPaint.measureText(label))
          + 2 * textPadding);
      if (hs > this.headerWidth) {
        this.headerWidth = hs;
      }
      bodyView.requestLayout();
    }
    else {
      this.updateHeaderWidth();
    }
    this.updateResourceHeight();
    this.bodyView.invalidate();
    this.headerScroll.requestRelayout();
  }

  public final int getResourceHeight() {
    return this.resourceHeight;
  }

  /**
   * Determine de nouveau la hauteur des résources
   */
  final void updateResourceHeight() {
    // newHeight holds the previous height, despite its name, so a change can be detected at the
    // end.
    int newHeight,size;
    newHeight = this.resourceHeight;
    this.resourceHeight = this.agenda.getResourceHeight();
    // In anchored mode rows stretch to fill the view: the available height is the view height
    // minus the current page's header height, and the leftover is shared equally among resources.
    if (this.agenda.isAnchorResourceHeight()) {
      size = this.model.getGroupCount();
      int h = getHeight();
      // Before the first layout the height is 0. With resources present, the work is deferred by
      // registering an AccessMarker as a global layout listener, and resourceHeight keeps the
      // agenda's base value until then.
      if (h == 0
          && size > 0) {
        getViewTreeObserver().addOnGlobalLayoutListener(new AccessMarker(this));
        return;
      }
      h -= this.headerScroll.getCurrentView().getHeaderHeight();
      // Example: 4 resources of 40 px in 200 px leave 40 px, and floor(40 / 4) = 10, so each row
      // becomes 50 px. Rows that already fill or overflow the height are not stretched.
      if (size > 0
          && size * this.resourceHeight < h) {
        // Etirer la hauteur de la ressource pour adapter à la hauteur de la vue

        this.resourceHeight = this.resourceHeight
            + (int) java.lang.Math.floor((double) (h - size
                * this.resourceHeight)
                / size);
      }
    }
    // Layout is requested only when the height actually changed.
    if (newHeight != this.resourceHeight) {
      bodyView.requestLayout();
      this.headerScroll.requestRelayout();
    }
  }
  
  /**
   * Organizer mode spans midnight to end of day; the planning starts at the model's day slot value
   * and ends at its header slot value.
   */
  public final TimeOfDay getStartTime() {
    if(this.organizer) {
      return TimeOfDay.MIDNIGHT;
    }
    else {
      return this.model.getDaySlotValue();
    }
  }

  public final TimeOfDay getEndTime() {
    if(this.organizer) {
      return TimeOfDay.END_OF_DAY;
    }
    else {
      return this.model.getHeaderSlotValue();
    }
  }
  
  public final CaptionItem getSelectedItem() {
    // A negative selected row means no selection and gives null.
    int index=this.headerScroll.getSelectedRow();
   return index>=0 ? this.model.getGroup(index) : null; 
  }
  
  /**
   * Indique la cellule actuellement pointée
   */
  public ElementSelection getSelectedSlot() {
    return this.headerScroll.getSelection();
  }


  public final CompactDate getFirstDate() {
    return this.headerScroll.getFirstDay();
  }

  /** Affiche la période précédente (défilement animé des pages). */
  public final void afficherPeriodePrecedente() {
    headerScroll.showPrevious(true);
  }

  /** Affiche la période suivante (défilement animé des pages). */
  public final void afficherPeriodeSuivante() {
    headerScroll.showNext(true);
  }

  /** Indique si l'agenda affiche la vue mois (grille de semaines, sans heures). */
  final boolean isMonthView() {
    return organizer && agenda.getPeriodType() == WDChampPlanningEtAgenda.PERIOD_MONTH;
  }

  public final CompactDate getLastDate() {
    return this.headerScroll.getLastDay();
  }

  public final CompactDate getCurrentDate() {
    return this.currentDate;
  }

  /**
   * Returns the same value as getFirstDate: the period's first day.
   */
  public final CompactDate getSelectedDate() {
    return this.headerScroll.getFirstDay();
  }

  public final void enableScroll() {
    this.headerScroll.setEnabled(true);
  }

  public final void refreshScroll() {
    this.headerScroll.updateDisplay();
  }

  public final TextView getHeaderView() {
    return this.headerView;
  }

  /**
   * Définit le listener
   */
  public final void setDataListener(SchedulerListener ocl) {
    this.dataListener = ocl;
  }

  @Override
  public void onPropertyChanged(WDRendezVous src,
      EWDPropriete propKey,
      boolean associated) {
    // On réalise un rafraichissement
    if (associated) {
      // Only changes flagged as associated trigger a refresh.
      this.scheduleRefresh();
    }
  }

  /**
   * Rows have uniform height, so the offset is index × resourceHeight: row 3 with 50 px rows
   * scrolls to 150.
   */
  public final void scrollToRow(int index) {
    this.headerScroll.setScrollPosition(index * resourceHeight);
  }

  /**
   * Programme une action sur le thread d'interface
   */
  public void scheduleRefresh() {
    // Coalesces refreshes: a still-pending task is removed and posted again, so several changes
    // before it runs cause a single refresh. The task is created once and reused.
    Handler handler = UiThreadDispatcher.getMainHandler();
    if (pendingRefresh != null) {
      handler.removeCallbacks(pendingRefresh);
    }
    else {
      pendingRefresh = new ResetViewTask(this);
    }
    handler.post(pendingRefresh);
  }

  @Override
  public void onRendezVousAdded(WDRendezVous rdv) {
    // An appointment with exactly this color value is recolored from the hash of its description,
    // using the agenda's palette when one is set and the default palette otherwise.
    if (rdv.getColorValue() == -16777215) {
      // Utilise les couleurs définis ou sinon les couleurs initiaux
      int colorIndex=Math.abs(rdv.getDescriptionValue().hashCode());
      int[] otherColors = agenda.getAppointmentColors();
      rdv.setColor((otherColors != null ? ColorUtils2.paletteShade(otherColors,colorIndex,false) : ColorUtils2.paletteColor(colorIndex,0)));
    }
    // Observing the appointment lets its property changes reach onPropertyChanged;
    // onRendezVousRemoved detaches the observer again.
    rdv.setObserver(this);
    scheduleRefresh();
  }

  @Override
  public void onRendezVousRemoved(WDRendezVous rdv) {
    rdv.setObserver((RendezVousPropertyListener) null);
    scheduleRefresh();
  }
  

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    // Recherche le champ de saisie principal et secondaire
    WDFenetreInterne fi = agenda.getFenetreInterneRDV();
    if (fi != null) {
      ElementUi child;
      // Each field is looked up under a first name, then under a fallback name. A child that is
      // not a ChampControl leaves the field unchanged.
      child = fi.getFilsDirect(childNameA);
      if (child == null) {
        child = fi.getFilsDirect(childNameB);
      }
      if ((child instanceof ChampControl)) {
        this.firstChamp = (ChampControl) child;
      }

      child = fi.getFilsDirect(childNameC);
      if (child == null) {
        child = fi.getFilsDirect(childNameD);
      }
      if (((child instanceof ChampControl))) {
        this.secondChamp = (ChampControl) child;
      }
    }

    // Organizer mode measures day names with the week-day header font; the maxima are never reset,
    // so they only grow.
    if (this.organizer) {
      Style headerStyle = this.agenda.getStyleEnteteJourSemaine();
      FontImpl font = (FontImpl) headerStyle.resolveProperty(STYLE_INDEX_FONT,true);
      font.applyToPaint(textPaint);
      for (int k = 1; k < 7; k++) {
        maxDayNameWidth = Math.max(maxDayNameWidth,(int) Math.ceil(textPaint.measureText(DateTimeUtils.getShortDayName(k,false))));

        maxDayDateWidth = Math.max(maxDayDateWidth,
            (int) Math.ceil(textPaint.measureText(DateTimeUtils.getDayName(k))));
      }

    }

  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    // The outer border is drawn before the children so they paint over it; when the header text is
    // visible, the border starts below it.
    final Border outerBorder = this.agenda.getCadreExterieur();

    // Dessine d'abord la bordure du champ
    if (outerBorder != null) {
      clipRect.set(0,0,getWidth(),getHeight());
      if (headerView.getVisibility() == VISIBLE) {
        clipRect.top = headerView.getHeight();
      }
      outerBorder.drawInRect(canvas,clipRect);

    }
    super.dispatchDraw(canvas);
  }

  /**
   * Indique l'élément de temps actuellement pointé par la souris
   */

  public final String getCellText(int col,int line) {
    // Returns the date's key string followed by the compact time at that point and labels[0].
    // Without a grid or a date there, it returns an empty string.
    SchedulerView view=this.headerScroll.getCurrentView().getGrid();
    if(view!=null) {
      CompactDate date=view.getDateAt(col, line);
      if(date!=null) {
        TimeOfDay hour=new TimeOfDay(view.getTimeAt(date,col, line));
        return (date.toKeyString())+(hour.toCompactString())+labels[0];
      }
    }
    return "";
  }

  public final int getItemColor(int col,
      int line) {

    // Color value of the appointment under the point, or -1 when there is no grid or no
    // appointment there.
    SchedulerView view = headerScroll.getCurrentView().getGrid();
    if (view != null) {
      AppointmentEntry appointmentEntry = view.findAppointmentAt(col,line);
      if (appointmentEntry != null) {
        return appointmentEntry.getRendezVous().getColorValue();
      }
    }

    return -1;
  }

  static {
    // Each constant is built through toChars and then decodeString at class load, before any
    // constructor reads labels[1].
    childNameD = decodeString(toChars(""));
    childNameB = decodeString(toChars(""));
    childNameC = decodeString(toChars(""));
    childNameA = decodeString(toChars(""));
    labels = new String[2];
    labels[0] = decodeString(toChars(""));
    labels[1] = decodeString(toChars(""));
  }
}
