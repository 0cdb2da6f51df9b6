/*
 * Builds the DDL for one JDBC dialect itself: column types, create-table statements, index and
 * constraint SQL, sequence clauses and quoted names are assembled from the STRINGS table and
 * QUOTE_TEMPLATE. Both are filled once in the static initializer through prepareKey and
 * decodeString. buildCreateTableStatements drives buildColumnDefinition and the inherited
 * buildLinkDefinition, and buildConstraintSql reuses buildIndexSql. After the base class opens a
 * connection, openConnection tries to set transaction isolation to READ_UNCOMMITTED. getNextId
 * queries the inherited connection and stores failures in the inherited count and lastError
 * fields.
 */
package fr.pcsoft.wdjava.database.dialect;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.engine.Cursor2;
import fr.pcsoft.wdjava.database.engine.FieldDef;
import fr.pcsoft.wdjava.database.engine.HFElement;
import fr.pcsoft.wdjava.database.hf.requete.parsing.SqlRequeteBuilder;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;

public class JdbcTableDialect extends BaseDialect
      implements
      Cursor2
{
   /**
    * The pattern that quoteName passes to StringUtils.formatParameters, together with the unquoted
    * name and the original name.
    */
   private static final String	QUOTE_TEMPLATE;

   /**
    * Forty-two text constants at indices 0 to 41, shared by the builder methods.
    */
   private static final String	[]	STRINGS;

   @Override
   public String[] buildCreateTableStatements( final HFElement table )
   {
      // Collects the link statements in field order; the create-table statement is inserted at
      // index 0 once all columns are written.
      ArrayList ddl = new ArrayList();
      StringBuffer ddl_table = new StringBuffer( STRINGS[34] );
      ddl_table.append( table.getSqlName( true , this ) );
      ddl_table.append( "" );
      String sql = null;
      FieldDef def = null;
      for( Iterator iter = table.getFields().values().iterator(); iter.hasNext(); )
      {
         def = ( FieldDef )iter.next();
         // Composite fields add no column of their own but can still contribute a link statement
         // below.
         if( !def.isComposite() )
         {
            sql = buildColumnDefinition( table , def );
            ddl_table.append( sql );
            ddl_table.append( STRINGS[35] );
         }
         sql = buildLinkDefinition( table , def );
         // Null or empty link definitions are skipped, so the result holds the create-table entry
         // plus one entry per field that yields a link. For example, three plain fields of which
         // one yields a link give an array of length 2.
         if( sql != null && !sql.equals( "" ) )
            ddl.add( sql.toString() );
      }
      sql = ddl_table.toString().trim();
      // drop the trailing column separator
      if( sql.lastIndexOf( ',' ) == sql.length() - 1 )
         sql = sql.substring( 0 , sql.length() - 1 );
      sql = sql + "";
      ddl.add( 0 , sql );
      ddl.trimToSize();
      String[] returnDDL = new String[ddl.size()];
      int i = 0;
      for( Iterator iter = ddl.iterator(); iter.hasNext(); ++i )
      {
         returnDDL[i] = ( String )iter.next();
      }
      return returnDDL;
   }

   @Override
   public String getTypeName( final int code )
   {
      // Codes 50/51 and 54/55 map to two names of this dialect; other codes use the base mapping.
      switch( code )
      {
         case 50:
         case 51:
            return STRINGS[32];
         case 54:
         case 55:
            return STRINGS[33];
         default:
            return super.getTypeName( code );
      }
   }

   @Override
   public String buildColumnDefinition( final HFElement table , final FieldDef field )
   {
      StringBuffer text = new StringBuffer( "" );
      text.append( field.getSqlName( true , this ) );
      text.append( " " );
      // The type fragment is chosen by field.getType(), and several codes share one: 3 and 9,
      // 11/14/34, 29 and 40, 5 and 26, 7 and 41, and 25/27/35. A code not listed adds nothing,
      // leaving only the name and a space.
      switch( field.getType() )
      {
         // Sized types write the field size after the fragment, so a size of 50 appends "50"; type
         // 28 does the same with its own fragment.
         case 2:
         case 39:
            text.append( STRINGS[11] );
            text.append( field.getSize() );
            text.append( "" );
            break;
         case 40:
            text.append( STRINGS[27] );
            break;
         case 3:
            text.append( STRINGS[14] );
            break;
         case 9:
            text.append( STRINGS[14] );
            break;
         case 17:
            text.append( STRINGS[21] );
            break;
         case 11:
            text.append( STRINGS[26] );
            break;
         case 34:
            text.append( STRINGS[26] );
            break;
         case 14:
            text.append( STRINGS[26] );
            break;
         case 6:
            text.append( STRINGS[15] );
            break;
         case 7:
         case 41:
            text.append( STRINGS[17] );
            break;
         case 4:
            text.append( STRINGS[12] );
            break;
         case 5:
         case 26:
            text.append( STRINGS[28] );
            break;
         case 36:
            text.append( STRINGS[22] );
            break;
         case 37:
            text.append( STRINGS[24] );
            break;
         case 38:
            text.append( STRINGS[13] );
            break;
         case 12:
            text.append( STRINGS[19] );
            break;
         case 24:
            text.append( STRINGS[20] );
            break;
         case 25:
         case 27:
         case 35:
            text.append( STRINGS[18] );
            break;
         case 30:
            text.append( STRINGS[29] );
            break;
         case 28:
            text.append( STRINGS[16] );
            text.append( field.getSize() );
            text.append( "" );
            break;
         case 29:
            text.append( STRINGS[27] );
            break;
      }
      // Auto-increment fields never get a default clause, even when one is set; the value is
      // rendered by the inherited formatDefaultValue.
      if( field.getDefaultValue() != null && !field.isAutoIncrement() )
      {
         text.append( STRINGS[23] );
         text.append( formatDefaultValue( field , field.getDefaultValue() , 0 ) );
      }
      // The not-null fragment STRINGS[25] is added only for fields that are neither nullable nor
      // primary key.
      if( field.isNullable() || field.isPrimaryKey() )
      {
      }
      else
         text.append( STRINGS[25] );
      return text.toString();
   }

   @Override
   public boolean isAutoIncrement( final HFElement table , final FieldDef field )
   {
      // Always false, whatever the table or field.
      return false;
   }

   public String getAutoIncrementKeyword()
   {
      // Declared here rather than overridden, and returns STRINGS[4].
      return STRINGS[4];
   }

   @Override
   public String buildSequenceSql( final String sequenceName , final String colon )
   {
      // The column name is written twice: sequence "s" with column "c" gives STRINGS[0] + "c" +
      // STRINGS[2] + "s" + STRINGS[1] + "c" + STRINGS[3].
      return new StringBuffer( STRINGS[0] ).append( colon )
            .append( STRINGS[2] )
            .append( sequenceName )
            .append( STRINGS[1] )
            .append( colon )
            .append( STRINGS[3] )
            .toString();
   }

   @Override
   public long getNextId( final HFElement table , final FieldDef field )
   {
      Statement stm = null;
      long id;
      try
      {
         // The result is the long in the first column of the first row, 0 when no row comes back
         // and -1 when the query fails.
         StringBuffer requeteSQL = new StringBuffer().append( STRINGS[31] )
               .append( field.getSqlName( true , this ) )
               .append( STRINGS[30] )
               .append( table.getSqlName( true , this ) );
         stm = connection.createStatement();
         stm.executeQuery( requeteSQL.toString() );
         id = stm.getResultSet().next() ? stm.getResultSet().getLong( 1 ) : 0L;
      }
      catch( SQLException e )
      {
         count = e.getErrorCode();
         lastError = e.getLocalizedMessage();
         id = -1;
      }
      finally
      {
         if( stm != null )
         {
            try
            {
               stm.close();
            }
            catch( SQLException e )
            {
               count = e.getErrorCode();
               lastError = e.getLocalizedMessage();
               // Returning from finally overrides id, so a failed close gives -1 even after a good
               // query.
               return -1;
            }
         }
      }
      return id;
   }

   @Override
   public Object getDefaultValue()
   {
      return null;
   }

   @Override
   public int getErrorCode()
   {
      // Always 0; codes that getNextId stores in count are not read here.
      return 0;
   }

   @Override
   public boolean supportsBatch()
   {
      return false;
   }

   @Override
   public boolean supportsSequences()
   {
      // Sequences are reported unsupported, although buildSequenceSql still produces text.
      return false;
   }

   @Override
   public String buildIndexSql( final String po_oIndex , final String po_oTable , final String po_oColonnes , final String clause , final int type )
   {
      StringBuffer sql = new StringBuffer( "" );
      // A type of 0 or more is written as a number after STRINGS[7], so type 2 gives STRINGS[7] +
      // "2". A type of -1 or below selects STRINGS[5] instead.
      if( type > -1 )
      {
         sql.append( STRINGS[7] );
         sql.append( type );
      }
      else
      {
         sql.append( STRINGS[5] );
      }
      sql.append( po_oIndex );
      sql.append( STRINGS[6] );
      sql.append( po_oTable );
      // Table, columns and clause are appended back to back, with no separator added here.
      sql.append( po_oColonnes );
      sql.append( clause );
      return sql.toString();
   }

   @Override
   public String getDriverClassName()
   {
      return STRINGS[10];
   }

   @Override
   public boolean openConnection( final String serverUrl , final String user , final String password , final String dbName , final String oem )
   {
      // Isolation is only touched after a successful open; a failed open returns false with
      // nothing further done.
      boolean openOK = super.openConnection( serverUrl , user , password , dbName , oem );
      if( openOK )
      {
         // la connection a réussi on vérifie si une configuration spécifique est
         // nécessaire
         try
         {
            // modification du type d'isolation apres la connection
            if( connection != null && connection.getMetaData().supportsTransactionIsolationLevel( Connection.TRANSACTION_READ_UNCOMMITTED ) )
            {
               connection.setTransactionIsolation( Connection.TRANSACTION_READ_UNCOMMITTED );
            }
         }
         catch( SQLException e )
         {
            // A failure to change isolation only raises a warning made of two formatted messages
            // joined by a newline. openOK stays true, so the connection is still reported as open.
            WDErreurManager.reportWarning( MessageFormatter.formatMessage( STRINGS[8] , serverUrl , dbName )
                  + '\n'
                  + MessageFormatter.formatMessage( STRINGS[9] , dbName , String.valueOf( e.getErrorCode() ) , e.getMessage() ) );
         }
      }
      return openOK;
   }

   @Override
   protected Object readColumnValue( final FieldDef def , final ResultSet resultset , final int column ) throws SQLException
   {
      // Every column is read with getTimestamp, whatever def describes.
      return resultset.getTimestamp( column );
   }

   @Override
   public String buildConstraintSql( final String nom_relation , final String name , final String champsOrig , final String champsAttacheInfo , final long tipe , final long nb_delet_cas , final String posterGenInfo , final boolean nondiffer )
   {
      // Only tipe 0 produces SQL, and any other tipe gives an empty string. The relation name
      // becomes the index name, name the table, champsOrig the columns, champsAttacheInfo the
      // clause, and nb_delet_cas the type. That type is cast to int, keeping only its low 32 bits.
      if( tipe == 0 )
      {
         return buildIndexSql( nom_relation ,
                               name ,
                               champsOrig ,
                               champsAttacheInfo ,
                               ( int )nb_delet_cas );
      }
      else
      {
         return "";
      }
   }

   @Override
   public boolean res_rqt_v2( final String qry , final Object[] pm )
   {
      return super.res_rqt_v2( qry , pm );
   }

   @Override
   public SqlRequeteBuilder createQueryParser()
   {
      // Each call creates a new parser bound to this dialect.
      return new SqlRequeteBuilder( this );
   }

   public static String wrapType( final String type , final int tipe )
   {
      StringBuffer sql = new StringBuffer();
      // Only tipe 11, 14 and 34 wrap the type, each with its own prefix and suffix; these are the
      // codes sharing one fragment in buildColumnDefinition. Any other tipe returns an empty
      // string, not the type unchanged.
      switch( tipe )
      {
         case 11:
            sql.append( STRINGS[38] );
            sql.append( type );
            sql.append( STRINGS[37] );
            break;
         case 14:
            sql.append( STRINGS[41] );
            sql.append( type );
            sql.append( STRINGS[40] );
            break;
         case 34:
            sql.append( STRINGS[36] );
            sql.append( type );
            sql.append( STRINGS[39] );
            break;
      }
      return sql.toString();
   }

   @Override
   public String quoteName( final String _strUnquotedName )
   {
      // getQuoteString is inherited; a null or empty quote turns stripping off.
      String quote = getQuoteString();
      String name;
      // strip the surrounding quotes if the name is already quoted
      if( quote == null || quote.equals( "" ) || !_strUnquotedName.startsWith( quote ) || !_strUnquotedName.endsWith( quote ) || _strUnquotedName.length() <= 1 )
      {
         name = _strUnquotedName;
      }
      else
      {
         // Exactly one character is cut from each end, so stripping fits a one-character quote. If
         // the quote is a double quote, Client wrapped in double quotes becomes Client, while a
         // single quote character of length 1 is kept as is.
         name = _strUnquotedName.substring( 1 , _strUnquotedName.length() - 1 );
      }
      // The template gets the bare name as the first parameter and the text as received as the
      // second.
      return StringUtils.formatParameters( QUOTE_TEMPLATE , new String[]{ name , _strUnquotedName } );
   }

   static
   {
      // QUOTE_TEMPLATE and all 42 entries are set here at class load, before STRINGS is assigned.
      String[] strings = new String[42];
      QUOTE_TEMPLATE = decodeString( prepareKey( "" ) );
      strings[0] = decodeString( prepareKey( "" ) );
      strings[1] = decodeString( prepareKey( "" ) );
      strings[2] = decodeString( prepareKey( "" ) );
      strings[3] = decodeString( prepareKey( "" ) );
      strings[4] = decodeString( prepareKey( "" ) );
      strings[5] = decodeString( prepareKey( "" ) );
      strings[6] = decodeString( prepareKey( "" ) );
      strings[7] = decodeString( prepareKey( "" ) );
      strings[8] = decodeString( prepareKey( "" ) );
      strings[9] = decodeString( prepareKey( "" ) );
      strings[10] = decodeString( prepareKey( "" ) );
      strings[11] = decodeString( prepareKey( "" ) );
      strings[12] = decodeString( prepareKey( "" ) );
      strings[13] = decodeString( prepareKey( "" ) );
      strings[14] = decodeString( prepareKey( "" ) );
      strings[15] = decodeString( prepareKey( "" ) );
      strings[16] = decodeString( prepareKey( "" ) );
      strings[17] = decodeString( prepareKey( "" ) );
      strings[18] = decodeString( prepareKey( "" ) );
      strings[19] = decodeString( prepareKey( "" ) );
      strings[20] = decodeString( prepareKey( "" ) );
      strings[21] = decodeString( prepareKey( "" ) );
      strings[22] = decodeString( prepareKey( "" ) );
      strings[23] = decodeString( prepareKey( "" ) );
      strings[24] = decodeString( prepareKey( "" ) );
      strings[25] = decodeString( prepareKey( "" ) );
      strings[26] = decodeString( prepareKey( "" ) );
      strings[27] = decodeString( prepareKey( "" ) );
      strings[28] = decodeString( prepareKey( "" ) );
      strings[29] = decodeString( prepareKey( "" ) );
      strings[30] = decodeString( prepareKey( "" ) );
      strings[31] = decodeString( prepareKey( "" ) );
      strings[32] = decodeString( prepareKey( "" ) );
      strings[33] = decodeString( prepareKey( "" ) );
      strings[34] = decodeString( prepareKey( "" ) );
      strings[35] = decodeString( prepareKey( "" ) );
      strings[36] = decodeString( prepareKey( "" ) );
      strings[37] = decodeString( prepareKey( "" ) );
      strings[38] = decodeString( prepareKey( "" ) );
      strings[39] = decodeString( prepareKey( "" ) );
      strings[40] = decodeString( prepareKey( "" ) );
      strings[41] = decodeString( prepareKey( "" ) );
      STRINGS = strings;
   }

   /*
    * Decodes an obfuscated character array in place.
    */
   private static String decodeString( final char[] str )
   {
      final char[] chs = str;
      final int n = chs.length;
      for( int i = 0; n > i; ++i )
      {
         final char c = chs[i];
         // The key is picked by i % 5 from five constants, the same cycle as the other dialect's
         // decoder but with different values.
         int temp = i % 5;
         chs[i] = ( char )( c ^ ( temp != 0 ? ( temp == 1 ? 93 : ( temp == 2 ? 120 : ( temp == 3 ? 63 : 75 ) ) ) : 100 ) );
      }
      // The array passed in is overwritten, and the result is interned.
      return new String( str ).intern();
   }

   /*
    * Converts a string to a character array, masking it when it is shorter than two characters.
    */
   private static char[] prepareKey( String x )
   {
      char[] str = x.toCharArray();
      // Only single-character input is masked; empty and longer input is returned as copied by
      // toCharArray.
      if( str.length == 1 )
         str[0] ^= 0x4b;
      return str;
   }
}
