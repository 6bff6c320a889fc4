/*
 * Login form data with no fields of its own; everything comes from RegistBean.
 */
package com.fenravik.loan.web.login.bean;

import com.fenravik.loan.web.common.bean.RegistBean;

/**
 * 用户登录bean（用户名、密码、IP地址等同用户注册类）
 */
public class LoginBean extends RegistBean {

    private static final long serialVersionUID = 1L;
}
