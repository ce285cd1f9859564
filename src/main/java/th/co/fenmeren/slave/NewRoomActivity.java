/*
 * Builds the screen where a player sets up a new game room and sends it to the lobby. The
 * constructor sets the defaults, onCreate either bounces to the main menu or inflates the layout,
 * and init wires every control. The round, time-limit and password choices open popups over a
 * shared dim overlay, and their handlers write the fields timeout, round, pass and login_only. The
 * Done button reads those fields on a worker thread, calls Engine.lobbyCreateRoom, then opens
 * RoomActivity on success. Back, either the on-screen button or the device key, goes through
 * back(), which also flags the lobby for a refresh.
 */
package th.co.fenmeren.slave;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import th.co.fenmeren.slave.engine.Engine;
import th.co.fenmeren.slave.engine.InfoEntry;
import th.co.fenmeren.slave.utils.CrieUtils;
import th.co.fenmeren.slave.utils.MyCheckBox;
import th.co.fenmeren.slave.utils.MyRadio;
import th.co.fenmeren.slave.utils.MyRadioContainer;
import th.co.fenmeren.slave.utils.MyTileLayout;

public class NewRoomActivity extends MyActivity {
	private EditText editTextRoomName;
	/**
	 * timeout is the turn limit in seconds and round is the round count. For both, 0 stands for
	 * the "unlimited" choice, as the value arrays below show.
	 */
	private int timeout = 10, round;
	/**
	 * Toggled by the slave-only checkbox and passed to lobbyCreateRoom as its last argument.
	 */
	private boolean login_only;
	private MyCheckBox checkBoxPrivateRoom, checkBoxSlaveOnly, checkBoxTimeLimit;
	private MyRadioContainer radioContainerRound;
	private RelativeLayout relativeLayoutOption;
	private MyRadio radio5, radio10, radiounlimited;
	private LinearLayout linearLayoutRound, linearLayoutTimeLimit, linearLayoutPassward;
	private TextView txtRound, txtTimeLimit, txtPrivate;
	private Typeface font;
	private EditText editTextPassward;
	/**
	 * The room password. An empty string means the room is not private, and the private-room
	 * handler relies on that.
	 */
	private String pass;
	/**
	 * These are parallel arrays: txtIdRound[i] is the option view whose tap stores valuesRound[i],
	 * and the time-limit pair works the same way. Their lengths must match, or setOption indexes
	 * past the end of values.
	 */
	private int[] txtIdRound, valuesRound, txtIdTimeLimit, valuesTimeLimit;

	public NewRoomActivity() {
		Engine.getInstance();
		// In test mode the time limit starts at 0 (unlimited) instead of 10. round starts at 0
		// (unlimited) in every mode.
		if (Engine.testmode) {
			timeout = 0;
		}
		round = 0;
		login_only = false;
		pass = "";
		txtIdRound = new int[] { R.id.txtRound5, R.id.txtRound10, R.id.txtRound15, R.id.txtRoundUnlimit };
		valuesRound = new int[] { 5, 10, 15, 0 };
		txtIdTimeLimit = new int[] { R.id.txtTimeLimit10, R.id.txtTimeLimit20, R.id.txtTimeLimit30, R.id.txtTimeLimitUnlimit };
		valuesTimeLimit = new int[] { 10, 20, 30, 0 };
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Engine.shouldRestart makes the screen close at once and return to the main menu.
		// CLEAR_TOP drops the activities above the menu, and init never runs on this path.
		if (Engine.shouldRestart) {
			finish();
			Intent i = new Intent(getApplicationContext(), MainMenuActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(0, 0);
		} else {
			setContentView(R.layout.new_room);
			this.init();
		}
	}

	private void init() {
		int[] txtId = new int[] { R.id.txtPrivate, R.id.txtRound, R.id.txtSlave, R.id.txtTimeLimit, R.id.txtRound5, R.id.txtRound10, R.id.txtRound15, R.id.txtRoundUnlimit,
				R.id.txtTimeLimit10, R.id.txtTimeLimit20, R.id.txtTimeLimit30, R.id.txtTimeLimitUnlimit, R.id.txtRoundDetail, R.id.txtTimeLimitDetail };
		for (int i = 0; i < txtId.length; i++) {
			TextView txt = (TextView) findViewById(txtId[i]);
			txt.setTypeface(Engine.getInstance().getFont());
		}
		// This is the touch-listener list. It is the font list minus txtSlave and the two detail
		// labels; txtSlave only gets the touch listener later if it is enabled.
		txtId = new int[] { R.id.txtPrivate, R.id.txtRound, R.id.txtTimeLimit, R.id.txtRound5, R.id.txtRound10, R.id.txtRound15, R.id.txtRoundUnlimit, R.id.txtTimeLimit10, R.id.txtTimeLimit20,
				R.id.txtTimeLimit30, R.id.txtTimeLimitUnlimit };
		for (int i = 0; i < txtId.length; i++) {
			TextView txt = (TextView) findViewById(txtId[i]);
			txt.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
		}

		txtId = new int[] { R.id.editTextRoomName, R.id.editTextPassward };
		for (int i = 0; i < txtId.length; i++) {
			EditText txt = (EditText) findViewById(txtId[i]);
			txt.setTypeface(Engine.getInstance().getFont());
		}

		// A tiled frame image is added behind the room-name box.
		txtId = new int[] { R.id.relativeLayoutRoomName };
		for (int i = 0; i < txtId.length; i++) {
			RelativeLayout relativeBackground = (RelativeLayout) findViewById(txtId[i]);
			MyTileLayout layout = new MyTileLayout(this);
			layout.setMyBackground(BitmapFactory.decodeResource(getResources(), R.drawable.frame_skin));
			relativeBackground.addView(layout);
		}

		// relativeLayoutOption is the overlay shown behind any open popup. Tapping it closes all
		// three popups and the overlay together, so the user can dismiss a choice without picking
		// one.
		relativeLayoutOption = (RelativeLayout) findViewById(R.id.relativeLayoutOption);
		relativeLayoutOption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				linearLayoutTimeLimit.setVisibility(View.GONE);
				linearLayoutRound.setVisibility(View.GONE);
				linearLayoutPassward.setVisibility(View.GONE);
				relativeLayoutOption.setVisibility(View.GONE);
			}
		});

		linearLayoutTimeLimit = (LinearLayout) findViewById(R.id.linearLayoutTimeLimit);
		linearLayoutRound = (LinearLayout) findViewById(R.id.linearLayoutRound);
		linearLayoutPassward = (LinearLayout) findViewById(R.id.linearLayoutPassward);
		// All popups start hidden, and only the round, time-limit and private-room handlers make
		// them visible.
		relativeLayoutOption.setVisibility(View.GONE);
		linearLayoutTimeLimit.setVisibility(View.GONE);
		linearLayoutRound.setVisibility(View.GONE);
		linearLayoutPassward.setVisibility(View.GONE);

		// Each popup panel gets a click handler that does nothing, so a tap inside the panel is
		// consumed without any effect.
		linearLayoutTimeLimit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		linearLayoutRound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		linearLayoutPassward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		editTextPassward = (EditText) findViewById(R.id.editTextPassward);
		editTextPassward.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (!v.getText().toString().equals("")) {
					txtPrivate.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_check_on), null, null, null);
					pass = v.getText().toString();
				}
				relativeLayoutOption.setVisibility(View.GONE);
				linearLayoutPassward.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editTextPassward.getWindowToken(), 0);
				return false;
			}
		});

		// Slave Only
		final TextView txtSlave = (TextView) findViewById(R.id.txtSlave);
		// The slave-only option is live only when entry has a non-empty slave id. Otherwise it
		// gets no click or touch handler and is only recoloured.
		if (!entry.getSlaveId().equals("")) {
			txtSlave.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Engine.getInstance().playSoundButton(NewRoomActivity.this);
					// The flag is flipped on each tap, and the check icon is redrawn to match it.
					login_only = !login_only;
					if (login_only)
						txtSlave.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_check_on), null, null, null);
					else
						txtSlave.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_check_off), null, null, null);
				}
			});
			txtSlave.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
		} else {
			txtSlave.setTextColor(0xff154027);
		}

		// Private Room
		txtPrivate = (TextView) findViewById(R.id.txtPrivate);
		txtPrivate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Engine.getInstance().playSoundButton(NewRoomActivity.this);
				// An empty pass means the room is not private, so the tap opens the password
				// popup. Otherwise the tap turns privacy off. The field is cleared as well as
				// pass; Done sends pass.
				if (pass.equals("")) {
					linearLayoutPassward.setVisibility(View.VISIBLE);
					relativeLayoutOption.setVisibility(View.VISIBLE);
					editTextPassward.requestFocus();
				} else {
					pass = "";
					editTextPassward.setText("");
					txtPrivate.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_check_off), null, null, null);
				}
			}
		});

		// Radio Round
		txtRound = (TextView) findViewById(R.id.txtRound);
		txtRound.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Engine.getInstance().playSoundButton(NewRoomActivity.this);
				relativeLayoutOption.setVisibility(View.VISIBLE);
				linearLayoutRound.setVisibility(View.VISIBLE);
				// Taking focus off the room-name field while a popup is open keeps the name field
				// from competing with the popup for input.
				editTextRoomName.clearFocus();
			}
		});

		// Time Limit
		txtTimeLimit = (TextView) findViewById(R.id.txtTimeLimit);
		txtTimeLimit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Engine.getInstance().playSoundButton(NewRoomActivity.this);
				relativeLayoutOption.setVisibility(View.VISIBLE);
				linearLayoutTimeLimit.setVisibility(View.VISIBLE);
				editTextRoomName.clearFocus();
			}
		});

		// Both option groups share one handler builder. The char tag decides whether a tap writes
		// round ('r') or timeout ('t').
		setOption(txtIdRound, valuesRound, linearLayoutRound, txtRound, 'r');
		setOption(txtIdTimeLimit, valuesTimeLimit, linearLayoutTimeLimit, txtTimeLimit, 't');

		// Back
		ImageView imgBack = (ImageView) findViewById(R.id.imgBack);
		imgBack.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isClickable blocks a second tap from running back() again while the screen is
				// closing.
				if (isClickable) {
					isClickable = false;
					Engine.getInstance().playSoundButton(NewRoomActivity.this);
					back();
				}
			}
		});

		// Room Name
		editTextRoomName = (EditText) findViewById(R.id.editTextRoomName);
		// The room name is prefilled with the name saved by the last Done. Test mode overrides it
		// with a fixed name.
		editTextRoomName.setText(InfoEntry.getInstance(getResources().getString(R.string.app_name), this).getRoomname());
		if (Engine.testmode) {
			editTextRoomName.setText("sl_xx");
		}

		// Done
		ImageView imgDone = (ImageView) findViewById(R.id.imgDone);
		imgDone.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
		imgDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isClickable) {
					// isClickable stays false while the request runs, which blocks duplicate room
					// creation. It is set back to true only on failure, so a success never
					// re-enables the button.
					isClickable = false;
					Engine.getInstance().playSoundButton(NewRoomActivity.this);
					Engine.getInstance().showLoadingDialog(NewRoomActivity.this);
					new Thread(new Runnable() {
						@Override
						public void run() {
							// The room name is trimmed and stored, and the preference is saved
							// before the lobby call, so the name is kept even if creation fails.
							String roomname = editTextRoomName.getText().toString().trim();
							InfoEntry.getInstance(getResources().getString(R.string.app_name), NewRoomActivity.this).setRoomname(roomname);
							InfoEntry.getInstance(getResources().getString(R.string.app_name), NewRoomActivity.this).savePreference(NewRoomActivity.this);
							// The result is not returned here. It is read afterwards from
							// Engine.getRoomData on the UI thread.
							Engine.getInstance().lobbyCreateRoom(roomname, timeout, round, pass, login_only);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// If the activity is already finishing, for example after a
									// back press during loading, no dialog or navigation work is
									// done.
									if (!NewRoomActivity.this.isFinishing()) {
										Engine.getInstance().dismissLoadingDialog();
										// Success requires room data that is non-null with isOK
										// set. Any other outcome shows the connection alert and
										// lets the user press Done again.
										if (Engine.getInstance().getRoomData() != null && Engine.getInstance().getRoomData().isOK) {
											Intent i = new Intent(NewRoomActivity.this, RoomActivity.class);
											startActivity(i);
											finish();
											overridePendingTransition(0, 0);
										} else {
											CrieUtils.showAlert(NewRoomActivity.this, "Cannot connect to the Internet.\nPlease try again", "Slave");
											isClickable = true;
										}
									}
								}
							});
						}
					}).start();
				}
			}

		});
	}

	/**
	 * For each option view, installs a click handler that closes the popup and stores values[i].
	 * It also ticks the header when the value is non-zero, or unticks it for unlimited, and writes
	 * the detail label. For example, tapping the 15-round entry sets round to 15 and shows "15
	 * Rounds", while the unlimited entry sets 0 and clears the label.
	 */
	private void setOption(final int[] txtId, final int[] values, final LinearLayout linearLayout, final TextView txtshow, final char option) {
		for (int i = 0; i < txtId.length; i++) {
			final TextView txt = (TextView) findViewById(txtId[i]);
			final int valueFinal = values[i];
			txt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Engine.getInstance().playSoundButton(NewRoomActivity.this);
					relativeLayoutOption.setVisibility(View.GONE);
					linearLayout.setVisibility(View.GONE);
					if (valueFinal == 0) {
						txtshow.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_check_off), null, null, null);
					} else {
						txtshow.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_check_on), null, null, null);
					}
					if (option == 'r') {
						round = valueFinal;
						TextView txt = (TextView) NewRoomActivity.this.activity.findViewById(R.id.txtRoundDetail);
						if (valueFinal == 0) {
							txt.setText("");
						} else {
							txt.setText(String.format("%s Rounds", valueFinal));
						}
					} else if (option == 't') {
						timeout = valueFinal;
						TextView txt = (TextView) NewRoomActivity.this.activity.findViewById(R.id.txtTimeLimitDetail);
						if (valueFinal == 0) {
							txt.setText("");
						} else {
							txt.setText(String.format("%s Seconds", valueFinal));
						}
					}
					// Re-marks the whole group so that only the tapped entry shows as checked.
					updateOption(txtId, values, valueFinal);
				}
			});
		}
	}

	/**
	 * The check icon goes to every entry whose value equals value and is cleared on the rest. With
	 * the value lists above there is exactly one match, for example 20 ticks only txtTimeLimit20.
	 */
	protected void updateOption(int[] txtId, final int[] values, final int value) {
		for (int i = 0; i < txtId.length; i++) {
			TextView txt = (TextView) findViewById(txtId[i]);
			if (values[i] == value) {
				txt.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_check_on), null, null, null);
			} else {
				txt.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_check_off), null, null, null);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The device back key first closes any open popup, and only leaves the screen when no
			// overlay is showing. Unlike the on-screen button, it is not guarded by isClickable.
			// Returning true marks the key as handled, and any other key goes to super.
			if (relativeLayoutOption.getVisibility() == View.VISIBLE) {
				linearLayoutTimeLimit.setVisibility(View.GONE);
				linearLayoutRound.setVisibility(View.GONE);
				linearLayoutPassward.setVisibility(View.GONE);
				relativeLayoutOption.setVisibility(View.GONE);
			} else {
				back();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	protected void back() {
		finish();
		overridePendingTransition(0, 0);
		// Flags the lobby to be refreshed when it is shown again.
		Engine.getInstance().setRefreshLobby(true);
	}

}
