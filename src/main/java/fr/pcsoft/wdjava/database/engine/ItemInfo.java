package fr.pcsoft.wdjava.database.engine;

public interface ItemInfo {
   String getName();

   int getSize();

   boolean isEnabled();

   boolean isActive();
}
