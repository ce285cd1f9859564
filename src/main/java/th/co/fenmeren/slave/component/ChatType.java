package th.co.fenmeren.slave.component;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import th.co.fenmeren.slave.R;
import th.co.fenmeren.slave.engine.Engine;

/**
 * Wires the typed-chat bar (layout chat_type, included in the screen) of the given activity.
 * The send button passes the typed text, trimmed, to sendChat and clears the field; nothing is
 * sent when the text is blank. Where the screen has the imgButtonChatType button (the game
 * screen), the bar starts hidden, that button opens and closes it, and a send closes it.
 */
public abstract class ChatType {

	private final Activity chatActivity;
	private final LinearLayout linearLayoutChatType;
	private final EditText editTextChat;
	private final ImageView imgButtonChatType;

	public ChatType(Activity activity) {
		chatActivity = activity;
		linearLayoutChatType = (LinearLayout) activity.findViewById(R.id.LinearLayoutChatType);
		editTextChat = (EditText) activity.findViewById(R.id.editTextChat);
		imgButtonChatType = (ImageView) activity.findViewById(R.id.imgButtonChatType);

		ImageView imageViewChatSend = (ImageView) activity.findViewById(R.id.ImageViewChatSend);
		imageViewChatSend.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
		imageViewChatSend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String message = editTextChat.getText().toString().trim();
				if (!message.equals("")) {
					Engine.getInstance().playSoundButton(chatActivity);
					editTextChat.setText("");
					sendChat(message);
					if (imgButtonChatType != null) {
						hideBar();
					}
				}
			}
		});

		if (imgButtonChatType != null) {
			linearLayoutChatType.setVisibility(View.GONE);
			imgButtonChatType.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
			imgButtonChatType.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Engine.getInstance().playSoundButton(chatActivity);
					if (linearLayoutChatType.getVisibility() == View.VISIBLE) {
						hideBar();
					} else {
						linearLayoutChatType.setVisibility(View.VISIBLE);
						linearLayoutChatType.bringToFront();
						editTextChat.requestFocus();
					}
				}
			});
		}
	}

	private void hideBar() {
		linearLayoutChatType.setVisibility(View.GONE);
		InputMethodManager imm = (InputMethodManager) chatActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(editTextChat.getWindowToken(), 0);
		}
	}

	/**
	 * Called with the typed text, never blank.
	 */
	public abstract void sendChat(String message);
}
