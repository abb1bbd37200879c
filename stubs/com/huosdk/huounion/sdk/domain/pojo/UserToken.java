/*
 * Stand-in for the channel SDK's login answer (see HuoUnionHelper).
 */
package com.huosdk.huounion.sdk.domain.pojo;

public class UserToken {

    public String cp_mem_id;
    public String cp_user_token;
}
