package fr.pcsoft.wdjava.core.application;

/**
 * Collection de procédures d'un projet Android.
 */
public abstract class WDCollProcAndroid extends WDCollProc
{
}
