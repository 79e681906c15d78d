// Stand-in in stubs/ for the support library's AppCompatButton: the platform Button.
package android.support.v7.widget;

import android.content.Context;
import android.widget.Button;

public class AppCompatButton extends Button {

    public AppCompatButton(Context context) {
        super(context);
    }
}
