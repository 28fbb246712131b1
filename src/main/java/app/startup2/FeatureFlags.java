package app.startup2;

/**
 * Immutable flag container constructed via {@link Builder}.
 * Only the verbose and crash reporting flags are kept in the built instance.
 */
public final class FeatureFlags {

    public final boolean verbose;
    public final boolean crashReporting;

    private FeatureFlags(Builder b) {
        this.verbose = b.verbose;
        this.crashReporting = b.crashReporting;
    }

    /** @return true if the builder enabled the {@code verbose} flag, false otherwise. */
    public boolean isVerbose() {
        return verbose;
    }

    /** @return true if crash reporting is enabled in the built flags. */
    public boolean isCrashReporting() {
        return crashReporting;
    }

    // --- Builder ---

    /**
     * Builder for {@link FeatureFlags}.
     */
    public static final class Builder {
        private boolean verbose = false;
        private boolean logging = true;
        private boolean cache = true;
        private boolean network = true;
        private boolean analytics = true;
        private boolean crashReporting = true;

        /** @return this builder, with the verbose flag set as requested. */
        public Builder setVerbose(boolean v) {
            this.verbose = v;
            return this;
        }

        /** @return this builder, with logging disabled. */
        public Builder disableLogging() {
            this.logging = false;
            return this;
        }

        /** @return this builder, with analytics disabled. */
        public Builder disableAnalytics() {
            this.analytics = false;
            return this;
        }

        /**
         * @return a fresh {@link FeatureFlags} instance built from this
         * builder's current state.
         */
        public FeatureFlags build() {
            return new FeatureFlags(this);
        }
    }
}
