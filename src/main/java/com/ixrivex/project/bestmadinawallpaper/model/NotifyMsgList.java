/*
 * Message record filled once by its constructor, with no setters. The title and content can be
 * read back, but id is stored and has no getter.
 */
package com.ixrivex.project.bestmadinawallpaper.model;

public class NotifyMsgList {
    private int id;
    private String msg_title, msg_content;

    public NotifyMsgList(int id, String Notify_msg_title, String Notify_msg_content) {
        this.id = id;
        this.msg_title = Notify_msg_title;
        this.msg_content = Notify_msg_content;
    }

    public String GetMsgTitle(){
        return msg_title;
    }
    public String GetMsgContent(){
        return msg_content;
    }
}
