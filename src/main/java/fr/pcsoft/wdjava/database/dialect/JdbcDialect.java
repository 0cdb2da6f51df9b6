/*
 * Adapts the shared dialect base to one JDBC database: most SQL generation and value conversion go
 * to static EditorOptions helpers, while connection URL building, error-code mapping,
 * auto-increment detection and id lookup run here. Every SQL fragment, URL prefix and driver class
 * name comes from the STRINGS table, which the static initializer fills once by passing each entry
 * through prepareKey and then decodeString. isAutoIncrement and getNextId run their own statements
 * on the inherited connection. They record failures in the inherited count and lastError fields,
 * and getErrorCode later reports count. openConnection rewrites host into a full URL before the
 * base class opens it.
 */
package fr.pcsoft.wdjava.database.dialect;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.database.engine.Cursor2;
import fr.pcsoft.wdjava.database.engine.FieldDef;
import fr.pcsoft.wdjava.database.engine.HFElement;
import fr.pcsoft.wdjava.database.hf.sql.EditorOptions;

import java.sql.SQLException;
import java.sql.Statement;

public class JdbcDialect extends BaseDialect
      implements
      Cursor2
{
   /**
    * Twelve text constants at indices 0 to 11, used by the methods below; an index outside that
    * range fails with ArrayIndexOutOfBoundsException.
    */
   private static final String	[]	STRINGS;

   @Override
   public Object convertValue( Object value , final int type )
   {
      return EditorOptions.convert( value , type );
   }

   @Override
   public String quoteName( final String value )
   {
      return EditorOptions.formatName( value );
   }

   @Override
   protected int toErrorCode( final SQLException ex )
   {
      // Only the lowercased message is matched: a message starting with STRINGS[5] maps to 70018,
      // otherwise one containing STRINGS[6] anywhere maps to 1, and all others fall back to 99.
      // The SQL state and vendor code are not consulted.
      String msg = ex.getMessage().toLowerCase();
      if( msg.startsWith( STRINGS[5] ) )
         return 70018;
      if( msg.indexOf( STRINGS[6] ) >= 0 )
         return 1;
      return 99;
   }

   @Override
   public boolean isAutoIncrement( final HFElement table , final FieldDef field )
   {
      Statement stm = null;
      try
      {
         // The query selects the field from the table so that column 1 of the result metadata
         // describes that field; only the metadata is read, never a row.
         StringBuffer requeteSQL = new StringBuffer().append( STRINGS[10] )
               .append( field.getSqlName( true , this ) )
               .append( STRINGS[9] )
               .append( table.getSqlName( true , this ) )
               .append( STRINGS[11] );
         stm = connection.createStatement();
         stm.executeQuery( requeteSQL.toString() );
         return stm.getResultSet().getMetaData().isAutoIncrement( 1 );
      }
      catch( SQLException e )
      {
         // On failure the error is recorded for getErrorCode, and the field is reported as not
         // auto-increment.
         count = e.getErrorCode();
         lastError = e.getLocalizedMessage();
         return false;
      }
      finally
      {
         // A close failure overwrites the recorded error but leaves the value already being
         // returned unchanged.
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
            }
         }
      }
   }

   @Override
   public int getErrorCode()
   {
      // Last SQL error code saved by isAutoIncrement or getNextId; it is not reset on success, so
      // an earlier code can remain.
      return count;
   }

   @Override
   public boolean supportsBatch()
   {
      return false;
   }

   @Override
   public boolean supportsLimit()
   {
      return false;
   }

   @Override
   public boolean supportsSequences()
   {
      return true;
   }

   @Override
   public long getNextId( final HFElement table , final FieldDef field )
   {
      Statement stm = null;
      long id;
      try
      {
         // The result is the long in the first column of the first row, 0 when the query yields no
         // row and -1 when it fails.
         StringBuffer requeteSQL = new StringBuffer().append( STRINGS[4] )
               .append( field.getSqlName( true , this ) )
               .append( STRINGS[3] )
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
               // Returning from finally replaces the id computed above, so a failed close yields
               // -1 even after a successful query.
               return -1;
            }
         }
      }
      return id;
   }

   @Override
   public String getTypeName( final int code )
   {
      // Codes 42 and 44 share one type name; every other code keeps the base class mapping.
      switch( code )
      {
         case 42:
         case 44:
            return STRINGS[7];
         default:
            return super.getTypeName( code );
      }
   }

   @Override
   public boolean openConnection( String host , final String user , final String password , String dbName , final String charset )
   {
      if( host.equals( "" ) )
      {
         // no host given: the database is a local file named after the application
         if( dbName.equals( "" ) )
         {
            dbName = AppManager.getInstance().getAppName() + STRINGS[2];
         }
         // A name without any dot gets STRINGS[2] appended: for example "sales" becomes "sales" +
         // STRINGS[2], while "sales.db" is kept as is.
         if( dbName.indexOf( '.' ) == -1 )
         {
            dbName = dbName + STRINGS[2];
         }
         host = STRINGS[0] + dbName;
      }
      else if( !host.toLowerCase().startsWith( STRINGS[1] ) )
      {
         // A host not already starting with STRINGS[1] (compared case-insensitively) gets
         // STRINGS[0] prefixed; a host that does is passed through unchanged.
         host = STRINGS[0] + host;
      }
      // dbName is still handed to the base class after being folded into host.
      return super.openConnection( host , user , password , dbName , charset );
   }

   @Override
   public String buildConstraintSql( final String nom_relation , final String name , final String champsOrig , final String champsAttacheInfo , final long tipe , final long nb_delet_cas , final String posterGenInfo , final boolean nondiffer )
   {
      // Constraint, create-table, column and index SQL are all produced by EditorOptions; this
      // class adds nothing to them.
      return EditorOptions.buildRange( nom_relation , name , champsOrig , champsAttacheInfo , tipe , nb_delet_cas , posterGenInfo , nondiffer );
   }

   @Override
   public String[] buildCreateTableStatements( final HFElement table )
   {
      return EditorOptions.buildCreateTableStatements( table );
   }

   @Override
   public String getDriverClassName()
   {
      return STRINGS[8];
   }

   @Override
   public String buildColumnDefinition( final HFElement table , final FieldDef field )
   {
      return EditorOptions.buildColumnDefinition( table , field );
   }

   @Override
   public String buildIndexSql( final String po_oIndex , final String po_oTable , final String po_oColonnes , final String clause , final int type )
   {
      return EditorOptions.buildSql( po_oIndex , po_oTable , po_oColonnes , clause , type );
   }

   static
   {
      // Runs once at class load, so STRINGS is complete before any instance method indexes it.
      STRINGS = new String[]{
            decodeString( prepareKey( "" ) ) , decodeString( prepareKey( "" ) ) , decodeString( prepareKey( "" ) ) ,
            decodeString( prepareKey( "" ) ) , decodeString( prepareKey( "" ) ) , decodeString( prepareKey( "" ) ) ,
            decodeString( prepareKey( "" ) ) , decodeString( prepareKey( "" ) ) , decodeString( prepareKey( "" ) ) ,
            decodeString( prepareKey( "" ) ) , decodeString( prepareKey( "" ) ) , decodeString( prepareKey( "" ) ) };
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
         // Position i uses the key picked by i % 5, so positions 0, 5 and 10 share one key,
         // positions 1, 6 and 11 another, and so on.
         int temp = i % 5;
         chs[i] = ( char )( c ^ ( temp != 0 ? ( temp == 1 ? 121 : ( temp == 2 ? 44 : ( temp == 3 ? 20 : 46 ) ) ) : 53 ) );
      }
      // The array passed in is overwritten, and interning makes equal results share one String
      // instance.
      return new String( str ).intern();
   }

   /*
    * Converts a string to a character array, masking it when it is shorter than two characters.
    */
   private static char[] prepareKey( String x )
   {
      char[] str = x.toCharArray();
      // Only single-character input is masked before decoding; empty and longer input passes
      // through as the copy from toCharArray.
      if( str.length == 1 )
         str[0] ^= 0x2e;
      return str;
   }
}
