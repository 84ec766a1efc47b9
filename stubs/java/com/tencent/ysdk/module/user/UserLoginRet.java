package com.tencent.ysdk.module.user;

/**
 * Stand-in for YSDK's login result: flag 0 is a success, login type 2 a guest login, the only
 * login that the stand-in makes.
 */
public class UserLoginRet {
    public int flag;
    private int mLoginType = 2;

    public int getLoginType() {
        return mLoginType;
    }
}
