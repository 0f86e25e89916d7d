// Stand-in for the NuSDK publisher SDK's configuration types (an ad service, not rebuilt).
package com.zenlelor.nusdk.core;

public final class Config {
    public enum eMarket { Google }
}
