/*
 * Application listener that closes every HF context in the shared WDHF_Contexte.contexts list when
 * the application is released.
 */
package fr.pcsoft.wdjava.database.engine;

import fr.pcsoft.wdjava.core.application.ApplicationListener;

final class HFAppListener extends ApplicationListener {
    @Override
    public void onRelease() {
        // Holding the list's lock for the whole loop stops other code that synchronizes on it from
        // adding or removing contexts while they are being closed.
        synchronized (WDHF_Contexte.contexts) {
            if (!WDHF_Contexte.contexts.isEmpty()) {
                // Close the contexts in reverse order of creation
                for (int i = WDHF_Contexte.contexts.size() - 1; i >= 0; i--) {
                    WDHF_Contexte.contexts.get(i).close();
                }
            }
            return;
        }
    }
}
