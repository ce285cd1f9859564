/*
 * Shows a dialog with a title and a password field from R.layout.dialog_password. One button
 * cancels the dialog, and the other reads the field's text and hands it to join. The dialog is
 * built fresh in onCreateDialog, and the field is looked up through getDialog at click time, so
 * nothing is read when no dialog is attached. join has no body here, so the action taken with the
 * entered password comes from whatever replaces that method.
 */
package th.co.fenmeren.slave;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.EditText;

public class PasswordDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		LayoutInflater inflater = getActivity().getLayoutInflater();

		builder.setTitle("Enter Password")
				.setView(inflater.inflate(R.layout.dialog_password, null))
				.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (getDialog() == null) {
							Log.e("toei", "error getDialog");
						} else {
							getDialog().cancel();
						}
					}
				}).setNegativeButton("Join", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (getDialog() != null) {
							EditText password = (EditText) getDialog().findViewById(R.id.password);
							join(password.getText().toString());
						}
					}
				});
		return builder.create();
	}

	public void join(String password) {
	}
}
