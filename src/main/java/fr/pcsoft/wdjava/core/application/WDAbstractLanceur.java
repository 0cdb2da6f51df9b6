/*
 * Android launcher activity that either starts the application or, if the application is already
 * launched, passes the incoming intent on and finishes. onCreate stops early when the application
 * is terminating. It then reads the intent extras, which can attach the debugger, forward a
 * broadcast or open a named window. Next it initialises the application through the AppManager
 * singleton. Finally it either builds a splash view with buildSplashView and starts a LaunchTask,
 * or shows an empty layout and posts an ApplicationLaunchTask on a Handler. Permission and
 * activity results go straight to AppManager, and onDestroy recycles the splash background bitmap
 * and removes the listener added for the splash screen.
 */
package fr.pcsoft.wdjava.core.application;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.debug.WDDbg;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.platform.compat.HardwareAccelerationManager;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowMode;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade;

/**
 * Classe de base du lanceur de l'application.
 */
public abstract class WDAbstractLanceur
		extends Activity
		implements ActivityCompat.OnRequestPermissionsResultCallback {

	private final static int ID_LOGO               = 2;
	private final static int ID_MESSAGE_CHARGEMENT = 3;
	private final static int DELAY_MS              = 1000;
	private final static int ID_NOM_APPLICATION    = 1;
	private final static int DELAY_LONG_MS         = 2000;

	/**
	 * Tâche asynchrone de chargement de l'application lancée avec le SplashScreen.
	 */
	private AsyncTask mLoadingTask                 = null;
	/**
	 * Image de fond chargée pour le SplashScreen.
	 * <br>
	 * null si aucune image de fond n'a été chargée.
	 */
	private Drawable  mImageFondSplashScreen  = null;
	/**
	 * Écouteur de l'application enregistré pendant l'affichage du splash screen.
	 */
	private ApplicationListener mApplicationListener = null;

	/**
	 * La classe du projet que lance ce lanceur (fournie par le lanceur généré du projet).
	 */
	public abstract Class<? extends WDProjet> getClasseProjet();

	/**
	 * Permet de récupérer le résultat des demandes d'habilitations Android.
	 * 
	 * @param paramCodeRequete le code associé à la requête.
	 * @param paramTabPermissions le tableau des permissions demandées.
	 * @param paramTabResultats le tableau des résultats associés.
	 */
	@Override
	public void onRequestPermissionsResult(int paramCodeRequete, String[] paramTabPermissions, int[] paramTabResultats)
	{
		// Delegates directly to the AppManager singleton, passing this activity with the request
		// code and the parallel permission and result arrays; the launcher keeps no state about
		// the request itself.
		AppManager.getInstance().sendPermissionResult(this,paramCodeRequete, paramTabPermissions, paramTabResultats);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Only buildSplashView sets this field, and only when a background image was decoded;
        // nulling it after recycling means a later pass through here skips the block instead of
        // recycling the same bitmap twice.
        if( mImageFondSplashScreen instanceof BitmapDrawable )
        {// On force le recyclage de l'image de fond pour éviter de submerger la mémoire
            ((BitmapDrawable)mImageFondSplashScreen).getBitmap().recycle();
            mImageFondSplashScreen = null;
        }
		try
		{
			// The listener is set only on the splash screen path of onCreate, so after every early
			// finish() or the no-splash path it is null and nothing is removed.
			if(null!=mApplicationListener)
			{
				AppManager.getInstance().removeApplicationListener(mApplicationListener);
			}
		}
		catch (IllegalStateException e)
		{
			throw e;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature and flags are set before super.onCreate and before any setContentView
		// call; Android throws if requestWindowFeature is called once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		AppManager manager = AppManager.getInstance();
		
		Window window = getWindow();
		// Barre d'état translucide
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		super.onCreate(savedInstanceState);
		// When the application is shutting down, the launcher closes at once without reading its
		// intent or showing anything.
		if (manager.isTerminating()) {
			finish();
			return;
		}

		// On récupère les extras si le lanceur reçoit un intent
		final Intent intent = getIntent();
		// extras stays null when there is no intent or it carries no extras; every extras branch
		// below is then skipped and bSkipSplashScreen evaluates to false.
		Bundle extras =	( null==intent ) ? null : intent.getExtras();
		// Si on a des extras
		if (extras != null) {
			// The boolean is read with a default of false, so a missing extra never attaches the
			// debugger.
			if( extras.getBoolean(encodedStringTable[10], false) )
			{
				// On attache le débogueur
				WDDbg.attach();
			}
			
			// on regarde si l'extra contient l'information de broadcast
			Parcelable broadcast = extras.getParcelable(encodedStringTable[8]);
			// When this parcelable is present, the intent is re-addressed to a class loaded by
			// name, keeping the original action and all extras.
			if( broadcast!=null )
			{
				String action = intent.getAction();
				// construit l'intent pour le broadcast
				Class<?> class1 = null;
				String className = encodedStringTable[4];
				try {
					// If the class cannot be loaded, the error is logged and the launcher finishes
					// without starting the application.
					class1 = Class.forName(className);
				} catch (ClassNotFoundException e) {
					DebugAssertLog.logError(encodedStringTable[11], e);
					finish();
					return;
				}
				
				Intent i = new Intent(this, class1);
				i.setAction(action);
				i.putExtras(extras);
				
				// Three cases: application ready, so the broadcast is sent now and the launcher
				// finishes; application not yet launched, so the broadcast is queued on the
				// manager as a PendingIntent and startup continues below; launched but not ready,
				// so neither branch runs and this intent is neither sent nor queued.
				if (manager.isApplicationReady()) {
					// lance le broadcast
					sendBroadcast(i);
					finish();
					return;
				} else if (!manager.isApplicationLaunched()) {
					// mémorise le Broadcast pour le lancer plus tard
					manager.addPendingIntent(PendingIntent.getBroadcast(this, 0, i, 0));
				}
			}
			
			// This block acts on the window name only when the application is already launched; on
			// a fresh start the whole extras bundle is handed to the launch tasks below instead.
			String nomFenetreAOuvrir = extras.getString(encodedStringTable[6]);
			// Seulement si on a passé une "nomFenetreAOuvrir"
			// et si l'appli est déjà lancée (cas d'une deuxieme instance du lanceur) :
			if (manager.isApplicationLaunched() && !StringUtils.isEmpty(nomFenetreAOuvrir)) {
				// The window parameters are extracted by ActivityProvider from the same extras
				// bundle.
				openWindow(nomFenetreAOuvrir, ActivityProvider.getParameters(extras));
				finish();
				return;
			}
		}
		
		// si l'appli est déjà lancée (cas d'une deuxieme instance du lanceur) :
		if (manager.isApplicationLaunched()) {
			// A second launcher instance opens the project's first window only when no window is
			// open, then finishes either way so the existing windows stay in front.
			if (AppManager.getInstance().getOpenWindowCount() == 0) {
				// si pas de fenetre déjà ouverte on ouvre la premiere fenêtre
				openWindow(manager.getProjectInfo().getNomPremiereFenetre(), null);
			}
			finish();
			return;
		}
		
		// This empty layout becomes the content view only on the path without a splash screen.
		LinearLayout	layoutSplashScreen = new LinearLayout(this);

		window.setBackgroundDrawable(null);
			
		// Déclare l'activité courante comme activité active
		ActivityProvider.setCurrentActivity(this);

		boolean	bSkipSplashScreen = (null != extras) && extras.getBoolean(encodedStringTable[9], false);
		// A false result from initApplication ends the launcher without any content being set.
		if (!manager.initApplication(bSkipSplashScreen))
		{
			finish();
			return;
		}

		// Création de l'application réussie : création du splash screen si nécessaire
		boolean bSplashScreenDesactive = manager.isSplashScreenDisabled();
		IWDSplashScreen splashScreen = null;
		if (!bSplashScreenDesactive)
		{
			try
			{
				// The splash class name is the launcher's package name plus a fixed suffix,
				// instantiated through its no-argument constructor; any failure, including a class
				// that is not an IWDSplashScreen, is caught, logged and leaves splashScreen null
				// so the plain path below runs.
				String packageName = getClass().getPackage().getName() + ""; //$NON-NLS-1$
				packageName += splashScreenClassSuffix;
				Class<?> c = Class.forName(packageName);
				splashScreen = (IWDSplashScreen) c.newInstance();
			}
			catch (Exception e)
			{
				DebugAssertLog.logError(encodedStringTable[5], e);
			}
		}
		if(!bSplashScreenDesactive && null!=splashScreen)
		{
			// Tablets read a different preference key; the default of -1 means no stored
			// orientation, and the requested orientation is then left unchanged.
			String	cleOrientation = preferenceKeyDefault;
			if (DeviceUtils.isTablet()) {
				cleOrientation = preferenceKeyAlternate;
			}

			int				orientation = manager.getIntPreference(cleOrientation, -1);
			if (orientation >= 0) {
				// Stored values 1, 0 and 4 map to sensor portrait, sensor landscape and full
				// sensor respectively; any other non-negative value falls through the switch and
				// changes nothing.
				switch (orientation) {
					case 1:
						try
						{
							// An IllegalStateException from setRequestedOrientation is only
							// logged, so startup carries on in the current orientation.
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
						}
						catch(IllegalStateException ise)
						{
							DebugAssertLog.logError(encodedStringTable[7], ise);
						}
						break;
					case 0:
						try
						{
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
						}
						catch(IllegalStateException ise)
						{
							DebugAssertLog.logError(encodedStringTable[7], ise);
						}
						break;
					case 4:
						try
						{
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
						}
						catch(IllegalStateException ise)
						{
							DebugAssertLog.logError(encodedStringTable[7], ise);
						}
						break;
				}
			}

			// The splash view is set as content before the listener is registered and the loading
			// task starts.
			setContentView(buildSplashView(this, splashScreen));

			// Adds an UI Thread updater
			mApplicationListener = new UiThreadListener(this);
			manager.addApplicationListener(mApplicationListener);

			// LaunchTask receives this activity, the extras (possibly null) and the manager;
			// execute() starts it as an AsyncTask.
			mLoadingTask = new LaunchTask(this, extras, manager);
			mLoadingTask.execute();
			mLoadingTask = null;
		} else {
			setContentView(layoutSplashScreen);
			Handler handler = new Handler();
			// A Handler created on the UI thread with zero delay runs the launch task on this
			// thread's looper after onCreate has returned, not inside it.
			handler.postDelayed(new ApplicationLaunchTask(this, extras), 0);

		}

		return;

	}

	/**
	 * A null or empty name does nothing; otherwise the window is looked up through the calling
	 * context's window provider, brought to the front if it is already open and shown, or opened
	 * modeless with params, which may be null.
	 */
	private void openWindow(String nomFenetreAOuvrir, WDObjet[] params) {
		if (StringUtils.isEmpty(nomFenetreAOuvrir)) {
			return;
		}
		
		WDFenetre fenetrePtr = WDAppelContexte.getContexte().getWindowProvider().getFenetre(
				nomFenetreAOuvrir, false);
		DebugAssertLog.assertNull(fenetrePtr, encodedStringTable[1] + nomFenetreAOuvrir + encodedStringTable[0]);
		if( fenetrePtr!=null )
		{
			if( fenetrePtr.estOuverteEtAffichee() )
				fenetrePtr.afficherPremierPlan();
			else
				fenetrePtr.ouvre(WindowMode.NON_MODALE, params);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Forwarded after the superclass call, together with this activity, so AppManager handles
		// the result.
		AppManager.getInstance().sendActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key cancels the loading task with interruption if it is still referenced and
		// not already cancelled; the event still goes to super.onKeyDown, so the default back
		// handling also runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mLoadingTask != null)
				if (!mLoadingTask.isCancelled())
					mLoadingTask.cancel(true);
		}
		return super.onKeyDown(keyCode, event);
	}

	private static final String preferenceKeyDefault;
	private static final String splashScreenClassSuffix;
	private static final String preferenceKeyAlternate;
	private static final String[] encodedStringTable;
	/**
	 * Runs once when the class loads; every string passes through toCharArray then decodeString,
	 * and each index 0 to 11 of the table is read somewhere in this class.
	 */
	static
	{
		// The array size must match the number of assignments below; inserting an entry in the
		// middle shifts the indices that the rest of the class reads.
		String [] t = new String[12];
		int i = 0;
		preferenceKeyDefault = decodeString(toCharArray(""));
		splashScreenClassSuffix = decodeString(toCharArray(""));
		preferenceKeyAlternate = decodeString(toCharArray(""));
		t[i++] = decodeString(toCharArray(""));
		t[i++] = decodeString(toCharArray(""));
		t[i++] = decodeString(toCharArray(""));
		t[i++] = decodeString(toCharArray(""));
		t[i++] = decodeString(toCharArray(""));
		t[i++] = decodeString(toCharArray(""));
		t[i++] = decodeString(toCharArray(""));
		t[i++] = decodeString(toCharArray(""));
		t[i++] = decodeString(toCharArray(""));
		t[i++] = decodeString(toCharArray(""));
		t[i++] = decodeString(toCharArray(""));
		t[i++] = decodeString(toCharArray(""));
		encodedStringTable = t;
	}

	/**
	 * Builds a RelativeLayout holding a centred name label with a logo above it, a loading area
	 * below it and version text at the bottom. It can then wrap that layout in a FrameLayout over
	 * a background image. A gradient or solid colour is applied to whichever container is
	 * outermost, and that container is returned.
	 */
	private ViewGroup buildSplashView(Activity paramActivity, IWDSplashScreen paramSplashScreen) {
		int idImageSplashScreen = 0;
		int idImageMessageChargementSplashScreen = 0;
		int idLibelleSplashScreen = 0;
		int idNomSplashScreen = 0;

		ViewGroup panel = new RelativeLayout(paramActivity);
		idNomSplashScreen = paramSplashScreen.getIdNomApplication();
		TextView labelNomApplication = new TextView(paramActivity);
		final int TEXTVIEW_SPLASH_SCREEN_ID = 1;
		// Id 1 is the anchor for the ABOVE and BELOW rules below; the label is always added, and
		// INVISIBLE rather than GONE keeps it in the layout when there is no name.
		labelNomApplication.setId(TEXTVIEW_SPLASH_SCREEN_ID);
		if (idNomSplashScreen > 0) {
			String sNomSplash = paramActivity.getString(idNomSplashScreen);
			// When the name text contains the table's placeholder, the placeholder is replaced by
			// the string resource whose id the project info returns from getIdNomApplication.
			if (sNomSplash.indexOf(encodedStringTable[3]) >= 0) {
				String sVersion = paramActivity.getString(AppManager.getInstance().getProjectInfo().getIdNomApplication());
				sNomSplash = StringUtils.replace(sNomSplash, encodedStringTable[3], sVersion);
			}
			labelNomApplication.setText(sNomSplash);
			labelNomApplication.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
			idLibelleSplashScreen = paramSplashScreen.getCouleurLibelle();
			labelNomApplication.setTextColor(ColorUtils2.toAndroidColor(idLibelleSplashScreen));
			labelNomApplication.setGravity(Gravity.CENTER);
		}
		else {
			labelNomApplication.setVisibility(View.INVISIBLE);
		}

		RelativeLayout.LayoutParams RelativeLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		RelativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		panel.addView(labelNomApplication, RelativeLayoutParams);

		idImageSplashScreen = paramSplashScreen.getIdLogo();
		if (idImageSplashScreen > 0) {
			ImageView logo = new ImageView(paramActivity);
			logo.setId(2);
			logo.setImageResource(idImageSplashScreen);
			logo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// With a name shown, the logo fills the parent above the label with 20-pixel top and
			// bottom margins; without a name, it wraps its content.
			if (idNomSplashScreen > 0) {
				RelativeLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			}
			else {
				RelativeLayoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
			}
			try {
				// The ABOVE rule refers to the label's id 1 even when the label is invisible.
				RelativeLayoutParams.addRule(RelativeLayout.ABOVE, TEXTVIEW_SPLASH_SCREEN_ID);
				RelativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				if (idNomSplashScreen > 0) {
					RelativeLayoutParams.topMargin = 20;
					RelativeLayoutParams.bottomMargin = 20;
				}
			}
			catch (IllegalStateException ise) {
				throw ise;
			}

			panel.addView(logo, RelativeLayoutParams);
		}

		LinearLayout loadingArea = new LinearLayout(paramActivity);
		boolean bAfficherCadreChargement = false;
		try {
			// The loading area is added to the panel only if this animation flag is set or a
			// loading message id is positive.
			bAfficherCadreChargement = paramSplashScreen.isAvecAnimationChargement();
		}
		catch(IllegalStateException ise)
		{
			throw ise;
		}
		if (bAfficherCadreChargement) {
			int	style = android.R.attr.progressBarStyle ;
			try {
				// The inverse progress bar style is chosen when the label colour is dark.
				if( ColorUtils2.isDark( ColorUtils2.toAndroidColor(
						paramSplashScreen.getCouleurLibelle() ))
				  )
				{
					style = android.R.attr.progressBarStyleInverse;
				}
			}
			catch(IllegalStateException ise)
			{
				throw ise;
			}

			ProgressBar pb = new ProgressBar(paramActivity, null, style);
			pb.setIndeterminate(true);
			LinearLayout.LayoutParams LinearLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			loadingArea.addView(pb, LinearLayoutParams);
			// The margin is set after addView on the same params object that the progress bar
			// keeps, so it still applies at the first layout.
			LinearLayoutParams.bottomMargin = 20;
			bAfficherCadreChargement = true;
		}

		idImageMessageChargementSplashScreen = paramSplashScreen.getIdMessageChargement();
		if (idImageMessageChargementSplashScreen > 0) {
			TextView messageArea = new TextView(paramActivity);
			messageArea.setId(3);
			// setText with an int resolves the string resource id.
			messageArea.setText(idImageMessageChargementSplashScreen);
			messageArea.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			idLibelleSplashScreen = paramSplashScreen.getCouleurLibelle();
			messageArea.setTextColor(ColorUtils2.toAndroidColor(idLibelleSplashScreen));
			LinearLayout.LayoutParams LinearLayoutParams = new LinearLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			LinearLayoutParams.topMargin = 20;
			loadingArea.addView(messageArea, LinearLayoutParams);
			bAfficherCadreChargement = true;
		}

		if (bAfficherCadreChargement) {
			loadingArea.setOrientation(LinearLayout.VERTICAL);
			loadingArea.setGravity(Gravity.CENTER);
			RelativeLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);

			// idImageSplashScreen still holds the logo id here; the loading area goes below the
			// label when a name or logo exists, otherwise it is centred on its own.
			if ((idNomSplashScreen > 0) || (idImageSplashScreen > 0)) {
				try {
					RelativeLayoutParams.addRule(RelativeLayout.BELOW, TEXTVIEW_SPLASH_SCREEN_ID);
					RelativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				}
				catch (IllegalStateException exc) {
					throw exc;
				}
			}
			else {
				RelativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				RelativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			}
			panel.addView(loadingArea, RelativeLayoutParams);
		}

		// The same variable is reused for the version text id and then the background image id, so
		// the logo id is no longer available after this point.
		idImageSplashScreen = paramSplashScreen.getIdInfoVersion();
		if (idImageSplashScreen > 0) {
			String sMsg = paramActivity.getString(idImageSplashScreen);
			// A placeholder in the message is replaced by the version string from the project
			// info; the text is 10 dip, anchored to the bottom, with a 5-pixel left margin.
			if (sMsg.indexOf(encodedStringTable[2]) >= 0) {
				String sVersion = AppManager.getInstance().getProjectInfo().getVersionApplication();
				sMsg = StringUtils.replace(sMsg, encodedStringTable[2], sVersion);
			}
			TextView texteSplashScreen = new TextView(paramActivity);
			texteSplashScreen.setText(sMsg);
			texteSplashScreen.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			idLibelleSplashScreen = paramSplashScreen.getCouleurLibelle();
			texteSplashScreen.setTextColor(ColorUtils2.toAndroidColor(idLibelleSplashScreen));
			RelativeLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			RelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			RelativeLayoutParams.leftMargin = 5;
			panel.addView(texteSplashScreen, RelativeLayoutParams);
		}

		idImageSplashScreen = paramSplashScreen.getIdImageFond();
		if (idImageSplashScreen > 0) {
			BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
			try {
				// First pass: inJustDecodeBounds reads only the dimensions, and inScaled false
				// keeps them at the resource's own pixel size without density scaling.
				bmpOptions.inJustDecodeBounds = true;
				bmpOptions.inScaled = false;
				BitmapFactory.decodeResource(paramActivity.getResources(),
						idImageSplashScreen, bmpOptions);
				if ((bmpOptions.outHeight > 0) && (bmpOptions.outWidth > 0)) {
					Display display = paramActivity.getWindowManager().getDefaultDisplay();
					int windowWidth = display.getWidth();
					int windowHeight = display.getHeight();
	                if (   (   bmpOptions.outHeight>windowHeight
		                    || bmpOptions.outWidth>windowWidth)
		                ) {
	                    // Example: a 2000x1000 image on a 1080x1920 display enters this branch
	                    // because 2000 > 1080; heightRatio = round(0.52) = 1, widthRatio =
	                    // round(1.85) = 2, so inSampleSize = 2. An image only slightly larger,
	                    // such as 1200 wide on 1080, rounds to 1 and is not subsampled.
	                    final int heightRatio = Math.round((float) bmpOptions.outHeight/ (float) windowHeight);
	                    final int widthRatio = Math.round((float) bmpOptions.outWidth / (float) windowWidth);
	                    bmpOptions.inSampleSize = Math.max(heightRatio, widthRatio);
	                }
	                bmpOptions.inJustDecodeBounds = false;

	                // Second pass decodes the pixels with the sample size; BitmapFactory rounds
	                // inSampleSize down to a power of two.
	                Bitmap bmp = BitmapFactory.decodeResource(
			                paramActivity.getResources(),
			                idImageSplashScreen, bmpOptions);
		            // A null bitmap leaves the panel unwrapped and the field null, so onDestroy
		            // has nothing to recycle.
		            if( bmp!=null )
		            {
						Resources resources = paramActivity.getResources();
						mImageFondSplashScreen = new BitmapDrawable(resources, bmp);
		            	FrameLayout layoutConteneurImageFond = new FrameLayout(paramActivity);
                        ImageView ivImageFond = new ImageView(paramActivity);
						HardwareAccelerationManager.getInstance().prepareView(ivImageFond);
						// Display mode 8 selects CENTER_CROP, which fills the screen and crops;
						// every other value uses FIT_CENTER, which shows the whole image.
						ivImageFond.setImageDrawable(mImageFondSplashScreen);
		                // Spécifie le mode d'affichage de l'image
		                ivImageFond.setScaleType((paramSplashScreen
                                .getModeAffichageImageFond() == 8) ? ImageView.ScaleType.CENTER_CROP
                                : ImageView.ScaleType.FIT_CENTER);
						// The image is added before the panel, so the FrameLayout draws the panel
						// on top of the image; both share the same match-parent params.
						FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.MATCH_PARENT,
								FrameLayout.LayoutParams.MATCH_PARENT);

						// On rajoute l'image dans le FrameLayout
						layoutConteneurImageFond.addView(ivImageFond, fl);
		                
						// On rajoute le layout dans le FrameLayout
						layoutConteneurImageFond.addView(panel, fl);

                        // Le nouveau panel devient le conteneur complet
						panel = layoutConteneurImageFond;
		            }
				}
			}
			catch(IllegalStateException ise)
			{
				throw ise;
			}
		}
		
		// The background goes on the outermost container, which is behind the image when one was
		// added. A gradient also switches the window to RGBA_8888 with dithering; without a
		// gradient, a solid colour is set only if it is not an invalid colour.
		IWDDegrade degrade = paramSplashScreen.getFondDegrade();
		if (degrade != null)
		{
			GradientDrawable d = degrade.toDrawable();
			d.setDither(true);
			panel.setBackgroundDrawable(d);
			// On rend la fenêtre de format RGBA_8888 (alpha compris)
			Window	wnd = getWindow();
			wnd.setFormat(PixelFormat.RGBA_8888);
			wnd.addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		}
		else
		{
			try {
				if (!ColorUtils2.isInvalidColor(paramSplashScreen.getCouleurFond()))
					panel.setBackgroundColor(ColorUtils2.toAndroidColor(paramSplashScreen.getCouleurFond()));
			} catch (IllegalStateException exc4) {
				throw exc4;
			}
		}
		
		return panel;
	}

	/**
	 * Each char is XORed with a mask chosen by its index modulo 5 (index 7 gives 7 % 5 = 2, mask
	 * 26); the input array is modified in place and the result is interned. Applying the same
	 * masks again restores the input, since XOR undoes itself.
	 */
	private static String decodeString(char [] encodedString) {
		for (int i = 0, l = encodedString.length; i < l; i++) {
			char c = encodedString[i];
			int mask = 1;
			switch (i % 5) {
				case 0: mask = 92; break;
				case 1: mask = 107; break;
				case 2: mask = 26; break;
				case 3: mask = 1; break;
				default: mask = 59;
			}
			encodedString[i] = (char)(c ^ mask);
		}
		return new String(encodedString).intern();
	}

	/**
	 * Only a one-element array is altered: its char is XORed with 59 here and then with 92 at
	 * index 0 in decodeString; longer arrays pass through unchanged.
	 */
	private static char[] toCharArray(String s) {
		char ach[] = s.toCharArray();
		if (ach.length == 1)
			ach[0] ^= 59;
		return ach;
	}
}
