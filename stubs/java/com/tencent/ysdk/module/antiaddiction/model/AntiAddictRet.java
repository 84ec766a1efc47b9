package com.tencent.ysdk.module.antiaddiction.model;

/**
 * Stand-in for a YSDK anti-addiction notice.
 */
public class AntiAddictRet {
    public int ret;
    public String ruleFamily;
    public int type;
    public int modal;
    public String title;
    public String content;
}
