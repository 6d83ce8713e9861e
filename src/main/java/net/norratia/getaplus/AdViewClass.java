/*
 * Shows a banner at the top or bottom of a RelativeLayout, choosing between a Daum view and an
 * AdMob view. A two-image house banner covers the slot until a network ad loads. initAdView must
 * run first: it stores the activity and layout, builds the house banner and both network views,
 * then posts setAdByServerSettings(true) to the creating thread's handler. Each network pick first
 * detaches the previous view through offAdView, which reads currentAD. A failed load calls
 * setAdByServerSettings(false) to pick again, while a successful load hides the house banner,
 * stops its rotation and sets LOADED_ADS.
 */
package net.norratia.getaplus;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;

import java.util.Locale;
import java.util.Timer;

import net.daum.adam.publisher.AdView;
import net.daum.adam.publisher.impl.AdError;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class AdViewClass implements AdListener {
	private static final String LOGTAG = "AdBanner";
	
	/**
	 * Starts as null and is set to NONE in initAdView; offAdView, ShowAndhideAdView and onAdView
	 * act only on the view it names.
	 */
	private AD_TYPE currentAD;
	
	/**
	 * Static, so each initAdView call replaces the view shared by all instances; the same holds
	 * for adViewDaum.
	 */
	public static com.google.ads.AdView adAdmob = null;
	/**
	 * Both AdMob callbacks call onClick(null) on these without a null check, so the owner must
	 * assign them before an ad request finishes.
	 */
	public View.OnClickListener onAdMobFailedDownloadEventListener; 
	public View.OnClickListener onAdMobDidDownloadEventListener; 
	
	//Norratia Ad
	String m_strMainLang = "ko";
	/**
	 * True while no rotation chain is running. setNorratiaAd starts a chain only from this state, so
	 * calling it while a chain runs adds no second chain.
	 */
	boolean m_bNorratiaAdStop = true;
	/**
	 * Delay in milliseconds between house banner switches, that is 10 seconds.
	 */
	public static final int NORRATIA_AD_CHANGE_TIME = 10000;
	/**
	 * Either 0 or 1; picks the adabooba_bg_<kind>.png and adabooba_<kind>.png pair to show.
	 */
	int	m_nNorratiaAdKind = 0;
	FrameLayout m_flNorratiaAd = null;
	ImageView m_mgvNorratiaAd = null;
	/**
	 * Target opened by a click on the house banner; the handler writes it again on each switch.
	 */
	public static String NORRATIA_AD_URL = "http://www.company.example/m";
	
	private Timer m_tm = null;
	Thread m_thread;
	/**
	 * Created with no Looper argument, so it posts to the thread that constructed this object,
	 * which is where setAdByServerSettings runs.
	 */
	Handler mHandler = new Handler();
	
	/**
	 * m_nK picks the network order when the device language equals m_strMainLang, and m_nW picks
	 * it otherwise; setAdByServerSettings reads both.
	 */
	int m_nW = 1; 
	int m_nK = 1; 
	int m_nWP = -1; 
	int m_nKP = -1;
	RelativeLayout m_rl;
	Activity cont;
	
	/**
	 * Decides whether the house banner is built or re-shown and whether onResume re-shows the Daum
	 * view.
	 */
	public boolean m_bShowAD = true;
	
	/**
	 * Read by setNorratiaAd, so initAdView must set it before that call.
	 */
	boolean m_bNorratiaAddTop;
	
	// Alternates between the two house ad images every NORRATIA_AD_CHANGE_TIME ms
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {		 
        // Each message carries the kind that was just scheduled, so the images loaded match it.
        // Each case then flips the kind and schedules the other one, so the two images alternate
        // every NORRATIA_AD_CHANGE_TIME ms.
        public void handleMessage(Message msg) { 
            switch(msg.what) {
                case 0:
                	NORRATIA_AD_URL = "http://www.company.example/m";
                	// Loads the images for the kind this message carries, because
                	// m_nNorratiaAdKind still equals msg.what at this point.
                	m_flNorratiaAd.setBackgroundDrawable(CommonAPI.convertBitmapToDrawable(CommonAPI.loadAssetsBitmap("adabooba_bg_" + m_nNorratiaAdKind + ".png", cont)));
                	m_mgvNorratiaAd.setImageDrawable(CommonAPI.convertBitmapToDrawable(CommonAPI.loadAssetsBitmap("adabooba_" + m_nNorratiaAdKind + ".png", cont)));
                	
                	m_nNorratiaAdKind = 1;
                	// The chain ends only by not rescheduling. After removeNorratiaAd sets
                	// m_bNorratiaAdStop, the message already queued still redraws but posts no
                	// successor, unless setNorratiaAd starts a new chain first and drops it.
                	if(!m_bNorratiaAdStop) 	handler.sendEmptyMessageDelayed(m_nNorratiaAdKind, NORRATIA_AD_CHANGE_TIME);
                	break;
                    
                case 1:
                	NORRATIA_AD_URL = "http://www.company.example/m";
                	m_flNorratiaAd.setBackgroundDrawable(CommonAPI.convertBitmapToDrawable(CommonAPI.loadAssetsBitmap("adabooba_bg_" + m_nNorratiaAdKind + ".png", cont)));
                	m_mgvNorratiaAd.setImageDrawable(CommonAPI.convertBitmapToDrawable(CommonAPI.loadAssetsBitmap("adabooba_" + m_nNorratiaAdKind + ".png", cont)));
                	
                	m_nNorratiaAdKind = 0;
                	if(!m_bNorratiaAdStop) 	handler.sendEmptyMessageDelayed(m_nNorratiaAdKind, NORRATIA_AD_CHANGE_TIME);
                	break;
                	
                default:
                    break;
            }
        }
    };
    
    @SuppressLint("NewApi")
	public void initAdView(Activity ct, RelativeLayout rl, boolean bAddTop, String strDaumKey, String strAdMobKey) {
    	// cont, m_bNorratiaAddTop and m_rl are stored before setNorratiaAd because it builds and
    	// places its layout from them.
    	cont = ct;
    	m_bNorratiaAddTop = bAddTop;
    	m_rl = rl;
    	
    	if(m_bShowAD)	setNorratiaAd();
    	
    	currentAD = AD_TYPE.NONE;
    	Locale systemLocale = ct.getResources().getConfiguration().locale;
		// strLanguage is static and is compared with m_strMainLang to choose between m_nK and
		// m_nW; a Korean locale gives "ko", which matches.
		strLanguage = systemLocale.getLanguage();
		
		initDaumAD(ct, bAddTop, strDaumKey);
		
		/////////////////////////////////////////////////////////////////////////////////////////////////////////
		//Init AdMob Ad
		/////////////////////////////////////////////////////////////////////////////////////////////////////////
		adAdmob = new com.google.ads.AdView(ct, AdSize.BANNER, strAdMobKey);
        // This instance receives the AdMob callbacks; offAdView clears the listener, and addAdMob
        // and onAdView set it again.
        adAdmob.setAdListener(this);

		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        if(bAddTop)	lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        else	lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adAdmob.setLayoutParams(lp2);
		/////////////////////////////////////////////////////////////////////////////////////////////////////////
		
		if(m_thread != null)	m_thread = null;
		// The thread only posts to mHandler, so setAdByServerSettings(true) runs later on the
		// creating thread, after initAdView returns and both network views exist.
		m_thread = new Thread(new Runnable() {
            public void run() 
            {
            	mHandler.post( new Runnable() {
                    public void run() {
                    	setAdByServerSettings(true);
                    }
                });
            }
           });
		m_thread.start();
	}
    
    /**
     * Builds the house banner on the first call and adds it to m_rl; later calls only make it
     * visible again. Either way it starts a rotation chain when none is running.
     */
    private void setNorratiaAd() {
		if(m_flNorratiaAd == null) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	        if(m_bNorratiaAddTop)	lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	        else	lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
	        lp.width = CommonAPI.getPixel(cont, CommonAPI.getScreenWidth(cont));
	        lp.height = CommonAPI.getPixel(cont, 48.0);
			
			m_flNorratiaAd = new FrameLayout(cont);
			m_flNorratiaAd.setBackgroundDrawable(CommonAPI.convertBitmapToDrawable(CommonAPI.loadAssetsBitmap("adabooba_bg_" + m_nNorratiaAdKind + ".png", cont)));
			m_flNorratiaAd.setLayoutParams(lp);
			
			m_mgvNorratiaAd = new ImageView(cont);
			m_mgvNorratiaAd.setImageDrawable(CommonAPI.convertBitmapToDrawable(CommonAPI.loadAssetsBitmap("adabooba_" + m_nNorratiaAdKind + ".png", cont)));
			
			FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	        lp2.gravity = Gravity.CENTER;
	        m_mgvNorratiaAd.setLayoutParams(lp2);
			
			m_flNorratiaAd.addView(m_mgvNorratiaAd);
			
	    	m_rl.addView(m_flNorratiaAd);
	    	
	    	// A click opens NORRATIA_AD_URL with ACTION_VIEW; the field is read at click time, so
	    	// the handler's latest value is used.
	    	m_flNorratiaAd.setOnClickListener(new View.OnClickListener () {
				@Override
				public void onClick(View v) {
					Uri uri = Uri.parse(NORRATIA_AD_URL);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					cont.startActivity(it);
				}
			});
		} else {
			try {
				m_flNorratiaAd.setVisibility(View.VISIBLE);
			} catch(Exception e) {}
		}
		if(m_bNorratiaAdStop) {
			m_bNorratiaAdStop = false;
			// Drops any message still queued from a stopped chain, so at most one chain runs.
			handler.removeMessages(0);
			handler.removeMessages(1);
			// Flips the kind on screen so the first switch shows the other pair. With kind 0 drawn
			// at build time, kind 1 is sent and drawn 10000 ms later, then kind 0 after another
			// 10000 ms.
			if(m_nNorratiaAdKind == 0)	m_nNorratiaAdKind = 1;				
			else if(m_nNorratiaAdKind == 1)	m_nNorratiaAdKind = 0;
			
			handler.sendEmptyMessageDelayed(m_nNorratiaAdKind, NORRATIA_AD_CHANGE_TIME);
		}
	}
    
    /**
     * Stops the rotation and hides the house banner with INVISIBLE, which keeps its space in the
     * layout; does nothing before the banner exists.
     */
    private void removeNorratiaAd() {
    	if(m_flNorratiaAd != null) {
	    	try {
	    		m_bNorratiaAdStop = true;
	    		m_flNorratiaAd.setVisibility(View.INVISIBLE);
	    	} catch(Exception e) {}
    	}
    }
	
	/**
	 * Set true by either network's load callback or by onPresentScreen; nothing here sets it back
	 * to false.
	 */
	public static boolean LOADED_ADS = false;
	public static AdViewClass m_adViewClass;
	
	//Daum AD
	public static AdView adViewDaum = null;
    public View.OnClickListener onDaumFailedDownloadEventListener ;
    public View.OnClickListener onDaumDidDownloadEventListener;
    
    private static String strLanguage;
	
	/**
	 * Detaches the current view, then attaches Daum or AdMob by the code for the device language.
	 * With the default m_nK of 1, a matching language gets AdMob and a failure picks AdMob again;
	 * code 0 stays on Daum, 2 starts on Daum and fails over to AdMob, and 3 does the reverse.
	 */
	private void setAdByServerSettings(boolean bFirst) 
	{
		offAdView();
        
		if(bFirst) {
			if(strLanguage.equals(m_strMainLang)) {
				if(m_nK == 0)
					addDaum();
				else if(m_nK == 1)
					addAdMob();
	        	else if(m_nK == 2)
	        		addDaum();
	        	else if(m_nK == 3)
	        		addAdMob();
				else
					addDaum();
			}
			else {
				if(m_nW == 0)
					addDaum();
				else if(m_nW == 1)
					addAdMob();
	        	else if(m_nW == 2)
	        		addDaum();
	        	else if(m_nW == 3)
	        		addAdMob();
				else
					addAdMob();
			}
		} else {
			// On failure, codes 0 and 1 keep their network; out-of-range codes switch, to AdMob
			// for the main language and to Daum otherwise, the opposite of their first pick.
			if(strLanguage.equals(m_strMainLang)) {
				if(m_nK == 0)
					addDaum();
				else if(m_nK == 1)
					addAdMob();
	    		else if(m_nK == 2)
	    			addAdMob();
				else if(m_nK == 3)
					addDaum();
				else 
					addAdMob();
			}
			else {
				if(m_nW == 0)
					addDaum();
				else if(m_nW == 1)
					addAdMob();
	        	else if(m_nW == 2)
	        		addAdMob();
	        	else if(m_nW == 3)
	        		addDaum();
				else
					addDaum();
			}
		}
	}

	/**
	 * Adding a view that still has a parent throws, so setAdByServerSettings calls offAdView
	 * first; unlike addAdMob, no request is made here.
	 */
	private void addDaum() {
		currentAD = AD_TYPE.DAUM_AD;
		m_rl.addView(adViewDaum);
		adViewDaum.setEnabled(true);
		adViewDaum.setVisibility(View.VISIBLE);
	}

	private void addAdMob() {
		currentAD = AD_TYPE.ADMOB_AD;
		m_rl.addView(adAdmob);
		AdRequest request = new AdRequest();
    	adAdmob.loadAd(request);
        // The listener is set again because offAdView clears it when leaving AdMob.
        adAdmob.setAdListener(this);
	}

	private void offAdView() {
        try {
        	if(currentAD == AD_TYPE.DAUM_AD) {		// if previous AD is Daum
	            // Only a parent whose exact class is RelativeLayout is detached; any exception in
	            // this block is swallowed and currentAD is left unchanged.
	            if(adViewDaum.getParent() != null && adViewDaum.getParent().getClass() == RelativeLayout.class) {
	            	RelativeLayout rlParent = (RelativeLayout)adViewDaum.getParent();
	            	rlParent.removeView(adViewDaum);
	            }
	    		if(m_tm != null) {
	    			m_tm.cancel();
	    			m_tm = null;
	    		}
        	} else if(currentAD == AD_TYPE.ADMOB_AD) {		// if previous AD is AdMob
	            if(adAdmob.getParent() != null && adAdmob.getParent().getClass() == RelativeLayout.class) {
	            	RelativeLayout rlParent = (RelativeLayout)adAdmob.getParent();
	            	rlParent.removeView(adAdmob);
	            }
	            // Clearing the listener stops callbacks from the detached view, so a late failure
	            // cannot start another pick.
	            adAdmob.setAdListener(null);
        	}
        } catch(Exception e) {}
	}
	
	/**
	 * Records m_bShowAD for later house-banner and onResume decisions and changes only the current
	 * network view; the house banner is not affected.
	 */
	public void ShowAndhideAdView(int nVisible) {
		try {
			// Any value other than VISIBLE, such as INVISIBLE or GONE, counts as hidden.
			if(nVisible == View.VISIBLE)	m_bShowAD = true;
			else	m_bShowAD = false;
			
			if(currentAD == AD_TYPE.DAUM_AD)	adViewDaum.setVisibility(nVisible);
			else if(currentAD == AD_TYPE.ADMOB_AD)	adAdmob.setVisibility(nVisible);
		} catch(Exception e){}
	}
	
	/**
	 * Moves the current network view to rlParent, and AdMob also makes a new request; with
	 * currentAD NONE it only calls offAdView. m_rl is left as it is, so later picks still add to
	 * the layout given to initAdView.
	 */
	public void onAdView(Activity ct, RelativeLayout rlParent) {
		offAdView();
   	    try {
	        //DAUM AD
	        if(currentAD == AD_TYPE.DAUM_AD) {
	        	currentAD = AD_TYPE.DAUM_AD;
	            rlParent.addView(adViewDaum);
	        } else if(currentAD == AD_TYPE.ADMOB_AD) {
	        	currentAD = AD_TYPE.ADMOB_AD;
	        	adAdmob.setAdListener(this);
	            rlParent.addView(adAdmob);
	        	AdRequest request = new AdRequest();
	        	adAdmob.loadAd(request);
	        }
   	    } catch(Exception e){}
	}

	/**
	 * Builds the Daum view and its listeners without attaching it; addDaum attaches it later.
	 */
	private void initDaumAD(final Activity ct, boolean bAddTop, String strDaumKey) 
	{
        /////////////////////////////////////////////////////////////////////////////////////////////////////////
        //Init DAUM AD
        /////////////////////////////////////////////////////////////////////////////////////////////////////////
        adViewDaum = new AdView(ct);
	    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        if(bAddTop)	lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        else	lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.width = CommonAPI.getPixel(ct, CommonAPI.getScreenWidth(ct));
        lp.height = CommonAPI.getPixel(ct, 48.0);
        adViewDaum.setLayoutParams(lp);
        
        adViewDaum.setClientId(strDaumKey); // set client id
        adViewDaum.setOnAdClickedListener(new AdView.OnAdClickedListener() { // set on ad clicked listener
            public void OnAdClicked() {
            }
        });
        adViewDaum.setOnAdFailedListener(new AdView.OnAdFailedListener() { // set on ad failed listener
            public void OnAdFailed(AdError error, String msg) {
            	if(adViewDaum != null && adViewDaum == null) {
            		adViewDaum.setEnabled(true);
            		adViewDaum.setVisibility(View.VISIBLE);
            	}
            	// Called with a null view and no null check, then a new pick runs with bFirst
            	// false; unlike the AdMob failure path, the house banner is not re-shown.
            	onDaumFailedDownloadEventListener.onClick(null);
            	
            	setAdByServerSettings(false);
            }
        });
        adViewDaum.setOnAdLoadedListener(new AdView.OnAdLoadedListener() { // set on ad loaded listener
            public void OnAdLoaded() {
            	// A loaded Daum ad replaces the house banner and stops its rotation.
            	removeNorratiaAd();
            	
            	if(!adViewDaum.isEnabled()) {
            		adViewDaum.setEnabled(true);
            		adViewDaum.setVisibility(View.VISIBLE);
            	}
            	
        		if(m_tm != null)
        		{
        			m_tm.cancel();
        			m_tm = null;
        		}
        		LOADED_ADS = true;
                onDaumDidDownloadEventListener.onClick(null);
            }
        });
        adViewDaum.setOnAdWillLoadListener(new AdView.OnAdWillLoadListener() { // set on ad will load listener
            public void OnAdWillLoad(String url) {
            }
        });
        adViewDaum.setOnAdClosedListener(new AdView.OnAdClosedListener() { // set on ad closed listener
            public void OnAdClosed() {
            }
        });
        adViewDaum.setRequestInterval(12);
        adViewDaum.setAnimationType(AdView.AnimationType.NONE); // set animation type

        adViewDaum.setVisibility(View.VISIBLE);
	}

	public void onStop() {
	}
	
	@Override
	public void onReceiveAd(Ad arg0) {
		// A received AdMob ad hides the house banner and ends its rotation before the owner is
		// notified.
		removeNorratiaAd();
		LOADED_ADS = true;
		onAdMobDidDownloadEventListener.onClick(null);
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		onAdMobFailedDownloadEventListener.onClick(null);
    	setAdByServerSettings(false);
    	
    	// Re-shows the house banner and restarts its rotation, if ads are on, while the next
    	// network is tried.
    	if(m_bShowAD)	setNorratiaAd();
	}

	@Override
	public void onDismissScreen(Ad arg0) {
	}

	@Override
	public void onLeaveApplication(Ad arg0) {
	}

	@Override
	public void onPresentScreen(Ad arg0) {
		LOADED_ADS = true;
	}
	
	/**
	 * Re-shows the Daum view whenever it exists and ads are on, whatever network currentAD names.
	 */
	public void onResume() {
		if(adViewDaum != null && m_bShowAD){
			adViewDaum.setEnabled(true);
			adViewDaum.setVisibility(View.VISIBLE);
		}
	}
}
