/*
 * Local check-in record stored as a row of table SignLog, holding one username and the time of
 * that check-in.
 */
package net.drarorel.digitalroom_jiangsu.model;

import com.huangfei.library.activeandroid.Model;
import com.huangfei.library.activeandroid.annotation.Column;
import com.huangfei.library.activeandroid.annotation.Table;

/**
 * 本地的签到记录
 */
@Table(name = "SignLog")
public class SignLog extends Model {

    @Column(name = "username")
    private String username;
    @Column(name = "signtime")
    private String signtime;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSigntime() {
        return signtime;
    }

    public void setSigntime(String signtime) {
        this.signtime = signtime;
    }
}
