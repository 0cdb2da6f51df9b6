/*
 * Android view that holds the chart model and the renderer chosen for its style. setModel swaps
 * the renderer and releases the old one. refresh either starts the animator or applies the current
 * values at full scale at once. onDraw paints the background, the chart and, while a touch is
 * tracked, the tooltip at the last touch position. Touch events go to the optional pinch detector
 * before the base image view, and a cleared flag suppresses drawing until the next refresh.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import fr.pcsoft.wdjava.ui.champs.chart.ChartSeriesType;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel2;
import fr.pcsoft.wdjava.ui.champs.image.TouchImageView;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.gesture.GestureListener;

/**
 * Vue d'un champ graphe : dessine le modèle avec le rendu de son type (camembert, anneau ou graphe cartésien), anime
 * le passage des anciennes valeurs aux nouvelles, affiche la bulle d'information du point sous le doigt et transmet
 * les gestes (défilement, pincement, double tape) à l'écouteur de gestes du champ.
 */
public class ChartView extends TouchImageView {
	/** Rendu courant (null tant qu'aucun modèle n'est donné). */
	ChartSeriesRenderer chartDrawer = null;
	private ChartModel2 model = null;
	private final AnimationListener animator;
	private boolean trackingTouch = false;
	private int touchX = 0;
	private int touchY = 0;
	/** Vrai après un effacement : rien n'est dessiné jusqu'au prochain tracé demandé. */
	private boolean cleared = false;
	private boolean gesturesEnabled = false;
	private ScaleGestureDetector scaleDetector = null;

	public ChartView(Context context) {
		super(context);
		animator = new AnimationListener(this);
		// Starts with a zero duration; refresh animates only when the animator reports a duration.
		animator.setDuration(0);
		// Needed for Android to call onDraw on this view.
		setWillNotDraw(false);
	}

	/** Rendu du graphique. */
	public final ChartSeriesRenderer getRenderer() {
		return chartDrawer;
	}

	/** Donne le modèle à dessiner et choisit le rendu de son type. */
	public final void setModel(ChartModel2 chartModel) {
		// Any running animation is stopped and the old renderer released before the model they
		// work on is replaced.
		animator.stop();
		if (chartDrawer != null) {
			chartDrawer.release();
		}
		model = chartModel;
		chartDrawer = chartModel != null ? createRenderer(chartModel) : null;
		invalidate();
	}

	private static ChartSeriesRenderer createRenderer(ChartModel2 chartModel) {
		ChartSeriesType style = chartModel.getConfig() != null ? chartModel.getConfig().getChartStyle() : null;
		// Only pie and donut styles have their own renderers. Every other style, or a missing
		// config, uses the cartesian renderer.
		if (style == ChartSeriesType.PIE) {
			return new PieRenderer(chartModel);
		}
		if (style == ChartSeriesType.DONUT) {
			return new DonutRenderer(chartModel);
		}
		return new CartesianChartRenderer(chartModel);
	}

	/** Vrai pendant une animation : le modèle dessiné ne doit pas changer. */
	public final boolean isRendering() {
		return animator.isRunning();
	}

	/**
	 * Redessine le graphique ; avec animation, les valeurs vont de leur état précédent à l'état courant si
	 * l'animation est activée dans le modèle et a une durée.
	 */
	public final void refresh(boolean animate) {
		// Any refresh ends the cleared state, even when there is no renderer yet.
		cleared = false;
		if (chartDrawer == null) {
			invalidate();
			return;
		}
		ChartModel config = model.getConfig();
		// Animation needs all three: a request, a config with this flag set, and an animator with
		// a duration.
		if (animate && config != null && config.hasFlagBit33() && animator.hasDuration()) {
			animator.stop();
			animator.start(0);
		} else {
			animator.stop();
			// Without animation the renderer goes to full scale and the model copies its series
			// values at once.
			chartDrawer.setScale(1.0f);
			model.copySeriesValues();
		}
		invalidate();
	}

	/** Redessine : force, sans animation. */
	public final void requestRedraw(boolean force) {
		// force means no animation, so requestRedraw(true) calls refresh(false).
		refresh(!force);
	}

	/** Efface le tracé jusqu'au prochain tracé demandé. */
	public final void clearDrawing() {
		animator.stop();
		trackingTouch = false;
		// Only refresh resets this flag, so clearLayout and trackTouch alone do not bring the
		// drawing back.
		cleared = true;
		invalidate();
	}

	/** Les bornes des axes sont recalculées (les séries ou l'échelle ont changé). */
	public final void refreshViewport() {
		if (model != null) {
			model.updateAxes();
		}
		invalidate();
	}

	/** La mise en page (taille, données) a changé : la bulle d'information est retirée et le graphique redessiné. */
	public final void clearLayout() {
		trackingTouch = false;
		invalidate();
	}

	public final void setAnimationDuration(int durationMillis) {
		// Negative durations are clamped to zero.
		animator.setDuration(Math.max(0, durationMillis));
	}

	public final int getAnimationDuration() {
		return animator.getDuration();
	}

	/** Affiche la bulle d'information du point sous la position donnée. */
	public final void trackTouch(int x, int y) {
		trackingTouch = true;
		touchX = x;
		touchY = y;
		invalidate();
	}

	public final boolean isTrackingTouch() {
		return trackingTouch;
	}

	/** Retire la bulle d'information. */
	public final void cancelGesture() {
		if (trackingTouch) {
			trackingTouch = false;
			invalidate();
		}
	}

	/** Active les gestes de défilement, de pincement et de double tape transmis à l'écouteur de gestes. */
	public final void enableGestures() {
		gesturesEnabled = true;
		initGestureDetector();
	}

	/** Crée ou retire la détection du pincement selon l'état des gestes et de la vue. */
	public final void updateGestureState() {
		// The pinch detector exists only while gestures are enabled and the view is enabled;
		// otherwise it is dropped and pinches are ignored.
		if (gesturesEnabled && isEnabled()) {
			if (scaleDetector == null) {
				scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						GestureListener listener = getGestureListener();
						if (listener != null) {
							listener.onScale(detector.getFocusX(), detector.getFocusX(), detector.getFocusY(), detector.getScaleFactor());
						}
						return true;
					}
				});
			}
		} else {
			scaleDetector = null;
		}
	}

	@Override
	protected boolean isScaleInProgress() {
		return scaleDetector != null && scaleDetector.isInProgress();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (scaleDetector != null) {
			// The pinch detector sees each event before the base class, so isScaleInProgress
			// reflects this event during the base handling.
			scaleDetector.onTouchEvent(event);
		}
		super.onTouchEvent(event);
		// la suite du geste (déplacement, fin) doit arriver à la vue : la bulle suit le doigt
		return isEnabled();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Without a renderer or model, or after clearDrawing, only the base drawing is done.
		if (chartDrawer == null || model == null || cleared) {
			return;
		}
		ChartModel config = model.getConfig();
		if (config == null) {
			return;
		}
		ColorValue background = config.getBackgroundColor();
		// A transparent background leaves what the base view drew.
		if (!background.isTransparent()) {
			canvas.drawColor(background.getArgb());
		}
		chartDrawer.draw(canvas, getWidth(), getHeight());
		if (trackingTouch) {
			// The tooltip is drawn last so it sits above the chart.
			chartDrawer.drawTooltip(canvas, touchX, touchY, config);
		}
	}

	@Override
	public void release() {
		animator.release();
		if (chartDrawer != null) {
			chartDrawer.release();
			// Nulled so that later onDraw calls return early.
			chartDrawer = null;
		}
		model = null;
		super.release();
	}
}
