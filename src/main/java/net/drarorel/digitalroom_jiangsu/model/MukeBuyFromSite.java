/*
 * Wraps an int Total, Strings R and M, and Data, which here is a plain String rather than a nested
 * object or list.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class MukeBuyFromSite {
        private int Total;
        private String R;
        private String M;
        /**
         * Any structure inside Data is left unparsed here; callers must decode the text
         * themselves.
         */
        private String Data;

        public void setTotal(int Total) {
            this.Total = Total;
        }
        public int getTotal() {
            return this.Total;
        }

        public void setR(String R) {
            this.R = R;
        }
        public String getR() {
            return this.R;
        }

        public void setM(String M) {
            this.M = M;
        }
        public String getM() {
            return this.M;
        }

        public void setData(String Data) {
            this.Data = Data;
        }
        public String getData() {
            return this.Data;
        }

}
