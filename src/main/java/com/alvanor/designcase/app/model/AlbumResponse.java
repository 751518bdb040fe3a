/*
 * Holds a server reply that pairs an integer status and a message with a list of album entries in
 * obj; each field stays at its default, 0 or null, until its setter is called.
 */
package com.alvanor.designcase.app.model;

import java.util.List;

public class AlbumResponse extends BaseModel {
    private int Status;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    private String Message;

    public List<ArtworkalbumModel> getObj() {
        return obj;
    }

    public void setObj(List<ArtworkalbumModel> obj) {
        this.obj = obj;
    }

    private List<ArtworkalbumModel> obj;
}
