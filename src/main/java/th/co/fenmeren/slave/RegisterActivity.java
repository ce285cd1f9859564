/*
 * Lets the user link a Facebook account to a game ID, or create a new ID. The screen starts on an
 * "ask" panel. Accepting fetches the Graph user and saves its id and name, then tries a background
 * slave login: success opens the lobby, and failure swaps to the registration panel. On that panel
 * each edit restarts a one-second timer whose task checks whether the typed ID is available. A
 * positive reply reveals Done, which registers the ID. The inherited isClickable flag blocks
 * repeat taps and is re-enabled only where the screen stays open.
 */
package th.co.fenmeren.slave;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import java.util.Timer;
import java.util.TimerTask;

import th.co.fenmeren.slave.engine.Engine;
import th.co.fenmeren.slave.engine.InfoEntry;
import th.co.fenmeren.slave.model.LoginData;
import th.co.fenmeren.slave.utils.CrieUtils;
import th.co.fenmeren.slave.utils.MyTileLayout;

public class RegisterActivity extends MyActivity {
	private Typeface font;
	private EditText editTextSlaveAccount;
	private TextView txtStatus;
	/**
	 * Replaced on every schedule, because a cancelled Timer cannot take new tasks.
	 */
	private Timer timer = new Timer();
	/**
	 * Set on the Timer thread while an availability request runs and cleared on the UI thread when
	 * it returns; startTimer schedules nothing while it is true.
	 */
	private boolean isChecking = false;
	private ImageView imgDone;
	/**
	 * Assigned in onCreate and cleared in onDestroy only if it still points at this instance, so a
	 * newer screen's reference is not wiped.
	 */
	private static RegisterActivity instance = null;
	private RelativeLayout relativeLayoutRegis;
	private RelativeLayout relativeLayoutAsk;

	public static RegisterActivity getInstance() {
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before the restart check, so it is set even when this screen closes at once.
		instance = this;
		super.onCreate(savedInstanceState);
		// On restart the layout is never inflated and init never runs, so the view fields stay
		// null.
		if (Engine.shouldRestart) {
			finish();
			startActivity(new Intent(this, MainActivity.class));
			overridePendingTransition(0, 0);
		} else {
			setContentView(R.layout.register);
			init();
		}
	}

	private void init() {
		int[] txtId = new int[] { R.id.txtConnectFacebookEng,
				R.id.txtConnectFacebookThai, R.id.txtCreateID, R.id.txtStatus,
				R.id.txtdetail };
		for (int i = 0; i < txtId.length; i++) {
			TextView txt = (TextView) findViewById(txtId[i]);
			txt.setTypeface(Engine.getInstance().getFont());
		}
		RelativeLayout relativeLayoutMiddleBackground = (RelativeLayout) findViewById(R.id.relativeLayoutMiddleBackground);
		MyTileLayout layout = new MyTileLayout(RegisterActivity.this);
		layout.setMyBackground(BitmapFactory.decodeResource(getResources(),
				R.drawable.frame_skin));
		relativeLayoutMiddleBackground.addView(layout);
		relativeLayoutRegis = (RelativeLayout) findViewById(R.id.relativeLayoutRegis);
		// The ask panel shows first; showRegis swaps the two panels.
		relativeLayoutRegis.setVisibility(View.GONE);
		relativeLayoutAsk = (RelativeLayout) findViewById(R.id.relativeLayoutAsk);
		relativeLayoutAsk.setVisibility(View.VISIBLE);
		ImageView imgOk = (ImageView) findViewById(R.id.imgOk);
		imgOk.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
		imgOk.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Cleared before any work so double taps start one request; success paths leave
				// the screen, and failure paths set it back to true.
				if (isClickable) {
					isClickable = false;
					Engine.getInstance().playSoundButton(RegisterActivity.this);
					Engine.getInstance().getInfo(activity,
							new Request.GraphUserCallback() {

								@Override
								public void onCompleted(GraphUser user,
										Response response) {
									// The Graph callback can arrive after the screen has closed,
									// so nothing is touched then.
									if (!activity.isFinishing()) {
										String errorMessage = "";
										final InfoEntry entry = InfoEntry
												.getInstance(
														activity.getResources()
																.getString(
																		R.string.app_name),
														activity);
										// If user is null, getId throws and the catch replaces any
										// error with the generic connection message.
										try {
											String id = user.getId();
											String name = user.getName();
											entry.setFbId(id);
											entry.setFbName(name);
											FacebookRequestError error = response
													.getError();
											if (error != null) {
												errorMessage = error
														.getErrorMessage();
											}
										} catch (Exception e) {
											Log.e("toei", "onCompleted" + e);
											errorMessage = "Cannot connect to the Internet.\nPlease try again";
											e.printStackTrace();
										}
										// Skip-login is saved whatever the outcome, so the ask
										// panel is not forced again.
										entry.setSkipLogin(true);
										entry.savePreference(activity);
										// An empty string means no error was recorded.
										if (!errorMessage.equals("")) {
											final String errorMessageFinal = errorMessage;
											activity.runOnUiThread(new Runnable() {
														@Override
														public void run() {
															if (!activity
																	.isFinishing()) {
																Engine.getInstance()
																		.dismissLoadingDialog();
																CrieUtils.showAlert(
																		activity,
																		errorMessageFinal,
																		"Slave");
																isClickable = true;
															}
														}
													});
										} else {
											// loginSlave blocks, so it runs off the UI thread and
											// posts its result back.
											new Thread(new Runnable() {
												@Override
												public void run() {
													final LoginData loginData = Engine
															.getInstance()
															.loginSlave(activity);
													activity.runOnUiThread(new Runnable() {
																@Override
																public void run() {
																	if (!activity
																			.isFinishing()) {
																		Engine.getInstance()
																				.dismissLoadingDialog();
																		// A failed login is not reported as an error; it
																		// means no ID is linked yet, so the registration
																		// panel opens.
																		if (loginData.success) {
																			Engine.getInstance()
																					.setLastLogin(
																							System.currentTimeMillis());
																			entry.setSlaveId(loginData.slave_account);
																			entry.savePreference(activity);
																			showLobby();
																		} else {
																			showRegis();
																		}
																	}
																}
															});
												}
											}).start();
										}
									}
								}
							});
				}
			}
		});
		ImageView imgLater = (ImageView) findViewById(R.id.imgLater);
		imgLater.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
		imgLater.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (isClickable) {
					isClickable = false;
					Engine.getInstance().playSoundButton(RegisterActivity.this);
					InfoEntry entry = InfoEntry.getInstance(activity
							.getResources().getString(R.string.app_name),
							activity);
					// Declining only records skip-login, then leaves through back().
					entry.setSkipLogin(true);
					entry.savePreference(activity);
					back();
				}
			}
		});
		editTextSlaveAccount = (EditText) findViewById(R.id.editTextSlaveAccount);
		editTextSlaveAccount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit, including deletions, goes through startTimer, which debounces the
				// check.
				startTimer();
			}
		});
		ImageView imgBack = (ImageView) findViewById(R.id.imgBack);
		imgBack.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
		imgBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (isClickable) {
					isClickable = false;
					Engine.getInstance().playSoundButton(RegisterActivity.this);
					back();
				}
			}
		});
		imgDone = (ImageView) findViewById(R.id.imgDone);
		// Done stays hidden until the current text has been reported available.
		imgDone.setVisibility(View.GONE);
		imgDone.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
		imgDone.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (isClickable) {
					isClickable = false;
					Engine.getInstance().playSoundButton(RegisterActivity.this);
					doneClick();
				}
			}
		});
		txtStatus = (TextView) findViewById(R.id.txtStatus);
		txtStatus.setText("");
		// Coming from the lobby skips the ask panel and goes straight to registration.
		if (Engine.getInstance().isFromLobby()) {
			showRegis();
		}
	}

	protected void doneClick() {
		Engine.getInstance().showLoadingDialog(RegisterActivity.this);
		// The text is read on the UI thread before the worker starts, so later edits do not change
		// what is registered.
		final String slave_account = editTextSlaveAccount.getText().toString().trim();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final LoginData loginData = Engine.getInstance().register(activity,
						slave_account);
				RegisterActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (!activity.isFinishing()) {
									Engine.getInstance().dismissLoadingDialog();
									if (loginData.success) {
										Engine.getInstance().setLastLogin(
												System.currentTimeMillis());
										entry.setSlaveId(loginData.slave_account);
										entry.savePreference(activity);
										// From the lobby, finishing returns to the existing lobby;
										// otherwise a new lobby is opened.
										if (Engine.getInstance().isFromLobby()) {
											finish();
											overridePendingTransition(0, 0);
										} else {
											showLobby();
										}
									} else {
										// On failure the screen stays, so clicks are enabled again
										// for another try.
										CrieUtils.showAlert(
												RegisterActivity.this,
												loginData.error_msg, "Slave");
										isClickable = true;
									}
								}
							}
						});
			}
		}).start();
	}

	private void back() {
		// Leaving back to the lobby wipes the stored Facebook token, id, name and slave ID, so the
		// account is left unlinked.
		if (Engine.getInstance().isFromLobby()) {
			InfoEntry entry = InfoEntry
					.getInstance(
							activity.getResources().getString(
									R.string.app_name), activity);
			entry.setFbAccessToken("");
			entry.setFbId("");
			entry.setFbName("");
			entry.setSlaveId("");
			entry.savePreference(activity);
			finish();
			overridePendingTransition(0, 0);
		} else {
			// Outside the lobby flow, back still moves forward to the lobby, with skip-login saved
			// there.
			showLobby();
		}
	}

	private void showLobby() {
		InfoEntry entry = InfoEntry.getInstance(
				activity.getResources().getString(R.string.app_name), activity);
		entry.setSkipLogin(true);
		entry.savePreference(activity);
		// The lobby starts before this screen finishes; the zero arguments turn off the transition
		// animation.
		startActivity(new Intent(this, LobbyActivity.class));
		finish();
		overridePendingTransition(0, 0);
	}

	private void showRegis() {
		relativeLayoutRegis.setVisibility(View.VISIBLE);
		relativeLayoutAsk.setVisibility(View.GONE);
		// This panel is usually reached after a tap has disabled clicks, so they are turned back
		// on here.
		isClickable = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The hardware back key is consumed and follows the same path as the back button.
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// Schedules a delayed availability check for the typed ID
	private void startTimer() {
		// Blank input cancels any pending check and clears the status instead of asking about an
		// empty ID.
		if (!editTextSlaveAccount.getText().toString().trim().equals("")) {
			if (!txtStatus.getText().toString().equals("checking...")) {
				txtStatus.setText("checking...");
				txtStatus.setTextColor(Color.WHITE);
			}
			// During a request no timer is set. For example, the check for "ab" is in flight and
			// the user types "abc": the status reads checking..., and when the "ab" reply returns
			// its callback sees different text and calls startTimer for "abc".
			if (!isChecking) {
				// Cancelling and rescheduling on each keystroke pushes the check back 1000 ms, so
				// it runs only after a second without edits.
				timer.cancel();
				timer = new Timer();
				AvailableTask task = new AvailableTask();
				timer.schedule(task, 1000);
			}
		} else {
			timer.cancel();
			txtStatus.setText("");
		}
		// Any edit hides Done and removes the keyboard action, so an ID that has not been checked
		// cannot be submitted.
		if (imgDone.getVisibility() == View.VISIBLE) {
			imgDone.setVisibility(View.GONE);
			editTextSlaveAccount.setOnEditorActionListener(null);
		}
	}

	class AvailableTask extends TimerTask {
		// Read when the check is scheduled, on the UI thread.
		final String input = editTextSlaveAccount.getText().toString()
				.trim();

		@Override
		public void run() {
			// This runs on the Timer's own thread, so the blocking available call keeps the UI
			// responsive.
			isChecking = true;
			final LoginData data = Engine.getInstance().available(activity,
					input);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					isChecking = false;
					String currentinput = editTextSlaveAccount.getText()
							.toString().trim();
					// Only apply the result if the text hasn't changed meanwhile
					if (currentinput.equals(input)) {
						// Availability is shown in yellow, and both the Done button and the
						// keyboard action are enabled.
						if (data.success) {
							txtStatus.setText("*this ID is available");
							txtStatus.setTextColor(getResources().getColor(
									R.color.my_yellow));
							imgDone.setVisibility(View.VISIBLE);
							editTextSlaveAccount
									.setOnEditorActionListener(new OnEditorActionListener() {
										@Override
										public boolean onEditorAction(
												TextView v, int actionId,
												KeyEvent event) {
											// The keyboard action submits just like the Done
											// button, behind the same guard.
											if (isClickable) {
												isClickable = false;
												doneClick();
											}
											return true;
										}
									});
						} else {
							// An unavailable ID disables both submit paths.
							txtStatus.setText("*this ID is not available");
							txtStatus.setTextColor(Color.RED);
							imgDone.setVisibility(View.GONE);
							editTextSlaveAccount.setOnEditorActionListener(null);
						}
					} else {
						// The text changed while the request ran, so a fresh check is scheduled
						// for the current text.
						startTimer();
					}
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels any pending check so it does not start after the screen is gone.
		timer.cancel();
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results to the active Facebook Session, when one exists, so a login flow it
		// started can finish.
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().onActivityResult(this, requestCode,
					resultCode, data);
		}
	}
}
