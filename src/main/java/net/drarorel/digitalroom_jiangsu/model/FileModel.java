/*
 * Pairs a file's name with its path; both are set by the caller.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 待上传或下载的文件
 */
public class FileModel {

    private String fileName;
    private String filePath;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
