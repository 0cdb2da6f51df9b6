package fr.pcsoft.wdjava.beacon;

/**
 * Allocateur des éléments du tableau de groupes de beacons rendu par BeaconListeDetectionEnArrièrePlan.
 */
public class BeaconGroupeConverter extends BeaconGroupeAllocator {
}
