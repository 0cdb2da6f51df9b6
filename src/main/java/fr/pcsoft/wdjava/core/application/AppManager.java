/*
 * Keeps the process-wide application manager, reached through getInstance, wrapping the Android
 * application context on top of ApplicationRuntime's lifecycle. initApplication picks the main
 * project class from the current launcher activity or from the application object and creates it;
 * launch then moves the state to RUNNING, notifies listeners and sends the broadcasts queued while
 * starting. Permission requests go through the current activity, and answers passed to
 * sendPermissionResult land in a shared map. Pending intents, activity-result listeners and
 * permission answers each sit behind their own monitor, are copied before callbacks run, and are
 * emptied by onTerminated.
 */
package fr.pcsoft.wdjava.core.application;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.service.ServiceBase;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Le gestionnaire de l'application Android : contexte Android, projet principal et projets chargés, état
 * de l'application, permissions, résultats d'activités et préférences.
 * <p>
 * Créé par {@link WDAndroidApp#onCreate()} ; le projet principal est celui que désigne le lanceur
 * ({@link WDAbstractLanceur#getClasseProjet()}).
 * </p>
 */
public class AppManager extends ApplicationRuntime
{
	/** Écouteur des résultats d'activités lancées pour un résultat. */
	public interface ActivityResultListener
	{
		void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
	}

	/**
	 * Request code attached to every permission request made by requestPermissions.
	 */
	private static final int CODE_DEMANDE_PERMISSION = 0x5744;

	/**
	 * Last constructed manager; each constructor call overwrites it, and getInstance throws until
	 * one exists.
	 */
	private static AppManager instance = null;

	private final Context context;
	private boolean splashScreenDisabled = false;
	/**
	 * Broadcasts received before the application is ready, guarded by synchronizing on the list
	 * itself and drained by sendPendingIntents.
	 */
	private final List<PendingIntent> pendingIntents = new LinkedList<PendingIntent>();
	/**
	 * Guarded by its own monitor; sendActivityResult iterates over a copy, so a listener may add
	 * or remove listeners during its callback.
	 */
	private final List<ActivityResultListener> activityResultListeners = new ArrayList<ActivityResultListener>();
	/**
	 * Last answer per permission name, written by sendPermissionResult and read by
	 * getPermissionResult and requestPermissionsIfNeeded; its monitor is also what waiting threads
	 * are woken on.
	 */
	private final Map<String, Integer> permissionResults = new HashMap<String, Integer>();
	/**
	 * Non-null exactly while a service is set; isServiceMode is derived from it and onTerminated
	 * resets it.
	 */
	private ServiceBase service = null;
	/** Service local lié par ServiceBindTask (null hors liaison). */
	fr.pcsoft.wdjava.core.service.WDServiceLocal localService = null;
	private WDException exception = null;
	private int nightModeState = 2;
	/**
	 * Initialised from the system UI mode at construction and changed afterwards only by
	 * setNightMode.
	 */
	private boolean nightMode = false;
	private int timeout = 0;

	public AppManager(Context context)
	{
		// Keeps the application context when there is one, so the manager does not pin the
		// activity it was built from; falls back to the given context otherwise.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// Masks the night bits of uiMode: a configuration whose night bits equal UI_MODE_NIGHT_YES
		// gives true, UI_MODE_NIGHT_NO gives false.
		nightMode = (this.context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
		// Published last, after every field is set; a later construction replaces it.
		instance = this;
	}

	public static AppManager getInstance()
	{
		// Reaching for the manager before any has been constructed is reported with the class name
		// as the message.
		if (instance == null)
		{
			throw new IllegalStateException(AppManager.class.getName());
		}
		return instance;
	}

	/**
	 * Atomic so concurrent callers of getIdentifiant never receive the same value; it starts at 0,
	 * so the first identifier is 1, and past Integer.MAX_VALUE it wraps to negative numbers.
	 */
	private final java.util.concurrent.atomic.AtomicInteger dernierIdentifiant = new java.util.concurrent.atomic.AtomicInteger();

	/** DonneIdentifiant : un entier unique dans l'application (1, 2, 3... à chaque appel). */
	public int getIdentifiant()
	{
		return dernierIdentifiant.incrementAndGet();
	}

	public static boolean isInstanciated()
	{
		return instance != null;
	}

	// ------------------------------------------------------------------ lancement

	/**
	 * Crée le projet principal, celui du lanceur courant (ou de l'application Android à défaut).
	 *
	 * @param skipSplashScreen vrai pour lancer sans écran de lancement
	 * @return faux si le projet n'a pas pu être créé
	 */
	public boolean initApplication(boolean skipSplashScreen)
	{
		// Stored even when the project already exists, so a later call can change the flag.
		splashScreenDisabled = skipSplashScreen;
		// Only the first successful call creates the project; later calls reuse it and only check
		// the state.
		if (mainProject == null)
		{
			Class<? extends WDProjet> classeProjet = null;
			// The launcher activity's project class takes precedence; the application object's
			// class is the fallback.
			Activity activite = ActivityProvider.getCurrentActivity();
			if (activite instanceof WDAbstractLanceur)
			{
				classeProjet = ((WDAbstractLanceur) activite).getClasseProjet();
			}
			if (classeProjet == null && context instanceof WDAndroidApp)
			{
				classeProjet = ((WDAndroidApp) context).getProjectClass();
			}
			// No class found, or creation failed: report failure without touching the state.
			if (classeProjet == null || !createMainProject(classeProjet))
			{
				return false;
			}
		}
		// Moves to STARTING only while not launched, so calling again after launch leaves the
		// state as it is.
		if (!isLaunched())
		{
			setState(AppState.STARTING);
		}
		return true;
	}

	@Override
	public boolean launch()
	{
		// The base class performs the launch; state change, notification and queued broadcasts
		// follow only on success, the broadcasts being sent once the state is already RUNNING.
		boolean ok = super.launch();
		if (ok)
		{
			setState(AppState.RUNNING);
			notifyStateChanged();
			sendPendingIntents();
		}
		return ok;
	}

	@Override
	protected boolean runStartupHook()
	{
		return true;
	}

	@Override
	public boolean isStartupPending()
	{
		return false;
	}

	public boolean isSplashScreenDisabled()
	{
		return splashScreenDisabled;
	}

	public boolean isApplicationLaunched()
	{
		return isLaunched();
	}

	public boolean isApplicationReady()
	{
		// Needs both base-class conditions; an application running but not yet started is not
		// ready, and handlePendingIntent then queues rather than sends.
		return isRunning() && isStarted();
	}

	public boolean isTerminating()
	{
		return isTerminatingOrCrashed();
	}

	public boolean isLaunchNeeded()
	{
		return !isLaunched();
	}

	/**
	 * Mémorise un broadcast reçu avant la fin du lancement ; il est envoyé une fois l'application prête.
	 */
	public void addPendingIntent(PendingIntent intent)
	{
		// Locks the list itself, the same monitor used by sendPendingIntents and onTerminated.
		synchronized (pendingIntents)
		{
			pendingIntents.add(intent);
		}
	}

	/** Envoie les broadcasts mis en attente pendant le lancement. */
	public void sendPendingIntents()
	{
		List<PendingIntent> aEnvoyer;
		synchronized (pendingIntents)
		{
			// Copy and clear under the lock, then send outside it, so sending never holds the lock
			// and intents queued meanwhile wait for a later call.
			aEnvoyer = new ArrayList<PendingIntent>(pendingIntents);
			pendingIntents.clear();
		}
		for (PendingIntent intent : aEnvoyer)
		{
			try
			{
				// A cancelled intent is skipped and the remaining ones are still sent.
				intent.send();
			}
			catch (PendingIntent.CanceledException e)
			{
				// le broadcast a été annulé entre-temps
			}
		}
	}

	@Override
	protected void onTerminated()
	{
		// Drops queued broadcasts so none is sent after termination.
		synchronized (pendingIntents)
		{
			pendingIntents.clear();
		}
		activityResultListeners.clear();
		service = null;
	}

	/** Un thread d'exécution est créé : les contextes se cherchent désormais par thread. */
	public void onThreadCreated()
	{
		// Only the first call through here marks the runtime; later threads find it already
		// marked.
		if (!isMarked())
		{
			mark();
		}
	}

	// ------------------------------------------------------------------ projets et fenêtres

	public WDProjet getProjectInfo()
	{
		return getMainProject();
	}

	public int getOpenWindowCount()
	{
		// Counts only windows whose estOuverte is true; three iterated windows with one closed
		// give 2.
		int n = 0;
		Iterator<fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre> it = getWindowIterator();
		while (it.hasNext())
		{
			if (it.next().estOuverte())
			{
				n++;
			}
		}
		return n;
	}

	@Override
	public String getProjectName()
	{
		// While no main project exists, falls back to getAppName, which then reads the Android
		// application label.
		return mainProject != null ? mainProject.getNomProjet() : getAppName();
	}

	// ------------------------------------------------------------------ écouteurs

	public void addApplicationListener(ApplicationListener listener)
	{
		addListener(listener);
	}

	public void removeApplicationListener(ApplicationListener listener)
	{
		removeListener(listener);
	}

	public void addActivityResultListener(ActivityResultListener listener)
	{
		synchronized (activityResultListeners)
		{
			activityResultListeners.add(listener);
		}
	}

	public void removeActivityResultListener(ActivityResultListener listener)
	{
		synchronized (activityResultListeners)
		{
			activityResultListeners.remove(listener);
		}
	}

	public void sendActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
		List<ActivityResultListener> ecouteurs;
		synchronized (activityResultListeners)
		{
			// Snapshot taken under the lock; callbacks then run outside it, in registration order.
			ecouteurs = new ArrayList<ActivityResultListener>(activityResultListeners);
		}
		for (ActivityResultListener ecouteur : ecouteurs)
		{
			ecouteur.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	// ------------------------------------------------------------------ permissions

	public boolean hasPermission(String permission)
	{
		// Checks against the stored application context, so the answer does not depend on which
		// activity is current.
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Demande les permissions qui ne sont pas encore accordées à l'activité courante.
	 */
	/** Date (ms) de la première installation de l'application. */
	public long getStartTime()
	{
		// When the package is unknown, getPackageInfo2 returns an empty PackageInfo, so the value
		// read is 0.
		return getPackageInfo2().firstInstallTime;
	}

	/** Vérifie que l'application a la permission (déclarée et accordée). */
	public void requirePermission(String permission) throws PermissionException
	{
		if (!hasPermission(permission))
		{
			throw new PermissionException(permission);
		}
	}

	/** Synonyme de {@link #requestPermissions(String[])}. */
	public void checkPermissions(String[] permissions) throws PermissionException
	{
		requestPermissions(permissions);
	}

	public void requestPermissions(String[] permissions) throws PermissionException
	{
		// Collects only permissions not yet granted; if all are granted, or the array is empty,
		// nothing is requested and nothing is thrown.
		List<String> manquantes = new ArrayList<String>();
		for (String permission : permissions)
		{
			if (!hasPermission(permission))
			{
				manquantes.add(permission);
			}
		}
		Activity activite = ActivityProvider.getCurrentActivity();
		// With an activity the system dialog is shown and the method returns without waiting for
		// an answer; without one, the first missing permission is thrown.
		if (!manquantes.isEmpty() && activite != null)
		{
			ActivityCompat.requestPermissions(activite, manquantes.toArray(new String[0]), CODE_DEMANDE_PERMISSION);
		}
		else if (!manquantes.isEmpty())
		{
			// aucune activité pour demander la permission : elle ne peut pas être obtenue
			throw new PermissionException(manquantes.get(0));
		}
	}

	/**
	 * Demande les permissions déclarées dans le manifeste et pas encore accordées. bForcer : redemande aussi
	 * une permission déjà refusée ; sinon un refus déjà reçu lève PermissionException.
	 */
	public void requestPermissionsIfNeeded(boolean bForcer) throws PermissionException
	{
		String[] declarees;
		try
		{
			// requestedPermissions lists what the manifest declares, granted or not, and is null
			// when nothing is declared.
			declarees = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// An unknown package is treated like one with no declared permissions: nothing is
			// requested.
			declarees = null;
		}
		if (declarees == null)
		{
			return;
		}
		for (String permission : declarees)
		{
			// Null until sendPermissionResult has recorded an answer for this permission.
			Integer refus = getPermissionResult(permission);
			// Without bForcer, a permission still missing that was already refused aborts before
			// any request: CAMERA recorded as DENIED and still not granted throws
			// PermissionException for CAMERA.
			if (!bForcer && !hasPermission(permission) && refus != null && refus == PackageManager.PERMISSION_DENIED)
			{
				throw new PermissionException(permission);
			}
		}
		// All declared permissions are passed; requestPermissions itself filters out those already
		// granted.
		requestPermissions(declarees);
	}

	/** Informations de l'application ; bMetaData : avec ses méta-données. */
	public ApplicationInfo getApplicationInfo2(boolean bMetaData)
	{
		try
		{
			// Metadata are loaded only on request; for an unknown package the context's own
			// ApplicationInfo is returned instead.
			return context.getPackageManager().getApplicationInfo(context.getPackageName(), bMetaData ? PackageManager.GET_META_DATA : 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return context.getApplicationInfo();
		}
	}

	/** Inscrit un récepteur de broadcasts sur le contexte de l'application ; bExporte : il reçoit aussi ceux des autres applications. */
	public void registerReceiver(android.content.BroadcastReceiver recepteur, android.content.IntentFilter filtre, boolean bExporte)
	{
		// Registered on the application context, so the receiver is not tied to any activity and
		// stays until unregisterReceiver is called.
		ContextCompat.registerReceiver(context, recepteur, filtre, bExporte ? ContextCompat.RECEIVER_EXPORTED : ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	public void unregisterReceiver(android.content.BroadcastReceiver recepteur)
	{
		try
		{
			// Android throws IllegalArgumentException for a receiver that is not registered, such
			// as one removed twice; that case is ignored here.
			context.unregisterReceiver(recepteur);
		}
		catch (IllegalArgumentException e)
		{
			// récepteur déjà désinscrit
		}
	}

	/** Broadcast d'un traitement de fond (nType : son origine) : envoyé tout de suite si l'application est prête, sinon à la fin de son lancement. */
	public void handlePendingIntent(int nType, PendingIntent intent)
	{
		// The choice depends only on readiness: during launch the broadcast is queued and launch
		// sends it through sendPendingIntents.
		if (isApplicationReady())
		{
			try
			{
				intent.send();
			}
			catch (PendingIntent.CanceledException e)
			{
				// le broadcast a été annulé entre-temps
			}
		}
		else
		{
			addPendingIntent(intent);
		}
	}

	/** Réponse de l'utilisateur à une demande de permissions. */
	public void sendPermissionResult(Activity activity, int requestCode, String[] permissions, int[] resultats)
	{
		synchronized (permissionResults)
		{
			// Pairs names and results by index and stops at the shorter array; a later answer
			// overwrites an earlier one for the same permission.
			for (int i = 0; i < permissions.length && i < resultats.length; i++)
			{
				permissionResults.put(permissions[i], resultats[i]);
			}
			// Wakes every thread waiting on this map once all answers are stored.
			permissionResults.notifyAll();
		}
	}

	/** Dernière réponse reçue pour la permission (PERMISSION_GRANTED / DENIED), null si aucune. */
	public Integer getPermissionResult(String permission)
	{
		synchronized (permissionResults)
		{
			return permissionResults.get(permission);
		}
	}

	// ------------------------------------------------------------------ contexte Android

	/** Préférences privées de l'application rangées sous ce nom. */
	public android.content.SharedPreferences getPreferences(String nom)
	{
		// Goes through getContext, so it uses the current activity when there is one.
		return getContext().getSharedPreferences(nom, Context.MODE_PRIVATE);
	}

	public Context getContext()
	{
		Activity activite = ActivityProvider.getCurrentActivity();
		// The current activity if any, else the application context; getApplicationContext always
		// returns the latter.
		return activite != null ? activite : context;
	}

	private AppHelper helper = null;

	/** Base SQLite de l'application (historique des recherches...), ouverte au premier appel. */
	public synchronized AppHelper getHelper()
	{
		// Created lazily inside a synchronized method, so concurrent first calls share one helper.
		if (helper == null)
		{
			helper = new AppHelper(context);
		}
		return helper;
	}

	public Context getApplicationContext()
	{
		return context;
	}

	public Resources getResources()
	{
		return context.getResources();
	}

	public ContentResolver getResolver()
	{
		return context.getContentResolver();
	}

	public PackageManager getPackageMgr()
	{
		return context.getPackageManager();
	}

	public AssetManager getAssetsManager()
	{
		return context.getAssets();
	}

	/** Synonyme de getSystemService. */
	public Object getServiceSysteme(String nom)
	{
		return context.getSystemService(nom);
	}

	public Object getSystemServiceOf(String nom)
	{
		return context.getSystemService(nom);
	}

	public Object getSystemService(String nom)
	{
		return context.getSystemService(nom);
	}

	public String getPackageName()
	{
		return context.getPackageName();
	}

	public File getCacheFolder()
	{
		return context.getCacheDir();
	}

	@Override
	public File getHomeDirectory()
	{
		return context.getFilesDir();
	}

	@Override
	public File getDataDirectory()
	{
		return context.getFilesDir();
	}

	public File getDataDir()
	{
		return getDataDirectory();
	}

	/** Le répertoire des fichiers de données HF. */
	public File getDatabaseDirectory()
	{
		return context.getFilesDir();
	}

	/** Délai d'attente des opérations bloquantes, en millisecondes (0 : sans limite). */
	public int getTimeout()
	{
		return timeout;
	}

	public void setTimeout(int timeout)
	{
		this.timeout = timeout;
	}

	/**
	 * Valeur d'une méta-donnée de l'application (AndroidManifest.xml), null si absente.
	 */
	public String getMetaDataString(String cle)
	{
		try
		{
			// Asks the package manager with GET_META_DATA so the metadata bundle is filled in.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// A missing bundle and a missing key both give null.
			return metaData != null ? metaData.getString(cle) : null;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return null;
		}
	}

	public int getIntPreference(String cle, int defaut)
	{
		// Reads from getAppPreferences, the file named after the package, not from a file chosen
		// through getPreferences.
		return getAppPreferences().getInt(cle, defaut);
	}

	public SharedPreferences getAppPreferences()
	{
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	@Override
	public String getAppName()
	{
		// A name resource id of 0 is skipped and the Android application label is used instead.
		if (mainProject != null && mainProject.getIdNomApplication() != 0)
		{
			return context.getString(mainProject.getIdNomApplication());
		}
		return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
	}

	/** Titre des boîtes de message : le nom de l'application. */
	public String getMessageTitle()
	{
		return getAppName();
	}

	/** Titre du sélecteur d'application : le nom de l'application. */
	public String getChooserTitle()
	{
		return getAppName();
	}

	/** Nom du logiciel tel que les messages l'affichent : le nom de l'application. */
	public String getLocalService()
	{
		return getAppName();
	}

	/** Informations du paquet de l'application (vides si le système ne le connaît pas). */
	public PackageInfo getPackageInfo2()
	{
		try
		{
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// An unknown package gives an empty PackageInfo, so callers read 0 for versionCode and
			// firstInstallTime instead of failing.
			return new PackageInfo();
		}
	}

	@Override
	public String getVersionString()
	{
		try
		{
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// A missing versionName gives the same result as an unknown package.
			return info.versionName != null ? info.versionName : "";
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return "";
		}
	}

	public boolean isRunningOnDevice()
	{
		// False only when Build.FINGERPRINT is exactly robolectric, as reported under the
		// Robolectric test framework.
		return !"robolectric".equals(Build.FINGERPRINT);
	}

	/** Vrai dans un émulateur Android (image système générique). */
	public boolean isEmulator()
	{
		// Any single match is enough: a device whose HARDWARE contains ranchu counts as an
		// emulator whatever its fingerprint.
		return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
				|| Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
				|| Build.PRODUCT.contains("sdk");
	}

	public boolean isDeviceOwner()
	{
		DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		// Without a device policy service the application is never reported as owner.
		return dpm != null && dpm.isDeviceOwnerApp(context.getPackageName());
	}

	@Override
	public boolean isConsoleMode()
	{
		return false;
	}

	@Override
	public boolean isServiceMode()
	{
		// Derived from setService; there is no separate flag to keep in step.
		return service != null;
	}

	@Override
	public ServiceBase getService(boolean creerService)
	{
		// Returns whatever setService last stored, or null when none was set or after termination.
		return service;
	}

	public void setService(ServiceBase service)
	{
		this.service = service;
	}

	public void setException(WDException exception)
	{
		this.exception = exception;
	}

	public WDException getException()
	{
		return exception;
	}

	/** La langue des messages a changé (MessageFormatter.applyLocale) : les écouteurs sont prévenus. */
	public void onLocaleChanged(int codeLangue)
	{
		notifyLanguageChanged(codeLangue);
	}

	/** Le code de la langue courante du projet. */
	public int getLanguageType()
	{
		return getCurrentLanguage();
	}

	public int getLangue()
	{
		return getCurrentLanguage();
	}

	/** La description du projet principal (fichier de ressources, nom...). */
	public WDProjet getProjectConfig()
	{
		return getMainProject();
	}

	public WDProjet getProjet()
	{
		return getMainProject();
	}

	public WDProjet getProject()
	{
		return getMainProject();
	}

	/** Le projet chargé de cette classe (projet principal ou composant), null s'il n'est pas chargé. */
	public WDProjet getProject(Class<?> classeProjet)
	{
		// Compares exact classes, so a subclass of classeProjet does not match; the main project
		// is checked before the loaded list.
		if (mainProject != null && mainProject.getClass() == classeProjet)
		{
			return mainProject;
		}
		if (projects != null)
		{
			for (WDProjet projet : projects)
			{
				if (projet.getClass() == classeProjet)
				{
					return projet;
				}
			}
		}
		return null;
	}

	public boolean isProjectLoaded(Class<?> classeProjet)
	{
		return getProject(classeProjet) != null;
	}

	/** Vrai si l'application est lancée et prête à traiter un événement. */
	public boolean isActive()
	{
		return isApplicationReady();
	}

	/** Numéro de version (versionCode) du paquet de l'application. */
	public int getVersionCode()
	{
		return getPackageInfo2().versionCode;
	}

	/** Fenêtres ouvertes de l'application (aucune : itérateur vide). */
	public Iterator<fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre> getFenetres()
	{
		Iterator<fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre> fenetres = getWindowIterator();
		// A null from getWindowIterator becomes an empty iterator, so callers can always iterate.
		return fenetres != null ? fenetres : java.util.Collections.<fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre>emptyIterator();
	}

	/** Vrai si les fenêtres de l'application gardent l'écran allumé. */
	public boolean isWindowFlagSet()
	{
		return windowFlag;
	}

	public void setWindowFlag(boolean bEcranAllume)
	{
		windowFlag = bEcranAllume;
	}

	private boolean windowFlag = false;

	/** Avant d'afficher une boîte de dialogue : lance l'application si elle ne l'est pas encore. */
	public void prepareDisplay()
	{
		// Acts only while not launched; once launched, later calls do nothing.
		if (isLaunchNeeded())
		{
			launch();
		}
	}

	/** Mode de débogage (application lancée par un widget) : assertions et erreurs vont au journal. */
	public void enableDebugMode()
	{
		fr.pcsoft.wdjava.core.debug.DebugAssertLog.activerLog();
	}

	/** Une fenêtre s'est fermée ; fermée sur une erreur, celle-ci est tracée dans le journal. */
	public void onWindowClosed(fr.pcsoft.wdjava.core.erreur.WDException erreur)
	{
		// A null error means a normal close, and nothing is written.
		if (erreur != null)
		{
			android.util.Log.e("WDApplication", "Fenêtre fermée sur erreur : " + erreur.getMessage(), erreur);
		}
	}

	/** Ouvre la fenêtre donnée ; sans fenêtre, ramène l'application au premier plan. */
	public void startWindowActivity(fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre fenetre, fr.pcsoft.wdjava.core.WDObjet[] parametres)
	{
		// With a window, it is opened with the parameters and the launch intent is not used.
		if (fenetre != null)
		{
			fenetre.ouvre(parametres);
			return;
		}
		// Null when the package has no launcher activity, in which case nothing is started.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent != null)
		{
			// NEW_TASK is required because a non-activity context starts it; REORDER_TO_FRONT
			// brings an existing instance forward instead of stacking a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			context.startActivity(intent);
		}
	}

	// ------------------------------------------------------------------ mode nuit

	public int getNightModeState()
	{
		return nightModeState;
	}

	public void setNightModeState(int etat)
	{
		// Stored as given; nothing here checks its range or ties it to nightMode.
		nightModeState = etat;
	}

	public boolean isNightModeEnabled()
	{
		return nightMode;
	}

	public boolean isNightModeActive()
	{
		return nightMode;
	}

	public void setNightMode(boolean actif)
	{
		// Notifies only on an actual change, so setting the same value twice fires once.
		if (nightMode != actif)
		{
			nightMode = actif;
			notifyStateChanged();
		}
	}
}
