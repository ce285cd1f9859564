/*
 * Runs the settings screen, which holds the music, sound, vibration and hint flags, a Facebook
 * login panel and the payment buttons. init copies the four flags from the InfoEntry preferences
 * into fields, and each toggle changes only the field and its icon. Done writes all four back and
 * saves, while Back discards them. The Facebook button fetches the user through Engine.getInfo,
 * stores the id and name, then runs loginSub on a worker thread, which posts its result to the UI
 * thread and updates the panels through updateLogin. The activity registers with MyPayment in
 * onCreate and unregisters in onDestroy, and payment status arrives through receive or is read
 * again in onResume.
 */
package th.co.fenmeren.slave;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.ProfilePictureCustomView;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import th.co.fenmeren.slave.engine.Engine;
import th.co.fenmeren.slave.engine.InfoEntry;
import th.co.fenmeren.slave.engine.MyPayment;
import th.co.fenmeren.slave.model.LoginData;
import th.co.fenmeren.slave.utils.CrieUtils;
import th.co.fenmeren.slave.utils.MyTileLayout;

/**
 * Implementing MyPayment.CallbackGetPaymentStatus lets MyPayment push status codes into receive
 * once the activity is registered with addCallback.
 */
public class SettingActivity extends MyActivity implements MyPayment.CallbackGetPaymentStatus {
	/**
	 * These four fields are the screen's working copy of the preferences. Their true defaults are
	 * overwritten in init, and they reach storage only through the Done handler.
	 */
	private boolean 			music  = true;
	private boolean 			sound  = true;
	private boolean 			vibration  = true;
	private boolean 			hint  = true;
	private Button 				btn_Logout;
	private Button 				btn_playerName;
	private ImageView 			btn_facebook;
	private LinearLayout 		relativeLayoutLogout;
	private LinearLayout		relativeLayoutLogin;
	private ProfilePictureCustomView 	profilePictureView;
	private Typeface			font;
	private ImageView 			payButton;
	private WebView 			mWebView;
	private ImageView btnRestore;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// When Engine.shouldRestart is set, the screen closes at once and reopens MainMenuActivity
		// with CLEAR_TOP and no transition. In that case the layout is never set, init never runs
		// and no payment callback is added.
		if (Engine.shouldRestart){
			SettingActivity.this.finish();
			Intent it = new Intent(getApplicationContext(), MainMenuActivity.class);
			it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			startActivity(it);
			overridePendingTransition(0,0);
		}else{
			setContentView(R.layout.setting);
			
			init();
			
			// Registration happens after init, so payButton and btnRestore are already bound when
			// MyPayment first calls receive and updatePayment touches them.
			MyPayment.addCallback(this);
		}
	}

	private void init () {
	
		payButton = (ImageView) findViewById(R.id.payButton);
		payButton.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isClickable is inherited and is cleared here before buying, so a second tap
				// cannot start a second purchase. Nothing in this file sets it back to true.
				if (isClickable) {
					isClickable = false;
					Engine.getInstance().playSoundButton(activity);						
					Map<String, String> articleParams = new HashMap<String, String>();
					articleParams.put("page", "Setting");
					FlurryAgent.logEvent("ClickedFortumoBuyButton", articleParams);
					MyPayment.buy(activity);
				}
			}
		});

		btnRestore = (ImageView)findViewById(R.id.btnRestore);
		btnRestore.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
		btnRestore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Engine.getInstance().playSoundButton(activity);
				// The loading dialog is shown before restore starts, and btnRestore is passed into
				// MyPayment.restore. This handler does not check isClickable, so repeated taps
				// each start a restore.
				Engine.getInstance().showLoadingDialog(activity);
				
				FlurryAgent.logEvent("ClickedFortumoRestoreButton");
				MyPayment.restore(activity, btnRestore);
			}
		});
		
		{ //fonts
			// Every id in these two arrays must exist in the setting layout. Otherwise
			// findViewById returns null and setTypeface throws a NullPointerException.
			int[] id ={R.id.txtSound, R.id.txtMusic, R.id.txtVibration, R.id.txtHint, R.id.txtFacebookName
					 };
			for (int i = 0; i < id.length; i++) {
				TextView txt = (TextView) findViewById(id[i]);
				txt.setTypeface(Engine.getInstance().getFont());
			}
			
			int[] id2 ={R.id.btn_playerName, R.id.btn_Logout, R.id.btn_Invite};
			for (int i = 0; i < id2.length; i++) {
				Button txt = (Button) findViewById(id2[i]);
				txt.setTypeface(Engine.getInstance().getFont());
			}
		}
		
		// Each read fetches the InfoEntry keyed by the app name, and these values decide which on
		// or off icon each toggle shows first.
		this.music =  InfoEntry.getInstance(getResources().getString(R.string.app_name), SettingActivity.this).isMusic();
		this.sound =  InfoEntry.getInstance(getResources().getString(R.string.app_name), SettingActivity.this).isSound();
		this.vibration =  InfoEntry.getInstance(getResources().getString(R.string.app_name), SettingActivity.this).isVibration();
		this.hint =  InfoEntry.getInstance(getResources().getString(R.string.app_name), SettingActivity.this).isHint();
	    
		final TextView  txtMusic = (TextView) findViewById(R.id.txtMusic);
		if (music){
			txtMusic.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_music_setting_on), null, null, null);
		}else{
			txtMusic.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_music_setting_off), null, null, null);
		}
		txtMusic.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
		txtMusic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { Engine.getInstance().playSoundButton(SettingActivity.this);
			 // The toggle only flips the field and swaps the icon. For example, turning music off
			 // here and then pressing Back leaves the stored music flag unchanged.
			 music = !music;
			 if (music)txtMusic.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_music_setting_on), null, null, null);
			 else 	txtMusic.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_music_setting_off), null, null, null);
			}
		});
		
		final TextView  txtSound = (TextView) findViewById(R.id.txtSound);
		if (sound)txtSound.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_soundfx_setting_on), null, null, null);
		else 	txtSound.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_soundfx_setting_off), null, null, null);
		txtSound.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
		txtSound.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				Engine.getInstance().playSoundButton(SettingActivity.this);
				 sound = !sound;
				 if (sound){ txtSound.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_soundfx_setting_on), null, null, null);
				 }else { txtSound.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_soundfx_setting_off), null, null, null);
				}
			}
		});
		
		final TextView  txtVibration = (TextView) findViewById(R.id.txtVibration);
		if(vibration)txtVibration.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_vibration_setting_on), null, null, null);
		else 		txtVibration.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_vibration_setting_off), null, null, null);
		txtVibration.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
		txtVibration.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View v) {  Engine.getInstance().playSoundButton(SettingActivity.this);
			 vibration = !vibration;
			 if(vibration){ txtVibration.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_vibration_setting_on), null, null, null);
			 }else{	txtVibration.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_vibration_setting_off), null, null, null);
			 }
			}
		});
		
		final TextView  txtHint = (TextView) findViewById(R.id.txtHint);
		if(hint)txtHint.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_hint_setting_on), null, null, null);
		else 		txtHint.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_hint_setting_off), null, null, null);
		txtHint.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
		txtHint.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View v) {  Engine.getInstance().playSoundButton(SettingActivity.this);
			 hint = !hint;
			 if(hint){ txtHint.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_hint_setting_on), null, null, null);
			 }else{	txtHint.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_hint_setting_off), null, null, null);
			 }
			}
		});
		
		ImageView imgDone = (ImageView) findViewById(R.id.imgDone);
		imgDone.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
		imgDone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				if (isClickable){
					isClickable  = false;
					Engine.getInstance().playSoundButton(SettingActivity.this);
					// All four flags are set on the shared entry first and then written with a
					// single savePreference call, before the screen closes without an animation.
					InfoEntry.getInstance(getResources().getString(R.string.app_name), SettingActivity.this).setMusic(music);
					InfoEntry.getInstance(getResources().getString(R.string.app_name), SettingActivity.this).setSound(sound);
					InfoEntry.getInstance(getResources().getString(R.string.app_name), SettingActivity.this).setVibration(vibration);
					InfoEntry.getInstance(getResources().getString(R.string.app_name), SettingActivity.this).setHint(hint);
					InfoEntry.getInstance(getResources().getString(R.string.app_name), SettingActivity.this).savePreference(SettingActivity.this);
					SettingActivity.this.finish();
					SettingActivity.this.overridePendingTransition(0,0);
				}
			}
		});
		
		// Back finishes without writing the flags, so any toggles made on this screen are lost.
		ImageView  imgBack = (ImageView)findViewById(R.id.imgBack);
		imgBack.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
		imgBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {  
				if (isClickable){
					isClickable  = false;
					Engine.getInstance().playSoundButton(SettingActivity.this);
					SettingActivity.this.finish();
					SettingActivity.this.overridePendingTransition(0,0);
				}
			}
		});
		// Both panels get their own MyTileLayout, and each decodes its own bitmap from frame_skin.
		RelativeLayout middleBackground = (RelativeLayout)findViewById(R.id.relativeLayoutMiddleBackground);
		MyTileLayout  boardBg = new MyTileLayout(this);
		Bitmap bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.frame_skin);
		boardBg.setMyBackground(bgBitmap);
		middleBackground.addView(boardBg);
		
		RelativeLayout middleBackground2 = (RelativeLayout)findViewById(R.id.relativeLayoutMiddleBackground2);
		MyTileLayout  boardBg2 = new MyTileLayout(this);
		Bitmap bgBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.frame_skin);
		boardBg2.setMyBackground(bgBitmap2);
		middleBackground2.addView(boardBg2);
		
		btn_playerName = (Button)findViewById(R.id.btn_playerName);
		
		btn_Logout = (Button)findViewById(R.id.btn_Logout);
		btn_Logout.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
		btn_Logout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Logout blanks the stored token, Facebook id, name and slave id, then saves.
				// Because the slave id is now empty, updateLogin switches to the login panel and
				// clears the profile picture. This handler has no isClickable guard.
				entry.setFbAccessToken("");
				entry.setFbId("");
				entry.setFbName("");
				entry.setSlaveId("");
				entry.savePreference(activity);
				Engine.getInstance().Logout();
				updateLogin();
				
				
			}
		});
		
		btn_facebook = (ImageView)findViewById(R.id.btn_facebook);
		btn_facebook.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
		btn_facebook.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Engine.getInstance().playSoundButton(activity);
				// The callback handles failure and success differently. On failure it moves to the
				// UI thread with runOnUiThread to show an alert. On success it starts a new
				// thread, because loginSub calls the blocking loginSlave before it posts its own
				// UI work.
				Engine.getInstance().getInfo(activity, new Request.GraphUserCallback() {
					
					@Override
					public void onCompleted(GraphUser user, Response response) {
						// The isFinishing check drops the result when the screen has already
						// closed by the time Facebook answers.
						if (!activity.isFinishing()) {
							String errorMsg = "";
							InfoEntry entry = InfoEntry.getInstance(
									activity.getResources().getString(R.string.app_name), activity);
							// The id and name are saved before the response error is checked, so a
							// reply that carries both a user and an error still stores them. If
							// user is null, the NullPointerException is caught and becomes the
							// connection message.
							try {
								final String fbId = user.getId();
								final String fbName = user.getName();
								entry.setFbId(fbId);
								entry.setFbName(fbName);
								entry.savePreference(activity);

								FacebookRequestError error = response.getError();
								if (error != null)
									errorMsg = error.getErrorMessage();
							} catch (Exception e) {
								Log.e("nora", "onCompleted" + e);
								errorMsg = "Cannot connect to the Internet.\nPlease try again";
								e.printStackTrace();
							}
							// An empty errorMsg is the only success signal. An error message from
							// Facebook or the connection message both take the alert path.
							if (!errorMsg.equals("")) {
								final String errorMsgFinal = errorMsg;
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (!activity.isFinishing()) {
											Engine.getInstance().dismissLoadingDialog();
											CrieUtils.showAlert(activity, errorMsgFinal,
													"Slave");
										}
									}
								});
							} else {
								(new Thread(new Runnable() {
									@Override
									public void run() {
										
										// The null callback means nothing runs after a successful
										// login. Passing false for showloading makes loginSub
										// dismiss the loading dialog itself.
										loginSub(null, false);	
									}
								})).start();
							}	
						}
					}
				});
			}
		});

		relativeLayoutLogin = (LinearLayout)findViewById(R.id.relativeLayoutLogin);
		relativeLayoutLogout = (LinearLayout)findViewById(R.id.relativeLayoutLogout);
		
		Button btn_Invite = (Button)findViewById(R.id.btn_Invite);
		btn_Invite.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
		btn_Invite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The invite is passed null as its second argument.
				Engine.getInstance().fbookinvite(activity, null);
				
			}
		});
		
		// The profile picture is cropped and framed, and its bitmap is passed through the hook
		// below before it is shown.
		profilePictureView = (ProfilePictureCustomView) activity.findViewById(R.id.selection_profile_pic);
		profilePictureView.setCropped(true);
		profilePictureView.image.setBackgroundDrawable(getResources().getDrawable(R.drawable.avatar_frame));
		 
		profilePictureView.setOnSetImageBitmap(new ProfilePictureCustomView.OnSetImageBitmap() {
			
			@Override
			public Bitmap setImageBitmap(Bitmap imageBitmap, ImageView image) {
				// The avatar mask is applied only when there is a bitmap, and a null bitmap is
				// returned unchanged.
				if (null != imageBitmap) {
					Bitmap mask = BitmapFactory.decodeResource(activity.getResources(), R.drawable.avatar_mask);
					imageBitmap = Engine.getInstance().getMask(imageBitmap, mask);
				}
				return imageBitmap;
			}
		});
	}
	
	/**
	 * An empty slave id means logged out, so it shows the login panel and clears the picture id.
	 * Any other value shows the slave id, the Facebook name and the picture. getSlaveId must not
	 * return null, or equals throws. updateLogin is called from onResume, from logout and after a
	 * successful loginSub.
	 */
	private void updateLogin() {
		if (entry.getSlaveId().equals("")) {
			relativeLayoutLogout.setVisibility(View.GONE);
			relativeLayoutLogin.setVisibility(View.VISIBLE);
			profilePictureView.setProfileId("");
		} else  {
			
			TextView txtFacebookName = (TextView)findViewById(R.id.txtFacebookName);
						
			btn_playerName.setText(entry.getSlaveId());
			txtFacebookName.setText(entry.getFbName());
			relativeLayoutLogout.setVisibility(View.VISIBLE);
			relativeLayoutLogin.setVisibility(View.GONE);
			profilePictureView.setProfileId(entry.getFbId());
		}
	}

	/**
	 * loginSlave runs on whatever thread calls loginSub, which here is the worker thread started
	 * by the Facebook callback. Only the result handling is posted to the UI thread.
	 */
	private void loginSub(final Runnable callback, final boolean showloading) {
		final LoginData loginData = Engine.getInstance().loginSlave(activity);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!activity.isFinishing()) {
					// When showloading is true, the loading dialog is left open for the caller to
					// close.
					if (!showloading)
						Engine.getInstance().dismissLoadingDialog();
					// On success the returned slave account is stored and saved before
					// updateLogin, so the refreshed panel reads the new id. The login time and the
					// optional callback follow.
					if (loginData.success) {
						entry.setSlaveId(loginData.slave_account);
						entry.savePreference(activity);
						updateLogin();
						Engine.getInstance().setLastLogin(System.currentTimeMillis());
						if (null != callback)
							callback.run();
					} else {					
						// Only an error_msg that exactly equals the connection message shows an
						// alert. Any other failure sets fromLobby and opens RegisterActivity, so a
						// change to that message text on either side changes which path is taken.
						if (loginData.error_msg.equals("Cannot connect to the Internet.\nPlease try again")) {
							CrieUtils.showAlert(activity,
									loginData.error_msg, "Slave");
						} else {

							Engine.getInstance().setFromLobby(true);
							startActivity(new Intent(activity, RegisterActivity.class));
							overridePendingTransition(0, 0);	
						}
					}
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		updateLogin();
		updatePayment(MyPayment.paymentStatus);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    if (null != Session.getActiveSession()) 
	        Session.getActiveSession().onActivityResult(this,requestCode, resultCode, data);
	}

	@Override
	public void receive(int paymentStatus) {
		updatePayment(paymentStatus);		
	}
	
	/**
	 * Any status other than 2, including 0 or a negative value, shows both buttons.
	 */
	private void updatePayment(int paymentStatus) {
		// status 2: already paid, hide buy and restore buttons
		if (paymentStatus == 2) {
			btnRestore.setVisibility(View.GONE);
			payButton.setVisibility(View.GONE);
		} else {
			btnRestore.setVisibility(View.VISIBLE);
			payButton.setVisibility(View.VISIBLE);
		}
	}
		
	@Override
	protected void onDestroy() {
		// Unregistering comes before super.onDestroy, so MyPayment stops calling receive on an
		// activity whose views are being torn down.
		MyPayment.removeCallback(this);
		super.onDestroy();
	}
}
