/*
 * Holds the app key, redirect URL and permission scope that TestWB passes to AuthInfo to start SSO
 * login.
 */
package fly.secret.holiday.weibo;

/**
 * 授权信息
 *
 */
public interface Constants {

    public static final String REDIRECT_URL = "http://redirect.example";
    public static final String SCOPE = 
            "email,direct_messages_read,direct_messages_write,"
    		+"friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
    		+"follow_app_official_microblog,invitation_write";
    
    public static final String APP_KEY      = "YOUR_WEIBO_APP_KEY";

}
