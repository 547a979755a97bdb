package com.mitara.app.struck2.bean;

/**
 * A locally stored file of the route screens: its name and its path.
 */
public class FileInfo {
    private String fileName;
    private String filePath;

    public FileInfo(String fileName, String filePath) {
        this.fileName = fileName;
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }
}
