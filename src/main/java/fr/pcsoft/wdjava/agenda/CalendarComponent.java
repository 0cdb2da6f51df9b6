package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.utils.KeyedListMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Abstract base class for iCalendar components.
 * Holds the set of {@code AgendaProperty} objects and nested {@code CalendarComponent} children.
 * 
 */
abstract class CalendarComponent {
   protected final KeyedListMap<Class<? extends CalendarComponent> , CalendarComponent> children;
   protected final KeyedListMap<Class<? extends AgendaProperty> , AgendaProperty> properties;
   private CalendarComponent parent = null;

   /* ---------------------------------------------------------- CONSTRUCTORS */
   /** Builds an empty calendar component. */
   protected CalendarComponent() {
      this.children = new KeyedListMap<Class<? extends CalendarComponent> , CalendarComponent>();
      this.properties = new KeyedListMap<Class<? extends AgendaProperty> , AgendaProperty>();
   }

   /** @return the iCalendar component name */
   public abstract String getComponentName();

   /* ------------------------------------------------------ PUBLIC METHODS */
   /** @return list of children component by their class */
   public <T extends CalendarComponent> List<T> getChildren(final Class<T> clazz) {
      List<CalendarComponent> list = this.children.get(clazz);
      if(list == null) {
         return Collections.emptyList();
      }

      List<T> result = new ArrayList<T>(list.size());

      for(CalendarComponent element: list) {
         result.add(clazz.cast(element));
      }

      return result;
   }

   public CalendarComponent getParent() {
      return this.parent;
   }

   public void addChild(final CalendarComponent child) {
      this.children.put(child.getClass(),child);
      child.setParent(this);
   }

   public void removeChild(final CalendarComponent child) {
      this.children.removeValue(child.getClass(),child);
   }

   /**
    * @param parent
    *           the parent to set
    */
   public void setParent(final CalendarComponent parent) {
      this.parent = parent;
   }

   public <T extends CalendarComponent> T getChild(final Class<T> name) {
      return name.cast(this.children.get(name));
   }

   /** @return the properties of the given class, or {@code null} if there are none */
   public <T extends AgendaProperty> List<T> getProperties(final Class<T> clazz) {
      List<AgendaProperty> list = this.properties.get(clazz);
      List<T> result = null;
      
      if(list != null) {
         result = new ArrayList<T>(list.size());

         for(AgendaProperty element: list) {
            result.add(clazz.cast(element));
         }
      }
      
      return result;
   }

   /** @return the closest enclosing calendar, or {@code null} if there is none */
   public final WDICalendar.ICalendar getICalendar() {
      CalendarComponent parent = this.parent;
      if(parent instanceof WDICalendar.ICalendar) {
         return (WDICalendar.ICalendar)parent;
      }
      return parent != null ? parent.getICalendar():null;
   }

   public void addProperty(final AgendaProperty property) {
      this.properties.put(property.getClass(),property);
      property.setOwner(this);
   }

   public void removeProperty(final AgendaProperty property) {
      this.properties.removeValue(property.getClass(),property);
   }

   @SuppressWarnings("unchecked")
   public <T extends AgendaProperty> T getProperty(final Class<T> prop) {
      return (T)this.properties.get(prop);
   }
}
