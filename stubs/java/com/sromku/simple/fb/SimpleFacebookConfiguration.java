package com.sromku.simple.fb;

import com.facebook.SessionDefaultAudience;

/** Stand-in for Simple Facebook's configuration (a sign-in service): only the app id is kept, login needs it. */
public class SimpleFacebookConfiguration {
    final String appId;

    private SimpleFacebookConfiguration(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String appId;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Only appId is kept; the other setters drop their argument, unlike Simple Facebook, whose
         * builder stores each.
         */
        public Builder setNamespace(String namespace) {
            return this;
        }

        public Builder setPermissions(Permission[] permissions) {
            return this;
        }

        public Builder setDefaultAudience(SessionDefaultAudience audience) {
            return this;
        }

        public Builder setAskForAllPermissionsAtOnce(boolean askAll) {
            return this;
        }

        public SimpleFacebookConfiguration build() {
            return new SimpleFacebookConfiguration(appId);
        }
    }
}
