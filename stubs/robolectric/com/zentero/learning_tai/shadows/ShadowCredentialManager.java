// Stand-in for the device's sign-in service behind android.credentials.CredentialManager (the
// platform "credential" system service), whose requests are never answered under Robolectric.
// Registered for every run in src/test/resources/robolectric.properties. It answers only the call
// androidx.credentials 1.3.0 makes on SDK 34 and later for getCredentialAsync: while no Google
// account is on the device it fails with TYPE_NO_CREDENTIAL (NoCredentialException); otherwise it
// returns a Google ID token credential, written by the real googleid library, for the first
// account put there, with the email as id, the display name and an ID token that names the
// account for the Firebase Auth stand-in:
//
//     "stub-google:" + email + ":" + URLEncoder.encode(displayName, "UTF-8")
//
// The answer comes on the caller's executor, as the real service's does. A test or run puts an
// account on the device with addGoogleAccount and takes them all off with removeGoogleAccounts.
package com.zentero.learning_tai.shadows;

import android.content.Context;
import android.credentials.Credential;
import android.credentials.CredentialManager;
import android.credentials.GetCredentialException;
import android.credentials.GetCredentialRequest;
import android.credentials.GetCredentialResponse;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.OutcomeReceiver;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

@Implements(value = CredentialManager.class, minSdk = Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
public class ShadowCredentialManager {

    /** Google accounts on the device, each {email, display name}, shared by the whole process. */
    private static final List<String[]> accounts = new ArrayList<>();

    /** Puts a Google account on the device; the first one put there is the one that signs in. */
    public static void addGoogleAccount(String email, String displayName) {
        accounts.add(new String[]{email, displayName == null ? "" : displayName});
    }

    public static void removeGoogleAccounts() {
        accounts.clear();
    }

    /**
     * This stub ignores the request's options, the context and the cancellation signal, unlike the
     * platform service, which matches credentials to the request and can be cancelled.
     */
    @Implementation
    protected void getCredential(Context context, GetCredentialRequest request,
                                 CancellationSignal cancellationSignal, Executor executor,
                                 OutcomeReceiver<GetCredentialResponse, GetCredentialException> callback) {
        if (accounts.isEmpty()) {
            executor.execute(() -> callback.onError(new GetCredentialException(
                    GetCredentialException.TYPE_NO_CREDENTIAL, "No credentials available.")));
            return;
        }

        String email = accounts.get(0)[0];
        String displayName = accounts.get(0)[1];
        String idToken = "stub-google:" + email + ":"
                + URLEncoder.encode(displayName, StandardCharsets.UTF_8);
        GoogleIdTokenCredential google = new GoogleIdTokenCredential.Builder()
                .setId(email)
                .setDisplayName(displayName)
                .setIdToken(idToken)
                .build();
        Credential credential = new Credential(google.getType(), google.getData());

        executor.execute(() -> callback.onResult(new GetCredentialResponse(credential)));
    }
}
