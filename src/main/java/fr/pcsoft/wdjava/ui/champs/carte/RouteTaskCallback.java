/*
 * Completes a RouteLoaderTask once the route download ends, running on the UI thread as
 * AsyncTask.onPostExecute does.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

class RouteTaskCallback extends RouteFetchTask {
   final RouteLoaderTask loader;

    RouteTaskCallback(RouteLoaderTask loader) {
      this.loader = loader;
   }

   @Override
   protected void onPostExecute(LatLngListResult result) {
      // Success publishes the whole point list as the result; otherwise only the error is
      // published. finish() is called in both cases.
      if (result.isSuccess()) {
         RouteLoaderTask.publishResult(this.loader, result);
      } else {
         RouteLoaderTask.publishError(this.loader, result.getError());
      }

      this.loader.finish();
   }
}
