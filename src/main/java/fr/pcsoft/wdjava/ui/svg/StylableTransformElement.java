/*
 * Transform container marked Stylable, with no behaviour beyond that of TransformElement.
 */
package fr.pcsoft.wdjava.ui.svg;

final class StylableTransformElement extends TransformElement implements Stylable {
}
