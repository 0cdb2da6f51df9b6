/*
 * Starts and applies the permission layer: initialize checks configuration options under
 * AppOption.GPW, loads a project class found by name, and then passes configuration values to
 * UserAuthApi in a fixed argument order. Two static flags record the outcome. initialized guards
 * against a second setup, and gpwActive is what checkAccess reads, so checkAccess has no effect
 * until initialize has finished. applyGPWStates asks UserAuthApi, one line at a time, for the
 * states of a window's child controls and sets them on the controls. Every configuration key,
 * method name and message id comes from the strings table by index.
 */
package fr.pcsoft.wdjava.gpw;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.AppOption;
import fr.pcsoft.wdjava.core.application.Application;
import fr.pcsoft.wdjava.core.application.ConfigProperties;
import fr.pcsoft.wdjava.core.application.WDCollProc;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.champs.ParentContainer;

import java.lang.reflect.Method;

public class GPWManager
	implements UserAuthConstants
{
   /**
    * Filled once by the static initializer, before any static method of the class can run, so
    * every later index lookup sees a decoded entry.
    */
   private static final String[] strings = new String[29];
   static{decodeAllStrings(); }
	/**
	 * Becomes true only after the project has loaded. Until then, every call to initialize retries
	 * the whole sequence and ends in the exception.
	 */
	private static boolean initialized = false;
   /**
    * Stays false until initialize reads it from configuration, so checkAccess lets every
    * application through before that point.
    */
   private static boolean gpwActive = false;

   private static void decodeAllStrings() {
   strings[0]=decodeChars(stringToChars(""));
   strings[1]=decodeChars(stringToChars(""));
   strings[2]=decodeChars(stringToChars(""));
   strings[3]=decodeChars(stringToChars(""));
   strings[4]=decodeChars(stringToChars(""));
   strings[5]=decodeChars(stringToChars(""));
   strings[6]=decodeChars(stringToChars(""));
   strings[7]=decodeChars(stringToChars(""));
   strings[8]=decodeChars(stringToChars(""));
   strings[9]=decodeChars(stringToChars(""));
   strings[10]=decodeChars(stringToChars(""));
   strings[11]=decodeChars(stringToChars(""));
   strings[12]=decodeChars(stringToChars(""));
   strings[13]=decodeChars(stringToChars(""));
   strings[14]=decodeChars(stringToChars(""));
   strings[15]=decodeChars(stringToChars(""));
   strings[16]=decodeChars(stringToChars(""));
   strings[17]=decodeChars(stringToChars(""));
   strings[18]=decodeChars(stringToChars(""));
   strings[19]=decodeChars(stringToChars(""));
   strings[20]=decodeChars(stringToChars(""));
   strings[21]=decodeChars(stringToChars(""));
   strings[22]=decodeChars(stringToChars(""));
   strings[23]=decodeChars(stringToChars(""));
   strings[24]=decodeChars(stringToChars(""));
   strings[25]=decodeChars(stringToChars(""));
   strings[26]=decodeChars(stringToChars(""));
   strings[27]=decodeChars(stringToChars(""));
   strings[28]=decodeChars(stringToChars(""));
   }
   /**
    * Gives a one-character input an extra transform before decodeChars handles it. Longer inputs
    * pass through unchanged.
    */
   private static char[] stringToChars(String strenc) {char[] chars=strenc.toCharArray();if (chars.length==1)chars[0]=(char)(chars[0]^14);return chars;}
   // Undoes the XOR encoding of the string table
   private static String decodeChars(char[] chars) {int count = chars.length;for(int i = 0; count > i; i++) {final char ch = chars[i];final int mod=i % 5;chars[i] = (char)(ch ^ (mod!=0?(mod!=1?(mod!=2?(mod!=3?14:117):74):76):109));}return new String(chars).intern();}

	/**
	 * Each condition in the nested chain must hold for initialized to become true. If the feature
	 * is disabled in configuration, if neither project class resolves, or if loading fails,
	 * control falls through to the check below and the method throws. When already initialized, it
	 * returns without doing anything.
	 */
	public static void initialize() throws UserAuthException
	{
		try
		{
			if (!initialized)
			{
				if (isGPWEnabled())
				{
					Class<WDProjet> projectClass = findProjectClass();
					if (projectClass != null)
					{
						if (AppManager.getInstance().loadProject(projectClass))
						{
							if (isGPWRestricted())
							{
								// In restricted mode, a named procedure collection of the main
								// project is looked up. If it exists, its public no-argument
								// method is called reflectively with a null target, so that method
								// must be static.
								WDCollProc collProcedure = AppManager.getInstance().getMainProject()
											.getCollectionByName(strings[16]);
								if( collProcedure != null )
								{
									try
									{
										Method method = collProcedure.getClass().getMethod(strings[14]);
										method.setAccessible( true );
										method.invoke( null );
									}
									catch( Exception e )
									{
										// A failure of that reflective call is only printed, and
										// initialization goes on.
										e.printStackTrace();
									}
								}
							}

							initialized = true;
							
							AppManager appManager = AppManager.getInstance();
							
							String gpwConfig = ConfigProperties.getString(AppOption.GPW, strings[15], "");
							String gpwProjectName = ConfigProperties.getString(AppOption.GPW, strings[11], "");
							String gpwProjectDir = ConfigProperties.getString(AppOption.GPW, strings[20], "");
							gpwProjectDir = WDContexte.compact(gpwProjectDir);
							String gpwServer = ConfigProperties.getString(AppOption.GPW, strings[3], "");
							
							// The server string gets a suffix appended when the application option
							// is enabled or when the debug boolean is set.
							if( appManager.isAppOptionEnabled() || ConfigProperties.getBoolean( AppOption.DEBUG, strings[2], false ) )
							{
								gpwServer += strings[22];
							}
							
							// These defaults apply when a key is missing: optional true,
							// auto-update 1, bad-application update 0, system version info false.
							boolean isGPWOptional = ConfigProperties.getBoolean(AppOption.GPW, strings[4], true);

							int autoUpdate = ConfigProperties.getInt( AppOption.GPW, strings[13], 1 );
							int badappUpdate = ConfigProperties.getInt( AppOption.GPW, strings[19], 0 );
							boolean systemVersionInfo = ConfigProperties.getBoolean( AppOption.GPW, strings[18], false );

							// The eight arguments are positional, so their order and wrapper types
							// must stay as they are.
							UserAuthApi.invokeByName(
									strings[21],
									new WDObjet[]
												{
											new WDChaine(gpwConfig),
											new WDChaine(gpwProjectName),
											new WDChaine(gpwProjectDir),
											new WDChaine(gpwServer),
											new WDBooleen(isGPWOptional),
											new WDEntier4( autoUpdate ),
											new WDEntier4( badappUpdate ),
											new WDBooleen( systemVersionInfo ),
												}
									);
							
							// The flag comes from configuration and defaults to false. This means
							// initialization can succeed while access checks stay off.
							gpwActive = ConfigProperties.getBoolean(AppOption.GPW, strings[9], false);

							// The live-update call with its four positional arguments happens only
							// when its enabling flag is set.
							if (ConfigProperties.getBoolean(AppOption.LIVE_UPDATE, strings[7], false))
							{
								int policy = ConfigProperties.getInt(AppOption.LIVE_UPDATE, strings[5], 0);
								boolean bool1 = ConfigProperties.getBoolean(AppOption.LIVE_UPDATE, strings[8], false);
								boolean bool2 = ConfigProperties.getBoolean(AppOption.LIVE_UPDATE, strings[6], false);
								boolean bool3 = ConfigProperties.getBoolean(AppOption.LIVE_UPDATE, strings[10], false);
								UserAuthApi.invokeByName(strings[17],
										new WDObjet[] { new WDEntier4(policy), new WDBooleen(bool1),
												new WDBooleen(bool2), new WDBooleen(bool3), });
							}
						}
					}
				}
			}
			// This check is also reached when the feature is disabled, so calling initialize in
			// that case throws.
			if (!initialized)
			{
				throw new UserAuthException( MessageFormatter.formatMessage( strings[12] ) );
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	/**
	 * Does nothing when the feature is disabled or when the element belongs to the permission
	 * project itself. The element must be both an Application and a ParentContainer, because it is
	 * cast to each.
	 */
	public static void applyGPWStates(ElementUi element)
	{
		try
		{
			if (isGPWEnabled() && ((Application) element).getProjet() != getGPWProject())
			{
				DebugAssertLog.assertNotInstance(element, ParentContainer.class, strings[25]);
				// The first call passes the element name. Every later call passes this same object
				// twice, and the loop stops when an empty line comes back.
				WDChaine param = new WDChaine();
				// Each line returned is "<control name>\t<state>"; an empty line ends the list
				String gpwTrigram = UserAuthApi.callWithTwoArgs(new WDChaine(element.getName()), param).getString();
				while (!StringUtils.isEmpty(gpwTrigram))
				{
					int iTab = gpwTrigram.indexOf("\t");
					// The tab must be neither the first nor the last character, so both parts are
					// non-empty. For example, "Btn\t2" gives iTab 3, name "Btn" and state "2". A
					// line that fails this test is skipped, and the loop still asks for the next
					// one.
					if (iTab > 0 && iTab < gpwTrigram.length() - 1)
					{
						String controlName = gpwTrigram.substring(0, iTab);
						String sState = gpwTrigram.substring(iTab + 1);
						int state = DataConverter.parseInt(sState);
						ElementUi controlChamp =
								((ParentContainer)element).getFilsDirect(controlName);
						DebugAssertLog.assertNull( controlChamp, strings[23] );
						
						// Only direct children are searched, and a name that matches none of them
						// is ignored.
						if (controlChamp != null)
						{
							controlChamp.setGPWState(state);
						}
					}
					gpwTrigram = UserAuthApi.callWithTwoArgs(param, param).getString();
				}
			}
		}
		catch (UserAuthException exception_)
		{
			// An authentication failure becomes a raised error that carries the formatted message
			// and the exception text.
			WDErreurManager.raiseError(new String[]{MessageFormatter.formatMessage( strings[24] ), exception_.getMessage() } );
		}
		
	}

	/**
	 * Tries the first class name, then the second. If both fail, it logs the first exception and
	 * returns null.
	 */
	private static Class<WDProjet> findProjectClass()
	{
		Class<WDProjet> projectClass = null;
		try
		{
			projectClass = (Class<WDProjet>) Class.forName(strings[28]);
		}
		catch (ClassNotFoundException e)
		{
			try
			{
				projectClass = (Class<WDProjet>) Class.forName(strings[27]);
			}
			catch (ClassNotFoundException e1)
			{
				DebugAssertLog.logError( strings[26], e );
			}
		}
		return projectClass;
	}

	public static boolean isGPWEnabled()
	{
		// A missing key reads as 0, which means disabled.
		return ConfigProperties.getInt(AppOption.GPW, strings[1], 0) != 0;
	}
	
	public static boolean isGPWRestricted()
	{
		// Uses the same key as isGPWEnabled but a different default of 4. A missing key therefore
		// gives false here as well.
		int option = ConfigProperties.getInt(AppOption.GPW, strings[1], 4 );
		return option == 3 || option == 5;
	}

	public static void checkAccess(Application application) throws UserAuthException
	{
		// Skipped when checks are inactive or when the application is the permission project
		// itself. Otherwise a false answer for the application name throws, with that name in the
		// message.
		if (isGPWActive() && application.getProjet() != getGPWProject())
		{
			String aname = application.getName();
			if (!UserAuthApi.callWithPairC(
					new WDChaine(aname),
					new WDChaine()
					).getBoolean())
			{
				throw new UserAuthException( MessageFormatter.formatMessage( strings[0], aname ) );
			}
		}
	}
	
	public static boolean isGPWOptional()
	{
		int option = ConfigProperties.getInt(AppOption.GPW, strings[1], 4);
		// A value of 3 makes both this method and isGPWRestricted return true.
		return option == 3 || option == 1;
	}

	public static boolean isGPWActive()
	{
		return gpwActive;
	}

	public static WDProjet getGPWProject()
	{
		// The project class is resolved again on each call, not cached.
		return AppManager.getInstance().getProjectByClass(findProjectClass());
	}
}
