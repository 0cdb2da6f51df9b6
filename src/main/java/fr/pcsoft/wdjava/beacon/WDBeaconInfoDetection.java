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
import fr.pcsoft.wdjava.core.types.WDReel;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Identifier;

/**
 * The information contained in a detected beacon.
 * <p>
 * These data are read from a detected beacon and cannot be modified.
 * </p>
 */
@WDTypeName(name = "beaconInfoDétection")
public class WDBeaconInfoDetection extends WDObjetPOO {
    private static final int PROXIMITY_FAR = 2;
    private static final int PROXIMITY_NEAR = 1;
    private static final int PROXIMITY_IMMEDIATE = 0;
    private static final String[] messages;

    /**
     * The identifier (uuid) of the detected beacon.
     */
    private String uuid = "";

    /**
     * The major identifier of the detected beacon.
     */
    private int major = 0;

    /**
     * The minor identifier of the detected beacon.
     */
    private int minor = 0;

    /**
     * Distance in meter (approximate) of the beacon detected compared to the
     * device mobile.
     * */
    private double distance = 0;

    /**
     * List of properties exposed for an info detection beacon.
     * <p>
     * List of properties:
     * </p>
     * <li>{@link EWDPropriete#PROP_UUID}</li>
     * <li>{@link EWDPropriete#PROP_MAJOR}</li>
     * <li>{@link EWDPropriete#PROP_MINOR}</li>
     * <li>{@link EWDPropriete#PROP_DISTANCE}</li>
     * <li>{@link EWDPropriete#PROP_PROXIMITE}</li>
     */
    public static final EWDPropriete propertyList[] = new EWDPropriete[]{
            EWDPropriete.PROP_UUID,
            EWDPropriete.PROP_MAJOR,
            EWDPropriete.PROP_MINOR,
            EWDPropriete.PROP_DISTANCE,
            EWDPropriete.PROP_PROXIMITE,
    };

    /**
     * Creator of allocation manager of the variables of the type for the
     * application.
     */
    public static final ObjectAllocator<WDBeaconInfoDetection> CREATOR = new BeaconInfoDetectionFactory();

    /**
     * Builds the detection information from a detected beacon.
     */
    WDBeaconInfoDetection(final Beacon beacon) {
        final Identifier id1 = beacon.getId1();
        uuid = (id1 != null) ? id1.toString() : "";

        final Identifier id2 = beacon.getId2();
        major = id2 != null ? id2.toInt() : 0;

        final Identifier id3 = beacon.getId3();
        minor = id3 != null ? id3.toInt() : 0;

        distance = beacon.getDistance();
    }

    /**
     * Default constructor.
     */
    public WDBeaconInfoDetection() {
        super();
    }

    @Override
    public void setProp(final EWDPropriete property, final WDObjet param) {
        switch (property) {
            case PROP_UUID:
            case PROP_MAJOR:
            case PROP_MINOR:
            case PROP_DISTANCE:
            case PROP_PROXIMITE:
                WDErreurManager.reportError(MessageFormatter.getErrorMessage(messages[2], property
                        .getNom()));
                break;
            default:
                super.setProp(property, param);
                break;
        }
    }

    @Override
    public WDObjet getProp(final EWDPropriete property) {
        switch (property) {
            case PROP_UUID:
                return new WDChaine(getUuid());
            case PROP_MAJOR:
                return new WDEntier4(getMajor());
            case PROP_MINOR:
                return new WDEntier4(getMinor());
            case PROP_DISTANCE:
                return new WDReel(getDistance());
            case PROP_PROXIMITE:
                return new WDEntier4(getProximity());
            default:
                return super.getProp(property);
        }
    }

    @Override
    public WDObjet getValeur() {
        WDErreurManager.reportError(MessageFormatter.getErrorMessage(messages[0], getNomType()));
        return null;
    }

    @Override
    public WDObjet getClone() {
        return (WDBeaconInfoDetection) super.getClone();
    }

    @Override
    public void razVariable() {
        uuid = "";
        major = -1;
        minor = -1;
        distance = 0.0;
    }

    @Override
    public void setValeur(final WDObjet val) {
        final WDBeaconInfoDetection beacon = val
                .checkType(WDBeaconInfoDetection.class);
        if (beacon != null) {
            uuid = beacon.uuid;
            major = beacon.major;
            minor = beacon.minor;
            distance = beacon.distance;
        } else
            super.setValeur(val);
    }

    @Override
    public String getNomType() {
        return MessageFormatter.getMessage(messages[1]);
    }

    @Override
    public boolean isEvaluable() {
        return false;
    }

    @Override
    public EWDPropriete[] getPropertyList() {
        return propertyList;
    }

    @Override
    public void release() {
        uuid = null;
    }

    /**
     * Reads the value of Major
     *
     * @return the value of the field major
     */
    private final int getMajor() {
        return major;
    }

    /**
     * Reads the value of Minor
     *
     * @return the value of the field minor
     */
    private final int getMinor() {
        return minor;
    }

    /**
     * Returns the distance in meter of the beacon detected compared to the
     * device
     *
     * @return the distance
     */
    public final double getDistance() {
        return distance;
    }

    /**
     * Returns the uuid of the beacon detected.
     *
     * @return the uuid
     */
    private final String getUuid() {
        return uuid;
    }

    /**
     * Returns an integer between 0 and 2 corresponding to the proximity of the
     * beacon detected: 0 up to 0.5 m, 1 up to 3 m, 2 beyond.
     *
     * @return the proximity
     */
    private final int getProximity() {
        if (distance <= 0.5)
            return PROXIMITY_IMMEDIATE;
        else if (distance <= 3)
            return PROXIMITY_NEAR;
        return PROXIMITY_FAR;
    }

    @Override
    protected int getTypeCode() {
        return 2061;
    }

    static {
        int pos = -1;
        messages = new String[3];

        messages[++pos] = decodeString(prepareChars(""));
        messages[++pos] = decodeString(prepareChars(""));
        messages[++pos] = decodeString(prepareChars(""));
    }

    private static String decodeString(final char defname[]) {
        for (int nb = 0, len = defname.length; len > nb; nb++) {
            defname[nb] = (char) (defname[nb] ^ (nb % 5 == 0 ? 13 : nb % 5 == 3 ? 127 : nb % 5 == 2 ? 102 : nb % 5 == 1 ? 99
                    : 58));
        }
        return new String(defname).intern();
    }

    private static char[] prepareChars(final String defname) {
        final char[] chaine = defname.toCharArray();
        if (chaine.length == 1)
            chaine[0] = (char) (chaine[0] ^ 0x3a);

        return chaine;
    }
}
