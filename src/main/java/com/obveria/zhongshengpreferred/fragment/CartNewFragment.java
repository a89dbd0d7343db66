package com.obveria.zhongshengpreferred.fragment;

/**
 * The cart tab: CartFragment under the name TabMainActivity, SubmitOrderActivity and
 * MyInfoActivity use. The statics are the totals those screens reset after an order or a logout.
 */
public class CartNewFragment extends CartFragment {
    /**
     * These are statics, shared by every instance and kept until the process ends or a screen
     * resets them.
     */
    public static double totalPrice;
    public static double yunfei;
    public static double free_yunfei_price;
    private static CartNewFragment cartNewFragment = null;

    /**
     * The first call creates the one instance; every later call returns that same fragment.
     */
    public static CartNewFragment getInstance() {
        if (cartNewFragment == null) {
            synchronized (CartNewFragment.class) {
                if (cartNewFragment == null) {
                    cartNewFragment = new CartNewFragment();
                }
            }
        }
        return cartNewFragment;
    }
}
