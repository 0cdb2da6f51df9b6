/*
 * Models a combination value, a set of named constant options that can be summed, compared and
 * tested, each option tied to a combination class and an optional alternate class. Options are
 * public static fields of a combination subclass, and instances keep an insertion-ordered set of
 * them. Every insertion path goes through addOption, which flattens options whose value is itself
 * a combination, silently drops options that belong to an unrelated class, and checks declared
 * exclusions. The + operator builds fresh instances by reflection, and equality compares option
 * sets. The static helpers rebuild a combination from a list of names, from a value or bit mask,
 * or find a class from a type name.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.ParcoursCreator;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class WDCombinaison
        extends ModifCallback
        implements ParcoursCreator {
  /**
   * Message texts picked by index in the error and log calls below, each restored once at class
   * initialisation through decode.
   */
  private static final String[] messages={
    // [0]
    decode(toChars("")),
    // [1]
    decode(toChars("")),
    // [2]
    decode(toChars("")),
    // [3]
    decode(toChars("")),
    // [4]
    decode(toChars("")),
    // [5]
    decode(toChars("")),
    // [6]
    decode(toChars("")),
    // [7]
    decode(toChars("")),
    // [8]
    decode(toChars("")),
    // [9]
    decode(toChars("")),
    // [10]
    decode(toChars("")),
    // [11]
    decode(toChars("")),
    // [12]
    decode(toChars(""))
  };
  /**
   * A LinkedHashSet keeps insertion order, so the label and the folded value follow the order in
   * which options were added; a second option with the same class and name is absorbed through
   * Option.equals.
   */
  Set<WDCombinaison.Option<WDCombinaison>> options = new LinkedHashSet<WDCombinaison.Option<WDCombinaison>>();
  /**
   * Only getDefinition sets this flag, on the instance it is given.
   */
  boolean definition;
  /**
   * A named, constant member of a combination. setValeur raises an error and getClone returns the
   * same instance, so an option is shared by every combination that holds it.
   */
  public final static class Option<T extends WDCombinaison>
          extends ModifCallback {
    private static final String[] messages={
      // [0]
      decode(toChars("")),
      // [1]
      decode(toChars("")),
      // [2]
      decode(toChars(""))
    };

    private Class<T> combinaisonClass;
    private Class<T> alternateClass;
    private String name;
    /**
     * May stay null, in which case getValeur and every conversion behave as for an empty string;
     * it may also hold a combination, which addOption and containsOption then expand.
     */
    private WDObjet value;
    /**
     * Created lazily by addExclusion, so hasExclusion must cope with null.
     */
    private List<WDCombinaison.Option<T>> exclusions=null;

    /**
     * The alternate class may be null; addOption checks for that before testing it.
     */
    public Option(Class<T> combinaisonClass, Class<T> alternateClass, String name) {
      this.combinaisonClass=combinaisonClass;
      this.alternateClass=alternateClass;
      this.name=name;
    }

    public Option(Class<T> combinaisonClass, Class<T> alternateClass, String name, WDObjet value)
    {
      this(combinaisonClass, alternateClass, name);
      this.value=value;
    }

    public Option(Class<T> combinaisonClass, Class<T> alternateClass, String name, boolean selected)
    {
      this(combinaisonClass, alternateClass, name);
      // Each typed constructor wraps its argument in the matching WD type, so the later
      // conversions rely on that type's own rules.
      this.value=new WDBooleen(selected);
    }

    public Option(Class<T> combinaisonClass, Class<T> alternateClass, String name, long value)
    {
      this(combinaisonClass, alternateClass, name);
      this.value=new WDEntier8(value);
    }

    public Option(Class<T> combinaisonClass, Class<T> alternateClass, String name, double value)
    {
      this(combinaisonClass, alternateClass, name);
      this.value=new WDReel(value);
    }

    public Option(Class<T> combinaisonClass, Class<T> alternateClass, String name, int value)
    {
      this(combinaisonClass, alternateClass, name);
      this.value=new WDEntier4(value);
    }

    public Option(Class<T> combinaisonClass, Class<T> alternateClass, String name, String value)
    {
      this(combinaisonClass, alternateClass, name);
      this.value=new WDChaine(value);
    }

    @Override
    public String getString() {
      // Every conversion goes through getValeur, so an option without a value converts like an
      // empty string.
      return getValeur().getString();
    }

    @Override
    public int getInt() {
      return getValeur().getInt();
    }

    @Override
    public long getLong() {
      return getValeur().getLong();
    }

    @Override
    public double getDouble() {
      return getValeur().getDouble();
    }

    @Override
    protected double toDouble(WDObjet operand) {
      throw new IllegalArgumentException();
    }

    @Override
    public boolean getBoolean() {
      return getValeur().getBoolean();
    }

    @Override
    public BigDecimal getBigDecimal() {
      return getValeur().getBigDecimal();
    }

    @Override
    public String getDate() {
      return getValeur().getDate();
    }

    @Override
    public long getDuree() {
      return getValeur().getDuree();
    }

    @Override
    public BigDecimal getCurrency() {
      return getBigDecimal();
    }

    @Override
    public String getHeure() {
      return getValeur().getHeure();
    }

    @Override
    public String getDateHeure() {
      return getValeur().getDateHeure();
    }

    /**
     * A new wrapper is built on each call, so a caller that changes the result does not touch the
     * stored value.
     */
    @Override
    public WDObjet getValeur() {
      if (value==null) {
        return new WDChaine();
      }
      return new WDVariant(value);
    }

    @Override
    public WDObjet getClone() {
      return this;
    }

    @Override
    public boolean isConstant() {
      return true;
    }

    /**
     * JSON carries the option name rather than its value.
     */
    @Override
    public Object getJSONValue() {
      return name;
    }

    /**
     * Option plus combination gives a new instance of this option's combinaisonClass holding this
     * option first, then the operand's options; option plus option gives one holding both. For
     * example, A + B yields a combination whose label is "A+B". If newInstance throws, the
     * exception is swallowed and control falls through to the next case and finally to the error.
     */
    @Override
    public ModifCallback opPlus(WDObjet operand) {
      WDCombinaison combinaison=operand.checkType(WDCombinaison.class);
      if (combinaison!=null) {
        try {
          WDCombinaison sum=combinaisonClass.newInstance();
          sum.addOption(this);
          for (WDCombinaison.Option<WDCombinaison> option: combinaison.options) {
            sum.addOption(option);
          }
          return sum;
        }
        catch (Exception e) {
        }
      }
      Option<T> opt=(WDCombinaison.Option<T>)operand.checkType(Option.class);
      if (opt!=null) {
        try {
          combinaison=combinaisonClass.newInstance();
          combinaison.addOption(this);
          combinaison.addOption(opt);
          return combinaison;
        }
        catch (Exception e) {
        }
      }
      // Reached when the operand is neither kind, or when instantiation failed; null is returned
      // after the error is raised.
      WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[0],"",getNomType(),operand.getValeur().getNomType()));
      return null;
    }

    @Override
    public String getNomType() {
      return MessageFormatter.getFormattedMessage(messages[2]);
    }

    @Override
    public boolean isNull() {
      return false;
    }

    @Override
    public int getTypeVar() {
      // Same type code as the enclosing class returns.
      return 136;
    }


    @Override
    public void setValeur(WDObjet operand) {
      WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[1]));
    }

    @Override
    public void razVariable() {
      // Resetting clears only the value; the name and class stay, so set membership is unchanged.
      value=null;
    }

    /**
     * Afterwards hashCode and equals cannot run, because both read combinaisonClass; the option
     * must be out of every set before this call.
     */
    @Override
    public void release() {
      combinaisonClass=null;
      name=null;
      value=null;
    }

    public final Class<T> getCombinaisonClass() {
      return combinaisonClass;
    }

    public final String getName() {
      return name;
    }

    @Override
    public WDObjet getProp(EWDPropriete prop) {
      switch (prop) {
        case PROP_LIBELLE:
          return new WDChaine(name);
      }
      return super.getProp(prop);
    }

    /**
     * Exclusions are one-way: only the option already present in a combination is asked about the
     * newcomer.
     */
    public final boolean hasExclusion(WDCombinaison.Option<T> opt) {
      return exclusions!=null && exclusions.contains(opt);
    }

    public void addExclusion(WDCombinaison.Option<T> opt) {
      if (exclusions==null) {
        exclusions=new ArrayList<WDCombinaison.Option<T>>();
      }
      exclusions.add(opt);
    }

    /**
     * Hash and equality both depend only on the combination class and on the name as passed
     * through StringUtils with 20. Value and exclusions play no part, so two option objects with
     * the same class and name count as one set element.
     */
    @Override
    public int hashCode() {
      return combinaisonClass.hashCode()*31+StringUtils.normalize(name,20,0).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
      if (this==obj)
        return true;
      // An exact class match is required, so equals(obj) in fromObjet succeeds only when obj is
      // itself an option.
      if (obj==null || getClass()!=obj.getClass())
        return false;
      @SuppressWarnings("rawtypes")
	  Option other=(Option)obj;
      if (!combinaisonClass.equals(other.combinaisonClass))
        return false;
      return StringUtils.compare(name,other.name, 20) == 0;
    }

    // Restores a message text hidden by a rotating XOR key
    private static String decode(char[] chars) {
      int length=chars.length;
      for (int i=0; length>i; i++) {
        char c=chars[i];
        int position=i%5;
        chars[i]=(char)(c^(position!=0 ? position!=1 ? position!=2 ? position!=3 ? 65 : 39 : 116 : 122 : 92));
      }
      return new String(chars).intern();
    }

    private static char[] toChars(String s) {
      char[] chars=s.toCharArray();
      if (chars.length==1) {
        chars[0]^=0x41;
      }
      return chars;
    }
  }

  /**
   * Marks and returns the very instance passed in, not a copy.
   */
  public final static WDCombinaison getDefinition(WDCombinaison value) {
    value.definition=true;
    return value;
  }

  /**
   * Splits the names, turns each trimmed name into a Java field name and reads that static field
   * of def. Option fields go through addOption, so the class filter and the exclusions still
   * apply. Fields of other types are skipped silently. A name whose lookup throws raises an error
   * unless noErrorOnMissing is set.
   */
  public final static WDCombinaison fromNames(Class<WDCombinaison> def,String names,boolean noErrorOnMissing) {
    WDCombinaison result;

    // Création de la combinaison à partir de sa classe
    try {
      result=def.newInstance();
    }
    catch(Exception e) {
      DebugAssertLog.logError(messages[1]+def.getName(),e);
      // With this fallback, addOption keeps only options whose class or alternate class is
      // assignable from WDCombinaison itself.
      result=new WDCombinaison();
    }
    String values[] = StringUtils.split(names,"");
    
    for (String name:values) {
      try {
        Field field = def.getField(DataConverter.toJavaName(name.trim(), null));
        // Reading with a null target works only for static fields; an instance field throws and is
        // treated like a missing name.
        Object value = field.get(null);
        if (value instanceof Option) {
          result.addOption((WDCombinaison.Option)value);
        }
      }
      catch (Exception e) {
        if (!noErrorOnMissing) {
          WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[0],name,DataConverter.getSimpleClassName(def)));
        }
      }
    }
    return result;
  }

  /**
   * Walks every public static field of def declared as Option and selects options matching obj. An
   * option is added when it equals obj. Otherwise, if it has a value, the value is tested as a bit
   * mask against a numeric source, or compared as a string. For example, options valued 1, 2 and 4
   * against the integer 6 select 2 and 4, since 6&2=2 and 6&4=4, while 6&1=0.
   */
  public final static WDCombinaison fromObjet(Class<WDCombinaison> def, WDObjet obj) {
    // Création de la combinaison à partir de sa classe
    WDCombinaison result;
    try {
      result=def.newInstance();
    }
    catch(Exception e) {
      DebugAssertLog.logError(messages[1]+def.getName(),e);
      result=new WDCombinaison();
    }

    Field fields[] = def.getFields();
    for (Field field:fields) {
      try {
        if (Modifier.isStatic(field.getModifiers())) {
          if (field.getType()==WDCombinaison.Option.class) {
            @SuppressWarnings("rawtypes")
			WDCombinaison.Option value;
            try {
              value = (WDCombinaison.Option) field.get(null);               
            }
            catch (Exception e) {
              // An unreadable field is logged and skipped instead of aborting the scan.
              DebugAssertLog.logError(messages[11]+field.getName(),e);
              continue;
            }
            
            try {
              if (value.equals(obj)) {
                result.addOption(value);
                continue;
              }
            }
            catch (Exception e) {
              throw e;
            }
            if (value.value!=null) {
              // Source de type entier > masque
              NumericValue comb=obj.checkType(NumericValue.class);
              if (comb!=null) {
                try {
                  // The mask test is done on int values, and an option is kept only when the AND
                  // is strictly positive.
                  if ((comb.getInt()&value.value.getInt())>0) {
                    result.addOption(value);
                  }
                }
                catch (Exception e) {
                  throw e;
                }
              }
              else {
                // Source de type chaine -> comparaison chaine
                try {
                  // String sources need an exact, case-sensitive match with the option value's
                  // text.
                  if (value.value.getString().equals(obj.getString())) {
                    result.addOption(value);
                  }
                }
                catch (Exception e) {
                  throw e;
                }
              }
            }
          }
        }
      }
      catch (Exception e) {
        throw e;
      }
    }
    return result;
  }

  /**
   * A value that is already a combination yields its runtime class. Otherwise its text is taken as
   * a type name and resolved under the application root package plus a message suffix. Only the
   * first dot splits a folder from a local name, and two prefixed forms are tried. A plain name is
   * tried once. When nothing loads, an error is raised and null returned.
   */
  public final static <T extends WDCombinaison> Class<T> findClass(WDObjet value) {
    WDCombinaison result=value.checkType(WDCombinaison.class);
    if (result!=null) {
      @SuppressWarnings("unchecked")
      Class<T> c=(Class<T>)result.getClass();
      return c; 
    }
    String className = value.getString();
    String packageName = WDAppelContexte.getContexte().getApplication().getPackageRacine()+ "" + messages[10];
    String baseName;
    int folderSep = className.indexOf('.');
    // The test is > 0, so a name with no dot or with a leading dot takes the single-name path.
    if (folderSep>0) {
      String folderName = DataConverter.toJavaName(className.substring(0,folderSep),null);
      String localName = DataConverter.toJavaName(className.substring(folderSep+1),messages[7]);
      baseName=messages[9]+folderName + ""+localName;
      try {
        @SuppressWarnings("unchecked")
        Class<T> c=(Class<T>)Class.forName(packageName+""+baseName);
        return c;
      }
      catch (ClassNotFoundException e) {
        baseName=""+messages[6]+folderName + ""+localName;
        try {
          @SuppressWarnings("unchecked")
          Class<T> c=(Class<T>)Class.forName(packageName+""+baseName);
          return c;
        }
        catch (ClassNotFoundException e2) {
          // Dernier essai
        }
      }
    }
    else {
      baseName=DataConverter.toJavaName(className,messages[7]);
      try {
        @SuppressWarnings("unchecked")
        Class<T> c=(Class<T>)Class.forName(packageName+""+baseName);
        return c;
      }
      catch (ClassNotFoundException e) {
        // Dernier essai
      }
    }
    WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[8],className));
    return null;
  }

  public final int count() {
    return options.size();
  }

  /**
   * Flattens options whose value is a combination by adding each nested option recursively. A
   * plain option is kept only if its class or alternate class is the runtime class of this
   * instance or one of its supertypes; for example, an option of class X offered to a subclass Y
   * of X is kept, while other options are dropped without error.
   */
  void addOption(WDCombinaison.Option option) {
    if (option.value instanceof WDCombinaison) {
      for (WDCombinaison.Option<WDCombinaison> opt: ((WDCombinaison)option.value).options) {
        addOption(opt);
      }
    }
    else {
      if (option.combinaisonClass.isAssignableFrom(this.getClass()) ||
          (option.alternateClass!=null && option.alternateClass.isAssignableFrom(this.getClass()))) {
        for (WDCombinaison.Option<WDCombinaison> opt: options) {
          // Each present option that declares the newcomer excluded raises one error; if
          // raiseErrorDetails returns, the option is still added below.
          if (opt.hasExclusion(option)) {
            WDErreurManager.raiseErrorDetails(new String[] {
                MessageFormatter.getFormattedString(messages[12]),
                option.getName(),DataConverter.getSimpleClassName(option.getCombinaisonClass()),
                opt.getName(),DataConverter.getSimpleClassName(opt.getCombinaisonClass())
            });
          }
        }
        options.add(option);
      }
    }
  }

  void removeOption(WDCombinaison.Option option) {
    options.remove(option);
  }

  /**
   * For a composite option, every nested option must be present, and an empty nested combination
   * counts as contained. Otherwise this is plain set membership by class and name.
   */
  public final boolean containsOption(WDCombinaison.Option option) {
    if (option.value instanceof WDCombinaison) {
      for (WDCombinaison.Option<WDCombinaison> opt: ((WDCombinaison)option.value).options) {
        if (!containsOption(opt)) {
          return false;
        }
      }
      return true;
    }
    return options.contains(option);
  }

  /**
   * Folds the option values with opPlus in insertion order, starting from the first value. An
   * empty combination gives an empty string, and options without a value contribute empty strings.
   */
  @Override
  public WDObjet getValeur() {
    WDObjet result=null;
    if (count()==0) {
      return new WDChaine();
    }
    for (WDCombinaison.Option<WDCombinaison> option: options) {
      if (result==null) {
        result=option.getValeur();
      }
      else {
        result=result.opPlus(option.getValeur());
      }
    }
    return result;
  }

  /**
   * Joins the names with '+' in insertion order, e.g. options A then B give "A+B".
   */
  private final String buildLabel() {
    if (count()==0) return "";
    StringBuilder sb=new StringBuilder();
    for (WDCombinaison.Option<WDCombinaison> option: options) {
      if (sb.length()>0) {
        sb.append('+');
      }
      sb.append(option.getName());
    }
    return sb.toString();
  }

  /**
   * Records the exclusion on o1 only. Adding o2 while o1 is present raises an error, but adding o1
   * while o2 is present does not, unless the reverse pair is also declared.
   */
  public final static void declarerExclusion(WDCombinaison.Option o1,WDCombinaison.Option o2)
  {
    @SuppressWarnings("unchecked")
	WDCombinaison.Option<WDCombinaison> opt1 = (WDCombinaison.Option<WDCombinaison>) o1;
    @SuppressWarnings("unchecked")
	WDCombinaison.Option<WDCombinaison> opt2 = (WDCombinaison.Option<WDCombinaison>) o2;       
    opt1.addExclusion(opt2);
  }

  @Override
  public void setProp(EWDPropriete propriete,WDObjet valeur)
  {
    switch (propriete) {
      case PROP_LIBELLE:
        // The label is derived from the options and cannot be assigned.
        WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[4],propriete.getNom()));
        break;
      default:
        super.setProp(propriete,valeur);
    }
  }

  @Override
  public WDObjet getProp(EWDPropriete propriete)
  {
    switch (propriete) {
      case PROP_LIBELLE:
        return new WDChaine(buildLabel());
    }
    return super.getProp(propriete);
  }

  @Override
  public int getTypeVar() {
    return 136;
  }

  @SuppressWarnings("unchecked")
 @Override
  public ModifCallback opPlus(WDObjet operand) {
    WDCombinaison combinaison=operand.checkType(WDCombinaison.class);
    if (combinaison!=null) {
      try {
        WDCombinaison sum=(WDCombinaison)this.getClass().newInstance();
        for (WDCombinaison.Option<WDCombinaison> option: options) {
          sum.addOption(option);
        }
        for (WDCombinaison.Option<WDCombinaison> option: combinaison.options) {
          sum.addOption(option);
        }
        return sum;
      }
      catch (Exception e) {
      }
    }
    WDCombinaison.Option<WDCombinaison> opt=(WDCombinaison.Option<WDCombinaison>)operand.checkType(Option.class);
    if (opt!=null) {
      try {
        combinaison=(WDCombinaison)this.getClass().newInstance();
        for (WDCombinaison.Option<WDCombinaison> option: options) {
          combinaison.addOption(option);
        }
        combinaison.addOption(opt);
        return combinaison;
      }
      catch (Exception e) {
      }
    }
    WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[3],"",getNomType(),operand.getValeur().getNomType()));
    return null;
  }

  @SuppressWarnings("unchecked")
 @Override
  public boolean opEgal(WDObjet operand, int mode) {
    // Mode 0 is set equality: counts must match and each of our options must be contained in the
    // other. For example, {A,B} equals {B,A}, while {A} against {A,B} fails on count. An option
    // operand tests membership, and a null operand matches only an empty combination. Other modes
    // go to the superclass.
    if (mode==0) {
      WDCombinaison combinaison=operand.checkType(WDCombinaison.class);
      if (combinaison!=null) {
        if (count()==combinaison.count()) {
          for (WDCombinaison.Option<WDCombinaison> option: options) {
            if (!combinaison.containsOption(option)) return false;
          }
          return true;
        }
        return false;
      }
      else {
        WDCombinaison.Option<WDCombinaison> opt=(WDCombinaison.Option<WDCombinaison>)operand.checkType(Option.class);
        if (opt!=null) {
          return containsOption(opt);
        }
        if (operand.isNull()) return isNull();
      }
      WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[3],"",getNomType(),operand.getValeur().getNomType()));
      return false;
    }
    return super.opEgal(operand, mode);
  }

  @Override
  public boolean opDiff(WDObjet operand) {
    return !opEgal(operand);
  }

  @SuppressWarnings("unchecked")
 @Override
  public WDObjet get(WDObjet operand) {
    WDCombinaison comb=operand.checkType(WDCombinaison.class);
    if (comb!=null) {
      return new AllOptionsBoolean(this,comb);
    }
    else {
      WDCombinaison.Option<WDCombinaison> opt=(WDCombinaison.Option<WDCombinaison>)operand.checkType(Option.class);
      if (opt!=null) {
        return new OptionBoolean(this, opt);
      }
    }
    return null;
  }

  @Override
  public boolean getBoolean()
  {
    return getValeur().getBoolean();
  }

  @Override
  public String getString() {
    return getValeur().getString();
  }

  @Override
  public int getInt() {
    return getValeur().getInt();
  }

  @Override
  public long getLong() {
    return getValeur().getLong();
  }

  @Override
  protected double toDouble(WDObjet operand) {
    throw new IllegalArgumentException();
  }

  @Override
  public double getDouble() {
    return getValeur().getDouble();
  }

  @Override
  public BigDecimal getBigDecimal() {
    return getValeur().getBigDecimal();
  }

  /**
   * Replaces the content. Options are re-added through addOption after clearing, so the class
   * filter and the exclusions apply again. A null operand empties the combination.
   */
  @Override
  public void setValeur(WDObjet operand) {
    WDCombinaison combinaison=operand.checkType(WDCombinaison.class);
    if (combinaison!=null) {
      options.clear();
      for (WDCombinaison.Option<WDCombinaison> option: combinaison.options) {
        addOption(option);
      }
    }
    else {
      WDCombinaison.Option<?> opt=(WDCombinaison.Option<?>)operand.checkType(Option.class);
      if (opt!=null) {
        options.clear();
        @SuppressWarnings("unchecked")
        WDCombinaison.Option<WDCombinaison> o=(WDCombinaison.Option<WDCombinaison>)opt;
        addOption(o);
      }
      else if (operand.isNull()) {
        options.clear();
        return;
      }
      else {
        // An unsupported operand raises an error and leaves the current options in place.
        WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[2],operand.getNomType(),getNomType()));
      }
    }
  }

  @Override
  public String getNomType() {
    return MessageFormatter.getFormattedMessage(messages[5]);
  }

  @Override
  public boolean isNull() {
    // A combination counts as null exactly when it holds no option.
    return count()==0;
  }

  @Override
  public void razVariable()
  {
    options.clear();
  }

  /**
   * Afterwards options is null, so no other member may be called on this instance.
   */
  @Override
  public void release() {
    if (options!=null) {
      options.clear();
      options=null;
    }
  }

  @Override
  public WDObjet createVariable() {
    return null;
  }

  @Override
  public Object getJSONValue() {
    return null;
  }

  public void setDescription(String description)
  {
  }  

  /**
   * The traversal uses only this combination, the direction, the step and the last value; the
   * first value, creation mode and distinct flag are not passed on.
   */
  @Override
  public IWDParcours createTraversal(WDObjet firstValue,WDObjet lastValue,WDObjet pasValue,WDObjet modeCreation,boolean descendant,boolean valeursDistinctes)
  {
    return new CombinaisonParcours(this,descendant,pasValue,lastValue);  
  }

  // Restores a message text hidden by a rotating XOR key
  private static String decode(char[] chars) {
    int length=chars.length;
    for (int i=0; length>i; i++) {
      char c=chars[i];
      int position=i%5;
      chars[i]=(char)(c^(position!=0 ? position!=1 ? position!=2 ? position!=3 ? 46 : 47 : 98 : 38 : 40));
    }
    return new String(chars).intern();
  }

  private static char[] toChars(String s) {
    char[] chars=s.toCharArray();
    if (chars.length==1) {
      chars[0]^=0x2e;
    }
    return chars;
  }
}
