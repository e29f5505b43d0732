/*
 * Runs the Credential Manager "Sign in with Google" flow and turns the returned Google ID token
 * credential into an AuthUser plus the raw ID token for the caller. signIn reads the web client ID
 * from resources, builds the request and starts getCredentialAsync on a private single-thread
 * executor. Credential Manager results arrive on that executor's thread, where handleCredential
 * checks the credential's class, type and fields. Listener calls from either method are posted to
 * the UI thread with runOnUiThread. The owning Activity is held for the object's whole life and
 * must call close when finished, so the executor thread is shut down.
 */
package com.zentero.learning_tai.auth;

import android.app.Activity;
import android.os.CancellationSignal;
import android.util.Log;

import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.zentero.learning_tai.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GoogleAuthManager {

    /**
     * Apart from the null-listener case, each path through signIn and handleCredential ends in one
     * of these calls, posted to the UI thread.
     */
    public interface GoogleAuthListener {
        void onSuccess(AuthUser user, String idToken);
        void onError(String message);
    }

    private static final String TAG = "GoogleAuthManager";

    /**
     * Used as the context for the Credential Manager UI and to post listener calls back to the UI
     * thread.
     */
    private final Activity activity;
    private final CredentialManager credentialManager;
    /**
     * Delivers the Credential Manager callbacks off the UI thread; close shuts it down.
     */
    private final ExecutorService executor;

    public GoogleAuthManager(Activity activity) {
        this.activity = activity;
        this.credentialManager = CredentialManager.create(activity);
        this.executor = Executors.newSingleThreadExecutor();
    }

    /**
     * A null listener is only logged, because there would be nowhere to report the result.
     */
    public void signIn(GoogleAuthListener listener) {
        if (listener == null) {
            Log.e(TAG, "GoogleAuthListener is null");
            return;
        }

        String webClientId;

        // getString throws if the resource is missing, for example when the Google services config
        // did not generate default_web_client_id, so the whole lookup is guarded.
        try {
            webClientId = activity.getString(R.string.default_web_client_id);
        } catch (Exception exception) {
            Log.e(TAG, "Unable to read default_web_client_id", exception);

            activity.runOnUiThread(() -> listener.onError(
                    "Google Web Client ID was not found.\n\n"
                            + "Check google-services.json."
            ));

            return;
        }

        if (webClientId == null || webClientId.trim().isEmpty()) {
            activity.runOnUiThread(() -> listener.onError(
                    "Google Web Client ID is empty."
            ));

            return;
        }

        Log.d(TAG, "Starting Google Sign-In");
        Log.d(TAG, "Web Client ID = " + webClientId);

        GetSignInWithGoogleOption googleOption;

        try {
            // The builder throws IllegalArgumentException on an unusable client ID, which is
            // reported instead of crashing.
            googleOption = new GetSignInWithGoogleOption.Builder(webClientId)
                    .build();
        } catch (IllegalArgumentException exception) {
            Log.e(TAG, "Invalid Google Web Client ID", exception);

            activity.runOnUiThread(() -> listener.onError(
                    "Invalid Google Web Client ID.\n\n"
                            + "Check default_web_client_id."
            ));

            return;
        }

        GetCredentialRequest request = new GetCredentialRequest.Builder()
                .addCredentialOption(googleOption)
                .build();

        // The CancellationSignal is not kept anywhere, so this class cannot cancel a request once
        // it has started.
        credentialManager.getCredentialAsync(
                activity,
                request,
                new CancellationSignal(),
                executor,
                new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {

                    @Override
                    public void onResult(GetCredentialResponse response) {
                        Log.d(TAG, "Google credential received");

                        handleCredential(response, listener);
                    }

                    @Override
                    public void onError(GetCredentialException exception) {
                        Log.e(TAG, "Google Sign-In Error", exception);

                        // The exception's simple class name is put into the message shown to the
                        // user, so different failure kinds can be told apart.
                        String errorType = exception.getClass().getSimpleName();
                        String message = exception.getMessage();

                        if (message == null || message.trim().isEmpty()) {
                            message = "No error message returned.";
                        }

                        Log.e(TAG, "Error Type = " + errorType);
                        Log.e(TAG, "Error Message = " + message);

                        String displayMessage;

                        // A user cancel gets a short message; the no-credential and generic cases
                        // add the exception type and message.
                        if (exception instanceof GetCredentialCancellationException) {
                            displayMessage = "Google sign-in was cancelled.";
                        } else if (exception instanceof NoCredentialException) {
                            displayMessage =
                                    "No Google account is available.\n\n"
                                            + "Type: " + errorType + "\n\n"
                                            + "Message: " + message;
                        } else {
                            displayMessage =
                                    "Google sign-in failed.\n\n"
                                            + "Type: " + errorType + "\n\n"
                                            + "Message: " + message;
                        }

                        // This callback runs on the executor thread, so the listener is moved to
                        // the UI thread.
                        activity.runOnUiThread(() ->
                                listener.onError(displayMessage)
                        );
                    }
                }
        );
    }

    /**
     * Runs on the executor thread and rejects, in order, a null response, a null credential, a
     * non-custom credential and a custom credential of the wrong type, before parsing anything.
     */
    private void handleCredential(GetCredentialResponse response,
                                  GoogleAuthListener listener) {
        if (response == null) {
            activity.runOnUiThread(() -> listener.onError(
                    "Google returned an empty response."
            ));

            return;
        }

        Credential credential = response.getCredential();

        if (credential == null) {
            activity.runOnUiThread(() -> listener.onError(
                    "Google credential is empty."
            ));

            return;
        }

        Log.d(TAG, "Credential Class = " + credential.getClass().getName());

        // Sign in with Google returns its result as a CustomCredential whose type is
        // TYPE_GOOGLE_ID_TOKEN_CREDENTIAL; any other class is unsupported here.
        if (!(credential instanceof CustomCredential)) {
            String unsupportedType = credential.getClass().getSimpleName();

            activity.runOnUiThread(() -> listener.onError(
                    "Unsupported Google credential.\n\n"
                            + "Type: " + unsupportedType
            ));

            return;
        }

        CustomCredential customCredential = (CustomCredential) credential;
        String credentialType = customCredential.getType();

        Log.d(TAG, "Credential Type = " + credentialType);

        boolean isGoogleCredential =
                GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL
                        .equals(credentialType);

        if (!isGoogleCredential) {
            activity.runOnUiThread(() -> listener.onError(
                    "Invalid Google credential.\n\n"
                            + "Credential Type: " + credentialType
            ));

            return;
        }

        try {
            // createFrom parses the credential's Bundle and can throw on malformed data; the catch
            // clauses below handle that.
            GoogleIdTokenCredential googleCredential =
                    GoogleIdTokenCredential.createFrom(customCredential.getData());

            // For a Google ID token credential, getId is the account's email address.
            String email = googleCredential.getId();
            String displayName = googleCredential.getDisplayName();
            // When there is no profile picture, the photo URL stays an empty string rather than
            // null.
            String photoUrl = "";

            if (googleCredential.getProfilePictureUri() != null) {
                photoUrl = googleCredential.getProfilePictureUri().toString();
            }

            String idToken = googleCredential.getIdToken();

            if (email == null || email.trim().isEmpty()) {
                activity.runOnUiThread(() -> listener.onError(
                        "Google did not return an email address."
                ));

                return;
            }

            if (idToken == null || idToken.trim().isEmpty()) {
                activity.runOnUiThread(() -> listener.onError(
                        "Google did not return a valid ID token."
                ));

                return;
            }

            // A missing or blank display name is replaced with a fixed default, while a missing
            // email or token fails the sign-in.
            if (displayName == null || displayName.trim().isEmpty()) {
                displayName = "Tai Learner";
            }

            Log.d(TAG, "Google Sign-In Success");
            Log.d(TAG, "Email = " + email);
            Log.d(TAG, "Name = " + displayName);

            // The email fills both the first (ID) slot and the email slot. LoginActivity only uses
            // the token from this call and builds the saved user from the Firebase account
            // afterwards.
            AuthUser user = new AuthUser(
                    email,
                    displayName,
                    email,
                    photoUrl,
                    "google"
            );

            activity.runOnUiThread(() ->
                    listener.onSuccess(user, idToken)
            );

        } catch (IllegalArgumentException exception) {
            // The catch clauses go from most specific to the general Exception, so each failure
            // kind gets its own labelled message.
            Log.e(TAG, "Google credential parsing error", exception);

            String message = exception.getMessage();

            if (message == null || message.trim().isEmpty()) {
                message = "Invalid Google credential data.";
            }

            // A final copy of the message is needed so the lambda can capture it.
            String finalMessage = message;

            activity.runOnUiThread(() -> listener.onError(
                    "Unable to read Google account.\n\n"
                            + "Type: IllegalArgumentException\n\n"
                            + "Message: " + finalMessage
            ));

        } catch (NullPointerException exception) {
            Log.e(TAG, "Google credential contains null data", exception);

            String message = exception.getMessage();

            if (message == null || message.trim().isEmpty()) {
                message = "Google returned incomplete credential data.";
            }

            String finalMessage = message;

            activity.runOnUiThread(() -> listener.onError(
                    "Unable to read Google account.\n\n"
                            + "Type: NullPointerException\n\n"
                            + "Message: " + finalMessage
            ));

        } catch (Exception exception) {
            Log.e(TAG, "Google credential error", exception);

            String errorType = exception.getClass().getSimpleName();
            String message = exception.getMessage();

            if (message == null || message.trim().isEmpty()) {
                message = "Unknown Google account error.";
            }

            String finalMessage =
                    "Google account error.\n\n"
                            + "Type: " + errorType + "\n\n"
                            + "Message: " + message;

            activity.runOnUiThread(() -> listener.onError(finalMessage));
        }
    }

    /**
     * Call this from the owner's onDestroy. shutdown stops new tasks but does not interrupt a
     * callback that is already running, and the check makes repeated calls harmless.
     */
    public void close() {
        if (!executor.isShutdown()) {
            executor.shutdown();
        }
    }
}
