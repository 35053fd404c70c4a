/*
 * Stand-in for Baidu's map SDK (a map renderer, which no registry serves): its device layer. The
 * stand-in renderer registers no network-change callback, so there is none to unset.
 */
package com.baidu.vi;

public class VDeviceAPI {
    public static void unsetNetworkChangedCallback() {
    }
}
