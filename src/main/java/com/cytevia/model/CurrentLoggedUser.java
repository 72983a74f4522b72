package com.cytevia.model;

/**
 * The user the web service calls log in as (TokenManager): local id, e-mail and password, or a Facebook id and token.
 */
public class CurrentLoggedUser {

    private long id;
    private String email;
    private String password;
    private String facebookId;
    private String facebookToken;

    public CurrentLoggedUser(long id, String email, String password) {
        this.id = id;
        this.email = email;
        this.password = password;
    }

    public long getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getFacebookToken() {
        return facebookToken;
    }

    public void setFacebookToken(String facebookToken) {
        this.facebookToken = facebookToken;
    }
}
