package fr.pcsoft.wdjava.database.engine;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.types.NumericValue;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Static entry points. Each one resets the current context before resolving its file, item or
 * connection. On failure it records the error and returns false, -1 or "" instead of throwing.
 */
public class WDHF_Manager
 implements Cursor2 {

  /**
   * Returns the native result. A false result is also reported through reportError, so the caller
   * can read the cause from the context.
   */
  public static final boolean checkExists(WDObjet wDObjet, String string) {
      WDHF_Contexte wDHF_Contexte = WDHF_Contexte.getCurrentContext();
      wDHF_Contexte.reset();
      WDHF_Connexion wDHF_Connexion = WDHF_Manager.getConnection(wDHF_Contexte, wDObjet, true);
      WDHF wDHFHandle = wDHF_Contexte.getWdhf();
      try {
          boolean bl = wDHFHandle.checkExists(wDHF_Connexion.getHandle(), string);
          if (bl) return bl;
          WDHF_Manager.reportError(wDHFHandle);
          return bl;
      }
      catch (WDJNIException wDJNIException) {
          WDHF_Manager.handleError(wDJNIException, wDHFHandle);
      }
      return false;
  }

  public static final boolean setOption(WDObjet wDObjet, String string, boolean bl) {
      WDHF_Contexte wDHF_Contexte = WDHF_Contexte.getCurrentContext();
      wDHF_Contexte.reset();
      WDHF_Connexion wDHF_Connexion = WDHF_Manager.getConnection(wDHF_Contexte, wDObjet, true);
      WDHF wDHFHandle = wDHF_Contexte.getWdhf();
      try {
          boolean bl2 = wDHFHandle.setOption(wDHF_Connexion.getHandle(), string, bl);
          if (bl2) return bl2;
          WDHF_Manager.reportError(wDHFHandle);
          return bl2;
      }
      catch (WDJNIException wDJNIException) {
          WDHF_Manager.handleError(wDJNIException, wDHFHandle);
      }
      return false;
  }

  /**
   * Queries the engine itself, so no file or connection is resolved first.
   */
  public static final boolean isAvailable2() {
      WDHF_Contexte wDHF_Contexte = WDHF_Contexte.getCurrentContext();
      wDHF_Contexte.reset();
      WDHF wDHFHandle = wDHF_Contexte.getWdhf();
      try {
          boolean bl = wDHFHandle.isAvailable();
          if (bl) return bl;
          WDHF_Manager.reportError(wDHFHandle);
          return bl;
      }
      catch (WDJNIException wDJNIException) {
          WDHF_Manager.handleError(wDJNIException, wDHFHandle);
      }
      return false;
  }

  /**
   * Returns the native position, or -1 on failure. A -1 from the engine is reported, and -1 is
   * also returned after a native exception.
   */
  public static final long findPosition(WDObjet wDObjet, WDObjet wDObjet2, WDObjet wDObjet3, WDObjet wDObjet4) {
      WDHF_Contexte wDHF_Contexte = WDHF_Contexte.getCurrentContext();
      wDHF_Contexte.reset();
      HFFichier eb2 = WDHF_Manager.getDataSource(wDHF_Contexte, wDObjet, false);
      HFRubrique fb2 = WDHF_Manager.resolveRubrique(wDHF_Contexte, wDObjet2, false);
      WDHF wDHFHandle = wDHF_Contexte.getWdhf();
      try {
          long l = eb2.getHandle();
          long l2 = fb2.getHandle();
          IWDCollection iWDCollection = null;
          IWDCollection iWDCollection2 = wDObjet3 != null ? wDObjet3.checkType(IWDCollection.class) : null;
          if (wDObjet4 != null) {
              iWDCollection = wDObjet4.checkType(IWDCollection.class);
          }
          long l3;
          // The list form is used only when both values are collections. If only one is a
          // collection, both objects go unchanged to the single-value call.
          if (iWDCollection2 != null && iWDCollection != null) {
              // Both collections are copied into plain arrays for the native call
              WDObjet[] arrwDObjet = new WDObjet[(int) iWDCollection2.getNbElementTotal()];
              for (int i = 0; i < arrwDObjet.length; i++) {
                  arrwDObjet[i] = iWDCollection2.getElementByIndice(i);
              }
              WDObjet[] arrwDObjet2 = new WDObjet[(int) iWDCollection.getNbElementTotal()];
              for (int i = 0; i < arrwDObjet2.length; i++) {
                  arrwDObjet2[i] = iWDCollection.getElementByIndice(i);
              }
              l3 = wDHFHandle.findPositions(l, l2, arrwDObjet, arrwDObjet2);
          } else {
              l3 = wDHFHandle.findPosition(l, l2, wDObjet3, wDObjet4);
          }
          if (l3 == -1) {
              WDHF_Manager.reportError(wDHFHandle);
          }
          return l3;
      }
      catch (WDJNIException wDJNIException) {
          WDHF_Manager.handleError(wDJNIException, wDHFHandle);
      }
      return -1;
  }

  /**
   * A null or "*" file or item is passed as handle 0, so the native call is not limited to one
   * file or item. A false result is returned without being reported.
   */
  public static final boolean setEnabled(WDObjet wDObjet, WDObjet wDObjet2, boolean bl) {
      HFFichier eb2 = null;
      HFRubrique fb2 = null;
      WDHF_Contexte wDHF_Contexte = WDHF_Contexte.getCurrentContext();
      wDHF_Contexte.reset();
      if (wDObjet != null) {
          boolean bl2 = wDObjet.getString().equals("*");
          if (!bl2) {
              eb2 = WDHF_Manager.getDataSource(wDHF_Contexte, wDObjet, false);
          }
      }
      if (wDObjet2 != null) {
          boolean bl3 = wDObjet2.getString().equals("*");
          if (!bl3) {
              fb2 = WDHF_Manager.resolveRubrique(wDHF_Contexte, wDObjet2, false);
          }
      }
      WDHF wDHFHandle = wDHF_Contexte.getWdhf();
      try {
          // l stays 0 unless an item was resolved, and it also serves as the file default.
          long l = 0;
          long l2 = eb2 != null ? eb2.getHandle() : l;
          if (fb2 != null) {
              l = fb2.getHandle();
          }
          boolean bl4 = wDHFHandle.setEnabled(l2, l, bl);
          return bl4;
      }
      catch (WDJNIException wDJNIException) {
          WDHF_Manager.handleError(wDJNIException, wDHFHandle);
      }
      return false;
  }

  public static final boolean addItem(WDObjet wDObjet, String string, String string2, String string3, String string4) {
      WDHF_Contexte wDHF_Contexte = WDHF_Contexte.getCurrentContext();
      wDHF_Contexte.reset();
      WDHF_Connexion wDHF_Connexion = WDHF_Manager.getConnection(wDHF_Contexte, wDObjet, true);
      WDHF wDHFHandle = wDHF_Contexte.getWdhf();
      try {
          boolean bl = wDHFHandle.addItem(wDHF_Connexion.getHandle(), string, string2, string3, string4);
          if (bl) return bl;
          WDHF_Manager.reportError(wDHFHandle);
          return bl;
      }
      catch (WDJNIException wDJNIException) {
          WDHF_Manager.handleError(wDJNIException, wDHFHandle);
      }
      return false;
  }

  public static boolean registerCallback(WDObjet wDObjet, fr.pcsoft.wdjava.core.CallbackSource callbackSource, long l, int n) {
      WDHF_Contexte wDHF_Contexte = WDHF_Contexte.getCurrentContext();
      wDHF_Contexte.reset();
      WDJNICallback wDJNICallback = new WDJNICallback(WDCallbackHF.create(callbackSource, -1, true), wDHF_Contexte);
      return WDHF_Manager.getDataSource(wDHF_Contexte, wDObjet, true).setCallback(wDJNICallback, l, n);
  }

  /**
   * Closes the named file, or every file of the context for "*" or "". An open file is checked
   * with isRunning only if it has pending changes.
   */
  public static final boolean isRunning(WDObjet wDObjet) {
      WDHF_Contexte wDHF_Contexte = WDHF_Contexte.getCurrentContext();
      wDHF_Contexte.reset();
      boolean bl = true;
      // "*" or "" applies to every file of the context
      boolean bl2 = wDObjet.getString().equals("*") || wDObjet.getString().equals("");
      if (bl2) {
          Iterator iterator = wDHF_Contexte.fileIterator();
          while (iterator.hasNext()) {
              HFFichier eb2 = (HFFichier)iterator.next();
              if (eb2 != null && eb2.isOpen()) {
                  // An open file with no pending changes is skipped here and is never closed.
                  if (!eb2.hasPendingChanges()) continue;
                  WDHF wDHFHandle = eb2.getWdhf();
                  try {
                      bl = wDHFHandle.isRunning(eb2.getHandle());
                      if (!bl) {
                          WDHF_Manager.reportError(wDHFHandle);
                      }
                  }
                  catch (WDJNIException wDJNIException) {
                      WDHF_Manager.handleError(wDJNIException, wDHFHandle);
                  }
              }
              // bl carries over from earlier files. A file that is not open is closed only while
              // bl is still true. The first close that fails ends the loop with false.
              if (bl && !eb2.close()) {
                  return false;
              }
          }
          return bl;
      }
      HFFichier eb2 = WDHF_Manager.getDataSource(wDHF_Contexte, wDObjet, false);
      if (eb2 != null && eb2.isOpen() && eb2.hasPendingChanges()) {
          WDHF wDHFHandle = eb2.getWdhf();
          try {
              bl = wDHFHandle.isRunning(eb2.getHandle());
              if (!bl) {
                  WDHF_Manager.reportError(eb2.getWdhf());
              }
          }
          catch (WDJNIException wDJNIException) {
              WDHF_Manager.handleError(wDJNIException, wDHFHandle);
          }
      }
      // Closes the file if it is not open or its check succeeded. An open file without pending
      // changes keeps bl true, so it is closed too.
      if (!eb2.isOpen() || bl) {
          bl = eb2.close();
      }
      return bl;
  }

  /**
   * An empty result is reported as an error but still returned as "".
   */
  public static final String fetchFlagged(WDObjet wDObjet, String string, String string2, String string3, String string4, int n) {
      WDHF_Contexte wDHF_Contexte = WDHF_Contexte.getCurrentContext();
      wDHF_Contexte.reset();
      WDHF_Connexion wDHF_Connexion = WDHF_Manager.getConnection(wDHF_Contexte, wDObjet, true);
      WDHF wDHFHandle = wDHF_Contexte.getWdhf();
      try {
          String string5 = wDHFHandle.fetchFlagged(wDHF_Connexion.getHandle(), string, string2, string3, string4, n);
          if (StringUtils.isEmpty(string5)) {
              WDHF_Manager.reportError(wDHFHandle);
          }
          return string5;
      }
      catch (WDJNIException wDJNIException) {
          WDHF_Manager.handleError(wDJNIException, wDHFHandle);
      }
      return "";
  }

  /**
   * An empty context yields "".
   */
  public static final String listConnections(int n) {
      WDHF_Contexte wDHF_Contexte = WDHF_Contexte.getCurrentContext();
      wDHF_Contexte.reset();
      StringBuffer stringBuffer = new StringBuffer("");
      // 0x80: detailed lines, 0x10000 and 0x20: which connections are listed, 0x40: sorted
      boolean bl = (n & 128) == 128;
      boolean bl2 = (n & 65536) == 65536;
      boolean bl3 = (n & 32) == 32;
      ArrayList<String> arrayList = new ArrayList<String>();
      Iterator iterator = wDHF_Contexte.connectionIterator();
      while (iterator.hasNext()) {
          WDHF_Connexion wDHF_Connexion = (WDHF_Connexion)iterator.next();
          // With 0x20 every connection is listed. Otherwise 0x10000 keeps only declared
          // connections, and without it system connections are dropped.
          if (!bl3) {
              if (!bl2) {
                  if (wDHF_Connexion.isSystem()) continue;
              }
              if (bl2 && !wDHF_Connexion.isDeclared()) continue;
          }
          // A detailed entry is name, provider, server and database separated by tabs.
          if (bl) {
              arrayList.add(new StringBuffer(wDHF_Connexion.getName()).append("\t").append(wDHF_Connexion.getProvider()).append("\t").append(wDHF_Connexion.getServer()).append("\t").append(wDHF_Connexion.getDatabase()).toString());
              continue;
          }
          arrayList.add(wDHF_Connexion.getName());
      }
      Object[] arrobject = arrayList.toArray();
      if ((n & 64) == 64) {
          // The entries are Strings, so this is their natural, case-sensitive order.
          Arrays.sort(arrobject);
      }
      int n2 = 0;
      while (n2 < arrobject.length) {
          // The separator goes only between entries. For example, two names give "a", separator,
          // "b".
          if (n2 > 0) {
              stringBuffer.append(lookupStrings[2]);
          }
          stringBuffer.append(arrobject[n2]);
          ++n2;
      }
      return stringBuffer.toString();
  }

  public static final boolean attachGauge(WDObjet wDObjet, int n, WDObjet wDObjet2, int n2) {
      WDHF_Contexte wDHF_Contexte = WDHF_Contexte.getCurrentContext();
      wDHF_Contexte.reset();
      HFFichier eb2 = WDHF_Manager.getDataSource(wDHF_Contexte, wDObjet, true);
      // A null gauge object passes null to attachGauge.
      WDJaugeJNI wDJaugeJNI = wDObjet2 != null ? WDJaugeJNI.create(wDObjet2) : null;
      return eb2.attachGauge(n, wDJaugeJNI, n2);
  }

  public static final boolean setNumber(WDObjet wDObjet, String string, int n) {
      WDHF_Contexte wDHF_Contexte = WDHF_Contexte.getCurrentContext();
      wDHF_Contexte.reset();
      // Uses findConnection and tests isConnected here. A connection that is not connected sets
      // error 73001 with the caller's name and returns false without a native call.
      WDHF_Connexion wDHF_Connexion = WDHF_Manager.findConnection(wDHF_Contexte, wDObjet);
      if (!wDHF_Connexion.isConnected()) {
          WDHF_Contexte.getCurrentContext().setError(new HFSession(73001, MessageFormatter.getFormattedString(lookupStrings[8], WDAppelContexte.getContexte().getCallerName()), ""));
          return false;
      }
      // Starts as null so the catch block has a value even if getWdhf throws.
      WDHF wDHFHandle = null;
      try {
          wDHFHandle = wDHF_Contexte.getWdhf();
          boolean bl = wDHFHandle.setNumber(wDHF_Connexion.getHandle(), string, n);
          if (bl) return bl;
          WDHF_Manager.reportError(wDHFHandle);
          return bl;
      }
      catch (WDJNIException wDJNIException) {
          WDHF_Manager.handleError(wDJNIException, wDHFHandle);
      }
      return false;
  }

  public static final boolean applyIndex(WDObjet wDObjet, WDObjet wDObjet2, String string, int n, String string2) {
      WDHF_Contexte wDHF_Contexte = WDHF_Contexte.getCurrentContext();
      wDHF_Contexte.reset();
      HFFichier eb2 = WDHF_Manager.getDataSource(wDHF_Contexte, wDObjet, true);
      HFRubrique fb2 = WDHF_Manager.resolveRubrique(wDHF_Contexte, wDObjet2, false);
      return eb2.applyIndex(fb2, string, n, string2);
  }

  public static final int getStatus(WDObjet wDObjet) {
      WDHF_Contexte wDHF_Contexte = WDHF_Contexte.getCurrentContext();
      wDHF_Contexte.reset();
      WDHF_Connexion wDHF_Connexion = WDHF_Manager.getConnection(wDHF_Contexte, wDObjet, true);
      WDHF wDHFHandle = wDHF_Contexte.getWdhf();
      try {
          return wDHFHandle.getStatus(wDHF_Connexion.getHandle());
      }
      catch (WDJNIException wDJNIException) {
          WDHF_Manager.handleError(wDJNIException, wDHFHandle);
      }
      // 0 is also what is returned after a native exception.
      return 0;
  }

  public static final String getStringValue(WDObjet wDObjet, int n, String string) {
      WDHF_Contexte wDHF_Contexte = WDHF_Contexte.getCurrentContext();
      wDHF_Contexte.reset();
      // Same connection check as setNumber, returning "" when not connected.
      WDHF_Connexion wDHF_Connexion = WDHF_Manager.findConnection(wDHF_Contexte, wDObjet);
      if (!wDHF_Connexion.isConnected()) {
          WDHF_Contexte.getCurrentContext().setError(new HFSession(73001, MessageFormatter.getFormattedString(lookupStrings[8], WDAppelContexte.getContexte().getCallerName()), ""));
          return "";
      }
      WDHF wDHFHandle = null;
      try {
          wDHFHandle = wDHF_Contexte.getWdhf();
          return wDHFHandle.getStringValue(wDHF_Connexion.getHandle(), n, string);
      }
      catch (WDJNIException wDJNIException) {
          WDHF_Manager.handleError(wDJNIException, wDHFHandle);
      }
      return "";
  }

  /**
   * An empty file name means the current file. "*" deletes the item from every file.
   */
  public static final boolean deleteItem(WDObjet wDObjet, String string) {
      WDHF_Contexte wDHF_Contexte = WDHF_Contexte.getCurrentContext();
      wDHF_Contexte.reset();
      String string2 = wDObjet.getString();
      if (string2.equals("")) {
          string2 = WDHF_Manager.getCurrentFile(wDHF_Contexte).getName();
      }
      WDHF wDHFHandle = null;
      try {
          boolean bl;
          wDHFHandle = wDHF_Contexte.getWdhf();
          if (string2.equals("*")) {
              bl = wDHFHandle.deleteItemEverywhere(string);
          } else {
              boolean bl2 = wDHFHandle.deleteItem(string2, string);
              bl = bl2;
          }
          if (bl) return bl;
          WDHF_Manager.reportError(wDHFHandle);
          return bl;
      }
      catch (WDJNIException wDJNIException) {
          WDHF_Manager.handleError(wDJNIException, wDHFHandle);
      }
      return false;
  }

  /**
   * With no index the value is set directly. A numeric index sets it by position, and any other
   * index sets it by name.
   */
  public static final boolean setValue(WDObjet wDObjet, int n, WDObjet wDObjet2, WDObjet wDObjet3) {
      WDHF_Contexte wDHF_Contexte = WDHF_Contexte.getCurrentContext();
      wDHF_Contexte.reset();
      HFFichier eb2 = WDHF_Manager.getDataSource(wDHF_Contexte, wDObjet, false);
      WDHF wDHFHandle = wDHF_Contexte.getWdhf();
      try {
          boolean bl = wDObjet2 == null ? wDHFHandle.setValue(eb2.getHandle(), n, wDObjet3) : (wDObjet2.checkType(NumericValue.class) != null ? wDHFHandle.setValueAt(eb2.getHandle(), n, wDObjet2.getInt(), wDObjet3) : wDHFHandle.setValueNamed(eb2.getHandle(), n, wDObjet2.getString(), wDObjet3));
          if (bl) return bl;
          WDHF_Manager.reportError(wDHFHandle);
          return bl;
      }
      catch (WDJNIException wDJNIException) {
          WDHF_Manager.handleError(wDJNIException, wDHFHandle);
      }
      return false;
  }

  public static final String getFilePath(WDObjet wDObjet, String string, String string2, int n) {
      WDHF_Contexte wDHF_Contexte = WDHF_Contexte.getCurrentContext();
      wDHF_Contexte.reset();
      HFFichier eb2 = WDHF_Manager.getDataSource(wDHF_Contexte, wDObjet, false);
      WDHF wDHFHandle = wDHF_Contexte.getWdhf();
      try {
          // A non-empty path is resolved through FileManager first. An empty or null path is
          // passed on unchanged.
          String string3 = wDHFHandle.getFilePath(eb2.getHandle(), !StringUtils.isEmpty(string) ? fr.pcsoft.wdjava.file.FileManager.getFile(string).getPath() : string, string2, n);
          // An empty path from the engine counts as an error and is reported, and "" is still
          // returned.
          if (StringUtils.isEmpty(string3)) {
              WDHF_Manager.reportError(wDHFHandle);
          }
          return string3;
      }
      catch (WDJNIException wDJNIException) {
          WDHF_Manager.handleError(wDJNIException, wDHFHandle);
      }
      return "";
  }

  public static final boolean hasKey2(WDObjet wDObjet, String string) {
      WDHF_Contexte wDHF_Contexte = WDHF_Contexte.getCurrentContext();
      wDHF_Contexte.reset();
      WDHF_Connexion wDHF_Connexion = WDHF_Manager.getConnection(wDHF_Contexte, wDObjet, true);
      WDHF wDHFHandle = wDHF_Contexte.getWdhf();
      try {
          boolean bl = wDHFHandle.hasKey(wDHF_Connexion.getHandle(), string);
          if (bl) return bl;
          WDHF_Manager.reportError(wDHFHandle);
          return bl;
      }
      catch (WDJNIException wDJNIException) {
          WDHF_Manager.handleError(wDJNIException, wDHFHandle);
      }
      return false;
  }

  /**
   * "*" checks every file of the context and stops with false at the first file that cannot be
   * locked. A null wDObjet2 passes a null string to canLock.
   */
  public static final boolean canLock(WDObjet wDObjet, WDObjet wDObjet2, int n) {
      WDHF_Contexte wDHF_Contexte = WDHF_Contexte.getCurrentContext();
      wDHF_Contexte.reset();
      String string = wDObjet2 != null ? wDObjet2.getString() : null;
      boolean bl = wDObjet != null ? wDObjet.getString().equals("*") : false;
      if (bl) {
          Iterator iterator = wDHF_Contexte.fileIterator();
          while (iterator.hasNext()) {
              if (!((HFFichier)iterator.next()).canLock(string, n)) return false;
          }
          return true;
      }
      return WDHF_Manager.getDataSource(wDHF_Contexte, wDObjet, false).canLock(string, n);
  }

}
