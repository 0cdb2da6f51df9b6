/*
 * Container element whose only extra state is a transform matrix, set by applyMatrix, read by
 * getMatrix and cleared by detach.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;

class TransformElement extends ContainerElement implements MatrixTransformable {

	@Override
	public Matrix getMatrix() {
		return m_transform;
	}

	@Override
	public void detach() {
		super.detach();
		m_transform = null;
	}

	@Override
	public void applyMatrix(Matrix m) {
		m_transform = m;
	}

	private Matrix m_transform;
}
