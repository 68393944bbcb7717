/* Stand-in for Google Play services' GoogleApiClient (a sign-in service): a connect succeeds at once; nothing is called remotely. */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final ConnectionCallbacks callbacks;
    private final List<String> apis;
    private boolean connected = false;

    private GoogleApiClient(ConnectionCallbacks callbacks, List<String> apis) {
        this.callbacks = callbacks;
        this.apis = apis;
    }

    /**
     * Unlike Play services, whose connect is asynchronous and can fail, this connects at once and
     * calls onConnected before returning; the listener given to addOnConnectionFailedListener is
     * dropped.
     */
    public void connect() {
        Log.d("GoogleApiClient", "connect " + apis);
        connected = true;
        callbacks.onConnected(null);
    }

    public void disconnect() {
        Log.d("GoogleApiClient", "disconnect");
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public static class Builder {
        private final List<String> apis = new ArrayList<String>();
        private ConnectionCallbacks callbacks;

        public Builder(Context context) { }

        public Builder addConnectionCallbacks(ConnectionCallbacks connectionCallbacks) {
            callbacks = connectionCallbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public Builder addApi(String api) {
            apis.add(api);
            return this;
        }

        public Builder addScope(String scope) {
            apis.add(scope);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(callbacks, apis);
        }
    }
}
