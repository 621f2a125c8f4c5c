package veldenia.pachongshe.com.myapplication.Bean;

// r: result of the call; code == 1 means "log in again"
public class BaseBean {
    private int r;
    private String msg;
    private int code;

    public int getR() {
        return r;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }
}
