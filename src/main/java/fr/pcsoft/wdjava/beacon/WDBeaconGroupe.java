package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.annotations.WDTypeName;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.UUID;

import org.altbeacon.beacon.Identifier;

/**
 * Managing the beacon group.
 * <p>
 * A beacon group describes beacons sharing the same identifiers (uuid, major,
 * minor), so that they can be detected.
 * </p>
 */
@WDTypeName(name = "beaconGroupe")
public class WDBeaconGroupe  extends WDObjetPOO {
	private final static String[] messages = {
			decodeString(prepareChars("")),
			decodeString(prepareChars("")),
			decodeString(prepareChars("")),
			decodeString(prepareChars("")),
			decodeString(prepareChars("")),
			decodeString(prepareChars(""))
    };

	/**
	 * The identifier uuid is an identifier to identify a beacon device in the environment
	 * The identifier is a character string in the form a uuid (Universally Unique Identifier). This identifier defines a specific type of beacon.
	 */
	private String uuid = "";
	/**
	 * The major identifier of the beacons, -1 when not set.
	 */
	private int major = -1;
	/**
	 * The minor identifier of the beacons, -1 when not set.
	 */
	private int minor = -1;
	/**
	 * The description of the beacon.
	 */
	private String description = "";
	/**
	 * List of properties exposed for a beacon group.
	 * <p>
	 * List of properties:
	 * </p>
	 * <li>{@link EWDPropriete#PROP_UUID}</li>
	 * <li>{@link EWDPropriete#PROP_MAJOR}</li>
	 * <li>{@link EWDPropriete#PROP_MINOR}</li>
	 * <li>{@link EWDPropriete#PROP_DESCRIPTION}</li>
	 */
	public static final EWDPropriete[] propertyList = new EWDPropriete[]{
			EWDPropriete.PROP_UUID,
			EWDPropriete.PROP_MAJOR,
			EWDPropriete.PROP_MINOR,
			EWDPropriete.PROP_DESCRIPTION,
    };

	/**
	 * Creator of allocation manager of the variables of the type for the application.
	 */
	public static final ObjectAllocator<WDBeaconGroupe> CREATOR = new BeaconGroupeFactory();

	/**
	 * Constructor of a beacon group corresponding to the region passed as parameter.
	 * 
	 * @param beacon region from which the beacon group is created.
	 */
	public WDBeaconGroupe(WDBeaconRegion beacon) {
		this();
		final Identifier id1 = beacon.getId1();
		uuid = id1 != null ? id1.toString() : "";
		final Identifier id2 = beacon.getId2();
		major = id2 != null ? id2.toInt() : -1;
		final Identifier id3 = beacon.getId3();
		minor = id3 != null ? id3.toInt() : -1;
		description = beacon.getUniqueName();
	}
	
	/**
	 * Default constructor.
	 */
	public WDBeaconGroupe() {
		super();
	}

	/**
	 * Setting a property on a beacon group:
	 * <p>
	 * List of properties:
	 * </p>
	 * <li>{@link EWDPropriete#PROP_UUID}</li>
	 * <li>{@link EWDPropriete#PROP_MAJOR}</li>
	 * <li>{@link EWDPropriete#PROP_MINOR}</li>
	 * <li>{@link EWDPropriete#PROP_DESCRIPTION}</li>
	 *
	 * @param property the property
	 * @param param    the param
	 * @see fr.pcsoft.wdjava.core.WDObjet#setProp(EWDPropriete property, WDObjet param)
	 */
	@Override
	public void setProp(EWDPropriete property, WDObjet param) {
		switch (property) {
			case PROP_UUID:
				setUuid(param.getString());
				break;
			case PROP_MAJOR:
				setMajor(param.getInt());
				break;
			case PROP_MINOR:
				setMinor(param.getInt());
				break;
			case PROP_DESCRIPTION:
				setDescription(param.getString());
				break;
			default:
				super.setProp(property, param);
				break;
		}
	}

	/**
	 * Gets a property from an instance of a beacon group:
	 * <p>
	 * List of properties:
	 * </p>
	 * <li>{@link EWDPropriete#PROP_UUID}</li>
	 * <li>{@link EWDPropriete#PROP_MAJOR}</li>
	 * <li>{@link EWDPropriete#PROP_MINOR}</li>
	 * <li>{@link EWDPropriete#PROP_DESCRIPTION}</li>
	 *
	 * @param property the property
	 * @return the prop
	 * @see fr.pcsoft.wdjava.core.WDObjet#getProp(EWDPropriete property)
	 */
	@Override
	public WDObjet getProp(EWDPropriete property) {
		switch (property) {
		case PROP_UUID:
			return new WDChaine(getUuid());
		case PROP_MAJOR:
			return new WDEntier4(getMajor());
		case PROP_MINOR:
			return new WDEntier4(getMinor());
		case PROP_DESCRIPTION:
			return new WDChaine(getDescription());
		default:
			return super.getProp(property);
		}
	}

	/**
	 * Reading the value of a beacon group variable is not possible: an error is reported.
	 *
	 * @return null
	 * @see fr.pcsoft.wdjava.core.WDObjet#getValeur()
	 */
	@Override
	public WDObjet getValeur() {
		WDErreurManager.reportError(MessageFormatter.getErrorMessage(messages[0], getNomType()));
		return null;
	}

	/**
	 * Gets the clone.
	 *
	 * @return the clone
	 * @see fr.pcsoft.wdjava.core.WDObjet#getClone()
	 */
	@Override
	public WDObjet getClone() {
		return (WDBeaconGroupe) super.getClone();
	}

	/**
	 * Reset of the variable to its default values.
	 *
	 * @see fr.pcsoft.wdjava.core.WDObjet#razVariable()
	 */
	@Override
	public void razVariable() {
		uuid = "";
		major = -1;
		minor = -1;
		description = "";
	}

	/**
	 * Assigning a value to the beacon group variable.
	 *
	 * @param val the val
	 * @see fr.pcsoft.wdjava.core.WDObjet#setValeur(fr.pcsoft.wdjava.core.WDObjet)
	 */
	@Override
	public void setValeur(WDObjet val) {
		final WDBeaconGroupe b = val.checkType(WDBeaconGroupe.class);
		if (b != null) {
			uuid = b.uuid;
			major = b.major;
			minor = b.minor;
			description = b.description;
		} else
			super.setValeur(val);
	}

	/**
	 * Name of the type of the variable.
	 *
	 * @return the nom type
	 * @see fr.pcsoft.wdjava.core.WDObjet#getNomType()
	 */
	@Override
	public String getNomType() {
		return MessageFormatter.getMessage(messages[5]);
	}

	/**
	 * A beacon group is not evaluable.
	 *
	 * @return false
	 * @see fr.pcsoft.wdjava.core.WDObjet#isEvaluable()
	 */
	@Override
	public boolean isEvaluable() {
		return false;
	}

	/**
	 * Setting an integer property on a beacon group:
	 * <p>
	 * List of properties:
	 * </p>
	 * <li>{@link EWDPropriete#PROP_MAJOR}</li>
	 * <li>{@link EWDPropriete#PROP_MINOR}</li>
	 *
	 * @param property the property
	 * @param value    the value
	 * @see fr.pcsoft.wdjava.core.WDObjet#setProp(EWDPropriete property, int value)
	 */
	@Override
	public void setProp(EWDPropriete property, int value) {
		switch (property) {
		case PROP_MAJOR:
			setMajor(value);
			break;
		case PROP_MINOR:
			setMinor(value);
			break;
		default:
			super.setProp(property, value);
			break;
		}
	}

	/**
	 * Setting a string property on a beacon group:
	 * <p>
	 * List of properties:
	 * </p>
	 * <li>{@link EWDPropriete#PROP_UUID}</li>
	 * <li>{@link EWDPropriete#PROP_DESCRIPTION}</li>
	 *
	 * @param property the property
	 * @param value    the value
	 * @see fr.pcsoft.wdjava.core.WDObjet#setProp(EWDPropriete property, java.lang.String)
	 */
	@Override
	public void setProp(EWDPropriete property, String value) {
		switch (property) {
		case PROP_UUID:
			setUuid(value);
			break;
		case PROP_DESCRIPTION:
			setDescription(value);
			break;
		default:
			super.setProp(property, value);
			break;
		}
	}

	/**
	 * Resource release.
	 *
	 * @see fr.pcsoft.wdjava.core.WDObjet#release()
	 */
	@Override
	public void release() {
		uuid = null;
		description = null;
	}

	/**
	 * Returns the properties exposed by this type.
	 *
	 * @return the list of properties
	 * @see fr.pcsoft.wdjava.core.poo.InternalType#getPropertyList()
	 */
	@Override
	public EWDPropriete[] getPropertyList() {
		return propertyList;
	}

	/**
	 * Building a {@link BeaconRegion} object mapped to this instance.
	 * 
	 * @param name   the name of the {@link BeaconRegion} created.
	 * @return the {@link BeaconRegion} created.
	 * @throws BeaconException if the uuid, major or minor is invalid
	 */
	final WDBeaconRegion buildBeacon( final String name )throws BeaconException {
		if( StringUtils.isEmpty(uuid) )
            WDErreurManager.reportError( MessageFormatter.getErrorMessage(messages[1], new String[0] ) );
		final Identifier id1;
		try {
			id1 = Identifier.fromUuid( UUID.fromString( uuid ) );
		} catch (Exception e) {
			throw new BeaconException( MessageFormatter.getErrorMessage(messages[4], new String[0] ));
		}		

		if( major < -1 || ( major > 65535 ) )
			throw new BeaconException( MessageFormatter.getErrorMessage(messages[2], new String[0] ));

		final Identifier id2 = major >= 0 ? Identifier.fromInt(major):null;

		if( minor < -1 || ( minor > 65535 ) )
			throw new BeaconException( MessageFormatter.getErrorMessage(messages[3], new String[0] ));

		final Identifier id3 = minor >= 0 ? Identifier.fromInt(minor):null; 
		return new WDBeaconRegion(name,id1, id2, id3, description);
	}


	/**
	 * Reads the value of Uuid
	 * @return the value of the field uuid
	 */
	private final String getUuid(){
		return uuid;
	}
	
	/**
	 * Reads the value of Major
	 * @return the value of the field major
	 */
	private final int getMajor(){
		return major;
	}
	
	/**
	 * Reads the value of Minor
	 * @return the value of the field minor
	 */
	private final int getMinor(){
		return minor;
	}
	
	/**
	 * Reads the value of Description
	 * @return the value of the field description
	 */
	private final String getDescription(){
		return description;
	}
	
	/**
	 * Assign the Uuid property
	 * @param ubbnEdit New value for the property
	 */
	private void setUuid( final String ubbnEdit ){
		uuid=ubbnEdit;
	}
	
	/**
	 * Assign the Major property
	 * @param major New value for the property
	 */
	private void setMajor( final int major ){
		this.major=major;
	}
	
	/**
	 * Assign the Minor property
	 * @param minor New value for the property
	 */
	private void setMinor( final int minor ){
		this.minor=minor;
	}
	
	/**
	 * Assign the Description property
	 * @param ubbnEdit New value for the property
	 */
	private void setDescription( final String ubbnEdit ){
		description=ubbnEdit;
	}

	/*
	 * (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.poo.InternalType#getTypeCode()
	 */
	@Override
	protected int getTypeCode() {
		return 2060;
	}

	private static String decodeString(char defname[]) {
		for (int nb = 0, len = defname.length; len > nb; nb++) {
			defname[nb] = (char) (defname[nb] ^ (nb % 5 == 0 ? 0x2B : nb % 5 == 3 ? 0x4D : nb % 5 == 2 ? 0x49 : nb % 5 == 1 ? 0x7F : 0x55));
		}
		return new String(defname).intern();
	}

	private static char[] prepareChars(String defname) {
		char[] chaine = defname.toCharArray();
		if (chaine.length == 1)
			chaine[0] = (char) (chaine[0] ^ 0x55);

		return chaine;
	}
}
