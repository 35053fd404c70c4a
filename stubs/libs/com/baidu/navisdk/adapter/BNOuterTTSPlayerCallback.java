/*
 * Stand-in for Baidu's navigation SDK (a navigation engine, which no registry serves): the app's own
 * speech player, which the engine would drive while guiding.
 */
package com.baidu.navisdk.adapter;

public interface BNOuterTTSPlayerCallback {
    int getTTSState();

    int playTTSText(String speech, int bPreempt);

    void phoneCalling();

    void phoneHangUp();

    void initTTSPlayer();

    void releaseTTSPlayer();

    void stopTTS();

    void resumeTTS();

    void pauseTTS();
}
