package fr.pcsoft.wdjava.core.application.liveupdate;

final class UpdateParams
{
  /**
   * L'URL de recherche des mises à jour
   */
  String url = "";
  /**
   * Indique si une fois les informations récupérées une mise à jour doit
   * être téléchargée
   */
  boolean download = false;

  /**
   * Positionne la valeur correspondant à {@link #download}.
   * 
   * @param download indique si une fois les informations récupérées une
   *     mise à jour doit être téléchargée
   * 
   * @return l'instance courante de UpdateParams
   */
  public UpdateParams setDownload(boolean download)
  {
    this.download = download;
    
    return this;
  }
  
  /**
   * Positionne la valeur correspondant à {@link #url}.
   * 
   * @param url l'URL de recherche des mises à jour
   * 
   * @return l'instance courante de UpdateParams
   */
  public UpdateParams setUrl(String url)
  {
    this.url = url != null ? url : "";
    
    return this;
  }
}
