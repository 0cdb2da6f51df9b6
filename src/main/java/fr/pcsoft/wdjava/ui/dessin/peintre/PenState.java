/*
 * Holds the current pen: width, mode, font, stroke (DrawState) and fill (PaintState), plus one
 * saved slot each for mode, stroke and fill. saveState and restoreState move values between live
 * and saved slots under a bit mask. restoreFill and restoreStrokeStyle rebuild fill and stroke
 * from little-endian byte records, asking the given Painter2 to create the objects. setFillPattern
 * and setStrokeStyle keep the current object when its attributes already match.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.LittleEndianInputStream;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;

import java.io.IOException;

public class PenState
  implements Cloneable
{
  /**
   * Flags can be OR-ed, e.g. FLAG_MODE | FLAG_FILL is 5; saveState and restoreState look only at
   * the mode, stroke and fill bits.
   */
  public static final int FLAG_MODE = 1;
  public static final int FLAG_STROKE = 2;
  public static final int FLAG_FONT = 8;
  public static final int FLAG_FILL = 4;
  private static final String[] messages = {
    unmask(toMaskedChars("")), 
    unmask(toMaskedChars("")), 
    unmask(toMaskedChars("")), 
    unmask(toMaskedChars("")), 
    unmask(toMaskedChars("")), 
    unmask(toMaskedChars("")), };
  
  private double width = 0.0D;
  private int mode = 0;
  private FontDescriptor font = null;
  private DrawState stroke = null;
  private PaintState fill = null;
  /**
   * -9999 marks that no mode was saved.
   */
  private int savedMode = -9999;
  private DrawState savedStroke = null;
  private PaintState savedFill = null;
  
  public PenState copy()
  {
    try
    {
      // super.clone copies every field by reference, font included; live and saved stroke and fill
      // are then replaced by their copy() results so the clone can change them without touching
      // this pen.
      PenState copy = (PenState)super.clone();
      if (this.stroke != null) {
        copy.stroke = this.stroke.copy();
      }
      if (this.savedStroke != null) {
        copy.savedStroke = this.savedStroke.copy();
      }
      if (this.fill != null) {
        copy.fill = this.fill.copy();
      }
      if (this.savedFill != null) {
        copy.savedFill = this.savedFill.copy();
      }
      return copy;
    }
    catch (CloneNotSupportedException e)
    {
      DebugAssertLog.logException(e);
    }
    return this;
  }
  
  public void saveState(int i_Flags)
  {
    // A missing bit clears that saved slot, so a later save without the flag discards an earlier
    // save of the field.
    if ((i_Flags & 0x1) == 1) {
      this.savedMode = this.mode;
    } else {
      this.savedMode = -9999;
    }
    if ((i_Flags & 0x2) == 2) {
      this.savedStroke = this.stroke;
    } else {
      this.savedStroke = null;
    }
    if ((i_Flags & 0x4) == 4) {
      this.savedFill = this.fill;
    } else {
      this.savedFill = null;
    }
  }
  
  public void restoreState(int i_Flags)
  {
    // Only flagged fields are copied back, and a field whose save was cleared comes back as -9999
    // or null. Saved slots keep their values, so one save can be restored several times.
    if ((i_Flags & 0x1) == 1) {
      this.mode = this.savedMode;
    }
    if ((i_Flags & 0x2) == 2) {
      this.stroke = this.savedStroke;
    }
    if ((i_Flags & 0x4) == 4) {
      this.fill = this.savedFill;
    }
  }
  
  public final void restoreFill(byte[] data, Painter2 peintre)
  {
    LittleEndianInputStream stream = null;
    int iType;
    int iMode;
    int iColor;
    try
    {
      // Three little-endian ints: type, mode, colour. A short or unreadable buffer is logged and
      // the fill stays unchanged.
      stream = new LittleEndianInputStream(data);
      iType = stream.readInt();
      iMode = stream.readInt();
      iColor = stream.readInt();
    }
    catch (IOException e)
    {
      DebugAssertLog.logError(messages[1], e);
      return;
    }
    finally
    {
      StreamUtils.closeQuietly(stream);
    }
    switch (iType)
    {
    // Type 0 uses iColor as the pattern index with transparency 255; unknown types fail the
    // assertion and do the same.
    case 0: 
      setFillPattern(iColor, 255, peintre);
      break;
    case 1: 
      int iSens;
      // Type 1 maps mode 0..5 to codes 2, 3, 4, 5, 0, 1 for createLayerSized, e.g. mode 3 gives 5;
      // any other mode returns with the fill unchanged.
      switch (iMode)
      {
      case 0: 
        iSens = 2;
        break;
      case 1: 
        iSens = 3;
        break;
      case 2: 
        iSens = 4;
        break;
      case 3: 
        iSens = 5;
        break;
      case 4: 
        iSens = 0;
        break;
      case 5: 
        iSens = 1;
        break;
      default: 
        return;
      }
      setFill(peintre.createLayerSized(iColor, iSens));
      break;
    default: 
      DebugAssertLog.alwaysFail(messages[0]);
      setFillPattern(iColor, 255, peintre);
    }
  }
  
  public void setMode(int i_Mode)
  {
    this.mode = i_Mode;
  }
  
  public final void setWidth(double w)
  {
    this.width = w;
  }
  
  public final double getWidth()
  {
    return this.width;
  }
  
  public final int getMode()
  {
    return this.mode;
  }
  
  public final void setStroke(DrawState stroke)
  {
    this.stroke = stroke;
  }
  
  public final DrawState getStroke()
  {
    return this.stroke;
  }
  
  public final void setFillPattern(int i_Pattern, int i_Transparency, Painter2 peintre)
  {
    // A fill that is an IndexedPainter with the same count and index is kept, e.g. index 3 and
    // count 255 survive setFillPattern(3, 255, p); otherwise getLayer supplies a new one.
    if (((this.fill == null) || (!(this.fill instanceof IndexedPainter)) || (this.fill.getCount() != i_Transparency) || (i_Pattern != ((IndexedPainter)this.fill).getIndex()))) {
      this.fill = peintre.getLayer(i_Pattern, i_Transparency);
    }
  }
  
  public final void setFill(PaintState fill)
  {
    this.fill = fill;
  }
  
  public final PaintState getFill()
  {
    return this.fill;
  }
  
  public final <T extends FontDescriptor> void setFont(T f)
  {
    this.font = f;
  }
  
  public final void restoreStrokeStyle(byte[] data, Painter2 peintre)
  {
    LittleEndianInputStream stream = null;
    int stroke;
    double epaisseur;
    int mode;
    boolean antiAliasing = false;
    int cap;
    int shader;
    double miterLimit;
    try
    {
      // Little-endian record: int dash code, double width, int mode, int antialias flag (above 0
      // is on), int cap code, int join code, double miter limit. Any read failure is logged and
      // nothing changes.
      stream = new LittleEndianInputStream(data);
      stroke = stream.readInt();
      epaisseur = stream.readDouble();
      mode = stream.readInt();
      try
      {
        antiAliasing = stream.readInt() > 0;
      }
      catch (IOException e)
      {
        throw e;
      }
      cap = stream.readInt();
      shader = stream.readInt();
      miterLimit = stream.readDouble();
    }
    catch (IOException e)
    {
      DebugAssertLog.logError(messages[2], e);
      return;
    }
    finally
    {
      StreamUtils.closeQuietly(stream);
    }
    DashStyle trace;
    switch (stroke)
    {
    case 0: 
      trace = DashStyle.CONTINUOUS;
      break;
    case 1: 
      trace = DashStyle.DASH;
      break;
    case 2: 
      trace = DashStyle.DOTTED;
      break;
    case 3: 
      trace = DashStyle.DASH_AND_DOT;
      break;
    case 4: 
      trace = DashStyle.DASH_AND_DOUBLE_DOT;
      break;
    case 5: 
      trace = DashStyle.INVISIBLE;
      break;
    default: 
      trace = DashStyle.CONTINUOUS;
      DebugAssertLog.alwaysFail(messages[5]);
    }
    CapStyle extremite;
    // Cap codes 0 and 4 both give BUTT, as does any unknown code after the assertion.
    switch (cap)
    {
    case 0: 
      extremite = CapStyle.BUTT;
      break;
    case 1: 
      extremite = CapStyle.SQUARE;
      break;
    case 2: 
      extremite = CapStyle.ROUNDED;
      break;
    case 4: 
      extremite = CapStyle.BUTT;
      break;
    default: 
      extremite = CapStyle.BUTT;
      DebugAssertLog.alwaysFail(messages[3]);
    }
    JoinStyle jointure;
    // The join code is read into shader; codes 2, 3 and unknown codes all give MITER.
    switch (shader)
    {
    case 0: 
      jointure = JoinStyle.ROUND;
      break;
    case 1: 
      jointure = JoinStyle.BEVEL;
      break;
    case 2: 
      jointure = JoinStyle.MITER;
      break;
    case 3: 
      jointure = JoinStyle.MITER;
      break;
    default: 
      jointure = JoinStyle.MITER;
      DebugAssertLog.alwaysFail(messages[4]);
    }
    // The stroke is built before the mode is set, and antialiasing goes to peintre rather than
    // into this pen.
    setStrokeStyle(epaisseur, extremite, trace, jointure, (float)miterLimit, peintre);
    setMode(mode);
    peintre.setAntialias(antiAliasing);
  }
  
  public final void setStrokeStyle(double i_Width, CapStyle i_Cap, DashStyle i_Dash, JoinStyle i_Join, float i_Miter, Painter2 peintre)
  {
    // Non-positive widths become 1, e.g. 0 or -2 draw at width 1.
    if (i_Width <= 0.0D) {
      i_Width = 1.0D;
    }
    // An INVISIBLE dash with no current stroke leaves stroke null; with a stroke present it is
    // compared below like any other dash.
    if ((i_Dash == DashStyle.INVISIBLE) && (this.stroke == null)) {
      return;
    }
    // A new stroke is created only when width, cap, dash or join differ; the miter limit is not
    // compared, so a call differing only in i_Miter keeps the current stroke.
    if ((this.stroke == null) || (this.stroke.getScale() != i_Width) || (this.stroke.getShader() != i_Cap) || 
      (this.stroke.getStroke() != i_Dash) || (this.stroke.getFill() != i_Join)) {
      this.stroke = peintre.createStroke(i_Width, i_Dash, i_Cap, i_Join, i_Miter);
    }
  }
  
  public void reset()
  {
    // Live objects are released before saved ones, each stroke through apply() and each fill
    // through save(), before the reference is cleared. Width and mode keep their values.
    this.font = null;
    if (this.stroke != null)
    {
      this.stroke.apply();
      this.stroke = null;
    }
    if (this.fill != null)
    {
      this.fill.save();
      this.fill = null;
    }
    if (this.savedStroke != null)
    {
      this.savedStroke.apply();
      this.savedStroke = null;
    }
    if (this.savedFill != null)
    {
      this.savedFill.save();
      this.savedFill = null;
    }
  }
  
  public final <T extends FontDescriptor> T getFont()
  {
    // Unchecked cast: asking for a FontDescriptor subtype other than the stored one fails with
    // ClassCastException where the result is assigned.
    return (T)this.font;
  }
  
  // Decodes a masked message by XOR-ing each character with a rotating five-value key.
  private static String unmask(char[] chars)
  {
    int length = chars.length;
    for (int i = 0; length > i; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0: 
        key = 51;
        break;
      case 1: 
        key = 34;
        break;
      case 2: 
        key = 63;
        break;
      case 3: 
        key = 87;
        break;
      default: 
        key = 65;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  private static char[] toMaskedChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x41;
    }
    return chars;
  }
}
