package fr.pcsoft.wdjava.file;

import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

/**
 * Filtre utilisant les expressions régulières pour indiquer quels noms de fichiers doivent être acceptés.
 *
 * @see java.io.FilenameFilter
 */
public class PatternFilenameFilter implements FilenameFilter
{
  /** Expression régulière du nom de fichier */
  Pattern pattern;

  /** Libellé du filtre */
  String label = "";

  /**
   * <b>Constructeur.</b></br>
   *
   * @param to_pattern Filtre converti en expression régulière.
   *            L'expression obtenue est insensible à la casse.
   * @see Pattern#compile(String)
   */
  public PatternFilenameFilter( String to_pattern )
  {
    pattern = Pattern.compile( StringUtils.toRegex( to_pattern, true ), Pattern.DOTALL | Pattern.CASE_INSENSITIVE );
  }

  /**
   * Indique si le nom du fichier est accepté par le filtre.
   *
   * @param dir Dossier racine pour la recherche - Non utilisé.
   * @param name Nom du fichier à tester.
   */
  @Override
  public boolean accept( File dir, String name )
  {
    return pattern.matcher( name ).matches();
  }
}
