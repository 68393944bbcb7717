/* Stand-in for Soomla's cocos2d-x service manager: logs the services it is given and the lifecycle calls; nothing here buys. */
package com.soomla.cocos2dx.common;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.util.Log;

public class ServiceManager {
    private static final ServiceManager instance = new ServiceManager();

    public static ServiceManager getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) { }

    public void setGlSurfaceView(GLSurfaceView glSurfaceView) { }

    public void registerService(Object service) {
        Log.d("ServiceManager", "registerService " + service.getClass().getName());
    }

    public void onResume() { Log.d("ServiceManager", "onResume"); }
    public void onPause() { Log.d("ServiceManager", "onPause"); }
}
