/*
 * Gson model whose data field reuses Loginbean.DataBean, so Gson fills the same profile fields
 * that login stores.
 */
package veldenia.pachongshe.com.myapplication.Bean;

// same profile as Loginbean
public class BindMobileBean extends BaseBean {
    private Loginbean.DataBean data;

    public Loginbean.DataBean getData() {
        return data;
    }
}
