package com.melmebex;

import androidx.fragment.app.Fragment;

/** Base of the app's fragments; an empty one stands for "no detail". */
public class BaseFragment extends Fragment {
}
