// Stand-in in stubs/ for the support library's AlertDialog: a platform AlertDialog, built by a
// Builder with the obfuscated names the app calls.
package android.support.v7.app;

import android.content.Context;
import android.view.View;

public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private View view;

        public Builder(Context context) {
            this.context = context;
        }

        /** Stands in for setView(View). */
        public Builder b(View view) {
            this.view = view;
            return this;
        }

        /** Stands in for create(). */
        public AlertDialog b() {
            AlertDialog dialog = new AlertDialog(context);
            if (view != null) {
                dialog.setView(view);
            }
            return dialog;
        }
    }
}
