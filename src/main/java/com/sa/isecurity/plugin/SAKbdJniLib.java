/*
 * Wraps one native keyboard session. The constructor opens the session by name and keeps the int
 * handle it returns, and each public method passes that handle to the matching native function.
 * The static block loads the native library when the class is first initialised, so before any
 * session can be created. Results, lengths and error text are returned from native code as they
 * are, without any check in this class.
 */
package com.sa.isecurity.plugin;

public class SAKbdJniLib {
	/**
	 * Public because the activity builds its broadcast action names from this handle and the
	 * session name.
	 */
	public int kbd_handle;
	public String kbd_name;

	/**
	 * The handle comes from native code, and the name is stored only after createNativeSession
	 * returns.
	 */
	public SAKbdJniLib(String name){
		kbd_handle = -1;
		kbd_name = null;
		kbd_handle = createNativeSession(name);
		kbd_name = name;
	}
	
	/**
	 * kbd_handle keeps its value after this call.
	 */
	public void destroy(){
		destroyNativeSession(kbd_handle);
	}
	
	public void setSurfaceCreated(){
		setNativeSurfaceCreated(kbd_handle);
	}
	
	public void setDrawFrame(){
		setNativeDrawFrame(kbd_handle);
	}
	
	public void setSurfaceChanged(int width, int height, int vertical){
		setNativeSurfaceChanged(kbd_handle, width, height, vertical);
	}
	
	/**
	 * The activity reads the result as -1 for an ignored touch and 1 for a request to close.
	 */
	public int touchEvent(int type, float x, float y){
		return setNativeTouchPos(kbd_handle, type, x, y);
	}
	
	public boolean publicKeyModulus(String modu){
		return setNativePublicKeyModulus(kbd_handle, modu);
	}
	
	public boolean publicKeyDER(String Der){
		return setNativePublicKeyDER(kbd_handle, Der);
	}
	
	public void setAccepts(String accepts){
		setNativeAccepts(kbd_handle, accepts);
	}
	
	public void setMinLength(short len){
		setNativeMinLength(kbd_handle, len);
	}
	
	public void setMaxLength(short len){
		setNativeMaxLength(kbd_handle, len);
	}
	
	public void setKbdRandom(boolean flag){
		setNativeKbdRandom(kbd_handle, flag);
	}
	
	public void setKbdVibrator(boolean flag){
		setNativeKbdVibrator(kbd_handle, flag);
	}
	
	/**
	 * The activity uses this count to decide how many mask characters to show.
	 */
	public short getPlaitextLen(){
		return getNativeContentLen(kbd_handle);
	}
	
	public String getCiphertext(String eType){
		return getNativeContent(kbd_handle, eType);
	}
	
	public String getPinCiphertext(String eType){
		return getNativePinContent(kbd_handle, eType);
	}
	
	public int clearPlaintext(){
		return clearNativePlaintext(kbd_handle);
	}
	
	public char getComplexDegree(){
		return getNativeDegree(kbd_handle);
	}
	
	public long getVersion(){
		return getNativeVersion(kbd_handle);
	}
	
	/**
	 * Returns the cached field without a native call; the broadcast receiver compares incoming
	 * handles against it.
	 */
	public int getNativeHandle(){
		return kbd_handle;
	}
	
	public short verify(){
		return getNativeVerify(kbd_handle);
	}
	
	public void setContentType(int type){
		setNativeContentType(kbd_handle, type);
	}
	
	public void setKbdType(short type){
		setNativeKbdType(kbd_handle, type);
	}
	
	public void setKbdStyle(short type){
		setNativeKbdStyle(kbd_handle, type);
	}
	
	public String lastError(){
		return getNativeLastError(kbd_handle);
	}
	
	public void setChallengeCode(byte[] code){
		setNativeChallengeCode(kbd_handle, code);
	}
	
	public void setCalcFactor(String cfactor){
		setNativeKbdFactor(kbd_handle, cfactor);
	}
	
	public byte[] getEncryptedPinCode(){
		return getNativeEncryptedPinCode(kbd_handle);
	}
	
	public void setMode(short mode){
		setNativeMode(kbd_handle, mode);
	}
	

    // load library
    static
    {
        // The library has to be loaded before the first native method is called.
        System.loadLibrary("iSecurityUMS");
    }

    // jni interface
	// create
    private native int createNativeSession(String kbdName);
    // destroy
    private native void destroyNativeSession(int handle);
    // initialize
    private native void setNativeSurfaceCreated(int handle);
    /**
     * vertical is 1 for portrait and 0 for landscape, as computed by the activity.
     */
    private native void setNativeSurfaceChanged(int handle, int width, int height, int vertical);
    private native void setNativeDrawFrame(int handle);
    // touch event
    private native int setNativeTouchPos(int handle, int type, float x, float y);
    // public key modulus
    private native boolean setNativePublicKeyModulus(int handle, String modulus);
    // public key der
    private native boolean setNativePublicKeyDER(int handle, String modulus);
    // set accepts
    private native void setNativeAccepts(int handle, String accepts);
    // set min length
    private native void setNativeMinLength(int handle, short length);
    // set max length
    private native void setNativeMaxLength(int handle, short length);
    // set regular random
    private native void setNativeKbdRandom(int handle, boolean flag);
    // set vibrator
    private native void setNativeKbdVibrator(int handle, boolean flag);
    // get content length
    private native short getNativeContentLen(int handle);
    // get content
    private native String getNativeContent(int handle, String eType);
    //Gets the PIN password cryptograms
    private native String getNativePinContent(int handle, String eType);
    // clear plain text
    private native int clearNativePlaintext(int handle);
    // get complex degree
    private native char getNativeDegree(int handle);
    // get version
    private native long getNativeVersion(int handle);
    // get real verify
    private native short getNativeVerify(int handle);
    // set content type
    private native void setNativeContentType(int handle, int type);
    /**
     * These native calls all take the session handle as their first argument, like the ones above.
     */
    private native void setNativeKbdType(int handle, short type);
    private native void setNativeKbdStyle(int handle, short type);
    private native void setNativeChallengeCode(int handle, byte[] code);
    private native String getNativeLastError(int handle);
    private native void setNativeKbdFactor(int handle, String cfactor);
    private native byte[] getNativeEncryptedPinCode(int handle);
    private native void setNativeMode(int handle, short mode);
    
    /**
     * The pop surface functions take a separate pop handle rather than the session handle.
     */
    private native void setNativeSurfacePopCreated(int popHandle);
    private native void setNativeSurfacePopChanged(int popHandle, int width, int height);
    private native void setNativeDrawPopFrame(int popHandle);
}
