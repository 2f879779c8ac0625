package com.melmebex.crackthecode;

import com.melmebex.BaseFragment;

/** The crack-the-code game screen. */
public class CrackTheCodeFragment extends BaseFragment {
}
