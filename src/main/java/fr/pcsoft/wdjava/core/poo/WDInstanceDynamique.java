package fr.pcsoft.wdjava.core.poo;

public class WDInstanceDynamique extends WDInstance {

	@Override
	public void razVariable() {
		liberer();
	}

	public WDInstanceDynamique(Class<?> ref) {
		super(null, ref);
	}

	@Override
	public Allocatable creerInstanceNonAllouee() {
		return new WDInstanceDynamique(classe);
	}

	public WDInstanceDynamique() {
		this(Persistant.class);
	}

	/** Alloue l'instance de la classe (objet dynamique créé avec son allocation). */
	public void initialiser() {
		allouer();
	}

	@Override
	protected final boolean isInstanceDynamique() {
		return true;
	}

}
