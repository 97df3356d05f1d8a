package com.privomex.sujataro.homeactivityfragments;

import androidx.fragment.app.Fragment;

/**
 * A catalogue screen that DiscoverActivity knows by type and ProductScreenFragment.NextScreen
 * builds; nothing calls NextScreen yet.
 */
public class ProductScreenDetailsFragment extends Fragment {
}
