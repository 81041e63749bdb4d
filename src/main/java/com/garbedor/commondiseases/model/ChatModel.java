package com.garbedor.commondiseases.model;

/**
 * One chat message as shown in the list. cle is "1" for the user's own messages and "2" for the
 * other side's.
 */
public class ChatModel {
    String cle;
    String user;
    String message;
    String time;

    public ChatModel(String cle, String user, String message, String time) {
        this.cle = cle;
        this.user = user;
        this.message = message;
        this.time = time;
    }

    public String getCle() {
        return cle;
    }

    public String getMessage() {
        return message;
    }

    public String gettime() {
        return time;
    }
}
