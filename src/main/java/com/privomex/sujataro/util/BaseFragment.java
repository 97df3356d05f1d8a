/*
 * Gives the app's fragments a short toast helper. The helper uses the hosting activity as the
 * toast's context.
 */
package com.privomex.sujataro.util;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * The app's fragments: toasts.
 */
public class BaseFragment extends Fragment {
    public void showToastMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
