package fr.pcsoft.wdjava.agenda;

/**
 * Factory for creating {@code AgendaProperty} instances from their textual representation.
 * 
 * @param <T>
 *           the type of property to create
 */
interface ComponentFactory<T extends AgendaProperty> {
   T createEmpty();

   T create(String value , ParseOptions options , ParameterMap params);
}
