/*
 * Holds the settings of a map request (path, zone, marker collection, format, language, scale and
 * mobile-device flag) and exposes them through getProp and the typed setProp overloads. Each
 * overload switches on an EWDPropriete and passes any property it does not handle to the
 * superclass. Path, zone and markers are created lazily by their getters and are cloned, not
 * shared, by setValeur, getClone and the object setters. razVariable restores every field to its
 * default, while release only drops the object and string references and leaves scale and the
 * mobile flag as they are.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.annotations.WDTypeName;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

@WDTypeName(name = "gglParamètreCarte")
public class WDGglParametreCarte extends fr.pcsoft.wdjava.core.poo.WDObjetPOO
{
	/**
	 * Built once at class load. Entries 0, 1, 5 and 9 are message keys for errors and the type
	 * name. Entries 2, 3, 4, 6, 7 and 8 are the accepted values for the format property.
	 */
	private static final String[] labels = { decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")) };

	/**
	 * Returned by getPropertyList. PROP_CADRE is listed but always reads false, and writes to it
	 * are ignored.
	 */
	public static final EWDPropriete[] properties = {
			EWDPropriete.PROP_CADRE, EWDPropriete.PROP_CHEMIN,
			EWDPropriete.PROP_FORMAT, EWDPropriete.PROP_LANGUE,
			EWDPropriete.PROP_MARQUEUR,
			EWDPropriete.PROP_PERIPHERIQUEMOBILE, EWDPropriete.PROP_ZONE,
			EWDPropriete.PROP_ECHELLE };

	public static final ObjectAllocator<WDGglParametreCarte> CREATOR = new CarteParametreAllocator();

	private WDGglChemin chemin = null;
	private WDGglCoordonnee zone= null;
	private String format = null;
	private String language = null;
	/**
	 * Defaults to 1. razVariable restores 1, but release does not touch it.
	 */
	private int echelle = 1;
	private MarkerCollection marqueur = null;
	private boolean mobileDevice = false;

	/**
	 * Creates the collection on first access. getProp(PROP_MARQUEUR) returns this same live
	 * instance, so markers are added by changing the returned collection, because assigning the
	 * property reports an error.
	 */
	final MarkerCollection getMarqueur()
	{
		if (marqueur == null)
			marqueur = new MarkerCollection();
		return marqueur;
	}

	@Override
	public void setValeur(WDObjet p_wdValeur)
	{
		// checkType yields this object only when the value is of this type; any other value goes
		// to the superclass.
		WDGglParametreCarte cpc = p_wdValeur
				.checkType(WDGglParametreCarte.class);
		if (cpc != null)
		{
			// A null part in the source leaves this object's own part as it was, so copying does
			// not clear an existing path, zone or marker collection.
			if (cpc.chemin != null)
				chemin = cpc.chemin.getClone();
			if (cpc.zone !=null)
				zone = cpc.zone.getClone();
			if (cpc.marqueur != null)
				marqueur = (MarkerCollection)cpc.marqueur.getClone();
			// Strings and scalars are copied directly; the object parts above are cloned so that
			// later edits on either side stay separate.
			format = cpc.format;
			language = cpc.language;
			mobileDevice = cpc.mobileDevice;
			echelle = cpc.echelle;
		}
		else
			super.setValeur(p_wdValeur);
	}

	private final void setLanguage(String p_language)
	{
		language = p_language;
	}

	private final void setFormat(String p_format)
	{
		// Lowercasing makes the comparison case-insensitive and means the stored format is always
		// lowercase.
		p_format = p_format.toLowerCase();
		if (!p_format.equals(labels[8])
				&& !p_format.equals(labels[2])
				&& !p_format.equals(labels[4])
				&& !p_format.equals(labels[7])
				&& !p_format.equals(labels[3])
				&& !p_format.equals(labels[6]))
		{
			// The error is reported only when the value matches none of the six accepted entries.
			// The assignment below follows the check in both cases.
			WDErreurManager.reportError(MessageFormatter.getErrorMessage(labels[5]));
		}
		format = p_format;
	}

	@Override
	public WDObjet getProp(EWDPropriete p_enumPropriete)
	{
		WDObjet wdResultat;
		switch (p_enumPropriete)
		{
			case PROP_CADRE:
				wdResultat = new WDBooleen(false);
				break;
			case PROP_CHEMIN:
				wdResultat = getChemin();
				break;
			case PROP_FORMAT:
				// getFormat is null until a format has been set, or after razVariable or release.
				wdResultat = new WDChaine(getFormat());
				break;
			case PROP_LANGUE:
				wdResultat = new WDChaine(getLanguage());
				break;
			case PROP_MARQUEUR:
				wdResultat = getMarqueur();
				break;
			case PROP_PERIPHERIQUEMOBILE:
				wdResultat = new WDBooleen(getMobileDevice());
				break;
			case PROP_ZONE:
				wdResultat = getZone();
				break;
			case PROP_ECHELLE:
				wdResultat = new WDEntier4(getEchelle());
				break;
			default:
				wdResultat =super.getProp(p_enumPropriete);
		}

		return wdResultat;
	}

	@Override
	public EWDPropriete[] getPropertyList()
	{
		return properties;
	}

	@Override
	public void razVariable()
	{
		// Clears everything back to the field defaults, including scale 1 and mobile false.
		chemin = null;
		format = null;
		language = null;
		marqueur = null;
		zone = null;
		echelle = 1;
		mobileDevice = false;
	}

	@Override
	public void setProp(EWDPropriete p_enumPropriete,
			boolean p_vProp)
	{
		switch (p_enumPropriete)
		{
			case PROP_PERIPHERIQUEMOBILE:
				setMobileDevice(p_vProp);
				break;
			default:
				super.setProp(p_enumPropriete, p_vProp);
		}
	}

	@Override
	public void release()
	{
		chemin = null;
		format = null;
		language = null;
		marqueur = null;
		zone = null;
	}

	@Override
	public WDObjet getValeur()
	{
		// This type carries no single value, so reading it as a value reports an error naming the
		// type and returns null.
		WDErreurManager.reportError(MessageFormatter.getErrorMessage(labels[0],getNomType()));
		return null;
	}

	@Override
	public void setProp(EWDPropriete p_enumPropriete,
			String p_vProp)
	{
		switch (p_enumPropriete)
		{
			case PROP_FORMAT:
				setFormat(p_vProp);
				break;
			case PROP_LANGUE:
				setLanguage(p_vProp);
				break;
			default:
				super.setProp(p_enumPropriete, p_vProp);
		}
	}

	@Override
	public WDObjet getClone()
	{
		// The superclass copy would share the path, zone and markers, so each one that exists is
		// replaced by its own clone.
		WDGglParametreCarte p_opc = (WDGglParametreCarte) super.getClone();
		if (chemin!=null)
			p_opc.chemin = chemin.getClone();
		if (zone !=null)
			p_opc.zone = zone.getClone();
		if (marqueur != null)
			p_opc.marqueur = (MarkerCollection)marqueur.getClone();
		return p_opc;
	}

	public final WDGglCoordonnee getZone()
	{
		if (zone == null)
			zone = new WDGglCoordonnee();
		return zone;
	}

	public final boolean hasChemin()
	{
		// An empty path created lazily by getChemin does not count; at least one point is
		// required.
		return chemin != null && chemin.hasPoints();
	}

	private final void setZone(WDObjet p_wdZone)
	{
		// A value that is not a WDGglCoordonnee is ignored silently, unlike the format property,
		// which reports an error.
		WDGglCoordonnee nodeZone = p_wdZone.checkType(WDGglCoordonnee.class);
		if (nodeZone != null)
			zone = nodeZone.getClone();
	}

	final String getLanguage()
	{
		return language;
	}

	@Override
	public void setProp(EWDPropriete p_enumPropriete,
			WDObjet p_wdValeur)
	{
		switch (p_enumPropriete)
		{
			// Writes to the frame property are accepted and ignored.
			case PROP_CADRE:
				break;
			case PROP_CHEMIN:
				setChemin(p_wdValeur);
				break;
			case PROP_FORMAT:
				setFormat(p_wdValeur.getString());
				break;
			case PROP_LANGUE:
				setLanguage(p_wdValeur.getString());
				break;
			case PROP_MARQUEUR:
				// Markers cannot be assigned as a whole; callers must change the collection
				// returned by the getter.
				WDErreurManager.reportError(MessageFormatter.getErrorMessage(labels[9], p_enumPropriete.getNom()));
				break;
			case PROP_PERIPHERIQUEMOBILE:
				setMobileDevice(p_wdValeur.getBoolean());
				break;
			case PROP_ZONE:
				setZone(p_wdValeur);
				break;
			case PROP_ECHELLE:
				setEchelle(p_wdValeur.getInt());
				break;
			default:
				super.setProp(p_enumPropriete, p_wdValeur);
		}
	}

	private final void setMobileDevice(boolean p_mobileDevice)
	{
		mobileDevice = p_mobileDevice;
	}

	public final boolean hasZone()
	{
		// Only checks that the object exists, so reading PROP_ZONE through getZone makes this true
		// even if no zone was ever assigned.
		return zone != null;
	}

	final String getFormat()
	{
		return format;
	}

	final WDGglChemin getChemin()
	{
		if (chemin == null)
			chemin = new WDGglChemin();
		return chemin;
	}

	public final void setEchelle(int p_echelle)
	{
		echelle = p_echelle;
	}

	private final void setChemin(WDObjet p_chemin)
	{
		// Like setZone, this ignores values of another type and stores a clone, so the caller's
		// path stays independent.
		WDGglChemin nodeZone = p_chemin.checkType(WDGglChemin.class);
		if (nodeZone != null)
			chemin = nodeZone.getClone();
	}

	@Override
	public void setProp(EWDPropriete p_enumPropriete,
			int p_vProp)
	{
		switch (p_enumPropriete)
		{
			case PROP_ECHELLE:
				setEchelle(p_vProp);
				break;
			default:
				super.setProp(p_enumPropriete, p_vProp);
		}
	}

	public final boolean hasMarqueurs()
	{
		// A collection created only by reading the property is not enough; it must hold at least
		// one element.
		return marqueur != null && marqueur.getNbElementTotal()>0;
	}

	public final int getEchelle()
	{
		return echelle;
	}

	@Override
	public boolean isEvaluable()
	{
		return false;
	}

	@Override
	protected int getTypeCode()
	{
		return 2049;
	}

	@Override
	public String getNomType()
	{
		return MessageFormatter.getMessage(labels[1]);
	}

	public final boolean getMobileDevice()
	{
		return mobileDevice;
	}

	// XOR each character with a key that repeats every 5 characters
	private static String decodeString(char[] p_cryptedString)
	{
		// Changes the given array in place. The key character used at position i depends on i % 5,
		// so position 5 uses the same key as position 0.
		for (int i=0,longueur = p_cryptedString.length;longueur>i;i++)
		{
			char c = p_cryptedString[i];
			switch (i % 5)
			{
				case 0:
					p_cryptedString[i] = (char) (c ^ 22);
					break;
				case 1:
					p_cryptedString[i] = (char) (c ^ 'u');
					break;
				case 2:
					p_cryptedString[i] = (char) (c ^ '3');
					break;
				case 3:
					p_cryptedString[i] = (char) (c ^ '\'');
					break;
				default:
					p_cryptedString[i] = (char) (c ^ 'Y');
			}
		}
		// Interning returns the shared canonical String instance for equal contents.
		return new String(p_cryptedString).intern();
	}

	private static char[] prepareChars(String p_string)
	{
		// Only a one-character input is pre-XORed, with the same key that decodeString applies at
		// positions i % 5 == 4. Longer inputs are passed through unchanged.
		char[] t = p_string.toCharArray();
		if (t.length==1)
			t[0]^='Y';
		return t;
	}

}
