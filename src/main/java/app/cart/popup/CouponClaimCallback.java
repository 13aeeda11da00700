/*
 * Reacts to the outcome of a coupon request made from CouponPopupWindow. On success it branches on
 * the code of the response captured at construction: 1000 reloads the coupon list and shows a
 * success toast, 1001 to 1004 each show their own message, and any other code shows nothing. A
 * failed request shows the same message as 1002.
 */
package app.cart.popup;

import callback.ResponseCallback;
import app.task.AddressResponse;
import com.belrerel.store253.R;

class CouponClaimCallback implements ResponseCallback {

    final CouponPopupWindow host;
    /**
     * Read inside onSuccess rather than passed to it, so its code has to be filled in before the
     * callback fires.
     */
    private final AddressResponse result;

    CouponClaimCallback(CouponPopupWindow host, AddressResponse result) {
        this.host   = host;
        this.result = result;
    }

    @Override
    public void onSuccess() {

        if (result.code == 1000) {

            host.loadCoupons();
            ToastUtil.showSuccess(host.context);

        } else if (result.code == 1001) {

            ToastUtil.showMessage(host.context, host.context.getResources().getString(R.string.received_coupon));

        } else if (result.code == 1002) {

            ToastUtil.showMessage(host.context, host.context.getResources().getString(R.string.received_fail));

        } else if (result.code == 1003) {

            ToastUtil.showMessage(host.context, host.context.getResources().getString(R.string.coupon_over_time));

        } else if (result.code == 1004) {

            ToastUtil.showMessage(host.context, host.context.getResources().getString(R.string.coupon_not_enough));

        }

    }

    @Override
    public void onFailure() {

        ToastUtil.showMessage(host.context, host.context.getResources().getString(R.string.received_fail));

    }
}
