/*
 * Runnable that writes its stored text through LogDelegate, used by TraceOutput.write when called
 * off the main thread.
 */
package fr.pcsoft.wdjava.trace;

final class LogWriteRunnable implements Runnable {

    final String text;

    public void run()
    {
        LogDelegate.writeLine(text);
    }

    LogWriteRunnable(String s){
        text = s;
    }
}
