/*
 * Runs the table screen of a four-seat card game: the local hand lies face up along the bottom,
 * the others face down on the other edges, touch drags become plays or exchanges, and cards,
 * scores, ranks, banners and turn lights animate. Calls from other threads go through public
 * wrappers such as eventTurn or activateToPlay, which move the work to the UI thread with
 * runOnUiThread, while outgoing actions go to OnlineClient.getInstance() on background threads.
 * Server seat numbers are rotated by playerIndex into screen positions 0–3 and the direction chars
 * that key card_hash. Every layout formula needs the size initPost measures.
 */
package th.co.fenmeren.slave;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Random;

import th.co.fenmeren.slave.component.ChatType;
import th.co.fenmeren.slave.component.SlaveIDBubble;
import th.co.fenmeren.slave.engine.Engine;
import th.co.fenmeren.slave.engine.InfoEntry;
import th.co.fenmeren.slave.engine.OnlineClient;
import th.co.fenmeren.slave.model.Card;
import th.co.fenmeren.slave.model.Player;
import th.co.fenmeren.slave.model.Room;
import th.co.fenmeren.slave.utils.CrieConstant;
import th.co.fenmeren.slave.utils.CrieUtils;
import th.co.fenmeren.slave.utils.MyTileLayout;

public class PlayActivity extends MyActivity {

    /**
     * Duration of the slide that returns deselected cards to their resting place; the
     * three-argument moveCardBack uses this, the four-argument one takes any other value.
     */
    private final long durationMillisBack = 150;

    private RelativeLayout relativeLayoutMain;
    private TextView txtExchange;
    /**
     * The OK button only matters during an exchange: checkButtonOk shows it when exactly
     * exchangeNum cards are lifted, and its click sends the lifted cards through exchange(int[]).
     */
    private ImageView imgButtonOk;
    /**
     * Pass button; it is shown only while showPass is true and no exchange is running, and
     * setDisable hides it whenever the local player's turn ends.
     */
    private ImageView imgButtonPass;
    /**
     * True while the pause overlay is up; onKeyDown uses it so the first Back press pauses and a
     * Back press while paused opens the leave dialog.
     */
    private boolean isPause = false;

    /**
     * Set by eventTurnSub when the turn belongs to the local seat and does not open a new round,
     * and cleared by setDisable; activateToPlaySub and checkButtonPass only show the Pass button
     * while it is true.
     */
    private boolean showPass = false;

    /**
     * Maps each direction char to the view list of that seat: 's' to cards (the face-up Card
     * views), 'n', 'e' and 'w' to face-down backs. setMarginCard, moveCardBack and eventThrowSub
     * all look hands up through this map, so a list must be registered here before those run.
     */
    private Hashtable<Character, ArrayList<ImageView>> card_hash = new Hashtable<Character, ArrayList<ImageView>>();

    private int turn = 0;

    /**
     * Shared duration, in milliseconds, of the throw, turn-spotlight and exchange animations.
     */
    final public static long durationMillis = 300;

    /**
     * Scale applied to the back bitmap for the other three hands and for the exchange animation;
     * 0.5 halves both sides, so a 100×150 back is drawn 50×75.
     */
    private double ratio_back_card = 0.5;

    private double ratio_hide = 0.3;
    private double ratio_hide_back_card = 0.7;

    /**
     * Size of relativeLayoutMain in pixels, read in initPost after the first layout pass; both
     * stay 0 until then, so any centring formula run earlier would place views at or left of the
     * origin.
     */
    private int screenHeight = 0;
    private int screenWidth = 0;

    /**
     * The local player's seat in the server's 0–3 numbering; positionWithPlayerIndex subtracts it
     * so this seat always lands at screen position 0, the bottom.
     */
    private int playerIndex = 0;

    /**
     * True while a countdown started by startTimer should keep running; stopTimer, back and the
     * timeout path clear it, and both the countdown thread and the runnables it posts test it.
     */
    protected boolean runThreadTime = false;
    // Counts the timers started, so a stopped one ends even when the next turn has set
    // runThreadTime again before it wakes.
    private volatile int timerStarts = 0;

    /**
     * Seconds left on the current countdown, written by the timer thread and read by the runnables
     * it posts to the UI thread.
     */
    protected int count;

    protected int gameCount = 30;

    /**
     * Two rows of six preset chat phrases; initChat turns each one into a tappable item, and
     * tapping it sends the exact string and shows it in the local player's bubble.
     */
    private String[][] messages = new String[][] {
            {"\u0e15\u0e48\u0e33\u0e46", "\u0e04\u0e39\u0e48\u0e46\u0e46", "\u0e2d\u0e31\u0e22\u0e22\u0e48\u0e30!", "OMG", "\u0e2a\u0e27\u0e14\u0e22\u0e27\u0e14", "\u0e42\u0e2b\u0e14\u0e08\u0e32\u0e07\u0e07"},
            {"T-T", "^_^", "\u0e23\u0e2d\u0e41\u0e1b\u0e4a\u0e1b", "\u0e07\u0e07\u0e2d\u0e30\u0e40\u0e14\u0e30", "\u0e40\u0e23\u0e47\u0e27\u0e46 \u0e08\u0e34", "\u0e44\u0e1e\u0e48\u0e2b\u0e48\u0e27\u0e22\u0e08\u0e31\u0e14"}
    };

    /**
     * Horizontal step between neighbouring cards of the local hand; init overwrites this starting
     * value from R.dimen.space_card before any card is placed.
     */
    private int SPACE_CARD = 15;

    /**
     * Step between the cards of one played group on the table, used by useCard and dropCard both
     * to spread the group and to centre it.
     */
    private int SPACE_CARD_USE = 10;

    /**
     * Tolerance in pixels around the hand's area; a dragged card must leave the area by more than
     * this before the release counts as a throw.
     */
    private int distanct_drop_card = 25;

    /**
     * Distance a card is lifted when selected; selectCard moves it up by this and keeps the
     * resting position in old_x and old_y.
     */
    private int move_select_card = 15;

    /**
     * Face bitmaps for all 52 serials, cut from one sprite sheet on first use and kept in a static
     * field so later instances of this screen reuse them; entry serial−1 holds that serial's face.
     */
    private static Bitmap[] bmp_all_card = null;

    /**
     * The local hand in display order, left to right; it is the same list object registered under
     * 's' in card_hash, so removing a view here also removes it from that entry.
     */
    private ArrayList<ImageView> cards = new ArrayList<ImageView>();
    private ArrayList<ImageView> cards_north = new ArrayList<ImageView>();
    private ArrayList<ImageView> cards_east = new ArrayList<ImageView>();
    private ArrayList<ImageView> cards_west = new ArrayList<ImageView>();

    /**
     * Every card view now lying on the table; newRound removes these views from the layout.
     */
    private ArrayList<View> cards_use = new ArrayList<View>();

    /**
     * Cards currently lifted. Before a drag starts the touch handler rebuilds it in ascending
     * serial order, and throws, exchanges and the OK button read it in that order.
     */
    private ArrayList<Card> cards_select = new ArrayList<Card>();

    /**
     * Combinations the server allows for this turn, filled by activateToPlaySub: single cards as
     * plain serials, two-, three- and four-card groups in their own lists, and every multi-card
     * group again in activateAllCard. The touch handler's auto-select, checkSelectPlay and
     * checkThrowPlay read them.
     */
    private ArrayList<Integer> activateOneCard = new ArrayList<Integer>();
    private ArrayList<int[]> activateTwoCard = new ArrayList<int[]>();
    private ArrayList<int[]> activateThreeCard = new ArrayList<int[]>();
    private ArrayList<int[]> activateFourCard = new ArrayList<int[]>();
    private ArrayList<int[]> activateAllCard = new ArrayList<int[]>();

    /**
     * Current direction of play as last reported by eventTurnSub; showDirectThread compares it
     * with the running light thread's direction.
     */
    private boolean isReverse = false;

    /**
     * Number of cards to hand over while an exchange is running, 0 during normal play. This single
     * value switches checkThrow, checkSelect, checkButtonOk, checkButtonPass, the drop path and
     * scoring between the two modes.
     */
    private int exchangeNum = 0;

    /**
     * Serial of each face-up Card view in the local hand; used to turn views back into serials
     * when sending a play and to find views by serial in eventThrowSub and enableAndHintCard.
     */
    private Hashtable<ImageView, Integer> cards_south_hash = new Hashtable<ImageView, Integer>();

    /**
     * Screen position where the turn spotlight last stopped; -1 means it is still at the centre,
     * and getTurnXYValue(-1) returns an offset of (0, 0).
     */
    private int lastTurn = -1;

    /**
     * Event codes. 0–12 index the point and pointImg tables, so only those may reach showPoint and
     * showCenter; 13–15 are used only by showRank, which maps them to badge images.
     */
    private final int EVENT_NONE =			0;
    private final int EVENT_HIGHER_FOUR =	1;
    private final int EVENT_HIGH_LEAD =		2;
    private final int EVENT_THREE_CARDS =	3;
    private final int EVENT_FOUR_CARDS =	4;
    private final int EVENT_DEFEAT_KING =	5;
    private final int EVENT_TOO_SLOW =		6;
    private final int EVENT_LEAVE =			7;
    private final int EVENT_KING =			8;
    private final int EVENT_QUEEN =			9;
    private final int EVENT_PEOPLE =		10;
    private final int EVENT_SLAVE =			11;
    private final int EVENT_HIGHER_THREE =	12;
    private final int EVENT_WIN =			13;
    private final int EVENT_LOSE =			14;
    private final int EVENT_DEFEAT =		15;

    /**
     * Height subtracted from screenHeight in every vertical-centring formula, so the table's
     * centre sits at (screenHeight − diff_top)/2 rather than at half the screen.
     */
    private int diff_top;
    /**
     * How many pixels of an opponent's back stay inside the screen edge; the rest of each back is
     * placed off-screen by setMarginCard.
     */
    private int card_show;

    /**
     * On phones, the height of the local hand left visible at the bottom; tablets instead show the
     * whole card above margin_bottom_card.
     */
    private int card_show_south;
    private boolean is_tablet;
    private int margin_bottom_card;

    /**
     * Distances used by getTurnXYValue to pull the spotlight's top and side stops in from the
     * seats.
     */
    private int location_turn_top;
    private int location_turn_side;

    /**
     * The turn spotlight and its image, created on the first eventTurnSub, laid out once at the
     * table's centre and afterwards moved only by fill-after translations.
     */
    private Bitmap spotLightimg;
    private ImageView spotLight;

    /**
     * When true, getCard hands out the shared back bitmap instead of faces and clearImageView
     * leaves bitmaps attached.
     */
    private boolean emuMode = false;

    /**
     * Skips the whole game setup when Engine.shouldRestart is set: the screen closes and the main
     * menu comes up with FLAG_ACTIVITY_CLEAR_TOP, so neither setContentView nor init runs.
     * Otherwise the screen is kept on, the layout inflated, init wires it up and music starts if
     * the stored preference allows.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(Engine.shouldRestart) {
            finish();
            Intent i = new Intent(getApplicationContext(), MainMenuActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            overridePendingTransition(0, 0);
        }else{
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            setContentView(R.layout.main);
            init();

            if(InfoEntry.getInstance(getResources().getString(R.string.app_name), this).isMusic()){
                Engine.getInstance().startThreadMusic(this);
            }
        }
    }

    /**
     * Seat of the last player reported with RANK_KING; eventFinishedSub sets it and shows the
     * defeat-king score for that seat.
     */
    private int indexKing;

    /**
     * Per-seat score pop-ups: each seat has a number image and a sign image beside it, and the
     * centre has number, sign and caption images; initPoint moves all eleven into
     * relativeLayoutPoint the first time a point is shown.
     */
    private ImageView imgSouthPoint;

    private ImageView imgNorthPoint;

    private ImageView imgEastPoint;

    private ImageView imgWestPoint;

    private ImageView imgSouthSign;

    private ImageView imgNorthSign;

    private ImageView imgEastSign;

    private ImageView imgWestSign;

    private ImageView imgCenterPoint;


    private ImageView imgCenterSign;

    private ImageView imgCenterText;

    /**
     * One bubble per name label, created in south, west, north, east order so that the index
     * equals the screen position used by setPlayerName.
     */
    private ArrayList<SlaveIDBubble> bubble_list;

    /**
     * Layer that holds the score images after initPoint; relativeLayoutAnime holds the rank badges
     * and gets a dark backdrop while a full-size badge is shown.
     */
    private RelativeLayout relativeLayoutPoint;

    private RelativeLayout relativeLayoutAnime;

    /**
     * Score pop-ups waiting for the centre pop-up to finish; showPointFinal runs the first one
     * when the centre number's animation ends.
     */
    private ArrayList<Runnable> pointList = new ArrayList<Runnable>();

    /**
     * Guards initPoint so the score images are moved into relativeLayoutPoint only on the first
     * showPoint call.
     */
    private boolean is_init_point = false;

    // indexed by event
    private final int point[] = {0, 5, 2, 1, 4, 3, -1, -2, 5, 4, 3, 1, 3};
    /**
     * Caption image shown at the centre for each event, indexed like point; 0 means the event has
     * no centre display, which holds for every code from 7 to 12, so only codes 1–6 produce a
     * centre display.
     */
    private final int pointImg[] = {0, R.drawable.higherfour, R.drawable.highlead,
            R.drawable.threecards, R.drawable.fourcards, R.drawable.defeatking,
            R.drawable.tooslow, 0, 0, 0, 0, 0, 0};

    /**
     * Size of the group currently on the table, 0 right after newRound. getPoint compares each new
     * play with it, so it must be replaced only after the score for that play is computed.
     */
    private int num_card_playing = 0;

    /**
     * Seat of the last player reported with RANK_SLAVE.
     */
    private int indexslave = 0;

    /**
     * Copies of the stored hint, sound, music and vibration settings; the settings buttons flip
     * them, swap the icon and write the new value back through InfoEntry.
     */
    private boolean hint;

    private boolean sound;
    private boolean music;
    private boolean vibration;

    /**
     * True between onStop and onStart; card and score sounds are skipped while it is set.
     */
    private boolean isHide;

    /**
     * isShowingRank is true while a rank badge animation is on screen; showRank queues further
     * requests in rankList and showRankFinal starts the next one when the current badge is gone.
     */
    private boolean isShowingRank = false;
    private ArrayList<Runnable> rankList = new ArrayList<Runnable>();

    /**
     * Final size of a rank badge relative to its full bitmap; 0.25 turns a 400×200 badge into
     * 100×50.
     */
    private final float SCALE_EVENT = (float) 0.25;

    /**
     * Builds everything that does not need the measured screen size: reads dimensions, wires every
     * button, label and settings toggle, builds the chat grid, loads the back bitmap and shows
     * placeholder players. The measured part is deferred to initPost through a post on
     * relativeLayoutMain.
     */
    private void init(){

        relativeLayoutMain = (RelativeLayout) findViewById(R.id.relativeLayoutMain);
        // Tapping bare table drops every lifted card back into the hand and then re-evaluates the
        // OK and Pass buttons for the now empty selection.
        relativeLayoutMain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCard();
                checkButtonOk();
                checkButtonPass();
            }
        });

        // Registers the four hands under their direction chars; setMarginCard and moveCardBack
        // fail for a direction missing here.
        card_hash.put('n', cards_north);
        card_hash.put('e', cards_east);
        card_hash.put('w', cards_west);
        card_hash.put('s', cards);

        // Pixel sizes come from dimension resources so they differ per screen bucket; they must be
        // read before any card is laid out, which is why they sit at the top of init.
        SPACE_CARD = (int) getResources().getDimension(R.dimen.space_card);
        SPACE_CARD_USE = (int) getResources().getDimension(R.dimen.space_card_use);
        space_back_card = (int) getResources().getDimension(R.dimen.space_back_card);
        distanct_drop_card = (int) getResources().getDimension(R.dimen.distanct_drop_card);
        move_select_card = (int) getResources().getDimension(R.dimen.move_select_card);
        is_tablet = getResources().getBoolean(R.bool.is_tablet);
        diff_top = (int) getResources().getDimension(R.dimen.diff_top);
        card_show = (int) getResources().getDimension(R.dimen.card_show);

        margin_bottom_card = (int) getResources().getDimension(R.dimen.margin_bottom_card);

        card_show_south = (int) getResources().getDimension(R.dimen.card_show_south);

        location_turn_top = (int) getResources().getDimension(R.dimen.location_turn_top);
        location_turn_side = (int) getResources().getDimension(R.dimen.location_turn_side);

        imgButtonOk = (ImageView) findViewById(R.id.imgButtonOk);
        imgButtonOk.setVisibility(View.GONE);
        imgButtonOk.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
        // Copies the lifted cards' serials before clearing the selection, because exchange then
        // removes those cards from the hand by serial and sends the same array to the server. The
        // countdown stops first so it cannot time out the exchange being sent.
        imgButtonOk.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Engine.getInstance().playSoundButton(PlayActivity.this);
                stopTimer();
                int[] cardarray = new int[cards_select.size()];
                for(int i=0; i<cards_select.size(); i++) {
                    Card card = cards_select.get(i);
                    cardarray[i] = card.cardSerial;
                }
                cards_select.clear();
                exchange(cardarray);
            }
        });
        imgButtonPass = (ImageView) findViewById(R.id.imgButtonPass);
        imgButtonPass.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
        // Passing stops the countdown first, so the timeout path cannot also report this turn to
        // the server.
        imgButtonPass.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Engine.getInstance().playSoundButton(PlayActivity.this);
                stopTimer();
                pass();
            }
        });
        imgButtonPass.setVisibility(View.GONE);
        // The empty listener makes the pause overlay clickable, so taps on it are consumed there
        // instead of reaching the table and cards below.
        final RelativeLayout relativeLayoutPause = (RelativeLayout) findViewById(R.id.relativeLayoutPause);
        relativeLayoutPause.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

            }
        });
        ImageView imgButtonMenu = (ImageView) findViewById(R.id.imgButtonMenu);
        imgButtonMenu.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
        imgButtonMenu.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Engine.getInstance().playSoundButton(PlayActivity.this);
                pause();
            }
        });
        ImageView imgButtonChat = (ImageView) findViewById(R.id.imgButtonChat);
        imgButtonChat.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
        imgButtonChat.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Engine.getInstance().playSoundButton(PlayActivity.this);
                // Shows the preset chat grid above everything else; tapping outside it or choosing
                // a phrase hides it again.
                relativeLayoutChat.setVisibility(View.VISIBLE);
                relativeLayoutChat.bringToFront();
            }
        });

        // The ChatType instance is not kept in a field; its sendChat override sends the text to
        // the server and shows the same text in the local player's bubble.
        new ChatType(this) {
            @Override
            public void sendChat(String message) {
                PlayActivity.this.sendChat(message);
                PlayActivity.this.chat(message, 's');
            }
        };

        ImageView imgLeave = (ImageView) findViewById(R.id.imgLeave);
        imgLeave.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
        imgLeave.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Engine.getInstance().playSoundButton(PlayActivity.this);
                leave();
            }
        });

        ImageView imgResume = (ImageView) findViewById(R.id.imgResume);
        imgResume.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
        // Resume restarts music only if the stored preference allows it, then clears isPause and
        // hides the overlay.
        imgResume.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Engine.getInstance().playSoundButton(PlayActivity.this);

                if(InfoEntry.getInstance(getResources().getString(R.string.app_name), PlayActivity.this).isMusic()){
                    Engine.getInstance().startThreadMusic(PlayActivity.this);
                }

                isPause = false;
                final RelativeLayout relativeLayoutPause = (RelativeLayout) findViewById(R.id.relativeLayoutPause);
                relativeLayoutPause.setVisibility(View.GONE);
            }
        });

        // Applies the game font from Engine to every fixed label of the layout, including the
        // settings texts and the round banner texts.
        int[] txtId = new int[] {R.id.txtSouth, R.id.txtWest, R.id.txtNorth, R.id.txtEast, R.id.txtExchange, R.id.txtTime, R.id.txtWait, R.id.txtSound, R.id.txtMusic, R.id.txtVibration, R.id.txtHint, R.id.txtWestWaiting, R.id.txtNorthWaiting, R.id.txtEastWaiting, R.id.txtBubble, R.id.txtHead, R.id.txtHead2};
        for(int i=0; i<txtId.length; i++) {
            TextView txt = (TextView) findViewById(txtId[i]);
            txt.setTypeface(Engine.getInstance().getFont());
        }

        SlaveIDBubble.setContainer(activity);
        bubble_list = new ArrayList<SlaveIDBubble>();
        // The order south, west, north, east matters: bubble_list.get(pos) in setPlayerName relies
        // on the index being the screen position.
        int[] txtIdName = new int[] {R.id.txtSouth, R.id.txtWest, R.id.txtNorth, R.id.txtEast};
        for(int i=0; i<txtIdName.length; i++) {
            bubble_list.add(new SlaveIDBubble(activity, "", (TextView) findViewById(txtIdName[i])));
        }
        // Centres each side seat's waiting label over the player-status image: x = (image width −
        // text width)/2, so a 120 px image and a 60 px wide "waiting" give a left margin of 30.
        // Text wider than the image gives a negative margin.
        int[] txtIdWaitingSide = new int[] {R.id.txtWestWaiting, R.id.txtEastWaiting};
        for(int i=0; i<txtIdWaitingSide.length; i++) {
            TextView txt = (TextView) findViewById(txtIdWaitingSide[i]);
            Rect bounds = new Rect();
            Paint textPaint = txt.getPaint();
            String text = "waiting";
            textPaint.getTextBounds(text, 0, text.length(), bounds);
            int width = bounds.width();
            Bitmap bmp_player_status_people = BitmapFactory.decodeResource(getResources(), R.drawable.player_status_people);
            int x = (bmp_player_status_people.getWidth()-width) / 2;
            RelativeLayout.LayoutParams layoutold = (RelativeLayout.LayoutParams) txt.getLayoutParams();
            layoutold.setMargins(x, layoutold.topMargin, 0, 0);
            txt.setLayoutParams(layoutold);
        }
        // Waiting labels start hidden; eventWaitingSub shows and hides them per seat.
        int[] txtIdWaiting = new int[] {R.id.txtWestWaiting, R.id.txtEastWaiting, R.id.txtNorthWaiting};
        for(int i=0; i<txtIdWaiting.length; i++) {
            TextView txt = (TextView) findViewById(txtIdWaiting[i]);
            txt.setVisibility(View.GONE);
        }

        txtExchange = (TextView) findViewById(R.id.txtExchange);
        txtExchange.setVisibility(View.GONE);

        // The four settings are read once here; afterwards the fields are the working copies and
        // InfoEntry is only written.
        music = InfoEntry.getInstance(getResources().getString(R.string.app_name), this).isMusic();
        sound = InfoEntry.getInstance(getResources().getString(R.string.app_name), this).isSound();
        vibration = InfoEntry.getInstance(getResources().getString(R.string.app_name), this).isVibration();
        hint = InfoEntry.getInstance(getResources().getString(R.string.app_name), this).isHint();

        final TextView txtMusic = (TextView) findViewById(R.id.txtMusic);
        if(music){
            txtMusic.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_music_setting_on), null, null, null);
        }else{
            txtMusic.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_music_setting_off), null, null, null);
        }
        txtMusic.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
        txtMusic.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Engine.getInstance().playSoundButton(PlayActivity.this);
                music = !music;
                if(music){
                    txtMusic.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_music_setting_on), null, null, null);
                }else{
                    txtMusic.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_music_setting_off), null, null, null);
                }
                InfoEntry.getInstance(getResources().getString(R.string.app_name), PlayActivity.this).setMusic(music);
                InfoEntry.getInstance(getResources().getString(R.string.app_name), PlayActivity.this).savePreference(PlayActivity.this);
            }
        });

        final TextView txtSound = (TextView) findViewById(R.id.txtSound);
        if(sound){
            txtSound.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_soundfx_setting_on), null, null, null);
        }else{
            txtSound.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_soundfx_setting_off), null, null, null);
        }
        txtSound.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
        txtSound.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Engine.getInstance().playSoundButton(PlayActivity.this);
                sound = !sound;
                if(sound){
                    txtSound.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_soundfx_setting_on), null, null, null);
                }else{
                    txtSound.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_soundfx_setting_off), null, null, null);
                }
                InfoEntry.getInstance(getResources().getString(R.string.app_name), PlayActivity.this).setSound(sound);
                InfoEntry.getInstance(getResources().getString(R.string.app_name), PlayActivity.this).savePreference(PlayActivity.this);
            }
        });

        final TextView txtVibration = (TextView) findViewById(R.id.txtVibration);
        if(vibration){
            txtVibration.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_vibration_setting_on), null, null, null);
        }else{
            txtVibration.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_vibration_setting_off), null, null, null);
        }
        txtVibration.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
        txtVibration.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Engine.getInstance().playSoundButton(PlayActivity.this);
                vibration = !vibration;
                if(vibration){
                    txtVibration.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_vibration_setting_on), null, null, null);
                }else{
                    txtVibration.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_vibration_setting_off), null, null, null);
                }
                InfoEntry.getInstance(getResources().getString(R.string.app_name), PlayActivity.this).setVibration(vibration);
                InfoEntry.getInstance(getResources().getString(R.string.app_name), PlayActivity.this).savePreference(PlayActivity.this);
            }
        });

        final TextView txtHint = (TextView) findViewById(R.id.txtHint);
        if(hint){
            txtHint.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_hint_setting_on), null, null, null);
        }else{
            txtHint.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_hint_setting_off), null, null, null);
        }
        txtHint.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
        // Unlike the other toggles, hint acts at once: turning it on dims unplayable cards if the
        // local turn is running, turning it off removes every card's colour filter.
        txtHint.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Engine.getInstance().playSoundButton(PlayActivity.this);
                hint = !hint;
                InfoEntry.getInstance(getResources().getString(R.string.app_name), PlayActivity.this).setHint(hint);
                InfoEntry.getInstance(getResources().getString(R.string.app_name), PlayActivity.this).savePreference(PlayActivity.this);
                if(hint){
                    txtHint.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_hint_setting_on), null, null, null);
                    if(isMyTurn){
                        enableAndHintCard();
                    }
                }else{
                    txtHint.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_hint_setting_off), null, null, null);
                    clearHintCard();
                }
            }
        });

        // Fills the middle background with a tiled image through MyTileLayout.
        RelativeLayout relativeLayoutMiddleBackground = (RelativeLayout) findViewById(R.id.relativeLayoutMiddleBackground);
        MyTileLayout layout = new MyTileLayout(this);
        layout.setMyBackground(BitmapFactory.decodeResource(getResources(), R.drawable.frame_skin_yellow));
        relativeLayoutMiddleBackground.addView(layout);

        imgSouthPoint = (ImageView) findViewById(R.id.imgSouthPoint);
        imgNorthPoint = (ImageView) findViewById(R.id.imgNorthPoint);
        imgEastPoint = (ImageView) findViewById(R.id.imgEastPoint);
        imgWestPoint = (ImageView) findViewById(R.id.imgWestPoint);
        imgSouthSign = (ImageView) findViewById(R.id.imgSouthSign);
        imgNorthSign = (ImageView) findViewById(R.id.imgNorthSign);
        imgEastSign = (ImageView) findViewById(R.id.imgEastSign);
        imgWestSign = (ImageView) findViewById(R.id.imgWestSign);

        imgCenterPoint = (ImageView) findViewById(R.id.imgCenterPoint);
        imgCenterText = (ImageView) findViewById(R.id.imgCenterText);
        imgCenterSign = (ImageView) findViewById(R.id.imgCenterSign);

        relativeLayoutPoint = (RelativeLayout) findViewById(R.id.relativeLayoutPoint);
        // Both animation layers are made visible here and stay visible; their children control
        // what is seen.
        relativeLayoutPoint.setVisibility(View.VISIBLE);
        relativeLayoutAnime = (RelativeLayout) findViewById(R.id.relativeLayoutAnime);
        relativeLayoutAnime.setVisibility(View.VISIBLE);

        initChat();

        // The full-size back is loaded once into a static field; its width and height serve as the
        // card size in every hand, drop and centring formula, so it must exist before any card is
        // placed.
        if(bmp_back_card == null) {
            bmp_back_card = BitmapFactory.decodeResource(this.getResources(), R.drawable.card_back_xl);
        }

        // Starts the table with no defeat and no pass markers.
        clearDefeated();
        clearPass();

        // Placeholder Player objects give every name label and bubble a value before real player
        // data arrives; on the UI thread runOnUiThread runs the update at once.
        setPlayers(new Player[] {new Player(), new Player(), new Player(), new Player()});

        // getWidth and getHeight are 0 until the first layout pass, so initPost is posted to run
        // after it and read real sizes.
        relativeLayoutMain.post(new Runnable() {
            @Override
            public void run() {
                initPost();
            }
        });
    }

    private RelativeLayout relativeLayoutChat;
    /**
     * Builds the preset chat grid inside relativeLayoutChat: an outer margin layout centred with
     * diff_top bottom padding, a vertical panel, then one row per entry of messages with one item
     * per phrase. Each item is an image button with the phrase's text centred over it.
     */
    private void initChat(){
        relativeLayoutChat = (RelativeLayout) findViewById(R.id.relativeLayoutChat);
        // Tapping the dim area around the grid, or the margin layout, just closes the grid without
        // sending anything.
        relativeLayoutChat.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                relativeLayoutChat.setVisibility(View.GONE);
            }
        });

        LinearLayout linearLayoutMargin = new LinearLayout(this);
        linearLayoutMargin.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                relativeLayoutChat.setVisibility(View.GONE);
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        linearLayoutMargin.setLayoutParams(params);
        linearLayoutMargin.setPadding(0, 0, 0, diff_top);
        relativeLayoutChat.addView(linearLayoutMargin);

        LinearLayout linearLayoutChatSub = new LinearLayout(this);
        linearLayoutChatSub.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Padding around each chat item, converted from dp so the grid keeps its spacing on every
        // density.
        int marginHorizontal = CrieUtils.dpiToPixel(4, this);
        int marginVertical = CrieUtils.dpiToPixel(10, this);

        linearLayoutChatSub.setLayoutParams(params1);
        linearLayoutChatSub.setBackgroundResource(R.drawable.bg);
        linearLayoutMargin.addView(linearLayoutChatSub);
        for(int i=0; i<messages.length; i++) {
            String[] messagesRow = messages[i];

            LinearLayout linearLayoutChatRow = new LinearLayout(this);
            linearLayoutChatSub.addView(linearLayoutChatRow);
            for(int j=0; j<messagesRow.length; j++) {
                RelativeLayout relativeLayoutChatItem = new RelativeLayout(this);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                relativeLayoutChatItem.setPadding(marginHorizontal, marginVertical, marginHorizontal, marginVertical);

                ImageView imageView = new ImageView(this);
                final String messageFinal = messagesRow[j];
                imageView.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
                // A tap sends the phrase, closes the grid and shows the phrase in the local bubble
                // right away, without waiting for the server to echo it.
                imageView.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        Engine.getInstance().playSoundButton(PlayActivity.this);
                        sendChat(messageFinal);
                        relativeLayoutChat.setVisibility(View.GONE);

                        chat(messageFinal, 's');
                    }
                });
                imageView.setImageResource(R.drawable.button_jingle_white);
                RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(params3);
                relativeLayoutChatItem.addView(imageView);

                TextView textView = new TextView(this);
                // The chat text size comes from a dimension in pixels and never drops below 10 px;
                // a dimension of 8 px is drawn at 10.
                int sizeFont = (int) getResources().getDimension(R.dimen.font_chat);
                if(sizeFont < 10){
                    sizeFont = 10;
                }
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeFont);

                RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params4.addRule(RelativeLayout.CENTER_IN_PARENT);

                textView.setLayoutParams(params4);
                textView.setText(messagesRow[j]);
                relativeLayoutChatItem.addView(textView);
                linearLayoutChatRow.addView(relativeLayoutChatItem);
            }
        }
    }

    /**
     * The network call runs on a new thread so the UI thread never waits for the server.
     */
    protected void sendChat(final String message) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OnlineClient.getInstance().sendchat(message);
            }
        }).start();
    }

    /**
     * Ends the local turn, drops the selection, shows the local pass marker at once and reports a
     * pass as an empty card array.
     */
    private void pass() {
        setDisable();
        hideCard();

        setPass(0, true);

        new Thread(new Runnable() {
            @Override
            public void run() {
                OnlineClient.getInstance().playCard(new int[]{});
            }
        }).start();
    }

    /**
     * Leaving is confirmed first; "No" only closes the dialog and "Yes" runs back(), which stops
     * the timer, notifies the server and closes this screen.
     */
    protected void leave() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Slave");
        alertDialog.setMessage("Do you want to leave the game?");
        alertDialog.setButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.setButton2("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                back();
            }
        });
        alertDialog.show();
    }

    /**
     * Stops music and lays the pause overlay over everything; the overlay's own listener swallows
     * taps until Resume is pressed.
     */
    protected void pause() {
        Engine.getInstance().stopMusic();
        isPause = true;
        final RelativeLayout relativeLayoutPause = (RelativeLayout) findViewById(R.id.relativeLayoutPause);
        relativeLayoutPause.bringToFront();
        relativeLayoutPause.setVisibility(View.VISIBLE);
    }

    /**
     * Runs once, after the first layout pass. Reads the table size, builds the turn lights (which
     * need screenWidth and screenHeight), starts the round banner and only then creates the
     * OnlineClient for this screen.
     */
    private void initPost(){
        screenHeight = relativeLayoutMain.getHeight();
        screenWidth = relativeLayoutMain.getWidth();

        initDirect();

        showRound();
        client = new OnlineClient(this);
    }

    private void clearDefeated() {
        setDefeated(0, false);
        setDefeated(1, false);
        setDefeated(2, false);
        setDefeated(3, false);
    }

    /**
     * Shows or hides the defeated marker of a screen position; index must be 0–3, since any other
     * value leaves imageView null. INVISIBLE rather than GONE keeps the marker's space, so views
     * laid out around it do not move.
     */
    private void setDefeated(int index, boolean isDefeated) {
        ImageView imageView = null;
        switch(index) {
            case 0: imageView = (ImageView) findViewById(R.id.imgDefeated0); break;
            case 1: imageView = (ImageView) findViewById(R.id.imgDefeated1); break;
            case 2: imageView = (ImageView) findViewById(R.id.imgDefeated2); break;
            case 3: imageView = (ImageView) findViewById(R.id.imgDefeated3); break;
        }
        if(isDefeated) {
            imageView.setVisibility(View.VISIBLE);
        }else{
            imageView.setVisibility(View.INVISIBLE);
        }
        // Raising the marker keeps it above cards that were added to the layout after it.
        imageView.bringToFront();
    }

    private void clearPass() {
        setPass(0, false);
        setPass(1, false);
        setPass(2, false);
        setPass(3, false);
    }

    /**
     * Same pattern for the pass marker of a screen position 0–3; clearPass resets all four, while
     * pass() and eventPassSub set one.
     */
    private void setPass(int index, boolean isPass) {
        ImageView imageView = null;
        switch(index) {
            case 0: imageView = (ImageView) findViewById(R.id.imgPass0); break;
            case 1: imageView = (ImageView) findViewById(R.id.imgPass1); break;
            case 2: imageView = (ImageView) findViewById(R.id.imgPass2); break;
            case 3: imageView = (ImageView) findViewById(R.id.imgPass3); break;
        }
        if(isPass) {
            imageView.setVisibility(View.VISIBLE);
        }else{
            imageView.setVisibility(View.INVISIBLE);
        }
        imageView.bringToFront();
    }

    /**
     * Back bitmaps shared by every hand: the full-size one plus rotated, scaled and
     * rotated-and-scaled variants, each created the first time it is needed and kept in static
     * fields.
     */
    private static Bitmap bmp_back_card;
    private static Bitmap bmp_back_card_rotate;
    private static Bitmap bmp_back_card_scale;
    private static Bitmap bmp_back_card_rotate_scale;
    /**
     * Step between neighbouring backs in the other three hands and between backs in the exchange
     * animation.
     */
    private int space_back_card;
    /**
     * Returns the face bitmap for serial 1–52 from the static cache, building the cache on the
     * first call; a serial outside 1–52 throws. In emuMode every serial gets the back bitmap
     * instead.
     */
    private Bitmap getCard(int cardSerial) {
        if(emuMode) {
            return bmp_back_card;
        }else{
            if(bmp_all_card == null) {
                bmp_all_card = new Bitmap[52];

                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 stores each pixel in two bytes instead of four, halving the sheet's
                // memory at the cost of transparency.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap bmp_all_card_tmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.cards_xl, options);
                // sprite sheet of 13 columns by 4 rows; serial 1 starts at column 2
                for(int i=1; i<13+39+1; i++) {
                    // Serials walk the sheet column by column, four per column, starting at column
                    // 2 and wrapping: serial 1 is column 2 row 0, serial 4 column 2 row 3, serial
                    // 5 column 3 row 0, serial 44 column 12 row 3, serial 45 column 0 row 0,
                    // serial 52 column 1 row 3. The bound 13+39+1 makes i run 1 to 52.
                    int indexX = ((i-1)/4+2)%13;
                    int indexY = (i-1)%4;
                    // Card size is the sheet size divided by its 13×4 grid; any remainder pixels
                    // at the right or bottom edge are never used.
                    int cardWidth = bmp_all_card_tmp.getWidth()/13;
                    int cardHeight = bmp_all_card_tmp.getHeight()/4;
                    int x = indexX*cardWidth;
                    int y = indexY*cardHeight;
                    bmp_all_card[i-1] = Bitmap.createBitmap(bmp_all_card_tmp, x, y, cardWidth, cardHeight);
                }
                // The sheet is no longer needed once all 52 faces are cut from it.
                bmp_all_card_tmp.recycle();
            }
            return bmp_all_card[cardSerial-1];
        }
    }

    private int getRandom(){
        Random rand = new Random();
        int randomNum = rand.nextInt(52) + 1;
        return randomNum;
    }

    /**
     * Creates a face-up Card for one serial, attaches the select-and-drag touch handler, adds it
     * to the layout and registers it in cards and cards_south_hash. The margins set here are
     * temporary; addMyCard calls setMarginCard afterwards to lay out the whole hand.
     */
    private void addCard(int cardSerial){
        final Card imgCard = new Card(this);
        imgCard.setScaleType(ScaleType.MATRIX);
        imgCard.cardSerial = cardSerial;

        imgCard.setOnTouchListener(new OnTouchListener() {
            // Per-card gesture state: lastX and lastY are the pointer position at the previous
            // event, oldRawX and oldRawY where the touch went down, and moving whether this
            // gesture has become a drag.
            float lastX = -1;
            float lastY = -1;
            boolean moving = false;
            // Drag threshold of 30 dp in pixels, rounded: at density 2.0 it is 60 px, at 1.5 it is
            // 45 px.
            final int min_move = (int) (30 * getResources().getDisplayMetrics().density + 0.5f);
            float oldRawX = -1;
            float oldRawY = -1;
            public boolean onTouch(View v, MotionEvent event) {

                // Only cards the server made playable (isEnable) react; others consume the touch
                // and do nothing. Cards disabled with setEnabled(false) do not get this listener
                // called at all.
                if(imgCard.isEnable) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // By Java precedence the test reads (!moving && horizontal move >
                        // min_move) || vertical move > min_move, both measured from the touch-down
                        // point; once set, moving stays true until the finger lifts.
                        if((!moving && Math.abs(event.getRawX() - oldRawX) > min_move) || Math.abs(event.getRawY() - oldRawY) > min_move) {
                            moving = true;

                            // sort the selected cards by serial
                            if(cards_select.size() > 1) {
                                // Selection sort by serial: each pass takes the smallest serial
                                // still in cards_select and moves it to the new list, so lifted
                                // serials 30, 12, 25 become 12, 25, 30. This is the order cards
                                // land in on the table and the order serials are sent.
                                ArrayList<Card> tmpcards_select = new ArrayList<Card>();
                                int num = cards_select.size();
                                for(int i=0; i<num; i++) {
                                    Card imgCardMove = cards_select.get(0);
                                    int cardSerial = imgCardMove.cardSerial;
                                    int min = cardSerial;
                                    for(int j=1; j<cards_select.size(); j++) {
                                        Card tmpimgCardMove = cards_select.get(j);
                                        cardSerial = tmpimgCardMove.cardSerial;
                                        if(cardSerial < min) {
                                            min = cardSerial;
                                            imgCardMove = tmpimgCardMove;
                                        }
                                    }
                                    tmpcards_select.add(imgCardMove);
                                    cards_select.remove(imgCardMove);
                                }
                                cards_select.clear();
                                cards_select = tmpcards_select;
                            }
                        }

                        // Every lifted card moves by the same pointer delta, so the group keeps
                        // its shape while dragged; bringToFront keeps the dragged cards above the
                        // rest of the hand.
                        if(moving) {
                            for(int i=0; i<cards_select.size(); i++) {
                                Card imgCardMove = cards_select.get(i);

                                RelativeLayout.LayoutParams layoutold = (RelativeLayout.LayoutParams) imgCardMove.getLayoutParams();

                                int diffX = (int) (event.getRawX()-lastX);
                                int diffY = (int) (event.getRawY()-lastY);

                                int newX = layoutold.leftMargin + diffX;
                                int newY = layoutold.topMargin + diffY;

                                RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                layout.setMargins(newX, newY, 0, 0);
                                imgCardMove.setLayoutParams(layout);
                                imgCardMove.bringToFront();
                            }
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        // A tap without a drag leaves the card lifted and ends here.
                        if(!moving) {
                            return true;
                        }

                        moving = false;

                        // Builds the hand's drop box from the touched card. With 13 cards,
                        // SPACE_CARD 40, card width 100, screen width 1280 and distanct_drop_card
                        // 25: cardsWidth 580, min_x 350 − 25 = 325, max_x 930 + 25 − 100 = 855
                        // (compared with the card's left edge), and min_y is the card's resting
                        // top minus 25.
                        char direction = 's';
                        RelativeLayout.LayoutParams layoutold = (RelativeLayout.LayoutParams) imgCard.getLayoutParams();
                        int x = layoutold.leftMargin;
                        int y = layoutold.topMargin;

                        int cardsWidth = ((card_hash.get(direction).size() -1) * SPACE_CARD);
                        cardsWidth = cardsWidth + bmp_back_card.getWidth();
                        int min_y = imgCard.old_y;

                        int min_x = (screenWidth - cardsWidth) / 2;
                        int max_x = min_x + cardsWidth;
                        max_x = max_x + distanct_drop_card - bmp_back_card.getWidth();
                        min_y = min_y - distanct_drop_card;
                        min_x = min_x - distanct_drop_card;

                        // dropped outside the hand area: throw the selected cards
                        if((x < min_x || x > max_x || y < min_y) && checkThrow()) {
                            // The countdown is stopped before anything is sent, so it cannot
                            // report a timeout for a turn that has just been played.
                            stopTimer();

                            final ImageView[] imageViews = new ImageView[cards_select.size()];

                            final int[] cardSerials = new int[cards_select.size()];
                            // Takes each lifted card out of the hand and collects its view and
                            // serial; setDisable runs once per card, each time disabling the whole
                            // hand and hiding Pass.
                            for(int i=0; i<cards_select.size(); i++) {
                                Card imgCardMove = cards_select.get(i);
                                setDisable();

                                cards.remove(imgCardMove);
                                imageViews[i] = imgCardMove;
                                cardSerials[i] = cards_south_hash.get(imgCardMove);
                            }
                            cards_select.clear();
                            // dropCard needs the cards already removed from the hand, because its
                            // final setMarginCard('s') closes the gap they leave.
                            dropCard(imageViews, direction);

                            txtExchange.setVisibility(View.GONE);
                            imgButtonOk.setVisibility(View.GONE);

                            // Only plays are scored; getPoint reads num_card_playing as the size
                            // of the group being beaten, so the field is replaced after the score
                            // is shown.
                            if(exchangeNum == 0) {
                                showPoint(getPoint(cardSerials), playerIndex);
                                num_card_playing = cardSerials.length;
                            }

                            // The send runs on its own thread. During an exchange that thread also
                            // resets exchangeNum to 0 before sending, which returns the selection
                            // checks to play mode.
                            new Thread(new Runnable() {
                                public void run() {
                                    if(exchangeNum == 0) {
                                        OnlineClient.getInstance().playCard(cardSerials);
                                    }else{
                                        exchangeNum = 0;
                                        OnlineClient.getInstance().exchange(cardSerials);
                                    }
                                }
                            }).start();
                        }else{
                            // A release inside the box, or a throw that checkThrow rejects, lowers
                            // every lifted card again, restores Pass if it may be shown and hides
                            // OK.
                            hideCard();
                            checkButtonPass();

                            imgButtonOk.setVisibility(View.GONE);
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // First touch on a resting card: remember where the touch started, hide
                        // Pass while a selection exists, lift the card and click unless the screen
                        // is hidden.
                        if(!imgCard.isSelect) {
                            oldRawX = event.getRawX();
                            oldRawY = event.getRawY();

                            imgButtonPass.setVisibility(View.GONE);
                            selectCard(imgCard);
                            if(!isHide) {
                                Engine.getInstance().playSound(PlayActivity.this, R.raw.card_select);
                            }
                        }
                        // If the selection including the newly lifted card is not allowed, every
                        // other lifted card is lowered and this card alone stays selected. During
                        // an exchange of 2 with two cards lifted, touching a third gives 3 > 2, so
                        // only the third stays up.
                        if(!checkSelect()) {
                            for(int i=0; i<cards_select.size(); i++) {
                                Card card = cards_select.get(i);
                                if(card != imgCard) {
                                    card.isSelect = false;
                                    moveCardBack(new ImageView[]{card}, card.old_x, card.old_y);
                                }
                            }
                            cards_select.clear();
                            cards_select.add(imgCard);
                        }else if(cards_select.size() == 1 && exchangeNum == 0) {
                            // Auto-selection runs only during play and only when this card is the
                            // only one lifted. With 2–4 cards left in hand and at least one
                            // allowed group of that size, the whole rest of the hand is lifted
                            // with it.
                            boolean isFinish = false;
                            if(cards.size() <= 4 && cards.size() > 1) {
                                ArrayList<int[]> activateCard = null;
                                switch(cards.size()){
                                    case 2:
                                        activateCard = activateTwoCard;
                                        break;
                                    case 3:
                                        activateCard = activateThreeCard;
                                        break;
                                    case 4:
                                        activateCard = activateFourCard;
                                        break;
                                }
                                if(activateCard != null && activateCard.size() > 0) {
                                    isFinish = true;
                                    for(int j=0; j<cards.size(); j++) {
                                        Card card = (Card) cards.get(j);
                                        if(card != imgCard) {
                                            selectCard(card);
                                        }
                                    }
                                }
                            }
                            // Otherwise, when this card may not be played alone, the first allowed
                            // group containing it is found, searching pairs, then triples, then
                            // fours, and that group's other cards are lifted. With activateTwoCard
                            // holding [17, 18], touching 17 also lifts 18; with no match,
                            // matchCard stays empty and nothing else is lifted.
                            if(!isFinish) {
                                boolean isOK = false;
                                for(int i=0; i<activateOneCard.size(); i++) {
                                    int cardSerial = activateOneCard.get(i);
                                    if(imgCard.cardSerial == cardSerial) {
                                        isOK = true;
                                        break;
                                    }
                                }
                                if(!isOK) {
                                    boolean match = false;
                                    int[] matchCard = new int[]{};
                                    for(int k=0; k<3; k++) {
                                        ArrayList<int[]> activateCard = null;
                                        switch(k){
                                            case 0:
                                                activateCard = activateTwoCard;
                                                break;
                                            case 1:
                                                activateCard = activateThreeCard;
                                                break;
                                            case 2:
                                                activateCard = activateFourCard;
                                                break;
                                        }
                                        // The match test at the top of each pass stops the search
                                        // at the first size that had a match, so smaller groups
                                        // win over larger ones.
                                        if(match) {
                                            break;
                                        }
                                        for(int i=0; i<activateCard.size(); i++) {
                                            int[] cardSerials = activateCard.get(i);
                                            for(int j=0; j<cardSerials.length; j++) {
                                                if(imgCard.cardSerial == cardSerials[j]) {
                                                    match = true;
                                                    matchCard = cardSerials;
                                                    break;
                                                }
                                            }
                                            if(match) {
                                                break;
                                            }
                                        }
                                    }

                                    for(int i=0; i<matchCard.length; i++) {
                                        for(int j=0; j<cards.size(); j++) {
                                            Card card = (Card) cards.get(j);
                                            if(card != imgCard) {
                                                if(card.cardSerial == matchCard[i]) {
                                                    selectCard(card);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // In an exchange the OK button appears as soon as exactly exchangeNum
                        // cards are lifted.
                        checkButtonOk();
                    }

                    // Updated at the end of every event, including the touch-down, so each move
                    // delta covers only the movement since the previous event.
                    lastX = event.getRawX();
                    lastY = event.getRawY();

                }
                // Every event is consumed, whether or not the card is playable.
                return true;
            }
        });
        Bitmap bmpCard = getCard(cardSerial);
        imgCard.setImageBitmap(bmpCard);
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The first placement uses the whole display's height rather than screenHeight and a left
        // margin of 5 px per serial; addMyCard replaces both through setMarginCard.
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        int y = screenHeight - bmp_back_card.getHeight();
        layout.setMargins(5 * cardSerial, y, 0, 0);
        imgCard.setLayoutParams(layout);
        relativeLayoutMain.addView(imgCard);
        cards.add(imgCard);
        cards_south_hash.put(imgCard, cardSerial);
    }

    /**
     * During an exchange, shows OK exactly when the lifted count equals exchangeNum and hides it
     * for any other count; during play it leaves the button alone.
     */
    protected void checkButtonOk() {
        if(exchangeNum !=0) {
            if(exchangeNum == cards_select.size()) {
                imgButtonOk.setVisibility(View.VISIBLE);
            }else{
                imgButtonOk.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only ever shows the Pass button, and only during play while showPass is set; hiding is left
     * to setDisable and the touch handler.
     */
    protected void checkButtonPass() {
        if(exchangeNum == 0 && showPass) {
            imgButtonPass.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds a card to the selection and lifts it by move_select_card. The resting position is
     * stored in old_x and old_y before the lift, since moveCardBack and the drop box use it;
     * callers pass only cards that are not yet lifted.
     */
    protected void selectCard(Card imgCard) {
        cards_select.add(imgCard);
        RelativeLayout.LayoutParams layoutold = (RelativeLayout.LayoutParams) imgCard.getLayoutParams();
        imgCard.old_x = layoutold.leftMargin;
        imgCard.old_y = layoutold.topMargin;
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setMargins(layoutold.leftMargin, layoutold.topMargin - move_select_card, 0, 0);
        imgCard.setLayoutParams(layout);
        imgCard.isSelect = true;
    }

    /**
     * Lowers every lifted card to its stored resting place and empties the selection, playing one
     * of two slide sounds at random if anything was lowered and the screen is visible.
     */
    protected void hideCard() {
        boolean playSound = false;
        if(cards_select.size() > 0) {
            playSound = true;
        }
        for(int i=0; i<cards_select.size(); i++) {
            Card imgCardMove = cards_select.get(i);

            imgCardMove.isSelect = false;
            moveCardBack(new ImageView[]{imgCardMove}, imgCardMove.old_x, imgCardMove.old_y);
        }
        cards_select.clear();

        if(playSound && !isHide) {
            int[] source = {R.raw.card_slide_down_01_lvl, R.raw.card_slide_down_02_lvl};
            Random random = new Random();
            int index = random.nextInt(source.length);
            Engine.getInstance().playSound(this, source[index]);
        }
    }

    /**
     * Whether the lifted cards may be thrown. During play checkThrowPlay decides unless
     * Engine.testmode is set, which accepts anything; during an exchange the count must equal
     * exchangeNum.
     */
    private boolean checkThrow() {
        boolean ok = true;
        if(exchangeNum == 0) {
            if(!Engine.testmode) {
                ok = checkThrowPlay();
            }
        }else{
            if(cards_select.size() != exchangeNum) {
                ok = false;
            }
        }
        return ok;
    }

    /**
     * Whether the current, possibly incomplete, selection may stay. During play checkSelectPlay
     * decides unless Engine.testmode is set; during an exchange any count up to exchangeNum is
     * allowed.
     */
    private boolean checkSelect() {
        boolean ok = true;
        if(exchangeNum == 0) {
            if(!Engine.testmode) {
                ok = checkSelectPlay();
            }
        }else{
            if(cards_select.size() > exchangeNum) {
                ok = false;
            }
        }
        return ok;
    }

    /**
     * A single lifted card always passes. Two to four pass only if every lifted serial belongs to
     * one allowed multi-card group, so {10, 12} passes against [10, 11, 12] while {10, 20} does
     * not. More than four always fails.
     */
    private boolean checkSelectPlay() {
        boolean check = true;

        int numSelect = cards_select.size();
        int[] cardSerials = new int[cards_select.size()];
        if (numSelect == 1) {
        } else if (numSelect <= 4) {
            for(int i=0; i<cards_select.size(); i++) {
                Card card = cards_select.get(i);
                cardSerials[i] = card.cardSerial;
            }

            // every selected card must belong to one allowed combination
            for(int i=0; i<activateAllCard.size(); i++) {
                int[] each_activateCard = activateAllCard.get(i);

                boolean allmatch = true;
                for(int j=0; j<cardSerials.length; j++) {
                    int card = cardSerials[j];
                    boolean isMatch = false;
                    for(int k=0; k<each_activateCard.length; k++) {
                        int cardSelect = each_activateCard[k];
                        if(card == cardSelect) {
                            isMatch= true;
                            break;
                        }
                    }
                    if(!isMatch) {
                        allmatch = false;
                        break;
                    }
                }
                if(allmatch) {
                    check = true;
                    return check;
                }
            }

            check = false;
        } else {
            check = false;
        }
        return check;
    }

    /**
     * Stricter than checkSelectPlay: the lifted cards must contain a whole allowed group of the
     * same size, which for equal sizes means the same set. With allowed pairs [5, 6] and [7, 8],
     * lifting 6 and 5 passes, 5 and 7 fails. Five or more cards fail at once.
     */
    private boolean checkThrowPlay() {
        boolean check = true;

        int numSelect = cards_select.size();
        int[] cardSerials = new int[cards_select.size()];
        // A raw list is used because the single-card list holds Integer values while the others
        // hold int arrays.
        ArrayList activateCard = null;
        if (numSelect == 1) {
            activateCard = activateOneCard;
        } else if (numSelect == 2) {
            activateCard = activateTwoCard;
        } else if (numSelect == 3) {
            activateCard = activateThreeCard;
        } else if (numSelect == 4) {
            activateCard = activateFourCard;
        } else {
            return false;
        }

        for(int i=0; i<cards_select.size(); i++) {
            Card card = cards_select.get(i);
            cardSerials[i] = card.cardSerial;
        }

        // the selection must contain a whole allowed combination
        for(int i=0; i<activateCard.size(); i++) {
            int[] each_activateCard = null;
            if(numSelect == 1) {
                // Single allowed cards are stored as Integer, so each is wrapped into a
                // one-element array to share the matching loop.
                each_activateCard = new int[]{(Integer) activateCard.get(i)};
            }else{
                each_activateCard = (int[]) activateCard.get(i);
            }

            boolean allmatch = true;
            for(int j=0; j<each_activateCard.length; j++) {
                int card = each_activateCard[j];
                boolean isMatch = false;
                for(int k=0; k<cardSerials.length; k++) {
                    int cardSelect = cardSerials[k];
                    if(card == cardSelect) {
                        isMatch= true;
                        break;
                    }
                }
                if(!isMatch) {
                    allmatch = false;
                    break;
                }
            }
            if(allmatch) {
                check = true;
                return check;
            }
        }

        check = false;
        return check;
    }

    /**
     * Returns a new bitmap turned by 90 degrees with filtering; used for faces thrown by the east
     * and west seats.
     */
    private Bitmap rotate(Bitmap bmp){
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(),
                matrix, true);
    }

    private Bitmap scale(Bitmap bmp, double ratio){
        return scale(bmp, ratio, ratio);
    }

    /**
     * Returns a filtered resized copy; sizes are truncated, so 0.5 of a 101 px side is 50 px.
     */
    private Bitmap scale(Bitmap bmp, double px, double py){
        Bitmap bmpResize = Bitmap.createScaledBitmap(bmp, (int)(bmp.getWidth() * px),(int) (bmp.getHeight() * py), true);
        return bmpResize;
    }

    /**
     * Appends num face-down views to one seat's list without positioning them; setMarginCard does
     * that later. East and west share one rotated-and-scaled bitmap, north one scaled bitmap.
     * addView without parameters gives each view RelativeLayout's default layout parameters, which
     * setMarginCard then casts and edits in place.
     */
    private void addBackCard(int num, final char direction) {
        for(int i=0; i<num; i++) {
            ImageView imgCard = new ImageView(this);
            imgCard.setScaleType(ScaleType.MATRIX);
            if(direction == 'w' || direction == 'e') {
                if(bmp_back_card_rotate == null) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90);
                    bmp_back_card_rotate = Bitmap.createBitmap(bmp_back_card, 0, 0, bmp_back_card.getWidth(), bmp_back_card.getHeight(), matrix, true);
                }
                if(bmp_back_card_rotate_scale == null) {
                    bmp_back_card_rotate_scale = scale(bmp_back_card_rotate, ratio_back_card);
                }
                imgCard.setImageBitmap(bmp_back_card_rotate_scale);
            }else {
                if(bmp_back_card_scale == null) {
                    bmp_back_card_scale = scale(bmp_back_card, ratio_back_card);
                }
                imgCard.setImageBitmap(bmp_back_card_scale);
            }
            relativeLayoutMain.addView(imgCard);
            card_hash.get(direction).add(imgCard);
        }
    }

    /**
     * Lays out all four hands; used after the local cards are added.
     */
    private void setMarginCard(){
        setMarginCard('e');
        setMarginCard('n');
        setMarginCard('s');
        setMarginCard('w');
    }

    /**
     * Positions one seat's cards from the first card's top-left corner, stepping right for north
     * and south and down for east and west. North with screen width 1280, 13 backs,
     * space_back_card 20 and a 100 px back: the scaled back is 50 px wide, so x = (1280 − 240 −
     * 50)/2 = 495, and y hides all but card_show pixels above the top edge. An empty list changes
     * nothing.
     */
    private void setMarginCard(char direction){
        int x;
        int y;

        ArrayList<ImageView> card_list = card_hash.get(direction);
        int numCard = card_list.size();
        if(direction == 'n') {
            y = -(int)(bmp_back_card.getHeight() * ratio_back_card) + card_show;
            x = (screenWidth - ((numCard - 1) * space_back_card) - (int)(bmp_back_card.getWidth() * ratio_back_card)) / 2;
        }else if(direction == 'e') {
            // East and west backs are rotated, so the back's width is their on-screen height; the
            // column is centred in the height left after diff_top.
            y = (screenHeight - ((numCard - 1) * space_back_card) - (int)(bmp_back_card.getWidth() * ratio_back_card) - diff_top) / 2;
            x = screenWidth - card_show;
        }else if(direction == 's') {
            // Tablets show the whole card above margin_bottom_card, phones only card_show_south
            // pixels of it; x is clamped at 0 so a hand wider than the screen starts at the left
            // edge rather than off-screen.
            if(is_tablet) {
                y = screenHeight - bmp_back_card.getHeight() - margin_bottom_card;
            }else{
                y = screenHeight - card_show_south;
            }
            x = (screenWidth - ((numCard - 1) * SPACE_CARD) - bmp_back_card.getWidth()) / 2;
            if(x < 0) {
                x = 0;
            }
        }else if(direction == 'w') {
            y = (screenHeight - ((numCard - 1) * space_back_card) - (int)(bmp_back_card.getWidth() * ratio_back_card) - diff_top) / 2;
            x = -(int)(bmp_back_card.getHeight() * ratio_back_card) + card_show;
        }else {
            y = 0;
            x = 0;
        }

        for(int i=0; i<card_list.size(); i++) {
            ImageView imgCard = card_list.get(i);
            ((RelativeLayout.LayoutParams) imgCard.getLayoutParams()).setMargins(0, 0, 0, 0);
        }

        for(int i=0; i<card_list.size(); i++) {
            ImageView imgCard = card_list.get(i);
            RelativeLayout.LayoutParams layout = ((RelativeLayout.LayoutParams) imgCard.getLayoutParams());
            layout.setMargins(x, y, 0, 0);
            if(direction == 'n') {
                x = x + space_back_card;
            }else if(direction == 'e') {
                y = y + space_back_card;
            }else if(direction == 's') {
                x = x + SPACE_CARD;
            }else if(direction == 'w') {
                y = y + space_back_card;
            }
        }
    }

    /**
     * Shows cards played by another seat: they are placed as a group near the table's centre,
     * shifted at random by up to dimen_random_card pixels and tilted at random by −5 to 5 degrees,
     * and fly in from that seat's edge while turning. The base offset uses the rotated back for
     * east and west so the group is centred by its on-screen size.
     */
    private void useCard(ImageView[] imgCards, final char direction) {
        Bitmap card = bmp_back_card;
        if(direction == 'e' || direction == 'w') {
            card = bmp_back_card_rotate;
        }
        int x_offset = (screenWidth - card.getWidth()) / 2;
        int y_offset = (screenHeight - card.getHeight() - diff_top) / 2;

        if(direction == 'e') {
            // Centres the group along its spread: with 3 cards and SPACE_CARD_USE 10 the shift is
            // 10, and east then places cards at +10, 0 and −10 from the base.
            y_offset += (SPACE_CARD_USE * (imgCards.length-1)) / 2;
        }else if(direction == 'w') {
            y_offset -= (SPACE_CARD_USE * (imgCards.length-1)) / 2;
        }
        if(direction == 's') {
            x_offset -= (SPACE_CARD_USE * (imgCards.length-1)) / 2;
        }else if(direction == 'n') {
            x_offset += (SPACE_CARD_USE * (imgCards.length-1)) / 2;
        }


        int dimen_random_card = (int) getResources().getDimension(R.dimen.dimen_random_card);

        // nextInt(2d + 1) − d is uniform over −d to d; with d = 0 it is always 0.
        x_offset += (new Random().nextInt(dimen_random_card*2+1) - dimen_random_card);
        y_offset += (new Random().nextInt(dimen_random_card*2+1) - dimen_random_card);
        float toDegreesOffset = new Random().nextInt(11) - 5;

        for(int i=0; i<imgCards.length; i++) {
            ImageView imgCard = imgCards[i];
            // A null entry comes from eventThrowSub not finding a serial in the local hand; it is
            // logged and skipped so the rest of the group is still shown.
            if(imgCard == null) {
                Log.e("toei", "useCard " + i + " imgCard " + imgCard);
            }else{
                RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                int x = x_offset;
                int y = y_offset;
                if(direction == 'e') {
                    y = y - (SPACE_CARD_USE * i);
                }else if(direction == 'w') {
                    y = y + (SPACE_CARD_USE * i);
                }else if(direction == 's') {
                    x = x + (SPACE_CARD_USE * i);
                }else if(direction == 'n') {
                    x = x - (SPACE_CARD_USE * i);
                }
                layout.setMargins(x, y, 0, 0);
                imgCard.setLayoutParams(layout);
                imgCard.bringToFront();
                // Played cards stop reacting to touch.
                imgCard.setEnabled(false);

                AnimationSet rootSet = new AnimationSet(true);

                // 0.85 on tablets, 0.75 on phones; fillAfter keeps this scale after the animation,
                // since the layout itself still has the card at full size.
                float scale_card;
                if(is_tablet) {
                    scale_card = (float) 0.85;
                }else{
                    scale_card = (float) 0.75;
                }
                // From and to are the same, so these cards appear already shrunk; dropCard instead
                // shrinks the local player's cards from 1.
                ScaleAnimation scale = new ScaleAnimation(scale_card, scale_card, scale_card, scale_card, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scale.setDuration(durationMillis);
                rootSet.addAnimation(scale);

                float fromDegrees = 0;
                // Fans the group: with a random offset of 0 the first three cards end at −5, 0 and
                // 5 degrees before the ±15 per side is added.
                float toDegrees = toDegreesOffset + ((i-1)*5);
                float fromXValue = 0;
                float toXValue = 0;
                float fromYValue = 0;
                float toYValue = 0;
                // Starting offsets are fractions of the parent's size, so north starts half the
                // parent's height above the card's final place and east half its width to the
                // right; ending at ABSOLUTE 0 lands the card on its new layout position.
                if(direction == 'n') {
                    fromYValue = -(float)0.5;
                    toDegrees += 15;
                    fromDegrees = -15;
                }else if(direction == 'e'){
                    fromXValue = (float)0.5;
                    toDegrees += 15;
                    fromDegrees = -15;
                }else if(direction == 's'){
                    fromYValue = (float)0.5;
                    toDegrees -= 15;
                    fromDegrees = 0;
                }else if(direction == 'w'){
                    fromXValue = -(float)0.5;
                    toDegrees -= 15;
                    fromDegrees = 15;
                }
                RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(durationMillis);
                rootSet.addAnimation(rotateAnimation);

                TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromXValue, Animation.ABSOLUTE, toXValue, Animation.RELATIVE_TO_PARENT, fromYValue, Animation.ABSOLUTE, toYValue);
                trans.setDuration(durationMillis);
                rootSet.addAnimation(trans);

                // fillAfter keeps the final scale and rotation on screen; ZORDER_BOTTOM draws the
                // animated content below other content during the animation.
                rootSet.setFillAfter(true);
                rootSet.setZAdjustment(Animation.ZORDER_BOTTOM);

                rootSet.setDuration(durationMillis);

                // Recorded so newRound can remove it from the table.
                cards_use.add(imgCard);
                imgCard.startAnimation(rootSet);
            }
        }

        // Closes the gap in the thrower's hand; for the other seats eventThrowSub has already
        // removed one back per card.
        setMarginCard(direction);
    }

    /**
     * Same centre placement as useCard, for the local player's own cards, but each card starts
     * from where it already is on screen and shrinks from full size while turning by −15 degrees
     * plus the fan.
     */
    private void dropCard(ImageView[] imgCards, char direction) {
        Bitmap card = bmp_back_card;
        if(direction == 'e' || direction == 'w') {
            card = bmp_back_card_rotate;
        }
        int x_offset = (screenWidth - card.getWidth()) / 2;
        int y_offset = (screenHeight - card.getHeight() - diff_top) / 2;

        if(direction == 'e' || direction == 'w') {
            y_offset -= (SPACE_CARD_USE * (imgCards.length-1)) / 2;
        }else{
            x_offset -= (SPACE_CARD_USE * (imgCards.length-1)) / 2;
        }

        int dimen_random_card = (int) getResources().getDimension(R.dimen.dimen_random_card);

        x_offset += (new Random().nextInt(dimen_random_card*2+1) - dimen_random_card);
        y_offset += (new Random().nextInt(dimen_random_card*2+1) - dimen_random_card);
        float toDegreesOffset = new Random().nextInt(11) - 5;

        for(int i=0; i<imgCards.length; i++) {
            ImageView imgCard = imgCards[i];

            RelativeLayout.LayoutParams layout_old = (RelativeLayout.LayoutParams) imgCard.getLayoutParams();
            int y_old = layout_old.topMargin;
            int x_old = layout_old.leftMargin;

            RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            int x = x_offset;
            int y = y_offset;

            if(direction == 'e' || direction == 'w') {
                y = y + (SPACE_CARD_USE * i);
            }else {
                x = x + (SPACE_CARD_USE * i);
            }
            layout.setMargins(x, y, 0, 0);
            imgCard.setLayoutParams(layout);
            imgCard.bringToFront();
            imgCard.setEnabled(false);

            AnimationSet rootSet = new AnimationSet(true);

            float scale_card;
            if(is_tablet) {
                scale_card = (float) 0.85;
            }else{
                scale_card = (float) 0.75;
            }
            ScaleAnimation scale = new ScaleAnimation(1, scale_card, 1, scale_card, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scale.setDuration(durationMillis);
            rootSet.addAnimation(scale);

            float fromDegrees = 0;
            float toDegrees = toDegreesOffset + ((i-1)*5);
            // The view is moved to its new margins first, so the translation starts at old − new:
            // a card whose left edge moves from 400 to 600 starts at −200 and slides to 0.
            float fromXValue = x_old-x;
            float toXValue = 0;
            float fromYValue = y_old-y;
            float toYValue = 0;
            toDegrees -= 15;

            RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(durationMillis);
            rootSet.addAnimation(rotateAnimation);

            TranslateAnimation trans = new TranslateAnimation(TranslateAnimation.ABSOLUTE, fromXValue, TranslateAnimation.ABSOLUTE, toXValue, TranslateAnimation.ABSOLUTE, fromYValue, TranslateAnimation.ABSOLUTE, toYValue);
            trans.setDuration(durationMillis);
            rootSet.addAnimation(trans);

            rootSet.setFillAfter(true);
            rootSet.setZAdjustment(Animation.ZORDER_BOTTOM);

            rootSet.setDuration(durationMillis);

            cards_use.add(imgCard);
            imgCard.startAnimation(rootSet);
        }

        // The thrown cards are already out of the hand, so this closes the gap; the slap sound is
        // skipped while the screen is hidden.
        setMarginCard(direction);
        if(!isHide) {
            Engine.getInstance().playSound(this, R.raw.card_slap_multiple);
        }
    }

    /**
     * Slides cards back using durationMillisBack.
     */
    private void moveCardBack(final ImageView[] imgCards, final int x, final int y) {
        moveCardBack(imgCards, x, y, durationMillisBack);
    }

    /**
     * Parks each view's layout box off-screen at (−card height, −card height) and animates only
     * its drawing from the old to the target position, measured from that parking spot. With a 150
     * px card, old (400, 500) and target (400, 515), the view sits at (−150, −150) and its drawing
     * moves from (550, 650) to (550, 665).
     */
    private void moveCardBack(final ImageView[] imgCards, final int x, final int y, long durationMillis) {
        for(int i=0; i<imgCards.length; i++) {
            final ImageView imgCard = imgCards[i];
            RelativeLayout.LayoutParams layout_old = (RelativeLayout.LayoutParams) imgCard.getLayoutParams();
            int y_old = layout_old.topMargin;
            int x_old = layout_old.leftMargin;

            RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            int offscreen = -bmp_back_card.getHeight();
            layout.setMargins(offscreen, offscreen, 0, 0);
            imgCard.setLayoutParams(layout);

            // A disabled view does not get its OnTouchListener called, so the card ignores touches
            // while sliding; the previous enabled state returns when it lands.
            final boolean oldEnable = imgCard.isEnabled();
            imgCard.setEnabled(false);

            AnimationSet rootSet = new AnimationSet(true);

            float fromXValue = x_old-offscreen;
            float toXValue = x-offscreen;
            float fromYValue = y_old-offscreen;
            float toYValue = y-offscreen;
            TranslateAnimation trans = new TranslateAnimation(TranslateAnimation.ABSOLUTE, fromXValue, TranslateAnimation.ABSOLUTE, toXValue, TranslateAnimation.ABSOLUTE, fromYValue, TranslateAnimation.ABSOLUTE, toYValue);
            trans.setDuration(durationMillis);
            rootSet.addAnimation(trans);

            rootSet.setFillAfter(true);
            rootSet.setDuration(durationMillis);
            imgCard.startAnimation(rootSet);

            rootSet.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {

                    // Puts the card at its real position, then replaces the fill-after translation
                    // with an empty zero-length one, so the card is not shifted a second time.
                    RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layout.setMargins(x, y, 0, 0);
                    imgCard.setLayoutParams(layout);

                    TranslateAnimation trans = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0);
                    trans.setDuration(0);
                    trans.setFillAfter(true);
                    imgCard.startAnimation(trans);

                    imgCard.setEnabled(oldEnable);

                    // Restacks the whole local hand in list order, so each card is drawn over the
                    // one to its left again after the moved card was raised.
                    char direction = 's';
                    for(int i=0; i<card_hash.get(direction).size(); i++) {
                        ImageView imgCardHand = card_hash.get(direction).get(i);
                        imgCardHand.bringToFront();
                    }
                }
            });
        }
    }

    /**
     * Turns a server seat into a screen position: (index + 4 − playerIndex) % 4. With playerIndex
     * 2, seat 2 → 0 south, 3 → 1 west, 0 → 2 north, 1 → 3 east. The +4 keeps the sum non-negative
     * for seats 0–3.
     */
    private int positionWithPlayerIndex(int index) {
        return (index+4 - playerIndex) %4;
    }

    /**
     * Inverse of positionWithPlayerIndex: screen position to server seat.
     */
    private int positionWithPlayerIndexRevert(int index) {
        return (playerIndex + index) %4;
    }

    /**
     * Screen position to direction char: 0 south, 1 west, 2 north, 3 east; any other value gives
     * 's'.
     */
    private char getDirection(int position) {
        char direction = 's';
        switch (position) {
            case 0:
                direction = 's';
                break;
            case 1:
                direction = 'w';
                break;
            case 2:
                direction = 'n';
                break;
            case 3:
                direction = 'e';
                break;
            default:
                break;
        }
        return direction;
    }

    /**
     * Must be set before seat-based events arrive, since every seat-to-position conversion reads
     * it.
     */
    public void setPlayerIndex(int index) {
        playerIndex = index;
    }

    public void setPlayersSub(Player[] players) {
        for(int i=0; i<players.length; i++) {
            setPlayerName(i, players[i]);
        }
    }

    /**
     * Writes a player's name on the label of the seat's screen position and updates that
     * position's bubble. A non-empty slave_account adds Engine's coin icon to the left of the
     * name; slave_account must not be null.
     */
    public void setPlayerName(int index, Player player) {
        TextView txt = (TextView) findViewById(R.id.txtEast);
        int pos = positionWithPlayerIndex(index);
        switch (pos) {
            case 0:
                txt = (TextView) findViewById(R.id.txtSouth);
                break;
            case 1:
                txt = (TextView) findViewById(R.id.txtWest);
                break;
            case 2:
                txt = (TextView) findViewById(R.id.txtNorth);
                break;
            case 3:
                txt = (TextView) findViewById(R.id.txtEast);
                break;
            default:
                break;
        }
        txt.setText(player.name);

        if(!player.slave_account.equals("")) {
            txt.setCompoundDrawablesWithIntrinsicBounds(Engine.getInstance().getFBCoin(activity), null, null, null);
        }else{
            txt.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        bubble_list.get(pos).setSlave_account(player.slave_account);

        String text = player.name;
        // Side labels are recentred over the status image with the measured text width capped at
        // name_max_width: with a 120 px image, a 200 px name and a cap of 100, the left margin is
        // 10. A name wider than the image gives a negative margin.
        if(pos == 1 || pos == 3) {
            Rect bounds = new Rect();
            Paint textPaint = txt.getPaint();
            textPaint.getTextBounds(text, 0, text.length(), bounds);
            int width = bounds.width();
            int name_max_width = (int) getResources().getDimension(R.dimen.name_max_width);
            if(width > name_max_width) {
                width = name_max_width;
            }
            Bitmap bmp_player_status_people = BitmapFactory.decodeResource(getResources(), R.drawable.player_status_people);
            int x = (bmp_player_status_people.getWidth()-width) / 2;
            RelativeLayout.LayoutParams layoutold = (RelativeLayout.LayoutParams) txt.getLayoutParams();
            layoutold.setMargins(x, layoutold.topMargin, 0, 0);
            txt.setLayoutParams(layoutold);
        }
    }

    /**
     * Callable from any thread; the labels are updated on the UI thread.
     */
    public void setPlayers(final Player[] players) {
        runOnUiThread(new Runnable() {
            public void run() {
                setPlayersSub(players);
            }
        });
    }

    public void dealCards(final int[] cards) {
        runOnUiThread(new Runnable() {
            public void run() {
                dealCardsSub(cards);
            }
        });
    }

    /**
     * Deals a round: hides the waiting text on round 1, gives each other seat exactly 13 backs and
     * adds the local cards, which stay disabled until the server activates a turn or an exchange.
     */
    public void dealCardsSub(int[] cards) {
        if(Engine.getInstance().getRound() == 1) {
            TextView txtWait = (TextView) findViewById(R.id.txtWait);
            txtWait.setVisibility(View.GONE);
        }
        addBackCard(13, 'e');
        addBackCard(13, 'w');
        addBackCard(13, 'n');
        addMyCard(cards);
    }

    /**
     * After adding all views the hand is laid out once and disabled through setDisable, which also
     * clears isMyTurn and showPass.
     */
    private void addMyCard(int[] cards){
        for(int i=0; i<cards.length; i++) {
            addCard(cards[i]);
        }

        setMarginCard();
        setDisable();
    }

    /**
     * Removes every local card view and releases its bitmap reference; cards and cards_south_hash
     * are emptied together so they stay in step. The selection list is left as it is.
     */
    private void clearMyCard(){
        for(int i=0; i<cards.size(); i++) {
            ImageView imageView = cards.get(i);
            relativeLayoutMain.removeView(imageView);
            clearImageView(imageView);
        }
        cards.clear();
        cards_south_hash.clear();
    }

    /**
     * Server flags arrive as ints; 1 means true and any other value false.
     */
    public void eventTurn(int index, int isNewRound, int isReverse) {
        eventTurn(index, isNewRound==1, isReverse==1);
    }

    /**
     * Posts the turn change to the UI thread; it is dropped once the screen is finishing, and any
     * exception is logged instead of reaching the caller.
     */
    public void eventTurn(final int index, final boolean isNewRound, final boolean isReverse) {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if(!isFinishing()) {
                        eventTurnSub(index, isNewRound, isReverse);
                    }
                }catch (Exception e) {
                    Log.e("toei", "runOnUiThread "+e);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Offset from the table centre to the spotlight's stop for a screen position, or (0, 0) for
     * −1. On a phone with screenHeight 720, diff_top 80 and card_show_south 200: bottom = (640/2 +
     * 80) − 100 = 300, so position 0 is 300 px below the centre.
     */
    private float[] getTurnXYValue(int index) {
        float fromXValue = 0;
        float fromYValue = 0;

        float side = screenWidth/2 - location_turn_side;
        float bottom = (screenHeight-diff_top)/2 + diff_top;
        float top = (screenHeight-diff_top)/2 - location_turn_top;

        if(is_tablet) {
            bottom = bottom - (margin_bottom_card+(bmp_back_card.getHeight()/2));
        }else{
            bottom = bottom - (card_show_south/2);
        }

        if(index == -1) {
            fromXValue = 0;
            fromYValue = 0;
        } else if(index == 0) {
            fromXValue = 0;
            fromYValue = bottom;
        } else if(index == 1) {
            fromXValue = -side;
            fromYValue = 0;
        } else if(index == 2) {
            fromXValue = 0;
            fromYValue = -top;
        } else if(index == 3) {
            fromXValue = side;
            fromYValue = 0;
        }

        return new float[]{fromXValue, fromYValue};
    }

    /**
     * Updates turn state: Pass is offered when the turn is the local seat's and does not open a
     * new round; the spotlight slides from the last stop to the new one; a new round clears the
     * table; then the light ring is told the current direction.
     */
    public void eventTurnSub(final int index, final boolean isNewRound, boolean isReverse) {
        if(index == playerIndex && !isNewRound) {
            showPass = true;
        }
        int positionWithPlayerIndex = positionWithPlayerIndex(index);
        // The spotlight is created once and laid out at the table centre; afterwards only its
        // fill-after translation changes.
        if(spotLight == null) {
            spotLightimg = BitmapFactory.decodeResource(getResources(), R.drawable.spotlight);

            spotLight = new ImageView(this);
            spotLight.setImageBitmap(spotLightimg);
            relativeLayoutMain.addView(spotLight);

            RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.setMargins((screenWidth - spotLightimg.getWidth()) / 2, ((screenHeight - spotLightimg.getHeight()) - diff_top) / 2, 0, 0);
            spotLight.setLayoutParams(layout);
        }

        float[] from = getTurnXYValue(lastTurn);

        float[] to = getTurnXYValue(positionWithPlayerIndex);

        AnimationSet rootSet = new AnimationSet(true);

        Animation animation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, from[0], TranslateAnimation.ABSOLUTE, to[0], TranslateAnimation.ABSOLUTE, from[1], TranslateAnimation.ABSOLUTE, to[1]);

        animation.setDuration(durationMillis);
        rootSet.addAnimation(animation);

        rootSet.setFillAfter(true);
        rootSet.setDuration(durationMillis);
        spotLight.startAnimation(rootSet);

        // Remembered so the next turn starts its slide from here.
        lastTurn = positionWithPlayerIndex;

        if(isNewRound) {
            newRound();
        }

        setReverse(isReverse);
    }

    /**
     * Removes every card lying on the table and releases its bitmap; clearPass sits inside the
     * loop, so the pass markers are reset only if at least one card was on the table. Then resets
     * the group size that getPoint compares against.
     */
    private void newRound(){
        for(int i=0; i<cards_use.size(); i++) {
            ImageView imgCard = (ImageView) cards_use.get(i);
            relativeLayoutMain.removeView(imgCard);

            clearImageView(imgCard);

            clearPass();
        }
        num_card_playing = 0;
    }

    /**
     * In emuMode views share the back bitmap, so the reference is kept.
     */
    private void clearImageView(ImageView imgCard) {
        if(!emuMode) {
            imgCard.setImageBitmap(null);
        }
    }

    /**
     * Stores the direction and lets showDirectThread decide whether the light ring has to be
     * restarted.
     */
    private void setReverse(boolean isReverse){
        if(this.isReverse != isReverse) {
            this.isReverse = isReverse;
        }
        showDirectThread();
    }

    public void eventPass(final int index) {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if(!isFinishing()) {
                        eventPassSub(index);
                    }
                }catch (Exception e) {
                    Log.e("toei", "runOnUiThread "+e);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the pass marker at the passing seat's screen position.
     */
    public void eventPassSub(int index) {
        setPass(positionWithPlayerIndex(index), true);
    }

    public void eventWaiting(final int index, final boolean waiting) {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if(!isFinishing()) {
                        eventWaitingSub(index, waiting);
                    }
                }catch (Exception e) {
                    Log.e("toei", "runOnUiThread "+e);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows or hides the waiting label of a screen position. Only positions 1–3 have one; for
     * position 0 textView stays null and the call throws, which the caller's catch logs.
     */
    public void eventWaitingSub(int index, boolean waiting) {
        TextView textView = null;
        int positionWithPlayerIndex = positionWithPlayerIndex(index);
        switch (positionWithPlayerIndex) {
            case 1:
                textView = (TextView) findViewById(R.id.txtWestWaiting);
                break;
            case 2:
                textView = (TextView) findViewById(R.id.txtNorthWaiting);
                break;
            case 3:
                textView = (TextView) findViewById(R.id.txtEastWaiting);
                break;
        }
        if(waiting) {
            textView.setVisibility(View.VISIBLE);
        }else{
            textView.setVisibility(View.GONE);
        }
        textView.bringToFront();
    }

    public void eventChat(final int index, final String message) {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if(!isFinishing()) {
                        eventChatSub(index, message);
                    }
                }catch (Exception e) {
                    Log.e("toei", "runOnUiThread "+e);
                    e.printStackTrace();
                }
            }
        });
    }

    public void eventChatSub(int index, String message) {
        char direction = getDirection(positionWithPlayerIndex(index));
        chat(message, direction);
    }

    /**
     * Shows a message in the bubble of a direction and hides it after 5 seconds if the bubble
     * still shows the same text. The check compares text, so the same message sent twice within 5
     * seconds is hidden by the first one's timer: "hi" at 0 s and again at 3 s disappears at 5 s.
     * A direction other than the four chars leaves both views null and throws.
     */
    private void chat(final String message, final char direction) {
        final TextView textViewFinal;
        LinearLayout linearLayout = null;
        switch(direction) {
            case 's':
                textViewFinal = (TextView) findViewById(R.id.txtSouthChat);
                linearLayout = (LinearLayout) findViewById(R.id.relativeLayoutSouthChat);
                break;
            case 'w':
                textViewFinal = (TextView) findViewById(R.id.txtWestChat);
                linearLayout = (LinearLayout) findViewById(R.id.relativeLayoutWestChat);
                break;
            case 'n':
                textViewFinal = (TextView) findViewById(R.id.txtNorthChat);
                linearLayout = (LinearLayout) findViewById(R.id.relativeLayoutNorthChat);
                break;
            case 'e':
                textViewFinal = (TextView) findViewById(R.id.txtEastChat);
                linearLayout = (LinearLayout) findViewById(R.id.relativeLayoutEastChat);
                break;
            default:
                textViewFinal = null;
                break;
        }
        textViewFinal.setText(message);
        linearLayout.setVisibility(View.VISIBLE);
        linearLayout.bringToFront();

        final LinearLayout linearLayoutFinal = linearLayout;
        // hide the bubble after 5 seconds unless a newer message replaced it
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(!isFinishing()) {
                            if(textViewFinal.getText().toString().equals(message)) {
                                linearLayoutFinal.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    public void eventThrow(final int index, final int[] cards) {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if(!isFinishing()) {
                        eventThrowSub(index, cards);
                    }
                }catch (Exception e) {
                    Log.e("toei", "runOnUiThread "+e);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Moves a seat's played cards to the table. For the local seat the views are found by serial
     * and taken out of the hand; for the others one back is removed per card and a new face-up
     * view is made, turned for east and west. useCard then lays out and animates them.
     */
    public void eventThrowSub(int index, int[] cards){
        // showPoint/getPoint must run before num_card_playing is replaced on the next line.
        // The player's own exchange (OK) scores nothing.
        if(exchangeNum == 0) {
            showPoint(getPoint(cards), index);

            num_card_playing =  cards.length;
        }

        char direction = getDirection(positionWithPlayerIndex(index));
        ImageView[] imgCards = new ImageView[cards.length];
        if(direction == 's') {
            for(int j=0; j<cards.length; j++) {
                // Searches the hand for each serial; a serial not in the hand leaves its slot
                // null, which useCard logs and skips.
                for(int i=0; i<card_hash.get(direction).size(); i++) {
                    ImageView imgCard = card_hash.get(direction).get(i);
                    int cardSerial = cards_south_hash.get(imgCard);
                    if(cardSerial == cards[j]) {
                        card_hash.get(direction).remove(imgCard);
                        imgCards[j] = imgCard;
                        break;
                    }
                }
            }
        }else{
            for(int i=0; i<cards.length; i++) {
                // Always removes the first back of that seat; the seat must hold at least as many
                // backs as cards played, or get(0) throws.
                ImageView imgCard = card_hash.get(direction).get(0);
                card_hash.get(direction).remove(imgCard);

                ImageView newimgCard = new ImageView(this);
                newimgCard.setScaleType(ScaleType.MATRIX);
                Bitmap img = getCard(cards[i]);
                // North uses the cached face directly; east and west get a turned copy, which is
                // added to releaseBitmap so onDestroy can recycle it.
                if(direction != 'n') {
                    img = rotate(img);
                    releaseBitmap.add(img);
                }
                newimgCard.setImageBitmap(img);
                imgCards[i] = newimgCard;
                relativeLayoutMain.addView(newimgCard);
                relativeLayoutMain.removeView(imgCard);
            }
        }

        // The local seat also reaches this method from exchange(int[]), so the 's' branch serves
        // exchanges as well as plays.
        useCard(imgCards, direction);

        if(!isHide) {
            Engine.getInstance().playSound(this, R.raw.card_slap_multiple);
        }
    }

    public void eventFinished(final int index, final int rank, final boolean isDefeated) {
        eventFinished(index, rank, isDefeated, false);
    }

    public void eventFinished(final int index, final int rank, final boolean isDefeated, final boolean isOldRank) {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if(!isFinishing()) {
                        eventFinishedSub(index, rank, isDefeated, isOldRank);
                    }
                }catch (Exception e) {
                    Log.e("toei", "runOnUiThread "+e);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Records a finished player. The defeat-king test uses indexKing and indexslave as left by
     * earlier calls, before this call updates them; both start at 0. Then the rank icon is set
     * and, unless isOldRank is true, a badge is shown: win for a king, else defeat, else lose for
     * a slave, small for other seats and full-size for position 0.
     */
    public void eventFinishedSub(int index, int rank, boolean isDefeated, boolean isOldRank) {
        if(isDefeated) {
            if(indexKing == indexslave) {
                showPoint(EVENT_DEFEAT_KING, indexKing);
            }
        }
        if(rank == CrieConstant.RANK_KING) {
            indexKing = index;
        }else if(rank == CrieConstant.RANK_SLAVE) {
            indexslave = index;
        }
        int positionWithPlayerIndex = positionWithPlayerIndex(index);
        if(isDefeated) {
            setDefeated(positionWithPlayerIndex, isDefeated);
        }
        setRank(positionWithPlayerIndex, rank);

        if(!isOldRank) {
            if(rank == CrieConstant.RANK_KING) {
                showRank(EVENT_WIN, positionWithPlayerIndex, positionWithPlayerIndex==0?false:true);
            }else if(isDefeated) {
                showRank(EVENT_DEFEAT, positionWithPlayerIndex, positionWithPlayerIndex==0?false:true);
            }else if(rank == CrieConstant.RANK_SLAVE) {
                showRank(EVENT_LOSE, positionWithPlayerIndex, positionWithPlayerIndex==0?false:true);
            }
        }
    }

    private void clearRank() {
        setRank(0, CrieConstant.RANK_PEOPLE);
        setRank(1, CrieConstant.RANK_PEOPLE);
        setRank(2, CrieConstant.RANK_PEOPLE);
        setRank(3, CrieConstant.RANK_PEOPLE);
    }

    /**
     * Sets the rank icon of a screen position 0–3, decoding a fresh bitmap on each call. An
     * unknown rank is logged and drawn as the people icon.
     */
    private void setRank(int index, int rank) {
        ImageView imageView = null;
        switch(index) {
            case 0: imageView = (ImageView) findViewById(R.id.imgRank0); break;
            case 1: imageView = (ImageView) findViewById(R.id.imgRank1); break;
            case 2: imageView = (ImageView) findViewById(R.id.imgRank2); break;
            case 3: imageView = (ImageView) findViewById(R.id.imgRank3); break;
        }
        Bitmap bmp;
        switch(rank) {
            case CrieConstant.RANK_PEOPLE:
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.player_status_people);
                break;
            case CrieConstant.RANK_KING:
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.player_status_king);
                break;
            case CrieConstant.RANK_QUEEN:
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.player_status_queen);
                break;
            case CrieConstant.RANK_SLAVE:
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.player_status_slave);
                break;
            default:
                Log.e("toei","error setRank "+rank);
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.player_status_people);
                break;
        }
        imageView.setImageBitmap(bmp);
    }

    public void activateToPlay(final String card_list){
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if(!isFinishing()) {
                        activateToPlaySub(card_list);
                    }
                }catch (Exception e) {
                    Log.e("toei", "runOnUiThread "+e);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Starts the local turn: vibrates for 500 ms if the stored setting allows, shows Pass if
     * showPass is set, replaces the allowed combinations with the server's list, enables and hints
     * the hand, marks the turn as running and starts the countdown.
     */
    private void activateToPlaySub(String card_list){
        if(InfoEntry.getInstance(getResources().getString(R.string.app_name), this).isVibration()){
            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            v.vibrate(500);
        }

        if(showPass) {
            imgButtonPass.setVisibility(View.VISIBLE);
        }

        activateOneCard.clear();
        activateTwoCard.clear();
        activateThreeCard.clear();
        activateFourCard.clear();
        activateAllCard.clear();
        // format: combinations separated by '|', cards within a combination by ','
        if(!card_list.equals("")) {
            // Splitting on both separators collects every playable serial: "3|5,6|7,8,9" gives
            // cardSerialsAllEnable = [3, 5, 6, 7, 8, 9]. The second split then files "3" under
            // activateOneCard, "5,6" under activateTwoCard and "7,8,9" under activateThreeCard and
            // activateAllCard. A group must hold 1–4 cards; a longer one leaves arrayList null.
            String[] tmp = card_list.split("\\||,");
            cardSerialsAllEnable = new int[tmp.length];
            for(int j=0; j<tmp.length; j++) {
                cardSerialsAllEnable[j] = Integer.parseInt(tmp[j]);
            }

            tmp = card_list.split("\\|");
            for(int j=0; j<tmp.length; j++) {
                String combination = tmp[j];
                if(combination.contains(",")) {
                    String[] cardSerialString = combination.split(",");
                    int[] cardSerialArray = new int[cardSerialString.length];
                    for(int k=0; k<cardSerialString.length; k++) {
                        cardSerialArray[k] = Integer.parseInt(cardSerialString[k]);
                    }
                    ArrayList<int[]> arrayList = null;
                    if(cardSerialString.length == 2) {
                        arrayList = activateTwoCard;
                    }else if(cardSerialString.length == 3) {
                        arrayList = activateThreeCard;
                    }else if(cardSerialString.length == 4) {
                        arrayList = activateFourCard;
                    }
                    arrayList.add(cardSerialArray);
                    activateAllCard.add(cardSerialArray);
                }else{
                    activateOneCard.add(Integer.parseInt(combination));
                }
            }
        }else{
            // An empty list marks every card as not playable, while the turn and the countdown
            // still start.
            cardSerialsAllEnable = new int[]{};
        }

        enableAndHintCard();

        isMyTurn = true;
        startTimer();
    }

    /**
     * Every card view is enabled so it receives touches, but only those whose serial is in
     * cardSerialsAllEnable get isEnable, which the touch handler requires. With hints on, the
     * others are darkened.
     */
    private void enableAndHintCard() {
        for(int i=0; i<cards.size(); i++) {
            Card imageView = (Card) cards.get(i);
            int cardSerial = cards_south_hash.get(imageView);
            boolean enable = false;
            imageView.isEnable = false;
            for(int j = 0; j< cardSerialsAllEnable.length; j++) {
                if(cardSerial == cardSerialsAllEnable[j]) {
                    imageView.isEnable = true;
                    enable = true;
                    break;
                }
            }

            imageView.setEnabled(true);
            // darken cards that cannot be played
            if(!enable && InfoEntry.getInstance(getResources().getString(R.string.app_name), this).isHint()) {
                // LightingColorFilter multiplies each colour channel by mul/255; 0x90 is 144, so a
                // channel of 200 becomes about 113. Playable cards are left untouched, so any
                // earlier filter on them stays until setDisable or clearHintCard removes it.
                int mul = 0xff909090;
                int add = 0x00000000;
                LightingColorFilter lcf = new LightingColorFilter( mul , add );
                imageView.setColorFilter(lcf);
                imageView.invalidate();
            }
        }
    }

    /**
     * Removes the dimming from every card without changing which cards are playable.
     */
    private void clearHintCard() {
        for(int i=0; i<cards.size(); i++) {
            ImageView imageView = cards.get(i);
            imageView.setColorFilter(null);
            imageView.invalidate();
        }
    }

    /**
     * Ends the local turn: cards stop receiving touches, dimming is removed, Pass is hidden and
     * showPass cleared.
     */
    private void setDisable() {
        isMyTurn = false;
        for(int i=0; i<cards.size(); i++) {
            ImageView imageView = cards.get(i);
            imageView.setEnabled(false);
            imageView.setColorFilter(null);
            imageView.invalidate();
        }
        imgButtonPass.setVisibility(View.GONE);
        showPass = false;
    }

    public void activateToExchanged(final int cardNum) {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if(!isFinishing()) {
                        activateToExchangedSub(cardNum);
                    }
                }catch (Exception e) {
                    Log.e("toei", "runOnUiThread "+e);
                    e.printStackTrace();
                }
            }
        });
    }

    private void setTextExchange(int cardNum) {
        txtExchange.setText("Select " + cardNum + " card(s) to exchange");
    }

    /**
     * Starts an exchange: shows how many cards to pick, enables every card view for touch and sets
     * exchangeNum, which puts selection, throw checks and the OK button into exchange mode, then
     * starts the countdown. Each Card's isEnable flag is not changed here and is still checked by
     * the touch handler.
     */
    private void activateToExchangedSub(int cardNum) {
        setTextExchange(cardNum);
        txtExchange.setVisibility(View.VISIBLE);
        for(int i=0; i<cards.size(); i++) {
            ImageView imageView = cards.get(i);
            imageView.setEnabled(true);
        }
        exchangeNum = cardNum;
        startTimer();
    }

    /**
     * Back pauses the game the first time and asks to leave when already paused; every other key
     * goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if( keyCode == KeyEvent.KEYCODE_BACK ) {
            if(!isPause) {
                pause();
            }else{
                leave();
            }
            handled = true;
        }
        if( !handled ) {
            handled = super.onKeyDown( keyCode, event );
        }
        return handled;
    }

    public void disconnect() {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if(!isFinishing()) {
                        back();
                    }
                }catch (Exception e) {
                    Log.e("toei", "runOnUiThread "+e);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Leaves the game: stops the countdown so it cannot report a timeout afterwards, tells the
     * server on a background thread, closes the screen without a transition, asks the lobby to
     * refresh and stops music.
     */
    private void back() {
        stopTimer();
        new Thread(new Runnable() {
            public void run() {
                OnlineClient.getInstance().leave();
            }
        }).start();

        finish();
        overridePendingTransition(0, 0);

        Engine.getInstance().setRefreshLobby(true);

        Engine.getInstance().stopMusic();
    }

    /**
     * Blocks the calling thread for one second between posting the exchange animation and posting
     * the new hand, so the 300 ms card flights finish before the hand is rebuilt. Called on the UI
     * thread, it would freeze the screen for that second.
     */
    public void updateExchanged(final String userCards, final String exchanging) {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if(!isFinishing()) {
                        animationExchange(userCards, exchanging);
                    }
                }catch (Exception e) {
                    Log.e("toei", "runOnUiThread "+e);
                    e.printStackTrace();
                }
            }
        });

        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if(!isFinishing()) {
                        updateExchangedSub(userCards, exchanging);
                    }
                }catch (Exception e) {
                    Log.e("toei", "runOnUiThread "+e);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * userCards is the full new hand as comma-separated serials; the old hand is removed and the
     * new one dealt from scratch, disabled until the next activation. An empty string makes
     * parseInt throw.
     */
    private void updateExchangedSub(String userCards, String exchanging) {
        String[] cardTexts = userCards.split(",");
        int[] cards = new int[cardTexts.length];
        for(int j=0; j<cardTexts.length; j++) {
            cards[j] = Integer.parseInt(cardTexts[j]);
        }
        clearMyCard();
        addMyCard(cards);
    }

    /**
     * Clears the table, hides the waiting text, then plays two flights per exchange entry.
     */
    private void animationExchange(String userCards, String exchanging) {
        newRound();
        TextView txtWait = (TextView) findViewById(R.id.txtWait);
        txtWait.setVisibility(View.GONE);
        // format: "from,to:count" entries separated by '|'
        String[] exchanging_list = exchanging.split("\\|");
        for(int i=0; i<exchanging_list.length; i++) {
            String each_exchanging = exchanging_list[i];
            String[] parts = each_exchanging.split(":");

            // For each entry, backs fly from the first seat's edge to the second's, then the same
            // count flies back to the first seat. When the second seat is the local one, the
            // return flight starts at the table centre ('m') instead of the bottom edge. With
            // playerIndex 0, "2,0:1" gives n→s, then m→n.
            String[] exchaging_play = parts[0].split(",");
            char[] directions = new char[exchaging_play.length];
            for(int j=0; j<exchaging_play.length; j++) {
                int index = positionWithPlayerIndex(Integer.parseInt(exchaging_play[j]));
                directions[j] = getDirection(index);
            }
            char directionFrom = directions[1];
            if(directionFrom == 's') {
                directionFrom = 'm';
            }
            exchange(directions[0], directions[1], Integer.parseInt(parts[1]));
            exchange(directionFrom, directions[0], Integer.parseInt(parts[1]));
        }
    }

    /**
     * Returns a point as fractions of the parent's width and height: north (0.5, 0), east (1,
     * 0.5), south (0.5, 1), west (0, 0.5), centre (0.5, 0.5). Any other char is logged and gives
     * the top-left corner.
     */
    private float[] getAnimationXY(char direction){
        float x = 0;
        float y = 0;

        if(direction == 'n') {
            x = (float) 0.5;
            y = 0;
        }else if(direction == 'e') {
            x = 1;
            y = (float) 0.5;
        }else if(direction == 's') {
            x = (float) 0.5;
            y = 1;
        }else if(direction == 'w') {
            x = 0;
            y = (float) 0.5;
        }else if(direction == 'm') {
            x = (float) 0.5;
            y = (float) 0.5;
        }else{
            Log.e("toei","error getAnimationXY "+direction);
        }

        return new float[]{x, y};
    }

    /**
     * Animates num scaled backs as one group between two points. The backs are laid in a row
     * inside a new container, the container gets negative margins so its row is centred on the
     * layout origin, and it is then translated by parent-relative fractions: with 3 backs 50 px
     * wide and space_back_card 20 the x margin is −25 − 20 = −45, so a translation to (0.5, 0.5)
     * centres the row on the table.
     */
    private void exchange(char directionFrom, char directionTo, int num){
        ImageView[] imgCards = new ImageView[num];

        if(bmp_back_card_scale == null) {
            bmp_back_card_scale = scale(bmp_back_card, ratio_back_card);
        }
        Bitmap bmpCard = bmp_back_card_scale;
        RelativeLayout cardsContainer = new RelativeLayout(this);
        relativeLayoutMain.addView(cardsContainer);
        int x_offset = 0;
        int y_offset = 0;
        for(int i=0; i<num; i++) {
            ImageView newimgCard = new ImageView(this);
            newimgCard.setScaleType(ScaleType.MATRIX);
            newimgCard.setImageBitmap(bmpCard);
            imgCards[i] = newimgCard;

            RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int x = x_offset;
            int y = y_offset;

            x += (space_back_card * i);
            layout.setMargins(x, y, 0, 0);
            newimgCard.setLayoutParams(layout);

            cardsContainer.addView(newimgCard);
        }

        x_offset = -bmpCard.getWidth() / 2;
        y_offset = -bmpCard.getHeight() / 2;

        x_offset -= (space_back_card * (imgCards.length-1)) / 2;
        // The loop runs exactly once; imgCard names the container, not a single card.
        for(int i=0; i<1; i++) {
            final RelativeLayout imgCard = cardsContainer;

            RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            int x = x_offset;
            int y = y_offset;

            layout.setMargins(x, y, 0, 0);
            imgCard.setLayoutParams(layout);

            AnimationSet rootSet = new AnimationSet(true);

            float toDegreesOffset = new Random().nextInt(11) - 5;
            float randomX = new Random().nextInt(11) - 5;

            float[] point = getAnimationXY(directionFrom);
            float fromXValue = point[0];
            float fromYValue = point[1];
            point = getAnimationXY(directionTo);
            float toXValue = point[0];
            float toYValue = point[1];

            float fromDegrees;
            float toDegrees;

            // The group is turned to match the flight: 0° along north–south, 90° along east–west
            // and for centre flights to east or west, −45° for north–east and south–west flights,
            // 45° for the remaining diagonals.
            if((directionFrom == 'n' && directionTo == 's') || (directionFrom == 's' && directionTo == 'n')) {
                fromDegrees = 0;
                toDegrees = 0;
            } else if((directionFrom == 'e' && directionTo == 'w') || (directionFrom == 'w' && directionTo == 'e')) {
                fromDegrees = 90;
                toDegrees = 90;
            } else if((directionFrom == 'n' && directionTo == 'e') || (directionFrom == 'e' && directionTo == 'n') || (directionFrom == 'w' && directionTo == 's') || (directionFrom == 's' && directionTo == 'w')) {
                fromDegrees = -45;
                toDegrees = -45;
            } else if((directionFrom == 'm' && directionTo == 'e') || (directionFrom == 'm' && directionTo == 'w')) {
                fromDegrees = 90;
                toDegrees = 90;
            } else if((directionFrom == 'm' && directionTo == 'n') || (directionFrom == 'm' && directionTo == 's')) {
                fromDegrees = 0;
                toDegrees = 0;
            }else {
                fromDegrees = 45;
                toDegrees = 45;
            }
            RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(durationMillis);
            rootSet.addAnimation(rotateAnimation);

            TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromXValue, Animation.RELATIVE_TO_PARENT, toXValue, Animation.RELATIVE_TO_PARENT, fromYValue, Animation.RELATIVE_TO_PARENT, toYValue);
            trans.setDuration(durationMillis);
            rootSet.addAnimation(trans);

            rootSet.setFillAfter(true);
            // Fill-after keeps the container at its destination until the end callback removes it;
            // the removal is posted from a new thread, so it runs on the UI thread after the
            // animation callback has returned.
            rootSet.setZAdjustment(Animation.ZORDER_TOP);
            rootSet.setDuration(durationMillis);
            rootSet.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    relativeLayoutMain.removeView(imgCard);
                                    relativeLayoutMain.invalidate();
                                }
                            });
                        }
                    }).start();
                }
            });
            imgCard.startAnimation(rootSet);
        }
    }

    /**
     * Starts a countdown of the room's timeout in seconds, or none when the timeout is 0. A thread
     * whose number is no longer the current one, or that sees runThreadTime cleared, stops at its
     * next wake. With timeout 15 the label shows 14 down to 10, then "09" to "01", and on reaching
     * 0 the timeout path runs.
     */
    private void startTimer(){
        runThreadTime = true;
        final int timer = ++timerStarts;
        if(Engine.getInstance().getRoomData().timeout != 0) {
            new Thread(new Runnable() {
                public void run() {
                    count = Engine.getInstance().getRoomData().timeout;
                    do{
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Checked right after each sleep, so stopTimer or a newer timer ends this
                        // thread within one second.
                        if(!runThreadTime || timer != timerStarts) {
                            break;
                        }

                        count--;

                        // On reaching 0 the hand is disabled and cleared first, then the thread
                        // waits 200 ms before the UI update below runs the rest of the timeout
                        // path.
                        if(count <= 0) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        if(runThreadTime) {
                                            setDisable();
                                            hideCard();
                                        }
                                    }catch (Exception e) {
                                        Log.e("toei", "runOnUiThread "+e);
                                        e.printStackTrace();
                                    }
                                }
                            });
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    // runThreadTime is checked again on the UI thread because
                                    // stopTimer may have run between the post and its execution.
                                    if(runThreadTime) {
                                        TextView txtTime = (TextView) findViewById(R.id.txtTime);
                                        // Timeout path: clears the label and exchange UI, leaves
                                        // exchange mode, shows the too-slow score for the local
                                        // seat, tells the server and clears runThreadTime so no
                                        // later runnable repeats any of this.
                                        if(count <= 0) {
                                            setDisable();
                                            hideCard();
                                            txtTime.setText("");
                                            imgButtonOk.setVisibility(View.GONE);
                                            txtExchange.setVisibility(View.GONE);
                                            exchangeNum = 0;

                                            showPoint(EVENT_TOO_SLOW, playerIndex);

                                            new Thread(new Runnable() {
                                                public void run() {
                                                    OnlineClient.getInstance().timeout_play();
                                                }
                                            }).start();
                                            runThreadTime = false;
                                        }else{
                                            // Two-digit display: 7 becomes "07".
                                            String countText = "" + count;
                                            if(count < 10) {
                                                countText = "0" + countText;
                                            }
                                            txtTime.setText(countText);
                                        }
                                    }
                                }catch (Exception e) {
                                    Log.e("toei", "runOnUiThread "+e);
                                    e.printStackTrace();
                                }
                            }
                        });

                    } while(runThreadTime && timer == timerStarts && count > 0);
                }
            }).start();
        }
    }

    /**
     * Sends the exchange chosen with OK: the cards leave the hand through eventThrowSub while
     * exchangeNum is still non-zero, and the background thread resets exchangeNum only afterwards,
     * just before sending.
     */
    private void exchange(final int[] cardarray) {
        imgButtonOk.setVisibility(View.GONE);
        eventThrowSub(playerIndex, cardarray);
        txtExchange.setVisibility(View.GONE);
        new Thread(new Runnable() {
            public void run() {
                exchangeNum = 0;
                OnlineClient.getInstance().exchange(cardarray);
            }
        }).start();
    }

    /**
     * Clearing the flag ends the countdown thread at its next wake; the label is cleared at once.
     */
    private void stopTimer(){
        runThreadTime = false;
        TextView txtTime = (TextView) findViewById(R.id.txtTime);
        txtTime.setText("");
    }

    /**
     * Turned face bitmaps created for east and west throws, one per view; onDestroy recycles them
     * all.
     */
    private ArrayList<Bitmap> releaseBitmap = new ArrayList<Bitmap>();
    /**
     * Every serial that appears in any combination allowed this turn; enableAndHintCard marks
     * exactly these cards playable.
     */
    private int[] cardSerialsAllEnable;
    /**
     * True from activateToPlaySub until setDisable; the hint toggle reads it to decide whether to
     * re-apply the dimming at once.
     */
    private boolean isMyTurn = false;
    /**
     * Empties every card list, removes every view, recycles the turned face bitmaps and drops the
     * client reference. The static face and back caches are kept for the next instance of this
     * screen.
     */
    @Override
    protected void onDestroy() {
        cards.clear();
        cards_north.clear();
        cards_east.clear();
        cards_west.clear();
        cards_use.clear();
        cards_select.clear();
        card_hash.clear();
        cards_south_hash.clear();

        if(relativeLayoutMain != null) {
            relativeLayoutMain.removeAllViews();
        }

        for(int i=0; i<releaseBitmap.size(); i++) {
            Bitmap bitmap = releaseBitmap.get(i);
            bitmap.recycle();
        }
        releaseBitmap.clear();

        client = null;

        super.onDestroy();
    }

    /**
     * Set in initPost and cleared in onDestroy; the rest of this class reaches the client through
     * OnlineClient.getInstance().
     */
    private OnlineClient client;
    /**
     * Replaces a seat's player in the room data with the given name and an empty slave_account, so
     * the label loses its coin icon and showPoint skips play scores for that seat; the seat's
     * waiting label is hidden.
     */
    public void updateName(final int index, final String name) {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if(!isFinishing()) {
                        Engine.getInstance().getRoomData().players.get(index).name = name;
                        Engine.getInstance().getRoomData().players.get(index).slave_account = "";

                        Player player = new Player();
                        player.name = name;
                        setPlayerName(index, player);

                        eventWaitingSub(index, false);
                    }
                }catch (Exception e) {
                    Log.e("toei", "runOnUiThread "+e);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * While stopped, isHide mutes card and score sounds and Engine.checkAndPauseMusic runs;
     * onStart clears isHide and calls Engine.startMusic.
     */
    @Override
    protected void onStop() {
        isHide = true;
        Engine.getInstance().checkAndPauseMusic();
        super.onStop();
    }

    @Override
    protected void onStart() {
        isHide = false;
        Engine.getInstance().startMusic();
        super.onStart();
    }

    /**
     * First stage of a score pop: 50 ms growing from 1 to 1.15 while fading in. Each stage starts
     * the next from view.post after it ends: showPoint2 shrinks to 0.7 in 100 ms, showPoint3 grows
     * back to 1 in 100 ms, showPointFinal holds and then fades while rising. AnimationSet(false)
     * lets each child keep its own interpolator.
     */
    public void showPoint(final View view) {
        view.setVisibility(View.VISIBLE);

        AnimationSet rootSet = new AnimationSet(false);

        int offset = 0;
        offset += 0;
        int duration = 50;
        float fromScale = 1;
        float toScale = 1.15f;
        ScaleAnimation scale = new ScaleAnimation(fromScale, toScale, fromScale, toScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(duration);
        scale.setStartOffset(offset);
        scale.setFillAfter(false);
        rootSet.addAnimation(scale);

        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(duration);
        alpha.setStartOffset(offset);
        rootSet.addAnimation(alpha);
        offset += duration;

        rootSet.setZAdjustment(Animation.ZORDER_TOP);

        rootSet.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        showPoint2(view);
                    }
                });
            }
        });
        view.startAnimation(rootSet);
    }

    private void showPoint2(final View view) {
        AnimationSet rootSet = new AnimationSet(false);

        int offset = 0;
        offset += 0;
        int duration = 100;
        float fromScale = 1.15f;
        float toScale = 0.7f;
        ScaleAnimation scale = new ScaleAnimation(fromScale, toScale, fromScale, toScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(duration);
        scale.setStartOffset(offset);
        scale.setFillAfter(false);
        rootSet.addAnimation(scale);
        offset += duration;

        rootSet.setZAdjustment(Animation.ZORDER_TOP);

        rootSet.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        showPoint3(view);
                    }
                });
            }
        });
        view.startAnimation(rootSet);
    }

    private void showPoint3(final View view) {
        AnimationSet rootSet = new AnimationSet(false);

        int offset = 0;
        offset += 0;
        int duration = 100;
        float fromScale = 0.7f;
        float toScale = 1f;
        ScaleAnimation scale = new ScaleAnimation(fromScale, toScale, fromScale, toScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(duration);
        scale.setStartOffset(offset);
        rootSet.addAnimation(scale);
        offset += duration;

        rootSet.setZAdjustment(Animation.ZORDER_TOP);

        rootSet.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        showPointFinal(view);
                    }
                });
            }
        });
        view.startAnimation(rootSet);
    }

    /**
     * After an 800 ms hold, fades out over 250 ms while rising by 0.8 of the view's height, then
     * hides the view.
     */
    private void showPointFinal(final View view) {
        AnimationSet rootSet = new AnimationSet(false);

        int offset = 0;
        offset += 800;

        int duration = 250;

        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(duration);
        alpha.setStartOffset(offset);
        rootSet.addAnimation(alpha);

        TranslateAnimation trans = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, -0.8f);
        trans.setDuration(duration);
        trans.setStartOffset(offset);
        rootSet.addAnimation(trans);

        offset += duration;

        rootSet.setZAdjustment(Animation.ZORDER_TOP);

        rootSet.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                // run the next queued point once the center point is gone
                if(pointList.size() != 0) {
                    // Only the end of the centre number releases the queue, since imgCenterPoint's
                    // visibility is what showPoint(int, int) tests before queueing; the next
                    // waiting pop-up is posted and may show the centre again, holding the queue
                    // once more.
                    if(view == imgCenterPoint) {
                        Runnable runnable = pointList.get(0);
                        pointList.remove(runnable);
                        view.post(runnable);
                    }
                }
            }
        });
        view.startAnimation(rootSet);
    }

    /**
     * Shows a score pop-up for a server seat. Nothing is shown before room players exist or for
     * EVENT_NONE, and while the centre number is visible the call is queued instead. event must be
     * 0–12, since point has 13 entries.
     */
    public void showPoint(final int event, final int input_pos) {
        if(!is_init_point) {
            is_init_point = true;
            initPoint();
        }

        if(Engine.getInstance().getRoomData().players.size() == 0 || event == EVENT_NONE) {
            return;
        }

        // Rank events 8–11 are shown for every seat; all others need the seat's slave_account to
        // be non-empty.
        if(event != EVENT_KING && event != EVENT_QUEEN && event != EVENT_PEOPLE && event != EVENT_SLAVE) {
            if(Engine.getInstance().getRoomData().players.get(input_pos).slave_account.equals("")) {
                return;
            }
        }

        if(imgCenterPoint.getVisibility() == View.VISIBLE) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    showPoint(event, input_pos);
                }
            };
            pointList.add(runnable);
        }else {
            if(!isHide) {
                Engine.getInstance().playSound(this, R.raw.pop_point);
            }

            int value = point[event];

            ImageView imageView = imgSouthPoint;
            ImageView imageViewSign = imgSouthSign;

            View viewposition;
            int pos = positionWithPlayerIndex(input_pos);
            switch (pos) {
                case 0:
                    imageView = imgSouthPoint;
                    imageViewSign = imgSouthSign;
                    viewposition = findViewById(R.id.txtSouth);
                    break;
                case 1:
                    imageView = imgWestPoint;
                    imageViewSign = imgWestSign;
                    viewposition = findViewById(R.id.txtWest);
                    break;
                case 2:
                    imageView = imgNorthPoint;
                    imageViewSign = imgNorthSign;
                    viewposition = findViewById(R.id.txtNorth);
                    break;
                case 3:
                    imageView = imgEastPoint;
                    imageViewSign = imgEastSign;
                    viewposition = findViewById(R.id.txtEast);
                    break;
                default:
                    Log.e("toei", "showPoint pos " + pos);
                    imageView = imgSouthPoint;
                    imageViewSign = imgSouthSign;
                    viewposition = findViewById(R.id.txtSouth);
                    break;
            }

            Bitmap sign = Engine.getInstance().getSign(value, true, activity);
            Bitmap num = Engine.getInstance().getNumber(value, true, activity);

            int[] location = new int[2];
            viewposition.getLocationOnScreen(location);

            int x = 0;
            int y = 0;

            // South and north are centred across the screen; south sits at the name's top, the
            // others just under the name. With a 20 px sign and a 40 px number on a 1280 px
            // screen, x = (1280 − 60)/2 = 610 for the sign and 630 for the number.
            switch(pos){
                case 0:
                    x = (screenWidth - sign.getWidth() - num.getWidth()) / 2;
                    y = location[1];
                    break;
                case 1:
                case 3:
                    x = location[0];
                    y = location[1] + viewposition.getHeight();
                    break;
                case 2:
                    x = (screenWidth - sign.getWidth() - num.getWidth()) / 2;
                    y = location[1] + viewposition.getHeight();
                    break;
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(x, y, 0, 0);

            imageViewSign.setLayoutParams(params);

            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params1.setMargins(sign.getWidth() + x, y, 0, 0);

            imageView.setLayoutParams(params1);
            imageView.setImageBitmap(num);
            imageViewSign.setImageBitmap(sign);
            imageView.setVisibility(View.VISIBLE);
            imageViewSign.setVisibility(View.VISIBLE);
            imageView.bringToFront();
            imageViewSign.bringToFront();

            final ImageView imageViewFinal = imageView;
            // The number starts 30 ms after the sign.
            imageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPoint(imageViewFinal);
                }
            }, 30);
            showPoint(imageViewSign);

            // For events 1–6 the centre caption and value are shown as well.
            showCenter(event);
        }
    }

    /**
     * Moves the eleven score views from relativeLayoutMain to relativeLayoutPoint. Each must be a
     * direct child of relativeLayoutMain: removeView does nothing for other views, and addView
     * then throws because the view still has a parent.
     */
    private void initPoint() {
        View[] views = {imgSouthPoint, imgSouthSign, imgWestPoint, imgWestSign, imgEastPoint, imgEastSign, imgNorthPoint, imgNorthSign, imgCenterPoint, imgCenterSign, imgCenterText};
        for(int i=0; i<views.length; i++) {
            View view = views[i];
            relativeLayoutMain.removeView(view);
            relativeLayoutPoint.addView(view);
        }
    }

    /**
     * Shows an event's caption with its sign and value below, the block vertically centred in the
     * height left after diff_top. With screenHeight 720, diff_top 80, a 60 px caption and a 40 px
     * number: caption at y = 270, sign and number at y = 330.
     */
    private void showCenter(final int event) {
        if(pointImg[event] != 0) {
            int value = point[event];
            Bitmap sign = Engine.getInstance().getSign(value, false, activity);
            Bitmap num = Engine.getInstance().getNumber(value, false, activity);
            Bitmap text =  BitmapFactory.decodeResource(activity.getResources(), pointImg[event]);

            int y = ((screenHeight -text.getHeight() - num.getHeight() - diff_top) / 2);
            int x = (screenWidth - text.getWidth()) / 2;
            RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.setMargins(x, y, 0, 0);
            imgCenterText.setLayoutParams(layout);

            y = (((screenHeight -text.getHeight() - num.getHeight() - diff_top) / 2) + text.getHeight());
            x = (screenWidth - sign.getWidth() - num.getWidth()) / 2;
            RelativeLayout.LayoutParams layout1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layout1.setMargins(x, y, 0, 0);
            imgCenterSign.setLayoutParams(layout1);

            RelativeLayout.LayoutParams layout2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layout2.setMargins(sign.getWidth() + x, y, 0, 0);
            imgCenterPoint.setLayoutParams(layout2);
            imgCenterPoint.setImageBitmap(num);
            imgCenterSign.setImageBitmap(sign);
            imgCenterText.setImageBitmap(text);
            imgCenterPoint.setVisibility(View.VISIBLE);
            imgCenterSign.setVisibility(View.VISIBLE);
            imgCenterText.setVisibility(View.VISIBLE);
            imgCenterPoint.bringToFront();
            imgCenterSign.bringToFront();
            imgCenterText.bringToFront();
            imgCenterPoint.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPoint(imgCenterPoint);
                }
            }, 30);
            showPoint(imgCenterSign);
            showPoint(imgCenterText);
        }
    }

    /**
     * Picks the score event for a play, in this order: previous group of 4 → HIGHER_FOUR; this
     * play has 4 cards → FOUR_CARDS; previous group of 3 → HIGHER_THREE; leading (previous 0) with
     * a serial of 49 or more or with 3 cards → HIGH_LEAD; 3 cards → THREE_CARDS; otherwise NONE. A
     * lead of [50] gives HIGH_LEAD; [52] after a single gives NONE.
     */
    private int getPoint(int[] cardSerials) {
        int point = EVENT_NONE;

        boolean containTwo = false;
        for(int i=0; i<cardSerials.length; i++) {
            if(cardSerials[i] >= 49) {
                containTwo = true;
            }
        }

        if(num_card_playing == 4) {
            point = EVENT_HIGHER_FOUR;
        }else if(cardSerials.length == 4) {
            point = EVENT_FOUR_CARDS;
        }else if(num_card_playing == 3) {
            point = EVENT_HIGHER_THREE;
        }else if(num_card_playing == 0 && (containTwo || cardSerials.length == 3)) {
            point = EVENT_HIGH_LEAD;
        }else if(cardSerials.length == 3){
            point = EVENT_THREE_CARDS;
        }

        return point;
    }

    public void showEndPoint(final int[] oldRank) {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if(!isFinishing()) {
                        showEndPointSub(oldRank);
                    }
                }catch (Exception e) {
                    Log.e("toei", "runOnUiThread "+e);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * oldRank is indexed by server seat; each rank becomes one of the events 8–11 and is shown at
     * that seat, with any unknown rank shown as king. Those events have no centre image, so they
     * only wait while another centre pop-up is on screen.
     */
    private void showEndPointSub(final int[] oldRank) {
        for(int j=0; j<oldRank.length; j++) {
            int rank = oldRank[j];
            int event = EVENT_KING;
            switch (rank) {
                case CrieConstant.RANK_SLAVE:
                    event = EVENT_SLAVE;
                    break;
                case CrieConstant.RANK_PEOPLE:
                    event = EVENT_PEOPLE;
                    break;
                case CrieConstant.RANK_QUEEN:
                    event = EVENT_QUEEN;
                    break;
                case CrieConstant.RANK_KING:
                    event = EVENT_KING;
                    break;
            }
            showPoint(event, j);
        }
    }

    public void showRound() {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if(!isFinishing()) {
                        showRoundSub();
                    }
                }catch (Exception e) {
                    Log.e("toei", "runOnUiThread "+e);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The banner shows the round number, and "current/total" when the room has a round limit, so
     * round 2 of 5 shows "2/5".
     */
    public void showRoundSub() {
        RelativeLayout relativeLayoutRound = (RelativeLayout) findViewById(R.id.relativeLayoutRound);
        relativeLayoutRound.setVisibility(View.VISIBLE);
        String text = Engine.getInstance().getRound()+"";
        Room roomData = Engine.getInstance().getRoomData();
        if(roomData.round != 0) {
            text += "/" + roomData.round;
        }
        TextView txtHead2 = (TextView) findViewById(R.id.txtHead2);
        txtHead2.setText(text);
        ImageView imgAnimation = (ImageView) findViewById(R.id.imgAnimation);
        showRound(imgAnimation, 1);
    }

    /**
     * Phase 1 pops the banner in from below; phase 2 repeats the squash, then fades and slides it
     * down.
     */
    public void showRound(final View view, final int phase) {

        view.setVisibility(View.VISIBLE);

        AnimationSet rootSet = new AnimationSet(false);

        int offset = 0;
        offset += 0;
        // Phase 1 lasts 150 ms, growing from nothing and fading in while rising from one own
        // height below to 0.06 of it; phase 2 lasts 100 ms and starts at full size.
        int duration = phase==1?150:100;
        float fromScale = phase==1?0f:1f;
        ScaleAnimation scale = new ScaleAnimation(fromScale, 0.94f, fromScale, 1.06f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(duration);
        scale.setStartOffset(offset);
        scale.setFillAfter(false);
        rootSet.addAnimation(scale);

        if(phase==1){
            AlphaAnimation alpha = new AlphaAnimation(0, 1);
            alpha.setDuration(duration);
            alpha.setStartOffset(offset);
            rootSet.addAnimation(alpha);
        }

        TranslateAnimation trans;
        if(phase==1){
            trans = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0.06f);
        } else{
            trans = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0.1f, TranslateAnimation.RELATIVE_TO_SELF, 0.1f);
        }
        trans.setDuration(duration);
        trans.setStartOffset(offset);
        rootSet.addAnimation(trans);

        offset += duration;

        rootSet.setZAdjustment(Animation.ZORDER_TOP);

        rootSet.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        showRound2(view, phase);
                    }
                });
            }
        });
        view.startAnimation(rootSet);
    }

    /**
     * Second stage: 100 ms swapping the squash between width and height; in phase 1 the banner
     * keeps sliding from 0.06 to 0.1 of its height.
     */
    private void showRound2(final View view, final int phase) {
        AnimationSet rootSet = new AnimationSet(false);

        int offset = 0;
        offset += 0;
        int duration = 100;
        ScaleAnimation scale = new ScaleAnimation(0.94f, 1.06f, 1.06f, 0.94f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(duration);
        scale.setStartOffset(offset);
        scale.setFillAfter(false);
        rootSet.addAnimation(scale);

        TranslateAnimation trans;
        if(phase==1){
            trans = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0.06f, TranslateAnimation.RELATIVE_TO_SELF, 0.1f);
        } else{
            trans = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0.1f, TranslateAnimation.RELATIVE_TO_SELF, 0.1f);
        }
        trans.setDuration(duration);
        trans.setStartOffset(offset);
        rootSet.addAnimation(trans);
        offset += duration;

        rootSet.setZAdjustment(Animation.ZORDER_TOP);

        rootSet.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        showRound3(view, phase);
                    }
                });
            }
        });
        view.startAnimation(rootSet);
    }

    /**
     * Third stage: 100 ms swapping the squash back at the same 0.1 offset, then showRoundFinal.
     */
    private void showRound3(final View view, final int phase) {
        AnimationSet rootSet = new AnimationSet(false);

        int offset = 0;
        offset += 0;
        int duration = 100;
        ScaleAnimation scale = new ScaleAnimation(1.06f, 0.94f, 0.94f, 1.06f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(duration);
        scale.setStartOffset(offset);
        rootSet.addAnimation(scale);

        TranslateAnimation trans = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0.1f, TranslateAnimation.RELATIVE_TO_SELF, 0.1f);
        trans.setDuration(duration);
        trans.setStartOffset(offset);
        rootSet.addAnimation(trans);
        offset += duration;

        rootSet.setZAdjustment(Animation.ZORDER_TOP);

        rootSet.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        showRoundFinal(view, phase);
                    }
                });
            }
        });
        view.startAnimation(rootSet);
    }

    /**
     * Phase 1 settles to full size in 100 ms, holds for the rest of 600 ms, then restarts the
     * chain as phase 2; phase 2 fades over 300 ms while dropping to one own height and then hides
     * the banner layout. The stage times add up to 950 ms for phase 1 and 600 ms for phase 2.
     */
    private void showRoundFinal(final View view, final int phase) {
        AnimationSet rootSet = new AnimationSet(false);

        int offset = 0;

        int duration = phase==1?600:300;

        if(phase==1){
            ScaleAnimation scale = new ScaleAnimation(0.94f, 1f, 1.06f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scale.setDuration(100);
            scale.setStartOffset(offset);
            rootSet.addAnimation(scale);
        }

        if(phase==2){
            AlphaAnimation alpha = new AlphaAnimation(1, 0);
            alpha.setDuration(duration);
            alpha.setStartOffset(offset);
            rootSet.addAnimation(alpha);
        }

        TranslateAnimation trans;
        if(phase==1){
            trans = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0.1f, TranslateAnimation.RELATIVE_TO_SELF, 0.1f);
        } else{
            trans = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0.1f, TranslateAnimation.RELATIVE_TO_SELF, 1f);
        }
        trans.setDuration(duration);
        trans.setStartOffset(offset);
        rootSet.addAnimation(trans);

        offset += duration;

        rootSet.setZAdjustment(Animation.ZORDER_TOP);

        rootSet.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                if(phase==1){
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            showRound(view, 2);
                        }
                    });
                } else if(phase==2){
                    RelativeLayout relativeLayoutRound = (RelativeLayout) activity.findViewById(R.id.relativeLayoutRound);
                    relativeLayoutRound.setVisibility(View.GONE);
                }
            }
        });
        view.startAnimation(rootSet);
    }

    /**
     * Shows a rank badge at a screen position. Only one badge runs at a time; others wait in
     * rankList. event must be EVENT_WIN, EVENT_LOSE or EVENT_DEFEAT, the only events with an
     * image. A small badge is shrunk to SCALE_EVENT at once and placed near the seat's name; a
     * full-size badge starts centred and later shrinks onto the name.
     */
    public void showRank(final int event, final int pos, final boolean isSmall) {
        if(isShowingRank) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    showRank(event, pos, isSmall);
                }
            };
            rankList.add(runnable);
        }else {
            isShowingRank = true;
            ImageView imageView = (ImageView) findViewById(R.id.imgSouthAnime);

            View viewposition;
            switch (pos) {
                case 0:
                    imageView = (ImageView) findViewById(R.id.imgSouthAnime);
                    viewposition = findViewById(R.id.txtSouth);
                    break;
                case 1:
                    imageView = (ImageView) findViewById(R.id.imgWestAnime);
                    viewposition = findViewById(R.id.txtWest);
                    break;
                case 2:
                    imageView = (ImageView) findViewById(R.id.imgNorthAnime);
                    viewposition = findViewById(R.id.txtNorth);
                    break;
                case 3:
                    imageView = (ImageView) findViewById(R.id.imgEastAnime);
                    viewposition = findViewById(R.id.txtEast);
                    break;
                default:
                    Log.e("toei", "showRank pos " + pos);
                    imageView = (ImageView) findViewById(R.id.imgSouthAnime);
                    viewposition = findViewById(R.id.txtSouth);
                    break;
            }

            Drawable img = null;
            if(event == EVENT_WIN) {
                img = getResources().getDrawable(R.drawable.youwin_graphic);
            }else if(event == EVENT_LOSE) {
                img = getResources().getDrawable(R.drawable.youlose_graphic);
            }else if(event == EVENT_DEFEAT) {
                img = getResources().getDrawable(R.drawable.defeatking_graphic);
            }

            // A copy: the badge is recycled after its animation, and the resource's own bitmap
            // is shared by every later getDrawable.
            Bitmap bmp = ((BitmapDrawable) img).getBitmap();
            bmp = bmp.copy(bmp.getConfig(), false);
            if(isSmall) {
                // The unscaled copy is recycled as soon as the small one exists; a 400×200 badge
                // becomes 100×50.
                Bitmap tmp = Bitmap.createScaledBitmap(bmp, (int)(bmp.getWidth()* SCALE_EVENT), (int)(bmp.getHeight()* SCALE_EVENT), true);
                bmp.recycle();
                bmp = tmp;
            }

            int[] location = new int[2];
            viewposition.getLocationOnScreen(location);

            int x = (screenWidth - bmp.getWidth()) / 2;
            int y = (screenHeight - bmp.getHeight()) / 2;

            // Small badges use the same per-position anchors as score pop-ups, lifted by dimen10,
            // with side seats centred on the name label's width.
            if(isSmall) {
                int dimen = (int) getResources().getDimension(R.dimen.dimen10);
                switch(pos){
                    case 0:
                        x = (screenWidth - bmp.getWidth()) / 2;
                        y = location[1] - dimen;
                        break;
                    case 1:
                    case 3:
                        x = location[0] - (bmp.getWidth() - viewposition.getWidth()) / 2;
                        y = location[1] + viewposition.getHeight() - dimen;
                        break;
                    case 2:
                        x = (screenWidth - bmp.getWidth()) / 2;
                        y = location[1] + viewposition.getHeight() - dimen;
                        break;
                }
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(x, y, 0, 0);

            imageView.setLayoutParams(params);
            imageView.setImageBitmap(bmp);

            imageView.setVisibility(View.VISIBLE);
            imageView.bringToFront();

            if(isSmall) {
                showRankSmall(imageView, pos, event);
            }else {
                showRank(imageView, pos, event);
            }
        }
    }

    /**
     * Small badge stage 1: 100 ms growing from nothing to 1.55 while fading to 0.2; showRankSmall2
     * then shrinks to 0.9 while fading in fully, and the chain joins the full-size one at
     * showRank6.
     */
    public void showRankSmall(final View view, final int pos, final int event) {
        AnimationSet rootSet = new AnimationSet(false);

        int offset = 0;
        offset += 0;
        int duration = 100;

        float fromScale = 0;
        float toScale = 1.55f;
        ScaleAnimation scale = new ScaleAnimation(fromScale, toScale, fromScale, toScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(duration);
        scale.setStartOffset(offset);
        scale.setFillAfter(false);
        rootSet.addAnimation(scale);

        AlphaAnimation alpha = new AlphaAnimation(0, 0.2f);
        alpha.setDuration(duration);
        alpha.setStartOffset(offset);
        rootSet.addAnimation(alpha);

        offset += duration;

        rootSet.setZAdjustment(Animation.ZORDER_TOP);

        rootSet.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        showRankSmall2(view, pos, event);
                    }
                });
            }
        });
        view.startAnimation(rootSet);
    }

    public void showRankSmall2(final View view, final int pos, final int event) {
        AnimationSet rootSet = new AnimationSet(false);

        int offset = 0;
        offset += 0;
        int duration = 100;

        float fromScale = 1.55f;
        float toScale = 0.9f;
        ScaleAnimation scale = new ScaleAnimation(fromScale, toScale, fromScale, toScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(duration);
        scale.setStartOffset(offset);
        scale.setFillAfter(false);
        rootSet.addAnimation(scale);

        AlphaAnimation alpha = new AlphaAnimation(0.2f, 1);
        alpha.setDuration(duration);
        alpha.setStartOffset(offset);
        rootSet.addAnimation(alpha);

        offset += duration;

        rootSet.setZAdjustment(Animation.ZORDER_TOP);

        rootSet.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        showRank6(view, pos, event);
                    }
                });
            }
        });
        view.startAnimation(rootSet);
    }

    /**
     * Full-size badge chain: darken the animation layer to about 56 % black (alpha 0x90 = 144),
     * pop from 0 to 1.1 in 50 ms, settle through 0.9 to 1, hold 400 ms, then let showRank4 shrink
     * it onto the seat's name.
     */
    public void showRank(final View view, final int pos, final int event) {
        relativeLayoutAnime.setBackgroundColor(0x90000000);

        AnimationSet rootSet = new AnimationSet(false);

        int offset = 0;
        offset += 0;
        int duration = 50;

        float fromScale = 0;
        float toScale = 1.1f;
        ScaleAnimation scale = new ScaleAnimation(fromScale, toScale, fromScale, toScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(duration);
        scale.setStartOffset(offset);
        scale.setFillAfter(false);
        rootSet.addAnimation(scale);

        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(duration);
        alpha.setStartOffset(offset);
        rootSet.addAnimation(alpha);

        offset += duration;

        rootSet.setZAdjustment(Animation.ZORDER_TOP);

        rootSet.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        showRank2(view, pos, event);
                    }
                });
            }
        });
        view.startAnimation(rootSet);
    }

    private void showRank2(final View view, final int pos, final int event) {
        AnimationSet rootSet = new AnimationSet(false);

        int offset = 0;
        offset += 0;
        int duration = 100;

        float fromScale = 1.1f;
        float toScale = 0.9f;
        ScaleAnimation scale = new ScaleAnimation(fromScale, toScale, fromScale, toScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(duration);
        scale.setStartOffset(offset);
        scale.setFillAfter(false);
        rootSet.addAnimation(scale);
        offset += duration;

        rootSet.setZAdjustment(Animation.ZORDER_TOP);

        rootSet.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        showRank3(view, pos, event);
                    }
                });
            }
        });
        view.startAnimation(rootSet);
    }

    private void showRank3(final View view, final int pos, final int event) {
        AnimationSet rootSet = new AnimationSet(false);

        int offset = 0;
        offset += 0;
        int duration = 100;

        float fromScale = 0.9f;
        float toScale = 1f;
        ScaleAnimation scale = new ScaleAnimation(fromScale, toScale, fromScale, toScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(duration);
        scale.setStartOffset(offset);
        rootSet.addAnimation(scale);
        offset += duration;

        rootSet.setZAdjustment(Animation.ZORDER_TOP);

        rootSet.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showRank4(view, pos, event);
                    }
                }, 400);
            }
        });
        view.startAnimation(rootSet);
    }

    /**
     * Removes the dark backdrop, then shrinks the badge to SCALE_EVENT in 250 ms while moving it
     * from the screen centre to its spot at the name. Scaling about the centre leaves a small
     * badge still centred, so the translation is the target minus the centred position of a small
     * badge.
     */
    private void showRank4(final View view, final int pos, final int event) {
        relativeLayoutAnime.setBackgroundColor(Color.TRANSPARENT);

        AnimationSet rootSet = new AnimationSet(false);

        int offset = 0;
        offset += 0;
        int duration = 250;

        float fromScale = 1f;
        ScaleAnimation scale = new ScaleAnimation(fromScale, SCALE_EVENT, fromScale, SCALE_EVENT, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(duration);
        scale.setStartOffset(offset);
        scale.setFillAfter(false);
        rootSet.addAnimation(scale);

        View viewposition;
        switch (pos) {
            case 0:
                viewposition = findViewById(R.id.txtSouth);
                break;
            case 1:
                viewposition = findViewById(R.id.txtWest);
                break;
            case 2:
                viewposition = findViewById(R.id.txtNorth);
                break;
            case 3:
                viewposition = findViewById(R.id.txtEast);
                break;
            default:
                Log.e("toei", "showRank pos " + pos);
                viewposition = findViewById(R.id.txtSouth);
                break;
        }

        Drawable img = ((ImageView) view).getDrawable();

        int[] location = new int[2];
        viewposition.getLocationOnScreen(location);

        int x = 0;
        int y = 0;

        int dimen = (int) getResources().getDimension(R.dimen.dimen10);

        switch(pos){
            case 0:
                x = (int) (screenWidth - img.getIntrinsicWidth()*SCALE_EVENT) / 2;
                y = location[1] - dimen;
                break;
            case 1:
            case 3:
                x = (int) (location[0] - ((img.getIntrinsicWidth()*SCALE_EVENT) -viewposition.getWidth())/2f);
                y = location[1] + viewposition.getHeight() - dimen;
                break;
            case 2:
                x = (int) (screenWidth - img.getIntrinsicWidth()*SCALE_EVENT) / 2;
                y = location[1] + viewposition.getHeight() - dimen;
                break;
        }

        final int targetx = x;
        final int targety = y;

        // move from the screen center to the player's name
        x -= (int) (screenWidth - img.getIntrinsicWidth()*SCALE_EVENT) / 2;
        // With a 1280×720 screen, a 400×200 badge (100×50 small) and the south name at y 600 with
        // dimen10 = 10: target (590, 590), centred small position (590, 335), so the badge moves
        // by (0, 255).
        y -= (int) (screenHeight - img.getIntrinsicHeight()*SCALE_EVENT) / 2;
        TranslateAnimation trans = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.ABSOLUTE, x, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.ABSOLUTE, y);
        trans.setDuration(duration);
        trans.setStartOffset(offset);
        rootSet.addAnimation(trans);

        offset += duration;

        rootSet.setZAdjustment(Animation.ZORDER_TOP);

        rootSet.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                // After the move, the animation is cleared, the view is placed at the target with
                // real margins and its bitmap replaced by a SCALE_EVENT copy, so it looks the same
                // without any transform. The recycled full-size bitmap is the private copy made in
                // showRank, not the resource's bitmap.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.clearAnimation();
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(targetx, targety, 0, 0);
                        view.setLayoutParams(params);
                        ImageView imageView = (ImageView) view;
                        Drawable img = imageView.getDrawable();

                        Bitmap original = ((BitmapDrawable) img).getBitmap();
                        Bitmap scaled = Bitmap.createScaledBitmap(original, (int)(original.getWidth()* SCALE_EVENT), (int)(original.getHeight()* SCALE_EVENT), true);
                        original.recycle();
                        imageView.setImageBitmap(scaled);
                        showRank5(view, pos, event);
                    }
                }, 0);
            }
        });
        view.startAnimation(rootSet);
    }

    /**
     * Bounce at the name: showRank5 goes 1 → 0.9, showRank6 0.9 → 1.1, showRank7 1.1 → 1, each in
     * 50 ms.
     */
    private void showRank5(final View view, final int pos, final int event) {
        AnimationSet rootSet = new AnimationSet(false);

        int offset = 0;
        offset += 0;
        int duration = 50;

        float fromScale = 1f;
        float toScale = 0.9f;
        ScaleAnimation scale = new ScaleAnimation(fromScale, toScale, fromScale, toScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(duration);
        scale.setStartOffset(offset);
        rootSet.addAnimation(scale);
        offset += duration;

        rootSet.setZAdjustment(Animation.ZORDER_TOP);

        rootSet.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        showRank6(view, pos, event);
                    }
                });
            }
        });
        view.startAnimation(rootSet);
    }

    private void showRank6(final View view, final int pos, final int event) {
        AnimationSet rootSet = new AnimationSet(false);

        int offset = 0;
        offset += 0;
        int duration = 50;

        float fromScale = 0.9f;
        float toScale = 1.1f;
        ScaleAnimation scale = new ScaleAnimation(fromScale, toScale, fromScale, toScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(duration);
        scale.setStartOffset(offset);
        rootSet.addAnimation(scale);
        offset += duration;

        rootSet.setZAdjustment(Animation.ZORDER_TOP);

        rootSet.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        showRank7(view, pos, event);
                    }
                });
            }
        });
        view.startAnimation(rootSet);
    }

    private void showRank7(final View view, final int pos, final int event) {
        AnimationSet rootSet = new AnimationSet(false);

        int offset = 0;
        offset += 0;
        int duration = 50;

        float fromScale = 1.1f;
        float toScale = 1f;
        ScaleAnimation scale = new ScaleAnimation(fromScale, toScale, fromScale, toScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(duration);
        scale.setStartOffset(offset);
        rootSet.addAnimation(scale);
        offset += duration;

        rootSet.setZAdjustment(Animation.ZORDER_TOP);

        rootSet.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        showRank8(view, pos, event);
                    }
                });
            }
        });
        view.startAnimation(rootSet);
    }

    /**
     * An identity scale used as a timer: the badge stays for 2 s after a loss and 5 s otherwise.
     */
    private void showRank8(final View view, final int pos, final int event) {
        AnimationSet rootSet = new AnimationSet(false);

        int offset = 0;
        offset += 0;
        int duration;
        if(event == EVENT_LOSE) {
            duration = 2000;
        }else{
            duration = 5000;
        }

        float fromScale = 1f;
        float toScale = 1f;
        ScaleAnimation scale = new ScaleAnimation(fromScale, toScale, fromScale, toScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(duration);
        scale.setStartOffset(offset);
        rootSet.addAnimation(scale);
        offset += duration;

        rootSet.setZAdjustment(Animation.ZORDER_TOP);

        rootSet.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        showRankFinal(view, pos, event);
                    }
                });
            }
        });
        view.startAnimation(rootSet);
    }

    /**
     * Fades the badge out in 300 ms, then hides it, detaches the drawable before recycling its
     * bitmap, releases the lock and starts the next queued badge.
     */
    private void showRankFinal(final View view, final int pos, final int event) {
        AnimationSet rootSet = new AnimationSet(false);

        int offset = 0;
        offset += 0;
        int duration = 300;

        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(duration);
        alpha.setStartOffset(offset);
        rootSet.addAnimation(alpha);
        offset += duration;

        rootSet.setZAdjustment(Animation.ZORDER_TOP);

        rootSet.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                view.setVisibility(View.GONE);

                ImageView imageView = (ImageView) view;
                Drawable img = imageView.getDrawable();
                imageView.setImageDrawable(null);
                Bitmap bitmap = ((BitmapDrawable) img).getBitmap();
                bitmap.recycle();

                isShowingRank = false;
                if(rankList.size() != 0) {
                    Runnable runnable = rankList.get(0);
                    rankList.remove(runnable);
                    view.post(runnable);
                }
            }
        });
        view.startAnimation(rootSet);
    }

    /**
     * Background loop for the ring of turn lights: each sweep lights the lights one by one, 100 ms
     * apart, then the thread sleeps inteval_light_turn. running and isReverse are set from the UI
     * thread; running is checked between steps, so clearing it stops the sweep at the next light.
     */
    class ThreadDirect extends Thread {
        public boolean running = true;
        public boolean isReverse = false;

        public void run() {
            while(!isFinishing() && running) {
                showDirect();
                try {
                    Thread.sleep(inteval_light_turn);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Hides every light and clears its animation on the UI thread, stopping early once the
         * screen is finishing.
         */
        public void stopDirect(){
            for(int i=0; i<light_turns.length; i++) {
                if(isFinishing()) {
                    break;
                }
                final ImageView imageView = light_turns[i];
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageView.clearAnimation();
                        imageView.setVisibility(View.GONE);
                    }
                });
            }
        }

        /**
         * A sweep has light_turns.length + 1 steps, so it ends on the light it started at. It
         * starts at numLightTurn/4, the light at the bottom of the ellipse: forward runs 4, 5, …
         * 15, 0, … 4, reverse 4, 3, … 0, 15, … 4. The direction is read once, so a change only
         * affects the next sweep.
         */
        private void showDirect(){
            boolean isReverse = this.isReverse;
            for(int i=0; i<light_turns.length + 1; i++) {
                if(isFinishing() || !running) {
                    break;
                }
                final int index;
                if(isReverse) {
                    index = (-i + light_turns.length + (numLightTurn/4))%light_turns.length;
                }else{
                    index = ((numLightTurn/4) + i)%light_turns.length;
                }
                final ImageView imageView = light_turns[index];
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(!isFinishing() && running) {
                            if(light_turns.length == 0)
                                Log.e("toei","isFinishing"+isFinishing()+" index"+index+"length"+light_turns.length);
                            showDirectAnimation(imageView);
                        }
                    }
                });
                try {
                    Thread.sleep(between_light_turn);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Shows one light fully bright and fades it out over fadeout_light_turn ms, then hides it.
         */
        private void showDirectAnimation(final View view){
            view.setVisibility(View.VISIBLE);

            AnimationSet rootSet = new AnimationSet(false);

            int duration = fadeout_light_turn;

            AlphaAnimation alpha = new AlphaAnimation(1, 0);
            alpha.setDuration(duration);
            alpha.setFillAfter(true);

            alpha.setAnimationListener(new AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }

            });
            view.startAnimation(alpha);
        }

    }

    /**
     * Number of lights on the ellipse; a quarter of it is the index of the bottom light where
     * every sweep starts.
     */
    private int numLightTurn = 16;
    private ImageView[] light_turns;

    /**
     * Builds the ring of turn lights: picks the ellipse's top and height in card_field pixels for
     * the screen bucket and density, turns them into a centre and two radii, scales them to the
     * measured screen and places numLightTurn hidden lights evenly by angle. It needs screenWidth
     * and screenHeight, so it runs from initPost.
     */
    private void initDirect() {
        light_turns = new ImageView[numLightTurn];

        // The qualifier string resource selects the row; in the default bucket the display density
        // selects it, and an unknown density or bucket is logged and keeps the starting values.
        String qualifier = this.getResources().getString(R.string.qualifier);

        float scale = this.getResources().getDisplayMetrics().density;

        Drawable card_field = getResources().getDrawable(R.drawable.card_field);

        // y: top of the light ellipse, b: its height, in card_field pixels
        int y = 55;
        int b = 296;
        if(qualifier.equals("default")) {
            if(scale == 0.75f) {
                y = 28;
                b = 148;
            }else if(scale == 1.0f) {
                y = 36;
                b = 200;
            }else if(scale == 1.5f) {
                y = 55;
                b = 296;
            }else if(scale == 2.0f) {
                y = 102;
                b = 440;
            }else if(scale == 3.0f) {
                y = 152;
                b = 654;
            }else{
                Log.e("toei","scale "+	scale);
            }
        }else if(qualifier.equals("sw600dp-large-mdpi")) {
            y = 90;
            b = 352;
        }else if(qualifier.equals("xlarge")) {
            y = 88;
            b = 484;
        }else{
            Log.e("toei","qualifier "+	qualifier);
        }

        Drawable light_turn = getResources().getDrawable(R.drawable.light_turn);

        // inset is half a light's height minus 2 dp, so the lights sit just inside the ellipse's
        // edge; b becomes the vertical radius.
        int inset = light_turn.getIntrinsicHeight()/2 - (int) (2*scale);
        b = b / 2 - inset;
        y += inset;
        // Shifts y from the ellipse top to its centre, minus half a light, because margins place
        // the light's top-left corner. Example with a 40px light at density 1.0: inset = 20 − 2
        // = 18, b = 200/2 − 18 = 82, y = 36 + 18 + 82 − 20 = 116.
        y += b - (light_turn.getIntrinsicHeight()/2);

        // x is the horizontal centre minus half a light's width, because margins place a light's
        // top-left corner.
        int x = screenWidth / 2 - light_turn.getIntrinsicWidth() / 2;

        // The horizontal radius starts equal to the vertical one in card_field pixels, then each
        // axis is scaled to the screen separately: with a 960 px wide field on a 1280 px screen, a
        // radius of 82 becomes 1280 × 82 / 960 = 109. Multiplying before dividing leaves the
        // integer truncation to the last step.
        int a = b;
        if(card_field.getIntrinsicWidth() != screenWidth) {
            a = screenWidth * a / card_field.getIntrinsicWidth();
        }
        if(card_field.getIntrinsicHeight() != screenHeight) {
            y = screenHeight * y / card_field.getIntrinsicHeight();
            b = screenHeight * b / card_field.getIntrinsicHeight();
        }

        // place the lights evenly by angle on an ellipse with radii a and b
        for(int i=0; i<light_turns.length; i++) {
            final ImageView imageView = new ImageView(activity);
            light_turns[i] = imageView;
            Drawable light_turn2 = getResources().getDrawable(R.drawable.light_turn);
            imageView.setImageDrawable(light_turn2);
            imageView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // Point of the ellipse x²/a² + y²/b² = 1 on the ray at angle θ = 2πi/16: x =
            // ab/√(a²tan²θ + b²), sign taken from cos θ, and y = x·tan θ. With a = b = 82 and i =
            // 2 (45°), x = y ≈ 58. Because screen y grows downward, i = 0 is right, 4 bottom, 8
            // left and 12 top.
            double xEllipse = (a*b / Math.sqrt(Math.pow(a*Math.tan((2*Math.PI/numLightTurn)*i), 2) + Math.pow(b, 2)));
            if(Math.cos((2*Math.PI/numLightTurn)*i) < 0) {
                xEllipse = xEllipse * -1;
            }
            double yEllipse = xEllipse *	Math.tan((2*Math.PI/numLightTurn)*i);

            params.setMargins((int) (x + xEllipse), (int) (y + yEllipse), 0, 0);
            imageView.setLayoutParams(params);
            relativeLayoutMain.addView(imageView);
        }
    }

    /**
     * Light timing in milliseconds: pause between sweeps, fade time of one light, and gap between
     * neighbouring lights.
     */
    int inteval_light_turn = 15000;
    int fadeout_light_turn = 750;
    int between_light_turn = 100;

    /**
     * The running light thread, replaced when the direction of play changes.
     */
    private ThreadDirect threadDirect;

    private void showDirectThread(){
        // need to stop thread if it is in a different direction
        if(threadDirect != null && threadDirect.isReverse != isReverse && threadDirect.running) {
            threadDirect.running = false;
            threadDirect.stopDirect();
            threadDirect = null;
        }

        // Starts a thread when none runs; with an unchanged direction the existing thread is kept,
        // so repeated turns do not start extra sweeps.
        if(threadDirect == null) {
            threadDirect = new ThreadDirect();
            threadDirect.isReverse = isReverse;
            threadDirect.start();
        }
    }

}
