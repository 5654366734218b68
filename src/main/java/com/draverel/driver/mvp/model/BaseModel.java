package com.draverel.driver.mvp.model;

import com.draverel.driver.beans.BaseBean;

/**
 * Response envelope: code 0 means success, otherwise msg says why.
 */
public class BaseModel extends BaseBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
