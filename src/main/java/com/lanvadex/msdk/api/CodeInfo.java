/*
 * Serializable holder for one redeemed gift code and an integer time value. GiftAdapter fills it
 * from a successful code response and stores the response's used_time in get_time.
 */
package com.lanvadex.msdk.api;

import java.io.Serializable;

public class CodeInfo implements Serializable {

    private String code;
    private int get_time;

    public CodeInfo(String code, int get_time) {
        super();
        this.code = code;
        this.get_time = get_time;
    }

    public String getCode() {
        return code;
    }

    public int getGet_time() {
        return get_time;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setGet_time(int get_time) {
        this.get_time = get_time;
    }

    @Override
    public String toString() {
        return "CodeInfo [code=" + code + ", get_time=" + get_time + "]";
    }
}
