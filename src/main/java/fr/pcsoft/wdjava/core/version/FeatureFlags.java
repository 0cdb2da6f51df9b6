package fr.pcsoft.wdjava.core.version;

public interface FeatureFlags
{
//el{ Constants
	public static final boolean enabled = false;
//ec}
}
