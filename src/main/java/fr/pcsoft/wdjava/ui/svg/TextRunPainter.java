/*
 * Draws successive text runs on the renderer's canvas from a moving baseline point. Each run is
 * filled and stroked according to the renderer state, and x then advances by the run's measured
 * width.
 */
package fr.pcsoft.wdjava.ui.svg;

class TextRunPainter implements TextSink {

	final TextRenderer renderer;

	private float x;

	private float y;

	public TextRunPainter(TextRenderer oRenderer, float startX, float startY) {
		renderer= oRenderer;
		x = startX;
		y = startY;
	}

	@Override
	public void appendText(String text) {
		// Hidden elements draw nothing, but x still advances, so later runs keep their positions.
		if( renderer.state.element.visible ) {
			if (renderer.state.hasFill) {
				renderer.canvas.drawText(text, x, y, renderer.state.fillPaint);
			}
			if (renderer.state.hasStroke ) {
				renderer.canvas.drawText(text, x, y, renderer.state.strokePaint);
			}
		}
		// Avance la position courante de la largeur du texte
		x += renderer.state.fillPaint.measureText(text);
	}

	public final float getX() {
		return x;
	}

	public final float getY() {
		return y;
	}
	
	public final void setPosition(float iX,float iY) {
		x= iX;
		y= iY;
	}

}
