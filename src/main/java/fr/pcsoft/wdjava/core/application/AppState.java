/*
 * Declaration order fixes ordinal() and compareTo, so adding or moving a constant changes how
 * states compare.
 */
package fr.pcsoft.wdjava.core.application;

/**
 * Les états successifs de l'application (ordre significatif : ApplicationRuntime compare les états).
 */
public enum AppState
{
	NOT_LAUNCHED,
	STARTING,
	RUNNING,
	BACKGROUND,
	TERMINATING,
	CRASHED
}
