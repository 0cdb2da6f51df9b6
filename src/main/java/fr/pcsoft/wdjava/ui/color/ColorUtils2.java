/*
 * Converts, parses, adjusts and caches colours held as packed 32-bit ints. Incoming values in
 * red/blue-swapped order are turned into ARGB by resolveColor and toColorObject: a value
 * recognised by ApplicationContext.fromArgb keeps that object's ARGB; otherwise its red and blue
 * are swapped and it is forced opaque. ARGB values are then handled by the channel getters,
 * packArgb and the HSL pair rgbToHsl/hslToRgb. Palette shading and adjustHsl convert to HSL and
 * back, while brightness, inversion and interpolation work channel by channel. Colour objects from
 * lighter, darker and toColorObject go through obtainCached and its static weak-reference map, and
 * paletteColor shares one static rotation counter across all callers.
 */
package fr.pcsoft.wdjava.ui.color;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.NumericValue;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.HexCodec;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

public class ColorUtils2
{
  /**
   * String table built once at class load: each entry goes through decodeString and then
   * toXorChars. parseColor and getHexa pick entries only by index, so entries must not be
   * reordered or removed.
   */
  private static final String[] STRINGS = new String[]{
      toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")),
      toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")),
      toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")),
      toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")),
      toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")),
      toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")),
      toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")),
      toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")),
      toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")),
      toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")),
      toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")),
      toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")),
      toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")),
      toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")),
      toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")),
      toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")),
      toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")),
      toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")),
      toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")),
      toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")),
      toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")),
      toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")),
      toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")),
      toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")),
      toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")),
      toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")),
      toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")),
      toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")),
      toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")),
      toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")),
      toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")),
      toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")),
      toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")),
      toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")),
      toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")),
      toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString("")), toXorChars(decodeString(""))};
  /**
   * Palette used by paletteColor for MODE_DEFAULT and for any unrecognised mode; paletteShade
   * indexes it modulo its length.
   */
  private static final int[] PALETTE_FALLBACK = {};
  /**
   * Palette used by paletteColor for MODE_SIMPLE and MODE_CONTRAST.
   */
  private static final int[] PALETTE_SIMPLE = {};
  /**
   * The MODE_* values are the p_iModePalette codes that paletteColor switches on to choose a
   * palette and the contrast flag.
   */
  public static final int MODE_DEFAULT = 0;
  public static final int MODE_SIMPLE = 1;
  public static final int MODE_CONTRAST = 2;
  public static final int MODE_GABARIT = 3;
  /**
   * Maps an Integer packed colour to a WeakReference to its ApplicationContext; only obtainCached
   * reads and writes it.
   */
  public static final HashMap cache = new HashMap(16);
  /**
   * Next index handed out when paletteColor gets index 0; it only ever grows and is shared by
   * every caller.
   */
  private static int rotationCounter = 0;
  /**
   * Number of palette laps after which paletteShade's lightness offsets repeat.
   */
  private static final int CYCLE_LENGTH = 11;
  /**
   * Lightness change, in HSL percent points, for each step of the cycle in paletteShade.
   */
  private static final double LIGHT_STEP = 4.5;
  /**
   * Cycle steps 1..HALF_CYCLE_STEPS lighten; later steps darken, measured from this step.
   */
  private static final int HALF_CYCLE_STEPS = 2;
  /**
   * Lightness clamp range for ordinary shading.
   */
  private static final double MIN_LIGHT_NORMAL = 10.0;
  private static final double MAX_LIGHT_NORMAL = 92.0;
  /**
   * Lightness clamp range when paletteShade is called with the forced flag; it keeps results in
   * the 80..99 band.
   */
  private static final double MIN_LIGHT_CONTRAST = 80.0;
  private static final double MAX_LIGHT_CONTRAST = 99.0;

  /**
   * Force le canal alpha à 255 et échange les canaux rouge et bleu.
   */
  public static int toOpaqueRgb(int p_iCouleur)
  {
    // Example: 0x00112233 gives 0xFF332211, red and blue swapped and alpha set to 255.
    return -16777216 | (p_iCouleur & 0xFF) << 16 | p_iCouleur & 0xFF00 | (p_iCouleur & 0xFF0000) >> 16;
  }

  // Décode une chaîne obfusquée (XOR avec une clé cyclique de 5 valeurs).
  private static String toXorChars(final char[] p_sCharTab)
  {
    // Each char is XORed with one of five fixed key values chosen by its position modulo 5; the
    // passed array is changed in place.
    for(int i=0,n=p_sCharTab.length;n>i;i++)
      p_sCharTab[i] = (char)(p_sCharTab[i] ^ (i%5==0?23:i%5==1?12:i%5==2?104:i%5==3?27:77));
    // Interning makes equal table entries share one String instance.
    return (new String(p_sCharTab)).intern();
  }

  /**
   * A one-char input has that char XORed with 77; longer inputs come back as their char array
   * unchanged, and toXorChars then applies its own key.
   */
  private static char[] decodeString(final String p_sDataToDecode)
  {
    final char[] sDataDecoded = p_sDataToDecode.toCharArray();
    if (sDataDecoded.length == 1)
    {
      sDataDecoded[0] = (char)(sDataDecoded[0]^ 77);
    }
    return sDataDecoded;
  }

  /**
   * Retourne la couleur de la palette pour un niveau donné. Au-delà de la taille de la palette,
   * la luminosité de la couleur est modifiée selon un cycle.
   */
  public static final int paletteShade(final int[] p_tiTeintes, final int p_iNiveauTeinte, final boolean p_bForceAssombrissement)
  {
    int i=p_iNiveauTeinte;
    // A negative level is treated as level 0.
    if(i<0)
      i = 0;
    // Without the forced flag, any level inside the palette returns the stored colour unchanged.
    if(i<p_tiTeintes.length && !p_bForceAssombrissement)
      return p_tiTeintes[i];

    // Levels beyond the palette wrap around it; the number of completed laps decides how lightness
    // shifts.
    final int iCouleur = p_tiTeintes[i%p_tiTeintes.length];
    final int[] tiHsl = rgbToHsl(iCouleur);

    // Example with a 10-colour palette: level 23 uses colour 3 with j = 2; level 45 uses colour 5
    // with j = 4; level 110 gives j = 0 again.
    final int j = i/p_tiTeintes.length%CYCLE_LENGTH;
    // j = 0 is an exact lap of the cycle, so the base colour is returned unless the forced flag
    // requires clamping.
    if(j==0 && !p_bForceAssombrissement)
      return iCouleur;

    // Steps up to 2 add 4.5 points per step, later steps subtract. Example: L = 50 with j = 2
    // gives 59, and with j = 4 gives 50 - 9 = 41.
    final double dbLuminance = j<=HALF_CYCLE_STEPS ? (double)tiHsl[2]+(double)j*LIGHT_STEP : (double)tiHsl[2]-(double)(j-HALF_CYCLE_STEPS)*LIGHT_STEP;
    final double dbLuminanceMin = p_bForceAssombrissement ? MIN_LIGHT_CONTRAST : MIN_LIGHT_NORMAL;
    final double dbLuminanceMax = p_bForceAssombrissement ? MAX_LIGHT_CONTRAST : MAX_LIGHT_NORMAL;
    // The value is clamped to [10, 92], or to [80, 99] with the forced flag, so L = 41 in forced
    // mode becomes 80.
    final double dbLuminanceBornee = dbLuminance>=dbLuminanceMax?dbLuminanceMax:dbLuminance;
    final double dbLuminanceFinal = dbLuminanceBornee<dbLuminanceMin?dbLuminanceMin:dbLuminanceBornee;

    // hslToRgb takes lightness before saturation, so the two are swapped relative to the rgbToHsl
    // array order; the result is always opaque.
    return hslToRgb(tiHsl[0],(int)dbLuminanceFinal,tiHsl[1]);
  }

  /**
   * Retourne la couleur dans un format HSL soit un tableau au format [HUE,SATURATION,LUMINANCE] c'est à dire: [360,100,100]
   */
  public static int[] rgbToHsl(final int p_iCouleurRGB)
  {
    int[] tiHSL;

    // Only the low 24 bits are read, so alpha is ignored.
    final int iRouge = p_iCouleurRGB >> 16 & 0xff;
    final int iVertFonce = p_iCouleurRGB >> 8 & 0xff;
    final int iBleu = p_iCouleurRGB >> 0 & 0xff;

    final double dbRougeFonce = iRouge/255d;
    final double dbVertFonce = iVertFonce/255d;
    final double dbBleuFonce = iBleu/255d;

    double dbIntensiteLuminance;
    double dbIntensiteColor;
    final double dbTeinte;


    final double dbCouleurMin = Math.min( dbRougeFonce, Math.min(dbVertFonce, dbBleuFonce) );
    final double dbCouleurMax = Math.max( dbRougeFonce, Math.max(dbVertFonce, dbBleuFonce) );
    final double dbCouleurDiff = dbCouleurMax-dbCouleurMin;
    final double dbCouleurSum = dbCouleurMax+dbCouleurMin;

    // Lightness is the midpoint of the largest and smallest channel, in 0..1.
    dbIntensiteLuminance = dbCouleurSum/2;

    // No difference
    if(dbCouleurMax==dbCouleurMin)
    {
      dbTeinte = 0;
      dbIntensiteColor=0;
    }
    else
    {
      // Saturation divides the spread by the sum for dark colours and by 2 - sum for light ones,
      // so it stays within 0..1.
      dbIntensiteColor = dbIntensiteLuminance<=0.5 ? dbCouleurDiff / dbCouleurSum : dbCouleurDiff / (2-dbCouleurSum);

      // Each value measures how far a channel lies below the maximum, relative to the spread; the
      // hue sector comes from which channel is the maximum.
      final double dbRouge = (dbCouleurMax-dbRougeFonce) / dbCouleurDiff;
      final double dbVert = (dbCouleurMax - dbVertFonce) / dbCouleurDiff;
      final double dbBleu = (dbCouleurMax - dbBleuFonce) / dbCouleurDiff;

      // Example 0xFF8000: red is the maximum, dbBleu = 1, dbVert ≈ 0.498, so the hue is 60 × 6.502
      // ≈ 390, which the later modulo brings to 30.
      if(dbRougeFonce==dbCouleurMax)
      {
        dbTeinte = 60*(dbBleu+6-dbVert);
      }
      else if(dbVertFonce==dbCouleurMax)
      {
        dbTeinte = 60*(dbRouge+2-dbBleu);
      }
      else
      {
        dbTeinte = 60*(dbVert+4-dbRouge);
      }
    }

    // Every branch above adds at least 0 after the sector offset, and the modulo below folds
    // results of 360 or more back into 0..359.
    double dbTeinteFinale = dbTeinte;
    if(dbTeinte<0)
      dbTeinteFinale += 360;
    int iTeinteFinale = (int)Math.round(dbTeinteFinale);

    // Saturation and lightness are scaled to percent, rounded and clamped to 0..100; the 0xFF8000
    // example ends as [30, 100, 50].
    dbIntensiteLuminance*=100;
    int iIntensiteLuminance = (int)Math.round(dbIntensiteLuminance);
    iIntensiteLuminance = Math.max(0, Math.min(iIntensiteLuminance, 100));

    dbIntensiteColor*=100;
    int iIntensiteColor = (int)Math.round(dbIntensiteColor);
    iIntensiteColor = Math.max(0, Math.min(iIntensiteColor, 100));
    iTeinteFinale %= 360;
    tiHSL = new int[]{iTeinteFinale, iIntensiteColor,iIntensiteLuminance};

    return tiHSL;
  }


  /**
   * permet de reconnaitre une couleur
   * @param p_sCouleur
   * @return La valeur de la couleur si elle a été reconnue. Sinon 0
   */
  public static final int parseColor(final String p_sCouleur)
  {
    // A null argument fails here; uppercasing makes hex digits and named colours case-insensitive.
    final String sCouleurRef = p_sCouleur.toUpperCase();
    final int iLen = sCouleurRef.length();
    // An empty string matches no branch and falls through to the error report at the end.
    if(StringUtils.isEmpty(sCouleurRef))
    {
      // chaîne vide : couleur non reconnue
    }
    else if(sCouleurRef.charAt(0) == '#')
    {
      // Format hex
      if(iLen==7)
      {
        return packArgb(
                (int)HexCodec.parseHexLong(sCouleurRef.substring(1, 3)),
                (int)HexCodec.parseHexLong(sCouleurRef.substring(3,5)),
                (int)HexCodec.parseHexLong(sCouleurRef.substring(5,7)), 255);
      }
      else if(iLen == 4)
      {
        final StringBuilder oColorBuilder = new StringBuilder(2);

        final char cData = sCouleurRef.charAt(1);

        oColorBuilder.append(cData).append(cData);

        final int iTeinteRouge = (int)HexCodec.parseHexLong(oColorBuilder.toString());

        final char cData2 = sCouleurRef.charAt(2);

        oColorBuilder.setCharAt(0, cData2);
        oColorBuilder.setCharAt(1, cData2);
        oColorBuilder.append(cData2).append(cData2);

        final int iTeinteVert = (int)HexCodec.parseHexLong(oColorBuilder.toString());

        final char cData3 = sCouleurRef.charAt(3);

        oColorBuilder.setCharAt(0, cData3);
        oColorBuilder.setCharAt(1, cData3);
        oColorBuilder.append(cData3).append(cData3);

        final int iTeinteBleu = (int)HexCodec.parseHexLong(oColorBuilder.toString());

        return packArgb(iTeinteRouge, iTeinteVert,iTeinteBleu, 255);
      }
    }
    else if(sCouleurRef.startsWith(STRINGS[127]))
    {
      // Functional form: up to three comma-separated components are read by scanning from index 4.
      final int teintes[] = new int[3];
      int indexTeinte = 0;

      final StringBuilder sTeinte= new StringBuilder(3);
      boolean bOk = false;
      // Digits accumulate in sTeinte until a non-digit ends the current component.
      for(int i=4;iLen>i;i++)
      {
        final char cData = sCouleurRef.charAt(i);
        if(Character.isDigit(cData))
        {
          sTeinte.append(cData);
        }
        else
        {
          // The digits gathered so far are converted; a component with no digits is passed to
          // DataConverter.parseInt as an empty string.
          teintes[indexTeinte] = DataConverter.parseInt(sTeinte.toString());
          if(cData=='%')
          {
            // A percentage is scaled to 0..255 and truncated, so 50% gives 127; i++ moves past '%'
            // so the separator check reads the following char.
            teintes[indexTeinte] = (int) ((teintes[indexTeinte]/100d)*255.0);
            i++;
          }
          // A comma moves on to the next component, but only while fewer than three have been
          // read.
          if(sCouleurRef.charAt(i)==',' && indexTeinte<2)
          {
            indexTeinte++;
            sTeinte.setLength(0);
          }
          else
          {
            // Success requires a ')' as the very last char, reached right after the third
            // component; anything else stops the scan and falls through to the error.
            bOk = sCouleurRef.charAt(i) == ')' && indexTeinte == 2 && i == iLen-1;
            break;
          }
        }
      }

      if(bOk)
      {
        // packArgb keeps only the low 8 bits of each component, so a component of 256 becomes 0.
        return packArgb(teintes[0], teintes[1],teintes[2], 255);
      }
    }
    else
    {
      // Name table: each pair maps an uppercase name to another string that is parsed again, so a
      // target may be a hex form or another name.
      final String[][] sColorAliases = { new String[]{ STRINGS[121],STRINGS[230]},
              new String[]{STRINGS[222], STRINGS[115]},
              new String[]{STRINGS[126], STRINGS[260]},
              new String[]{STRINGS[144], STRINGS[275]},
              new String[]{STRINGS[198], STRINGS[272]},
              new String[]{STRINGS[244], STRINGS[164]},
              new String[]{STRINGS[223], STRINGS[283]},
              new String[]{STRINGS[129], STRINGS[224]},
              new String[]{STRINGS[123], STRINGS[226]},
              new String[]{STRINGS[52], STRINGS[76]},
              new String[]{STRINGS[128], STRINGS[92]},
              new String[]{STRINGS[197], STRINGS[10]},
              new String[]{STRINGS[149], STRINGS[77]},
              new String[]{STRINGS[281], STRINGS[96]},
              new String[]{STRINGS[156], STRINGS[228]},
              new String[]{STRINGS[247], STRINGS[32]},
              new String[]{STRINGS[48], STRINGS[251]},
              new String[]{STRINGS[34], STRINGS[74]},
              new String[]{STRINGS[236], STRINGS[186]},
              new String[]{STRINGS[170], STRINGS[265]},
              new String[]{STRINGS[60], STRINGS[260]},
              new String[]{STRINGS[204], STRINGS[88]},
              new String[]{STRINGS[171], STRINGS[78]},
              new String[]{STRINGS[135], STRINGS[195]},
              new String[]{STRINGS[169], STRINGS[106]},
              new String[]{STRINGS[176], STRINGS[106]},
              new String[]{STRINGS[200], STRINGS[61]},
              new String[]{STRINGS[177], STRINGS[125]},
              new String[]{STRINGS[209], STRINGS[134]},
              new String[]{STRINGS[276], STRINGS[257]},
              new String[]{STRINGS[240], STRINGS[246]},
              new String[]{STRINGS[146], STRINGS[138]},
              new String[]{STRINGS[43], STRINGS[9]},
              new String[]{STRINGS[152], STRINGS[166]},
              new String[]{STRINGS[64], STRINGS[225]},
              new String[]{STRINGS[242], STRINGS[285]},
              new String[]{STRINGS[184], STRINGS[133]},
              new String[]{STRINGS[45], STRINGS[133]},
              new String[]{STRINGS[255], STRINGS[234]},
              new String[]{STRINGS[94], STRINGS[178]},
              new String[]{STRINGS[68], STRINGS[112]},
              new String[]{STRINGS[155], STRINGS[190]},
              new String[]{STRINGS[185], STRINGS[75]},
              new String[]{STRINGS[1], STRINGS[75]},
              new String[]{STRINGS[179], STRINGS[42]},
              new String[]{STRINGS[122], STRINGS[250]},
              new String[]{STRINGS[85], STRINGS[71]},
              new String[]{STRINGS[219], STRINGS[73]},
              new String[]{STRINGS[124], STRINGS[196]},
              new String[]{STRINGS[53], STRINGS[130]},
              new String[]{STRINGS[203], STRINGS[35]},
              new String[]{STRINGS[180], STRINGS[16]},
              new String[]{STRINGS[114], STRINGS[51]},
              new String[]{STRINGS[279], STRINGS[153]},
              new String[]{STRINGS[243], STRINGS[153]},
              new String[]{STRINGS[70], STRINGS[158]},
              new String[]{STRINGS[44], STRINGS[54]},
              new String[]{STRINGS[212], STRINGS[143]},
              new String[]{STRINGS[63], STRINGS[183]},
              new String[]{STRINGS[139], STRINGS[14]},
              new String[]{STRINGS[137], STRINGS[215]},
              new String[]{STRINGS[159], STRINGS[237]},
              new String[]{STRINGS[173], STRINGS[65]},
              new String[]{STRINGS[131], STRINGS[132]},
              new String[]{STRINGS[287], STRINGS[19]},
              new String[]{STRINGS[229], STRINGS[11]},
              new String[]{STRINGS[2], STRINGS[4]},
              new String[]{STRINGS[98], STRINGS[191]},
              new String[]{STRINGS[259], STRINGS[93]},
              new String[]{STRINGS[36], STRINGS[136]},
              new String[]{STRINGS[69], STRINGS[168]},
              new String[]{STRINGS[105], STRINGS[81]},
              new String[]{STRINGS[207], STRINGS[181]},
              new String[]{STRINGS[97], STRINGS[181]},
              new String[]{STRINGS[108], STRINGS[7]},
              new String[]{STRINGS[214], STRINGS[205]},
              new String[]{STRINGS[252], STRINGS[192]},
              new String[]{STRINGS[104], STRINGS[56]},
              new String[]{STRINGS[31], STRINGS[100]},
              new String[]{STRINGS[187], STRINGS[100]},
              new String[]{STRINGS[72], STRINGS[206]},
              new String[]{STRINGS[151], STRINGS[286]},
              new String[]{STRINGS[274], STRINGS[47]},
              new String[]{STRINGS[266], STRINGS[95]},
              new String[]{STRINGS[161], STRINGS[83]},
              new String[]{STRINGS[268], STRINGS[196]},
              new String[]{STRINGS[79], STRINGS[194]},
              new String[]{STRINGS[107], STRINGS[28]},
              new String[]{STRINGS[82], STRINGS[41]},
              new String[]{STRINGS[267], STRINGS[278]},
              new String[]{STRINGS[58], STRINGS[33]},
              new String[]{STRINGS[8], STRINGS[175]},
              new String[]{STRINGS[3], STRINGS[232]},
              new String[]{STRINGS[188], STRINGS[116]},
              new String[]{STRINGS[217], STRINGS[110]},
              new String[]{STRINGS[89], STRINGS[142]},
              new String[]{STRINGS[25], STRINGS[67]},
              new String[]{STRINGS[141], STRINGS[22]},
              new String[]{STRINGS[271], STRINGS[55]},
              new String[]{STRINGS[233], STRINGS[87]},
              new String[]{STRINGS[254], STRINGS[26]},
              new String[]{STRINGS[84], STRINGS[30]},
              new String[]{STRINGS[172], STRINGS[62]},
              new String[]{STRINGS[91], STRINGS[213]},
              new String[]{STRINGS[37], STRINGS[118]},
              new String[]{STRINGS[208], STRINGS[160]},
              new String[]{STRINGS[193], STRINGS[163]},
              new String[]{STRINGS[40], STRINGS[162]},
              new String[]{STRINGS[27], STRINGS[21]},
              new String[]{STRINGS[57], STRINGS[218]},
              new String[]{STRINGS[256], STRINGS[140]},
              new String[]{STRINGS[18], STRINGS[111]},
              new String[]{STRINGS[117], STRINGS[227]},
              new String[]{STRINGS[231], STRINGS[264]},
              new String[]{STRINGS[211], STRINGS[282]},
              new String[]{STRINGS[249], STRINGS[15]},
              new String[]{STRINGS[253], STRINGS[12]},
              new String[]{STRINGS[80], STRINGS[221]},
              new String[]{STRINGS[154], STRINGS[24]},
              new String[]{STRINGS[103], STRINGS[202]},
              new String[]{STRINGS[165], STRINGS[23]},
              new String[]{STRINGS[238], STRINGS[241]},
              new String[]{STRINGS[90], STRINGS[220]},
              new String[]{STRINGS[284], STRINGS[120]},
              new String[]{STRINGS[99], STRINGS[148]},
              new String[]{STRINGS[245], STRINGS[273]},
              new String[]{STRINGS[189], STRINGS[102]},
              new String[]{STRINGS[50], STRINGS[29]},
              new String[]{STRINGS[86], STRINGS[199]},
              new String[]{STRINGS[239], STRINGS[119]},
              new String[]{STRINGS[182], STRINGS[270]},
              new String[]{STRINGS[261], STRINGS[269]},
              new String[]{STRINGS[49], STRINGS[269]},
              new String[]{STRINGS[113], STRINGS[109]},
              new String[]{STRINGS[201], STRINGS[145]},
              new String[]{STRINGS[277], STRINGS[235]},
              new String[]{STRINGS[46], STRINGS[17]},
              new String[]{STRINGS[263], STRINGS[157]},
              new String[]{STRINGS[216], STRINGS[20]},
              new String[]{STRINGS[6], STRINGS[101]},
              new String[]{STRINGS[5], STRINGS[150]},
              new String[]{STRINGS[280], STRINGS[174]},
              new String[]{STRINGS[210], STRINGS[147]},
              new String[]{STRINGS[66], STRINGS[248]},
              new String[]{STRINGS[39], STRINGS[38]},
              new String[]{STRINGS[13], STRINGS[167]},
              new String[]{STRINGS[59], STRINGS[262]}};

      // The first exact match wins; a name found here returns whatever the recursive parse
      // returns.
      for (String[] sColorAlias : sColorAliases)
      {
        if(sCouleurRef.equals(sColorAlias[0]))
          return parseColor(sColorAlias[1]);
      }
    }
    // Any unrecognised input is reported through WDErreurManager with the original, non-uppercased
    // text; 0 is returned if that call returns.
    WDErreurManager.raiseError(MessageFormatter.format(STRINGS[258], p_sCouleur));
    return 0;
  }

  /**
   * Eclaircit une couleur.
   *
   * @param p_sCouleur la couleur à traiter.
   * @return la couleur éclaircie.
   */
  public static ApplicationContext lighter(final int p_sCouleur)
  {
    // A colour known to NamedColors gets its own lighter variant; only other values use the
    // arithmetic fallback.
    ApplicationContext oColor = NamedColors.getLighter(p_sCouleur);
    if (oColor == null)
    {
      // Each RGB channel is raised by 64 and capped at 255, alpha is kept, and the object comes
      // from the shared cache. Example: 0xFF204080 gives 0xFF6080C0.
      oColor = obtainCached(packArgb(Math.min(255, getRed(p_sCouleur)+64),
              Math.min(255, getGreen(p_sCouleur)+64),
              Math.min(255, getBlue(p_sCouleur)+64),
              getAlpha(p_sCouleur)));

    }
    return oColor;
  }

  /**
   * Assombrit une couleur.
   *
   * @param p_sCouleur   la couleur à traiter.
   * @return la couleur assombrie.
   */
  public static final ApplicationContext darker(final int p_sCouleur)
  {
    // As in lighter, NamedColors gets first say before the arithmetic fallback.
    ApplicationContext oColor = NamedColors.getDarker(p_sCouleur);
    if (oColor == null)
    {
      // Each channel is lowered by 64 with a floor of 0, so 0xFF204080 gives 0xFF000040.
      oColor = obtainCached(packArgb(Math.max(0, getRed(p_sCouleur)-64),
              Math.max(0, getGreen(p_sCouleur)-64),
              Math.max(0, getBlue(p_sCouleur)-64),
              getAlpha(p_sCouleur)));

    }
    return oColor;
  }


  /**
   * Récupère la couleur proportionnellement insérée entre les couleurs passées en paramètre.
   *
   * @param p_iCouleur1
   * @param p_iCouleur2
   * @param p_fProportion une valeur comprise entre 0 et 1
   * @return p_iCouleur1*(1-p_fProportion)+p_fProportion*p_iCouleur2
   */
  public static int interpolate(final int p_iCouleur1, final int p_iCouleur2, final float p_fProportion)
  {
    int iNewColor;
    // Exact 0 and 1 return an input unchanged, with no rounding.
    if(p_fProportion==0)
      iNewColor = p_iCouleur1;
    else if(p_fProportion==1)
      iNewColor = p_iCouleur2;
    else
    {
      // Channels, alpha included, are blended linearly and truncated toward zero. Example: opaque
      // black and white at 0.5 give 127.5, so 0xFF7F7F7F.
      final float fNeg = 1-p_fProportion;
      int iBlue = (int)(fNeg*getBlue(p_iCouleur1)+p_fProportion*getBlue(p_iCouleur2));
      int iGreen = (int)(fNeg*getGreen(p_iCouleur1)+p_fProportion*getGreen(p_iCouleur2));
      int iRed = (int)(fNeg*getRed(p_iCouleur1)+p_fProportion*getRed(p_iCouleur2));
      int iAlpha = (int)(fNeg*getAlpha(p_iCouleur1)+p_fProportion*getAlpha(p_iCouleur2));

      // Each value is capped at 255 and masked to 8 bits before repacking.
      iNewColor = (((iAlpha > 255) ? 255 : iAlpha) & 0xff) << 24 |
              (((iRed > 255) ? 255 : iRed) & 0xff) << 16 |
              (((iGreen > 255) ? 255 : iGreen) & 0xff) << 8 |
              ((iBlue > 255) ? 255 : iBlue) & 0xff;
    }
    return iNewColor;
  }

  /**
   * Retourne la valeur hexadécimale sur la base "RRVVBB" préfixée par #
   */
  public static final String formatHex(final int p_iSrc)
  {
    // Alpha is dropped; Integer.toHexString gives lowercase digits, so 0xFF0A0B0C becomes
    // "#0a0b0c".
    final StringBuilder xBuff = new StringBuilder(7);
    xBuff.append('#');
    // Single-digit channels get a leading '0' so that each channel always takes exactly two
    // characters.
    final String sRed = Integer.toHexString(getRed(p_iSrc));
    if(sRed.length()==1)
      xBuff.append('0');
    xBuff.append(sRed);
    final String sGreen = Integer.toHexString(getGreen(p_iSrc));
    if(sGreen.length()==1)
      xBuff.append('0');
    xBuff.append(sGreen);
    final String sBlue = Integer.toHexString(getBlue(p_iSrc));
    if(sBlue.length()==1)
      xBuff.append('0');
    xBuff.append(sBlue);

    return xBuff.toString();
  }

  /**
   * Permet d'obtenir le format hexa
   * @param p_oCouleur la valeur de la couleur
   * @param p_bGererTransparence si vrai, une couleur totalement transparente donne une valeur particulière
   * @return la valeur hexa de la couleur sous le format "#RRGGBB"
   */
  public static String getHexa(final WDObjet p_oCouleur, final boolean p_bGererTransparence)
  {
    // Only numeric values are treated as colours; any other WDObjet is returned as its own string.
    final NumericValue oNb = p_oCouleur.checkType(NumericValue.class);
    if (oNb != null)
    {
      // The number is resolved to ARGB first, so predefined colours and red/blue swapped values
      // both end up as "#RRGGBB".
      final int iTypedCouleur = resolveColor(oNb.getInt());
      // With transparency handling on, a fully transparent result returns a fixed table entry
      // instead of a hex string.
      if(!p_bGererTransparence || getAlpha(iTypedCouleur)!=0)
        return formatHex(iTypedCouleur);
      else
        return STRINGS[0];
    }
    else
    {
      return p_oCouleur.getString();
    }
  }

  /**
   * Permet d'indiquer si une couleur est considérée comme 'sombre'
   * @param p_iCouleur
   * @return <code>true</code> si la couleur est considérée comme 'sombre'. <code>false</code> sinon.
   */
  public static final boolean isDark(final int p_iCouleur)
  {
    // Weighted luma with weights 0.299, 0.587 and 0.114, ignoring alpha.
    double dbBrightness = getRed(p_iCouleur) * 0.299d + getGreen(p_iCouleur) * 0.587d + getBlue(p_iCouleur) * 0.114d;
    // Dark means luma ≤ 127.5. Pure red (≈ 76.2) counts as dark; pure green (≈ 149.7) does not.
    return (1.0- dbBrightness/255d) >= 0.5;
  }

  /**
   * Retourne la couleur dont chaque canal RGB est décalé de nValue pourcents (éclaircie si positif, assombrie si négatif).
   * @param p_iColor
   * @param nValue
   */
  public static final int adjustBrightness(final int p_iColor, final int nValue)
  {
    // Alpha is kept as it was; only RGB moves.
    final int iAlpha = p_iColor >> 24 & 0xff;
    // nValue is in percent of full scale: 10 adds 25.5 to each channel, so a channel of 100
    // becomes (int) 125.5 = 125.
    final double dbPertubation = 2.55d*nValue;

    int iNewRed = (int)((p_iColor >> 16 & 0xff) + dbPertubation);
    int iNewGreen = (int) ((p_iColor>>8&0xff) + dbPertubation);
    int iNewBlue = (int) ((p_iColor&0xff)+dbPertubation);

    // Each channel is clamped separately to 0..255, so saturated channels stop while the others
    // keep moving.
    if (iNewRed < 0)
      iNewRed = 0;
    else if (iNewRed > 255)
      iNewRed = 255;
    if (iNewGreen < 0)
      iNewGreen = 0;
    else if (iNewGreen > 255)
      iNewGreen = 255;
    if (iNewBlue<0)
      iNewBlue = 0;
    else if(iNewBlue>255)
      iNewBlue = 255;

    return iAlpha << 24 |
            iNewRed << 16 |
            iNewGreen << 8 |
            iNewBlue;
  }

  /**
   * @param p_iIndexCouleur index de la couleur à partir de 1, 0 pour une rotation automatique des couleurs
   * @param p_iModePalette une des constantes MODE_*
   */
  public static final int paletteColor(final int p_iIndexCouleur,final int p_iModePalette)
  {
    // Callers count from 1; index 0 becomes -1 here and triggers rotation, and other values ≤ 0
    // reach paletteShade negative, where they are treated as level 0.
    int iIndexCouleur = p_iIndexCouleur-1;
    if(iIndexCouleur==-1)// On switch en mode rotation de couleur sans mémoire
    {
      // Rotation takes the current shared counter value and advances it, so successive calls with
      // index 0 get levels 0, 1, 2, ….
      iIndexCouleur = rotationCounter;
      rotationCounter++;
    }

    boolean bForceAssombrissement = false;
    int[] tiColor;
    switch (p_iModePalette)
    {
      case MODE_GABARIT:
        // MODE_GABARIT reads its palette from the main project of the AppManager singleton on
        // every call.
        tiColor = AppManager.getInstance().getMainProject().getPaletteCouleurGabarit();
        break;
      case MODE_SIMPLE:
        tiColor = PALETTE_SIMPLE;
        break;
      case MODE_CONTRAST:
        // MODE_CONTRAST reuses the simple palette but sets the forced flag, so every result is
        // reshaded into the high lightness band.
        tiColor = PALETTE_SIMPLE;
        bForceAssombrissement = true;
        break;
      default:
        tiColor = PALETTE_FALLBACK;
        break;
    }

    // The level is passed as is, so indices beyond the palette give reshaded variants rather than
    // failing.
    return paletteShade(tiColor,iIndexCouleur,bForceAssombrissement);
  }

  /**
   * Calcule la valeur (entre 0 et 255) d'un canal RGB pour une teinte donnée.
   */
  private static int hueToChannel( double m1, double m2, double h )
  {
    // The hue is wrapped only once, so the input must lie within (-360, 720); hslToRgb only passes
    // hue ± 120.
    if( h > 360 )
    {
      h -= 360;
    }
    else
    if( h < 0.0 )
    {
      h += 360.0d;
    }
    // Piecewise ramp: rising over 0..60, flat at m2 up to 180, falling from 180 to 240, then m1.
    // This is the 1/6, 1/2, 2/3 scheme expressed in degrees.
    if     (h <  60) { h = m1 + ((m2-m1)*(  h)/60.0); }
    else
    if( h < 180) { h = m2; }
    else
    if( h < 240) { h = m1 + ((m2-m1)*(240-h)/60.0); }
    else         { h = m1; }
    // The 0..1 intensity is scaled to 0..255, rounded and clamped.
    int iRV = (int)Math.round(255.0 * h) ;
    if( iRV < 0   ) { iRV =   0; }
    else
    if( iRV > 255 ) { iRV = 255; }
    return iRV;
  }


  /**
   * Convertit une couleur HSL en valeur RGB opaque.
   *
   * @param p_iHue teinte (entre 0 et 360)
   * @param p_iLuminosite luminosité (entre 0 et 100)
   * @param p_iSaturation saturation (entre 0 et 100)
   */
  public static int hslToRgb(final int p_iHue, final int p_iLuminosite, final int p_iSaturation)
  {
    int iRedOut, iGreenOut, iBlueOut;
    // Zero saturation is grey: every channel is lightness × 255 / 100 in integer arithmetic, so 50
    // gives 127.
    if( p_iSaturation == 0 )
    {
      iRedOut = iGreenOut = iBlueOut = Math.max( 0, Math.min( 255, ((p_iLuminosite)*(255)/100) ) );
    }
    else
    {
      final double hue        = p_iHue;
      final double luminance  = (double)p_iLuminosite / 100.0d;
      final double saturation = (double)p_iSaturation / 100.0d;

      // m2 and m1 are the upper and lower channel intensities. Example: L = 0.5 and S = 1 give m2
      // = 1 and m1 = 0.
      final double m2 = (luminance <= 0.5d ) ? (saturation*luminance + luminance) : (luminance + saturation - (luminance*saturation));
      final double m1 = (2.0d*luminance) - m2;

      // Red samples hue + 120 and blue hue - 120. With hue 30, red (150) is 255, green (30) is 0.5
      // and rounds to 128, and blue (-90, wrapped to 270) is 0, which gives 0xFFFF8000.
      iRedOut   = hueToChannel(m1,m2,hue+120.0d);
      iGreenOut = hueToChannel(m1,m2,hue);
      iBlueOut  = hueToChannel(m1,m2,hue-120.0d);
    }
    return  (0xff        << 24)
            | ((iRedOut   & 0xff) << 16)
            | ((iGreenOut & 0xff) <<  8)
            | ((iBlueOut  & 0xff) <<  0);
  }

  /**
   *
   * @param p_iCouleur
   * @param p_iTeinte décalage de la teinte en degrés
   * @param p_iSaturation
   * @param p_iLuminosite
   */
  public static final int adjustHsl(final int p_iCouleur,final int p_iTeinte,final int p_iSaturation,final int p_iLuminosite)
  {
    // The hue offset is in degrees; saturation and lightness offsets are in percent points and are
    // added to the rgbToHsl values.
    final int[] tiHsl = rgbToHsl(p_iCouleur);

    tiHsl[0] = Math.max(0, Math.min(360, (tiHsl[0] + p_iTeinte) % 360));
    // Saturation and lightness results are clamped to 0..100 instead of wrapping.
    tiHsl[1] = Math.max(0, Math.min(100, tiHsl[1] + p_iSaturation)); // 0 pas de saturation, 100 très saturé
    tiHsl[2] = Math.max(0, Math.min(100, tiHsl[2] + p_iLuminosite));

    // hslToRgb always returns an opaque colour, so its alpha is replaced by the alpha of the
    // input.
    return (hslToRgb(tiHsl[0],tiHsl[2],tiHsl[1]) & 0x00FFFFFF) | ((p_iCouleur >> 24 & 0xff) << 24);
  }

  /**
   * Alpha is ignored: a fully transparent 0x00FFFFFF also counts as white.
   */
  public static final boolean isWhite(final int p_iCouleur)
  {
    return getRed(p_iCouleur) == 255 && getGreen(p_iCouleur) == 255 && getBlue(p_iCouleur) == 255;
  }

  /**
   * Alpha is ignored here as well, so 0x00000000 counts as black.
   */
  public static final boolean isBlack(final int p_iCouleur)
  {
    return getRed(p_iCouleur) == 0 && getGreen(p_iCouleur) == 0 && getBlue(p_iCouleur) == 0;
  }

  public static final boolean isNoColor(final int p_iCouleur)
  {
    // Only these two exact values match: -1 and opaque black 0xFF000000.
    return p_iCouleur ==0xffffffff || p_iCouleur == 0xff000000;
  }

  /** Couleur WLanguage (0xBBGGRR ou couleur prédéfinie) vers une couleur Android (ARGB). */
  public static int toAndroidColor(final int p_iCouleur)
  {
    // Goes through toColorObject, so a colour not recognised by fromArgb also gets an entry in the
    // shared cache.
    return toColorObject(p_iCouleur).getArgb();
  }

  /** Vrai pour l'absence de couleur (-1, couleur totalement transparente). */
  public static boolean isInvalidColor(final int p_iCouleur)
  {
    // Only -1 is tested; other values with alpha 0 are not.
    return p_iCouleur == -1;
  }

  /**
   * @param p_iCouleur couleur. Si la couleur est -2 ou -16777215 la couleur est retournée telle quelle.<br>
   */
  public static int resolveColor(final int p_iCouleur)
  {
    // These two special values are passed through untouched, without lookup or channel swap.
    if(p_iCouleur==-2 || p_iCouleur==-16777215)
    {
      return p_iCouleur;
    }
    else
    {
      // A value recognised by fromArgb keeps that object's ARGB; otherwise red and blue are
      // swapped and alpha forced to 255 by toOpaqueRgb.
      final ApplicationContext oColor = ApplicationContext.fromArgb(p_iCouleur);
      return oColor == null ? toOpaqueRgb(p_iCouleur) : oColor.getArgb();
    }
  }

  public static ApplicationContext toColorObject(final int p_iCouleur)
  {
    // Same resolution as resolveColor, minus the two special values, but it returns an object.
    ApplicationContext oColor = ApplicationContext.fromArgb(p_iCouleur);
    // Unrecognised values are converted and then cached, so repeated calls can share one object
    // while it is still referenced.
    if(oColor == null)
      oColor = obtainCached(toOpaqueRgb(p_iCouleur));
    return oColor;
  }

  /**
   * Retourne la valeur hexadécimale "#RRVVBB" de la couleur après résolution.
   */
  public static final String colorToStr(final int p_iCouleur)
  {
    // Example: input 0x332211 resolves through toOpaqueRgb to 0xFF112233 and prints "#112233",
    // unless fromArgb recognises it.
    return formatHex(resolveColor(p_iCouleur));
  }

  public static int toNativeColor(final ApplicationContext p_oColor)
  {
    // Turns the object's ARGB back into red/blue swapped order; a fully transparent colour becomes
    // -1.
    return swapRedBlue(p_oColor.getArgb());
  }

  /**
   * Swap rouge et bleu sans toucher au canal alpha.<br>
   * @param p_iCouleur
   * @return -1 si la couleur est totalement transparente
   */
  public static int swapRedBlue(final int p_iCouleur)
  {
    // Alpha 0 gives -1; any other alpha is dropped from the result, so 0xFF112233 gives
    // 0x00332211.
    return getAlpha(p_iCouleur)==0 ? -1 : (p_iCouleur & 0xff)<<16 | (p_iCouleur & 0xff00) | (p_iCouleur & 0xff0000)>>16;
  }

  public static int invert(final int p_iCouleur)
  {
    // Each RGB channel becomes 255 minus itself and alpha is kept: 0xFF102030 gives 0xFFEFDFCF.
    return (getAlpha(p_iCouleur)& 0xff) << 24 | (255-getRed(p_iCouleur) & 0xff) << 16 | (255-getGreen(p_iCouleur) & 0xff) << 8 | (255-getBlue(p_iCouleur) & 0xff);
  }

  /**
   * Mélange deux couleurs : p_iPourcentage est la part (entre 0 et 100) de p_oColor1.
   */
  public static ApplicationContext blendToColor(final int p_oColor1,final int p_oColor2, final int p_iPourcentage)
  {
    // The arguments are swapped so that the percentage weights p_oColor1: 75 gives 0.75 of color1
    // and 0.25 of color2. The result is a new object and is not cached.
    return new ApplicationContext(interpolate(p_oColor2, p_oColor1, p_iPourcentage/(float)100));
  }

  private static final int packArgb(final int p_iRed,final int p_iGreen,final int p_iBlue,final int p_iAlpha)
  {
    // Each component is masked to 8 bits, so out-of-range values wrap instead of clamping.
    return (p_iAlpha & 0xff) << 24 |
            (p_iRed & 0xff) << 16 |
            (p_iGreen & 0xff) << 8 |
            (p_iBlue & 0xff);
  }

  public static final int getAlpha(final int p_oColor)
  {
    // The mask removes the sign bits that the arithmetic shift carries in for colours with alpha ≥
    // 128.
    return p_oColor >> 24 & 0xff;
  }

  public static final int getRed(final int p_oColor)
  {
    return p_oColor >> 16 & 0xff;
  }

  public static final int getGreen(final int p_oColor)
  {
    return p_oColor >> 8 & 0xff;
  }

  public static final int getBlue(final int p_oColor)
  {
    return p_oColor >> 0 & 0xff;
  }

  public static final ApplicationContext obtainCached(final int p_iColor)
  {
    // Keys are boxed packed ARGB values, so colours differing only in alpha get separate entries.
    final Integer oKey = new Integer(p_iColor);
    ApplicationContext output = null;
    // A missing entry and an entry whose referent has been collected both lead to a new object.
    WeakReference ref = (WeakReference) cache.get(oKey);
    if (ref != null)
      output = (ApplicationContext) ref.get();
    if (output == null)
    {
      output = new ApplicationContext(p_iColor);
      // Storing a WeakReference lets the map keep the entry while the object is still referenced
      // elsewhere, without keeping the object alive itself.
      cache.put(oKey, new WeakReference(output));
      // Cleared entries are swept only when the size after insertion is a multiple of 5, which
      // keeps the cost of a full scan occasional.
      if (cache.size() % 5 == 0) // nettoyer les clefs WeakReference libérées.
      {
        // Removal goes through the key-set iterator so the map can change during the scan without
        // a ConcurrentModificationException.
        final Iterator i = cache.keySet().iterator();
        while (i.hasNext())
        {
          final Object key = i.next();
          ref = (WeakReference) cache.get(key);
          if (ref.get() == null)
            i.remove();
        }
      }
    }
    return (output);
  }
}
