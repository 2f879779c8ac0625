package com.melmebex.crackthecode;

/** Told by CrackTheCodeListAdapter of the game's score and when it reaches the minimum. */
public interface ScoreListener {
    void updateScore(int score);

    void showSubmitScore(boolean show);
}
