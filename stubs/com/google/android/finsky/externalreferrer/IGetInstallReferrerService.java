// Stand-in for the Play Store's install referrer service interface (the installreferrer
// library's AIDL), which is not served: only the call the app's code makes.
package com.google.android.finsky.externalreferrer;

import android.os.Bundle;
import android.os.RemoteException;

public interface IGetInstallReferrerService {
    /**
     * The referrer details for the package named in the request.
     */
    Bundle getInstallReferrer(Bundle request) throws RemoteException;
}
