package fr.pcsoft.wdjava.core.application;

/**
 * Base listener for application lifecycle and state events whose every callback is an empty no-op,
 * so a subclass overrides only the events it handles. UiThreadListener overrides onTitleChanged
 * alone.
 */
public abstract class ApplicationListener
{
  public void onBegin() {}
  
  public void onProgress(int percent) {}
  
  public void onMessage(String message) {}
  
  public void onTitleChanged(String message) {}
  
  public void onError(String message) {}
  
  public void onEnd() {}
  
  public void onCharsetChanged(String charset) {}
  
  public void onDirectoryChanged(String directory) {}
  
  public void onLanguageChanged(int language) {}
  
  public void onStateChanged() {}
  
  public void onRelease() {}
  
  public void onCommandLineChanged(String commandLine) {}
}
