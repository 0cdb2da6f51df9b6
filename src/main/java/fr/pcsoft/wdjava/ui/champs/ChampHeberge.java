/*
 * Row rendering mode constants for hosting fields, each an alias of a RenderingMode value; the
 * private constructor prevents instances.
 */
package fr.pcsoft.wdjava.ui.champs;

/**
 * Modes de dessin des lignes d'un champ qui héberge des champs par ligne (table, zone répétée).
 */
public final class ChampHeberge {
	/** Chaque ligne a ses vues, recyclées d'une ligne à l'autre. */
	public static final RenderingMode VIEWS_RECYCLING = RenderingMode.DIRECT;
	public static final RenderingMode DOUBLE_BUFFERING = RenderingMode.DOUBLE_BUFFERING;
	public static final RenderingMode DOUBLE_BUFFERING_WITH_CACHE = RenderingMode.DOUBLE_BUFFERING_WITH_CACHE;

	private ChampHeberge() {
	}
}
