/*
 * Caches screen width, height and density read from the WindowManager's default display, and
 * converts between dp and px. Each getter reads the display when its cached value looks unset
 * (width or height under 100, density not above zero). If the read still gives such a value, the
 * getter falls back to a fixed default. Values set through the setters are kept and not re-read
 * while they pass those checks.
 */
package com.tallavia.help.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.Serializable;

public class ScreenDisplayUtils implements Serializable{

	private String tag = "ScreenDisplayUtils";
	private int screen_width,screen_height;
	private float screen_density;
	
    public static ScreenDisplayUtils screenDisplay;
    
    public static ScreenDisplayUtils getInstance(){
    	if(screenDisplay == null){
    		synchronized (ScreenDisplayUtils.class) {
    			screenDisplay = new ScreenDisplayUtils();
			}
    	}
    	return screenDisplay;
    }
	public void setScreen_width(int screen_width) {
		this.screen_width = screen_width;
	}
	public void setScreen_height(int screen_height) {
		this.screen_height = screen_height;
	}
	public void setScreen_density(float screen_density) {
		this.screen_density = screen_density;
	}
	
	/**
	 * 获得屏幕宽
	 * @param context
	 * @return
	 */
	public int getScreen_width(Context context) {
		// One display read fills all three fields, so a later height or density call usually skips
		// its own read.
		if(screen_width<100){
			getScreenDisplay(context.getApplicationContext());
		}
		if(screen_width < 100){
			// The default is stored, not only returned. A read giving 0 makes every later call
			// return 480 without querying the display again.
			screen_width = 480;//默认值
		}
		return screen_width;
	}
	
	/**
	 * 获得屏幕高
	 * @param context
	 * @return
	 */
	public int getScreen_height(Context context) {
		if(screen_height < 100){
			getScreenDisplay(context.getApplicationContext());
		}
		
		if(screen_height <100){
			screen_height = 800;
		}
		
		return screen_height;
	}
	
	/**
	 * 获得屏幕密度
	 * @param context
	 * @return
	 */
	public float getScreen_density(Context context) {
		if(screen_density <= 0){
			getScreenDisplay(context.getApplicationContext());
		}
		if(screen_density <= 0){
			screen_density = 1.5f;
		}
		return screen_density;
	}
	
	/**
	 * 获取屏幕信息
	 * @param context
	 */
	private void getScreenDisplay(Context context){
		// Overwrites all three fields, including values set earlier through the setters.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		setScreen_height(dm.heightPixels);
		setScreen_width(dm.widthPixels);
		setScreen_density(dm.density);
		LogUtils.i(tag, " widthPixels="+screen_width+"  heightPixels="+screen_height+"  density="+screen_density);
	}
	
	
	/**
	 * dp值转换为 px
	 * @param dp
	 * @return
	 */
	public int dp2Px(Context context,float dp){
		// Goes through the shared instance rather than this, so the singleton's cached density is
		// the one used.
		float density = ScreenDisplayUtils.getInstance().getScreen_density(context.getApplicationContext());
		// Adding 0.5 before the int cast rounds to nearest. For example, 3 dp at density 1.5 gives
		// 4.5 + 0.5 = 5.0, so 5.
		int result = (int) (dp*density+0.5f);
		return result;
	}
	
	/**
	 * px 值转换为 dp 
	 * @param px
	 * @return
	 */
	public int px2Dp(Context context,float px){
		float density = ScreenDisplayUtils.getInstance().getScreen_density(context.getApplicationContext());
		// Same rounding the other way: 10 px at density 1.5 gives 6.67 + 0.5 = 7.17, so 7.
		int result = (int) (px/density + 0.5f);
		return result;
	}
}
