/*
 * Abstract base for a project, with overridable defaults for keys, icon, splash screen, theme,
 * build number and platform info. It finds the first window's name lazily in the application
 * meta-data, and which of two keys it tries first depends on the Android version. It locates the
 * project's windows by reflection, through get methods and public fields. It answers language
 * options from the current locale, and passes font, file and query registration to shared caches.
 */
package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;

public abstract class WDProjet
  extends ApplicationHandle
{
  private static final String nomFenetreLogTag = xorToString(stringToXorChars(""));
  private static final String nomFenetreCleDefaut = xorToString(stringToXorChars(""));
  private static final String nomFenetreCleAlternative = xorToString(stringToXorChars(""));
  /**
   * Cache for getNomPremiereFenetre. Only a non-empty value counts as cached, so an empty lookup
   * is repeated on the next call.
   */
  private String nomPremiereFenetre = null;
  
  public abstract String getPackageRacine();
  
  public abstract int getIdNomApplication();
  
  public abstract String getNomAPK();
  
  /**
   * Default for a project that declares no key: an empty string. 616 returns icon id 0 and 621 no
   * splash screen.
   */
  public String getCleGoogleMapsApi()
  {
    return "";
  }
  
  public int getIdIconeApplication()
  {
    return 0;
  }
  
  public IWDSplashScreen getSplashScreenApplication()
  {
    return null;
  }
  
  public String getIdentifiantAdMob()
  {
    return "";
  }
  
  public boolean isActiveThemeMaterialDesign()
  {
    return false;
  }
  
  /**
   * Fenêtre du projet de ce nom (méthode get&lt;nom&gt; du projet généré) ; sans chargement automatique, seulement si
   * elle est ouverte. Null si le projet n'a pas de fenêtre de ce nom.
   */
  public fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre chercherFenetre(String nom, boolean chargementAuto)
  {
    // Looks for a public no-argument method, inherited or declared, whose name equals "get" plus
    // nom ignoring case and whose return type is a window. Example: "Accueil" matches getAccueil
    // or GETACCUEIL.
    for (java.lang.reflect.Method m : getClass().getMethods())
    {
      if (m.getParameterCount() == 0 && m.getName().equalsIgnoreCase("get" + nom)
          && fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre.class.isAssignableFrom(m.getReturnType()))
      {
        try
        {
          fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre f = (fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre) m.invoke(this);
          // With chargementAuto true, any non-null window is returned; otherwise only an open one
          // is.
          return f != null && (chargementAuto || f.isOuverte()) ? f : null;
        }
        catch (ReflectiveOperationException e)
        {
          // This also covers a getter that throws, since InvocationTargetException is a
          // ReflectiveOperationException.
          return null;
        }
      }
    }
    return null;
  }

  @Override
  public final String getNomPremiereFenetre()
  {
    if (StringUtils.isEmpty(this.nomPremiereFenetre))
    {
      AppManager appManager = AppManager.getInstance();
      // On Android 7 or later the alternative key is read first and the default key is the
      // fallback; on older versions the order is reversed.
      if (DeviceUtils.isAndroid7OrLater())
      {
        this.nomPremiereFenetre = appManager.getMetaDataString(nomFenetreCleAlternative);
        if (StringUtils.isEmpty(this.nomPremiereFenetre)) {
          this.nomPremiereFenetre = appManager.getMetaDataString(nomFenetreCleDefaut);
        }
      }
      else
      {
        this.nomPremiereFenetre = appManager.getMetaDataString(nomFenetreCleDefaut);
        if (StringUtils.isEmpty(this.nomPremiereFenetre)) {
          this.nomPremiereFenetre = appManager.getMetaDataString(nomFenetreCleAlternative);
        }
      }
      // The check runs after both keys have been tried, and the value returned may still be empty.
      DebugAssertLog.assertNotEmptyString(this.nomPremiereFenetre, nomFenetreLogTag);
    }
    return this.nomPremiereFenetre;
  }
  
  /**
   * Default build number for a project that declares none.
   */
  public int getBuildNumber()
  {
    return 0;
  }
  
  public void ajouterPolicePerso(String nomPolice, String nomFichier, int idRessource)
  {
    fr.pcsoft.wdjava.core.resources2.ResourceCache.registerFont(nomPolice, nomFichier, idRessource);
  }
  
  public void ajouterFichierAssocie(String nomFichier, int idRessource)
  {
    // Registers the file with a null path.
    ajouterFichierAssocie(nomFichier, idRessource, null);
  }
  
  public void ajouterFichierAssocie(String nomFichier, int idRessource, String chemin)
  {
    fr.pcsoft.wdjava.core.resources2.ResourceCache.register(nomFichier, idRessource, chemin);
  }
  
  /**
   * XORs each char in place with a five-char key picked by index modulo 5, then interns the
   * result.
   */
  private static String xorToString(char[] chars)
  {
    int i = chars.length;
    for (int j = 0; i > j; j++)
    {
      int k = chars[j] ^ (j % 5 == 0 ? 'G' : (j % 5 == 1 ? '|' : j % 5 == 2 ? 't' : j % 5 == 3 ? 'Q' : '\177'));
      chars[j] = ((char)k);
    }
    return new String(chars).intern();
  }
  
  /**
   * A one-char value is XORed with 0x7F before xorToString, so it goes through two XORs.
   */
  private static char[] stringToXorChars(String value)
  {
    char[] chars = value.toCharArray();
    if (chars.length == 1) {
      chars[0] = ((char)(chars[0] ^ 0x7F));
    }
    return chars;
  }
  
  /**
   * Default of 0 for every platform info key.
   */
  public int getInfoPlateforme(EWDInfoPlateforme info)
  {
    return 0;
  }

  /**
   * Option linguistique du projet (0 format de date, 1 format d'heure, 10 nombre de décimales ; les autres :
   * noms, séparateurs, monnaie, messages d'indice indice). Le projet n'en déclare pas : le format de date et
   * d'heure et les décimales suivent la langue courante, les autres valent null (langage par défaut).
   */
  public Object getOptionLinguistique(int option, int indice)
  {
    // Falls back to the JVM default locale when the formatter has no current locale.
    java.util.Locale locale = fr.pcsoft.wdjava.core.resources.MessageFormatter.getCurrentLocale();
    if (locale == null) {
      locale = java.util.Locale.getDefault();
    }
    switch (option)
    {
      case 0:
        // Maps the short date pattern to the day, month and year letters, then keeps only J, M, A
        // and "/", ".", "-". Example: "dd.MM.yy" becomes "JJ.MM.AAAA", and "M/d/yy" becomes
        // "MM/JJ/AAAA".
        String motif = ((java.text.SimpleDateFormat) java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT, locale)).toPattern();
        motif = motif.replaceAll("d+", "JJ").replaceAll("M+", "MM").replaceAll("y+", "AAAA");
        return motif.replaceAll("[^JMA/.\\-]", "");
      case 1:
        // The time format is fixed and does not follow the locale.
        return "HH:MM:SS";
      case 10:
        try {
          // Uses the locale's currency digits, for example 2 for fr_FR (euro) and 0 for ja_JP
          // (yen). A locale with no supported country makes getInstance throw, and 2 is used
          // instead.
          return Integer.valueOf(java.util.Currency.getInstance(locale).getDefaultFractionDigits());
        } catch (IllegalArgumentException e) {
          return Integer.valueOf(2);
        }
      default:
        return null;
    }
  }

  /** Les fenêtres du projet (ses membres fenêtre, dans l'ordre de leur déclaration). */
  public java.util.Iterator<fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre> getLstFenetre()
  {
    java.util.List<fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre> fenetres = new java.util.ArrayList<>();
    // Reads public fields, inherited or declared, whose type is a window. Null fields are skipped,
    // and the list is rebuilt on each call, so the iterator is a snapshot.
    for (java.lang.reflect.Field f : getClass().getFields())
    {
      if (fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre.class.isAssignableFrom(f.getType()))
      {
        try
        {
          Object fenetre = f.get(this);
          if (fenetre != null)
          {
            fenetres.add((fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre) fenetre);
          }
        }
        catch (IllegalAccessException e)
        {
          // membre inaccessible : la fenêtre n'est pas listée
        }
      }
    }
    return fenetres.iterator();
  }

  /** Les noms des requêtes du projet. */
  public java.util.Iterator<String> getLstRequete()
  {
    // Names come from the shared WDHF instance and not from this project object.
    return fr.pcsoft.wdjava.database.engine.WDHF.getInstance().getNomsRequetes().iterator();
  }

  /** Description de la requête du projet de ce nom (null si le projet n'en déclare pas). */
  public fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR getRequeteWDR(String nom)
  {
    // Looks the name up in the shared WDHF instance.
    return fr.pcsoft.wdjava.database.engine.WDHF.getInstance().getDescRequete(nom);
  }
}
