/*
 * Application listener that resets TraceOutput on release, closing any open trace file.
 */
package fr.pcsoft.wdjava.trace;

import fr.pcsoft.wdjava.core.application.ApplicationListener;

final class LogFlushListener extends ApplicationListener {

    @Override
    public void onRelease()
    {
        TraceOutput.reset();
    }
}
