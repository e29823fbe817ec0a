package com.torletia.app.model;

/**
 * File information the classroom PC sends with FileInfoConfrimed; the key is spelled "Md5" as in
 * PptPageDetail.
 */
public class FileDetail {
    private String Md5;

    public String getMd5() {
        return Md5;
    }
}
