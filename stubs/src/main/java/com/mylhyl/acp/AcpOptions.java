// Stands in for Acp (com.mylhyl.acp, Android runtime-permission helper): AcpOptions.
package com.mylhyl.acp;

/** The permissions one request asks for. */
public class AcpOptions {
    private final String[] permissions;
    private final String rationalMessage;

    private AcpOptions(Builder builder) {
        this.permissions = builder.permissions;
        this.rationalMessage = builder.rationalMessage;
    }

    /** Why the permissions are needed, shown before they are asked for (null: asked at once). */
    public String getRationalMessage() {
        return rationalMessage;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public static class Builder {
        private String[] permissions = new String[0];
        private String rationalMessage;

        public Builder setRationalMessage(String rationalMessage) {
            this.rationalMessage = rationalMessage;
            return this;
        }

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
