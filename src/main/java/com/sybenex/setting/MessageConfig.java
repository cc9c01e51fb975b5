/*
 * Holds one public string constant, s, and nothing else.
 */
package com.sybenex.setting;

/**
 * 提示信息配置
 */
public class MessageConfig {
    public static final String s = "";
}
