/*
 * Exposes static entry points that each forward one archive operation to ZipArchiveJni and wrap
 * the raw result in a runtime value object: WDEntier4, WDEntier8, WDBooleen, WDChaine or WDBuffer.
 * Every method that does not just delegate opens a WDContexte named by an entry of contextNames,
 * makes exactly one ZipArchiveJni call, and closes the context in finally. An ExecutionListener
 * thrown by that call is reported to WDErreurManager and turned into a fallback value read from
 * the exception. Shorter overloads fill in defaults and delegate to a longer overload of the same
 * name, and several overloads pick the native call at runtime by testing whether an argument holds
 * a number. contextNames is built during class initialization by decryptString and toCharArray, so
 * it exists before any method body runs.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.CoreConstants;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.exception.ExecutionListener;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.NumericValue;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.zip.ZipArchiveJni;

/**
 * All members are static, and the only state is the contextNames table, which no method writes
 * after initialization.
 */
public class WDAPIZip
  implements CoreConstants
{
  /**
   * Picks between two native calls from the output type. A _wdTypeSortie holding the number 32
   * returns the entry bytes as a WDBuffer. Any other number, or a non-numeric value, sends the
   * untouched _wdTypeSortie object to setEntryProperty, whose int becomes a WDEntier4. So the
   * declared WDObjet result is either a buffer or an integer.
   */
  public static WDObjet zipExtraitFichier(WDObjet _wdDestination, WDObjet _wdFichier, WDObjet _wdTypeSortie, CallbackSource _wdPourcentage)
  {
    // The name lookup and ouvrir run before the try, so an exception here skips both the catch and
    // the finally and leaves nothing open to close.
    WDContexte contexte = ContexteGestionnaire.ouvrir(contextNames[28]);
    try
    {
      // checkType yields null for a non-numeric value, which skips the switch and goes straight to
      // setEntryProperty.
      NumericValue nbr = _wdTypeSortie.checkType(NumericValue.class);
      if (nbr != null) {
        // Only 32 has a case; every other number falls out of the switch to the setEntryProperty
        // call below.
        switch(nbr.getInt()) {
          // 32 requests the file content as a buffer
          case 32:
            return new WDBuffer(ZipArchiveJni.getEntryBytes(_wdDestination,_wdFichier,_wdPourcentage));
        }

      }
      // The whole WDObjet is passed rather than an int, so setEntryProperty receives the caller's
      // value whatever its runtime type.
      return new WDEntier4(ZipArchiveJni.setEntryProperty( _wdDestination, _wdFichier,_wdTypeSortie,_wdPourcentage));
    }
    catch(ExecutionListener e)
    {
      // The error goes to the error manager first; then e.getIndex() is returned, so the caller
      // still gets an integer instead of an exception.
      WDErreurManager.traiterErreur(e);
      return new WDEntier4(e.getIndex());
    }
    finally
    {
      // Runs on success, after a handled ExecutionListener and on any other exception, so every
      // context opened above is closed exactly once.
      contexte.fermer();
    }
  }

  public static WDObjet zipExtraitFichier(WDObjet _wdDestination, WDObjet _wdFichier, WDObjet _wdTypeSortie)
  {
    // No progress callback is given, so null travels down to the native call.
    return zipExtraitFichier(_wdDestination, _wdFichier, _wdTypeSortie, null);
  }

  public static WDObjet zipExtraitFichier(WDObjet _wdDestination, WDObjet _wdFichier)
  {
    // Default output type 2 is numeric but not 32, so this form always reaches setEntryProperty
    // with a null callback.
    return zipExtraitFichier(_wdDestination, _wdFichier, new WDEntier4(2), null);
  }

  /**
   * Flags are given explicitly, so there is no type test. _wdTypeSortie is always read as a
   * string, and both callbacks keep their own roles in extractEntry. This form shares context
   * index 6 with the five-argument overload.
   */
  public static WDObjet zipExtraitListeFichier(WDObjet _wdFichiers,String _sDestination, WDObjet _wdTypeSortie, int _nFlags, CallbackSource _wdPourcentage, CallbackSource _wdErreur)
  {
    WDContexte contexte = ContexteGestionnaire.ouvrir(contextNames[6]);
    try
    {
      return     new WDEntier4( ZipArchiveJni.extractEntry( _wdFichiers,  _sDestination,  _wdTypeSortie.getString(),  _nFlags,  _wdPourcentage,  _wdErreur));
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.traiterErreur(e);
      return new WDEntier4(e.getIndex());
    }
    finally
    {
      contexte.fermer();
    }
  }

  /**
   * Tests in order. A numeric _wdTypeSortie sends its int to compressFile. Otherwise, a number
   * passed in the progress slot becomes the flags; _wdErreur then moves into the progress position
   * and null fills the error position. Otherwise the flags are 0 and both callbacks stay in place.
   * Example: zipExtraitListeFichier(f, d) supplies WDEntier4(2), so compressFile(f, d, 2, null,
   * null) runs.
   */
  public static WDObjet zipExtraitListeFichier(WDObjet _wdFichiers, String _sDestination, WDObjet _wdTypeSortie, CallbackSource _wdPourcentage, CallbackSource _wdErreur)
  {
    WDContexte contexte = ContexteGestionnaire.ouvrir(contextNames[6]);
    try
    {
      if(_wdTypeSortie.checkType(NumericValue.class)!=null)
      {
        return new WDEntier4(ZipArchiveJni.compressFile( _wdFichiers, _sDestination, _wdTypeSortie.getInt(), _wdPourcentage, _wdErreur));
      }

      // instanceof is false for null, so a missing callback drops through to the last branch with
      // flags 0.
      if(_wdPourcentage instanceof WDObjet && ((WDObjet) _wdPourcentage).checkType(NumericValue.class)!=null)
      {
        return new WDEntier4(ZipArchiveJni.extractEntry(_wdFichiers, _sDestination, _wdTypeSortie.getString(), ((WDObjet) _wdPourcentage).getInt(), _wdErreur,null));
      }

      // Reached only when neither the output type nor the progress argument is numeric.
      return new WDEntier4(ZipArchiveJni.extractEntry(_wdFichiers, _sDestination, _wdTypeSortie.getString(), 0, _wdPourcentage,_wdErreur));
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.traiterErreur(e);
      return new WDEntier4(e.getIndex());
    }
    finally
    {
      contexte.fermer();
    }
  }

  public static WDObjet zipExtraitListeFichier(WDObjet _wdFichiers, String _sDestination, WDObjet _wdTypeSortie, CallbackSource _wdPourcentage)
  {
    // Error callback defaults to null; the type dispatch of the five-argument form still applies.
    return zipExtraitListeFichier(_wdFichiers, _sDestination, _wdTypeSortie, _wdPourcentage, null);
  }

  public static WDObjet zipExtraitListeFichier(WDObjet _wdFichiers, String _sDestination, WDObjet _wdTypeSortie)
  {
    // Both callbacks are null, so a non-numeric type ends in extractEntry with flags 0.
    return zipExtraitListeFichier(_wdFichiers, _sDestination, _wdTypeSortie, null, null);
  }

  public static WDObjet zipExtraitListeFichier(WDObjet _wdFichiers, String _sDestination)
  {
    // The default type WDEntier4(2) is numeric, so the two-argument form always resolves to
    // compressFile.
    return zipExtraitListeFichier(_wdFichiers, _sDestination, new WDEntier4(2), null, null);
  }

  /**
   * The archive becomes the destination and _wdTypeSortie fills the file position of the
   * four-argument overload. A numeric second argument therefore selects removeEntry.
   */
  public static WDObjet zipExtraitTout(WDObjet _wdFichier, WDObjet _wdTypeSortie)
  {
    return zipExtraitTout(_wdFichier, _wdTypeSortie, null, null);
  }

  public static WDObjet zipExtraitTout(WDObjet _wdFichier)
  {
    // With WDEntier4(2) in the file position, zipExtraitTout(f) resolves to removeEntry(f, 2,
    // null, null).
    return zipExtraitTout(_wdFichier, new WDEntier4(2), null, null);
  }

  /**
   * Same three-way choice as zipExtraitListeFichier. A numeric _wdFichier sends its int to
   * removeEntry. A numeric progress argument becomes moveEntry flags, with the error callback
   * shifted into the progress slot. Otherwise moveEntry runs with flags 0. All overloads share
   * context index 7.
   */
  public static WDObjet zipExtraitTout(WDObjet _wdDestination, WDObjet _wdFichier, CallbackSource _wdPourcentage, CallbackSource _wdErreur)
  {
    WDContexte contexte = ContexteGestionnaire.ouvrir(contextNames[7]);
    try
    {
      if(_wdFichier.checkType(NumericValue.class)!=null)
      {
        return new WDEntier4(ZipArchiveJni.removeEntry( _wdDestination, _wdFichier.getInt(),  _wdPourcentage, _wdErreur));
      }

      // A null or non-WDObjet callback fails this test and falls to the flags-0 call.
      if(_wdPourcentage instanceof WDObjet && ((WDObjet) _wdPourcentage).checkType(NumericValue.class)!=null)
      {
        // _wdErreur now occupies the progress position and null the error position.
        return new WDEntier4(ZipArchiveJni.moveEntry(_wdDestination, _wdFichier.getString(),  ((WDObjet) _wdPourcentage).getInt(), _wdErreur,null));
      }

      return new WDEntier4(ZipArchiveJni.moveEntry(_wdDestination, _wdFichier.getString(), 0, _wdPourcentage,_wdErreur));
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.traiterErreur(e);
      return new WDEntier4(e.getIndex());
    }
    finally
    {
      contexte.fermer();
    }
  }

  /**
   * Explicit flags bypass every type test: moveEntry always runs, with _wdFichier read as a string
   * and both callbacks in their own slots.
   */
  public static WDObjet zipExtraitTout(WDObjet _wdDestination, WDObjet _wdFichier, int _nFlags, CallbackSource _wdPourcentage, CallbackSource _wdErreur)
  {
    WDContexte contexte = ContexteGestionnaire.ouvrir(contextNames[7]);
    try
    {
      return new WDEntier4(ZipArchiveJni.moveEntry(_wdDestination, _wdFichier.getString(), _nFlags, _wdPourcentage, _wdErreur));
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.traiterErreur(e);
      return new WDEntier4(e.getIndex());
    }
    finally
    {
      contexte.fermer();
    }
  }

  /**
   * Only the error callback defaults, so a numeric _wdFichier still leads to removeEntry.
   */
  public static WDObjet zipExtraitTout(WDObjet _wdDestination, WDObjet _wdFichier, CallbackSource _wdPourcentage)
  {
    return zipExtraitTout(_wdDestination, _wdFichier, _wdPourcentage, null);
  }

  /**
   * Dispatch mirrors zipExtraitListeFichier. A numeric _wdTypeSortie goes to extractFiles.
   * Otherwise a numeric progress argument becomes the extractFilesTo flags and shifts the error
   * callback. Otherwise extractFilesTo runs with flags 0. Example: zipExtraitRepertoire(z, r)
   * reaches extractFiles(z, r, 2, null, null).
   */
  public static WDObjet zipExtraitRepertoire(WDObjet _wdNomzip, String _sRepertoire, WDObjet _wdTypeSortie, CallbackSource _wdPourcentage, CallbackSource _wdErreur)
  {
    WDContexte contexte = ContexteGestionnaire.ouvrir(contextNames[18]);
    try
    {
      if(_wdTypeSortie.checkType(NumericValue.class)!=null)
      {
        return new WDEntier4(ZipArchiveJni.extractFiles( _wdNomzip, _sRepertoire, _wdTypeSortie.getInt(), _wdPourcentage, _wdErreur));
      }

      if(_wdPourcentage instanceof WDObjet && ((WDObjet) _wdPourcentage).checkType(NumericValue.class)!=null)
      {
        return new WDEntier4(ZipArchiveJni.extractFilesTo(_wdNomzip, _sRepertoire, _wdTypeSortie.getString(), ((WDObjet) _wdPourcentage).getInt(), _wdErreur,null));
      }

      return new WDEntier4(ZipArchiveJni.extractFilesTo(_wdNomzip, _sRepertoire, _wdTypeSortie.getString(), 0, _wdPourcentage,_wdErreur));
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.traiterErreur(e);
      return new WDEntier4(e.getIndex());
    }
    finally
    {
      contexte.fermer();
    }
  }

  /**
   * Flags are explicit, so extractFilesTo always runs and _wdTypeSortie is read only as a string.
   */
  public static WDObjet zipExtraitRepertoire(WDObjet _wdNomzip, String _sRepertoire, WDObjet _wdTypeSortie, int _nFlags, CallbackSource _wdPourcentage, CallbackSource _wdErreur)
  {
    WDContexte contexte = ContexteGestionnaire.ouvrir(contextNames[18]);
    try
    {
      return new WDEntier4(ZipArchiveJni.extractFilesTo(_wdNomzip, _sRepertoire, _wdTypeSortie.getString(), _nFlags, _wdPourcentage, _wdErreur));
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.traiterErreur(e);
      return new WDEntier4(e.getIndex());
    }
    finally
    {
      contexte.fermer();
    }
  }

  public static WDObjet zipExtraitRepertoire(WDObjet _wdNomzip, String _sRepertoire, WDObjet _wdTypeSortie, CallbackSource _wdPourcentage)
  {
    // Error callback defaults to null; dispatch is unchanged.
    return zipExtraitRepertoire(_wdNomzip, _sRepertoire, _wdTypeSortie, _wdPourcentage, null);
  }

  public static WDObjet zipExtraitRepertoire(WDObjet _wdNomzip, String _sRepertoire, WDObjet _wdTypeSortie)
  {
    return zipExtraitRepertoire(_wdNomzip, _sRepertoire, _wdTypeSortie, null, null);
  }

  public static WDObjet zipExtraitRepertoire(WDObjet _wdNomzip, String _sRepertoire)
  {
    // Default type WDEntier4(2) makes this form always call extractFiles.
    return zipExtraitRepertoire(_wdNomzip, _sRepertoire, new WDEntier4(2), null, null);
  }

  /**
   * The source is read as binary data through getDonneeBinaire, and _nType is passed unchanged. So
   * this overload sends any type value to addEntryFromBytes, not only 32.
   */
  public static WDObjet zipAjouteFichier(WDObjet _wdNomzip, WDObjet _wdFichiersrc, int _nType, String _sRepertoiredest, CallbackSource _wdPourcentage)
  {
    WDContexte contexte = ContexteGestionnaire.ouvrir(contextNames[8]);
    try
    {
      return new WDEntier4(ZipArchiveJni.addEntryFromBytes( _wdNomzip, _wdFichiersrc.getDonneeBinaire(), _nType,  _sRepertoiredest, _wdPourcentage));
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.traiterErreur(e);
      return new WDEntier4(e.getIndex());
    }
    finally
    {
      contexte.fermer();
    }
  }

  /**
   * Uses appendArchive with a null progress callback; all zipAjouteFichier overloads share context
   * index 8.
   */
  public static WDObjet zipAjouteFichier(WDObjet _wdNomZip, WDObjet _wdFichier)
  {
    WDContexte contexte = ContexteGestionnaire.ouvrir(contextNames[8]);
    try
    {
      return new WDEntier4(ZipArchiveJni.appendArchive( _wdNomZip, _wdFichier, null));
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.traiterErreur(e);
      return new WDEntier4(e.getIndex());
    }
    finally
    {
      contexte.fermer();
    }
  }

  /**
   * Same as the two-argument form, but with the caller's progress callback forwarded to
   * appendArchive.
   */
  public static WDObjet zipAjouteFichier(WDObjet _wdNomzip, WDObjet _wdFichier,  CallbackSource _wdPourcentage)
  {
    WDContexte contexte = ContexteGestionnaire.ouvrir(contextNames[8]);
    try
    {
      return new WDEntier4(ZipArchiveJni.appendArchive( _wdNomzip, _wdFichier,  _wdPourcentage));
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.traiterErreur(e);
      return new WDEntier4(e.getIndex());
    }
    finally
    {
      contexte.fermer();
    }
  }

  /**
   * Reads the type once. The number 32 adds raw bytes from _wdFichiersrc. Any other number adds
   * the file by name with that int. A non-numeric type is passed as a string to addEntryAs. The
   * fourth argument is a callback on two paths but a directory name on the bytes path.
   */
  public static WDObjet zipAjouteFichier(WDObjet _wdNomzip, WDObjet _wdFichiersrc, WDObjet _wdType, CallbackSource _wdIdentiteCallback)
  {
    WDContexte contexte = ContexteGestionnaire.ouvrir(contextNames[8]);
    try
    {
      NumericValue nbr = _wdType.checkType(NumericValue.class);
      if (nbr != null) {

        switch(nbr.getInt()) {
          // 32 adds the content of a buffer
          case 32:
            // nbr.getInt() is 32 here, so the type handed on is always 32. The fourth argument
            // supplies the directory through toString(), so it must be non-null on this path, and
            // progress is null.
            return new WDEntier4(ZipArchiveJni.addEntryFromBytes( _wdNomzip, _wdFichiersrc.getDonneeBinaire(), nbr.getInt(),  _wdIdentiteCallback.toString(),null));
        }
        // Any other number keeps the fourth argument as a callback and reads the source as a file
        // name string.
        return new WDEntier4(ZipArchiveJni.addEntry( _wdNomzip,  _wdFichiersrc.getString(), _wdType.getInt(), _wdIdentiteCallback));
      }

      // A non-numeric type is read as a string, and both the source and that string go to
      // addEntryAs.
      return new WDEntier4(ZipArchiveJni.addEntryAs( _wdNomzip,  _wdFichiersrc.getString(),  _wdType.getString(), _wdIdentiteCallback));
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.traiterErreur(e);
      return new WDEntier4(e.getIndex());
    }
    finally
    {
      contexte.fermer();
    }
  }

  /**
   * The declared result is WDEntier4, on both the success path and the error fallback.
   */
  public static WDEntier4 zipAjouteListeFichier(WDObjet _wdNomzip, WDObjet _wdListeFichier, int _nType, CallbackSource _wdPourcentage)
  {
    WDContexte contexte = ContexteGestionnaire.ouvrir(contextNames[33]);
    try
    {
      return new WDEntier4(ZipArchiveJni.addEntriesFromCollection( _wdNomzip, _wdListeFichier, _nType, _wdPourcentage));
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.traiterErreur(e);
      return new WDEntier4(e.getIndex());
    }
    finally
    {
      contexte.fermer();
    }
  }

  public static WDEntier4 zipAjouteListeFichier(WDObjet _wdNomzip, WDObjet _wdListeFichier, int _nType)
  {
    // Progress defaults to null.
    return zipAjouteListeFichier(_wdNomzip, _wdListeFichier, _nType, null);
  }

  public static WDEntier4 zipAjouteListeFichier(WDObjet _wdNomzip, WDObjet _wdListeFichier)
  {
    // Default type 1 is used when none is given.
    return zipAjouteListeFichier(_wdNomzip, _wdListeFichier, 1, null);
  }

  /**
   * All six values go unchanged to writeEntry; the compression level stays a WDObjet rather than
   * an int.
   */
  public static WDObjet zipAjouteRepertoire(WDObjet _wdNomzip, String _sRepertoire, boolean _bAppdrecursif, WDObjet _wdNiveauacompresser, CallbackSource _wdPourcentage, CallbackSource _wdErreur)
  {
    WDContexte contexte = ContexteGestionnaire.ouvrir(contextNames[10]);
    try
    {
      return new WDEntier4(ZipArchiveJni.writeEntry( _wdNomzip,  _sRepertoire,  _bAppdrecursif,  _wdNiveauacompresser,  _wdPourcentage,  _wdErreur));
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.traiterErreur(e);
      return new WDEntier4(e.getIndex());
    }
    finally
    {
      contexte.fermer();
    }
  }

  public static WDObjet zipAjouteRepertoire(WDObjet _wdNomzip, String _sRepertoire, boolean _bAppdrecursif, WDObjet _wdNiveauacompresser, CallbackSource _wdPourcentage)
  {
    // Only the error callback defaults to null.
    return zipAjouteRepertoire(_wdNomzip, _sRepertoire, _bAppdrecursif, _wdNiveauacompresser, _wdPourcentage, null);
  }

  public static WDObjet zipAjouteRepertoire(WDObjet _wdNomzip, String _sRepertoire, boolean _bAppdrecursif, WDObjet _wdNiveauacompresser)
  {
    return zipAjouteRepertoire(_wdNomzip, _sRepertoire, _bAppdrecursif, _wdNiveauacompresser, null, null);
  }

  public static WDObjet zipAjouteRepertoire(WDObjet _wdNomzip, String _sRepertoire, boolean _bAppdrecursif)
  {
    // The compression level defaults to WDEntier4(2).
    return zipAjouteRepertoire(_wdNomzip, _sRepertoire, _bAppdrecursif, new WDEntier4(2), null, null);
  }

  public static WDObjet zipAjouteRepertoire(WDObjet _wdNomzip, String _sRepertoire)
  {
    // Defaults are recursive true and level WDEntier4(2), with no callbacks.
    return zipAjouteRepertoire(_wdNomzip, _sRepertoire, true, new WDEntier4(2), null, null);
  }

  /**
   * Forwards to ZipArchiveJni.getEntryIndex and wraps the int it returns.
   */
  public static WDObjet zipSupprimeFichier(WDObjet _wdNomzip, WDObjet _wdNomimage)
  {
    WDContexte contexte = ContexteGestionnaire.ouvrir(contextNames[12]);
    try
    {
      return new WDEntier4(ZipArchiveJni.getEntryIndex( _wdNomzip, _wdNomimage));
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.traiterErreur(e);
      return new WDEntier4(e.getIndex());
    }
    finally
    {
      contexte.fermer();
    }
  }

  /**
   * Forwards to ZipArchiveJni.addDirectory under context index 5; the list arrives as a single
   * String.
   */
  public static WDObjet zipSupprimeListeFichier(WDObjet _wdNomzip, String _sListeFichier, CallbackSource _wdErreur)
  {
    WDContexte contexte = ContexteGestionnaire.ouvrir(contextNames[5]);
    try
    {
      return new WDEntier4(ZipArchiveJni.addDirectory( _wdNomzip, _sListeFichier, _wdErreur));
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.traiterErreur(e);
      return new WDEntier4(e.getIndex());
    }
    finally
    {
      contexte.fermer();
    }
  }

  public static WDObjet zipSupprimeListeFichier(WDObjet _wdNomzip, String _sListeFichier)
  {
    // Error callback defaults to null.
    return zipSupprimeListeFichier(_wdNomzip, _sListeFichier, null);
  }

  /**
   * Forwards to ZipArchiveJni.getFileCount.
   */
  public static WDObjet zipSupprimeTout(WDObjet _wdNomzip)
  {
    WDContexte contexte = ContexteGestionnaire.ouvrir(contextNames[3]);
    try
    {
      return new WDEntier4(ZipArchiveJni.getFileCount(_wdNomzip));
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.traiterErreur(e);
      return new WDEntier4(e.getIndex());
    }
    finally
    {
      contexte.fermer();
    }
  }

  /**
   * On failure the result is e.isFatal() wrapped as a WDBooleen, so both paths yield a boolean
   * value.
   */
  public static WDObjet zipExiste(WDObjet _wdNomzip)
  {
    WDContexte contexte = ContexteGestionnaire.ouvrir(contextNames[25]);
    try
    {
      return new WDBooleen(ZipArchiveJni.isOpen(_wdNomzip));
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.traiterErreur(e);
      return new WDBooleen(e.isFatal());
    }
    finally
    {
      contexte.fermer();
    }
  }

  /**
   * Success yields a WDBooleen from ZipArchiveJni.isEncrypted.
   */
  public static WDObjet zipEstMulti(WDObjet _wdNomzip)
  {
    WDContexte contexte = ContexteGestionnaire.ouvrir(contextNames[13]);
    try
    {
      return new WDBooleen(ZipArchiveJni.isEncrypted(_wdNomzip));
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.traiterErreur(e);
      // This fallback wraps e.isFatal() in a WDEntier4, so callers of this method may receive
      // either a WDBooleen or a WDEntier4.
      return new WDEntier4(e.isFatal());
    }
    finally
    {
      contexte.fermer();
    }
  }

  /**
   * Forwards to ZipArchiveJni.setCompressionLevel; the last parameter is an int even though its
   * name starts with _b.
   */
  public static WDObjet zipChercheFichier(WDObjet _wdNomzip, String _sNomcherche, boolean _bSensencours, int _bSensenretour)
  {
    WDContexte contexte = ContexteGestionnaire.ouvrir(contextNames[21]);
    try
    {
      return new WDEntier4(ZipArchiveJni.setCompressionLevel( _wdNomzip,  _sNomcherche,  _bSensencours,  _bSensenretour));
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.traiterErreur(e);
      return new WDEntier4(e.getIndex());
    }
    finally
    {
      contexte.fermer();
    }
  }

  public static WDObjet zipChercheFichier(WDObjet _wdNomzip, String _sNomcherche, boolean _bSensencours)
  {
    // The fourth value defaults to 1.
    return zipChercheFichier(_wdNomzip, _sNomcherche, _bSensencours, 1);
  }

  public static WDObjet zipChercheFichier(WDObjet _wdNomzip, String _sNomcherche)
  {
    // Defaults are true and 1.
    return zipChercheFichier(_wdNomzip, _sNomcherche, true, 1);
  }

  /**
   * The 64-bit result is wrapped in WDEntier8, and on failure e.getTimestamp() fills the same
   * type.
   */
  public static WDObjet zipTaille(WDObjet _wdNomzip, boolean _bCompresse)
  {
    WDContexte contexte = ContexteGestionnaire.ouvrir(contextNames[17]);
    try
    {
      return new WDEntier8(ZipArchiveJni.getArchiveSize(_wdNomzip,_bCompresse));
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.traiterErreur(e);
      return new WDEntier8(e.getTimestamp());
    }
    finally
    {
      contexte.fermer();
    }
  }

  public static WDObjet zipTaille(WDObjet _wdNomzip)
  {
    // The boolean passed to getArchiveSize defaults to false.
    return zipTaille(_wdNomzip, false);
  }

  /**
   * Forwards to ZipArchiveJni.getEntrySize, with the same WDEntier8 result and timestamp fallback
   * as zipTaille.
   */
  public static WDObjet zipTailleFichier(WDObjet _wdNomzip, WDObjet _wdFichier, boolean _bCompresse)
  {
    WDContexte contexte = ContexteGestionnaire.ouvrir(contextNames[32]);
    try
    {
      return new WDEntier8(ZipArchiveJni.getEntrySize( _wdNomzip, _wdFichier, _bCompresse));
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.traiterErreur(e);
      return new WDEntier8(e.getTimestamp());
    }
    finally
    {
      contexte.fermer();
    }
  }

  public static WDObjet zipTailleFichier(WDObjet _wdNomzip, WDObjet _wdFichier)
  {
    // The boolean defaults to false.
    return zipTailleFichier(_wdNomzip, _wdFichier, false);
  }

  /**
   * The string from getEntryName becomes a WDChaine; on failure e.getLabel() is returned instead.
   */
  public static WDObjet zipInfoFichier(WDObjet _wdNomzip, WDObjet _wdFichier)
  {
    WDContexte contexte = ContexteGestionnaire.ouvrir(contextNames[14]);
    try
    {
      return new WDChaine(ZipArchiveJni.getEntryName(_wdNomzip, _wdFichier));
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.traiterErreur(e);
      return new WDChaine(e.getLabel());
    }
    finally
    {
      contexte.fermer();
    }
  }

  /**
   * Forwards to ZipArchiveJni.getEntryCount.
   */
  public static WDObjet zipNbPartie(WDObjet _wdNomzip)
  {
    WDContexte contexte = ContexteGestionnaire.ouvrir(contextNames[4]);
    try
    {
      return new WDEntier4(ZipArchiveJni.getEntryCount(_wdNomzip));
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.traiterErreur(e);
      return new WDEntier4(e.getIndex());
    }
    finally
    {
      contexte.fermer();
    }
  }

  /**
   * Forwards to ZipArchiveJni.getArchivePath and returns its string.
   */
  public static WDObjet zipListeFichier(WDObjet _wdNomzip)
  {
    WDContexte contexte = ContexteGestionnaire.ouvrir(contextNames[31]);
    try
    {
      return new WDChaine(ZipArchiveJni.getArchivePath(_wdNomzip));
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.traiterErreur(e);
      return new WDChaine(e.getLabel());
    }
    finally
    {
      contexte.fermer();
    }
  }

  public static WDObjet zipExtraitChemin(WDObjet _wdChemin, int _nFlags)
  {
    // The third int defaults to 0.
    return zipExtraitChemin(_wdChemin, _nFlags, 0);
  }

  /**
   * Forwards to ZipArchiveJni.getEntryNameAt under context index 16.
   */
  public static WDObjet zipExtraitChemin(WDObjet _wdChemin, int _nFlags, int _nAdresse)
  {
    WDContexte contexte = ContexteGestionnaire.ouvrir(contextNames[16]);
    try
    {
      return new WDChaine(ZipArchiveJni.getEntryNameAt(_wdChemin,_nFlags,_nAdresse));
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.traiterErreur(e);
      return new WDChaine(e.getLabel());
    }
    finally
    {
      contexte.fermer();
    }
  }

  /**
   * Forwards to ZipArchiveJni.getEntryPath with the flag string as given.
   */
  public static WDObjet zipSelectionFichier(WDObjet _wdInitial, String _sFlags)
  {
    WDContexte contexte = ContexteGestionnaire.ouvrir(contextNames[0]);
    try
    {
      return new WDChaine(ZipArchiveJni.getEntryPath(_wdInitial,_sFlags));
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.traiterErreur(e);
      return new WDChaine(e.getLabel());
    }
    finally
    {
      contexte.fermer();
    }
  }

  public static WDObjet zipSelectionFichier(WDObjet _wdInitial)
  {
    // An empty flag string is passed when none is supplied.
    return zipSelectionFichier(_wdInitial, "");
  }

  /**
   * Forwards to ZipArchiveJni.findEntry; the third parameter is a plain String.
   */
  public static WDObjet zipChangeChemin(WDObjet _wdNomAentrer, WDObjet _wdNomApresChangement, String _wdDossierDestination)
  {
    WDContexte contexte = ContexteGestionnaire.ouvrir(contextNames[19]);
    try
    {
      return new WDEntier4(ZipArchiveJni.findEntry(_wdNomAentrer,_wdNomApresChangement,_wdDossierDestination));
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.traiterErreur(e);
      return new WDEntier4(e.getIndex());
    }
    finally
    {
      contexte.fermer();
    }
  }

  /**
   * Converts a numeric code into the string from getErrorMessage, with label fallback on failure.
   */
  public static WDObjet zipMsgErreur(int _nCodeErreur)
  {
    WDContexte contexte = ContexteGestionnaire.ouvrir(contextNames[30]);
    try
    {
      return new WDChaine(ZipArchiveJni.getErrorMessage(_nCodeErreur));
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.traiterErreur(e);
      return new WDChaine(e.getLabel());
    }
    finally
    {
      contexte.fermer();
    }
  }

  /**
   * Forwards to ZipArchiveJni.getArchiveComment.
   */
  public static WDObjet zipFichierEnCours(WDObjet _wdNomZip)
  {
    WDContexte contexte = ContexteGestionnaire.ouvrir(contextNames[11]);
    try
    {
      return new WDChaine(ZipArchiveJni.getArchiveComment(_wdNomZip));
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.traiterErreur(e);
      return new WDChaine(e.getLabel());
    }
    finally
    {
      contexte.fermer();
    }
  }

  /**
   * Forwards to ZipArchiveJni.getLastError.
   */
  public static WDObjet zipNbFichier(WDObjet _wdNomZip)
  {
    WDContexte contexte = ContexteGestionnaire.ouvrir(contextNames[20]);
    try
    {
      return new WDEntier4(ZipArchiveJni.getLastError(_wdNomZip));
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.traiterErreur(e);
      return new WDEntier4(e.getIndex());
    }
    finally
    {
      contexte.fermer();
    }
  }

  public static WDObjet zipOuvreRAR(WDObjet _wdNomZip, String _sCheminMotdepasse)
  {
    // The third int defaults to 3, the same default as zipOuvre.
    return zipOuvreRAR(_wdNomZip, _sCheminMotdepasse, 3);
  }

  /**
   * Unlike most methods here, the error path calls signalerErreur with this context, the message
   * and the detail, and returns e.getCode() rather than e.getIndex().
   */
  public static WDObjet zipOuvreRAR(WDObjet _wdNomZip, String _sCheminMotdepasse, int _bReParcourir)
  {
    WDContexte contexte = ContexteGestionnaire.ouvrir(contextNames[15]);
    try
    {
      return new WDEntier4(ZipArchiveJni.renameEntry(_wdNomZip, _sCheminMotdepasse, _bReParcourir));
    }
    catch(ExecutionListener e)
    {
      // The still-open context is passed in, because finally closes it only after this report.
      WDErreurManager.signalerErreur(contexte,e.getMessage(), e.getDetail());
      return new WDEntier4(e.getCode());
    }
    finally
    {
      contexte.fermer();
    }
  }

  /**
   * Takes no arguments and returns the string from getLibraryVersion.
   */
  public static WDObjet zipFiltre()
  {
    WDContexte contexte = ContexteGestionnaire.ouvrir(contextNames[22]);
    try
    {
      return new WDChaine(ZipArchiveJni.getLibraryVersion());
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.traiterErreur(e);
      return new WDChaine(e.getLabel());
    }
    finally
    {
      contexte.fermer();
    }
  }

  public static WDObjet zipCree(WDObjet _wdNomZip, String _sCheminMotdepasse)
  {
    // The third int defaults to 0.
    return zipCree(_wdNomZip, _sCheminMotdepasse, 0);
  }

  /**
   * Forwards to ZipArchiveJni.deleteEntry under context index 1.
   */
  public static WDObjet zipCree(WDObjet _wdNomZip, String _sCheminMotdepasse, int _nAdresse)
  {
    WDContexte contexte = ContexteGestionnaire.ouvrir(contextNames[1]);
    try
    {
      return new WDEntier4(ZipArchiveJni.deleteEntry( _wdNomZip, _sCheminMotdepasse, _nAdresse));
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.traiterErreur(e);
      return new WDEntier4(e.getIndex());
    }
    finally
    {
      contexte.fermer();
    }
  }

  public static WDObjet zipOuvre(WDObjet _wdNomZip, String _sCheminMotdepasse)
  {
    // The third int defaults to 3.
    return zipOuvre(_wdNomZip, _sCheminMotdepasse, 3);
  }

  /**
   * Forwards to ZipArchiveJni.setComment, and shares the signalerErreur and getCode error path of
   * zipOuvreRAR.
   */
  public static WDObjet zipOuvre(WDObjet _wdNomZip, String _sCheminMotdepasse, int _bReParcourir)
  {
    WDContexte contexte = ContexteGestionnaire.ouvrir(contextNames[23]);
    try
    {
      return new WDEntier4(ZipArchiveJni.setComment(_wdNomZip,  _sCheminMotdepasse, _bReParcourir));
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.signalerErreur(contexte,e.getMessage(), e.getDetail());
      return new WDEntier4(e.getCode());
    }
    finally
    {
      contexte.fermer();
    }
  }

  /**
   * Forwards to ZipArchiveJni.setEncryption and is declared to return WDEntier4.
   */
  public static WDEntier4 zipFerme(WDObjet _wdNomZip, WDObjet _wdNombienfermer)
  {
    WDContexte contexte = ContexteGestionnaire.ouvrir(contextNames[29]);
    try
    {
      return new WDEntier4(ZipArchiveJni.setEncryption(_wdNomZip,_wdNombienfermer));
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.traiterErreur(e);
      return new WDEntier4(e.getIndex());
    }
    finally
    {
      contexte.fermer();
    }
  }

  public static WDEntier4 zipFerme(WDObjet _wdNomZip)
  {
    // The second argument defaults to null.
    return zipFerme(_wdNomZip, null);
  }

  /**
   * Forwards all six values to ZipArchiveJni.addEntryWithTime, with the size as a long.
   */
  public static WDObjet zipDecoupe(WDObjet _wdNomZip, String _sDecoupage, long _dwTaille, boolean _bCreer, int _eTailleUnite, WDObjet _wdOption)
  {
    WDContexte contexte = ContexteGestionnaire.ouvrir(contextNames[26]);
    try
    {
      return new WDEntier4(ZipArchiveJni.addEntryWithTime(_wdNomZip,_sDecoupage,_dwTaille,_bCreer,_eTailleUnite,_wdOption));
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.traiterErreur(e);
      return new WDEntier4(e.getIndex());
    }
    finally
    {
      contexte.fermer();
    }
  }

  public static WDObjet zipDecoupe(WDObjet _wdNomZip, String _sDecoupage, long _dwTaille, boolean _bCreer, int _eTailleUnite)
  {
    // The option defaults to null.
    return zipDecoupe(_wdNomZip, _sDecoupage, _dwTaille, _bCreer, _eTailleUnite, null);
  }

  public static WDObjet zipDecoupe(WDObjet _wdNomZip, String _sDecoupage, long _dwTaille, boolean _bCreer)
  {
    // The unit defaults to 0 and the option to null.
    return zipDecoupe(_wdNomZip, _sDecoupage, _dwTaille, _bCreer, 0, null);
  }

  public static WDObjet zipDecoupe(WDObjet _wdNomZip, String _sDecoupage, long _dwTaille)
  {
    // Defaults are false, 0 and null.
    return zipDecoupe(_wdNomZip, _sDecoupage, _dwTaille, false, 0, null);
  }

  public static WDObjet zipDecoupe(WDObjet _wdNomZip, String _sDecoupage)
  {
    // 1433600 is 1400 × 1024, the same default size that zipNbPartieNecessaire passes as an int.
    return zipDecoupe(_wdNomZip, _sDecoupage, 1433600L, false, 0, null);
  }

  /**
   * Forwards to ZipArchiveJni.setPassword; the third argument stays a WDObjet.
   */
  public static WDObjet zipRegroupe(WDObjet _wdPartie1, String _sDestination, WDObjet _wdAvecCallBack)
  {
    WDContexte contexte = ContexteGestionnaire.ouvrir(contextNames[24]);
    try
    {
      return new WDEntier4(ZipArchiveJni.setPassword(_wdPartie1,_sDestination,_wdAvecCallBack));
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.traiterErreur(e);
      return new WDEntier4(e.getIndex());
    }
    finally
    {
      contexte.fermer();
    }
  }

  public static WDObjet zipRegroupe(WDObjet _wdPartie1, String _sDestination)
  {
    // The third argument defaults to null.
    return zipRegroupe(_wdPartie1, _sDestination, null);
  }

  /**
   * Forwards to ZipArchiveJni.getEntryFlags; the size is an int here, unlike the long used by
   * zipDecoupe.
   */
  public static WDObjet zipNbPartieNecessaire(WDObjet _wdNomZip, int _dwTaille)
  {
    WDContexte contexte = ContexteGestionnaire.ouvrir(contextNames[27]);
    try
    {
      return new WDEntier4(ZipArchiveJni.getEntryFlags(_wdNomZip,_dwTaille));
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.traiterErreur(e);
      return new WDEntier4(e.getIndex());
    }
    finally
    {
      contexte.fermer();
    }
  }

  /**
   * Supplies the default size; the int stays well within range.
   */
  public static WDObjet zipNbPartieNecessaire(WDObjet _wdNomZip)
  {
    // 1.4 Mega Octet
    return zipNbPartieNecessaire(_wdNomZip,1433600);
  }

  /**
   * Forwards to ZipArchiveJni.getEntryComment under context index 9.
   */
  public static WDObjet zipMotDePasse(WDObjet _wdNomZip, String _sMotDePasse)
  {
    WDContexte contexte = ContexteGestionnaire.ouvrir(contextNames[9]);
    try
    {
      return new WDEntier4(ZipArchiveJni.getEntryComment(_wdNomZip,_sMotDePasse));
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.traiterErreur(e);
      return new WDEntier4(e.getIndex());
    }
    finally
    {
      contexte.fermer();
    }

  }

  public static WDObjet zipMotDePasse(WDObjet _wdNomZip)
  {
    // Passes an empty string when no second argument is given.
    return zipMotDePasse(_wdNomZip,  "");
  }

  /**
   * Forwards to ZipArchiveJni.getStatus with the int level.
   */
  public static WDObjet zipNiveauCompression(WDObjet _cheminFichierZip, int _eNiveauCompression)
  {
    WDContexte contexte = ContexteGestionnaire.ouvrir(contextNames[2]);
    try
    {
      return new WDEntier4(ZipArchiveJni.getStatus(_cheminFichierZip,_eNiveauCompression ));
    }
    catch(ExecutionListener e)
    {
      WDErreurManager.traiterErreur(e);
      return new WDEntier4(e.getIndex());
    }
    finally
    {
      contexte.fermer();
    }

  }

  /**
   * Holds 34 names, and indices 0 to 33 are each used by exactly one method family, with overloads
   * sharing an index. A new operation needs a new entry, because an index past the end throws
   * before the try is entered.
   */
  private static final String[] contextNames = {
          decryptString(toCharArray("")), decryptString(toCharArray("")), decryptString(toCharArray("")), decryptString(toCharArray("")), decryptString(toCharArray("")),
          decryptString(toCharArray("")), decryptString(toCharArray("")), decryptString(toCharArray("")), decryptString(toCharArray("")), decryptString(toCharArray("")),
          decryptString(toCharArray("")), decryptString(toCharArray("")), decryptString(toCharArray("")), decryptString(toCharArray("")), decryptString(toCharArray("")),
          decryptString(toCharArray("")), decryptString(toCharArray("")), decryptString(toCharArray("")), decryptString(toCharArray("")), decryptString(toCharArray("")),
          decryptString(toCharArray("")), decryptString(toCharArray("")), decryptString(toCharArray("")), decryptString(toCharArray("")), decryptString(toCharArray("")),
          decryptString(toCharArray("")), decryptString(toCharArray("")), decryptString(toCharArray("")), decryptString(toCharArray("")), decryptString(toCharArray("")),
          decryptString(toCharArray("")), decryptString(toCharArray("")), decryptString(toCharArray("")), decryptString(toCharArray(""))
  };

  /**
   * Rewrites cArray in place: each char is XORed with one of five keys chosen by its position
   * modulo 5, and the result is interned.
   */
  private static String decryptString(char[] cArray)
  {
    int strLength = cArray.length;
    // Stops at the array length, so an empty array returns at once without entering the loop.
    for (int i = 0; strLength > i; i++) {
      final int i4 = cArray[i];
      final int i5 = i % 5;
      // The key depends only on i % 5. Example: index 7 gives 7 % 5 = 2, so that char is XORed
      // with 107, and index 10 starts the cycle again with 87.
      final char c = (char) (i4 ^ ((i5 != 0) ? ((i5 != 1) ? ((i5 != 2) ? ((i5 != 3) ? 84 : 92) : 107) : 41) : 87));
      // The array is overwritten, so the char[] returned by toCharArray is consumed here and must
      // not be reused.
      cArray[i] = c;
    }
    // intern() returns the canonical instance, so equal names resolve to one shared String.
    return new String(cArray).intern();
  }

  /**
   * Prepares the input for decryptString by copying the literal into a fresh array that can be
   * changed in place.
   */
  private static char[] toCharArray(final String str) {
    final char[] cArray = str.toCharArray();
    // Only an array of exactly one char is XORed with 0x54 first; that char then also receives the
    // index-0 key 87 in decryptString.
    if (cArray.length == 1) {
      cArray[0] ^= '\u0054';
    }
    return cArray;
  }

}
