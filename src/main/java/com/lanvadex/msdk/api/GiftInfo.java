/*
 * Keeps one gift's creation time, name, id and description as given to the constructor. Name, id
 * and description have getters, and toString prints all four fields.
 */
package com.lanvadex.msdk.api;

import java.io.Serializable;

/**
 * One gift of the floating gift list, as the server sends it.
 */
public class GiftInfo implements Serializable {

    /**
     * Has no getter; only toString reads it.
     */
    private int create_time;
    private String name;
    private int id;
    private String desc;

    public GiftInfo(int create_time, String name, int id, String desc) {
        super();
        this.create_time = create_time;
        this.name = name;
        this.id = id;
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        return "GiftInfo [create_time=" + create_time + ", name=" + name + ", id=" + id + ", desc=" + desc + "]";
    }
}
