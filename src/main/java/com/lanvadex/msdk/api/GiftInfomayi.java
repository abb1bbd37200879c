/*
 * Serializable holder shaped like the gift list response: a boolean status, a string flag and a
 * list of GiftInfo. toString embeds the list's own string form, so each entry's toString appears
 * inside it.
 */
package com.lanvadex.msdk.api;

import java.io.Serializable;
import java.util.List;

public class GiftInfomayi implements Serializable {
    private boolean status;
    private String flag;
    private List<GiftInfo> info;

    public String getFlag() {
        return flag;
    }

    public List<GiftInfo> getInfo() {
        return info;
    }

    public boolean getStatus() {
        return status;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setInfo(List<GiftInfo> info) {
        this.info = info;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "GiftInfomayi [status=" + status + ", flag=" + flag + ", info=" + info + "]";
    }

}
