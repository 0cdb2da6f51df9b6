/*
 * Drives the device camera through android.hardware.Camera on behalf of CameraController. It picks
 * a back camera by default and derives preview and capture rotations from the camera's mounting
 * angle and the screen rotation. It also maps camera indices to facing labels, both for parameter
 * text and for lookup by value. Switching index while a camera is open releases and reopens it,
 * then calls onStopped on the SurfaceListeners. After preview starts, it tries a focus parameter;
 * if that is refused, it runs an AutoFocusScheduler, which stopPreview halts before stopping the
 * preview.
 */
package fr.pcsoft.wdjava.media;

import android.hardware.Camera;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

import java.util.Iterator;

/**
 * Implémentation de la caméra via l'API android.hardware.Camera.
 */
@SuppressWarnings("deprecation")
public class LegacyCamera extends CameraController {
	private static final String[] strings=new String[] {
		decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")),
		decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars(""))
	};
	protected AutoFocusScheduler previewLoop=null;
	
	@Override
	protected Camera openCameraDevice() {
		// The index is only resolved once. It keeps the first back-facing camera, or else index 0
		// when any camera exists, and later opens reuse it.
		if (currentIndex==-1) {
			int n=getCameraType();
			Camera.CameraInfo info;
			for(int i=0;i<n;i++) {
				info=new Camera.CameraInfo();
				Camera.getCameraInfo(i,info);
				if (info.facing==Camera.CameraInfo.CAMERA_FACING_BACK) {
					currentIndex=i;
					break;
				}
			}
			// aucun device identifié par défaut => premier disponible
			if (currentIndex==-1 && n>0) {
				currentIndex=0;
			}
		}
		return Camera.open(currentIndex);
	}
	@Override
	protected void setDisplayOrientation() {
		if (camera!=null) {
			// on ajuste correctement
			int angleInfo=DimensionUtils.getRotationDegrees(ActivityProvider.getCurrentActivity());
			Camera.CameraInfo info=new Camera.CameraInfo();
			Camera.getCameraInfo(currentIndex,info);
			if (info.facing==Camera.CameraInfo.CAMERA_FACING_FRONT) {
				// Front cameras are mirrored, so the angle is negated. For example, mounting 270
				// and screen 90 give (360-(360%360))%360 = 0.
				orientationHint=(360-((info.orientation+angleInfo)%360))%360;
			} else {
				// Back camera example: mounting 90 and screen 0 give (90-0+360)%360 = 90.
				orientationHint=(info.orientation-angleInfo+360)%360;
			}
			// on réajuste l'orientation du rendu de preview
			camera.setDisplayOrientation(orientationHint);
		}		
	}
	@Override
	protected int computeRotation() {
		// An unknown orientation (-1) is treated as 0. The field itself is rewritten to the
		// rounded value.
		if (orientation==-1) {
			orientation=0;
		}
		// arrondi au multiple de 90 degrés le plus proche
		orientation=((45+orientation)/90)*90;						
		Camera.CameraInfo info=new Camera.CameraInfo();
		Camera.getCameraInfo(currentIndex,info);
		// correction suivant le sens de capture par rapport au sens d'affichage
		if (info.facing==Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// Front example: mounting 270 and orientation 90 give (270-90+360)%360 = 180.
			return (info.orientation-orientation+360)%360;
		} else {
			// Back-facing
			return (info.orientation+orientation)%360;
		}
	}
	@Override
	protected void onPreviewStarted() {
		try {
			// If setParameter rejects this value with a MediaException, the catch replaces any
			// running scheduler with a new one and starts its first focus cycle.
			setParameter(strings[3], new WDChaine(strings[4]));
			// le focus continu peut être pris en compte
		} catch(MediaException e) {
			// pas de focus continu possible
			if (previewLoop!=null) {
				// on stoppe le focus en cours
				previewLoop.stop();
				previewLoop=null;
			}
			// définition de TAF pour l'autofocus en preview
			previewLoop=new AutoFocusScheduler(camera);
			// lancement du TAF
			previewLoop.scheduleNext();			
		}
	}
	@Override
	public void stopPreview() {
		// avant d'arrêter le preview, on arrête l'auto-focus asynchrone
		if (previewLoop!=null) {
			// on stoppe le focus en cours
			previewLoop.stop();
			previewLoop=null;
		}		
		super.stopPreview();
	}
	@Override
	protected boolean isCameraSupported(Camera camera) {
		// This unlocks the camera and always reports support. needsRestart below locks it again.
		camera.unlock();
		return true;
	}
	@Override
	protected boolean needsRestart(Camera camera) {
		camera.lock();
		return true;
	}
	@Override
	public String getParameterText(String str) throws MediaException {
		// For this key, each camera contributes a 1-based index, a tab and its facing label, and
		// entries are joined by strings[5]. For example, two cameras give
		// "1\t"+strings[1]+strings[5]+"2\t"+strings[0]. An unknown facing logs an assertion and
		// leaves the label out.
		if (str.equals(strings[7])) {
			StringBuilder builder=new StringBuilder();
			int n=getCameraType();
			int facing;
			for(int i=0;i<n;i++) {
				if (i>0) {
					builder.append(strings[5]);
				}
				facing=cameraFacing(i);
				builder.append(i+1).append("\t");
				switch(facing) {
					case Camera.CameraInfo.CAMERA_FACING_BACK:
						builder.append(strings[1]);
						break;
					case Camera.CameraInfo.CAMERA_FACING_FRONT:
						builder.append(strings[0]);
						break;
					default:
						DebugAssertLog.alwaysFail(strings[6]+facing);
						break;
				}
			}
			return builder.toString();			
		} else {
			return super.getParameterText(str);
		}
	}
	@Override
	protected boolean useFallbackFocus() {
		// Only a front-facing current camera uses the fallback focus path.
		return cameraFacing(currentIndex)==Camera.CameraInfo.CAMERA_FACING_FRONT; 
	}
	
	private int cameraFacing(int nIndex) {
		Camera.CameraInfo info=new Camera.CameraInfo();
		Camera.getCameraInfo(nIndex,info);
		return info.facing;
	}
	@Override
	protected void setCurrentIndex(int newIndex) throws MediaException {
		// Valid indices run from 0 to the camera count minus 1.
		if (newIndex<0 || newIndex>=getCameraType()) {
			throw new MediaException(MessageFormatter.format(strings[2]));
		}
		try {
			// si le controller est déjà préparé
			if (camera!=null && currentIndex!=newIndex) {
				// réinitialisation complète
				releaseCamera();
				resetState();
				currentIndex=newIndex;
				openCamera();
				if (listeners!=null && !listeners.isEmpty()) {						
					Iterator<SurfaceListener> it=listeners.iterator();
					while(it.hasNext()) {
						it.next().onStopped();
					}
				}				
			} else {
				currentIndex=newIndex;
			}	
		} catch(MediaException e) {
			throw e;
		}
	}
	@Override
	protected final int indexOfValue(String value) {
		int n=getCameraType();
		int facing;
		// Returns the first camera whose facing label equals value, using the same labels as
		// getParameterText, or -1 when none matches.
		for(int i=0;i<n;i++) {
			facing=cameraFacing(i);
			switch(facing) {
				case Camera.CameraInfo.CAMERA_FACING_BACK:
					if (value.equals(strings[1])) {
						return i;
					}
					break;
				case Camera.CameraInfo.CAMERA_FACING_FRONT:
					if (value.equals(strings[0])) {
						return i;
					}
					break;
			}
		}
		return -1;
	}
	@Override
	public int getCameraType() {
		return Camera.getNumberOfCameras();
	}
	
	private static String decode(char[] array) {
		int len=array.length;
		for(int i=0;len>i;i++) {
			// Same scheme as the other decoders: XOR with a key cycling every five chars, then
			// intern.
			array[i]=(char)(array[i]^((i%5)!=0?((i%5)!=1?((i%5)!=2?((i%5)!=3?115:119):27):51):123));
		}
		return new String(array).intern();
	}
	
	private static char[] toKeyChars(String str) {
		char[] array=str.toCharArray();
		if (array.length==1) {
			array[0]=(char)((array[0])^115);
		}
		return array;
	}
}
