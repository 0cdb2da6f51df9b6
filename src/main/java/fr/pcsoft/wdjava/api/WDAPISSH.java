/*
 * Wraps SSH session operations (reading, writing, running a command, checking and closing the
 * shell connection) as API functions that return runtime objects. Each public entry point opens a
 * context named from sshStrings with flags 16, resolves its session through getSession, delegates
 * to SshJniBridge, and closes the context in a finally block on every path. An ExecutionListener
 * raised during the call is passed to WDErreurManager and replaced by a fallback result.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDTuple;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.ExecutionListener;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.DureeUnit;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.net.ssh.SshJniBridge;
import fr.pcsoft.wdjava.net.ssh.WDSSHSession;

/**
 * Fonctions liées à la session SSH.
 * 
 */
public class WDAPISSH {

  /**
   * Context labels and message keys, built once at class load; each method picks its entry by a
   * fixed index, so reordering the array changes what every function reports.
   */
  private final static String[] sshStrings = {
          decode(toXorChars("")),
          decode(toXorChars("")),
          decode(toXorChars("")),
          decode(toXorChars("")),
          decode(toXorChars("")),
          decode(toXorChars("")),
          decode(toXorChars("")),
          decode(toXorChars(""))
  };

  public static WDObjet sshLit(WDObjet pSession, WDObjet pTimeout)
  {
    return sshLit(pSession, pTimeout, 0);
  }

  public static WDObjet sshLit(WDObjet pSession)
  {
    // Defaults to a 1000 ms wait, since DataConverter reads the WDEntier4 in milliseconds, and to
    // flag 0 as in the two-argument overload.
    return sshLit(pSession, new WDEntier4(1000), 0);
  }

  public static WDObjet sshLit(WDObjet pSession, WDObjet pTimeout,  int pFlag)
  {
    WDContexte memo = ContexteGestionnaire.ouvrirAvecIndicateurs(sshStrings[1], 16);
    try {
      WDSSHSession session = getSession(pSession);
      // The timeout object becomes an int count of milliseconds before the native read, and the
      // returned bytes are wrapped as they are.
      byte[] data = SshJniBridge.readBytes(session, DataConverter.getIntValue(pTimeout, DureeUnit.MILLISECOND), pFlag);
      return new WDBuffer(data);
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.traiterErreur(e);
      // On failure the result is a boolean rather than a buffer, so callers of sshLit get one of
      // two types.
      return new WDBooleen(e.getValeurRetour());
    }
    finally
    {
      memo.fermer();
    }
  }

  public static WDObjet sshConnecteShell(WDObjet pSession)
  {
    WDContexte memo = ContexteGestionnaire.ouvrirAvecIndicateurs(sshStrings[2], 16);
    try {
      WDSSHSession session = getSession(pSession);
      // Only queries the bridge's connection state for the session and returns it as a boolean.
      boolean bOk = SshJniBridge.isConnected(session);
      return new WDBooleen(bOk);
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.traiterErreur(e);
      return new WDBooleen(e.getValeurRetour());
    }
    finally
    {
      memo.fermer();
    }
  }

  public static WDObjet sshCommande(WDObjet pSession, String pCommand)
  {
    return sshCommande(pSession, pCommand, null);
  }

  public static void sshDeconnecteShell(WDObjet pSession)
  {
    WDContexte memo = ContexteGestionnaire.ouvrirAvecIndicateurs(sshStrings[7], 16);
    try {
      WDSSHSession session = getSession(pSession);
      SshJniBridge.disconnect(session);
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.traiterErreur(e);
    }
    finally
    {
      memo.fermer();
    }
  }

  public static WDObjet sshEcrit(WDObjet pSession, WDObjet pBuffer)
  {
    WDContexte memo = ContexteGestionnaire.ouvrirAvecIndicateurs(sshStrings[0], 16);
    try
    {
      WDSSHSession session = getSession(pSession);
      boolean bOk = SshJniBridge.sendBytes(session, pBuffer.getDonneeBinaire());
      return new WDBooleen(bOk);
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.traiterErreur(e);
      return new WDBooleen(e.getValeurRetour());
    }
    finally
    {
      memo.fermer();
    }
  }

  public static WDObjet sshCommande(WDObjet pSession, String pCommand, WDObjet pStdIn)
  {
    WDContexte memo = ContexteGestionnaire.ouvrirAvecIndicateurs(sshStrings[6], 16);
    try
    {
      WDSSHSession session = getSession(pSession);
      byte[] arrayOfStdIn = null;
      // Stdin is optional: when absent, the bridge receives a null array rather than an empty one.
      if (pStdIn != null) {
        arrayOfStdIn = pStdIn.getDonneeBinaire();
      }
      WDObjet[] result = SshJniBridge.executeCommand(session, pCommand, arrayOfStdIn);
      return new WDTuple(result);
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.traiterErreur(e);
      // Fallback tuple of a default integer and two empty buffers, returned once the error has
      // been handled.
      return new WDTuple(new WDEntier4(), new WDBuffer(), new WDBuffer());
    }
    finally
    {
      memo.fermer();
    }
  }

  /**
   * Accepts only a WDSSHSession. A null argument, or one whose checkType yields null, raises a
   * detailed error that cites argument position 1 and the actual type name, left empty for null.
   * The session, possibly null, is then returned.
   */
  private static WDSSHSession getSession(WDObjet pSession)
  {
    WDSSHSession session = null;
    if (pSession != null) {
      session = pSession.checkType(WDSSHSession.class);
    }
    if (session == null) {
      WDErreurManager.afficherErreurDetaillee(new String[] { MessageFormatter.formaterMessage(sshStrings[3], new String[] { String.valueOf(1) }), MessageFormatter.formaterMessage(sshStrings[5],new String[] { pSession != null ? pSession.getNomType() : "", MessageFormatter.getMessage(sshStrings[4], new String[0]) }) });
    }
    return session;
  }

  // Déchiffre une chaîne par XOR avec une clé cyclique de 5 caractères
  private static String decode(char[] chars)
  {
    // Each char is XORed in place, so the caller's array is modified; the key repeats every five
    // positions, e.g. index 7 uses the case 2 key.
    for (int i = 0; i < chars.length; i++) {
      char key;
      switch (i % 5) {
        case 0: key = 119; break;
        case 1: key = 61; break;
        case 2: key = 34; break;
        case 3: key = 93; break;
        default: key = 23; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  private static char[] toXorChars(String str)
  {
    char[] chars = str.toCharArray();
    // Only a single-char input is XORed here, so that char is combined with this value and then
    // again with decode's key for position 0.
    if (chars.length == 1) {
      chars[0] ^= 0x17;
    }
    return chars;
  }
}
