/*
 * Carries a numeric code and a nested Data holding a username and password, all as public fields
 * that are also exposed through getters.
 */
package com.abc.def.bean;

public class FastRegBean {
    public int code;
    public Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        public String username;
        public String password;

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }
    }
}
