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

	@Override
	protected final boolean isInstanceDynamique() {
		return true;
	}

}
