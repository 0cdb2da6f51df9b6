/*
 * Service connection used by a ServiceBindTask. On connect it stores the bound service on the
 * task's manager, gives the service this connection, and notifies the task. On disconnect it
 * releases the service and clears the reference.
 */
package fr.pcsoft.wdjava.core.application;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import fr.pcsoft.wdjava.core.service.ServiceBinder;

class ServiceConnectionListener
  implements ServiceConnection
{
  final ServiceBindTask task;
  
  ServiceConnectionListener(ServiceBindTask task)
  {
    this.task = task;
  }
  
  @Override
  public void onServiceConnected(ComponentName component, IBinder service)
  {
    // The binder must be a ServiceBinder, that is a local in-process binder; any other binder
    // makes this cast throw.
    task.manager.localService = ((ServiceBinder)service).getService();
    task.manager.localService.setConnection(this);
    task.onServiceBound();
  }
  
  @Override
  public void onServiceDisconnected(ComponentName component)
  {
    // The null check lets a disconnect arrive after the reference is already cleared without
    // failing.
    if (task.manager.localService != null)
    {
      task.manager.localService.unbindConnection();
      task.manager.localService = null;
    }
  }
}
