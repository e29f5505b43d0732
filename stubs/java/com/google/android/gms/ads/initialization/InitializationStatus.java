// Stand-in for Google Mobile Ads' InitializationStatus: passed to the listener; it carries no
// adapter details, since this stand-in has no ad networks.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
