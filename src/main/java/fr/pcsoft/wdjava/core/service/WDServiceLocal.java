/*
 * Android service that runs execution threads and can switch between foreground and standard mode.
 * Binding returns one binder, created along with the service, and a client connection can be
 * stored so the service can unbind it later. startForeground puts the service in the foreground
 * with a notification built under a fixed id and holds a partial wake lock. stopForeground leaves
 * the foreground and releases that lock, and running records which mode was last set.
 */
package fr.pcsoft.wdjava.core.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.PowerManager;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.platform.compat.HardwareAccelerationManager;
import fr.pcsoft.wdjava.notification.PersistentNotification;
import fr.pcsoft.wdjava.thread.ExecutionThread;

public class WDServiceLocal extends Service implements ServiceBase
{
	/**
	 * Fixed id used both to build the foreground notification and to stop it.
	 */
	public final static int NOTIFICATION_ID=525; 
	
	private final static String[] messages=new String[]{decodeChars(xorChars(new 
				String("")
			)),decodeChars(xorChars(new 
				String("")
			))};

	private final IBinder               binder    = new ServiceBinder(this);
	private ServiceConnection           connection=null;

	/**
	 * Set by startForeground, cleared by stopForeground, and reported by isRunning.
	 */
	private boolean                     running   =false;

	
	/*
	 * (non-Javadoc)
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * @see fr.pcsoft.wdjava.core.service.ServiceBase#dispatchThread(fr.pcsoft.wdjava.thread.ExecutionThread)
	 */
	@Override
	public final void dispatchThread(ExecutionThread thread)
	{
		// The thread starts itself; the service adds no scheduling of its own.
		thread.startThread();
	}

	/**
	 * Méthode appelée pour associé le service à une connection de type contexte.<br>
	 * @param connection
	 *          la connection.<br>
	 */
	public final void setConnection(ServiceConnection connection)
	{
		this.connection=connection;
	}

	public void unbindConnection()
	{
		// Does nothing when no connection is stored, and clearing the connection afterwards makes
		// a second call a no-op.
		if(connection!=null)
		{
			getApplicationContext().unbindService(connection);
			connection=null;
		}
	}

	@Override
	public boolean isRunning()
	{
		return running;
	}

	@Override
	public void startForeground(PersistentNotification notification)
	{
		int iId = notification.getId();		
		// An id of -1 is accepted, as is NOTIFICATION_ID; any other id raises an error.
		if (iId!=-1 && iId!=NOTIFICATION_ID) {
			WDErreurManager.raiseError(MessageFormatter.format(messages[0]));
		}
	
		Notification notif = notification.buildNotification(NOTIFICATION_ID);
		HardwareAccelerationManager.getInstance().startForeground(this,notification.getId(),notif);
	
		// The lock is created once and then reused. With reference counting off, however many
		// acquire calls are made, the single release in stopForeground frees it.
		PowerManager.WakeLock wakeLock=this.wakeLock;
		if (wakeLock == null) {
			// Verrou partiel pour garder le processeur actif tant que le service est au premier plan
			PowerManager pm = (PowerManager) AppManager.getInstance().getSystemService(messages[1]);
			this.wakeLock = wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getName());
			wakeLock.setReferenceCounted(false);
		}

		wakeLock.acquire();
		running=true;
	}

	
	/**
	 * Created by the first startForeground and set to null by stopForeground, so the next start
	 * creates a new lock.
	 */
	private PowerManager.WakeLock wakeLock=null;
	
	@Override
	public void stopForeground()
	{
		HardwareAccelerationManager.getInstance().stopForeground(this,NOTIFICATION_ID);
		
		if (wakeLock!=null) {
			wakeLock.release();
			wakeLock=null;
		}
		
		running=false;
	}
	// Décodage des chaînes par XOR
	private static String decodeChars(char[] chars)
	{
	// XORs each character with one of five keys chosen by position modulo 5 and interns the
	// result. The array is changed in place, and xorChars applies the position-4 key in advance to
	// a single-character input.
	int length=chars.length;
	for(int i=0;length>i;i++)
	{
		switch(i%5)
		{
		case 0:
			chars[i]=(char)(chars[i]^81);
			break;
		case 1:
			chars[i]=(char)(chars[i]^32);
			break;
		case 2:
			chars[i]=(char)(chars[i]^15);
			break;
		case 3:
			chars[i]=(char)(chars[i]^111);
			break;
		default:
			chars[i]=(char)(chars[i]^47);
		}
	}
	return new String(chars).intern();}
	private static char[] xorChars(String encoded)
	{
	char[] encodedChars=encoded.toCharArray();
	if(encodedChars.length==1)
	{
		encodedChars[0]=(char)(encodedChars[0]^47);
	}
	return encodedChars;}
	
}
