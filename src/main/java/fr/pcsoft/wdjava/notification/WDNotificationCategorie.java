/*
 * Models one Android notification channel as a property object that scripts read and write through
 * EWDPropriete keys, stored in plain fields. createChannel turns those fields into a
 * NotificationChannel, and fromChannel and fromJson build an instance back from a channel or from
 * a JSON text. Importance is kept on a 0–4 scale and translated to and from NotificationManager
 * constants in both directions. Parcelable support writes and reads the fields in one fixed order,
 * so writeToParcel and the Parcel constructor must change together. Messages and tokens come from
 * the static strings table, filled at class load.
 */
package fr.pcsoft.wdjava.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.PropertyObject;
import fr.pcsoft.wdjava.core.resources2.ResourceCache;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Catégorie de notifications.
 */
@fr.pcsoft.wdjava.core.annotations.WDTypeName(name = "notificationCatégorie")
public class WDNotificationCategorie extends PropertyObject implements Parcelable
{
  /**
   * Identifiant de la catégorie.
   */
  private String channelId;

  /**
   * Nom de la catégorie qui sera visible par les utilisateurs dans la gestion des paramètres de l'application.
   */
  private String channelName;
  /**
   * Description de la catégorie qui sera visible par les utilisateurs dans la gestion des paramètres de l'application.
   */
  private String description;

  /**
   * Niveau d'importance de la catégorie (0 : valeur par défaut).
   */
  private int importance;

  /**
   * Indique si la led doit être affichée pour les notifications de cette catégorie. Valeur par défaut : false
   */
  private boolean showLights;

  /**
   * La couleur de la led à afficher. Valeur par défaut : vert (0xFF00FF00).
   */
  private int lightColor;

  /**
   * Indique si le vibreur doit être utilisé pour les notifications de cette catégorie. Valeur par défaut : false
   */
  private boolean vibrate;

  /**
   * Son associé aux notifications de cette catégorie
   */
  private Uri sound;

  /**
   * Indique si les notifications de cette catégorie doivent s'afficher sur le logo de l'application.
   *
   * Valeur par défaut: true.
   */
  private boolean showBadge;

  /**
   * Indique si les notifications de cette catégorie doivent s'afficher à l'écran de verrouillage.
   */
  private boolean lockscreenVisible;

  /** Chaînes chiffrées utilisées par la classe */
  private final static String strings[];

  /** Liste des propriétés de la catégorie */
  public final static EWDPropriete[] properties = {
    EWDPropriete.PROP_IDENTIFIANT,
    EWDPropriete.PROP_NOM,
    EWDPropriete.PROP_DESCRIPTION,
    EWDPropriete.PROP_PRIORITE,
    EWDPropriete.PROP_SON,
    EWDPropriete.PROP_VIBRATION,
    EWDPropriete.PROP_AFFICHAGELED,
    EWDPropriete.PROP_COULEURLED,
    EWDPropriete.PROP_BADGEACTIF,
    EWDPropriete.PROP_VISIBLESURECRANVERROUILLAGE,
  };

  /**
   * Constructeur.
   */
  public WDNotificationCategorie()
  {
    // Defaults: opaque green LED colour in ARGB form, no lights, no vibration, no sound, badge
    // shown and visible on the lock screen; razVariable restores exactly these values and must be
    // kept in step.
    channelId = null;
    channelName = null;
    description = null;
    importance = 0;
    lightColor = 0xFF00FF00;
    showLights = false;
    sound = null;
    vibrate = false;
    showBadge = true;
    lockscreenVisible = true;
  }

  /**
   * Constructeur (pour l'IParcelable).
   *
   * @param _parcel
   *          Objet parcel utilisé pour récupérer la structure.
   */
  public WDNotificationCategorie(final Parcel _parcel)
  {
    // Fields are read in the same order writeToParcel writes them; reordering either side shifts
    // every later value.
    channelId = _parcel.readString();
    channelName = _parcel.readString();
    description = _parcel.readString();
    importance = _parcel.readInt();
    showLights = _parcel.readInt() != 0;
    lightColor = _parcel.readInt();
    vibrate = _parcel.readInt() != 0;
    // writeToParcel stores 1 before a sound Uri and 0 without one, so any positive flag means a
    // Uri follows; otherwise sound keeps its default null.
    if(_parcel.readInt() > 0)
      sound = Uri.CREATOR.createFromParcel(_parcel);
    showBadge = _parcel.readInt() != 0;
    lockscreenVisible = _parcel.readInt() != 0;
  }

  public final boolean hasId()
  {
    return !(StringUtils.isEmpty(channelId));
  }

  NotificationChannel createChannel()
  {
    NotificationChannel _chan = null;
    // Name and id are both required: a null or empty one raises the error message from strings[3]
    // through WDErreurManager.
    if(!hasName() || !hasId())
      WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[3]));

    // Maps the 0–4 scale: 1 to MIN, 2 to LOW, 3 and 4 both to HIGH, and 0 or any other value,
    // including negatives, to DEFAULT.
    int imp = NotificationManager.IMPORTANCE_DEFAULT;
    switch(importance)
    {
      case 1:
        imp = NotificationManager.IMPORTANCE_MIN;
        break;
      case 2:
        imp = NotificationManager.IMPORTANCE_LOW;
        break;
      case 3:
      case 4:
        imp = NotificationManager.IMPORTANCE_HIGH;
        break;
    }
    _chan = new NotificationChannel(channelId, channelName, imp);
    _chan.enableVibration(vibrate);
    _chan.enableLights(showLights);
    _chan.setLightColor(lightColor);
    // A sound is played with notification usage attributes; with no sound both arguments are null,
    // which leaves the channel silent instead of falling back to the system sound.
    if(sound != null)
    {
      AudioAttributes.Builder audioB = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION);
      AudioAttributes audioA = audioB.build();
      _chan.setSound(sound, audioA);
    }
    else
      _chan.setSound(null, null);
    // An empty or null description is not passed on, so the channel keeps its own default
    // description.
    if(!StringUtils.isEmpty(description))
      _chan.setDescription(description);
    _chan.setShowBadge(showBadge);
    // true gives VISIBILITY_PUBLIC and false gives VISIBILITY_SECRET; fromChannel reads only
    // PUBLIC back as true.
    _chan.setLockscreenVisibility(lockscreenVisible ? Notification.VISIBILITY_PUBLIC : Notification.VISIBILITY_SECRET);
    return _chan;
  }

  /**
   * Builds a category from an existing channel, reversing the importance mapping of createChannel.
   * A null channel name becomes an empty string, but a null description stays null.
   */
  public static WDNotificationCategorie fromChannel(final NotificationChannel _chan)
  {
    WDNotificationCategorie c = new WDNotificationCategorie();

    c.channelId = _chan.getId();
    c.channelName = _chan.getName() != null ? _chan.getName().toString() : "";
    c.description = _chan.getDescription();
    c.lightColor = _chan.getLightColor();
    c.vibrate = _chan.shouldVibrate();
    c.showLights = _chan.shouldShowLights();
    // This raw assignment is always overwritten by the switch below.
    c.importance = _chan.getImportance();
    // Inverse mapping: MIN to 1, LOW to 2, HIGH to 3, MAX to 4, anything else to 0. Example: a
    // category with importance 4 creates a HIGH channel, which reads back here as 3.
    switch(_chan.getImportance())
    {
      case NotificationManager.IMPORTANCE_MIN:
        c.importance = 1;
        break;
      case NotificationManager.IMPORTANCE_LOW:
        c.importance = 2;
        break;
      case NotificationManager.IMPORTANCE_HIGH:
        c.importance = 3;
        break;
      case NotificationManager.IMPORTANCE_MAX:
        c.importance = 4;
        break;
      default:
        c.importance = 0;
        break;
    }
    c.showBadge = _chan.canShowBadge();
    c.sound = _chan.getSound();
    c.lockscreenVisible = _chan.getLockscreenVisibility() == Notification.VISIBILITY_PUBLIC;
    return c;
  }

  public final boolean hasName()
  {
    return !(StringUtils.isEmpty(channelName));
  }

  /**
   * Returns the token in strings[2] when the sound is the system default notification Uri, the Uri
   * text for any other sound, and null when there is no sound.
   */
  private String getSoundName()
  {
    String sound = null;
    if(Settings.System.DEFAULT_NOTIFICATION_URI.equals(this.sound))
      sound = strings[2];
    else if(this.sound != null)
      sound = this.sound.toString();
    return sound;
  }

  private void setSoundUri(String aSound)
  {
    // Reverse of getSoundName: the strings[2] token selects the system default Uri, other
    // non-empty text is resolved by ResourceCache.toUri, and empty text clears the sound. aSound
    // must not be null because equals is called on it.
    if(aSound.equals(strings[2]))
      this.sound = Settings.System.DEFAULT_NOTIFICATION_URI;
    else if(!StringUtils.isEmpty(aSound))
      this.sound = ResourceCache.toUri(aSound);
    else
      this.sound = null;
  }

  /**
   * Each key is the strings[4] prefix followed by the enum constant name of a listed property.
   * Absent keys are skipped, and every present value is read as text and passed through
   * setPropString.
   */
  public static WDNotificationCategorie fromJson(String aJsonValue) throws JSONException
  {
    JSONObject jsonParamNotif = new JSONObject(aJsonValue);
    WDNotificationCategorie aWdNotificationCategorie = new WDNotificationCategorie();
    for(EWDPropriete aProperty : properties)
    {
      String propStr = "";
      try
      {
        propStr = strings[4] + aProperty.name();
        if(jsonParamNotif.has(propStr))
          aWdNotificationCategorie.setPropString(aProperty, jsonParamNotif.getString(propStr));
      }
      catch(JSONException e)
      {
        throw e;
      }
    }
    return aWdNotificationCategorie;
  }

  @Override
  protected void setPropString(final EWDPropriete _propriété, final String _chaine)
  {
    // Only description, id, name and sound are stored here; any other property, including those
    // reached from fromJson, goes to PropertyObject.setPropString.
    switch(_propriété)
    {
      case PROP_DESCRIPTION:
        description = _chaine;
        break;
      case PROP_IDENTIFIANT:
        channelId = _chaine;
        break;
      case PROP_NOM:
        channelName = _chaine;
        break;
      case PROP_SON:
        setSoundUri(_chaine);
        break;
      default:
        super.setPropString(_propriété, _chaine);
        break;
    }
  }

  @Override
  public void setPropInt(final EWDPropriete _propriété, final int _valeur)
  {
    switch(_propriété)
    {
      case PROP_COULEURLED:
        setLightColor(_valeur);
        break;
      // Stored as given with no range check; createChannel treats values outside 1–4 as default
      // importance.
      case PROP_PRIORITE:
        importance = _valeur;
        break;
      default:
        super.setPropInt(_propriété, _valeur);
        break;
    }
  }

  @Override
  public void setPropBooleen(final EWDPropriete _propriété, final boolean _valeur)
  {
    switch(_propriété)
    {
      case PROP_AFFICHAGELED:
        showLights = _valeur;
        break;
      case PROP_BADGEACTIF:
        showBadge = _valeur;
        break;
      case PROP_VIBRATION:
        vibrate = _valeur;
        break;
      case PROP_VISIBLESURECRANVERROUILLAGE:
        lockscreenVisible = _valeur;
        break;
      default:
        // Booleans not handled above are forwarded to the superclass setProp.
        super.setProp(_propriété, _valeur);
        break;
    }
  }

  @Override
  public void setProp(EWDPropriete _propriété, WDObjet _valeur)
  {
    // Converts the script value with getString, getInt or getBoolean depending on the property,
    // then reuses the typed setters so validation such as the LED colour rule stays in one place.
    switch(_propriété)
    {
      case PROP_DESCRIPTION:
      case PROP_IDENTIFIANT:
      case PROP_NOM:
      case PROP_SON:
        setPropString(_propriété, _valeur.getString());
        break;
      case PROP_COULEURLED:
      case PROP_PRIORITE:
        setPropInt(_propriété, _valeur.getInt());
        break;
      case PROP_VIBRATION:
      case PROP_AFFICHAGELED:
      case PROP_BADGEACTIF:
      case PROP_VISIBLESURECRANVERROUILLAGE:
        setPropBooleen(_propriété, _valeur.getBoolean());
        break;
      default:
        super.setProp(_propriété, _valeur);
    }
  }

  @Override
  public WDObjet getProp(EWDPropriete _propriété)
  {
    // Each call wraps the current field in a new WDChaine, WDEntier4 or WDBooleen, so changing the
    // returned object does not change this category.
    WDObjet value = null;
    switch(_propriété)
    {
      case PROP_DESCRIPTION:
        value = new WDChaine(description);
        break;
      case PROP_IDENTIFIANT:
        value = new WDChaine(channelId);
        break;
      case PROP_NOM:
        value = new WDChaine(channelName);
        break;
      case PROP_SON:
        value = new WDChaine(getSoundName());
        break;
      case PROP_COULEURLED:
        // The colour is stored after ColorUtils2.resolveColor and passed through
        // ColorUtils2.swapRedBlue on the way out.
        value = new WDEntier4(ColorUtils2.swapRedBlue(lightColor));
        break;
      case PROP_PRIORITE:
        value = new WDEntier4(importance);
        break;
      case PROP_VIBRATION:
        value = new WDBooleen(vibrate);
        break;
      case PROP_AFFICHAGELED:
        value = new WDBooleen(showLights);
        break;
      case PROP_BADGEACTIF:
        value = new WDBooleen(showBadge);
        break;
      case PROP_VISIBLESURECRANVERROUILLAGE:
        value = new WDBooleen(lockscreenVisible);
        break;
      default:
        value = super.getProp(_propriété);
    }
    return value;
  }

  private void setLightColor(final int _valeur)
  {
    // Zero means no colour chosen and restores the default green; any other value is stored
    // through ColorUtils2.resolveColor.
    this.lightColor = _valeur == 0 ? 0xFF00FF00 : ColorUtils2.resolveColor(_valeur);
  }

  @Override
  protected int getTypeId()
  {
    return 2063;
  }

  @Override
  public EWDPropriete[] getProperties()
  {
    return properties;
  }

  /**
   * Réinitialise la catégorie avec ses valeurs par défaut.
   */
  @Override
  public void razVariable()
  {
    channelId = null;
    channelName = null;
    description = null;
    importance = 0;
    showLights = false;
    lightColor = 0xFF00FF00;
    vibrate = false;
    sound = null;
    showBadge = true;
    lockscreenVisible = true;
  }

  /**
   * Libère les chaînes et le son de la catégorie.
   */
  @Override
  public void release()
  {
    // Only object references are cleared; the int and boolean fields keep their values.
    channelId = null;
    channelName = null;
    description = null;
    sound = null;
  }

  @Override
  public void setValeur(final WDObjet _wdAutre)
  {
    // Copies every field from another category; the sound Uri is shared, which android.net.Uri
    // allows because it is immutable.
    WDNotificationCategorie cat = _wdAutre.checkType(WDNotificationCategorie.class);
    if(cat != null)
    {
      channelId = cat.channelId;
      channelName = cat.channelName;
      description = cat.description;
      importance = cat.importance;
      showLights = cat.showLights;
      lightColor = cat.lightColor;
      vibrate = cat.vibrate;
      sound = cat.sound;
      showBadge = cat.showBadge;
      lockscreenVisible = cat.lockscreenVisible;
    }
    else
      super.setValeur(_wdAutre);
  }

  @Override
  public WDObjet getValeur()
  {
    // A category has no single value: reading it raises the strings[0] error naming the type, then
    // returns null.
    WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[0], getNomType()));
    return null;
  }

  @Override
  public WDNotificationCategorie getClone()
  {
    return (WDNotificationCategorie) super.getClone();
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel dest,
                            final int flags)
  {
    // Layout: three strings, importance, lights flag, colour, vibration flag, sound presence flag
    // with an optional Uri, badge flag and lock-screen flag, with booleans as 1 or 0.
    dest.writeString(channelId);
    dest.writeString(channelName);
    dest.writeString(description);
    dest.writeInt(importance);
    dest.writeInt(showLights ? 1 : 0);
    dest.writeInt(lightColor);
    dest.writeInt(vibrate ? 1 : 0);
    if(sound != null)
    {
      dest.writeInt(1);
      sound.writeToParcel(dest, flags);
    }
    else
      dest.writeInt(0);

    dest.writeInt(showBadge ? 1 : 0);
    dest.writeInt(lockscreenVisible ? 1 : 0);
  }

  @Override
  public String getNomType()
  {
    return MessageFormatter.getMessage(strings[1]);
  }

  @Override
  public boolean isEvaluable()
  {
    return false;
  }

  /**
   * Used by Android to rebuild instances from a Parcel.
   */
  public final static NotificationCategorieCreator CREATOR = new NotificationCategorieCreator(null);

  static
  {
    // Indexes in use: 0 for the getValeur error, 1 for the type name, 2 for the default-sound
    // token, 3 for the missing name or id error, 4 for the JSON key prefix.
    strings = new String[] {
      decrypt(prepare("")),
      decrypt(prepare("")),
      decrypt(prepare("")),
      decrypt(prepare("")),
      decrypt(prepare("")),
    };
  }

  /**
   * XORs each character in place with one of five constants picked by i % 5, then interns the
   * result so equal texts share one instance.
   */
  private static String decrypt(final char[] _table)
  {
    int i = 0;
    int k = _table.length;
    while(k > i)
    {
      final char c = _table[i];
      _table[i] = (char) (c ^ (char) ((i % 5 != 0) ? ((i % 5 != 1) ? ((i % 5 != 2) ? ((i % 5 != 3) ? 44 : 114) : 39) : 97) : 13));
      i++;
    }
    return new String(_table).intern();
  }

  private static char[] prepare(final String _str)
  {
    // A one-character input gets an extra XOR before decrypt; inputs of any other length are
    // passed through unchanged as a fresh array.
    final char[] table = _str.toCharArray();
    if(table.length == 1)
      table[0] = (char) ((int) table[0] ^ 44);
    return table;
  }

}
