/*
 * Runs the waiting-room screen of a multiplayer game before a match starts. On creation it either
 * sends the user back to the main menu when Engine asks for a restart, or builds the room UI and
 * starts a background thread that polls Engine.lobbyRefresh every second. Each poll sends any
 * queued chat lines, then posts room, chat and start checks back to the UI thread. A lock flag
 * held in Engine keeps polling results out while the Ready request is in flight. The room ends
 * either in PlayActivity once Engine reports everyone ready, or through back(), which stops
 * polling and calls lobbyLeave on a worker thread.
 */
package th.co.fenmeren.slave;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import th.co.fenmeren.slave.component.ChatType;
import th.co.fenmeren.slave.component.SlaveIDBubble;
import th.co.fenmeren.slave.engine.Engine;
import th.co.fenmeren.slave.model.Player;
import th.co.fenmeren.slave.model.RefreshRoom;
import th.co.fenmeren.slave.model.Room;
import th.co.fenmeren.slave.utils.CrieUtils;
import th.co.fenmeren.slave.utils.MyTileLayout;

public class RoomActivity extends MyActivity {

	/**
	 * Loop condition for the polling thread; leave() and checkAndShowPlayActivity() clear it, and
	 * the thread checks it after each sleep and after each network call.
	 */
	private boolean runThreadRefresh = true;
	protected static final long REFRESH_TIME = 1000;

	private Typeface font;
	/**
	 * One bubble per player label, indexed by player slot 0 to 3 so updateRoom can set each slot's
	 * account by player index.
	 */
	private ArrayList<SlaveIDBubble> bubbleList;

	// parameter for Thread of Chat
	private ArrayList<String> newchatLogs = new ArrayList<String>();
	/**
	 * Starts at -1 so the first refresh whose chatlogLastID differs rebuilds the chat list.
	 */
	private int chatlogLastID = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On restart the layout and init() are skipped, so no polling thread is started before the
		// activity finishes and the main menu is brought to the top.
		if (Engine.shouldRestart) {
			finish();
			Intent intent = new Intent(getApplicationContext(),
					MainMenuActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(0, 0);
		} else {
			setContentView(R.layout.room);
			// Clearing all_ready before init() keeps checkAndShowPlayActivity from jumping
			// straight to play on a flag left over from an earlier room.
			Engine.getInstance().setGid(0);
			Engine.getInstance().setAll_ready(false);
			init();
		}
	}

	private void init() {

		// Reset LockLobbyAPI
		Engine.getInstance().setLockLobbyAPI(false);

		// Font
		int[] txtId = new int[] { R.id.txtRoomName, R.id.txtPlayer1,
				R.id.txtPlayer2, R.id.txtPlayer3, R.id.txtPlayer4,
				R.id.TxtStatus1, R.id.TxtStatus2, R.id.TxtStatus3,
				R.id.TxtStatus4, R.id.txtWait, R.id.txtRound,
				R.id.txtRoundText, R.id.txtTimeLimit, R.id.txtTimeLimitText,
				R.id.txtBubble, };

		// Each id must exist in R.layout.room, since findViewById returns null for a missing view
		// and setTypeface would then throw.
		for (int i = 0; i < txtId.length; i++) {
			TextView txt = (TextView) findViewById(txtId[i]);
			txt.setTypeface(Engine.getInstance().getFont());
		}

		// Bubble
		SlaveIDBubble.setContainer(activity);
		bubbleList = new ArrayList<SlaveIDBubble>();
		txtId = new int[] { R.id.txtPlayer1, R.id.txtPlayer2,
				R.id.txtPlayer3, R.id.txtPlayer4 };
		for (int i = 0; i < txtId.length; i++) {
			bubbleList.add(new SlaveIDBubble(activity, "", (TextView) findViewById(txtId[i])));
		}

		// Set Background
		RelativeLayout relativeLayoutMiddleBackground = (RelativeLayout) findViewById(R.id.relativeLayoutMiddleBackground);
		MyTileLayout layout = new MyTileLayout(this);
		layout.setMyBackground(BitmapFactory.decodeResource(getResources(),
				R.drawable.frame_skin));
		relativeLayoutMiddleBackground.addView(layout);

		// Set Background Chat
		RelativeLayout relativeLayoutMiddleBackgroundChat = (RelativeLayout) findViewById(R.id.relativeLayoutMiddleBackgroundChat);
		MyTileLayout chatLayout = new MyTileLayout(this);
		chatLayout.setMyBackground(BitmapFactory.decodeResource(
				getResources(), R.drawable.frame_skin));
		relativeLayoutMiddleBackgroundChat.addView(chatLayout);

		// imgBack
		final ImageView imgBack = (ImageView) findViewById(R.id.imgBack);
		imgBack.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isClickable is cleared on the first tap so repeated taps cannot call back() more
				// than once.
				if (isClickable) {
					isClickable = false;
					Engine.getInstance().playSoundButton(RoomActivity.this);
					back();
				}
			}
		});

		// imgReady
		final ImageView imgReady = (ImageView) findViewById(R.id.imgReady);
		imgReady.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
		imgReady.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Engine.getInstance().playSoundButton(RoomActivity.this);
				// Lock LobbyAPI when sending Ready
				Engine.getInstance().setLockLobbyAPI(true);
				Engine.getInstance().showLoadingDialog(RoomActivity.this);

				// The Ready request blocks, so it runs off the UI thread; its result is handled on
				// the UI thread, and both outcomes release the lobby lock.
				Thread threadReady = new Thread(new Runnable() {
					public void run() {
						final RefreshRoom refreshRoom = Engine.getInstance()
								.lobbyReady();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// When the activity is already closing, only the lock is released
								// and the dialog and views are left alone.
								if (isFinishing()) {
									// Activity is already finishing
									Engine.getInstance()
											.setLockLobbyAPI(false);
								} else {
									Engine.getInstance().dismissLoadingDialog();

									// A null result is treated as a connection failure; on success
									// the Ready button is hidden and disabled so Ready cannot be
									// sent twice.
									if (refreshRoom != null) {
										imgReady.setVisibility(View.INVISIBLE);
										imgReady.setEnabled(false);
										checkAndShowPlayActivity();
									} else {
										// alert
										CrieUtils
												.showAlert(
														RoomActivity.this,
														"Cannot connect to the Internet.\nPlease try again",
														"Slave");
									}
									// Unlock LobbyAPI when sending Ready
									// completes
									Engine.getInstance()
											.setLockLobbyAPI(false);
								}
							}
						});
					}
				});
				threadReady.start();

			}
		});

		// Chat typed here is echoed at once with the local name prefixed, and the bare message is
		// queued in newchatLogs for the polling thread to send with its next refresh.
		new ChatType(this) {

			@Override
			public void sendChat(String msg) {
				chat(Engine.getInstance().getName() + " : " + msg);
				synchronized (newchatLogs) {
					newchatLogs.add(msg);
				}
				showLastChat();
			}
		};

		// Show room parameter
		updateRoom();

		// Refresh method
		Thread threadRefresh = new Thread(new Runnable() {

			@Override
			public void run() {

				while (runThreadRefresh) {
					try {
						// The sleep comes first, so the first poll happens one REFRESH_TIME (1000
						// ms) after the screen opens.
						Thread.sleep(REFRESH_TIME);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					if (isFinishing() || !runThreadRefresh) {
						break;
					}

					// Don't refresh while sending api(LockLobbyAPI)
					if (Engine.getInstance().getLockLobbyAPI()) {
						// A skipped round leaves queued chat in newchatLogs for a later poll.
						continue;
					}

					ArrayList<String> sendLog = new ArrayList<String>();

					// Copying and clearing under the lock means lines typed during the network
					// call go into the next batch instead of being lost or sent twice; with
					// nothing queued an empty list is sent.
					synchronized (newchatLogs) {
						if (newchatLogs.size() != 0) {
							sendLog = (ArrayList<String>) newchatLogs.clone();
							newchatLogs.clear();
						}
					}
					final RefreshRoom refreshRoom = Engine.getInstance()
							.lobbyRefresh(sendLog);

					// Re-checked because the activity may have closed while lobbyRefresh was
					// blocking.
					if (isFinishing() || !runThreadRefresh) {
						break;
					}

					// If Ready locked the API during this poll, the response is dropped so it
					// cannot overwrite state from the Ready call.
					if (!Engine.getInstance().getLockLobbyAPI()
							&& refreshRoom != null) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Error 504 leaves the room through back(), which also notifies
								// the server via leave().
								if (refreshRoom.error == 504) {
									back();
								} else {

									if (isFinishing() || !runThreadRefresh) {
										// Activity is already finishing
									} else {

										// Validate LockLobbyAPI after response
										// from server
										if (!Engine.getInstance()
												.getLockLobbyAPI()) {
											// The room is updated before the play check so the
											// final statuses are drawn before the switch to
											// PlayActivity.
											updateRoom();
											updateChat(refreshRoom);
											checkAndShowPlayActivity();
										}
									}

								}
							}
						});
					}
				}
			}
		});

		threadRefresh.start();

	}

	private void updateChat(RefreshRoom refreshRoom) {
		// The chat list is rebuilt only when the server's chatlogLastID changes; the rebuild
		// clears all views, so locally echoed lines are replaced by the server's log.
		if (chatlogLastID != refreshRoom.chatlogLastID) {
			// Update Chat
			LinearLayout lineareLayoutChat = (LinearLayout) findViewById(R.id.lineareLayoutChat);
			lineareLayoutChat.removeAllViews();
			for (int i = 0; i < refreshRoom.chatlog.size(); i++) {
				String msg = refreshRoom.chatlog.get(i);
				chat(msg);
			}

			// Show last chat
			chatlogLastID = refreshRoom.chatlogLastID;
			showLastChat();
		}

	}

	private void showLastChat() {
		final ScrollView scroll = (ScrollView) findViewById(R.id.ScrollView);
		// Posted so the scroll runs after the new text views are laid out; scrolling at once would
		// stop short of the last line.
		scroll.post(new Runnable() {

			@Override
			public void run() {
				scroll.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
	}

	/**
	 * Sends a single message through lobbyChat on its own thread, separate from the batched chat
	 * the polling thread sends.
	 */
	protected void sendChat(final String msg) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Engine.getInstance().lobbyChat(msg);
			}
		}).start();
	}

	protected void chat(String msg) {
		LinearLayout lineareLayoutChat = (LinearLayout) findViewById(R.id.lineareLayoutChat);

		TextView textView = new TextView(this);
		textView.setText(msg);
		textView.setTextColor(Color.WHITE);
		// getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid
		// scaling it twice.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
				R.dimen.font_chat_room));
		textView.setTypeface(Engine.getInstance().getFont());
		lineareLayoutChat.addView(textView);
	}

	protected void back() {
		// leave() clears the polling flag before finish(), so the poller exits at its next check.
		leave();
		this.finish();
		overridePendingTransition(0, 0);
		Engine.getInstance().setRefreshLobby(true);
	}

	private void checkAndShowPlayActivity() {
		// Polling is stopped before PlayActivity starts so no later refresh can post updates to
		// this closing screen.
		if (Engine.getInstance().isAll_ready()) {
			// Stop thread
			runThreadRefresh = false;

			// Reset question and round
			Engine.getInstance().setQid(0);
			Engine.getInstance().setRound(1);

			Intent playIntent = new Intent(this, PlayActivity.class);
			startActivity(playIntent);
			finish();
			overridePendingTransition(0, 0);
		}
	}

	private void updateRoom() {
		Room roomData = Engine.getInstance().getRoomData();

		if (roomData != null) {
			TextView txtRoomName = (TextView) findViewById(R.id.txtRoomName);
			txtRoomName.setText(roomData.room_name);

			// Round
			TextView txtRound = (TextView) findViewById(R.id.txtRound);
			// A round value of 0 means no limit, so 0 shows "unlimited" and 5 shows "5".
			if (roomData.round == 0) {
				txtRound.setText("unlimited");
			} else {
				txtRound.setText("" + roomData.round);
			}

			// time
			TextView txtTimeLimit = (TextView) findViewById(R.id.txtTimeLimit);
			if (roomData.isTimeLimit()) {
				txtTimeLimit.setText(String.valueOf(roomData.timeout));
			} else {
				txtTimeLimit.setText("Off");
			}

			// Player index i chooses the label pair; an index past 3 is logged and written into
			// the fourth slot.
			for (int i = 0; i < roomData.players.size(); i++) {

				// get status
				TextView txtPlayer;
				TextView txtStatus;

				Player p = roomData.players.get(i);
				switch (i) {
				case 0:
					txtPlayer = (TextView) findViewById(R.id.txtPlayer1);
					txtStatus = (TextView) findViewById(R.id.TxtStatus1);
					break;
				case 1:
					txtPlayer = (TextView) findViewById(R.id.txtPlayer2);
					txtStatus = (TextView) findViewById(R.id.TxtStatus2);
					break;
				case 2:
					txtPlayer = (TextView) findViewById(R.id.txtPlayer3);
					txtStatus = (TextView) findViewById(R.id.TxtStatus3);
					break;
				case 3:
					txtPlayer = (TextView) findViewById(R.id.txtPlayer4);
					txtStatus = (TextView) findViewById(R.id.TxtStatus4);
					break;
				default:
					Log.e("toei", "RoomActivity players " + i);
					txtPlayer = (TextView) findViewById(R.id.txtPlayer4);
					txtStatus = (TextView) findViewById(R.id.TxtStatus4);
					break;
				}

				txtPlayer.setText(p.name);
				// An empty slave_account clears the icon because the same views are reused on
				// every refresh and would otherwise keep an earlier player's icon.
				if (!p.slave_account.equals("")) {
					txtPlayer.setCompoundDrawablesWithIntrinsicBounds(
							Engine.getInstance().getFBCoin(activity), null,
							null, null);
				} else {
					txtPlayer.setCompoundDrawablesWithIntrinsicBounds(null,
							null, null, null);
				}
				bubbleList.get(i).setSlave_account(p.slave_account);

				// Computer players always show "Com"; for others, ready 0 shows "Waiting" and any
				// other value shows "Ready".
				if (p.type.equals("com")) {
					txtStatus.setText("Com");
				} else {
					if (p.ready == 0) {
						txtStatus.setText("Waiting");
					} else {
						txtStatus.setText("Ready");
					}
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// The hardware back key uses the same exit path as imgBack but does not check isClickable.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			ret = true;

		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	private void leave() {
		// The flag is cleared before the leave request starts, so no further refresh is sent after
		// leaving.
		runThreadRefresh = false;
		Thread threadLeave = new Thread(new Runnable() {
			public void run() {
				Engine.getInstance().lobbyLeave();
			}
		});
		threadLeave.start();
	}
}
