package fr.pcsoft.wdjava.file;

import java.io.File;

/**
 * Classe permettant de parcourir une liste de fichiers.<br>
 *
 */
class FileEnumerator
{
  /** Instance unique */
  private static FileEnumerator instance;

  /** Liste des fichiers */
  private File[] files = null;

  /** Indice du fichier à tester */
  private int index = 0;

  /** Indique que c'est le 1er fichier à tester */
  private boolean first = true;

  static
  {
    instance = new FileEnumerator();
  }

  /**
   * Constructeur privé
   */
  private FileEnumerator()
  {
  }

  /**
   * Obtient l'instance unique de la classe
   *
   * @return Instance unique de la classe
   */
  static FileEnumerator getInstance()
  {
    return instance;
  }
}
