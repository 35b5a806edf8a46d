/*
 * Shows an on-screen keyboard that native code draws on a GL surface, with a one-line field above
 * it showing one mask character per entered symbol. onCreate reads the settings from intent extras
 * and opens a native session named by the edit-text name. That session's handle is appended to the
 * broadcast actions the activity listens on and sends to. Touches on the keyboard go to the native
 * session, whose return code decides whether to vibrate, update or close. A tap above the keyboard
 * band, the back key or a matching "close" command also ends the activity, and activity_flag lets
 * sendCloseInfo run at most once.
 */
package com.sa.isecurity.plugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SAKbdActivity extends Activity{
	private Context sakbdContext;
	private LinearLayout rootLayout;
	private LinearLayout topLayout;
	private LinearLayout btmLayout;
	private int phoneWidth;
	private int phoneHeight;
	private int kbdHeight;
	private GLSurfaceView kbdView;
	private SAKbdJniLib sakbd;
	private String maskStr;
	private SAEditTextNoKBD saEditText;
	private SAKbdReceiver commandReceiver;
	/**
	 * Both prefixes get "_" plus the session handle added, so each keyboard instance has its own
	 * pair of actions.
	 */
	private String SAKBD_RECEIVED = "SAKBD.ACTION_EDIT.HANDLE";
	private String SAET_RECEIVED = "SAET.ACTION_EDIT.HANDLE";
	private boolean vibrator_flag;
	private Vibrator vibrator;
	
	/**
	 * A softkbdView of 0 hides the input field in portrait; a softkbdType of 2 gives a shorter
	 * keyboard.
	 */
	private short softkbdView;
	private short softkbdType;
	private final short SAKBD_ACTIVITY_CLOSE = 1;
	
	/**
	 * Cleared by every closing path so close notices are not sent twice when several close
	 * triggers arrive.
	 */
	private boolean activity_flag = true;
	
	/**
	 * 1 in portrait and 0 in landscape; passed to native code on each surface change.
	 */
	private int vertical;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // no title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		sakbdContext = getApplicationContext();
        
		rootLayout = new LinearLayout(this);

		// set orientation
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		// set Align
		rootLayout.setGravity(Gravity.BOTTOM);
		rootLayout.setBackgroundColor(Color.TRANSPARENT);
		setContentView(rootLayout);
		
		// get intent
		Bundle b = getIntent().getExtras();

		// get envrioment
		maskStr = b.getString("maskStr");
		vibrator_flag = b.getBoolean("kbdVibrator");
		softkbdView = b.getShort("softkbdView");
		softkbdType = b.getShort("softkbdType");

			
		// set contentview background
		topLayout = new LinearLayout(this);
		topLayout.setOrientation(LinearLayout.HORIZONTAL);
		topLayout.setBackgroundColor(Color.TRANSPARENT);

		btmLayout = new LinearLayout(this);
		btmLayout.setOrientation(LinearLayout.HORIZONTAL);
		btmLayout.setBackgroundColor(Color.TRANSPARENT);
		
		// get phone dimensions
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		phoneWidth = metric.widthPixels;
		phoneHeight = metric.heightPixels;
		// Integer division happens before multiplying, e.g. portrait height 1920 gives 1920/10*4 =
		// 768 for type 2, else 960; landscape height 1080 gives 1080/8*4 = 540, else 675.
		if (phoneWidth < phoneHeight){
			vertical = 1;
			if (softkbdType == 2)
				kbdHeight = phoneHeight / 10 * 4;
			else
				kbdHeight = phoneHeight / 10 * 5;
			if (softkbdView == 0){
				// INVISIBLE keeps the field's space in the layout, so the keyboard stays at the
				// same position.
				topLayout.setVisibility(View.INVISIBLE);
				rootLayout.setBackgroundColor(Color.TRANSPARENT);
			}else{
				topLayout.setVisibility(View.VISIBLE);
				rootLayout.setBackgroundColor(Color.argb(120, 0, 0, 0));
			}
		}else{
			vertical = 0;
			topLayout.setVisibility(View.VISIBLE);
			rootLayout.setBackgroundColor(Color.argb(120, 0, 0, 0));
			if (softkbdType == 2)
				kbdHeight = phoneHeight / 8* 4;
			else
				kbdHeight = phoneHeight / 8* 5;
		}
		
		LinearLayout.LayoutParams kbdlp;
		// create edittext
		saEditText = new SAEditTextNoKBD(this);
		saEditText.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
		saEditText.setSingleLine();
		// Bundle.getInt yields 0 when the extra is absent, which is a fully transparent colour.
		saEditText.setTextColor(b.getInt("textColor"));
		kbdlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		topLayout.addView(saEditText, kbdlp);
		topLayout.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
		saEditText.setBackgroundDrawable(getDrawableFromAssets(sakbdContext, "bg_input.png"));
		
		// Every touch on the background is consumed, and all of them are ignored while the root is
		// wider than tall. On ACTION_UP a point above the keyboard band, less a margin of a fifth
		// of the keyboard height, closes the activity. For example, with height 1920 and keyboard
		// 768 the margin is 153, so only Y at or below 999 closes it.
		rootLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (rootLayout.getHeight() < rootLayout.getWidth())
					return true;
				if (event.getAction() == MotionEvent.ACTION_UP){
					float phoneHeightDiff = kbdHeight / 5;
					if (event.getY() > (phoneHeight - kbdHeight - phoneHeightDiff))
						return true;
					else{
						if (activity_flag == true){
							finish();
							sendCloseInfo(SAKBD_ACTIVITY_CLOSE, event.getX(), event.getY());
							sendUpdateInfo(SAKBD_ACTIVITY_CLOSE);
							activity_flag = false;
						}
					}
				}
					return true;
			}});
		// Must come before setEditTextContent and onStart, which both read the native session.
		sakbd = new SAKbdJniLib(b.getString("saEditTextName"));
		setEditTextContent();
		
    	// create keyboard surface view
		kbdView = new GLSurfaceView(this);
        
		kbdView.setBackgroundDrawable(null);
		// The renderer field is set when the instance is created, so it is non-null here; its
		// callbacks run on the GL thread.
		kbdView.setRenderer(kbdRenderer);
        // set surfaceview click listen
        kbdView.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// getAction is compared raw, so pointer-down and pointer-up actions from a second
				// finger are not forwarded.
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_MOVE){
					int action = event.getAction();
					int ret = 0;
					ret = sakbd.touchEvent(action, event.getX(), event.getY());
					// Touches at the view's top or left edge are still forwarded to native code
					// but return before the vibration and broadcast steps.
					if (event.getY() < 0.1 || event.getX() < 0.1){
						return true;
					}
					if (vibrator_flag == true && ret != -1)
					{
						if (event.getAction() == MotionEvent.ACTION_DOWN)
						{
							vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
							vibrator.vibrate(80);
						}
					}
					// A native result of -1 means the touch changed nothing: it causes no
					// vibration or broadcast, and the mask is not rebuilt.
					if (ret == -1)
						return true;
					else{
						// A native result of 1 closes the keyboard. Because 1 also equals
						// SAKBD_ACTIVITY_CLOSE, the sendUpdateInfo call that follows reports
						// CloseInfo.
						if (ret == 1 && activity_flag == true){
							sendCloseInfo(0, 0, 0);
							finish();
							activity_flag = false;
						}
						sendUpdateInfo(ret);
					}
				}
				// Rebuild the mask after every event so its length follows the native count. The
				// event is consumed, so the rest of the gesture reaches this view.
				setEditTextContent();
				return true;
			}});
        // Width and height are in pixels, taken from the display metrics rather than the parent.
        btmLayout.addView(kbdView, phoneWidth, kbdHeight);

        // set receiver
        commandReceiver = new SAKbdReceiver();
        
		kbdlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
        rootLayout.addView(topLayout, kbdlp);
        rootLayout.addView(btmLayout, kbdlp);        
    }

	/**
	 * Repeats the onCreate sizing rule and updates kbdHeight, so the background-tap threshold
	 * follows the new height. The activity only receives this callback for the configuration
	 * changes it declares in its manifest.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// get phone dimensions
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		phoneWidth = metric.widthPixels;
		phoneHeight = metric.heightPixels;
		int newKbdHeight;
		if (phoneWidth < phoneHeight){
			vertical = 1;
			if (softkbdType == 2)
				newKbdHeight = phoneHeight / 10 * 4;
			else
				newKbdHeight = phoneHeight / 10 * 5;
			if (softkbdView == 0){
				topLayout.setVisibility(View.INVISIBLE);
				rootLayout.setBackgroundColor(Color.TRANSPARENT);
			}else{
				topLayout.setVisibility(View.VISIBLE);
				rootLayout.setBackgroundColor(Color.argb(120, 0, 0, 0));
			}
		}else{
			vertical = 0;
			topLayout.setVisibility(View.VISIBLE);
			rootLayout.setBackgroundColor(Color.argb(120, 0, 0, 0));
			if (softkbdType == 2)
				newKbdHeight = phoneHeight / 8 * 4;
			else
				newKbdHeight = phoneHeight / 8 * 5;
		}
		
		kbdHeight = newKbdHeight;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(phoneWidth, newKbdHeight);
		kbdView.setLayoutParams(lp);
	}

	
	@Override
	public void onStart() {
		super.onStart();
        // register the receiver
        IntentFilter newFilter = new IntentFilter();
        newFilter.addAction(SAKBD_RECEIVED + "_" + sakbd.kbd_handle);
        registerReceiver(commandReceiver, newFilter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// GLSurfaceView needs these pause and resume calls forwarded to stop and restart its
		// render thread.
		kbdView.onPause();

	}

	@Override
	public void onDestroy() {
		// unregister the receiver
		unregisterReceiver(commandReceiver);
		super.onDestroy();
	}


	@Override
	protected void onResume() {
		super.onResume();
		kbdView.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, so no key press reaches the default handling, and back does
		// nothing once the activity is closing.
		if(keyCode==KeyEvent.KEYCODE_BACK && activity_flag)
		{
			sendCloseInfo(0, 0, 0);
			sendUpdateInfo(SAKBD_ACTIVITY_CLOSE);
			activity_flag = false;
			finish();
		}
		return true;
	}
	
	

	/**
	 * Appends only the first character of maskStr once per plaintext symbol reported by native
	 * code, e.g. length 3 and "*" give "***".
	 */
	private void setEditTextContent() {
		saEditText.setText("");
		for (int i = 0; i < sakbd.getPlaitextLen(); i++) {
			saEditText.append(maskStr, 0, 1);
		}
	}

	/**
	 * Sent on the per-handle SAET action and limited to this app's package; actType 1 reports
	 * "CloseInfo" and any other value "UpdateInfo".
	 */
	private void sendUpdateInfo(int actType) {
		Intent intent = new Intent();
		intent.setAction(SAET_RECEIVED + "_" + sakbd.kbd_handle);
		intent.setPackage(getPackageName());

		intent.putExtra("SAKbdHandle", sakbd.kbd_handle);
		if (actType == SAKBD_ACTIVITY_CLOSE)
			intent.putExtra("SAKbdInfo", "CloseInfo");
		else
			intent.putExtra("SAKbdInfo", "UpdateInfo");
		sendBroadcast(intent);
	}

	/**
	 * Uses one fixed action for every instance, so receivers tell keyboards apart by SAKbdName.
	 * The flag is sent as a decimal string and the coordinates as floats.
	 */
	private void sendCloseInfo(int cmdFlag, float x, float y) {
		Intent intent = new Intent();
		intent.setAction("com.sa.isecurity.plugin.sakbd");
		intent.setPackage(getPackageName());

		intent.putExtra("SAKbdName", sakbd.kbd_name);
		intent.putExtra("SAKbdInfo", "CloseInfo");
		intent.putExtra("SAKbdFlag", String.format("%d", cmdFlag));
		intent.putExtra("SAKbdEventX", x);
		intent.putExtra("SAKbdEventY", y);
		sendBroadcast(intent);
	}

    // create custom renderer
    private GLSurfaceView.Renderer kbdRenderer = new GLSurfaceView.Renderer()
    {
    	@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			sakbd.setSurfaceCreated();
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
			sakbd.setSurfaceChanged(width, height, vertical);
		}

		@Override
		public void onDrawFrame(GL10 gl) {
			sakbd.setDrawFrame();
		}
    };
    
    /**
     * Acts only when the action matches this session's handle, the SAKbdHandle extra equals the
     * native handle, and the command is exactly "close".
     */
    public class SAKbdReceiver extends BroadcastReceiver
	{
    	int kbdHandle;
    	String command;
    	String closeCommand = "close";
		@Override
		public void onReceive(Context context, Intent intent) {
			String receiverKey = SAKBD_RECEIVED + "_" + sakbd.kbd_handle;
			String key = intent.getAction();
			if (key.equals(receiverKey)){
				kbdHandle = intent.getIntExtra("SAKbdHandle", -1);
				if (kbdHandle != sakbd.getNativeHandle()) return;
				command = intent.getStringExtra("SAKbdCommand");
				if (command.compareTo(closeCommand) == 0
						&& activity_flag == true){
					sendCloseInfo(0, 0, 0);
					finish();
					activity_flag = false;
				}
			}
		}
	}
    
	/**
	 * Returns null if the asset cannot be opened or read.
	 */
	private static Drawable getDrawableFromAssets(Context sacontext, String name)
	{
		Drawable dr = null;
		AssetManager am = sacontext.getAssets();
		InputStream is = null;
		try {
			is = am.open(name);
			dr = Drawable.createFromStream(is, null);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return dr;
	}
	
	// get resource id
	public int getFileId(String path, String xmlName) {
		int id = 0;
		int dotPos = xmlName.indexOf('.');
		if (dotPos > -1)
			xmlName = xmlName.substring(0, dotPos);
		Class<?> cls = null;
		try {
			cls = Class.forName(sakbdContext.getPackageName() + ".R$" + path);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
			return id;
		}

		Field dstField = null;
		Object obj = null;
		try {
			System.out.println("path:"+sakbdContext.getPackageName() + ".R$" + path);
			System.out.println("xmlName:"+xmlName);
			dstField = cls.getField(xmlName);
		} catch (SecurityException e2) {
			e2.printStackTrace();
			return id;
		} catch (NoSuchFieldException e2) {
			e2.printStackTrace();
			return id;
		}

		try {
			obj = dstField.get(dstField.getName());
			id = Integer.parseInt(obj.toString());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return id;
	}
}
