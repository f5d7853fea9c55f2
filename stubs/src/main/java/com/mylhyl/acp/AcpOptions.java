// Stands in for Acp (com.mylhyl.acp, Android runtime-permission helper): AcpOptions.
package com.mylhyl.acp;

/** The permissions one request asks for. */
public class AcpOptions {
    private final String[] permissions;

    private AcpOptions(Builder builder) {
        this.permissions = builder.permissions;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public static class Builder {
        private String[] permissions = new String[0];

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions == null ? new String[0] : permissions;
            return this;
        }

        public AcpOptions build() {
            if (permissions.length == 0) {
                throw new IllegalArgumentException("permissions no found...");
            }
            return new AcpOptions(this);
        }
    }
}
