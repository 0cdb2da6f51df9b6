package fr.pcsoft.wdjava.media;

import java.util.Comparator;

import fr.pcsoft.wdjava.core.DataConverter;

class ProductComparator implements Comparator<String> {

	final CameraController owner;

	@Override
	public int compare(String first, String second) {
		return parseTabProduct(first) - parseTabProduct(second);
	}

	// Produit des deux entiers séparés par une tabulation (0 si le format n'est pas respecté)
	private int parseTabProduct(String format) {
		int subIndex = format.indexOf("\t");
		return (subIndex > 0 && subIndex < format.length() - 1 ? DataConverter.parseInt(format.substring(0, subIndex))
		  * DataConverter.parseInt(format.substring(subIndex+1)) : 0);
	}

	ProductComparator(CameraController owner) {
		super();
		this.owner = owner;
	}
}
