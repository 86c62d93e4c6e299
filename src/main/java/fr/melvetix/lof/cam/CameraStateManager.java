/*
 * Keeps one process-wide boolean flag, initially true, in a single eagerly created instance that
 * every caller reaches through getInstance.
 */
package fr.melvetix.lof.cam;

public class CameraStateManager {

	private static CameraStateManager instance = new CameraStateManager();
	
	private boolean cameraStateOk=true;
	
	private CameraStateManager(){
		
	}
	
	public static CameraStateManager getInstance(){
		return instance;
	}

	public boolean isCameraStateOk() {
		return cameraStateOk;
	}

	public void setCameraStateOk(boolean cameraStateOk) {
		this.cameraStateOk = cameraStateOk;
	}
	
	
}
