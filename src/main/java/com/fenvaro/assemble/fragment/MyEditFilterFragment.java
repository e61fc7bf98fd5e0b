package com.fenvaro.assemble.fragment;

import org.lasque.tusdk.impl.components.filter.TuEditFilterFragment;

/**
 * The editor's filter screen.
 */
public class MyEditFilterFragment extends TuEditFilterFragment {
}
