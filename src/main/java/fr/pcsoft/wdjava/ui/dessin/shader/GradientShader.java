/*
 * Vertical linear gradient from y=0 to y=gradientFill between the two colours, repeating beyond
 * that range. It keeps the key ShaderCache finds it by, and release does nothing.
 */
package fr.pcsoft.wdjava.ui.dessin.shader;

import android.graphics.LinearGradient;

public class GradientShader extends LinearGradient implements ShaderSource
 {
  private long alphaKey = 0;

  public GradientShader(long key,int gradientFill,int color1,int color2)
   {
    super(0,0,0,gradientFill,color1,color2,TileMode.REPEAT);
    alphaKey = key;
   }

  @Override
  public long getKey()
   {
    return alphaKey;
   }

  @Override
  public void release()
   {
   }
 }
