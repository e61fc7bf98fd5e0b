/*
 * Called by GoRefreshLayout when a pull is released past its header height.
 */
package com.fenvaro.assemble.interfaces;

public interface RefreshListener {
    void onRefresh();
}
