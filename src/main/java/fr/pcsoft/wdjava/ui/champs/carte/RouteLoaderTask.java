/*
 * Background task that fetches a route by starting a RouteTaskCallback on its URL. It receives
 * that download's outcome through the static publishResult and publishError helpers, and the
 * callback calls finish() once either has run.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import fr.pcsoft.wdjava.core.utils.BackgroundTask;

class RouteLoaderTask extends BackgroundTask {
   final WDChampCarteV2 champCarte;
   final StringBuilder url;
   final AddressLocator builder;

   /**
    * Lets RouteTaskCallback hand the result to this task.
    */
   static void publishResult(RouteLoaderTask task, Object result) {
      task.setResult(result);
   }

    RouteLoaderTask(WDChampCarteV2 champCarte, StringBuilder url, AddressLocator builder) {
      this.champCarte = champCarte;
      this.url = url;
      this.builder = builder;
   }

   /**
    * The StringBuilder URL becomes text only when the task runs, so appends made before then are
    * included. Each run builds a fresh download task.
    */
   @Override
   protected void onExecute() {
      (new RouteTaskCallback(this)).fetchRoute(this.url.toString(), this.builder);
   }

   static void publishError(RouteLoaderTask task, Exception error) {
      task.setError(error);
   }
}
