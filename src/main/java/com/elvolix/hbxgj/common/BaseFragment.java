package com.elvolix.hbxgj.common;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
