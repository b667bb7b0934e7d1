/*
 * Holds two Strings, userName and yktID, each set and read back unchanged with no validation; both
 * are null until set.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class MukeBuyClass {
        private String userName;
        private String yktID;

        public void setUserName(String userName) {
            this.userName = userName;
        }
        public String getUserName() {
            return this.userName;
        }

        public void setYktID(String yktID) {
            this.yktID = yktID;
        }
        public String getYktID() {
            return this.yktID;
        }

}
