/*
 * Represents one named member holding a value, built on KeyedProperty with the member name as key.
 * setValeur stores values unwrapped, and getValeur wraps them into a WDVariant lazily, so most
 * reads go through a variant. Indexed and keyed access create a list or an associative collection
 * on first use when no value exists. Property access exposes the name and the member collection,
 * and routes name changes through setMemberName so subclasses can react.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotations.ModuleName;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.KeyedProperty;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

/**
 * classe représentant un membre de variant (sachant que ce n'est PAS un variant!)
 *
 */
@ModuleName(name = "MembreVariant")
class WDMembreVariant extends KeyedProperty<String>
{
   /**
    * Two message templates: index 0 is the error for assigning the member property, index 1 the
    * type name.
    */
   private static final String[] messages = {decryptChars(toCharArrayFixed("")),
         decryptChars(toCharArrayFixed(""))};

   @Override
   protected int getTypeId()
   {
      return 2038;
   }

   /**
    * Overridable hook reached by every rename coming through setProp; the base version only
    * replaces the key.
    */
   protected void setMemberName(String p_memberName)
   {
      key = p_memberName;
   }

   @Override
   public String getNomType()
   {
      return MessageFormatter.getFormattedMessage(messages[1],new String[]{});
   }

   /**
    * The same array instance is returned by every getSupportedProperties call on this member.
    */
   private final EWDPropriete[] properties = {EWDPropriete.PROP_NOM, EWDPropriete.PROP_VALEUR, EWDPropriete.PROP_EXISTE, EWDPropriete.PROP_TYPE, EWDPropriete.PROP_OCCURRENCE, EWDPropriete.PROP_MEMBRE};

   @Override
   public EWDPropriete[] getSupportedProperties()
   {
      return properties;
   }

   @Override
   public WDObjet get(int p_indice)
   {
      // A missing value becomes an empty VariantList, which getValeur then wraps in a WDVariant
      // before the index is applied.
      if (value == null)
         value = new VariantList(0); // si pas de valeur, on crée une liste
      return getValeur().get(p_indice);
   }
   
   /**
    * Accès à un élément de la valeur
    */
   @Override
   public WDObjet getElement(String p_key,boolean p_addIfNotFound)
   {
      // Variants and key-value collections handle keyed access themselves, so they are reached
      // through getValeur.
      if (value==null || value instanceof WDVariant || value instanceof WDKeyValueCollection)
      { // si pas de valeur, on crée une association
         if (value==null)
         {
            // The new collection is stored unwrapped and queried directly; a later getValeur call
            // wraps it.
            value=new WDAssociativeCollection();
            return value.getElement(p_key,p_addIfNotFound);
         }
         return getValeur().getElement(p_key,p_addIfNotFound);
      }
      // Other values are first searched by the base class without adding; the value's own
      // getElement is then tried with the caller's add flag.
      WDObjet l_res=super.getElement(p_key,false);
      if (l_res!=null) return l_res;
      return getValeur().getElement(p_key,p_addIfNotFound);
   }

   private String getTextValue()
   {
      // A null key reads as an empty name.
      String l_res = getKey();
      if (l_res == null)
         return "";
      return l_res;
   }

   @Override
   public WDObjet getProp(EWDPropriete p_prop)
   {
      switch (p_prop)
      {
         
         case PROP_MEMBRE:
            if (value != null)
            {
               // The value is returned as the member list only when it is a collection of
               // WDMembreVariant. Any other value yields a new empty associative collection that
               // is not stored.
               IWDCollection l_collection = value.checkType(IWDCollection.class);
               if (l_collection != null && l_collection.getElementClass() == WDMembreVariant.class)
                  return (WDObjet)l_collection;
            }
            return new WDAssociativeCollection();
         case PROP_NOM:
            return new WDChaine(getTextValue());
         default:
            return super.getProp(p_prop);
      }
   }

   @Override
   public void setProp(EWDPropriete p_prop,String p_val)
   {
      switch (p_prop)
      {
         case PROP_NOM:
            setMemberName(p_val);
            break;
         default:
            super.setProp(p_prop,p_val);
      }
   }

   @Override
   public void setProp(EWDPropriete p_prop,WDObjet p_objet)
   {
      switch (p_prop)
      {
         case PROP_MEMBRE:
            // The member collection can be read but not assigned; the error names the property.
            WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[0],p_prop.toString()));
            break;
         case PROP_NOM:
            // Converts the object to text and reuses the string overload, so renames always reach
            // setMemberName.
            setProp(p_prop,p_objet.getString());
            break;
         default:
            super.setProp(p_prop,p_objet);
            break;
      }
   }

   public void setValeur(WDObjet p_obj)
   {
      WDVariant l_wdv = p_obj.checkType(WDVariant.class);
      super.setValeur((l_wdv != null) ? l_wdv.getValeur() : p_obj); // on stocke la valeur du variant et non le variant
   }
   
   /**
    * getValeur de base
    */
   @Override
   public WDObjet getValeur()
   {
      if (value!=null && !(value instanceof WDVariant)) value=new WDVariant(value); // la valeur est toujours encapsulée dans un WDVariant
      return super.getValeur();
   }

   /**
    * Initialise le membre variant
    * 
    * @param p_memberName
    * @param p_value
    * 
    */
   public WDMembreVariant(String p_memberName,WDObjet p_value)
   {
      super(p_memberName,p_value);
   }

   /**
    * décodage 
    */
   private static String decryptChars(char[] chars)
   {
      // XORs each char in place with a key taken from a five-entry cycle by position, then interns
      // the string.
      for (int i = 0, l = chars.length; i < l; i++)
      {
         int k = 0;
         switch (i % 5)
         {
            case 0:
               k = 24;
               break;
            case 1:
               k = 109;
               break;
            case 2:
               k = 80;
               break;
            case 3:
               k = 4;
               break;
            default:
               k = 35;
               break;
         }
         chars[i] = (char)(chars[i] ^ k);
      }
      return (new String(chars)).intern();
   }

   private static char[] toCharArrayFixed(String p_s)
   {
      // A one-character input is XORed once more; other lengths pass through unchanged.
      char v[] = p_s.toCharArray();
      if (v.length == 1)
      {
         v[0] ^= 35;
      }
      return v;
   }
   
}
