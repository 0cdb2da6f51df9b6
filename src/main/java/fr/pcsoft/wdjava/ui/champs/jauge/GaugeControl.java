package fr.pcsoft.wdjava.ui.champs.jauge;

import fr.pcsoft.wdjava.core.CallbackSource;

/**
 * Champ jauge donné comme suivi de progression à une fonction native (fonctions Zip...) : la fonction fait
 * avancer la jauge directement au lieu d'appeler une procédure.
 */
public interface GaugeControl extends JaugeProgress, CallbackSource
{
}
