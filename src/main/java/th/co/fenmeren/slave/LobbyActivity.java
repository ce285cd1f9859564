/*
 * Shows the game lobby: a room list drawn from Engine's lobby data, plus buttons to refresh,
 * create a room, open the rank screen, pay, sign in through Facebook and go back. Network work
 * (login, lobby fetch, room join) runs on plain threads and returns through runOnUiThread, where
 * each result first checks isFinishing. Refresh, create and join all pass through login(), which
 * either runs its callback at once or first logs in through loginSub. The isClickable flag blocks
 * repeated taps while an action runs and is set back to true here only on failure or cancel paths.
 */
package th.co.fenmeren.slave;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.flurry.android.FlurryAgent;
import com.kopfgeldjaeger.ratememaybe.RateMeMaybe;
import com.vcpqqd.aajhyu132672.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import th.co.fenmeren.slave.engine.Engine;
import th.co.fenmeren.slave.engine.InfoEntry;
import th.co.fenmeren.slave.engine.MyPayment;
import th.co.fenmeren.slave.model.JoinRoom;
import th.co.fenmeren.slave.model.LoginData;
import th.co.fenmeren.slave.model.Room;
import th.co.fenmeren.slave.utils.CrieUtils;
import th.co.fenmeren.slave.utils.MyTileLayout;

/**
 * Registers with MyPayment in onCreate and removes itself in onDestroy, so receive() can deliver
 * payment status changes for as long as the activity lives.
 */
public class LobbyActivity extends MyActivity implements
		MyPayment.CallbackGetPaymentStatus {
	private ListView listViewRoom;
	private ItemListBaseAdapter adapter;
	private Typeface font;
	private ImageView payButton;
	private LinearLayout linearLayoutAds;
	private ImageView btn_facebook;
	private Button btn_playerName;
	private String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When Engine.shouldRestart is set, the layout is never built: the activity finishes and
		// reopens MainMenuActivity with FLAG_ACTIVITY_CLEAR_TOP, and init(), the payment callback
		// and the keep-alive thread are all skipped.
		if (Engine.shouldRestart) {
			finish();
			Intent intent = new Intent(getApplicationContext(),
					MainMenuActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			// Passing 0, 0 turns off the transition animation; the same call follows every
			// startActivity and finish in this class.
			overridePendingTransition(0, 0);
		} else {
			setContentView(R.layout.lobby);

			// init() must come after setContentView because it looks views up by id; it also fills
			// the list from whatever lobby data Engine already holds, before any fetch.
			init();
			isAdmob = Engine.getInstance().groupUID()==1 ? true : false;
			MyPayment.addCallback(this);

			// The keep-alive thread started here is stopped in back() and in the forced-exit path
			// of refreshLobbySub, not in onDestroy.
			Engine.getInstance().startThreadKeepAlive();

			// Setting the flag makes the first onResume fetch the rooms; onResume clears it again,
			// so later resumes fetch only when something sets it anew.
			Engine.getInstance().setRefreshLobby(true);
			RateMeMaybe rmm = new RateMeMaybe(this);
			rmm.setPromptMinimums(5, 2, 5, 2);
			rmm.setRunWithoutPlayStore(true);
			rmm.run();
		}
	}

	private AdView adView2;
	static boolean isAdmob = false;

	/**
	 * Adds the banner at most once per activity, and only when the device is not flagged as Kindle
	 * and the payment status is not 2. If the first addView throws, for example the
	 * IllegalStateException ViewGroup raises for a view that already has a parent, a new banner
	 * from getNewBanner is tried once; a second failure is only printed.
	 */
	private void showAds() {
		if (!Engine.isKindle) {
			// payment status 2 means the player has paid
			if (MyPayment.paymentStatus != 2 && !isAddAds ) {
				isAddAds = true;
				isAdmob = false;
				if (!isAdmob) {
					adView2 = Engine.getInstance().getBanner(activity);

					try {
						linearLayoutAds.addView(adView2);
					} catch (Exception e) {
						Log.e("toei", "addView(adView2)");

						adView2 = Engine.getInstance().getNewBanner(activity);

						try {
							linearLayoutAds.addView(adView2);
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}

					FlurryAgent.logEvent("RetrieveAirPushBanner");
				}
			}	
		}

	}
	/**
	 * Set once the banner has been added and never reset, so the repeated updatePayment calls from
	 * onResume and receive add no second banner.
	 */
	private boolean isAddAds = false;

	/**
	 * Login freshness window in milliseconds: 1000*60*60 = 3,600,000, one hour.
	 */
	private long inteval = 1000*60*60;
	/**
	 * Gate for every action that needs an account. With no stored slave id, or with a recorded
	 * login younger than inteval, the callback runs at once on the calling thread; otherwise
	 * loginSub runs on a new thread and calls the callback after a successful login.
	 */
	private void login(final Runnable callback , final boolean showloading) {
		final InfoEntry entry = InfoEntry.getInstance(
				activity.getResources().getString(R.string.app_name), activity);
		// A lastLogin of -1 means no recorded login and forces the network path. Example:
		// lastLogin 1,000,000 and now 2,800,000 give 1,000,000 + 3,600,000 = 4,600,000 >=
		// 2,800,000, so the callback runs without logging in.
		if (entry.getSlaveId().equals("") || (Engine.getInstance().getLastLogin()!=-1 &&  (Engine.getInstance().getLastLogin()+inteval)>=System.currentTimeMillis())) {
			if(showloading){
				Engine.getInstance().showLoadingDialog(activity);
			}
			callback.run();
		} else {
			// The network path shows the dialog even when showloading is false; loginSub then
			// dismisses it on success only in that case.
			Engine.getInstance().showLoadingDialog(activity);
			new Thread(new Runnable() {

				@Override
				public void run() {
					loginSub(callback, showloading);
				}
			}).start();
		}
	}

	/**
	 * loginSlave blocks on the worker thread; the result is applied on the UI thread. On success
	 * the returned slave_account is saved into InfoEntry preferences, the header buttons are
	 * updated, lastLogin is stamped so login() skips the network for the next hour, and the
	 * callback runs when not null (the Facebook path passes null).
	 */
	private void loginSub(final Runnable callback, final boolean showloading) {
		final LoginData loginData = Engine.getInstance().loginSlave(activity);
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (!activity.isFinishing()) {
					if (loginData.success) {
						// With showloading true the dialog stays up, because the callback goes on
						// to network work in refreshLobbySub or joinSub that dismisses it.
						if (!showloading) {
							Engine.getInstance().dismissLoadingDialog();
						}
						entry.setSlaveId(loginData.slave_account);
						entry.savePreference(activity);

						updateLogin();

						Engine.getInstance().setLastLogin(System.currentTimeMillis());
						if (callback != null) {
							callback.run();
						}

					} else {
						Engine.getInstance().dismissLoadingDialog();
						// Only this exact connection-error text is treated as a retryable failure
						// that restores isClickable; any other error message records
						// setFromLobby(true) in Engine and opens RegisterActivity.
						if (loginData.error_msg
								.equals("Cannot connect to the Internet.\nPlease try again")) {
							CrieUtils.showAlert(activity, loginData.error_msg,
									"Slave");
							isClickable = true;
						}
						else {
							Engine.getInstance().setFromLobby(true);
							
							startActivity(new Intent(LobbyActivity.this,
									RegisterActivity.class));
							overridePendingTransition(0, 0);
						}
					}
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean r;
		// Returning true consumes the back key, so back() alone decides how the lobby closes and
		// the keep-alive thread is stopped first.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			r = true;
		} else {
			r = super.onKeyDown(keyCode, event);
		}
		return r;
	}

	/**
	 * Stops the keep-alive thread before finishing, since onDestroy does not stop it.
	 */
	private void back() {
		Engine.getInstance().stopThreadKeepAlive();
		finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * Looks up and wires each view once; the bare braces only scope local variables. Every click
	 * handler except refresh and Facebook checks and clears isClickable first.
	 */
	private void init() {
		{
			payButton = (ImageView) findViewById(R.id.payButton);
			payButton.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
			payButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isClickable) {
						isClickable = false;
						Engine.getInstance().playSoundButton(activity);

						Map<String, String> articleParams = new HashMap<String, String>();
						articleParams.put("page", "Lobby");

						FlurryAgent.logEvent("ClickedFortumoBuyButton",
								articleParams);

						MyPayment.buy(activity);
					}
				}
			});
		}

		{
			int[] txtId = { R.id.txtEmpty };
			for (int i = 0; i < txtId.length; i++) {
				TextView txt = (TextView) findViewById(txtId[i]);
				txt.setTypeface(Engine.getInstance().getFont());
			}
		}

		{
			int[] txtId = { R.id.btn_refresh, R.id.btn_create_plus, R.id.btn_playerName };
			for (int i = 0; i < txtId.length; i++) {
				Button txt = (Button) findViewById(txtId[i]);
				txt.setTypeface(Engine.getInstance().getFont());
			}
		}

		{
			RelativeLayout relativeLayoutMiddleBackground = (RelativeLayout) findViewById(R.id.relativeLayoutMiddleBackground);
			MyTileLayout layout = new MyTileLayout(this);
			layout.setMyBackground(BitmapFactory.decodeResource(getResources(),
					R.drawable.frame_skin));
			relativeLayoutMiddleBackground.addView(layout);
		}

		{
			linearLayoutAds = (LinearLayout) findViewById(R.id.linearLayoutAds);
		}

		{
			ImageView imgBack = (ImageView) findViewById(R.id.imgBack);
			imgBack.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
			imgBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				if (isClickable) {
					isClickable = false;
					Engine.getInstance().playSoundButton(LobbyActivity.this);

					back();
				}}
			});
		}

		{
			Button btn_refresh = (Button) findViewById(R.id.btn_refresh);
			btn_refresh.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
			btn_refresh.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Engine.getInstance().playSoundButton(LobbyActivity.this);

					// Refresh does not check isClickable, so each tap starts another login check
					// and lobby fetch.
					refreshLobby();
				}
			});
		}

		{
			Button btn_create_plus = (Button) findViewById(R.id.btn_create_plus);
			btn_create_plus.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
			btn_create_plus.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isClickable) {
						isClickable = false;
						Engine.getInstance().playSoundButton(LobbyActivity.this);

						// Passing showloading false means a still-fresh login opens
						// NewRoomActivity with no loading dialog, while a stale one shows the
						// dialog during login and loginSub dismisses it on success.
						login(new Runnable() {

							@Override
							public void run() {
								startActivity(new Intent(LobbyActivity.this,
										NewRoomActivity.class));
								overridePendingTransition(0, 0);

							}
						} , false);

					}
				}
			});
		}

		{
			btn_playerName = (Button) findViewById(R.id.btn_playerName);
			btn_playerName.setOnTouchListener(Engine.getInstance().myButtonOnTouchListenerYellow);
			btn_playerName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isClickable) {
						isClickable = false;

						Engine.getInstance().playSoundButton(LobbyActivity.this);

						startActivity(new Intent(LobbyActivity.this,
								RankActivity.class));
						overridePendingTransition(0, 0);
					}

				}
			});
		}
		
		{
			btn_facebook = (ImageView) findViewById(R.id.btn_facebook);
			btn_facebook.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
			btn_facebook.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Engine.getInstance().playSoundButton(LobbyActivity.this);
					// The callback stores the Facebook id and name before reading
					// response.getError(); a null user makes getId throw, and the catch turns that
					// into the connection-error text. A non-empty error_msg shows an alert; an
					// empty one runs loginSub on a new thread with a null callback and showloading
					// false, so loginSub dismisses the dialog on success.
					Engine.getInstance().getInfo(activity,
							new Request.GraphUserCallback() {

								@Override
								public void onCompleted(GraphUser user,
										Response response) {
									if(!activity.isFinishing()){
										String error_msg = "";
										InfoEntry entry = InfoEntry
												.getInstance(
														activity.getResources()
																.getString(
																		R.string.app_name),
														activity);

										try {
											String id = user.getId();
											String fname = user.getName();

											entry.setFbId(id);
											entry.setFbName(fname);
											entry.savePreference(activity);

											
											FacebookRequestError responseError = response.getError();
											
											if(responseError!=null){
											error_msg = responseError.getErrorMessage();}
										} catch (Exception e) {
											Log.e("toei", "onCompleted" + e);
											
											error_msg = "Cannot connect to the Internet.\nPlease try again";
											e.printStackTrace();
										}

										if(!error_msg.equals("")){
											final String error_msg_final = error_msg;
											activity.runOnUiThread(new Runnable() {
												
												@Override
												public void run() {
													if (!activity.isFinishing()) {
														Engine.getInstance().dismissLoadingDialog();
														CrieUtils.showAlert(activity, error_msg_final,
																"Slave");
													}
												}
											});
										}else{
											new Thread(new Runnable() {
												
												@Override
												public void run() {
													loginSub(null, false);
												}
											}).start();
										}
									}
								}
							});

				}
			});
		}
		
		{
			listViewRoom = (ListView) findViewById(R.id.listViewRoom);

			adapter = new ItemListBaseAdapter(this);
			listViewRoom.setAdapter(adapter);

			setListData();

			listViewRoom.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					if (isClickable) {
						isClickable = false;

						Engine.getInstance().playSoundButton(LobbyActivity.this);

						// A room with a non-empty password asks for it in a dialog and compares
						// the entry with Room.password on the device; a wrong entry or a cancel
						// restores isClickable so another room can be picked.
						final Room itemDetails = (Room) listViewRoom
								.getItemAtPosition(position);
						if (!itemDetails.password.equals("")) {
							PasswordDialogFragment fragment = new PasswordDialogFragment() {
								@Override
								public void join(String password) {
									if (password.equals(itemDetails.password)) {
										LobbyActivity.this.join(itemDetails);
									} else {
										CrieUtils
												.showAlert(
														LobbyActivity.this,
														"Incorrect Passward. Please try again.",
														getResources()
																.getString(
																		R.string.app_name));
										LobbyActivity.this.isClickable = true;
									}
								}

								@Override
								public void onCancel(DialogInterface dialog) {
									LobbyActivity.this.isClickable = true;
									super.onCancel(dialog);
								}
							};
							fragment.show(getSupportFragmentManager(),
									"NoticeDialogFragment");
						} else {
							LobbyActivity.this.join(itemDetails);
						}
					}
				}

			});

			// The empty view replaces the list whenever the adapter count is 0, including after a
			// failed fetch that left no rooms.
			listViewRoom.setEmptyView(findViewById(R.id.relativeLayoutRoomEmpty));
			listViewRoom.setDividerHeight(0);

		}
		
		{
			RelativeLayout relativeLayoutRank;
			relativeLayoutRank = (RelativeLayout) findViewById(R.id.relativeLayoutRank);
			ImageView imageViewGold_medal = (ImageView) findViewById(R.id.imageViewGold_medal);
			relativeLayoutRank.setOnTouchListener(Engine.getInstance().getCustomMyButtonOnTouchListener(imageViewGold_medal));
			relativeLayoutRank.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isClickable) {
						isClickable = false;

						Engine.getInstance().playSoundButton(LobbyActivity.this);

						startActivity(new Intent(LobbyActivity.this,
								RankActivity.class));
						overridePendingTransition(0, 0);
					}

				}
			});

		}
		
	}
	/**
	 * Shows the player-name button with the stored slave id once an account exists, otherwise the
	 * Facebook button in the same place.
	 */
	private void updateLogin(){
		if (entry.getSlaveId().equals("")) {
			
			btn_playerName.setVisibility(View.INVISIBLE);
			btn_facebook.setVisibility(View.VISIBLE);
		} else {
			btn_playerName.setText(entry.getSlaveId());
			btn_playerName.setVisibility(View.VISIBLE);
			btn_facebook.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Runs on each return to the lobby: marks it active in Engine until onPause, applies the
	 * current payment status (which may add the banner), refreshes the header, and fetches rooms
	 * only when the refresh flag is set.
	 */
	@Override
	protected void onResume() {
		Engine.getInstance().setLobby(true);

		updatePayment(MyPayment.paymentStatus);
		
		updateLogin();
			

		if (Engine.getInstance().isRefreshLobby()) {
			Engine.getInstance().setRefreshLobby(false);
			refreshLobby();
		}

		super.onResume();
	}

	/**
	 * Passing showloading true keeps the loading dialog up through the fetch, and refreshLobbySub
	 * dismisses it when done.
	 */
	public void refreshLobby() {
		login(new Runnable() {

			@Override
			public void run() {
				refreshLobbySub();
			}
		} , true);
	}

	/**
	 * Engine.lobby() blocks on the worker thread and fills getLobbyData(); the list is rebound
	 * even on failure, so it shows whatever rooms that data then holds. When isOK is true the
	 * version string is parsed as a double and compared with 1.3: "1.4" shows an alert whose
	 * button stops keep-alive, finishes this and the main menu and exits the process, while "1.3"
	 * or lower continues.
	 */
	public void refreshLobbySub() {
		new Thread(new Runnable() {

			@Override
			public void run() {

				Engine.getInstance().lobby();

				LobbyActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (!isFinishing()) {
							Engine.getInstance().dismissLoadingDialog();
							
							setListData();
								
							if (!Engine.getInstance().getLobbyData().isOK) {
								CrieUtils
										.showAlert(
												LobbyActivity.this,
												"Cannot connect to the Internet.\nPlease try again","Slave");
							}
							else if (Double.parseDouble(Engine.getInstance().getLobbyData().version) > 1.3){
								CrieUtils.showAlert(LobbyActivity.this, "Your Slave is an older version. Please update it.","Slave",new Runnable() {
									
									@Override
									public void run() {
										Engine.getInstance().stopThreadKeepAlive();
										finish();
										Engine.getInstance().setCloseApp(true);
										if(MainMenuActivity.getInstance()!=null){
											MainMenuActivity.getInstance().finish();
										}
										System.exit(0);										
									}
								});
							}
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Joining needs an account, so it passes through login() with the dialog kept up until joinSub
	 * finishes.
	 */
	private void join(final Room itemDetails) {
		login(new Runnable() {

			@Override
			public void run() {
				joinSub(itemDetails);
			}
		} , true);
	}

	/**
	 * lobbyJoin blocks on the worker thread, with three outcomes on the UI thread: isOK false
	 * shows the connection alert; isOK true but no room data in Engine shows Engine's error
	 * message and refreshes the list once the alert is closed; otherwise RoomActivity opens.
	 * isClickable is restored only on the two failure paths.
	 */
	private void joinSub(final Room itemDetails) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				final JoinRoom joinRoom = Engine.getInstance().lobbyJoin(
						itemDetails.id);

				LobbyActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (!LobbyActivity.this.isFinishing()) {
							Engine.getInstance().dismissLoadingDialog();
							if (!joinRoom.isOK) {
								CrieUtils
										.showAlert(
												LobbyActivity.this,
												"Cannot connect to the Internet.\nPlease try again","Slave");
								isClickable = true;
							} else if (Engine.getInstance().getRoomData() == null) {
								CrieUtils
										.showAlert(
												LobbyActivity.this,
												Engine.getInstance().getError_msg(),
												getResources().getString(
														R.string.app_name),
												new Runnable() {

													@Override
													public void run() {
														refreshLobby();
													}
												});
								isClickable = true;
							} else {
								startActivity(new Intent(LobbyActivity.this,
										RoomActivity.class));
								overridePendingTransition(0, 0);
							}
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Draws the list it was last handed by setItemDetailsArrayList, which keeps that reference as
	 * given; setListData supplies Engine's room list and notifyDataSetChanged makes the ListView
	 * redraw.
	 */
	class ItemListBaseAdapter extends BaseAdapter {

		ArrayList<Room> itemDetailsArrayList = new ArrayList<Room>();
		private LayoutInflater l_Inflater;

		public ItemListBaseAdapter(Context context) {
			l_Inflater = LayoutInflater.from(context);
		}

		public void setItemDetailsArrayList(
				ArrayList<Room> itemDetailsArrayList) {
			this.itemDetailsArrayList = itemDetailsArrayList;
		}

		public int getCount() {
			return itemDetailsArrayList.size();
		}

		public Object getItem(int position) {
			return itemDetailsArrayList.get(position);
		}

		/**
		 * The row position doubles as the id, so ids shift whenever the room list changes.
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses recycled rows through the ViewHolder kept in the view's tag, so findViewById and
		 * the font setup run only when a row is first inflated.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = l_Inflater.inflate(R.layout.lobby_item, null);
				holder = new ViewHolder();

				holder.imgCoin = (ImageView) convertView.findViewById(R.id.imgCoin);
				holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
				holder.imgfull = (ImageView) convertView.findViewById(R.id.imgfull);
				holder.txtNumPlayer = (TextView) convertView.findViewById(R.id.txtNumPlayer);
				holder.imgLock = (ImageView) convertView.findViewById(R.id.imgLock);
				holder.imgTime = (ImageView) convertView.findViewById(R.id.imgTime);
				holder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);

				int[] txtId = { R.id.txtName, R.id.txtNumPlayer, R.id.txtTime };
				for (int i = 0; i < txtId.length; i++) {
					TextView txt = (TextView) convertView.findViewById(txtId[i]);
					txt.setTypeface(Engine.getInstance().getFont());
				}

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.imgCoin.setVisibility((itemDetailsArrayList.get(position).login_only ? View.VISIBLE : View.INVISIBLE));
			holder.txtName.setText(itemDetailsArrayList.get(position).getName());
			holder.txtNumPlayer.setText(itemDetailsArrayList.get(position).getNumPlayer());
			holder.txtTime.setText(itemDetailsArrayList.get(position).getRound());
			String status = itemDetailsArrayList.get(position).status;
			boolean isFull = itemDetailsArrayList.get(position).isFull();
				// A room whose status is "playing" is drawn as full even when seats remain: the
				// full icon replaces the player count.
				if (status.equals("playing")) {
					isFull = true;
				}
				holder.imgfull.setVisibility((isFull ? View.VISIBLE : View.INVISIBLE));
				holder.txtNumPlayer.setVisibility((isFull ? View.INVISIBLE : View.VISIBLE));

			holder.imgLock.setVisibility((itemDetailsArrayList.get(position).isLock() ? View.VISIBLE : View.INVISIBLE));
			holder.imgTime.setVisibility((itemDetailsArrayList.get(position).isTimeLimit() ? View.VISIBLE : View.INVISIBLE));

			return convertView;
		}

		class ViewHolder {
			ImageView imgCoin;
			TextView txtName;
			TextView txtNumPlayer;
			ImageView imgLock;
			TextView txtTime;
			ImageView imgTime;
			ImageView imgfull;
		}
	}

	private void setListData() {
		ArrayList<Room> itemDetailsArrayList = Engine.getInstance().getLobbyData().rooms;
		adapter.setItemDetailsArrayList(itemDetailsArrayList);
		adapter.notifyDataSetChanged();
	}

	private void clearListData() {
		ArrayList<Room> itemDetailsArrayList = new ArrayList<Room>();
		adapter.setItemDetailsArrayList(itemDetailsArrayList);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Forwards results to the active Facebook Session, so a Facebook login started from this
	 * screen can finish.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Session.getActiveSession() != null) {
			Session.getActiveSession()
					.onActivityResult(this, requestCode, resultCode, data);
		}
	}

	/**
	 * Removing the callback stops MyPayment from calling receive() on a destroyed activity. The
	 * try also covers the restart path, where init() never ran and linearLayoutAds is null.
	 */
	@Override
	protected void onDestroy() {
		MyPayment.removeCallback(this);

		try {
			linearLayoutAds.removeView(adView2);
		} catch (Exception e) {
			Log.e("toei", "removeView(adView2)");
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * MyPayment callback; hands the new status to the same update that onResume uses.
	 */
	@Override
	public void receive(int status) {
		updatePayment(status);
	}

	/**
	 * Status 2 hides the pay button with GONE, which also frees its layout space; showAds then
	 * decides whether a banner is still needed.
	 */
	private void updatePayment(int status) {
		if (status == 2) {
			payButton.setVisibility(View.GONE);
		} else {
			payButton.setVisibility(View.VISIBLE);
		}
		showAds();
	}
	/**
	 * Clears the lobby flag that onResume set, so Engine sees the lobby as active only while it is
	 * in the foreground.
	 */
	@Override
	protected void onPause() {
		Engine.getInstance().setLobby(false);
		super.onPause();
	}
}
