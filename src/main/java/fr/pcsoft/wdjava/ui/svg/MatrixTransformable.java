package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;

/**
 * Interface of SVG nodes that carry a transformation matrix.
 */
interface MatrixTransformable extends SvgNode {
   /**
    * Sets the element's transformation matrix.
    *
    * @param outputMatrix
    *           android {@link Matrix} of the transformation.
    */
   void applyMatrix(Matrix outputMatrix);

   /**
    * Returns the element's transformation matrix.
    *
    * @return the matrix.
    */
   Matrix getMatrix();
}
