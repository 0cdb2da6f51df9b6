/*
 * Lists the runtime platforms the code tells apart: Android, iOS and plain Java.
 */
package fr.pcsoft.wdjava.core.application;

/**
 * La plateforme d'exécution (DeviceUtils.getPlatform()).
 */
public enum Platform
{
	ANDROID,
	IOS,
	JAVA
}
