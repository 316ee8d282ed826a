package com.jxzy.task.api.models;

/**
 * The task side's user state: WeChat binding and withdrawal as 0/1 numbers, first launch and
 * today's sign-in as flags.
 */
public class Config {
    public int bindWechat;
    public int isWithdraw;
    public boolean fist = true;
    public boolean signIn;

    public void setBindWechat(int bindWechat) {
        this.bindWechat = bindWechat;
    }

    public boolean isBindWechat() {
        return bindWechat == 1;
    }

    public void setFist(boolean fist) {
        this.fist = fist;
    }

    public boolean isFist() {
        return fist;
    }

    public void setSignIn(boolean signIn) {
        this.signIn = signIn;
    }

    public boolean isSignIn() {
        return signIn;
    }
}
