/*
 * Holds three strings, certifyStatus, teacherCertifyImag and refuseReson, each null until set.
 * certifyStatus is plain text with no fixed set of values enforced, and setting it leaves
 * refuseReson unchanged.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class TeacherCertifyInfoBean {

    private String certifyStatus;
    private String teacherCertifyImag;
    private String refuseReson;

    public void setCertifyStatus(String certifyStatus) {
        this.certifyStatus = certifyStatus;
    }

    public String getCertifyStatus() {
        return certifyStatus;
    }

    public void setTeacherCertifyImag(String teacherCertifyImag) {
        this.teacherCertifyImag = teacherCertifyImag;
    }

    public String getTeacherCertifyImag() {
        return teacherCertifyImag;
    }

    public void setRefuseReson(String refuseReson) {
        this.refuseReson = refuseReson;
    }

    public String getRefuseReson() {
        return refuseReson;
    }

}
