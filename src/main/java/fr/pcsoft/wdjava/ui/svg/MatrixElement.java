package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;

/**
 * Classe de base des éléments disposant d'une matrice de transformation.
 */
abstract class MatrixElement extends ElementBase implements MatrixTransformable {

	/**
	 * La matrice de transformation appliquée à l'élément.
	 */
	private Matrix matrix;

	@Override
	public void applyMatrix(Matrix oMatrix) {
		matrix = oMatrix;
	}

	@Override
	public Matrix getMatrix() {
		return matrix;
	}

	@Override
	public void detach() {
		super.detach();
		matrix = null;
	}
}
