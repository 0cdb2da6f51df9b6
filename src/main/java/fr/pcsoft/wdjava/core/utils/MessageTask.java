package fr.pcsoft.wdjava.core.utils;

final class MessageTask implements Runnable {
  final String message;

  /**
   * {@inheritDoc}
   * @see Runnable#run()
   */
  @Override
  public void run() {
    ToastManager.show2(message);
  }

  /**
   * Constructeur de {@link MessageTask}
   * @param message
   */
  MessageTask(final String message) {
    super();
    this.message = message;
  }
}
