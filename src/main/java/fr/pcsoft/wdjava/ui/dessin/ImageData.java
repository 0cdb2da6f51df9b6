package fr.pcsoft.wdjava.ui.dessin;

/** Valeur qui porte une image : ses octets (getDonneeBinaire) sont ceux de l'image. */
public interface ImageData {
}
