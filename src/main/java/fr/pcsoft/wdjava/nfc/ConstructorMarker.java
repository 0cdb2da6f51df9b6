package fr.pcsoft.wdjava.nfc;

// Marqueur des constructeurs d'accès des tâches NFC.
class ConstructorMarker
{
}
