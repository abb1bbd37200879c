/*
 * Serializable holder for a gift-code response: a boolean status, a string flag and a CodeInfo.
 * GiftAdapter sets and reads only info, which holds the latest redeemed code.
 */
package com.lanvadex.msdk.api;

import java.io.Serializable;

public class GiftCodemayi implements Serializable {
    private boolean status;
    private String flag;
    private CodeInfo info;

    public String getFlag() {
        return flag;
    }

    public CodeInfo getInfo() {
        return info;
    }

    public boolean getStatus() {
        return status;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setInfo(CodeInfo info) {
        this.info = info;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "GiftCodemayi [status=" + status + ", flag=" + flag + ", info=" + info + "]";
    }

}
