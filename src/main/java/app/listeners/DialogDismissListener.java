/*
 * Closes the bottom sheet it was built with when clicked; mode 0 and every other mode both just
 * dismiss that sheet, passing different labels to the null check.
 */
package app.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import checks.NullChecks;
import android.content.DialogInterface;

public final class DialogDismissListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;
    /**
     * Only picks which of the two dismissing branches runs.
     */
    public final int mode;

    public DialogDismissListener(BottomSheetDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.mode != 0) {
            DialogInterface dialog2 = this.dialog;
            NullChecks.checkNotNullParameter(dialog2, "$exitDialog");
            dialog2.dismiss();
            return;
        }
        DialogInterface dialog = this.dialog;
        NullChecks.checkNotNullParameter(dialog, "$exitdialog");
        dialog.dismiss();
    }
}
