/*
 * Subclass of RegistBean that adds nothing beyond its own serialVersionUID.
 */
package com.fenravik.loan.web.person.user.bean;

import com.fenravik.loan.web.common.bean.RegistBean;

/**
 * 用户昵称变更bean（用户名、昵称同用户注册类）
 */
public class UserNickNameBean extends RegistBean {

    private static final long serialVersionUID = 1L;
}
