/*
 * Shows one "Play all settings" tooltip above the activity's play-settings view, using
 * TooltipHelper's default type 0.
 */
package com.example.adrian.learnlanguages.helpers;

import android.app.Activity;
import android.view.Gravity;

import com.amasoftware.learncroatian.R;
import com.example.adrian.learnlanguages.tooltip.Tooltip;

public class PlaySettingsHelper {

    public static void showPlaySettingsTip(Activity activity) {
        TooltipHelper.showTooltip(
                activity,
                activity.findViewById(R.id.show_play_settings),
                "Play all settings",
                Gravity.TOP,
                new Tooltip.TooltipListener() {
                    // Dismissal needs no follow-up, so the listener is empty.
                    @Override
                    public void onDismiss(Tooltip tp) {

                    }
                });
    }

}
