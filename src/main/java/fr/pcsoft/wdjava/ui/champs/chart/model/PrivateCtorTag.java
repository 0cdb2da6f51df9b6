/*
 * Empty marker type; its only use shown is unlocking IntPair's package-visible constructor.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

class PrivateCtorTag {
}
