/*
 * Click listener that dismisses the dialog it was built with whenever its view is clicked.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.pridebex.videocompress.Saved;

public class SavedDialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;
    public SavedDialogDismissListener(Saved saved, Dialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
