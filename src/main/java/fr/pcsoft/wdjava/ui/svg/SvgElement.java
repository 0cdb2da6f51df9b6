package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

/**
 * Base implementation for SVG tree elements.
 * <p>
 * Tracks the parent linkage and resolves {@link #getDocument()} through
 * {@link #getParent()}.
 * </p>
 */
public abstract class SvgElement implements SvgNode {
   private static final String    MESSAGE = decodeString(toCharBuffer(""));

   private ChildContainer    parent;

   /**
    * Sets the element parent.
    *
    * @param pParent
    *           the new parent.
    */
   @Override
   public void setParent(ChildContainer pParent) throws AttributeException
   {
      DebugAssertLog.assertNull(parent, MESSAGE);
      parent = pParent;
   }

   /**
    * Returns the direct parent of this element.
    *
    * @return the parent (null if an orphan node).
    */
   @Override
   public final ChildContainer getParent()
   {
      return parent;
   }

   @Override
   public void detach()
   {
      parent = null;
   }

   @Override
   public SvgDocument getDocument()
   {
      return parent != null ? parent.getDocument() : null;
   }

   private static String decodeString(final char pString[])
   {
      for(int i = 0, n = pString.length; i < n; i++) {
         pString[ i ] = (char)( pString[ i ] ^ ( i % 5 == 0 ? 'N' : i % 5 == 1 ? '\u001c' : i % 5 == 2
               ? 'i' : i % 5 == 3 ? 'k' : '%' ));
      }
      return new String(pString).intern();
   }

   private static char[] toCharBuffer(final String pString)
   {
      final char zData[] = pString.toCharArray();
      if(zData.length == 1) {
         zData[0] ^= '%';
      }
      return zData;
   }

}
