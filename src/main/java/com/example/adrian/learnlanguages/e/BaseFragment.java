package com.example.adrian.learnlanguages.e;

import android.support.v4.app.Fragment;

/**
 * Base of the main menu's fragments.
 */
public class BaseFragment extends Fragment {
}
