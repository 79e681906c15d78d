// Stand-in in stubs/ for the support library's AppCompatButton (obfuscated as h): the platform
// Button.
package android.support.v7.widget;

import android.content.Context;
import android.widget.Button;

public class h extends Button {

    public h(Context context) {
        super(context);
    }
}
