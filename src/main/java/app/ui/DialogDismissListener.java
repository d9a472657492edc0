/*
 * Click listener that closes the dialog it was built with; any click on its view only dismisses
 * that dialog.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.pridebex.videocompress.MainActivity;

public class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissListener(MainActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
