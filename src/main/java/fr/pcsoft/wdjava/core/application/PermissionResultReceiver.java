/*
 * Receives the broadcast that carries one permission request's result for its
 * PermissionRequestTask. A broadcast with another request code is ignored and the receiver stays
 * registered. A matching one is checked for a refused permission, and then the receiver
 * unregisters itself and ends the request. The clean-up runs on both the normal and the throwing
 * path, so a matching broadcast is handled only once.
 */
package fr.pcsoft.wdjava.core.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

class PermissionResultReceiver
  extends BroadcastReceiver
{
  final PermissionRequestTask task;
  private static final String[] permissionKeys = { xorToString(stringToXorChars("")), xorToString(stringToXorChars("")), xorToString(stringToXorChars("")), xorToString(stringToXorChars("")) };
  
  PermissionResultReceiver(PermissionRequestTask task)
  {
    this.task = task;
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    try
    {
      // Résultat d'une autre demande : le receiver reste enregistré
      if (intent.getIntExtra(permissionKeys[0], 0) != task.requestCode) {
        return;
      }
      String[] permissions = intent.getStringArrayExtra(permissionKeys[1]);
      int[] grantResults = intent.getIntArrayExtra(permissionKeys[2]);
      // The two arrays are expected to be non-null and of equal length. If grantResults is null,
      // the loop below throws and the catch still does the clean-up.
      DebugAssertLog.assertTrue((grantResults != null) && (permissions != null) && (permissions.length == grantResults.length), permissionKeys[3]);
      for (int i = 0; i < grantResults.length; i++) {
        // A result other than 0 (PackageManager.PERMISSION_GRANTED) is a refusal. Only the first
        // refused permission is reported, because the loop stops there.
        if (grantResults[i] != 0)
        {
          PermissionRequestTask.denyPermission(task, new PermissionException(permissions[i]));
          break;
        }
      }
    }
    catch (Throwable e)
    {
      // Unregisters and ends the request before rethrowing, so a failure never leaves the receiver
      // registered or the request pending.
      task.activity.unregisterReceiver(this);
      task.finishRequest();
      throw e;
    }
    task.activity.unregisterReceiver(this);
    task.finishRequest();
  }
  
  private static String xorToString(char[] chars)
  {
    int i = chars.length;
    for (int j = 0; i > j; j++)
    {
      int k = chars[j] ^ (j % 5 == 0 ? '^' : (j % 5 == 1 ? '\034' : j % 5 == 2 ? '\022' : j % 5 == 3 ? ':' : '$'));
      chars[j] = ((char)k);
    }
    return new String(chars).intern();
  }
  
  private static char[] stringToXorChars(String value)
  {
    char[] chars = value.toCharArray();
    if (chars.length == 1) {
      chars[0] = ((char)(chars[0] ^ '$'));
    }
    return chars;
  }
}
