package fr.pcsoft.wdjava.agenda;

/**
 * Converts a property value between its textual representation (as found in an iCalendar file)
 * and a typed Java object.
 * 
 * @param <T>
 *           the type of the value handled by this converter
 */
interface ValueConverter<T> {
   public T parse(String value);

   public String format(T value);
}
