/*
 * Lets the user set or change the stored username. Back is hidden while no name is stored. Done
 * appears only while the trimmed text differs from the stored name, and doneClick saves it, passes
 * it to the Engine and closes the screen. On the first naming, doneClick also opens the main menu,
 * since the splash has already finished. If Engine.shouldRestart is set, the screen instead
 * returns to MainMenuActivity, which in turn sends the app back to the splash.
 */
package th.co.fenmeren.slave;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import th.co.fenmeren.slave.engine.Engine;
import th.co.fenmeren.slave.engine.InfoEntry;
import th.co.fenmeren.slave.utils.MyTileLayout;

public class NameActivity extends MyActivity {

	private ImageView imgBack;
	private ImageView imgDone;

	private EditText editTextName;

	private Typeface font;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Engine.shouldRestart) {
			finish();

			Intent intent = new Intent(getApplicationContext(), MainMenuActivity.class);
			// CLEAR_TOP removes any screens above an existing main menu, so the restart starts
			// from it.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			overridePendingTransition(0, 0);
		}
		else {
			setContentView(R.layout.name);
			init();
		}
	}

	private void init() {
		int[] txtId = {R.id.editTextName};
		for (int i = 0; i < txtId.length; i++) {
			EditText txt = (EditText) findViewById(txtId[i]);
			txt.setTypeface(Engine.getInstance().getFont());
		}

		// Adds a view tiled with the frame_skin bitmap to the middle background.
		txtId = new int[] {R.id.relativeLayoutMiddleBackground};
		for (int i = 0; i < txtId.length; i++) {
			RelativeLayout relativeBackground = (RelativeLayout) findViewById(txtId[i]);
			MyTileLayout layout = new MyTileLayout(this);
			layout.setMyBackground(BitmapFactory.decodeResource(getResources(), R.drawable.frame_skin));
			relativeBackground.addView(layout);
		}

		imgBack = (ImageView) findViewById(R.id.imgMenu);
		// With no stored name, the Back image is hidden, though the hardware back key in onKeyDown
		// still finishes the screen.
		if (InfoEntry.getInstance(getResources().getString(R.string.app_name), this).getUsername().equals("")) {
			imgBack.setVisibility(View.GONE);
		}
		imgBack.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
		imgBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isClickable) {
					isClickable = false;

					Engine.getInstance().playSoundButton(NameActivity.this);

					finish();
					overridePendingTransition(0, 0);
				}
			}
		});

		editTextName = (EditText) findViewById(R.id.editTextName);
		editTextName.setText(InfoEntry.getInstance(getResources().getString(R.string.app_name), this).getUsername());

		imgDone = (ImageView) findViewById(R.id.imgDone);
		// Starts hidden because the field was just filled with the stored name.
		imgDone.setVisibility(View.GONE);
		imgDone.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
		imgDone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isClickable) {
					isClickable = false;

					Engine.getInstance().playSoundButton(NameActivity.this);

					doneClick();
				}
			}
		});

		editTextName.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				String input = editTextName.getText().toString().trim();
				// Compares the trimmed text with the stored name. With "Bob" stored, typing "Bo"
				// shows Done, and typing "Bob " trims to "Bob" and hides it again. A blank field
				// hides Done only while it is visible.
				if (imgDone.getVisibility() == View.GONE && !input.equals(InfoEntry.getInstance(getResources().getString(R.string.app_name), NameActivity.this).getUsername())) {
					imgDone.setVisibility(View.VISIBLE);
				} else if (imgDone.getVisibility() == View.VISIBLE && (input.equals("") || input.equals(InfoEntry.getInstance(getResources().getString(R.string.app_name), NameActivity.this).getUsername()))) {
					imgDone.setVisibility(View.GONE);
				}
			}
		});

		// Any editor action saves straight away, without the isClickable guard and whether or not
		// Done is visible.
		editTextName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				doneClick();

				return true;
			}
		});
	}

	protected void doneClick() {
		if (!editTextName.getText().toString().trim().equals("")) {
			boolean isFirstTime = false;
			// Read before setUsername overwrites it, to tell a first naming from a change.
			if (InfoEntry.getInstance(getResources().getString(R.string.app_name), this).getUsername().equals("")) {
				isFirstTime = true;
			}
			InfoEntry.getInstance(getResources().getString(R.string.app_name), this).setUsername(editTextName.getText().toString().trim());
			InfoEntry.getInstance(getResources().getString(R.string.app_name), this).savePreference(this);

			// The same trimmed text is stored, saved to preferences and passed to the Engine.
			Engine.getInstance().setName(editTextName.getText().toString().trim());

			// On a first naming no menu lies beneath, so one is opened. Otherwise the existing
			// menu resumes and its onResume shows the new name.
			if (isFirstTime) {
				startActivity(new Intent(this, MainMenuActivity.class));
			}
			finish();
			overridePendingTransition(0, 0);
		} else {
			// The Done tap cleared the guard: a blank name leaves Done usable.
			isClickable = true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, 0);

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
