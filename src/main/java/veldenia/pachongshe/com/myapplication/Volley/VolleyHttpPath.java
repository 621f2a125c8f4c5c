/*
 * Builds the request URLs for login, SMS code, logout and server images by appending a path and
 * query parameters to a fixed base address.
 */
package veldenia.pachongshe.com.myapplication.Volley;

public class VolleyHttpPath {

    private static final String BASEIP = "https://bike-service.example:81/api/";

    /**
     * 登陆
     */
    public static String getinfo(String mobile, String code) {

        // Example: getinfo("m1", "c1") gives BASEIP + "login?mobile=m1&code=c1".
        String path = BASEIP + "login" + "?mobile=" + mobile + "&code=" + code;

        return path;

    }

    /**
     * 登陆--验证码
     */
    public static String getcode(String mobile) {

        String path = BASEIP + "loginSendSms" + "?mobile=" + mobile;
        return path;
    }

    /**
     * 退出登陆
     */
    public static String outlogin(String token) {

        String path = BASEIP + "logout" + "?token=" + token;

        return path;

    }

    /**
     * 获取服务器图片
     */
    public static String getPic() {
        // This address is not built from BASEIP.
        String path = "https://bike-service.example:81/upload/";
        return path;
    }


}
