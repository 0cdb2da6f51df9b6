/*
 * Stores a named dense matrix of doubles and provides element access, tab-separated formatting,
 * arithmetic, transpose, determinant and inverse. The logical size lives in rows and cols, while
 * the backing array may be larger because set grows it ahead of need, so every loop is bounded by
 * rows and cols rather than by array lengths. Failures either throw InvalidParameterException or
 * return null or false, and in both cases they record a code in errorCode that getErrorMessage
 * later maps to a message. The determinant chooses a closed form for 1x1 and 2x2 and uses LU
 * decomposition for anything larger, and inverse builds on it through cofactors.
 */
package fr.pcsoft.wdjava.matrix;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.numerique.NumeriqueUtils;
import java.lang.reflect.Array;
import java.security.InvalidParameterException;
import java.util.Arrays;

public class Matrix2
  implements Cloneable
{
  private transient String name = "";
  
  private static final int MIN_CAPACITY = 5;
  
  public static final byte MODE_COLUMNS = 1;
  public static final byte MODE_ROWS = 2;
  private static final int ERROR_DIMENSION = 30011;
  private static final int ERROR_SINGULAR = 30012;
  private static final int ERROR_INDEX = 30009;
  private static final int ERROR_MEMORY = 30008;
  private static final String[] messages;
  /**
   * Holds the code of the most recent failure. Only the constructors and withName reset it to 0,
   * so after a successful call it still reports the last error.
   */
  private transient int errorCode;
  private int rows;
  private int cols;
  /**
   * Backing storage that can be larger than rows x cols. Cells outside the logical area are kept
   * as capacity and are never read by the arithmetic methods.
   */
  private double[][] data;
  
  public String getName()
  {
    return this.name;
  }
  
  /**
   * Joins row inRow into a single tab-separated string. An empty mask appends each double as it
   * is, and any other mask goes through NumeriqueUtils.formater. With cols at 0 the result is the
   * empty string.
   */
  public String formatRow(int inRow, String pMask)
    throws InvalidParameterException
  {
    StringBuffer buffer = new StringBuffer();
    int col = 0;
    try
    {
      for (; col < this.cols; col++)
      {
        if (col > 0) {
          buffer.append("\t");
        }
        if (pMask.equals("")) {
          buffer.append(get(inRow, col));
        } else {
          buffer.append(NumeriqueUtils.formater(get(inRow, col), pMask));
        }
      }
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      // When get rejects inRow, the ArrayIndexOutOfBoundsException becomes an
      // InvalidParameterException with the index error code.
      this.errorCode = 30009;
      throw new InvalidParameterException(MessageFormatter.getMessage(messages[1], new String[0]));
    }
    return buffer.toString();
  }
  
  public final int getRows()
  {
    return this.rows;
  }
  
  public final int getCols()
  {
    return this.cols;
  }
  
  /**
   * Computes the ordinary product this x matrix and returns a new array. For example, a 2x3 times
   * a 3x4 gives a 2x4 result, and each cell is the sum of 3 products. A dimension mismatch throws,
   * but an out-of-memory or index failure returns null and sets errorCode instead.
   */
  public double[][] multiply(Matrix2 matrix)
    throws InvalidParameterException
  {
    if (this.cols != matrix.getRows())
    {
      this.errorCode = 30011;
      throw new InvalidParameterException(MessageFormatter.getMessage(messages[0], new String[0]));
    }
    double[][] result = (double[][])null;
    try
    {
      result = new double[this.rows][matrix.getCols()];
      for (int i = 0; i < this.rows; i++) {
        for (int j = 0; j < matrix.getCols(); j++)
        {
          double tmp = 0.0D;
          for (int k = 0; k < this.cols; k++) {
            tmp += this.data[i][k] * matrix.get(k, j);
          }
          result[i][j] = tmp;
        }
      }
    }
    catch (OutOfMemoryError e)
    {
      this.errorCode = 30008;
      return (double[][])null;
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      this.errorCode = 30009;
      return (double[][])null;
    }
    return result;
  }
  
  /**
   * Adds the two matrices cell by cell into a new array. The sizes must match exactly or an
   * exception is thrown, while allocation and index failures return null.
   */
  public double[][] add(Matrix2 matrix)
    throws InvalidParameterException
  {
    double[][] result = (double[][])null;
    int numRows = matrix.getRows();
    int numCols = matrix.getCols();
    if ((this.rows != matrix.getRows()) || (this.cols != matrix.getCols()))
    {
      this.errorCode = 30011;
      throw new InvalidParameterException(MessageFormatter.getMessage(messages[0], new String[0]));
    }
    try
    {
      result = new double[numRows][numCols];
      for (int row = 0; row < numRows; row++) {
        for (int col = 0; col < numCols; col++) {
          result[row][col] = (this.data[row][col] + matrix.get(row, col));
        }
      }
      return result;
    }
    catch (OutOfMemoryError e)
    {
      this.errorCode = 30008;
      return (double[][])null;
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      this.errorCode = 30009;
      return (double[][])null;
    }
  }
  
  /**
   * The sizes are passed in explicitly because the array's lengths can exceed the logical size.
   * Only the top-left rows x cols block is read.
   */
  public double[][] transposeOf(double[][] matrix, int rows, int cols)
  {
    double[][] tran = new double[cols][rows];
    for (int i = 0; i < cols; i++) {
      for (int j = 0; j < rows; j++) {
        tran[i][j] = matrix[j][i];
      }
    }
    return tran;
  }
  
  /**
   * Changes the matrix in place. Operation 1 adds scalar to every logical cell, 2 multiplies every
   * cell by it, and any other value leaves the data unchanged.
   */
  public void combineScalar(int operation, double scalar)
  {
    if (this.data == null) {
      return;
    }
    for (int k = 0; k < this.rows; k++) {
      for (int o = 0; o < this.cols; o++)
      {
        if (operation == 1) {
          this.data[k][o] += scalar;
        }
        if (operation == 2) {
          this.data[k][o] *= scalar;
        }
      }
    }
  }
  
  /**
   * Computes the inverse as the transposed cofactor matrix divided by the determinant. For
   * example, [[4,7],[2,6]] has det 10 and cofactors [[6,-2],[-7,4]], whose transpose is
   * [[6,-7],[-2,4]], giving [[0.6,-0.7],[-0.2,0.4]].
   */
  public double[][] inverse()
  {
    double det = determinant();
    if (det == 0.0D)
    {
      // A zero determinant returns null with the singular code, but getErrorMessage has no text
      // for that code and returns an empty string.
      this.errorCode = 30012;
      return (double[][])null;
    }
    double[][] result = (double[][])null;
    result = transposeOf(adjugate(), this.rows, this.cols);
    for (int i = 0; i < this.rows; i++) {
      for (int j = 0; j < this.cols; j++) {
        result[i][j] *= 1.0D / det;
      }
    }
    return result;
  }
  
  /**
   * Builds a new matrix whose cell [i][j] is (-1)^(i+j) times the determinant of the minor
   * obtained by deleting row i and column j. The caller, inverse, is what transposes it.
   */
  public double[][] adjugate()
  {
    double[][] adj = (double[][])null;
    double[][] minor = (double[][])null;
    adj = new double[this.rows][this.cols];
    for (int i = 0; i < this.rows; i++) {
      for (int j = 0; j < this.cols; j++)
      {
        minor = minor(this.data, this.rows, this.cols, i, j);
        if ((i + j) % 2 == 0) {
          // Each minor is a fresh array, so the in-place LU used for large sizes cannot disturb
          // this.data. A 1x1 matrix produces a 0x0 minor, whose determinant is 1 through the LU
          // path.
          adj[i][j] = recursiveDeterminant(minor, this.rows - 1, this.cols - 1);
        } else {
          adj[i][j] = (-1.0D * recursiveDeterminant(minor, this.rows - 1, this.cols - 1));
        }
      }
    }
    return adj;
  }
  
  public double[][] transpose()
  {
    return transposeOf(this.data, this.rows, this.cols);
  }
  
  public double determinant()
    throws InvalidParameterException
  {
    double[][] d = this.data;
    // Sizes above 2 reach luDeterminant, which overwrites its input, so only in that case does the
    // code copy the logical block first to keep this.data intact.
    if (this.rows > 2)
    {
      d = new double[this.rows][this.cols];
      for (int i = 0; i < this.rows; i++) {
        System.arraycopy(this.data[i], 0, d[i], 0, this.cols);
      }
    }
    return recursiveDeterminant(d, this.rows, this.cols);
  }
  
  /**
   * Rejects non-square input or a null array. It then handles size 1 and 2 directly and passes
   * every other size, including 0, to the LU routine.
   */
  private double recursiveDeterminant(double[][] a, int pRows, int pCols)
    throws InvalidParameterException
  {
    double result = 0.0D;
    if ((pRows != pCols) || (a == null))
    {
      this.errorCode = 30011;
      throw new InvalidParameterException(MessageFormatter.getMessage(messages[0], new String[0]));
    }
    switch (pRows)
    {
    case 1: 
      try
      {
        result = a[0][0];
      }
      catch (InvalidParameterException e)
      {
        throw e;
      }
      break;
    case 2: 
      result = a[0][0] * a[1][1] - a[0][1] * a[1][0];
      break;
    default: 
      result = luDeterminant(a, pRows, pCols);
    }
    return result;
  }
  
  // Determinant via in-place LU decomposition with partial pivoting
  private double luDeterminant(double[][] lu, int pRows, int pCols)
  {
    double result = 0.0D;
    if (pRows != pCols)
    {
      this.errorCode = 30011;
      throw new InvalidParameterException(MessageFormatter.getMessage(messages[0], new String[0]));
    }
    double[] lui = null;
    double det = 1.0D;
    // piv tracks the row permutation, while det carries only the sign, flipping once for each row
    // swap.
    int[] piv = new int[pRows];
    int i;
    try
    {
      for (i = 0; i < pRows; i++) {
        piv[i] = i;
      }
      lui = new double[pRows];
      // For each column j, lui first receives a copy of the column. Each row i then subtracts the
      // dot product of its first min(i,j) entries with lui, which leaves U values on and above the
      // diagonal and unscaled L values below it.
      for (int j = 0; j < pCols; j++)
      {
        for (i = 0; i < pRows; i++) {
          lui[i] = lu[i][j];
        }
        for (i = 0; i < pRows; i++)
        {
          double[] luRow = lu[i];
          int bound = Math.min(i, j);
          double s = 0.0D;
          for (int k = 0; k < bound; k++) {
            s += luRow[k] * lui[k];
          }
          lui[i] -= s;
          luRow[j] = lui[i];
        }
        // Partial pivoting selects the row at or below j with the largest magnitude in this
        // column. For example, [[0,1,0],[1,0,0],[0,0,1]] swaps rows 0 and 1 at j=0, which makes
        // det -1.
        int p = j;
        for (i = j + 1; i < pRows; i++) {
          if (Math.abs(lui[i]) > Math.abs(lui[p])) {
            p = i;
          }
        }
        if (p != j)
        {
          for (int k = 0; k < pCols; k++)
          {
            double t = lu[p][k];
            lu[p][k] = lu[j][k];
            lu[j][k] = t;
          }
          int k = piv[p];
          piv[p] = piv[j];
          piv[j] = k;
          det = -det;
        }
        // A zero pivot skips the division, which leaves a zero on the diagonal and makes the final
        // product 0.
        if ((j < pRows) && (lu[j][j] != 0.0D)) {
          for (i = j + 1; i < pRows; i++) {
            lu[i][j] /= lu[j][j];
          }
        }
      }
      // The determinant is the sign multiplied by the product of U's diagonal. The example above
      // ends at -1 x 1 x 1 x 1 = -1.
      for (i = 0; i < pCols; i++) {
        det *= lu[i][i];
      }
      result = det;
    }
    catch (InvalidParameterException e)
    {
      throw e;
    }
    return result;
  }
  
  /**
   * Returns a new (dim1-1)x(dim2-1) array without row i and column j. Rows after i move up one,
   * and columns after j shift left one, so removing (1,1) from a 3x3 keeps rows 0 and 2 and
   * columns 0 and 2.
   */
  private static double[][] minor(double[][] d, int dim1, int dim2, int i, int j)
  {
    double[][] m = new double[dim1 - 1][dim2 - 1];
    for (int ii = 0; ii < dim1; ii++) {
      if (ii != i)
      {
        if (j > 0) {
          try
          {
            System.arraycopy(d[ii], 0, m[(ii < i ? ii : ii - 1)], 0, j);
          }
          catch (InvalidParameterException e)
          {
            throw e;
          }
        }
        if (j < dim2 - 1) {
          try
          {
            System.arraycopy(d[ii], j + 1, m[(ii < i ? ii : ii - 1)], j, dim2 - j - 1);
          }
          catch (InvalidParameterException e)
          {
            throw e;
          }
        }
      }
    }
    return m;
  }
  
  public Matrix2(String name)
  {
    this.errorCode = 0;this.rows = 0;this.cols = 0;
    this.data = ((double[][])null);
    this.name = name;
  }
  
  /**
   * Takes d as the storage itself, so the caller must pass an array at least row x col in size.
   */
  public Matrix2(String name, int row, int col, double[][] d)
  {
    this.errorCode = 0;this.rows = 0;this.cols = 0;
    this.data = ((double[][])null);
    this.name = name;
    this.rows = row;
    this.cols = col;
    this.data = d;
  }
  
  /**
   * Works like formatRow but down column col, and applies the same mask and error handling.
   */
  public String formatColumn(int col, String pMask)
    throws InvalidParameterException
  {
    StringBuffer buffer = new StringBuffer();
    int row = 0;
    try
    {
      for (; row < this.rows; row++)
      {
        if (row > 0) {
          buffer.append("\t");
        }
        if (pMask.equals("")) {
          buffer.append(get(row, col));
        } else {
          buffer.append(NumeriqueUtils.formater(get(row, col), pMask));
        }
      }
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      this.errorCode = 30009;
      throw new InvalidParameterException(MessageFormatter.getMessage(messages[1], new String[0]));
    }
    return buffer.toString();
  }
  
  /**
   * Grows the storage when needed, then writes the cell. A negative index throws, and an
   * allocation failure returns false with no exception.
   */
  public boolean set(double value, int row, int col)
    throws InvalidParameterException
  {
    if ((row < 0) || (col < 0))
    {
      try
      {
        this.errorCode = 30009;
        throw new InvalidParameterException(MessageFormatter.getMessage(messages[3], String.valueOf(row), ""));
      }
      catch (ArrayIndexOutOfBoundsException e)
      {
        throw e;
      }
    }
    try
    {
      // Passing row+1 and col+1 makes the logical size cover the target cell. With increase set,
      // growth leaves spare capacity so later sets reallocate less often.
      if (ensureCapacity(row + 1, col + 1, true)) {
        setElement(value, row, col);
      } else {
        return false;
      }
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      this.errorCode = 30009;
      throw new InvalidParameterException(MessageFormatter.getMessage(messages[1], new String[0]));
    }
    catch (InvalidParameterException e)
    {
      throw e;
    }
    return true;
  }
  
  // Reuses the current storage when it is large enough, otherwise reallocates it
  public boolean resize(double value, int newRows, int newCols)
  {
    // Only reuses the storage when the new size fits inside the existing arrays, judging row width
    // by data[0].
    if ((this.data != null) && (newRows <= this.data.length) && ((this.data.length <= 0) || (newCols <= this.data[0].length)))
    {
      if (!ensureCapacity(newRows, newCols, false)) {
        return false;
      }
      // At this point ensureCapacity has raised rows and cols to the larger of the old and new
      // sizes. The whole block is therefore overwritten with value before the size is set to the
      // requested one.
      for (int i = 0; i < this.rows; i++) {
        Arrays.fill(this.data[i], 0, this.cols, value);
      }
      this.rows = newRows;
      this.cols = newCols;
      return true;
    }
    try
    {
      this.rows = newRows;
      this.cols = newCols;
      this.data = new double[newRows][newCols];
      // Fresh Java arrays already hold 0.0, so filling is only needed for other values.
      if (value != 0.0D) {
        for (int i = 0; i < this.data.length; i++) {
          Arrays.fill(this.data[i], value);
        }
      }
      return true;
    }
    catch (OutOfMemoryError e)
    {
      this.errorCode = 30008;
      return false;
    }
  }
  
  /**
   * Only upper bounds and null storage are checked here. A negative index fails in the array
   * access itself with the same exception type.
   */
  public double get(int row, int col)
  {
    double res = 0.0D;
    if ((this.data == null) || (row >= this.rows) || (col >= this.cols))
    {
      try
      {
        this.errorCode = 30009;
        throw new ArrayIndexOutOfBoundsException();
      }
      catch (InvalidParameterException e)
      {
        throw e;
      }
    }
    try
    {
      res = this.data[row][col];
    }
    catch (InvalidParameterException e)
    {
      throw e;
    }
    return res;
  }
  
  /**
   * Makes rows x cols at least rr x cc, reallocating storage only when the arrays are too small.
   * With increase set, a new dimension becomes max(5, 3n/2+1).
   */
  private boolean ensureCapacity(int rr, int cc, boolean increase)
  {
    try
    {
      if (this.data == null)
      {
        try
        {
          // Setting (0,0) on an empty matrix allocates a 5x5 array but sets the logical size to
          // 1x1.
          this.data = new double[(increase ? Math.max(5, 3 * rr / 2 + 1) : rr)][(increase ? Math.max(5, 3 * cc / 2 + 1) : cc)];
        }
        catch (OutOfMemoryError e)
        {
          throw e;
        }
        this.rows = rr;
        this.cols = cc;
      }
      else if (cc > this.cols)
      {
        this.cols = cc;
        if (this.data.length > 0)
        {
          // If the wider column count still fits in the current row arrays, only the logical count
          // changes. Otherwise every row, including spare rows, is copied into a wider array.
          if (cc > this.data[0].length)
          {
            if (increase) {
              cc = Math.max(5, 3 * cc / 2 + 1);
            }
            try
            {
              int i = this.data.length;
              for (int j = 0; j < i; j++)
              {
                double[] buff = new double[cc];
                System.arraycopy(this.data[j], 0, buff, 0, this.data[j].length);
                this.data[j] = buff;
              }
            }
            catch (OutOfMemoryError e)
            {
              this.errorCode = 30008;
              return false;
            }
          }
        }
      }
      // Setting (7,2) on 5-row storage makes rows 8 and allocates max(5, 13) = 13 row slots.
      if (rr > this.rows)
      {
        this.rows = rr;
        if (rr > this.data.length) {
          try
          {
            // Only the row references are copied into the longer outer array. The new rows are
            // created with the current row width so that all rows keep the same length.
            double[][] buff = new double[increase ? Math.max(5, 3 * rr / 2 + 1) : rr][this.data[0].length];
            System.arraycopy(this.data, 0, buff, 0, this.data.length);
            this.data = buff;
          }
          catch (OutOfMemoryError e)
          {
            this.errorCode = 30008;
            return false;
          }
        }
      }
    }
    catch (OutOfMemoryError e)
    {
      this.errorCode = 30008;
      return false;
    }
    return true;
  }
  
  /**
   * Performs the same bounds checks as get and is called only after ensureCapacity has made the
   * target cell valid.
   */
  private void setElement(double value, int row, int col)
  {
    if ((this.data == null) || (row >= this.rows) || (col >= this.cols))
    {
      try
      {
        this.errorCode = 30009;
        throw new ArrayIndexOutOfBoundsException();
      }
      catch (InvalidParameterException e)
      {
        throw e;
      }
    }
    try
    {
      this.data[row][col] = value;
    }
    catch (InvalidParameterException e)
    {
      throw e;
    }
  }
  
  /**
   * Translates the stored error code back into a message. Codes with no branch here, including 0
   * and the singular code, return an empty string.
   */
  public String getErrorMessage()
  {
    try
    {
      if (this.errorCode == 30008) {
        return MessageFormatter.getMessage(messages[2], new String[0]);
      }
      if (this.errorCode == 30009) {
        return MessageFormatter.getMessage(messages[1], new String[0]);
      }
      if (this.errorCode == 30011) {
        return MessageFormatter.getMessage(messages[0], new String[0]);
      }
      return "";
    }
    catch (InvalidParameterException e)
    {
      throw e;
    }
  }
  
  public int getErrorCode()
  {
    return this.errorCode;
  }
  
  /**
   * Builds the message table once at class load, and it is read by position from index 0 to 3.
   */
  static
  {
    messages = new String[] { xorDecode(toKeyChars("")), xorDecode(toKeyChars("")), xorDecode(toKeyChars("")), xorDecode(toKeyChars("")) };
  }
  
  /**
   * Returns a renamed deep copy whose error code is reset, and leaves this instance unchanged.
   */
  public Matrix2 withName(String name)
    throws CloneNotSupportedException
  {
    try
    {
      Matrix2 tmp = (Matrix2)clone();
      tmp.name = name;
      tmp.errorCode = 0;
      return tmp;
    }
    catch (CloneNotSupportedException e)
    {
      throw e;
    }
  }
  
  @Override
  protected Object clone()
    throws CloneNotSupportedException
  {
    try
    {
      Matrix2 obj = (Matrix2)super.clone();
      // Copies each logical row array at its full capacity width, so changes to the copy never
      // reach the original's storage.
      obj.data = new double[this.rows][0];
      for (int i = 0; i < this.rows; i++) {
        obj.data[i] = this.data[i].clone();
      }
      return obj;
    }
    catch (CloneNotSupportedException e)
    {
      throw e;
    }
  }
  
  /**
   * Drops the storage but keeps rows and cols. After this, get throws, while set rebuilds the
   * arrays through ensureCapacity.
   */
  public void clear()
  {
    this.name = null;
    this.data = ((double[][])null);
  }
  
  // Decodes an obfuscated string literal with a rotating XOR key
  private static String xorDecode(char[] encoded)
  {
    int i = 0;
    for (int n = encoded.length; i < n; i++) {
      // The key used for each character depends on its position modulo 5. The array passed in is
      // overwritten, and the result is interned.
      encoded[i] = ((char)(encoded[i] ^ switch (i % 5)
      {
      case 0: 
        yield 127;
      case 1: 
        yield 23;
      case 2: 
        yield 60;
      case 3: 
        yield 88;
      default: 
        yield 111;
      }));
    }
    return new String(encoded).intern();
  }
  
  private static char[] toKeyChars(String encoded)
  {
    char[] keyChars = encoded.toCharArray();
    // Only input of length 1 is changed, by one XOR, and any other length is returned as its plain
    // character array.
    if (keyChars.length == 1) {
      keyChars[0] = ((char)(keyChars[0] ^ 0x6F));
    }
    return keyChars;
  }
}
