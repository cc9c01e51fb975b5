package com.sybenex.setting;

/**
 * 常量配置
 */
public abstract class NDefine {

    /** 用户注册成功 */
    public static final String REGISTER_SUCCESS = "registerSuccess";
}
