/*
 * Holds the settings of a scriptable notification and turns them into an Android notification.
 * Script reads and writes arrive through getProp, setProp and the typed setProp* overrides. These
 * store text and numbers in fields, pack on/off options as bits in flags, and keep sound and
 * vibration in the platform defaults mask. buildNotification fixes an id on first use, feeds every
 * field to a NotificationCompat.Builder and puts this object as a Parcelable extra into each
 * PendingIntent it creates. When the user taps the notification or one of its actions,
 * WDNotificationBroadcastReceiver reads the object back and runs the procedure named for that tap,
 * so writeToParcel and the Parcel constructor must keep the same field order.
 */
package fr.pcsoft.wdjava.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.app.NotificationCompat;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotations.ModuleName;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.ReflectUtils;
import fr.pcsoft.wdjava.core.poo.WDObjetProprietes;
import fr.pcsoft.wdjava.core.resources2.ResourceCache;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.AbstractWDCollection;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.bitmap.BitmapLoader;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

@ModuleName(name = "Notification")
public class WDNotification extends WDObjetProprietes implements SelectionChangeCallback, Parcelable, PersistentNotification {

	/**
	 * Constant strings built once by buildStrings and reached by fixed index across the class:
	 * intent extra names, message resources passed to MessageFormatter, a permission name and
	 * others.
	 */
	private static final String[] STRINGS;

	/**
	 * Script-side priority codes understood by setPriority; any other value, 0 included, maps to
	 * the platform default priority.
	 */
	final static int PRIORITY_MIN = 1;
	final static int PRIORITY_LOW = 2;
	final static int PRIORITY_HIGH = 3;
	final static int PRIORITY_MAX = 4;

	/**
	 * Index meaning a tap on the notification body rather than on an extra action; getActionLabel
	 * maps it to the procedure stored in scrollText.
	 */
	public final static int MAIN_ACTION_INDEX = -1;

	/**
	 * LED color used on creation, after razVariable, and whenever setLedColor receives 0.
	 */
	final static int DEFAULT_LED_COLOR = -16711936;

	/**
	 * Bits of flags. Bit 1, which has no named constant, makes the notification ongoing (not
	 * dismissable). VIBRATE_FLAG makes a body tap open the app's launch activity instead of only
	 * broadcasting. The two progress bits are alternative modes read through PROGRESS_MODE_MASK.
	 */
	private final static int LED_FLAG = 4;
	private final static int CHRONOMETER_FLAG = 8;
	private final static int VIBRATE_FLAG = 2;
	private final static int LOCAL_ONLY_FLAG = 256;
	private final static int PROGRESS_INDETERMINATE_FLAG = 16;
	final static int PROGRESS_OFF = 0;
	private final static int PROGRESS_DETERMINATE_FLAG = 32;
	/**
	 * Masking flags with both progress bits yields PROGRESS_OFF, PROGRESS_INDETERMINATE_FLAG or
	 * PROGRESS_DETERMINATE_FLAG, because setProgressMode clears both bits before setting one.
	 */
	private static final int PROGRESS_MODE_MASK = PROGRESS_INDETERMINATE_FLAG
			| PROGRESS_DETERMINATE_FLAG;
	private final static int FLAG_NONE = 0;

	/**
	 * Extra names fromIntent uses to recognise an incoming intent that describes a notification
	 * and to read its properties.
	 */
	static public final String EXTRA_NOTIFICATION;

	static public final String EXTRA_KEY;
	/**
	 * Préfixe des clefs des propriétés de la notification dans les extras.
	 */
	static final String EXTRA_PREFIX;
	static public final String EXTRA_FLAG;

	static {
		// Assigned in the same static block as STRINGS, so every extra name is ready before any
		// instance or fromIntent call can use it.
		EXTRA_NOTIFICATION = decryptChars(decodeKey(""));
		EXTRA_KEY = decryptChars(decodeKey(""));
		EXTRA_PREFIX = decryptChars(decodeKey(""));
		EXTRA_FLAG = decryptChars( decodeKey( "" ) ) ;
		STRINGS = buildStrings();
	}

	/**
	 * Properties fromIntent looks for in intent extras; getProperties also returns this same
	 * array.
	 */
	public final static EWDPropriete[] PROPRIETES;
	static {
		PROPRIETES = new EWDPropriete[] {
				EWDPropriete.PROP_TITRE,
				EWDPropriete.PROP_MESSAGE,
				EWDPropriete.PROP_ICONE,
				EWDPropriete.PROP_TEXTEDEROULANT,
				EWDPropriete.PROP_SON,
				EWDPropriete.PROP_VIBRATION,
				EWDPropriete.PROP_AFFICHAGELED,
				EWDPropriete.PROP_COULEURLED,
				EWDPropriete.PROP_ACTIONCLIC,
				EWDPropriete.PROP_ACTIVEAPPLICATION,
				EWDPropriete.PROP_SUPPRIMABLE,
				EWDPropriete.PROP_CONTENU,
				EWDPropriete.PROP_GROUPE,
				EWDPropriete.PROP_MAXJAUGE,
				EWDPropriete.PROP_VALEURJAUGE,
				EWDPropriete.PROP_TYPEJAUGE,
				EWDPropriete.PROP_GRANDEICONE,
				EWDPropriete.PROP_MESSAGESECONDAIRE,
				EWDPropriete.PROP_CHRONOMETRE,
				EWDPropriete.PROP_PRIORITE,
				EWDPropriete.PROP_LOCALE,
				EWDPropriete.PROP_ACTIONSUPPLEMENTAIRE,
				EWDPropriete.PROP_FORMAT,
				EWDPropriete.PROP_CATEGORIE,
				EWDPropriete.PROP_BADGE,
				EWDPropriete.PROP_ALERTEUNEFOIS
		};
	};

	private String title = "";
	private String message = "";
	/**
	 * Procedure name run on a tap on the notification body (PROP_ACTIONCLIC); getActionLabel
	 * returns it for MAIN_ACTION_INDEX.
	 */
	private String scrollText = "";
	/**
	 * -1 until the first buildNotification fixes it; resetId and razVariable set it back so the
	 * next build draws a new one.
	 */
	private int id = -1;
	private String iconName = "";
	/**
	 * Image path loaded as the large icon (PROP_GRANDEICONE) when the notification is built.
	 */
	private String secondaryMessage = "";
	/**
	 * Resource id of the small icon; 0 means buildNotification falls back to the application icon.
	 */
	private int iconId = 0;
	private int ledColor = DEFAULT_LED_COLOR;
	private int flags = FLAG_NONE;
	private String content = "";
	private String group = "";
	private String ticker = "";
	/**
	 * Notification.DEFAULT_* bits passed unchanged to setDefaults; only DEFAULT_SOUND and
	 * DEFAULT_VIBRATE are changed by this class.
	 */
	private int defaults = 0;
	private Uri sound = null;
	private int ledOnMs = 0;
	private int ledOffMs = 0;
	/**
	 * Gauge bounds: setMaxJauge keeps the maximum at 0 or more and lowers valueJauge to fit, and
	 * setValueJauge caps the value at the maximum.
	 */
	private int maxJauge = 100;
	private int valueJauge = 0;
	private String subText = "";
	/**
	 * Holds a NotificationCompat priority, not the script code passed to setPriority.
	 */
	private int priority = 0;

	/**
	 * Created on demand by getActions, getFormat and getProp, so null means the script never
	 * touched them.
	 */
	private ActionsCollection actions = null;
	private WDNotificationFormat format = null;
	private WDNotificationCategorie category = null;
	/**
	 * Applied as the badge number only when greater than 0.
	 */
	private int badgeCount = 0 ;
	private boolean onlyAlertOnce = false ;

	public WDNotification() {
	}

	/**
	 * Wraps the field behind each property in a new script value. PROP_VIBRATION reads the
	 * DEFAULT_VIBRATE bit and PROP_ACTIVEAPPLICATION reads VIBRATE_FLAG, matching what setProp
	 * writes. Properties not listed, PROP_TITRE included, go to the superclass.
	 */
	@Override
	public WDObjet getProp(EWDPropriete prop) {
		switch (prop) {
			case PROP_MESSAGE:
				return getMessage();
			case PROP_ICONE:
				return getIconName();
			case PROP_GRANDEICONE:
				return new WDChaine(getSecondaryMessage());
			case PROP_TEXTEDEROULANT:
				return getTicker();
			case PROP_SON:
				return getSoundPath();
			case PROP_VIBRATION:
				return getActiveApplicationProp();
			case PROP_AFFICHAGELED:
				return getLedDisplayProp();
			case PROP_COULEURLED:
				return getLedColorName();
			case PROP_ACTIONCLIC:
				return getScrollText();
			case PROP_SUPPRIMABLE:
				return new WDBooleen( this.isDismissable() ) ;
			case PROP_ACTIVEAPPLICATION:
				return new WDBooleen( this.isVibrate() ) ;
			case PROP_GROUPE:
				return getGroupe() ;
			case PROP_CONTENU:
				return getContenu() ;
			case PROP_MAXJAUGE:
				return new WDEntier4(getMaxJauge());
			case PROP_VALEURJAUGE:
				return new WDEntier4(getValueJauge());
			case PROP_TYPEJAUGE:
				return new WDEntier4(getProgressMode());
			case PROP_MESSAGESECONDAIRE:
				return new WDChaine(getSubText());
			case PROP_CHRONOMETRE:
				return new WDBooleen( this.isChronometer() ) ;
			// Returns the stored platform value, so writing the script code 3 (high) reads back as
			// NotificationCompat.PRIORITY_HIGH, which is 1.
			case PROP_PRIORITE:
				return new WDEntier4( this.getPriority() ) ;
			case PROP_LOCALE:
				return new WDBooleen( this.isLocalOnly() ) ;
			case PROP_FORMAT:
				return getFormat() ;
			// Category, format and actions are created on first read, so script code can set their
			// sub-properties on the returned object and the change lands in this notification.
			case PROP_CATEGORIE:
				if( category == null ) {
					category = new WDNotificationCategorie() ;
				}
				return category ;
			case PROP_ALERTEUNEFOIS:
				return new WDBooleen( onlyAlertOnce ) ;
			case PROP_BADGE:
				return new WDEntier4( badgeCount ) ;
			case PROP_ACTIONSUPPLEMENTAIRE:
				return getActions() ;
		}
		return super.getProp(prop);
	}

	/**
	 * An explicit sound gives its Uri path; otherwise, if the default-sound bit is set, it gives
	 * the same marker string setSound recognises; otherwise an empty string.
	 */
	private WDChaine getSoundPath() {
		if (null != sound) {
			return new WDChaine(sound.getPath());
		} else if( (defaults & Notification.DEFAULT_SOUND) == Notification.DEFAULT_SOUND ) {
			return new WDChaine( STRINGS[9] ) ;
		}
		return new WDChaine("");
	}

	/**
	 * Mirrors getProp. Badge and alert-once go through setPropInt and setPropBooleen, so both
	 * entry points share one code path.
	 */
	@Override
	public void setProp(EWDPropriete prop, WDObjet value) {
		switch (prop) {
			case PROP_MESSAGE:
				setMessage(value.getString());
				break;
			case PROP_ICONE:
				setIconName(value.getString());
				break;
			case PROP_GRANDEICONE:
				setSecondaryMessage(value.getString());
				break;
			case PROP_TEXTEDEROULANT:
				setTicker(value.getString());
				break;
			case PROP_SON:
				setSound(value.getString());
				break;
			case PROP_VIBRATION:
				setActiveApplication(value.getBoolean());
				break;
			case PROP_AFFICHAGELED:
				setLedDisplay(value.getBoolean());
				break;
			case PROP_COULEURLED:
				this.setLedColor(value.getInt());
				break;
			case PROP_ACTIONCLIC:
				setScrollText(value.getString());
				break;
			case PROP_SUPPRIMABLE:
				this.setDismissable(value.getBoolean());
				break;
			case PROP_ACTIVEAPPLICATION:
				this.setVibrate(value.getBoolean());
				break;
			case PROP_GROUPE:
				setGroup(value.getString());
				break;
			case PROP_CONTENU:
				this.setContent(value.getString());
				break;
			case PROP_MAXJAUGE:
				this.setMaxJauge(value.getInt());
				break;
			case PROP_VALEURJAUGE:
				this.setValueJauge(value.getInt());
				break;
			case PROP_TYPEJAUGE:
				this.setProgressMode(value.getInt());
				break;
			case PROP_MESSAGESECONDAIRE:
				this.setSubText(value.getString());
				break;
			case PROP_CHRONOMETRE:
				this.setChronometer( value.getBoolean() ) ;
				break ;
			case PROP_PRIORITE:
				this.setPriority( value.getInt() ) ;
				break ;
			case PROP_LOCALE:
				this.setLocalOnly( value.getBoolean() ) ;
				break ;
			case PROP_FORMAT:
				this.setFormat(value) ;
				break ;
			case PROP_CATEGORIE:
				this.setCategory( value ) ;
				break ;
			case PROP_BADGE:
				this.setPropInt(prop, value.getInt());
				break ;
			case PROP_ALERTEUNEFOIS:
				this.setPropBooleen(prop, value.getBoolean());
				break ;
			// The action list cannot be assigned as a whole; actions are added through the
			// collection getProp returns, so assigning raises a script error naming the property.
			case PROP_ACTIONSUPPLEMENTAIRE:
				WDErreurManager.declencherErreurs( MessageFormatter.getFormattedString( STRINGS[10], prop.getNom() ) ) ;
				break ;
			default:
				super.setProp(prop, value);
				break;
		}
	}

	/**
	 * Example: with the value at 80, setting the maximum to 50 lowers the value to 50; setting -5
	 * stores 0 and lowers the value to 0.
	 */
	private void setMaxJauge(int maxJauge) {
		this.maxJauge = Math.max(0, maxJauge);
		if (this.valueJauge > this.maxJauge) {
			this.valueJauge = this.maxJauge;
		}
	}

	/**
	 * Copies another notification field by field, keeping this instance's own id. Actions, format
	 * and category are replaced with getClone results of the source's objects rather than taking
	 * the same references. Values of any other type go to the superclass.
	 */
	@Override
	public void setValeur(WDObjet wdObjet) {
		WDNotification wdNotification = wdObjet
				.checkType(WDNotification.class);
		if (wdNotification != null) {
			this.title = wdNotification.title;
			this.message = wdNotification.message;
			this.scrollText = wdNotification.scrollText;
			this.iconName = wdNotification.iconName;
			this.flags = wdNotification.flags;
			this.content = wdNotification.content;
			this.group = wdNotification.group;
			this.ledColor = wdNotification.ledColor;
			this.ticker = wdNotification.ticker;
			this.defaults = wdNotification.defaults;
			this.sound = wdNotification.sound;
			this.ledOnMs = wdNotification.ledOnMs;
			this.ledOffMs = wdNotification.ledOffMs;
			this.iconId = wdNotification.iconId;
			this.maxJauge = wdNotification.maxJauge;
			this.valueJauge = wdNotification.valueJauge;
			this.secondaryMessage = wdNotification.secondaryMessage;
			this.subText = wdNotification.subText;
			this.priority = wdNotification.priority;
			this.actions = null != wdNotification.actions ? (ActionsCollection) wdNotification.actions.getClone() : null;
			this.format = null != wdNotification.format ? wdNotification.format.getClone() : null;
			this.category = null != wdNotification.category ? wdNotification.category.getClone() : null;
			this.badgeCount = wdNotification.badgeCount ;
		} else {
			super.setValeur(wdObjet);
		}
	}

	/**
	 * The resource lookup returns -1 for an unknown name; iconId then takes the project's
	 * application icon id instead.
	 */
	private void setIconName(String iconName) {
		this.iconName = iconName;
		int id = ResourceCache.findResourceId(iconName);
		if (id != -1) {
			this.iconId = id;
		} else {
			this.iconId = AppManager.getInstance().getProjet().getIdIconeApplication();
		}
	}

	/**
	 * Restores every field to its initial value; because the id goes back to -1, the next build
	 * gets a new id.
	 */
	@Override
	public void razVariable() {
		title = "";
		message = "";
		scrollText = "";
		resetId();
		iconName = "";
		ledColor = DEFAULT_LED_COLOR;
		flags = 0;
		content = "";
		group = "";
		ticker = "";
		defaults = 0;
		sound = null;
		ledOffMs = 0;
		ledOnMs = 0;
		iconId = 0;
		maxJauge = 100;
		valueJauge = 0;
		secondaryMessage = "";
		subText = "";
		priority = 0;
		actions = null;
		format = null ;
		category = null ;
		badgeCount = 0 ;
	}

	/**
	 * Drops the strings and releases the action list. Afterwards the object must not be built
	 * again, because buildNotification calls methods on title.
	 */
	@Override
	public void release() {
		title = null;
		message = null;
		scrollText = null;
		iconName = null;
		ticker = null;
		sound = null;
		secondaryMessage = null;
		subText = null;
		if (null != actions) {
			actions.release();
			actions = null;
		}
		format = null ;
		category = null ;
	}

	/**
	 * Returns the procedure for a tap: scrollText for -1, the click action of the extra action at
	 * that position for an index in range, and null for anything else, which the receiver treats
	 * as nothing to run.
	 */
	final String getActionLabel(final int index) {
		if (index == -1) {
			return scrollText;
		}
		if (null != actions && index >= 0 && index < actions.getNbElementTotal()) {
			return actions.getElementByIndice(index).getClickAction();
		}
		return null;
	}

	/**
	 * Reçoit le clic sur une notification ou sur l'une de ses actions et appelle la procédure associée (paramètres : la
	 * notification, puis la réponse saisie s'il y en a une).
	 */
	public static class WDNotificationBroadcastReceiver extends android.content.BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The notification is null when the extra is missing; the next line then yields a null
			// procedure and the method returns early.
			final WDNotification notification = intent.getParcelableExtra(STRINGS[2]);
			// Intents built without the index extra fall back to MAIN_ACTION_INDEX, so a body tap
			// runs the click procedure.
			final String procedure = notification == null ? null : notification.getActionLabel(intent.getIntExtra(STRINGS[7], MAIN_ACTION_INDEX));
			if (StringUtils.isEmpty(procedure)) {
				return;
			}
			final fr.pcsoft.wdjava.core.WDCallback callback = fr.pcsoft.wdjava.core.WDCallback.findCallbackFlag(procedure, -1, true);
			if (callback == null) {
				return;
			}
			final android.os.Bundle reponses = androidx.core.app.RemoteInput.getResultsFromIntent(intent);
			// A reply typed into an action's input arrives as RemoteInput results; only the value
			// under the first key is used.
			final CharSequence reponse = reponses == null || reponses.isEmpty() ? null : reponses.getCharSequence(reponses.keySet().iterator().next());
			// Passes no more arguments than the procedure declares. Example: with 0 parameters
			// nothing is passed, with 1 only the notification, and with 3 the notification and the
			// reply text, "" when there is none.
			final WDObjet[] parametres = new WDObjet[Math.min(2, callback.getParameterCount())];
			if (parametres.length >= 1) {
				parametres[0] = notification;
			}
			if (parametres.length >= 2) {
				parametres[1] = new WDChaine(reponse == null ? "" : reponse.toString());
			}
			callback.execute(parametres);
		}
	}

	/**
	 * Shared by every instance. The first id assigned automatically is 1000, the next 1001, and so
	 * on.
	 */
	private static int idCounter = 1000;

	/**
	 * True when either the message or the title is non-empty.
	 */
	public final boolean hasTitleOrMessage() {
		return !StringUtils.isEmpty(message) || !StringUtils.isEmpty(title);
	}

	@Override
	public final Notification buildNotification(int notifiId) {
		// The id is fixed only once. Example: a first build with -1 gives 1000 and moves the
		// counter to 1001; later builds keep 1000 whatever id they pass.
		if (id == -1) {
			if (notifiId < 0) {
				notifiId = idCounter++;
			}
			id = notifiId;
		}
		AppManager am = AppManager.getInstance();
		Context appContext = AppManager.getInstance().getContext();
		WDProjet pj = am.getProjet();
		NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext);
		builder.setWhen(System.currentTimeMillis());
		// An empty title shows the application name instead.
		builder.setContentTitle(title.equals("") ? am.getAppName() : title);
		int res = iconId == 0 ? pj.getIdIconeApplication() : iconId;
		builder.setSmallIcon(res);
		builder.setContentText(message);
		builder.setOngoing(!isDismissable());

		// setLedDisplay gives 300 ms on and 300 ms off; with the LED bit clear, zeros switch the
		// lights off.
		if( (flags & LED_FLAG) > 0 ) {
			builder.setLights(ledColor, ledOnMs, ledOffMs);
		}
		else {
			builder.setLights(0, 0, 0);
		}
		builder.setDefaults(defaults);
		builder.setTicker(ticker);
		builder.setSound(sound);
		builder.setOnlyAlertOnce( onlyAlertOnce ) ;

		// Only one progress mode is set at a time, so the switch sees 0, 16 or 32; 0 passes zero
		// bounds, which hide the bar.
		int mode = this.flags & PROGRESS_MODE_MASK;
		switch (mode) {
			case PROGRESS_INDETERMINATE_FLAG:
				builder.setProgress(maxJauge, valueJauge, true);
				break;
			case PROGRESS_DETERMINATE_FLAG:
				builder.setProgress(maxJauge, valueJauge, false);
				break;
			default:
				builder.setProgress(0, 0, false);
		}

		// A large icon that fails to load is skipped and the notification is built without one.
		if (!StringUtils.isEmpty(secondaryMessage)) {
			Bitmap bitmap = BitmapLoader.loadBitmap(secondaryMessage, null,
					AppManager.getInstance().getResources());
			if (bitmap != null) {
				builder.setLargeIcon(bitmap);
			}
		}
		if (!StringUtils.isEmpty(subText)) {
			builder.setSubText(subText);
		}

		builder.setUsesChronometer((flags & CHRONOMETER_FLAG) == CHRONOMETER_FLAG);
		builder.setPriority(priority);
		builder.setLocalOnly((flags & LOCAL_ONLY_FLAG) == LOCAL_ONLY_FLAG);

		Intent intent = new Intent(appContext, WDNotificationBroadcastReceiver.class);

		// The action string includes the id, so pending intents of different notifications don't
		// match each other. All of them use request code 0 with FLAG_CANCEL_CURRENT, and intents
		// that did match would replace one another.
		final String rootAction = new StringBuilder().append(
				pj.getPackageRacine()).append('.').append(am.getAppName()).append('.')
				.append(STRINGS[6]).append(id).toString();
		intent.setAction(rootAction);
		// The whole object rides in the intent, so the receiver can pass it to the procedure.
		intent.putExtra(STRINGS[2], this);
		intent.putExtra(STRINGS[3], 1);

		if ((flags & VIBRATE_FLAG) != 0 ) {
			try {
				Intent viewIntent = appContext.getPackageManager().getLaunchIntentForPackage(
						appContext.getPackageName());
				// When the package has no launch intent, the activity class name is built from the
				// project name and two constant strings and loaded by reflection.
				if( viewIntent == null ) {
					final String classeName = DataConverter.combine( pj.getNomProjet(), STRINGS[1] ) + STRINGS[5];
					Class<?> launchedClass = ReflectUtils.loadClassByName(classeName);
					intent.setComponent(new ComponentName(appContext, launchedClass));
				}
				else {
					intent.setComponent(viewIntent.getComponent());
				}
			} catch (Exception e) {
				DebugAssertLog.logError(STRINGS[4], e);
			}

			builder.setContentIntent(PendingIntent.getActivity(appContext, 0, intent,
					PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		} else {
			builder.setContentIntent(PendingIntent.getBroadcast(appContext, 0,
					intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}

		// Each action gets its own intent, its action string suffixed with a counter and its
		// position in the index extra. The counter advances only for actions whose buildAction
		// returned one.
		if (null != actions) {
			int i = 0;
			for (WDNotificationAction action : actions) {
				intent = new Intent(appContext, WDNotificationBroadcastReceiver.class);
				intent.setAction(rootAction + "" + i);
				intent.putExtra(STRINGS[2], this);
				intent.putExtra(STRINGS[3], 1);
				intent.putExtra(STRINGS[7], i);
				NotificationCompat.Action ac = action.buildAction(intent);
				if( ac != null ) {
					builder.addAction(ac);
					i++ ;
				}
			}
		}

		// A format that builds no style leaves the default layout.
		if (null != format) {
			NotificationCompat.Style style = format.buildStyle();
			if (null != style) {
				builder.setStyle(style);
			}
		}

		// NotificationHelper.createChannel returns the channel id from this notification's
		// settings.
		builder.setChannelId(NotificationHelper.createChannel(this));

		if( badgeCount > 0 ) {
			builder.setNumber( badgeCount ) ;
		}

		return builder.build();
	}

	@Override
	public final int getId() {
		return id;
	}

	/**
	 * Makes the next buildNotification pick a new id.
	 */
	final void resetId() {
		id = -1;
	}

	/**
	 * Returns null unless the intent carries EXTRA_KEY or EXTRA_FLAG. For each property it reads
	 * the extra named EXTRA_PREFIX plus the enum name, e.g. EXTRA_PREFIX + "PROP_MESSAGE", and
	 * routes it through setPropString, so only string properties are set here. The group argument
	 * is applied last and wins over any group extra.
	 */
	public static WDNotification fromIntent(Intent intent, String group) {
		if (!intent.hasExtra(EXTRA_KEY) && !intent.hasExtra(EXTRA_FLAG)) {
			return null;
		}
		WDNotification notification = new WDNotification();
		for (EWDPropriete prop : PROPRIETES) {
			String key = EXTRA_PREFIX + prop.name();
			if (intent.hasExtra(key)) {
				notification.setPropString(prop, intent.getStringExtra(key));
			}
		}
		notification.setGroup(group);
		return notification;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Field order must match the Parcel constructor exactly, since the fields are read back by
	 * position.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(message);
		dest.writeString(scrollText);
		dest.writeInt(id);
		dest.writeString(iconName);
		dest.writeInt(iconId);
		dest.writeInt(this.flags);
		dest.writeString(content);
		dest.writeString(group);
		dest.writeString(ticker);
		dest.writeInt(defaults);
		dest.writeInt(ledColor);
		dest.writeInt(ledOnMs);
		dest.writeInt(ledOffMs);
		dest.writeInt(maxJauge);
		dest.writeInt(valueJauge);
		// A 1/0 marker records whether a sound Uri follows, so the reader knows whether to read
		// one.
		if (sound != null) {
			dest.writeInt(1);
			sound.writeToParcel(dest, flags);
		} else {
			dest.writeInt(0);
		}
		dest.writeString(secondaryMessage);
		dest.writeString(subText);
		dest.writeInt(priority);
		// writeValue records each nested object's class, so the reader can rebuild it or get null
		// back.
		dest.writeValue(actions);
		dest.writeValue(format);
		dest.writeValue(category);
		dest.writeInt(badgeCount);
	}

	/**
	 * Reads the fields in the order writeToParcel wrote them; the sound Uri is read only when its
	 * marker is positive.
	 */
	public WDNotification(Parcel in) {
		title = in.readString();
		message = in.readString();
		scrollText = in.readString();
		id = in.readInt();
		iconName = in.readString();
		iconId = in.readInt();
		flags = in.readInt();
		content = in.readString();
		group = in.readString();
		ticker = in.readString();
		defaults = in.readInt();
		ledColor = in.readInt();
		ledOnMs = in.readInt();
		ledOffMs = in.readInt();
		maxJauge = in.readInt();
		valueJauge = in.readInt();
		if (in.readInt() > 0) {
			sound = Uri.CREATOR.createFromParcel(in);
		}
		secondaryMessage = in.readString();
		subText = in.readString();

		priority = in.readInt();

		// Class loaders are passed so readValue can find the nested parcelable classes.
		actions = (ActionsCollection) in.readValue(ActionsCollection.class.getClassLoader());
		format = (WDNotificationFormat) in.readValue( WDNotificationFormat.class.getClassLoader() ) ;
		category = (WDNotificationCategorie) in.readValue( WDNotificationCategorie.class.getClassLoader() ) ;
		badgeCount = in.readInt() ;
	}

	@Override
	public boolean isEvaluable() {
		return false;
	}

	/**
	 * Parcelable requires this static field named CREATOR to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<WDNotification> CREATOR = new Parcelable.Creator<WDNotification>() {
		public WDNotification createFromParcel(Parcel in) {
			return new WDNotification(in);
		}

		public WDNotification[] newArray(int size) {
			return new WDNotification[size];
		}
	};

	/**
	 * Replaces the three nested references of the superclass clone with getClone results, so clone
	 * and original do not hold the same actions, format or category objects.
	 */
	@Override
	public WDObjet getClone() {
		WDNotification n = (WDNotification) super.getClone();
		n.actions = null != actions ? (ActionsCollection) actions.getClone() : null;
		n.format = null != format ? format.getClone() : null ;
		n.category = null != category ? category.getClone() : null ;
		return n;
	}

	@Override
	public final WDChaine getTitre() {
		return new WDChaine(title);
	}

	private WDChaine getMessage() {
		return new WDChaine(message);
	}

	private int getMaxJauge() {
		return maxJauge;
	}

	private int getValueJauge() {
		return valueJauge;
	}

	private String getSecondaryMessage() {
		return secondaryMessage;
	}

	public void setGroup(String groupName) {
		this.group = groupName;
	}

	private void setContent(String content) {
		this.content = content;
	}

	/**
	 * Décodage XOR des chaînes constantes.
	 */
	private static String decryptChars(char[] chars) {
		int len = chars.length;
		for (int i = 0; len > i; i++) {
			int key = 0;
			// Picks the XOR key from the position modulo 5. Example: index 7 gives 7 % 5 = 2, so
			// key 88. The array is changed in place and the result is interned.
			switch (i % 5) {
				case 0:
					key = 117;
					break;
				case 1:
					key = 91;
					break;
				case 2:
					key = 88;
					break;
				case 3:
					key = 108;
					break;
				default:
					key = 91;
					break;
			}
			chars[i] = (char) (key ^ chars[i]);
		}
		return new String(chars).intern();
	}

	/**
	 * A one-character input gets an extra XOR with 0x5b before decryptChars applies the positional
	 * keys; longer inputs pass through unchanged.
	 */
	private static char[] decodeKey(String s_) {
		char[] chars = s_.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 0x5b);
		}
		return chars;
	}

	/**
	 * Fifteen entries whose positions are used as fixed indexes across the class, so their order
	 * must not change.
	 */
	private static String[] buildStrings() {
		String[] strings = new String[15];
		strings[0] = decryptChars(decodeKey(""));
		strings[1] = decryptChars(decodeKey(""));
		strings[2] = decryptChars(decodeKey(""));
		strings[3] = decryptChars(decodeKey(""));
		strings[4] = decryptChars(decodeKey(""));
		strings[5] = decryptChars(decodeKey(""));
		strings[6] = decryptChars(decodeKey(""));
		strings[7] = decryptChars(decodeKey(""));
		strings[8] = decryptChars(decodeKey(""));
		strings[9] = decryptChars(decodeKey(""));
		strings[10] = decryptChars(decodeKey(""));
		strings[11] = decryptChars(decodeKey(""));
		strings[12] = decryptChars(decodeKey(""));
		strings[13] = decryptChars(decodeKey(""));
		strings[14] = decryptChars(decodeKey(""));
		return strings;
	}

	@Override
	public final void setTitre(String title) {
		this.title = title;
	}


	public final Uri getSound() {
		return this.sound;
	}


	/**
	 * Gives 0, 16 or 32, the same values setProgressMode accepts.
	 */
	private int getProgressMode() {
		return this.flags & PROGRESS_MODE_MASK;
	}

	@Override
	public EWDPropriete[] getProperties() {
		return PROPRIETES;
	}

	/**
	 * Swaps the red and blue channels of the stored color before handing it to script code.
	 */
	private WDEntier4 getLedColorName() {
		return new WDEntier4(ColorUtils2.swapRedBlue(ledColor));
	}

	public final int getLedColor() {
		return ledColor;
	}

	/**
	 * Example: 1 gives PRIORITY_MIN and 4 gives PRIORITY_MAX, while 0 or 7 give PRIORITY_DEFAULT.
	 */
	private void setPriority(int priority) {
		switch(priority) {
			case PRIORITY_MIN:
				this.priority = NotificationCompat.PRIORITY_MIN ;
				break ;
			case PRIORITY_LOW:
				this.priority = NotificationCompat.PRIORITY_LOW ;
				break ;
			case PRIORITY_HIGH:
				this.priority = NotificationCompat.PRIORITY_HIGH ;
				break ;
			case PRIORITY_MAX:
				this.priority = NotificationCompat.PRIORITY_MAX ;
				break ;
			default:
				this.priority = NotificationCompat.PRIORITY_DEFAULT ;
				break ;
		}
	}

	public int getPriority() {
		return this.priority ;
	}

	@Override
	protected int getTypeId() {
		return 2007;
	}

	private void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Only 0, 16 and 32 are accepted; other values trigger a debug assertion and leave flags
	 * unchanged. Example: flags 36 (LED + determinate) with mode 16 gives (36 & ~48) | 16 = 20.
	 */
	private void setProgressMode(int mode) {
		switch (mode) {
			case PROGRESS_OFF:
			case PROGRESS_INDETERMINATE_FLAG:
			case PROGRESS_DETERMINATE_FLAG:
				this.flags = (this.flags & ~PROGRESS_MODE_MASK) | mode;
				break;
			default:
				DebugAssertLog.alwaysFail(STRINGS[0]);
				break;
		}
	}

	private void setSubText(String s) {
		this.subText = s;
	}

	private String getSubText() {
		return this.subText;
	}

	private void setLocalOnly(boolean f) {
		if (f) {
			this.flags |= LOCAL_ONLY_FLAG;
		} else {
			this.flags &= ~LOCAL_ONLY_FLAG;
		}
	}

	private boolean isLocalOnly() {
		return (this.flags & LOCAL_ONLY_FLAG) == LOCAL_ONLY_FLAG;
	}

	private void setSecondaryMessage(String secondaryMessage) {
		this.secondaryMessage = secondaryMessage;
	}

	private WDChaine getIconName() {
		return new WDChaine(iconName);
	}

	@Override
	public void setGroupe(WDObjet wdObjet) {
		this.setGroup(wdObjet.getString());
	}

	@Override
	public WDChaine getGroupe() {
		return new WDChaine(group);
	}

	/**
	 * The vibrate default is set only when the permission named in STRINGS[14] is granted; asking
	 * for vibration without it clears the bit.
	 */
	private void setActiveApplication(boolean f) {
		if (f && AppManager.getInstance().hasPermission(STRINGS[14])) {
			defaults |= Notification.DEFAULT_VIBRATE;
		} else {
			defaults &= ~Notification.DEFAULT_VIBRATE;
		}
	}

	/**
	 * Inverted bit: not dismissable sets bit 1, which buildNotification turns into an ongoing
	 * notification.
	 */
	private void setDismissable(boolean f) {
		if (!f) {
			this.flags |= 1;
		} else {
			this.flags &= ~1;
		}
	}

	private void setScrollText(String scrolledText) {
		this.scrollText = scrolledText;
	}

	private WDChaine getScrollText() {
		return new WDChaine(scrollText);
	}

	/**
	 * Disabling keeps the on/off timings; buildNotification ignores them while the LED bit is
	 * clear.
	 */
	private void setLedDisplay(boolean enabled) {
		if (enabled) {
			this.flags |= LED_FLAG;
			ledOnMs = 300;
			ledOffMs = 300;
		} else {
			this.flags &= ~LED_FLAG;
		}
	}

	/**
	 * True when the body tap should open the launch activity.
	 */
	public final boolean isVibrate() {
		return ( flags & VIBRATE_FLAG ) != 0 ;
	}

	private void setVibrate(boolean v) {
		if (v) {
			this.flags |= VIBRATE_FLAG;
		} else {
			this.flags &= ~VIBRATE_FLAG;
		}
	}

	private void setChronometer(boolean f) {
		if (f) {
			this.flags |= CHRONOMETER_FLAG;
		} else {
			this.flags &= ~CHRONOMETER_FLAG;
		}
	}

	private boolean isChronometer() {
		return ( flags & CHRONOMETER_FLAG ) == CHRONOMETER_FLAG ;
	}

	/**
	 * True when the platform default vibration is requested.
	 */
	public final boolean isActiveApplication() {
		return ( defaults & Notification.DEFAULT_VIBRATE ) == Notification.DEFAULT_VIBRATE ;
	}

	private WDBooleen getActiveApplicationProp() {
		return new WDBooleen(isActiveApplication());
	}

	private WDBooleen getLedDisplayProp() {
		return new WDBooleen(isLedDisplay());
	}

	public final boolean isLedDisplay() {
		return ( flags & LED_FLAG ) > 0 ;
	}

	public final boolean isDismissable() {
		return ( flags & 1 ) == 0 ;
	}

	/**
	 * The marker string in STRINGS[9] selects the default sound and drops any explicit Uri. Any
	 * other non-empty text becomes a Uri through ResourceCache, and an empty string gives no
	 * sound. Both of these clear the default-sound bit. The argument must not be null, since
	 * equals is called on it.
	 */
	private void setSound(String soundUrl) {
		if (soundUrl.equals(STRINGS[9])) {
			sound = null;
			defaults = defaults | Notification.DEFAULT_SOUND;
		} else {
			if (!StringUtils.isEmpty(soundUrl)) {
				sound = ResourceCache.toUri(soundUrl);
			} else {
				sound = null;
			}
			defaults = defaults & ~Notification.DEFAULT_SOUND;
		}
	}

	/**
	 * Values above the maximum are capped; values below 0 are stored as given.
	 */
	private void setValueJauge(int valueJauge) {
		this.valueJauge = Math.min(maxJauge, valueJauge);
	}

	/**
	 * 0 restores the default LED color; other values are stored after ColorUtils2.resolveColor.
	 */
	private void setLedColor(int color) {
		this.ledColor = (color == 0) ? DEFAULT_LED_COLOR : ColorUtils2.resolveColor(color) ;
	}

	private void setTicker(String value) {
		this.ticker = value;
	}

	private WDChaine getTicker() {
		return new WDChaine(ticker);
	}

	/**
	 * A notification has no single value, so reading one raises a script error naming the type and
	 * returns null.
	 */
	@Override
	public WDObjet getValeur() {
		WDErreurManager.declencherErreurs( MessageFormatter.getFormattedString(STRINGS[12], getNomType() ) ) ;
		return null ;
	}

	@Override
	public String getNomType() {
		return MessageFormatter.getString(STRINGS[8], new String[0]);
	}

	@Override
	public WDObjet getContenu() {
		return new WDChaine( content ) ;
	}

	@Override
	public void setContenu(WDObjet contenu) {
		setContent( contenu.getString() ) ;
	}


	/**
	 * Used by fromIntent to apply string extras; properties that are not strings go to the
	 * superclass.
	 */
	@Override
	protected void setPropString( EWDPropriete prop, String value ) {
		switch (prop) {
			case PROP_MESSAGE:
				setMessage(value);
				break;
			case PROP_ICONE:
				setIconName(value);
				break;
			case PROP_GRANDEICONE:
				setSecondaryMessage(value);
				break;
			case PROP_TEXTEDEROULANT:
				setTicker(value);
				break;
			case PROP_SON:
				setSound(value);
				break;
			case PROP_ACTIONCLIC:
				setScrollText(value);
				break;
			case PROP_MESSAGESECONDAIRE:
				setSubText(value);
				break;
			case PROP_GROUPE:
				setGroup(value);
				break;
			case PROP_CONTENU:
				setContent(value);
				break;
			default:
				super.setPropString(prop, value);
				break;
		}
	}

	/**
	 * Shared by setProp for the numeric properties, applying the same clamping and priority
	 * mapping.
	 */
	@Override
	protected void setPropInt( EWDPropriete prop, int value ) {
		switch( prop ) {
			case PROP_MAXJAUGE:
				setMaxJauge( value ) ;
				break;
			case PROP_VALEURJAUGE:
				this.setValueJauge(value);
				break;
			case PROP_TYPEJAUGE:
				setProgressMode(value);
				break;
			case PROP_COULEURLED:
				setLedColor(value);
				break;
			case PROP_PRIORITE:
				setPriority( value ) ;
				break;
			case PROP_BADGE:
				badgeCount = value ;
				break ;
			default:
				super.setPropInt(prop, value);
				break;
		}
	}

	/**
	 * PROP_VIBRATION sets the platform vibrate default and PROP_ACTIVEAPPLICATION sets
	 * VIBRATE_FLAG, matching getProp.
	 */
	@Override
	protected void setPropBooleen( EWDPropriete prop, boolean value ) {
		switch( prop ) {
			case PROP_VIBRATION:
				setActiveApplication( value ) ;
				break;
			case PROP_SUPPRIMABLE:
				setDismissable(value);
				break;
			case PROP_AFFICHAGELED:
				setLedDisplay(value);
				break;
			case PROP_ACTIVEAPPLICATION:
				setVibrate(value);
				break;
			case PROP_CHRONOMETRE:
				setChronometer(value);
				break;
			case PROP_LOCALE:
				setLocalOnly(value);
				break;
			case PROP_ALERTEUNEFOIS:
				onlyAlertOnce = value ;
				break ;
			default:
				super.setPropBooleen(prop, value);
				break;
		}
	}

	/**
	 * A category with neither name nor id counts as absent, so the empty one created by a read of
	 * PROP_CATEGORIE is not reported.
	 */
	public WDNotificationCategorie getCategory() {
		if( category != null ) {
			if( !category.hasName() && !category.hasId() ) {
				return null ;
			}
		}
		return category ;
	}

	/**
	 * A null value clears the category and a category object is cloned. Anything else is parsed as
	 * JSON and the parsed category goes back through this method. A parse failure raises a script
	 * error with the value's type name.
	 */
	private void setCategory( WDObjet category ) {
		if( category.isNull() ) {
			this.category = null ;
		}
		else {
			WDNotificationCategorie wdCat = category.checkType(WDNotificationCategorie.class) ;
			if( wdCat != null ) {
				this.category = wdCat.getClone() ;
			}
			else {
				final String jsonString = category.getString() ;

				try {
					setCategory( WDNotificationCategorie.fromJson( jsonString ) ) ;
				}
				catch( JSONException e ) {
					WDErreurManager.declencherErreurs( MessageFormatter.getFormattedString( STRINGS[13], category.getValeur().getNomType(), DataConverter.getErrorMessage( 2063 ) ) ) ;
				}
			}
		}
	}

	/**
	 * Same steps as setCategory, without the null case: a format object is cloned, other values
	 * are parsed as JSON, and a parse failure raises a script error.
	 */
	private void setFormat( WDObjet format ) {
		WDNotificationFormat wdFormat = format.checkType(WDNotificationFormat.class) ;
		if( wdFormat != null ) {
			this.format = wdFormat.getClone() ;
		}
		else {
			final String jsonString = format.getString() ;

			try {
				this.setFormat( WDNotificationFormat.fromJson( jsonString ) ) ;
			}
			catch( JSONException e ) {
				WDErreurManager.declencherErreurs( MessageFormatter.getFormattedString( STRINGS[11], format.getValeur().getNomType(), DataConverter.getErrorMessage( 2031 ) ) ) ;
			}
		}
	}

	private WDObjet getFormat() {
		if( format == null ) {
			format = new WDNotificationFormat() ;
		}
		return this.format ;
	}

	private ActionsCollection getActions() {
		if( actions == null ) {
			actions = new ActionsCollection() ;
		}
		return this.actions ;
	}

	/**
	 * Extra actions kept in a LinkedList and written to a Parcel as a typed list, so the
	 * collection can travel inside notification intents.
	 */
	static class ActionsCollection extends AbstractWDCollection<WDNotificationAction> implements Parcelable {
		private LinkedList<WDNotificationAction> elements;

		private ActionsCollection() {
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void initList() {
			elements = new LinkedList<WDNotificationAction>();
		}

		@Override
		public Class getElementClass() {
			return WDNotificationAction.class;
		}

		@Override
		public List<WDNotificationAction> getList() {
			return elements;
		}

		@Override
		protected WDNotificationAction createElement() {
			return new WDNotificationAction();
		}

		/**
		 * readTypedList fills the existing list, so elements must already exist when this()
		 * returns.
		 */
		private ActionsCollection(Parcel in) {
			this();
			in.readTypedList(elements, WDNotificationAction.CREATOR);
		}

		@Override
		public int getTypeElement() {
			return 111;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeTypedList(elements);
		}

		public static final Creator<ActionsCollection> CREATOR = new Creator<ActionsCollection>() {
			@Override
			public ActionsCollection createFromParcel(Parcel source) {
				return new ActionsCollection(source);
			}

			@Override
			public ActionsCollection[] newArray(int size) {
				return new ActionsCollection[size];
			}
		};

		/**
		 * Clears and drops the list; calling it again does nothing because elements is then null.
		 */
		@Override
		public void release() {
			if(null != elements) {
				elements.clear();
				elements = null;
			}
		}

	}

}
