/*
 * Shader cached by ShaderCache: getKey gives the lookup key, and release frees the shader's
 * resources.
 */
package fr.pcsoft.wdjava.ui.dessin.shader;

public interface ShaderSource
 {
  public void release();
  public long getKey();
 }
