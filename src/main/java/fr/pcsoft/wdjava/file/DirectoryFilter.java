package fr.pcsoft.wdjava.file;

import java.io.File;
import java.io.FileFilter;

/**
 * Filtre pour ne récupérer que les dossiers.
 *
 */
final class DirectoryFilter implements FileFilter
{
  /**
   * Accepte les dossiers.
   *
   * @param pathname Chemin du fichier ou du dossier à tester.
   * @return true si l'élément à traiter est un dossier.
   */
  @Override
  public boolean accept( File pathname )
  {
    return pathname.isDirectory();
  }
}
