/*
 * Static entry point that posts, updates and cancels WDNotification objects through
 * NotificationManagerCompat, registers notification channels on Oreo and later, and shows a
 * fixed-id light notification. createChannel takes the channel from the notification's category,
 * or else from its priority. It caches one channel id per priority in static fields, so a repeated
 * priority returns the cached id without registering again. postNotification hands notifications
 * that already have an id to updateNotification. getManager turns a missing manager into
 * NotificationException. Loading the class registers a NotificationInitializer with AppManager,
 * and reset cancels everything and releases the stored receiver.
 */
package fr.pcsoft.wdjava.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.os.Handler;

import androidx.core.app.NotificationManagerCompat;

import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;

import java.util.ArrayList;
import java.util.List;

public class NotificationHelper {
	/**
	 * Built when the class loads, through toCharArray and then decodeString, like every entry of
	 * STRINGS.
	 */
	final static String TAG = decodeString( toCharArray( "" )); //$NON-NLS-1$
	/**
	 * Id shared by showNotification and cancelDefaultNotification, so each light notification
	 * takes the place of the previous one.
	 */
	private final static int NOTIFICATION_ID = -5182 ;

	/**
	 * Call sites use these positions: 0, 1, 6, 8 and 12 as channel ids; 2 to 5 and 7 as name keys;
	 * 13 as a channel name; 9, 10 and 14 as message keys; 11 as log text. Reordering the entries
	 * changes all of them.
	 */
	private static final String[] STRINGS = {
			decodeString( toCharArray( "" )),
			decodeString( toCharArray( "" )),
			decodeString( toCharArray( "" )),
			decodeString( toCharArray( "" )),
			decodeString( toCharArray( "" )),
			decodeString( toCharArray( "" )),
			decodeString( toCharArray( "" )),
			decodeString( toCharArray( "" )),
			decodeString( toCharArray( "" )),
			decodeString( toCharArray( "" )),
			decodeString( toCharArray( "" )),
			decodeString( toCharArray( "" )),
			decodeString( toCharArray( "" )),
			decodeString( toCharArray( "" )),
			decodeString( toCharArray( "" )),
	};

	/**
	 * Per-priority channel ids, null until createChannel first handles that priority; nothing in
	 * this class sets them back to null, including reset.
	 */
	private static String channelIdLow = null;
	private static String channelIdMin = null;
	private static String channelIdDefault = null;
	private static String channelIdMax = null;
	private static String channelIdHigh = null;
	/**
	 * Channel used by showNotification, created on its first call on Oreo or later.
	 */
	private static String lightChannelId = null;
	/**
	 * reset unregisters it when it is non-null and then clears it.
	 */
	private static BroadcastReceiver receiver = null;

	static {
		// Runs once when the class loads, before any helper method executes.
		AppManager.getInstance().addListener( new NotificationInitializer() );
	}

	/**
	 * Returns the channel id to use, or an empty string before Oreo. Priorities 2 and 1 get high
	 * importance, -1 low, -2 min, and any other value default. Example: priority 3 registers the
	 * default channel, and a later priority 0 returns channelIdDefault at once.
	 */
	public static String createChannel( WDNotification pNotification ) {
		if( DeviceUtils.isAtLeastVersion( AndroidVersion.OREO ) )
		{
			final NotificationChannel channel;
			/*
			 * On crée d'abord le nouveau canal de notification pour la notification voulue
			 */
			final WDNotificationCategorie zCategorieWL = pNotification.getCategory() ;
			if( zCategorieWL != null )
			{
				// A category channel is built and registered again on every call; only priority
				// channels are cached.
				channel = zCategorieWL.createChannel() ;
			}
			else
			{
				final String zId ;
				int zChannelImportance;
				int zPriorite = pNotification.getPriority();

				String zChannelName ;
				// un canal déjà créé pour cette priorité est réutilisé
				switch (zPriorite) {
					case 2:
						// This early return skips the light, vibration and sound setup below, so
						// those come from the first notification that created the channel for this
						// priority.
						if( channelIdMax != null ) {
							return channelIdMax;
						}
						channelIdMax = STRINGS[ 0 ];
						zId = channelIdMax;
						zChannelName = MessageFormatter.getText( STRINGS[ 7 ]);
						zChannelImportance = NotificationManager.IMPORTANCE_HIGH;
						break;
					case 1:
						if( channelIdHigh != null ) {
							return channelIdHigh;
						}
						channelIdHigh = STRINGS[ 0 ];
						zId = channelIdHigh;
						zChannelName = MessageFormatter.getText( STRINGS[ 2 ]);
						zChannelImportance = NotificationManager.IMPORTANCE_HIGH;
						break;
					case -2:
						if( channelIdMin != null ) {
							return channelIdMin;
						}
						channelIdMin = STRINGS[ 8 ];
						zId = channelIdMin;
						zChannelName = MessageFormatter.getText( STRINGS[ 3 ]);
						zChannelImportance = NotificationManager.IMPORTANCE_MIN;
						break;
					case -1:
						if( channelIdLow != null ) {
							return channelIdLow;
						}
						channelIdLow = STRINGS[ 1 ];
						zId = channelIdLow;
						zChannelName = MessageFormatter.getText( STRINGS[ 4 ]);
						zChannelImportance = NotificationManager.IMPORTANCE_LOW;
						break;
					default:
						if( channelIdDefault != null ) {
							return channelIdDefault;
						}
						channelIdDefault = STRINGS[ 6 ];
						zId = channelIdDefault;
						zChannelName = MessageFormatter.getText( STRINGS[ 5 ]);
						zChannelImportance = NotificationManager.IMPORTANCE_DEFAULT;
						break;
				}

				// Light, vibration and sound are read from this notification only at creation
				// time; Android ignores later changes to these settings on an existing channel.
				channel = new NotificationChannel(zId, zChannelName, zChannelImportance);

				// le canal supporte-t-il la lumiere ?
				channel.setLightColor( pNotification.getLedColor() );
				channel.enableLights( pNotification.isLedDisplay() );

				// le canal supporte`t il la vibration ?
				channel.enableVibration( pNotification.isVibrate() );

				// le canal supporte-t-il le son ?
				if (pNotification.getSound() != null) {
					AudioAttributes audioAttributes = new AudioAttributes.Builder()
							.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
							.setLegacyStreamType( AudioManager.STREAM_NOTIFICATION )
							.setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
							.build();
					channel.setSound( pNotification.getSound(), audioAttributes);
				}
			}
			// enregistre le canal dans le systeme
			NotificationManager manager = AppManager.getInstance().getContext()
					.getSystemService(NotificationManager.class);

			manager.createNotificationChannel( channel );
			return channel.getId();
		}
		// Channels do not exist before Oreo, so callers get an empty id.
		return "";
	}

	/**
	 * The LED uses pColor and blinks 300 ms on and 300 ms off when pPeriodique is true, else stays
	 * on for 300 ms with no off time. A pTimeout above zero, in milliseconds, schedules removal
	 * through CancelTask.
	 */
	public static final void showNotification( int pColor, int pTimeout, boolean pPeriodique ) {
		try {
			NotificationManagerCompat mNotificationManager = getManager();
			// Cancelling first makes the fixed id post a fresh notification instead of updating
			// the one already shown.
			mNotificationManager.cancel( NOTIFICATION_ID );

			Notification.Builder zNotificationBuilder = new Notification.Builder( AppManager.getInstance().getContext());

			zNotificationBuilder.setSmallIcon( AppManager.getInstance().getProject().getIdIconeApplication() )
					.setWhen( System.currentTimeMillis() )
					.setAutoCancel( true )
					.setDefaults( Notification.DEFAULT_SOUND );

			if( pPeriodique ) {
				zNotificationBuilder.setLights( ColorUtils2.toAndroidColor(pColor), 300, 300 );
			}
			else {
				zNotificationBuilder.setLights( ColorUtils2.toAndroidColor(pColor), 300, 0 );
			}

			if( DeviceUtils.isAtLeastVersion( AndroidVersion.OREO ) ) {
				// The light channel takes the colour of the first call; later colours reach only
				// the builder's setLights, not the channel.
				if(lightChannelId == null)
				{
					lightChannelId = STRINGS[ 12 ];
					NotificationChannel mChannel = new NotificationChannel(
							lightChannelId, STRINGS[ 13 ], NotificationManager.IMPORTANCE_MIN);
					mChannel.setLightColor( ColorUtils2.toAndroidColor(pColor));
					mChannel.enableLights( true );

					NotificationManager zManager = AppManager.getInstance().getContext()
							.getSystemService(NotificationManager.class);

					zManager.createNotificationChannel(mChannel);
				}
				zNotificationBuilder.setChannelId(lightChannelId);
			}

			// build() exists from Jelly Bean onward; older systems use getNotification().
			Notification zNotification = DeviceUtils.isAtLeastVersion( AndroidVersion.JELLY_BEAN )
					? zNotificationBuilder.build()
					: zNotificationBuilder.getNotification();

			mNotificationManager.notify( NOTIFICATION_ID, zNotification );

			if( pTimeout > 0 ) {
				// A Handler built without arguments binds to the calling thread's Looper, so the
				// caller needs a thread that has one, such as the main thread.
				new Handler().postDelayed( new CancelTask(), pTimeout );
			}
		} catch( final NotificationException e ) {
			// NotificationException is logged rather than rethrown; other exceptions still reach
			// the caller.
			DebugAssertLog.logError( STRINGS[ 11 ], e );
		}
	}

	public static final void cancelDefaultNotification() {
		try {
			getManager().cancel( NOTIFICATION_ID );
		} catch( final NotificationException e ) {
			DebugAssertLog.logError( STRINGS[ 11 ], e );
		}
	}

	/**
	 * A missing manager is ignored here, so the receiver is still unregistered.
	 */
	static final void reset() {
		try {
			getManager().cancelAll();
		} catch( NotificationException e ) {
			// rien à faire
		}
		if( receiver != null ) {
			AppManager.getInstance().getContext().unregisterReceiver( receiver );
			receiver = null;
		}
	}

	/**
	 * One category per registered channel; the list is empty before Oreo or when there are no
	 * channels.
	 */
	public static List<WDNotificationCategorie> getChannels() {
		List<WDNotificationCategorie> zCategories = new ArrayList<>();

		if( DeviceUtils.isAtLeastVersion( AndroidVersion.OREO ) ) {
			List<NotificationChannel> zChannels = AppManager.getInstance().getContext()
					.getSystemService(NotificationManager.class).getNotificationChannels();
			if( zChannels != null && !zChannels.isEmpty() ) {
				for( NotificationChannel zChannel : zChannels ) {
					zCategories.add(WDNotificationCategorie.fromChannel(zChannel));
				}
			}
		}

		return zCategories;
	}
	public final static void postNotification(final WDNotification pNotification) throws NotificationException {
		// An id other than -1 goes through updateNotification; with -1 the id is read only after
		// buildNotification has run.
		if( pNotification.getId() != -1 ) {
			updateNotification( pNotification );
		} else {
			final NotificationManagerCompat manager = getManager();
			Notification notification = pNotification.buildNotification(-1);
			manager.notify(pNotification.getId(), notification);
		}
	}

	/**
	 * There is no version check here, so callers must be on Oreo or later. An unknown pId throws
	 * NotificationException with that id in the message.
	 */
	public static void deleteChannel(final String pId) throws NotificationException {
		NotificationManager zManager = AppManager.getInstance().getContext()
				.getSystemService(NotificationManager.class);

		if( zManager.getNotificationChannel( pId ) == null ) {
			throw new NotificationException( MessageFormatter.getMessage( STRINGS[ 9 ], pId ) );
		}

		zManager.deleteNotificationChannel( pId );
	}

	public static final void cancelNotification(final WDNotification pNotification) throws NotificationException {
		int zId = pNotification.getId();
		// Id 525 returns without cancelling; -1 throws; any other id is cancelled and then reset
		// through resetId.
		if( zId ==525)
			return;

		if( zId != -1 ) {
			getManager().cancel( pNotification.getId() );
			pNotification.resetId();
		} else {
			throw new NotificationException( MessageFormatter.getMessage( STRINGS[ 10 ] ) );
		}
	}

	public final static void updateNotification(final WDNotification pNotification) throws NotificationException {
		int zId = pNotification.getId();
		// Only a notification with an id other than -1 can be updated; posting again under the
		// same id replaces what is shown.
		if( zId != -1 ) {
			final NotificationManagerCompat manager = getManager();
			Notification notification = pNotification.buildNotification(-1) ;

			if( zId == 525 )
			{
				// on doit transformer la notification en notification non supprimable
				notification.flags |= Notification.FLAG_NO_CLEAR ;
			}
			manager.notify( pNotification.getId(), notification );
		} else {
			throw new NotificationException( MessageFormatter.getMessage( STRINGS[ 10 ] ) );
		}
	}

	/**
	 * Used by the posting and cancelling paths; the channel methods call NotificationManager
	 * directly instead.
	 */
	private final static NotificationManagerCompat getManager() throws NotificationException {
		final NotificationManagerCompat manager = NotificationManagerCompat.from( AppManager.getInstance().getContext());
		if( manager != null ) {
			return manager;
		} else {
			throw new NotificationException( MessageFormatter.getMessage( STRINGS[ 14 ] ));
		}
	}

    private static char[] toCharArray(String string) {
        final char[] chars = string.toCharArray();
        // Only a one-character input gets this extra XOR with 13; decodeString then XORs it again,
        // with 12 at position 0.
        if (chars.length == 1) {
            chars[0] ^= 13;
        }
        return chars;
    }

    /**
     * XORs each char in place with one of five fixed keys, chosen by position modulo 5, then
     * interns the result so equal texts share one String instance.
     */
    private static String decodeString(final char[] pChars) {
        for (int i = 0, max = pChars.length; max > i; i++) {
            char c;
            switch (i % 5) {
                case 0:
                    c = 12;
                    break;
                case 1:
                    c = 9;
                    break;
                case 2:
                    c = 48;
                    break;
                case 3:
                    c = 119;
                    break;
                default:
                    //Decrypt the character by just xoring it against 13 (anything ^ 13 is reversible by xoring it against 13 again)
                    c = 13;
                    break;
            }
            pChars[i] ^= c;
        }
        return new String(pChars).intern();
    }
}
