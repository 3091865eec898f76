// Stand-in for the OPPWA payment SDK, which no registry serves. Holds the provider modes.
package com.oppwa.mobile.connect.provider;

public final class Connect {

    private Connect() {
    }

    public enum ProviderMode {
        TEST
    }
}
