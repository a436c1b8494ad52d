/*
 * Carries the user's uid from the member response, exposed read-only.
 */
package epd.config.bean;

/**
 * member 接口返回的用户信息
 */
public class Member {
    private String uid;

    public String getUid() {
        return uid;
    }
}
