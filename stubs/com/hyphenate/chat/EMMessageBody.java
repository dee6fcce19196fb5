package com.hyphenate.chat;

/**
 * Stand-in for the common type of the chat message bodies.
 */
public abstract class EMMessageBody {
}
