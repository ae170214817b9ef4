/*
 * Pairs a title with its content text, both set in the constructor and read back through getters.
 */
package com.abc.def.bean;

public class ServiceInfoBean {
    public String title;
    public String content;

    public ServiceInfoBean(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
