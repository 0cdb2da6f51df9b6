/*
 * Hosts one dashboard widget. It remembers where the last touch went down so a drag can start from
 * that point, and it draws the current widget border in onDraw. During a drag it gives the system
 * a shadow and a state object, then hides itself. Which border is drawn depends on whether the
 * layout is locked for editing.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import fr.pcsoft.wdjava.ui.cadre.Border;

/**
 * Vue d'un widget dans la grille du tableau de bord : elle contient la vue de la fenêtre interne du widget
 * (gardée en étiquette, voir {@link DashboardLayout#addWidget}), dessine le cadre des widgets (celui du mode
 * édition quand le tableau de bord est verrouillé en édition) et se déplace par glisser-déposer.
 */
public final class WidgetHost extends FrameLayout {

	final DashboardLayout layout;
	private final DashboardWidget widget;
	private int lastTouchX = 0;
	private int lastTouchY = 0;

	WidgetHost(DashboardLayout layout, Context context, DashboardWidget widget) {
		super(context);
		this.layout = layout;
		this.widget = widget;
		// A FrameLayout skips onDraw by default; this call makes it run so the border is drawn.
		setWillNotDraw(false);
	}

	public DashboardWidget getWidget() {
		return widget;
	}

	/** Champ tableau de bord du widget. */
	public WDChampTDB getTdb() {
		return layout.champ;
	}

	/** Indice (0..n-1) du widget dans le tableau de bord. */
	public int getIndexWidget() {
		return layout.champ.getModel().indexOfWidget(widget);
	}

	/** Cadre courant des widgets : celui du mode édition tant que le tableau de bord est verrouillé en édition. */
	private Border getCadreCourant() {
		try {
			return layout.locked ? layout.champ.getEditionCadre() : layout.champ.getCadre();
		}
		catch (NullPointerException e) {
			// pas de style de widget décrit
			return null;
		}
	}

	/** Largeur dont le cadre déborde de la cellule du widget. */
	public int getOutset() {
		Border cadre = getCadreCourant();
		return cadre != null ? cadre.getMaxWidth() : 0;
	}

	public int getLastTouchX() {
		return lastTouchX;
	}

	public int getLastTouchY() {
		return lastTouchY;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Only the down position is recorded, and the event goes on to normal handling, so
			// children still receive their touches.
			lastTouchX = (int) ev.getX();
			lastTouchY = (int) ev.getY();
		}
		return super.onInterceptTouchEvent(ev);
	}

	/** Commence le déplacement du widget, le doigt étant en (x, y) dans la vue du widget. */
	public void startDrag(int x, int y) {
		ChildLayoutState etat = new ChildLayoutState(this);
		// The touch point within the view travels in the state's index and count fields.
		etat.index = x;
		etat.count = y;
		if (startDragAndDrop(null, new WidgetDragShadowBuilder(this, this, x, y), etat, 0)) {
			// The view is hidden only once the system has accepted the drag, leaving the shadow as
			// the only visible copy.
			setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Border cadre = getCadreCourant();
		if (cadre != null) {
			// The border is painted before the view's own content and, since onDraw runs before
			// the children are drawn, beneath the widget's window.
			cadre.drawOnView(canvas, this);
		}
		super.onDraw(canvas);
	}
}
