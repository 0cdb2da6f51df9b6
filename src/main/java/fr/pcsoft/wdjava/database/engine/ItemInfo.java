package fr.pcsoft.wdjava.database.engine;

public interface ItemInfo {
   String getName();

   int getSize();

   boolean isEnabled();

   boolean isActive();

   /** A key item: a field linked to it can be searched and sorted. */
   boolean isRecherchable();

   boolean isNumerique();
}
