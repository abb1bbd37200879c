package com.lanvadex.msdk.api.listener;

import android.os.Bundle;

/**
 * The game's answers from the SDK; code 1 is a success and 2 a failure.
 */
public interface TgPlatFormListener {

    /**
     * The Bundle holds that step's data, e.g. uid and token after a successful login.
     */
    void InitCallback(int code, Bundle bundle);

    void LoginCallback(int code, Bundle bundle);

    void ExitCallback(int code, Bundle bundle);

    void ChangeAccountCallback(int code, Bundle bundle);

    void LoginOutCallback(int code, Bundle bundle);

    void payCallback(int code, Bundle bundle);
}
