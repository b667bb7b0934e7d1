/*
 * Holds an int flag, a message and a result String, each behind a plain getter and setter.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class LuckPanResult {
        /**
         * ZJFlag defaults to 0 and both Strings to null, so an object never filled in reads as 0,
         * null and null.
         */
        private int ZJFlag;
        private String WrongMsg;
        private String result;

        public void setZJFlag(int ZJFlag) {
            this.ZJFlag = ZJFlag;
        }
        public int getZJFlag() {
            return this.ZJFlag;
        }

        public void setWrongMsg(String WrongMsg) {
            this.WrongMsg = WrongMsg;
        }
        public String getWrongMsg() {
            return this.WrongMsg;
        }

        public void setResult(String result) {
            this.result = result;
        }
        public String getResult() {
            return this.result;
        }

    }
