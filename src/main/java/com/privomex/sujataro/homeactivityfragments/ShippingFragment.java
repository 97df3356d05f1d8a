package com.privomex.sujataro.homeactivityfragments;

import androidx.fragment.app.Fragment;

/**
 * A catalogue screen that DiscoverActivity knows by type; nothing shows it yet.
 */
public class ShippingFragment extends Fragment {
}
