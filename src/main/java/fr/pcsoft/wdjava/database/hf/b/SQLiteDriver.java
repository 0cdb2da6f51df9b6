/*
 * Connects the engine to an Android SQLite database: checkRow opens or creates the database and
 * stores it in the database field, and every other operation first checks isOrdered, which
 * requires that field to be non-null and open. Queries whose rows are wanted leave their result in
 * the shared cursor field through setFlag, and getIntValue, subArray or findIndex then read it and
 * close it. Failures are recorded in the inherited count and lastError fields through toErrorCode,
 * and resetState runs only after a call succeeds. isDirty begins a transaction, isSupported
 * commits it and isNullable ends it without committing. Messages, SQL fragments and the driver
 * name are read by index from the sqlTexts table.
 */
package fr.pcsoft.wdjava.database.hf.b;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import fr.pcsoft.wdjava.core.Callback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.TypeSizes;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.database.engine.WDHF_Contexte;
import fr.pcsoft.wdjava.database.engine.HFElement;
import fr.pcsoft.wdjava.database.engine.FieldDef;
import fr.pcsoft.wdjava.database.engine.ResultCursor;
import fr.pcsoft.wdjava.database.engine.SqlFormatter;
import fr.pcsoft.wdjava.database.hf.sql.EditorOptions;
import fr.pcsoft.wdjava.file.SizedEntry;
import fr.pcsoft.wdjava.file.FileManager;

import java.io.File;

/**
 * Driver de base SQLite.
 */
public class SQLiteDriver extends SqlFormatter {

  /**
   * Each entry is built once at class load by passing its literal through toXorChars and then
   * decodeChars, which also interns it; the code below reads entries only by fixed index, so
   * reordering them would change which message or SQL fragment each call uses.
   */
  private static final String sqlTexts[] = new String[] {
          decodeChars( toXorChars( "" ) ), // 0
          decodeChars( toXorChars( "" ) ), // 1
          decodeChars( toXorChars( "" ) ), // 2
          decodeChars( toXorChars( "" ) ), // 3
          decodeChars( toXorChars( "" ) ), // 4
          decodeChars( toXorChars( "" ) ), // 5
          decodeChars( toXorChars( "" ) ), // 6
          decodeChars( toXorChars( "" ) ), // 7
          decodeChars( toXorChars( "" ) ), // 8
          decodeChars( toXorChars( "" ) ), // 9
          decodeChars( toXorChars( "" ) ), // 10
          decodeChars( toXorChars( "" ) ), // 11
          decodeChars( toXorChars( "" ) ), // 12
          decodeChars( toXorChars( "" ) ), // 13
          decodeChars( toXorChars( "" ) ), // 14
          decodeChars( toXorChars( "" ) ), // 15
          decodeChars( toXorChars( "" ) ), // 16
          decodeChars( toXorChars( "" ) ), // 17
          decodeChars( toXorChars( "" ) ), // 18
          decodeChars( toXorChars( "" ) ), // 19
          decodeChars( toXorChars( "" ) ), // 20
          decodeChars( toXorChars( "" ) ), // 21
          decodeChars( toXorChars( "" ) ), // 22
          decodeChars( toXorChars( "" ) ), // 23
          decodeChars( toXorChars( "" ) ), // 24
  };

  /**
   * Result of the last query kept by setFlag; each reader closes it and sets it back to null, so
   * at most one result is pending at a time.
   */
  private Cursor        cursor;
  /**
   * Connection opened by checkRow and cleared by close, isQuoted or reset; null means not
   * connected.
   */
  private SQLiteDatabase database   = null;
  /**
   * Row id returned by the last executeInsert in executeStatement, read back boxed by getValue; it
   * stays 0 until the first insert.
   */
  private long          lastInsertId = 0;

  /* (non-Javadoc)
   * @see fr.pcsoft.wdjava.database.engine.SqlFormatter#checkRow(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
   */
  @Override
  public boolean checkRow( String server, String user, String pwd, String base, String param ) {
    try {
      // A previous connection is expected to be closed already; if it is not, it is closed just
      // below before a new one replaces it.
      DebugAssertLog.assertNull(this.database, sqlTexts[12]);

      if (this.database != null){
        this.database.close();
      }

      // An empty base name falls back to the APK name converted by toFileName with sqlTexts[9]
      // appended.
      if( base.equals("") ) {
        base = DataConverter.toFileName(AppManager.getInstance().getProject().getNomAPK(),null)+ sqlTexts[9];
      }
      /*
       * Si on a bien à faire à un fichier SQLite, alors on ouvre l'accès à la base ou on la crée si
       * besoin
       */
      if( base.equalsIgnoreCase(server) || server.equals("") ) {
        // An empty server, or one equal to base ignoring case, means the database lives in the
        // application's database directory; if a file with the converted name already exists
        // there, that name replaces base so the existing file is opened rather than a new one
        // created.
        String dbName = DataConverter.toFileName(base, null);
        AppManager appli = AppManager.getInstance();
        File dataBaseFile = new File(appli.getDatabaseDirectory(), dbName);
        if( dataBaseFile.exists() ){
          // Base de donnée mobile
          base = dbName;
        }
        this.database = appli.getContext().openOrCreateDatabase(base, Context.MODE_PRIVATE,null);
      }
      else {
        // Otherwise server is a file path in which each occurrence of sqlTexts[7] is replaced by
        // the directory of the current context's description.
        String dbPath = FileManager.getDirectory(WDHF_Contexte.getCurrentContext().getDescription());

        server = StringUtils.replace(server, sqlTexts[7], dbPath);
        File f = FileManager.getFile(server);
        // A path that does not exist and does not start with the separator is treated as relative
        // and retried under the application's database directory; a missing absolute path is kept
        // and created below.
        if( false ==f.exists() ){
          //On tente de trouver le repertoire
          if (server.length()>0 && server.charAt(0)!= File.separatorChar){
            //relatif, on cherche dans le repertoire SQLite de l'application
            String dbDirectoryPath = AppManager.getInstance().getDatabaseDirectory().getPath();
            // The trailing separator lets the relative path be appended by plain string
            // concatenation.
            dbDirectoryPath = FileManager.withTrailingSeparator(dbDirectoryPath);
            f = new File(dbDirectoryPath+server);
          }
        }

        // A file still missing gets its parent directories and an empty file created; any
        // exception is logged and counted as a failed creation, which raises an error naming the
        // path.
        if( false ==f.exists() ){
          boolean created;
          try {
            // les répertoires parents sont automatiquement créés
            f.getParentFile().mkdirs();
            created = f.createNewFile();
          } catch( Exception e ) {
            DebugAssertLog.logError(sqlTexts[8], e);
            created = false;
          }

          if ( ! created ) {
            WDErreurManager.raiseError( MessageFormatter.getFormattedString(sqlTexts[13], f.getPath()) );
          }
        }

        // The three flags are OR-ed into one mode value for openDatabase on the resolved path.
        this.database = SQLiteDatabase.openDatabase(f.getPath(), null,
                                                    SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS |
                                                            SQLiteDatabase.CREATE_IF_NECESSARY);
      }

      // base may have been replaced above by the converted file name, so prefix holds the name
      // actually opened in that branch.
      prefix = base;
    }
    catch( SQLiteException se ) {
      // An SQLiteException from either branch raises one error built from two formatted messages
      // joined by a newline; database keeps its previous value, so the method returns false after
      // a failed first open.
      WDErreurManager.raiseError( MessageFormatter.getFormattedString(sqlTexts[10], "", base) + "\n" + MessageFormatter.getFormattedString(sqlTexts[11], base, "", se.getMessage()) );
    }

    // The result reports whether a connection object now exists.
    return this.database != null;
  }

  @Override
  public String buildSql(String grpcmd, String cmd, String grppredef, String keywords, int secondary) {
    return EditorOptions.buildSql(grpcmd, cmd, grppredef, keywords, secondary);
  }

  /** {@inheritDoc} */
  @Override
  /**
   * Requête SELECT ou ACTION.
   */
  public boolean execute(String sql, int card, Object[] sensitive) {
    // Runs through executeStatement with bForExecute true, so the statement is run with execute()
    // and lastInsertId is left unchanged.
    return executeStatement(sql, sensitive, card, true);
  }

  /**
   * Requête INSERT ou ACTION.
   */
  public boolean executeStatement(String sql, Object[] sensitive, int card, boolean bForExecute ) {
    // Without an open connection the call returns false and records no error in count or
    // lastError.
    DebugAssertLog.assertTrue(isOrdered(), sqlTexts[5]);
    if( ! isOrdered() ) {
      return false;
    }

    boolean res = true;
    SQLiteStatement stmt = null;
    try {
      // Construction du statement
      stmt = database.compileStatement(sql);
      // Construction de la liste des arguments
      if( sensitive != null && sensitive.length > 0 ) {
        bindParameters( stmt, sensitive );
      }
      // executeInsert returns the new row id, which getValue later exposes; execute() returns
      // nothing.
      if (bForExecute){
        stmt.execute();
      }
      else{
        // Sauvegarde du dernier id inséré
        lastInsertId = stmt.executeInsert();
      }

    }
    catch( SQLiteException se ) {
      // The error code and message stay in the inherited fields for getMaxLength and the caller,
      // and resetState is skipped so they are not cleared.
      count = toErrorCode(se);
      lastError = se.getLocalizedMessage();
      res = false;
    }
    finally {
      // The compiled statement is closed whether or not execution failed.
      if( stmt != null ) {
        stmt.close();
      }
    }

    if( res ) {
      resetState();
    }

    return res;
  }

  /**
   * Positions are 1-based for SQLite, so parameter k is read from array slot k - 1; only elements
   * that are WDObjet instances receive a bind call.
   */
  private void bindParameters( SQLiteStatement stmt, Object[] sensitive ) throws SQLiteException {
    int nb = sensitive.length;
    for( int k = 1; k <= nb; k++ ) {
      if( sensitive[k - 1] instanceof WDObjet ) {
        boolean isOk = false;
        byte[] tab = null;
        // A binary memo gives its bytes directly; any other value is taken as a file path and the
        // file's contents become the bytes.
        if( ((WDObjet)sensitive[k - 1]).isMemoBinaire() ) {
          tab = ((WDObjet)sensitive[k - 1]).getDonneeBinaire();
          isOk = true;
        }
        else {
          String str = ((WDObjet)sensitive[k - 1]).getString();

          try {
            tab = FileManager.readFile(str, (Callback) null);
            isOk = true;
          }
          catch( SizedEntry ff ) {
            // A SizedEntry from the read is logged and leaves isOk false, which selects the
            // fallback below.
            DebugAssertLog.logError(sqlTexts[24], ff);
          }

        }

        // After a failed file read the object's own binary data is bound instead.
        if( ! isOk ) {
          stmt.bindBlob(k, ((WDObjet)sensitive[k - 1]).getDonneeBinaire());
        }
        else {
          // Missing or zero-length content is bound as SQL NULL rather than as an empty blob.
          if( tab == null || tab.length == 0 ) {
            stmt.bindNull(k);
          }
          else {
            stmt.bindBlob(k, tab);
          }
        }
      }
    }
  }

  private final int toErrorCode( SQLiteException se ){
    // The exception message is lowercased and compared by prefix with sqlTexts[16]: a match yields
    // 70018, anything else 99.
    return se.getMessage().toLowerCase().startsWith(sqlTexts[16]) ? 70018 : 99;
  }

  /** {@inheritDoc} */
  @Override
  /**
   * Exécute une liste de requêtes.
   */
  public boolean executeAll( String[] reqs ) {
    // Statements run in order through setFlag without keeping results and stop at the first
    // failure, so earlier statements stay applied; an empty array returns true.
    int nb = reqs.length;
    for( int k = 0; k < nb; k++ ) {
      if( ! setFlag(reqs[k], false) ) {
        return false;
      }
    }
    return true;
  }

  /** {@inheritDoc} */
  @Override
  /**
   * Exécute une requête.
   */
  public boolean setFlag( String sql, boolean unresolved ) {
    DebugAssertLog.assertTrue(isOrdered(), sqlTexts[5]);
    if( ! isOrdered() ) {
      return false;
    }

    boolean res = true;
    Cursor result = null;
    try {
      // With unresolved false, text that does not start with sqlTexts[20] once trimmed and
      // uppercased runs through execSQL, which returns no rows; everything else goes through
      // rawQuery and its cursor is stored in the field.
      if( ! unresolved && ! sql.trim().toUpperCase().startsWith(sqlTexts[20]) ) {
        database.execSQL(sql);
      }
      else {
        result = database.rawQuery(sql, null);
        cursor = result;
      }

    }
    catch( SQLiteException se ) {
      count = toErrorCode(se);
      lastError = se.getLocalizedMessage();
      res = false;
    }
    finally {
      // Le curseur d'une requête non conservée est fermé aussitôt
      if( ! unresolved && result != null ) {
        // Only a query run with unresolved true keeps its cursor for later readers; otherwise the
        // field is cleared and the cursor closed at once.
        cursor = null;
        try {
          result.close();
        }
        catch( SQLiteException se ) {
          // A failure while closing also counts as a failure of the whole call.
          count = toErrorCode(se);
          lastError = se.getLocalizedMessage();
          res = false;
        }
      }
    }

    if( res ) {
      resetState();
    }
    return res;
  }

  @Override
  public Integer getIntValue(int col, boolean todo) {
    Integer res = null;
    // Callers pass a 1-based column, converted here to the cursor's 0-based index; the method
    // returns 0 when not connected or without a cursor, and null after an SQLiteException.
    col--;
    DebugAssertLog.assertTrue(isOrdered(), sqlTexts[1]);
    if( ! isOrdered() ) {
      return 0;
    }

    boolean closed = cursor == null || this.cursor.isClosed();
    DebugAssertLog.assertFalse(closed, sqlTexts[0]);
    if( closed ) {
      return 0;
    }
    try {
      cursor.moveToNext();
      res =  new Integer(cursor.getInt(col));
    }
    catch( SQLiteException se ) {
      count = toErrorCode(se);
      lastError = se.getLocalizedMessage();
      res = null;
    }
    finally {
      if( todo && cursor != null ) {
        cursor.close();
        cursor = null;
      }
    }
    return res;
  }

  @Override
  public Object[] subArray(Object[] values, int col, int k) {
    DebugAssertLog.assertTrue(isOrdered(), sqlTexts[1]);
    if( ! isOrdered() ) {
      return null;
    }

    boolean closed = cursor == null || this.cursor.isClosed();
    DebugAssertLog.assertFalse(closed, sqlTexts[0]);
    if( closed ) {
      return null;
    }

    Object[] res = null;
    try {
      // Trouve la ligne offset;
      int offset = 0;
      boolean readNext = true;
      // Advances up to k rows and stops early when moveToNext fails; offset also counts the
      // failing move, so with k = 3 and one row the moves give true then false, offset ends at 2
      // and null is returned.
      while( readNext && offset < k ) {
        readNext = this.cursor.moveToNext();
        offset++;
      }
      if( offset >= k ) {
        // col sets the result array length, while each FieldDef in values supplies its own column,
        // type and virtual flag.
        res = new Object[col];
        int nb = values.length;
        int nbNull = 0;
        for( int i = 0; i < nb; i++ ) {
          FieldDef h = (FieldDef)values[i];
          if( h.isVirtual() ) {
            nbNull++;
            continue;
          }
          // Virtual fields have no cursor column, so each one seen earlier shifts the cursor index
          // down by one while the result slot stays at getColumn(); with columns 0, 1 and 2 and
          // column 1 virtual, column 2 is read from cursor index 1 into res[2] and res[1] stays
          // null.
          int cursorI = h.getColumn() - nbNull;
          int t = h.getType();
          res[h.getColumn()] = readColumn( cursorI, t );
        }
      }
    }
    catch( SQLiteException se ) {
      count = toErrorCode(se);
      lastError = se.getLocalizedMessage();
      return null;
    }
    finally {
      // The cursor is always closed here, so a second subArray on the same query fails the closed
      // check.
      if( cursor != null ) {
        cursor.close();
        cursor = null;
      }
    }
    resetState();
    return res;
  }

  private final Object readColumn( int index, int dataType ) {
    // SQL NULL gives null whatever the declared type; listed type codes pick a typed getter, 28
    // and 30 wrap the blob in WDChaine, 99 and 100 give null, and other codes are read as strings.
    if (cursor.isNull(index))
      return null;

    switch (dataType) {
      case 3:
      case 4:
      case 9:
      case 36:
      case 37:
        return cursor.getShort(index);

      case 5:
      case 26:
      case 38:
        return cursor.getInt(index);

      case 6:
        return cursor.getFloat(index);

      case 7:
      case 41:
        return cursor.getDouble(index);

      case 24:
      case 25:
      case 27:
        return cursor.getLong(index);

      case 28:
      case 30:
        return new WDChaine(cursor.getBlob(index));

      case 99:
      case 100:
        return null;

      default:
        return cursor.getString(index);
    }
  }

  @Override
	public Object getValue() {
		// Boxes lastInsertId, which only executeFormat updates.
		return new Long(this.lastInsertId);
	}

  /* (non-Javadoc)
   * @see fr.pcsoft.wdjava.database.engine.SqlFormatter#getSize(fr.pcsoft.wdjava.database.engine.HFElement, fr.pcsoft.wdjava.database.engine.FieldDef)
   */
  @Override
  public long getSize(HFElement table, FieldDef field) {
    DebugAssertLog.assertTrue(isOrdered(), sqlTexts[5]);
    if( ! isOrdered() ) {
      return - 1;
    }
    boolean wasOkq = false;
    long res = - 1;
    SQLiteStatement stmt = null;
    try {
      StringBuffer req = new StringBuffer();
      // The query is sqlTexts[4], the field's SQL name, sqlTexts[6] and the table's SQL name, run
      // for a single long value.
      req.append(sqlTexts[4]).append(field.getSqlName(true, this));
      req.append(sqlTexts[6]).append(table.getSqlName(true, this));

      stmt = database.compileStatement(req.toString());
      res = stmt.simpleQueryForLong();
      wasOkq = true;
    }
    catch( SQLiteException se ) {
      count = toErrorCode(se);
      lastError = se.getLocalizedMessage();
    }
    finally {
      if( stmt != null ) {
        stmt.close();
      }
    }
    // A successful query returns its value plus one, so 41 becomes 42; a failure or a missing
    // connection returns -1, a failure with the error recorded.
    return wasOkq ? (res + 1) : res;
  }

  @Override
  public void close() {
    // The cursor is closed before the database, and each field is nulled after its close so a
    // repeated call does nothing.
    try {
      if( cursor != null ) {
        cursor.close();
        cursor = null;
      }
      if( database != null ) {
        database.close();
        database = null;
      }
    }
    catch( SQLiteException se ) {
      WDErreurManager.raiseError( MessageFormatter.getFormattedString(sqlTexts[19]) + "\n" + MessageFormatter.getFormattedString(sqlTexts[11], "", String.valueOf(0), se.getMessage()) );
    }
  }

  /**
   * Valide la transaction en cours.
   */
  @Override
  public boolean isSupported() {
    try {
      // Only an active transaction is marked successful and ended, which commits it; the result
      // says whether a transaction was ended, and an IllegalStateException is logged and gives
      // false.
      boolean wasSupported = database.inTransaction();
      if( wasSupported ) {
        try {
          database.setTransactionSuccessful();
          database.endTransaction();
        }
        catch( IllegalStateException e ) {
          DebugAssertLog.logError(sqlTexts[2], e);
          wasSupported = false;
        }
      }
      return wasSupported;
    }
    catch( SQLiteException e ) {
      // SQLite exceptions reach the caller unchanged.
      throw e;
    }
  }

  /**
   * Termine la transaction en cours sans la valider.
   */
  @Override
  public boolean isNullable() {
    try {
      // Ends the active transaction without setTransactionSuccessful, so SQLite rolls its changes
      // back.
      boolean wasSupported = database.inTransaction();
      if( wasSupported ) {
        try {
          database.endTransaction();
        }
        catch( IllegalStateException e ) {
          DebugAssertLog.logError(sqlTexts[2], e);
          wasSupported = false;
        }
      }

      return wasSupported;
    }
    catch( SQLiteException e ) {
      throw e;
    }
  }

  @Override
  public boolean isDirty() {
    try {
      // Begins a transaction that isSupported or isNullable must end; an IllegalStateException is
      // logged and returns false.
      database.beginTransaction();
      return true;
    }
    catch( IllegalStateException e ) {
      DebugAssertLog.logError(sqlTexts[2], e);
      return false;
    }
  }

  @Override
  public boolean hasOption(String req, int nb) {
    // No parameters are bound, and the statement runs with execute().
    return executeStatement(req, null, nb, true);
  }

  @Override
  public boolean executeFormat(String sql, Object[] sensitive) {
    // Takes the insert path, so lastInsertId is updated and can be read through getValue.
    return executeStatement(sql, sensitive, 0, false);
  }

  /** Ferme le curseur puis la base. */
  @Override
  public boolean isQuoted() {
    // The cursor is released first; the database is closed only if open, and the field is nulled
    // only once the database reports it is no longer open.
    if (cursor!=null){
      cursor.close();
      cursor = null;
    }
    DebugAssertLog.assertTrue(isOrdered(), sqlTexts[17]);
    if( isOrdered() ) {
      this.database.close();
    }
    boolean  isClosed = ! this.database.isOpen();
    if( isClosed ) {
      this.database = null;
    }
    return isClosed;
  }

  @Override
  public String formatName(String name) {
    return EditorOptions.formatName(name);
  }

  @Override
  public int getMaxLength() {
    // Returns count, which the error paths here set to 70018 or 99 through toErrorCode.
    return count;
  }

  @Override
  public String getName() {
    return sqlTexts[18];
  }

  /** {@inheritDoc} */
  @Override
  public void reset() {
    // The inherited reset runs first; a connection still open is then closed through isQuoted, and
    // both fields are nulled either way.
    super.reset();
    if (isEmpty())
      isQuoted();
    cursor = null;
    database = null;
  }

  /** {@inheritDoc} */
  @Override
  public boolean isOrdered() {
    // The connection test that every operation checks before touching the database.
    return database != null && this.database.isOpen();
  }

  @Override
  public boolean isEmpty() {
    return isOrdered();
  }

  @Override
  public String getEscapeString() {
    return sqlTexts[3];
  }

  /** {@inheritDoc} */
  @Override
  public String getDefinition(HFElement table, FieldDef field) {
    return EditorOptions.buildColumnDefinition(table, field);
  }

  // {@inheritDoc}
  @Override
  public String getQuote() {
    return "";
  }

  /** {@inheritDoc} */
  @Override
  public String buildRange(String s1,
                        String s2,
                        String s3,
                        String s4,
                        long l1,
                        long l2,
                        String s5,
                        boolean b) {
    return EditorOptions.buildRange(s1, s2, s3, s4, l1, l2, s5, b);
  }
  
  @Override
  public String[] getFieldNames(HFElement h) {
    return EditorOptions.buildCreateTableStatements(h);
  }	
  
  @Override
  public String combine(String s1, String s2) {
    // The second argument is ignored.
    return s1;
  }

  @Override
  public boolean isReady() {
    return true;
  }

  @Override
  public String keywordForType(int type) {
    // Type codes 42 and 44 map to sqlTexts[15] and 97 to sqlTexts[14]; all others use the
    // inherited keyword.
    switch( type ) {
      case 42:
      case 44:
        return sqlTexts[15];
      case 97:
        return sqlTexts[14];
      default:
        return super.keywordForType(type);
    }
  }

  @Override
  public Object convert(Object value, int descriptor) {
    return EditorOptions.convert(value, descriptor);
  }

  @Override
  public boolean isIndexed(HFElement h, FieldDef field) {
    return true;
  }

  @Override
  public int findIndex(HFElement h, ResultCursor set) {
    // Reads every remaining row of the pending cursor into set and returns the number read, 0 when
    // there is no connection or cursor, or -1 after an SQLiteException.
    boolean ok = isOrdered();
    DebugAssertLog.assertTrue(ok, sqlTexts[23]);
    if( ! ok ) {
      return 0;
    }

    boolean closed = cursor == null || this.cursor.isClosed();
    DebugAssertLog.assertFalse(closed, sqlTexts[21]);
    if( closed ) {
      return 0;
    }

    int res = 0;
    int offset = 0;
    try {
      int linesSize = 0;
      while( cursor.moveToNext() ) {
        // Each row gets a fresh array sized by the table's field count and indexed by column, with
        // virtual fields shifting the cursor index as in subArray.
        Object[] values = new Object[h.getFields().size()];
        int nbNull = 0;
        // Estimation de la taille de la ligne lue
        int octets = 0;
        for( FieldDef aH : h.getFields().values() ) {
          if( aH.isVirtual() ) {
            nbNull++;
            continue;
          }
          int i = aH.getColumn() - nbNull;
          int t = aH.getType();
          Object value = null;
          switch( t ) {
            case 28:
            case 30:
              WDChaine binaire = new WDChaine(cursor.getBlob(i));
              value = binaire;
              octets += binaire.getSizeOf();
              break;
            case 3:
            case 4:
            case 9:
            case 36:
            case 37:
              value = cursor.getShort(i);
              // Fixed-size values count as 16 bytes toward the row estimate, blobs by getSizeOf
              // and strings by stringSize.
              octets += 16;
              break;
            case 24:
            case 25:
            case 27:
              value = cursor.getLong(i);
              octets += 16;
              break;
            case 5:
            case 26:
            case 38:
              value = cursor.getInt(i);
              octets += 16;
              break;
            case 7:
            case 41:
            case 100:
              value = cursor.getDouble(i);
              octets += 16;
              break;
            case 6:
              value = cursor.getFloat(i);
              octets += 16;
              break;

            case 99:
              value = null;
              break;

            default:
              value = cursor.getString(i);
              octets += TypeSizes.stringSize((String)value);
              break;
          }
          // A NULL column replaces whatever the typed getter returned with null.
          if( cursor.isNull(i) ) {
            value = null;
            octets = 0;
          }
          values[aH.getColumn()] = value;
        }
        linesSize += octets;
        // Transmet la ligne lue
        set.storeRow(values, offset);
        offset++;
      }
      res = offset;
      // Fix the buffer size
      if( linesSize != 0 && res != 0 ) {
        int lineSize = linesSize / res;
        // The buffer holds scaleFactor megabytes divided by the average row size, clamped to 10
        // through 500 rows; with scaleFactor 1.0 and 4096-byte rows this gives 1048576 / 4096 =
        // 256 rows, and checking res first keeps the average from dividing by zero.
        set.setBufferSize((int) Math.min(500.0F, Math.max(10.0F, ResultCursor.scaleFactor * 1024.0F * 1024.0F / lineSize)));
      }
    }
    catch( IllegalStateException e ) {
      // An IllegalStateException raises an error naming the table but still returns the rows
      // already stored.
      WDErreurManager.raiseError( MessageFormatter.getFormattedString(sqlTexts[22], h.getName()) );
      res = offset;
    }
    catch( SQLiteException e ) {
      count = toErrorCode(e);
      lastError = e.getLocalizedMessage();
      res = - 1;
    }
    finally {
      // The cursor is closed on every path, consuming the query.
      if( cursor != null ) {
        cursor.close();
        cursor = null;
      }
    }
    return res;
  }

  @Override
  public boolean isUnique() {
    return true;
  }

  // Convertit le texte en tableau de caractères
  private static char[] toXorChars(String s) {
    // Only single-character input is changed, by XOR with 54; longer input comes back as an
    // unchanged array.
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 54;
    }
    return chars;
  }

  // Déchiffre un texte encodé en entrée
  private static String decodeChars(char[] chars) {
    // Each character is XOR-ed in place with a key chosen by its position modulo 5, cycling 22,
    // 67, 114, 20, 54, so index 7 uses 114; a single character, already XOR-ed with 54 by
    // toXorChars, ends up XOR-ed with 54 ^ 22 = 32.
    for (int i = 0, l = chars.length; l > i; i++) {
      int offset = i%5;
      int xorChar;
      switch (offset) {
        case 0 : {
          xorChar = 22;
          break;
        }
        case 1 : {
          xorChar = 67;
          break;
        }
        case 2 : {
          xorChar = 114;
          break;
        }
        case 3 : {
          xorChar = 20;
          break;
        }
        default :{
          xorChar = 54;
        }
      }
      chars[i] = (char) (chars[i] ^ xorChar);
    }
    return new String(chars).intern();
  }

}
