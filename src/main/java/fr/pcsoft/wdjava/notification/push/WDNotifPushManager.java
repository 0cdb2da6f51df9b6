package fr.pcsoft.wdjava.notification.push;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.os.SystemClock;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.AppOption;
import fr.pcsoft.wdjava.core.application.ConfigProperties;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.notification.NotificationException;
import fr.pcsoft.wdjava.notification.WDNotification;
import fr.pcsoft.wdjava.notification.NotificationHelper;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class WDNotifPushManager {
    private static final int DEFAULT_DELAY_MS = 3000;
    private static final int FLAG_REGISTERING = 1;
    private static final int FLAG_RENEWING = 2;
    public static final String ACTION_PUSH_START, EXTRA_MESSAGE_TYPE,
            ACTION_TOKEN_REFRESH, EXTRA_NOTIFICATION_ID, EXTRA_SENDER_ID,
            EXTRA_PAYLOAD, EXTRA_PENDING_INTENT, STATE_UNREGISTERED,
            EXTRA_TOKEN, STATE_REGISTERED, ACTION_RETRY, ACTION_ALARM,
            STATE_SUSPENDED, ACTION_UNREGISTER, ACTION_RECEIVE;
    private static final Object LOCK;
    private static final String ACTION_RENEW, ACTION_REGISTER, PUSH_SERVICE_PACKAGE,
            VALUE_EMPTY_ACTION, PREF_TOKEN, PREF_APP_VERSION, PREF_RETRY_DELAY,
            PREF_LAST_ERROR, SESSION_ID;
    private static final String[] MESSAGES;
    private static boolean firebaseEnabled;
    private static int registrationFlags;
    private static WDCallback registerCallback, pendingCallback;
    private static PowerManager.WakeLock wakeLock;
    private static String clickAction;

    static {
        ACTION_PUSH_START = prepareChars(decodeString(""));
        PREF_TOKEN = prepareChars(decodeString(""));
        EXTRA_MESSAGE_TYPE = prepareChars(decodeString(""));
        ACTION_TOKEN_REFRESH = prepareChars(decodeString(""));
        EXTRA_PAYLOAD = prepareChars(decodeString(""));
        EXTRA_NOTIFICATION_ID = prepareChars(decodeString(""));
        PREF_APP_VERSION = prepareChars(decodeString(""));
        EXTRA_TOKEN = prepareChars(decodeString(""));
        EXTRA_PENDING_INTENT = prepareChars(decodeString(""));
        PUSH_SERVICE_PACKAGE = prepareChars(decodeString(""));
        STATE_UNREGISTERED = prepareChars(decodeString(""));
        EXTRA_SENDER_ID = prepareChars(decodeString(""));
        STATE_REGISTERED = prepareChars(decodeString(""));
        ACTION_RETRY = prepareChars(decodeString(""));
        VALUE_EMPTY_ACTION = prepareChars(decodeString(""));
        ACTION_RENEW = prepareChars(decodeString(""));
        ACTION_ALARM = prepareChars(decodeString(""));
        STATE_SUSPENDED = prepareChars(decodeString(""));
        PREF_RETRY_DELAY = prepareChars(decodeString(""));
        PREF_LAST_ERROR = prepareChars(decodeString(""));
        ACTION_UNREGISTER = prepareChars(decodeString(""));
        ACTION_RECEIVE = prepareChars(decodeString(""));
        ACTION_REGISTER = prepareChars(decodeString(""));
        MESSAGES = new String[]{
                prepareChars(decodeString("")),
                prepareChars(decodeString("")),
                prepareChars(decodeString("")),
                prepareChars(decodeString("")),
                prepareChars(decodeString("")),
                prepareChars(decodeString("")),
                prepareChars(decodeString("")),
                prepareChars(decodeString("")),
                prepareChars(decodeString(""))};
        SESSION_ID = UUID.randomUUID().toString();
        LOCK = WDNotifPushManager.class;
        registrationFlags = 0;
        registerCallback = null;
        pendingCallback = null;
        clickAction = null;
        firebaseEnabled = ConfigProperties.getBoolean(AppOption.APP,
                prepareChars(decodeString("")), false);
    }

    private static final void dispatchNotification(Context context,
                                                   Intent intent) {
        if (intent.getStringExtra(EXTRA_PAYLOAD) == null) {
            AppManager appManager = AppManager.getInstance();
            if (appManager.isActive()) {
                String stringExtra = intent
                        .getStringExtra(EXTRA_MESSAGE_TYPE);
                if (stringExtra != null
                        && stringExtra.equals(VALUE_EMPTY_ACTION))
                    stringExtra = null;

                WDNotification notification = WDNotification.fromIntent(
                        intent, stringExtra);
                if (notification != null) {
                    if (notification.hasTitleOrMessage()) {
                        if (!StringUtils.isEmpty(clickAction))
                            notification.setProp(
                                    EWDPropriete.PROP_ACTIONCLIC,
                                    clickAction);
                        try {
                            NotificationHelper.postNotification(notification);
                        } catch (NotificationException e) {
                            DebugAssertLog.logError(MESSAGES[4], e);
                        }
                        return;
                    }

                    if (notification.isActiveApplication()) {
                        WDProjet wdProjet = AppManager.getInstance()
                                .getMainProject();
                        WDFenetre fenetreWindow = null;
                        if (appManager.getWindowCount() == 0
                                && StringUtils.isEmpty(clickAction))
                            fenetreWindow = wdProjet
                                    .getFenetre(wdProjet
                                            .getNomPremiereFenetre(), false);

                        AppManager.getInstance().startWindowActivity(
                                fenetreWindow, new WDObjet[0]);
                    }

                    if (!StringUtils.isEmpty(clickAction)) {
                        WDCallback wdCallback = WDCallback
                                .findCallbackFlag(clickAction, -1, true);
                        int parameterCount = wdCallback
                                .getParameterCount();
                        WDObjet[] objs = new WDObjet[parameterCount];
                        if (parameterCount >= 1)
                            objs[0] = notification;
                        if (parameterCount >= 2)
                            objs[1] = new WDChaine("");
                        wdCallback.execute(objs);
                    }
                    return;
                }
            } else {
                if (!appManager.isLaunched()) {
                    // Replays the intent once the application has been started
                    BroadcastReceiver broadcastReceiver = new PushDispatchReceiver();
                    intent.setComponent(null);
                    context.registerReceiver(broadcastReceiver,
                            new IntentFilter(intent.getAction()));
                    appManager.handlePendingIntent(2,
                            PendingIntent.getBroadcast(context, 0,
                                    intent, PendingIntent.FLAG_IMMUTABLE));
                }
                return;
            }
        }
    }

    private static final synchronized void registerWithService(
            Context context) {
        registrationFlags |= FLAG_REGISTERING;
        Intent intent = new Intent(ACTION_REGISTER);
        intent.setPackage(PUSH_SERVICE_PACKAGE);
        intent.putExtra(EXTRA_PENDING_INTENT, createIdentityIntent(context));
        intent.putExtra(EXTRA_SENDER_ID, getSenderId());
        context.startService(intent);
    }

    private static final synchronized void saveToken(String token) {
        SharedPreferences.Editor editor = AppManager.getInstance()
                .getAppPreferences().edit();
        if (StringUtils.isEmpty(token)) {
            editor.remove(PREF_TOKEN);
            editor.remove(PREF_APP_VERSION);
        } else {
            editor.putString(PREF_TOKEN, token);
            editor.putInt(PREF_APP_VERSION, AppManager.getInstance()
                    .getVersionCode());
        }
        editor.commit();
    }

    private static final void checkServicePackage(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(PUSH_SERVICE_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[7]));
        }
    }

    public static final synchronized void register(CallbackSource source) {
        if (registerCallback != null)
            registerCallback.reset();

        registerCallback = WDCallback.findCallbackFlag(source, -1, true);
        if (firebaseEnabled) {
            try {
                DeviceUtils.checkGooglePlayServices();
            } catch (WDException error) {
                notifyRegistrationResult("", error.getMessage());
            }
            String token = FirebaseInstanceId.getInstance().getToken();
            if (!StringUtils.isEmpty(token)) {
                notifyRegistrationResult(token, "");
                return;
            }
        } else {
            if ((registrationFlags & FLAG_REGISTERING) == FLAG_REGISTERING)
                return;
            Context context = AppManager.getInstance().getContext();
            checkServicePackage(context);
            saveRetryDelay(3000);
            String token = getSavedToken(context);
            if (StringUtils.isEmpty(token)) {
                registerWithService(context);
            } else {
                notifyRegistrationResult(token, "");
            }
        }
    }

    public static final synchronized void subscribe(CallbackSource source) {
        if (firebaseEnabled) {
            new DeleteInstanceTask().execute();
        } else {
            if ((registrationFlags & FLAG_RENEWING) == FLAG_RENEWING)
                return;
            Context context = AppManager.getInstance().getContext();
            checkServicePackage(context);
            if (pendingCallback != null) {
                pendingCallback.reset();
            }
            pendingCallback = WDCallback.findCallbackFlag(source, -1, true);

            saveRetryDelay(3000);
            renewWithService(context);
        }
    }

    private static final synchronized String getSenderId() {
        String senderId = AppManager.getInstance().getMetaDataString(
                MESSAGES[5]);
        if (!StringUtils.isEmpty(senderId) && senderId.length() > 1) {
            senderId = senderId.substring(1);
        } else {
            WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[6]));
        }
        return senderId;
    }

    private static final String resolveState(String state) {
        if (state == null)
            state = "";
        String msg;
        if (state.equals(STATE_UNREGISTERED)) {
            msg = MessageFormatter.format(MESSAGES[1]);
        } else if (state.equals(STATE_SUSPENDED)) {
            msg = MessageFormatter.format(MESSAGES[3]);
        } else if (state.equals(STATE_REGISTERED)) {
            msg = MessageFormatter.format(MESSAGES[0]);
        } else {
            msg = MessageFormatter.format(MESSAGES[2], state);
        }
        return msg;
    }

    private static synchronized void saveRetryDelay(int delayMs) {
        SharedPreferences.Editor editor = AppManager.getInstance()
                .getAppPreferences().edit();
        editor.putInt(PREF_RETRY_DELAY, delayMs);
        editor.commit();
    }

    static final void notifyCallback(String str) {
        if (pendingCallback != null) {
            pendingCallback.execute(new WDObjet[]{new WDChaine(str)});
            pendingCallback.reset();
            pendingCallback = null;
        }
    }

    private static final synchronized String getSavedToken(Context context) {
        SharedPreferences appPreferences = AppManager.getInstance()
                .getAppPreferences();
        String str = appPreferences.getString(PREF_TOKEN, "");

        if (!StringUtils.isEmpty(str)) {
            if (AppManager.getInstance().getVersionCode() == appPreferences
                    .getInt(PREF_APP_VERSION, -1)) {
                return str;
            }
            SharedPreferences.Editor editor = appPreferences.edit();
            editor.remove(PREF_TOKEN);
            editor.remove(PREF_APP_VERSION);
            editor.commit();
        }
        return "";
    }

    private static final synchronized void renewWithService(Context context) {
        registrationFlags |= FLAG_RENEWING;
        Intent intent = new Intent(ACTION_RENEW);
        intent.setPackage(PUSH_SERVICE_PACKAGE);
        intent.putExtra(EXTRA_PENDING_INTENT, createIdentityIntent(context));
        intent.putExtra(EXTRA_SENDER_ID, getSenderId());
        context.startService(intent);
    }

    private static PendingIntent createIdentityIntent(Context context) {
        Intent identity = new Intent();
        identity.setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, identity,
                PendingIntent.FLAG_IMMUTABLE);
    }

    public static final synchronized void setClickAction(CallbackSource source) {
        clickAction = source
                .toString();
    }

    private static final void notifyRegistrationResult(String token,
                                                       String error) {
        if (registerCallback != null) {
            byte[] data = DataConverter.encodeString(token, MESSAGES[8]);
            registerCallback.execute(
                    new WDObjet[]{new WDBuffer(data), new WDChaine(error)});
            registerCallback.reset();
            registerCallback = null;
        }
    }

    private static synchronized int getRetryDelay() {
        return AppManager.getInstance().getAppPreferences()
                .getInt(PREF_RETRY_DELAY, DEFAULT_DELAY_MS);
    }

    public static final class FirebaseNotificationService extends
            FirebaseMessagingService {
        private static final String[] keys;
        static {
            keys = new String[]{
                    prepareChars(decodeString("")),
                    prepareChars(decodeString("")),
                    prepareChars(decodeString("")),
                    prepareChars(decodeString("")),
                    prepareChars(decodeString("")),
                    prepareChars(decodeString(""))};
        }

        @Override
        public void onMessageReceived(RemoteMessage remoteMessage) {
            Context context = AppManager.getInstance().getContext();
            Intent intent = new Intent(keys[1]);
            intent.setClass(context, GCMIntentService.class);
            boolean messageValid;
            Map data = remoteMessage.getData();
            if (data != null
                    && (data.containsKey(keys[2]) || data
                    .containsKey(keys[0]))) {
                messageValid = true;
                for (Map.Entry entry : (Set<Map.Entry>) data.entrySet())
                    intent.putExtra((String) entry.getKey(),
                            (String) entry.getValue());
            } else {
                RemoteMessage.Notification notification = remoteMessage
                        .getNotification();
                if (notification != null) {
                    intent.putExtra(keys[2], keys[3]);
                    String title = notification.getTitle();
                    if (!StringUtils.isEmpty(title))
                        intent.putExtra(keys[4], title);
                    String body = notification.getBody();
                    if (!StringUtils.isEmpty(body))
                        intent.putExtra(keys[5], body);
                    messageValid = true;
                } else {
                    messageValid = false;
                }
            }
            if (messageValid)
                WDNotifPushManager.dispatchNotification(context, intent);
        }

        // Decodes an obfuscated string literal
        private static String prepareChars(char[] cs) {
            int length = cs.length;
            for (int charIdx = 0; length > charIdx; charIdx++) {
                char c = cs[charIdx];
                int keyMod = charIdx % 5;
                int key = 25;
                switch (keyMod) {
                    case 0:
                        key = 23;
                        break;
                    case 1:
                        key = 65;
                        break;
                    case 2:
                        key = 112;
                        break;
                    case 3:
                        key = 78;
                        break;
                    default:
                        break;
                }
                cs[charIdx] = (char) (c ^ key);
            }
            return new String(cs).intern();
        }

        private static char[] decodeString(String s) {
            char[] cs = s.toCharArray();
            if (cs.length == 1)
                cs[0] = (char) (cs[0] ^ '\u0019');
            return cs;
        }
    }

    public static final class FirebaseRegistrationService extends
            FirebaseInstanceIdService {
        @Override
        public void onTokenRefresh() {
            WDNotifPushManager.notifyRegistrationResult(
                    FirebaseInstanceId.getInstance().getToken(), "");
        }
    }

    public static class GCMIntentService extends IntentService {
        private static final String[] keys;
        private static int instanceCount = 0;
        private static BroadcastReceiver receiver = null;
        static {
            keys = new String[]{prepareChars(decodeString("")), prepareChars(decodeString("")),
                    prepareChars(decodeString("")),
                    prepareChars(decodeString("")),
                    prepareChars(decodeString("")),
                    prepareChars(decodeString("")),
                    prepareChars(decodeString("")), prepareChars(decodeString("")),
                    prepareChars(decodeString("")), prepareChars(decodeString("")), prepareChars(decodeString("")),
                    prepareChars(decodeString("")), prepareChars(decodeString(""))};
        }

        public GCMIntentService() {
            super(keys[0] + SESSION_ID + (instanceCount++) + "");
        }

        @Override
        protected void onHandleIntent(Intent intent) {
            try {
                Context applicationContext = getApplicationContext();
                String action = intent.getAction();
                if (firebaseEnabled) {
                    if (action.equals(keys[2]))
                        WDNotifPushManager.dispatchNotification(
                                applicationContext, intent);
                } else if (action.equals(keys[4])) {
                    handleAction(applicationContext, intent);
                } else if (action.equals(keys[5])) {
                    WDNotifPushManager.dispatchNotification(
                            applicationContext, intent);
                } else if (action.equals(keys[6])
                        || action.equals(keys[3])) {
                    String stringExtra = intent
                            .getStringExtra(keys[1]);
                    if (stringExtra != null
                            && stringExtra.equals(SESSION_ID)) {
                        if (action.equals(keys[6])) {
                            WDNotifPushManager
                                    .registerWithService(applicationContext);
                        } else {
                            WDNotifPushManager
                                    .renewWithService(applicationContext);
                        }
                    }
                }
            } finally {
                synchronized (WDNotifPushManager.LOCK) {
                    if (wakeLock != null
                            && wakeLock.isHeld()
                            && AppManager.getInstance().isLaunched())
                        wakeLock.release();
                }
            }
        }

        private final void releaseRegistration(String errorMsg) {
            WDNotifPushManager.notifyRegistrationResult("",
                    errorMsg);
            WDNotifPushManager.registrationFlags &= (~FLAG_REGISTERING);
        }

        private final void handleAction(Context context, Intent intent) {
            try {
                String token = intent.getStringExtra(keys[12]);
                if (!StringUtils.isEmpty(token)) {
                    saveAndNotifyToken(token);
                    return;
                }

                boolean unregister;
                if (!StringUtils
                        .isEmpty(intent.getStringExtra(keys[9]))) {
                    finishUnregister();
                    return;
                }
                String error = intent.getStringExtra(keys[7]);
                boolean save = StringUtils.isEmpty(WDNotifPushManager
                        .getSavedToken(context));
                unregister = error.equals(keys[11]);
                if (unregister) {
                    // Schedules a new attempt with a doubled delay, capped at one hour
                    int delayMs = WDNotifPushManager.getRetryDelay();
                    long time = SystemClock.elapsedRealtime() + delayMs;
                    Intent aIntent = new Intent(save ? keys[6]
                            : keys[3]);
                    aIntent.putExtra(keys[1],
                            WDNotifPushManager.SESSION_ID);
                    PendingIntent alarmIntent = PendingIntent.getBroadcast(
                            context, 0, aIntent, PendingIntent.FLAG_IMMUTABLE);
                    AlarmManager alarmManager = (AlarmManager) context
                            .getSystemService(keys[10]);
                    if (alarmManager != null)
                        alarmManager.set(
                                AlarmManager.ELAPSED_REALTIME, time,
                                alarmIntent);
                    if (receiver == null) {
                        receiver = new GCMBroadcastReceiver();
                        IntentFilter intentFilter = new IntentFilter(
                                aIntent.getAction());
                        String packageName = context.getPackageName();
                        intentFilter.addCategory(packageName);
                        String permission = packageName + keys[8];
                        context.registerReceiver(receiver, intentFilter,
                                permission, null);
                    }
                    delayMs *= 2;
                    if (delayMs > 3600000)
                        delayMs = 3600000;
                    WDNotifPushManager.saveRetryDelay(delayMs);

                } else {
                    String token2 = WDNotifPushManager.resolveState(error);
                    if (save) {
                        releaseRegistration(token2);
                    } else {
                        finishRenewal(token2);
                    }
                }

            } finally {
                if ((WDNotifPushManager.registrationFlags & FLAG_REGISTERING) == 0
                        && (WDNotifPushManager.registrationFlags & FLAG_RENEWING) == 0
                        && receiver != null) {
                    context.unregisterReceiver(receiver);
                    receiver = null;
                }
            }
        }

        private final void saveAndNotifyToken(String token) {
            WDNotifPushManager.saveToken(token);
            WDNotifPushManager.notifyRegistrationResult(token, "");
            WDNotifPushManager.registrationFlags &= (~FLAG_REGISTERING);
        }

        private final void finishRenewal(String token) {
            WDNotifPushManager.notifyCallback(token);
            WDNotifPushManager.registrationFlags &= (~FLAG_RENEWING);
        }

        private final void finishUnregister() {
            WDNotifPushManager.saveToken(null);
            WDNotifPushManager.notifyCallback("");
            WDNotifPushManager.registrationFlags &= (~FLAG_RENEWING);
        }

        // Decodes an obfuscated string literal
        private static String prepareChars(char[] cs) {
            int length = cs.length;
            for (int charIdx = 0; length > charIdx; charIdx++) {
                char c = cs[charIdx];
                int keyMod = charIdx % 5;
                int key = 17;
                switch (keyMod) {
                    case 0:
                        key = 11;
                        break;
                    case 1:
                        key = 15;
                        break;
                    case 2:
                        key = 7;
                        break;
                    case 3:
                        key = 'L';
                        break;
                    default:
                        break;
                }
                cs[charIdx] = (char) (c ^ key);
            }
            return new String(cs).intern();
        }

        private static char[] decodeString(String s) {
            char[] cs = s.toCharArray();
            if (cs.length == 1)
                cs[0] = (char) (cs[0] ^ '\u0011');
            return cs;
        }
    }

    public static class GCMBroadcastReceiver extends BroadcastReceiver {
        private static final String key;
        static {
            key = prepareChars(decodeString(""));
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            synchronized (LOCK) {
                if (wakeLock == null) {
                    PowerManager powerManager = (PowerManager) context
                            .getSystemService(key);
                    if (powerManager != null) {
                        wakeLock = powerManager.newWakeLock(
                                PowerManager.PARTIAL_WAKE_LOCK,
                                WDNotifPushManager.class.getName());
                    }
                }
            }
            if (!wakeLock.isHeld())
                wakeLock.acquire();
            intent.setClassName(context, GCMIntentService.class.getName());
            context.startService(intent);
            setResult(Activity.RESULT_OK, null, null);
        }

        // Decodes an obfuscated string literal
        private static String prepareChars(char[] cs) {
            int length = cs.length;
            for (int charIdx = 0; length > charIdx; charIdx++) {
                char c = cs[charIdx];
                int keyMod = charIdx % 5;
                int key = 2;

                switch (keyMod) {
                    case 0:
                        key = ')';
                        break;
                    case 1:
                        key = '>';
                        break;
                    case 2:
                        key = 6;
                        break;
                    case 3:
                        key = '*';
                        break;
                    default:
                        break;
                }
                cs[charIdx] = (char) (c ^ key);
            }
            return new String(cs).intern();
        }

        private static char[] decodeString(String s) {
            char[] cs = s.toCharArray();
            if (cs.length == 1)
                cs[0] = (char) (cs[0] ^ '\u0002');
            return cs;
        }
    }

    // Decodes an obfuscated string literal
    private static String prepareChars(char[] cs) {
        int length = cs.length;
        for (int charIdx = 0; length > charIdx; charIdx++) {
            char c = cs[charIdx];
            int keyMod = charIdx % 5;
            int key = 2;

            switch (keyMod) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 105;
                    break;
                default:
                    break;
            }
            cs[charIdx] = (char) (c ^ key);
        }
        return new String(cs).intern();
    }

    private static char[] decodeString(String s) {
        char[] cs = s.toCharArray();
        if (cs.length == 1)
            cs[0] = (char) (cs[0] ^ '\u0002');
        return cs;
    }
}
