package com.melmebex.common.ui;

/** The phone host of HandoutFragment: its send button follows the e-mail field. */
public interface HandoutInterface {

    /** "1" enables the send button, "0" disables it. */
    void setSendButton(String enable);
}
