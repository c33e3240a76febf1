package jp.co.tortatro.android.mikomori;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.widget.Toast;

/**
 * Alarm dialog that offers only an OK button.
 */
@SuppressLint("ValidFragment") 
public class AlertDialogFragment extends DialogFragment {
    private DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Music is stopped before the host activity finishes; getActivity() is null once the
			// fragment is detached.
			AlertDialogActivity.stopMusic();
	        getActivity().finish();
	        Log.d("start", "startactivity");
		}
    };
    private DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
     		Toast.makeText(getActivity(), "candel", Toast.LENGTH_LONG).show();
			
		}
    };
	
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Only a positive button is set, and back or a tap outside can't cancel the dialog, so OK is
        // the only way to close it and stop the music.
        setCancelable(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("巫女の杜").setMessage("目覚ましです")
                .setPositiveButton("OK", this.okListener);
        return builder.create();
    }

	
	@Override
	public void onStop(){
		super.onStop();
	}
	
}
