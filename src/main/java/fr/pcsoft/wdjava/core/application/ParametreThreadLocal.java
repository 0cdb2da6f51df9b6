/*
 * Gives each thread its own WDSelecteurSyntaxe.Parametre, created on that thread's first get()
 * call.
 */
package fr.pcsoft.wdjava.core.application;

/** 
 * Thread-local instance of {@link WDSelecteurSyntaxe.Parametre}.
 */
final class ParametreThreadLocal extends ThreadLocal<WDSelecteurSyntaxe.Parametre> {
  
  /** 
   * {@inheritDoc} 
   */
  @Override
  protected WDSelecteurSyntaxe.Parametre initialValue() {
    // Runs at most once per thread unless remove() is called, so each thread starts from a fresh
    // instance.
    return new WDSelecteurSyntaxe.Parametre();
  }
  
}
