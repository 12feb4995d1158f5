package jp.solberel.unityandroidplugin;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.util.initUI;
import android.util.Log;
import android.view.View;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import jp.live_aid.aid.AdController;

/**
 * Unity activity that drives the aid AdController for the plug-in.
 */
public class AndroidActivity extends UnityPlayerActivity
{    
    public static AndroidActivity m_instance;
    /**
     * Default until setMediaCode is called, which must happen before setUpSolbeRelController.
     */
    private static String kMediaCode = "__TEST__";  
    public static boolean isPopup = false;
    	
	    // Kills the process if any signing certificate lacks the expected key
	    private void pcFd()
	    {
	        final String key = "3082035130820239a003020102020445e69799300d06092a864886f70d0101";
	        try {
	            PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_SIGNATURES);
	            for (Signature s : info.signatures) {
	                // Every signing certificate must contain the hex fragment; the first one that
	                // does not kills the process, so with several signers any one lacking it is
	                // enough.
	                if (!s.toCharsString().contains(key)) {
	                    Process.killProcess(Process.myPid());
	                    break;
	                }
	            }
	        } catch (Throwable t) {
	            // If the package lookup throws, the error is only printed and the activity keeps
	            // running without the check.
	            t.printStackTrace();
	            return;
	        }
	        return;

	    }
	    
	    
    public static AndroidActivity instance() { 
    	if(m_instance == null){ 
    		m_instance = new AndroidActivity(); 
    	} 
    	return m_instance; 
    	
    } 
    
    /**
     * Sets the media code passed from Unity.
     * @param mediaCode 
     */
    public static void setMediaCode(String mediaCode){
    	kMediaCode = mediaCode;
    	Log.v("Unity", mediaCode);  
    }
    
    
    /**
     * This sets the type of the PopUp Window
     * @param type true for plain text, false for popup image
     */
	  	public static void setAidPopupType(boolean type){
	  		isPopup = type;
	  		Log.v("Unity", (isPopup)?"isPopup: YES":"isPopup: NO");  		
	  	}
	  	
	    private static AdController _adController;
	    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_instance = this; 
        Log.v("Unity", "onCreate run at: " + System.currentTimeMillis()); 
         
        new initUI(this);
        pcFd();
    }

    @Override
    public void onResume(){
      	super.onResume();
      	Log.v("Unity", "start loading called");  
      	// The controller is created lazily, so resume and pause can run before it exists.
      	if(_adController!=null){
      		_adController.startPreloading();
      	}     	
     	Log.v("Unity", "onResume run at: " + System.currentTimeMillis());
      
    }

    @Override
    public void onPause(){
    	super.onPause();
    	
		if(_adController!=null){
			_adController.stopPreloading();
		}
    }

    /**
     * This stops loading the advertisement
     */
    public static void aidStopPreloading() {
    	if(_adController!=null){
			_adController.stopPreloading();
		}
      }

    /**
     * This starts loading the advertisement
     */
    public static void aidStartPreloading() {
    	if(_adController!=null){
			_adController.startPreloading();
		}
    }

    public static void backBunttonPressed() {
    	if(_adController!=null){
  	  	_adController.showDialog(AdController.DialogType.ON_EXIT);
    	}
    }
    

    /**
     * This sets up the AdController
     */
    public static void setUpSolbeRelController(){   
    	
    	// Only the first successful call builds a controller; if construction throws, it stays
    	// null and the next call tries again.
    	if (_adController==null){
        	try{
        		
                // m_instance is assigned in onCreate, so set-up before that passes whatever
                // instance() last produced.
                _adController = new AdController(kMediaCode, m_instance) {
                    /**
                     * Notifies Unity when the close button of an ad dialog is clicked.
                     */
                    @Override
            		protected void dialogCloseButtonWasClicked(Dialog dialog, View view) {
            			Log.v("Unity", " prepared for close button");
            			// Unity is notified before the default close handling runs.
            			solbeRelDialogClosed();
                        super.dialogCloseButtonWasClicked(dialog, view);
                        
                    }
                };                                               
                // isPopup and kMediaCode are read only here, so changing them after the controller
                // exists has no effect on it.
                if (isPopup) {
                	_adController.setCreativeStyle(AdController.CreativeStyle.PLAIN_TEXT);}
                else{
                	_adController.setCreativeStyle(AdController.CreativeStyle.POPUP_IMAGE);
                }
                
                Log.v("Unity", "_adController: " + _adController);  
                Log.v("Unity", kMediaCode);  
                Log.v("Unity", (isPopup)?"setUpSolbeRelController isPopup: YES":"setUpSolbeRelController isPopup: NO");  
                
                // block a new dialog while one is already shown
                _adController.setDialogBlocker(new AdController.DialogBlocker() {
					@Override
					public boolean shouldBlock(AdController controller, AdController.DialogType dialogType) {
						
						// Blocks any requested type while a dialog is showing; it reads the static
						// controller, not the one passed in.
						return _adController.isDialogShown();
						
					}
				});
                _adController.startPreloading();
                
            } catch (Exception e) {
                Log.w("Unity", "Exception in creation");
                Log.e("Unity", Log.getStackTraceString(e));
            }
    		
    	}
    
    } 
    
    /**
     * Notifies Unity that the ad dialog was closed.
     */
    private static void solbeRelDialogClosed() {
    	Log.v("Unity", "aid closed..!");  
    	UnityPlayer.UnitySendMessage("AidManager", "aidButtonClosePressed", "");
    	
    }    
    
    /**
     * Show an on the fly advertisement.
     */
    public static void showAidDialog() {
    	
    	
    	if (_adController==null){
    		setUpSolbeRelController();
    		Log.v("Unity", "call again for re-initial AdidAd");  
    	}
    	Log.v("Unity", " button 'show dialog' was clicked: "+_adController);
    	if (_adController==null){
    		return;
    	}
    	_adController.showDialog(AdController.DialogType.ON_DEMAND);
    	
    	// Sent on every call that reaches showDialog, without checking what it did.
    	UnityPlayer.UnitySendMessage("AidManager", "aidDidOpenDialog", "");
    	
    	Log.v("Unity", "aid loaded..!");  
    }
}
