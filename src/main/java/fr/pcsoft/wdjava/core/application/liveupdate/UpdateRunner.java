/*
 * Checks for an update by fetching the published UpdateInfo from params.url and comparing its
 * remote and local versions with the installed versionName. execute returns an UpdateResult that
 * holds either the comparison or the LiveUpdateException.
 */
package fr.pcsoft.wdjava.core.application.liveupdate;

import fr.pcsoft.wdjava.core.application.AppManager;

/**
 * Recherche d'une mise à jour : lit les informations publiées à l'adresse des paramètres et les compare
 * à la version installée de l'application.
 */
final class UpdateRunner
{
  private final UpdateParams params;

  UpdateRunner(UpdateParams params)
  {
    this.params = params;
  }

  /** Résultat de la recherche ; une erreur (adresse, lecture, numéro de version) est rendue dans result.error. */
  UpdateResult execute()
  {
    final UpdateResult result = new UpdateResult();
    try
    {
      final UpdateInfo info = UpdateInfo.fetch(params.url);
      final VersionNumber installee = VersionNumber.parse(String.valueOf(AppManager.getInstance().getPackageInfo2().versionName));
      // info is stored only after both the fetch and the parse succeed. Example: installed 1.2,
      // remote 1.5 and local 1.3 set completed and restart to true; with local 1.0, only completed
      // is true.
      result.info = info;
      // mise à jour trouvée : la version publiée est plus récente que celle installée
      result.completed = info.getRemoteVersion().compareTo(installee) > 0;
      // la version installée est plus ancienne que la version minimale : redémarrage nécessaire
      result.restart = result.completed && info.getLocalVersion().compareTo(installee) > 0;
    }
    catch (LiveUpdateException e)
    {
      // Only LiveUpdateException is caught, and info, completed and restart are then not set by
      // this method. Any other exception leaves execute.
      result.error = e;
    }
    return result;
  }
}
