// Stand-in for the location lookup library's listener: see WimiInfo.
package com.zenlelor.utils;

public interface WimiListener {
    void onComplete();
}
