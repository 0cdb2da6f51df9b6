package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Représentation d'une propriété RFC-5546 pour le composant agenda.
 */
abstract class AgendaProperty<T> {
  private CalendarComponent container;
  protected ParameterMap parameters = null;

  protected abstract String getName();

  protected abstract ValueConverter<T> getConverter();

  /**
   * Ecrit la valeur de la propriété dans la propriété WLangage associée.
   *
   * @param wdAgenda prévu pour recevoir la valeur
   **/
  protected abstract void writeTo(WDObjet wdAgenda);

  /**
   * Construit la valeur texte à écrire pour la propriété.
   **/
  public abstract String toValueString();

  /**
   * Obtient les paramètres de la propriété.
   **/
  public ParameterMap getParameters(ComponentId owner) {
    return parameters;
  }

  /**
   * Lit la valeur de l'objet WLangage donné pour mettre à jour la valeur de la
   * propriété.
   *
   * @param wdAgenda objet dont la valeur est lue
   **/
  public abstract void readFrom(WDObjet wdAgenda);

  /**
   * Obtient la propriété WLangage associée.
   **/
  protected abstract EWDPropriete getProperty();

  /**
   * Détermine si l'élément en cours n'a pas de contenu.
   *
   * @return true si l'élément n'a pas de valeur, false sinon.
   **/
  public abstract boolean isEmpty();

  /**
   * Ajoute la valeur donnée au paramètre donné.
   **/
  public final void setParameter(String name, String value) {
    if (parameters == null) {
      parameters = new ParameterMap();
    }
    parameters.put(name, value);
  }

  public void setOwner(CalendarComponent container) {
    this.container = container;
  }

  public CalendarComponent getOwner() {
    return container;
  }

  protected AgendaProperty() {
  }
}
