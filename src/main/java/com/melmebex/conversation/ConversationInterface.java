package com.melmebex.conversation;

/** Phone host of the conversation page: its sync icon and title. */
public interface ConversationInterface {
    void setSyncIcon(String status);

    void setConversationTitle(String title);
}
