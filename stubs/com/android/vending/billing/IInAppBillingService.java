// Stand-in for the store's billing service interface. No store binds here, so nothing is bought
// and the app stays unpaid; asInterface hands back only a local implementation of this interface.
package com.android.vending.billing;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IInAppBillingService extends IInterface {

    abstract class Stub extends Binder implements IInAppBillingService {
        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public static IInAppBillingService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IInAppBillingService ? (IInAppBillingService) local : null;
        }
    }
}
