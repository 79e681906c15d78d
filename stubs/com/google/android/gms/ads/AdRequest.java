// Stand-in in stubs/ for the ads SDK's AdRequest: an empty request (nothing is ever sent).
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
