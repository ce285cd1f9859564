/*
 * Shows the round summary of an online card game and lets the player continue, quit or post their
 * score to Facebook. On creation, init wires the buttons and calls updateSummary, which reads the
 * summary event held by OnlineClient. That method fills the rank panel and the sorted score panel,
 * and sets the shared fields index, isEnd and myScore. showView pages through two panels, or three
 * once the game has ended. The Facebook button first fetches the Facebook user, then logs in to
 * the game server on a background thread, and finally calls share. share crops a square of the
 * screen and posts it along with myScore.
 */
package th.co.fenmeren.slave;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import th.co.fenmeren.slave.component.SlaveIDBubble;
import th.co.fenmeren.slave.engine.Engine;
import th.co.fenmeren.slave.engine.InfoEntry;
import th.co.fenmeren.slave.engine.OnlineClient;
import th.co.fenmeren.slave.model.GameEvent;
import th.co.fenmeren.slave.model.LoginData;
import th.co.fenmeren.slave.model.Player;
import th.co.fenmeren.slave.model.Room;
import th.co.fenmeren.slave.utils.CrieConstant;
import th.co.fenmeren.slave.utils.CrieUtils;
import th.co.fenmeren.slave.utils.MyTileLayout;

public class SummaryActivity extends MyActivity {
	
	/**
	 * Each of the three panels is a content layout paired with a header image, and showView always
	 * toggles the pair together.
	 */
	private View relativeLayoutReign;
	private View relativeLayoutContentLastRank;
	private View relativeLayoutGameFinished;
	private ImageView imgReign;
	private ImageView imgLatestRanks;
	private ImageView imgGameFinished;
	/**
	 * Current panel: 0 shows the reign ranks, 1 the latest scores and 2 the game-finished view.
	 * showView wraps it into range, so the arrow handlers may step it past either end.
	 */
	private int index = 0;
	/**
	 * Set only when the summary event reports endgame 1; it widens the paging cycle from two
	 * panels to three.
	 */
	private boolean isEnd = false;
	/**
	 * Score text of the local player, filled in by updateSummary. It keeps "0" if no player name
	 * matches Engine.getName, and share posts it.
	 */
	private String myScore = "0";
	/**
	 * Holds eight bubbles in a fixed order: positions 0 to 3 are the King, Queen, People and Slave
	 * texts, and 4 to 7 are name rows 1 to 4. updateSummary indexes into this order.
	 */
	private ArrayList<SlaveIDBubble> bubbleList;
	private Typeface font;
	private Button btn_facebook;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// When the engine flags a restart, this screen finishes at once and clears the back stack
		// down to the main menu, without loading its layout or game data.
		if(Engine.shouldRestart) {
			finish();
			Intent intent = new Intent(getApplicationContext(), MainMenuActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(0, 0);
		} else {
		
			setContentView(R.layout.summary);
			
			init();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Re-enables the share button that the click handler disabled, so a cancelled Facebook
		// login does not leave it dead.
		if(!activity.isFinishing() && btn_facebook != null) {
			btn_facebook.setEnabled(true);
		}
		
		// Forwards the result to the active Facebook session so a login started by getInfo can
		// complete.
		if (Session.getActiveSession() != null)
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}
	
	private void init() {
		// All twenty text views get the engine font; a missing id here would throw in the loop
		// below.
		int[] txtId = new int[]{
			R.id.txtPlayer1, R.id.txtPlayer2, R.id.txtPlayer3, R.id.txtPlayer4, R.id.txtPlayerKing, 
			R.id.txtPlayerName1, R.id.txtPlayerName2, R.id.txtPlayerName3, R.id.txtPlayerName4, R.id.txtPlayerQueen,
			R.id.txtPlayerPeople, R.id.txtPlayerSlave, R.id.txtWinner, R.id.txtWinnerName, R.id.txtBubble,
			R.id.txtPlayerKingPoint, R.id.txtPlayerQueenPoint, R.id.txtPlayerPeoplePoint, R.id.txtPlayerSlavePoint,
			R.id.txtRound};
		
		for(int i = 0; i < txtId.length; i++) {
			TextView txt = (TextView) findViewById(txtId[i]);
			txt.setTypeface(Engine.getInstance().getFont());
		}
		
		String numRound = Engine.getInstance().getRound()+"";
		Room roomData = Engine.getInstance().getRoomData();
		// A room round limit of 0 shows only the current round, for example "3"; a limit of 10
		// shows "3/10".
		if(roomData.round != 0) {
			numRound = numRound + "/" + roomData.round;
		}
		TextView txtRound = (TextView) findViewById(R.id.txtRound);
		txtRound.setText(numRound);
		
		SlaveIDBubble.setContainer(activity);
		
		bubbleList = new ArrayList<SlaveIDBubble>();
		// The order of this array sets the bubble positions that updateSummary relies on (rank
		// bubbles first, then the four name rows).
		txtId = new int[]{R.id.txtPlayerKing, R.id.txtPlayerQueen, R.id.txtPlayerPeople, R.id.txtPlayerSlave, R.id.txtPlayerName1, R.id.txtPlayerName2, R.id.txtPlayerName3, R.id.txtPlayerName4};
		
		for(int i = 0; i < txtId.length; i++) {
			bubbleList.add(new SlaveIDBubble(activity, "", (TextView) findViewById(txtId[i])));
		}
		
		RelativeLayout relativeLayoutMiddleBackground = (RelativeLayout) findViewById(R.id.relativeLayoutMiddleBackground);
		MyTileLayout layout = new MyTileLayout(this);
		Bitmap frame_skin = BitmapFactory.decodeResource(getResources(), R.drawable.frame_skin);
		layout.setMyBackground(frame_skin);
		relativeLayoutMiddleBackground.addView(layout);
		
		btn_facebook = (Button) findViewById(R.id.btn_facebook);
		btn_facebook.setTypeface(Engine.getInstance().getFont());
		btn_facebook.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
		btn_facebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabling the button blocks repeat requests until the Facebook callback or
				// onActivityResult re-enables it.
				if(!activity.isFinishing() && btn_facebook != null) {
					btn_facebook.setEnabled(false);
				}
				Engine.getInstance().playSoundButton(SummaryActivity.this);
				Engine.getInstance().getInfo(activity, new Request.GraphUserCallback() {
					@Override
					public void onCompleted(GraphUser user, Response response) {
						if(!activity.isFinishing()) {
							if(!activity.isFinishing() && btn_facebook != null) {
								btn_facebook.setEnabled(true);
							}
							String errorMessage = "";
							// The Facebook id and name are saved to preferences before the server
							// login, because loginSlave runs afterwards.
							final InfoEntry entry = InfoEntry.getInstance(activity.getResources().getString(R.string.app_name), activity);
							try {
								String id = user.getId();
								String name = user.getName();

								entry.setFbId(id);
								entry.setFbName(name);
								entry.savePreference(activity);
								
								FacebookRequestError error = response.getError();
								if(error != null) {
									errorMessage = error.getErrorMessage();
								}
							} catch (Exception e) {
								Log.e("toei", "onCompleted"+e);
								errorMessage = "Cannot connect to the Internet.\nPlease try again";
								e.printStackTrace();
							}
							
							if(!errorMessage.equals("")) {
								final String errorMessageFinal = errorMessage;
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if(!activity.isFinishing()) {
											Engine.getInstance().dismissLoadingDialog();
											CrieUtils.showAlert(activity, errorMessageFinal, "Slave");
										}
									}
								});
							} else {
								// loginSlave runs off the UI thread; share is called whether or
								// not the login succeeded, and only a success stores the slave
								// account and login time.
								new Thread(new Runnable() {
						            @Override
						            public void run() {
						            	final LoginData loginData = Engine.getInstance().loginSlave(activity);
										activity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												if(loginData.success) {
													entry.setSlaveId(loginData.slave_account);
													entry.savePreference(activity);
													Engine.getInstance().setLastLogin(System.currentTimeMillis());
												}
												share();
											}
										});
						            }
						        }).start();
							}
						}
					}
				} );
			}
		});
		ImageView imgQuit = (ImageView) findViewById(R.id.imgQuit);
		imgQuit.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
		imgQuit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isClickable stops a second tap from running back twice; it is never reset here
				// because back finishes the activity.
				if(isClickable) {
					isClickable = false;
					Engine.getInstance().playSoundButton(SummaryActivity.this);
					back();
				}
			}
		});
		
		relativeLayoutReign = findViewById(R.id.relativeLayoutReign);
		relativeLayoutContentLastRank = findViewById(R.id.relativeLayoutContentLastRank);
		relativeLayoutGameFinished = findViewById(R.id.relativeLayoutGameFinished);
		
		imgReign = (ImageView) findViewById(R.id.imgReign);
		imgLatestRanks = (ImageView) findViewById(R.id.imgLatestRanks);
		imgGameFinished = (ImageView) findViewById(R.id.imgGameFinished);
		
		ImageView imgRight = (ImageView) findViewById(R.id.imgRight);
		imgRight.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
		imgRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Engine.getInstance().playSoundButton(SummaryActivity.this);
				index++;
				showView();
			}
		});
		
		ImageView imgLeft = (ImageView) findViewById(R.id.imgLeft);
		imgLeft.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
		imgLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Engine.getInstance().playSoundButton(SummaryActivity.this);
				index--;
				showView();
			}
		});
		ImageView imgContinue = (ImageView) findViewById(R.id.imgContinue);
		imgContinue.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
		imgContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isClickable) {
					isClickable = false;
					Engine.getInstance().playSoundButton(SummaryActivity.this);
					// Continue does nothing without an online client. The loading dialog covers
					// the blocking continued call, and the next screen opens only if this activity
					// is still alive.
					if(OnlineClient.getInstance() != null) {
						Engine.getInstance().showLoadingDialog(SummaryActivity.this);
						new Thread(new Runnable() {
						    @Override
						    public void run() {
								OnlineClient.getInstance().continued(SummaryActivity.this);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if(!isFinishing()) {
											Engine.getInstance().dismissLoadingDialog();
											checkAndShowPlayActivity();
										}
									}
								});
						    }
						}).start();
					}
				}
			}
		});
		// updateSummary must run after the bubbles and views above exist, because it writes into
		// both.
		updateSummary();
		Engine.getInstance().stopMusic();
	}
	
	/**
	 * Computes a square region of the main layout that covers the inside of the framed middle
	 * panel, then has the engine post it to Facebook with myScore.
	 */
	private void share() {
		Bitmap frame_skin = BitmapFactory.decodeResource(getResources(), R.drawable.frame_skin);
		// A third of the frame skin width is used as the frame border inset on each side.
		final int border = frame_skin.getWidth()/3;
		final RelativeLayout relativeLayoutMain = (RelativeLayout) findViewById(R.id.relativeLayoutMain);
		final ImageView imgReign = (ImageView) findViewById(R.id.imgReign);
		final RelativeLayout relativeLayoutMiddle = (RelativeLayout) findViewById(R.id.relativeLayoutMiddle);
		final RelativeLayout relativeLayoutMiddleSub = (RelativeLayout) findViewById(R.id.relativeLayoutMiddleSub);
		// The square side is the inner width of the framed panel; y walks down the layout's top
		// margins and heights to the panel's inner bottom edge, then back up by one side.
		int size = relativeLayoutMiddleSub.getWidth() - border*2;
		int y = ((RelativeLayout.LayoutParams) imgReign.getLayoutParams()).topMargin;
		y += imgReign.getHeight();
		y += ((RelativeLayout.LayoutParams) relativeLayoutMiddle.getLayoutParams()).topMargin;
		y += relativeLayoutMiddle.getHeight() - border - size;
		// x assumes the framed panel is centred horizontally in the main layout, then steps in
		// past the left border.
		int x = (relativeLayoutMain.getWidth() - relativeLayoutMiddleSub.getWidth()) / 2;
		x += border;
		int xyWidth = size;
		// If the square would start above the screen, it is shrunk by the overflow and kept
		// centred. For example, size 400 with y of -40 gives width 360, x moved right by 20 and y
		// of 0.
		if(y < 0) {
			xyWidth += y;
			x -= y/2;
			y = 0;
		}
		final int xFinal = x;
		final int yFinal = y;
		final int widthFinal = xyWidth;
		new Thread(new Runnable() {
		    @Override
		    public void run() {
		    	Engine.getInstance().shareFB(relativeLayoutMain, SummaryActivity.this, myScore, new Request.Callback() {
		            @Override
		            public void onCompleted(Response response) {
		            	String errorMessage;
						try {
							errorMessage = "";
							// A missing graph object throws here and is reported with the generic
							// connection message; a missing "id" is only logged and still counts
							// as posted when there is no error.
							JSONObject innerJSONObject = response.getGraphObject().getInnerJSONObject();
							try {
								innerJSONObject.getString("id");
							} catch (JSONException e) {
								Log.e("toei", "JSON error "+ e.getMessage());
							}
							FacebookRequestError error = response.getError();
							if(error != null) {
								errorMessage = error.getErrorMessage();
							}
						} catch (Exception e) {
							Log.e("toei", "onCompleted"+e);
							errorMessage = "Cannot connect to the Internet.\nPlease try again";
							e.printStackTrace();
						}
						final String errorMessageFinal = errorMessage;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(!activity.isFinishing()) {
									Engine.getInstance().dismissLoadingDialog();
									if(!errorMessageFinal.equals("")) {
										CrieUtils.showAlert(SummaryActivity.this, errorMessageFinal, "Slave");
									} else {
										CrieUtils.showAlert(SummaryActivity.this, "Your score was posted", "Slave");
									}
								}
							}
						});
		            }
		        },
		        new Runnable() {
		            @Override
		            public void run() {
						Log.e("toei", "callbackerror");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(!activity.isFinishing()) {
									Engine.getInstance().dismissLoadingDialog();
									
									CrieUtils.showAlert(SummaryActivity.this, "Cannot connect to the Internet.\nPlease try again", "Slave");
								}
							}
						});
		            }
		        },
		        xFinal, yFinal, widthFinal);
		    }
		}).start();
	}
	
	public void showView() {
		relativeLayoutReign.setVisibility(View.INVISIBLE);
		imgReign.setVisibility(View.INVISIBLE);
		relativeLayoutContentLastRank.setVisibility(View.INVISIBLE);
		imgLatestRanks.setVisibility(View.INVISIBLE);
		relativeLayoutGameFinished.setVisibility(View.INVISIBLE);
		imgGameFinished.setVisibility(View.INVISIBLE);
		
		// Adding the panel count before taking the modulus keeps a step past the left end
		// positive, since Java's % keeps the dividend's sign. With two panels, -1 becomes 1 and 2
		// becomes 0; with three, 5 becomes 2.
		if(isEnd) {
			index += 3;
			index %= 3;
		} else {
			index += 2;
			index %= 2;
		}
		
		switch(index) {
		case 0:
			relativeLayoutReign.setVisibility(View.VISIBLE);
			imgReign.setVisibility(View.VISIBLE);
			break;
		case 1:
			relativeLayoutContentLastRank.setVisibility(View.VISIBLE);
			imgLatestRanks.setVisibility(View.VISIBLE);
			break;
		case 2:
			relativeLayoutGameFinished.setVisibility(View.VISIBLE);
			imgGameFinished.setVisibility(View.VISIBLE);
			break;
		default:
			Log.e("toei", "error showView index "+index);
			break;
		}
	}
	
	/**
	 * The room is left on a background thread while the screen closes at once, and the lobby is
	 * flagged to reload its list.
	 */
	protected void back() {
		leave();
		finish();
		overridePendingTransition(0, 0);
		Engine.getInstance().setRefreshLobby(true);
		Engine.getInstance().stopMusic();
	}
	
	/**
	 * Moves to the next round: the queue id from the online client and a round count raised by one
	 * are stored in the engine before PlayActivity starts.
	 */
	private void checkAndShowPlayActivity() {
		Engine.getInstance().showNewActivity = true;
		Engine.getInstance().setQid(OnlineClient.getInstance().qid);
		Engine.getInstance().setRound(Engine.getInstance().getRound() + 1);
        startActivity(new Intent(SummaryActivity.this, PlayActivity.class));
        finish();
        overridePendingTransition(0, 0);
	}
	
	private void updateSummary() {
		if (OnlineClient.getInstance() != null) {
			GameEvent gameEventSummary = OnlineClient.getInstance().gameEventSummary;
			if (gameEventSummary != null) {
				// score, rankAll and filled_point are comma-separated lists by seat, in the same
				// order as the room's players, so entry i belongs to playerArray[i].
				String scoreListTmp[] = gameEventSummary.score.split(",");
				String rankList[] = gameEventSummary.rankAll.split(",");
				// An empty point list becomes four zeros so the parse below does not fail; this
				// assumes four seats.
				if(gameEventSummary.filled_point.equals("")) {
					gameEventSummary.filled_point = "0,0,0,0";
				}
				String filled_point[] = gameEventSummary.filled_point.split(",");
				
				ArrayList<Player> players = Engine.getInstance().getRoomData().players;
		        Player playerArray[] = new Player[players.size()];
		        for(int i = 0; i < players.size(); i++) {
		        	playerArray[i] = players.get(i);
		        }
				
				// At game end the continue button is hidden and paging opens on the game-finished
				// panel.
				if(gameEventSummary.endgame == 1) {
					isEnd = true;
					ImageView imgContinue = (ImageView) findViewById(R.id.imgContinue);
					imgContinue.setVisibility(View.GONE);
					index = 2;
				} else {
					index = 0;
				}
				
				showView();
				
				for(int i = 0; i < rankList.length; i++) {
					
					// The bubble at position 2 - rank is used, so ranks 2, 1, 0 and -1 reach the
					// King, Queen, People and Slave bubbles built first in init. An unknown rank
					// is logged and falls back to the King texts.
					int rank = Integer.parseInt(rankList[i]);
					TextView txtPlayer;
					TextView txtPlayerPoint;
					switch(rank) {
					case CrieConstant.RANK_SLAVE:
						txtPlayer = (TextView) findViewById(R.id.txtPlayerSlave);
						txtPlayerPoint = (TextView) findViewById(R.id.txtPlayerSlavePoint);
						break;
					case CrieConstant.RANK_PEOPLE:
						txtPlayer = (TextView) findViewById(R.id.txtPlayerPeople);
						txtPlayerPoint = (TextView) findViewById(R.id.txtPlayerPeoplePoint);
						break;
					case CrieConstant.RANK_QUEEN:
						txtPlayer = (TextView) findViewById(R.id.txtPlayerQueen);
						txtPlayerPoint = (TextView) findViewById(R.id.txtPlayerQueenPoint);
						break;
					case CrieConstant.RANK_KING:
						txtPlayer = (TextView) findViewById(R.id.txtPlayerKing);
						txtPlayerPoint = (TextView) findViewById(R.id.txtPlayerKingPoint);
						break;
					default:
						Log.e("toei", "SummaryActivity rank "+rank);
						txtPlayer = (TextView) findViewById(R.id.txtPlayerKing);
						txtPlayerPoint = (TextView) findViewById(R.id.txtPlayerKingPoint);
					}
					txtPlayer.setText(playerArray[i].name);
					
					bubbleList.get(2-rank).setSlave_account(playerArray[i].slave_account);
					// Point changes and the coin icon are shown only for players with a slave
					// account. Non-negative values get a plus sign, so "5" becomes "+5" and "0"
					// becomes "+0", while "-3" stays as it is.
					if(!playerArray[i].slave_account.equals("")) {
						txtPlayer.setCompoundDrawablesWithIntrinsicBounds(Engine.getInstance().getFBCoin(activity), null, null, null);
						if(Integer.parseInt(filled_point[i]) >= 0) {
							filled_point[i] = "+" + filled_point[i];
						}
						txtPlayerPoint.setText(filled_point[i]);
					} else {
						txtPlayer.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
						txtPlayerPoint.setText("");
					}
				}
				
				// The local index declared here hides the paging field, so the sort below does not
				// change which panel is shown.
				String winnerName = "";
				int max = -1;
				int allmax = -1;
				int index = -1;
				// This is a selection sort. Each pass picks the highest remaining score, and ties
				// go to the lowest position because the comparison is strict. The picked score is
				// then set to the lowest int so later passes skip it, and a negative score is
				// still picked. For example, "5,9,9,2" is shown in the order 1, 2, 0, 3, and
				// players 1 and 2 both become winners.
				for(int i = 0; i < scoreListTmp.length; i++) {
					max = Integer.MIN_VALUE;
					index = -1;
					for(int j = 0; j < scoreListTmp.length; j++) {
						int score = Integer.parseInt(scoreListTmp[j]);
						if(score > max) {
							max = score;
							index = j;
						}
					}
					if(i == 0) {
						allmax = max;
					}
					if(max == allmax) {
						if(i != 0) {
							winnerName += ", ";
						}
						winnerName += playerArray[index].name;
					}
					
					TextView txtPlayer;
					TextView txtPlayerName;
					switch(i) {
					case 0:
						txtPlayer = (TextView) findViewById(R.id.txtPlayer1);
						txtPlayerName = (TextView) findViewById(R.id.txtPlayerName1);
						break;
					case 1:
						txtPlayer = (TextView) findViewById(R.id.txtPlayer2);
						txtPlayerName = (TextView) findViewById(R.id.txtPlayerName2);
						break;
					case 2:
						txtPlayer = (TextView) findViewById(R.id.txtPlayer3);
						txtPlayerName = (TextView) findViewById(R.id.txtPlayerName3);
						break;
					case 3:
						txtPlayer = (TextView) findViewById(R.id.txtPlayer4);
						txtPlayerName = (TextView) findViewById(R.id.txtPlayerName4);
						break;
					default:
						Log.e("toei", "SummaryActivity players "+i);
						txtPlayer = (TextView) findViewById(R.id.txtPlayer4);
						txtPlayerName = (TextView) findViewById(R.id.txtPlayerName4);
					}
					txtPlayer.setText(scoreListTmp[index] + " : ");
					txtPlayerName.setText(playerArray[index].name);
					
					if(!playerArray[index].slave_account.equals("")) {
						txtPlayerName.setCompoundDrawablesWithIntrinsicBounds(Engine.getInstance().getFBCoin(activity), null, null, null);
					} else {
						txtPlayerName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					}

					// Name bubble i + 4 follows display order, not seat order, so each bubble
					// matches the row it sits on.
					bubbleList.get(i+4).setSlave_account(playerArray[index].slave_account);
					
					if(playerArray[index].name.equals(Engine.getInstance().getName())) {
						myScore = scoreListTmp[index];
					}
					
					// Every row that ties the top score is highlighted, matching the players
					// listed in winnerName.
					if(max == allmax) {
						txtPlayer.setTextColor(getResources().getColor(R.color.my_yellow));
						txtPlayerName.setTextColor(getResources().getColor(R.color.my_yellow));
					} else {
						txtPlayer.setTextColor(Color.WHITE);
						txtPlayerName.setTextColor(Color.WHITE);
					}
					scoreListTmp[index] = "" + Integer.MIN_VALUE;
				}
				TextView txtWinnerName = (TextView) findViewById(R.id.txtWinnerName);
				txtWinnerName.setText(winnerName);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// The back key leaves the room and closes the screen through back and consumes the event,
		// without the isClickable check.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	private void leave() {
		new Thread(new Runnable() {
            @Override
            public void run() {
				if(OnlineClient.getInstance() != null) {
					OnlineClient.getInstance().leave();
				}
            }
        }).start();
	}
	
	@Override
	protected void onStop() {
		// Music is paused through the engine when the screen stops and restarted in onStart, even
		// though init stopped it once on creation.
		Engine.getInstance().checkAndPauseMusic();
		super.onStop();
	}
	
	@Override
	protected void onStart() {
		Engine.getInstance().startMusic();
		super.onStart();
	}
	
}
