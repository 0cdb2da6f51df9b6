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
  private String nomPremiereFenetre = null;
  
  public abstract String getPackageRacine();
  
  public abstract int getIdNomApplication();
  
  public abstract String getNomAPK();
  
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
  
  @Override
  public final String getNomPremiereFenetre()
  {
    if (StringUtils.isEmpty(this.nomPremiereFenetre))
    {
      AppManager appManager = AppManager.getInstance();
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
      DebugAssertLog.assertNotEmptyString(this.nomPremiereFenetre, nomFenetreLogTag);
    }
    return this.nomPremiereFenetre;
  }
  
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
    ajouterFichierAssocie(nomFichier, idRessource, null);
  }
  
  public void ajouterFichierAssocie(String nomFichier, int idRessource, String chemin)
  {
    fr.pcsoft.wdjava.core.resources2.ResourceCache.register(nomFichier, idRessource, chemin);
  }
  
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
  
  private static char[] stringToXorChars(String value)
  {
    char[] chars = value.toCharArray();
    if (chars.length == 1) {
      chars[0] = ((char)(chars[0] ^ 0x7F));
    }
    return chars;
  }
  
  public int getInfoPlateforme(EWDInfoPlateforme info)
  {
    return 0;
  }
}
