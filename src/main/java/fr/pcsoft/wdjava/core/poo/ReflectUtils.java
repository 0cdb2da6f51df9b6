/*
 * Looks up classes, constructors, methods and fields by name through Java reflection, and strips
 * fixed prefixes from class names. findMethod and findField scan a class's declared members, then
 * move up the superclass chain. The walk ends at the first class with a match, at the top of the
 * hierarchy, or at a superclass whose simple name starts with the string at index 9. With the
 * cache flag, results are kept in two shared maps, each guarded by synchronized blocks, and misses
 * are stored as null. The prefixes and message keys come from the encodedStrings table, which the
 * static initializer fills before any method runs.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.application.WDCollProc;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;

public class ReflectUtils {
   /**
    * Keeps lookup results in the shared caches, misses included, keyed by class, name and, for
    * methods, parameter count.
    */
   public static final int FLAG_CACHE = 1;
   // Only the given class is searched, its superclasses are not
   public static final int FLAG_STOP_AT_CLASS = 2;
   // Adds option 16 to the name comparison
   public static final int FLAG_COMPARE_OPT_16 = 4;
   // Adds option 4 to the name comparison
   public static final int FLAG_COMPARE_OPT_4 = 8;
   /**
    * Static members are passed over while matching names.
    */
   public static final int FLAG_SKIP_STATIC = 16;
   /**
    * Equals FLAG_CACHE + FLAG_COMPARE_OPT_16 + FLAG_COMPARE_OPT_4 (1 + 4 + 8), so default lookups
    * use the cache, compare names with mask 20, search superclasses and include static members.
    */
   public static final int FLAG_DEFAULT_MATCH = 13;
   /**
    * The methods below refer to entries by fixed index, so the order of the initializer's array
    * must stay as it is.
    */
   private static final String[] encodedStrings;
   /**
    * Keyed by fieldCacheKey; a stored null means an earlier scan found nothing.
    */
   private static final HashMap<String, Field> fieldCache;
   /**
    * Keyed by methodCacheKey; a stored null means an earlier scan found nothing.
    */
   private static final HashMap<String, Method> methodCache;

   /**
    * Returns the first declared method whose name compares equal under the flag-derived mask and
    * whose parameter count equals paramCount. When paramCount is negative, it returns the match
    * with the most parameters in the first class that has any match. For example, with paramCount
    * -1 and matches taking 1 and 2 parameters, the 2-parameter method wins; at equal counts the
    * later one replaces the earlier because the test is >=.
    */
   public static final Method findMethod(Class<?> currentClass, String methodName, int paramCount, int lookupFlags) {
      boolean useCache = (lookupFlags & 1) > 0;
      String cacheKey = null;
      if (useCache) {
         cacheKey = methodCacheKey(currentClass, methodName, paramCount);
      }

      // The check here and the store below are separate synchronized blocks, so two threads can
      // both miss and both scan, each then storing its own result.
      if (cacheKey != null) {
         synchronized(methodCache) {
            if (methodCache.containsKey(cacheKey)) {
               return methodCache.get(cacheKey);
            }
         }
      }

      boolean currentClassOnly = (lookupFlags & 2) > 0;
      boolean skipStatic = (lookupFlags & 16) > 0;
      // Flag 4 turns into comparison option 16 and flag 8 into option 4, so 13 gives 16 + 4 = 20.
      int strictnessMask = (lookupFlags & 4) > 0 ? 16 : 0;
      if ((lookupFlags & 8) > 0) {
         strictnessMask += 4;
      }

      Method bestMatch = null;
      // A negative parameter count picks the matching method with the most parameters
      boolean searchExact = paramCount >= 0;
      int bestParamCount = 0;
      Class<?> searchClass = currentClass;

      // The loop ends after the first class that has any match, so a match in a subclass hides
      // methods of the same name in its ancestors.
      while(searchClass != null && bestMatch == null) {
         Method[] declaredMethods = searchClass.getDeclaredMethods();
         int methodCount = declaredMethods.length;

         for(int index = 0; index < methodCount; ++index) {
            Method m = declaredMethods[index];
            if (!skipStatic || !Modifier.isStatic(m.getModifiers())) {
               int comparison = StringUtils.compare(methodName, m.getName(), strictnessMask);
               if (comparison == 0) {
                  int candidateParams = m.getParameterTypes().length;
                  if (searchExact) {
                     if (paramCount == candidateParams) {
                        bestMatch = m;
                        break;
                     }
                  } else if (candidateParams >= bestParamCount) {
                     bestParamCount = candidateParams;
                     bestMatch = m;
                  }
               }
            }
         }

         if (bestMatch != null || currentClassOnly) {
            break;
         }

         Class<?> superclass = searchClass.getSuperclass();
         // A superclass whose simple name starts with the string at index 9 becomes searchClass,
         // but the loop breaks before scanning it, so neither it nor its ancestors are searched.
         boolean stopSearch = superclass != null && superclass.getSimpleName().startsWith(encodedStrings[9]);
         searchClass = superclass;
         if (stopSearch) {
            break;
         }
      }

      // Null is stored as well, so a later cached lookup returns the miss without scanning.
      synchronized(methodCache) {
         if (cacheKey != null) {
            methodCache.put(cacheKey, bestMatch);
         }
      }

      if (bestMatch != null) {
         // The cache holds this same Method object, so entries returned from the cache were
         // already made accessible here.
         bestMatch.setAccessible(true);
      }

      return bestMatch;
   }

   /**
    * Removes one leading occurrence of the string at index 5 from the name after the last dot.
    */
   public static String getSimpleClassNameWithoutPrefix(Class<?> clazz) {
      String simpleName = getSimpleClassName(clazz);
      if (simpleName.startsWith(encodedStrings[5])) {
         simpleName = simpleName.substring(encodedStrings[5].length());
      }

      return simpleName;
   }

   /**
    * Only one alias is recognized, compared ignoring case, and it maps to the class name at index
    * 2. Any other input returns null, so loadClass falls back to an ordinary name lookup.
    */
   public static final Class loadClassByAlias(String alias) {
      if (!alias.equalsIgnoreCase(encodedStrings[3])) {
         return null;
      } else {
         try {
            return Class.forName(encodedStrings[2]);
         } catch (ClassNotFoundException e) {
            DebugAssertLog.logError(encodedStrings[1], e);
            return null;
         }
      }
   }

   /**
    * Picks either the first declared constructor or the no-argument one. If the no-argument
    * constructor is missing, the error is reported and null is returned. A class that cannot be
    * found is reported inside the helpers, which then return null.
    */
   public static Constructor<WDObjetPOO> getConstructorForName(String className, boolean useFirstDeclared) {
      try {
         return useFirstDeclared ? getFirstConstructor(className) : getConstructorByName(className);
      } catch (NoSuchMethodException e) {
         WDErreurManager.reportError(MessageFormatter.format(encodedStrings[12]));
         return null;
      }
   }

   public static final Constructor getNoArgConstructor(Class clazz) throws NoSuchMethodException {
      // A null parameter-type array asks for the constructor that takes no parameters.
      Constructor c = clazz.getDeclaredConstructor((Class[])null);
      c.setAccessible(true);
      return c;
   }

   public static String stripAccessorPrefix(String name) {
      return name.startsWith(encodedStrings[10]) ? name.substring(encodedStrings[10].length()) : name;
   }

   public static Class loadClass(String className, WDProjet project) throws ClassNotFoundException {
      // A null project is replaced by the project of the current call context.
      if (project == null) {
         project = WDAppelContexte.getContexte().getProjet();
      }

      Class loaded = loadClassByAlias(className);
      if (loaded == null) {
         String resolvedName = className;
         // On Android, unqualified names are resolved in the project's root package
         if (DeviceUtils.getPlatform() == Platform.ANDROID && className.indexOf(46) < 0) {
            // indexOf(46) looks for '.', so only names without a dot get the root package and the
            // separator at index 13 put in front. Names with a dot, and all names on other
            // platforms, are used as given.
            resolvedName = project.getPackageRacine() + "" + encodedStrings[13] + "" + className;
         }

         loaded = Class.forName(resolvedName);
      }

      return loaded;
   }

   /**
    * Finds a public method, inherited ones included, whose parameters are all WDObjet, one per
    * argument; null args means no parameters. A null or void result becomes a WDVoid named after
    * the normalized method name. A missing method is rethrown. Any other failure, including an
    * exception thrown by the method or a non-WDObjet result, is reported and gives null.
    */
   public static WDObjet invokeMethod(WDObjet target, String methodName, WDObjet[] args) throws NoSuchMethodException {
      if (methodName != null && !methodName.equals("")) {
         Class[] paramTypes = null;
         if (args != null) {
            paramTypes = new Class[args.length];

            for(int i = 0; i < paramTypes.length; ++i) {
               paramTypes[i] = WDObjet.class;
            }
         }

         try {
            Method method = target.getClass().getMethod(methodName, paramTypes);
            method.setAccessible(true);
            WDObjet result = (WDObjet)method.invoke(target, (Object[])args);
            if (result == null) {
               result = new WDVoid(normalizeClassName(methodName));
            }

            return result;
         } catch (NoSuchMethodException e) {
            throw e;
         } catch (Exception e) {
            WDErreurManager.reportException(e);
            return null;
         }
      } else {
         return null;
      }
   }

   /**
    * Uses element 0 of getDeclaredConstructors. The reflection API returns that array in no
    * particular order, so which constructor comes first is not fixed by this code.
    */
   public static Constructor getFirstConstructor(String className) throws NoSuchMethodException {
      Class clazz = null;

      try {
         clazz = loadClassByName(className);
      } catch (ClassNotFoundException e) {
         WDErreurManager.reportError(MessageFormatter.format(encodedStrings[7], new String[]{className}));
         return null;
      }

      Constructor[] ctors = clazz.getDeclaredConstructors();
      if (ctors.length > 0) {
         Constructor c = ctors[0];
         c.setAccessible(true);
         return c;
      } else {
         WDErreurManager.reportError(MessageFormatter.format(encodedStrings[8]));
         return null;
      }
   }

   /**
    * Only the direct superclass is checked: it is returned when its simple name starts with the
    * string at index 4, otherwise null.
    */
   public static final Class getWDSuperclass(Class clazz) {
      Class parent = clazz.getSuperclass();
      if (parent != null && parent.getSimpleName().startsWith(encodedStrings[4])) {
         return parent;
      } else {
         return null;
      }
   }

   private static final String methodCacheKey(Class<?> clazz, String methodName, int paramCount) {
      // Joins the class name, method name and count directly; for example, class p.C, name run and
      // count 2 give p.Crun2.
      return clazz.getName() + "" + methodName + "" + paramCount;
   }

   /**
    * Removes at most one leading prefix, testing index 5 before index 4. It then removes the first
    * occurrence of the string at index 6 anywhere in what remains.
    */
   public static String normalizeClassName(String className) {
      StringBuilder sb = new StringBuilder(className);
      if (className.startsWith(encodedStrings[5])) {
         sb.replace(0, encodedStrings[5].length(), "");
      } else if (className.startsWith(encodedStrings[4])) {
         sb.replace(0, encodedStrings[4].length(), "");
      }

      int idx = sb.indexOf(encodedStrings[6]);
      if (idx >= 0) {
         sb.replace(idx, idx + encodedStrings[6].length(), "");
      }

      return sb.toString();
   }

   /**
    * Applies the same flag handling and hierarchy walk as findMethod, taking the first name match
    * in the first class that has one. If nothing is found and the name starts with the prefix at
    * index 10, it retries with the prefix at index 11 in its place, using the same flags. The
    * retry caches under its own key, while the original name stays cached as null.
    */
   public static final Field findField(Class<?> currentClass, String fieldName, int lookupFlags) {
      boolean useCache = (lookupFlags & 1) > 0;
      String cacheKey = null;
      if (useCache) {
         cacheKey = fieldCacheKey(currentClass, fieldName);
      }

      if (cacheKey != null) {
         synchronized(fieldCache) {
            if (fieldCache.containsKey(cacheKey)) {
               return fieldCache.get(cacheKey);
            }
         }
      }

      boolean currentClassOnly = (lookupFlags & 2) > 0;
      boolean skipStatic = (lookupFlags & 16) > 0;
      int strictnessMask = (lookupFlags & 4) > 0 ? 16 : 0;
      if ((lookupFlags & 8) > 0) {
         strictnessMask += 4;
      }

      Field foundField = null;
      Class<?> searchClass = currentClass;

      while(searchClass != null && foundField == null) {
         Field[] declaredFields = searchClass.getDeclaredFields();
         int fieldCount = declaredFields.length;

         for(int index = 0; index < fieldCount; ++index) {
            Field f = declaredFields[index];
            if (!skipStatic || !Modifier.isStatic(f.getModifiers())) {
               int comparison = StringUtils.compare(fieldName, f.getName(), strictnessMask);
               if (comparison == 0) {
                  foundField = f;
                  break;
               }
            }
         }

         // The search moves up only when nothing was found and superclasses are allowed. As in
         // findMethod, reaching the index-9 class ends the loop before that class is scanned.
         if (foundField == null && !currentClassOnly) {
            Class<?> superclass = searchClass.getSuperclass();
            boolean stopSearch = superclass != null && superclass.getSimpleName().startsWith(encodedStrings[9]);
            searchClass = superclass;
            if (!stopSearch) {
               continue;
            }
         }
         break;
      }

      synchronized(fieldCache) {
         if (cacheKey != null) {
            fieldCache.put(cacheKey, foundField);
         }
      }

      if (foundField != null) {
         foundField.setAccessible(true);
      } else if (fieldName.startsWith(encodedStrings[10])) {
         // Retry with the alternate prefix in place of the accessor prefix
         String alternateName = encodedStrings[11] + fieldName.substring(encodedStrings[10].length());
         foundField = findField(currentClass, alternateName, lookupFlags);
      }

      return foundField;
   }

   /**
    * A null name becomes empty; otherwise one leading occurrence of the string at index 4 is
    * removed.
    */
   public static String stripBasePrefix(String name) {
      if (name != null) {
         if (name.startsWith(encodedStrings[4])) {
            name = name.substring(encodedStrings[4].length(), name.length());
         }
      } else {
         name = "";
      }

      return name;
   }

   /**
    * Calls an inner-class constructor, which takes the enclosing instance as its first parameter,
    * by putting outerType and outerInstance in front of paramTypes and args. For example, {String}
    * with {"x"} becomes {outerType, String} with {outerInstance, "x"}. The two arrays must be the
    * same length.
    */
   public static Object newInstanceWithOuter(Class clazz, Class outerType, Object outerInstance, Class[] paramTypes, Object[] args) throws SecurityException, NoSuchMethodException, IllegalArgumentException, InstantiationException, IllegalAccessException, InvocationTargetException {
      Class[] pTypes = new Class[paramTypes.length + 1];
      pTypes[0] = outerType;
      System.arraycopy(paramTypes, 0, pTypes, 1, paramTypes.length);
      Constructor c = clazz.getDeclaredConstructor(pTypes);
      c.setAccessible(true);
      Object[] pVals = new Object[args.length + 1];
      pVals[0] = outerInstance;
      System.arraycopy(args, 0, pVals, 1, args.length);
      return c.newInstance(pVals);
   }

   /**
    * Null gives an empty string; otherwise this is the name after the last dot with the index-4
    * prefix removed.
    */
   public static String getObjectClassName(Object obj) {
      return obj != null ? getStrippedClassName(obj.getClass()) : "";
   }

   /**
    * Runs findField with FLAG_DEFAULT_MATCH.
    */
   public static final Field findFieldByName(Class<?> currentClass, String fieldName) {
      return findField(currentClass, fieldName, 13);
   }

   /**
    * Takes the text after the last '.', so a nested class keeps its outer class name joined by
    * '$'.
    */
   public static String getSimpleClassName(Class clazz) {
      String fullName = clazz.getName();
      int pos = fullName.lastIndexOf(46);
      if (pos >= 0) {
         fullName = fullName.substring(pos + 1);
      }

      return fullName;
   }

   /**
    * A missing class is reported and gives null, while a missing no-argument constructor throws to
    * the caller.
    */
   public static final Constructor getConstructorByName(String className) throws NoSuchMethodException {
      Class clazz = null;

      try {
         clazz = loadClassByName(className);
      } catch (ClassNotFoundException e) {
         WDErreurManager.reportError(MessageFormatter.format(encodedStrings[7], new String[]{className}));
         return null;
      }

      return getNoArgConstructor(clazz);
   }

   public static String getStrippedClassName(Class c) {
      return stripBasePrefix(getSimpleClassName(c));
   }

   /**
    * getDeclaredConstructor needs the declared parameter type itself; a supertype of it will not
    * find the constructor.
    */
   public static Object newInstanceWithArg(Class cls, Class paramType, Object paramValue) throws SecurityException, NoSuchMethodException, IllegalArgumentException, InstantiationException, IllegalAccessException, InvocationTargetException {
      Constructor c = cls.getDeclaredConstructor(paramType);
      c.setAccessible(true);
      return c.newInstance(paramValue);
   }

   public static final Method findMethodByFlags(Class<?> currentClass, String methodName, int paramCount) {
      // Runs findMethod with FLAG_DEFAULT_MATCH.
      return findMethod(currentClass, methodName, paramCount, 13);
   }

   /**
    * Removes one leading occurrence of the string at index 0.
    */
   public static String stripLeadingPrefix(String name) {
      return name.startsWith(encodedStrings[0]) ? name.substring(encodedStrings[0].length(), name.length()) : name;
   }

   /**
    * The null project makes loadClass use the current context's project.
    */
   public static Class loadClassByName(String className) throws ClassNotFoundException {
      return loadClass(className, (WDProjet)null);
   }

   private static final String fieldCacheKey(Class<?> clazz, String fieldName) {
      // Joins the class name and field name directly; for example, p.C and count give p.Ccount.
      return clazz.getName() + "" + fieldName;
   }

   static {
      // Each entry's position is the index the lookups above use, so the caches and strings exist
      // before any static method can run.
      encodedStrings = new String[]{decodeChars(toKeyedChars("")), decodeChars(toKeyedChars("")), decodeChars(toKeyedChars("")), decodeChars(toKeyedChars("")), decodeChars(toKeyedChars("")), decodeChars(toKeyedChars("")), decodeChars(toKeyedChars("")), decodeChars(toKeyedChars("")), decodeChars(toKeyedChars("")), decodeChars(toKeyedChars("")), decodeChars(toKeyedChars("")), decodeChars(toKeyedChars("")), decodeChars(toKeyedChars("")), decodeChars(toKeyedChars(""))};
      fieldCache = new HashMap();
      methodCache = new HashMap();
   }

   /**
    * XORs each char in place with a key that repeats every five positions: 42, 60, 19, 14, 5. For
    * example, position 7 uses 7 % 5 = 2, giving key 19. The result is interned, so equal strings
    * share one instance.
    */
   private static String decodeChars(char[] in) {
      int len = in.length;

      for(int i = 0; len > i; ++i) {
         char c = in[i];
         int keyIndex = i % 5;
         int keyValue = keyIndex != 0 ? (keyIndex != 1 ? (keyIndex != 2 ? (keyIndex != 3 ? 5 : 14) : 19) : 60) : 42;
         in[i] = (char)(c ^ keyValue);
      }

      return (new String(in)).intern();
   }

   /**
    * The array comes from toCharArray and is a new one, so decoding in place leaves the argument
    * unchanged. A one-character input is first XORed with 5 here, before decodeChars applies its
    * own key.
    */
   private static char[] toKeyedChars(String encoded) {
      char[] chars = encoded.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 5;
      }

      return chars;
   }
}
