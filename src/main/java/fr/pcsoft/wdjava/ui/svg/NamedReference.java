package fr.pcsoft.wdjava.ui.svg;

/**
 * Named wrapper around a {@link Disposable} target.
 */
final class NamedReference implements Disposable {
   private String name;
   private Disposable target;

   @Override
   public void dispose()
   {
      name = null;
      if(target != null) {
         target.dispose();
         target = null;
      }
   }

   public final Disposable getTarget()
   {
      return target;
   }

   /**
    * Constructs a reference associating a name with a target.
    *
    * @param pName
    *           the reference name.
    * @param paramDisposable
    *           the target object.
    */
   public NamedReference(String pName, Disposable paramDisposable)
   {
      name = pName;
      target = paramDisposable;
   }

   public final String getName()
   {
      return name;
   }
}
