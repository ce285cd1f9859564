package th.co.fenmeren.slave.component;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import th.co.fenmeren.slave.R;

/**
 * Tapping a player's name shows that player's slave ID in the screen's bubble (layout bubble,
 * included in the screen), placed under the name. Nothing is shown while the account is empty.
 * A tap on the bubble's overlay hides it.
 */
public class SlaveIDBubble {

	private final Activity activity;
	private String slave_account;

	/**
	 * Prepares the bubble of the given screen: hidden, and hidden again by a tap.
	 */
	public static void setContainer(Activity activity) {
		final View relativelayoutBubble = activity.findViewById(R.id.relativelayoutBubble);
		relativelayoutBubble.setVisibility(View.GONE);
		relativelayoutBubble.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				relativelayoutBubble.setVisibility(View.GONE);
			}
		});
	}

	public SlaveIDBubble(Activity activity, String slave_account, final TextView nameView) {
		this.activity = activity;
		this.slave_account = slave_account;
		nameView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				show(nameView);
			}
		});
	}

	public void setSlave_account(String slave_account) {
		this.slave_account = slave_account;
	}

	private void show(View nameView) {
		if (slave_account == null || slave_account.equals("")) {
			return;
		}
		View relativelayoutBubble = activity.findViewById(R.id.relativelayoutBubble);
		View linearLayoutBubble = activity.findViewById(R.id.linearLayoutBubble);
		TextView txtBubble = (TextView) activity.findViewById(R.id.txtBubble);
		txtBubble.setText(slave_account);

		// centred under the name, kept inside the overlay
		int[] nameLocation = new int[2];
		int[] containerLocation = new int[2];
		nameView.getLocationInWindow(nameLocation);
		relativelayoutBubble.getLocationInWindow(containerLocation);
		linearLayoutBubble.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int width = linearLayoutBubble.getMeasuredWidth();
		int left = nameLocation[0] - containerLocation[0] + (nameView.getWidth() - width) / 2;
		int maxLeft = ((View) relativelayoutBubble.getParent()).getWidth() - width;
		left = Math.max(0, Math.min(left, maxLeft));
		int top = nameLocation[1] - containerLocation[1] + nameView.getHeight();
		if (linearLayoutBubble.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) linearLayoutBubble.getLayoutParams();
			params.leftMargin = left;
			params.topMargin = top;
			linearLayoutBubble.setLayoutParams(params);
		}

		relativelayoutBubble.setVisibility(View.VISIBLE);
		relativelayoutBubble.bringToFront();
	}
}
