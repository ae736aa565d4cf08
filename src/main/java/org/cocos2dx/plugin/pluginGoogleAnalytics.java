/*
 * Wraps a Google Analytics tracker for a Cocos2d-x activity so that native code can log events
 * through one static call. The constructor stores the activity and itself in static fields, then
 * builds the tracker and turns on advertising-ID collection and automatic activity tracking.
 * googleAnalyticsEvent reaches the tracker through that stored instance, so the constructor must
 * run before any event is sent. The lifecycle callbacks do nothing, apart from recording the debug
 * flag.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class pluginGoogleAnalytics implements PluginInterface{
	
	/**
	 * This is static, so the activity passed to the latest constructor call is the context that
	 * every instance uses to create its tracker.
	 */
	private static Cocos2dxActivity mContext = null;
	private static GoogleApiClient mGoogleApiClient;
	private Tracker mTracker = null; // Tracker 对象

	
    /**
     * Set by the constructor and read by the static event method; it is null until an instance has
     * been built.
     */
    private static pluginGoogleAnalytics		sInstance    = null;

    private static String TAG = "pluginGoogleAnalytics";

    //Debug Mode
    private boolean     mDebug;

	public pluginGoogleAnalytics(Context context, Bundle savedInstanceState) {
		mContext = (Cocos2dxActivity)context;
		sInstance = this;
		initGoogleAnalytics(savedInstanceState);

	}

    /**
     * 获得一个 tracker 对象, 首次调用时创建
     * @return tracker 对象
     */
    synchronized public Tracker getDefaultTracker() {
        // Lazy creation under synchronized, so two threads that both call before the first
        // creation still end up with one tracker.
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(mContext).newTracker("UA-XXXXXXXX-X");
        }
        return mTracker;
    }
    
    public void initGoogleAnalytics(Bundle savedInstanceState){
    	mTracker = getDefaultTracker();
    	//开启广告标识符收集功能
    	mTracker.enableAdvertisingIdCollection(true);
    	//开启 Activity 自动跟踪功能
    	mTracker.enableAutoActivityTracking(true);
    }
    
    
    public static void googleAnalyticsEvent(String eventType, String eventName, String jsonData){
    	// Sends one event hit. The type becomes the category, the name becomes the action and the
    	// JSON text becomes the label, so the caller's payload travels as a plain string.
    	sInstance.getDefaultTracker().send(new HitBuilders.EventBuilder()
    			.setCategory(eventType)
    			.setAction(eventName)
    			.setLabel(jsonData)
    			.build());
    }



    /**
	 * 初始化SDK内部接口
	 * 
	 * @param cpInfo 开发者信息
	 * @return 是否成功
	 */
	@Override
	public boolean onInit(Map<String, String> cpInfo,
						  PluginWrapper.PluginWrapperListener listener,
						  boolean bDebug) {
		// Only the debug flag is kept; cpInfo and listener are not read, and the method returns
		// false.
		mDebug = bDebug;

		return false;
	}

	/**
	 * 应用程序退出时回调
	 */
	@Override
	public void onDestroy() {
	}

	/**
	 * Activity重启时回调
	 */
	@Override
	public void onRestart() {
	}

	/**
	 * Activity开始时回调
	 */
	@Override
	public void onStart() {
	}

	/**
	 * Activity停止时回调
	 */
	@Override
	public void onStop() {
	}

    /**
     * App进入后台时回调
     */
	@Override
	public void onAppBackground() {
	}
    /**
     * App进入前台时回调
     */
	@Override
	public void onAppForeground() {
	}

	/**
	 * Activity暂停时回调
	 */
	@Override
	public void onPause() {
	}

	/**
	 * Activity恢复时回调
	 */
	@Override
	public void onResume() {
	}

	/**
	 * Activity回传值时调用
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * @param debug 是否是调试模式
	 */
	@Override
	public void setDebugMode(boolean debug) {
		mDebug = debug;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onBackPressed(){
    }
	
}
