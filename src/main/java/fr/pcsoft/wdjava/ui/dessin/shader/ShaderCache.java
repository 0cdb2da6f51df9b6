/*
 * Builds and caches shaders for fill patterns. get returns a TileShader for the six hatch
 * patterns, and getShaderFor returns a GradientShader for PATTERN_GRADIENT; both first look for a
 * cached shader by a key hashed from their arguments. Both methods share one fixed ring of five
 * weak references, so an entry can disappear once nothing else holds it, and each insert
 * overwrites the oldest slot. drawPattern draws one pattern and is what TileShader uses to fill
 * its tile.
 */
package fr.pcsoft.wdjava.ui.dessin.shader;

import fr.pcsoft.wdjava.ui.dessin.peintre.BitmapCanvas;
import fr.pcsoft.wdjava.ui.dessin.peintre.DefaultPainter;
import fr.pcsoft.wdjava.ui.dessin.peintre.PenState;

import java.lang.ref.WeakReference;

public class ShaderCache
 {

  public static final int PATTERN_HORIZONTAL=0;
  public static final int PATTERN_VERTICAL=1;
  public static final int PATTERN_DIAGONAL=2;
  public static final int PATTERN_DIAGONAL_BACK=3;
  public static final int PATTERN_CROSS=4;
  public static final int PATTERN_DIAGONAL_CROSS=5;
  public static final int PATTERN_GRADIENT=6;
  /** Largeur et hauteur du pattern */
  static final int PATTERN_TYPE_UNUSED = 8;
  /** Nombre d'entrees maximal dans le cache */
  private static final int MAX_ENTRIES_UNUSED = 5;

  /** Derniers shaders crees */
  private static WeakReference<?>[] entries = new WeakReference<?>[MAX_ENTRIES_UNUSED];
  /** Index de la dernière entrée ajoutée */
  private static int nextSlot=0;

  /**
   * Dessine un patron periodique
   *
   * @param bitmapCanvas
   * @param typePattern
   * @param typeDraw
   */
  public static final void drawPattern(BitmapCanvas bitmapCanvas,int typePattern, int typeDraw)
   {
    // The pen takes its fill from getFillStyle(1) and its mode from typeDraw. The lines below use
    // coordinates in an 8x8 space.
    final DefaultPainter peintre = new DefaultPainter(bitmapCanvas,true);
    PenState pinceau=new PenState();
    pinceau.setMode(typeDraw);
    pinceau.setFill(peintre.getFillStyle(1));
    switch(typePattern)
     {
      // Diagonal runs (0,0)-(8,8) and the back diagonal (0,7)-(7,0). Centred lines sit at
      // (int)(8*0.5f)=4. PATTERN_GRADIENT and unknown types draw nothing.
      case PATTERN_DIAGONAL:
       {
        peintre.drawLine(0,0,8,8,pinceau);
      };break;
      case PATTERN_DIAGONAL_CROSS:
       {
        peintre.drawLine(0,0,8,8,pinceau);
        peintre.drawLine(0,8-1,8-1,0,pinceau);
      };break;
      case PATTERN_DIAGONAL_BACK:
       {
        peintre.drawLine(0,8-1,8-1,0,pinceau);
      };break;
      case PATTERN_CROSS:
       {
        peintre.drawLine(0,(int)((8)*0.5f),8,(int)((8)*0.5f),pinceau);
        peintre.drawLine((int)((8)*0.5f),0,(int)((8)*0.5f),8,pinceau);
      };break;
      case PATTERN_HORIZONTAL:
       {
        peintre.drawLine(0,(int)((8)*0.5f),8,(int)((8)*0.5f),pinceau);
      };break;
      case PATTERN_VERTICAL:
       {
        peintre.drawLine((int)((8)*0.5f),0,(int)((8)*0.5f),8,pinceau);
      };break;
     }
   }

  /**
   * Ajoute un shader au cache en le remplacant si nécessaire celui qui contenait le plus ancien
   *
   * @param shader
   */
  private static final void cache(final ShaderSource shader)
   {
    // nextSlot advances before the write. From the start, inserts go to slots 1, 2, 3, 4, then 0,
    // and the sixth insert replaces the first.
    nextSlot++;
    if(nextSlot>=MAX_ENTRIES_UNUSED)
     {
      nextSlot=0;
     }
    entries[nextSlot]=new WeakReference<>(shader);
   }

  /**
   * Retourne un shader périodique d'après les parametres donnes
   *
   * @param typePattern
   * @param typeDraw
   */
  public static final TileShader get(final int typePattern,final int typeDraw)
   {
    // Hatch shaders and gradient shaders share one key space and one ring.
    final long key = hash2(typePattern,typeDraw);
    ShaderSource shader = find(key);
    if(shader!=null)
     {
      return (TileShader)shader;
     }
    // Only the six hatch types build a shader. Any other type returns null and caches nothing.
    if((typePattern==ShaderCache.PATTERN_HORIZONTAL)||
       (typePattern==ShaderCache.PATTERN_VERTICAL)||
       (typePattern==ShaderCache.PATTERN_DIAGONAL)||
       (typePattern==ShaderCache.PATTERN_DIAGONAL_BACK)||
       (typePattern==ShaderCache.PATTERN_CROSS)||
       (typePattern==ShaderCache.PATTERN_DIAGONAL_CROSS))
     {
      shader=new TileShader(key,typePattern,typeDraw);
     }
    if(shader!=null)
     {
      cache(shader);
     }
    return (TileShader)shader;
   }

  /**
   * Recherche une clé dans le cache des anciens shaders utilisés
   *
   * @param key
   */
  private static final ShaderSource find(final long key)
   {
    // The scan starts at nextSlot, the newest entry, and wraps round the ring. Empty slots and
    // cleared references are skipped.
    for(int p=0;p<MAX_ENTRIES_UNUSED;p++)
     {
      final int index = ((nextSlot+p)%MAX_ENTRIES_UNUSED);
      final WeakReference<?> weakReference = entries[index];
      if((weakReference!=null))
       {
        final ShaderSource alphaMask = (ShaderSource)weakReference.get();
        if((alphaMask!=null)&&(alphaMask.getKey()==key))
         {
          return alphaMask;
         }
       }
     }
    return null;
   }

  /**
   * Retourne un shader d'après les parametres donnes
   *
   * @param patronId
   * @param color1
   * @param color2
   * @param gradientFill
   */
  public static final ShaderSource getShaderFor(final int patronId,final int color1,final int color2,final int gradientFill)
   {
    final long key=hash4(patronId,color1,color2,gradientFill);
    ShaderSource shader= find(key);
    if(shader!=null)
     {
      return shader;
     }
    // Only PATTERN_GRADIENT builds a shader. Any other id returns null unless a shader with the
    // same key is already cached.
    if(patronId==ShaderCache.PATTERN_GRADIENT)
     {
      shader=new GradientShader(key,gradientFill,color1,color2);
     }
    if(shader!=null)
     {
      cache(shader);
     }
    return shader;
   }

  private final static long hash4(int patternId,int color1,int color2,int gradientFill)
   {
    // Multiplies and adds in long arithmetic. Example hash4(6,0,0,0): 31+6=37, 29*37=1073,
    // 17*1073=18241, 13*18241=237133.
    long hash=31+patternId;
    hash=29*hash+color1;
    hash=17*hash+color2;
    hash=13*hash+gradientFill;
    return hash;
   }

  private final static long hash2(int patternId,int color1)
   {
    // Example hash2(0,1): 31+0=31, then 29*31+1=900.
    long hash=31+patternId;
    hash=29*hash+color1;
    return hash;
   }


 }
