// Stand-in for Ford SYNC AppLink's PutFile (not served): the request to store a file on the head unit.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCRequest;
import com.ford.syncV4.proxy.rpc.enums.FileType;

public class PutFile extends RPCRequest {

    private String syncFileName;
    private FileType fileType;
    private Boolean persistentFile;
    private byte[] bulkData;

    public String getSyncFileName() {
        return syncFileName;
    }

    public void setSyncFileName(String syncFileName) {
        this.syncFileName = syncFileName;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public Boolean getPersistentFile() {
        return persistentFile;
    }

    public void setPersistentFile(Boolean persistentFile) {
        this.persistentFile = persistentFile;
    }

    public byte[] getBulkData() {
        return bulkData;
    }

    public void setBulkData(byte[] bulkData) {
        this.bulkData = bulkData;
    }
}
