package fr.pcsoft.wdjava.file;

import fr.pcsoft.wdjava.core.application.ApplicationListener;

/**
 * Ecouteur applicatif de fermeture de la librairie de fichier.
 *
 */
final class FileCleanupHandler extends ApplicationListener
{
  @Override
  public void onRelease()
  {
    FileIo.closeAll();
  }
}
