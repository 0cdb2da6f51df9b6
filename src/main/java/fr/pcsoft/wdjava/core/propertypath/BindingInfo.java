package fr.pcsoft.wdjava.core.propertypath;

/**
 * Description d'une liaison : chemin de la propriété liée et nombre d'éléments liés.
 */
public final class BindingInfo {

	private final String chemin;
	private final int nombre;

	public BindingInfo(String chemin, int nombre) {
		this.chemin = chemin == null ? "" : chemin;
		this.nombre = nombre;
	}

	public String getChemin() {
		return this.chemin;
	}

	public int getNombre() {
		return this.nombre;
	}
}
