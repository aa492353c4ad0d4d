package com.brivalio.brivalio2c.person;

/** The logged-in user: a person with the session token the server hands out at login. */
public class Userbase extends PersonBase {
    private static final long serialVersionUID = 1L;
    private String token;

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
}
