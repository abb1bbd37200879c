package com.lanvadex.msdk.api.listener;

/**
 * Listener of a platform's QQ member query; the adapters take it and call nothing on it.
 */
public interface TgQQvipListener {
}
