package com.jxzy.task.api.models;

/**
 * The task side's user state: WeChat binding and withdrawal as 0/1 numbers, first launch and
 * today's sign-in as flags.
 */
public class Config {
    public int bindWechat;
    public int isWithdraw;
    public boolean first = true;
    public boolean signIn;

    public void setBindWechat(int bindWechat) {
        this.bindWechat = bindWechat;
    }

    public boolean isBindWechat() {
        return bindWechat == 1;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public boolean isFirst() {
        return first;
    }

    public void setSignIn(boolean signIn) {
        this.signIn = signIn;
    }

    public boolean isSignIn() {
        return signIn;
    }
}
